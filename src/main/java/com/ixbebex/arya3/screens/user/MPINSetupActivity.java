/*
 * Drives the screen where the user registers, resets or de-registers a four-digit M-PIN and then
 * confirms the change with a one-time code. onCreate reads the intent flags and the stored
 * validation factor to choose the mode, and it hides the confirm row when the mode is
 * de-registration. MPINTextWatcher moves focus between the eight PIN boxes and rebuilds mPin and
 * confirmMPin on every edit. Once four digits are present, it posts to the register, forgot or
 * deregister endpoint. A successful reply is stored in the static mpinRegistrationResponseModel
 * and opens the OTP popup, which has four to eight boxes, a countdown and a resend button.
 * submitOTP then calls validateOTP, which reads otpService from that stored model, saves the
 * returned factor to shared preferences and opens the next screen.
 */
package com.ixbebex.arya3.screens.user;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.auth0.jwt.internal.com.fasterxml.jackson.databind.ObjectMapper;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.SplashScreenActivity;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.serverobjects.MPINRegisterSuccessResponseModel.MpinRegisterSucessResponseModel;
import com.ixbebex.arya3.serverobjects.MPINRegistrationResponseModel.MpinRegistrationResponseModel;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network callback below writes the shared fields of this instance: the static response
 * model, the dialog and its views, and the timer. Calls must therefore run in order: a PIN request
 * first, then the popup, then OTP validation.
 */
public class MPINSetupActivity extends AppCompatActivity {

    public static final String TAG = MPINSetupActivity.class.getSimpleName();

    private ImageView backArrow;
    private TextView tittleBar;
    private EditText editTextOne;
    private EditText editTextTwo;
    private EditText editTextThree;
    private EditText editTextFour;
    private EditText editTextConfirmOne;
    private EditText editTextConfirmTwo;
    private EditText editTextConfirmThree;
    private EditText editTextConfirmFour;
    private TextView txtConfirmMpin;
    private LinearLayout layoutConfirmMpin;
    /**
     * These three mode flags come from intent extras and default to false when an extra is absent.
     * They are read again in the watcher, in the resend handler and in validateOTP.
     */
    private boolean fromForgetMpin;
    private boolean fromAccountsActivity;
    private boolean fromNavigationActivity;
    private boolean value = false;
    /**
     * Read once in onCreate and never refreshed, so a factor saved by validateOTP during this
     * visit does not change the mode chosen at start.
     */
    private String mpinFactor;

    /**
     * Both builders stay null until the first edit in a PIN box. From then on each
     * afterTextChanged replaces them with the current digits, and the resend handler reads them.
     */
    private StringBuilder mPin;
    private StringBuilder confirmMPin;
    /**
     * As a static field it is shared by all instances of this activity. The register, forgot and
     * deregister callbacks overwrite it, and validateOTP reads the OTP service name from it.
     */
    public static MpinRegistrationResponseModel mpinRegistrationResponseModel;
    private MpinRegisterSucessResponseModel mpinRegisterSucessResponseModel;
    private TextView txtEnterNewMpin;
    private TextView txtLoginAndForgetMpin;

    private SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * otpLength holds the digit count string taken from the splash init response, for example "6".
     * getEditTexts writes otp only when the box it checks already holds text.
     */
    private String otp, otpLength;
    TextView mpin_otp_timer_txt;
    /**
     * These popup views stay null until DisplayMPINOtpPopUp binds them from a new dialog. Every
     * call rebinds them, so they always point at the latest popup.
     */
    EditText mpin_editTextOne, mpin_editTextTwo, mpin_editTextThree, mpin_editTextFour;
    EditText mpin_editTextFive, mpin_editTextSix, mpin_editTextSeven, mpin_editTextEight;
    TextView mpin_txtContinue, mpin_resend_txtContinue, mpin_txtMpinContinue;

    CountDownTimer cdt = null;
    String otpTimeCount = "";
    /**
     * The value is in milliseconds, so the default of 60000 is sixty seconds. onCreate multiplies
     * a server value given in seconds by 1000.
     */
    int OTPTime = 60000;
    /**
     * The OTP popup that is currently open. Each successful PIN request dismisses a popup that is
     * still showing before building a new one, so resends replace the popup instead of stacking
     * them.
     */
    Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpinsetup);
        // FLAG_SECURE stops screenshots of the window and keeps its content out of non-secure
        // displays such as the recent-apps preview, because PIN digits are typed here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // This must run before the lines below, which call setText on tittleBar and the other
        // views it binds.
        initView();

        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A stored factor means a PIN is already registered on this device. MPINTextWatcher
        // chooses de-registration over registration only when the confirm row below is hidden.
        mpinFactor = settings.getString(CommonUtil.mPinValidationFactor, null);

        // Each flag defaults to false when its extra is missing, so an intent without extras is
        // treated as plain registration.
        fromForgetMpin = getIntent().getBooleanExtra("fromForgetMpin", false);
        fromAccountsActivity = getIntent().getBooleanExtra("fromAccountsActivity", false);
        fromNavigationActivity = getIntent().getBooleanExtra("fromNavigationActivity", false);

        if (fromForgetMpin) {
            tittleBar.setText("MPIN FORGET");
            txtLoginAndForgetMpin.setText("Forgot M-PIN");
        } else {
            tittleBar.setText(R.string.mpim_registeration);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // De-registration mode needs all of the following: the init response exists, the login PIN
        // is enabled, the stored factor is non-empty, and the screen is not in forgot mode. For
        // example, with a stored factor and fromForgetMpin false, the confirm row is hidden, so
        // both the watcher and resend choose deregister/mpin.
        if(SplashScreenActivity.initResponse!=null) {
            if (SplashScreenActivity.initResponse.getMPinConfig().getIsLoginPinEnabled() && mpinFactor != null &&
                    mpinFactor.length() > 0 && !fromForgetMpin) {
                tittleBar.setText("MPIN DE-REGISTRATION");
                txtEnterNewMpin.setText("Enter M-PIN");
                txtLoginAndForgetMpin.setText("DE-Registering M-PIN");

                txtConfirmMpin.setVisibility(View.GONE);
                layoutConfirmMpin.setVisibility(View.GONE);
            }
        }

        // Each box gets its own watcher bound to that view, so the watcher can tell which box
        // changed by its id.
        editTextOne.addTextChangedListener(new MPINTextWatcher(editTextOne));
        editTextTwo.addTextChangedListener(new MPINTextWatcher(editTextTwo));
        editTextThree.addTextChangedListener(new MPINTextWatcher(editTextThree));
        editTextFour.addTextChangedListener(new MPINTextWatcher(editTextFour));
        editTextConfirmOne.addTextChangedListener(new MPINTextWatcher(editTextConfirmOne));
        editTextConfirmTwo.addTextChangedListener(new MPINTextWatcher(editTextConfirmTwo));
        editTextConfirmThree.addTextChangedListener(new MPINTextWatcher(editTextConfirmThree));
        editTextConfirmFour.addTextChangedListener(new MPINTextWatcher(editTextConfirmFour));

        // The server gives the OTP lifetime in seconds. "90" becomes 90000 ms. A non-numeric value
        // throws before OTPTime is assigned, so the previous value, by default 60000, is kept.
        if (LoginActivity.loginResponse != null) {
            if (LoginActivity.loginResponse.getResponseData() != null)
            {
                if (LoginActivity.loginResponse.getResponseData().getOTPTimeValidator() != null)
                {
                    otpTimeCount = LoginActivity.loginResponse.getResponseData().getOTPTimeValidator();
                    try
                    {
                        OTPTime = Integer.parseInt(otpTimeCount);
                        OTPTime = OTPTime * 1000;
                    } catch (NumberFormatException e) {
                        // Log exception.
                        System.out.println("Could not parse:====" + e);
                    }
                }
            }
        }
    }

    /**
     * Binds the PIN-entry views of the activity layout. It must run after setContentView, or
     * findViewById returns null.
     */
    private void initView() {
        txtEnterNewMpin = findViewById(R.id.txtEnterNewMpin);
        layoutConfirmMpin = findViewById(R.id.layoutConfirmMpin);
        txtConfirmMpin = findViewById(R.id.txtConfirmMpin);
        txtLoginAndForgetMpin = findViewById(R.id.txtLoginAndForgetMpin);
        backArrow = findViewById(R.id.imgBtnBackAddRecipients);
        tittleBar = findViewById(R.id.textViewBarTitle);
        editTextOne = findViewById(R.id.editTextOne);
        editTextTwo = findViewById(R.id.editTextTwo);
        editTextThree = findViewById(R.id.editTextThree);
        editTextFour = findViewById(R.id.editTextFour);
        editTextConfirmOne = findViewById(R.id.editTextConfirmOne);
        editTextConfirmTwo = findViewById(R.id.editTextConfirmTwo);
        editTextConfirmThree = findViewById(R.id.editTextConfirmThree);
        editTextConfirmFour = findViewById(R.id.editTextConfirmFour);

    }

    /**
     * Wraps the PIN as {mpin, isEncrypted:true}, encodes that object with the shared key, and
     * posts it in a data/data2/data3 envelope to register/mpin. A successful reply is decoded into
     * the static model and opens the OTP popup. An error shows an alert with the server's message.
     * The progress dialog cannot be cancelled, which blocks input until a callback dismisses it.
     */
    private void registerMPIN(String mpinNumber) {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "register/mpin";

        JSONObject jsonObject = new JSONObject();
        try {
            // accumulate on a new JSONObject simply stores the value, because no key is repeated
            // here.
            jsonObject.accumulate("mpin", mpinNumber);
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The server receives the encoded payload as data and the SHA-256 digest of the key as
        // data2. data3 is a fixed string from resources.
        String encryptedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject postData = new JSONObject();
        try {
            postData.accumulate("data", encryptedData);
            postData.accumulate("data2", data2);
            postData.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, postData, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // If the error body does not parse as ResponseFailed, the raw message is shown
                // instead.
                ResponseFailed failed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if (failed == null) {
                    CommonUtil.okAlert(MPINSetupActivity.this, message, () -> {
                    });
                } else {
                    CommonUtil.okAlert(MPINSetupActivity.this, failed.getResponseData().getMessage(), () -> {
                    });
                }
                progressDialog.hide();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();

                // The model is assigned before the payload is checked, so this reply replaces
                // whatever the static field held before.
                String decodedPayload = JwtSecurity.decodeToJSON("", response.toString());
                mpinRegistrationResponseModel = VolleyUtils.parseGsonResponse(decodedPayload, MpinRegistrationResponseModel.class);

                // The popup opens only when decoding gave a non-null payload. An older popup that
                // is still open is dismissed first so only one is visible.
                if (decodedPayload != null) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    DisplayMPINOtpPopUp(MPINSetupActivity.this);
                }

            }
        });
    }

    /**
     * Empties all eight PIN boxes and returns focus to the first box. Each setText("") triggers
     * MPINTextWatcher with length 0, which moves focus backward and rebuilds mPin as an empty
     * string, so no request is sent.
     */
    private void clear() {
        editTextOne.setText("");
        editTextTwo.setText("");
        editTextThree.setText("");
        editTextFour.setText("");
        editTextConfirmOne.setText("");
        editTextConfirmTwo.setText("");
        editTextConfirmThree.setText("");
        editTextConfirmFour.setText("");


        editTextOne.requestFocus();


    }

    /**
     * Same envelope and reply handling as registerMPIN, but it posts to forgot/mpin and adds the
     * validation factor to the payload, so the server can match the reset to this device.
     */
    private void forgetMpinCall(String confirmMPin) {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "forgot/mpin";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("mpin", confirmMPin);
            // The factor is fetched through CommonUtil.getMPinFactor rather than from the
            // mpinFactor field read in onCreate.
            jsonObject.accumulate("mPinValidationFactor", CommonUtil.getMPinFactor(this));
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encryptedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject postData = new JSONObject();
        try {
            postData.accumulate("data", encryptedData);
            postData.accumulate("data2", data2);
            postData.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, postData, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                ResponseFailed failed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if (failed == null) {
                    CommonUtil.okAlert(MPINSetupActivity.this, message, () -> {
                    });
                } else {
                    CommonUtil.okAlert(MPINSetupActivity.this, failed.getResponseData().getMessage(), () -> {
                    });
                }
                progressDialog.hide();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();

                String decodedPayload = JwtSecurity.decodeToJSON("", response.toString());
                mpinRegistrationResponseModel = VolleyUtils.parseGsonResponse(decodedPayload, MpinRegistrationResponseModel.class);

                if (decodedPayload != null) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    DisplayMPINOtpPopUp(MPINSetupActivity.this);
                }

            }
        });
    }


    /**
     * Posts the PIN plus the stored factor to deregister/mpin. It receives mPin, because the
     * confirm row is hidden in this mode.
     */
    private void deRegisterMpinCall(String confirmMPin) {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "deregister/mpin";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("mpin", confirmMPin);
            // The stored factor goes with the PIN, so the server can check both before removing
            // the registration.
            jsonObject.accumulate("mPinValidationFactor", CommonUtil.getMPinFactor(this));
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encryptedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject postData = new JSONObject();
        try {
            postData.accumulate("data", encryptedData);
            postData.accumulate("data2", data2);
            postData.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, postData, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                ResponseFailed failed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if (failed == null) {
                    CommonUtil.okAlert(MPINSetupActivity.this, message, () -> {
                    });
                } else {
                    CommonUtil.okAlert(MPINSetupActivity.this, failed.getResponseData().getMessage(), () -> {
                    });
                }
                progressDialog.hide();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();

                // The reply is handled the same way as for registration: it is stored in the
                // static model and the OTP popup opens.
                String decodedPayload = JwtSecurity.decodeToJSON("", response.toString());
                mpinRegistrationResponseModel = VolleyUtils.parseGsonResponse(decodedPayload, MpinRegistrationResponseModel.class);

                if (decodedPayload != null) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    DisplayMPINOtpPopUp(MPINSetupActivity.this);
                }

            }
        });
    }

    // Submits the OTP once every visible digit box is filled in
    public void submitOTP()
    {
        try {

            String mpin_txt1 = mpin_editTextOne.getText().toString().trim();
            String mpin_txt2 = mpin_editTextTwo.getText().toString().trim();
            String mpin_txt3 = mpin_editTextThree.getText().toString().trim();
            String mpin_txt4 = mpin_editTextFour.getText().toString().trim();

            // The first four boxes must always hold text. Boxes five to eight count as filled when
            // hidden. For example, with otpLength "6", boxes five and six must be filled while the
            // hidden seven and eight pass.
            if (!mpin_txt1.equals("") && !mpin_txt2.equals("") &&
                    !mpin_txt3.equals("") &&
                    !mpin_txt4.equals("") &&
                    isFilledOrHidden(mpin_editTextFive) && isFilledOrHidden(mpin_editTextSix) &&
                    isFilledOrHidden(mpin_editTextSeven) && isFilledOrHidden(mpin_editTextEight))
            {
                // Only visible boxes are joined, so the string has as many digits as the boxes
                // that are shown.
                String mOTPNumber = getOTP();
                validateOTP(mOTPNumber);
            } else {
                Toast.makeText(this, "Please Enter the OTP", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any visibility other than VISIBLE, including INVISIBLE, counts as hidden and passes.
     */
    private boolean isFilledOrHidden(EditText box) {
        return box.getVisibility() != View.VISIBLE || !box.getText().toString().trim().equals("");
    }

    /**
     * Joins the text of each visible box in order from one to eight. With five boxes showing 1, 2,
     * 3, 4 and 5, the result is "12345".
     */
    private String getOTP()
    {
        StringBuilder sb = new StringBuilder();
        if (mpin_editTextOne.getVisibility() == View.VISIBLE) {
            sb.append(mpin_editTextOne.getText().toString());
        }
        if (mpin_editTextTwo.getVisibility() == View.VISIBLE) {
            sb.append(mpin_editTextTwo.getText().toString());
        }
        if (mpin_editTextThree.getVisibility() == View.VISIBLE) {
            sb.append(mpin_editTextThree.getText().toString());
        }
        if (mpin_editTextFour.getVisibility() == View.VISIBLE) {
            sb.append(mpin_editTextFour.getText().toString());

        }
        if (mpin_editTextFive.getVisibility() == View.VISIBLE) {
            sb.append(mpin_editTextFive.getText().toString());
        }
        if (mpin_editTextSix.getVisibility() == View.VISIBLE) {
            sb.append(mpin_editTextSix.getText().toString());
        }
        if (mpin_editTextSeven.getVisibility() == View.VISIBLE) {
            sb.append(mpin_editTextSeven.getText().toString());
        }
        if (mpin_editTextEight.getVisibility() == View.VISIBLE) {
            sb.append(mpin_editTextEight.getText().toString());
        }
        return sb.toString();
    }

    /**
     * Shows boxes five to eight as needed for the digit count and hides the rest. A string outside
     * "4" to "8" changes nothing, so the layout's own visibility stays. A null otpLength makes
     * equals throw a NullPointerException, which the catch below swallows, and the layout defaults
     * stay in place.
     */
    private void getEditTexts(String otpLength)
    {
        try
        {
            if (otpLength.equals("4"))
            {
                Log.d("le", "Length_four:====>" + otpLength);
                // Four digits: all of boxes five to eight are hidden, so getOTP and
                // isFilledOrHidden ignore them.
                mpin_editTextFive.setVisibility(View.GONE);
                mpin_editTextSix.setVisibility(View.GONE);
                mpin_editTextSeven.setVisibility(View.GONE);
                mpin_editTextEight.setVisibility(View.GONE);

                // At popup creation the boxes are still empty, so otp is left unchanged here.
                if (mpin_editTextFour.getText().length() > 0)
                {
                    otp = mpin_editTextOne.getText().toString()
                            + mpin_editTextTwo.getText().toString()
                            + mpin_editTextThree.getText().toString()
                            + mpin_editTextFour.getText().toString();
                }
            }
            else if (otpLength.equals("5"))
            {
                Log.d("le", "Length_five:====>" + otpLength);
                // Five digits: box five is shown and boxes six to eight are hidden.
                mpin_editTextFive.setVisibility(View.VISIBLE);
                mpin_editTextSix.setVisibility(View.GONE);
                mpin_editTextSeven.setVisibility(View.GONE);
                mpin_editTextEight.setVisibility(View.GONE);
                if (mpin_editTextFive.getText().length() > 0)
                {
                    otp = mpin_editTextOne.getText().toString()
                            + mpin_editTextTwo.getText().toString()
                            + mpin_editTextThree.getText().toString()
                            + mpin_editTextFour.getText().toString()
                            + mpin_editTextFive.getText().toString();
                }
            }
            else if (otpLength.equals("6"))
            {
                Log.d("le", "Length_six:====>" + otpLength);
                // Six digits: boxes five and six are shown, and seven and eight are hidden.
                mpin_editTextFive.setVisibility(View.VISIBLE);
                mpin_editTextSix.setVisibility(View.VISIBLE);
                mpin_editTextSeven.setVisibility(View.GONE);
                mpin_editTextEight.setVisibility(View.GONE);
                if (mpin_editTextFour.getText().length() > 0)
                {
                    otp = mpin_editTextOne.getText().toString()
                            + mpin_editTextTwo.getText().toString()
                            + mpin_editTextThree.getText().toString()
                            + mpin_editTextFour.getText().toString()
                            + mpin_editTextFive.getText().toString()
                            + mpin_editTextSix.getText().toString();
                }
            }
            else if (otpLength.equals("7"))
            {
                Log.d("le", "Length_seven:====>" + otpLength);
                // Seven digits: boxes five to seven are shown and only box eight is hidden.
                mpin_editTextFive.setVisibility(View.VISIBLE);
                mpin_editTextSix.setVisibility(View.VISIBLE);
                mpin_editTextSeven.setVisibility(View.VISIBLE);
                mpin_editTextEight.setVisibility(View.GONE);
                if (mpin_editTextFour.getText().length() > 0)
                {
                    otp = mpin_editTextOne.getText().toString()
                            + mpin_editTextTwo.getText().toString()
                            + mpin_editTextThree.getText().toString()
                            + mpin_editTextFour.getText().toString()
                            + mpin_editTextFive.getText().toString()
                            + mpin_editTextSix.getText().toString()
                            + mpin_editTextSeven.getText().toString();
                }
            }
            else if (otpLength.equals("8"))
            {
                Log.d("le", "Length_eight:====>" + otpLength);
                // Eight digits: every box is shown.
                mpin_editTextFive.setVisibility(View.VISIBLE);
                mpin_editTextSix.setVisibility(View.VISIBLE);
                mpin_editTextSeven.setVisibility(View.VISIBLE);
                mpin_editTextEight.setVisibility(View.VISIBLE);
                if (mpin_editTextFour.getText().length() > 0)
                {
                    otp = mpin_editTextOne.getText().toString()
                            + mpin_editTextTwo.getText().toString()
                            + mpin_editTextThree.getText().toString()
                            + mpin_editTextFour.getText().toString()
                            + mpin_editTextFive.getText().toString()
                            + mpin_editTextSix.getText().toString()
                            + mpin_editTextSeven.getText().toString()
                            + mpin_editTextEight.getText().toString();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new OTP popup on each call, binds its views into the activity fields, sizes the
     * boxes to the configured length, starts a new countdown and wires the continue and resend
     * buttons. It is called from the success callback of each PIN request.
     */
    private void DisplayMPINOtpPopUp(Activity activity) {
        dialog = new Dialog(activity);
        dialog.getWindow();
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_dialog_for_mpin);
        // Touches outside the popup do not close it, so the user cannot dismiss it by accident
        // while the code is pending.
        dialog.setCanceledOnTouchOutside(false);
        // Full width and a transparent window background let the layout's own shape show as the
        // popup.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        mpin_editTextOne = (EditText) dialog.findViewById(R.id.mpin_editTextOne);
        mpin_editTextTwo = (EditText) dialog.findViewById(R.id.mpin_editTextTwo);
        mpin_editTextThree = (EditText) dialog.findViewById(R.id.mpin_editTextThree);
        mpin_editTextFour = (EditText) dialog.findViewById(R.id.mpin_editTextFour);
        mpin_editTextFive = (EditText) dialog.findViewById(R.id.mpin_editTextFive);
        mpin_editTextSix = (EditText) dialog.findViewById(R.id.mpin_editTextSix);
        mpin_editTextSeven = (EditText) dialog.findViewById(R.id.mpin_editTextSeven);
        mpin_editTextEight = (EditText) dialog.findViewById(R.id.mpin_editTextEight);
        mpin_txtContinue = (TextView) dialog.findViewById(R.id.mpin_txtContinue);
        mpin_otp_timer_txt = (TextView) dialog.findViewById(R.id.mpin_otp_timer_txt);
        mpin_resend_txtContinue = (TextView) dialog.findViewById(R.id.mpin_resend_txtContinue);
        mpin_txtMpinContinue = (TextView) dialog.findViewById(R.id.mpin_txtMpinContinue);

        // The popup starts with continue showing and resend hidden. The timer's onFinish swaps
        // them.
        mpin_txtContinue.setVisibility(View.VISIBLE);
        mpin_resend_txtContinue.setVisibility(View.GONE);
        // The box count comes from the OTP length in the splash init response, when it is present.
        otpLength = SplashScreenActivity.initResponse != null ? SplashScreenActivity.initResponse.getOtpLength() : null;

        getEditTexts(otpLength);

        // Focus starts in the first box so typing can begin at once. The watchers then move focus
        // forward and back.
        mpin_editTextOne.requestFocus();
        mpin_editTextOne.addTextChangedListener(new TextWatcherNew(mpin_editTextOne));
        mpin_editTextTwo.addTextChangedListener(new TextWatcherNew(mpin_editTextTwo));
        mpin_editTextThree.addTextChangedListener(new TextWatcherNew(mpin_editTextThree));
        mpin_editTextFour.addTextChangedListener(new TextWatcherNew(mpin_editTextFour));
        mpin_editTextFive.addTextChangedListener(new TextWatcherNew(mpin_editTextFive));
        mpin_editTextSix.addTextChangedListener(new TextWatcherNew(mpin_editTextSix));
        mpin_editTextSeven.addTextChangedListener(new TextWatcherNew(mpin_editTextSeven));
        mpin_editTextEight.addTextChangedListener(new TextWatcherNew(mpin_editTextEight));

        // Any earlier timer is cancelled first, so cdt keeps only the latest one.
        cancel();
        // OTPTime is in milliseconds, for example 60000 for sixty seconds.
        callOTPTimer(OTPTime);

        mpin_txtContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOTP();
            }
        });

        mpin_resend_txtContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend repeats the first request, chosen as MPINTextWatcher chose it: forgot, a
                // hidden confirm row de-registers, else register. It sends the digits last rebuilt by
                // MPINTextWatcher.
                if (fromForgetMpin) {
                    forgetMpinCall(confirmMPin.toString());
                } else if (layoutConfirmMpin.getVisibility() != View.VISIBLE) {
                    deRegisterMpinCall(mPin.toString());
                } else {
                    registerMPIN(confirmMPin.toString());
                }
            }
        });

        // show runs last, after all views are configured, so the popup appears fully set up.
        dialog.show();

    }

    // Sends the entered OTP to the server for validation
    private void validateOTP(String mOTPNumber)
    {
        try
        {
            final ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Sending Request Please Wait...");
            progressDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "validate/otp";

            JSONObject jsonObject = new JSONObject();
            try {
                // otpService comes from the reply of the earlier PIN request. If that model or a
                // nested part is null, the NullPointerException is caught as a RuntimeException:
                // the progress dialog closes and no request is sent.
                jsonObject.accumulate("otpService", mpinRegistrationResponseModel.getResponseData().getResponse().getOtpForService());
                jsonObject.accumulate("otp", mOTPNumber);
                jsonObject.accumulate("isEncrypted", true);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                return;
            }

            // Same envelope as the PIN requests: the encoded payload, the key digest and the
            // resource string.
            String encryptedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
            String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
            JSONObject postData = new JSONObject();
            try {
                postData.accumulate("data", encryptedData);
                postData.accumulate("data2", data2);
                postData.accumulate("data3", getResources().getString(R.string.data3));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyUtils.requestPostJSON(url, postData, new VolleyResponseListener() {
                @Override
                public void onError(String message) {

                    // An error that does not parse is shown and then leads to AccountsActivity. A
                    // parsed message containing "Incorrect OTP" is shown but keeps the popup open
                    // for another try. Any other parsed message leads to AccountsActivity after
                    // the alert. A null message shows no alert at all.
                    try
                    {
                        progressDialog.dismiss();
                        ResponseFailed failed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                        if (failed == null) {
                            CommonUtil.okAlert(MPINSetupActivity.this, message, () -> {
                                finish();
                                Intent intent = new Intent(getApplicationContext(), AccountsActivity.class);
                                startActivity(intent);
                            });
                        } else {
                            String messageNew = failed.getResponseData().getMessage();
                            if (messageNew != null) {
                                CommonUtil.okAlert(MPINSetupActivity.this, messageNew, () -> {
                                    if (failed == null || !messageNew.contains("Incorrect OTP")) {
                                        finish();
                                        Intent intent = new Intent(getApplicationContext(), AccountsActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Object response) {
                    // Reached on success. A null parsed model skips everything below, so the popup
                    // simply stays open.
                    progressDialog.dismiss();
                    try
                    {
                        progressDialog.dismiss();
                        String decodedPayload = JwtSecurity.decodeToJSON("", response.toString());
                        mpinRegisterSucessResponseModel = VolleyUtils.parseGsonResponse(decodedPayload, MpinRegisterSucessResponseModel.class);

                        if (mpinRegisterSucessResponseModel != null)
                        {
                            editor = settings.edit();

                            // Only visits started from the accounts or navigation screens save the
                            // new validation factor. When isXfactorChanged is "true" in any case,
                            // the xFactor object is turned into a map keyed by user name. For
                            // example, with theUserName "user1" and the map {"user1":"k"}, XFACTOR
                            // becomes "k" and userId becomes "user1".
                            if (fromAccountsActivity || fromNavigationActivity) {
                                editor.putString(CommonUtil.mPinValidationFactor, mpinRegisterSucessResponseModel.getResponseData().getMPinValidationFactor());

                                if (mpinRegisterSucessResponseModel != null)
                                {
                                    if (mpinRegisterSucessResponseModel.getResponseData().getIsXfactorChanged().equalsIgnoreCase("true"))
                                    {
                                        Object xFactorMap = mpinRegisterSucessResponseModel.getResponseData().getXFactor();
                                        ObjectMapper m = new ObjectMapper();
                                        Map<String, String> map = m.convertValue(xFactorMap, Map.class);

                                        // When the map or the user name is missing, nothing inside
                                        // runs and no alert is shown, but the factor is still
                                        // committed below.
                                        if (map != null && LoginActivity.theUserName != null && editor != null) {
                                            if(map.get(LoginActivity.theUserName) != null) {
                                                Log.i(TAG, "onResponse theUserNameToString: " + map.get(LoginActivity.theUserName).toString());
                                            editor.putString(CommonUtil.XFACTOR, map.get(LoginActivity.theUserName).toString());
                                            }
                                            editor.putString("userId", LoginActivity.theUserName);
                                            editor.commit();
                                            CommonUtil.okAlert(MPINSetupActivity.this, mpinRegisterSucessResponseModel.getResponseData().getMessage(), () -> {
                                                finish();
                                                Intent intent = new Intent(getApplicationContext(), AccountsActivity.class);
                                                startActivity(intent);
                                            });
                                        }
                                    } else {
                                        CommonUtil.okAlert(MPINSetupActivity.this, mpinRegisterSucessResponseModel.getResponseData().getMessage(), () -> {
                                            finish();
                                            Intent intent = new Intent(getApplicationContext(), AccountsActivity.class);
                                            startActivity(intent);
                                        });
                                    }
                                }
                                // This commit runs after either branch, so the factor stored above
                                // is saved even when the xFactor branch is skipped.
                                editor.commit();
                            }
                            else
                            {
                                // Forgot mode clears LoginActivity's forgotMPIN flag and returns
                                // to the login screen. With none of the three flags set, a
                                // successful validation opens no other screen.
                                if (fromForgetMpin)
                                {
                                    LoginActivity.forgotMPIN = false;
                                    finish();
                                    Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent1);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Initialize timer
     **/
    public void callOTPTimer(int seconds)
    {
        // The argument is a duration in milliseconds, as CountDownTimer expects, with one tick per
        // second. Each tick shows whole seconds, so 59999 ms left shows 59.
        cdt = new CountDownTimer(seconds, 1000) {
            public void onTick(long millisUntilFinished) {
                mpin_otp_timer_txt.setVisibility(View.VISIBLE);
                mpin_otp_timer_txt.setText("Seconds remaining : " + millisUntilFinished / 1000);
                // Each tick keeps continue showing and resend hidden. Only onFinish swaps them,
                // which makes resend reachable once the code has expired.
                mpin_txtContinue.setVisibility(View.VISIBLE);
                mpin_resend_txtContinue.setVisibility(View.GONE);
            }

            public void onFinish() {
                mpin_otp_timer_txt.setText("Seconds remaining : 00");
                mpin_txtContinue.setVisibility(View.GONE);
                mpin_resend_txtContinue.setVisibility(View.VISIBLE);
            }
        };
        cdt.start();
    }

    /**
     * Discard timer
     **/
    public void cancel() {
        if (cdt != null) {
            cdt.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops ticks from updating popup views after the activity is gone.
        cancel();
        Log.i(TAG, "Timer cancelled");
        super.onDestroy();
    }

    /**
     * Watches one PIN box. One character moves focus forward and an empty box moves focus back.
     * After every edit it rebuilds mPin and confirmMPin from all eight boxes, and once four main
     * digits exist it chooses the register, deregister or forgot request.
     */
    public class MPINTextWatcher implements TextWatcher {

        private View view;

        public MPINTextWatcher(View view) {
            this.view = view;

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // A single character moves focus to the next box. From the fourth main box, focus
            // moves on only when the confirm row is visible, and the last confirm box has no next
            // box.
            if (s.length() == 1) {
                switch (view.getId()) {
                    case R.id.editTextOne:
                        editTextTwo.requestFocus();
                        break;
                    case R.id.editTextTwo:
                        editTextThree.requestFocus();
                        break;
                    case R.id.editTextThree:
                        editTextFour.requestFocus();
                        break;
                    case R.id.editTextFour:
                        if (layoutConfirmMpin.getVisibility() == View.VISIBLE) {

                            editTextConfirmOne.requestFocus();
                        }
                        break;
                    case R.id.editTextConfirmOne:
                        editTextConfirmTwo.requestFocus();
                        break;
                    case R.id.editTextConfirmTwo:
                        editTextConfirmThree.requestFocus();
                        break;
                    case R.id.editTextConfirmThree:
                        editTextConfirmFour.requestFocus();
                        break;

                }

            } else if (s.length() == 0) {
                switch (view.getId()) {

                    case R.id.editTextTwo:

                        editTextOne.setEnabled(true);
                        editTextOne.requestFocus();
                        break;
                    case R.id.editTextThree:
                        editTextTwo.setEnabled(true);
                        editTextTwo.requestFocus();
                        break;
                    case R.id.editTextFour:
                        editTextThree.setEnabled(true);
                        editTextThree.requestFocus();
                        break;

                    case R.id.editTextConfirmOne:
                        editTextFour.setEnabled(true);
                        editTextFour.requestFocus();
                        break;
                    case R.id.editTextConfirmTwo:
                        editTextConfirmOne.setEnabled(true);
                        editTextConfirmOne.requestFocus();
                        break;
                    case R.id.editTextConfirmThree:
                        editTextConfirmTwo.setEnabled(true);
                        editTextConfirmTwo.requestFocus();
                        break;
                    case R.id.editTextConfirmFour:
                        editTextConfirmThree.setEnabled(true);
                        editTextConfirmThree.requestFocus();
                    break;

                }
            }
            // Both strings are rebuilt from scratch, so they always match the current box contents
            // rather than a history of keystrokes.
            mPin = new StringBuilder();
            confirmMPin = new StringBuilder();
            mPin.append(editTextOne.getText().toString().trim()).append(editTextTwo.getText().toString().trim()).append(editTextThree.getText().toString().trim()).append(editTextFour.getText().toString().trim());
            confirmMPin.append(editTextConfirmOne.getText().toString().trim()).append(editTextConfirmTwo.getText().toString().trim()).append(editTextConfirmThree.getText().toString().trim()).append(editTextConfirmFour.getText().toString().trim());

            // The four main boxes must together hold four trimmed characters. Boxes holding "1",
            // "2", "3" and "4" give "1234".
            if (mPin.toString().length() == 4) {
                // No forgot flag and a shown confirm row means registration. It fires only when the
                // confirm row is also complete and matches.
                if (fromForgetMpin == false && layoutConfirmMpin.getVisibility() == View.VISIBLE) {
                    if (confirmMPin.toString().length() == 4) {
                        // A request is sent only when both rows match. Because this check runs
                        // after every edit, any further change that leaves both rows complete and
                        // equal sends the request again.
                        if (mPin.toString().equalsIgnoreCase(confirmMPin.toString())) {
                            registerMPIN(confirmMPin.toString());
                        } else {
                            Toast.makeText(MPINSetupActivity.this, "MPIN and Confirm MPIN did not match", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (fromForgetMpin == false && mpinFactor != null) {

                    deRegisterMpinCall(mPin.toString());
                } else if (fromForgetMpin)
                {
                    if (confirmMPin.toString().length() == 4)
                    {
                        if (mPin.toString().equalsIgnoreCase(confirmMPin.toString())) {
                            forgetMpinCall(confirmMPin.toString());
                        } else {
                            Toast.makeText(MPINSetupActivity.this, "MPIN and Confirm MPIN did not match", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if (fromNavigationActivity && mpinFactor == null) {
                    if (confirmMPin.toString().length() == 4) {
                        if (mPin.toString().equalsIgnoreCase(confirmMPin.toString())) {
                            registerMPIN(confirmMPin.toString());
                        } else {
                            Toast.makeText(MPINSetupActivity.this, "MPIN and Confirm MPIN did not match", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        }
    }

    /**
     * Watches the OTP popup boxes. It ignores the view it was given and checks every box on each
     * edit. Because later requestFocus calls win, focus ends after the highest filled box when
     * typing, or before the lowest empty box (from box two up) when deleting.
     */
    public class TextWatcherNew implements TextWatcher
    {
        public TextWatcherNew(View view) { }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable s)
        {
            // Example: boxes one to three are filled and four is empty. Focus is requested on two,
            // then three, then four, so it lands on four. A request on a hidden box such as five
            // at length 4 does not move focus, because views that are GONE cannot take it.
            if (s.length() == 1)
            {
                if (mpin_editTextOne.length() == 1)
                {
                    mpin_editTextTwo.requestFocus();
                }
                if (mpin_editTextTwo.length() == 1) {
                    mpin_editTextThree.requestFocus();
                }
                if (mpin_editTextThree.length() == 1) {
                    mpin_editTextFour.requestFocus();
                }
                if (mpin_editTextFour.length() == 1) {
                    mpin_editTextFive.requestFocus();
                }
                if (mpin_editTextFive.length() == 1) {
                    mpin_editTextSix.requestFocus();
                }
                if (mpin_editTextSix.length() == 1) {
                    mpin_editTextSeven.requestFocus();
                }
                if (mpin_editTextSeven.length() == 1) {
                    mpin_editTextEight.requestFocus();
                }
            }
            else if (s.length() == 0)
            {

                if (mpin_editTextEight.length() == 0) {
                    mpin_editTextSeven.requestFocus();
                }
                if (mpin_editTextSeven.length() == 0) {
                    mpin_editTextSix.requestFocus();
                }
                if (mpin_editTextSix.length() == 0) {
                    mpin_editTextFive.requestFocus();
                }
                if (mpin_editTextFive.length() == 0) {
                    mpin_editTextFour.requestFocus();
                }
                if (mpin_editTextFour.length() == 0) {
                    mpin_editTextThree.requestFocus();
                }
                if (mpin_editTextThree.length() == 0) {
                    mpin_editTextTwo.requestFocus();
                }
                if (mpin_editTextTwo.length() == 0) {
                    mpin_editTextOne.requestFocus();
                }
            }
        }
    }
}
