/*
 * Fetches the customer's third-party recipients whenever this tab is both visible and resumed.
 * Each returned entry becomes an AccountTransferRecipientsData row, and the rows go to
 * AccountTransferRecipientsAdapter. onCreateView must run first: it wires the list, the
 * empty-state text and the two buttons that the response callback later shows or hides. The
 * recipients list is replaced as a whole on every load, and the same list object is published to
 * StaticAccountRecipientsList for other screens to read.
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
import com.ixbebex.arya3.dto.AccountTransferRecipientsData;
import com.ixbebex.arya3.screens.accounts.SearchAccountsRecipientsActivity;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.getrecipientlistresponse.GetRecipientListResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.utils.StaticAccountRecipientsList;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recipients tab: lists the saved third-party recipients and leads to adding, searching and the
 * recipient details. The screens are started from the activity, so its onActivityResult sees the
 * plain request codes and picks the tab to show.
 */
public class AccountTransferRecipientsFragment extends Fragment {

    private RecyclerView recyclerviewRecipientsAccountTransfer;
    private TextView textViewNoRecipientsFound;
    private Button btnAddRecipientAccountTransfer, btnSearchRecipientsAccountTransfer;
    /**
     * Starts empty so the adapter built in onCreateView has a non-null list before the first load.
     * getRecipients replaces this reference instead of filling it, so the adapter only sees new
     * rows through setRecipientsAccList.
     */
    private List<AccountTransferRecipientsData> recipientsList = new ArrayList<>();
    private AccountTransferRecipientsAdapter adapter;

    public AccountTransferRecipientsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_transfer_recipients_fragment, container, false);

        recyclerviewRecipientsAccountTransfer = view.findViewById(R.id.recyclerviewRecipientsAccountTransfer);
        textViewNoRecipientsFound = view.findViewById(R.id.textViewNoRecipientsFound);
        btnAddRecipientAccountTransfer = view.findViewById(R.id.btnAddRecipientAccountTransfer);
        btnSearchRecipientsAccountTransfer = view.findViewById(R.id.btnSearchRecipientsAccountTransfer);

        adapter = new AccountTransferRecipientsAdapter(getActivity(), recipientsList);
        recyclerviewRecipientsAccountTransfer.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerviewRecipientsAccountTransfer.setItemAnimator(new DefaultItemAnimator());
        recyclerviewRecipientsAccountTransfer.setAdapter(adapter);

        // Started through the activity and not this fragment, so the request code reaches the
        // activity's onActivityResult as written.
        btnAddRecipientAccountTransfer.setOnClickListener(v -> getActivity().startActivityForResult(
                new Intent(getActivity(), AccountTransferAddRecipientActivity.class), AccountTransferUtil.ADD_RECIPIENT_REQUEST_CODE));

        btnSearchRecipientsAccountTransfer.setOnClickListener(v -> getActivity().startActivityForResult(
                new Intent(getActivity(), SearchAccountsRecipientsActivity.class), AccountTransferUtil.RECIPIENT_SEARCH_REQUEST_CODE));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the screen comes back (after an add or a delete) while this tab is shown.
        if (getUserVisibleHint()) {
            getRecipients();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; onResume covers that case.
        if (isVisibleToUser && isResumed()) {
            getRecipients();
        }
    }

    /**
     * list/thirdpartybeneficiary, the same call the transfer tab makes. The result also replaces
     * StaticAccountRecipientsList, which the search screen reads.
     */
    private void getRecipients() {
        // Not cancelable, so it blocks the screen until one of the two callbacks below dismisses
        // it as its first step.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "list/thirdpartybeneficiary";
        JSONObject requestParams = new JSONObject();
        try {
            // This parameter is not posted as is; it goes into the data field below through
            // JwtSecurity.encodeJSON.
            requestParams.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still posted with whatever fields
            // were added.
            e.printStackTrace();
        }

        // The posted body has three fields: data holds the encoded parameters, data2 the
        // JwtSecurity.SHA256 result for the same key, and data3 a string resource. The scheduled
        // and alerts loads build the same body.
        JSONObject main = new JSONObject();
        try {
            main.accumulate("data", JwtSecurity.encodeJSON(CommonUtil.encryptionKey, requestParams));
            main.accumulate("data2", JwtSecurity.SHA256(CommonUtil.encryptionKey));
            main.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, main, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // When the error text does not parse into a ResponseFailed (a null result), the
                // raw message is shown instead. The empty callback means closing the alert does
                // nothing more.
                ResponseFailed resp = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                CommonUtil.okAlert(getContext(), resp == null ? message : resp.getResponseData().getMessage(), () -> {
                });
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                GetRecipientListResponse getRecipientListResponse = VolleyUtils.parseGsonResponse(
                        JwtSecurity.decodeToJSON("", response.toString()), GetRecipientListResponse.class);

                // A new list is built instead of clearing the old one, so the list already
                // published to StaticAccountRecipientsList is not emptied under its readers. A
                // reply of three entries yields three rows in the server's order.
                recipientsList = new ArrayList<>();
                for (GetRecipientListResponse.ResponseData recipient : getRecipientListResponse.getResponseData()) {
                    AccountTransferRecipientsData data = new AccountTransferRecipientsData();
                    data.setBeneficiaryName(recipient.getBeneficiaryName());
                    // Only these four fields are copied, and recipientBankAcc becomes the row's
                    // account number.
                    data.setBeneficiaryAccNo(recipient.getRecipientBankAcc());
                    data.setBeneficiaryAccType(recipient.getAccountType());
                    data.setThirdPartyBeneficiaryId(recipient.getThirdPartyBeneficiaryId());
                    recipientsList.add(data);
                }
                // The static holder gets this same list object, so its readers see exactly the
                // rows the adapter shows.
                StaticAccountRecipientsList.accountTransferRecipientsData = recipientsList;

                // An empty list shows the "no recipients" text and hides the list and the search.
                boolean empty = recipientsList.isEmpty();
                textViewNoRecipientsFound.setVisibility(empty ? View.VISIBLE : View.GONE);
                recyclerviewRecipientsAccountTransfer.setVisibility(empty ? View.GONE : View.VISIBLE);
                btnSearchRecipientsAccountTransfer.setVisibility(empty ? View.GONE : View.VISIBLE);
                // Needed because recipientsList was reassigned above, so the adapter still holds
                // the old reference. notifyDataSetChanged then redraws every row.
                adapter.setRecipientsAccList(recipientsList);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
