/*
 * Binds an array of approval batch records to a RecyclerView list, one row per element, showing
 * each batch's name, scheduled date, recipient count and debit value. onCreateViewHolder inflates
 * a row and MyViewHolder looks up its views once. onBindViewHolder fills those views for a
 * position and sets a row click that opens BatchDetailsActivity for that index. The row count is
 * the array length, so the array passed to the constructor must not be null.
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
import com.ixbebex.arya3.serverobjects.achfileimport.ApprovalFileBatchListResponse;

public class FileImportApprovalDetailsAdapter extends RecyclerView.Adapter<FileImportApprovalDetailsAdapter.MyViewHolder> {
    private final String TAG = FileImportApprovalDetailsAdapter.class.getSimpleName();
    /**
     * Held as passed and indexed directly by getItemCount and onBindViewHolder, so the order of
     * this array is the on-screen order.
     */
    private ApprovalFileBatchListResponse.BatchResponseData[] mbatchResponseData;
    /**
     * Must be an Activity: the row click casts it to Activity to call startActivityForResult.
     */
    private Context mContext;

    public FileImportApprovalDetailsAdapter(Context mContext, ApprovalFileBatchListResponse.BatchResponseData[] batchResponseData) {
        this.mContext = mContext;
        this.mbatchResponseData = batchResponseData;
    }

    @Override
    public FileImportApprovalDetailsAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


        final View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.ach_fileimport_approval_batch_item, parent, false);
        return new FileImportApprovalDetailsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

            holder.achfileimport_approval_batch_name_tv
                    .setText(mbatchResponseData[position].getBatchName());
            holder.ach_fileimport_approval_batch_effectivedate
                    .setText(mbatchResponseData[position].getDateScheduled());
            holder.ach_fileimport_approval_batch_recipients
                    .setText(String.valueOf(mbatchResponseData[position].getRecipients().length));
            holder.ach_fileimport_approval_batch_debits
                    .setText(String.valueOf(mbatchResponseData[position].getDebit()));

            // The listener captures this bind's position and is set again on every bind, so a
            // recycled row takes the index of its newest item.
            holder.achFileImport_approval_adapter.setOnClickListener((View view) -> {

                        // The detail screen receives only the index and a from value of 0, not the
                        // batch itself, and its result returns to the hosting Activity under
                        // request code 200.
                        Intent intent = new Intent(mContext, BatchDetailsActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("from", 0);
                        ((Activity) mContext).startActivityForResult(intent, 200);
            });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView achfileimport_approval_batch_name_tv, ach_fileimport_approval_batch_effectivedate,
                ach_fileimport_approval_batch_recipients,ach_fileimport_approval_batch_debits;
        final LinearLayout achFileImport_approval_adapter;

        public MyViewHolder(View view) {
            super(view);
            ach_fileimport_approval_batch_effectivedate = view.findViewById(R.id.ach_fileimport_approval_batch_effectivedate_tv);
            achfileimport_approval_batch_name_tv = view.findViewById(R.id.achfileimport_approval_batch_name_tv);
            achFileImport_approval_adapter = view.findViewById(R.id.achFileImport_approval_batch_adapter);
            ach_fileimport_approval_batch_recipients = view.findViewById(R.id.ach_fileimport_approval_batch_recipients_tv);
            ach_fileimport_approval_batch_debits = view.findViewById(R.id.ach_fileimport_approval_batch_debits_tv);
        }


    }

    @Override
    public int getItemCount() {
        return mbatchResponseData.length;
    }

}
