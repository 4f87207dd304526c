/*
 * Loads the customer's scheduled transfers whenever this tab is visible and resumed, and shows
 * them through AccountTransferScheduledAdapter. onCreateView wires the list with an empty adapter,
 * the empty-state text and the search button. getScheduledTransfers then posts the encoded
 * request. On a 200 status it swaps the adapter's list, publishes the list to
 * StaticTransferScheduledList and toggles the views. Any other status leaves the screen as the
 * last load left it.
 */
package com.ixbebex.arya3.screens.accounttransfer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountTransferScheduledData;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.scheduledtransfersresponse.ScheduledTransfersResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.utils.StaticTransferScheduledList;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scheduled tab: lists the customer's future-dated and recurring transfers and leads to their
 * search. The list is kept in StaticTransferScheduledList for the search screen.
 */
public class AccountTransferScheduledFragment extends Fragment {

    private RecyclerView recyclerviewScheduledTransfers;
    private TextView textViewNoScheduledTransfersFound;
    private Button btnSearchScheduledTransfers;
    /**
     * Created once per view with an empty list, so the tab shows no rows until the first
     * successful load.
     */
    private AccountTransferScheduledAdapter adapter;

    public AccountTransferScheduledFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_transfer_scheduled_fragment, container, false);

        recyclerviewScheduledTransfers = view.findViewById(R.id.recyclerviewScheduledTransfers);
        textViewNoScheduledTransfersFound = view.findViewById(R.id.textViewNoScheduledTransfersFound);
        btnSearchScheduledTransfers = view.findViewById(R.id.btnSearchScheduledTransfers);

        adapter = new AccountTransferScheduledAdapter(getContext(), new ArrayList<>());
        recyclerviewScheduledTransfers.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerviewScheduledTransfers.setItemAnimator(new DefaultItemAnimator());
        recyclerviewScheduledTransfers.setAdapter(adapter);

        // Started with plain startActivity, so no result comes back here; on return, the next
        // onResume reloads while the tab is visible.
        btnSearchScheduledTransfers.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SearchTransfersScheduleActivity.class)));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible tab loads. A tab that is resumed but off screen waits for
        // setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            getScheduledTransfers();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; onResume covers that case.
        if (isVisibleToUser && isResumed()) {
            getScheduledTransfers();
        }
    }

    /**
     * list/scheduled/transfers: the signed-in customer's scheduled transfers.
     */
    private void getScheduledTransfers() {
        // Not cancelable; both callbacks dismiss it first, whatever the outcome.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "list/scheduled/transfers";
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same three-field body as the recipients and alerts loads: data carries the encoded
        // parameters, data2 the JwtSecurity.SHA256 result for the key, and data3 a string
        // resource.
        JSONObject main = new JSONObject();
        try {
            main.accumulate("data", JwtSecurity.encodeJSON(CommonUtil.encryptionKey, requestParams));
            main.accumulate("data2", JwtSecurity.SHA256(CommonUtil.encryptionKey));
            main.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            // A JSONException is only printed; the post still goes out with the fields added so
            // far.
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, main, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // Falls back to the raw error text when it does not parse into a ResponseFailed.
                ResponseFailed resp = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                CommonUtil.okAlert(getContext(), resp == null ? message : resp.getResponseData().getMessage(), () -> {
                });
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                ScheduledTransfersResponse scheduledTransfersResponse = VolleyUtils.parseGsonResponse(
                        JwtSecurity.decodeToJSON("", response.toString()), ScheduledTransfersResponse.class);
                // Only a 200 status updates anything. Any other status just closes the dialog and
                // leaves the previous rows, texts and button visibility in place.
                if (scheduledTransfersResponse.getStatus() == 200) {
                    // The list from Arrays.asList is fixed-size, so it is copied into a resizable
                    // ArrayList. The copy keeps the server's order; two entries become rows 0 and
                    // 1 in that order.
                    List<AccountTransferScheduledData> scheduledList = new ArrayList<>(Arrays.asList(scheduledTransfersResponse.getResponseData()));
                    // The static holder and the adapter get the same list object, so anything
                    // reading the holder sees the rows on screen.
                    StaticTransferScheduledList.accountTransferScheduledData = scheduledList;

                    // An empty list shows the "no transfers" text and hides the list and the search.
                    boolean empty = scheduledList.isEmpty();
                    textViewNoScheduledTransfersFound.setVisibility(empty ? View.VISIBLE : View.GONE);
                    recyclerviewScheduledTransfers.setVisibility(empty ? View.GONE : View.VISIBLE);
                    btnSearchScheduledTransfers.setVisibility(empty ? View.GONE : View.VISIBLE);
                    // setScheduledTransferList only swaps the reference, so this notify is what
                    // redraws the rows.
                    adapter.setScheduledTransferList(scheduledList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
