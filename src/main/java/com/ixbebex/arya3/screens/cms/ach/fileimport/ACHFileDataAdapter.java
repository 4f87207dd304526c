/*
 * Shows one row per batch: name, next scheduled date, recipient count and total debit. The rows
 * come from one of two arrays, chosen once in the constructor by isSuccess. Tapping a row starts
 * FileImportBatchDetailsActivity for result with the row's index, plus a success flag for
 * successful imports. The index only identifies the batch as long as the chosen array stays the
 * same.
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
import com.ixbebex.arya3.serverobjects.achfileimport.ACHFileImportResponse;
import com.ixbebex.arya3.serverobjects.achfileimport.ACHFileImportSuccessResponse;

/**
 * Lists the batches of an uploaded ACH file. A successful import carries them in its
 * responseData; a refused one carries them at the top of FileImportFragment.achFileImportResponse,
 * where FileImportBatchDetailsActivity reads them too. A row opens that batch.
 */
public class ACHFileDataAdapter extends RecyclerView.Adapter<ACHFileDataAdapter.MyViewHolder> {

    private final String TAG = ACHFileDataAdapter.class.getSimpleName();
    private final Context mContext;
    /**
     * Fixed at construction; it decides which of the two arrays below is set, and the other stays
     * null.
     */
    private final boolean isSuccess;
    private ACHFileImportSuccessResponse.ACHFileImportSuccessResponseData.ACHFileImportSuccessBatch[] mSuccessBatches;
    private ACHFileImportResponse.ACHBatch[] mBatches;

    public ACHFileDataAdapter(Context mContext, Object responseData, boolean isSuccess) {
        this.mContext = mContext;
        this.isSuccess = isSuccess;
        if (isSuccess) {
            // responseData is only cast in the success case and must then be an
            // ACHFileImportSuccessResponseData. Otherwise it is ignored, and
            // FileImportFragment.achFileImportResponse must already be set.
            mSuccessBatches = ((ACHFileImportSuccessResponse.ACHFileImportSuccessResponseData) responseData).getBatchs();
        } else {
            mBatches = FileImportFragment.achFileImportResponse.getBatchs();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ach_fileimport_approval_batch_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (isSuccess) {
            holder.batchName.setText(mSuccessBatches[position].getBatchName());
            holder.effectiveDate.setText(mSuccessBatches[position].getDateNextScheduled());
            // Shows a count, the length of the batch's recipients array; a batch with 4 recipients
            // shows 4.
            holder.recipients.setText(String.valueOf(mSuccessBatches[position].getRecipients().length));
            holder.debits.setText(String.valueOf(mSuccessBatches[position].getTotalDebitAmountInBatch()));
        } else {
            holder.batchName.setText(mBatches[position].getBatchName());
            holder.effectiveDate.setText(mBatches[position].getDateNextScheduled());
            holder.recipients.setText(String.valueOf(mBatches[position].getRecipients().length));
            holder.debits.setText(String.valueOf(mBatches[position].getTotalDebitAmountInBatch()));
        }

        // The click casts the context to Activity, so the adapter must be built with an Activity.
        // The result for request code 2001 returns to that activity's onActivityResult.
        holder.batchLayout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, FileImportBatchDetailsActivity.class);
            // The position captured at bind time is the index into the chosen batch array.
            intent.putExtra("position", position);
            if (isSuccess) {
                // Left out for refused imports, so there the extra is absent and not false.
                intent.putExtra("success", true);
            }
            ((Activity) mContext).startActivityForResult(intent, 2001);
        });
    }

    @Override
    public int getItemCount() {
        // Counts the same array that onBindViewHolder reads, so every bound position is in range.
        return isSuccess ? mSuccessBatches.length : mBatches.length;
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
