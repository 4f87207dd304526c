/*
 * Shows the batches of one imported ACH file. onCreate reads the "position" and "from" extras,
 * takes that file from the static reply kept by SummaryFragment or ApprovalFragment, shows its
 * file name as the title, and then posts a "list/achbatch" request for its file id. The batch
 * reply is stored in the static approvalFileBatchListResponse before the adapter is built from its
 * data. That means each row index matches an index in the stored reply. The toolbar back button
 * and the system back key both set result 100 before finishing.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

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
import com.ixbebex.arya3.serverobjects.achfileimport.ApprovalFileBatchListResponse;
import com.ixbebex.arya3.serverobjects.achfileimport.ApprovalResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the batches of one imported file. "from" names the list the file was picked in: 0 the
 * approval tab, 1 the approvals search and 2 the summary search; "position" is its index there.
 */
public class ApprovalDetailsActivity extends AppCompatActivity {

    private final String TAG = ApprovalDetailsActivity.class.getSimpleName();
    /**
     * Static so BatchDetailsActivity can read the batch at a row's index.
     */
    public static ApprovalFileBatchListResponse approvalFileBatchListResponse;
    private ImageButton imgActionBarBack;
    private TextView txtTitle;
    private RecyclerView recyclerView_ach_fileimport_approval_details;
    private FileImportApprovalDetailsAdapter fileImportApprovalDetailsAdapter;
    /**
     * The file chosen in onCreate. loadFileBatches sends its id, so it must be set before that
     * call.
     */
    private ApprovalResponse.ApprovalResponseData approvalResponseData;
    /**
     * Both stay 0 when an extra is absent, so a launch with no extras shows the first file of
     * ApprovalFragment's list.
     */
    private int position = 0, from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_details);
        // FLAG_SECURE keeps this window out of screenshots and the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Runs before the extras are read, because txtTitle and the back button are used further
        // down in onCreate.
        initViews();

        if (getIntent().hasExtra("position")) {
            position = getIntent().getIntExtra("position", 0);
        }
        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", 0);
        }
        // The summary search lists SummaryFragment's files; the approval tab and its search list
        // ApprovalFragment's.
        if (from == 2) {
            // The fragment must already have loaded its reply, and position must be a valid index
            // into that reply's array. For example, from 2 with position 3 takes the fourth file
            // of SummaryFragment.summaryResponse.
            approvalResponseData = SummaryFragment.summaryResponse.getResponseData()[position];
        } else {
            approvalResponseData = ApprovalFragment.approvalResponse.getResponseData()[position];
        }
        txtTitle.setText(approvalResponseData.getFileName());

        // Result 100 makes FileImportActivity show the APPROVAL tab.
        imgActionBarBack.setOnClickListener(view -> {
            setResult(100);
            finish();
        });
        loadFileBatches();
    }

    private void initViews() {
        imgActionBarBack = findViewById(R.id.imgBtnBackAddRecipients);
        txtTitle = findViewById(R.id.textViewBarTitle);
        recyclerView_ach_fileimport_approval_details = findViewById(R.id.recyclerView_ach_fileimport_approval_details);
        recyclerView_ach_fileimport_approval_details.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_ach_fileimport_approval_details.setItemAnimator(new DefaultItemAnimator());
        recyclerView_ach_fileimport_approval_details.setNestedScrollingEnabled(false);
    }

    /**
     * Loads the file's batches with the same "list/achbatch" request the summary uses.
     */
    private void loadFileBatches() {
        // The dialog cannot be cancelled, so it stays up until onError or onResponse dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "list/achbatch";
        JSONObject jsonObject = new JSONObject();
        try {
            // On a fresh object accumulate just puts the key. A JSONException is only logged, and
            // the request still goes out with whatever was added.
            jsonObject.accumulate("fileId", approvalResponseData.getFileId());
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is encoded with CommonUtil.encryptionKey. data2 carries a SHA-256 of that same
        // key, and data3 is a fixed string resource.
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
                // The error text is first parsed as a ResponseFailed. When that gives null, the
                // raw message is shown instead of the server's message.
                ResponseFailed failedMessage = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if (failedMessage == null) {
                    CommonUtil.okAlert(ApprovalDetailsActivity.this, message, () -> {
                    });
                } else {
                    CommonUtil.okAlert(ApprovalDetailsActivity.this, failedMessage.getResponseData().getMessage(), () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The reply is decoded with JwtSecurity and then parsed. Each load replaces the
                // static field that BatchDetailsActivity reads.
                String decodedData = JwtSecurity.decodeToJSON("", response.toString());
                approvalFileBatchListResponse = VolleyUtils.parseGsonResponse(decodedData, ApprovalFileBatchListResponse.class);
                fileImportApprovalDetailsAdapter = new FileImportApprovalDetailsAdapter(ApprovalDetailsActivity.this, approvalFileBatchListResponse.getResponseData());
                recyclerView_ach_fileimport_approval_details.setAdapter(fileImportApprovalDetailsAdapter);
                fileImportApprovalDetailsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Gives the same result as the toolbar back button, so both ways out bring
        // FileImportActivity back to the APPROVAL tab.
        setResult(100);
        finish();
    }
}
