/*
 * Fetches the user's ACH recipients from the "list/ach/recipient" endpoint and shows them in a
 * RecyclerView through AchManualLinkRecipientActivityAdapter. The adapter receives the
 * "batchposition" and "from" extras unchanged. onCreate reads those extras and clears the static
 * recipientLinked flag, and only then starts the load. The request body holds the isEncrypted
 * flag, encoded with CommonUtil.encryptionKey, together with that key's SHA-256 digest and the
 * data3 resource string. The decoded response is copied into the static linkRecipientList.
 * AchManualTemplateRecipientDetailsActivity indexes into that list, so the list must be loaded
 * before that screen is opened.
 */
package com.ixbebex.arya3.screens.cms.ach.manualbatches;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.achlinkrecipientactivityresponse.AchLinkRecipientActivityResponse;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.achlinkrecipientactivityresponse.AchLinkRecipientActivityResponseData;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the ACH recipients that can be added to the batch, or with "from" 2 linked to the
 * template, found at index "batchposition". Adding one closes this screen.
 */
public class AchManualLinkRecipientActivity extends AppCompatActivity {

    private final String TAG = AchManualLinkRecipientActivity.class.getSimpleName();
    /**
     * Set by the adapter once a recipient has been linked to a template.
     */
    public static boolean recipientLinked = false;
    /**
     * Static so AchManualTemplateRecipientDetailsActivity can show the recipient at a row.
     */
    public static List<AchLinkRecipientActivityResponseData> linkRecipientList;
    private ImageButton imgActionBarBack;
    private TextView txtTitle, txtNoRecipients;
    private RecyclerView recyclerViewLinkRecipient;
    private AchManualLinkRecipientActivityAdapter achManualLinkRecipientActivityAdapter;
    /**
     * Both defaults apply when the extra is missing: index 0, and -1 when no mode was sent.
     */
    private int batchPosition = 0, from = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ach_manual_link_recipient);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings and shows it
        // blank on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        imgActionBarBack = findViewById(R.id.imgBtnBackAddRecipients);
        txtTitle = findViewById(R.id.textViewBarTitle);
        txtNoRecipients = findViewById(R.id.textViewNoRecipientsAchManualLinkRecipient);
        recyclerViewLinkRecipient = findViewById(R.id.recyclerViewAchManualLinkRecipient);
        // A RecyclerView lays out no rows until it has a layout manager.
        recyclerViewLinkRecipient.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewLinkRecipient.setItemAnimator(new DefaultItemAnimator());
        // Scrolling is not handed on to an enclosing scrolling parent.
        recyclerViewLinkRecipient.setNestedScrollingEnabled(false);

        batchPosition = getIntent().getIntExtra("batchposition", 0);
        from = getIntent().getIntExtra("from", -1);
        // The flag is static and outlives any single screen, so it is reset on every create;
        // otherwise a true left by an earlier visit would still be seen.
        recipientLinked = false;
        txtTitle.setText(R.string.ach_manual_link_recipient_title);
        // Back only finishes this screen; no result is set for the caller.
        imgActionBarBack.setOnClickListener(view -> finish());
        listRecipients();
    }

    /**
     * Shows a blocking progress dialog, builds the request and posts it. Each callback dismisses
     * the dialog before doing anything else, so the dialog never stays up after a reply or an
     * error.
     */
    private void listRecipients() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so the user cannot use the screen until a callback
        // arrives.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "list/ach/recipient";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still built and sent with
            // whatever was accumulated.
            e.printStackTrace();
        }
        // The payload is the JSON encoded with the shared key; data2 carries the SHA-256 digest of
        // that same key, and data3 a fixed resource string.
        String data = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject requestData = new JSONObject();
        try {
            requestData.accumulate("data", data);
            requestData.accumulate("data2", data2);
            requestData.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, requestData, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // The error text is first parsed as a ResponseFailed JSON; if that gives null, the
                // raw text is shown, and otherwise the server's message is shown.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                if (responseFailed == null) {
                    CommonUtil.okAlert(AchManualLinkRecipientActivity.this, message, () -> {
                    });
                } else {
                    CommonUtil.okAlert(AchManualLinkRecipientActivity.this, responseFailed.getResponseData().getMessage(), () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The reply is decoded to JSON text before Gson parses it into the response type.
                String decodedData = JwtSecurity.decodeToJSON("", response.toString());
                AchLinkRecipientActivityResponse achLinkRecipientActivityResponse = VolleyUtils.parseGsonResponse(decodedData, AchLinkRecipientActivityResponse.class);
                // The response array is copied into a new ArrayList, because Arrays.asList returns
                // a fixed-size view. The copy replaces the static list on every load.
                linkRecipientList = new ArrayList<>(Arrays.asList(achLinkRecipientActivityResponse.getResponseData()));
                // An empty result shows the no-recipients text and hides the list; any other count
                // does the reverse.
                if (linkRecipientList.size() == 0) {
                    txtNoRecipients.setVisibility(View.VISIBLE);
                    recyclerViewLinkRecipient.setVisibility(View.GONE);
                } else {
                    txtNoRecipients.setVisibility(View.GONE);
                    recyclerViewLinkRecipient.setVisibility(View.VISIBLE);
                }
                // A new adapter is built on every load, even for an empty list, so the
                // RecyclerView always shows the latest list.
                achManualLinkRecipientActivityAdapter = new AchManualLinkRecipientActivityAdapter(AchManualLinkRecipientActivity.this, batchPosition, linkRecipientList, from);
                recyclerViewLinkRecipient.setAdapter(achManualLinkRecipientActivityAdapter);
                achManualLinkRecipientActivityAdapter.notifyDataSetChanged();
            }
        });
    }
}
