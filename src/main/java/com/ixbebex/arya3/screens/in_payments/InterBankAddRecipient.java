/*
 * Collects a new inter-bank transfer recipient's name, account number, account type, IFSC, bank
 * and branch, and posts them to the server. Account types are loaded from the login response into
 * a shared ordered map; its values fill the spinner and its keys supply the code sent on submit.
 * Typing an 11-character IFSC starts a server lookup that fills bank and branch and sets
 * isIFSCValid. Submit goes ahead only when the local field checks pass and that flag is true, and
 * a successful add returns result code 2 before closing the screen.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.InterbankIFSCValidationResponse.InterbankIFSCValidation;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.interbanktransferresponse.InterBankAddRecipientResponse;
import com.ixbebex.arya3.serverobjects.loginresponse.PagewiseConfig;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.CustomAlert;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InterBankAddRecipient extends AppCompatActivity {

    ImageButton backArrow;
    private String TAG = InterBankAddRecipient.class.getSimpleName();
    TextView textViewAccountTypeAddRecipientInterBankTransfer;
    TextInputLayout recipientTextLayout, accountNumberTextLayout;

    EditText recipientName, accountNumber;
    TextView textViewSpinner_accounttype_add_recipient;
    Spinner accountTypeSpinner;
    TextInputLayout ifscTextLayout, bankNameTextLayout, branchTextLayout;
    EditText ifsc, bankName, branch;
    TextView txtViewSubmit;
    Animation shake;
    Vibrator vibe;
    /**
     * Becomes true only when a lookup returns status 200; IFSC edits and 400 responses set it back
     * to false. The submit handler checks it alongside inputValidations.
     */
    boolean isIFSCValid = false;
    /**
     * Holds the server's message for a rejected IFSC so a later submit can show it again; while
     * empty, submit shows "IFSC Required" instead.
     */
    String ifscError = "";
    /**
     * Parallel to accountTypeCodes: the same index refers to the same map entry, so the spinner
     * position picks the code that is sent.
     */
    ArrayList accountTypes;
    ArrayList accountTypeCodes;
    /**
     * Spinner position of the current selection, or -1 before the spinner reports one; the
     * dropdown uses it to highlight that row.
     */
    int fromAccountSelectedItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_bank_add_recipient);
        // FLAG_SECURE stops screenshots and screen recording of this form and blanks it in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initViews();
        // Loaded once here; every error path reuses this one animation instance.
        shake = AnimationUtils.loadAnimation(this, R.anim.buttonanimator);
        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        backArrow.setOnClickListener(view -> finish());

    }

    private void initViews() {
        backArrow = findViewById(R.id.imgBtnBackAddRecipients);
        recipientTextLayout = findViewById(R.id.textInputLayoutRecipientName);
        accountNumberTextLayout = findViewById(R.id.textInputLayoutAccountNumberAddRedipient);
        textViewSpinner_accounttype_add_recipient = findViewById(R.id.textViewSpinner_accounttype_add_recipient);
        textViewAccountTypeAddRecipientInterBankTransfer = findViewById(R.id.textViewAccountTypeAddRecipientInterBankTransfer);
        accountTypeSpinner = findViewById(R.id.spinnerAccountTypeAddRecipienttInterBankTransfer);
        ifscTextLayout = findViewById(R.id.textInputLayoutIFSCAddRedipient);
        bankNameTextLayout = findViewById(R.id.textInputLayoutBankNameAddRedipient);
        branchTextLayout = findViewById(R.id.textInputLayoutBranchAddRedipient);
        txtViewSubmit = findViewById(R.id.txtViewSubmit);

        recipientName = findViewById(R.id.fullNameEditText);
        accountNumber = findViewById(R.id.accountNumberEditText);
        ifsc = findViewById(R.id.ifscEditText);
        bankName = findViewById(R.id.bankNameEditText);
        branch = findViewById(R.id.branchEditText);
        // Each watcher keeps its own field so afterTextChanged can tell by id which layout's error
        // to clear.
        ifsc.addTextChangedListener(new MyTextWatcher(ifsc));
        recipientName.addTextChangedListener(new MyTextWatcher(recipientName));
        accountNumber.addTextChangedListener(new MyTextWatcher(accountNumber));
        bankName.addTextChangedListener(new MyTextWatcher(bankName));
        branch.addTextChangedListener(new MyTextWatcher(branch));

        txtViewSubmit.setOnClickListener(view -> {

            // Because && evaluates inputValidations first, its field error is always shown. The
            // IFSC branch still runs when the flag is false, so a submit can mark both a field
            // error and the IFSC error and vibrate twice.
            if (inputValidations() && isIFSCValid) {
                addRecipient();
            } else if (!isIFSCValid) {
                ifscTextLayout.startAnimation(shake);

                // Once set here, the text stays "IFSC Required" until a 400 response replaces it
                // with the server's message.
                if (ifscError.equals("")) {
                    ifscError = "IFSC Required";
                }

                ifscTextLayout.setError(ifscError);
                vibe.vibrate(50);
            }


        });

        // Must run before the two lists below, which are copied from the map it builds.
        prepareAccountTypeData();

        // LinkedHashMap iterates values() and keySet() in insertion order, so the placeholder is
        // at index 0 in both lists and every later index lines up.
        accountTypes = new ArrayList(InterBankTransferUtil.accountTypes.values());
        accountTypeCodes = new ArrayList(InterBankTransferUtil.accountTypes.keySet());

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, accountTypes) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Passing null instead of convertView makes a fresh row each time, so the
                // highlight colours given to the selected row never carry over to a reused row.
                View mView = super.getDropDownView(position, null, parent);

                TextView mTextView = (TextView) mView;

                // Only a real selection is highlighted; the placeholder at position 0 keeps the
                // default look even when it is selected.
                if (position == fromAccountSelectedItem && position != 0) {
                    mView.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                    mTextView.setTextColor(getResources().getColor(R.color.white));
                }

                return mView;
            }

        };

        accountTypeSpinner.setAdapter(adapter);

        accountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                fromAccountSelectedItem = i;
                // Hides the hint label once a real type is chosen; choosing the placeholder again
                // does not show it again.
                if (i != 0) {
                    textViewSpinner_accounttype_add_recipient.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void prepareAccountTypeData() {
        // Replaces the shared static map each time the screen is built, so entries from an earlier
        // visit do not remain, and puts the placeholder first so it takes index 0.
        InterBankTransferUtil.accountTypes = new LinkedHashMap<>();
        InterBankTransferUtil.accountTypes.put("Select Account Type", "Select Account Type");

        // Without a login response or an inter-bank section in its config, only the placeholder is
        // added, and the spinner check in inputValidations cannot pass.
        if (LoginActivity.loginResponse != null && LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getInterBankTransfer() != null) {
            for (PagewiseConfig.InterBankTransfer.RecipientAccountType model : LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getInterBankTransfer().getRecipientAccountTypes()) {
                // A repeated code overwrites the earlier value but keeps its first position, so
                // the spinner has one row per distinct code plus the placeholder.
                InterBankTransferUtil.accountTypes.put(model.getCode(), model.getValue());
            }
        }
    }

    /**
     * Checks fields top to bottom and stops at the first failure, marking only that field; for
     * example, with both name and account number blank, only the name shows an error. Returns true
     * only when every check passes.
     */
    private boolean inputValidations() {

        if (recipientName.getText().toString().trim().isEmpty()) {
            recipientTextLayout.startAnimation(shake);
            recipientTextLayout.setError("Recipient Name Required");
            vibe.vibrate(50);

        } else if (accountNumber.getText().toString().trim().isEmpty()) {
            accountNumberTextLayout.startAnimation(shake);
            accountNumberTextLayout.setError("Account Number Required");
            vibe.vibrate(50);

        } else if (accountNumber.getText().toString().length() < 3) {
            accountNumberTextLayout.startAnimation(shake);
            accountNumberTextLayout.setError("Account Number Should be Minimum 3 Digits");
            vibe.vibrate(50);

        } else if (accountTypeSpinner.getSelectedItemPosition() <= 0) {
            vibe.vibrate(50);

        } else if (ifsc.getText().toString().trim().isEmpty()) {
            ifscTextLayout.startAnimation(shake);
            ifscTextLayout.setError("IFSC Required");
            vibe.vibrate(50);

        } else if (bankName.getText().toString().trim().isEmpty()) {
            bankNameTextLayout.startAnimation(shake);
            bankNameTextLayout.setError("Bank Name Required");
            vibe.vibrate(50);

        } else if (branch.getText().toString().trim().isEmpty()) {
            branchTextLayout.startAnimation(shake);
            branchTextLayout.setError("Branch Required");
            vibe.vibrate(50);

        } else {
            return true;
        }

        return false;
    }

    /**
     * IFSC Validation API
     */

    public void ValidateIFSC() {
        // Not cancelable, so the user cannot dismiss it while the request is running; each
        // callback path dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "in/interBankTransfer/ifscSearch";
        //getting request body
        JSONObject requestJsonObject = new JSONObject();
        try {
            // The lookup sends only the trimmed IFSC.
            requestJsonObject.accumulate("ifscCode", this.ifsc.getText().toString().trim());

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The payload is encoded with the shared key, and the request body sends it as "data", a
        // SHA-256 of the key as "data2" and a resource string as "data3"; addRecipient builds its
        // body the same way.
        String tokenResponse = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, requestJsonObject);
        String sha = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        //creating request body
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.accumulate("data", tokenResponse);
            requestBody.accumulate("data2", sha);
            requestBody.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, requestBody, new VolleyResponseListener() {
            @Override
            public void onError(String message1) {
                // A null parse result means the message is not a structured server failure, and
                // the raw message is shown; both inner branches show the same alert.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message1, ResponseFailed.class);
                progressDialog.dismiss();
                if (responseFailed == null) {
                    if (message1.equalsIgnoreCase("Request Timed Out")) {
                        CommonUtil.okAlert(InterBankAddRecipient.this, message1, () -> {

                        });
                    } else {
                        CommonUtil.okAlert(InterBankAddRecipient.this, message1, () -> {

                        });
                    }
                } else {
                    // Only status "400" changes IFSC state. The message is kept in ifscError so
                    // the next submit shows it again; other statuses just close the dialog.
                    if (responseFailed.getStatus().equalsIgnoreCase("400")) {
                        isIFSCValid = false;
                        ifscError = responseFailed.getResponseData().getMessage();
                        ifscTextLayout.setError(responseFailed.getResponseData().getMessage());

                    }
                }


            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String data = response.toString();
                // The response is decoded to JSON before it is parsed.
                String decResponse = JwtSecurity.decodeToJSON("", data);
                InterbankIFSCValidation interbankIFSCValidation = VolleyUtils.parseGsonResponse(decResponse, InterbankIFSCValidation.class);
                if (interbankIFSCValidation.getStatus() == 200) {
                    isIFSCValid = true;
                    // Setting bank and branch text fires their watchers, which clear any earlier
                    // errors on those two layouts.
                    bankName.setText(interbankIFSCValidation.getResponseData().getBankName());
                    branch.setText(interbankIFSCValidation.getResponseData().getBranchName());
                    ifscTextLayout.setError("");

                } else if (interbankIFSCValidation.getStatus() == 400) {
                    isIFSCValid = false;
                    ifscTextLayout.setError("");
                }
            }
        });
    }

    /**
     * Reached only from the submit handler after the field checks pass and isIFSCValid is true, so
     * every field sent here is non-empty.
     */
    private void addRecipient() {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "in/interBankTransfer/addRecipient";
        //getting request body
        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.accumulate("recipientName", this.recipientName.getText().toString().trim());
            requestJsonObject.accumulate("recipientAccountNo", this.accountNumber.getText().toString().trim());
            // The spinner position indexes accountTypeCodes, so the request carries the map key,
            // not the label the user saw.
            requestJsonObject.accumulate("recipientAccountType", accountTypeCodes.get(accountTypeSpinner.getSelectedItemPosition()));
            requestJsonObject.accumulate("recipientIFSC", this.ifsc.getText().toString().trim());
            requestJsonObject.accumulate("recipientBank", this.bankName.getText().toString().trim());
            requestJsonObject.accumulate("recipientBranch", this.branch.getText().toString().trim());


        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        //encrypting requestjson
        String tokenResponse = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, requestJsonObject);
        String sha = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        //creating request body
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.accumulate("data", tokenResponse);
            requestBody.accumulate("data2", sha);
            requestBody.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, requestBody, new VolleyResponseListener() {
            @Override
            public void onError(String message1) {
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message1, ResponseFailed.class);
                progressDialog.dismiss();
                if (responseFailed == null) {
                    if (message1.equalsIgnoreCase("Request Timed Out")) {
                        CommonUtil.okAlert(InterBankAddRecipient.this, message1, () -> {

                        });
                    } else {
                        CommonUtil.okAlert(InterBankAddRecipient.this, message1, () -> {

                        });
                    }
                } else {
                    // A structured failure shows the server's message as an error alert and leaves
                    // the form open for correction.
                    CommonUtil.showCustomAlert(InterBankAddRecipient.this, responseFailed.getResponseData().getMessage(), AlertType.ERROR, () -> {

                    });

                }
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String data = response.toString();
                String decResponse = JwtSecurity.decodeToJSON("", data);
                InterBankAddRecipientResponse resposne = VolleyUtils.parseGsonResponse(decResponse, InterBankAddRecipientResponse.class);
                // The screen closes only after the user dismisses the success alert; setResult(2)
                // passes that code back to the launching activity's onActivityResult.
                if (resposne.getStatus() == 200) {
                    CommonUtil.showCustomAlert(InterBankAddRecipient.this, resposne.getResponseData().getMessage(), AlertType.SUCCESS, new CustomAlert() {
                        @Override
                        public void alertComplete() {
                            setResult(2);
                            finish();
                        }
                    });
                } else {
                    // Any other status shows the server message as an error and keeps the entered
                    // data on screen.
                    CommonUtil.showCustomAlert(InterBankAddRecipient.this, resposne.getResponseData().getMessage(), AlertType.ERROR, new CustomAlert() {
                        @Override
                        public void alertComplete() {

                        }
                    });

                }
            }
        });
    }

    /**
     * Clears the error on the layout whose field was edited; for the IFSC field it also resets the
     * lookup state and may start a new lookup.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            view.getId();
        }

        public void afterTextChanged(Editable editable) {
            Log.d("Editing Text Id", "" + view.getId());
            // Branches on the id of the field this watcher was created for; bank and branch also
            // land here when the lookup fills them in.
            switch (view.getId()) {
                case R.id.fullNameEditText:
                    // Turning the error off removes both the message and its reserved space; a
                    // later setError turns it back on.
                    recipientTextLayout.setErrorEnabled(false);
                    break;

                case R.id.accountNumberEditText:
                    accountNumberTextLayout.setErrorEnabled(false);
                    break;

                case R.id.ifscEditText:
                    ifscTextLayout.setErrorEnabled(false);
                    // A lookup is sent each time an edit leaves exactly 11 characters. Editing the
                    // IFSC resets isIFSCValid, so the flag stays false until a new response arrives.
                    isIFSCValid = false;
                    if (ifsc.getText().toString().length() == 11) {
                        ValidateIFSC();
                    }
                    break;
                case R.id.bankNameEditText:
                    bankNameTextLayout.setErrorEnabled(false);
                    break;
                case R.id.branchEditText:
                    branchTextLayout.setErrorEnabled(false);
                    break;

            }
        }
    }
}
