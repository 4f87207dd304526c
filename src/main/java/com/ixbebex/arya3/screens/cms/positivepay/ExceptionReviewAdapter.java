/*
 * Shows positive pay exception rows with their check number, masked account, amount, remarks and a
 * status colored by its exact text. Check boxes keep two records in step: each row's selected flag
 * in the list and the adapter's list of checked positions. The constructor seeds the positions
 * from the flags, and the check listener updates both records before it tells the caller. The
 * caller reads the positions through getSelectedItems and resets them through resetSelected.
 * Tapping a row starts the details screen for a result through the activity held here.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.positivepay.ExceptionReviewResponse;
import com.ixbebex.arya3.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists positive pay exceptions with a check box per row. Checked rows are kept as positions in
 * this adapter's list and as the row's selected flag. Tapping a row opens its details with the
 * row's index in PositivePayExceptionReviewFragment.exceptionReviewResponse (request code 400).
 */
public class ExceptionReviewAdapter extends RecyclerView.Adapter<ExceptionReviewAdapter.MyViewHolder> {

    /**
     * Must be an Activity, not any Context, because the row click calls startActivityForResult on
     * it.
     */
    private Activity mcontext;
    private List<ExceptionReviewResponse.ResponseData> exceptionReviewList;
    private CheckListener checkListener;
    /**
     * Positions in exceptionReviewList, not indices in the fragment's full array. No position
     * appears twice, because add is guarded by contains.
     */
    private List<Integer> selectedItems = new ArrayList<>();

    /**
     * Callbacks fire after both the flag and the position list have been updated, so the caller
     * can read getSelectedItems() from them.
     */
    public interface CheckListener {
        void onChecked(View view, int position);

        void onUnChecked(View view, int position);
    }

    /**
     * Delegates to the two-argument constructor first, so selectedItems is already seeded when the
     * listener is set.
     */
    public ExceptionReviewAdapter(Activity context, List<ExceptionReviewResponse.ResponseData> exceptionReviewList, CheckListener checkListener) {
        this(context, exceptionReviewList);
        this.checkListener = checkListener;
    }

    /**
     * Builds selectedItems from rows that arrive already flagged. For example, if rows 1 and 3 are
     * selected, the list starts as [1, 3], which lets a rebuilt adapter keep earlier checks.
     */
    public ExceptionReviewAdapter(Activity context, List<ExceptionReviewResponse.ResponseData> exceptionReviewList) {
        this.mcontext = context;
        this.exceptionReviewList = exceptionReviewList;
        for (int i = 0; i < exceptionReviewList.size(); i++) {
            if (exceptionReviewList.get(i).isSelected()) {
                selectedItems.add(i);
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout linearLayoutExceptionReviewItem;
        final CheckBox checkBoxExceptionReview;
        final TextView textViewCheckNumberExceptionReview;
        final TextView textViewAccountNumberExceptionReview;
        final TextView textViewAmountExceptionReview;
        final TextView textViewReasonExceptionReview;
        final TextView textViewStatusExceptionReview;

        public MyViewHolder(View view) {
            super(view);
            linearLayoutExceptionReviewItem = view.findViewById(R.id.linearLayoutExceptionReviewItem);
            checkBoxExceptionReview = view.findViewById(R.id.checkBoxExceptionReview);
            textViewCheckNumberExceptionReview = view.findViewById(R.id.textViewCheckNumberExceptionReview);
            textViewAccountNumberExceptionReview = view.findViewById(R.id.textViewAccountNumberExceptionReview);
            textViewAmountExceptionReview = view.findViewById(R.id.textViewAmountExceptionReview);
            textViewReasonExceptionReview = view.findViewById(R.id.textViewReasonExceptionReview);
            textViewStatusExceptionReview = view.findViewById(R.id.textViewStatusExceptionReview);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_exceptionreview_positivepay, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        ExceptionReviewResponse.ResponseData single = exceptionReviewList.get(position);
        myViewHolder.textViewCheckNumberExceptionReview.setText(single.getCheckNo());
        myViewHolder.textViewAccountNumberExceptionReview.setText(CommonUtil.maskAccNo(single.getAccountNo()));
        myViewHolder.textViewAmountExceptionReview.setText(single.getAmount());
        myViewHolder.textViewReasonExceptionReview.setText(single.getRemarks());
        myViewHolder.textViewStatusExceptionReview.setText(single.getStatus());
        // Orange is the fallback for any status other than the two exact strings below, including
        // null.
        int statusColor = R.color.orange;
        // The constant comes first in equals, so a null status gives false instead of throwing.
        // The comparison is case-sensitive, so "accepted" stays orange.
        if ("Accepted".equals(single.getStatus())) {
            statusColor = R.color.greenish;
        } else if ("Rejected".equals(single.getStatus())) {
            statusColor = R.color.reddish;
        }
        myViewHolder.textViewStatusExceptionReview.setBackgroundColor(ContextCompat.getColor(mcontext, statusColor));

        // The listener is removed before setChecked so binding a recycled row does not count as a
        // user check.
        myViewHolder.checkBoxExceptionReview.setOnCheckedChangeListener(null);
        myViewHolder.checkBoxExceptionReview.setChecked(single.isSelected());
        myViewHolder.checkBoxExceptionReview.setOnCheckedChangeListener((compoundButton, checked) -> {
            // Reads the holder's current position when the box changes, not the position captured
            // at bind time, because the holder may have moved since it was bound.
            int adapterPosition = myViewHolder.getAdapterPosition();
            exceptionReviewList.get(adapterPosition).setSelected(checked);
            if (checked) {
                // The contains check keeps positions unique if the same row fires checked twice.
                if (!selectedItems.contains(adapterPosition)) {
                    selectedItems.add(adapterPosition);
                }
            } else {
                // Boxing to Integer selects remove(Object), which removes the value. With
                // selectedItems [5, 2], unchecking row 2 leaves [5]. remove(2) would instead treat
                // 2 as an index.
                selectedItems.remove(Integer.valueOf(adapterPosition));
            }
            if (checkListener != null) {
                // On uncheck, onUnChecked runs first and onChecked runs after it. Both see the
                // list with the position already removed.
                if (!checked) {
                    checkListener.onUnChecked(compoundButton, adapterPosition);
                }
                // onChecked runs on every change, so the caller can hide its bar at zero.
                checkListener.onChecked(compoundButton, adapterPosition);
            }
        });

        // The lambda captures the row object bound here, and indexOf finds it by equals in the
        // fragment's array.
        myViewHolder.linearLayoutExceptionReviewItem.setOnClickListener(view -> {
            Intent intent = new Intent(mcontext, ExceptionReviewDetailsActivity.class);
            // The details screen reads the row from the fragment's full array, so the index there
            // is sent, not the position in this (possibly filtered) list.
            intent.putExtra("selectedIndex", Arrays.asList(PositivePayExceptionReviewFragment.exceptionReviewResponse.getResponseData()).indexOf(single));
            // Request code 400 routes the details result to the host activity's onActivityResult.
            mcontext.startActivityForResult(intent, 400);
        });
    }

    @Override
    public int getItemCount() {
        return exceptionReviewList.size();
    }

    /**
     * Returns the live list, so changes made by the caller or by later checks show through the
     * same reference.
     */
    public List<Integer> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Clears only the positions. Each row's selected flag keeps its value, so a new adapter built
     * over the same rows would seed the positions again from those flags.
     */
    public void resetSelected() {
        selectedItems.clear();
    }
}
