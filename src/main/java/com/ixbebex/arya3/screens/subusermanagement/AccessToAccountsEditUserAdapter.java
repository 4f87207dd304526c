/*
 * Uses the same card layout as AccessToAccountsAdapter, but takes its rows from an array of
 * SubUserListResponse.SubUserListResponseData.AccountsAccess. Here the account row is always
 * shown, and only the four permission labels depend on their flags. The array is stored as it is,
 * so its length fixes the number of cards.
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
import com.ixbebex.arya3.serverobjects.subuser.SubUserListResponse;
import com.ixbebex.arya3.utils.CommonUtil;

public class AccessToAccountsEditUserAdapter extends RecyclerView.Adapter<AccessToAccountsEditUserAdapter.MyViewHolder> {

    private static final String TAG = AccessToAccountsEditUserAdapter.class.getSimpleName();

    private final Context mcontext;

    /**
     * The array comes from the sub-user list response. It is kept without copying and must not be
     * null, because getItemCount reads its length.
     */
    private final SubUserListResponse.SubUserListResponseData.AccountsAccess[] accessToAccList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView
                textViewAccountNameAndNUmber,
                textViewAccountTransfer,
                textViewWireTransfer,
                textViewACHTransfer,
                textViewPositivePay;

        /**
         * Not final, unlike the text views, but the constructor is the only place that assigns it.
         */
        LinearLayout linearLayout_accountAccess_accountNameandNumber_create;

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
     * The Activity is stored only as a Context. The binding code never reads it.
     */
    public AccessToAccountsEditUserAdapter(Activity mcontext, SubUserListResponse.SubUserListResponseData.AccountsAccess[] accessToAccList) {
        this.mcontext = mcontext;
        this.accessToAccList = accessToAccList;

    }

    @Override
    public AccessToAccountsEditUserAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself, and the parent
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerviewcard_accesstoaccounts, parent, false);
        return new AccessToAccountsEditUserAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AccessToAccountsEditUserAdapter.MyViewHolder holder, final int position) {

        // The position stays within 0 to length - 1 because getItemCount returns the array length.
        final SubUserListResponse.SubUserListResponseData.AccountsAccess rowData = accessToAccList[position];

        // VISIBLE is set on every bind, and no branch hides the row, so reused holders always show
        // it.
        holder.linearLayout_accountAccess_accountNameandNumber_create.setVisibility(View.VISIBLE);
        // Account type, a hyphen, then the number as masked by CommonUtil.maskAccNo.
        holder.textViewAccountNameAndNUmber.setText(rowData.getAccountType() + "-" + CommonUtil.maskAccNo(rowData.getAccountNo()));
        // Each flag sets its label to both VISIBLE and GONE, so a reused holder never keeps a
        // label from its previous row.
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
        // Logs each time RecyclerView asks for the count.
        Log.i(TAG,"Count of Access Accounts: " + accessToAccList.length);
        return accessToAccList.length;
    }
}
