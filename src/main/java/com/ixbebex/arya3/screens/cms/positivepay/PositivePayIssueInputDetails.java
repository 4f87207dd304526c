/*
 * Shows the fields of one positive pay issue. The "from" extra picks which static result holder
 * belongs to the source screen, and "selectedIndex" picks the row within it. onCreate reads that
 * row's six values and passes them to updateUI, which masks the account and replaces empty values
 * with the not-available text. All three ways out finish the activity after setting the same
 * result code.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.PositivePayIssueInputData;
import com.ixbebex.arya3.serverobjects.FileImportBalanceTheFileResponse;
import com.ixbebex.arya3.serverobjects.positivepay.AddIssueInputResponse;
import com.ixbebex.arya3.utils.CommonUtil;

/**
 * Details of one positive pay issue. "selectedIndex" is the row and "from" its source: 0 the
 * entries of the INPUT tab, 2 the file-import reply, 1 the review-and-submit reply. Every exit
 * sets result code 1000.
 */
public class PositivePayIssueInputDetails extends AppCompatActivity {

    private ImageButton imgBtnBackAddRecipients;
    private TextView textViewBarTitle, closeTextviewIssueInputDetails, accountNumberTv, checkNumberTv, issueDateTv, amountTv, payeeTv, statusTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_positive_pay_issue_input_details);
        // FLAG_SECURE stops the window from appearing in screenshots and in the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        imgBtnBackAddRecipients = findViewById(R.id.imgBtnBackAddRecipients);
        textViewBarTitle = findViewById(R.id.textViewBarTitle);
        closeTextviewIssueInputDetails = findViewById(R.id.closeTextviewIssueInputDetails);
        accountNumberTv = findViewById(R.id.txtViewAccountNumber_issuedetails);
        checkNumberTv = findViewById(R.id.txtViewCheckNumber_issuedetails);
        issueDateTv = findViewById(R.id.txtViewIssueDate_issuedetails);
        amountTv = findViewById(R.id.txtViewAmount_issuedetails);
        payeeTv = findViewById(R.id.txtViewPayee_issuedetails);
        statusTv = findViewById(R.id.txtViewStatus_issuedetails);

        textViewBarTitle.setText(getResources().getString(R.string.issue_details_title));
        // The back button, the close text and onBackPressed all set the same result, so the caller
        // handles each exit the same way.
        imgBtnBackAddRecipients.setOnClickListener((View v) -> {
            setResult(1000);
            finish();
        });
        closeTextviewIssueInputDetails.setOnClickListener((View v) -> {
            setResult(1000);
            finish();
        });

        // Both extras default to 0, so an intent without extras shows the first INPUT-tab entry.
        int position = getIntent().getIntExtra("selectedIndex", 0);
        int from = getIntent().getIntExtra("from", 0);
        // The index must be valid for the chosen source, or the list or array access throws.
        if (from == 0) {
            PositivePayIssueInputData single = PositivePayInputfragment.positivePayIssueInputDataList.get(position);
            updateUI(single.getAccountNumber(), single.getCheckNumber(), single.getIssueDate(), single.getAmount(), single.getPayee(), single.getTransactionType());
        } else if (from == 2) {
            FileImportBalanceTheFileResponse.ResponseData.FileImportFinalResponse single = PositivePayFileImportFragment.fileImportBalanceTheFileResponse.getResponseData().getFinalResponse()[position];
            updateUI(single.getAccountNo(), single.getCheckNo(), single.getIssueDate(), single.getAmount(), single.getPayeeName(), single.getStatus());
        } else {
            AddIssueInputResponse.ResponseData.FinalResponse single = ReviewAndSubmitActivity.addIssueInputResponse.getResponseData().getFinalResponse()[position];
            updateUI(single.getAccountNo(), single.getCheckNo(), single.getIssueDate(), single.getAmount(), single.getPayeeName(), single.getStatus());
        }
    }

    /**
     * Empty or missing values show the not-available text. Only the account number is masked.
     */
    private void updateUI(String accountNo, String checkNo, String issueDate, String amount, String payee, String status) {
        // The account is masked only when it is non-empty, so an empty or null account shows the
        // not-available text and is never passed to maskAccNo.
        accountNumberTv.setText(orNotAvailable(accountNo == null || accountNo.isEmpty() ? null : CommonUtil.maskAccNo(accountNo)));
        checkNumberTv.setText(orNotAvailable(checkNo));
        issueDateTv.setText(orNotAvailable(issueDate));
        amountTv.setText(orNotAvailable(amount));
        payeeTv.setText(orNotAvailable(payee));
        statusTv.setText(orNotAvailable(status));
    }

    private String orNotAvailable(String value) {
        // Treats null and zero-length strings alike. A string of spaces has length above zero, so
        // it is shown as it is.
        return value != null && value.length() > 0 ? value : getResources().getString(R.string.notavailable_exceptionreviewdetails);
    }

    @Override
    public void onBackPressed() {
        setResult(1000);
        finish();
    }
}
