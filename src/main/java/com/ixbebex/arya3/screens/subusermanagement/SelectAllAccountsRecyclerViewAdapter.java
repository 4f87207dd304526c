/*
 * Keeps a list of AccountsAccess objects and a grid of check boxes in step, with the list as the
 * only store of choices. The constructor can pre-set flags on every object. onBindViewHolder
 * copies each flag into a box and then attaches listeners that write taps back. enableServices
 * decides which service boxes can be tapped. A tap on the account box rebinds its row through
 * notifyItemChanged, so the service boxes show the cleared values and the new enabled state. The
 * caller's list is changed in place, so whoever holds it sees each tap without reading the views.
 */
package com.ixbebex.arya3.screens.subusermanagement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.subuseraccessdetailsresponse.AccountsAccess;
import com.ixbebex.arya3.utils.CommonUtil;

import java.util.List;

/**
 * One row per account, with a box for access to the account and one per service (account transfer,
 * wire, ACH, positive pay, eStatements). A service box can be used only when the account is
 * selected and the service's *enable flag allows it. Every tap is written into the row's
 * AccountsAccess, the same object AccessToAccountsAndServices scans when it is done.
 */
public class SelectAllAccountsRecyclerViewAdapter extends RecyclerView.Adapter<SelectAllAccountsRecyclerViewAdapter.MyViewHolder> {

    private final Context mcontext;
    private final List<AccountsAccess> accountsList;
    private final int from;

    /**
     * Holds the six boxes of one row, looked up once per inflated view so binding only sets
     * values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        final CheckBox checkBoxAccount, checkBoxFundTransfer, checkBoxWireTransfer, checkBoxACHTransfer, checkBoxPositivePay, checkBoxEStatements;

        MyViewHolder(View view) {
            super(view);
            checkBoxAccount = view.findViewById(R.id.checkBoxAccountSelectAllAccounts);
            checkBoxFundTransfer = view.findViewById(R.id.checkBoxFundTransferSelectAllAccounts);
            checkBoxWireTransfer = view.findViewById(R.id.checkBoxWireTransferSelectAllAccounts);
            checkBoxACHTransfer = view.findViewById(R.id.checkBoxACHTransferSelectAllAccounts);
            checkBoxPositivePay = view.findViewById(R.id.checkBoxPositivePaySelectAllAccounts);
            checkBoxEStatements = view.findViewById(R.id.checkBoxEStatementsSelectAllAccounts);
        }
    }

    /**
     * selectAllAccounts gives every account access; selectAllServices also grants every service its
     * account allows. With both false the rows keep what they hold.
     */
    public SelectAllAccountsRecyclerViewAdapter(Context mcontext, List<AccountsAccess> accountsList, int from, boolean selectAllAccounts, boolean selectAllServices) {
        this.mcontext = mcontext;
        this.accountsList = accountsList;
        this.from = from;

        // The preset changes the caller's objects directly, before any row is bound; an empty list
        // sets nothing and yields zero rows.
        for (AccountsAccess accountsAccess : accountsList) {
            if (selectAllAccounts) {
                accountsAccess.setAccountAccess(true);
            }
            if (selectAllServices) {
                // Each service copies its own enable flag, so a service the account does not allow
                // ends up false even if it was true before. For example, fundenable false and
                // wireenable true give fundTransfer false and wireTransfer true. Account access is
                // not consulted here.
                accountsAccess.setFundTransfer(accountsAccess.getFundenable());
                accountsAccess.setWireTransfer(accountsAccess.getWireenable());
                accountsAccess.setACHTransfer(accountsAccess.getAchenable());
                accountsAccess.setPositivePay(accountsAccess.getPositivepayenable());
                accountsAccess.seteStatements(accountsAccess.getEstatementsenable());
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's parameters are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerviewcard_selectallaccounts, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // rowData is captured by the listeners below, so each tap writes into the object of the
        // position bound here.
        final AccountsAccess rowData = accountsList.get(position);

        // Listeners are cleared first, because setChecked on a recycled row would otherwise write
        // into the previous row's data.
        holder.checkBoxAccount.setOnCheckedChangeListener(null);
        holder.checkBoxFundTransfer.setOnCheckedChangeListener(null);
        holder.checkBoxWireTransfer.setOnCheckedChangeListener(null);
        holder.checkBoxACHTransfer.setOnCheckedChangeListener(null);
        holder.checkBoxPositivePay.setOnCheckedChangeListener(null);
        holder.checkBoxEStatements.setOnCheckedChangeListener(null);

        // The label is the account type, a hyphen, and the number in the form CommonUtil.maskAccNo
        // returns.
        holder.checkBoxAccount.setText(rowData.getAccountType() + "-" + CommonUtil.maskAccNo(rowData.getAccountNo()));
        holder.checkBoxAccount.setChecked(rowData.getAccountAccess());
        holder.checkBoxFundTransfer.setChecked(rowData.isFundTransfer());
        holder.checkBoxWireTransfer.setChecked(rowData.isWireTransfer());
        holder.checkBoxACHTransfer.setChecked(rowData.isACHTransfer());
        holder.checkBoxPositivePay.setChecked(rowData.isPositivePay());
        holder.checkBoxEStatements.setChecked(rowData.iseStatements());
        // This runs after the setChecked calls, so a box can show a stored true while disabled;
        // disabling only blocks taps, not the shown value.
        enableServices(holder, rowData);

        holder.checkBoxAccount.setOnCheckedChangeListener((buttonView, isChecked) -> {
            rowData.setAccountAccess(isChecked);
            // Without access to the account none of its services can stay granted.
            if (!isChecked) {
                rowData.setFundTransfer(false);
                rowData.setWireTransfer(false);
                rowData.setACHTransfer(false);
                rowData.setPositivePay(false);
                rowData.seteStatements(false);
            }
            // The rebind reruns enableServices and redraws the cleared boxes. getAdapterPosition
            // is read at tap time because the row may have moved since it was bound.
            notifyItemChanged(holder.getAdapterPosition());
        });
        // The service boxes only store their own flag and need no rebind, because their enabled
        // state depends on account access and the enable flags, not on each other.
        holder.checkBoxFundTransfer.setOnCheckedChangeListener((buttonView, isChecked) -> rowData.setFundTransfer(isChecked));
        holder.checkBoxWireTransfer.setOnCheckedChangeListener((buttonView, isChecked) -> rowData.setWireTransfer(isChecked));
        holder.checkBoxACHTransfer.setOnCheckedChangeListener((buttonView, isChecked) -> rowData.setACHTransfer(isChecked));
        holder.checkBoxPositivePay.setOnCheckedChangeListener((buttonView, isChecked) -> rowData.setPositivePay(isChecked));
        holder.checkBoxEStatements.setOnCheckedChangeListener((buttonView, isChecked) -> rowData.seteStatements(isChecked));
    }

    private void enableServices(MyViewHolder holder, AccountsAccess rowData) {
        // For example, account access true with achenable false leaves only the ACH box disabled.
        // Account access false disables all five boxes, whatever their enable flags say.
        holder.checkBoxFundTransfer.setEnabled(rowData.getAccountAccess() && rowData.getFundenable());
        holder.checkBoxWireTransfer.setEnabled(rowData.getAccountAccess() && rowData.getWireenable());
        holder.checkBoxACHTransfer.setEnabled(rowData.getAccountAccess() && rowData.getAchenable());
        holder.checkBoxPositivePay.setEnabled(rowData.getAccountAccess() && rowData.getPositivepayenable());
        holder.checkBoxEStatements.setEnabled(rowData.getAccountAccess() && rowData.getEstatementsenable());
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list, so items added to it later show only after the
        // adapter is notified.
        return accountsList.size();
    }
}
