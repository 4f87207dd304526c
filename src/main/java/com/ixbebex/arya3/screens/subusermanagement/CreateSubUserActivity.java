/*
 * Builds a new sub user from the form fields and from static state in SubUserUtil, which the
 * accounts and pages screens fill in while this screen waits for their results. onCreate first
 * resets that state; only then does fetchAccessDetails append the grantable accounts to the fresh
 * SubUserUtil.accountsAccessList, the same list the adapter shows. createSubUser reads the state
 * back, fills in any page groups still null, and posts the request through envelope. Both server
 * calls decode the reply with JwtSecurity before Gson parses it, and both show alerts through
 * CommonUtil.
 */
package com.ixbebex.arya3.screens.subusermanagement;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.subusermanagement.SubUserUtil.SubUserUtil;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.subuser.CreateSubUser;
import com.ixbebex.arya3.serverobjects.subuser.SubUserAddResponse;
import com.ixbebex.arya3.serverobjects.subuseraccessdetailsresponse.AccountsAccess;
import com.ixbebex.arya3.serverobjects.subuseraccessdetailsresponse.SubUserAccessDetailsResponse;
import com.ixbebex.arya3.utils.CommonAlertWithActions;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for creating a sub user: profile fields, the accounts and services (AccessToAccountsAndServices
 * with "from" 0) and the pages (AccessToPagesActivity in create mode) it may use. What the main
 * user may grant comes from customer/accessDetails; the sub user is sent to supervisor/add/user.
 * Started for result from the SUB USERS tab; result 4001 makes the tabs reload.
 */
public class CreateSubUserActivity extends AppCompatActivity {

    private EditText editTextUserName, editTextName, editTextEmail, editTextMobile;
    private RecyclerView recyclerViewAccessToAccounts;
    private TextView noAccountsAccessTextview;
    /**
     * Bound to the SubUserUtil.accountsAccessList object itself, so rows added by other screens
     * appear once showAccounts calls notifyDataSetChanged.
     */
    private AccessToAccountsAdapter accessToAccountsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sub_user);
        // FLAG_SECURE blocks screenshots and keeps the window content out of non-secure displays,
        // such as the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        TextView textViewTitle = findViewById(R.id.txtTitle);
        ImageButton imageActionBarBack = findViewById(R.id.imgActionBarBack);
        editTextUserName = findViewById(R.id.editTextUserNameCreateSubUser);
        editTextName = findViewById(R.id.editTextNameCreateSubUser);
        editTextEmail = findViewById(R.id.editTextEmailCreateSubUser);
        editTextMobile = findViewById(R.id.editTextMobileCreateSubUser);
        recyclerViewAccessToAccounts = findViewById(R.id.recyclerViewAccessToAccountsCreateSubUser);
        noAccountsAccessTextview = findViewById(R.id.no_access_for_accounts_create_textview);

        textViewTitle.setText("CREATE SUB USER");
        // The back button asks for confirmation through cancel instead of closing at once.
        imageActionBarBack.setOnClickListener(view -> cancel(view));

        // A new sub user starts with nothing granted.
        SubUserUtil.accountsAccessList = new ArrayList<>();
        // SubUserViews is an inner class, so it needs an enclosing CreateSubUser; one is created
        // here only for that purpose.
        SubUserUtil.subUserViews_create = new CreateSubUser().new SubUserViews();
        SubUserUtil.accountAccess = false;
        SubUserUtil.accessToFundTransfer = false;
        SubUserUtil.accessToWireTransfer = false;
        SubUserUtil.accessToACHTransfer = false;

        // The adapter receives the list created just above, so it has to be built after the reset.
        // Reassigning SubUserUtil.accountsAccessList later would leave the adapter showing the old
        // list.
        accessToAccountsAdapter = new AccessToAccountsAdapter(this, SubUserUtil.accountsAccessList);
        recyclerViewAccessToAccounts.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAccessToAccounts.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAccessToAccounts.setAdapter(accessToAccountsAdapter);
        // accountAccess was just set to false, so the first view shows the no-access message.
        showAccounts();

        // Runs after the reset because it appends to the new list.
        fetchAccessDetails();
    }

    /**
     * Loads what the main user may grant. Every account enters SubUserUtil.accountsAccessList with
     * nothing granted and its *enable flags from the reply; the reply itself is kept for the pages
     * screen.
     */
    private void fetchAccessDetails() {
        ProgressDialog progressDialog = new ProgressDialog(CreateSubUserActivity.this);
        // A non-cancelable dialog blocks the form until the reply or the error arrives.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "customer/accessDetails";
        JSONObject subUserJsonObject = new JSONObject();
        try {
            // The payload carries only this flag; envelope then encodes it.
            subUserJsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, envelope(subUserJsonObject), new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // Without access details there is nothing to grant, so the screen closes from the
                // alert's action.
                CommonUtil.okAlert(CreateSubUserActivity.this, errorMessage(message), () -> finish());
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The reply is decoded into JSON text before Gson parses it.
                String responseString = JwtSecurity.decodeToJSON("", response.toString());
                SubUserAccessDetailsResponse accessDetailsResponseData = VolleyUtils.parseGsonResponse(responseString, SubUserAccessDetailsResponse.class);
                // createSubUser also reads this for mainUserName.
                SubUserUtil.subUserAccessDetailsResponse_copy = accessDetailsResponseData;

                // Each account is copied into a fresh AccountsAccess, so only its identity and the
                // *enable flags carry over. For example, the reply's isFundTransfer becomes the
                // copy's fundenable.
                for (AccountsAccess account : accessDetailsResponseData.getResponseData().getAccountsAccess()) {
                    AccountsAccess accountsAccess = new AccountsAccess();
                    accountsAccess.setAccountNo(account.getAccountNo());
                    accountsAccess.setBankId(account.getBankId());
                    accountsAccess.setBranchName(account.getBranchName());
                    accountsAccess.setAccountType(account.getAccountType());
                    accountsAccess.setFundenable(account.isFundTransfer());
                    accountsAccess.setPositivepayenable(account.isPositivePay());
                    accountsAccess.setAchenable(account.isACHTransfer());
                    accountsAccess.setWireenable(account.isWireTransfer());
                    accountsAccess.setEstatementsenable(account.iseStatements());
                    // The adapter is not notified here; rows refresh only when showAccounts next
                    // runs.
                    SubUserUtil.accountsAccessList.add(accountsAccess);
                }
            }
        });
    }

    public void EditAccessToAccounts(View view) {
        Intent intent = new Intent(CreateSubUserActivity.this, AccessToAccountsAndServices.class);
        // Request code 300 pairs with the 3001 check in onActivityResult.
        intent.putExtra("from", 0);
        startActivityForResult(intent, 300);
    }

    public void EditAccessToPages(View view) {
        // Without a "from" extra the pages screen runs in create mode and answers 1001.
        Intent intent = new Intent(CreateSubUserActivity.this, AccessToPagesActivity.class);
        // Request code 600 has no branch in onActivityResult; the chosen pages come back only
        // through SubUserUtil.subUserViews_create.
        startActivityForResult(intent, 600);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. A back press from the accounts screen returns the default cancel
        // code and leaves the shown list as it was.
        if (requestCode == 300 && resultCode == 3001) {
            showAccounts();
        }
    }

    /** Lists the accounts granted so far, or says there are none. */
    private void showAccounts() {
        accessToAccountsAdapter.notifyDataSetChanged();
        // Visibility is decided by the accountAccess flag that the accounts screen sets, not by
        // how many rows the list holds.
        if (SubUserUtil.accountAccess) {
            recyclerViewAccessToAccounts.setVisibility(View.VISIBLE);
            noAccountsAccessTextview.setVisibility(View.GONE);
        } else {
            recyclerViewAccessToAccounts.setVisibility(View.GONE);
            noAccountsAccessTextview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the new sub user to supervisor/add/user: the profile, the pages of
     * SubUserUtil.subUserViews_create, limits of "0" (set later on the edit screen) and, per
     * service, the accounts granted in SubUserUtil.accountsAccessList.
     */
    public void createSubUser(View view) {
        ProgressDialog pdialog = new ProgressDialog(CreateSubUserActivity.this);
        pdialog.setCancelable(false);
        pdialog.setMessage("Please Wait...");
        pdialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "supervisor/add/user";

        JSONObject userJSON = new JSONObject();
        try {
            // LoginActivity.loginResponse must already hold a login reply, or these reads fail.
            userJSON.accumulate("customerId", LoginActivity.loginResponse.getResponseData().getCustomerId());
            userJSON.accumulate("mainUserId", LoginActivity.loginResponse.getResponseData().getUserId());
            // mainUserName is left out when the access details never arrived.
            if (SubUserUtil.subUserAccessDetailsResponse_copy != null) {
                userJSON.accumulate("mainUserName", SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getUserName());
            }
            // The fields are trimmed but not checked here, so an empty field is sent as an empty
            // string.
            userJSON.accumulate("userName", editTextUserName.getText().toString().trim());

            JSONObject userProfile = new JSONObject();
            userProfile.accumulate("mobileNo", editTextMobile.getText().toString().trim());
            userProfile.accumulate("emailId", editTextEmail.getText().toString().trim());
            userProfile.accumulate("custName", editTextName.getText().toString().trim());
            userJSON.accumulate("userProfile", userProfile);

            // Every group is sent; a group the pages screen did not set goes with all its pages off.
            CreateSubUser.SubUserViews v = SubUserUtil.subUserViews_create;
            // The user type is always sent as Business.
            v.setUserType("Business");
            if (v.getAccounts() == null) v.setAccounts(v.new SubUserAccounts());
            if (v.getPayments() == null) v.setPayments(v.new SubUserPayments());
            if (v.getPaymentsWireTransfer() == null) v.setPaymentsWireTransfer(v.new SubUserPaymentsWireTransfer());
            if (v.getBusinessServices() == null) v.setBusinessServices(v.new SubUserBusinessServices());
            if (v.getBusinessServicesACH() == null) v.setBusinessServicesACH(v.new SubUserBusinessServicesACH());
            if (v.getBusinessServicesWireTransfer() == null) v.setBusinessServicesWireTransfer(v.new SubUserBusinessServicesWireTransfer());
            if (v.getCheckDeposit() == null) v.setCheckDeposit(v.new SubUserCheckDeposit());
            if (v.getBusinessServicesPositivePay() == null) v.setBusinessServicesPositivePay(v.new SubUserBusinessServicesPositivePay());
            if (v.getOtherServices() == null) v.setOtherServices(v.new SubUserOtherServices());
            if (v.getProfileManagement() == null) v.setProfileManagement(v.new SubUserProfileManagement());
            if (v.getAdministrativeTools() == null) v.setAdministrativeTools(v.new SubUserAdministrativeTools());
            if (v.getAdministrativeToolsUserManagement() == null) v.setAdministrativeToolsUserManagement(v.new SubUserAdministrativeToolsUserManagement());
            if (v.getCalculators() == null) v.setCalculators(v.new SubUserCalculators());
            // Gson turns the view tree into text, and JSONObject parses that text back, so it
            // nests as an object rather than as a quoted string.
            userJSON.accumulate("userViewAccess", new JSONObject(new Gson().toJson(v)));

            JSONObject achlimits = new JSONObject();
            achlimits.accumulate("achCreditLimitPerDay", "0");
            achlimits.accumulate("achDebitLimitPerDay", "0");
            achlimits.accumulate("achDebitLimitPerRecurring", "0");
            achlimits.accumulate("achCreditLimitPerRecurring", "0");
            achlimits.accumulate("ACHFileLimitPerDay", "0");
            JSONObject wirelimits = new JSONObject();
            wirelimits.accumulate("wireLimitPerDayOneTime", "0");
            wirelimits.accumulate("wireLimitPerTranc", "0");
            wirelimits.accumulate("wireLimitPerDayRecurring", "0");
            JSONObject fundlimits = new JSONObject();
            fundlimits.accumulate("fundsLimitPerDay", "0");
            fundlimits.accumulate("fundsLimitPerTranc", "0");
            // The three limit groups are nested under a single userLimits object.
            JSONObject ul = new JSONObject();
            ul.accumulate("achLimits", achlimits);
            ul.accumulate("fundsLimits", fundlimits);
            ul.accumulate("wireLimits", wirelimits);
            userJSON.accumulate("userLimits", ul);

            JSONArray ua = new JSONArray();
            JSONArray uta = new JSONArray();
            JSONArray uwa = new JSONArray();
            JSONArray ppa = new JSONArray();
            JSONArray aca = new JSONArray();
            JSONArray ea = new JSONArray();
            // One account can land in several arrays. For example, an account granted both fund
            // and wire transfer appears in userTransferAccess and in userWireAccess, each time as
            // a separate object built by userAccount.
            for (AccountsAccess aa : SubUserUtil.accountsAccessList) {
                if (aa.getAccountAccess()) ua.put(userAccount(aa));
                if (aa.isFundTransfer()) uta.put(userAccount(aa));
                if (aa.isWireTransfer()) uwa.put(userAccount(aa));
                if (aa.isACHTransfer()) aca.put(userAccount(aa));
                if (aa.isPositivePay()) ppa.put(userAccount(aa));
                if (aa.iseStatements()) ea.put(userAccount(aa));
            }
            // Every array is sent, even when it is empty.
            userJSON.put("userAccountAccess", ua);
            userJSON.put("userTransferAccess", uta);
            userJSON.put("userWireAccess", uwa);
            userJSON.put("userACHAccess", aca);
            userJSON.put("userpostivePayAccess", ppa);
            userJSON.put("userEStatementsAccess", ea);
            userJSON.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole request goes through the same envelope as the access-details call.
        VolleyUtils.requestPostJSON(url, envelope(userJSON), new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                pdialog.dismiss();
                CommonUtil.okAlert(CreateSubUserActivity.this, errorMessage(message), () -> {
                });
            }

            @Override
            public void onResponse(Object response) {
                pdialog.dismiss();
                String responseString = JwtSecurity.decodeToJSON("", response.toString());
                SubUserAddResponse adduser = VolleyUtils.parseGsonResponse(responseString, SubUserAddResponse.class);
                // A status other than 200 shows the server's message and keeps the form open, so
                // the entries can be corrected.
                if (adduser.getStatus() != 200) {
                    CommonUtil.okAlert(CreateSubUserActivity.this, adduser.getResponseData().getMessage(), () -> {
                    });
                } else {
                    CommonUtil.showCustomAlert(CreateSubUserActivity.this, adduser.getResponseData().getMessage(), AlertType.SUCCESS, () -> {
                        // The result is set inside the alert's action, so it is set and the screen
                        // closes only after the success alert is acknowledged.
                        setResult(4001);
                        finish();
                    });
                }
            }
        });
    }

    /**
     * These four fields identify an account in every access array; the per-account grant flags are
     * not sent, since the array an account sits in already says what it grants.
     */
    private JSONObject userAccount(AccountsAccess aa) throws JSONException {
        JSONObject uaObj = new JSONObject();
        uaObj.accumulate("accountNo", aa.getAccountNo());
        uaObj.accumulate("accountType", aa.getAccountType());
        uaObj.accumulate("bankId", aa.getBankId());
        uaObj.accumulate("branchName", aa.getBranchName());
        return uaObj;
    }

    /** The request body every call uses: the payload encoded with the shared key, and its hash. */
    private JSONObject envelope(JSONObject payload) {
        JSONObject request = new JSONObject();
        try {
            request.accumulate("data", JwtSecurity.encodeJSON(CommonUtil.encryptionKey, payload));
            // data2 is a hash of the key itself, not of the payload.
            request.accumulate("data2", JwtSecurity.SHA256(CommonUtil.encryptionKey));
            // data3 comes from a string resource and is the same for every request.
            request.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /** The server's message from an error body, or the text itself when it is not one. */
    private String errorMessage(String message) {
        // Accepts both a JSON error body and plain text; if any null check fails, the raw message
        // is shown unchanged.
        ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
        if (responseFailed != null && responseFailed.getResponseData() != null && responseFailed.getResponseData().getMessage() != null) {
            return responseFailed.getResponseData().getMessage();
        }
        return message;
    }

    public void cancel(View view) {
        // Reached from the back button. Only Yes closes the screen, and nothing is sent to the
        // server.
        CommonUtil.alertWithActions(CreateSubUserActivity.this,
                "Are you sure you want to Exit ? ", null,
                null, new CommonAlertWithActions() {
                    @Override
                    public void actionYes() {
                        finish();
                    }

                    @Override
                    public void actionNo() {

                    }
                });
    }
}
