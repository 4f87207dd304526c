/*
 * Runs the sign-in screen. onCreate wires the taps, picks a notice from the launching intent's
 * extras, hides forgot MPIN unless the splash screen's init reply enables PIN login, and uses the
 * default shared preferences to prefill or start fingerprint sign-in. Password sign-in,
 * fingerprint sign-in and forgot password each build a JSON payload, wrap it with envelope and
 * post it through VolleyUtils. Each reply is decoded with JwtSecurity and parsed with Gson. A
 * successful sign-in passes through keepSignIn, which fills the static loginResponse, theUserName
 * and CommonUtil.username before the next screen opens. Every failure is reported on the single
 * message view, server errors by way of failureMessage.
 */
package com.ixbebex.arya3.screens.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.SplashScreenActivity;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.accounts.CUAccountOverView;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.loginresponse.LoginResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in with user id and password and keeps the reply for every other screen. Also
 * leads to forgot password, forgot MPIN, fingerprint sign-in and the quick links.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /** The sign-in reply, read app-wide. */
    public static LoginResponse loginResponse;
    /** The user id as typed at sign-in. */
    public static String theUserName;
    /** Set while a forgotten MPIN is being reset. */
    public static boolean forgotMPIN;

    /**
     * Read on each sign-in or forgot-password tap; the user id is trimmed, the password is taken
     * exactly as typed.
     */
    private EditText edtUserId, edtPassword;
    /**
     * The one message line for prompts, server errors and the logout or reset notice; each request
     * hides it again before it is sent.
     */
    private TextView txtLoginMessage;

    /**
     * Four views get this activity as click listener; txtFingerprint gets none and is only shown
     * or hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edtUserId = (EditText) findViewById(R.id.edtUserId);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        txtLoginMessage = (TextView) findViewById(R.id.txtLoginMessage);
        Button btnSignIn = (Button) findViewById(R.id.btnSignIn);
        TextView txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
        TextView txtForgotMpin = (TextView) findViewById(R.id.txtForgotMpin);
        TextView txtQuickLinks = (TextView) findViewById(R.id.txtQuickLinks);
        TextView txtFingerprint = (TextView) findViewById(R.id.txtFingerprint);

        btnSignIn.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
        txtForgotMpin.setOnClickListener(this);
        txtQuickLinks.setOnClickListener(this);

        // The extras are tested by presence only, so when both are set the logout notice wins.
        if (getIntent().hasExtra("logout")) {
            showMessage(getString(R.string.logged_out_login));
        } else if (getIntent().hasExtra("forgot")) {
            showMessage(getString(R.string.password_reset_login));
        }

        // Forgot MPIN is offered only where the MPIN login is enabled.
        if (SplashScreenActivity.initResponse == null || SplashScreenActivity.initResponse.getMPinConfig() == null
                || !SplashScreenActivity.initResponse.getMPinConfig().getIsLoginPinEnabled()) {
            // Any missing piece hides the link, not only an explicit false: a null init reply, a
            // null MPIN config or a disabled PIN login.
            txtForgotMpin.setVisibility(View.GONE);
        }

        // XFACTOR and TOUCHFACTOR default to the text "null" when absent, and the checks below
        // compare without case. A stored "null" or "NULL" therefore counts as absent too.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A remembered user finds the user id already filled in.
        if (!pref.getString(CommonUtil.XFACTOR, "null").equalsIgnoreCase("null")) {
            // XFACTOR only decides whether to prefill; the text comes from the userId key and is
            // empty if that key is missing.
            edtUserId.setText(pref.getString("userId", ""));
        }

        // Fingerprint sign-in, once a touch factor is stored for the remembered user and the device
        // can read fingerprints.
        if (!pref.getString(CommonUtil.TOUCHFACTOR, "null").equalsIgnoreCase("null")
                && !pref.getString("userId", "").isEmpty()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FingerprintManager needs API 23, which the SDK_INT check above guarantees before
            // this lookup.
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints()) {
                txtFingerprint.setVisibility(View.VISIBLE);
                // Starts with no tap as soon as the screen is created; the server call runs first,
                // and the sensor is armed only after it succeeds.
                signInWithFingerprint(fingerprintManager, pref.getString("userId", ""), pref.getString(CommonUtil.TOUCHFACTOR, ""));
            }
        }
    }

    /**
     * The remembered user and the device's touch factor open the session (the reply is the sign-in
     * reply); the fingerprint then confirms it: FingerprintHandler posts verify/biometrics and opens
     * the landing screen.
     */
    private void signInWithFingerprint(final FingerprintManager fingerprintManager, final String userId, String touchIdFactor) {
        // Same payload shape as password sign-in, with the stored touch factor in place of the
        // password.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("userName", userId);
            jsonObject.accumulate("touchIdFactor", touchIdFactor);
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(getString(R.string.BASE_URL) + "login/biometrics", envelope(jsonObject), new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // The fingerprint hint is hidden on error, leaving password sign-in; the
                // remembered values stay in preferences.
                findViewById(R.id.txtFingerprint).setVisibility(View.GONE);
                showMessage(failureMessage(message));
            }

            @Override
            public void onResponse(Object response) {
                // The reply is decoded before parsing; when parsing yields no responseData, the
                // decoded text itself is shown as the message.
                String json = JwtSecurity.decodeToJSON("", response.toString());
                LoginResponse reply = VolleyUtils.parseGsonResponse(json, LoginResponse.class);
                if (reply == null || reply.getResponseData() == null) {
                    showMessage(json);
                    return;
                }
                // Runs before the sensor is armed, so loginResponse and the user name are already
                // set when FingerprintHandler takes over.
                keepSignIn(reply, userId);
                new FingerprintHandler(LoginActivity.this).startAuth(fingerprintManager, null);
            }
        });
    }

    /** Keeps the sign-in reply and the values the other screens read. */
    private void keepSignIn(LoginResponse reply, String userId) {
        // These statics outlive this activity and are overwritten by each sign-in; forgotPassword
        // sets loginResponse alone.
        loginResponse = reply;
        theUserName = userId;
        CommonUtil.username = userId;

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString("CUSTOMERID", reply.getResponseData().getCustomerId());
        editor.putString("custName", reply.getResponseData().getCustomerName());
        editor.putString("lastLogin", reply.getResponseData().getLastLogin());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next screen can read these values straight away.
        editor.apply();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; a click from any view not listed here does nothing.
        switch (v.getId()) {
            case R.id.btnSignIn:
                signIn();
                break;
            case R.id.txtForgotPassword:
                forgotPassword();
                break;
            case R.id.txtForgotMpin:
                // The static flag and the fromForgetMpin extra both mark the reset path for
                // MPINSetupActivity; this class never clears the flag.
                forgotMPIN = true;
                Intent mpinIntent = new Intent(LoginActivity.this, MPINSetupActivity.class);
                mpinIntent.putExtra("fromForgetMpin", true);
                startActivity(mpinIntent);
                break;
            case R.id.txtQuickLinks:
                startActivity(new Intent(LoginActivity.this, QuickLinksActivity.class));
                break;
        }
    }

    /**
     * Also makes the line visible again after a request has hidden it.
     */
    private void showMessage(String message) {
        txtLoginMessage.setText(message);
        txtLoginMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in order: an empty user id first, then an empty password, each showing its own
     * prompt and sending nothing. A password made only of spaces passes, because only the user id
     * is trimmed.
     */
    private void signIn() {
        final String userId = edtUserId.getText().toString().trim();
        String password = edtPassword.getText().toString();
        if (userId.isEmpty()) {
            showMessage(getString(R.string.enter_user_id_login));
            return;
        }
        if (password.isEmpty()) {
            showMessage(getString(R.string.enter_password_login));
            return;
        }
        // Clears any earlier message before the request goes out.
        txtLoginMessage.setVisibility(View.GONE);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("userName", userId);
            jsonObject.accumulate("password", password);
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        // Not cancelable, so the user cannot tap again until the reply or the error dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.signing_in_login));
        progressDialog.show();

        VolleyUtils.requestPostJSON(getString(R.string.BASE_URL) + "login", envelope(jsonObject), new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // Dismissed first in both callbacks, so neither path leaves the dialog on screen.
                progressDialog.dismiss();
                showMessage(failureMessage(message));
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String json = JwtSecurity.decodeToJSON("", response.toString());
                LoginResponse reply = VolleyUtils.parseGsonResponse(json, LoginResponse.class);
                if (reply == null || reply.getResponseData() == null) {
                    showMessage(json);
                    return;
                }
                // Runs before the branch below, so whichever screen opens next, the OTP screen
                // included, finds loginResponse set.
                keepSignIn(reply, userId);

                Intent intent;
                // The next screen is picked in order. An otpForService value opens OTP entry and
                // passes that value on. Otherwise geo US with role CUMember, in any case, opens
                // CUAccountOverView. Any other reply opens AccountsActivity. Example: no OTP
                // service, geo "us", role "cumember" leads to CUAccountOverView.
                if (reply.getResponseData().getOtpForService() != null) {
                    intent = new Intent(LoginActivity.this, EnterOtpActivity.class);
                    intent.putExtra("otpForService", reply.getResponseData().getOtpForService());
                } else if ("US".equalsIgnoreCase(reply.getResponseData().getGeo())
                        && "CUMember".equalsIgnoreCase(reply.getResponseData().getCustomerRole())) {
                    intent = new Intent(LoginActivity.this, CUAccountOverView.class);
                } else {
                    intent = new Intent(LoginActivity.this, AccountsActivity.class);
                }
                startActivity(intent);
                // Removes sign-in from the back stack, so Back from the next screen does not
                // return here.
                finish();
            }
        });
    }

    /**
     * Asks the server to send a password-reset OTP for the typed user id, then opens the OTP screen.
     * The reply carries the OTP timing (OTPTimeValidator) that the OTP screen reads from
     * loginResponse, so it is kept there until the next sign-in.
     */
    private void forgotPassword() {
        // Only the user id is needed; an empty one stops here with the same prompt as sign-in.
        final String userId = edtUserId.getText().toString().trim();
        if (userId.isEmpty()) {
            showMessage(getString(R.string.enter_user_id_login));
            return;
        }
        txtLoginMessage.setVisibility(View.GONE);

        JSONObject jsonObject = new JSONObject();
        try {
            // The key here is userId, whereas both sign-in payloads send userName.
            jsonObject.accumulate("userId", userId);
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(getString(R.string.BASE_URL) + "forgot/password", envelope(jsonObject), new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                showMessage(failureMessage(message));
            }

            @Override
            public void onResponse(Object response) {
                String json = JwtSecurity.decodeToJSON("", response.toString());
                LoginResponse reply = VolleyUtils.parseGsonResponse(json, LoginResponse.class);
                if (reply == null || reply.getResponseData() == null) {
                    showMessage(json);
                    return;
                }
                // Unlike sign-in, this leaves theUserName, CommonUtil.username and the stored
                // customer details unchanged.
                loginResponse = reply;
                Intent intent = new Intent(LoginActivity.this, EnterOtpActivity.class);
                intent.putExtra("otpForService", "forgotPassword");
                intent.putExtra("forgotPassOtpUserId", userId);
                intent.putExtra("from", "forgotPasswordCaptchaActivity");
                // This activity is not finished, so Back from the OTP screen returns to sign-in.
                startActivity(intent);
            }
        });
    }

    /**
     * Wraps every request of this class: data holds the payload encoded with
     * CommonUtil.encryptionKey, data2 a SHA-256 of that key, and data3 a fixed resource string. A
     * JSONException is only printed, and the body is returned without that field.
     */
    private JSONObject envelope(JSONObject payload) {
        JSONObject body = new JSONObject();
        try {
            body.accumulate("data", JwtSecurity.encodeJSON(CommonUtil.encryptionKey, payload));
            body.accumulate("data2", JwtSecurity.SHA256(CommonUtil.encryptionKey));
            body.accumulate("data3", getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /** The server's message from an error body, or the text as it came. */
    private String failureMessage(String message) {
        // The error text is first tried as a ResponseFailed JSON body. A failed parse, a missing
        // responseData or a null message all fall back to the raw text.
        ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
        if (responseFailed != null && responseFailed.getResponseData() != null
                && responseFailed.getResponseData().getMessage() != null) {
            return responseFailed.getResponseData().getMessage();
        }
        return message;
    }
}
