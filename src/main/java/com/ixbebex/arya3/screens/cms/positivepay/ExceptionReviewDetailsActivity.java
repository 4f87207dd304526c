/*
 * Shows one positive-pay exception item taken from the array held by
 * PositivePayExceptionReviewFragment and lets the user send a pay or no-pay decision for it.
 * onCreate binds the views, reads the selected index from the intent, fills the detail rows and
 * only then wires the buttons; getIntentData must run before updateUI because updateUI reads the
 * responseData it sets. A decision goes through updateStatus, which wraps the request fields in an
 * encoded envelope, posts it, and on a 200 reply shows a success alert whose callback sets result
 * 4000 and switches to the undo panel when the decision was "Accepted". The back button, the close
 * label and the system back key each set result code 4000 before finishing.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.positivepay.ExceptionReviewResponse;
import com.ixbebex.arya3.serverobjects.positivepay.ExceptionReviewUpdateResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionReviewDetailsActivity extends AppCompatActivity {
    private static final String TAG = ExceptionReviewDetailsActivity.class.getSimpleName();

    private ImageButton imgBtnBackAddRecipients;
    private TextView  textViewBarTitle, closeTextviewIssueInputDetails, accountNumberTv,checkNumberTv,issueDateTv,paidDateTv,amountTv,paidAmountTv,payeeTv,reasonTv,currentStatusTv,exceptionReviewCheckNo;
    private CardView optionPayExceptionReviewTv,optionNoPayExceptionReviewTv,optionUndoDecisionReviewCV;
    private LinearLayout linearLayoutAccountNumber,linearLayoutCheckNumber,linearLayoutIssueDate,linearLayoutPaidDate,linearLayoutAmount,linearLayoutPaidAmount,linearLayoutPayee,linearLayoutReason,linearLayoutCurrentStatus,layoutPayDontPayReviewCV,layoutUndoDecision;
    /**
     * Defaults to 0, so when the intent has no "selectedIndex" extra the first item of the
     * fragment's array is shown.
     */
    private int position = 0;
    /**
     * The item this screen shows and updates; its _id is sent as the record id in updateStatus.
     */
    private ExceptionReviewResponse.ResponseData responseData;
    /**
     * Written only in the success callback of updateStatus, holding the last parsed update reply.
     */
    private ExceptionReviewUpdateResponse exceptionReviewUpdateResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_review_details);
        // FLAG_SECURE blocks screenshots and screen recording and blanks the window in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        // Views must be bound first, because updateUI writes into them and the listeners below are
        // set on them.
        initviews();
        getIntentData();
        updateUI();
        imgBtnBackAddRecipients.setOnClickListener((View v) -> {
            // 4000 is the result code this screen returns on every normal exit path, so the caller
            // can react the same way to each.
            setResult(4000);
            finish();
        });
        textViewBarTitle.setText(getResources().getString(R.string.exception_review_title));

        closeTextviewIssueInputDetails.setOnClickListener((View v) -> {
            setResult(4000);
            finish();
        });

        optionPayExceptionReviewTv.setOnClickListener((View v) -> {
            // The literal "Accepted" must match the checks in updateUI and onResponse, which
            // switch to the undo panel only for this exact, case-sensitive value.
            updateStatus("Accepted");
        });

        optionNoPayExceptionReviewTv.setOnClickListener((View v) -> {
                // A successful "Rejected" update leaves the pay and no-pay buttons visible, since
                // only "Accepted" swaps panels.
                updateStatus("Rejected");
        });


        optionUndoDecisionReviewCV.setOnClickListener((View v) -> {
            // Undo only swaps the panels back on this screen; no request is sent until the user
            // picks pay or no-pay again.
            layoutPayDontPayReviewCV.setVisibility(View.VISIBLE);
            layoutUndoDecision.setVisibility(View.GONE);
        });

        // Reads the static login response; for any geo other than "IN" the check-number label is
        // replaced with the positivepay_check_no string, otherwise the layout's own text stays.
        if(!LoginActivity.loginResponse.getResponseData().getGeo().equals("IN")) {
           exceptionReviewCheckNo.setText(getResources().getString(R.string.positivepay_check_no));
        }
    }

    private void initviews() {
        imgBtnBackAddRecipients = findViewById(R.id.imgBtnBackAddRecipients);
        textViewBarTitle = findViewById(R.id.textViewBarTitle);
        closeTextviewIssueInputDetails=findViewById(R.id.closeTextviewExceptionReviewDetails);

        optionPayExceptionReviewTv = findViewById(R.id.optionPayExceptionReviewCV);
        optionNoPayExceptionReviewTv=findViewById(R.id.optionNoPayExceptionReviewCV);
        optionUndoDecisionReviewCV=findViewById(R.id.optionUndoDecisionReviewCV);

        layoutPayDontPayReviewCV=findViewById(R.id.layoutPayDontPayReviewCV);
        layoutUndoDecision=findViewById(R.id.layoutUndoDecision);


        linearLayoutAccountNumber=findViewById(R.id.linearLayoutAccountNumber_er);
        linearLayoutCheckNumber=findViewById(R.id.linearLayoutCheckNumber_er);
        linearLayoutIssueDate=findViewById(R.id.linearLayoutIssueDate_er);
        linearLayoutPaidDate=findViewById(R.id.linearLayoutPaidDate_er);
        linearLayoutAmount=findViewById(R.id.linearLayoutAmount_er);
        linearLayoutPaidAmount=findViewById(R.id.linearLayoutPaidAmount_er);
        linearLayoutPayee=findViewById(R.id.linearLayoutPayee_er);
        linearLayoutReason=findViewById(R.id.linearLayoutReason_er);
        linearLayoutCurrentStatus=findViewById(R.id.linearLayoutCurrentStatus_er);

        accountNumberTv=findViewById(R.id.txtViewAccountNumber_er);
        checkNumberTv=findViewById(R.id.txtViewCheckNumber_er);
        issueDateTv=findViewById(R.id.txtViewIssueDate_er);
        paidDateTv=findViewById(R.id.txtViewPaidDate_er);
        amountTv=findViewById(R.id.txtViewAmount_er);
        paidAmountTv=findViewById(R.id.txtViewPaidAmount_er);
        payeeTv=findViewById(R.id.txtViewPayee_er);
        reasonTv=findViewById(R.id.txtViewReason_er);
        currentStatusTv=findViewById(R.id.txtViewCurrentStatus_er);
        exceptionReviewCheckNo=findViewById(R.id.exceptionReviewCheckNo);


    }


    /**
     * The index must lie inside the fragment's response array, otherwise the array access throws
     * ArrayIndexOutOfBoundsException and the screen fails to open.
     */
    private void getIntentData(){
        if(getIntent().hasExtra("selectedIndex")){
            position = getIntent().getIntExtra("selectedIndex",0);
        }
        responseData = PositivePayExceptionReviewFragment.exceptionReviewResponse.getResponseData()[position];
    }

    /**
     * Each field follows one rule: a non-null, non-empty value is shown, and null or "" shows the
     * notavailable_exceptionreviewdetails text. The account number goes through
     * CommonUtil.maskAccNo and the issue date through CommonUtil.formattedDate; the other values
     * are shown as received.
     */
    private void updateUI(){


        if(responseData.getAccountNo()!=null && responseData.getAccountNo().length()>0){
            accountNumberTv.setText(CommonUtil.maskAccNo(responseData.getAccountNo()));
        }
        else{
            accountNumberTv.setText(getResources().getString(R.string.notavailable_exceptionreviewdetails));
        }

        if(responseData.getCheckNo()!=null && responseData.getCheckNo().length()>0){
            checkNumberTv.setText(responseData.getCheckNo());
        }
        else{
            checkNumberTv.setText(getResources().getString(R.string.notavailable_exceptionreviewdetails));
        }

        if(responseData.getDate()!=null && responseData.getDate().length()>0){
            issueDateTv.setText(CommonUtil.formattedDate(responseData.getDate()));
        }
        else{
            issueDateTv.setText(getResources().getString(R.string.notavailable_exceptionreviewdetails));
        }

        if(responseData.getAmount()!=null && responseData.getAmount().length()>0){
            amountTv.setText(responseData.getAmount());
        }
        else{
            amountTv.setText(getResources().getString(R.string.notavailable_exceptionreviewdetails));
        }

        if(responseData.getPayeeName()!=null && responseData.getPayeeName().length()>0){
            payeeTv.setText(responseData.getPayeeName());
        }
        else{
            payeeTv.setText(getResources().getString(R.string.notavailable_exceptionreviewdetails));
        }

        if(responseData.getRemarks()!=null && responseData.getRemarks().length()>0){
            reasonTv.setText(responseData.getRemarks());
        }
        else{
            reasonTv.setText(getResources().getString(R.string.notavailable_exceptionreviewdetails));
        }

        if(responseData.getStatus()!=null && responseData.getStatus().length()>0){
            currentStatusTv.setText(responseData.getStatus());
        }
        else{
            currentStatusTv.setText(getResources().getString(R.string.notavailable_exceptionreviewdetails));
        }

        // equals on the literal is null-safe, so a null status falls into the else branch; any
        // status but exactly "Accepted", for example "Rejected" or "accepted", shows the pay and
        // no-pay buttons.
        if ("Accepted".equals(responseData.getStatus())) {
            layoutUndoDecision.setVisibility(View.VISIBLE);
            layoutPayDontPayReviewCV.setVisibility(View.GONE);
        } else {
            layoutPayDontPayReviewCV.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sends the decision for responseData and reports the outcome through alerts; status is either
     * "Accepted" or "Rejected" from the two option buttons.
     */
    private void updateStatus(String status){
        // A non-cancelable dialog blocks input until one of the two Volley callbacks dismisses it,
        // so a second decision cannot be sent while one is in flight.
        final ProgressDialog progressDialog = new ProgressDialog(ExceptionReviewDetailsActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.updating));
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL)+"update/exceptions/status";
        JSONObject jsonObject = new JSONObject();
        try {
            // On a fresh JSONObject, accumulate stores each new key like put. A JSONException is
            // only printed, so the request is still sent with whatever keys were added before it.
            jsonObject.accumulate("id", responseData.get_id());
            jsonObject.accumulate("issueInputId", "undefined");
            jsonObject.accumulate("status",status);
            jsonObject.accumulate("isEncrypted", Boolean.TRUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The inner JSON is encoded with CommonUtil.encryptionKey, data2 carries the SHA-256 of
        // that same key, and data3 comes from a string resource; the three fields form the request
        // envelope.
        String encodedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject requestEnvelope = new JSONObject();
        try {
            requestEnvelope.accumulate("data", encodedData);
            requestEnvelope.accumulate("data2", data2);
            requestEnvelope.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url,requestEnvelope, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // The error text is first parsed as a ResponseFailed; null means it is not a
                // server failure body, so the raw message is shown instead.
                ResponseFailed failedData = VolleyUtils.parseGsonResponse(message,ResponseFailed.class);
                progressDialog.dismiss();
                if(failedData==null)
                {
                    // A timeout leaves the user on this screen so the decision can be retried; any
                    // other unparsed error closes the whole task through finishAffinity once the
                    // alert is confirmed.
                    if(message.equalsIgnoreCase("Request Timed Out")) {
                        CommonUtil.okAlert(ExceptionReviewDetailsActivity.this, message, () -> {
                        });
                    }
                    else
                        CommonUtil.okAlert(ExceptionReviewDetailsActivity.this, message ,()->finishAffinity());
                }else {
                    // A parsed server failure shows its message as an error alert and keeps the
                    // screen open with the buttons unchanged.
                    CommonUtil.showCustomAlert(ExceptionReviewDetailsActivity.this, failedData.getResponseData().getMessage(), AlertType.ERROR, () -> {
                    });
                }

            }

            @Override
            public void onResponse(Object response) {
                // The reply is decoded and parsed; a null parse or any status other than 200 shows
                // no alert and only dismisses the dialog below.
                String decodedResponse = JwtSecurity.decodeToJSON("",response.toString());
                exceptionReviewUpdateResponse = VolleyUtils.parseGsonResponse(decodedResponse,ExceptionReviewUpdateResponse.class);
                if (exceptionReviewUpdateResponse != null && exceptionReviewUpdateResponse.getStatus() == 200) {
                    CommonUtil.showCustomAlert(ExceptionReviewDetailsActivity.this, exceptionReviewUpdateResponse.getResponseData().getMessage(), AlertType.SUCCESS, () -> {
                        // The result is set inside the alert callback, so it takes effect when
                        // that callback runs rather than when the reply arrives.
                        ExceptionReviewDetailsActivity.this.setResult(4000);
                        // status is the argument captured by this callback, so a successful
                        // "Rejected" update keeps the pay and no-pay panel visible.
                        if(status.equals("Accepted")) {
                            layoutUndoDecision.setVisibility(View.VISIBLE);
                            layoutPayDontPayReviewCV.setVisibility(View.GONE);
                        }
                    });
                }
                // Dismissed on every reply, success or not, after the alert has been requested.
                progressDialog.dismiss();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // The result has to be set before finishing, otherwise it is not delivered
        setResult(4000);
        super.onBackPressed();
        finish();
    }

}
