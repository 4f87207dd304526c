/*
 * Binds manual-batch recipient rows into a RecyclerView, and the mode value given at construction
 * sets how each row looks. The list is typed List<?>, and each element is cast when its row is
 * bound. The caller must therefore pass elements of the class that matches the mode, or binding
 * throws ClassCastException. In the checkable mode, a click first writes the check box state back
 * into the recipient object and only then calls the listener. This keeps the caller's list in step
 * with the screen when rows are rebound.
 */
package com.ixbebex.arya3.screens.cms.ach.manualbatches;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.achfileimport.SummaryResponse;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.ReciepientData;
import com.ixbebex.arya3.utils.CommonUtil;

import java.util.List;

/**
 * Lists the included recipients of a manual batch. With from other than 0 the list holds
 * ReciepientData rows, each with a check box whose state is kept in the recipient's selected flag
 * and reported to the listener. With from 0 it holds SummaryResponseData.SummaryRecipients, shown
 * without a check box.
 */
public class AchManualBatchDetailsRecipientActivityAdapter extends RecyclerView.Adapter<AchManualBatchDetailsRecipientActivityAdapter.MyViewHolder> {

    /**
     * Told of every check box change: the new state and the row.
     */
    public interface OnRecipientCheckedListener {
        void onRecipientChecked(boolean selected, int position);
    }

    private final Context context;
    /**
     * Only 0 selects the summary rows; every other value, such as 1 or 2, selects the checkable
     * ReciepientData rows.
     */
    private final int from;
    private final List<?> recipients;
    /**
     * Called directly on every click in the checkable mode, so it must not be null there; with
     * from 0 it is never called.
     */
    private final OnRecipientCheckedListener listener;

    /**
     * Looks up the four views of recyclerview_ach_manual_batch_recipient_item once per holder, so
     * binding a recycled row only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBoxRecipient;
        final TextView txtRecipientName, txtRecipientAccount, txtRecipientAmount;

        public MyViewHolder(View view) {
            super(view);
            checkBoxRecipient = view.findViewById(R.id.checkBoxAchManualBatchRecipientItem);
            txtRecipientName = view.findViewById(R.id.textViewNameAchManualBatchRecipientItem);
            txtRecipientAccount = view.findViewById(R.id.textViewAccountAchManualBatchRecipientItem);
            txtRecipientAmount = view.findViewById(R.id.textViewAmountAchManualBatchRecipientItem);
        }
    }

    public AchManualBatchDetailsRecipientActivityAdapter(Context context, int from, List<?> recipients, OnRecipientCheckedListener listener) {
        this.context = context;
        this.from = from;
        this.recipients = recipients;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_ach_manual_batch_recipient_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (from == 0) {
            SummaryResponse.SummaryResponseData.SummaryRecipients recipient =
                    (SummaryResponse.SummaryResponseData.SummaryRecipients) recipients.get(position);
            // GONE rather than INVISIBLE, so the hidden check box takes no space and the text
            // fields move into its place.
            holder.checkBoxRecipient.setVisibility(View.GONE);
            holder.txtRecipientName.setText(recipient.getRecipientName());
            // The account number is masked by CommonUtil.maskAccNo before it is shown, in both
            // modes.
            holder.txtRecipientAccount.setText(CommonUtil.maskAccNo(recipient.getAccountNo()));
            holder.txtRecipientAmount.setText(recipient.getAmount());
        } else {
            ReciepientData recipient = (ReciepientData) recipients.get(position);
            holder.checkBoxRecipient.setVisibility(View.VISIBLE);
            // The box is set from the stored flag on every bind, because a recycled holder still
            // shows the state of its previous row. An OnClickListener, unlike an
            // OnCheckedChangeListener, is not fired by setChecked, so rebinding reports no change.
            holder.checkBoxRecipient.setChecked(recipient.isSelected());
            holder.txtRecipientName.setText(recipient.getRecipientName());
            holder.txtRecipientAccount.setText(CommonUtil.maskAccNo(recipient.getAccountNo()));
            holder.txtRecipientAmount.setText(recipient.getAmount());
            // A new listener is set on every bind, so a recycled holder reports the recipient and
            // position of the row it now shows; position is the value captured at this bind.
            holder.checkBoxRecipient.setOnClickListener(view -> {
                // The flag is stored before the listener runs, so a listener that reads the list
                // already sees the new state.
                recipient.setSelected(holder.checkBoxRecipient.isChecked());
                listener.onRecipientChecked(holder.checkBoxRecipient.isChecked(), position);
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list given at construction, so that list must not be
        // null.
        return recipients.size();
    }
}
