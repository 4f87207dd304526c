/*
 * Lets the customer pick one of the accounts in AccountsActivity.customerInquiry and posts an
 * order request for that account to order/checks. The request body is the account number encoded
 * by JwtSecurity with CommonUtil.encryptionKey, wrapped in an outer object with two more fields. A
 * reply that carries an otpForService opens EnterOtpActivity for a result, and this screen closes
 * when that activity returns 102 or 103. A reply without one shows its message in a success alert
 * that closes the screen. Failures and unparsable replies are shown in a message line under the
 * form, and the user can try again.
 */
package com.ixbebex.arya3.screens.orderchecks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.user.EnterOtpActivity;
import com.ixbebex.arya3.screens.user.LoginActivity;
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
 * Orders a check book (cheque book for IN) for one of the customer's accounts. The order is
 * confirmed with an OTP on EnterOtpActivity, which answers 102 (IN) or 103 (US) once the order is
 * in progress.
 */
public class OrderChecksActivity extends AppCompatActivity {

    /**
     * Request code checked in onActivityResult; only the OTP screen launched here uses it.
     */
    private static final int REQUEST_ORDER_CHECKS_OTP = 101;

    private Spinner spinnerOrderChecksAccount;
    private TextView txtOrderChecksMessage;
    /**
     * Built in step with the spinner labels. The spinner position indexes this list to get the
     * full account number, since the labels show only a masked one.
     */
    private List<String> accountNumbers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_checks);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        ImageButton backArrow = (ImageButton) findViewById(R.id.imgBtnBackAddRecipients);
        TextView tittleBar = (TextView) findViewById(R.id.textViewBarTitle);
        spinnerOrderChecksAccount = (Spinner) findViewById(R.id.spinnerOrderChecksAccount);
        txtOrderChecksMessage = (TextView) findViewById(R.id.txtOrderChecksMessage);
        Button btnOrderChecks = (Button) findViewById(R.id.btnOrderChecks);

        // A geo of "IN", in any letter case, gets the cheque spelling; every other value gets
        // checks.
        if (LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("IN")) {
            tittleBar.setText("ORDER CHEQUES");
        } else {
            tittleBar.setText("ORDER CHECKS");
        }
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<String> accountLabels = new ArrayList<>();
        // The null checks leave both lists empty when no inquiry is loaded, and the spinner then
        // has no selection.
        if (AccountsActivity.customerInquiry != null && AccountsActivity.customerInquiry.getResponseData() != null
                && AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts() != null) {
            for (customerAccounts account : AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts()) {
                accountNumbers.add(account.getAccountNo());
                // Each label is the account's nickname, a space, then the masked number.
                accountLabels.add(CommonUtil.fetchNickName(account.getAccountNo()) + " " + CommonUtil.maskAccNo(account.getAccountNo()));
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, accountLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOrderChecksAccount.setAdapter(adapter);

        btnOrderChecks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderChecks();
            }
        });
    }

    private void showMessage(String message) {
        txtOrderChecksMessage.setText(message);
        txtOrderChecksMessage.setVisibility(View.VISIBLE);
    }

    private void orderChecks() {
        int position = spinnerOrderChecksAccount.getSelectedItemPosition();
        // An empty spinner reports a position of -1 (INVALID_POSITION), which is how a customer
        // with no accounts is caught before any request is built.
        if (position < 0) {
            showMessage(getString(R.string.no_accounts_user));
            return;
        }
        // Hides a message left over from an earlier attempt before the new request starts.
        txtOrderChecksMessage.setVisibility(View.GONE);

        JSONObject jsonObject = new JSONObject();
        try {
            // Each key is added once to a new object, so accumulate stores the value just as put
            // would.
            jsonObject.accumulate("accountNo", accountNumbers.get(position));
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The inner payload is encoded with the key. The outer object carries it as data, a
        // JwtSecurity.SHA256 value of the same key as data2, and a string resource as data3.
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
        // Not cancellable, so the dialog stays up while the request is pending. Both callbacks
        // dismiss it first.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();

        VolleyUtils.requestPostJSON(getResources().getString(R.string.BASE_URL) + "order/checks", requestJsonObject, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // The error text is tried as a ResponseFailed. If that parse yields responseData,
                // its message replaces the raw text; otherwise the raw text is shown unchanged.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                if (responseFailed != null && responseFailed.getResponseData() != null) {
                    message = responseFailed.getResponseData().getMessage();
                }
                showMessage(message);
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The reply body is decoded by JwtSecurity before parsing.
                String json = JwtSecurity.decodeToJSON("", response.toString());
                SuccessResponse successResponse = VolleyUtils.parseGsonResponse(json, SuccessResponse.class);
                // If the decoded text does not parse into a response with data, that text itself
                // is shown as the message.
                if (successResponse == null || successResponse.getResponseData() == null) {
                    showMessage(json);
                    return;
                }
                // An otpForService in the reply means the order must be confirmed. Its value is
                // passed on to EnterOtpActivity together with from set to "checkOrders".
                if (successResponse.getResponseData().getResponse() != null
                        && successResponse.getResponseData().getResponse().getOtpForService() != null) {
                    Intent intent = new Intent(OrderChecksActivity.this, EnterOtpActivity.class);
                    intent.putExtra("otpForService", successResponse.getResponseData().getResponse().getOtpForService());
                    intent.putExtra("from", "checkOrders");
                    startActivityForResult(intent, REQUEST_ORDER_CHECKS_OTP);
                } else {
                    // No OTP needed: the server's message is shown as a success alert, and the
                    // screen finishes when the alert calls back.
                    CommonUtil.showCustomAlert(OrderChecksActivity.this, successResponse.getResponseData().getMessage(),
                            AlertType.SUCCESS, () -> finish());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as leaving the OTP screen with back, keeps this screen open so
        // the order can be tried again.
        super.onActivityResult(requestCode, resultCode, data);
        // 102 (IN) and 103 (US): the order is in progress and the OTP screen has said so.
        if (requestCode == REQUEST_ORDER_CHECKS_OTP && (resultCode == 102 || resultCode == 103)) {
            finish();
        }
    }
}
