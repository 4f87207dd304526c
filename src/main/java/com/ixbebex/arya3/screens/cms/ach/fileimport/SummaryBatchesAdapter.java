/*
 * Binds each batch of a file's summary to one row, showing its name, scheduled date, recipient
 * count and debit total. The adapter keeps the array it is given, so row positions are indexes
 * into that array. A tap starts BatchDetailsActivity for result 200 from the hosting activity,
 * passing the row index and "from" 1.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.achfileimport.SummaryBatchesResponse;

/**
 * Lists the batches of an imported file on its summary. A row opens BatchDetailsActivity, which
 * reads the batch at that index from SummaryBatchDetailsActivity.summaryBatchesResponse.
 */
public class SummaryBatchesAdapter extends RecyclerView.Adapter<SummaryBatchesAdapter.MyViewHolder> {

    private final String TAG = SummaryBatchesAdapter.class.getSimpleName();
    private final Context mContext;
    /**
     * Held as passed in. getItemCount and every bind read it directly, so the row count is always
     * its length.
     */
    private final SummaryBatchesResponse.SummaryResponseData[] mSummaryResponseData;

    public SummaryBatchesAdapter(Context mContext, SummaryBatchesResponse.SummaryResponseData[] mSummaryResponseData) {
        this.mContext = mContext;
        this.mSummaryResponseData = mSummaryResponseData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the approval batch row layout, which is why MyViewHolder looks up the approval ids.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ach_fileimport_approval_batch_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.batchName.setText(mSummaryResponseData[position].getBatchName());
        holder.effectiveDate.setText(mSummaryResponseData[position].getDateScheduled());
        // Shows the number of entries in the recipients array rather than any total. For example,
        // an array of 3 recipients shows "3".
        holder.recipients.setText(String.valueOf(mSummaryResponseData[position].getRecipients().length));
        // The debit value goes through String.valueOf, so it shows exactly as the model holds it.
        holder.debits.setText(String.valueOf(mSummaryResponseData[position].getDebit()));

        // Any "from" other than 0 makes BatchDetailsActivity read the summary batches.
        holder.batchLayout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BatchDetailsActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("from", 1);
            ((Activity) mContext).startActivityForResult(intent, 200);
        });
    }

    @Override
    public int getItemCount() {
        return mSummaryResponseData.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout batchLayout;
        final TextView batchName, effectiveDate, recipients, debits;

        public MyViewHolder(View view) {
            super(view);
            batchLayout = view.findViewById(R.id.achFileImport_approval_batch_adapter);
            batchName = view.findViewById(R.id.achfileimport_approval_batch_name_tv);
            effectiveDate = view.findViewById(R.id.ach_fileimport_approval_batch_effectivedate_tv);
            recipients = view.findViewById(R.id.ach_fileimport_approval_batch_recipients_tv);
            debits = view.findViewById(R.id.ach_fileimport_approval_batch_debits_tv);
        }
    }
}
