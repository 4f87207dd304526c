/*
 * Shows one sub user's profile, account access, transaction limits and page permissions, and lets
 * the main user reset that sub user's password or security questions, delete the sub user, or send
 * changed settings. onCreate reads the selected sub user from the static SubUserUtil store and
 * asks the server for account access details; only when that reply arrives does loadSubUserData
 * fill the screen and build the editable copies in SubUserUtil that SaveChanges later sends. Child
 * screens for limits, account access and page access return through onActivityResult, which
 * redraws the matching section from SubUserUtil. Every server call wraps an encoded JSON body the
 * same way and decodes the reply before Gson parsing.
 */
package com.ixbebex.arya3.screens.subusermanagement;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.subusermanagement.SubUserUtil.SubUserUtil;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.subuser.EditSubUser;
import com.ixbebex.arya3.serverobjects.subuser.SubUserAddResponse;
import com.ixbebex.arya3.serverobjects.subuser.SubUserCustomerPendingTransactions;
import com.ixbebex.arya3.serverobjects.subuser.SubUserDeleteResponse;
import com.ixbebex.arya3.serverobjects.subuser.SubUserListResponse;
import com.ixbebex.arya3.serverobjects.subuser.SubUserResetPasswordResponse;
import com.ixbebex.arya3.serverobjects.subuser.SubUserResetSecurityQuestionsResponse;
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
 * The editable state is kept in static SubUserUtil fields rather than in this instance, and
 * onActivityResult reads those fields back after each child screen returns. Request codes 100, 300
 * and 600 pair with result codes 1000, 3001 and 6001. A finished delete or a successful save
 * without a next step sets result 4001 for whoever started this screen before it finishes.
 */
public class EditSubUserActivity extends AppCompatActivity {

    private static final String TAG = EditSubUserActivity.class.getSimpleName();
    /**
     * These three EditTexts use the same view ids as tvsubuserName, tvsubuserMobile and
     * tvsubuserEmail, so the text loadSubUserData puts into those TextView fields is what
     * SaveChanges later reads back, trimmed, as the profile to send.
     */
    private EditText editTextEmailEditSubUser, editTextMobileEditSubUser, editTextUserNameEditSubUser;
    private ImageButton imageActionBarBack;
    private TextView textViewTitle;
    private TextView textViewDeleteUserEditsubuser;
    private TextView textViewResetPassword, textViewResetSecurityQuestions;
    private TextView textViewNoTransactionLimits;
    private LinearLayout linearLayoutTransactionLimits;
    private LinearLayout linearLayout_accountTransfer_limits, linearLayout_wire_onetime_limits, linearLayout_wire_recurring_limits;
    private LinearLayout linearLayout_ach_credit_limits, linearLayout_ach_debit_limits, linearLayout_ach_perday_limits;
    private TextView tvAccountTransferLimits, tvWireTransferLimits, tvACHTransferLimits;
    /**
     * Header labels and the sections they collapse; each hide method pairs one label with one
     * section and flips the label between HIDE and SHOW.
     */
    private TextView tvHidePersonalInformationESU, tvHideAccessToAccountsESU, tvHideTransactionLimitsESU, tvHideAccessToPagesESU;
    private LinearLayout linearLayoutEntirePersonalInformationESU, linearLayoutEntireAccessToAccountsESU, linearLayoutEntireTransactionLimitsESU, linearLayoutEntireAccessToPagesESU;
    private TextView tvsubuserID, tvsubuserName, tvsubuserMobile, tvsubuserEmail;
    private TextView noAccountsAccessTextview;
    private RecyclerView recyclerViewAccessToAccounts;
    /**
     * Created in loadSubUserData and replaced in onActivityResult; it stays null until the access
     * details reply has been handled, so the account access branch of onActivityResult needs that
     * reply to have arrived first.
     */
    private AccessToAccountsEditUserAdapter accessToAccountsAdapter;
    /**
     * Limit value rows: loadSubUserData fills them from the sub user's list entry, and
     * onActivityResult overwrites them from SubUserUtil.update_subUserPrivilegeLimits after the
     * limits screen returns.
     */
    private TextView tvPerTransactionAccountTrasnfer, tvPerDayAccountTrasnfer, tvPerDayOneTimeWireTransfer, tvPerTransactionOneTimwWireTransfer, tvPerDayRecurringWireTransfer;
    private TextView tvPerDayCreditACHTransfer, tvPerRecurringCreditACHTransfer, tvPerDayDebitACHTRansfer, tvPerRecurringDebitACHTransfer, tvPerDayFileImportACHTransfer;
    /**
     * Page permission rows: each image field shows a tick or a cross for one flag in the sub
     * user's views, drawn first in loadSubUserData and redrawn after the page access screen
     * returns.
     */
    private TextView tvAccessToPagesChangePassword, tvAccessToPagesChangeSQ, tvAccessToPagesStopPayments, tvAccessToPagesAlerts, tvAccessToPagesBankMail, tvAccessToPagesOrderChecks;
    private TextView tvWireManageRecp, tvWireSendWire, tvWireHistory, tvWireActivities, tvWireApprove;
    private ImageView ivACHBatchHeader, ivACHNewBatch, ivACHBatchAprroval, ivACHAddRecp, ivACHFixOrphanBatch, ivACHFileImport, ivACHFileImportApproval, ivACHFixOrphanFiles;
    private ImageView ivWireHistory, ivWireSendWire, ivWireActivities, ivWireManageRecp, ivWireApprove;
    private TextView tvACHBatchHeader, tvACHNewBatch, tvACHBatchAprroval, tvACHAddRecp, tvACHFixOrphanBatch, tvACHFileImport, tvACHFileImportApproval, tvACHFixOrphanFiles;
    private ImageView ivAccessToPagesChangePassword, ivAccessToPagesChangeSQ, ivAccessToPagesStopPayment, ivAccessToPagesMail, ivAccessToPagesAlerts, ivAccessToPagesOrderChecks;

    private TextView tvAccountOverview, tvAccountActivity, tvAccountTransfer, tvMobileDeposit;
    private ImageView ivAccountOverview, ivAccountActivity, ivAccountTransfer, ivMobileDeposit;
    /**
     * The entry of SubUserUtil.subUserListResponseData at index SubUserUtil.selectedSubUser, read
     * once in onCreate; both static fields must already be set when this activity is created, or
     * the array lookup fails.
     */
    private SubUserListResponse.SubUserListResponseData selectedSubUser;
    /**
     * Sent as the checkTransactions flag of the update request in SaveChanges; nothing in this
     * class sets it to false.
     */
    private boolean checkTransactions = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sub_user);
        // FLAG_SECURE keeps the window's content out of screenshots, screen recordings and
        // non-secure displays while account numbers and limits are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        initViews();
        // selectedSubUser has to be set before fetchAccessDetails, because the reply handler
        // compares the sub user's account entries with the server's account list.
        selectedSubUser = SubUserUtil.subUserListResponseData[SubUserUtil.selectedSubUser];
        // The fetch is asynchronous; the views found in initViews stay empty until its reply calls
        // loadSubUserData, which is also when the SubUserUtil edit state is built.
        fetchAccessDetails();

        textViewTitle.setText("EDIT SUB USER");
        // The back arrow asks for confirmation; only Yes finishes, and no result is set on that
        // path, so the caller receives RESULT_CANCELED and no update request is sent.
        imageActionBarBack.setOnClickListener(view ->
                CommonUtil.alertWithActions(EditSubUserActivity.this,
                        "Are you sure you want to Exit ? ", null,
                        null, new CommonAlertWithActions() {
                            @Override
                            public void actionYes() {
                                finish();
                            }

                            @Override
                            public void actionNo() {

                            }
                        })
        );
    }

    /**
     * Posts to customer/accessDetails with a body carrying only isEncrypted, then merges the
     * server's account list with the sub user's own account entries into
     * SubUserUtil.accountsAccessList_for_edit before loadSubUserData runs. The progress dialog
     * cannot be cancelled, so the screen stays blocked until one of the two callbacks dismisses
     * it.
     */
    private void fetchAccessDetails() {
        ProgressDialog progressDialog = new ProgressDialog(EditSubUserActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Each endpoint path in this class is appended to the BASE_URL string resource, so
        // changing the server only needs that resource.
        String url = getResources().getString(R.string.BASE_URL) + "customer/accessDetails";

        JSONObject  subUserJsonObject = new JSONObject();
        try {
            // For a key not yet present, accumulate stores the value as put would, so the inner
            // body is a single isEncrypted entry set to true.
            subUserJsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The inner JSON is encoded with the shared CommonUtil.encryptionKey, data2 carries
        // JwtSecurity.SHA256 of that same key, and data3 comes from a string resource; every
        // request in this class uses this same data, data2, data3 wrapper.
        String data1 = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, subUserJsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject accessdetailsRequest = new JSONObject();
        try {
            accessdetailsRequest.accumulate("data", data1);
            accessdetailsRequest.accumulate("data2", data2);
            accessdetailsRequest.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
        }

        // Both callbacks end by dismissing the progress dialog, so either outcome releases the
        // blocked screen.
        VolleyUtils.requestPostJSON(url, accessdetailsRequest, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // On failure the plain showAlert gets a null status, so its OK button finishes the
                // activity; without access details loadSubUserData never runs and the screen would
                // stay empty.
                showAlert(message,null);
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                // The reply is decoded to a JSON string before Gson parsing; the loop below reads
                // getResponseData().getAccountsAccess() directly, so the parsed reply needs both
                // parts present.
                String responseString = JwtSecurity.decodeToJSON("", response.toString());
                SubUserAccessDetailsResponse accessDetailsResponseData = VolleyUtils.parseGsonResponse(responseString, SubUserAccessDetailsResponse.class);
                // Kept in SubUserUtil because loadSubUserData later takes the main user's name
                // from this response.
                SubUserUtil.subUserAccessDetailsResponse = accessDetailsResponseData;

                // A fresh list on every reply, so a second fetch replaces the merged accounts
                // instead of adding to the earlier ones.
                SubUserUtil.accountsAccessList_for_edit = new ArrayList<>();

                // There is one entry per account in the access details response, and the sub
                // user's own entry for the same account number, wherever it stands in the sub
                // user's array, decides which flags start granted. An account the sub user has no
                // entry for starts with every granted flag false.
                for (int i = 0; i < accessDetailsResponseData.getResponseData().getAccountsAccess().length; i++) {
                    // Logs the index and whether the server's account number is null; a null
                    // number matches no sub user entry, since equalsIgnoreCase(null) returns
                    // false, and that account then starts with nothing granted.
                    Log.i(TAG, "AC NUMBER: " + i + " " + (accessDetailsResponseData.getResponseData().getAccountsAccess()[i].getAccountNo() == null));
                    // Only identifying fields are copied from the server's entry; the server's own
                    // feature booleans become the enable flags below, while the granted flags come
                    // from the sub user's matching entry.
                    AccountsAccess accountsAccess = new AccountsAccess();
                    accountsAccess.setAccountNo(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].getAccountNo());
                    accountsAccess.setBankId(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].getBankId());
                    accountsAccess.setBranchName(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].getBranchName());
                    accountsAccess.setAccountType(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].getAccountType());

                    // held ends as the index of the last sub user entry whose account number
                    // equals this one, ignoring case, or -1 when there is none; the loop has no
                    // break, so with duplicate entries the later one supplies the granted flags.
                    // The sub user's account numbers must be non-null, as equalsIgnoreCase is
                    // called on them.
                    int held = -1;
                    for (int uai = 0; uai < selectedSubUser.getAccountsAccess().length; uai++) {
                        if (selectedSubUser.getAccountsAccess()[uai].getAccountNo().equalsIgnoreCase(accountsAccess.getAccountNo())) {
                            held = uai;
                        }
                    }
                    if (held < 0) {

                    } else {
                        // accountAccess becomes true when any matching sub user entry grants at
                        // least one of wire, fund transfer, positive pay, ACH or eStatements; the
                        // break stops at the first such entry. If no matching entry grants any of
                        // them, accountAccess is not touched here and keeps whatever the
                        // AccountsAccess constructor gave it.
                        for (int uai = 0; uai < selectedSubUser.getAccountsAccess().length; uai++) {
                            if (selectedSubUser.getAccountsAccess()[uai].getAccountNo().equalsIgnoreCase(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].getAccountNo())) {
                                if (selectedSubUser.getAccountsAccess()[uai].isWireTransfer()
                                        || selectedSubUser.getAccountsAccess()[uai].isFundTransfer()
                                        || selectedSubUser.getAccountsAccess()[uai].isPositivePay()
                                        || selectedSubUser.getAccountsAccess()[uai].isACHTransfer()
                                        || selectedSubUser.getAccountsAccess()[uai].iseStatements()) {
                                    accountsAccess.setAccountAccess(true);
                                    break;
                                }

                            }
                        }

                        // Each feature pairs a granted flag from the sub user's entry with an
                        // enable flag from the server's entry. Example: the server marks fund
                        // transfer and wire as available on an account and the sub user's entry
                        // grants only wire; the result is fundTransfer false, fundenable true,
                        // wireTransfer true, wireenable true, and accountAccess true.
                        accountsAccess.setFundTransfer(selectedSubUser.getAccountsAccess()[held].isFundTransfer());
                        accountsAccess.setFundenable(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].isFundTransfer());

                        accountsAccess.setPositivePay(selectedSubUser.getAccountsAccess()[held].isPositivePay());
                        accountsAccess.setPositivepayenable(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].isPositivePay());

                        accountsAccess.setACHTransfer(selectedSubUser.getAccountsAccess()[held].isACHTransfer());
                        accountsAccess.setAchenable(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].isACHTransfer());

                        accountsAccess.setWireTransfer(selectedSubUser.getAccountsAccess()[held].isWireTransfer());
                        accountsAccess.setWireenable(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].isWireTransfer());

                        accountsAccess.seteStatements(selectedSubUser.getAccountsAccess()[held].iseStatements());
                        accountsAccess.setEstatementsenable(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].iseStatements());
                    }

                    // An account the sub user has no entry for gets nothing granted, but the
                    // enable flags are still copied from the response.
                    if (held < 0) {
                        accountsAccess.setAccountAccess(false);
                        accountsAccess.setFundTransfer(false);
                        accountsAccess.setFundenable(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].isFundTransfer());

                        accountsAccess.setPositivePay(false);
                        accountsAccess.setPositivepayenable(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].isPositivePay());

                        accountsAccess.setACHTransfer(false);
                        accountsAccess.setAchenable(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].isACHTransfer());
                        accountsAccess.setWireTransfer(false);
                        accountsAccess.setWireenable(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].isWireTransfer());
                        accountsAccess.seteStatements(false);
                        accountsAccess.setEstatementsenable(accessDetailsResponseData.getResponseData().getAccountsAccess()[i].iseStatements());
                    }

                    // Entries are added in the server's order, one per server account, so the list
                    // always has as many entries as the server's accountsAccess array.
                    SubUserUtil.accountsAccessList_for_edit.add(accountsAccess);
                }

                // loadSubUserData has to come after the merged list and
                // subUserAccessDetailsResponse are stored, because it reads both.
                loadSubUserData();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Looks up every view from activity_edit_sub_user; it has to run after setContentView, since
     * findViewById searches the content view set there. Each field keeps its view for the life of
     * the activity.
     */
    private void initViews() {
        editTextUserNameEditSubUser = findViewById(R.id.editTextUserNameEditSubUser);
        editTextEmailEditSubUser = findViewById(R.id.editTextEmailEditSubUser);
        editTextMobileEditSubUser = findViewById(R.id.editTextMobileEditSubUser);

        textViewTitle = findViewById(R.id.txtTitle);
        imageActionBarBack = findViewById(R.id.imgActionBarBack);

        tvHidePersonalInformationESU = findViewById(R.id.textViewHidePersonalInformationEditSubUser);
        tvHideAccessToAccountsESU = findViewById(R.id.textViewHideAccessToAccountsEditSubUser);
        tvHideTransactionLimitsESU = findViewById(R.id.textViewHideTransactionLimitsEditSubUser);
        tvHideAccessToPagesESU = findViewById(R.id.textViewHideAccessToPagesEditSubUser);

        linearLayoutEntirePersonalInformationESU = findViewById(R.id.linearLayoutEntirePersonalInformationEditSubUser);
        linearLayoutEntireAccessToAccountsESU = findViewById(R.id.linearLayoutEntireEditAccessToAccountsEditSubUser);
        linearLayoutEntireTransactionLimitsESU = findViewById(R.id.linearLayoutEntireTransactionLimitsEditSubUser);
        linearLayoutEntireAccessToPagesESU = findViewById(R.id.linearLayoutEntireAccessToPagesEditSubUser);

        textViewResetPassword = findViewById(R.id.textViewResetPassword);
        textViewResetSecurityQuestions = findViewById(R.id.textViewResetSecurityQuestions);
        textViewDeleteUserEditsubuser = findViewById(R.id.txtViewDeleteUserEditsubuser);

        tvAccountTransferLimits = findViewById(R.id.textViewAccountTransferTransactionLimits);
        tvWireTransferLimits = findViewById(R.id.textViewWireTransferTransactionLimits);
        tvACHTransferLimits = findViewById(R.id.textViewACHTransfer);
        textViewNoTransactionLimits = findViewById(R.id.defaultmsg_for_limits_textview);
        linearLayoutTransactionLimits = findViewById(R.id.linearLayoutTransactionLimits);

        linearLayout_accountTransfer_limits = findViewById(R.id.accountstransfer_limit_layout);
        linearLayout_wire_onetime_limits = findViewById(R.id.wiretransfer_limit_layout);
        linearLayout_wire_recurring_limits = findViewById(R.id.wire_recurring_edit_layout);
        linearLayout_ach_credit_limits = findViewById(R.id.ach_credit_limits_edit_layout);
        linearLayout_ach_debit_limits = findViewById(R.id.ach_debit_limits_edit_layout);
        linearLayout_ach_perday_limits = findViewById(R.id.ach_fileimport_limits_edit_layout);

        // tvsubuserID shows the user id, but SaveChanges takes the id to update from
        // SubUserUtil.editSubUser, so text typed into this field does not change which user is
        // updated.
        tvsubuserID = findViewById(R.id.editTextUserIDEditSubUser);
        tvsubuserName = findViewById(R.id.editTextUserNameEditSubUser);
        tvsubuserMobile = findViewById(R.id.editTextMobileEditSubUser);
        tvsubuserEmail = findViewById(R.id.editTextEmailEditSubUser);
        noAccountsAccessTextview = findViewById(R.id.no_access_for_accounts_edit_textview);
        recyclerViewAccessToAccounts = findViewById(R.id.recyclerViewAccessToAccounts);

        tvPerTransactionAccountTrasnfer = findViewById(R.id.textViewPerTransactionOneTimeAccountTransfer_edit);
        tvPerDayAccountTrasnfer = findViewById(R.id.textViewPerDayOneTimeAccountTransfer_edit);
        tvPerDayOneTimeWireTransfer = findViewById(R.id.textViewPerDayOneTimeWireTransfer_edit);
        tvPerTransactionOneTimwWireTransfer = findViewById(R.id.textViewperTransactionOneTimeWireTransfer_edit);
        tvPerDayRecurringWireTransfer = findViewById(R.id.textViewPerDayRecurringWireTransfer_edit);
        tvPerDayCreditACHTransfer = findViewById(R.id.textViewPerDayCreditACHTransfer_edit);
        tvPerRecurringCreditACHTransfer = findViewById(R.id.textViewPerRecurringCreditACHTransfer_edit);
        tvPerDayDebitACHTRansfer = findViewById(R.id.textViewPerDayDebitACHTransfer_edit);
        tvPerRecurringDebitACHTransfer = findViewById(R.id.textViewPerRecurringDebitACHTransfer_edit);
        tvPerDayFileImportACHTransfer = findViewById(R.id.textViewPerDayFileImportACHTransfer);

        tvAccessToPagesChangePassword = findViewById(R.id.textViewChangePassword_edit);
        tvAccessToPagesChangeSQ = findViewById(R.id.textViewChangeSecurityQuestions_edit);

        ivAccessToPagesChangePassword = findViewById(R.id.imageViewChangePassword_edit);
        ivAccessToPagesChangeSQ = findViewById(R.id.imageChangeSecurityQuestions_edit);

        tvAccessToPagesStopPayments = findViewById(R.id.textViewStopPayment_edit);
        tvAccessToPagesAlerts = findViewById(R.id.textViewAlerts_edit);
        tvAccessToPagesBankMail = findViewById(R.id.textViewMail_edit);
        tvAccessToPagesOrderChecks = findViewById(R.id.textViewOrderChecks_edit);

        ivAccessToPagesStopPayment = findViewById(R.id.imageViewStopPayment_edit);
        ivAccessToPagesAlerts = findViewById(R.id.imageViewAlerts_edit);
        ivAccessToPagesMail = findViewById(R.id.imageViewMail_edit);
        ivAccessToPagesOrderChecks = findViewById(R.id.imageViewOrderChecks_edit);

        //wire transfer stuff
        tvWireManageRecp = findViewById(R.id.textViewManageRecipients_edit);
        tvWireSendWire = findViewById(R.id.textViewSendWire_edit);
        tvWireHistory = findViewById(R.id.textViewWireHistory_edit);
        tvWireActivities = findViewById(R.id.textViewWireActivities_edit);
        tvWireApprove = findViewById(R.id.textViewApproveWire_edit);

        ivWireManageRecp = findViewById(R.id.imageViewManageRecipients_edit);
        ivWireSendWire = findViewById(R.id.imageViewSendWire_edit);
        ivWireHistory = findViewById(R.id.imageViewWireHistory_edit);
        ivWireActivities = findViewById(R.id.imageViewWireActivities_edit);
        ivWireApprove = findViewById(R.id.imageViewApproveWire_edit);

        tvACHBatchHeader = findViewById(R.id.textViewAddBatchHeader_edit);
        tvACHNewBatch = findViewById(R.id.textViewInitiateNewBatch_edit);
        tvACHBatchAprroval = findViewById(R.id.textViewBatchApproval_edit);
        tvACHAddRecp = findViewById(R.id.textViewAddRecipient_edit);
        tvACHFixOrphanBatch = findViewById(R.id.textViewFixOrphanBatches_edit);
        tvACHFileImport = findViewById(R.id.textViewFileImport_edit);
        tvACHFileImportApproval = findViewById(R.id.textViewFileImportApproval_edit);
        tvACHFixOrphanFiles = findViewById(R.id.textViewFixOrphanFiles_edit);

        ivACHBatchHeader = findViewById(R.id.imageViewAddBatchHeader_edit);
        ivACHNewBatch = findViewById(R.id.imageViewInitiateNewBatch_edit);
        ivACHBatchAprroval = findViewById(R.id.imageViewBatchApproval_edit);
        ivACHAddRecp = findViewById(R.id.imageViewAddRecipient_edit);
        ivACHFixOrphanBatch = findViewById(R.id.imageViewFixOrphanBatches_edit);
        ivACHFileImport = findViewById(R.id.imageViewFileImport_edit);
        ivACHFileImportApproval = findViewById(R.id.imageViewFileImportApproval_edit);
        ivACHFixOrphanFiles = findViewById(R.id.imageViewFixOrphanFiles_edit);

        tvAccountOverview = findViewById(R.id.textViewAccountsOverview_edit);
        tvAccountActivity = findViewById(R.id.textViewAccountActivities_edit);
        tvAccountTransfer = findViewById(R.id.textViewAccountTransfer_edit);
        tvMobileDeposit = findViewById(R.id.textViewMobileDeposit_edit);

        ivAccountOverview = findViewById(R.id.imageViewTickAccountsOverview_edit);
        ivAccountActivity = findViewById(R.id.imageViewTickAccountsOverview_edit);
        ivAccountTransfer = findViewById(R.id.imageViewAccountTransfer_edit);
        ivMobileDeposit = findViewById(R.id.imageViewMobileDeposit_edit);
    }

    /**
     * Fills the screen from selectedSubUser and builds the edit state in SubUserUtil that the
     * child screens and SaveChanges work from: limits, per-service account lists, page views,
     * profile and the assembled editSubUser. It runs once per access details reply and replaces
     * those lists and objects each time.
     */
    private void loadSubUserData() {
        AccountsAccess accountsAccess = new AccountsAccess();

        for (int i = 0; i < selectedSubUser.getPrivilege().getAccess().getAccountsTransferAccess().length; i++) {
            selectedSubUser.getPrivilege().getAccess().getAccountsTransferAccess()[i].getFundTransfer();
        }

        if (selectedSubUser.getPrivilege().getLimits() != null)
            Log.i(TAG, "Selected Sub User limits data: " + selectedSubUser.getPrivilege().getLimits().getFundsLimits().getFundsLimitPerDay());

        // selectedSubUserData points at the same list entry as selectedSubUser; resetPassword,
        // resetSecurityQuestions, deleteUser and deleteSubUserConfirm read the user id, user name
        // and customer id through it, so before this line runs they see whatever that static field
        // last held.
        SubUserUtil.selectedSubUserData = SubUserUtil.subUserListResponseData[SubUserUtil.selectedSubUser];
        tvsubuserID.setText(selectedSubUser.getUserId());
        tvsubuserName.setText(selectedSubUser.getCustomerName());
        tvsubuserMobile.setText(selectedSubUser.getContact().getMobileNo());
        tvsubuserEmail.setText(selectedSubUser.getEmailId());

        //for limits
        for (int i = 0; i < SubUserUtil.subUserListResponseData[SubUserUtil.selectedSubUser].getAccountsAccess().length; i++) {
            if (SubUserUtil.subUserListResponseData[SubUserUtil.selectedSubUser].getAccountsAccess()[i].isFundTransfer()) {
                SubUserUtil.accessToFundTransfer_edit = true;
            }
            if (SubUserUtil.subUserListResponseData[SubUserUtil.selectedSubUser].getAccountsAccess()[i].isACHTransfer()) {
                SubUserUtil.accessToACHTransfer_edit = true;
            }
            if (SubUserUtil.subUserListResponseData[SubUserUtil.selectedSubUser].getAccountsAccess()[i].isWireTransfer()) {
                SubUserUtil.accessToWireTransfer_edit = true;
            }
        }

        // selectedSubUserData was assigned from the list just above, so the limits section is
        // shown whenever that entry is non-null, even when the limits object is null; in that case
        // the value rows keep the text the layout gives them.
        if (SubUserUtil.selectedSubUserData != null) {
            textViewNoTransactionLimits.setVisibility(View.GONE);
            linearLayoutTransactionLimits.setVisibility(View.VISIBLE);
            if (selectedSubUser.getPrivilege().getLimits() != null) {

                // Each row shows a label followed by the stored value; for example a per-day funds
                // limit of 5000 reads "Per Day: 5000". The limits object and its funds, wire and
                // ACH parts must all be non-null here, as their getters are chained without
                // checks.
                tvPerDayAccountTrasnfer.setText("Per Day: " + SubUserUtil.selectedSubUserData.getPrivilege().getLimits().getFundsLimits().getFundsLimitPerDay());
                tvPerTransactionAccountTrasnfer.setText("Per Transaction: " + SubUserUtil.selectedSubUserData.getPrivilege().getLimits().getFundsLimits().getFundsLimitPerTranc());

                tvPerDayOneTimeWireTransfer.setText("Per Day: " + SubUserUtil.selectedSubUserData.getPrivilege().getLimits().getWireLimits().getWireLimitPerDayOneTime());
                tvPerTransactionOneTimwWireTransfer.setText("Per Transaction: " + SubUserUtil.selectedSubUserData.getPrivilege().getLimits().getWireLimits().getWireLimitPerTranc());

                tvPerDayRecurringWireTransfer.setText("Per Day: " + SubUserUtil.selectedSubUserData.getPrivilege().getLimits().getWireLimits().getWireLimitPerDayRecurring());

                tvPerDayCreditACHTransfer.setText("Per Day: " + SubUserUtil.selectedSubUserData.getPrivilege().getLimits().getAchLimits().getAchCreditLimitPerDay());

                tvPerRecurringCreditACHTransfer.setText("Per Transaction: " + SubUserUtil.selectedSubUserData.getPrivilege().getLimits().getAchLimits().getAchCreditLimitPerRecurring());

                tvPerDayDebitACHTRansfer.setText("Per Day: " + SubUserUtil.selectedSubUserData.getPrivilege().getLimits().getAchLimits().getAchDebitLimitPerDay());

                tvPerRecurringDebitACHTransfer.setText("Per Transaction: " + SubUserUtil.selectedSubUserData.getPrivilege().getLimits().getAchLimits().getAchDebitLimitPerRecurring());

                tvPerDayFileImportACHTransfer.setText("Per Day: " + SubUserUtil.selectedSubUserData.getPrivilege().getLimits().getAchLimits().getACHFileLimitPerDay());
            }
        }

        // The adapter is given the sub user's own account entries, not the merged list built in
        // fetchAccessDetails, so accounts without a sub user entry are not listed until the
        // account access screen returns and the list is rebuilt.
        accessToAccountsAdapter = new AccessToAccountsEditUserAdapter(EditSubUserActivity.this, selectedSubUser.getAccountsAccess());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(EditSubUserActivity.this);
        recyclerViewAccessToAccounts.setLayoutManager(mLayoutManager);
        recyclerViewAccessToAccounts.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAccessToAccounts.setAdapter(accessToAccountsAdapter);

        // With zero entries the list is hidden and the no access message is shown in its place.
        if (selectedSubUser.getAccountsAccess().length > 0) {
            noAccountsAccessTextview.setVisibility(View.GONE);
            recyclerViewAccessToAccounts.setVisibility(View.VISIBLE);
        } else {
            noAccountsAccessTextview.setVisibility(View.VISIBLE);
            recyclerViewAccessToAccounts.setVisibility(View.GONE);
        }

        Log.i(TAG, "Selected Sub user Profile management options: " + selectedSubUser.getPrivilege().getUserViews().getProfileManagement().isChangePassword());
        Log.i(TAG, "Selected Sub user Profile management options: " + selectedSubUser.getPrivilege().getUserViews().getProfileManagement().isChangeSecurityQuestion());
        // Icons here are only switched to the cross image when a permission is off; a granted
        // permission keeps whatever image the layout gives the view. The page access branch of
        // onActivityResult, by contrast, sets either a tick or a cross on every icon.
        if (!selectedSubUser.getPrivilege().getUserViews().getProfileManagement().isChangePassword())
            ivAccessToPagesChangePassword.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getProfileManagement().isChangeSecurityQuestion())
            ivAccessToPagesChangeSQ.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));

        if (!selectedSubUser.getPrivilege().getUserViews().getOtherServices().isStopPayments())
            ivAccessToPagesStopPayment.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getOtherServices().isBankMail())
            ivAccessToPagesMail.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getOtherServices().isAlerts())
            ivAccessToPagesAlerts.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getOtherServices().isOrderChecks())
            ivAccessToPagesOrderChecks.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));

        if (!selectedSubUser.getPrivilege().getUserViews().getAccounts().isOverview())
            ivAccountOverview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getAccounts().isOverview())
            ivAccountActivity.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        // Account transfer follows the Payments FundsTransfer view flag and mobile deposit follows
        // the CheckDeposit DepositCheck flag, not an account level flag.
        if (!selectedSubUser.getPrivilege().getUserViews().getPayments().isFundsTransfer())
            ivAccountTransfer.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getCheckDeposit().isDepositCheck())
            ivMobileDeposit.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));

        if (!selectedSubUser.getPrivilege().getUserViews().getBusinessServicesACH().isAddBatchHeader())
            ivACHBatchHeader.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getBusinessServicesACH().isCreateNewBatch())
            ivACHNewBatch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getBusinessServicesACH().isACHBatchAuthorization())
            ivACHBatchAprroval.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getBusinessServicesACH().isACHAddNewRecipients())
            ivACHAddRecp.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getBusinessServicesACH().isAddBatchOrphan())
            ivACHFixOrphanBatch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getBusinessServicesACH().isACHFileImport())
            ivACHFileImport.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getBusinessServicesACH().isACHFileImportAuthorization())
            ivACHFileImportApproval.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getBusinessServicesACH().isACHFileImportOrphan())
            ivACHFixOrphanFiles.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));

        // Wire icons read the BusinessServicesWireTransfer group; the PaymentsWireTransfer group
        // is copied further down but drives no icon on this screen.
        if (!selectedSubUser.getPrivilege().getUserViews().getBusinessServicesWireTransfer().isWireTransferHistory())
            ivWireHistory.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getBusinessServicesWireTransfer().isWireTransferRequest())
            ivWireSendWire.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getBusinessServicesWireTransfer().isWireTransferInstruction())
            ivWireActivities.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getBusinessServicesWireTransfer().isListBeneficiary())
            ivWireManageRecp.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
        if (!selectedSubUser.getPrivilege().getUserViews().getBusinessServicesWireTransfer().isWireTransferAuthorization())
            ivWireApprove.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));

        //for limits
        SubUserListResponse.SubUserListResponseData.SubUserPrivilege.SubUserPrivilegeLimits limits = SubUserUtil.subUserListResponseData[SubUserUtil.selectedSubUser].getPrivilege().getLimits();
        // Limits are copied field by field into new EditSubUser objects, so edits to
        // edit_subUserLimits do not write back into the list response. When the sub user has no
        // limits, edit_subUserLimits is a new set with none filled in.
        EditSubUser.SubUserLimits.SubUserWireLimits wireLimits = new EditSubUser().new SubUserLimits().new SubUserWireLimits();
        // With limits present, each of the funds, wire and ACH parts must be non-null, as their
        // getters are called without checks.
        if (limits != null) {
            wireLimits.setWireLimitPerTranc(limits.getWireLimits().getWireLimitPerTranc());
            wireLimits.setWireLimitPerDayOneTime(limits.getWireLimits().getWireLimitPerDayOneTime());
            wireLimits.setWireLimitPerDayRecurring(limits.getWireLimits().getWireLimitPerDayRecurring());

            EditSubUser.SubUserLimits.SubUserFundsLimits fl = new EditSubUser().new SubUserLimits().new SubUserFundsLimits();
            fl.setFundsLimitPerDay(limits.getFundsLimits().getFundsLimitPerDay());
            fl.setFundsLimitPerTranc(limits.getFundsLimits().getFundsLimitPerTranc());

            EditSubUser.SubUserLimits.SubUserACHLimits ach = new EditSubUser().new SubUserLimits().new SubUserACHLimits();
            ach.setAchDebitLimitPerDay(limits.getAchLimits().getAchDebitLimitPerDay());
            ach.setAchDebitLimitPerRecurring(limits.getAchLimits().getAchDebitLimitPerRecurring());
            ach.setAchCreditLimitPerRecurring(limits.getAchLimits().getAchCreditLimitPerRecurring());
            ach.setAchCreditLimitPerDay(limits.getAchLimits().getAchCreditLimitPerDay());
            ach.setACHFileLimitPerDay(limits.getAchLimits().getACHFileLimitPerDay());

            // edit_subUserLimits is assembled only after all three parts are filled, and is handed
            // to editSubUser near the end of this method.
            SubUserUtil.edit_subUserLimits = new EditSubUser().new SubUserLimits();
            SubUserUtil.edit_subUserLimits.setFundsLimits(fl);
            SubUserUtil.edit_subUserLimits.setWireLimits(wireLimits);
            SubUserUtil.edit_subUserLimits.setAchLimits(ach);
        } else {
            SubUserUtil.edit_subUserLimits = new EditSubUser().new SubUserLimits();
            SubUserUtil.edit_subUserLimits.setFundsLimits(new EditSubUser().new SubUserLimits().new SubUserFundsLimits());
            SubUserUtil.edit_subUserLimits.setWireLimits(wireLimits);
            SubUserUtil.edit_subUserLimits.setAchLimits(new EditSubUser().new SubUserLimits().new SubUserACHLimits());
        }

        // All six lists are recreated, so each load starts from empty lists rather than adding to
        // those of a previously shown sub user.
        SubUserUtil.userAccountAccess_edit = new ArrayList<EditSubUser.UserAccount>();
        SubUserUtil.userFundTransferAccess_edit = new ArrayList<EditSubUser.UserAccount>();
        SubUserUtil.userWireAccess_edit = new ArrayList<EditSubUser.UserAccount>();

        SubUserUtil.userPositivePayAccess_edit = new ArrayList<EditSubUser.UserAccount>();
        SubUserUtil.userACHAccess_edit = new ArrayList<EditSubUser.UserAccount>();
        SubUserUtil.userEstatements_edit = new ArrayList<EditSubUser.UserAccount>();

        // Each merged account is added to one list per granted feature, and to
        // userAccountAccess_edit when it grants fund transfer, wire, ACH or positive pay;
        // eStatements alone does not count. Example: an account with ACH and eStatements granted
        // lands in userACHAccess_edit, userEstatements_edit and userAccountAccess_edit, but not in
        // the fund transfer, wire or positive pay lists.
        for (int i = 0; i < SubUserUtil.accountsAccessList_for_edit.size(); i++) {
            AccountsAccess a = SubUserUtil.accountsAccessList_for_edit.get(i);
            if (a.isFundTransfer()) {
                // Every list gets its own new UserAccount carrying account number, type, bank id
                // and branch name, so entries in different lists are separate objects.
                EditSubUser.UserAccount ua = new EditSubUser().new UserAccount();
                ua.setAccountNo(a.getAccountNo());
                ua.setAccountType(a.getAccountType());
                ua.setBankId(a.getBankId());
                ua.setBranchName(a.getBranchName());
                SubUserUtil.userFundTransferAccess_edit.add(ua);
            }

            if (a.isWireTransfer()) {
                EditSubUser.UserAccount ua = new EditSubUser().new UserAccount();
                ua.setAccountNo(a.getAccountNo());
                ua.setAccountType(a.getAccountType());
                ua.setBankId(a.getBankId());
                ua.setBranchName(a.getBranchName());
                SubUserUtil.userWireAccess_edit.add(ua);
            }
            if (a.isPositivePay()) {
                EditSubUser.UserAccount ua = new EditSubUser().new UserAccount();
                ua.setAccountNo(a.getAccountNo());
                ua.setAccountType(a.getAccountType());
                ua.setBankId(a.getBankId());
                ua.setBranchName(a.getBranchName());
                SubUserUtil.userPositivePayAccess_edit.add(ua);
            }
            if (a.isACHTransfer()) {
                EditSubUser.UserAccount ua = new EditSubUser().new UserAccount();
                ua.setAccountNo(a.getAccountNo());
                ua.setAccountType(a.getAccountType());
                ua.setBankId(a.getBankId());
                ua.setBranchName(a.getBranchName());
                SubUserUtil.userACHAccess_edit.add(ua);
            }
            if (a.iseStatements()) {
                EditSubUser.UserAccount ua = new EditSubUser().new UserAccount();
                ua.setAccountNo(a.getAccountNo());
                ua.setAccountType(a.getAccountType());
                ua.setBankId(a.getBankId());
                ua.setBranchName(a.getBranchName());
                SubUserUtil.userEstatements_edit.add(ua);
            }
            if (a.isFundTransfer() || a.isWireTransfer() || a.isACHTransfer() || a.isPositivePay()) {
                EditSubUser.UserAccount ua = new EditSubUser().new UserAccount();
                ua.setAccountNo(a.getAccountNo());
                ua.setAccountType(a.getAccountType());
                ua.setBankId(a.getBankId());
                ua.setBranchName(a.getBranchName());
                SubUserUtil.userAccountAccess_edit.add(ua);
            }
        }

        // userviews exists only to carry the sub user's user type through to edit_subUserViews.
        EditSubUser.SubUserViews userviews = new EditSubUser().new SubUserViews();
        userviews.setUserType(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getUserType());

        // uv gathers the entry's thirteen view groups in one object; every group must be non-null,
        // because each one has its flags read below.
        SubUserListResponse.SubUserListResponseData.SubUserPrivilege.SubUserPrivilegeUserViews uv = new SubUserListResponse().new SubUserListResponseData().new SubUserPrivilege().new SubUserPrivilegeUserViews();
        uv.setAccounts(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getAccounts());
        uv.setPayments(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getPayments());
        uv.setPaymentsWireTransfer(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getPaymentsWireTransfer());
        uv.setBusinessServices(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServices());
        uv.setBusinessServicesACH(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesACH());
        uv.setBusinessServicesWireTransfer(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesWireTransfer());
        uv.setCheckDeposit(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getCheckDeposit());
        uv.setBusinessServicesPositivePay(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesPositivePay());
        uv.setOtherServices(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getOtherServices());
        uv.setProfileManagement(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getProfileManagement());
        uv.setAdministrativeTools(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getAdministrativeTools());
        uv.setAdministrativeToolsUserManagement(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getAdministrativeToolsUserManagement());
        uv.setCalculators((SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getCalculators()));

        // Each flag is copied one by one into new EditSubUser view objects, so later changes made
        // through edit_subUserViews land on these new objects and leave the booleans in the list
        // entry as they were.
        EditSubUser.SubUserViews.SubUserAccounts viewsAccount = new EditSubUser().new SubUserViews().new SubUserAccounts();
        viewsAccount.setOverview(uv.getAccounts().isOverview());
        viewsAccount.setDetailsHistory(uv.getAccounts().isDetailsHistory());
        viewsAccount.setStatements(uv.getAccounts().isStatements());
        viewsAccount.setStatementsEnrollment(uv.getAccounts().isStatementsEnrollment());

        EditSubUser.SubUserViews.SubUserPayments viewsPayements = new EditSubUser().new SubUserViews().new SubUserPayments();
        viewsPayements.setBillPay(uv.getPayments().isBillPay());
        viewsPayements.setThirdPartyTransfer(uv.getPayments().isThirdPartyTransfer());
        viewsPayements.setPayOtherPeople(uv.getPayments().isPayOtherPeople());
        viewsPayements.setFundsTransfer(uv.getPayments().isFundsTransfer());
        viewsPayements.setPendingTransfer(uv.getPayments().isPendingTransfer());
        viewsPayements.setTransferMoneyAtOtherFI(uv.getPayments().isTransferMoneyAtOtherFI());

        EditSubUser.SubUserViews.SubUserPaymentsWireTransfer viewsPaymentsWT = new EditSubUser().new SubUserViews().new SubUserPaymentsWireTransfer();
        viewsPaymentsWT.setListBeneficiary(uv.getPaymentsWireTransfer().isListBeneficiary());
        viewsPaymentsWT.setWireTransferAuthorization(uv.getPaymentsWireTransfer().isWireTransferAuthorization());
        viewsPaymentsWT.setWireTransferHistory(uv.getPaymentsWireTransfer().isWireTransferHistory());
        viewsPaymentsWT.setWireTransferInstruction(uv.getPaymentsWireTransfer().isWireTransferInstruction());
        viewsPaymentsWT.setWireTransferRequest(uv.getPaymentsWireTransfer().isWireTransferRequest());

        EditSubUser.SubUserViews.SubUserBusinessServices servicesBusiness = new EditSubUser().new SubUserViews().new SubUserBusinessServices();
        servicesBusiness.setBillPay(uv.getBusinessServices().isBillPay());
        servicesBusiness.setPositivePay(uv.getBusinessServices().isPositivePay());
        servicesBusiness.setBusinessFundsTransfer(uv.getBusinessServices().isBusinessFundsTransfer());
        servicesBusiness.setBusinessThirdPartyTransfer(uv.getBusinessServices().isBusinessThirdPartyTransfer());

        EditSubUser.SubUserViews.SubUserBusinessServicesACH servicesACH = new EditSubUser().new SubUserViews().new SubUserBusinessServicesACH();
        servicesACH.setAddBatchHeader(uv.getBusinessServicesACH().isAddBatchHeader());
        servicesACH.setCreateNewBatch(uv.getBusinessServicesACH().isCreateNewBatch());
        servicesACH.setACHAddNewRecipients(uv.getBusinessServicesACH().isACHAddNewRecipients());
        servicesACH.setAddBatchOrphan(uv.getBusinessServicesACH().isAddBatchOrphan());
        servicesACH.setACHFileImportOrphan(uv.getBusinessServicesACH().isACHFileImportOrphan());
        servicesACH.setACHBatchAuthorization(uv.getBusinessServicesACH().isACHBatchAuthorization());
        servicesACH.setACHFileImport(uv.getBusinessServicesACH().isACHFileImport());
        servicesACH.setACHFileImportAuthorization(uv.getBusinessServicesACH().isACHFileImportAuthorization());

        EditSubUser.SubUserViews.SubUserBusinessServicesWireTransfer servicesWiretransfer = new EditSubUser().new SubUserViews().new SubUserBusinessServicesWireTransfer();
        servicesWiretransfer.setListBeneficiary(uv.getBusinessServicesWireTransfer().isListBeneficiary());
        servicesWiretransfer.setWireTransferRequest(uv.getBusinessServicesWireTransfer().isWireTransferRequest());
        servicesWiretransfer.setWireTransferHistory(uv.getBusinessServicesWireTransfer().isWireTransferHistory());
        servicesWiretransfer.setWireTransferInstruction(uv.getBusinessServicesWireTransfer().isWireTransferInstruction());
        servicesWiretransfer.setWireTransferAuthorization(uv.getBusinessServicesWireTransfer().isWireTransferAuthorization());

        EditSubUser.SubUserViews.SubUserCheckDeposit deposit = new EditSubUser().new SubUserViews().new SubUserCheckDeposit();
        deposit.setDepositCheck(uv.getCheckDeposit().isDepositCheck());
        deposit.setDepositHistory(uv.getCheckDeposit().isDepositHistory());

        EditSubUser.SubUserViews.SubUserBusinessServicesPositivePay pospay = new EditSubUser().new SubUserViews().new SubUserBusinessServicesPositivePay();
        pospay.setIssueInput(uv.getBusinessServicesPositivePay().isIssueInput());
        pospay.setExceptionReview(uv.getBusinessServicesPositivePay().isExceptionReview());
        pospay.setIssueFileImport(uv.getBusinessServicesPositivePay().isIssueFileImport());

        EditSubUser.SubUserViews.SubUserOtherServices viewother = new EditSubUser().new SubUserViews().new SubUserOtherServices();
        viewother.setOrderChecks(uv.getOtherServices().isOrderChecks());
        viewother.setAlerts(uv.getOtherServices().isAlerts());
        viewother.setBankMail(uv.getOtherServices().isBankMail());
        viewother.setStopPayments(uv.getOtherServices().isStopPayments());

        EditSubUser.SubUserViews.SubUserProfileManagement pm = new EditSubUser().new SubUserViews().new SubUserProfileManagement();
        pm.setChangePassword(uv.getProfileManagement().isChangePassword());
        pm.setViewPersonalInfo(uv.getProfileManagement().isViewPersonalInfo());
        pm.setChangeSecurityQuestion(uv.getProfileManagement().isChangeSecurityQuestion());
        pm.setReminders(uv.getProfileManagement().isReminders());

        EditSubUser.SubUserViews.SubUserAdministrativeTools at = new EditSubUser().new SubUserViews().new SubUserAdministrativeTools();
        at.setSessionsReport(uv.getAdministrativeTools().isSessionsReport());

        EditSubUser.SubUserViews.SubUserAdministrativeToolsUserManagement atum = new EditSubUser().new SubUserViews().new SubUserAdministrativeToolsUserManagement();
        atum.setActivityReport(uv.getAdministrativeToolsUserManagement().isActivityReport());
        atum.setCreateNewUsers(uv.getAdministrativeToolsUserManagement().isCreateNewUsers());

        EditSubUser.SubUserViews.SubUserCalculators calCulators = new EditSubUser().new SubUserViews().new SubUserCalculators();
        calCulators.setLoan(uv.getCalculators().isLoan());
        calCulators.setBond(uv.getCalculators().isBond());
        calCulators.setSavings(uv.getCalculators().isSavings());


        // edit_subUserViews is replaced with a fresh object holding the copies; the page access
        // branch of onActivityResult reads its flags to redraw the icons.
        SubUserUtil.edit_subUserViews = new EditSubUser().new SubUserViews();
        SubUserUtil.edit_subUserViews.setUserType(userviews.getUserType());
        SubUserUtil.edit_subUserViews.setAccounts(viewsAccount);
        SubUserUtil.edit_subUserViews.setPayments(viewsPayements);
        SubUserUtil.edit_subUserViews.setPaymentsWireTransfer(viewsPaymentsWT);
        SubUserUtil.edit_subUserViews.setBusinessServices(servicesBusiness);
        SubUserUtil.edit_subUserViews.setBusinessServicesACH(servicesACH);
        SubUserUtil.edit_subUserViews.setBusinessServicesWireTransfer(servicesWiretransfer);
        SubUserUtil.edit_subUserViews.setCheckDeposit(deposit);
        SubUserUtil.edit_subUserViews.setBusinessServicesPositivePay(pospay);
        SubUserUtil.edit_subUserViews.setOtherServices(viewother);
        SubUserUtil.edit_subUserViews.setProfileManagement(pm);
        SubUserUtil.edit_subUserViews.setAdministrativeTools(at);
        SubUserUtil.edit_subUserViews.setAdministrativeToolsUserManagement(atum);
        SubUserUtil.edit_subUserViews.setCalculators(calCulators);


        // The profile holds the values from the list entry; SaveChanges sends the EditText
        // contents instead, so edits made on screen reach the server even though this object is
        // not updated.
        EditSubUser.UserProfile profile = new EditSubUser().new UserProfile();
        profile.setCustName(SubUserUtil.selectedSubUserData.getCustomerName());
        profile.setEmailId(SubUserUtil.selectedSubUserData.getEmailId());
        profile.setMobileNo(SubUserUtil.selectedSubUserData.getContact().getMobileNo());


        // The customer id and main user id come from the logged-in session in LoginActivity, while
        // the main user name comes from the access details reply, which is one reason this method
        // has to wait for that reply.
        String customerId = LoginActivity.loginResponse.getResponseData().getCustomerId();
        String username = SubUserUtil.subUserAccessDetailsResponse.getResponseData().getUserName();
        String listuserid = SubUserUtil.subUserListResponseData[SubUserUtil.selectedSubUser].getUserId();
        String mainuserid = LoginActivity.loginResponse.getResponseData().getUserId();
        SubUserUtil.editSubUser = new EditSubUser();
        SubUserUtil.editSubUser.setCustomerId(customerId);
        SubUserUtil.editSubUser.setMainUserName(username);
        SubUserUtil.editSubUser.setListedUserId(listuserid);
        SubUserUtil.editSubUser.setMainUserId(mainuserid);
        // checkTransactions is fixed to true on the object; SaveChanges sends the activity's own
        // checkTransactions field rather than reading this one.
        SubUserUtil.editSubUser.setCheckTransactions(true);
        // toArray with a presized array fills and returns that array in list order, so these
        // arrays are snapshots of the lists at this moment and later list changes do not reach
        // them.
        SubUserUtil.editSubUser.setUserAccountAccess(SubUserUtil.userAccountAccess_edit.toArray(new EditSubUser.UserAccount[SubUserUtil.userAccountAccess_edit.size()]));
        SubUserUtil.editSubUser.setUserTransferAccess(SubUserUtil.userFundTransferAccess_edit.toArray(new EditSubUser.UserAccount[SubUserUtil.userFundTransferAccess_edit.size()]));
        SubUserUtil.editSubUser.setUserWireAccess(SubUserUtil.userWireAccess_edit.toArray(new EditSubUser.UserAccount[SubUserUtil.userWireAccess_edit.size()]));
        SubUserUtil.editSubUser.setUserpostivePayAccess(SubUserUtil.userPositivePayAccess_edit.toArray(new EditSubUser.UserAccount[SubUserUtil.userPositivePayAccess_edit.size()]));
        SubUserUtil.editSubUser.setUserACHAccess(SubUserUtil.userACHAccess_edit.toArray(new EditSubUser.UserAccount[SubUserUtil.userACHAccess_edit.size()]));
        SubUserUtil.editSubUser.setUserEStatementsAccess(SubUserUtil.userEstatements_edit.toArray(new EditSubUser.UserAccount[SubUserUtil.userEstatements_edit.size()]));
        SubUserUtil.editSubUser.setUserViewAccess(SubUserUtil.edit_subUserViews);
        SubUserUtil.editSubUser.setUserLimits(SubUserUtil.edit_subUserLimits);
        SubUserUtil.editSubUser.setUserProfile(profile);

        Log.i(TAG, "Selected Sub User View: " + SubUserUtil.subUserListResponseData[SubUserUtil.selectedSubUser].getPrivilege().getAccess().getAccountsTransferAccess());


    }

    /**
     * Toggles the personal information section from the text of its header: text containing HIDE
     * collapses the section and switches to SHOW, text containing SHOW expands it and switches
     * back; text with neither word does nothing. The check uses contains, not equals, so a label
     * such as HIDE DETAILS also toggles. The public method taking a View has the shape Android
     * needs for an android:onClick handler named in XML.
     */
    public void hidePersonalInformation(View view) {
        if (tvHidePersonalInformationESU.getText().toString().contains("HIDE")) {
            tvHidePersonalInformationESU.setText("SHOW");
            linearLayoutEntirePersonalInformationESU.setVisibility(View.GONE);
        } else if (tvHidePersonalInformationESU.getText().toString().contains("SHOW")) {
            tvHidePersonalInformationESU.setText("HIDE");
            linearLayoutEntirePersonalInformationESU.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same HIDE and SHOW toggle, applied to the access to accounts section.
     */
    public void hideAccessToAccounts(View view) {
        if (tvHideAccessToAccountsESU.getText().toString().contains("HIDE")) {
            tvHideAccessToAccountsESU.setText("SHOW");
            linearLayoutEntireAccessToAccountsESU.setVisibility(View.GONE);
        } else if (tvHideAccessToAccountsESU.getText().toString().contains("SHOW")) {
            tvHideAccessToAccountsESU.setText("HIDE");
            linearLayoutEntireAccessToAccountsESU.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same HIDE and SHOW toggle, applied to the transaction limits section.
     */
    public void hideTransactionLimits(View view) {
        if (tvHideTransactionLimitsESU.getText().toString().contains("HIDE")) {
            tvHideTransactionLimitsESU.setText("SHOW");
            linearLayoutEntireTransactionLimitsESU.setVisibility(View.GONE);
        } else if (tvHideTransactionLimitsESU.getText().toString().contains("SHOW")) {
            tvHideTransactionLimitsESU.setText("HIDE");
            linearLayoutEntireTransactionLimitsESU.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same HIDE and SHOW toggle, applied to the access to pages section.
     */
    public void hideAccessToPages(View view) {
        if (tvHideAccessToPagesESU.getText().toString().contains("HIDE")) {
            tvHideAccessToPagesESU.setText("SHOW");
            linearLayoutEntireAccessToPagesESU.setVisibility(View.GONE);
        } else if (tvHideAccessToPagesESU.getText().toString().contains("SHOW")) {
            tvHideAccessToPagesESU.setText("HIDE");
            linearLayoutEntireAccessToPagesESU.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server to reset the sub user's password by posting listedUserId to reset/password.
     * On success the message appears in the timed dialog with code 1, which closes itself after
     * 2800 ms and leaves this screen open.
     */
    public void resetPassword(View view) {
        ProgressDialog progressDialog = new ProgressDialog(EditSubUserActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading_pleasewait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String resetPasswordURL = getResources().getString(R.string.BASE_URL) + "reset/password";
        JSONObject resetPasswordJsonObject = new JSONObject();
        try {
            // The id comes from selectedSubUserData, which loadSubUserData sets; before the access
            // details reply has been handled, this reads whatever that static field last held.
            resetPasswordJsonObject.accumulate("listedUserId", SubUserUtil.selectedSubUserData.getUserId());
            resetPasswordJsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG,"Reset Password begin");
        String data1 = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, resetPasswordJsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject resetPasswordRequest = new JSONObject();
        try {
            resetPasswordRequest.accumulate("data", data1);
            resetPasswordRequest.accumulate("data2", data2);
            resetPasswordRequest.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {

        }

        VolleyUtils.requestPostJSON(resetPasswordURL, resetPasswordRequest, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // An unreachable network gets status close, whose OK calls finishAffinity and so
                // closes this activity together with the activities below it in the task that
                // share its affinity; any other error gets open, whose OK closes only this screen.
                if (message.equalsIgnoreCase("Network not reachable")) {
                    showAlert(message, "close");
                } else {
                    showAlert(message, "open");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();

                String responseString = JwtSecurity.decodeToJSON("", response.toString());
                Log.i(TAG, "Response Reset Password: " + responseString);
                SubUserResetPasswordResponse resetPasswordResponseData = VolleyUtils.parseGsonResponse(responseString, SubUserResetPasswordResponse.class);
                showAlert(resetPasswordResponseData.getResponseData().getMessage(), 1);
            }
        });

    }

    /**
     * Same request shape as resetPassword, posted to reset/securityq. Unlike resetPassword,
     * success is reported through the plain showAlert with a null status, so pressing OK finishes
     * this screen.
     */
    public void resetSecurityQuestions(View view) {
        ProgressDialog progressDialog = new ProgressDialog(EditSubUserActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading_pleasewait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String resetSecurityQuestionURL = getResources().getString(R.string.BASE_URL) + "reset/securityq";
        JSONObject resetSecurityQuestionJsonObject = new JSONObject();
        try {
            resetSecurityQuestionJsonObject.accumulate("listedUserId", SubUserUtil.selectedSubUserData.getUserId());
            resetSecurityQuestionJsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG,"Reset Security Questions begin");
        String data1 = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, resetSecurityQuestionJsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject resetSecurityQuestionRequest = new JSONObject();
        try {
            resetSecurityQuestionRequest.accumulate("data", data1);
            resetSecurityQuestionRequest.accumulate("data2", data2);
            resetSecurityQuestionRequest.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {

        }

        VolleyUtils.requestPostJSON(resetSecurityQuestionURL, resetSecurityQuestionRequest, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                if (message.equalsIgnoreCase("Network not reachable")) {
                    showAlert(message, "close");
                } else {
                    showAlert(message, "open");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();

                String responseString = JwtSecurity.decodeToJSON("", response.toString());
                Log.i(TAG, "Response Reset security questions: " + responseString);
                SubUserResetSecurityQuestionsResponse resetSecurityQuestionsResponseData = VolleyUtils.parseGsonResponse(responseString, SubUserResetSecurityQuestionsResponse.class);

                showAlert(resetSecurityQuestionsResponseData.getResponseData().getMessage(), null);
            }
        });
    }

    /**
     * Deletion takes two requests: this method posts the sub user's customerId and userName to
     * customer/pendingTransactions, and only a responseData of "0" leads to the confirmation
     * dialog and deleteSubUserConfirm. Any other value dismisses the progress dialog and shows
     * nothing, leaving the screen as it was.
     */
    public void deleteUser(View view) {
        ProgressDialog progressDialog = new ProgressDialog(EditSubUserActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading_pleasewait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String resetSecurityQuestionURL = getResources().getString(R.string.BASE_URL) + "customer/pendingTransactions";
        JSONObject resetSecurityQuestionJsonObject = new JSONObject();
        try {
            // The pending check identifies the sub user by customer id and user name, while the
            // delete request in deleteSubUserConfirm also sends the listed user id.
            resetSecurityQuestionJsonObject.accumulate("customerId", SubUserUtil.selectedSubUserData.getCustomerId());
            resetSecurityQuestionJsonObject.accumulate("userName", SubUserUtil.selectedSubUserData.getUserName());
            resetSecurityQuestionJsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG,"Reset Security Questions begin");
        String data1 = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, resetSecurityQuestionJsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject resetSecurityQuestionRequest = new JSONObject();
        try {
            resetSecurityQuestionRequest.accumulate("data", data1);
            resetSecurityQuestionRequest.accumulate("data2", data2);
            resetSecurityQuestionRequest.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {

        }

        VolleyUtils.requestPostJSON(resetSecurityQuestionURL, resetSecurityQuestionRequest, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                if (message.equalsIgnoreCase("Network not reachable")) {
                    showAlert(message, "close");
                } else {
                    showAlert(message, "open");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String responseString = JwtSecurity.decodeToJSON("", response.toString());
                Log.i(TAG, "Response Reset security questions: " + responseString);

                SubUserCustomerPendingTransactions subUserCustomerPendingTransactionsResponse = VolleyUtils.parseGsonResponse(responseString, SubUserCustomerPendingTransactions.class);
                // Only offer deletion when the sub user has no pending transactions
                if (subUserCustomerPendingTransactionsResponse.getResponseData().equalsIgnoreCase("0")) {
                    // The confirmation cannot be dismissed by the back key or by tapping outside;
                    // only Yes or No closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

                    // Set the Alert Dialog Message
                    builder.setMessage("Are you sure you want to delete the user?");
                    builder.setTitle("");
                    builder.setCancelable(false);

                    // Set the positive button with yes name
                    builder
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                            // Yes sends the actual delete request; No only closes
                                            // the dialog, so the sub user stays as it is.
                                            deleteSubUserConfirm();
                                        }
                                    });

                    // Set the Negative button with No name
                    builder
                            .setNegativeButton(
                                    "No",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                }
            }
        });
    }

    /**
     * Posts listedUserId, deleteUserUserName and listedCustomerId to supervisor/delete/user. On
     * success the message is shown in the timed dialog with code 0, so after 2800 ms the dialog
     * closes, result 4001 is set and this screen finishes; errors follow the same network and
     * other split as the reset calls.
     */
    private void deleteSubUserConfirm() {
        ProgressDialog progressDialog = new ProgressDialog(EditSubUserActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading_pleasewait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "supervisor/delete/user";

        JSONObject json = new JSONObject();
        try {
            json.accumulate("listedUserId", SubUserUtil.selectedSubUserData.getUserId());
            json.accumulate("deleteUserUserName", SubUserUtil.selectedSubUserData.getUserName());
            json.accumulate("listedCustomerId", SubUserUtil.selectedSubUserData.getCustomerId());
            json.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data1 = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, json);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject subUserRequestJSON = new JSONObject();
        try {
            subUserRequestJSON.accumulate("data", data1);
            subUserRequestJSON.accumulate("data2", data2);
            subUserRequestJSON.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, subUserRequestJSON, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                if (message.equalsIgnoreCase("Network not reachable")) {
                    showAlert(message, "close");
                } else {
                    showAlert(message, "open");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();

                String responseString = JwtSecurity.decodeToJSON("", response.toString());
                Log.i(TAG, "Response Delete SubUSer Confirm: " + responseString);
                SubUserDeleteResponse subUserDeleteResponse = VolleyUtils.parseGsonResponse(responseString, SubUserDeleteResponse.class);
                showAlert(subUserDeleteResponse.getResponseData().getMessage(), 0);
            }
        });
    }

    /**
     * Non-cancelable message dialog whose OK always leaves the screen: status close calls
     * finishAffinity, and anything else, null included, calls finish.
     */
    private void showAlert(String message, String status) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(EditSubUserActivity.this);
        builder.setMessage(message);
        builder.setTitle("");
        builder.setCancelable(false);
        builder
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {


                                // The literal comes first so a null status compares as not equal
                                // instead of being dereferenced.
                                if ("close".equals(status)) {
                                    finishAffinity();
                                } else
                                    finish();

                            }
                        });

        builder.show();
        Log.d("in show alert", "completed");
    }

    /**
     * Opens the limits editor with request code 100; onActivityResult only acts on its return when
     * the result code is 1000.
     */
    public void EditLimits(View view) {
        Intent intent = new Intent(EditSubUserActivity.this, EditSubUserTransactionLimits.class);
        startActivityForResult(intent, 100);

    }

    /**
     * Redraws one section from SubUserUtil depending on which child screen returned; any other
     * pair of request and result codes is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //From Edit Transaction Limit
        if (requestCode == 100 && resultCode == 1000) {
            // Nothing changes when the limits screen left update_subUserPrivilegeLimits null.
            // Otherwise each row is overwritten only when its new value is non-empty, so an empty
            // string keeps the earlier text; the values must be non-null because length() is
            // called on them. Example: a per-day funds value of "2500" shows "Per Day 2500".
            if (SubUserUtil.update_subUserPrivilegeLimits != null) {
                if (SubUserUtil.update_subUserPrivilegeLimits.getFundsLimits().getFundsLimitPerDay().length() > 0)
                    tvPerDayAccountTrasnfer.setText("Per Day " + SubUserUtil.update_subUserPrivilegeLimits.getFundsLimits().getFundsLimitPerDay());

                if (SubUserUtil.update_subUserPrivilegeLimits.getFundsLimits().getFundsLimitPerTranc().length() > 0)
                    tvPerTransactionAccountTrasnfer.setText(SubUserUtil.update_subUserPrivilegeLimits.getFundsLimits().getFundsLimitPerTranc());

                if (SubUserUtil.update_subUserPrivilegeLimits.getWireLimits().getWireLimitPerDayOneTime().length() > 0)
                    tvPerDayOneTimeWireTransfer.setText("Per Day " + SubUserUtil.update_subUserPrivilegeLimits.getWireLimits().getWireLimitPerDayOneTime());

                if (SubUserUtil.update_subUserPrivilegeLimits.getWireLimits().getWireLimitPerDayRecurring().length() > 0)
                    tvPerDayRecurringWireTransfer.setText("Per Day " + SubUserUtil.update_subUserPrivilegeLimits.getWireLimits().getWireLimitPerDayRecurring());

                if (SubUserUtil.update_subUserPrivilegeLimits.getWireLimits().getWireLimitPerTranc().length() > 0)
                    tvPerTransactionOneTimwWireTransfer.setText("Per Transaction " + SubUserUtil.update_subUserPrivilegeLimits.getWireLimits().getWireLimitPerTranc());

                if (SubUserUtil.update_subUserPrivilegeLimits.getAchLimits().getAchCreditLimitPerDay().length() > 0)
                    tvPerDayCreditACHTransfer.setText("Per Day One Time" + SubUserUtil.update_subUserPrivilegeLimits.getAchLimits().getAchCreditLimitPerDay());

                if (SubUserUtil.update_subUserPrivilegeLimits.getAchLimits().getAchCreditLimitPerRecurring().length() > 0)
                    tvPerRecurringCreditACHTransfer.setText("Per Day Recurring " + SubUserUtil.update_subUserPrivilegeLimits.getAchLimits().getAchCreditLimitPerRecurring());

                if (SubUserUtil.update_subUserPrivilegeLimits.getAchLimits().getAchDebitLimitPerDay().length() > 0)
                    tvPerDayDebitACHTRansfer.setText("Per Day One Time " + SubUserUtil.update_subUserPrivilegeLimits.getAchLimits().getAchDebitLimitPerDay());

                if (SubUserUtil.update_subUserPrivilegeLimits.getAchLimits().getAchDebitLimitPerRecurring().length() > 0)
                    tvPerRecurringDebitACHTransfer.setText("Per Day Recurring " + SubUserUtil.update_subUserPrivilegeLimits.getAchLimits().getAchDebitLimitPerRecurring());

                if (SubUserUtil.update_subUserPrivilegeLimits.getAchLimits().getACHFileLimitPerDay().length() > 0)
                    tvPerDayFileImportACHTransfer.setText("Per Day " + SubUserUtil.update_subUserPrivilegeLimits.getAchLimits().getACHFileLimitPerDay());
            }

        }
        //from Edit Access to accounts and services
        else if (requestCode == 300 && resultCode == 3001) {

            // The list is rebuilt from the merged accountsAccessList_for_edit only when it has
            // entries and at least one of SubUserUtil.accountAccess, accessToFundTransfer,
            // accessToWireTransfer or accessToACHTransfer is true; otherwise the no access message
            // replaces the list. These four flags are separate fields from the ones ending in
            // _edit that loadSubUserData sets.
            if (SubUserUtil.accountsAccessList_for_edit.size() > 0) {
                Log.i(TAG, "SETTING VISIBLE FOR RECYCLER VIEW");
                if (SubUserUtil.accountAccess == true || SubUserUtil.accessToFundTransfer == true || SubUserUtil.accessToWireTransfer == true
                        || SubUserUtil.accessToACHTransfer == true) {

                    recyclerViewAccessToAccounts.setVisibility(View.VISIBLE);
                    noAccountsAccessTextview.setVisibility(View.GONE);
                    // Each merged AccountsAccess is copied into the list response's nested
                    // AccountsAccess type, which is the type the adapter takes, keeping granted
                    // and enable flags side by side.
                    SubUserListResponse.SubUserListResponseData.AccountsAccess[] userAccounts_forEdit1 = new SubUserListResponse.SubUserListResponseData.AccountsAccess[SubUserUtil.accountsAccessList_for_edit.size()];

                    for (int i = 0; i < SubUserUtil.accountsAccessList_for_edit.size(); i++) {
                        SubUserListResponse subUserListResponse = new SubUserListResponse();
                        SubUserListResponse.SubUserListResponseData subUserListResponseData = subUserListResponse.new SubUserListResponseData();
                        SubUserListResponse.SubUserListResponseData.AccountsAccess accountsAccess = subUserListResponseData.new AccountsAccess();
                        accountsAccess.setAccountNo(SubUserUtil.accountsAccessList_for_edit.get(i).getAccountNo());
                        accountsAccess.setBankId(SubUserUtil.accountsAccessList_for_edit.get(i).getBankId());
                        accountsAccess.setBranchName(SubUserUtil.accountsAccessList_for_edit.get(i).getBranchName());
                        accountsAccess.setAccountType(SubUserUtil.accountsAccessList_for_edit.get(i).getAccountType());

                        accountsAccess.setAccountAccess(SubUserUtil.accountsAccessList_for_edit.get(i).getAccountAccess());
                        accountsAccess.setFundTransfer(SubUserUtil.accountsAccessList_for_edit.get(i).isFundTransfer());
                        accountsAccess.setFundenable(SubUserUtil.accountsAccessList_for_edit.get(i).getFundenable());
                        accountsAccess.setPositivePay(SubUserUtil.accountsAccessList_for_edit.get(i).isPositivePay());
                        accountsAccess.setPositivepayenable(SubUserUtil.accountsAccessList_for_edit.get(i).getPositivepayenable());
                        accountsAccess.setACHTransfer(SubUserUtil.accountsAccessList_for_edit.get(i).isACHTransfer());
                        accountsAccess.setAchenable(SubUserUtil.accountsAccessList_for_edit.get(i).getAchenable());
                        accountsAccess.setWireTransfer(SubUserUtil.accountsAccessList_for_edit.get(i).isWireTransfer());

                        accountsAccess.setWireenable(SubUserUtil.accountsAccessList_for_edit.get(i).getWireenable());
                        accountsAccess.seteStatements(SubUserUtil.accountsAccessList_for_edit.get(i).iseStatements());
                        accountsAccess.setEstatementsenable(SubUserUtil.accountsAccessList_for_edit.get(i).getEstatementsenable());

                        userAccounts_forEdit1[i] = accountsAccess;
                    }
                    // A new adapter and layout manager replace the old ones, so the list now shows
                    // every merged account, including those the sub user had no entry for.
                    accessToAccountsAdapter = new AccessToAccountsEditUserAdapter(EditSubUserActivity.this, userAccounts_forEdit1);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(EditSubUserActivity.this);
                    recyclerViewAccessToAccounts.setLayoutManager(mLayoutManager);
                    recyclerViewAccessToAccounts.setItemAnimator(new DefaultItemAnimator());
                    recyclerViewAccessToAccounts.setAdapter(accessToAccountsAdapter);

                } else {
                    recyclerViewAccessToAccounts.setVisibility(View.GONE);
                    noAccountsAccessTextview.setVisibility(View.VISIBLE);
                }
            } else {
                Log.i(TAG, "SETTING GONE FOR RECYCLER VIEW");
                recyclerViewAccessToAccounts.setVisibility(View.GONE);
                noAccountsAccessTextview.setVisibility(View.VISIBLE);
            }

            // This runs in every branch, so accessToAccountsAdapter must already exist, which
            // holds once loadSubUserData has run.
            accessToAccountsAdapter.notifyDataSetChanged();

        }
        //From Edit Access To Pages
        else if (requestCode == 600 && resultCode == 6001) {
            Log.i(TAG, "Selected Sub user fund Transfer options after update: " + SubUserUtil.edit_subUserViews.getPayments().isFundsTransfer());
            // Unlike loadSubUserData, every icon is set to either the tick or the cross here, so a
            // permission turned back on shows the tick again.
            if (!SubUserUtil.edit_subUserViews.getProfileManagement().isChangePassword())
                ivAccessToPagesChangePassword.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivAccessToPagesChangePassword.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
            if (!SubUserUtil.edit_subUserViews.getProfileManagement().isChangeSecurityQuestion())
                ivAccessToPagesChangeSQ.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivAccessToPagesChangeSQ.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getOtherServices().isStopPayments())
                ivAccessToPagesStopPayment.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivAccessToPagesStopPayment.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getOtherServices().isBankMail())
                ivAccessToPagesMail.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivAccessToPagesMail.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getOtherServices().isAlerts())
                ivAccessToPagesAlerts.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivAccessToPagesAlerts.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getOtherServices().isOrderChecks())
                ivAccessToPagesOrderChecks.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivAccessToPagesOrderChecks.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getAccounts().isOverview())
                ivAccountOverview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivAccountOverview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getAccounts().isOverview())
                ivAccountActivity.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivAccountActivity.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getPayments().isFundsTransfer())
                ivAccountTransfer.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivAccountTransfer.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getCheckDeposit().isDepositCheck())
                ivMobileDeposit.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivMobileDeposit.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getBusinessServicesACH().isAddBatchHeader())
                ivACHBatchHeader.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivACHBatchHeader.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getBusinessServicesACH().isCreateNewBatch())
                ivACHNewBatch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivACHNewBatch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getBusinessServicesACH().isACHBatchAuthorization())
                ivACHBatchAprroval.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivACHBatchAprroval.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getBusinessServicesACH().isACHAddNewRecipients())
                ivACHAddRecp.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivACHAddRecp.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getBusinessServicesACH().isAddBatchOrphan())
                ivACHFixOrphanBatch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivACHFixOrphanBatch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getBusinessServicesACH().isACHFileImport())
                ivACHFileImport.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivACHFileImport.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getBusinessServicesACH().isACHFileImportAuthorization())
                ivACHFileImportApproval.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivACHFileImportApproval.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getBusinessServicesACH().isACHFileImportOrphan())
                ivACHFixOrphanFiles.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivACHFixOrphanFiles.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));


            if (!SubUserUtil.edit_subUserViews.getBusinessServicesWireTransfer().isWireTransferHistory())
                ivWireHistory.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivWireHistory.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getBusinessServicesWireTransfer().isWireTransferRequest())
                ivWireSendWire.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivWireSendWire.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getBusinessServicesWireTransfer().isWireTransferInstruction())
                ivWireActivities.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivWireActivities.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getBusinessServicesWireTransfer().isListBeneficiary())
                ivWireManageRecp.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivWireManageRecp.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

            if (!SubUserUtil.edit_subUserViews.getBusinessServicesWireTransfer().isWireTransferAuthorization())
                ivWireApprove.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.errorx));
            else
                ivWireApprove.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

        }
    }

    private void revertImages() {
        ivAccessToPagesChangePassword.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivAccessToPagesChangeSQ.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

        ivAccessToPagesStopPayment.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivAccessToPagesMail.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivAccessToPagesAlerts.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivAccessToPagesOrderChecks.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

        ivAccountOverview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivAccountActivity.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivAccountTransfer.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivMobileDeposit.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

        ivACHBatchHeader.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivACHNewBatch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivACHBatchAprroval.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivACHAddRecp.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivACHFixOrphanBatch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivACHFileImport.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivACHFileImportApproval.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivACHFixOrphanFiles.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));

        ivWireHistory.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivWireSendWire.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivWireActivities.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivWireManageRecp.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
        ivWireApprove.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tick_icon));
    }

    // No action is taken yet when the server asks for a transaction check step
    private void handleCheckTransactions(String responsedata) {
    }

    /**
     * Shows the message in the custom_alert_recipientadded layout on a transparent window, with no
     * button, and closes it after 2800 ms. Only code 0 sets result 4001 and finishes this screen;
     * any other code, such as 1 from resetPassword, just closes the dialog.
     */
    private void showAlert(String message, int i) {
        AlertDialog alertDialog = new AlertDialog.Builder(EditSubUserActivity.this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_alert_recipientadded, null);

        TextView messageTextView = dialogLayout.findViewById(R.id.txtViewSuccessMsg);

        alertDialog.setView(dialogLayout);
        messageTextView.setText(message);

        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is not cancelable, so it is normally still showing at this point; the
                // check skips the close and the finish when it is already gone.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    if (i == 0) {
                        setResult(4001);
                        finish();
                    }

                }
            }
        }, 2800);
    }

    //From Edit Access to Accounts and Services
    public void EditAccessToAccounts(View view) {
        Log.i(TAG, "EditAccessToAccounts invoked.");
        Intent intent = new Intent(EditSubUserActivity.this, AccessToAccountsAndServices.class);
        intent.putExtra("from", 400);//from Edit Sub User Page
        // Request code 300 pairs with result code 3001 in onActivityResult, which rebuilds the
        // account list from the merged list.
        startActivityForResult(intent, 300);
    }


    /**
     * Builds the full update request for supervisor/update/user from SubUserUtil.editSubUser, the
     * merged account list and the three profile EditTexts, and posts it. The account arrays are
     * rebuilt here from accountsAccessList_for_edit rather than taken from the arrays stored on
     * editSubUser, so they reflect whatever the account access screen left in that list.
     */
    public void SaveChanges(View view) {
        ProgressDialog pdialog = new ProgressDialog(EditSubUserActivity.this);
        pdialog.setCancelable(false);
        pdialog.setMessage("Please Wait...");
        pdialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "supervisor/update/user";

        // disableFalse fills every administrative tools, user management and calculator flag, so
        // the update always sends those as false whatever the stored views hold.
        Boolean disableFalse = false;
        JSONObject userJSON = new JSONObject();
        try {
            userJSON.accumulate("customerId", SubUserUtil.editSubUser.getCustomerId());
            userJSON.accumulate("mainUserId", SubUserUtil.editSubUser.getMainUserId());
            userJSON.accumulate("mainUserName", SubUserUtil.editSubUser.getMainUserName());
            userJSON.accumulate("listedUserId", SubUserUtil.editSubUser.getListedUserId());
            JSONObject userProfile = new JSONObject();
            // Profile values come from the on-screen fields, with surrounding spaces trimmed, not
            // from the profile object stored in editSubUser.
            userProfile.accumulate("mobileNo", editTextMobileEditSubUser.getText().toString().trim());
            userProfile.accumulate("emailId", editTextEmailEditSubUser.getText().toString().trim());
            userProfile.accumulate("custName", editTextUserNameEditSubUser.getText().toString().trim());
            userJSON.accumulate("userProfile", userProfile);

            // Some groups send only part of their flags: Accounts sends Overview, DetailsHistory
            // and Statements but not StatementsEnrollment, and Payments leaves out
            // PendingTransfer, so those flags are not part of the update.
            JSONObject v = new JSONObject();
            JSONObject a = new JSONObject();
            a.accumulate("Overview", SubUserUtil.editSubUser.getUserViewAccess().getAccounts().isOverview());
            a.accumulate("DetailsHistory", SubUserUtil.editSubUser.getUserViewAccess().getAccounts().isDetailsHistory());
            a.accumulate("Statements", SubUserUtil.editSubUser.getUserViewAccess().getAccounts().isStatements());

            JSONObject p = new JSONObject();
            p.accumulate("ThirdPartyTransfer", SubUserUtil.editSubUser.getUserViewAccess().getPayments().isThirdPartyTransfer());
            p.accumulate("FundsTransfer", SubUserUtil.editSubUser.getUserViewAccess().getPayments().isFundsTransfer());
            p.accumulate("PayOtherPeople", SubUserUtil.editSubUser.getUserViewAccess().getPayments().isPayOtherPeople());
            p.accumulate("BillPay", SubUserUtil.editSubUser.getUserViewAccess().getPayments().isBillPay());
            p.accumulate("TransferMoneyAtOtherFI", SubUserUtil.editSubUser.getUserViewAccess().getPayments().isTransferMoneyAtOtherFI());

            JSONObject pwt = new JSONObject();
            pwt.accumulate("ListBeneficiary", SubUserUtil.editSubUser.getUserViewAccess().getPaymentsWireTransfer().isListBeneficiary());
            pwt.accumulate("WireTransferRequest", SubUserUtil.editSubUser.getUserViewAccess().getPaymentsWireTransfer().isWireTransferRequest());
            pwt.accumulate("WireTransferAuthorization", SubUserUtil.editSubUser.getUserViewAccess().getPaymentsWireTransfer().isWireTransferAuthorization());
            pwt.accumulate("WireTransferHistory", SubUserUtil.editSubUser.getUserViewAccess().getPaymentsWireTransfer().isWireTransferHistory());
            pwt.accumulate("WireTransferInstruction", SubUserUtil.editSubUser.getUserViewAccess().getPaymentsWireTransfer().isWireTransferInstruction());

            JSONObject bs = new JSONObject();
            bs.accumulate("BillPay", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServices().isBillPay());
            bs.accumulate("BusinessFundsTransfer", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServices().isBusinessFundsTransfer());
            bs.accumulate("BusinessThirdPartyTransfer", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServices().isBusinessThirdPartyTransfer());

            JSONObject bsach = new JSONObject();
            bsach.accumulate("AddBatchHeader", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesACH().isAddBatchHeader());
            bsach.accumulate("CreateNewBatch", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesACH().isCreateNewBatch());
            bsach.accumulate("ACHAddNewRecipients", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesACH().isACHAddNewRecipients());
            bsach.accumulate("AddBatchOrphan", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesACH().isAddBatchOrphan());
            bsach.accumulate("ACHFileImportOrphan", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesACH().isACHFileImportOrphan());
            bsach.accumulate("ACHBatchAuthorization", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesACH().isACHBatchAuthorization());
            bsach.accumulate("ACHFileImport", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesACH().isACHFileImport());
            bsach.accumulate("ACHFileImportAuthorization", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesACH().isACHFileImportAuthorization());

            JSONObject bswt = new JSONObject();
            bswt.accumulate("ListBeneficiary", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesWireTransfer().isListBeneficiary());
            bswt.accumulate("WireTransferRequest", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesWireTransfer().isWireTransferRequest());
            bswt.accumulate("WireTransferAuthorization", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesWireTransfer().isWireTransferAuthorization());
            bswt.accumulate("WireTransferHistory", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesWireTransfer().isWireTransferHistory());
            bswt.accumulate("WireTransferInstruction", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesWireTransfer().isWireTransferInstruction());

            JSONObject c = new JSONObject();
            c.accumulate("DepositCheck", SubUserUtil.editSubUser.getUserViewAccess().getCheckDeposit().isDepositCheck());
            c.accumulate("DepositHistory", SubUserUtil.editSubUser.getUserViewAccess().getCheckDeposit().isDepositHistory());

            JSONObject posp = new JSONObject();
            posp.accumulate("IssueFileImport", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesPositivePay().isIssueFileImport());
            posp.accumulate("IssueInput", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesPositivePay().isIssueInput());
            posp.accumulate("ExceptionReview", SubUserUtil.editSubUser.getUserViewAccess().getBusinessServicesPositivePay().isExceptionReview());

            JSONObject os = new JSONObject();
            os.accumulate("OrderChecks", SubUserUtil.editSubUser.getUserViewAccess().getOtherServices().isOrderChecks());
            os.accumulate("BankMail", SubUserUtil.editSubUser.getUserViewAccess().getOtherServices().isBankMail());
            os.accumulate("Alerts", SubUserUtil.editSubUser.getUserViewAccess().getOtherServices().isAlerts());
            os.accumulate("StopPayments", SubUserUtil.editSubUser.getUserViewAccess().getOtherServices().isStopPayments());


            JSONObject pm = new JSONObject();
            pm.accumulate("ViewPersonalInfo", SubUserUtil.editSubUser.getUserViewAccess().getProfileManagement().isViewPersonalInfo());
            pm.accumulate("ChangeSecurityQuestion", SubUserUtil.editSubUser.getUserViewAccess().getProfileManagement().isChangeSecurityQuestion());
            pm.accumulate("ChangePassword", SubUserUtil.editSubUser.getUserViewAccess().getProfileManagement().isChangePassword());
            pm.accumulate("Reminders", SubUserUtil.editSubUser.getUserViewAccess().getProfileManagement().isReminders());

            JSONObject at = new JSONObject();
            at.accumulate("SessionsReport", disableFalse);

            JSONObject atum = new JSONObject();
            atum.accumulate("Users", disableFalse);
            atum.accumulate("CreateNewUsers", disableFalse);

            JSONObject ct = new JSONObject();
            ct.accumulate("Loan", disableFalse);
            ct.accumulate("Savings", disableFalse);
            ct.accumulate("Retirement", disableFalse);
            ct.accumulate("Bond", disableFalse);

            Log.i(TAG, "UserType from EditUser: " + SubUserUtil.editSubUser.getUserViewAccess().getUserType());
            // UserType is always sent as Business; the stored user type is only logged.
            v.accumulate("UserType", "Business");
            v.accumulate("Accounts", a);
            v.accumulate("Payments", p);
            v.accumulate("PaymentsWireTransfer", pwt);
            v.accumulate("BusinessServices", bs);
            v.accumulate("BusinessServicesACH", bsach);
            v.accumulate("BusinessServicesWireTransfer", bswt);
            v.accumulate("BusinessServicesPositivePay", posp);
            v.accumulate("CheckDeposit", c);
            v.accumulate("OtherServices", os);
            v.accumulate("ProfileManagement", pm);
            v.accumulate("AdministrativeTools", at);
            v.accumulate("AdministrativeToolsUserManagement", atum);
            v.accumulate("Calculators", ct);

            // Limits come from the limits object held by editSubUser. A limit that is null is left
            // out of the JSON, because accumulate uses put for a new key and Android's
            // JSONObject.put removes the key when given a null value.
            JSONObject ul = new JSONObject();

            JSONObject achlimits = new JSONObject();
            achlimits.accumulate("achCreditLimitPerDay", SubUserUtil.editSubUser.getUserLimits().getAchLimits().getAchCreditLimitPerDay());
            achlimits.accumulate("achDebitLimitPerDay", SubUserUtil.editSubUser.getUserLimits().getAchLimits().getAchDebitLimitPerDay());
            achlimits.accumulate("achDebitLimitPerRecurring", SubUserUtil.editSubUser.getUserLimits().getAchLimits().getAchDebitLimitPerRecurring());
            achlimits.accumulate("achCreditLimitPerRecurring", SubUserUtil.editSubUser.getUserLimits().getAchLimits().getAchCreditLimitPerRecurring());
            achlimits.accumulate("ACHFileLimitPerDay", SubUserUtil.editSubUser.getUserLimits().getAchLimits().getACHFileLimitPerDay());

            JSONObject wirelimits = new JSONObject();
            wirelimits.accumulate("wireLimitPerDayOneTime", SubUserUtil.editSubUser.getUserLimits().getWireLimits().getWireLimitPerDayOneTime());
            wirelimits.accumulate("wireLimitPerTranc", SubUserUtil.editSubUser.getUserLimits().getWireLimits().getWireLimitPerTranc());
            wirelimits.accumulate("wireLimitPerDayRecurring", SubUserUtil.editSubUser.getUserLimits().getWireLimits().getWireLimitPerDayRecurring());

            JSONObject fundlimits = new JSONObject();
            fundlimits.accumulate("fundsLimitPerDay", SubUserUtil.editSubUser.getUserLimits().getFundsLimits().getFundsLimitPerDay());
            fundlimits.accumulate("fundsLimitPerTranc", SubUserUtil.editSubUser.getUserLimits().getFundsLimits().getFundsLimitPerTranc());

            ul.accumulate("achLimits", achlimits);
            ul.accumulate("fundsLimits", fundlimits);
            ul.accumulate("wireLimits", wirelimits);

            JSONArray ua = new JSONArray();
            JSONArray uta = new JSONArray();
            JSONArray uwa = new JSONArray();
            JSONArray ppa = new JSONArray();
            JSONArray aca = new JSONArray();
            JSONArray ea = new JSONArray();

            // Each merged account is tested against each granted flag in turn; unlike
            // userAccountAccess_edit, the userAccountAccess array here follows the accountAccess
            // flag alone. Example: an account with only wireTransfer true and accountAccess false
            // goes into userWireAccess but not into userAccountAccess.
            for (int i = 0; i < SubUserUtil.accountsAccessList_for_edit.size(); i++) {
                AccountsAccess aa = SubUserUtil.accountsAccessList_for_edit.get(i);

                if (aa.getAccountAccess()) {
                    JSONObject uaObj = new JSONObject();
                    uaObj.accumulate("accountNo", aa.getAccountNo());
                    uaObj.accumulate("accountType", aa.getAccountType());
                    uaObj.accumulate("bankId", aa.getBankId());
                    uaObj.accumulate("branchName", aa.getBranchName());
                    ua.put(uaObj);
                }

                if (aa.isFundTransfer()) {
                    JSONObject uaObj = new JSONObject();
                    uaObj.accumulate("accountNo", aa.getAccountNo());
                    uaObj.accumulate("accountType", aa.getAccountType());
                    uaObj.accumulate("bankId", aa.getBankId());
                    uaObj.accumulate("branchName", aa.getBranchName());
                    uta.put(uaObj);
                }

                if (aa.isWireTransfer()) {
                    JSONObject uaObj = new JSONObject();
                    uaObj.accumulate("accountNo", aa.getAccountNo());
                    uaObj.accumulate("accountType", aa.getAccountType());
                    uaObj.accumulate("bankId", aa.getBankId());
                    uaObj.accumulate("branchName", aa.getBranchName());
                    uwa.put(uaObj);
                }
                if (aa.isACHTransfer()) {
                    JSONObject uaObj = new JSONObject();
                    uaObj.accumulate("accountNo", aa.getAccountNo());
                    uaObj.accumulate("accountType", aa.getAccountType());
                    uaObj.accumulate("bankId", aa.getBankId());
                    uaObj.accumulate("branchName", aa.getBranchName());
                    aca.put(uaObj);
                }

                if (aa.isPositivePay()) {
                    JSONObject uaObj = new JSONObject();
                    uaObj.accumulate("accountNo", aa.getAccountNo());
                    uaObj.accumulate("accountType", aa.getAccountType());
                    uaObj.accumulate("bankId", aa.getBankId());
                    uaObj.accumulate("branchName", aa.getBranchName());
                    ppa.put(uaObj);
                }


                if (aa.iseStatements()) {
                    JSONObject uaObj = new JSONObject();
                    uaObj.accumulate("accountNo", aa.getAccountNo());
                    uaObj.accumulate("accountType", aa.getAccountType());
                    uaObj.accumulate("bankId", aa.getBankId());
                    uaObj.accumulate("branchName", aa.getBranchName());
                    ea.put(uaObj);
                }
            }

            userJSON.accumulate("userViewAccess", v);
            userJSON.accumulate("userAccountAccess", ua);
            userJSON.accumulate("userTransferAccess", uta);
            userJSON.accumulate("userWireAccess", uwa);
            userJSON.accumulate("userACHAccess", aca);
            userJSON.accumulate("userpostivePayAccess", ppa);
            userJSON.accumulate("userEStatementsAccess", ea);
            userJSON.accumulate("userLimits", ul);
            userJSON.accumulate("checkTransactions", checkTransactions);
            userJSON.accumulate("isEncrypted", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data1 = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, userJSON);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject adduserRequest = new JSONObject();
        try {
            adduserRequest.accumulate("data", data1);
            adduserRequest.accumulate("data2", data2);
            adduserRequest.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {

        }

        VolleyUtils.requestPostJSON(url, adduserRequest, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                pdialog.dismiss();

                // An error message containing the words data, data1 and data2 is shown as is. Any
                // other message is parsed as plain JSON, and its message is shown; text that is not
                // JSON, such as "Network not reachable", is shown as is.
                if (message.contains("data") && message.contains("data1") && message.contains("data2")) {
                    showPlainAlert(message);
                } else {
                    SubUserDeleteResponse subUserDeleteResponse = VolleyUtils.parseGsonResponse(message, SubUserDeleteResponse.class);
                    showPlainAlert(subUserDeleteResponse != null ? subUserDeleteResponse.getResponseData().getMessage() : message);
                }
            }

            @Override
            public void onResponse(Object response) {
                String responseString = JwtSecurity.decodeToJSON("", response.toString());
                SubUserAddResponse adduser = VolleyUtils.parseGsonResponse(responseString, SubUserAddResponse.class);
                Log.i(TAG, "MESSAGE: " + adduser.getResponseData().getMessage());
                // A status other than 200 shows the server's message in a cancelable plain dialog
                // and keeps this screen open with its edits in place.
                if (adduser.getStatus() != 200) {
                    showPlainAlert(adduser.getResponseData().getMessage());
                } else {
                    // A reply carrying a next step is handed to handleCheckTransactions; otherwise
                    // the timed dialog with code 0 sets result 4001 and finishes the screen.
                    if (adduser.getResponseData().getNextStep() != null) {
                        handleCheckTransactions("");
                    } else
                        showAlert(adduser.getResponseData().getMessage(), 0);

                }

                pdialog.dismiss();

            }
        });


    }

    /**
     * Cancelable message dialog whose OK only closes it; unlike both showAlert methods, it never
     * finishes the activity or sets a result.
     */
    private void showPlainAlert(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(EditSubUserActivity.this);
        builder.setMessage(message);
        builder.setTitle("");
        builder
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                            }
                        });

        builder.show();
    }

    /**
     * Passes from set to 2 to the page access screen; request code 600 pairs with result code
     * 6001, which redraws the page icons from edit_subUserViews.
     */
    public void EditAccessToPages(View view) {
        Intent intent = new Intent(EditSubUserActivity.this, AccessToPagesActivity.class);
        intent.putExtra("from", 2);
        startActivityForResult(intent, 600);

    }

    //for cancel
    public void cancel(View view) {
        // Same confirmation as the back arrow in onCreate: Yes finishes without setting a result,
        // and no update request is sent from here.
        CommonUtil.alertWithActions(EditSubUserActivity.this,
                "Are you sure you want to Exit ? ", null,
                null, new CommonAlertWithActions() {
                    @Override
                    public void actionYes() {
                        finish();
                    }

                    @Override
                    public void actionNo() {

                    }
                })
        ;
    }
}
