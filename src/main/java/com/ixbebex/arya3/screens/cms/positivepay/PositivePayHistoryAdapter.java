/*
 * Shows issue-input history rows: check number, masked account, formatted issue date, amount,
 * payee and a status colored by its text. Check boxes keep each row's selected flag and the
 * adapter's list of checked positions in step. The constructor seeds the positions from the flags,
 * and every change calls the listener so the host can redraw its selection bar. getItem exposes
 * rows by adapter position for callers that work with this list.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.positivepay.IssueInputHistory;
import com.ixbebex.arya3.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists issue-input history entries with a check box per row. Checked rows are kept as positions
 * in this adapter's list and as the row's selected flag.
 */
public class PositivePayHistoryAdapter extends RecyclerView.Adapter<PositivePayHistoryAdapter.MyViewHolder> {

    private Activity mcontext;
    private List<IssueInputHistory.ResponseData> issueInputHistoryList;
    private CheckListener checkListener;
    /**
     * Positions in issueInputHistoryList. Because the history fragment builds that list from the
     * full array in order, these positions are also indices into that array.
     */
    private List<Integer> selectedItems = new ArrayList<>();

    public interface CheckListener {
        void onChecked(View v, int position);

        void onUnChecked(View v, int position);
    }

    /**
     * Seeds selectedItems from rows already flagged as selected. For example, rows 0 and 4 flagged
     * give [0, 4].
     */
    public PositivePayHistoryAdapter(Activity context, List<IssueInputHistory.ResponseData> issueInputHistoryList, CheckListener checkListener) {
        this.mcontext = context;
        this.issueInputHistoryList = issueInputHistoryList;
        this.checkListener = checkListener;
        for (int i = 0; i < issueInputHistoryList.size(); i++) {
            if (issueInputHistoryList.get(i).isSelected()) {
                selectedItems.add(i);
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBoxIssueHistory;
        final TextView textViewCheckNumberIssueHistory;
        final TextView textViewAccountNumberIssueHistory;
        final TextView textViewIssueDateIssueHistory;
        final TextView textViewAmountIssueHistory;
        final TextView textViewPayeeIssueHistory;
        final TextView textViewStatusIssueHistory;

        public MyViewHolder(View view) {
            super(view);
            checkBoxIssueHistory = view.findViewById(R.id.checkBoxIssueHistory);
            textViewCheckNumberIssueHistory = view.findViewById(R.id.textViewCheckNumberIssueHistory);
            textViewAccountNumberIssueHistory = view.findViewById(R.id.textViewAccountNumberIssueHistory);
            textViewIssueDateIssueHistory = view.findViewById(R.id.textViewIssueDateIssueHistory);
            textViewAmountIssueHistory = view.findViewById(R.id.textViewAmountIssueHistory);
            textViewPayeeIssueHistory = view.findViewById(R.id.textViewPayeeIssueHistory);
            textViewStatusIssueHistory = view.findViewById(R.id.textViewStatusIssueHistory);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_issuehistory_positivepay, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // The position indexes this adapter's list, which holds the same objects the caller passed
        // in.
        IssueInputHistory.ResponseData single = issueInputHistoryList.get(position);
        myViewHolder.textViewCheckNumberIssueHistory.setText(single.getCheckNo());
        myViewHolder.textViewAccountNumberIssueHistory.setText(CommonUtil.maskAccNo(single.getAccountNo()));
        // The raw issue date is formatted for display. Other values are shown as received, apart
        // from the masked account.
        myViewHolder.textViewIssueDateIssueHistory.setText(CommonUtil.formattedDate(single.getIssueDate()));
        myViewHolder.textViewAmountIssueHistory.setText(single.getAmount());
        myViewHolder.textViewPayeeIssueHistory.setText(single.getPayeeName());
        myViewHolder.textViewStatusIssueHistory.setText(single.getStatus());
        // A null status becomes an empty string so that equalsIgnoreCase below does not throw. An
        // empty status then keeps the green default.
        String status = single.getStatus() == null ? "" : single.getStatus();
        // Green is the fallback for any status other than pending, void, delete or deleted.
        int statusColor = R.color.greenish;
        if (status.equalsIgnoreCase("pending")) {
            statusColor = R.color.positivepay_status_pending;
        } else if (status.equalsIgnoreCase("void")) {
            statusColor = R.color.positivepay_status_void;
        } else if (status.equalsIgnoreCase("delete") || status.equalsIgnoreCase("deleted")) {
            statusColor = R.color.positivepay_status_deleted;
        }
        myViewHolder.textViewStatusIssueHistory.setBackgroundColor(ContextCompat.getColor(mcontext, statusColor));

        // The listener is removed before setChecked so binding a recycled row does not count as a
        // user check.
        myViewHolder.checkBoxIssueHistory.setOnCheckedChangeListener(null);
        myViewHolder.checkBoxIssueHistory.setChecked(single.isSelected());
        myViewHolder.checkBoxIssueHistory.setOnCheckedChangeListener((compoundButton, checked) -> {
            // The position is read when the box changes, not captured at bind, because the holder
            // may since show another row.
            int adapterPosition = myViewHolder.getAdapterPosition();
            issueInputHistoryList.get(adapterPosition).setSelected(checked);
            if (checked) {
                // The contains check keeps each position unique.
                if (!selectedItems.contains(adapterPosition)) {
                    selectedItems.add(adapterPosition);
                }
            } else {
                // Integer.valueOf selects remove(Object), which removes the value and not the
                // element at that index.
                selectedItems.remove(Integer.valueOf(adapterPosition));
                // The history fragment's onUnChecked is empty, so the selection count is updated
                // only in the onChecked call below.
                checkListener.onUnChecked(compoundButton, adapterPosition);
            }
            // onChecked runs on every change, so the caller can hide its bar at zero.
            checkListener.onChecked(compoundButton, adapterPosition);
        });
    }

    @Override
    public int getItemCount() {
        return issueInputHistoryList.size();
    }

    /** The entry at a position of this adapter's list, which may be a filtered one. */
    public IssueInputHistory.ResponseData getItem(int position) {
        return issueInputHistoryList.get(position);
    }

    /**
     * Returns the live list that the fragment reads to clear flags and to collect ids for
     * deletion.
     */
    public List<Integer> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Clears only the positions. Each row's selected flag must be reset separately, as the
     * fragment's clear button does before rebuilding the adapter.
     */
    public void resetSelected() {
        selectedItems.clear();
    }
}
