/*
 * Shows one saved recipient, passed in through the "beneficiaryAccount" parcelable extra. From
 * here the user can reveal or hide its account number, delete it on the server, or choose it for
 * sending money. Each exit reports a different AccountTransferUtil result code to the caller.
 * Deletion sends a JWT-wrapped request built the same way as the add-recipient request. Choosing
 * send money also writes the recipient into AccountTransferUtil.selectedRecipient.
 */
package com.ixbebex.arya3.screens.accounttransfer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountTransferRecipientsData;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.deleterecipientresponse.DeleteRecipientResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonAlertWithActions;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountTransferRecipientDetails extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = AccountTransferRecipientDetails.class.getSimpleName();

    private android.widget.TextView textViewBarTitle, txtViewDeleteRecipientDetails;
    private ImageButton imgBtnBackAddRecipients;
    private TextView txtViewFullNameRecipient, txtViewRecipientAccNoHideView, txtViewRecipientAccNo, txtViewSendMoneyRecipientdetails;
    /**
     * Whether the account-number label is currently shown. It starts false, so the first tap on
     * the toggle shows the number and relabels the toggle "hide".
     */
    private boolean showAccName = false;

    /**
     * Set only when the intent carries "beneficiaryAccount". The delete request and the send-money
     * result both read it.
     */
    private AccountTransferRecipientsData accountTransferRecipientsData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_transfer_recipient_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initViews();

        imgBtnBackAddRecipients.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // Reports RECIPIENT_DETAILS_BACK_RESULT_CODE, so the caller can tell this back
                // press apart from a delete or a send.
                setResult(AccountTransferUtil.RECIPIENT_DETAILS_BACK_RESULT_CODE);
                finish();

            }
        });

        textViewBarTitle.setText("RECIPIENT DETAILS");

        txtViewDeleteRecipientDetails.setOnClickListener(this);
        txtViewSendMoneyRecipientdetails.setOnClickListener(this);

        if (getIntent().hasExtra("beneficiaryAccount")) {
            accountTransferRecipientsData = getIntent().getParcelableExtra("beneficiaryAccount");
            txtViewFullNameRecipient.setText(accountTransferRecipientsData.getBeneficiaryName());
            txtViewRecipientAccNo.setText(accountTransferRecipientsData.getBeneficiaryAccNo());
        }
        txtViewRecipientAccNoHideView.setOnClickListener(this);

    }

    private void initViews() {
        imgBtnBackAddRecipients = (ImageButton) findViewById(R.id.imgBtnBackAddRecipients);
        textViewBarTitle = (TextView) findViewById(R.id.textViewBarTitle);
        txtViewFullNameRecipient = (TextView) findViewById(R.id.txtViewFullNameRecipient);
        txtViewRecipientAccNoHideView = (TextView) findViewById(R.id.txtViewRecipientAccNoHideView);
        txtViewDeleteRecipientDetails = (TextView) findViewById(R.id.txtViewDeleteRecipientDetails);
        txtViewSendMoneyRecipientdetails = (TextView) findViewById(R.id.txtViewSendMoneyRecipientdetails);
        txtViewRecipientAccNo = (TextView) findViewById(R.id.txtViewRecipientAccNo);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.txtViewDeleteRecipientDetails:
                // Only the DELETE choice starts the request. A JSONException thrown while building
                // the delete payload is caught and printed here.
                CommonUtil.alertWithActions(this,"Do you want to Delete the Recipient ?", "DELETE", "CANCEL", new CommonAlertWithActions() {
                    @Override public void actionYes() {
                        try {
                            deleteBeneficiary();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void actionNo() {

                    }
                });

                break;

            // Each tap flips the label's visibility and the toggle text together, keeping them in
            // step with showAccName.
            case R.id.txtViewRecipientAccNoHideView:
                if (!showAccName) {
                    txtViewRecipientAccNo.setVisibility(View.VISIBLE);
                    txtViewRecipientAccNoHideView.setText(R.string.hide);
                    showAccName = true;
                } else {
                    txtViewRecipientAccNo.setVisibility(View.GONE);
                    txtViewRecipientAccNoHideView.setText(R.string.view);
                    showAccName = false;
                }

                break;

            // Returns the same recipient both as an intent extra and through the static
            // selectedRecipient, with RECIPIENT_SEND_MONEY_RESULT_CODE.
            case R.id.txtViewSendMoneyRecipientdetails:

                Intent intent = new Intent();
                intent.putExtra("beneficiaryAccount", accountTransferRecipientsData);
                AccountTransferUtil.selectedRecipient = accountTransferRecipientsData;
                setResult(AccountTransferUtil.RECIPIENT_SEND_MONEY_RESULT_CODE, intent);
                finish();
                break;


        }

    }


    /**
     * Builds a one-element beneficiaryList holding the recipient's id and account number, next to
     * isEncrypted true. It then JWT-encodes the object and posts it under data, data2 and data3.
     * data3 here comes from R.string.data3.
     */
    private void deleteBeneficiary() throws JSONException {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.progress_dialog_msg));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "delete/thirdpartybeneficiary";

        JSONObject json1 = new JSONObject();
        // These two accumulate calls sit outside any try block, so their JSONException leaves this
        // method and reaches the catch in the delete confirmation.
        json1.accumulate("thirdPartyBeneficiaryId", accountTransferRecipientsData.getThirdPartyBeneficiaryId());
        json1.accumulate("accountNumber", accountTransferRecipientsData.getBeneficiaryAccNo());

        JSONArray jsonArray = new JSONArray();

        jsonArray.put(json1);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.accumulate("isEncrypted", true);
            jsonObject.accumulate("beneficiaryList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jwt = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);

        String sha256 = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject jsonObject1 = new JSONObject();

        try {
            jsonObject1.accumulate("data", jwt);
            jsonObject1.accumulate("data2", sha256);
            jsonObject1.accumulate("data3", getResources().getString(R.string.data3));

        } catch (JSONException e) {
            e.getLocalizedMessage();
        }

        VolleyUtils.requestPostJSON(url, jsonObject1, new VolleyResponseListener() {

            // A failure body parsed as ResponseFailed supplies the message. Otherwise the raw text
            // is shown, and dismissing the alert closes the screen.
            @Override public void onError(String message) {
                ResponseFailed mResponseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();

                if (mResponseFailed != null) {
                    CommonUtil.okAlert(AccountTransferRecipientDetails.this, mResponseFailed.getResponseData().getMessage(), () -> finish());
                } else {
                    CommonUtil.okAlert(AccountTransferRecipientDetails.this, message, () -> finish());
                }


            }

            @Override
            public void onResponse(Object response) {

                DeleteRecipientResponse deleteRecipientResponse = VolleyUtils.parseGsonResponse(JwtSecurity.decodeToJSON("", response.toString()), DeleteRecipientResponse.class);

                progressDialog.dismiss();

                // Only a status of "200" shows the success alert, whose action returns
                // RECIPIENT_DELETE_RESULT_CODE and closes the screen. Any other status just
                // dismisses the progress dialog and leaves the screen open.
                if (deleteRecipientResponse.getStatus().equalsIgnoreCase("200")) {
                    CommonUtil.showCustomAlert(AccountTransferRecipientDetails.this, deleteRecipientResponse.getResponseData().getMessage(), AlertType.SUCCESS, () -> {
                        setResult(AccountTransferUtil.RECIPIENT_DELETE_RESULT_CODE);
                        finish();
                    });
                }
            }
        });


    }
}
