/*
 * Reads every wire field from intent extras, shows them, and posts them on submit. onCreate
 * decides once where the recipient comes from: it checks isAddRecipient, then the kind stored on
 * AddNewRecipientActivity.addRecipient. submitSendWire uses that choice to send either the full
 * recipient or only beneficiaryId. The payload travels in the same data, data2, data3 envelope the
 * add-recipient screen uses. When a reply arrives, both static AddRecipient objects are reset
 * before the success alert.
 */
package com.ixbebex.arya3.screens.cms.wire;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.commonsuccess.SuccessResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.wires.wireBeneficiaryResponce.wireAddRecipientRequest.AddRecipient;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the wire built by SendWireFragment and submits it with wire/transfer. A listed beneficiary
 * is sent by id; a recipient filled in an add-recipient screen is sent in full, together with
 * saveRecipient. Success returns 11000 to WiresActivity, which shows the SEND WIRE tab again.
 */
public class SendWireReviewActivity extends AppCompatActivity {

    private ImageButton imgBtnBackAddRecipients;
    private TextView textViewBarTitle;
    private TextView textViewFromAccount, textViewRecipientName, textViewBankName, textViewAccountNo,
            textViewAmount, textViewWireType, textViewScheduledDate, textViewFrequency, textViewExpiryDate;
    private LinearLayout linearLayoutExpiryDate;
    /**
     * Kept so that submitSendWire reads the same extras that onCreate displayed.
     */
    private Intent intent;
    /**
     * The recipient filled in an add-recipient screen, or null for a listed beneficiary.
     */
    private AddRecipient addedRecipient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_wire_review);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initViews();
        intent = getIntent();
        textViewBarTitle.setText("REVIEW WIRE");
        imgBtnBackAddRecipients.setOnClickListener(view -> finish());

        // Only the domestic object's kind is checked, because the international form also writes
        // its kind there. When isAddRecipient is true, a save must already have set that string,
        // since equals is called on it.
        if (intent.getBooleanExtra("isAddRecipient", false)) {
            addedRecipient = AddNewRecipientActivity.addRecipient.getFromRecipientInternational().equals("International")
                    ? AddNewRecipientInternationalActivity.addRecipient : AddNewRecipientActivity.addRecipient;
        }
        // For an added recipient, its own name replaces the recipientName extra.
        String recipientName = intent.getStringExtra("recipientName");
        if (addedRecipient != null) {
            recipientName = addedRecipient.getBeneficiaryName();
        }

        // Shows the account type and a masked account number joined by a hyphen. The unmasked
        // fromAccount extra is what gets sent on submit.
        textViewFromAccount.setText(intent.getStringExtra("fromAccountType") + "-" + CommonUtil.maskAccNo(intent.getStringExtra("fromAccount")));
        textViewRecipientName.setText(recipientName);
        // The bank name and account number always come from the extras, even for an added
        // recipient.
        textViewBankName.setText(intent.getStringExtra("bankName"));
        textViewAccountNo.setText(intent.getStringExtra("recipientAccountNo"));
        textViewAmount.setText(intent.getStringExtra("amount"));
        textViewWireType.setText(intent.getStringExtra("wireType"));
        textViewScheduledDate.setText(intent.getStringExtra("scheduledDate"));
        textViewFrequency.setText(intent.getStringExtra("frequencyValues"));
        String expiryDate = intent.getStringExtra("expiryDate");
        textViewExpiryDate.setText(expiryDate);
        // The expiry row is hidden when the expiryDate extra is null or empty, for example when
        // none was passed.
        linearLayoutExpiryDate.setVisibility(expiryDate == null || expiryDate.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void initViews() {
        imgBtnBackAddRecipients = findViewById(R.id.imgBtnBackAddRecipients);
        textViewBarTitle = findViewById(R.id.textViewBarTitle);
        textViewFromAccount = findViewById(R.id.textViewFromAccountSendWireReview);
        textViewRecipientName = findViewById(R.id.textViewRecipientNameSendWireReview);
        textViewBankName = findViewById(R.id.textViewBankNameSendWireReview);
        textViewAccountNo = findViewById(R.id.textViewAccountNoSendWireReview);
        textViewAmount = findViewById(R.id.textViewAmountSendWireReview);
        textViewWireType = findViewById(R.id.textViewWireTypeSendWireReview);
        textViewScheduledDate = findViewById(R.id.textViewScheduledDateSendWireReview);
        textViewFrequency = findViewById(R.id.textViewFrequencySendWireReview);
        textViewExpiryDate = findViewById(R.id.textViewExpiryDateSendWireReview);
        linearLayoutExpiryDate = findViewById(R.id.linearLayoutExpiryDateSendWireReview);
    }

    /**
     * Handler of the cancel button: back to the form, nothing sent.
     */
    public void cancelSendWire(View view) {
        finish();
    }

    /**
     * Handler of the submit button.
     */
    public void submitSendWire(View view) {
        // The dialog cannot be cancelled and both callbacks dismiss it, so submit cannot be sent
        // twice while the request is running.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "wire/transfer";
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.accumulate("fromAccount", intent.getStringExtra("fromAccount"));
            jsonobject.accumulate("fromAccountType", intent.getStringExtra("fromAccountType"));
            // The amount is sent as the same string that is shown on screen.
            jsonobject.accumulate("amount", intent.getStringExtra("amount"));
            jsonobject.accumulate("scheduledDate", intent.getStringExtra("scheduledDate"));
            jsonobject.accumulate("scheduledType", intent.getStringExtra("scheduledType"));
            jsonobject.accumulate("frequency", intent.getStringExtra("frequency"));
            jsonobject.accumulate("expiryDate", intent.getStringExtra("expiryDate"));
            jsonobject.accumulate("wireType", intent.getStringExtra("wireType"));
            // An added recipient is sent as a nested beneficiary object with the same fields as
            // the add/beneficiary payload, but without flag or beneficiaryId.
            if (addedRecipient != null) {
                JSONObject bankInfo = new JSONObject();
                bankInfo.accumulate("accountNo", addedRecipient.getRecipientBankInfo().getAccountNo());
                bankInfo.accumulate("bankName", addedRecipient.getRecipientBankInfo().getBankName());
                bankInfo.accumulate("bankRoutingNo", addedRecipient.getRecipientBankInfo().getBankRoutingNo());
                JSONObject beneficiary = new JSONObject();
                beneficiary.accumulate("beneficiaryName", addedRecipient.getBeneficiaryName());
                beneficiary.accumulate("addressLine1", addedRecipient.getAddressLine1());
                beneficiary.accumulate("country", addedRecipient.getCountry());
                beneficiary.accumulate("recipientBankInfo", bankInfo);
                jsonobject.accumulate("beneficiary", beneficiary);
                // saveRecipient is an int extra turned into a boolean. Only 1 gives true; 0 or a
                // missing extra gives false.
                jsonobject.accumulate("saveRecipient", intent.getIntExtra("saveRecipient", 0) == 1);
            } else {
                // A listed beneficiary is sent by its id string alone.
                jsonobject.accumulate("beneficiaryId", intent.getStringExtra("beneficiaryId"));
            }
            // wireTransferId is added only when the fromWireActivities extra is true.
            if (intent.getBooleanExtra("fromWireActivities", false)) {
                jsonobject.accumulate("wireTransferId", intent.getStringExtra("wireTransferId"));
            }
            jsonobject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The key's SHA-256 goes alongside the encoded payload, together with the data3 string
        // resource.
        String data = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonobject);
        String SHA256 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject jsonobject2 = new JSONObject();
        try {
            jsonobject2.accumulate("data", data);
            jsonobject2.accumulate("data2", SHA256);
            jsonobject2.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, jsonobject2, new VolleyResponseListener() {
            @Override
            public void onError(String error) {
                progressDialog.dismiss();
                // On an error the static recipients are not reset and the screen stays open, so
                // the same wire can be submitted again.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(error, ResponseFailed.class);
                if (responseFailed == null) {
                    CommonUtil.okAlert(SendWireReviewActivity.this, error, () -> {
                    });
                } else {
                    CommonUtil.okAlert(SendWireReviewActivity.this, responseFailed.getResponseData().getMessage(), () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String decodedJson = JwtSecurity.decodeToJSON("", response.toString());
                SuccessResponse successResponse = VolleyUtils.parseGsonResponse(decodedJson, SuccessResponse.class);
                // The added recipient has been used, so the send form starts with the spinner again.
                AddNewRecipientActivity.addRecipient = new AddRecipient();
                AddNewRecipientInternationalActivity.addRecipient = new AddRecipient();
                // The result is set and the screen finished only after the user closes the success
                // alert.
                CommonUtil.showCustomAlert(SendWireReviewActivity.this, successResponse.getResponseData().getMessage(), AlertType.SUCCESS, () -> {
                    setResult(11000);
                    finish();
                });
            }
        });
    }
}
