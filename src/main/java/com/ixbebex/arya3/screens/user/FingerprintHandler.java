/*
 * Runs a fingerprint check through FingerprintManager. When a finger matches, it posts to the
 * server's verify/biometrics endpoint, saves the returned touch-ID factor in the default shared
 * preferences, and may open an accounts screen. startAuth begins the scan, after which the system
 * calls back one of the four AuthenticationCallback methods, each showing a toast. Only success
 * calls VerifyBiometric. Its Volley listener uses the login response held statically in
 * LoginActivity to choose the next screen.
 */
package com.ixbebex.arya3.screens.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.accounts.CUAccountOverView;
import com.ixbebex.arya3.serverobjects.biometricResponse.BiometricResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    /**
     * settings and editor are assigned only inside the success listener of the network request,
     * not in the constructor.
     */
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    // Constructor
    public FingerprintHandler(Context context) {
        this.context = context;
    }
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        CancellationSignal cancellationSignal = new CancellationSignal();
        // If USE_FINGERPRINT has not been granted, the method returns without scanning, and no
        // callback will ever fire.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The flags are 0 and the handler is null, so FingerprintManager delivers the callbacks on
        // the main looper.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Called for an unrecoverable error. Prefixing "" turns the system's CharSequence message
        // into a String, and a null message becomes the text "null".
        Toast.makeText(context,
                "" + errString,
                Toast.LENGTH_LONG).show();

    }

    @Override
    public void onAuthenticationFailed() {

        // Called when a finger was read but not recognised; the scan stays active, so the user can
        // try again.
        Toast.makeText(context,
                "Authentication failed",
                Toast.LENGTH_LONG).show();

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Shows a recoverable hint supplied by the system, then keeps waiting for a finger.
        Toast.makeText(context,
                "" + helpString,
                Toast.LENGTH_LONG).show();

    }

    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {
        // The server request is made first, and the success toast is shown right after it.
        VerifyBiometric();
        Toast.makeText(context,
                "Success!",
                Toast.LENGTH_LONG).show();

    }

    private void VerifyBiometric(){

        // The payload is the single field isEncrypted=true. It is encoded by
        // JwtSecurity.encodeJSON with CommonUtil.encryptionKey.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("isEncrypted",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String requestJWTJSON = JwtSecurity.encodeJSON(CommonUtil.encryptionKey,
                jsonObject);
        final String requestJWTToken = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        // The request body has three fields: data holds the encoded payload, data2 holds
        // JwtSecurity.SHA256 of the same key, and data3 comes from a string resource.
        JSONObject requestJsonObject = new JSONObject();
        try{
            requestJsonObject.accumulate("data",requestJWTJSON);
            requestJsonObject.accumulate("data2",requestJWTToken);
            requestJsonObject.accumulate("data3",context.getResources().getString(R.string.data3));
        } catch (JSONException e) {

        }

        // The URL is the BASE_URL resource with "verify/biometrics" appended directly, so BASE_URL
        // must end with a slash.
        VolleyUtils.requestPostJSON(context.getResources().getString(R.string.BASE_URL)+"verify/biometrics", requestJsonObject, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                settings = PreferenceManager.getDefaultSharedPreferences(context);
                // The response is turned into a string and decoded to JSON before Gson maps it
                // onto BiometricResponse.
                String rawResponse = JwtSecurity.decodeToJSON("",response.toString());
                BiometricResponse biometricResponse = VolleyUtils.parseGsonResponse(rawResponse, BiometricResponse.class);
                String txtID = biometricResponse.getResponseData().getTouchIdFactor();
                String nextStep = biometricResponse.getResponseData().getNextStep();
                editor = settings.edit();
                // Stored as "" + txtID, so a null factor is saved as the text "null".
                editor.putString("touchIdfactor",""+txtID);
                // commit writes to disk synchronously on the calling thread.
                editor.commit();
                // Only the step "nextAccOverview" navigates; any other value leaves the user on
                // the current screen.
                if (nextStep.equals("nextAccOverview"))
                {
                    // US geography together with the CUMember role, both compared
                    // case-insensitively, opens CUAccountOverView; every other combination opens
                    // AccountsActivity.
                    if(LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US") && LoginActivity.loginResponse.getResponseData().getCustomerRole().equalsIgnoreCase("CUMember")) {

                        Intent intent = new Intent(context, CUAccountOverView.class);
                        context.startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, AccountsActivity.class);
                        context.startActivity(intent);
                    }
                }
            }

            // Server errors are shown to the user.
            @Override
            public void onError(String error) {
                // When the error body parses as ResponseFailed, its message is shown. When parsing
                // returns null, the raw error text is shown instead.
                ResponseFailed failed = VolleyUtils.parseGsonResponse(error, ResponseFailed.class);
                Toast.makeText(context,
                        "" + (failed == null ? error : failed.getResponseData().getMessage()),
                        Toast.LENGTH_LONG).show();
            }
        });
    }


}
