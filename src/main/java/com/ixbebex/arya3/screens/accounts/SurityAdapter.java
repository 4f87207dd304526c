/*
 * Each surity_item row is bound from the list entry at its position: the customer name as given,
 * the account number through CommonUtil.maskAccNo and the loan amount through
 * formatAmountWithoutDecimals. The list is kept by reference, so entries the caller changes show
 * after it notifies the adapter.
 */
package com.ixbebex.arya3.screens.accounts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.surity.SurityResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;

import java.util.ArrayList;

/**
 * Lists the loans the customer stands surety for: borrower, masked loan account and loan amount.
 * Amounts are whole numbers, as the surety list is shown only for the core bank.
 */
public class SurityAdapter extends RecyclerView.Adapter<SurityAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Shared with the caller, not copied; getItemCount reads its size on each call.
     */
    private final ArrayList<SurityResponse.LoansurityList> surityList;

    public SurityAdapter(Context context, ArrayList<SurityResponse.LoansurityList> surityList) {
        this.mContext = context;
        this.surityList = surityList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the constructor's context and attachToRoot false, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.surity_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position comes from RecyclerView, so it lies within 0 to getItemCount() - 1 for the
        // current list.
        SurityResponse.LoansurityList surity = surityList.get(position);
        holder.txtBorrower.setText(surity.getCustomerName());
        holder.txtAccountNumber.setText(CommonUtil.maskAccNo(surity.getAccountNumber()));
        holder.txtLoanAmount.setText(new ConvertAmountToDecimal().formatAmountWithoutDecimals(surity.getLoanAmount()));
    }

    @Override
    public int getItemCount() {
        return surityList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView txtBorrower;
        final TextView txtAccountNumber;
        final TextView txtLoanAmount;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtBorrower = itemView.findViewById(R.id.txtSurityBorrowerName);
            txtAccountNumber = itemView.findViewById(R.id.txtSurityAccountNumber);
            txtLoanAmount = itemView.findViewById(R.id.txtSurityLoanAmount);
        }
    }
}
