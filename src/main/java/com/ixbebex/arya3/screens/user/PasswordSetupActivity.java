/*
 * Checks three password fields on the device, then posts the current and new password to
 * change/password, wrapped in data, data2 and data3 as LoginActivity does. The reply is decoded
 * and parsed as SuccessResponse. If the server names an OTP service, the flow goes to OTP entry.
 * Otherwise a success alert is shown, and its callback opens AccountsActivity and closes this
 * screen. Server errors and unparsable replies appear on one message view, with a blocking
 * progress dialog up while the request runs.
 */
package com.ixbebex.arya3.screens.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.commonsuccess.SuccessResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password: current password, new password and its confirmation. Where the server asks
 * for an OTP the change is confirmed on EnterOtpActivity; otherwise the user returns to the accounts
 * screen at once.
 */
public class PasswordSetupActivity extends AppCompatActivity {

    /**
     * Read only when the change button is tapped; no field is trimmed, so spaces count as
     * characters.
     */
    private EditText edtCurrentPassword, edtNewPassword, edtConfirmPassword;
    private TextView txtPasswordSetupMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_setup);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays while
        // passwords are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        ImageButton backArrow = (ImageButton) findViewById(R.id.imgBtnBackAddRecipients);
        TextView tittleBar = (TextView) findViewById(R.id.textViewBarTitle);
        edtCurrentPassword = (EditText) findViewById(R.id.edtCurrentPassword);
        edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
        edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
        txtPasswordSetupMessage = (TextView) findViewById(R.id.txtPasswordSetupMessage);
        Button btnChangePassword = (Button) findViewById(R.id.btnChangePassword);

        tittleBar.setText("CHANGE PASSWORD");
        // Back only finishes this screen; nothing is sent.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    /**
     * Sets the text and makes the line visible again after a request has hidden it.
     */
    private void showMessage(String message) {
        txtPasswordSetupMessage.setText(message);
        txtPasswordSetupMessage.setVisibility(View.VISIBLE);
    }

    private void changePassword() {
        String currentPassword = edtCurrentPassword.getText().toString();
        String newPassword = edtNewPassword.getText().toString();
        String confirmPassword = edtConfirmPassword.getText().toString();
        // Checks run in order: any empty field shows one shared prompt, then new and confirmation
        // must match exactly, case included. For example "abc" and "abc " differ and stop here.
        // The current password is never compared with the new one.
        if (currentPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
            showMessage(getString(R.string.enter_all_passwords_user));
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            showMessage(getString(R.string.passwords_do_not_match_user));
            return;
        }
        // Clears any earlier message before the request goes out.
        txtPasswordSetupMessage.setVisibility(View.GONE);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("oldPassword", currentPassword);
            jsonObject.accumulate("newPassword", newPassword);
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Builds the same data, data2, data3 envelope as LoginActivity.envelope: the encoded
        // payload, a SHA-256 of CommonUtil.encryptionKey, and the data3 resource string.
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
        // Not cancelable, so the button cannot be tapped again until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();

        VolleyUtils.requestPostJSON(getResources().getString(R.string.BASE_URL) + "change/password", requestJsonObject, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // The raw error text is replaced by the server message only when the body parses
                // as ResponseFailed with responseData.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                if (responseFailed != null && responseFailed.getResponseData() != null) {
                    message = responseFailed.getResponseData().getMessage();
                }
                showMessage(message);
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String json = JwtSecurity.decodeToJSON("", response.toString());
                SuccessResponse successResponse = VolleyUtils.parseGsonResponse(json, SuccessResponse.class);
                // A reply without responseData shows the decoded text and keeps the user on this
                // screen.
                if (successResponse == null || successResponse.getResponseData() == null) {
                    showMessage(json);
                    return;
                }
                // An OTP step is taken only when both the nested response and its otpForService
                // are present; a missing nested response goes to the success path.
                if (successResponse.getResponseData().getResponse() != null
                        && successResponse.getResponseData().getResponse().getOtpForService() != null) {
                    // The change takes effect once the OTP is confirmed. A refused OTP finishes the
                    // OTP screen and returns here.
                    Intent intent = new Intent(PasswordSetupActivity.this, EnterOtpActivity.class);
                    intent.putExtra("otpForService", successResponse.getResponseData().getResponse().getOtpForService());
                    // This from value differs from the one LoginActivity sends for forgot
                    // password, so the two flows reach EnterOtpActivity with distinct extras.
                    intent.putExtra("from", "passwordSetupActivity");
                    startActivity(intent);
                } else {
                    // The alert shows the top-level message. AccountsActivity opens only from the
                    // alert's callback, with fromChangePassword set, and this screen finishes at
                    // that point.
                    CommonUtil.showCustomAlert(PasswordSetupActivity.this, successResponse.getResponseData().getMessage(),
                            AlertType.SUCCESS, () -> {
                                Intent intent = new Intent(PasswordSetupActivity.this, AccountsActivity.class);
                                intent.putExtra("fromChangePassword", true);
                                startActivity(intent);
                                finish();
                            });
                }
            }
        });
    }
}
