/*
 * Lets the user enter a recipient's name and account number, checks them on the device, and asks
 * the server to add that person as a third-party recipient. Typed text goes through continueButton
 * or onClick, then addRecipient. addRecipient wraps it in a JWT-encoded request and posts it
 * through VolleyUtils. The reply decides the next step. It can toggle the found, not-found and
 * confirm panels, or it can store the new recipient in AccountTransferUtil.selectedRecipient and
 * close with ADD_RECIPIENT_RESULT_CODE. Every local check reads the accounts already loaded into
 * AccountsActivity.customerInquiry. Separate MyTextWatcher instances recolour the text and show
 * inline errors as each field changes.
 */
package com.ixbebex.arya3.screens.accounttransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountTransferRecipientsData;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.thirdpartybeneficiaryaddsuccess.ThirdPartyBeneficiaryAddSuccessResponse;
import com.ixbebex.arya3.serverobjects.thirdpartybeneficiaryaddsuccess.ThirdPartyBeneficiaryResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountTransferAddRecipientActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = AccountTransferAddRecipientActivity.class.getSimpleName();

    /**
     * Four panels whose visibility is switched by the click handler and by the add-recipient
     * reply: initial entry, recipient found, recipient not found, and confirm.
     */
    private LinearLayout recipientsFoundLinearLayout, layoutAddRecipientInitialView,
            recipientsNotFoundLinearLayout, recipientsConfirmLinearLayout;
    private TextView textViewConfirmfoundRecipient, textViewEditFoundRecipient;
    private TextView fullNameTextviewAddRecipient, accountNumberTextview;
    private TextView fullNameTextview, textviewEditAddRecipient, textViewConfirmAddRecipient, nameDoesnotMatchTextview;
    /**
     * The second layout is bound to R.id.textInputLayoutAccountNumberAddRedipient and carries the
     * account-number errors, not an amount.
     */
    private TextInputLayout textInputLayoutRecipientName, textInputLayoutAmountAddRedipient;
    private TextView recipientFoundTextview;
    private EditText fullNameEditText, accountNumberEditText, accountNumberConfirmEditText;
    private TextView accountNumberTextviewAddRecipient;
    private ImageButton imgBtnBackAddRecipients;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_transfer_add_recipient);
        // FLAG_SECURE makes the system block screenshots and insecure display of this window's
        // content, including its recents thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Must run before the listeners below, because every view field stays null until initViews
        // fills it.
        initViews();
        // Each field gets its own watcher instance, so the view id stored in the watcher picks
        // which field's rules run.
        fullNameEditText.addTextChangedListener(new AccountTransferAddRecipientActivity.MyTextWatcher(fullNameEditText));
        accountNumberEditText.addTextChangedListener(new AccountTransferAddRecipientActivity.MyTextWatcher(accountNumberEditText));

        textViewConfirmfoundRecipient.setOnClickListener(this);
        textViewEditFoundRecipient.setOnClickListener(this);
        textviewEditAddRecipient.setOnClickListener(this);
        textViewConfirmAddRecipient.setOnClickListener(this);
        imgBtnBackAddRecipients.setOnClickListener(this);
    }

    private void initViews() {
        recipientsFoundLinearLayout = findViewById(R.id.recipientsFoundLinearLayout);
        layoutAddRecipientInitialView = findViewById(R.id.layoutAddRecipientInitialView);
        recipientsNotFoundLinearLayout = findViewById(R.id.recipientsNotFoundLinearLayout);
        recipientsConfirmLinearLayout = findViewById(R.id.recipientsConfirmLinearLayout);
        textViewConfirmfoundRecipient = (TextView) findViewById(R.id.textViewConfirmfoundRecipient);
        textViewEditFoundRecipient = (TextView) findViewById(R.id.textViewEditFoundRecipient);
        fullNameTextviewAddRecipient = (TextView) findViewById(R.id.fullNameTextviewAddRecipient);
        accountNumberTextview = (TextView) findViewById(R.id.accountNumberTextview);
        fullNameTextview = (TextView) findViewById(R.id.fullNameTextview);
        textviewEditAddRecipient = (TextView) findViewById(R.id.textviewEditAddRecipient);
        textViewConfirmAddRecipient = (TextView) findViewById(R.id.textViewConfirmAddRecipient);
        nameDoesnotMatchTextview = (TextView) findViewById(R.id.nameDoesnotMatchTextview);
        textInputLayoutRecipientName = (TextInputLayout) findViewById(R.id.textInputLayoutRecipientName);
        textInputLayoutAmountAddRedipient = (TextInputLayout) findViewById(R.id.textInputLayoutAccountNumberAddRedipient);
        recipientFoundTextview = (TextView) findViewById(R.id.recipientFoundTextview);
        fullNameEditText = (EditText) findViewById(R.id.fullNameEditText);
        accountNumberEditText = (EditText) findViewById(R.id.accountNumberEditText);
        accountNumberConfirmEditText = (EditText) findViewById(R.id.accountNumberConfirmEditText);
        accountNumberTextviewAddRecipient = (TextView) findViewById(R.id.accountNumberTextviewAddRecipient);
        imgBtnBackAddRecipients = (ImageButton) findViewById(R.id.imgBtnBackAddRecipients);
    }

    /**
     * Checks run in a fixed order, and the first failure stops the request. The order is: blank
     * name or number, then the number being one of the customer's own accounts, then an empty
     * confirmation, then a mismatch. For example, number "123" with confirmation "124" passes the
     * first three checks and stops at the mismatch toast.
     */
    public void continueButton(View view) {

        String fullNameEdit = fullNameEditText.getText().toString().trim();
        String accNumberEdit = accountNumberEditText.getText().toString().trim();
        String accNumberEdit2 = accountNumberConfirmEditText.getText().toString().trim();

        // true when the entered number is one of the customer's own accounts, which can't be a recipient
        boolean isValidAccount = false;

        // Scans every account without breaking early, comparing exact trimmed text.
        // customerInquiry and its account array must already be loaded before this button is
        // pressed.
        for (int z = 0; z < AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts().length; z++) {
            String s = AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts()[z].getAccountNo();
            if (accNumberEdit.equals(s)) {
                isValidAccount = true;
            }
        }

        // When both fields are blank, only the name error is set; the number error appears on a
        // later press once the name is filled.
        if (fullNameEdit.isEmpty() || accNumberEdit.isEmpty()) {

            if (fullNameEdit.isEmpty()) {
                textInputLayoutRecipientName.setError(getResources().getString(R.string.beneficiary_name_required));
            } else {
                textInputLayoutAmountAddRedipient.setError(getResources().getString(R.string.account_number_required));
            }

        } else {

            if (isValidAccount) {
                Toast.makeText(this, "The account number can't be added", Toast.LENGTH_SHORT).show();
            } else {

                // Comparing case-insensitively against "" is only an emptiness test on the trimmed
                // confirmation text.
                if (accNumberEdit2.equalsIgnoreCase("")) {
                    Toast.makeText(this, "Please enter confirm account number", Toast.LENGTH_SHORT).show();
                } else if (!accNumberEdit.equalsIgnoreCase(accNumberEdit2)) {
                    Toast.makeText(this, "The account number and confirm account number not matched", Toast.LENGTH_SHORT).show();
                } else {
                    // The request is sent with beneficiaryNameCheck false. The summary labels are
                    // then filled from the same trimmed values, so they always show what was
                    // submitted.
                    addRecipient(fullNameEdit, accNumberEdit, false, true);

                    fullNameTextviewAddRecipient.setText(fullNameEdit);


                    fullNameTextview.setText(fullNameEdit);
                    accountNumberTextview.setText(accNumberEdit);
                }
            }
        }

    }

    /**
     * Builds the payload from beneficiaryName, recipientBankAcc and beneficiaryNameCheck, then
     * encodes it as a JWT with CommonUtil.encryptionKey. That JWT is sent as data, beside the
     * key's SHA-256 as data2 and the data_version string as data3. enableLoader is not read; the
     * dialog is shown on every call.
     */
    private void addRecipient(String accName, String accNumber, boolean beneficiaryNameCheck, boolean enableLoader) {

        // Not cancelable, so the user cannot leave while the request runs. Both callbacks dismiss
        // it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.add_third_party_recipient));

        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "add/thirdpartybeneficiary";

        JSONObject jsonObject = new JSONObject();

        try {
            // accumulate on a fresh object acts like put. A JSONException here is only printed,
            // and the request still goes out without the failed field.
            jsonObject.accumulate("beneficiaryName", accName);
            jsonObject.accumulate("recipientBankAcc", accNumber);
            jsonObject.accumulate("beneficiaryNameCheck", beneficiaryNameCheck);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jwt = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);

        String sha256 = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject jsonObject1 = new JSONObject();

        try {
            jsonObject1.accumulate("data", jwt);
            jsonObject1.accumulate("data2", sha256);
            jsonObject1.accumulate("data3", getResources().getString(R.string.data_version));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, jsonObject1, new VolleyResponseListener() {

            @Override
            public void onError(String message) {
                // The error body is tried as a ResponseFailed. If that parse yields null, the raw
                // message is shown instead. Either way, dismissing the alert closes the screen.
                ResponseFailed mResponseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();

                if (mResponseFailed != null) {
                    CommonUtil.okAlert(AccountTransferAddRecipientActivity.this, mResponseFailed.getResponseData().getMessage(), () -> finish());
                } else {
                    CommonUtil.okAlert(AccountTransferAddRecipientActivity.this, message, () -> finish());
                }


            }

            @Override
            public void onResponse(Object response) {


                String decodeJson = JwtSecurity.decodeToJSON("", response.toString());


                ThirdPartyBeneficiaryAddSuccessResponse mResponse = VolleyUtils.parseGsonResponse(decodeJson, ThirdPartyBeneficiaryAddSuccessResponse.class);


                // A nextStep of "checkThirdPartyBeneficiaryName" means the account was looked up
                // but not yet added. The server's full name is compared with the typed name,
                // ignoring case, so "abc" and "ABC" lead to the found panel. The confirm panel is
                // hidden in both outcomes.
                if (mResponse.getResponseData().getNextStep().equalsIgnoreCase("checkThirdPartyBeneficiaryName")) {

                    if (mResponse.getResponseData().getFullName().equalsIgnoreCase(accName)) {


                        recipientsFoundLinearLayout.setVisibility(View.VISIBLE);
                        recipientFoundTextview.setVisibility(View.VISIBLE);
                        recipientsConfirmLinearLayout.setVisibility(View.GONE);


                    }else {
                        recipientsNotFoundLinearLayout.setVisibility(View.VISIBLE);
                        recipientsConfirmLinearLayout.setVisibility(View.GONE);

                    }

                }else {


                    // Any other nextStep is taken as a finished add. The same decoded JSON is
                    // parsed again with the richer ThirdPartyBeneficiaryResponse shape, and its
                    // account number, type, name and id are copied into the DTO.
                    ThirdPartyBeneficiaryResponse thirdPartyBeneficiaryResponse = VolleyUtils.parseGsonResponse(decodeJson, ThirdPartyBeneficiaryResponse.class);

                    AccountTransferRecipientsData accountTransferRecipientsData = new AccountTransferRecipientsData();
                    accountTransferRecipientsData.setBeneficiaryAccNo(thirdPartyBeneficiaryResponse.getResponseData().getResponse().getRecipientBankAcc());
                    accountTransferRecipientsData.setBeneficiaryAccType(thirdPartyBeneficiaryResponse.getResponseData().getResponse().getAccountType());
                    accountTransferRecipientsData.setBeneficiaryName(thirdPartyBeneficiaryResponse.getResponseData().getResponse().getBeneficiaryName());
                    accountTransferRecipientsData.setThirdPartyBeneficiaryId(thirdPartyBeneficiaryResponse.getResponseData().getResponse().getThirdPartyBeneficiaryId());
                    // A static field, so the chosen recipient outlives this activity once it
                    // finishes.
                    AccountTransferUtil.selectedRecipient = accountTransferRecipientsData;

                    // The result code is set and the screen finished only when the user acts on
                    // the success alert, not when the reply arrives.
                    CommonUtil.showCustomAlert(AccountTransferAddRecipientActivity.this, thirdPartyBeneficiaryResponse.getResponseData().getMessage(), AlertType.SUCCESS, () -> {

                        setResult(AccountTransferUtil.ADD_RECIPIENT_RESULT_CODE);
                        finish();

                    });


                }

                // Runs after either branch. In the success branch the alert is already showing
                // when the progress dialog closes.
                progressDialog.dismiss();

            }
        });


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Confirms a recipient that the server found. The own-account check uses the number
            // field as it reads now, not as it read at continue time. The confirmation field is
            // not checked again on this path.
            case R.id.textViewConfirmfoundRecipient:

                boolean isValidAccount = false;

                String accNumberEdit = accountNumberEditText.getText().toString().trim();

                for (int z = 0; z < AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts().length; z++) {
                    String s = AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts()[z].getAccountNo();
                    if (accNumberEdit.equals(s)) {
                        isValidAccount = true;
                    }
                }


                if (isValidAccount) {
                    Toast.makeText(this, "The account number can't be added", Toast.LENGTH_SHORT).show();
                } else {
                    addRecipient(fullNameEditText.getText().toString().trim(), accountNumberEditText.getText().toString().trim(), false, true);

                }

                break;

            // Returns from the found panel to the confirm panel without sending anything.
            case R.id.textViewEditFoundRecipient:

                recipientsConfirmLinearLayout.setVisibility(View.VISIBLE);
                recipientsFoundLinearLayout.setVisibility(View.GONE);
                break;

            // Restores the entry and confirm panels and hides both result panels, so the user can
            // retype either field.
            case R.id.textviewEditAddRecipient:
                layoutAddRecipientInitialView.setVisibility(View.VISIBLE);
                recipientsConfirmLinearLayout.setVisibility(View.VISIBLE);
                recipientsFoundLinearLayout.setVisibility(View.GONE);
                recipientsNotFoundLinearLayout.setVisibility(View.GONE);
                break;

            // Same check-then-send path as the found-recipient confirm, reading the current field
            // text.
            case R.id.textViewConfirmAddRecipient:

                String accNumberEdit2 = accountNumberEditText.getText().toString().trim();

                boolean isValidAccountNo = false;

                for (int z = 0; z < AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts().length; z++) {
                    String s = AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts()[z].getAccountNo();
                    if (accNumberEdit2.equals(s)) {
                        isValidAccountNo = true;
                    }
                }

                if (isValidAccountNo) {
                    Toast.makeText(this, "The account number can't be added", Toast.LENGTH_SHORT).show();
                } else {
                    addRecipient(fullNameEditText.getText().toString().trim(), accountNumberEditText.getText().toString().trim(), false, true);
                }
                break;

            // Finishes without setResult, so the caller receives the default RESULT_CANCELED.
            case R.id.imgBtnBackAddRecipients:
                finish();
                break;
        }

    }

    /**
     * On a touch-down outside the on-screen bounds of the focused EditText, this clears focus and
     * hides the soft keyboard. Raw screen coordinates are used because getGlobalVisibleRect
     * reports screen-space bounds. The event is always passed on, so the tapped view still
     * receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    Log.i("LoginActivity", "(error!=null) : 1234546789");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Watches one field, chosen by the view passed in, and shows or clears that field's inline
     * error.
     */
    private class MyTextWatcher implements TextWatcher {
        boolean accntName = true;
        /**
         * Both flags are set back to true after every change, so the guarded checks run on each
         * edit.
         */
        boolean accntNo = true;

        String sMessage = "";
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Resets the edited field's text colour on every keystroke.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            switch (view.getId()) {
                case R.id.fullNameEditText:
                    fullNameEditText.setTextColor(getResources().getColor(R.color.lightnavy));
                    break;

                case R.id.accountNumberEditText:
                    accountNumberEditText.setTextColor(getResources().getColor(R.color.lightnavy));
                    break;
            }
        }

        /**
         * Runs after each edit. An empty field gets a required-field error. A non-empty field
         * calls setErrorEnabled(false), which also removes the space the error message took.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.fullNameEditText:

                    if (this.accntName) {
                        if (TextUtils.isEmpty(fullNameEditText.getText().toString())) {
                            sMessage = sMessage + AccountTransferAddRecipientActivity.this.getApplicationContext().getString(R.string.validUserName_addrecipients);
                            textInputLayoutRecipientName.setError(AccountTransferAddRecipientActivity.this.getApplicationContext().getString(R.string.validUserName_addrecipients));
                        } else {
                            textInputLayoutRecipientName.setErrorEnabled(false);
                            if (TextUtils.isEmpty(accountNumberEditText.getText().toString())) {
                            }
                        }
                    }
                    this.accntName = true;
                    break;
                case R.id.accountNumberEditText:
                    if (this.accntNo) {
                        if (TextUtils.isEmpty(accountNumberEditText.getText().toString())) {
                            sMessage = sMessage + AccountTransferAddRecipientActivity.this.getApplicationContext().getString(R.string.account_number_required);
                            textInputLayoutAmountAddRedipient.setError(AccountTransferAddRecipientActivity.this.getApplicationContext().getString(R.string.account_number_required));
                        } else {
                            textInputLayoutAmountAddRedipient.setErrorEnabled(false);
                        }
                    }
                    this.accntNo = true;
                    break;
            }
        }
    }
}
