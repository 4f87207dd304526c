/*
 * Shows the batches of one imported ACH file and lets the user submit that file for processing.
 * onCreate reads the row position and caller flag from the intent and titles the screen with the
 * file's name from SummaryFragment.summaryResponse. loadSummaryBatches then posts an encoded
 * request and fills the static summaryBatchesResponse, which setAdapterSummary shows in the list.
 * The submit button asks for confirmation, sends the distinct account numbers of those batches to
 * the process endpoint, and after the success alert finishes with a result code chosen by the
 * caller flag.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.achfileimport.SubmitBatchResponse;
import com.ixbebex.arya3.serverobjects.achfileimport.SummaryBatchesResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummaryBatchDetailsActivity extends AppCompatActivity {

    private final String TAG = SummaryBatchDetailsActivity.class.getSimpleName();
    private RecyclerView recyclerView_ach_fileimport_summary_batch_details;
    private TextView textview_fileimport_summary_batch_submit;
    /**
     * Written by the success callback of loadSummaryBatches and read by submitSummaryBatch, so
     * submitting relies on a completed load; as a public static field it can be reached without an
     * instance.
     */
    public static SummaryBatchesResponse summaryBatchesResponse;
    private SummaryBatchesAdapter summaryBatchesAdapter;
    /**
     * Index into SummaryFragment.summaryResponse's response data; it stays 0 when the intent
     * carries no position extra.
     */
    private int position = 0;
    SubmitBatchResponse submitBatchResponse;
    private TextView txtTitle;
    private ImageButton imgActionBarBack;
    /**
     * Stays 10 unless the intent sets it; SummaryAdapter passes 0, which selects the 1001 and 2020
     * result codes.
     */
    int from=10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_batch_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        initViews();
        if (getIntent().hasExtra("position")) {
            position = getIntent().getIntExtra("position", 0);
        }
        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", 10);
        }
        imgActionBarBack.setOnClickListener(view -> {
            if (from==0){
                // Only a caller that passed from 0 gets a result code on back; other callers get
                // no explicit result.
                setResult(1001);
                finish();
            }else {
                finish();
            }
        });
        // position must be a valid index into this array, or this line throws before any batches
        // are requested.
        txtTitle.setText(SummaryFragment.summaryResponse.getResponseData()[position].getFileName());
        loadSummaryBatches();
        textview_fileimport_summary_batch_submit.setOnClickListener(v -> {
            submitSummaryBatch();
        });
    }

    private void initViews() {
        // This screen takes its title and back views from its own layout rather than from a custom
        // action bar.
        imgActionBarBack=(ImageButton)findViewById(R.id.imgBtnBackAddRecipients);
        txtTitle=(TextView)findViewById(R.id.textViewBarTitle);
        recyclerView_ach_fileimport_summary_batch_details = findViewById(R.id.recyclerView_ach_fileimport_summary_batch_details);
        textview_fileimport_summary_batch_submit = findViewById(R.id.textview_fileimport_summary_batch_submit);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView_ach_fileimport_summary_batch_details.setLayoutManager(mLayoutManager);
        recyclerView_ach_fileimport_summary_batch_details.setItemAnimator(new DefaultItemAnimator());
        recyclerView_ach_fileimport_summary_batch_details.setNestedScrollingEnabled(false);
    }

    private void loadSummaryBatches() {
        ProgressDialog progressDialog=new ProgressDialog(this);
        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "list/achbatch";
        JSONObject jsonObject = new JSONObject();
        try {
            // accumulate on a fresh JSONObject simply puts each key. A JSONException is only
            // logged, and the request is still sent with whatever keys were added.
            jsonObject.accumulate("fileId", SummaryFragment.summaryResponse.getResponseData()[position].getFileId());
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is encoded with the shared key, and data2 carries the SHA-256 hash of that
        // key alongside it.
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

                // If the error body parses as ResponseFailed, the server's message is shown;
                // otherwise the raw error string is shown.
                ResponseFailed failedMessage = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if (failedMessage == null) {
                    CommonUtil.okAlert(SummaryBatchDetailsActivity.this, message, () -> {

                    });
                } else {
                    CommonUtil.okAlert(SummaryBatchDetailsActivity.this, failedMessage.getResponseData().getMessage(), () -> {

                    });
                }
                progressDialog.hide();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String decodedData = JwtSecurity.decodeToJSON("", response.toString());
                // Stored before setAdapterSummary reads it; the same object later supplies the
                // account numbers for submit.
                summaryBatchesResponse = VolleyUtils.parseGsonResponse(decodedData, SummaryBatchesResponse.class);
                setAdapterSummary();

            }
        });
    }

    private void submitSummaryBatch() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Nothing is sent unless the user confirms; the file name comes from the title set in
        // onCreate.
        builder.setMessage("Are you sure you want to process the following ACH File? \n " + txtTitle.getText().toString());
        builder.setPositiveButton("Yes", (dialog, which) -> {
            ProgressDialog progressDialog=new ProgressDialog(SummaryBatchDetailsActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ach/file/process";

            JSONArray jsonArray = new JSONArray();
            // distinct account numbers of all batches in the file
            Set<String> customerList = new HashSet<>();
            for (SummaryBatchesResponse.SummaryResponseData batch :
                    summaryBatchesResponse.getResponseData()) {
                customerList.add(batch.getAccountNo());
            }

            Object[] customerId = customerList.toArray();

            for (int i = 0; i < customerId.length; i++) {
                jsonArray.put(customerId[i]);
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("fileId", SummaryFragment.summaryResponse.getResponseData()[position].getFileId());
                jsonObject.accumulate("achAccountNumbers", jsonArray);
                jsonObject.accumulate("isEncrypted", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Wrapped the same way as in loadSummaryBatches: encoded payload, key hash and the
            // data3 resource.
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

                    ResponseFailed failedMessage = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                    progressDialog.dismiss();
                    if (failedMessage == null) {
                        CommonUtil.okAlert(SummaryBatchDetailsActivity.this, message, () -> {

                        });
                    } else {
                        CommonUtil.okAlert(SummaryBatchDetailsActivity.this, failedMessage.getResponseData().getMessage(), () -> {

                        });
                    }

                    progressDialog.hide();

                }

                @Override
                public void onResponse(Object response) {
                    progressDialog.dismiss();
                    String decodedData = JwtSecurity.decodeToJSON("", response.toString());
                    submitBatchResponse = VolleyUtils.parseGsonResponse(decodedData, SubmitBatchResponse.class);
                    // The result is set only in the success alert's callback: 2020 for a caller
                    // that passed from 0, 5001 otherwise.
                    CommonUtil.showCustomAlert(SummaryBatchDetailsActivity.this, submitBatchResponse.getResponseData().getMessage(), AlertType.SUCCESS, () -> {
                        if (from==0){
                            setResult(2020);
                            finish();
                        }else {
                            setResult(5001);
                            finish();
                        }
                    });

                }
            });


        });
        // No closes the dialog without sending anything.
        builder.setNegativeButton("No", (dialog, which) -> {
        });
        builder.show();
    }

    private void setAdapterSummary() {
        // A new adapter is built from the loaded batch array on each successful load.
        summaryBatchesAdapter = new SummaryBatchesAdapter(SummaryBatchDetailsActivity.this, summaryBatchesResponse.getResponseData());
        recyclerView_ach_fileimport_summary_batch_details.setAdapter(summaryBatchesAdapter);
        summaryBatchesAdapter.notifyDataSetChanged();
    }
}
