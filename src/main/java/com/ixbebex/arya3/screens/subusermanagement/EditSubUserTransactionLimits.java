/*
 * Edits the transaction limits of the sub user being edited without calling the server. It only
 * updates objects held in SubUserUtil for EditSubUserActivity to use. saveLimits writes two things
 * in order: first a full snapshot of all ten fields, empty ones included, into
 * update_subUserPrivilegeLimits; then a merge of only the filled fields into edit_subUserLimits,
 * which it creates and attaches to editSubUser when none exists. Back and cancel leave both
 * objects untouched, while save answers with result 1000.
 */
package com.ixbebex.arya3.screens.subusermanagement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.subusermanagement.SubUserUtil.SubUserUtil;
import com.ixbebex.arya3.serverobjects.subuser.EditSubUser;
import com.ixbebex.arya3.serverobjects.subuser.SubUserListResponse;

/**
 * Screen for changing the transaction limits of the sub user being edited. Each field shows the
 * current limit as its hint; a field left empty keeps that limit. Save hands the values to
 * EditSubUserActivity through SubUserUtil.update_subUserPrivilegeLimits and writes the changed
 * ones into SubUserUtil.edit_subUserLimits, which SaveChanges sends.
 */
public class EditSubUserTransactionLimits extends AppCompatActivity {

    private EditText editTextFundsLimitPerDay, editTextFundsLimitPerTranc;
    private EditText editTextWireLimitPerDayOneTime, editTextWireLimitPerTranc, editTextWireLimitPerDayRecurring;
    private EditText editTextAchCreditLimitPerDay, editTextAchCreditLimitPerRecurring, editTextAchDebitLimitPerDay,
            editTextAchDebitLimitPerRecurring, editTextACHFileLimitPerDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sub_user_transaction_limits);
        // FLAG_SECURE keeps the typed limits out of screenshots and recent-app previews.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        TextView textViewTitle = findViewById(R.id.txtTitle);
        ImageButton imageActionBarBack = findViewById(R.id.imgActionBarBack);
        textViewTitle.setText("TRANSACTION LIMITS");
        // Back closes without setting a result, so edit_subUserLimits is left as it was.
        imageActionBarBack.setOnClickListener(view -> finish());

        editTextFundsLimitPerDay = findViewById(R.id.editTextFundsLimitPerDay);
        editTextFundsLimitPerTranc = findViewById(R.id.editTextFundsLimitPerTranc);
        editTextWireLimitPerDayOneTime = findViewById(R.id.editTextWireLimitPerDayOneTime);
        editTextWireLimitPerTranc = findViewById(R.id.editTextWireLimitPerTranc);
        editTextWireLimitPerDayRecurring = findViewById(R.id.editTextWireLimitPerDayRecurring);
        editTextAchCreditLimitPerDay = findViewById(R.id.editTextAchCreditLimitPerDay);
        editTextAchCreditLimitPerRecurring = findViewById(R.id.editTextAchCreditLimitPerRecurring);
        editTextAchDebitLimitPerDay = findViewById(R.id.editTextAchDebitLimitPerDay);
        editTextAchDebitLimitPerRecurring = findViewById(R.id.editTextAchDebitLimitPerRecurring);
        editTextACHFileLimitPerDay = findViewById(R.id.editTextACHFileLimitPerDay);

        // Read once when the screen opens. Null means the sub user has no limits yet, and the
        // fields keep the hints from their layout.
        EditSubUser.SubUserLimits limits = SubUserUtil.edit_subUserLimits;
        if (limits != null) {
            // Requires all three limit groups to be present whenever limits is non-null. For
            // example, a funds per-day limit of 500 shows the hint Per Day: 500.
            editTextFundsLimitPerDay.setHint("Per Day: " + limits.getFundsLimits().getFundsLimitPerDay());
            editTextFundsLimitPerTranc.setHint("Per Transaction: " + limits.getFundsLimits().getFundsLimitPerTranc());
            editTextWireLimitPerDayOneTime.setHint("Per Day: " + limits.getWireLimits().getWireLimitPerDayOneTime());
            editTextWireLimitPerTranc.setHint("Per Transaction: " + limits.getWireLimits().getWireLimitPerTranc());
            editTextWireLimitPerDayRecurring.setHint("Per Day Recurring: " + limits.getWireLimits().getWireLimitPerDayRecurring());
            editTextAchCreditLimitPerDay.setHint("Credit Per Day: " + limits.getAchLimits().getAchCreditLimitPerDay());
            editTextAchCreditLimitPerRecurring.setHint("Credit Per Day Recurring: " + limits.getAchLimits().getAchCreditLimitPerRecurring());
            editTextAchDebitLimitPerDay.setHint("Debit Per Day: " + limits.getAchLimits().getAchDebitLimitPerDay());
            editTextAchDebitLimitPerRecurring.setHint("Debit Per Day Recurring: " + limits.getAchLimits().getAchDebitLimitPerRecurring());
            editTextACHFileLimitPerDay.setHint("File Import Per Day: " + limits.getAchLimits().getACHFileLimitPerDay());
        }
    }

    /**
     * Only emptiness is checked; any typed text, numeric or not, is stored as it is.
     */
    public void saveLimits(View view) {
        // Each inner class nested here needs an enclosing instance at every level, hence the chain
        // of new.
        SubUserListResponse.SubUserListResponseData.SubUserPrivilege.SubUserPrivilegeLimits update =
                new SubUserListResponse().new SubUserListResponseData().new SubUserPrivilege().new SubUserPrivilegeLimits();
        SubUserListResponse.SubUserListResponseData.SubUserPrivilege.SubUserPrivilegeLimits.FundsLimits fundsLimits = update.new FundsLimits();
        // Trimming means a field holding only spaces counts as empty in the merge below.
        fundsLimits.setFundsLimitPerDay(editTextFundsLimitPerDay.getText().toString().trim());
        fundsLimits.setFundsLimitPerTranc(editTextFundsLimitPerTranc.getText().toString().trim());
        SubUserListResponse.SubUserListResponseData.SubUserPrivilege.SubUserPrivilegeLimits.WireLimits wireLimits = update.new WireLimits();
        wireLimits.setWireLimitPerDayOneTime(editTextWireLimitPerDayOneTime.getText().toString().trim());
        wireLimits.setWireLimitPerTranc(editTextWireLimitPerTranc.getText().toString().trim());
        wireLimits.setWireLimitPerDayRecurring(editTextWireLimitPerDayRecurring.getText().toString().trim());
        SubUserListResponse.SubUserListResponseData.SubUserPrivilege.SubUserPrivilegeLimits.ACHLimits achLimits = update.new ACHLimits();
        achLimits.setAchCreditLimitPerDay(editTextAchCreditLimitPerDay.getText().toString().trim());
        achLimits.setAchCreditLimitPerRecurring(editTextAchCreditLimitPerRecurring.getText().toString().trim());
        achLimits.setAchDebitLimitPerDay(editTextAchDebitLimitPerDay.getText().toString().trim());
        achLimits.setAchDebitLimitPerRecurring(editTextAchDebitLimitPerRecurring.getText().toString().trim());
        achLimits.setACHFileLimitPerDay(editTextACHFileLimitPerDay.getText().toString().trim());
        update.setFundsLimits(fundsLimits);
        update.setWireLimits(wireLimits);
        update.setAchLimits(achLimits);
        // The snapshot keeps every field, empty strings included, unlike the merge below.
        SubUserUtil.update_subUserPrivilegeLimits = update;

        // A sub user without limits gets a new set, which the edit being saved then carries.
        if (SubUserUtil.edit_subUserLimits == null) {
            // All three groups are created so that the merge below has objects to write into.
            EditSubUser.SubUserLimits limits = new EditSubUser().new SubUserLimits();
            limits.setFundsLimits(limits.new SubUserFundsLimits());
            limits.setWireLimits(limits.new SubUserWireLimits());
            limits.setAchLimits(limits.new SubUserACHLimits());
            SubUserUtil.edit_subUserLimits = limits;
            // When editSubUser is null, the new set is stored only in edit_subUserLimits.
            if (SubUserUtil.editSubUser != null) {
                SubUserUtil.editSubUser.setUserLimits(limits);
            }
        }
        // The merge writes into the shared object that SaveChanges later sends.
        EditSubUser.SubUserLimits limits = SubUserUtil.edit_subUserLimits;
        // For example, typing 2500 for funds per day and leaving per transaction blank changes
        // only fundsLimitPerDay, to 2500.
        if (fundsLimits.getFundsLimitPerDay().length() > 0)
            limits.getFundsLimits().setFundsLimitPerDay(fundsLimits.getFundsLimitPerDay());
        if (fundsLimits.getFundsLimitPerTranc().length() > 0)
            limits.getFundsLimits().setFundsLimitPerTranc(fundsLimits.getFundsLimitPerTranc());
        if (wireLimits.getWireLimitPerDayOneTime().length() > 0)
            limits.getWireLimits().setWireLimitPerDayOneTime(wireLimits.getWireLimitPerDayOneTime());
        if (wireLimits.getWireLimitPerTranc().length() > 0)
            limits.getWireLimits().setWireLimitPerTranc(wireLimits.getWireLimitPerTranc());
        if (wireLimits.getWireLimitPerDayRecurring().length() > 0)
            limits.getWireLimits().setWireLimitPerDayRecurring(wireLimits.getWireLimitPerDayRecurring());
        // The ACH fields follow the same rule: a blank field keeps its current value.
        if (achLimits.getAchCreditLimitPerDay().length() > 0)
            limits.getAchLimits().setAchCreditLimitPerDay(achLimits.getAchCreditLimitPerDay());
        if (achLimits.getAchCreditLimitPerRecurring().length() > 0)
            limits.getAchLimits().setAchCreditLimitPerRecurring(achLimits.getAchCreditLimitPerRecurring());
        if (achLimits.getAchDebitLimitPerDay().length() > 0)
            limits.getAchLimits().setAchDebitLimitPerDay(achLimits.getAchDebitLimitPerDay());
        if (achLimits.getAchDebitLimitPerRecurring().length() > 0)
            limits.getAchLimits().setAchDebitLimitPerRecurring(achLimits.getAchDebitLimitPerRecurring());
        // The ACH file limit is the last field merged.
        if (achLimits.getACHFileLimitPerDay().length() > 0)
            limits.getAchLimits().setACHFileLimitPerDay(achLimits.getACHFileLimitPerDay());

        // Result 1000 tells EditSubUserActivity to show the new limits.
        setResult(1000);
        // Closes only after both the snapshot and the merge are written, so the caller sees
        // complete state.
        finish();
    }

    public void cancelLimits(View view) {
        // Leaves both shared objects as they were. No result is set, so the caller gets the
        // default cancel code rather than 1000.
        finish();
    }
}
