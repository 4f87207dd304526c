/*
 * Lists the recipients of one batch in a RecyclerView, working from one of two response shapes
 * chosen by the from argument. The constructor casts the object to a summary batch when from is 0
 * or any value other than 1, and to an approval batch when from is 1, then keeps that batch's
 * recipients array. onBindViewHolder and getItemCount branch on the same from value to read the
 * matching array. A row click opens a recipient detail screen with the row index. Several fields
 * are static, so each new adapter replaces the batch data that every instance reads.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.cms.ach.manualbatches.AchManualRecipientDetailsActivity;
import com.ixbebex.arya3.serverobjects.achfileimport.ApprovalFileBatchListResponse;
import com.ixbebex.arya3.serverobjects.achfileimport.SummaryBatchesResponse;

public class FileImportApprovalRecipientDetailsAdapter extends RecyclerView.Adapter<FileImportApprovalRecipientDetailsAdapter.MyViewHolder> {
    private final String TAG = FileImportApprovalDetailsAdapter.class.getSimpleName();
    /**
     * Static, so it is shared by all instances of this adapter and overwritten by each
     * construction with from equal to 1.
     */
    private static ApprovalFileBatchListResponse.BatchResponseData mbatchResponseData;

    /**
     * Instance field set only when from is 1; getItemCount reads it only in that case.
     */
    private ApprovalFileBatchListResponse.BatchResponseData.BatchRecipientsData[] batchRecipientsData;
    private static SummaryBatchesResponse.SummaryResponseData summaryBatchResponseData;
    /**
     * Static and set whenever from is not 1; both the from 0 branch and the fallback branch of
     * onBindViewHolder index into it.
     */
    private  static SummaryBatchesResponse.SummaryResponseData.SummaryRecipientsData[] summaryBatchRecipientsData;
    /**
     * Starts at 10, but the constructor always overwrites it with its argument before any bind or
     * count can read it.
     */
    private int from = 10;
    private Context mContext;

    /**
     * The object must match from: a SummaryResponseData for any value other than 1, a
     * BatchResponseData for 1. A mismatched type throws ClassCastException at the cast, and a null
     * object fails at getRecipients.
     */
    public FileImportApprovalRecipientDetailsAdapter(Context mContext, int from, Object object) {

        this.mContext = mContext;
        if (from == 0) {
            summaryBatchResponseData = (SummaryBatchesResponse.SummaryResponseData) object;
            summaryBatchRecipientsData = summaryBatchResponseData.getRecipients();
        } else if (from == 1) {
            mbatchResponseData = (ApprovalFileBatchListResponse.BatchResponseData) object;
            batchRecipientsData = mbatchResponseData.getRecipients();
        } else {
            summaryBatchResponseData = (SummaryBatchesResponse.SummaryResponseData) object;
            summaryBatchRecipientsData = summaryBatchResponseData.getRecipients();

        }
        // Stored after the branches so that bind and count follow the same choice made here.
        this.from = from;

    }

    @Override
    public FileImportApprovalRecipientDetailsAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recyclerview_achmanual_recipients_item, parent, false);
        return new FileImportApprovalRecipientDetailsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The three branches fill the row the same way from their own array. They differ only in
        // which array they read and which screen and extras the click uses.
        if (from == 0) {

            // Both the account view and the name view receive the recipient name.
            holder.textViewAccountAchManualRecipItem
                    .setText(summaryBatchRecipientsData[position].getRecipientName());

            // The amount is turned into a string, parsed as a double, then formatted to two
            // decimals. For example, 12.5 shows as "12.50". String.format uses the default locale,
            // so the decimal separator follows the device setting.
            double amt = Double.parseDouble(String.valueOf(summaryBatchRecipientsData[position].getAmount()));
            holder.textViewAmountAchManualRecipItem
                    .setText(String.format("%.2f", amt));
            holder.textViewNameAchManualRecipItem
                    .setText(summaryBatchRecipientsData[position].getRecipientName());

            // From 0 opens FileImportRecipientDetailsActivity, forwarding from (here 0) and the
            // row index; the result comes back under request code 300.
            holder.relativeLayoutAchManualRecipItem.setOnClickListener((View view) -> {
                Intent intent = new Intent(mContext, FileImportRecipientDetailsActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("position", position);
                ((Activity) mContext).startActivityForResult(intent, 300);
            });

        } else if (from == 1) {

            holder.textViewAccountAchManualRecipItem
                    .setText(batchRecipientsData[position].getRecipientName());

            double amt = Double.parseDouble(String.valueOf(batchRecipientsData[position].getAmount()));
            holder.textViewAmountAchManualRecipItem
                    .setText(String.format("%.2f", amt));
            holder.textViewNameAchManualRecipItem
                    .setText(batchRecipientsData[position].getRecipientName());

            holder.relativeLayoutAchManualRecipItem.setOnClickListener((View view) -> {
                // The approval case opens AchManualRecipientDetailsActivity with a fixed from of
                // 300 rather than this adapter's own from value.
                Intent intent = new Intent(mContext, AchManualRecipientDetailsActivity.class);
                intent.putExtra("from", 300);
                intent.putExtra("position", position);
                ((Activity) mContext).startActivityForResult(intent, 300);
            });

        } else {


            holder.textViewAccountAchManualRecipItem
                    .setText(summaryBatchRecipientsData[position].getRecipientName());

            double amt = Double.parseDouble(String.valueOf(summaryBatchRecipientsData[position].getAmount()));
            holder.textViewAmountAchManualRecipItem
                    .setText(String.format("%.2f", amt));
            holder.textViewNameAchManualRecipItem
                    .setText(summaryBatchRecipientsData[position].getRecipientName());

            holder.relativeLayoutAchManualRecipItem.setOnClickListener((View view) -> {
                // The fallback opens the same screen as the approval case but passes this
                // adapter's own from value; for example, an adapter built with 2 sends 2.
                Intent intent = new Intent(mContext, AchManualRecipientDetailsActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("position", position);
                ((Activity) mContext).startActivityForResult(intent, 300);
            });

        }

    }

    /**
     * Finds the row's views once per inflated layout, so each bind only sets text and a listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewAccountAchManualRecipItem, textViewNameAchManualRecipItem,
                textViewAmountAchManualRecipItem;

        final LinearLayout linearLayoutAccountAchManualRecipItem, linearLayoutAmountAchManualRecipItem;
        final RelativeLayout relativeLayoutAchManualRecipItem;

        public MyViewHolder(View view) {
            super(view);
            relativeLayoutAchManualRecipItem = view.findViewById(R.id.relativeLayoutAchManualRecipItem);
            textViewAccountAchManualRecipItem = view.findViewById(R.id.textViewAccountAchManualRecipItem);
            textViewAmountAchManualRecipItem = view.findViewById(R.id.textViewAmountAchManualRecipItem);
            textViewNameAchManualRecipItem = view.findViewById(R.id.textViewNameAchManualRecipItem);
            linearLayoutAccountAchManualRecipItem = view.findViewById(R.id.linearLayoutAccountAchManualRecipItem);
            linearLayoutAmountAchManualRecipItem = view.findViewById(R.id.linearLayoutAmountAchManualRecipItem);

        }


    }

    @Override
    public int getItemCount() {
        // Only from 1 counts the approval array; every other from value counts the summary array
        // that the constructor set.
        if (from == 1) {
            return batchRecipientsData.length;
        } else {
            return summaryBatchRecipientsData.length;
        }
    }

}
