/*
 * Binds an array of file-import summary entries to list rows that show name, uploader, update time
 * and status, with the status drawn on a coloured rounded badge. Tapping a row opens
 * SummaryBatchDetailsActivity for a result and passes the row's position and a from value of 0.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.achfileimport.ApprovalResponse;

public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.MyViewHolder> {

    private final String TAG = SummaryAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Row data is indexed directly by adapter position, and getItemCount reports its length, so
     * the array must not be null.
     */
    private ApprovalResponse.ApprovalResponseData[] mSummaryResponseData;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView batch_name_textview, txtImportedOn, txtImportedBy, txtPendingApproval;
        final LinearLayout linearLayoutActivityFragment;

        public MyViewHolder(View view) {
            super(view);
            batch_name_textview = view.findViewById(R.id.ach_fileimport_summary_batch_name_textview);
            linearLayoutActivityFragment = view.findViewById(R.id.ach_file_import_summary_FragmentAdapter);
            txtImportedOn = view.findViewById(R.id.ach_rfileimport_summary_item_importedon);
            txtImportedBy = view.findViewById(R.id.ach_rfileimport_summary_item_importedby);
            txtPendingApproval=view.findViewById(R.id.ach_rfileimport_summary_item_status);

        }
    }

    public SummaryAdapter(Context mContext, ApprovalResponse.ApprovalResponseData[] mSummaryResponseData) {
        this.mContext = mContext;
        this.mSummaryResponseData = mSummaryResponseData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ach_fileimport_summary_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.batch_name_textview.setText(mSummaryResponseData[position].getName());
        holder.txtImportedBy.setText(mSummaryResponseData[position].getUploadedBy());
        holder.txtImportedOn.setText(mSummaryResponseData[position].getUpdatedOn());
        // The raw status is shown first, so a status outside the four known ones still appears as
        // the server sent it.
        holder.txtPendingApproval.setText(mSummaryResponseData[position].getStatus());
        String status = mSummaryResponseData[position].getStatus();
        // mutate() gives this row its own drawable state, so setColor below does not recolour the
        // badges of other rows that load the same resource.
        Drawable tabStateDrawable = mContext.getResources().getDrawable(R.drawable.roundedorange_withfivedpradius).mutate();
        GradientDrawable gradientDrawable = (GradientDrawable) tabStateDrawable;
        // Matching ignores case and the label is rewritten in title case: a status of "PENDING"
        // gets the reddish colour and the text "Pending". Any other status keeps the drawable's
        // own colour.
        if (status.equalsIgnoreCase("submitted")){
            gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.orange));
            holder.txtPendingApproval.setText("Submitted");
        } else if (status.equalsIgnoreCase("pending")) {
            gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.reddish));
            holder.txtPendingApproval.setText("Pending");
        } else if (status.equalsIgnoreCase("approved")) {
            gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.greenish));
            holder.txtPendingApproval.setText("Approved");
        } else if (status.equalsIgnoreCase("rejected")) {
            gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.red));
            holder.txtPendingApproval.setText("Rejected");
        }
        holder.txtPendingApproval.setBackground(tabStateDrawable);

        // The position captured at bind time is what the details screen uses to index
        // SummaryFragment.summaryResponse; from 0 makes it return 1001 on back and 2020 after a
        // submit. The cast requires mContext to be an Activity.
        holder.linearLayoutActivityFragment.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SummaryBatchDetailsActivity.class);
            intent.putExtra("from",0);
            intent.putExtra("position",position);
            ((Activity) mContext).startActivityForResult(intent,2020);
        });


    }

    @Override
    public int getItemCount() {
        return mSummaryResponseData.length;
    }
}
