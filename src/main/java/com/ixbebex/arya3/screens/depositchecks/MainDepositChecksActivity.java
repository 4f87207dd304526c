/*
 * Fills an account spinner from the customer inquiry that AccountsActivity keeps in a static
 * field. On the deposit button it checks that an account is chosen and an amount is typed, wraps
 * both in an encoded envelope and posts it to rdc/depositCheck. Errors, and replies that cannot be
 * parsed, appear in the message text under the form, while a success shows an alert whose callback
 * closes the screen. Spinner rows and accountNumbers share indexes, which is how a selected row
 * maps back to a raw account number.
 */
package com.ixbebex.arya3.screens.depositchecks;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.CustomerInquiry.customerAccounts;
import com.ixbebex.arya3.serverobjects.commonsuccess.SuccessResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Deposits a check into one of the customer's accounts: the account (preselected when the intent
 * carries "clicked_accountnumber") and the check's amount.
 */
public class MainDepositChecksActivity extends AppCompatActivity {

    private Spinner spinnerDepositAccount;
    private EditText edtDepositAmount;
    private TextView txtDepositMessage;
    /**
     * Raw account numbers in spinner order. Index i here is row i of the spinner, because both
     * lists are filled in the same loop.
     */
    private List<String> accountNumbers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_deposit_checks);
        // FLAG_SECURE keeps the screen's content out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        ImageButton backArrow = (ImageButton) findViewById(R.id.imgBtnBackAddRecipients);
        TextView tittleBar = (TextView) findViewById(R.id.textViewBarTitle);
        spinnerDepositAccount = (Spinner) findViewById(R.id.spinnerDepositAccount);
        edtDepositAmount = (EditText) findViewById(R.id.edtDepositAmount);
        txtDepositMessage = (TextView) findViewById(R.id.txtDepositMessage);
        Button btnDepositCheck = (Button) findViewById(R.id.btnDepositCheck);

        tittleBar.setText("DEPOSIT CHECKS");
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<String> accountLabels = new ArrayList<>();
        // With no inquiry loaded, or any level of it null, both lists stay empty and the spinner
        // has no rows, so a deposit attempt shows the no-accounts message.
        if (AccountsActivity.customerInquiry != null && AccountsActivity.customerInquiry.getResponseData() != null
                && AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts() != null) {
            for (customerAccounts account : AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts()) {
                accountNumbers.add(account.getAccountNo());
                // The label pairs the nickname with the masked number, so the raw number for the
                // request has to come from accountNumbers, never from the label.
                accountLabels.add(CommonUtil.fetchNickName(account.getAccountNo()) + " " + CommonUtil.maskAccNo(account.getAccountNo()));
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, accountLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDepositAccount.setAdapter(adapter);
        // indexOf returns -1 when the extra is missing (null) or matches no account, and the
        // spinner then keeps its default first row; for example accounts [A, B, C] with extra B
        // give selection 1.
        int selected = accountNumbers.indexOf(getIntent().getStringExtra("clicked_accountnumber"));
        if (selected >= 0) {
            spinnerDepositAccount.setSelection(selected);
        }

        btnDepositCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depositCheck();
            }
        });
    }

    private void showMessage(String message) {
        txtDepositMessage.setText(message);
        txtDepositMessage.setVisibility(View.VISIBLE);
    }

    private void depositCheck() {
        // getSelectedItemPosition is -1 only when the spinner has no rows, which is the
        // empty-account case above.
        int position = spinnerDepositAccount.getSelectedItemPosition();
        String amount = edtDepositAmount.getText().toString().trim();
        if (position < 0) {
            showMessage(getString(R.string.no_accounts_user));
            return;
        }
        // Only emptiness is checked here; the trimmed text, for example "12.50", goes into the
        // request as a string.
        if (amount.isEmpty()) {
            showMessage(getString(R.string.amount_error));
            return;
        }
        // Hides any earlier message before a new request, so a stale error does not stay under the
        // form.
        txtDepositMessage.setVisibility(View.GONE);

        JSONObject jsonObject = new JSONObject();
        try {
            // position was checked to be non-negative above, and spinner rows match accountNumbers
            // one to one, so this get stays in range.
            jsonObject.accumulate("accountNo", accountNumbers.get(position));
            jsonObject.accumulate("amount", amount);
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload travels encoded under "data", with a SHA-256 digest of the same key as
        // "data2" and a fixed resource string as "data3"; getRecipients in the inter-bank
        // recipients tab builds the same envelope.
        String requestJWTJSON = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String requestJWTToken = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.accumulate("data", requestJWTJSON);
            requestJsonObject.accumulate("data2", requestJWTToken);
            requestJsonObject.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while the request runs; each callback
        // dismisses it first.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();

        VolleyUtils.requestPostJSON(getResources().getString(R.string.BASE_URL) + "rdc/depositCheck", requestJsonObject, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // When the error body parses as a ResponseFailed with response data, the server's
                // message replaces the raw text; otherwise the raw message is shown.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                if (responseFailed != null && responseFailed.getResponseData() != null) {
                    message = responseFailed.getResponseData().getMessage();
                }
                showMessage(message);
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The success body is decoded from its token form before Gson parses it.
                String json = JwtSecurity.decodeToJSON("", response.toString());
                SuccessResponse successResponse = VolleyUtils.parseGsonResponse(json, SuccessResponse.class);
                // A body that parses to nothing usable is shown as text in the message view
                // instead of an alert.
                if (successResponse == null || successResponse.getResponseData() == null) {
                    showMessage(json);
                    return;
                }
                // The callback passed to the alert finishes the activity, so the screen closes
                // only through the success alert.
                CommonUtil.showCustomAlert(MainDepositChecksActivity.this, successResponse.getResponseData().getMessage(),
                        AlertType.SUCCESS, () -> finish());
            }
        });
    }
}
