/*
 * Binds each AccountTransferScheduledData to a row of three texts: the transfer date as given, the
 * target account type joined to the masked account number, and the amount formatted by
 * ConvertAmountToDecimal.
 */
package com.ixbebex.arya3.screens.accounttransfer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountTransferScheduledData;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;

import java.util.List;

/**
 * Lists scheduled transfers: date, target account and amount.
 */
public class AccountTransferScheduledAdapter extends RecyclerView.Adapter<AccountTransferScheduledAdapter.MyViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null; each adapter
     * position is the matching list index.
     */
    private List<AccountTransferScheduledData> scheduledTransferList;

    /**
     * The context argument is not kept; rows are inflated from the parent's context instead.
     */
    public AccountTransferScheduledAdapter(Context context, List<AccountTransferScheduledData> scheduledTransferList) {
        this.scheduledTransferList = scheduledTransferList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewDateScheduledItem, textViewToAccScheduledItem, textViewAmountScheduledItem;

        public MyViewHolder(View view) {
            super(view);
            textViewDateScheduledItem = view.findViewById(R.id.textViewDateScheduledItem);
            textViewToAccScheduledItem = view.findViewById(R.id.textViewToAccScheduledItem);
            textViewAmountScheduledItem = view.findViewById(R.id.textViewAmountScheduledItem);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_account_transfer_scheduled_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AccountTransferScheduledData scheduledData = scheduledTransferList.get(position);
        holder.textViewDateScheduledItem.setText(scheduledData.getTransDate());
        // Example: type Savings and an account number masked by CommonUtil.maskAccNo give "Savings
        // - " followed by the masked number.
        holder.textViewToAccScheduledItem.setText(scheduledData.getTargetAccType() + " - " + CommonUtil.maskAccNo(scheduledData.getToAcc()));
        // A new formatter is made for each bind, and the stored amount is passed to it for
        // display.
        holder.textViewAmountScheduledItem.setText(new ConvertAmountToDecimal().formatAmount(scheduledData.getAmount()));
    }

    @Override
    public int getItemCount() {
        return scheduledTransferList.size();
    }

    /**
     * Swaps the list reference only; the caller notifies the adapter afterwards.
     */
    public void setScheduledTransferList(List<AccountTransferScheduledData> scheduledTransferList) {
        this.scheduledTransferList = scheduledTransferList;
    }
}
