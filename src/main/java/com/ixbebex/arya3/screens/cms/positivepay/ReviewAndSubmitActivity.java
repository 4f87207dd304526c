/*
 * Builds a review list from lists held as static fields on the two positive pay tabs, posts them
 * in an encrypted envelope, and replaces the list with the per-issue results the server sends
 * back. onCreate picks one of three modes from the intent. showList is the one place that attaches
 * an adapter and switches between the list, the empty text and the submit button. submitIssues and
 * submitFileIssues each build a JSON payload, wrap it with envelope, post it through VolleyUtils
 * behind a dialog the user cannot cancel, and send failures to showError. The tab lists, the
 * PositivePayUtil CSV flags and the last parsed replies are static fields that outlive this
 * activity, and they are read and cleared here.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.PositivePayIssueCSV;
import com.ixbebex.arya3.dto.PositivePayIssueInputData;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.FileImportBalanceTheFileResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.positivepay.AddIssueInputResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the positive pay issues about to be sent and submits them. Opened three ways:
 * with no extras from the INPUT tab (the entries in PositivePayInputfragment's list, sent to
 * add/issue/input, result 7000); with "fromFileImport" = "fileImport" and "fileName" from the
 * FILE IMPORT tab (the parsed CSV rows, sent to add/file/issue/input); and with "from" after the
 * file was already sent (only the server's statuses are shown). The file cases return 1234.
 * After a successful submit the list shows the status the server gave each issue.
 */
public class ReviewAndSubmitActivity extends AppCompatActivity {
    private static final String TAG = ReviewAndSubmitActivity.class.getSimpleName();

    /**
     * Holds the last parsed reply to add/issue/input. submitIssues sets it and reads it again
     * inside the success alert callback to build the results list.
     */
    public static AddIssueInputResponse addIssueInputResponse;

    private ImageButton imgBtnBackAddRecipients;
    private TextView textViewBarTitle, textViewFileNameReviewAndSubmit, textViewNoIssuesReviewAndSubmit;
    private RecyclerView recyclerViewReviewAndSubmit;
    private Button btnSubmitReviewAndSubmit;
    /**
     * Decides which submit method the button calls. Only the file-import branch of onCreate sets
     * it.
     */
    private boolean fromFileImport = false;
    private String fileName = "";
    /**
     * Both the toolbar back button and onBackPressed send this back. It stays 7000 in the
     * INPUT-tab mode, and both file modes switch it to 1234.
     */
    private int resultCode = 7000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_and_submit);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while account
        // and check numbers are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        initViews();
        textViewBarTitle.setText(getResources().getString(R.string.review_and_submit_title));
        // Setting the result before finish means the caller gets the same code whichever way the
        // user leaves.
        imgBtnBackAddRecipients.setOnClickListener(v -> {
            setResult(resultCode);
            finish();
        });
        // The mode is read when the button is tapped, not here, so it does not matter that
        // onCreate inspects the intent further down.
        btnSubmitReviewAndSubmit.setOnClickListener(v -> {
            if (fromFileImport) {
                submitFileIssues();
            } else {
                submitIssues();
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewReviewAndSubmit.setLayoutManager(layoutManager);
        recyclerViewReviewAndSubmit.setItemAnimator(new DefaultItemAnimator());

        // The fileImport check runs first, so an intent that carries both this extra and "from" is
        // treated as a new file submit.
        if ("fileImport".equals(getIntent().getStringExtra("fromFileImport"))) {
            fromFileImport = true;
            resultCode = 1234;
            fileName = getIntent().getStringExtra("fileName");
            textViewFileNameReviewAndSubmit.setText(fileName);
            textViewFileNameReviewAndSubmit.setVisibility(View.VISIBLE);
            showList(new CSVFileImportAdapter(this, PositivePayFileImportFragment.positivePayIssueCSVList), true);
        } else if (getIntent().hasExtra("from")) {
            resultCode = 1234;
            showFileImportResult();
        } else {
            // The last adapter argument is 0 for pending entries here, 1 for the add/issue/input
            // results and 2 for the file results. Only these three values are passed in this
            // class.
            showList(new IssueInputPositivePayAdapter(this, new ArrayList<Object>(PositivePayInputfragment.positivePayIssueInputDataList), 0), true);
        }
    }

    private void initViews() {
        imgBtnBackAddRecipients = findViewById(R.id.imgBtnBackAddRecipients);
        textViewBarTitle = findViewById(R.id.textViewBarTitle);
        textViewFileNameReviewAndSubmit = findViewById(R.id.textViewFileNameReviewAndSubmit);
        textViewNoIssuesReviewAndSubmit = findViewById(R.id.textViewNoIssuesReviewAndSubmit);
        recyclerViewReviewAndSubmit = findViewById(R.id.recyclerViewReviewAndSubmit);
        btnSubmitReviewAndSubmit = findViewById(R.id.btnSubmitReviewAndSubmit);
    }

    /**
     * An empty list shows the no-issues text. The submit button shows only while there is
     * something to submit.
     */
    private void showList(RecyclerView.Adapter adapter, boolean canSubmit) {
        // The item count is taken from the adapter before it is attached. For example, an INPUT
        // tab with no entries gives a count of 0: the no-issues text shows and there is no submit
        // button, even though canSubmit is true.
        boolean empty = adapter.getItemCount() == 0;
        recyclerViewReviewAndSubmit.setAdapter(adapter);
        recyclerViewReviewAndSubmit.setVisibility(empty ? View.GONE : View.VISIBLE);
        textViewNoIssuesReviewAndSubmit.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The button needs both conditions. The result views pass canSubmit false, so already-sent
        // issues cannot be sent again, and an empty pending list has nothing to send.
        btnSubmitReviewAndSubmit.setVisibility(canSubmit && !empty ? View.VISIBLE : View.GONE);
    }

    private void showFileImportResult() {
        // The result of getFinalResponse goes through Arrays.asList and is copied into an
        // ArrayList<Object>, because that is the list type the adapter takes.
        showList(new IssueInputPositivePayAdapter(this, new ArrayList<Object>(Arrays.asList(PositivePayFileImportFragment.fileImportBalanceTheFileResponse.getResponseData().getFinalResponse())), 2), false);
    }

    /**
     * Sends the entries of the INPUT tab. "status" carries the status worked out when the entry
     * was added.
     */
    private void submitIssues() {
        // Builds one JSON object per entry, in list order. A JSONException only prints its stack
        // trace, so that entry is still added with whatever fields were set before the failure.
        JSONArray issueInputArray = new JSONArray();
        for (PositivePayIssueInputData issue : PositivePayInputfragment.positivePayIssueInputDataList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("accountNo", issue.getAccountNumber());
                jsonObject.accumulate("checkNo", issue.getCheckNumber());
                jsonObject.accumulate("issueDate", issue.getIssueDate());
                jsonObject.accumulate("amount", issue.getAmount());
                jsonObject.accumulate("payeeName", issue.getPayee());
                jsonObject.accumulate("status", issue.getTransactionType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            issueInputArray.put(jsonObject);
        }
        JSONObject jsonObjectParent = new JSONObject();
        try {
            // The payload holds issueInputList and isEncrypted. It is not sent as it stands;
            // envelope wraps it before the post.
            jsonObjectParent.accumulate("issueInputList", issueInputArray);
            jsonObjectParent.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog cannot be cancelled and both callbacks dismiss it, so submit cannot be tapped
        // again while the request is running.
        ProgressDialog progressDialog = showProgress();
        VolleyUtils.requestPostJSON(getResources().getString(R.string.BASE_URL) + "add/issue/input", envelope(jsonObjectParent), new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                showError(message);
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The reply is decoded to JSON before Gson parses it. If parsing gives null,
                // neither branch below runs and no alert is shown.
                String decodeData = JwtSecurity.decodeToJSON("", response.toString());
                addIssueInputResponse = VolleyUtils.parseGsonResponse(decodeData, AddIssueInputResponse.class);
                // Only status 200 counts as success. Any other status that has responseData shows
                // its message as an error, and the list and the INPUT tab's entries stay as they
                // were.
                if (addIssueInputResponse != null && addIssueInputResponse.getStatus() == 200) {
                    // The tab list is cleared and the list swapped only after the user closes the
                    // success alert.
                    CommonUtil.showCustomAlert(ReviewAndSubmitActivity.this, addIssueInputResponse.getResponseData().getMessage(), AlertType.SUCCESS, () -> {
                        // The entries are sent, so the INPUT tab starts empty again.
                        PositivePayInputfragment.positivePayIssueInputDataList.clear();
                        // Mode 1 shows the server's status for each issue. canSubmit is false so
                        // the button stays hidden.
                        showList(new IssueInputPositivePayAdapter(ReviewAndSubmitActivity.this, new ArrayList<Object>(Arrays.asList(addIssueInputResponse.getResponseData().getFinalResponse())), 1), false);
                    });
                } else if (addIssueInputResponse != null && addIssueInputResponse.getResponseData() != null) {
                    CommonUtil.showCustomAlert(ReviewAndSubmitActivity.this, addIssueInputResponse.getResponseData().getMessage(), AlertType.ERROR, () -> {
                    });
                }
            }
        });
    }

    /**
     * Sends every parsed CSV row, as the FILE IMPORT tab does. "status" carries the status computed
     * for the row.
     */
    private void submitFileIssues() {
        // Does the same as submitIssues but reads the CSV getters, and puts fileName into every
        // row instead of once at the top level.
        JSONArray jsonArrays = new JSONArray();
        for (PositivePayIssueCSV issueCSV : PositivePayFileImportFragment.positivePayIssueCSVList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("accountNo", issueCSV.getAccountNo());
                jsonObject.accumulate("checkNo", issueCSV.getCheckNo());
                jsonObject.accumulate("issueDate", issueCSV.getDate());
                jsonObject.accumulate("amount", issueCSV.getAmount());
                jsonObject.accumulate("payeeName", issueCSV.getPayeeName());
                jsonObject.accumulate("status", issueCSV.getTransaction_Indicator());
                jsonObject.accumulate("fileName", fileName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArrays.put(jsonObject);
        }
        JSONObject jsonObjectParent = new JSONObject();
        try {
            // The top-level key here is fileIssueInputList, where the INPUT path uses
            // issueInputList.
            jsonObjectParent.accumulate("fileIssueInputList", jsonArrays);
            jsonObjectParent.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ProgressDialog progressDialog = showProgress();
        VolleyUtils.requestPostJSON(getResources().getString(R.string.BASE_URL) + "add/file/issue/input", envelope(jsonObjectParent), new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                showError(message);
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String decodeData = JwtSecurity.decodeToJSON("", response.toString());
                // The parsed reply is stored on the fragment first because showFileImportResult
                // reads it from there. That happens right after success and again whenever this
                // screen is opened with the "from" extra.
                PositivePayFileImportFragment.fileImportBalanceTheFileResponse = VolleyUtils.parseGsonResponse(decodeData, FileImportBalanceTheFileResponse.class);
                FileImportBalanceTheFileResponse fileResponse = PositivePayFileImportFragment.fileImportBalanceTheFileResponse;
                if (fileResponse != null && fileResponse.getStatus() == 200) {
                    CommonUtil.showCustomAlert(ReviewAndSubmitActivity.this, fileResponse.getResponseData().getMessage(), AlertType.SUCCESS, () -> {
                        // The file is sent, so the FILE IMPORT tab goes back to its no-file state.
                        PositivePayUtil.csvFileUploaded = false;
                        PositivePayUtil.csvURI = null;
                        PositivePayUtil.csvFileProcessed = false;
                        // With the list empty, a later review from the FILE IMPORT tab shows the
                        // no-issues text until a new file is parsed.
                        PositivePayFileImportFragment.positivePayIssueCSVList.clear();
                        showFileImportResult();
                    });
                } else if (fileResponse != null && fileResponse.getResponseData() != null) {
                    CommonUtil.showCustomAlert(ReviewAndSubmitActivity.this, fileResponse.getResponseData().getMessage(), AlertType.ERROR, () -> {
                    });
                }
            }
        });
    }

    /**
     * Both submit paths use this. The caller keeps the returned dialog so its Volley callbacks can
     * dismiss it.
     */
    private ProgressDialog showProgress() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.submitting_issues));
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Wraps any payload for posting. data is the payload encoded with CommonUtil.encryptionKey,
     * data2 is the SHA-256 of that key, and data3 is a fixed string resource. A JSONException is
     * printed, and the object is returned as far as it was built.
     */
    private JSONObject envelope(JSONObject payload) {
        String data1 = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, payload);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.accumulate("data", data1);
            requestObject.accumulate("data2", data2);
            requestObject.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObject;
    }

    /**
     * A server error body shows its message and keeps the screen. A timeout also stays; any other
     * unparsed error closes the task when the user taps OK.
     */
    private void showError(String message) {
        // A body that parses as ResponseFailed is treated as a server error. Anything else is
        // shown as plain text from the transport layer.
        ResponseFailed failedObj = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
        if (failedObj == null) {
            // The comparison ignores case but otherwise needs the exact text, so any other wording
            // goes to the finishAffinity branch.
            if (message.equalsIgnoreCase("Request Timed Out")) {
                CommonUtil.okAlert(this, message, () -> {
                });
            } else {
                // finishAffinity closes this activity and every activity below it in the same task
                // once OK is tapped.
                CommonUtil.okAlert(this, message, () -> finishAffinity());
            }
        } else {
            CommonUtil.showCustomAlert(this, failedObj.getResponseData().getMessage(), AlertType.ERROR, () -> {
            });
        }
    }

    @Override
    public void onBackPressed() {
        setResult(resultCode);
        finish();
    }
}
