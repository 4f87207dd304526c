/*
 * Shows pending inter-bank transfers as rows with the formatted date, recipient name, recipient
 * bank and formatted amount. A tap starts InterBankTransferHistoryDetailActivity for result with
 * request code 37. The launch passes the record's index within the response array held statically
 * by InterBankTransferPendingFragment, plus a fromPending flag. Because the adapter searches that
 * response, it only gives valid indexes while the fragment's stored response contains the listed
 * records. The list can be replaced through setInterBankTransferPendingTransList.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.interbanktransferresponse.InterBankTransferPendingResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;

import java.util.Arrays;
import java.util.List;

public class InterBankTransferPendingAdapter extends RecyclerView.Adapter<InterBankTransferPendingAdapter.MyViewHolder> {

    public static final  String TAG = InterBankTransferRecipientsAdapter.class.getSimpleName();

    private ConvertAmountToDecimal convertAmountToDecimal;
    private List<InterBankTransferPendingResponse.InterBankTransferPendingResponseData> pendingTransList;
    /**
     * Cast to Activity on every tap to call startActivityForResult, so a context that is not an
     * Activity fails with a ClassCastException when a row is tapped.
     */
    private Context mContext;

    /**
     * The fragment passes the same list instance it later clears and refills, so this adapter sees
     * those changes directly.
     */
    public InterBankTransferPendingAdapter(Context context, List<InterBankTransferPendingResponse.InterBankTransferPendingResponseData> pendingTransList){
        this.mContext = context;
        this.pendingTransList = pendingTransList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        final RelativeLayout relativeLayoutPendingInterBankItem;
        final TextView textViewDatePendingInterBank, textViewNamePendingInterBank, textViewBankNamePendingInterBankItem;
        final TextView textViewAmountPendingInterBankItem;

        public MyViewHolder(View view) {
            super(view);

            relativeLayoutPendingInterBankItem = (RelativeLayout) view.findViewById(R.id.relativeLayoutPendingInterBankItem);
            textViewDatePendingInterBank = (TextView) view.findViewById(R.id.textViewDatePendingInterBank);
            textViewNamePendingInterBank = (TextView) view.findViewById(R.id.textViewNamePendingInterBank);
            textViewBankNamePendingInterBankItem = (TextView) view.findViewById(R.id.textViewBankNamePendingInterBankItem);
            textViewAmountPendingInterBankItem = (TextView) view.findViewById(R.id.textViewAmountPendingInterBankItem);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_interbanktransfer_pendingtransactions, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // A new formatter is created per bind and overwrites the field. No formatting state
        // survives between rows.
        convertAmountToDecimal = new ConvertAmountToDecimal();

        // The bound position is captured, so the detail screen receives the index in the pending
        // fragment's response of the record the row had when it was bound.
        holder.relativeLayoutPendingInterBankItem.setOnClickListener(view -> {

            Intent intentPendingItemDetail = new Intent(mContext, InterBankTransferHistoryDetailActivity.class);
            // Arrays.asList wraps the response array so indexOf can search it. A record missing
            // from that response yields -1.
            intentPendingItemDetail.putExtra("position", Arrays.asList(InterBankTransferPendingFragment.interBankTransferPendingResponse.getResponseData()).indexOf(pendingTransList.get(position)));
            // Marks this launch of the shared detail screen as coming from the pending list rather
            // than from history.
            intentPendingItemDetail.putExtra("fromPending", true);
            ((Activity) mContext).startActivityForResult(intentPendingItemDetail,37);
        });

        holder.textViewDatePendingInterBank.setText(CommonUtil.formattedDate(pendingTransList.get(position).getTransactionDate()));
        holder.textViewNamePendingInterBank.setText(pendingTransList.get(position).getRecipientName());
        holder.textViewBankNamePendingInterBankItem.setText(pendingTransList.get(position).getRecipientBank());
        holder.textViewAmountPendingInterBankItem.setText(convertAmountToDecimal.formatAmount(pendingTransList.get
                (position).getAmount()));
    }

    @Override
    public int getItemCount() {
        return pendingTransList.size();
    }

    /**
     * Replaces only the reference and does not notify. The caller must trigger a refresh for
     * visible rows to change.
     */
    public void setInterBankTransferPendingTransList(List<InterBankTransferPendingResponse.InterBankTransferPendingResponseData> pendingTransList){

        this.pendingTransList = pendingTransList;
    }
}
