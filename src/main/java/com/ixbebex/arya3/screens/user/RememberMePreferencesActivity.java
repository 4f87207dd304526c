/*
 * Settings screen where the user turns the stored remember-me factor and the biometric factor on
 * or off, and can tick an MPIN option. On every resume, handlePreferences reads the default
 * SharedPreferences, caches the stored factor strings in xfactor and touchidfactor, and sets the
 * switches from them. savePreferences sends the switch states with those cached values to the
 * server as an encoded request. A successful reply rewrites the stored factors and calls
 * handlePreferences again, so the switches show what was saved. The response handler uses the
 * sharedPreferences field, which is only assigned in handlePreferences, so onResume must have run
 * before any save.
 */
package com.ixbebex.arya3.screens.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.LoginPreferencesResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RememberMePreferencesActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = RememberMePreferencesActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this screen; the code here only ever sets it to
     * true, never back to false.
     */
    private static boolean MPINChecked = false;
    private TextView txtSuccessMessage;
    private ImageButton imgActionBarBack;
    private TextView txtViewBarTitle;
    private LinearLayout linearLayoutTouchID;
    private Switch rememberMe;
    private Switch touchId;
    private Switch rememberMeMPIN;
    private LinearLayout layoutCard;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private String userId = "";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Factor strings cached from preferences by handlePreferences; they are empty when nothing
     * usable is stored, and savePreferences sends them back unchanged.
     */
    private String xfactor, touchidfactor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remember_me_preferences);
        // FLAG_SECURE stops screenshots and hides this screen's content in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initViews();
        imgActionBarBack.setOnClickListener(this);
        txtViewBarTitle.setText("REMEMBER ME & BIOMETRIC");
        // The listeners keep the switches consistent: turning remember-me off also turns off
        // biometric and MPIN, and turning either of those on turns remember-me on.
        rememberMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    touchId.setChecked(false);
                    rememberMeMPIN.setChecked(false);
                }
            }
        });
        touchId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rememberMe.setChecked(true);
                }
            }
        });
        rememberMeMPIN.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rememberMe.setChecked(true);
                    // MPINChecked and the shared CommonUtil.MPIN flag are raised here, but
                    // unchecking the switch does not lower them.
                    MPINChecked = true;
                    CommonUtil.MPIN = true;
                }
            }
        });
        // Unless CommonUtil.LOGIN_WITH_DIFFERENT_USER is set, the biometric row is hidden and the
        // title drops the biometric part, so only remember-me and MPIN stay visible.
        if (!CommonUtil.LOGIN_WITH_DIFFERENT_USER) {
            linearLayoutTouchID.setVisibility(View.GONE);
            txtViewBarTitle.setText("REMEMBER ME");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are reloaded on every resume rather than once in onCreate, so changes made
        // while the screen was in the background are picked up.
        handlePreferences();
    }

    private void initViews() {
        imgActionBarBack = findViewById(R.id.imgBtnBackAddRecipients);
        txtViewBarTitle = findViewById(R.id.textViewBarTitle);
        linearLayoutTouchID = findViewById(R.id.linearLayoutTouchID);
        rememberMe = findViewById(R.id.rememberMe_switch);
        rememberMeMPIN = findViewById(R.id.rememberMe_switch_MPIN);
        touchId = findViewById(R.id.touchid_switch);
        layoutCard = findViewById(R.id.layoutCard);
    }

    /**
     * Besides setting the switches, this method fills xfactor, touchidfactor and userId, which
     * savePreferences depends on.
     */
    private void handlePreferences() {

        Log.i(TAG, "handlePreferences invoked.");

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Uses CommonUtil.username itself as a preference key. If that key holds an empty string
        // or is missing, userId is the username. Otherwise userId comes from the stored "userId"
        // entry. Either way, userId is cleared below when no remember-me factor is stored.
        if (sharedPreferences.contains(CommonUtil.username)) {
            if (sharedPreferences.getString(CommonUtil.username, "").equals("")) {
                userId = CommonUtil.username;
            } else {
                userId = sharedPreferences.getString("userId", "");
            }
        } else {
            userId = CommonUtil.username;
        }

        // A stored value of "null" means the remember-me factor was cleared
        Log.i(TAG, "sharedPreferences.contains(CommonUtil.XFACTOR): " + sharedPreferences.contains(CommonUtil.XFACTOR));
        // A missing key or an empty value is treated the same as "null": the switch is unchecked
        // and xfactor and userId are cleared. If remember-me was on, unchecking it fires its
        // listener and also unchecks biometric and MPIN.
        if (sharedPreferences.contains(CommonUtil.XFACTOR)) {
            Log.i(TAG, "The xfactor value in preferences is present: " + sharedPreferences.contains("x-factor"));
            Log.i(TAG, "Length of key: " + sharedPreferences.getString(CommonUtil.XFACTOR, "").length());
            if (sharedPreferences.getString(CommonUtil.XFACTOR, "").equals("null")) {
                rememberMe.setChecked(false);
                xfactor = "";
                userId = "";
            } else {
                if (sharedPreferences.getString(CommonUtil.XFACTOR, "").length() > 0) {
                    rememberMe.setChecked(true);
                    xfactor = sharedPreferences.getString(CommonUtil.XFACTOR, "");
                } else {
                    rememberMe.setChecked(false);
                    xfactor = "";
                    userId = "";
                }
            }
        } else {
            rememberMe.setChecked(false);
            xfactor = "";
            userId = "";
        }

        // Any stored touch value other than "null" or empty checks the switch and is kept as
        // touchidfactor.
        // This runs after the remember-me switch is set, so a checked touch switch turns
        // remember-me back on through its listener.
        if (sharedPreferences.contains(CommonUtil.TOUCHFACTOR)) {
            Log.i(TAG, "The touchId value in preferences is present: " + sharedPreferences.contains(CommonUtil.TOUCHFACTOR));
            Log.i(TAG, "Length of key: " + sharedPreferences.getString(CommonUtil.TOUCHFACTOR, "").length());
            // A stored "null" is handled the same as an empty value or a missing key: the switch
            // is off and no factor is cached.
            if (sharedPreferences.getString(CommonUtil.TOUCHFACTOR, "").equals("null")) {
                touchId.setChecked(false);
                touchidfactor = "";
            } else {
                if (sharedPreferences.getString(CommonUtil.TOUCHFACTOR, "").equals("null") || sharedPreferences.getString(CommonUtil.TOUCHFACTOR, "").length() <= 0) {
                    touchId.setChecked(false);
                    touchidfactor = "";
                } else {
                    touchId.setChecked(true);
                    touchidfactor = sharedPreferences.getString(CommonUtil.TOUCHFACTOR, "");
                }
            }
        } else {
            touchId.setChecked(false);
            touchidfactor = "";
        }
    }

    /**
     * Takes a View so it can act as a click handler. It saves at once, with no confirmation step.
     */
    public void saveRememberMePrefs(View v) {
        savePreferences();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so an OK result from any activity started here triggers a
        // save.
        if (resultCode == Activity.RESULT_OK) {
            savePreferences();
        }
    }

    private void showCustomAlert(String message) {
        // Non-cancelable dialog on a transparent background, used only to report success. It
        // closes itself after 2800 ms.
        alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = this.getLayoutInflater();
        View alertDialogView = inflater.inflate(R.layout.custom_alert_recipientadded, null);
        alertDialogView.findViewById(R.id.txtViewSuccessMsg);
        txtSuccessMessage = alertDialogView.findViewById(R.id.txtViewSuccessMsg);
        alertDialog.setView(alertDialogView);
        txtSuccessMessage.setText(message);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed only if it is still showing, because it may already be
                // gone when the delayed task runs.
                if (alertDialog.isShowing())
                    alertDialog.dismiss();
            }
        }, 2800);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBtnBackAddRecipients) {
            finish();
        }
    }

    private void showAlert(String title, String message, String status) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The status "close" calls finishAffinity, which finishes this activity
                        // and the ones below it in the task. Any other status only closes the
                        // dialog.
                        if (status.equals("close")) finishAffinity();
                        else dialog.dismiss();
                    }
                });
        alertDialogBuilder.show();
    }

    private void savePreferences() {
        // The request body combines the current switch states with the cached factor values, so
        // the server gets both what the user chose and the tokens currently stored.
        String urlLoginPreferences = getResources().getString(R.string.BASE_URL) + "set/login/preferences";

        JSONObject loginPreferencesRequest = new JSONObject();
        try {
            loginPreferencesRequest.accumulate("xFactorCheck", rememberMe.isChecked());
            loginPreferencesRequest.accumulate("xFactorValue", xfactor);
            loginPreferencesRequest.accumulate("touchIdFactorCheck", touchId.isChecked());
            loginPreferencesRequest.accumulate("touchIdFactorValue", touchidfactor);

        } catch (JSONException e) {
            // A JSONException here is only printed, and the request is still sent with whatever
            // fields were added.
            e.printStackTrace();
        }
        // The payload is encoded with CommonUtil.encryptionKey. data2 carries that key's SHA-256,
        // and data3 carries a fixed string resource.
        String encodedJsonData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, loginPreferencesRequest);

        String key = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject authObj = new JSONObject();
        try {
            authObj.accumulate("data", encodedJsonData);
            authObj.accumulate("data2", key);
            authObj.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
        }

        // The progress dialog is dismissed in onError and in both outcomes of the parsed-response
        // path.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.savingchanges_remembermepreferences));
        progressDialog.show();

        VolleyUtils.requestPostJSON(urlLoginPreferences, authObj, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // A body that cannot be parsed as ResponseFailed shows the raw message and uses
                // "close", so pressing Ok leaves the app's task. A parsed failure shows the
                // server's message and keeps the screen open.
                ResponseFailed response = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                if (response == null) {
                    showAlert("Error", message, "close");
                } else {
                    showAlert("Error", response.getResponseData().getMessage(), "open");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                Log.i(TAG, "Login preferences response received.");
                String decryptedMessage = JwtSecurity.decodeToJSON("", response.toString());
                // The decoded text is parsed twice: once into LoginPreferencesResponse for the
                // success message, and again as raw JSON below to read the changed factors.
                LoginPreferencesResponse loginPreferencesResponse = VolleyUtils.parseGsonResponse(decryptedMessage, LoginPreferencesResponse.class);
                if (loginPreferencesResponse != null) {
                    showCustomAlert(loginPreferencesResponse.getResponseData().getMessage());

                    try {
                        JSONObject mainMessage = new JSONObject(decryptedMessage);
                        JSONObject mainJson = mainMessage.getJSONObject("responseData");
                        // responseData must contain an xFactor object and both isXfactorChanged
                        // and isTouchIdChanged booleans. If any is missing, a JSONException skips
                        // every preference write and only dismisses the progress dialog.
                        JSONObject jsonObj = mainJson.getJSONObject("xFactor");
                        if (mainJson.has("newTouchId")) {
                            mainJson.getString("newTouchId");
                        }
                        editor = sharedPreferences.edit();
                        // The new remember-me factor is the xFactor entry keyed by the current
                        // username. If that entry is absent or the string "null", the stored
                        // factor and "userId" are both removed. For example, an entry of "null"
                        // clears both keys, so handlePreferences then unchecks remember-me.
                        if (mainJson.getBoolean("isXfactorChanged")) {
                            if (jsonObj.has(CommonUtil.username)) {
                                if (!jsonObj.get(CommonUtil.username).toString().equals("null")) {
                                    editor.putString(CommonUtil.XFACTOR, jsonObj.getString(CommonUtil.username));
                                    editor.putString("userId", CommonUtil.username);
                                } else {
                                    editor.remove(CommonUtil.XFACTOR);
                                    editor.remove("userId");
                                }
                            } else {
                                editor.remove(CommonUtil.XFACTOR);
                                editor.remove("userId");
                            }
                        }
                        // If isTouchIdChanged is true, newTouchId replaces the stored biometric
                        // factor, and if newTouchId is absent the factor is deleted. If the flag
                        // is false, the stored value is left as it was.
                        if (mainJson.getBoolean("isTouchIdChanged")) {
                            if (mainJson.has("newTouchId")) {
                                editor.putString(CommonUtil.TOUCHFACTOR, mainJson.getString("newTouchId"));

                            } else {
                                editor.remove(CommonUtil.TOUCHFACTOR);
                            }
                        }
                        // apply writes to disk in the background but updates the in-memory
                        // preferences at once, so the logs and handlePreferences below already see
                        // the new values.
                        editor.apply();
                        Log.i(TAG, "X factor in shared pref: " + sharedPreferences.contains("x-factor"));
                        Log.i(TAG, "TouchIdFactor in shared pref: " + sharedPreferences.contains("touchIdfactor"));
                        Log.i(TAG, "User ID from shared pref: " + sharedPreferences.getString("userId", ""));
                        // Reloading here resets the switches and the cached factors from what was
                        // just stored, so the next save sends the updated values.
                        handlePreferences();
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }
}
