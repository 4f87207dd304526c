/*
 * Binds account total-balance entries, each with a title and a balance string, to rows inflated
 * from recyclerview_totalbalances. Each row holds a deposit block, a loan block and a separator.
 * onBindViewHolder parses the balance to choose the row's look: a positive amount is written into
 * the deposit text views, while a zero or negative amount hides the block that matches the title.
 */
package com.ixbebex.arya3.screens.accounts;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountTotalBalancesData;

import java.util.List;

public class RecyclerViewTotalBalancesAdapter extends RecyclerView.Adapter<RecyclerViewTotalBalancesAdapter.MyViewHolder> {
    private static final String TAG = RecyclerViewTotalBalancesAdapter.class.getSimpleName();
    private Activity mcontext;
    private List<AccountTotalBalancesData> totalbalancesList;

    /**
     * Holds the views of one row; all lookups happen once here, so binding only sets text, color
     * and visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout linearLayoutDeposit;
        final LinearLayout linearLayoutLoan;
        final View separatorView;
        final TextView textViewDeposit;
        final TextView textViewDepositAmount;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.linearLayoutDeposit = (LinearLayout) itemView.findViewById(R.id.linearLayoutDeposit);
            this.linearLayoutLoan = (LinearLayout) itemView.findViewById(R.id.linearLayoutLoan);
            this.textViewDepositAmount = (TextView) itemView.findViewById(R.id.textViewDepositAmount);
            this.textViewDeposit = (TextView) itemView.findViewById(R.id.textViewDeposit);
            this.separatorView = itemView.findViewById(R.id.total_bal_widgets_Separator);
        }
    }

    public RecyclerViewTotalBalancesAdapter(Activity context, List<AccountTotalBalancesData> totalbalancesList) {
        this.mcontext = context;
        this.totalbalancesList = totalbalancesList;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mcontext).inflate(R.layout.recyclerview_totalbalances, parent, false);
        return new MyViewHolder(view);
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The balance string is parsed as a double, so it must be numeric: Double.valueOf throws
        // NumberFormatException on text such as "N/A" and NullPointerException on null.
        if (Double.valueOf((String) ((AccountTotalBalancesData) this.totalbalancesList.get(position)).getBalance()).doubleValue() > 0.0d) {
            holder.textViewDeposit.setText(((AccountTotalBalancesData) this.totalbalancesList.get(position)).getTitle());
            holder.textViewDepositAmount.setText((CharSequence) ((AccountTotalBalancesData) this.totalbalancesList.get(position)).getBalance());
            // For a positive balance the title and amount always go into the deposit text views; a
            // title of "LOANS", matched without case, only colors the amount red, so title "Loans"
            // with balance "1200.50" shows "1200.50" in red.
            if (((AccountTotalBalancesData) this.totalbalancesList.get(position)).getTitle().equalsIgnoreCase("LOANS")) {
                holder.textViewDepositAmount.setTextColor(Color.RED);
                return;
            }
            return;
        }
        if (((AccountTotalBalancesData) this.totalbalancesList.get(position)).getTitle().equalsIgnoreCase("LOANS")) {
            // 8 is View.GONE: a non-positive LOANS entry, for example one with balance "0.00",
            // removes the loan block and the separator from the layout.
            holder.linearLayoutLoan.setVisibility(8);
            holder.separatorView.setVisibility(8);
        }
        // The same applies to DEPOSITS; a non-positive entry with any other title changes nothing
        // in the row.
        if (((AccountTotalBalancesData) this.totalbalancesList.get(position)).getTitle().equalsIgnoreCase("DEPOSITS")) {
            holder.linearLayoutDeposit.setVisibility(8);
            holder.separatorView.setVisibility(8);
        }
    }

    public int getItemCount() {
        // Reports the full list size, so every entry is bound.
        return this.totalbalancesList.size();
    }
}
