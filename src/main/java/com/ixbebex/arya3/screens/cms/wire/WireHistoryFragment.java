/*
 * Fetches the wire transfer history for the user's wire accounts and lists every wire returned,
 * with its status. The request puts the account list in the data/data2/data3 envelope and shows a
 * progress dialog that blocks the screen until the reply or the error arrives. A reply installs a
 * new adapter, or shows the empty message when no wires come back. Rows have no click listener.
 */
package com.ixbebex.arya3.screens.cms.wire;

import android.app.ProgressDialog;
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
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.wiresactivitiesresponse.WireActivitiesResponse;
import com.ixbebex.arya3.serverobjects.wiresactivitiesresponse.WireActivitiesResponseData;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wire history: every wire that list/wire/transfer/history returns, read only.
 */
public class WireHistoryFragment extends Fragment {

    private RecyclerView recyclerviewWireHistory;
    private TextView noHistoryFoundWireHistory;

    public WireHistoryFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wire_history, container, false);
        recyclerviewWireHistory = view.findViewById(R.id.recyclerviewWireHistory);
        noHistoryFoundWireHistory = view.findViewById(R.id.noHistoryFoundWireHistory);
        recyclerviewWireHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request runs in onCreateView, so it runs again each time the fragment's view is
        // rebuilt. Nothing else refreshes the list.
        listWireTransferHistory();
        return view;
    }

    private void listWireTransferHistory() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        // The dialog cannot be cancelled by the user. It stays until one of the listener callbacks
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "list/wire/transfer/history";
        JSONArray accountsArray = new JSONArray();
        // One array entry per account from CommonUtil.fetchWireAccounts, in list order. An empty
        // account list sends an empty array.
        for (int i = 0; i < CommonUtil.fetchWireAccounts().size(); i++) {
            accountsArray.put(CommonUtil.fetchWireAccounts().get(i));
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("accountsArray", accountsArray);
            // isSubUser comes from the login reply that LoginActivity holds statically, so a
            // completed login is needed before this screen loads.
            obj.accumulate("isSubUser", LoginActivity.loginResponse.getResponseData().getIsSubUser());
            obj.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The payload goes encoded in "data", "data2" carries JwtSecurity.SHA256 of the same
            // key, and "data3" is a string resource.
            jsonObject.accumulate("data", JwtSecurity.encodeJSON(CommonUtil.encryptionKey, obj));
            jsonObject.accumulate("data2", JwtSecurity.SHA256(CommonUtil.encryptionKey));
            jsonObject.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, jsonObject, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // The error text is tried as a ResponseFailed. If that parse gives null, the raw
                // message is shown as it arrived.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                CommonUtil.okAlert(getContext(), responseFailed == null ? message : responseFailed.getResponseData().getMessage(), () -> {
                });
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The reply is decoded with JwtSecurity.decodeToJSON and then parsed into
                // WireActivitiesResponse.
                WireActivitiesResponse historyResponse = VolleyUtils.parseGsonResponse(JwtSecurity.decodeToJSON("", response.toString()), WireActivitiesResponse.class);
                // Arrays.asList gives a fixed-size list backed by the response array, not a copy.
                // The adapter only reads from it.
                List<WireActivitiesResponseData> history = Arrays.asList(historyResponse.getResponseData());
                // The empty message and the adapter are both set, so an empty reply shows the
                // message over a list with no rows.
                noHistoryFoundWireHistory.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerviewWireHistory.setAdapter(new HistoryAdapter(history));
            }
        });
    }

    /**
     * Rows in the ACTIVITIES row layout, without a tap action.
     */
    private static class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {
        private final List<WireActivitiesResponseData> history;

        HistoryAdapter(List<WireActivitiesResponseData> history) {
            this.history = history;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_activitieswire, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int i) {
            WireActivitiesResponseData wire = history.get(i);
            holder.initiator.setText(wire.getUserName());
            // For example, an amount of "99.999" is rounded by String.format to "99.99" or
            // "100.00" depending on its exact double value.
            holder.amount.setText(String.format("%.2f", Double.parseDouble(wire.getAmount())));
            holder.recipient.setText(wire.getBeneficiary().getBeneficiaryName());
            holder.date.setText(wire.getScheduledInfo().getScheduledDate());
            // The status is shown as the server sent it, in the view whose id reads
            // PendingApprovalActivitiesItem.
            holder.status.setText(wire.getStatus());
        }

        @Override
        public int getItemCount() {
            return history.size();
        }

        /**
         * Looks up the five views of the activities row layout once per inflated row.
         */
        static class Holder extends RecyclerView.ViewHolder {
            TextView initiator, amount, recipient, date, status;

            Holder(@NonNull View itemView) {
                super(itemView);
                initiator = itemView.findViewById(R.id.textViewinitiatorActivitiesItem);
                amount = itemView.findViewById(R.id.textViewAmountActivitiesItem);
                recipient = itemView.findViewById(R.id.textViewRecipientActivitiesItem);
                date = itemView.findViewById(R.id.textViewTransactionDateActivitiesItem);
                status = itemView.findViewById(R.id.textViewPendingApprovalActivitiesItem);
            }
        }
    }
}
