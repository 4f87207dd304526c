/*
 * Posts an encoded request for the customer's alerts, keeps the parsed reply in the static
 * alertsListResponse, then rebuilds the account list. The accounts are not fetched here.
 * showAccounts reads them from AccountsActivity.customerInquiry, which must already be loaded, and
 * filters them by the optional argument. While a row binds, alertsOf picks that account's alerts
 * out of the stored reply. The response callback stores the reply before calling showAccounts, so
 * binding always finds it set.
 */
package com.ixbebex.arya3.screens.alerts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.serverobjects.CustomerInquiry.customerAccounts;
import com.ixbebex.arya3.serverobjects.alertslistresponse.AlertList;
import com.ixbebex.arya3.serverobjects.alertslistresponse.AlertsListResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's accounts with the number of balance alerts each has on. Tapping an account opens
 * BalanceAlerts with its alerts. With a "clicked_accountnumber" argument only that account is
 * listed. The alerts come from v3/list/alert on every resume, so a change saved in BalanceAlerts
 * shows on return.
 */
public class AlertsAccountsFragment extends Fragment {

    /**
     * Static, so it outlives this fragment and holds the last reply that parsed; a null parse does
     * not overwrite it.
     */
    public static AlertsListResponse alertsListResponse;
    private RecyclerView recyclerviewAlertsAccounts;
    private TextView noAccountsFoundAlerts;

    public AlertsAccountsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alerts_accounts, container, false);
        recyclerviewAlertsAccounts = view.findViewById(R.id.recyclerviewAlertsAccounts);
        noAccountsFoundAlerts = view.findViewById(R.id.noAccountsFoundAlerts);
        // No adapter is set here; the first one arrives from showAccounts after the alerts load.
        recyclerviewAlertsAccounts.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first resume too, so the list is only built once a load completes, and it is
        // rebuilt on each return.
        getAlertsList();
    }

    private void getAlertsList() {
        // Not cancelable; both callbacks dismiss it before anything else.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "v3/list/alert";
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same three-field body as the transfer lists: data is the encoded request, data2 the
        // JwtSecurity.SHA256 result for the key, and data3 a string resource.
        JSONObject postData = new JSONObject();
        try {
            postData.accumulate("data", JwtSecurity.encodeJSON(CommonUtil.encryptionKey, requestBody));
            postData.accumulate("data2", JwtSecurity.SHA256(CommonUtil.encryptionKey));
            postData.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still posted.
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, postData, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                // An error that does not parse as ResponseFailed is shown as the raw message.
                CommonUtil.okAlert(getContext(), responseFailed == null ? message : responseFailed.getResponseData().getMessage(), () -> {
                });
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                AlertsListResponse parsed = VolleyUtils.parseGsonResponse(JwtSecurity.decodeToJSON("", response.toString()), AlertsListResponse.class);
                // A reply that does not parse leaves the stored alerts and the current list
                // untouched.
                if (parsed == null) {
                    return;
                }
                // Stored before showAccounts so that alertsOf, called while rows bind, reads this
                // reply.
                alertsListResponse = parsed;
                showAccounts();
            }
        });
    }

    private void showAccounts() {
        // Null when there are no arguments or the activity got no account extra; in that case
        // every account is listed.
        String clickedAccount = getArguments() == null ? null : getArguments().getString("clicked_accountnumber");
        List<customerAccounts> accounts = new ArrayList<>();
        for (customerAccounts account : AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts()) {
            // Example: if the argument equals the second account's number, only that account
            // passes. If nothing matches, the list is empty and the no-accounts text shows.
            if (clickedAccount == null || clickedAccount.equals(account.getAccountNo())) {
                accounts.add(account);
            }
        }
        noAccountsFoundAlerts.setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter per load, holding the filtered list; the previous adapter and its rows are
        // dropped.
        recyclerviewAlertsAccounts.setAdapter(new AccountsAdapter(accounts));
    }

    /**
     * Scans the whole reply on each call and compares account numbers with equals, so accountNo
     * must be non-null. It returns an empty list, not null, when the reply has no data.
     */
    private ArrayList<AlertList> alertsOf(String accountNo) {
        ArrayList<AlertList> alerts = new ArrayList<>();
        if (alertsListResponse.getResponseData() == null) {
            return alerts;
        }
        for (AlertList alert : alertsListResponse.getResponseData()) {
            if (accountNo.equals(alert.getAccountInfo().getAccountNo())) {
                alerts.add(alert);
            }
        }
        return alerts;
    }

    private class AccountsAdapter extends RecyclerView.Adapter<AccountsAdapter.Holder> {
        private final List<customerAccounts> accounts;

        AccountsAdapter(List<customerAccounts> accounts) {
            this.accounts = accounts;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_alerts_account, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int i) {
            customerAccounts account = accounts.get(i);
            // Built once and used both for the row and for the extras, so BalanceAlerts receives
            // the same strings the row shows.
            String accString = account.getAccountType() + "-" + CommonUtil.maskAccNo(account.getAccountNo());
            String availBal = new ConvertAmountToDecimal().formatAmount(account.getAvailableBalance().getAmount());
            ArrayList<AlertList> alerts = alertsOf(account.getAccountNo());
            // An alert counts as on when either email or phone delivery is set. Example: three
            // alerts, one email-only, one with both and one with neither, give "2 alert(s) on".
            int alertsOn = 0;
            for (AlertList alert : alerts) {
                if (alert.getAlertThroughEmail() || alert.getAlertThroughPhone()) {
                    alertsOn++;
                }
            }
            holder.accountName.setText(accString);
            holder.availableBalance.setText(availBal);
            holder.alertsCount.setText(alertsOn + " alert(s) on");
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), BalanceAlerts.class);
                intent.putExtra("availBal", availBal);
                intent.putExtra("accString", accString);
                intent.putExtra("accNumber", account.getAccountNo());
                // Only this account's alerts are passed, not the whole reply;
                // putParcelableArrayListExtra needs AlertList to be Parcelable.
                intent.putParcelableArrayListExtra("balanceAlertsList", alerts);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView accountName, availableBalance, alertsCount;

            Holder(@NonNull View itemView) {
                super(itemView);
                accountName = itemView.findViewById(R.id.textViewAccountNameAlertsItem);
                availableBalance = itemView.findViewById(R.id.textViewAvailableBalanceAlertsItem);
                alertsCount = itemView.findViewById(R.id.textViewAlertsCountAlertsItem);
            }
        }
    }
}
