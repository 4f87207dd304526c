/*
 * Fills a read-only recipient details screen from a list that another screen has already loaded;
 * nothing is fetched here. The "from" extra selects the source: 300 reads the approval batch array
 * held by BatchDetailsActivity, and any other value reads
 * AchManualRecipientsFragment.achManualRecipientsList. The "position" extra must be a valid index
 * into the chosen source, and that source must be loaded, or the lookup throws. The back button
 * and the close text both just finish the screen.
 */
package com.ixbebex.arya3.screens.cms.ach.manualbatches;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.cms.ach.fileimport.BatchDetailsActivity;
import com.ixbebex.arya3.serverobjects.achfileimport.ApprovalFileBatchListResponse;
import com.ixbebex.arya3.serverobjects.achmanualrecipientsresponse.AchManualRecipientsResponseData;

/**
 * Shows one ACH recipient. "from" 300 reads the recipient at "position" in the approval batch
 * held by BatchDetailsActivity; otherwise (2) it reads the RECIPIENTS tab's list.
 */
public class AchManualRecipientDetailsActivity extends AppCompatActivity {

    private final String TAG = AchManualRecipientDetailsActivity.class.getSimpleName();
    private ImageButton imgActionBarBack;
    private TextView txtTitle, txtRecipientName, txtRecipientIdent, txtRoutingNumber, txtAccountNumber,
            txtBankName, txtAccountType, txtAmount, txtAddenda, textViewClose;
    /**
     * The defaults apply when an extra is missing: row 0, and the RECIPIENTS list.
     */
    private int position = 0, from = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with the file-import recipient details screen, so the view ids
        // belong to that layout.
        setContentView(R.layout.activity_file_import_recipient_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // initView must run before setDataInTextView, since that method writes into the views
        // initView finds.
        initView();
        position = getIntent().getIntExtra("position", 0);
        from = getIntent().getIntExtra("from", 2);
        // The extras are read before this call, because it branches on from and indexes with
        // position.
        setDataInTextView();
        txtTitle.setText(getResources().getString(R.string.recipient_details));
        imgActionBarBack.setOnClickListener(view -> finish());
        textViewClose.setOnClickListener(view -> finish());
    }

    private void initView() {
        imgActionBarBack = findViewById(R.id.imgBtnBackAddRecipients);
        txtTitle = findViewById(R.id.textViewBarTitle);
        txtRecipientName = findViewById(R.id.txtView_recipientname_fileimport_recipient);
        txtRecipientIdent = findViewById(R.id.txtView_recipIdent_fileimport);
        txtRoutingNumber = findViewById(R.id.txtView_routingNum_fileimport_recipient);
        txtAccountNumber = findViewById(R.id.txtView_accountNumber_fileimport_recipient);
        txtBankName = findViewById(R.id.txtView_bankname_fileimport_recipient);
        txtAccountType = findViewById(R.id.txtView_accountytpe_fileimport_recipient);
        txtAmount = findViewById(R.id.txtView_amount_fileimport_recipient);
        txtAddenda = findViewById(R.id.txtView_addenda_fileimport_recipient);
        textViewClose = findViewById(R.id.textView_close_fileimport_recipient);
    }

    private void setDataInTextView() {
        // Only 300 selects the approval batch; any other value, for example 5, reads the
        // RECIPIENTS list just as 2 does.
        if (from == 300) {
            ApprovalFileBatchListResponse.BatchResponseData.BatchRecipientsData recipient =
                    BatchDetailsActivity.approvalBatchResponseData.getRecipients()[position];
            txtRecipientName.setText(recipient.getRecipientName());
            txtRecipientIdent.setText(recipient.getRecipientId());
            txtRoutingNumber.setText(recipient.getRoutingNumber());
            txtAccountNumber.setText(recipient.getAccountNo());
            txtBankName.setText(recipient.getRoutingNumber());
            txtAccountType.setText(recipient.getTransactionCode());
            txtAmount.setText(recipient.getAmount());
            // An empty addenda is shown as "NA". getAddenda must not return null here, since
            // length() is called on it.
            txtAddenda.setText(recipient.getAddenda().length() > 0 ? recipient.getAddenda() : "NA");
        } else {
            // List.get throws IndexOutOfBoundsException for a position outside the list loaded by
            // the RECIPIENTS tab.
            AchManualRecipientsResponseData recipient = AchManualRecipientsFragment.achManualRecipientsList.get(position);
            txtRecipientName.setText(recipient.getRecipientName());
            txtRecipientIdent.setText(recipient.getRecipientId());
            txtRoutingNumber.setText(recipient.getRoutingNumber());
            txtAccountNumber.setText(recipient.getAccountNo());
            txtBankName.setText(recipient.getBankName());
            txtAccountType.setText(recipient.getAccountType());
            txtAmount.setText(recipient.getAmount());
            // This applies the same "NA" rule for an empty addenda as the approval-batch branch.
            txtAddenda.setText(recipient.getAddenda().length() > 0 ? recipient.getAddenda() : "NA");
        }
    }
}
