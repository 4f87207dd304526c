/*
 * Renders one button per label string and launches the screen matching that label for a single
 * account number. Binding picks the button's left icon by an exact, case-sensitive match on four
 * labels, and other labels get text only. The view holder's click listener re-reads the label at
 * click time and starts the matching activity, passing accNo under a key that depends on the
 * target. Labels other than the four known ones show a button that starts nothing.
 */
package com.ixbebex.arya3.screens.accounts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounttransfer.MainAccountTransferActivity;
import com.ixbebex.arya3.screens.alerts.MainAlertsActivity;
import com.ixbebex.arya3.screens.depositchecks.MainDepositChecksActivity;
import com.ixbebex.arya3.screens.stoppayments.StopPaymentActivity;

import java.util.ArrayList;

public class AccountsButtonAdapter extends  RecyclerView.Adapter {

    /**
     * The initializer is replaced in the constructor, so the adapter holds the caller's own list
     * object, not a copy.
     */
    private ArrayList<String> list = new ArrayList<>();
    private final Context mContext;
    /**
     * Passed unchanged to whichever activity a click starts.
     */
    private final String accNo;

    public AccountsButtonAdapter(Context context, ArrayList<String> list, String accNo) {
        mContext = context;
        this.list = list;
        this.accNo = accNo;
    }

        @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use the same card layout; viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.accountsbuttoncard, parent, false);
            return new AccountsButtonAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The button is looked up from itemView on each bind instead of using the holder's field.
        // Each known label sets its own icon with 30 px padding.
        Button depositButton = holder.itemView.findViewById(R.id.depositChecksButton);
            if(list.get(position).equals("Deposit Checks"))
            {
                depositButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_deposit_checks,0,0,0);
                depositButton.setCompoundDrawablePadding(30);
            }

            if(list.get(position).equals("Alerts"))
            {
                depositButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alerts,0,0,0);
                depositButton.setCompoundDrawablePadding(30);
            }

            if(list.get(position).equals("Stop Payment"))
            {
                depositButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stop_payment,0,0,0);
                depositButton.setCompoundDrawablePadding(30);
            }

        if(list.get(position).equals("Account Transfer"))
        {
            depositButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_account_transfer,0,0,0);
            depositButton.setCompoundDrawablePadding(30);
        }

            depositButton.setText(list.get(position));
    }

    /**
     * Logs the size on every call, and RecyclerView calls this often during layout.
     */
    @Override
    public int getItemCount() {
        Log.i("AccountsButtonAdapter", "ListSize: "+list.size());
        return list.size();

    }
    /**
     * An inner, non-static class, so the listener can reach the adapter's list, mContext and
     * accNo.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final Button depositChecksButton;

        public MyViewHolder(View view) {
            super(view);
            depositChecksButton = (Button) view.findViewById(R.id.depositChecksButton);

            // The listener is attached once per holder. Because it reads getAdapterPosition when
            // clicked, a recycled holder acts on the label it currently shows.
            depositChecksButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(list.get(getAdapterPosition()).equals("Deposit Checks")){

                        Intent intent = new Intent(mContext, MainDepositChecksActivity.class);
                        // The extra key differs by target: "clicked_accountnumber" for deposit
                        // checks and alerts, "SELECTED_ACCOUNT_FROM_OVERVIEW" for stop payment
                        // and account transfer.
                        intent.putExtra("clicked_accountnumber",accNo);
                        mContext.startActivity(intent);
                    }
                    if(list.get(getAdapterPosition()).equals("Alerts")){

                        Intent intent = new Intent(mContext, MainAlertsActivity.class);
                        intent.putExtra("clicked_accountnumber",accNo);
                        mContext.startActivity(intent);
                    }
                    if(list.get(getAdapterPosition()).equals("Stop Payment")){

                        Intent intent = new Intent(mContext, StopPaymentActivity.class);
                        intent.putExtra("SELECTED_ACCOUNT_FROM_OVERVIEW", accNo);
                        mContext.startActivity(intent);
                    }
                    if(list.get(getAdapterPosition()).equals("Account Transfer")){

                        Intent intent = new Intent(mContext, MainAccountTransferActivity.class);
                        intent.putExtra("SELECTED_ACCOUNT_FROM_OVERVIEW", accNo);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

}
