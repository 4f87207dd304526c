/*
 * Fetches pending inter-bank transfers and shows them in a list with search controls, or shows an
 * empty-state message instead. pendingTransactions posts an encoded empty request and decodes the
 * reply. On status 200 it stores the reply in the static interBankTransferPendingResponse, which
 * the adapter's click handler reads. It then refills the static pendingResponseList and installs a
 * new adapter on it. On failure it shows an alert; depending on the error, the alert may leave the
 * screen, switch to the empty state, or finish the activity's task.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounttransfer.AccountTransferUtil;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.interbanktransferresponse.InterBankTransferPendingResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows pending inter-bank transfers. They are fetched again every time the tab becomes visible
 * while the fragment is resumed, and when the fragment resumes on the visible tab.
 */
public class InterBankTransferPendingFragment extends Fragment {

    private static final  String TAG = InterBankTransferRecipientsFragment.class.getSimpleName();

    private TextView textViewNoTransFoundPendingInterBank;
    private RecyclerView recyclerviewPendingInterBank;
    /**
     * Static, so it is shared by every instance of this fragment. It is replaced with a new empty
     * list each time a view is created.
     */
    private static List<InterBankTransferPendingResponse.InterBankTransferPendingResponseData> pendingResponseList;
    private InterBankTransferPendingAdapter adapter;
    private Button btnSearchPendingTransInterBank;
    private LinearLayout linearLayoutSearchPendingTrans;

    /**
     * Read by InterBankTransferPendingAdapter when a row is tapped. It is null until the first
     * status-200 reply and keeps its last value across failed or non-200 fetches.
     */
    public static InterBankTransferPendingResponse interBankTransferPendingResponse;
    Activity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.interbanktransfer_pendingfragment, container, false);

        initViews(view);

        // Clears the selected recipient held in AccountTransferUtil every time this view is
        // created.
        AccountTransferUtil.selectedRecipient = null;

        btnSearchPendingTransInterBank.setOnClickListener(view1 -> {
            Intent intentPendingTransactionSearch = new Intent(getContext(), InterBankTransferPendingSearchActivity.class);
            // Uses request code 37, the same code the pending adapter uses for the detail screen.
            // The hosting activity's result handler therefore cannot tell the two launches apart
            // by code alone. The call throws if the fragment is detached.
            Objects.requireNonNull(getActivity()).startActivityForResult(intentPendingTransactionSearch, 37);
        });

        return view;
    }

    private void initViews(View view) {

        textViewNoTransFoundPendingInterBank = (TextView) view.findViewById(R.id.textViewNoTransFoundPendingInterBank);
        recyclerviewPendingInterBank = (RecyclerView) view.findViewById(R.id.recyclerviewPendingInterBank);
        btnSearchPendingTransInterBank = (Button) view.findViewById(R.id.btnSearchPendingTransInterBank);
        linearLayoutSearchPendingTrans = (LinearLayout) view.findViewById(R.id.linearLayoutSearchPendingTrans);

        // Must run before any fetch completes, because onResponse clears and fills this list.
        pendingResponseList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the tab was already visible before resuming. setUserVisibleHint
        // covers becoming visible while already resumed.
        if (getUserVisibleHint()) {
            pendingTransactions();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed guards against calls made before onCreateView has set up the views that the
        // response handler touches.
        if (isVisibleToUser && isResumed()) {
            pendingTransactions();
        }
    }

    private void pendingTransactions() {

        // Not cancelable, so the user stays blocked until one of the two callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "in/interBankTransfer/getPendingTransactions";

        // The request body carries no fields of its own. It is an empty object, encoded with the
        // shared encryption key.
        JSONObject jsonObject = new JSONObject();

        String data = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        // data2 is the SHA-256 of the same key used to encode data, and data3 comes from a string
        // resource.
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.accumulate("data", data);
            jsonObject1.accumulate("data2", data2);
            jsonObject1.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, jsonObject1, new VolleyResponseListener() {
            @Override
            public void onError(String message) {

                ResponseFailed responseObject = null;
                // A non-null result means the error text was a server failure body. A null result
                // means the message is treated as plain text.
                responseObject = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if (responseObject == null) {

                    // A timeout is matched by this exact message, ignoring case. After the alert,
                    // the screen switches to the empty state with the search controls hidden.
                    if (message.equalsIgnoreCase("Request Timed Out")) {

                        CommonUtil.okAlert(getContext(), message, () -> {
                            textViewNoTransFoundPendingInterBank.setVisibility(View.VISIBLE);
                            recyclerviewPendingInterBank.setVisibility(View.GONE);
                            btnSearchPendingTransInterBank.setVisibility(View.GONE);
                            linearLayoutSearchPendingTrans.setVisibility(View.GONE);
                        });
                    }else {
                        CommonUtil.okAlert(getContext(), message,  () -> {
                            // Any other unparsed error closes this activity and the activities
                            // below it in the task that share its affinity.
                            getActivity().finishAffinity();
                        });
                    }
                } else {

                    // Server-reported failures only show the message and leave the current list
                    // and visibility as they were.
                    CommonUtil.showCustomAlert(getContext(), responseObject.getResponseData().getMessage(), AlertType.ERROR, () -> { });
                }
            }

            @Override
            public void onResponse(Object response) {

                progressDialog.dismiss();

                // The reply is decoded from its encoded form into JSON text before Gson maps it to
                // InterBankTransferPendingResponse.
                String decryptedData = JwtSecurity.decodeToJSON("", response.toString());

                InterBankTransferPendingResponse pendingResponse = VolleyUtils.parseGsonResponse(decryptedData, InterBankTransferPendingResponse.class);

                // Only status 200 changes the views and the response the detail screen reads. Any
                // other status leaves the previous list or empty state on screen.
                if (pendingResponse.getStatus() == 200) {
                    interBankTransferPendingResponse = pendingResponse;
                    if (interBankTransferPendingResponse.getResponseData().length > 0) {

                        textViewNoTransFoundPendingInterBank.setVisibility(View.GONE);
                        recyclerviewPendingInterBank.setVisibility(View.VISIBLE);
                        // Cleared first so that a refetch replaces the rows instead of appending
                        // duplicates.
                        pendingResponseList.clear();

                        for (int i = 0; i < interBankTransferPendingResponse.getResponseData().length; i++) {
                            pendingResponseList.add(interBankTransferPendingResponse.getResponseData()[i]);
                        }

                        // A new adapter is built on every successful fetch over the same static
                        // list instance, together with a new layout manager.
                        adapter = new InterBankTransferPendingAdapter(getContext(), pendingResponseList);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                        recyclerviewPendingInterBank.setLayoutManager(mLayoutManager);
                        recyclerviewPendingInterBank.setItemAnimator(new DefaultItemAnimator());
                        recyclerviewPendingInterBank.setAdapter(adapter);
                        recyclerviewPendingInterBank.setNestedScrollingEnabled(false);
                        adapter.notifyDataSetChanged();
                        btnSearchPendingTransInterBank.setVisibility(View.VISIBLE);
                        linearLayoutSearchPendingTrans.setVisibility(View.VISIBLE);
                    } else {
                        // An empty result hides the search button and its container too, since
                        // there is nothing to search.
                        textViewNoTransFoundPendingInterBank.setVisibility(View.VISIBLE);
                        recyclerviewPendingInterBank.setVisibility(View.GONE);
                        btnSearchPendingTransInterBank.setVisibility(View.GONE);
                        linearLayoutSearchPendingTrans.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
