/*
 * Rows come from recyclerview_account_transfer_recipients_item and are filled in onBindViewHolder
 * from whatever list recipientsAccList holds at the time. The list is kept by reference and can be
 * swapped through setRecipientsAccList, after which getItemCount and binding read the new list. A
 * row tap starts AccountTransferRecipientDetails for a result, carrying the whole recipient under
 * AccountTransferUtil.BENEFICIARYACCOUNT.
 */
package com.ixbebex.arya3.screens.accounttransfer;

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
import com.ixbebex.arya3.dto.AccountTransferRecipientsData;
import com.ixbebex.arya3.utils.CommonUtil;

import java.util.List;

/**
 * Lists saved transfer recipients by name and masked account number. A tap opens the recipient's
 * details with the "beneficiaryAccount" extra.
 */
public class AccountTransferRecipientsAdapter extends RecyclerView.Adapter<AccountTransferRecipientsAdapter.MyViewHolder> {

    private List<AccountTransferRecipientsData> recipientsAccList;
    /**
     * Must be an Activity: the row click casts it to start the details screen, and any other
     * Context throws ClassCastException on tap.
     */
    private final Context mContext;

    public AccountTransferRecipientsAdapter(Context context, List<AccountTransferRecipientsData> recipientsAccList) {
        this.mContext = context;
        this.recipientsAccList = recipientsAccList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout linearLayoutRecipientItem;
        final TextView textViewRecipientNameItem, textViewRecipientAccNoItem;

        public MyViewHolder(View view) {
            super(view);
            linearLayoutRecipientItem = view.findViewById(R.id.linearLayoutRecipientItem);
            textViewRecipientNameItem = view.findViewById(R.id.textViewRecipientNameItem);
            textViewRecipientAccNoItem = view.findViewById(R.id.textViewRecipientAccNoItem);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and attachToRoot false, since RecyclerView attaches
        // the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_account_transfer_recipients_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click lambda captures the recipient bound here, not whatever the list holds
        // at that position later.
        final AccountTransferRecipientsData recipient = recipientsAccList.get(position);
        holder.textViewRecipientNameItem.setText(recipient.getBeneficiaryName());
        holder.textViewRecipientAccNoItem.setText(CommonUtil.maskAccNo(recipient.getBeneficiaryAccNo()));

        // Started from the activity, so MainAccountTransferActivity.onActivityResult gets the plain
        // request code and picks the tab from the details screen's result.
        holder.linearLayoutRecipientItem.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, AccountTransferRecipientDetails.class);
            // The extra carries the full recipient object, not just its account number.
            intent.putExtra(AccountTransferUtil.BENEFICIARYACCOUNT, recipient);
            ((Activity) mContext).startActivityForResult(intent, AccountTransferUtil.RECIPIENT_DETAILS_REQUEST_CODE);
        });
    }

    @Override
    public int getItemCount() {
        // Size of the current list, which must not be null.
        return recipientsAccList.size();
    }

    /**
     * Swaps the list reference only; the caller notifies the adapter afterwards.
     */
    public void setRecipientsAccList(List<AccountTransferRecipientsData> recipientsAccList) {
        this.recipientsAccList = recipientsAccList;
    }
}
