/*
 * Fetches the user's manual ACH batches from "list/ach/manual/batch" each time the tab is shown,
 * and keeps the reply and a list copy in static fields. The batches are shown through
 * AchManualActivityAdapter with fromSearch false, so row positions are list indexes. The fetch
 * runs from onResume when this is the visible page, and from setUserVisibleHint when the page
 * becomes visible while already resumed. A failed request shows either the server's message or the
 * raw error text in an alert.
 */
package com.ixbebex.arya3.screens.cms.ach.manualbatches;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.AchSummaryResponse;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.ResponseData;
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
 * ACTIVITY tab: lists the user's manual ACH batches. A row opens ACHManualBatchesDetailsActivity
 * with the batch's index; search opens AchManualSearchActivity.
 */
public class AchManualActivityFragment extends Fragment {

    private static final String TAG = AchManualActivityFragment.class.getSimpleName();
    /**
     * Static so the details, search and link screens can read the batch at an index. The list
     * holds the same batches, in the same order, as the response array.
     */
    public static AchSummaryResponse achSummaryResponse;
    /**
     * The search adapter looks batches up in this exact list, and each load replaces it with a new
     * one.
     */
    public static List<ResponseData> achActivitySummeryList;
    private RecyclerView recyclerViewAchManualList;
    private TextView textViewNoRecordsAchManualList;
    private Button buttonSearchAchManualList;
    private AchManualActivityAdapter achManualActivityAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ach_manual_list, container, false);
        recyclerViewAchManualList = view.findViewById(R.id.recyclerViewAchManualList);
        textViewNoRecordsAchManualList = view.findViewById(R.id.textViewNoRecordsAchManualList);
        buttonSearchAchManualList = view.findViewById(R.id.buttonSearchAchManualList);
        recyclerViewAchManualList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewAchManualList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAchManualList.setNestedScrollingEnabled(false);
        // Started with startActivity rather than for a result, so search returns nothing to this
        // fragment.
        buttonSearchAchManualList.setOnClickListener(v -> startActivity(new Intent(getContext(), AchManualSearchActivity.class)));
        return view;
    }

    /**
     * The batches are loaded again each time the tab shows, so changes made on the details
     * screens appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the visible ViewPager page fetches, so resuming the activity does not load the tabs
        // that are off-screen.
        if (getUserVisibleHint()) {
            listManualBatches();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers a swipe to this tab while it is already resumed, so each showing loads once.
        if (isVisibleToUser && isResumed()) {
            listManualBatches();
        }
    }

    private void listManualBatches() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        // The dialog cannot be cancelled, so it stays until onError or onResponse dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "list/ach/manual/batch";
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the encryption flag is sent, so the whole batch list comes back.
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Encoded like the file import requests: data under CommonUtil.encryptionKey, data2 a
        // SHA-256 of that key, and data3 a string resource.
        String data = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject requestData = new JSONObject();
        try {
            requestData.accumulate("data", data);
            requestData.accumulate("data2", data2);
            requestData.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, requestData, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // If the text does not parse as a ResponseFailed, the raw message appears in an OK
                // alert. Otherwise the server's message appears in an error alert.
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
                // The reply is decoded with JwtSecurity before Gson parses it into
                // AchSummaryResponse.
                String decodedData = JwtSecurity.decodeToJSON("", response.toString());
                achSummaryResponse = VolleyUtils.parseGsonResponse(decodedData, AchSummaryResponse.class);
                // Arrays.asList alone gives a fixed-size view, so the batches are copied into a
                // resizable ArrayList in the same order.
                achActivitySummeryList = new ArrayList<>(Arrays.asList(achSummaryResponse.getResponseData()));
                // The search screen reads achSummaryResponse, so it is offered once a list is here.
                buttonSearchAchManualList.setVisibility(View.VISIBLE);
                // An empty list shows the no-records text and hides the list. The adapter is still
                // set just below.
                if (achActivitySummeryList.size() == 0) {
                    textViewNoRecordsAchManualList.setVisibility(View.VISIBLE);
                    recyclerViewAchManualList.setVisibility(View.GONE);
                } else {
                    textViewNoRecordsAchManualList.setVisibility(View.GONE);
                    recyclerViewAchManualList.setVisibility(View.VISIBLE);
                }
                // The activity is passed as context, so the adapter starts the details screen
                // without adding FLAG_ACTIVITY_NEW_TASK.
                achManualActivityAdapter = new AchManualActivityAdapter(getActivity(), achActivitySummeryList, false);
                recyclerViewAchManualList.setAdapter(achManualActivityAdapter);
                achManualActivityAdapter.notifyDataSetChanged();
            }
        });
    }
}
