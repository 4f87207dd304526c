/*
 * Shows one manual ACH batch and lets the user act on it; the batch and its recipients come from
 * static lists cached in AchManualActivityFragment, at the index passed in the intent. onCreate
 * binds the views and reads the "from" and "position" extras to pick the data source. It then
 * fills the detail fields, chooses which action cards appear from the batch status, and builds the
 * recipient list. Delete, submit, reinitiate, include, exclude and remove each build a JSON
 * payload, wrap it in the same encoded envelope and post it through VolleyUtils, with a progress
 * dialog shown until the reply arrives. The edit popup's date and frequency views are kept in
 * fields, so reInitiateBatchCall can read them after the popup has closed.
 */
package com.ixbebex.arya3.screens.cms.ach.manualbatches;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounttransfer.AccountTransferUtil;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.achfileimport.SummaryResponse;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.ReciepientData;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.ResponseData;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.achDeleteBatchResponseModel.AchDeleteBatch;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.achDeleteRecipientBatchDetailResponseModel.AchDeleteRecipientBatchDetails;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.achExcludeRecipientResponseModel.AchExcludeRecipient;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.achIncludeRecipientResponseModel.AchIncludeRecipient;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.achReInitiateBatchResponseModel.AchReInitiateBatch;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one batch selected by position in the fragment's cached lists. It reads shared static
 * state from AchManualActivityFragment and LoginActivity, and writes its own static recipient
 * lists.
 */
public class ACHManualBatchesDetailsActivity extends AppCompatActivity {
    /**
     * The batch record used by the non-zero "from" path. All batch-level requests take their
     * batchId, status and other fields from it.
     */
    private ResponseData responseData;
    /**
     * The batch record read by the from == 0 branch of setDataInTextView.
     */
    private SummaryResponse.SummaryResponseData summaryResponseData;
    private RecyclerView recyclerViewLinkedRecipientActivityAch;
    private AchManualBatchDetailsRecipientActivityAdapter batchDetailsRecipientActivityAdapter;
    private TextView cancelEditDetails, saveEditDetails, txtSubmitBatch, txtDeleteBatch, txtApproveByRejectedBy,
    txtIncorrectData, txtBatchStatus, txtInitiatedBy, txtEditDateAndFrequency, txtBatchName, txtAccountNumber,
            txtCompanyId, txtSECCode, txtBatchDescription, txtEffectiveDate, txtFrequency, txtExpirationDate,
            txtReinitiateBatch, txtCompanyDescription, txtTitleBar, txtTotalDebits, txtNumberOfRecipients;
    private ImageView imgBackArrow;
    private Button linkNewRecipient, deleteRecipient, buttonIncludeActivitiesAch, buttonExcludeActivitiesAch;
    private CheckBox checkSelectAll;
    private LinearLayout layoutApprovedOrRejected, layoutIncludeAndDelete;
    /**
     * Index into AchManualActivityFragment.achActivitySummeryList and
     * achSummaryResponse.getResponseData(). It is read from the "position" extra and defaults to
     * 0, and it is passed on as "batchposition" when linking recipients.
     */
    private int position;
    private CardView cardViewDeleteBatch, cardViewSubmitBatch, cardViewInitializeBatch;
    /**
     * Selects the data path. 0 uses summaryResponseData, while any other value, including the
     * default 10 when the extra is absent, uses responseData and the fragment's cached recipients.
     */
    private int from = 10;
    private ArrayAdapter<String> selectFrequencyAdapter;
    private ArrayList frequencyTypeList;
    /**
     * Shared by both date pickers: each click resets it to now, uses it for the minimum date, then
     * advances it to get the maximum date.
     */
    private Calendar calendar;
    private Calendar transactionCalendar;
    /**
     * Seed date for both pickers. It starts as now in onCreate and is replaced by whichever date
     * was last picked in either picker, including a blocked date.
     */
    private Date theDate;
    /**
     * Point at the views of the most recently opened edit popup and stay null until
     * editDateFrequency first runs.
     */
    private TextView popupEffectiveDateDetais, popupExpireDateDetails;
    private EditText edtSearchRecipient;
    AchDeleteBatch achDeleteBatch;
    private AchIncludeRecipient achIncludeRecipient;
    private AchExcludeRecipient achExcludeRecipient;
    private AchReInitiateBatch achReInitiateBatch;
    ArrayList<String> achLinkedRecipientList;
    /**
     * Same lifetime as the popup date fields; reInitiateBatchCall reads its selected item as long
     * as it is non-null.
     */
    private Spinner popupFrequencyDetails;
    private AchDeleteRecipientBatchDetails achDeleteRecipientBatchDetails;
    /**
     * Static, so the lists are shared by every instance of this activity; setAdapter replaces them
     * with fresh lists on each call.
     */
    private static List<SummaryResponse.SummaryResponseData.SummaryRecipients> includedSummaryRecipientsData;
    /**
     * Public static list of the recipients shown in the non-zero "from" path. Include, exclude and
     * remove read the isSelected flag of these objects to build their requests.
     */
    public static List<ReciepientData> includedRecipientsData;
    /**
     * Rebuilt on each selection callback from the adapter; only its size is used, to decide
     * whether the include/exclude/delete bar is shown.
     */
    private static List<ReciepientData> selectedRecipients;

    /**
     * Sets up the screen in a fixed order. Views are bound first, then position is read, then the
     * batch is loaded, and only then are the fields and the list filled, because those steps read
     * the views and the loaded batch. It ends by wiring every click handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achmanual_batches_details);
        // FLAG_SECURE stops screenshots of this window and hides its content in the recent-apps
        // view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        initView();
        getData();
        // A "from" extra of 0 skips loading responseData and moves setDataInTextView and
        // setAdapter onto the summary branch.
        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", 10);
            if (from != 0) {
                responseData = AchManualActivityFragment.achActivitySummeryList.get(position);
            }
        } else if (getIntent().hasExtra("position")) {
            // responseData is loaded from the fragment's static list for a non-zero "from", or
            // when the intent has "position" and no "from". setDataInTextView and every request
            // dereference it afterwards.
            responseData = AchManualActivityFragment.achActivitySummeryList.get(position);
        }
        // Needs initView and the batch loading above to have run, since it writes into the bound
        // text views and reads the loaded record.
        setDataInTextView();
        // The first build has nothing selected, so the include/exclude/delete bar starts hidden.
        setAdapter(false);
        txtTitleBar.setText(R.string.ach_manual_activity_batch_details);
        // theDate starts as today, so the first date picker opened in the edit popup starts on the
        // current day.
        calendar = Calendar.getInstance();
        theDate = calendar.getTime();
        txtEditDateAndFrequency.setOnClickListener(view -> editDateFrequency());

        deleteRecipient.setOnClickListener(v -> deleteSelectedRecipients());
        // Passes only the batch index; the linking screen is expected to find the batch itself
        // from that index.
        linkNewRecipient.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), AchManualLinkRecipientActivity.class);
            intent.putExtra("batchposition", position);
            startActivity(intent);
        });

        imgBackArrow.setOnClickListener(view -> finish());
        // Deleting marks the batch as "deleted" on the server and sends the current status along.
        // On success the screen closes once the user dismisses the alert.
        txtDeleteBatch.setOnClickListener(v -> {
            final ProgressDialog progressDialog = new ProgressDialog(ACHManualBatchesDetailsActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Sending Request Please Wait...");
            progressDialog.show();
            // Endpoints are relative paths appended to the BASE_URL string resource; each action
            // uses its own path.
            String url = getResources().getString(R.string.BASE_URL) + "cancel/batch";
            JSONObject jsonObject = new JSONObject();
            try {

                // accumulate on a fresh JSONObject behaves like put here, because each key is
                // added only once.
                jsonObject.accumulate("batchId", responseData.getBatchId());
                jsonObject.accumulate("currentStatus", responseData.getStatus());
                jsonObject.accumulate("batchStatus", "deleted");
                jsonObject.accumulate("isEncrypted", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Envelope shared by all requests in this class. "data" carries the payload encoded
            // with CommonUtil.encryptionKey, "data2" carries a SHA-256 digest of that same key,
            // and "data3" carries a fixed string resource.
            String encryptedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey,
                    jsonObject);
            String dataSignature = JwtSecurity.SHA256(CommonUtil.encryptionKey);
            JSONObject jsonObjectFinal = new JSONObject();
            try {
                jsonObjectFinal.accumulate("data", encryptedData);
                jsonObjectFinal.accumulate("data2", dataSignature);
                jsonObjectFinal.accumulate("data3", getResources().getString(R.string.data3));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The listener runs on completion; the progress dialog is not cancelable, so the user
            // cannot act again until one of the two callbacks dismisses it.
            VolleyUtils.requestPostJSON(url, jsonObjectFinal, new VolleyResponseListener() {
                @Override
                public void onError(String error) {
                    // The error body is parsed as a ResponseFailed. If parsing gives null, the raw
                    // error text is shown; otherwise the server's message is shown.
                    ResponseFailed responseFailed = (ResponseFailed) VolleyUtils
                            .parseGsonResponse(error, ResponseFailed.class);
                    progressDialog.dismiss();
                    if (null == responseFailed) {
                        CommonUtil.okAlert(getApplicationContext(),
                                error, () -> {
                                });
                    } else {
                        CommonUtil.okAlert(getApplicationContext(),
                                responseFailed.getResponseData().getMessage(), () -> {
                                });
                    }
                    progressDialog.hide();
                }

                @Override
                public void onResponse(Object response) {
                    progressDialog.dismiss();
                    // The reply is decoded before Gson parses it into the response model, whose
                    // message is then shown in the success alert.
                    String jsonString = JwtSecurity.decodeToJSON("", response.toString());
                    achDeleteBatch = VolleyUtils.parseGsonResponse(jsonString, AchDeleteBatch.class);
                    CommonUtil.showCustomAlert(ACHManualBatchesDetailsActivity.this,
                            achDeleteBatch.getResponseData().getMessage(),
                            AlertType.SUCCESS, () -> finish());
                }
            });
        });
        // Submitting sends batchStatus "submitted" with the current status. On success it only
        // rebuilds the recipient list with nothing selected and shows a toast; the status text and
        // action cards stay as they were.
        txtSubmitBatch.setOnClickListener(v -> {
            final ProgressDialog progressDialog = new ProgressDialog(ACHManualBatchesDetailsActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Sending Request Please Wait...");
            progressDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "process/batch";
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.accumulate("batchId", responseData.getBatchId());
                jsonObject.accumulate("currentStatus", responseData.getStatus());
                jsonObject.accumulate("batchStatus", "submitted");
                jsonObject.accumulate("isEncrypted", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String encryptedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey,
                    jsonObject);
            String dataSignature = JwtSecurity.SHA256(CommonUtil.encryptionKey);
            JSONObject jsonObjectFinal = new JSONObject();
            try {
                jsonObjectFinal.accumulate("data", encryptedData);
                jsonObjectFinal.accumulate("data2", dataSignature);
                jsonObjectFinal.accumulate("data3", getResources().getString(R.string.data3));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyUtils.requestPostJSON(url, jsonObjectFinal, new VolleyResponseListener() {
                @Override
                public void onError(String error) {
                    ResponseFailed responseFailed = (ResponseFailed) VolleyUtils
                            .parseGsonResponse(error, ResponseFailed.class);
                    progressDialog.dismiss();
                    if (null == responseFailed) {
                        CommonUtil.okAlert(getApplicationContext(),
                                error, () -> {
                                });
                    } else {
                        CommonUtil.okAlert(getApplicationContext(),
                                responseFailed.getResponseData().getMessage(), () -> {
                                });
                    }
                    progressDialog.hide();
                }

                @Override
                public void onResponse(Object response) {
                    progressDialog.dismiss();
                    String jsonString = JwtSecurity.decodeToJSON("", response.toString());
                    if (response != null) {
                        // setAdapter(false) clears every selection flag and hides the action bar.
                        setAdapter(false);
                        Toast.makeText(ACHManualBatchesDetailsActivity.this
                                , "Batch Submitted", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
        txtReinitiateBatch.setOnClickListener(v -> reInitiateBatchCall());
        buttonIncludeActivitiesAch.setOnClickListener(v -> includeSelectedRecipients());
        buttonExcludeActivitiesAch.setOnClickListener(v -> excludeSelectedRecipients());
    }

    /**
     * Posts a new batch built from the cached batch fields, linked to the old one through
     * oldBatchId. Date and frequency values edited in the popup replace the cached ones. On
     * success an alert is shown, but the screen stays open and is not refreshed.
     */
    private void reInitiateBatchCall() {
        final ProgressDialog progressDialog = new ProgressDialog(ACHManualBatchesDetailsActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "reinitiate/batch";
        JSONObject jsonObject = new JSONObject();
        try {

            // These values are copied from the cached record as they are; only dateScheduled,
            // frequency and expirationDate can come from the popup.
            jsonObject.accumulate("batchName", responseData.getBatchName());
            jsonObject.accumulate("secCode", responseData.getSecCode());
            jsonObject.accumulate("accountNo", responseData.getAccountNo());
            jsonObject.accumulate("companyName", responseData.getCompanyName());
            jsonObject.accumulate("companyDiscretionaryData", responseData.getCompanyDiscretionaryData());
            jsonObject.accumulate("companyDescription", responseData.getCompanyDescription());
            // The popup views exist only after the edit dialog has been opened
            if (popupEffectiveDateDetais != null && !popupEffectiveDateDetais.getText().equals("")) {
                jsonObject.accumulate("dateScheduled", popupEffectiveDateDetais.getText().toString());
            } else {
                jsonObject.accumulate("dateScheduled", responseData.getDateScheduled());
            }
            jsonObject.accumulate("scheduleType", responseData.getScheduleType());
            // The spinner shows labels, and the server expects the mapped value. Because the
            // spinner items are the keys of AccountTransferUtil.frequencies, every listed label
            // maps to a value.
            if (popupFrequencyDetails != null && !popupFrequencyDetails.getSelectedItem().equals("Select Frequency")) {
                jsonObject.accumulate("frequency", AccountTransferUtil.frequencies.get(popupFrequencyDetails.getSelectedItem().toString()));
            } else {
                jsonObject.accumulate("frequency", responseData.getFrequency());
            }
            if (popupExpireDateDetails != null && !popupExpireDateDetails.getText().equals("")) {
                jsonObject.accumulate("expirationDate", popupExpireDateDetails.getText().toString());
            } else {
                jsonObject.accumulate("expirationDate", responseData.getExpirationDate());
            }
            // oldBatchId ties the new request to the batch shown here, while every other identity
            // field is sent again.
            jsonObject.accumulate("oldBatchId", responseData.getBatchId());
            jsonObject.accumulate("batchDescription", responseData.getBatchDescription());
            jsonObject.accumulate("transType", responseData.getTransType());
            // Reads the logged-in user's sub-user flag from LoginActivity's static login response,
            // which must already be set.
            jsonObject.accumulate("isSubUser", LoginActivity.loginResponse.getResponseData().getIsSubUser());
            jsonObject.accumulate("isEncrypted", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encryptedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey,
                jsonObject);
        String dataSignature = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject jsonObjectFinal = new JSONObject();
        try {
            jsonObjectFinal.accumulate("data", encryptedData);
            jsonObjectFinal.accumulate("data2", dataSignature);
            jsonObjectFinal.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, jsonObjectFinal, new VolleyResponseListener() {
            @Override
            public void onError(String error) {
                ResponseFailed responseFailed = (ResponseFailed) VolleyUtils
                        .parseGsonResponse(error, ResponseFailed.class);
                progressDialog.dismiss();
                if (null == responseFailed) {
                    CommonUtil.okAlert(getApplicationContext(),
                            error, () -> {
                            });
                } else {
                    CommonUtil.okAlert(getApplicationContext(),
                            responseFailed.getResponseData().getMessage(), () -> {
                            });
                }
                progressDialog.hide();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String jsonString = JwtSecurity.decodeToJSON("", response.toString());
                // The parsed message is shown, and the empty callback leaves the screen in place
                // after the alert closes.
                achReInitiateBatch = VolleyUtils.parseGsonResponse(jsonString, AchReInitiateBatch.class);
                CommonUtil.showCustomAlert(ACHManualBatchesDetailsActivity.this,
                        achReInitiateBatch.getResponseData().getMessage(),
                        AlertType.SUCCESS, () -> {
                        });

            }
        });
    }

    /**
     * Missing "position" falls back to index 0 of the fragment lists.
     */
    private void getData() {
        position = getIntent().getIntExtra("position", 0);
    }

    /**
     * Fills the detail fields from one of two records and decides which action cards appear. In
     * both branches the mapping is the same: "pending" shows delete and enables editing;
     * "approved" shows only reinitiate; "delete" hides all three cards; "rejected" shows only
     * delete and enables editing; any other status hides all three cards and disables editing.
     */
    private void setDataInTextView() {
        if (from == 0) {

            // The total shown depends on transType: exactly "Credit" shows the credit total, and
            // any other value shows the debit total.
            if (summaryResponseData.getTransType().equals("Credit")) {
                txtTotalDebits.setText(String.valueOf(summaryResponseData.getCredit()));
            } else {
                txtTotalDebits.setText(String.valueOf(summaryResponseData.getDebit()));
            }            txtBatchStatus.setText(summaryResponseData.getStatus());
            txtInitiatedBy.setText("Initiated by " + summaryResponseData.getCreatedByUserName() + " on " + summaryResponseData.getDateScheduled());
            txtBatchName.setText(summaryResponseData.getBatchName());
            txtAccountNumber.setText(summaryResponseData.getAccountNo());
            txtCompanyId.setText(summaryResponseData.getCompanyId());
            txtSECCode.setText("");
            txtBatchDescription.setText(summaryResponseData.getBatchDescription());
            txtCompanyDescription.setText(summaryResponseData.getCompanyDescription());
            txtEffectiveDate.setText(summaryResponseData.getDateScheduled());
            txtFrequency.setText(summaryResponseData.getTransType());
            txtExpirationDate.setText(summaryResponseData.getDateLastProcessed());

            // For "pending", only the delete card and edit link are changed; the submit and
            // reinitiate cards keep the visibility set in the layout.
            if (summaryResponseData.getStatus().equals("pending")){
                cardViewDeleteBatch.setVisibility(View.VISIBLE);
                txtEditDateAndFrequency.setClickable(true);
            }
            else if (summaryResponseData.getStatus().equals("approved")){
                txtEditDateAndFrequency.setClickable(false);
                cardViewDeleteBatch.setVisibility(View.GONE);
                cardViewSubmitBatch.setVisibility(View.GONE);
                cardViewInitializeBatch.setVisibility(View.VISIBLE);
            }
            else if (summaryResponseData.getStatus().equals("delete")){
                txtEditDateAndFrequency.setClickable(false);
                cardViewDeleteBatch.setVisibility(View.GONE);
                cardViewSubmitBatch.setVisibility(View.GONE);
                cardViewInitializeBatch.setVisibility(View.GONE);

            }
            else if (summaryResponseData.getStatus().equals("rejected")){
                txtEditDateAndFrequency.setClickable(true);
                cardViewDeleteBatch.setVisibility(View.VISIBLE);
                cardViewSubmitBatch.setVisibility(View.GONE);
                cardViewInitializeBatch.setVisibility(View.GONE);
            }
            else {
                txtEditDateAndFrequency.setClickable(false);
                cardViewDeleteBatch.setVisibility(View.GONE);
                cardViewSubmitBatch.setVisibility(View.GONE);
                cardViewInitializeBatch.setVisibility(View.GONE);
            }
        } else {
            // Same Credit-or-debit choice as the summary branch, read from responseData.
            if (responseData.getTransType().equals("Credit")) {
                txtTotalDebits.setText(responseData.getCredit());
            } else {
                txtTotalDebits.setText(responseData.getDebit());
            }
            // The approver/rejecter line appears only for "rejected" or "approved". Rejected text
            // is red and also shows the incorrect-data view, while approved hides that view.
            if (responseData.getStatus().equals("rejected")) {
                layoutApprovedOrRejected.setVisibility(View.VISIBLE);
                txtApproveByRejectedBy.setVisibility(View.VISIBLE);
                txtIncorrectData.setVisibility(View.VISIBLE);
                txtApproveByRejectedBy.setTextColor(Color.RED);
                txtApproveByRejectedBy.setText("Rejected by " + responseData.getRejectedByUserName() + " on " + responseData.getDateLastProcessed());
            } else if (responseData.getStatus().equals("approved")) {
                layoutApprovedOrRejected.setVisibility(View.VISIBLE);
                txtApproveByRejectedBy.setVisibility(View.VISIBLE);
                txtIncorrectData.setVisibility(View.GONE);
                txtApproveByRejectedBy.setText("Approved by " + responseData.getAuthorizedByUserName() + " on " + responseData.getDateLastProcessed());
            }
            txtBatchStatus.setText(responseData.getStatus());
            txtInitiatedBy.setText("Initiated by " + responseData.getCreatedByUserName() + " on " + responseData.getDateScheduled());
            txtBatchName.setText(responseData.getBatchName());
            txtAccountNumber.setText(responseData.getAccountNo());
            txtCompanyId.setText(responseData.getCompanyId());
            txtSECCode.setText("");
            txtBatchDescription.setText(responseData.getBatchDescription());
            txtCompanyDescription.setText(responseData.getCompanyDescription());
            txtEffectiveDate.setText(responseData.getDateScheduled());
            txtFrequency.setText(responseData.getFrequency());
            txtExpirationDate.setText(responseData.getExpirationDate());
            txtBatchStatus.setText(responseData.getStatus());
            txtInitiatedBy.setText("Initiated by " + responseData.getCreatedByUserName() + " on " + responseData.getDateScheduled());
            txtBatchName.setText(responseData.getBatchName());
            txtAccountNumber.setText(responseData.getAccountNo());
            txtCompanyId.setText(responseData.getCompanyId());
            txtSECCode.setText("");
            txtBatchDescription.setText(responseData.getBatchDescription());
            txtCompanyDescription.setText(responseData.getCompanyDescription());
            txtEffectiveDate.setText(responseData.getDateScheduled());
            txtFrequency.setText(responseData.getFrequency());
            txtExpirationDate.setText(responseData.getExpirationDate());
            if (responseData.getStatus().equals("pending")){
                cardViewDeleteBatch.setVisibility(View.VISIBLE);
                txtEditDateAndFrequency.setClickable(true);
            }
           else if (responseData.getStatus().equals("approved")){
                // Only approved batches get the reinitiate card, which is the entry point to
                // reInitiateBatchCall.
                txtEditDateAndFrequency.setClickable(false);
                cardViewDeleteBatch.setVisibility(View.GONE);
                cardViewSubmitBatch.setVisibility(View.GONE);
                cardViewInitializeBatch.setVisibility(View.VISIBLE);
            }
           else if (responseData.getStatus().equals("delete")){
               txtEditDateAndFrequency.setClickable(false);
                cardViewDeleteBatch.setVisibility(View.GONE);
                cardViewSubmitBatch.setVisibility(View.GONE);
                cardViewInitializeBatch.setVisibility(View.GONE);

            }
           else if (responseData.getStatus().equals("rejected")){
               // Rejected batches can still have their date and frequency edited and can be
               // deleted, but cannot be submitted or reinitiated.
               txtEditDateAndFrequency.setClickable(true);
                cardViewDeleteBatch.setVisibility(View.VISIBLE);
                cardViewSubmitBatch.setVisibility(View.GONE);
                cardViewInitializeBatch.setVisibility(View.GONE);
            }
            else {
               txtEditDateAndFrequency.setClickable(false);
                cardViewDeleteBatch.setVisibility(View.GONE);
                cardViewSubmitBatch.setVisibility(View.GONE);
                cardViewInitializeBatch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the ids of all selected recipients to be included in the batch. If none are selected,
     * the request still goes out with an empty list. On success the selection is cleared, and the
     * screen closes when the alert is dismissed.
     */
    private void includeSelectedRecipients() {
        final ProgressDialog progressDialog = new ProgressDialog(ACHManualBatchesDetailsActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "include/recipient";
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Reads the selection flags of the shared static list built by setAdapter. Each selected
        // recipient becomes one object in the array, holding just its recipientId.
        for (ReciepientData data : includedRecipientsData) {
            if (data.isSelected()) {
                JSONObject item = new JSONObject();
                try {
                    item.accumulate("recipientId", data.getRecipientId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(item);
            }
        }
        try {
            // The array is added whole under the action's own list key; "recipientIncludeList"
            // here, and the exclude and remove variants use their own keys.
            jsonObject.accumulate("recipientIncludeList", jsonArray);
            jsonObject.accumulate("batchId", responseData.getBatchId());
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encryptedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey,
                jsonObject);
        String dataSignature = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject jsonObjectFinal = new JSONObject();
        try {
            jsonObjectFinal.accumulate("data", encryptedData);
            jsonObjectFinal.accumulate("data2", dataSignature);
            jsonObjectFinal.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, jsonObjectFinal, new VolleyResponseListener() {
            @Override
            public void onError(String error) {
                ResponseFailed responseFailed = (ResponseFailed) VolleyUtils
                        .parseGsonResponse(error, ResponseFailed.class);
                progressDialog.dismiss();
                if (null == responseFailed) {
                    CommonUtil.okAlert(getApplicationContext(),
                            error, () -> {
                            });
                } else {
                    CommonUtil.okAlert(getApplicationContext(),
                            responseFailed.getResponseData().getMessage(), () -> {
                            });
                }
                progressDialog.hide();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String jsonString = JwtSecurity.decodeToJSON("", response.toString());
                // Rebuilding the list here resets every isSelected flag to false before the reply
                // message is parsed and shown.
                setAdapter(false);
                achIncludeRecipient = VolleyUtils.parseGsonResponse(jsonString, AchIncludeRecipient.class);
                CommonUtil.showCustomAlert(ACHManualBatchesDetailsActivity.this,
                        achIncludeRecipient.getResponseData().getMessage(),
                        AlertType.SUCCESS, () -> {
                            // The screen finishes when the alert is dismissed.
                            finish();
                        });
            }
        });
    }
    /**
     * Mirrors includeSelectedRecipients but posts to the exclude path under
     * "recipientExcludeList", sending the same selected recipientIds and batchId.
     */
    private void excludeSelectedRecipients() {
        final ProgressDialog progressDialog = new ProgressDialog(ACHManualBatchesDetailsActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "exclude/recipient";
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Takes the same selected recipients as include, so a selection can be sent with either
        // button.
        for (ReciepientData data : includedRecipientsData) {
            if (data.isSelected()) {
                JSONObject item = new JSONObject();
                try {
                    item.accumulate("recipientId", data.getRecipientId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(item);
            }
        }
        try {
            jsonObject.accumulate("recipientExcludeList", jsonArray);
            jsonObject.accumulate("batchId", responseData.getBatchId());
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encryptedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey,
                jsonObject);
        String dataSignature = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject jsonObjectFinal = new JSONObject();
        try {
            jsonObjectFinal.accumulate("data", encryptedData);
            jsonObjectFinal.accumulate("data2", dataSignature);
            jsonObjectFinal.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, jsonObjectFinal, new VolleyResponseListener() {
            @Override
            public void onError(String error) {
                ResponseFailed responseFailed = (ResponseFailed) VolleyUtils
                        .parseGsonResponse(error, ResponseFailed.class);
                progressDialog.dismiss();
                if (null == responseFailed) {
                    CommonUtil.okAlert(getApplicationContext(),
                            error, () -> {
                            });
                } else {
                    CommonUtil.okAlert(getApplicationContext(),
                            responseFailed.getResponseData().getMessage(), () -> {
                            });
                }
                progressDialog.hide();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String jsonString = JwtSecurity.decodeToJSON("", response.toString());
                setAdapter(false);
                achExcludeRecipient = VolleyUtils.parseGsonResponse(jsonString, AchExcludeRecipient.class);
                CommonUtil.showCustomAlert(ACHManualBatchesDetailsActivity.this,
                        achExcludeRecipient.getResponseData().getMessage(),
                        AlertType.SUCCESS, () -> {
                            // As with include, the screen finishes when the alert is dismissed.
                            finish();
                        });
            }
        });
    }

    /**
     * Removes the selected recipients from the batch. It sends their ids under
     * "recipientRemoveList" to the remove path, then clears the selection on success and closes
     * the screen when the alert is dismissed.
     */
    private void deleteSelectedRecipients() {
        final ProgressDialog progressDialog = new ProgressDialog(ACHManualBatchesDetailsActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "remove/recipient";
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Selection state comes from includedRecipientsData, so only recipients shown in the list
        // can be removed.
        for (ReciepientData data : includedRecipientsData) {
            if (data.isSelected()) {
                JSONObject item = new JSONObject();
                try {
                    item.accumulate("recipientId", data.getRecipientId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(item);
            }
        }
        try {
            jsonObject.accumulate("recipientRemoveList", jsonArray);
            jsonObject.accumulate("batchId", responseData.getBatchId());
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encryptedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey,
                jsonObject);
        String dataSignature = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject jsonObjectFinal = new JSONObject();
        try {
            jsonObjectFinal.accumulate("data", encryptedData);
            jsonObjectFinal.accumulate("data2", dataSignature);
            jsonObjectFinal.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, jsonObjectFinal, new VolleyResponseListener() {
            @Override
            public void onError(String error) {
                ResponseFailed responseFailed = (ResponseFailed) VolleyUtils
                        .parseGsonResponse(error, ResponseFailed.class);
                progressDialog.dismiss();
                if (null == responseFailed) {
                    CommonUtil.okAlert(getApplicationContext(),
                            error, () -> {
                            });
                } else {
                    CommonUtil.okAlert(getApplicationContext(),
                            responseFailed.getResponseData().getMessage(), () -> {
                            });
                }
                progressDialog.hide();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String jsonString = JwtSecurity.decodeToJSON("", response.toString());
                setAdapter(false);
                achDeleteRecipientBatchDetails = VolleyUtils.parseGsonResponse(jsonString, AchDeleteRecipientBatchDetails.class);
                CommonUtil.showCustomAlert(ACHManualBatchesDetailsActivity.this,
                        achDeleteRecipientBatchDetails.getResponseData().getMessage(),
                        AlertType.SUCCESS, () -> {
                            // As with include and exclude, the screen closes only when the alert is
                            // dismissed.
                            finish();
                        });

            }
        });
    }


    /**
     * Rebuilds the recipient list and sets every listed recipient's isSelected to status. The
     * select-all box passes its checked state; the other callers pass false to clear the
     * selection. Both static lists are replaced with new instances on every call.
     */
    final void setAdapter(boolean status) {
        // Replacing these lists drops references held from earlier calls, so the request methods
        // always read the list built last.
        includedRecipientsData = new ArrayList<>();
        includedSummaryRecipientsData = new ArrayList<>();
        if (from != 0) {
            // Status is read from the fragment's cached array, but the object added comes from
            // responseData at the same index. The two arrays are assumed to share order and
            // length. For example, statuses [included, pending, excluded] add items 0 and 2, so
            // the count reads "2".
            for (int i = 0; i < AchManualActivityFragment.achSummaryResponse.getResponseData()[position].getReciepientData().length; i++) {
                // Recipients whose cached status is exactly "included" or "excluded" are listed;
                // all others are left out.
                if (AchManualActivityFragment.achSummaryResponse.getResponseData()[position].getReciepientData()[i].getStatus().equals("included")) {
                    // Sets the flag on the shared object itself, so the adapter and the request
                    // methods see the same selection.
                    responseData.getReciepientData()[i].setSelected(status);
                    includedRecipientsData.add(responseData.getReciepientData()[i]);
                } else if (AchManualActivityFragment.achSummaryResponse.getResponseData()[position].getReciepientData()[i].getStatus().equals("excluded")) {
                    responseData.getReciepientData()[i].setSelected(status);
                    includedRecipientsData.add(responseData.getReciepientData()[i]);
                }
            }
        }
        // With select-all on, the action bar appears at once without waiting for an adapter
        // callback.
        if (status) {
            layoutIncludeAndDelete.setVisibility(View.VISIBLE);
        } else {
            layoutIncludeAndDelete.setVisibility(View.GONE);
        }

        // The raw List lets either data source be passed to the adapter, which receives from to
        // tell the two element types apart.
        List data;
        if (from == 0) {
            data = includedSummaryRecipientsData;
            txtNumberOfRecipients.setText(String.valueOf(data.size()));
        } else {
            data = includedRecipientsData;
            txtNumberOfRecipients.setText(String.valueOf(data.size()));
        }

        // A new adapter is created on each rebuild. Its callback receives the toggled state and
        // position, but it recounts selections from includedRecipientsData rather than using those
        // arguments.
        batchDetailsRecipientActivityAdapter = new AchManualBatchDetailsRecipientActivityAdapter(
                ACHManualBatchesDetailsActivity.this, from, data,
                (selected, position1) -> {
                    // The scan relies on the item's isSelected flag already being updated when the
                    // callback runs. For example, checking one of two rows gives size 1 and shows
                    // the bar; unchecking it gives 0 and hides the bar.
                    selectedRecipients = new ArrayList<>();
                    for (ReciepientData data1 : includedRecipientsData) {
                        if (data1.isSelected()) {
                            selectedRecipients.add(data1);
                        }
                    }
                    if (selectedRecipients.size() > 0) {
                        layoutIncludeAndDelete.setVisibility(View.VISIBLE);
                    } else {
                        layoutIncludeAndDelete.setVisibility(View.GONE);
                    }
                });
        // Setting a freshly built adapter already triggers a full bind, so notifyDataSetChanged
        // here is an extra refresh.
        recyclerViewLinkedRecipientActivityAch.setAdapter(batchDetailsRecipientActivityAdapter);
        batchDetailsRecipientActivityAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the non-cancelable popup for editing the effective date, frequency and expiration
     * date. Save copies the three values into the detail fields and sends no request. The popup's
     * views stay in fields after it closes, so reInitiateBatchCall later reads what was last
     * chosen there, whether Save or Cancel closed it.
     */
    private void editDateFrequency() {
        // The adapter is rebuilt before the popup opens, from frequencyTypeList, which initView
        // filled.
        frequencySetAdapter();
        AlertDialog.Builder builder = new AlertDialog.Builder(ACHManualBatchesDetailsActivity.this);
        // Each call inflates new views and points the popup fields at them, replacing any views
        // from an earlier popup.
        View mView = getLayoutInflater().inflate(R.layout.popup_batch_details_activity, null);
        popupEffectiveDateDetais = mView.findViewById(R.id.txtViewEffectiveDatePopupDetails);
        popupFrequencyDetails = mView.findViewById(R.id.txtViewFrequencyPopupDetails);
        popupExpireDateDetails = mView.findViewById(R.id.txtViewExpirationDatePopupDetails);
        cancelEditDetails = mView.findViewById(R.id.txtViewCancelPopupDetails);
        saveEditDetails = mView.findViewById(R.id.txtViewSavePopupDetails);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(mView);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The spinner adapter is attached after show(), once the dialog is displayed.
        popupFrequencyDetails.setAdapter(selectFrequencyAdapter);
        cancelEditDetails.setOnClickListener(view -> alertDialog.dismiss());
        // The frequency label, not its mapped value, is written to txtFrequency; mapping to a
        // value happens only in reInitiateBatchCall.
        saveEditDetails.setOnClickListener(v -> {
            txtEffectiveDate.setText(popupEffectiveDateDetais.getText().toString());
            txtFrequency.setText(popupFrequencyDetails.getSelectedItem().toString());
            txtExpirationDate.setText(popupExpireDateDetails.getText().toString());
            Toast.makeText(ACHManualBatchesDetailsActivity.this, R.string.ach_manual_activity_saved, Toast.LENGTH_SHORT).show();
            alertDialog.dismiss();
        });
        // Opens a picker limited to dates from today up to the configured maximum number of future
        // days. It starts on theDate, and a valid pick lands in the popup's effective-date view.
        popupEffectiveDateDetais.setOnClickListener(v -> {
            calendar = Calendar.getInstance();
            // Year, month and day are taken from theDate by formatting each part and parsing it
            // back to an int.
            int yr = Integer.valueOf((String) DateFormat.format("yyyy", theDate));
            int month = Integer.valueOf((String) DateFormat.format("MM", theDate));
            int dayOfTheMonth = Integer.valueOf((String) DateFormat.format("dd", theDate));
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateOfTransaction, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // "MM" is 1-based and DatePicker months are 0-based, so 1 is subtracted; for example,
            // "03" gives 3, which becomes index 2. init also attaches dateChangedListener to warn
            // on blocked dates while the user scrolls.
            datePickerDialog.getDatePicker().init(yr, month - 1, dayOfTheMonth, dateChangedListener);
            // The minimum must be taken before calendar is advanced below, because the same
            // Calendar object is moved forward to get the maximum.
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            // The day limit comes from the login's system configuration as a string and is parsed
            // to an int. A value of 30 puts the maximum 30 days after now; a non-numeric value
            // would make parseInt throw.
            calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getMaxDaysAllowedForFutureTransfers()));
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            datePickerDialog.show();
        });
        popupFrequencyDetails.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Same limits and seeding as the effective-date picker, but a valid pick lands in the
        // expiration-date view through endDateOfTransaction. Because theDate is shared, this
        // picker opens on whichever date was picked last.
        popupExpireDateDetails.setOnClickListener(v -> {
            calendar = Calendar.getInstance();
            int yr = Integer.valueOf((String) DateFormat.format("yyyy", theDate));
            int month = Integer.valueOf((String) DateFormat.format("MM", theDate));
            int dayOfTheMonth = Integer.valueOf((String) DateFormat.format("dd", theDate));
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, endDateOfTransaction, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().init(yr, month - 1, dayOfTheMonth, dateChangedListener);
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getMaxDaysAllowedForFutureTransfers()));
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            datePickerDialog.show();
        });
    }

    /**
     * Builds the spinner adapter over the frequency labels. The row layout's root must be a
     * TextView, since both overrides cast the view to TextView to set black text, and the
     * drop-down rows are also vertically centered.
     */
    private void frequencySetAdapter() {
        selectFrequencyAdapter = new ArrayAdapter<String>(this,
                R.layout.wire_spinner_text_view, frequencyTypeList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColorStateList(R.color.black));
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColorStateList(R.color.black));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                return view;
            }
        };
    }

    /**
     * Handles a pick in the effective-date picker. It rebuilds the date to find its weekday and
     * updates theDate even when the date is blocked. A holiday, Saturday or Sunday shows an alert
     * and leaves the popup text unchanged.
     */
    private final DatePickerDialog.OnDateSetListener dateOfTransaction = (datePicker, year, month, day) -> {
        transactionCalendar = Calendar.getInstance();
        transactionCalendar.set(Calendar.YEAR, year);
        transactionCalendar.set(Calendar.MONTH, month);
        transactionCalendar.set(Calendar.DAY_OF_MONTH, day);
        int dayOfWeek = transactionCalendar.get(Calendar.DAY_OF_WEEK);
        theDate = transactionCalendar.getTime();
        // Builds M/D/YYYY text without zero padding, adding 1 to the 0-based month; for example,
        // month 0 and day 5 give "1/5/" followed by the year. Holiday matching is an exact string
        // comparison, so the holiday list must use the same unpadded form.
        String selectedDate = month + 1 + "/" + day + "/" + year;
        if (Arrays.asList(LoginActivity.loginResponse.getResponseData().getHolidayCalender().getFundsTransfer()).contains(selectedDate) || dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
            CommonUtil.okAlert(this, getResources().getString(R.string.blocked_date_alert_message_accounttransferfragment), () -> {
            });
        } else {
            popupEffectiveDateDetais.setText((month + 1) + "/" + day + "/" + year);
        }
    };
    /**
     * Same rules as dateOfTransaction, but a valid result is written to the expiration-date view.
     * It also overwrites the shared theDate.
     */
    private final DatePickerDialog.OnDateSetListener endDateOfTransaction = (datePicker, year, month, day) -> {
        transactionCalendar = Calendar.getInstance();
        transactionCalendar.set(Calendar.YEAR, year);
        transactionCalendar.set(Calendar.MONTH, month);
        transactionCalendar.set(Calendar.DAY_OF_MONTH, day);
        int dayOfWeek = transactionCalendar.get(Calendar.DAY_OF_WEEK);
        theDate = transactionCalendar.getTime();
        String selectedDate = month + 1 + "/" + day + "/" + year;
        if (Arrays.asList(LoginActivity.loginResponse.getResponseData().getHolidayCalender().getFundsTransfer()).contains(selectedDate) || dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
            CommonUtil.okAlert(this, getResources().getString(R.string.blocked_date_alert_message_accounttransferfragment), () -> {
            });
        } else {
            popupExpireDateDetails.setText((month + 1) + "/" + day + "/" + year);
        }
    };

    /**
     * Runs as the picker's date changes and uses the same weekend and holiday test. It only warns;
     * the picker keeps the date, and the text view is set only by the date-set listeners.
     */
    private final DatePicker.OnDateChangedListener dateChangedListener = (datePicker, year, month, day) -> {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        String selectedDate = month + 1 + "/" + day + "/" + year;
        if (Arrays.asList(LoginActivity.loginResponse.getResponseData().getHolidayCalender().getFundsTransfer()).contains(selectedDate) || dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
            CommonUtil.okAlert(this, getResources().getString(R.string.blocked_date_alert_message_accounttransferfragment), () -> {
            });
        }
    };

    /**
     * Binds every view used by the class and configures the recipient list, so it must run before
     * any method that touches the views. It also fills frequencyTypeList and wires the select-all
     * box.
     */
    private void initView() {
        checkSelectAll = findViewById(R.id.achAddRecipientSelectAllCheckBox);
        txtExpirationDate = findViewById(R.id.txtViewExpirationDateActivityDetailsAch);
        txtNumberOfRecipients = findViewById(R.id.txtViewTotalRecipientActivityDetailsAch);
        txtTotalDebits = findViewById(R.id.txtViewTotalDebitsActivityDetailsAch);
        edtSearchRecipient = findViewById(R.id.achAddRecipientSearchLinkedRecipient);
        txtReinitiateBatch = findViewById(R.id.textViewReinitiateBatchActivityDetailsAch);
        cardViewDeleteBatch = findViewById(R.id.cardvieBatchDetailsActivitiesDelete);
        cardViewSubmitBatch = findViewById(R.id.cardvieBatchDetailsActivitiesSubmit);
        cardViewInitializeBatch = findViewById(R.id.cardvieBatchDetailsActivitiesInitialize);
        layoutApprovedOrRejected = findViewById(R.id.linearLayoutApprovedbyOrRejectedbyActivitiesDetailsAch);
        txtIncorrectData = findViewById(R.id.textViewIncorrectDateActivityDetailsAch);
        txtApproveByRejectedBy = findViewById(R.id.textViewapproveOrRejectActivitiesDetailsAch);
        txtSubmitBatch = findViewById(R.id.textViewSubmitBatchActivityDetailsAch);
        txtDeleteBatch = findViewById(R.id.textViewDeleteActivityDetailsAch);
        txtInitiatedBy = findViewById(R.id.textViewinitiatedbyActivitiesDetailsAch);
        txtExpirationDate = findViewById(R.id.txtViewExpirationDateActivityDetailsAch);
        txtFrequency = findViewById(R.id.txtViewFrequencyActivityDetailsAch);
        txtEffectiveDate = findViewById(R.id.txtViewEffectiveDateActivitiesDetailsAch);
        txtCompanyDescription = findViewById(R.id.txtViewCompanyDescriptionActivityDetailsAch);
        txtBatchDescription = findViewById(R.id.txtViewBatchDisActivityDetailsAch);
        txtSECCode = findViewById(R.id.txtViewSECCodeActivityDetailsAch);
        txtCompanyId = findViewById(R.id.txtViewCompanyIdActivityDetailsAch);
        txtAccountNumber = findViewById(R.id.txtViewAccountActivityDetailsAch);
        txtBatchStatus = findViewById(R.id.txtViewStatusActivityDetailsAch);
        txtBatchName = findViewById(R.id.achAddRecipientBatchName);
        linkNewRecipient = findViewById(R.id.btnBatchDetailsLinkRecipientAch);
        deleteRecipient = findViewById(R.id.buttonDeleteAddRecipientActivitiesAch);
        recyclerViewLinkedRecipientActivityAch = findViewById(R.id.recyclerViewLinkedRecipientActivityAch);
        txtTitleBar = findViewById(R.id.textViewBarTitle);
        txtEditDateAndFrequency = findViewById(R.id.txtViewEditDateActivitiesDetailsAch);
        layoutIncludeAndDelete = findViewById(R.id.linearLayoutBatchDetailsIncExcDel);
        buttonExcludeActivitiesAch = findViewById(R.id.buttonExcludeActivitiesAch);
        buttonIncludeActivitiesAch = findViewById(R.id.buttonIncludeActivitiesAch);
        imgBackArrow = findViewById(R.id.imgBtnBackAddRecipients);
        // Nested scrolling is disabled on the list so that it moves with the enclosing scrollable
        // layout.
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(this);
        recyclerViewLinkedRecipientActivityAch.setLayoutManager(layoutManager2);
        recyclerViewLinkedRecipientActivityAch.setItemAnimator(new DefaultItemAnimator());
        recyclerViewLinkedRecipientActivityAch.setNestedScrollingEnabled(false);
        // The spinner items are the keys of AccountTransferUtil.frequencies, in the map's
        // iteration order, which keeps every label resolvable when reInitiateBatchCall looks it
        // up.
        frequencyTypeList = new ArrayList(AccountTransferUtil.frequencies.keySet());
        // Toggling select-all rebuilds the whole list with every recipient selected or unselected,
        // and shows or hides the action bar to match.
        checkSelectAll.setOnClickListener(v -> setAdapter(checkSelectAll.isChecked()));
    }

}
