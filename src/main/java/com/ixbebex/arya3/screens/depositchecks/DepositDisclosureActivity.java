package com.ixbebex.arya3.screens.depositchecks;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.accounts.CUAccountOverView;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.commonsuccess.SuccessResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the deposit terms in a WebView and lets the user accept, decline or have them emailed.
 * Accept and decline both leave this screen.
 */
public class DepositDisclosureActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imgActionBarBack;
    private WebView webViewDepositDisclosure;
    String depositDisclosureUrl;
    private CardView cardviewAcceptBtn, cardviewDeclineBtn,cardviewEmailDisclosureBtn;
    private KeyStore keyStore;
    private static final String KEY_NAME = "yourKey";
    private Cipher cipher;
    private KeyGenerator keyGenerator;
    private String htmlText="";

    private String acceptDepositDisclosureUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_disclosure);
        // FLAG_SECURE keeps the terms out of screenshots and shows a blank preview in the
        // recent-apps list.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);


        initViews();
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#06436f")));
        View view = getSupportActionBar().getCustomView();

        imgActionBarBack = (ImageView) view.findViewById(R.id.imgActionBarBack);
        TextView txtTitle1 = (TextView) view.findViewById(R.id.txtTitle);

        imgActionBarBack.setVisibility(View.GONE);


        txtTitle1.setText("DEPOSIT TERMS & CONDITIONS");
        // The accept endpoint is built from BASE_URL. It is used only by acceptDisclosure.
        acceptDepositDisclosureUrl=getResources().getString(R.string.BASE_URL)+"rdc/acceptRdcDisclosure";

        cardviewAcceptBtn.setOnClickListener(this);
        cardviewDeclineBtn.setOnClickListener(this);
        cardviewEmailDisclosureBtn.setOnClickListener(this);


        WebSettings webSettings = webViewDepositDisclosure.getSettings();
        webSettings.setJavaScriptEnabled(true);
        boolean isZoom = webSettings.getDisplayZoomControls();
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // external browser.
        webViewDepositDisclosure.setWebViewClient(new WebViewClient());
        webViewDepositDisclosure.loadUrl(getResources().getString(R.string.deposit_disclosure_url));

    }

    private void initViews() {
        webViewDepositDisclosure = (WebView) findViewById(R.id.webViewDepositDisclosure);
        cardviewAcceptBtn =  findViewById(R.id.cardviewAcceptBtn);
        cardviewDeclineBtn = findViewById(R.id.cardviewDeclineBtn);
        cardviewEmailDisclosureBtn = findViewById(R.id.cardviewEmailDepositDisclosureBtn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardviewAcceptBtn:
                acceptDisclosure();
                // accepting also leaves the screen the same way declining does
            case R.id.cardviewDeclineBtn:


                // If this extra is present but false, nothing happens and the screen stays open.
                // The other branches are not tried.
                if (getIntent().hasExtra("fromRememberMePrefs")) {
                    if (getIntent().getExtras().getBoolean("fromRememberMePrefs")) {
                        // The caller gets the same code as for a back press.
                        setResult(RESULT_CANCELED, new Intent());
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        finish();
                    }
                } else if (getIntent().hasExtra("internetDisclosure")) {
                    // The internet-disclosure flow returns to login. This screen is not finished
                    // on this path.
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } else {
                    // Relies on LoginActivity.loginResponse already holding the login result. US
                    // users with the CUMember role go to CUAccountOverView, everyone else to
                    // AccountsActivity.
                    if (LoginActivity.loginResponse.getResponseData().getCustomerRole().equalsIgnoreCase("CUMember")
                            && LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {

                        Intent intent = new Intent(this, CUAccountOverView.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    } else {

                        Intent intent = new Intent(this, AccountsActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    }
                }
                break;

            case R.id.cardviewEmailDepositDisclosureBtn:
                Log.d("DepositCheckDisclosre", "onClick: invoked");
                String emailDepositDisclosureUrl=getResources().getString(R.string.BASE_URL)+"rdc/emailSendRdcDisclosure";

                // Waits for the download, so the payload below carries the page just read.
                GetHtmlText getHtmlText=new GetHtmlText();
                try {
                    htmlText = getHtmlText.execute().get();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject dataJsonObject = new JSONObject();
                try {
                    dataJsonObject.accumulate("rdcDisclosure", htmlText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses the same envelope as acceptDisclosure. data is the JSON encoded with
                // CommonUtil.encryptionKey, data2 is a SHA256 of that key, and data3 is a fixed
                // resource string.
                String data = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, dataJsonObject);
                String data2 =JwtSecurity.SHA256(CommonUtil.encryptionKey);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.accumulate("data", data);
                    jsonObject.accumulate("data2", data2);
                    jsonObject.accumulate("data3", getResources().getString(R.string.data3));
                } catch (JSONException e) {
                }

                VolleyUtils.requestPostJSON(emailDepositDisclosureUrl, jsonObject, new VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        Log.d(" Internet Disc Error", "" + message);
                        Toast.makeText(DepositDisclosureActivity.this, message, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(Object response) {

                        String responseJwt = response.toString();
                        String jwt = "";
                        // The reply arrives as a JWT and is decoded to JSON before Gson parses it
                        // into SuccessResponse.
                        String dJwt = JwtSecurity.decodeToJSON(jwt, responseJwt);
                        SuccessResponse successResponse = VolleyUtils.parseGsonResponse(dJwt, SuccessResponse.class);

                        Toast.makeText(DepositDisclosureActivity.this,successResponse.getResponseData().getMessage(),Toast.LENGTH_SHORT).show();


                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Posts the acceptance. On success it opens MainDepositChecksActivity, and on error it only
     * closes this screen. Both paths call finish().
     */
    private void acceptDisclosure() {
        JSONObject dataJsonObject = new JSONObject();
        try {
            dataJsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, dataJsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("data", data);
            jsonObject.accumulate("data2", data2);
            jsonObject.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
        }

        VolleyUtils.requestPostJSON(acceptDepositDisclosureUrl, jsonObject , new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.d("DepositTerms","<Error>"+message);
                finish();
            }

            @Override
            public void onResponse(Object response) {
                Intent intent = new Intent(DepositDisclosureActivity.this, MainDepositChecksActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Downloads the disclosure page off the main thread, because network calls on the main thread
     * throw NetworkOnMainThreadException.
     */
    private class GetHtmlText extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                StringBuilder uri = new StringBuilder();
                URL url = new URL(getResources().getString(R.string.deposit_disclosure_url));
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(url.openStream()));
                String line;

                // readLine strips line breaks, so the lines are joined with no separator between
                // them.
                while ((line = reader.readLine()) != null) {
                    uri.append(line);
                }

                reader.close();

                return uri.toString();
            } catch (Exception ex)
            {
                ex.printStackTrace();
                // Any failure yields null, which onPostExecute then stores in htmlText.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String aVoid) {
            htmlText = aVoid;

        }
    }
}
