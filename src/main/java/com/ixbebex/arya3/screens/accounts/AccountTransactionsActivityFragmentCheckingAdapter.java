package com.ixbebex.arya3.screens.accounts;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountInfo;

import java.util.List;

/**
 * Shows the account summary as label/value rows. A row whose value is "IM HEADER" is a sub-header:
 * its label is shown in bold and the value is left out.
 */
public class AccountTransactionsActivityFragmentCheckingAdapter extends RecyclerView.Adapter<AccountTransactionsActivityFragmentCheckingAdapter.MyViewHolder> {

    private final Context mContext;
    private List<AccountInfo> checkingList;

    /**
     * The list is kept by reference. accType is the account's type; every type is shown alike.
     */
    public AccountTransactionsActivityFragmentCheckingAdapter(Context context, List<AccountInfo> checkingList, String accType) {
        this.mContext = context;
        this.checkingList = checkingList;
    }

    /**
     * Only swaps the reference; the caller notifies the adapter.
     */
    public void setCheckingList(List<AccountInfo> checkingList) {
        this.checkingList = checkingList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.account_info_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AccountInfo info = checkingList.get(position);
        holder.txtLabel.setText(info.getLabel());
        if ("IM HEADER".equals(info.getValue())) {
            holder.txtLabel.setTypeface(null, Typeface.BOLD);
            holder.txtValue.setVisibility(View.GONE);
        } else {
            holder.txtLabel.setTypeface(null, Typeface.NORMAL);
            holder.txtValue.setVisibility(View.VISIBLE);
            holder.txtValue.setText(info.getValue());
        }
    }

    @Override
    public int getItemCount() {
        return checkingList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView txtLabel;
        final TextView txtValue;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtLabel = itemView.findViewById(R.id.txtAccountInfoLabel);
            txtValue = itemView.findViewById(R.id.txtAccountInfoValue);
        }
    }
}
