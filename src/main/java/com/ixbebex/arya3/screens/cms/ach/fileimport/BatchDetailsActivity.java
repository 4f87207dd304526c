/*
 * Shows the header fields and recipient list of one ACH batch, picked by index from one of two
 * static responses. The "from" extra chooses the source: 0 reads
 * ApprovalDetailsActivity.approvalFileBatchListResponse, and any other value reads
 * SummaryBatchDetailsActivity.summaryBatchesResponse. The "position" extra then picks the batch
 * inside that response. onCreate binds the views and reads the extras; updateData then fills the
 * text fields, and setAdapterSummary lists the recipients in the matching adapter mode. Both exit
 * paths report result code 2001.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.achfileimport.ApprovalFileBatchListResponse;
import com.ixbebex.arya3.serverobjects.achfileimport.SummaryBatchesResponse;
import com.ixbebex.arya3.utils.CommonUtil;

public class BatchDetailsActivity extends AppCompatActivity {

    private final String TAG = BatchDetailsActivity.class.getSimpleName();
    /**
     * Static, so the index survives between launches; when the intent has no "position" extra, the
     * last value is reused.
     */
    public static int position;
    /**
     * Also static, and it starts at 10. On a first launch whose intent has no "from" extra, the
     * summary branch is taken; later launches without the extra reuse the previous value.
     */
    private static int from = 10;

    private ImageButton imgActionBarBack;
    private TextView txtTitle;
    private TextView account;
    private TextView companyId;
    private TextView secCode;
    private TextView batchDesc;
    private TextView entryDesc;
    private TextView frequency;
    private TextView expirationDate;
    private TextView totalRecipients;
    private TextView totalDebits;
    private EditText searchRecipients;
    private RecyclerView batchRecipientsRecyclerView;
    /**
     * Public and static; it holds the approval-side batch shown last and is assigned only in the
     * from == 0 branch.
     */
    public static ApprovalFileBatchListResponse.BatchResponseData approvalBatchResponseData;
    private SummaryBatchesResponse.SummaryResponseData batchResponseData;
    private FileImportApprovalRecipientDetailsAdapter fileImportApprovalRecipientDetailsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_batch_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Views must be bound before updateData writes to them.
        initViews();

        if (getIntent().hasExtra("position")) {
            // The default 0 is never used, because hasExtra was checked first.
            position = getIntent().getIntExtra("position", 0);
        }
        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", 0);
        }
        imgActionBarBack.setOnClickListener(view -> {
            this.setResult(2001);
            this.finish();
        });
        updateData();

    }

    private void initViews() {

        imgActionBarBack = (ImageButton) findViewById(R.id.imgBtnBackAddRecipients);
        txtTitle = (TextView) findViewById(R.id.textViewBarTitle);
        account = (TextView) findViewById(R.id.txtView_account__ach_fileimport);
        companyId = (TextView) findViewById(R.id.txtView_companyid_ach_fileimport);
        secCode = (TextView) findViewById(R.id.txtView_seccode__ach_fileimport);
        batchDesc = (TextView) findViewById(R.id.txtView_batchdesc_ach_fileimport);
        entryDesc = (TextView) findViewById(R.id.txtView_entrydesc__ach_fileimport);
        frequency = (TextView) findViewById(R.id.txtView_frequency_ach_fileimport);
        expirationDate = (TextView) findViewById(R.id.txtView_expirationdate_ach_fileimport);
        totalRecipients = (TextView) findViewById(R.id.txtViewTotalRecipient_batchdetails_ach_fileimport);
        totalDebits = (TextView) findViewById(R.id.txtViewTotalDebits_batchdetails_ach_fileimport);
        searchRecipients = (EditText) findViewById(R.id.eidtext_search_recipients_ach_fileimport);
        batchRecipientsRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewLinkedRecipient_batchDetails_ach_fileimport);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(BatchDetailsActivity.this);
        batchRecipientsRecyclerView.setLayoutManager(mLayoutManager);
        batchRecipientsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        batchRecipientsRecyclerView.setNestedScrollingEnabled(false);

    }

    private void updateData() {
        // Example: from = 0 with position = 2 reads the third batch of the approval batch list,
        // and from = 1 with position = 2 reads the third batch of the summary batch list. An index
        // past the end of the array throws ArrayIndexOutOfBoundsException.
        if (from == 0) {
            approvalBatchResponseData = ApprovalDetailsActivity.approvalFileBatchListResponse.getResponseData()[position];
            // The account number passes through CommonUtil.maskAccNo before it is displayed.
            account.setText(CommonUtil.maskAccNo(approvalBatchResponseData.getAccountNo()));
            companyId.setText(approvalBatchResponseData.getBatchId());
            secCode.setText(approvalBatchResponseData.getSecCode());
            batchDesc.setText(approvalBatchResponseData.getBatchDescription());
            entryDesc.setText(approvalBatchResponseData.getBatchDescription());
            frequency.setText(approvalBatchResponseData.getScheduleType());
            expirationDate.setText(approvalBatchResponseData.getDateLastProcessed());
            // The total-recipients figure is the length of the batch's recipient array.
            totalRecipients.setText(String.valueOf(approvalBatchResponseData.getRecipients().length));
            totalDebits.setText(String.valueOf(approvalBatchResponseData.getDebit()));
            txtTitle.setText("BATCH DETAILS");
        } else {
            batchResponseData = SummaryBatchDetailsActivity.summaryBatchesResponse.getResponseData()[position];
            account.setText(CommonUtil.maskAccNo(batchResponseData.getAccountNo()));
            companyId.setText(batchResponseData.getBatchId());
            secCode.setText(batchResponseData.getSecCode());
            batchDesc.setText(batchResponseData.getBatchDescription());
            entryDesc.setText(batchResponseData.getBatchDescription());
            frequency.setText(batchResponseData.getScheduleType());
            expirationDate.setText(batchResponseData.getDateLastProcessed());
            totalRecipients.setText(String.valueOf(batchResponseData.getRecipients().length));
            totalDebits.setText(String.valueOf(batchResponseData.getDebit()));
            txtTitle.setText("BATCH DETAILS");
        }
        // Runs after the branch so that the chosen batch field is set before the adapter reads it.
        setAdapterSummary();
    }

    private void setAdapterSummary() {
        if (from == 0) {
            // Mode 1 tells the recipient adapter it holds an approval batch; the summary branch
            // below passes mode 0 with a summary batch.
            fileImportApprovalRecipientDetailsAdapter = new FileImportApprovalRecipientDetailsAdapter(this, 1, approvalBatchResponseData);

            batchRecipientsRecyclerView.setAdapter(fileImportApprovalRecipientDetailsAdapter);
            fileImportApprovalRecipientDetailsAdapter.notifyDataSetChanged();
        } else {
            fileImportApprovalRecipientDetailsAdapter = new FileImportApprovalRecipientDetailsAdapter(this, 0, batchResponseData);

            batchRecipientsRecyclerView.setAdapter(fileImportApprovalRecipientDetailsAdapter);
            fileImportApprovalRecipientDetailsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no result is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Setting the result and finishing directly gives the
        // caller 2001 on both exit paths.
        this.setResult(2001);
        this.finish();
    }

}
