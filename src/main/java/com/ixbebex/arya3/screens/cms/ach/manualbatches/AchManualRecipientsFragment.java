/*
 * Loads the user's ACH recipients from "list/ach/recipient" each time this tab becomes visible
 * while the fragment is resumed. Two callbacks can start the load. onResume starts it when the tab
 * is already visible, and setUserVisibleHint starts it when the tab becomes visible after resume,
 * so whichever event comes second triggers the request. Each reply replaces the static
 * achManualRecipientsList and installs a new AchManualRecipientsAdapter built on that list. The
 * request body holds the encoded isEncrypted flag, the key's SHA-256 digest and the data3 resource
 * string.
 */
package com.ixbebex.arya3.screens.cms.ach.manualbatches;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.achmanualrecipientsresponse.AchManualRecipientsResponse;
import com.ixbebex.arya3.serverobjects.achmanualrecipientsresponse.AchManualRecipientsResponseData;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RECIPIENTS tab: lists the user's ACH recipients with AchManualRecipientsAdapter. A row opens
 * AchManualRecipientDetailsActivity with from 2 and its index in achManualRecipientsList.
 */
public class AchManualRecipientsFragment extends Fragment {

    private static final String TAG = AchManualRecipientsFragment.class.getSimpleName();
    /**
     * Null until the first successful load and replaced whole on each load; the details screen
     * indexes into it with the row position.
     */
    public static List<AchManualRecipientsResponseData> achManualRecipientsList;
    private RecyclerView recyclerViewAchManualList;
    private TextView textViewNoRecordsAchManualList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_ach_manual_list, container, false);
        recyclerViewAchManualList = view.findViewById(R.id.recyclerViewAchManualList);
        textViewNoRecordsAchManualList = view.findViewById(R.id.textViewNoRecordsAchManualList);
        recyclerViewAchManualList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewAchManualList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAchManualList.setNestedScrollingEnabled(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragment.getUserVisibleHint is true by default, so outside a paging host this loads on
        // every resume; a tab marked not visible waits for the hint.
        if (getUserVisibleHint()) {
            listRecipients();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check stops a load while the fragment is not yet resumed; in that case
        // onResume starts the load once it runs.
        if (isVisibleToUser && isResumed()) {
            listRecipients();
        }
    }

    private void listRecipients() {
        // Not cancellable, so the tab cannot be used until the request ends.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "list/ach/recipient";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The flag is encoded with the shared key, and the key's SHA-256 digest goes beside it as
        // data2.
        String data = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject requestData = new JSONObject();
        try {
            requestData.accumulate("data", data);
            requestData.accumulate("data2", data2);
            requestData.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent.
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, requestData, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // If the error text parses as ResponseFailed, its message goes into an ERROR
                // custom alert; if parsing gives null, the raw text goes into a plain OK alert.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                if (responseFailed == null) {
                    CommonUtil.okAlert(getContext(), message, () -> {
                    });
                } else {
                    CommonUtil.showCustomAlert(getContext(), responseFailed.getResponseData().getMessage(), AlertType.ERROR, () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The reply is decoded to JSON text first, and Gson then maps it into
                // AchManualRecipientsResponse.
                String decodedData = JwtSecurity.decodeToJSON("", response.toString());
                AchManualRecipientsResponse achManualRecipientsResponse = VolleyUtils.parseGsonResponse(decodedData, AchManualRecipientsResponse.class);
                // The response array is wrapped in a new ArrayList so the static list is a
                // growable copy rather than a fixed-size view of the array.
                achManualRecipientsList = new ArrayList<>(Arrays.asList(achManualRecipientsResponse.getResponseData()));
                // Zero rows shows the no-records text and hides the list; one or more rows shows
                // the list instead.
                if (achManualRecipientsList.size() == 0) {
                    textViewNoRecordsAchManualList.setVisibility(View.VISIBLE);
                    recyclerViewAchManualList.setVisibility(View.GONE);
                } else {
                    textViewNoRecordsAchManualList.setVisibility(View.GONE);
                    recyclerViewAchManualList.setVisibility(View.VISIBLE);
                }
                // A new adapter is created for every load on the list that was just stored, so the
                // rows and the static list always hold the same items.
                AchManualRecipientsAdapter adapter = new AchManualRecipientsAdapter(getActivity(), achManualRecipientsList);
                recyclerViewAchManualList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
