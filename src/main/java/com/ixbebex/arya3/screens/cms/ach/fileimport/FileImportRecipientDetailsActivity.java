/*
 * Shows one recipient's details from a batch that an earlier screen has already loaded into static
 * fields. Intent extras decide which source is used. If "from" is 0, the source is the summary
 * batches response, indexed by BatchDetailsActivity.position. Any other value, including the
 * default 10, uses the file-import batch held by FileImportBatchDetailsActivity, and "success"
 * chooses the success or error shape of that batch. "position" picks the recipient within the
 * chosen batch.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.achfileimport.ACHFileImportResponse;
import com.ixbebex.arya3.serverobjects.achfileimport.ACHFileImportSuccessResponse;
import com.ixbebex.arya3.serverobjects.achfileimport.SummaryBatchesResponse;

public class FileImportRecipientDetailsActivity extends AppCompatActivity{

    private final String TAG = FileImportRecipientDetailsActivity.class.getSimpleName();
    private ImageButton imgActionBarBack;
    private TextView txtTitle,txtViewRecipNameManualRecipDetails,txtViewRecipIdentManualRecipDetails,txtViewAccountTypemanualrecipdetails,txtViewAccountNumberManualRecipDetails,txtViewBankNamemanualrecipdetails,
            txtViewRoutingNumManualRecipDetails,textView_close,txtView_amount_fileimport_recipient,txtView_addenda_fileimport_recipient;
    /**
     * Only filled on the summary path (from == 0); the file-import paths use locals instead.
     */
    private SummaryBatchesResponse.SummaryResponseData.SummaryRecipientsData summaryRecipientsData;
    private CardView cardViewDeletemanualrecipdetails;
    /**
     * If the extras are missing, position stays 0 and from stays 10, which selects the file-import
     * path.
     */
    private int position = 0,from=10;
    private boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState_amountpick) {
        super.onCreate(savedInstanceState_amountpick);
        setContentView(R.layout.activity_file_import_recipient_details);
        // FLAG_SECURE keeps the account and routing details out of screenshots and off non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        initView();

        // The default of 10 applies only if the key exists with a non-int value, because the
        // hasExtra check guards the read.
        if(getIntent().hasExtra("position"))
            position = getIntent().getIntExtra("position",10);
        if(getIntent().hasExtra("from"))
            from = getIntent().getIntExtra("from",10);
        if(getIntent().hasExtra("success"))
            isSuccess = getIntent().getBooleanExtra("success",false);


        // This must run after initView has bound the text views and after the extras are read,
        // since both the branch and the index depend on them.
        setDataInTextView();

        txtTitle.setText(getResources().getString(R.string.recipient_details));
        // Back and the close button both just finish; nothing is returned to the caller.
        imgActionBarBack.setOnClickListener(view -> {
           finish();
        });
    }

    private void initView() {
        imgActionBarBack =  findViewById(R.id.imgBtnBackAddRecipients);
        txtTitle = findViewById(R.id.textViewBarTitle);
        txtViewRecipNameManualRecipDetails = findViewById(R.id.txtView_recipientname_fileimport_recipient);
        txtViewRecipIdentManualRecipDetails = findViewById(R.id.txtView_recipIdent_fileimport);
        txtViewRoutingNumManualRecipDetails = findViewById(R.id.txtView_routingNum_fileimport_recipient);
        txtViewAccountNumberManualRecipDetails = findViewById(R.id.txtView_accountNumber_fileimport_recipient);
        txtViewBankNamemanualrecipdetails =  findViewById(R.id.txtView_bankname_fileimport_recipient);
        txtViewAccountTypemanualrecipdetails = findViewById(R.id.txtView_accountytpe_fileimport_recipient);
        textView_close = findViewById(R.id.textView_close_fileimport_recipient);
        txtView_amount_fileimport_recipient = findViewById(R.id.txtView_amount_fileimport_recipient);
        txtView_addenda_fileimport_recipient = findViewById(R.id.txtView_addenda_fileimport_recipient);
        cardViewDeletemanualrecipdetails =   findViewById(R.id.cardView_close_fileimport_Recipient);

        textView_close.setOnClickListener(view -> {
            finish();
        });
    }


    private void setDataInTextView(){
        if (from == 0)
        {
            // Two-level lookup: BatchDetailsActivity.position picks the batch, and this activity's
            // position picks the recipient. Both must be in range of the loaded arrays.
            summaryRecipientsData = SummaryBatchDetailsActivity.summaryBatchesResponse.getResponseData()[BatchDetailsActivity.position].getRecipients()[position];
            txtViewRecipNameManualRecipDetails.setText(summaryRecipientsData.getRecipientName());
            txtViewAccountTypemanualrecipdetails.setText(summaryRecipientsData.getTransactionCode());
            txtViewAccountNumberManualRecipDetails.setText(summaryRecipientsData.getAccountNo());
            // The routing number fills both this view and the routing-number view at 474, so the
            // two show the same value.
            txtViewBankNamemanualrecipdetails.setText(summaryRecipientsData.getRoutingNumber());
            txtViewRecipIdentManualRecipDetails.setText(summaryRecipientsData.getRecipientId());
            txtViewRoutingNumManualRecipDetails.setText(summaryRecipientsData.getRoutingNumber());
            // The summary amount goes through String.valueOf, whereas the file-import branches
            // pass getAmount() straight to setText.
            txtView_amount_fileimport_recipient.setText(String.valueOf(summaryRecipientsData.getAmount()));
            // An empty addenda string is shown as "NA" instead of a blank field.
            txtView_addenda_fileimport_recipient.setText(summaryRecipientsData.getAddenda().length()>0?summaryRecipientsData.getAddenda():"NA");
        }
        else {
            // For file-import data, "success" picks which static batch in
            // FileImportBatchDetailsActivity holds the recipients.
            if (!isSuccess) {

                // Error-mode batch: the recipient comes from the batch list in the general import
                // response.
                ACHFileImportResponse.ACHBatch.ACHBatchRecipient achBatchRecipient = FileImportBatchDetailsActivity.achBatch.getRecipients()[position];
                txtViewRecipNameManualRecipDetails.setText(achBatchRecipient.getRecipientName());
                txtViewAccountTypemanualrecipdetails.setText(achBatchRecipient.getTransactionCode());
                txtViewAccountNumberManualRecipDetails.setText(achBatchRecipient.getAccountNo());
                txtViewBankNamemanualrecipdetails.setText(achBatchRecipient.getRoutingNumber());
                txtViewRecipIdentManualRecipDetails.setText(achBatchRecipient.getRecipientId());
                txtViewRoutingNumManualRecipDetails.setText(achBatchRecipient.getRoutingNumber());
                txtView_amount_fileimport_recipient.setText(achBatchRecipient.getAmount());
                txtView_addenda_fileimport_recipient.setText(achBatchRecipient.getAddenda().length() > 0 ? achBatchRecipient.getAddenda() : "NA");
            }

            else{
                // Success-mode batch: the same fields are read from the success response's
                // recipient type, and empty addenda again falls back to "NA".
                ACHFileImportSuccessResponse.ACHFileImportSuccessResponseData.ACHFileImportSuccessBatch.ACHFileImportSuccessRecipient achFileImportSuccessRecipient = FileImportBatchDetailsActivity.achFileImportSuccessBatch.getRecipients()[position];
                txtViewRecipNameManualRecipDetails.setText(achFileImportSuccessRecipient.getRecipientName());
                txtViewAccountTypemanualrecipdetails.setText(achFileImportSuccessRecipient.getTransactionCode());
                txtViewAccountNumberManualRecipDetails.setText(achFileImportSuccessRecipient.getAccountNo());
                txtViewBankNamemanualrecipdetails.setText(achFileImportSuccessRecipient.getRoutingNumber());
                txtViewRecipIdentManualRecipDetails.setText(achFileImportSuccessRecipient.getRecipientId());
                txtViewRoutingNumManualRecipDetails.setText(achFileImportSuccessRecipient.getRoutingNumber());
                txtView_amount_fileimport_recipient.setText(achFileImportSuccessRecipient.getAmount());
                txtView_addenda_fileimport_recipient.setText(achFileImportSuccessRecipient.getAddenda().length() > 0 ? achFileImportSuccessRecipient.getAddenda() : "NA");
            }
        }
    }

}
