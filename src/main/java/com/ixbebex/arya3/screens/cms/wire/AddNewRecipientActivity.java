/*
 * Reads its mode from intent extras in onCreate and fills the fields from either the shared
 * send-form recipient or a recipient from the list. On save it either posts to add/beneficiary or
 * writes into a static AddRecipient and returns. isInternational and recipient are the two hooks
 * the international subclass overrides. The country field, the SWIFT hint, the payload flag and
 * the choice of static object all depend on them. State is shared through static fields:
 * addRecipient here and in the subclass, and the recipient list held by WireRecipentsFragment.
 */
package com.ixbebex.arya3.screens.cms.wire;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.commonsuccess.SuccessResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.wirerecipientlistresponse.WireRecipientResponseData;
import com.ixbebex.arya3.serverobjects.wires.wireBeneficiaryResponce.wireAddRecipientRequest.AddRecipient;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for a domestic wire recipient: name, address, account number, bank name and routing number.
 * Opened from the recipients tab (extra "fromAddNewRecipient" = "true") it saves the recipient
 * with add/beneficiary. Opened from SendWireFragment it only fills addRecipient, which the send
 * form shows in place of the recipient spinner, and returns 11000. With "fromSendWire" true the
 * form starts from the recipient filled before, for editing. Opened for a listed recipient (extras
 * "FromWireRecipientDetailsEdit" and "Selected_Pos", its index in the RECIPIENTS tab's list) it
 * starts from that recipient and saves the change with add/beneficiary, then returns 11000.
 */
public class AddNewRecipientActivity extends AppCompatActivity {

    /**
     * Read by SendWireFragment on every resume, so it is never null.
     */
    public static AddRecipient addRecipient = new AddRecipient();

    private ImageButton imgBtnBackAddRecipients;
    private TextView textViewBarTitle;
    private EditText editTextRecipientName, editTextAddress, editTextCountry, editTextAccountNumber,
            editTextBankName, editTextRoutingNumber;
    private LinearLayout linearLayoutCountry;
    /**
     * Set only when the string extra is exactly "true". Together with listedRecipient, it decides
     * whether save posts to the server or hands the recipient back.
     */
    private boolean fromAddNewRecipient;
    /**
     * Non-null only when the screen is opened to edit a listed recipient. Its beneficiaryId is
     * added to the save payload.
     */
    private WireRecipientResponseData listedRecipient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_recipient);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initViews();

        // The two extras have different types: fromAddNewRecipient is read as a string and
        // fromSendWire as a boolean. A boolean true put under fromAddNewRecipient would not match
        // here.
        fromAddNewRecipient = "true".equals(getIntent().getStringExtra("fromAddNewRecipient"));
        boolean fromSendWire = getIntent().getBooleanExtra("fromSendWire", false);

        if (getIntent().hasExtra("FromWireRecipientDetailsEdit")) {
            // Reads the fragment's last loaded array directly. If Selected_Pos is missing the
            // index falls back to 0, the first recipient, and the array must still hold whichever
            // index is used.
            listedRecipient = WireRecipentsFragment.wireRecipientListResponse.getResponseData()[getIntent().getIntExtra("Selected_Pos", 0)];
        }
        textViewBarTitle.setText(fromSendWire || listedRecipient != null ? "EDIT RECIPIENT" : "ADD NEW RECIPIENT");
        // Only the international form shows the country row and swaps the routing number hint for
        // the SWIFT code hint.
        if (isInternational()) {
            linearLayoutCountry.setVisibility(View.VISIBLE);
            editTextRoutingNumber.setHint(R.string.swift_code_wire);
        }
        if (fromSendWire) {
            // recipient() returns the domestic or the international static object, so each form
            // reopens with what it filled before.
            AddRecipient recipient = recipient();
            editTextRecipientName.setText(recipient.getBeneficiaryName());
            editTextAddress.setText(recipient.getAddressLine1());
            editTextCountry.setText(recipient.getCountry());
            editTextAccountNumber.setText(recipient.getRecipientBankInfo().getAccountNo());
            editTextBankName.setText(recipient.getRecipientBankInfo().getBankName());
            editTextRoutingNumber.setText(recipient.getRecipientBankInfo().getBankRoutingNo());
        }
        // This runs after the fromSendWire block, so if both extras are present the listed
        // recipient's values overwrite the fields.
        if (listedRecipient != null) {
            editTextRecipientName.setText(listedRecipient.getBeneficiaryName());
            editTextAddress.setText(listedRecipient.getAddressLine1());
            editTextCountry.setText(listedRecipient.getCountry());
            editTextAccountNumber.setText(listedRecipient.getRecipientBankInfo().getAccountNo());
            editTextBankName.setText(listedRecipient.getRecipientBankInfo().getBankName());
            editTextRoutingNumber.setText(listedRecipient.getRecipientBankInfo().getBankRoutingNo());
        }
        // Back finishes without setting a result.
        imgBtnBackAddRecipients.setOnClickListener(view -> finish());
    }

    private void initViews() {
        imgBtnBackAddRecipients = findViewById(R.id.imgBtnBackAddRecipients);
        textViewBarTitle = findViewById(R.id.textViewBarTitle);
        editTextRecipientName = findViewById(R.id.editTextRecipientNameAddWireRecipient);
        editTextAddress = findViewById(R.id.editTextAddressAddWireRecipient);
        editTextCountry = findViewById(R.id.editTextCountryAddWireRecipient);
        editTextAccountNumber = findViewById(R.id.editTextAccountNumberAddWireRecipient);
        editTextBankName = findViewById(R.id.editTextBankNameAddWireRecipient);
        editTextRoutingNumber = findViewById(R.id.editTextRoutingNumberAddWireRecipient);
        linearLayoutCountry = findViewById(R.id.linearLayoutCountryAddWireRecipient);
    }

    /**
     * The international form shares this screen; it answers true and keeps its own addRecipient.
     */
    protected boolean isInternational() {
        return false;
    }

    protected AddRecipient recipient() {
        return addRecipient;
    }

    /**
     * Handler of the save button. Every field but the address is required, and the country too on
     * the international form.
     */
    public void saveWireRecipient(View view) {
        // Every empty required field gets an error, not just the first one. Because of trim, a
        // field holding only spaces counts as empty.
        boolean valid = true;
        EditText[] required = {editTextRecipientName, editTextAccountNumber, editTextBankName, editTextRoutingNumber, editTextCountry};
        for (EditText editText : required) {
            // The country field is in the array for both forms but is skipped on the domestic one.
            if (editText == editTextCountry && !isInternational()) {
                continue;
            }
            if (editText.getText().toString().trim().isEmpty()) {
                editText.setError(getResources().getString(R.string.field_required_wire));
                valid = false;
            }
        }
        if (!valid) {
            return;
        }

        // Server saves fill a fresh object, so the static recipient shown by the send form is left
        // untouched. The send-form path writes straight into that static object.
        AddRecipient recipient = listedRecipient != null || fromAddNewRecipient ? new AddRecipient() : recipient();
        recipient.setBeneficiaryName(editTextRecipientName.getText().toString().trim());
        recipient.setAddressLine1(editTextAddress.getText().toString().trim());
        // A domestic recipient always gets an empty country, whatever the hidden field holds.
        recipient.setCountry(isInternational() ? editTextCountry.getText().toString().trim() : "");
        recipient.getRecipientBankInfo().setAccountNo(editTextAccountNumber.getText().toString().trim());
        recipient.getRecipientBankInfo().setBankName(editTextBankName.getText().toString().trim());
        recipient.getRecipientBankInfo().setBankRoutingNo(editTextRoutingNumber.getText().toString().trim());

        if (fromAddNewRecipient || listedRecipient != null) {
            addBeneficiary(recipient);
        } else {
            // The send form reads the kind from the domestic screen's object in both cases.
            String kind = isInternational() ? "International" : "Domestic";
            recipient.setFromRecipientInternational(kind);
            AddNewRecipientActivity.addRecipient.setFromRecipientInternational(kind);
            // fromRecipient is true for domestic and false for international, and it is always
            // written on the domestic object.
            AddNewRecipientActivity.addRecipient.setFromRecipient(!isInternational());
            // 11000 is also the code the server-save path returns, after its success alert.
            setResult(11000);
            finish();
        }
    }

    /**
     * Saves the recipient to the wire recipients list, or the change of a listed one (by its id).
     */
    private void addBeneficiary(AddRecipient recipient) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.progress_dialog_msg));
        progressDialog.show();

        // A new recipient and an edit use the same endpoint. Only the beneficiaryId key below
        // tells them apart.
        String url = getResources().getString(R.string.BASE_URL) + "add/beneficiary";
        JSONObject jsonobject = new JSONObject();
        try {
            JSONObject bankInfo = new JSONObject();
            bankInfo.accumulate("accountNo", recipient.getRecipientBankInfo().getAccountNo());
            bankInfo.accumulate("bankName", recipient.getRecipientBankInfo().getBankName());
            bankInfo.accumulate("bankRoutingNo", recipient.getRecipientBankInfo().getBankRoutingNo());
            jsonobject.accumulate("beneficiaryName", recipient.getBeneficiaryName());
            jsonobject.accumulate("addressLine1", recipient.getAddressLine1());
            jsonobject.accumulate("country", recipient.getCountry());
            // flag holds isInternational(): false on this form and true on the subclass.
            jsonobject.accumulate("flag", isInternational());
            jsonobject.accumulate("recipientBankInfo", bankInfo);
            if (listedRecipient != null) {
                jsonobject.accumulate("beneficiaryId", listedRecipient.getBeneficiaryId());
            }
            jsonobject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Builds the same envelope as the positive pay review screen: data is the encoded payload,
        // data2 is the SHA-256 of the key and data3 is the string resource.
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
                // If the body parses as ResponseFailed its message is shown; otherwise the raw
                // error text is shown. In both cases the form stays open with its input.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(error, ResponseFailed.class);
                if (responseFailed == null) {
                    CommonUtil.okAlert(AddNewRecipientActivity.this, error, () -> {
                    });
                } else {
                    CommonUtil.okAlert(AddNewRecipientActivity.this, responseFailed.getResponseData().getMessage(), () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String decodedJson = JwtSecurity.decodeToJSON("", response.toString());
                SuccessResponse successResponse = VolleyUtils.parseGsonResponse(decodedJson, SuccessResponse.class);
                // A reply that does not parse, or whose status is not 200, is no save: its text is
                // shown and the form stays.
                if (successResponse == null || successResponse.getStatus() != 200) {
                    CommonUtil.okAlert(AddNewRecipientActivity.this, successResponse == null ? response.toString()
                            : successResponse.getResponseData().getMessage(), () -> {
                    });
                    return;
                }
                // The result is set and the screen finished only when the success alert is closed.
                // For example, an edit returns 11000 only after the user taps the alert.
                CommonUtil.showCustomAlert(AddNewRecipientActivity.this, successResponse.getResponseData().getMessage(), AlertType.SUCCESS, () -> {
                    setResult(11000);
                    finish();
                });
            }
        });
    }
}
