/*
 * Shows NEFT transfer history records as rows with the formatted amount, the formatted transaction
 * date, the recipient name and the recipient bank. The adapter reads from whichever list it holds:
 * the one given to the constructor, or a later one passed to searchHistory. A tap does not pass
 * the record itself. It looks the record up by indexOf in the static list on
 * InterBankTransferHistoryFragment, so the shown records need to be found in that list for the
 * detail screen to get a valid index.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.interbanktransferresponse.intentBankTransferHistoryResponse.ResponseData;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;

import java.util.List;

/**
 * Lists NEFT transfer history rows. Tapping a row opens the shared detail screen with only that
 * row's index in the history fragment's full list, which the detail screen reads.
 */
public class InterBankTransferNEFTHistoryAdapter extends RecyclerView.Adapter<InterBankTransferNEFTHistoryAdapter.MyViewHolder> {

    private Context context;
    private List<ResponseData> responseData;
    /**
     * Replaced by a new instance on every bind, so it only ever holds the formatter from the most
     * recent bind.
     */
    private ConvertAmountToDecimal convertAmountToDecimal;

    /**
     * The list is kept by reference, so later changes to it by the caller show up in the row count
     * and binds.
     */
    public InterBankTransferNEFTHistoryAdapter(Context context, List<ResponseData> responseData) {

        this.context = context;
        this.responseData = responseData;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        final LinearLayout linearLayoutNEFTHistoryItem, linearLayoutDateNEFTHistory, linearLayoutBankNameNEFTHistory,
                linearLayoutRecipientNameNEFTHistory, linearLayoutAmountNEFTHistory;
        final TextView txtAmountNEFTHistory, txtBankNameNEFTHistory, txtNameNEFTHistory, txtDateNEFTHistory;
        final ImageView imageViewRightArrowNEFTItem;
        public MyViewHolder(View itemView) {

            super(itemView);

            linearLayoutNEFTHistoryItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutNEFTHistoryItem);
            linearLayoutDateNEFTHistory = (LinearLayout) itemView.findViewById(R.id.linearLayoutDateNEFTHistory);
            linearLayoutBankNameNEFTHistory = (LinearLayout) itemView.findViewById(R.id.linearLayoutBankNameNEFTHistory);
            linearLayoutRecipientNameNEFTHistory = (LinearLayout) itemView.findViewById(R.id.linearLayoutRecipientNameNEFTHistory);
            linearLayoutAmountNEFTHistory = (LinearLayout) itemView.findViewById(R.id.linearLayoutAmountNEFTHistory);

            txtAmountNEFTHistory = (TextView) itemView.findViewById(R.id.txtAmountNEFTHistory);
            txtBankNameNEFTHistory = (TextView) itemView.findViewById(R.id.txtBankNameNEFTHistory);
            txtNameNEFTHistory = (TextView) itemView.findViewById(R.id.txtNameNEFTHistory);
            txtDateNEFTHistory = (TextView) itemView.findViewById(R.id.txtDateNEFTHistory);
            imageViewRightArrowNEFTItem = (ImageView) itemView.findViewById(R.id.imageViewRightArrowNEFTItem);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_neft_history_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // A fresh formatter is built for each row bound. Nothing is carried between rows.
        convertAmountToDecimal = new ConvertAmountToDecimal();

        holder.txtAmountNEFTHistory.setText(convertAmountToDecimal.formatAmount(responseData.get(position).getAmount()));
        holder.txtDateNEFTHistory.setText(CommonUtil.formattedDate(responseData.get(position).getTransactionDate()));
        holder.txtNameNEFTHistory.setText(responseData.get(position).getRecipientName());
        holder.txtBankNameNEFTHistory.setText(responseData.get(position).getRecipientBank());

        // The listener captures the position as of this bind. If the list is swapped without a
        // rebind, a tap reads whatever record now sits at that position.
        holder.linearLayoutNEFTHistoryItem.setOnClickListener(v -> {

            Intent intentNEFTHistoryDetail = new Intent(context, InterBankTransferHistoryDetailActivity.class);
            // indexOf compares records with ResponseData equality and returns -1 when the tapped
            // record is not in the fragment's full list. In that case the detail screen receives
            // -1.
            intentNEFTHistoryDetail.putExtra("position", InterBankTransferHistoryFragment.interBankTransferHistoryResponseList.indexOf(responseData.get(position)));
            context.startActivity(intentNEFTHistoryDetail);
        });
    }

    /**
     * Only the reference is swapped. Rows change on screen only after the caller notifies the
     * adapter, and until then getItemCount and binds already read the new list.
     */
    public void searchHistory(List<ResponseData> responseData) {

        this.responseData = responseData;
    }

    @Override
    public int getItemCount() {

        // Follows the current list, so after searchHistory the count reflects the filtered list.
        return responseData.size();
    }
}
