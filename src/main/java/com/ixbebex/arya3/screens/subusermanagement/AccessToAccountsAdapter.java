/*
 * Shows a list of AccountsAccess records as RecyclerView cards, one card per record, using the
 * recyclerviewcard_accesstoaccounts layout. On each card, the account row (type plus masked
 * number) appears only when the record grants account access. Each of the four permission labels
 * (fund, wire, ACH, positive pay) appears only when its own flag is true. The constructor stores
 * the list as it is, so the adapter reads whatever is in that list object each time it binds.
 */
package com.ixbebex.arya3.screens.subusermanagement;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.subuseraccessdetailsresponse.AccountsAccess;
import com.ixbebex.arya3.utils.CommonUtil;

import java.util.List;

public class AccessToAccountsAdapter extends RecyclerView.Adapter<AccessToAccountsAdapter.MyViewHolder> {

    private static final String TAG = AccessToAccountsAdapter.class.getSimpleName();

    private final Context mcontext;

    private final List<AccountsAccess> accessToAccList;

    /**
     * Finds the card's views once, when the card is inflated, so that each later bind only sets
     * text and visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView
                textViewAccountNameAndNUmber,
                textViewAccountTransfer,
                textViewWireTransfer,
                textViewACHTransfer,
                textViewPositivePay;

        final LinearLayout linearLayout_accountAccess_accountNameandNumber_create;

        MyViewHolder(View view) {
            super(view);

            textViewAccountNameAndNUmber = view.findViewById(R.id.textViewAccountNameAndNumber);
            linearLayout_accountAccess_accountNameandNumber_create = view.findViewById(R.id.linearLayout_accountAccess_accountNameandNumber_create);

            textViewAccountTransfer = view.findViewById(R.id.textViewAccountTransfer);
            textViewWireTransfer = view.findViewById(R.id.textViewWireTransfer);
            textViewACHTransfer = view.findViewById(R.id.textViewACHTransfer);
            textViewPositivePay = view.findViewById(R.id.textViewPositivePay);
        }
    }


    /**
     * The list is kept by reference and not copied, and it must not be null because getItemCount
     * reads its size. The Activity is stored only as a Context.
     */
    public AccessToAccountsAdapter(Activity mcontext,List<AccountsAccess> accessToAccList) {
        this.mcontext = mcontext;
        this.accessToAccList = accessToAccList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the XML layout params apply, and attachToRoot is false because
        // RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerviewcard_accesstoaccounts, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // RecyclerView passes a position from 0 to getItemCount() - 1, so the get stays in range
        // as long as the list does not shrink without a notify.
        final AccountsAccess rowData = accessToAccList.get(position);

        // Visibility is set in both branches because holders are reused. If a card once showed an
        // account with access and is then bound to one without it, it would keep the old row if
        // GONE were not set here.
        if(rowData.getAccountAccess()){
            holder.linearLayout_accountAccess_accountNameandNumber_create.setVisibility(View.VISIBLE);
            // The text is the account type, a hyphen, and the number as masked by
            // CommonUtil.maskAccNo.
            holder.textViewAccountNameAndNUmber.setText(rowData.getAccountType() + "-" + CommonUtil.maskAccNo(rowData.getAccountNo()));
        }else{
            holder.linearLayout_accountAccess_accountNameandNumber_create.setVisibility(View.GONE);
        }

        // The four flags are checked separately, so a record with only wire and ACH true shows
        // exactly those two labels.
        if(rowData.isFundTransfer()){
            holder.textViewAccountTransfer.setVisibility(View.VISIBLE);
        }else {
            holder.textViewAccountTransfer.setVisibility(View.GONE);
        }
        if(rowData.isWireTransfer()){
            holder.textViewWireTransfer.setVisibility(View.VISIBLE);
        }else {
            holder.textViewWireTransfer.setVisibility(View.GONE);
        }
        if(rowData.isACHTransfer()){
            holder.textViewACHTransfer.setVisibility(View.VISIBLE);
        }else {
            holder.textViewACHTransfer.setVisibility(View.GONE);
        }
        if(rowData.isPositivePay()){
            holder.textViewPositivePay.setVisibility(View.VISIBLE);
        }else {
            holder.textViewPositivePay.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // Logs on every call, and RecyclerView may call this often during layout.
        Log.i(TAG,"Count of Access Accounts: " + accessToAccList.size());
        return accessToAccList.size();
    }
}
