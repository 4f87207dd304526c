/*
 * Binds each recipient in the given list to one row of
 * recyclerview_interbanktransfer_recipient_item, putting fixed labels before the account number,
 * bank and IFSC code. It holds the caller's list by reference, so the owner changes the rows by
 * editing that list and notifying the adapter. No click handling is set on the rows.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.InterBankTransferRecipientData;

import java.util.List;

/**
 * Lists the saved inter-bank recipients: name, account number, bank and IFSC code.
 */
public class InterBankTransferRecipientsAdapter extends RecyclerView.Adapter<InterBankTransferRecipientsAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The same list object the fragment fills. It is never copied or replaced here, so clearing it
     * in the fragment empties the adapter.
     */
    private List<InterBankTransferRecipientData> recipientsList;

    public InterBankTransferRecipientsAdapter(Context context, List<InterBankTransferRecipientData> recipientsList) {
        this.mContext = context;
        this.recipientsList = recipientsList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per row view, so binding only sets text.
         */
        final TextView txtRecipientNameInterBank, txtRecipientAccNoInterBank, txtRecipientBankInterBank, txtRecipientIfscInterBank;

        public MyViewHolder(View view) {
            super(view);

            txtRecipientNameInterBank = (TextView) view.findViewById(R.id.txtRecipientNameInterBank);
            txtRecipientAccNoInterBank = (TextView) view.findViewById(R.id.txtRecipientAccNoInterBank);
            txtRecipientBankInterBank = (TextView) view.findViewById(R.id.txtRecipientBankInterBank);
            txtRecipientIfscInterBank = (TextView) view.findViewById(R.id.txtRecipientIfscInterBank);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_interbanktransfer_recipient_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position lies within 0 to getItemCount()-1, and getItemCount reads this same list, so
        // this get stays in range.
        InterBankTransferRecipientData recipient = recipientsList.get(position);
        holder.txtRecipientNameInterBank.setText(recipient.getBeneficiaryName());
        // A null field shows as the word null after its label, because string concatenation
        // converts it that way.
        holder.txtRecipientAccNoInterBank.setText("Account Number : " + recipient.getBeneficiaryAccNo());
        holder.txtRecipientBankInterBank.setText("BankName : " + recipient.getBankName());
        holder.txtRecipientIfscInterBank.setText("Bank IFSC Code : " + recipient.getIfscCode());
    }

    @Override
    public int getItemCount() {
        return recipientsList.size();
    }
}
