/*
 * RecyclerView adapter that shows approval records from an array, one row each with file name,
 * uploader and update time, and opens ApprovalDetailsActivity for a tapped row. The from value
 * passed by the creator sets two things: the request code used to start that activity, and which
 * static list is searched for the row's position. setScheduledTransferList swaps in new data, such
 * as a filtered result, after which the caller must call notifyDataSetChanged.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.achfileimport.ApprovalResponse;

import java.util.List;

public class FileImportApprovalAdapter extends RecyclerView.Adapter<FileImportApprovalAdapter.MyViewHolder> {

    private ApprovalResponse.ApprovalResponseData[] mApprovalResponseData;
    private Context mContext;
    private final String TAG = FileImportApprovalAdapter.class.getSimpleName();
    /**
     * Mode 0 starts the details screen with request code 100, and any other value uses 500. Mode 2
     * looks positions up in SummaryFragment's list, and any other value uses ApprovalFragment's
     * list.
     */
    private int from = 0;


    public FileImportApprovalAdapter(Context mContext, int from, ApprovalResponse.ApprovalResponseData[] mApprovalResponseData) {
        this.mContext = mContext;
        this.mApprovalResponseData = mApprovalResponseData;
        this.from = from;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ach_fileimport_approval_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        myViewHolder.achfileimport_approval_name_tv.setText(mApprovalResponseData[i].getFileName());
        myViewHolder.ach_fileimport_approval_importedby_tv.setText(mApprovalResponseData[i].getUploadedBy());
        myViewHolder.ach_fileimport_approval_importedon_tv.setText(mApprovalResponseData[i].getUpdatedOn());

        // The intent is built at bind time, so it carries the record currently bound to this
        // holder; rebinding the holder replaces both the intent and the click listener.
        Intent intent = new Intent(mContext, ApprovalDetailsActivity.class);
        intent.putExtra("from", from);
        // The position is the index in the unfiltered list of the tab the rows come from, since
        // the current array may be a filtered one.
        intent.putExtra("position", from == 2 ? SummaryFragment.summaryResponseDataList.indexOf(mApprovalResponseData[i]) : ApprovalFragment.approvalResponseDataList.indexOf(mApprovalResponseData[i]));

        // List.indexOf above compares by equals and yields -1 when the record is not in the chosen
        // list. The context must be an Activity for the cast in this listener to work.
        myViewHolder.achFileImport_approval_adapter.setOnClickListener(view -> {
            if (from == 0) {
                ((Activity) mContext).startActivityForResult(intent, 100);
            } else if (from == 1) {
                ((Activity) mContext).startActivityForResult(intent, 500);
            } else {
                ((Activity) mContext).startActivityForResult(intent, 500);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is the current array length; setScheduledTransferList replaces the whole
        // array.
        return mApprovalResponseData.length;
    }

    public void setScheduledTransferList(List<ApprovalResponse.ApprovalResponseData> scheduledTransfers_list) {
        // Copies the list into a new array of the same size, so later changes to the list do not
        // reach the adapter.
        this.mApprovalResponseData = scheduledTransfers_list.toArray(new ApprovalResponse.ApprovalResponseData[scheduledTransfers_list.size()]);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView achfileimport_approval_name_tv;
        final LinearLayout achFileImport_approval_adapter;
        final TextView ach_fileimport_approval_importedby_tv;
        final TextView ach_fileimport_approval_importedon_tv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            achfileimport_approval_name_tv = itemView.findViewById(R.id.achfileimport_approval_name_tv);
            achFileImport_approval_adapter = itemView.findViewById(R.id.achFileImport_approval_adapter);
            ach_fileimport_approval_importedby_tv = itemView.findViewById(R.id.ach_fileimport_approval_importedby_tv);
            ach_fileimport_approval_importedon_tv = itemView.findViewById(R.id.ach_fileimport_approval_importedon_tv);
        }
    }
}
