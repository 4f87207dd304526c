/*
 * Builds the member overview in three steps: onCreate inflates the layout into the navigation
 * shell's activityContainer and blocks the screen with a progress dialog, getAccountsData posts
 * the encoded inquiry through VolleyUtils, and the reply callback fills the list. The parsed reply
 * is shared through static fields that the account screens read. Each row's tap goes through
 * openAccount, which hands the chosen account over through AccountsUtil before starting
 * AccountTransactionsActivity. Both Volley callbacks dismiss the dialog before doing anything
 * else.
 */
package com.ixbebex.arya3.screens.accounts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;
import com.ixbebex.arya3.serverobjects.CustomerInquiry.CustomerInquiry;
import com.ixbebex.arya3.serverobjects.CustomerInquiry.customerAccounts;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen of a credit-union member (geo US, role CUMember): the member's accounts from the
 * customer inquiry. INVESTMENT accounts show their available balance, the others (loans) their
 * principal balance. Tapping an account opens its activity and statements.
 */
public class CUAccountOverView extends NavigationActivity {

    /**
     * The last customer inquiry reply. It is also handed to AccountsActivity's statics, which the
     * screens opened from here read.
     */
    public static CustomerInquiry customerInquiryCIFresponse;

    private RecyclerView recyclerViewCUAccounts;
    private TextView txtNoCUAccounts;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then added as the first child of activityContainer, which
        // NavigationActivity supplies.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_cu_account_overview, null, false);
        activityContainer.addView(view, 0);

        recyclerViewCUAccounts = view.findViewById(R.id.recyclerViewCUAccounts);
        txtNoCUAccounts = view.findViewById(R.id.txtNoCUAccounts);
        recyclerViewCUAccounts.setLayoutManager(new LinearLayoutManager(this));

        // Not cancelable, so back can't dismiss it while the inquiry runs; only the two Volley
        // callbacks close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loadingaccounts_accounts));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Called last because the callbacks touch recyclerViewCUAccounts, txtNoCUAccounts and
        // progressDialog, which must already be assigned.
        getAccountsData();
    }

    /**
     * customer/inquiry, as the bank customers' home screen sends it.
     */
    private void getAccountsData() {
        // The request has two layers: an inner object with the customer id and isEncrypted,
        // encoded by JwtSecurity with CommonUtil.encryptionKey, and an outer envelope carrying
        // that encoding as data, JwtSecurity.SHA256 of the same key as data2, and a string
        // resource as data3.
        String url = getResources().getString(R.string.BASE_URL) + "customer/inquiry";
        JSONObject jsonObject = new JSONObject();
        try {
            // customerId is the value stored under CUSTOMERID in the default shared preferences,
            // or null when nothing is stored there.
            jsonObject.accumulate("customerId", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("CUSTOMERID", null));
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encodeData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject jsonObject3 = new JSONObject();
        try {
            jsonObject3.accumulate("data", encodeData);
            jsonObject3.accumulate("data2", data2);
            jsonObject3.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
        }

        VolleyUtils.requestPostJSON(url, jsonObject3, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                CommonUtil.okAlert(CUAccountOverView.this, message, () -> {
                });
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String rowValue = JwtSecurity.decodeToJSON("", response.toString());
                // customerInquiryCIFresponse and AccountsActivity.customerInquiry end up as the
                // same object, so a change made through one is seen through the other.
                customerInquiryCIFresponse = VolleyUtils.parseGsonResponse(rowValue, CustomerInquiry.class);
                AccountsActivity.customerInquiry = customerInquiryCIFresponse;
                // Parsed again from the same text rather than assigned, so customerInquiryCopy is
                // a separate object tree that edits to customerInquiry don't reach.
                AccountsActivity.customerInquiryCopy = VolleyUtils.parseGsonResponse(rowValue, CustomerInquiry.class);

                customerAccounts[] accounts = customerInquiryCIFresponse.getResponseData().getCustomerAccounts();
                recyclerViewCUAccounts.setAdapter(new CUAccountsAdapter(accounts));
                // An empty array still gets an adapter with zero rows, and the no-accounts text is
                // shown instead.
                txtNoCUAccounts.setVisibility(accounts.length == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Opens the account: it becomes AccountsUtil.customerAccounts, and the account screen is told
     * with "from" 0 to take its summary from there.
     */
    private void openAccount(customerAccounts account, int position) {
        AccountsUtil.customerAccounts = account;
        Intent intent = new Intent(this, AccountTransactionsActivity.class);
        intent.putExtra("from", 0);
        // selectedItem is the row's adapter position read at tap time, not the position it was
        // first bound at.
        intent.putExtra("selectedItem", position);
        intent.putExtra("accNo", account.getAccountNo());
        intent.putExtra("accType", account.getAccountType());
        startActivity(intent);
    }

    /**
     * Holds the reply's array as given; a new reply replaces the whole adapter rather than
     * updating this one.
     */
    private class CUAccountsAdapter extends RecyclerView.Adapter<CUAccountsAdapter.AccountHolder> {
        private final customerAccounts[] accounts;

        CUAccountsAdapter(customerAccounts[] accounts) {
            this.accounts = accounts;
        }

        @Override
        public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AccountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cu_account_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final AccountHolder holder, int position) {
            final customerAccounts account = accounts[position];
            ConvertAmountToDecimal convertAmountToDecimal = new ConvertAmountToDecimal();
            holder.txtName.setText(account.getAccountTypeDesc());
            holder.txtNumber.setText(CommonUtil.maskAccNo(account.getAccountNo()));
            // Type is compared ignoring case, so investment in any casing shows the available
            // balance; every other type, known or not, shows the principal balance.
            if (account.getAccountType().equalsIgnoreCase("INVESTMENT")) {
                holder.txtBalanceLabel.setText("Available Balance");
                // replace strips every minus sign from the formatted text, so if formatAmount
                // gives -250.00 the row shows 250.00; the same holds in the else branch.
                holder.txtBalance.setText(convertAmountToDecimal.formatAmount(account.getAvailableBalance().getAmount()).replace("-", ""));
            } else {
                holder.txtBalanceLabel.setText("Principal Balance");
                holder.txtBalance.setText(convertAmountToDecimal.formatAmount(account.getPrincipleBalance().getAmount()).replace("-", ""));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reflects the row's current place after inserts or
                    // removals, and is RecyclerView.NO_POSITION (-1) while the row is being
                    // removed.
                    openAccount(account, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return accounts.length;
        }

        class AccountHolder extends RecyclerView.ViewHolder {
            final TextView txtName, txtNumber, txtBalance, txtBalanceLabel;

            AccountHolder(View itemView) {
                super(itemView);
                txtName = itemView.findViewById(R.id.txtCUAccountName);
                txtNumber = itemView.findViewById(R.id.txtCUAccountNumber);
                txtBalance = itemView.findViewById(R.id.txtCUAccountBalance);
                txtBalanceLabel = itemView.findViewById(R.id.txtCUAccountBalanceLabel);
            }
        }
    }
}
