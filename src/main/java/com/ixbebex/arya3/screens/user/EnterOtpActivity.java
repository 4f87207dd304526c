/*
 * Collects a one-time password typed one digit per box into up to eight boxes, sends it to the
 * server inside an encoded request envelope, and routes the user onward according to how the
 * screen was opened. onCreate reads the intent extras that pick the flow: the MPIN flags, the from
 * string, otpService and the account-transfer marker. It also shows as many boxes as the length
 * held in SplashScreenActivity.initResponse. The TextWatcher moves focus between boxes as digits
 * are typed or deleted, submitOTP checks that every visible box is filled, and getOTP joins the
 * visible boxes into the code. Funds-transfer codes from the account-transfer flow go to
 * AccountTransferValidateOTP and all others go to validateOTP, whose callbacks store or clear MPIN
 * data in shared preferences, show an alert and then finish, open another screen or set a result
 * code.
 */
package com.ixbebex.arya3.screens.user;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.auth0.jwt.internal.com.fasterxml.jackson.databind.ObjectMapper;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.SplashScreenActivity;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.MPINRegisterSuccessResponseModel.MpinRegisterSucessResponseModel;
import com.ixbebex.arya3.serverobjects.acctransferresponse.AccTransResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.otpResponse.OTPSuccess;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is filled in onCreate from intent extras and from responses held statically by
 * LoginActivity and SplashScreenActivity, and is read later by the click handlers and the network
 * callbacks.
 */
public class EnterOtpActivity extends AppCompatActivity {
    private static final String TAG = EnterOtpActivity.class.getSimpleName();
    /**
     * layoutOTP holds the digit boxes and is made visible for the MPIN flows in onCreate.
     */
    private LinearLayout layoutOTP, layoutMpinOTP;
    /**
     * One box per OTP digit, in reading order. getEditTexts hides or shows boxes five to eight,
     * and only visible boxes count in submitOTP's check and in getOTP's result.
     */
    private EditText editTextOne,editTextTwo,editTextThree,editTextFour,
            editTextFive,editTextSix,editTextSeven,editTextEight;
    /**
     * txtContinue is the normal submit control, and txtMpinContinue replaces it in the MPIN flows.
     * The countdown timer also shows and hides txtContinue.
     */
    private TextView txtMpinContinue, txtContinue, tittleBar;
    private ImageView backArrow;
    /**
     * otpLength is the box count as a string from the init response, handled for "4" to "8". otp
     * is written by getEditTexts when the checked box already holds text, while submission builds
     * its code with getOTP.
     */
    private String otpLength,otp;
    /**
     * Last parsed success response from validateOTP. Its responseData supplies the alert text and
     * the preference values that get stored.
     */
    private MpinRegisterSucessResponseModel mpinRegisterSucessResponseModel;
    /**
     * onCreate sets the first three from boolean intent extras, which default to false. In
     * validateOTP's callbacks any of them set takes precedence over the from string.
     */
    private boolean fromMpinSetupActivity, fromMpinForgot, fromMpinDeRegistration, fromCheckOrders;
    /**
     * Default shared preferences. A new editor is taken from them in each successful validateOTP
     * response before MPIN values are written or removed.
     */
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    private RelativeLayout layoutPopUpParent;
    /**
     * Server-side OTP purpose sent as otpService. "forgotPassword" switches the endpoint and adds
     * userId, and "fundsTransfer" together with the account-transfer marker selects
     * AccountTransferValidateOTP.
     */
    String otpService="";
    /**
     * Name of the calling flow, compared ignoring case in validateOTP to choose the follow-up
     * screen or result. It stays empty when the extra is absent, which falls through to the
     * default branch.
     */
    String from="";
    /**
     * User id, sent only with forgotPassword requests.
     */
    String forgotPassOtpUserId="";
    /**
     * Equals "AccountTransfer" (ignoring case) when the screen is opened from the account transfer
     * flow. submitOTP tests it before it checks otpService.
     */
    private String AccountTransfer = "";
    private String otpService_from_AccountTransfer = "";
    AccTransResponse  accTransResponse;
    public static String orderChecksSuccess = "";

    /**
     * Success popup built by showCustomDialog. It is kept in a field so its button listener can
     * dismiss it.
     */
    Dialog dialog_show ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prevent screenshot
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Any exception in this block is printed and swallowed. An early failure therefore leaves
        // later views unbound and listeners unattached, which is why resend_txtContinue is
        // null-checked below.
        try {
            setContentView(R.layout.activity_enter_otp);
            this.settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            if(getIntent().hasExtra("AccountTransfer")){
                AccountTransfer = getIntent().getStringExtra("AccountTransfer");
            }
            if(getIntent().hasExtra("otpService_from_AccountTransfer")){
                otpService = getIntent().getStringExtra("otpService_from_AccountTransfer");
            }
            // Read after the account-transfer extra, so when both extras are present this value
            // replaces the other.
            if(getIntent().hasExtra("otpForService")){
                otpService = getIntent().getStringExtra("otpForService");
            }
            if(getIntent().hasExtra("from")){
                from=getIntent().getStringExtra("from");
            }
            if(getIntent().hasExtra("forgotPassOtpUserId")){
                forgotPassOtpUserId=getIntent().getStringExtra("forgotPassOtpUserId");
            }
            // Depends on LoginActivity.loginResponse having been set by an earlier login. If it is
            // null, the exception reaches the outer catch and the rest of this setup is skipped.
            otpTimeCount = LoginActivity.loginResponse.getResponseData().getOTPTimeValidator();
            String personCountStr= otpTimeCount;
            try {
                // A value that is not a whole number is printed and leaves OTPTime at 0.
                OTPTime = Integer.parseInt(personCountStr);
            } catch (NumberFormatException nfe) {
                System.out.println("Could not parse:====" + nfe);
            }
            // A missing extra reads as false, which keeps the non-MPIN layout.
            fromMpinSetupActivity = getIntent().getBooleanExtra("fromMpinSetupActivity",false);
            fromMpinForgot = getIntent().getBooleanExtra("fromMpinForgot",false);
            fromMpinDeRegistration = getIntent().getBooleanExtra("fromMpinDe-Registration",false);
            txtMpinContinue = findViewById(R.id.txtMpinContinue);
            txtContinue = findViewById(R.id.txtContinue);
            layoutOTP = findViewById(R.id.layoutOTP);
            layoutMpinOTP = findViewById(R.id.layoutMpinOTP);
            EditText edtEnterMpinOTP = findViewById(R.id.edtEnterMpinOTP);
            editTextOne = findViewById(R.id.editTextOne);
            editTextTwo = findViewById(R.id.editTextTwo);
            editTextThree = findViewById(R.id.editTextThree);
            editTextFour = findViewById(R.id.editTextFour);
            editTextFive = findViewById(R.id.editTextFive);
            editTextSix = findViewById(R.id.editTextSix);
            editTextSeven = findViewById(R.id.editTextSeven);
            editTextEight = findViewById(R.id.editTextEight);
            tittleBar = findViewById(R.id.textViewBarTitle);
            backArrow = findViewById(R.id.imgBtnBackAddRecipients);
            layoutPopUpParent = findViewById(R.id.layoutPopUpParent);
            otp_timer_txt=findViewById(R.id.otp_timer_txt);
            resend_txtContinue=findViewById(R.id.resend_txtContinue);
            // The countdown text and the resend control start hidden. Only callOTPTimer's ticks
            // and finish show them.
            otp_timer_txt.setVisibility(View.GONE);
            resend_txtContinue.setVisibility(View.GONE);

            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   finish();
                }
            });

            tittleBar.setText("ONE TIME PASSWORD");

            // The box count comes from the init response held statically by SplashScreenActivity,
            // so it must be set before this screen opens.
            otpLength = SplashScreenActivity.initResponse.getOtpLength();

            // Must run after all eight boxes are bound, because it changes their visibility.
            getEditTexts(otpLength);

            // Any MPIN flow swaps the normal continue control for the MPIN one, and shows the box
            // layout instead of the single MPIN entry field.
            if (fromMpinSetupActivity || fromMpinDeRegistration || fromMpinForgot) {
                txtContinue.setVisibility(View.GONE);
                txtMpinContinue.setVisibility(View.VISIBLE);
                layoutOTP.setVisibility(View.VISIBLE);
                edtEnterMpinOTP.setVisibility(View.GONE);
            }

            // Input starts in the first box, and the watchers attached below then advance focus.
            editTextOne.requestFocus();

            //automatically move forward using this

            editTextOne.addTextChangedListener(new TextWatcher(editTextOne));
            // Each watcher behaves the same whichever box it is given, since afterTextChanged
            // inspects all the boxes itself.
            editTextTwo.addTextChangedListener(new TextWatcher(editTextTwo));
            editTextThree.addTextChangedListener(new TextWatcher(editTextThree));
            editTextFour.addTextChangedListener(new TextWatcher(editTextFour));
            editTextFive.addTextChangedListener(new TextWatcher(editTextFive));
            editTextSix.addTextChangedListener(new TextWatcher(editTextSix));
            editTextSeven.addTextChangedListener(new TextWatcher(editTextSeven));
            editTextEight.addTextChangedListener(new TextWatcher(editTextEight));


        } catch (Exception ex) {

            ex.printStackTrace();
        }
        // Covers the case where the try block above failed before this view was bound.
        if (resend_txtContinue != null) {
            resend_txtContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    /**
     * Shows the first N boxes for otpLength N from "4" to "8". For "6", boxes five and six are
     * shown and seven and eight hidden. Boxes one to four are never changed here, and any other
     * value leaves the layout's own visibility. It also writes otp when the box it checks holds
     * text. A null argument throws inside the try and is only printed.
     */
    private void getEditTexts(String dynamicEdt){

        try {

            if(dynamicEdt.equals("4")){

                editTextFive.setVisibility(View.GONE);
                editTextSix.setVisibility(View.GONE);
                editTextSeven.setVisibility(View.GONE);
                editTextEight.setVisibility(View.GONE);
                if (editTextFour.getText().length() > 0) {

                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() +
                            editTextThree.getText().toString() + editTextFour.getText().toString();
                }

            }else if(dynamicEdt.equals("5")){

                editTextFive.setVisibility(View.VISIBLE);
                editTextSix.setVisibility(View.GONE);
                editTextSeven.setVisibility(View.GONE);
                editTextEight.setVisibility(View.GONE);
                if (editTextFive.getText().length() > 0) {
                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() +
                            editTextThree.getText().toString() + editTextFour.getText().toString() +
                            editTextFive.getText().toString();
                }

            }else if(dynamicEdt.equals("6")){

                editTextFive.setVisibility(View.VISIBLE);
                editTextSix.setVisibility(View.VISIBLE);
                editTextSeven.setVisibility(View.GONE);
                editTextEight.setVisibility(View.GONE);
                if (editTextFour.getText().length() > 0) {

                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() +
                            editTextThree.getText().toString() + editTextFour.getText().toString() +
                            editTextFive.getText().toString() + editTextSix.getText().toString();
                }

            }else if(dynamicEdt.equals("7")){

                editTextFive.setVisibility(View.VISIBLE);
                editTextSix.setVisibility(View.VISIBLE);
                editTextSeven.setVisibility(View.VISIBLE);
                editTextEight.setVisibility(View.GONE);
                if (editTextFour.getText().length() > 0) {

                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() +
                            editTextThree.getText().toString() + editTextFour.getText().toString() +
                            editTextFive.getText().toString() + editTextSix.getText().toString() +
                            editTextSeven.getText().toString();
                }

            }else if(dynamicEdt.equals("8")){

                editTextFive.setVisibility(View.VISIBLE);
                editTextSix.setVisibility(View.VISIBLE);
                editTextSeven.setVisibility(View.VISIBLE);
                editTextEight.setVisibility(View.VISIBLE);
                if (editTextFour.getText().length() > 0) {

                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() +
                            editTextThree.getText().toString() + editTextFour.getText().toString() +
                            editTextFive.getText().toString() + editTextSix.getText().toString() +
                            editTextSeven.getText().toString() + editTextEight.getText().toString();
                }

            }

        }catch (Exception ex){

            ex.printStackTrace();
        }
    }

    /**
     * A hidden box counts as filled, so the check in submitOTP covers exactly the visible boxes.
     * Text made only of spaces counts as empty.
     */
    private boolean isFilledOrHidden(EditText box) {
        return box.getVisibility() != View.VISIBLE || !box.getText().toString().trim().equals("");
    }

    /**
     * A public void method taking a View has the shape Android requires for a click handler named
     * in a layout. Nothing is sent until every visible box has text.
     */
    public void submitOTP(View view) {

        try {


            // Boxes one to four are checked directly because getEditTexts never hides them. Boxes
            // five to eight go through isFilledOrHidden.
            String oneTxt = editTextOne.getText().toString().trim();
            String twoTxt = editTextTwo.getText().toString().trim();
            String threeTxt = editTextThree.getText().toString().trim();
            String fourTxt = editTextFour.getText().toString().trim();
            // Every visible box must be filled.
            if (oneTxt.equals("") || twoTxt.equals("") || threeTxt.equals("") || fourTxt.equals("")
                    || !isFilledOrHidden(editTextFive) || !isFilledOrHidden(editTextSix)
                    || !isFilledOrHidden(editTextSeven) || !isFilledOrHidden(editTextEight)) {
                Toast.makeText(this, "Please Enter the OTP", Toast.LENGTH_SHORT).show();
            }
            else {

                // Only a funds-transfer OTP from the account-transfer flow goes to
                // AccountTransferValidateOTP. Any other service, even one from that flow, goes
                // through validateOTP. Both comparisons ignore case.
                if(AccountTransfer.equalsIgnoreCase("AccountTransfer")){
                    if (otpService.equalsIgnoreCase("fundsTransfer")){
                        AccountTransferValidateOTP(getOTP());
                    }else {
                        validateOTP(getOTP());
                    }
                }else {
                    validateOTP(getOTP());
                }

            }
        }catch (Exception ex){

            ex.printStackTrace();
        }
    }

    /**
     * Closes this screen without setting a result.
     */
    public void backToSecurityQuestions(View view) {
        finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();

    }

    /**
     * Joins the text of every visible box in order, without trimming. With otpLength "6" and boxes
     * holding 1, 2, 3, 4, 5 and 6, the result is "123456". Boxes seven and eight are skipped
     * because getEditTexts hid them.
     */
    private String getOTP() {

        StringBuilder sb = new StringBuilder();
        if (editTextOne.getVisibility() == View.VISIBLE)
            sb.append(editTextOne.getText().toString());
        if (editTextTwo.getVisibility() == View.VISIBLE)
            sb.append(editTextTwo.getText().toString());
        if (editTextThree.getVisibility() == View.VISIBLE)
            sb.append(editTextThree.getText().toString());
        if (editTextFour.getVisibility() == View.VISIBLE)
            sb.append(editTextFour.getText().toString());
        if (editTextFive.getVisibility() == View.VISIBLE)
            sb.append(editTextFive.getText().toString());
        if (editTextSix.getVisibility() == View.VISIBLE)
            sb.append(editTextSix.getText().toString());
        if (editTextSeven.getVisibility() == View.VISIBLE)
            sb.append(editTextSeven.getText().toString());
        if (editTextEight.getVisibility() == View.VISIBLE)
            sb.append(editTextEight.getText().toString());
        return sb.toString();
    }

    // OTP_VALIDATE API
    private void validateOTP(String otpLength) {
        // The parameter carries the code from getOTP. The inner JSON holds otpService, the code
        // and isEncrypted, plus userId for forgotPassword. It is encoded by JwtSecurity.encodeJSON
        // under CommonUtil.encryptionKey and sent as data, with the key's SHA-256 as data2 and a
        // resource string as data3.
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            // Made non-cancelable so the user cannot act again while the request is in flight.
            // Both callbacks dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Sending Request Please Wait...");
            progressDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "validate/otp";
            // forgotPassword has its own endpoint and is the only service that also sends userId.
            if (otpService.equalsIgnoreCase("forgotPassword")){
                 url = getResources().getString(R.string.BASE_URL) + "validate/forgot/password/otp";

            }
            JSONObject jsonValues = new JSONObject();
            try {

                jsonValues.accumulate("otpService", otpService);
                if (otpService.equalsIgnoreCase("forgotPassword")){
                    jsonValues.accumulate("userId", forgotPassOtpUserId);
                }
                jsonValues.accumulate("otp",otpLength);
                jsonValues.accumulate("isEncrypted", true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String userDataEncode = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonValues);
            String data2Encode = JwtSecurity.SHA256(CommonUtil.encryptionKey);

            JSONObject json = new JSONObject();
            try {
                json.accumulate("data", userDataEncode);
                json.accumulate("data2", data2Encode);
                json.accumulate("data3", getResources().getString(R.string.data3));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The callbacks run later and read the flow fields set in onCreate, so the branch
            // taken depends on how the screen was opened.
            VolleyUtils.requestPostJSON(url, json, new VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    try {
                        progressDialog.dismiss();

                        // An error body that does not parse as ResponseFailed yields null, and the
                        // raw error text is shown instead.
                        ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);

                        if(responseFailed == null) {
                            // After OK, the MPIN flows leave for AccountsActivity or
                            // LoginActivity, and passwordSetupActivity just closes. Any other
                            // caller stays on this screen so the code can be entered again.
                            CommonUtil.okAlert(EnterOtpActivity.this, message, () -> {
                                if (fromMpinDeRegistration){
                                    finish();
                                    Intent in = new Intent(getApplicationContext(), AccountsActivity.class);
                                    startActivity(in);
                                }else if (fromMpinSetupActivity){
                                    finish();
                                    Intent in = new Intent(getApplicationContext(), AccountsActivity.class);
                                    startActivity(in);

                                }else if (fromMpinForgot){
                                    finish();
                                    Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(in);

                                }else if(from.equalsIgnoreCase("passwordSetupActivity")){
                                    finish();
                                }

                            });
                        }else {
                            String msg = responseFailed.getResponseData().getMessage();
                            // With a null server message no alert appears, and the user stays on
                            // this screen.
                            if(msg != null) {
                                CommonUtil.okAlert(EnterOtpActivity.this, msg, () -> {
                                    if (fromMpinSetupActivity){
                                        finish();
                                        Intent in = new Intent(getApplicationContext(), AccountsActivity.class);
                                        startActivity(in);
                                    }else if (fromMpinDeRegistration) {
                                        finish();
                                        Intent in = new Intent(getApplicationContext(), AccountsActivity.class);
                                        startActivity(in);

                                    }else if (fromMpinForgot) {
                                        finish();
                                        Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(in);

                                    }else  if(from.equalsIgnoreCase("forgotPasswordCaptchaActivity")){
                                        finish();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        intent.putExtra("forgot", "forgot");
                                        EnterOtpActivity.this.startActivity(intent);
                                    }else if(from.equalsIgnoreCase("passwordSetupActivity")){
                                        finish();

                                    }
                                });
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                @Override
                public void onResponse(Object response) {
                    // Dismissed first so the dialog closes even if decoding or parsing throws.
                    progressDialog.dismiss();
                    try {
                        progressDialog.dismiss();
                        String responseDataDecode = JwtSecurity.decodeToJSON("", response.toString());
                        // A null parse result skips every branch below, so nothing is shown.
                        mpinRegisterSucessResponseModel = VolleyUtils.parseGsonResponse(responseDataDecode, MpinRegisterSucessResponseModel.class);
                        if (mpinRegisterSucessResponseModel != null) {
                            // Only the MPIN setup and deregistration branches write through this
                            // editor.
                            editor = settings.edit();
                            // Branch order matters: the MPIN flags are tested before the from
                            // string, so an MPIN flow ignores from.
                            if (fromMpinSetupActivity) {
                                // Stores the validation factor returned for the newly set MPIN.
                                editor.putString(CommonUtil.mPinValidationFactor,
                                        mpinRegisterSucessResponseModel.getResponseData().getMPinValidationFactor());
                                // The changed flag is compared as text. Only on "true" is the
                                // per-user map read.
                                if (mpinRegisterSucessResponseModel.getResponseData().getIsXfactorChanged().equalsIgnoreCase("true")) {
                                    Object xFactorMap = mpinRegisterSucessResponseModel.getResponseData().getXFactor();
                                    ObjectMapper oMapper = new ObjectMapper();
                                    // Jackson's ObjectMapper turns the xFactor object into a Map,
                                    // so the entry for LoginActivity.theUserName can be looked up
                                    // by key.
                                    Map mp = oMapper.convertValue(xFactorMap, Map.class);
                                    // If the map, the user name or the editor is null, nothing is
                                    // stored here and no alert appears.
                                    if (mp != null && LoginActivity.theUserName != null && editor != null) {
                                        if (mp.get(LoginActivity.theUserName) != null) {
                                            editor.putString(CommonUtil.XFACTOR, mp.get(LoginActivity.theUserName).toString());
                                        }
                                        // userId is stored even when the map has no entry for the
                                        // user.
                                        editor.putString("userId", LoginActivity.theUserName);
                                        CommonUtil.okAlert(EnterOtpActivity.this,
                                                mpinRegisterSucessResponseModel.getResponseData().getMessage(),
                                                () -> {
                                                    finish();
                                                    Intent in = new Intent(getApplicationContext(), AccountsActivity.class);
                                                    startActivity(in);
                                                });
                                    }
                                } else {
                                    CommonUtil.okAlert(EnterOtpActivity.this,
                                            mpinRegisterSucessResponseModel.getResponseData().getMessage(),
                                            () -> {
                                                finish();
                                                Intent in = new Intent(getApplicationContext(), AccountsActivity.class);
                                                startActivity(in);
                                            });
                                }
                                // commit writes synchronously, so the stored values are in place
                                // before the user can dismiss the alert and leave.
                                editor.commit();
                            } else if (fromMpinDeRegistration) {
                                // Drops the stored validation factor and commits before the alert
                                // is shown.
                                editor.remove(CommonUtil.mPinValidationFactor);
                                editor.commit();
                                CommonUtil.okAlert(EnterOtpActivity.this,
                                        mpinRegisterSucessResponseModel.getResponseData().getMessage(),
                                        () -> {
                                            finish();
                                            Intent in = new Intent(getApplicationContext(), AccountsActivity.class);
                                            startActivity(in);
                                        });
                            } else if (fromMpinForgot) {
                                // Clears LoginActivity's static flag, then returns to login
                                // without any alert.
                                LoginActivity.forgotMPIN = false;

                                finish();
                                Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(in);
                            } else if (from.equalsIgnoreCase("checkOrders")){
                                // This branch acts only on status 200. Codes 780, 785, 787 and the
                                // " 2420" string go to showOrderInProgressAndFinish; any other code
                                // shows the server message and finishes. For a non-200 status
                                // nothing is shown.
                                if (mpinRegisterSucessResponseModel.getStatus() == 200){
                                    if (mpinRegisterSucessResponseModel.getResponseData().getStatus().getStatusCode().equalsIgnoreCase("780"))
                                    {
                                        showOrderInProgressAndFinish();
                                    }
                                    else
                                        if (mpinRegisterSucessResponseModel.getResponseData().getStatus().getStatusCode().equalsIgnoreCase("785")){
                                        showOrderInProgressAndFinish();
                                    }
                                    else if (mpinRegisterSucessResponseModel.getResponseData().getStatus().getStatusCode().equalsIgnoreCase("787")){
                                        showOrderInProgressAndFinish();
                                    }
                                    else if (mpinRegisterSucessResponseModel.getResponseData().getStatus().getStatusCode().equalsIgnoreCase(" 2420")){
                                     showOrderInProgressAndFinish();
                                    }
                                    else {
                                        CommonUtil.showCustomAlert(EnterOtpActivity.this, mpinRegisterSucessResponseModel.getResponseData().getMessage(),
                                                AlertType.SUCCESS, () -> {
                                                    finish();
                                                });

                                    }
                                }
                            } else if (from.equalsIgnoreCase("stopPayments")){
                                CommonUtil.showCustomAlert(EnterOtpActivity.this,
                                        mpinRegisterSucessResponseModel.getResponseData().getMessage(),
                                        AlertType.SUCCESS, () -> {
                                            // Result code for the activity that started this one
                                            // for a result, set before finishing.
                                            setResult(301);
                                            finish();
                                        });
                            }
                            else if(from.equalsIgnoreCase("forgotPasswordCaptchaActivity")){
                                // After the success alert, returns to LoginActivity with the
                                // forgot extra.
                                CommonUtil.showCustomAlert(EnterOtpActivity.this,
                                        mpinRegisterSucessResponseModel.getResponseData().getMessage(),
                                        AlertType.SUCCESS, () -> {
                                    finish();
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    intent.putExtra("forgot", "forgot");
                                    EnterOtpActivity.this.startActivity(intent);


                                });
                            }else if(from.equalsIgnoreCase("passwordSetupActivity")){
                                // A password change lands on AccountsActivity with
                                // fromChangePassword set to true.
                                CommonUtil.showCustomAlert(EnterOtpActivity.this,
                                        mpinRegisterSucessResponseModel.getResponseData().getMessage(),
                                        AlertType.SUCCESS, () -> {
                                            finish();
                                            Intent intent = new Intent(getApplicationContext(), AccountsActivity.class);
                                            intent.putExtra("fromChangePassword", true);

                                    EnterOtpActivity.this.startActivity(intent);


                                });

                            }else if(from.equalsIgnoreCase("PasswordSetupActivityFirstTime")){

                                CommonUtil.showCustomAlert(EnterOtpActivity.this,
                                        mpinRegisterSucessResponseModel.getResponseData().getMessage(),
                                        AlertType.SUCCESS, () -> {
                                            finish();
                                            Intent in = new Intent(getApplicationContext(), AccountsActivity.class);
                                            startActivity(in);

                                        });
                            }else if (from.equalsIgnoreCase("checkOrders")) {

                            } else if (from.equalsIgnoreCase("stopPayments")) {
                            } else {
                                // Any from value not matched above, including the empty default,
                                // shows the message and then opens AccountsActivity.
                                CommonUtil.showCustomAlert(EnterOtpActivity.this,
                                        mpinRegisterSucessResponseModel.getResponseData().getMessage(),
                                        AlertType.SUCCESS, () -> {
                                            finish();
                                            Intent in = new Intent(getApplicationContext(), AccountsActivity.class);
                                            startActivity(in);
                                        });
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moves focus between the digit boxes. The constructor argument is not kept, so every instance
     * reacts the same way by looking at all eight boxes.
     */
    public class TextWatcher implements android.text.TextWatcher {

        public TextWatcher(View view) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {

            // Each if runs on its own, and the last focus request that succeeds decides the box.
            // With boxes one to three filled, typing into four requests two, three, four and five
            // in turn, so focus lands on five. If five is hidden, requestFocus fails for it and
            // focus stays on four. Text of any other length leaves focus unchanged.
            if (s.length() == 1) {
                if (editTextOne.length() == 1) {
                    editTextTwo.requestFocus();
                }
                if (editTextTwo.length() == 1) {
                    editTextThree.requestFocus();
                }
                if (editTextThree.length() == 1) {
                    editTextFour.requestFocus();
                }
                if (editTextFour.length() == 1) {
                    editTextFive.requestFocus();
                }
                if (editTextFive.length() == 1) {
                    editTextSix.requestFocus();
                }
                if (editTextSix.length() == 1) {
                    editTextSeven.requestFocus();
                }
                if (editTextSeven.length() == 1) {
                    editTextEight.requestFocus();
                }
            }
            else if (s.length() == 0) {
                // Move focus back to the previous field when a field is emptied
                if(editTextEight.length() == 0){
                    // These checks run from box eight down to two, so the last request comes from
                    // the lowest empty box among them. With boxes one to three filled and four
                    // just cleared, focus ends on three. Requests to hidden boxes fail along the
                    // way, and if box two is empty, focus ends on one.
                    editTextSeven.requestFocus();
                }
                if(editTextSeven.length() == 0){
                    editTextSix.requestFocus();
                }
                if(editTextSix.length() == 0){
                    editTextFive.requestFocus();
                }
                if(editTextFive.length() == 0){
                    editTextFour.requestFocus();
                }
                if(editTextFour.length() == 0){
                    editTextThree.requestFocus();
                }
                if(editTextThree.length() == 0){
                    editTextTwo.requestFocus();
                }
                if(editTextTwo.length() == 0){
                    editTextOne.requestFocus();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only touch-down is inspected. A tap outside the focused box's on-screen bounds clears
        // its focus and hides the soft keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    view.clearFocus();
                    Log.i("LoginActivity", "(error!=null) : 1234546789");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        // The event is still passed on, so the tap also reaches the view under it.
        return super.dispatchTouchEvent(event);
    }

    private void aryaLogOut(){
        try {
            final String usermanagement_url = getResources().getString(R.string.BASE_URL) + "logout";
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Logging Out Please Wait....");

            JSONObject jsonValues = new JSONObject();
            try {
                jsonValues.accumulate("isEncrypted", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String userDataEncode = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonValues);
            String data2Encode = JwtSecurity.SHA256(CommonUtil.encryptionKey);

            JSONObject json = new JSONObject();
            try {
                json.accumulate("data", userDataEncode);
                json.accumulate("data2", data2Encode);
                json.accumulate("data3", getResources().getString(R.string.data3));
            } catch (JSONException e) {
            }
            VolleyUtils.requestPostJSON(usermanagement_url, json, new VolleyResponseListener() {
                @Override
                public void onError(String message) {

                    progressDialog.dismiss();

                }

                @Override
                public void onResponse(Object response) {
                    String responseDataDecode = JwtSecurity.decodeToJSON("", response.toString());
                    progressDialog.dismiss();


                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Always posts to validate/otp, with an empty data field added to the inner JSON. It then
     * wraps the JSON in the same data, data2 and data3 envelope as validateOTP.
     */
    private void AccountTransferValidateOTP(String otp) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "validate/otp";
        JSONObject jsonValues = new JSONObject();
        try {

            jsonValues.accumulate("otpService", otpService);
            jsonValues.accumulate("otp", otp);
            jsonValues.accumulate("isEncrypted", true);
            jsonValues.accumulate("data", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String userDataEncode = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonValues);
        String data2Encode = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject json = new JSONObject();
        try {
            json.accumulate("data", userDataEncode);
            json.accumulate("data2", data2Encode);
            json.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, json, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                try {
                    progressDialog.dismiss();

                    ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);

                    if(responseFailed == null) {
                        // Both error paths use empty OK callbacks, so the user stays here and can
                        // correct and resubmit the code.
                        CommonUtil.okAlert(EnterOtpActivity.this, message, () -> {
                            // nothing to do
                        });
                    } else {
                        String msg = responseFailed.getResponseData().getMessage();
                        if(msg != null) {
                            CommonUtil.okAlert(EnterOtpActivity.this, msg, () -> {
                            });
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                try {
                    progressDialog.dismiss();
                    String responseDataDecode = JwtSecurity.decodeToJSON("eee", response.toString());
                    // If parsing gives null, the next line throws and the catch swallows it,
                    // leaving the screen as it is.
                    OTPSuccess otpSuccess=VolleyUtils.parseGsonResponse(responseDataDecode, OTPSuccess.class);
                    String status =otpSuccess.getStatus();
                    String message = otpSuccess.getResponseData().getMessage();
                    // The status is compared as text. Any value other than "200" shows nothing
                    // once the progress dialog has closed.
                    if(status.equalsIgnoreCase("200")){
                        showCustomDialog(EnterOtpActivity.this,message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Geo "IN" and "US" both show the in-progress message, but finish with result 102 or 103 so
     * the caller can tell them apart. Any other geo shows nothing, and the screen stays open.
     */
    private void showOrderInProgressAndFinish(){
        if (LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("IN")){
            CommonUtil.okAlert(EnterOtpActivity.this, getResources().getString(R.string.orderchequeisinprogress_orderchequebook),
                    () -> {
                        setResult(102);
                        finish();
                    });

        }else  if (LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")){

            CommonUtil.okAlert(EnterOtpActivity.this, getResources().getString(R.string.orderchequeisinprogress_orderchequebook),
                    () -> {
                        setResult(103);
                        finish();
                    });
        }
    }
    /**
     * Builds a full-width dialog with no title and a transparent background, so only the layout's
     * own content shows. Its done button dismisses the dialog before finishing the activity, so
     * the dialog window does not outlive it, and then opens AccountsActivity.
     */
    private void showCustomDialog(Activity activity,String message){
        dialog_show = new Dialog(activity);
        dialog_show.getWindow();
        dialog_show.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_show.setContentView(R.layout.acnt_trnsfr_otp_succes_popup);
        dialog_show.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_show.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtAccTransSuccessMsg = (TextView) dialog_show.findViewById(R.id.txtAccTransSuccessMsg);
        Button btnAccTrnsfrCnfrm = (Button) dialog_show.findViewById(R.id.acnt_trnsfer_otp_done_btn);
        txtAccTransSuccessMsg.setText(message);
        btnAccTrnsfrCnfrm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_show.dismiss();
                EnterOtpActivity.this.finish();
                Intent in = new Intent(getApplicationContext(), AccountsActivity.class);
                startActivity(in);
            }
        });
        dialog_show.show();
    }
    //********OTP TIME*****///

    CountDownTimer cdt = null;
    /**
     * Raw OTP validity value from the login response. onCreate parses it into OTPTime, which keeps
     * 0 when the value is not a whole number.
     */
    String otpTimeCount="";
    int OTPTime=0;
    /**
     * Bound in onCreate and hidden until the countdown runs.
     */
    TextView otp_timer_txt, resend_txtContinue;

    /**
     * OTP_TIMER is in milliseconds, the span CountDownTimer counts down, ticking once a second.
     * The shown seconds use integer division, so 29950 ms shows 29. While the timer ticks,
     * submission is shown and resend is hidden.
     */
    public void callOTPTimer(int OTP_TIMER){
        cdt = new CountDownTimer(OTP_TIMER, 1000)  // 1000 = 1 second interval
        {
            @Override
            public void onTick(long millisUntilFinished) {
                otp_timer_txt.setVisibility(View.VISIBLE);
                otp_timer_txt.setText("Seconds remaining: " + millisUntilFinished / 1000);
                txtContinue.setVisibility(View.VISIBLE);
                resend_txtContinue.setVisibility(View.GONE);

            }

            @Override
            public void onFinish() {
                // When time runs out, the text reads 00, submission is hidden and resend is shown.
                otp_timer_txt.setText("Seconds remaining: 00");
                txtContinue.setVisibility(View.GONE);
                resend_txtContinue.setVisibility(View.VISIBLE);
                // Inside the anonymous timer this call resolves to CountDownTimer's own cancel,
                // not the activity's method below.
                cancel();

            }

        };
        cdt.start();
    }
    /**
     * The null check covers the case where callOTPTimer never ran.
     */
    public void cancel() {
        if (cdt!=null){
            cdt.cancel();
        }
    }
    @Override
    public void onDestroy() {
        // Stopping the timer here keeps its ticks from updating views after the activity is
        // destroyed.
        cancel();
        Log.i(TAG, "Timer cancelled");
        super.onDestroy();
    }

}
