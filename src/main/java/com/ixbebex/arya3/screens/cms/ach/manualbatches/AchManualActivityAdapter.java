/*
 * Binds a list of manual batches to rows and sends each tap to the details screen with an index
 * into AchManualActivityFragment's static list. When fromSearch is false the row position is sent
 * as is. When it is true the batch is looked up in the fragment's list, so a filtered list still
 * passes the right index. setLinkRecipientList1 only swaps the list, and refreshing the rows is
 * left to the caller.
 */
package com.ixbebex.arya3.screens.cms.ach.manualbatches;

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
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.ResponseData;

import java.util.List;

/**
 * Lists manual ACH batches: name, status, total and effective date. A row opens
 * ACHManualBatchesDetailsActivity, which reads the batch by its index in
 * AchManualActivityFragment.achActivitySummeryList.
 */
public class AchManualActivityAdapter extends RecyclerView.Adapter<AchManualActivityAdapter.MyViewHolder> {

    /**
     * Not final, because setLinkRecipientList1 replaces it.
     */
    private List<ResponseData> achActivitySummeryList;
    private final Context context;
    /**
     * True when the list is a search result, whose indexes differ from the fragment's list.
     */
    private final boolean fromSearch;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout linearLayoutAchManualActivityItem;
        final TextView txtBatchName, txtStatus, txtAmount, txtEffectiveDate;

        public MyViewHolder(View view) {
            super(view);
            linearLayoutAchManualActivityItem = view.findViewById(R.id.linearLayoutAchManualActivityItem);
            txtBatchName = view.findViewById(R.id.textViewBatchNameAchManualActivityItem);
            txtStatus = view.findViewById(R.id.textViewStatusAchManualActivityItem);
            txtAmount = view.findViewById(R.id.textViewAmountAchManualActivityItem);
            txtEffectiveDate = view.findViewById(R.id.textViewDateAchManualActivityItem);
        }
    }

    public AchManualActivityAdapter(Context context, List<ResponseData> achActivitySummeryList, boolean fromSearch) {
        this.context = context;
        this.achActivitySummeryList = achActivitySummeryList;
        this.fromSearch = fromSearch;
    }

    /**
     * Only swaps the reference. The rows change only after the caller notifies the adapter.
     */
    public void setLinkRecipientList1(List<ResponseData> achActivitySummeryList) {
        this.achActivitySummeryList = achActivitySummeryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_ach_manual_activity_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ResponseData batch = achActivitySummeryList.get(position);
        holder.txtBatchName.setText(batch.getBatchName());
        holder.txtStatus.setText(batch.getStatus());
        // The amount shows the credit when the type equals "Credit" exactly, matching case, and
        // the debit for any other type. getTransType must not return null.
        holder.txtAmount.setText(batch.getTransType().equals("Credit") ? batch.getCredit() : batch.getDebit());
        holder.txtEffectiveDate.setText(batch.getDateScheduled());

        holder.linearLayoutAchManualActivityItem.setOnClickListener(view -> {
            Intent intent = new Intent(context, ACHManualBatchesDetailsActivity.class);
            // For example, a search row at position 0 that is the fragment's third batch sends 2.
            // indexOf gives -1 when the batch is not in the fragment's list.
            intent.putExtra("position", fromSearch ? AchManualActivityFragment.achActivitySummeryList.indexOf(batch) : position);
            // The search screen hands over its Application, which can only start an activity in
            // a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return achActivitySummeryList.size();
    }
}
