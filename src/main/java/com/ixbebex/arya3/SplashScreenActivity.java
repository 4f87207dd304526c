/*
 * Launches the app by readying the request singleton and the shared key, then posting an encoded
 * "init" request to the server. A successful reply is decoded into the static initResponse, which
 * later screens read, and the login screen is opened. A failed reply shows the server's message in
 * an alert and leaves the splash screen up. The key must be set before fetchInitConfig runs,
 * because the request body is built from it.
 */
package com.ixbebex.arya3;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.initResponse.InitResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.MySingleton;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher screen. Readies the request queue and the shared key, loads the app's start-up
 * configuration from the server into initResponse, then opens the login screen.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /** The start-up configuration (OTP length, MPIN settings, quick links), read app-wide. */
    public static InitResponse initResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Readies the shared request singleton with the application context before the request
        // below is made.
        MySingleton.getInstance(getApplicationContext());
        // Must come before fetchInitConfig, which reads CommonUtil.encryptionKey twice to build
        // the request.
        CommonUtil.encryptionKey = getString(R.string.encryptionKey);

        fetchInitConfig();
    }

    private void fetchInitConfig() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The payload is only this flag. A JSONException is printed and the request is still
            // sent.
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // data carries the payload encoded with the key, and data2 carries JwtSecurity.SHA256 of
        // the key itself.
        String requestJWTJSON = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String requestJWTToken = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.accumulate("data", requestJWTJSON);
            requestJsonObject.accumulate("data2", requestJWTToken);
            requestJsonObject.accumulate("data3", getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(getString(R.string.BASE_URL) + "init", requestJsonObject, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // If the error body parses as a ResponseFailed with responseData, the server's
                // message replaces the raw text. Otherwise the raw message is shown. The alert's
                // callback does nothing, so the user stays on this screen.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                if (responseFailed != null && responseFailed.getResponseData() != null) {
                    message = responseFailed.getResponseData().getMessage();
                }
                CommonUtil.okAlert(SplashScreenActivity.this, message, () -> {
                });
            }

            @Override
            public void onResponse(Object response) {
                String json = JwtSecurity.decodeToJSON("", response.toString());
                // initResponse is set before LoginActivity starts, so the next screen can read it.
                // finish() then takes the splash screen off the back stack.
                initResponse = VolleyUtils.parseGsonResponse(json, InitResponse.class);
                startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
