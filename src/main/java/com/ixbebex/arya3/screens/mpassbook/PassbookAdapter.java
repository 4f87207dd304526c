/*
 * Binds a mixed list of AccountTransactionData, where each entry's itemType chooses either a date
 * header row or a transaction row. For a transaction it decides once whether the entry is a
 * credit. It then takes amount, balance, title and description from either the credit fields or
 * the debit fields, and formats the numbers with ConvertAmountToDecimal. The isLandscape flag,
 * fixed when the adapter is built, picks which of two layouts inside the same row view is shown.
 * Both layouts get their visibility set on every transaction bind, so a recycled row never keeps
 * the other layout.
 */
package com.ixbebex.arya3.screens.mpassbook;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountTransactionData;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;

import java.util.List;

/**
 * Lists passbook rows: item type 0 is a date header, item type 1 a transaction. In portrait a
 * transaction shows title, reference, amount, type and balance stacked; in landscape it is one
 * table line of date, description, debit, credit and balance.
 */
public class PassbookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared with each item's getItemType(). Only 0 is a header; every other value is treated as
     * a transaction.
     */
    private static final int HEADER_TYPE = 0;
    private static final int TRANSACTION_TYPE = 1;

    private Activity activity;
    private List<AccountTransactionData> transactionList;
    /**
     * Set only by the constructor, so showing the other orientation takes a new adapter.
     */
    private boolean isLandscape;

    public PassbookAdapter(Activity activity, List<AccountTransactionData> transactionList, boolean isLandscape) {
        this.activity = activity;
        this.transactionList = transactionList;
        this.isLandscape = isLandscape;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView txtPassbookDate;

        HeaderViewHolder(View view) {
            super(view);
            txtPassbookDate = view.findViewById(R.id.txtPassbookDate);
        }
    }

    class TransactionViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout layoutPassbookPortrait, layoutPassbookLandscape;
        final TextView txtPassbookTitle, txtPassbookDescription, txtPassbookAmount, txtPassbookType, txtPassbookBalance;
        final TextView txtPassbookRowDate, txtPassbookRowDescription, txtPassbookRowDebit, txtPassbookRowCredit, txtPassbookRowBalance;

        TransactionViewHolder(View view) {
            super(view);
            layoutPassbookPortrait = view.findViewById(R.id.layoutPassbookPortrait);
            layoutPassbookLandscape = view.findViewById(R.id.layoutPassbookLandscape);
            txtPassbookTitle = view.findViewById(R.id.txtPassbookTitle);
            txtPassbookDescription = view.findViewById(R.id.txtPassbookDescription);
            txtPassbookAmount = view.findViewById(R.id.txtPassbookAmount);
            txtPassbookType = view.findViewById(R.id.txtPassbookType);
            txtPassbookBalance = view.findViewById(R.id.txtPassbookBalance);
            txtPassbookRowDate = view.findViewById(R.id.txtPassbookRowDate);
            txtPassbookRowDescription = view.findViewById(R.id.txtPassbookRowDescription);
            txtPassbookRowDebit = view.findViewById(R.id.txtPassbookRowDebit);
            txtPassbookRowCredit = view.findViewById(R.id.txtPassbookRowCredit);
            txtPassbookRowBalance = view.findViewById(R.id.txtPassbookRowBalance);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an item type of 5 still maps to TRANSACTION_TYPE, so onCreateViewHolder
        // only ever receives these two values.
        return transactionList.get(position).getItemType() == HEADER_TYPE ? HEADER_TYPE : TRANSACTION_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER_TYPE) {
            // Inflated against the parent without attaching it, so the row gets RecyclerView
            // layout params.
            return new HeaderViewHolder(inflater.inflate(R.layout.passbook_date_header, parent, false));
        }
        return new TransactionViewHolder(inflater.inflate(R.layout.passbook_transaction_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountTransactionData data = transactionList.get(position);

        // Testing the holder class rather than re-reading the item type keeps the cast below
        // matched to the holder that was actually created.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).txtPassbookDate.setText(data.getDate());
            return;
        }

        TransactionViewHolder itemHolder = (TransactionViewHolder) holder;
        ConvertAmountToDecimal convertAmountToDecimal = new ConvertAmountToDecimal();
        // "CREDIT" or "1" is a credit, anything else a debit.
        boolean isCredit = "CREDIT".equalsIgnoreCase(data.getTransactionType()) || "1".equals(data.getTransactionType());
        // For example, a type of "1" or "credit" reads getTransactionCreditAmount and
        // getTransactionCreditBalance. A type of "DEBIT", "2" or null fails both tests and reads
        // the debit fields.
        String amount = convertAmountToDecimal.formatAmount(isCredit ? data.getTransactionCreditAmount() : data.getTransactionDebitAmount());
        String balance = convertAmountToDecimal.formatAmount(isCredit ? data.getTransactionCreditBalance() : data.getTransactionDebitBalance());
        String title = isCredit ? data.getTransactionCreditTitle() : data.getTransactionDebitTitle();

        if (isLandscape) {
            itemHolder.layoutPassbookPortrait.setVisibility(View.GONE);
            itemHolder.layoutPassbookLandscape.setVisibility(View.VISIBLE);
            itemHolder.txtPassbookRowDate.setText(data.getDateOfTrans());
            itemHolder.txtPassbookRowDescription.setText(title);
            // Only one of the debit and credit columns is filled. The other is set to "" so a
            // reused row does not keep text from a previous transaction.
            itemHolder.txtPassbookRowDebit.setText(isCredit ? "" : amount);
            itemHolder.txtPassbookRowCredit.setText(isCredit ? amount : "");
            itemHolder.txtPassbookRowBalance.setText(balance);
        } else {
            itemHolder.layoutPassbookPortrait.setVisibility(View.VISIBLE);
            itemHolder.layoutPassbookLandscape.setVisibility(View.GONE);
            itemHolder.txtPassbookTitle.setText(title);
            // The description comes from the same side, credit or debit, as the title.
            itemHolder.txtPassbookDescription.setText(isCredit ? data.getTransactionCreditDescription() : data.getTransactionDebitDescription());
            itemHolder.txtPassbookAmount.setText(amount);
            // The amount is green for a credit and red for a debit.
            itemHolder.txtPassbookAmount.setTextColor(activity.getResources().getColor(isCredit ? R.color.greenish : R.color.red));
            itemHolder.txtPassbookType.setText(isCredit ? "Credit" : "Debit");
            // The formatted balance is prefixed with the word Balance and a space.
            itemHolder.txtPassbookBalance.setText("Balance " + balance);
        }
    }

    @Override
    public int getItemCount() {
        // Headers count as items, so the count is headers plus transactions.
        return transactionList.size();
    }
}
