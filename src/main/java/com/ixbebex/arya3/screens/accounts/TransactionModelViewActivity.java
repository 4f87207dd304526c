/*
 * Lets the user choose how transactions are displayed, in one of two ways. The standardView,
 * detailedView and basicView handlers store a name under "modalViewSelected" in the default shared
 * preferences and close the screen. The select... handlers post the chosen TransactionType to the
 * server in an encoded payload, record it in the shared CommonUtil.transactionType, and close once
 * the server replies.
 */
package com.ixbebex.arya3.screens.accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.TransactionType;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionModelViewActivity extends Activity {

    public static final String MyPREFERENCES = "MyPrefs";
    private static final String TAG = TransactionModelViewActivity.class.getSimpleName();
    private DrawerLayout mDrawerLayout;
    private ImageButton imgBtnBackAddRecipients;
    private TextView textViewBarTitle;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_model_view);
        // FLAG_SECURE blocks screenshots and screen recording of this screen and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        imgBtnBackAddRecipients = findViewById(R.id.imgActionBarBack);
        textViewBarTitle = findViewById(R.id.txtTitle);

        textViewBarTitle.setText("TRANSACTION LAYOUT");
        imgBtnBackAddRecipients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The preference handlers dereference settings, so they can only run after onCreate has
        // assigned it.
        settings = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public void standardView(View view) {
        editor = settings.edit();
        editor.putString("modalViewSelected", "standardView");
        // commit writes synchronously, so the choice is stored before finish hands control back to
        // the previous screen.
        editor.commit();
        finish();
    }

    public void detailedView(View view) {
        editor = settings.edit();
        editor.putString("modalViewSelected", "detailedView");
        editor.commit();
        finish();
    }

    public void basicView(View view) {
        editor = settings.edit();
        editor.putString("modalViewSelected", "basicView");
        editor.commit();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void selectStandardConversationView(View v) {
        updateTransactionViewType(TransactionType.Standard);
    }

    public void selectDetailedconversationView(View view) {
        updateTransactionViewType(TransactionType.Detailed);
    }

    public void selectBasicView(View view) {
        updateTransactionViewType(TransactionType.Basic);
    }

    private void updateTransactionViewType(TransactionType conversationType) {
        // A new dialog is made per request and kept in the field so the callbacks can dismiss it;
        // being non-cancelable, it blocks the screen until a callback runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String baseUrl = getResources().getString(R.string.BASE_URL);
        String URL = baseUrl + "user/update/transactionViewType";
        org.json.JSONObject o = new org.json.JSONObject();

        try {
            // A JSONException here is only printed, and the partly filled object is still encoded
            // and sent.
            o.accumulate("viewType", conversationType);
            o.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload is encoded with CommonUtil.encryptionKey, and data2 carries a SHA256 value
        // of that same key.
        String token = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, o);
        String token2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject requestJSON = new JSONObject();
        try {
            requestJSON.accumulate("data", token);
            requestJSON.accumulate("data2", token2);
            requestJSON.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException ignored) {
        }

        VolleyUtils.requestPostJSON(URL, requestJSON, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // The screen stays open after an error, so the user can choose again; the alert's
                // callback does nothing.
                CommonUtil.okAlert(getApplicationContext(), message, () -> {
                });
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // Only a successful reply closes the screen.
                CommonUtil.transactionType = conversationType;
                finish();
            }
        });

        // This runs as soon as the request is queued, before either callback, so the shared type
        // holds the new value while the request is in flight; onResponse assigns it again.
        CommonUtil.transactionType = conversationType;
    }

    /**
     * Builds a non-cancelable dialog whose single Ok button only dismisses it.
     */
    private void showAlert(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);

        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
