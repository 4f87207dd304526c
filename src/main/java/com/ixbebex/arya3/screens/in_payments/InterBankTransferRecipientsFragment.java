/*
 * Fetches the saved recipients from in/interBankTransfer/recipientList, posting an encoded
 * envelope. A fetch runs when the tab becomes visible while the fragment is resumed, or when the
 * fragment resumes while visible. Each reply is mapped field by field into
 * InterBankTransferRecipientData objects inside recipientsList, the one list the adapter was built
 * on. The adapter is then told to redraw, and either the empty text or the list is shown. Adding a
 * recipient is started through the host activity, so its result reaches the host.
 */
package com.ixbebex.arya3.screens.in_payments;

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
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.InterBankTransferRecipientData;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.interbankrecipientlistresponse.InterBankRecipientListResponse;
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
 * RECIPIENTS tab. Lists the saved inter-bank recipients, fetched whenever the tab becomes visible
 * or the screen resumes on it, and opens InterBankAddRecipient to add one.
 */
public class InterBankTransferRecipientsFragment extends Fragment {

    private RecyclerView recyclerViewRecipientsInterBank;
    private TextView textViewNoRecipientsInterBank, txtViewAddRecipientInterBank;
    /**
     * Shared with the adapter by reference. getRecipients clears and refills this object rather
     * than replacing it, which keeps the adapter reading current data.
     */
    private List<InterBankTransferRecipientData> recipientsList = new ArrayList<>();
    private InterBankTransferRecipientsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interbanktransfer_recipientsfragment, container, false);

        recyclerViewRecipientsInterBank = view.findViewById(R.id.recyclerViewRecipientsInterBank);
        textViewNoRecipientsInterBank = view.findViewById(R.id.textViewNoRecipientsInterBank);
        txtViewAddRecipientInterBank = view.findViewById(R.id.txtViewAddRecipientInterBank);

        adapter = new InterBankTransferRecipientsAdapter(getContext(), recipientsList);
        recyclerViewRecipientsInterBank.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewRecipientsInterBank.setItemAnimator(new DefaultItemAnimator());
        recyclerViewRecipientsInterBank.setAdapter(adapter);

        txtViewAddRecipientInterBank.setOnClickListener(v -> {
            // Started through the host, which on request 1 with result 2 comes back to this tab.
            Intent intentAddRecipient = new Intent(getContext(), InterBankAddRecipient.class);
            Objects.requireNonNull(getActivity()).startActivityForResult(intentAddRecipient, 1);
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from InterBankAddRecipient while this tab is shown lists the new recipient.
        if (getUserVisibleHint()) {
            getRecipients();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the fragment is resumed; the isResumed check skips
        // that call, and onResume does the fetch instead.
        if (isVisibleToUser && isResumed()) {
            getRecipients();
        }
    }

    private void getRecipients() {
        // A new non-cancelable dialog on each call; both callbacks dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "in/interBankTransfer/recipientList";

        JSONObject innerJsonObject = new JSONObject();
        try {
            // The inner payload carries no field but this flag.
            innerJsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same envelope as the deposit request: the encoded payload as data, a SHA-256 digest of
        // the key as data2, and a fixed resource string as data3.
        String encryptedInnerJson = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, innerJsonObject);
        String encryptedWholeJson = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.accumulate("data", encryptedInnerJson);
            requestJsonObject.accumulate("data2", encryptedWholeJson);
            requestJsonObject.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, requestJsonObject, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                // A body that does not parse as ResponseFailed is shown as raw text; otherwise the
                // alert shows the server's message.
                if (responseFailed == null) {
                    CommonUtil.okAlert(getContext(), message, () -> {
                    });
                } else {
                    CommonUtil.okAlert(getContext(), responseFailed.getResponseData().getMessage(), () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                InterBankRecipientListResponse recipientListResponse = VolleyUtils.parseGsonResponse(JwtSecurity.decodeToJSON("", response.toString()), InterBankRecipientListResponse.class);
                // Cleared before refilling, so repeated fetches on each tab visit do not duplicate
                // rows; a reply that fails to parse leaves the list empty.
                recipientsList.clear();
                if (recipientListResponse != null && recipientListResponse.getResponseData() != null) {
                    for (InterBankRecipientListResponse.ResponseData recipient : recipientListResponse.getResponseData()) {
                        // Each server entry becomes a fresh object, with the server's recipient
                        // fields copied into the beneficiary fields the adapter reads. The id and
                        // account type are carried along, although the row does not show them.
                        InterBankTransferRecipientData data = new InterBankTransferRecipientData();
                        data.setBeneficiaryName(recipient.getRecipientName());
                        data.setBeneficiaryAccNo(recipient.getRecipientAccountNo());
                        data.setIfscCode(recipient.getRecipientIFSC());
                        data.setBankName(recipient.getRecipientBank());
                        data.setRecipientID(recipient.getRecipientId());
                        data.setBeneficiaryAccType(recipient.getRecipientAccountType());
                        recipientsList.add(data);
                    }
                }
                // Empty covers both a server list with zero entries and a reply that cannot be
                // parsed; either case shows the no-recipients text.
                if (recipientsList.isEmpty()) {
                    textViewNoRecipientsInterBank.setVisibility(View.VISIBLE);
                    recyclerViewRecipientsInterBank.setVisibility(View.GONE);
                } else {
                    textViewNoRecipientsInterBank.setVisibility(View.GONE);
                    recyclerViewRecipientsInterBank.setVisibility(View.VISIBLE);
                }
                // Needed because the list was changed in place; the adapter holds the same
                // reference.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
