/*
 * Feeds a RecyclerView with positive pay check entries. Each row shows a check number, a masked
 * account number and a colored status badge. The from value given to the constructor picks the row
 * source: 0 reads the static input list of PositivePayInputfragment, 2 reads the final response
 * array held by PositivePayFileImportFragment, and any other value reads the one held by
 * ReviewAndSubmitActivity. getItemCount and onBindViewHolder read the same source for a given from
 * value. Tapping a row starts PositivePayIssueInputDetails for a result, passing the row index and
 * a source code.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.FileImportBalanceTheFileResponse;
import com.ixbebex.arya3.serverobjects.positivepay.AddIssueInputResponse;
import com.ixbebex.arya3.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class IssueInputPositivePayAdapter extends RecyclerView.Adapter<IssueInputPositivePayAdapter.MyViewHolder> {
    private static final String TAG = IssueInputPositivePayAdapter.class.getSimpleName();
    private Activity mcontext;
    private List<Object> positivePayIssueInputDataList;
    /**
     * Chooses the data source for both binding and counting. It is set only in the constructor, so
     * one adapter instance always reads one source.
     */
    private int from = 0;

    public IssueInputPositivePayAdapter(Activity context, List<Object> data, int from) {
        mcontext = context;
        // A new list is filled from data, so later changes to the caller's list do not reach this
        // copy; binding reads the static sources named by from.
        positivePayIssueInputDataList = new ArrayList<>();
        positivePayIssueInputDataList.addAll(data);
        this.from = from;
    }

    /**
     * Caches the row's views once per inflated item, so binding a recycled row sets text and
     * colors without repeating findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout relativeLayoutIssueInputItem;
        final TextView textViewCheckNumberTitleIssueInput;
        final TextView textViewCheckNumberIssueInput;
        final TextView textViewTransactionTypeIssueInput;
        final TextView textViewAccountNumberTitleIssueInput;
        final TextView textViewAccountNumberIssueInput;

        public MyViewHolder(View view) {
            super(view);
            relativeLayoutIssueInputItem = view.findViewById(R.id.relativeLayoutIssueInputItem);
            textViewCheckNumberTitleIssueInput = view.findViewById(R.id.textViewCheckNumberTitleIssueInput);
            textViewCheckNumberIssueInput = view.findViewById(R.id.textViewCheckNumberIssueInput);
            textViewTransactionTypeIssueInput = view.findViewById(R.id.textViewTransactionTypeIssueInput);
            textViewAccountNumberTitleIssueInput = view.findViewById(R.id.textViewAccountNumberTitleIssueInput);
            textViewAccountNumberIssueInput = view.findViewById(R.id.textViewAccountNumberIssueInput);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing viewGroup with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while the RecyclerView itself attaches the view.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_issueinputlist_positivepay, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        if (from == 0) {
            myViewHolder.textViewCheckNumberTitleIssueInput.setText(mcontext.getResources().getString(R.string.check_csvfileimportitem));
            myViewHolder.textViewAccountNumberTitleIssueInput.setText(mcontext.getResources().getString(R.string.account_csvfileimportitem));
            // Rows are looked up by position in the input fragment's static list, whose size is
            // what getItemCount returns for from 0; that keeps position in range.
            myViewHolder.textViewCheckNumberIssueInput.setText(PositivePayInputfragment.positivePayIssueInputDataList.get(position).getCheckNumber());
            myViewHolder.textViewAccountNumberIssueInput.setText(CommonUtil.maskAccNo(PositivePayInputfragment.positivePayIssueInputDataList.get(position).getAccountNumber()));
            // status must not be null, since equalsIgnoreCase is called on it directly.
            String status = PositivePayInputfragment.positivePayIssueInputDataList.get(position).getTransactionType();
            // mutate gives this drawable its own state. Without it, drawables loaded from the same
            // resource share state, and setColor on one badge would recolor every badge. The cast
            // below needs the resource to be a GradientDrawable, or a ClassCastException is
            // thrown.
            Drawable background = mcontext.getResources().getDrawable(R.drawable.roundedorange_withfivedpradius).mutate();
            GradientDrawable gradientDrawable = (GradientDrawable) background;

            // Matching ignores case, so "Pending" or "PENDING" take the pending color. Any other
            // value, for example "issued", falls through to greenish.
            if (status.equalsIgnoreCase("pending")) {
                gradientDrawable.setColor(ContextCompat.getColor(mcontext, R.color.positivepay_status_pending));
            } else if (status.equalsIgnoreCase("void")) {
                gradientDrawable.setColor(ContextCompat.getColor(mcontext, R.color.positivepay_status_void));
            } else if (status.equalsIgnoreCase("delete")) {
                gradientDrawable.setColor(ContextCompat.getColor(mcontext, R.color.positivepay_status_deleted));
            } else {
                gradientDrawable.setColor(ContextCompat.getColor(mcontext, R.color.greenish));
            }
            myViewHolder.textViewTransactionTypeIssueInput.setBackground(background);
            myViewHolder.textViewTransactionTypeIssueInput.setText(PositivePayInputfragment.positivePayIssueInputDataList.get(position).getTransactionType());
            // position is captured when the row is bound and sent as selectedIndex, along with
            // from 0 to tell the details screen which source to index. Request code 100 returns to
            // the hosting Activity's onActivityResult.
            myViewHolder.relativeLayoutIssueInputItem.setOnClickListener(view -> {
                Intent intent = new Intent(mcontext, PositivePayIssueInputDetails.class);
                intent.putExtra("selectedIndex", position);
                intent.putExtra("from", 0);
                mcontext.startActivityForResult(intent, 100);
            });
        } else if (from == 2) {
            // Rows come from the final response array of the file import response, whose length is
            // what getItemCount returns for from 2.
            FileImportBalanceTheFileResponse.ResponseData.FileImportFinalResponse single = PositivePayFileImportFragment.fileImportBalanceTheFileResponse.getResponseData().getFinalResponse()[position];

            myViewHolder.textViewCheckNumberTitleIssueInput.setText(mcontext.getResources().getString(R.string.check_csvfileimportitem));
            myViewHolder.textViewAccountNumberTitleIssueInput.setText(mcontext.getResources().getString(R.string.account_csvfileimportitem));
            myViewHolder.textViewCheckNumberIssueInput.setText(single.getCheckNo());
            myViewHolder.textViewAccountNumberIssueInput.setText(CommonUtil.maskAccNo(single.getAccountNo()));
            String status = single.getStatus();
            Drawable background = mcontext.getResources().getDrawable(R.drawable.roundedorange_withfivedpradius).mutate();
            GradientDrawable gradientDrawable = (GradientDrawable) background;

            // This branch checks the same three status words as the input branch but colors them
            // orange, reddish and disabled instead of the positivepay_status colors.
            if (status.equalsIgnoreCase("pending")) {
                gradientDrawable.setColor(ContextCompat.getColor(mcontext, R.color.orange));
            } else if (status.equalsIgnoreCase("void")) {
                gradientDrawable.setColor(ContextCompat.getColor(mcontext, R.color.reddish));
            } else if (status.equalsIgnoreCase("delete")) {
                gradientDrawable.setColor(ContextCompat.getColor(mcontext, R.color.disabled));
            } else {
                gradientDrawable.setColor(ContextCompat.getColor(mcontext, R.color.greenish));
            }
            myViewHolder.textViewTransactionTypeIssueInput.setBackground(background);
            myViewHolder.textViewTransactionTypeIssueInput.setText(single.getStatus());
            myViewHolder.relativeLayoutIssueInputItem.setOnClickListener(view -> {
                Intent intent = new Intent(mcontext, PositivePayIssueInputDetails.class);
                intent.putExtra("selectedIndex", position);
                intent.putExtra("from", 2);
                mcontext.startActivityForResult(intent, 100);
            });
        } else {
            // Any from value other than 0 or 2 lands here and reads the final response of
            // ReviewAndSubmitActivity.
            AddIssueInputResponse.ResponseData.FinalResponse single = ReviewAndSubmitActivity.addIssueInputResponse.getResponseData().getFinalResponse()[position];

            myViewHolder.textViewCheckNumberTitleIssueInput.setText(mcontext.getResources().getString(R.string.check_csvfileimportitem));
            myViewHolder.textViewAccountNumberTitleIssueInput.setText(mcontext.getResources().getString(R.string.account_csvfileimportitem));
            myViewHolder.textViewCheckNumberIssueInput.setText(single.getCheckNo());
            myViewHolder.textViewAccountNumberIssueInput.setText(CommonUtil.maskAccNo(single.getAccountNo()));
            String status = single.getStatus();
            Drawable background = mcontext.getResources().getDrawable(R.drawable.roundedorange_withfivedpradius).mutate();
            GradientDrawable gradientDrawable = (GradientDrawable) background;

            if (status.equalsIgnoreCase("pending")) {
                gradientDrawable.setColor(ContextCompat.getColor(mcontext, R.color.orange));
            } else if (status.equalsIgnoreCase("void")) {
                gradientDrawable.setColor(ContextCompat.getColor(mcontext, R.color.reddish));
            } else if (status.equalsIgnoreCase("deleted") || status.equalsIgnoreCase("rejected")) {
                gradientDrawable.setColor(ContextCompat.getColor(mcontext, R.color.disabled));
            } else {
                gradientDrawable.setColor(ContextCompat.getColor(mcontext, R.color.greenish));
            }
            myViewHolder.textViewTransactionTypeIssueInput.setBackground(background);
            myViewHolder.textViewTransactionTypeIssueInput.setText(single.getStatus());
            myViewHolder.relativeLayoutIssueInputItem.setOnClickListener(view -> {
                Intent intent = new Intent(mcontext, PositivePayIssueInputDetails.class);
                intent.putExtra("selectedIndex", position);
                // The extra sent is 1 no matter which from value led here, so from values 1, 3 or
                // -1 all open the details screen with source code 1.
                intent.putExtra("from", 1);
                mcontext.startActivityForResult(intent, 100);
            });
        }
    }

    @Override
    public int getItemCount() {
        Log.i(TAG, "getItemCount: " + "Size of inputs: " + this.positivePayIssueInputDataList.size() + " " + PositivePayInputfragment.positivePayIssueInputDataList.size());
        // Each count matches the source that onBindViewHolder indexes for the same from value; a
        // count larger than that source would make binding index past its end.
        if (from == 0)
            return PositivePayInputfragment.positivePayIssueInputDataList.size();
        else if (from == 2)
            return PositivePayFileImportFragment.fileImportBalanceTheFileResponse.getResponseData().getFinalResponse().length;
        else
            return ReviewAndSubmitActivity.addIssueInputResponse.getResponseData().getFinalResponse().length;
    }
}
