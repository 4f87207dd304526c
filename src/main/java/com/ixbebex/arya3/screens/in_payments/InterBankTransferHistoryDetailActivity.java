/*
 * Shows the details of one inter-bank transfer, either a pending one or a completed history entry,
 * and lets a pending one be deleted on the server. The caller picks the source with the
 * fromPending and position extras. Pending records are read by index from the static response held
 * by InterBankTransferPendingFragment, and history records from InterBankTransferHistoryFragment's
 * static list, so that data must already be loaded when this screen opens. onCreate reads the
 * extras, chooses the title and which button to show, fills the five fields and hides any row
 * whose text is blank. A successful delete returns result 36, and the toolbar back button returns
 * 104.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.interbanktransferresponse.InterBankTransferPendingDeleteResponse;
import com.ixbebex.arya3.serverobjects.interbanktransferresponse.InterBankTransferPendingResponse;
import com.ixbebex.arya3.serverobjects.interbanktransferresponse.intentBankTransferHistoryResponse.ResponseData;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InterBankTransferHistoryDetailActivity extends AppCompatActivity {

    private TextView txtDeletePendingDetails, textViewBarTitle;
    private ImageView imgBtnBackAddRecipients;
    private LinearLayout layoutCancelOrDeleteHistoryDetails;
    private TextView txtCancelHistoryDetails;

    private TextView txtTransIdNEFTHistoryDetails, txtRecipientNameNEFTHistoryDetails,
            txtDateNEFTHistoryDetails, txtAmountNEFTHistoryDetails, txtTransactionTypeNEFTHistoryDetails;

    /**
     * Index into the chosen source; it defaults to 0 when the extra is absent.
     */
    private int position;
    /**
     * True when opened for a pending transfer. It selects the data source, the title, and whether
     * Delete or Cancel is shown.
     */
    private boolean fromPending;
    /**
     * Set only on the history path; in pending mode setData reads the pending response directly
     * and this stays null.
     */
    private ResponseData responseData;
    private static final String TAG = InterBankTransferHistoryDetailActivity.class.getSimpleName();
    List<InterBankTransferPendingResponse.InterBankTransferPendingResponseData> pendingTransList;
    private InterBankTransferPendingDeleteResponse interBankTransferPendingDeleteResponse;
    private LinearLayout linearLayoutTransactionIdHistoryDetails,linearLayoutRecipNameHistoryDetails,
            linearLayoutTransactionDateHistoryDetails,linearLayoutAmountHistoryDetails,linearLayoutTransactionTypeHistoryDetails;

    private ConvertAmountToDecimal convertAmountToDecimal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_bank_transfer_history_detail);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while transfer
        // details are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Views must be bound before the branches below touch them, and getData must run before
        // the branch so fromPending and position are known.
        initView();
        getData();
        if(fromPending){
            txtCancelHistoryDetails.setVisibility(View.GONE);
            layoutCancelOrDeleteHistoryDetails.setVisibility(View.VISIBLE);
            txtDeletePendingDetails.setVisibility(View.VISIBLE);
            textViewBarTitle.setText("PENDING DETAILS");
            if(getIntent().hasExtra("position")) {
                position = getIntent().getIntExtra("position", 0);
            }
        }else {
            txtDeletePendingDetails.setVisibility(View.GONE);
            layoutCancelOrDeleteHistoryDetails.setVisibility(View.VISIBLE);
            txtCancelHistoryDetails.setVisibility(View.VISIBLE);
            textViewBarTitle.setText(R.string.neft_history_details_title);
            if(getIntent().hasExtra("position")) {
                // Takes the history record at position from the fragment's static list; for
                // example, position 3 takes the fourth element of that list.
                responseData= InterBankTransferHistoryFragment.interBankTransferHistoryResponseList.get(position);
            }
        }

        // The toolbar back button returns result 104, which the caller can tell apart from
        // hardware back, which sets no result.
        imgBtnBackAddRecipients.setOnClickListener(v -> {
            setResult(104);
            finish();
        });

         // Runs only after position and responseData are settled, because setData reads both.
         setData();

        // Cancel closes the screen without setting a result.
        txtCancelHistoryDetails.setOnClickListener(v -> finish());

        // Only reachable in pending mode, since the delete button is hidden otherwise.
        txtDeletePendingDetails.setOnClickListener(v->deletePendingCall());
    }

    /**
     * Binds every view this screen writes to and creates the amount formatter used by setData;
     * onCreate calls it before anything else.
     */
    private void initView(){

        txtDeletePendingDetails = findViewById(R.id.txtDeletePendingDetails);
        textViewBarTitle = findViewById(R.id.textViewBarTitle);
        imgBtnBackAddRecipients = findViewById(R.id.imgBtnBackAddRecipients);

        layoutCancelOrDeleteHistoryDetails = findViewById(R.id.layoutCancelOrDeleteHistoryDetails);
        txtCancelHistoryDetails = findViewById(R.id.txtCancelHistoryDetails);

        txtTransIdNEFTHistoryDetails = findViewById(R.id.txtTransIdNEFTHistoryDetails);
        txtRecipientNameNEFTHistoryDetails = findViewById(R.id.txtRecipientNameNEFTHistoryDetails);
        txtDateNEFTHistoryDetails = findViewById(R.id.txtDateNEFTHistoryDetails);
        txtAmountNEFTHistoryDetails = findViewById(R.id.txtAmountNEFTHistoryDetails);
        txtTransactionTypeNEFTHistoryDetails = findViewById(R.id.txtTransactionTypeNEFTHistoryDetails);

        linearLayoutTransactionIdHistoryDetails = findViewById(R.id.linearLayoutTransactionIdHistoryDetails);
        linearLayoutRecipNameHistoryDetails = findViewById(R.id.linearLayoutRecipNameHistoryDetails);
        linearLayoutTransactionDateHistoryDetails = findViewById(R.id.linearLayoutTransactionDateHistoryDetails);
        linearLayoutAmountHistoryDetails = findViewById(R.id.linearLayoutAmountHistoryDetails);
        linearLayoutTransactionTypeHistoryDetails = findViewById(R.id.linearLayoutTransactionTypeHistoryDetails);

        convertAmountToDecimal = new ConvertAmountToDecimal();
    }

     /**
      * Copies the transaction id, recipient, date, amount and type into the text views. The date
      * goes through CommonUtil.formattedDate and the amount through
      * ConvertAmountToDecimal.formatAmount. In pending mode each field indexes getResponseData()
      * at position, so position must lie within that array.
      */
     private void setData(){
         if(fromPending){
             txtTransIdNEFTHistoryDetails.setText(InterBankTransferPendingFragment.interBankTransferPendingResponse
                     .getResponseData()[position].getTransactionId());
             txtRecipientNameNEFTHistoryDetails.setText(InterBankTransferPendingFragment.interBankTransferPendingResponse
                     .getResponseData()[position].getRecipientName());
             txtDateNEFTHistoryDetails.setText(CommonUtil.formattedDate(InterBankTransferPendingFragment.interBankTransferPendingResponse
                     .getResponseData()[position].getTransactionDate()));
             txtAmountNEFTHistoryDetails.setText(convertAmountToDecimal.formatAmount(InterBankTransferPendingFragment.interBankTransferPendingResponse
                     .getResponseData()[position].getAmount()));
             txtTransactionTypeNEFTHistoryDetails.setText(InterBankTransferPendingFragment.interBankTransferPendingResponse
                     .getResponseData()[position].getTransactionType());
         }else {
             txtTransIdNEFTHistoryDetails.setText(responseData.getTransactionId());
             txtRecipientNameNEFTHistoryDetails.setText(responseData.getRecipientName());
             txtDateNEFTHistoryDetails.setText(CommonUtil.formattedDate(responseData.getTransactionDate()));
             txtAmountNEFTHistoryDetails.setText(convertAmountToDecimal.formatAmount(responseData.getAmount()));
             txtTransactionTypeNEFTHistoryDetails.setText(responseData.getTransactionType());
         }
         // Must come after the texts are set, because it decides from the displayed text.
         checkingNull();
     }

    /**
     * position defaults to 0 and fromPending to false, so an intent with no extras shows the first
     * history record.
     */
    private void getData(){
        position = getIntent().getIntExtra("position", 0);
        fromPending=getIntent().getBooleanExtra("fromPending",false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Asks the server to delete the pending transfer at position. The id is wrapped in a JSON
     * object and passed through JwtSecurity.encodeJSON with CommonUtil.encryptionKey, then sent as
     * data. A SHA256 of that key goes as data2 and the data3 string resource as data3. A
     * non-cancelable progress dialog blocks the screen until one of the callbacks runs.
     */
    private void deletePendingCall(){
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "in/interBankTransfer/deleteTransaction";
        JSONObject parentObj = new JSONObject();
        try {
            // The id comes from the same pending record the screen is displaying, so the deleted
            // item matches what the user sees.
            parentObj.accumulate("transactionId", InterBankTransferPendingFragment.interBankTransferPendingResponse
                    .getResponseData()[position].getTransactionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encryptedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, parentObj);
        String encryptedData2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.accumulate("data", encryptedData);
            requestJsonObject.accumulate("data2", encryptedData2);
            requestJsonObject.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, requestJsonObject, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // The error body is tried as a ResponseFailed. When it parses, the server's
                // message is shown; otherwise the raw error text is shown.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if (responseFailed == null) {
                    CommonUtil.okAlert(InterBankTransferHistoryDetailActivity.this, message, () -> {
                    });
                } else {
                    CommonUtil.okAlert(InterBankTransferHistoryDetailActivity.this, responseFailed.getResponseData().getMessage(), () -> {
                    });
                }
                progressDialog.hide();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The reply is passed through JwtSecurity.decodeToJSON before Gson parses it into
                // the delete response.
                String json = JwtSecurity.decodeToJSON("", response.toString());
                Log.i(TAG, " Pending Transactions Delet onResponse: " + response.toString());
                interBankTransferPendingDeleteResponse = VolleyUtils.parseGsonResponse(json, InterBankTransferPendingDeleteResponse.class);
                // Result 36 is set only after the user dismisses the success alert.
                // InterBankTransferMainActivity switches tabs on 36 when it arrives under request
                // code 31.
                CommonUtil.showCustomAlert(InterBankTransferHistoryDetailActivity.this, interBankTransferPendingDeleteResponse.getResponseData().getMessage(), AlertType.SUCCESS, () -> {
                    setResult(36);
                    finish();
                });
            }
        });
    }

    /**
     * Hides the whole row of each field whose displayed text is empty after trimming; for example,
     * a recipient name of three spaces collapses its row. This method only hides rows and never
     * makes one visible again.
     */
    private void checkingNull(){
        if(txtTransIdNEFTHistoryDetails.getText().toString().trim().isEmpty() ||
                txtTransIdNEFTHistoryDetails.getText().toString().trim().equalsIgnoreCase("")){
            linearLayoutTransactionIdHistoryDetails.setVisibility(View.GONE);
        }
        if(txtRecipientNameNEFTHistoryDetails.getText().toString().trim().isEmpty() ||
                txtRecipientNameNEFTHistoryDetails.getText().toString().trim().equalsIgnoreCase("")){
            linearLayoutRecipNameHistoryDetails.setVisibility(View.GONE);
        }
        if(txtDateNEFTHistoryDetails.getText().toString().trim().isEmpty() ||
                txtDateNEFTHistoryDetails.getText().toString().trim().equalsIgnoreCase("")){
            linearLayoutTransactionDateHistoryDetails.setVisibility(View.GONE);
        }
        if(txtAmountNEFTHistoryDetails.getText().toString().trim().isEmpty() ||
                txtAmountNEFTHistoryDetails.getText().toString().trim().equalsIgnoreCase("")){
            linearLayoutAmountHistoryDetails.setVisibility(View.GONE);
        }
        if(txtTransactionTypeNEFTHistoryDetails.getText().toString().trim().isEmpty() ||
                txtTransactionTypeNEFTHistoryDetails.getText().toString().trim().equalsIgnoreCase("")){
            linearLayoutTransactionTypeHistoryDetails.setVisibility(View.GONE);
        }
    }
}
