/*
 * Loads the wire history for the user's wire accounts, keeps only the rows whose status is
 * "Pending" in any letter case, and lists them with Approve and Reject. A load starts from
 * whichever of onResume or setUserVisibleHint fires while the tab is both visible and resumed.
 * Approve and Reject post the wire's id and the chosen action, show the server's message, and give
 * listPendingWires to that alert as its callback. Both requests go through post, which wraps the
 * payload, blocks the screen with a progress dialog until the reply, and shows failures in an
 * alert.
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
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.commonsuccess.SuccessResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.wiresactivitiesresponse.WireActivitiesResponse;
import com.ixbebex.arya3.serverobjects.wiresactivitiesresponse.WireActivitiesResponseData;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APPROVALS tab, present when wire transfers use checker-maker: the wires whose status is
 * "Pending", each with Approve and Reject, sent to approve/wire/transfer.
 */
public class WireApprovalsFragment extends Fragment {

    private RecyclerView recyclerviewApprovalsWire;
    private TextView noApprovalsFoundWire;

    public WireApprovalsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wire_approvals, container, false);
        recyclerviewApprovalsWire = view.findViewById(R.id.recyclerviewApprovalsWire);
        noApprovalsFoundWire = view.findViewById(R.id.noApprovalsFoundWire);
        recyclerviewApprovalsWire.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with the check in setUserVisibleHint, this means only a page that is both
        // resumed and visible sends the request. A neighbouring page kept resumed by the pager
        // does not.
        if (getUserVisibleHint()) {
            listPendingWires();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the fragment is resumed. In that case isResumed is
        // false and onResume makes the call instead.
        if (isVisibleToUser && isResumed()) {
            listPendingWires();
        }
    }

    private void listPendingWires() {
        JSONArray accountsArray = new JSONArray();
        // One array entry per account from CommonUtil.fetchWireAccounts, in list order. An empty
        // account list sends an empty array.
        for (int i = 0; i < CommonUtil.fetchWireAccounts().size(); i++) {
            accountsArray.put(CommonUtil.fetchWireAccounts().get(i));
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("accountsArray", accountsArray);
            // On a key not set yet, accumulate stores the value like put. isSubUser is read from
            // the login reply held statically by LoginActivity, so this needs a completed login.
            obj.accumulate("isSubUser", LoginActivity.loginResponse.getResponseData().getIsSubUser());
            obj.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is the same history endpoint the history screen uses. The narrowing to pending
        // wires happens only in the client, in the reply handler.
        post("list/wire/transfer/history", obj, json -> {
            WireActivitiesResponse historyResponse = VolleyUtils.parseGsonResponse(json, WireActivitiesResponse.class);
            List<WireActivitiesResponseData> pending = new ArrayList<>();
            for (WireActivitiesResponseData wire : historyResponse.getResponseData()) {
                // Matching ignores case, so "PENDING" and "pending" both count. Every other status
                // is left out of the approvals list.
                if (wire.getStatus().equalsIgnoreCase("Pending")) {
                    pending.add(wire);
                }
            }
            noApprovalsFoundWire.setVisibility(pending.isEmpty() ? View.VISIBLE : View.GONE);
            // A new adapter on every load replaces the rows shown before, so a wire the server no
            // longer reports as pending drops out after the reload.
            recyclerviewApprovalsWire.setAdapter(new ApprovalsAdapter(pending));
        });
    }

    /**
     * action is "APPROVE" or "REJECT". The list is loaded again after the server's message.
     */
    private void approveWire(WireActivitiesResponseData wire, String action) {
        JSONObject obj = new JSONObject();
        try {
            // The body names the wire only by its wireTransferId. The server's reply message, not
            // local state, decides what the user is told.
            obj.accumulate("wireTransferId", wire.getWireTransferId());
            obj.accumulate("action", action);
            obj.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("approve/wire/transfer", obj, json -> {
            SuccessResponse successResponse = VolleyUtils.parseGsonResponse(json, SuccessResponse.class);
            // The reload is passed to the alert as a callback instead of being called here, so the
            // list refreshes through the alert rather than in the same step.
            CommonUtil.showCustomAlert(getContext(), successResponse.getResponseData().getMessage(), AlertType.SUCCESS, this::listPendingWires);
        });
    }

    /**
     * Receives the reply body already decoded to JSON text. Each caller parses it into its own
     * response type.
     */
    private interface Reply {
        void decoded(String json);
    }

    /**
     * Sends payload in the data/data2/data3 envelope and hands the decoded reply on.
     */
    private void post(String endpoint, JSONObject payload, Reply reply) {
        // A new dialog for each call that cannot be cancelled, so the list cannot be tapped again
        // until onError or onResponse dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // Envelope: "data" is the payload encoded by JwtSecurity.encodeJSON with
            // CommonUtil.encryptionKey, "data2" is JwtSecurity.SHA256 of that key, and "data3" is
            // a string resource.
            jsonObject.accumulate("data", JwtSecurity.encodeJSON(CommonUtil.encryptionKey, payload));
            jsonObject.accumulate("data2", JwtSecurity.SHA256(CommonUtil.encryptionKey));
            jsonObject.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is the BASE_URL resource followed by the endpoint, for example BASE_URL +
        // "approve/wire/transfer".
        VolleyUtils.requestPostJSON(getResources().getString(R.string.BASE_URL) + endpoint, jsonObject, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // The error text is parsed as ResponseFailed first. When that gives null, the raw
                // message is shown instead. The alert's callback does nothing.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                CommonUtil.okAlert(getContext(), responseFailed == null ? message : responseFailed.getResponseData().getMessage(), () -> {
                });
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The reply is decoded with JwtSecurity.decodeToJSON before the handler sees it,
                // so handlers only parse.
                reply.decoded(JwtSecurity.decodeToJSON("", response.toString()));
            }
        });
    }

    /**
     * An inner class rather than a static one, so row clicks can reach the fragment's approveWire.
     */
    private class ApprovalsAdapter extends RecyclerView.Adapter<ApprovalsAdapter.Holder> {
        private final List<WireActivitiesResponseData> pending;

        ApprovalsAdapter(List<WireActivitiesResponseData> pending) {
            this.pending = pending;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false, because RecyclerView adds the row view itself.
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_approvalswire, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int i) {
            WireActivitiesResponseData wire = pending.get(i);
            holder.initiator.setText(wire.getUserName());
            // For example, an amount of "250" shows as "250.00".
            holder.amount.setText(String.format("%.2f", Double.parseDouble(wire.getAmount())));
            holder.recipient.setText(wire.getBeneficiary().getBeneficiaryName());
            holder.date.setText(wire.getScheduledInfo().getScheduledDate());
            // The listeners are set again on every bind and capture this row's wire, so a recycled
            // holder never acts on the wire it showed before.
            holder.approve.setOnClickListener(v -> approveWire(wire, "APPROVE"));
            holder.reject.setOnClickListener(v -> approveWire(wire, "REJECT"));
        }

        @Override
        public int getItemCount() {
            return pending.size();
        }

        /**
         * Looks up the row's six views once per inflated row. approve and reject are TextViews
         * that act as buttons through the listeners set in onBindViewHolder.
         */
        class Holder extends RecyclerView.ViewHolder {
            TextView initiator, amount, recipient, date, approve, reject;

            Holder(@NonNull View itemView) {
                super(itemView);
                initiator = itemView.findViewById(R.id.textViewInitiatorApprovalsItem);
                amount = itemView.findViewById(R.id.textViewAmountApprovalsItem);
                recipient = itemView.findViewById(R.id.textViewRecipientApprovalsItem);
                date = itemView.findViewById(R.id.textViewDateApprovalsItem);
                approve = itemView.findViewById(R.id.textViewApproveApprovalsItem);
                reject = itemView.findViewById(R.id.textViewRejectApprovalsItem);
            }
        }
    }
}
