/*
 * Fetches a list of imported ACH files while the tab is visible, then shows it in a RecyclerView,
 * or a no-files text when the list is empty. The fetch starts from onResume or setUserVisibleHint,
 * and each of them also requires the other condition, so a resumed page that is being shown loads
 * its list. The request and reply handling are shared, while openSearch, listPath and keep can be
 * overridden. ApprovalFragment overrides them to reuse the whole flow for the approval list. keep
 * stores the reply in static fields before any row is built from it.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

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
import com.ixbebex.arya3.serverobjects.achfileimport.ApprovalResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SUMMARY tab: lists the ACH files the user has imported, with their status. A row opens the
 * file's batches; search opens SearchSummaryActivity over the same list.
 */
public class SummaryFragment extends Fragment {

    /**
     * Static so the batch details and search screens can read the file at a row's index.
     */
    public static ApprovalResponse summaryResponse;
    /**
     * A resizable copy of the reply's array in the same order, rebuilt on every load.
     */
    public static List<ApprovalResponse.ApprovalResponseData> summaryResponseDataList;
    private RecyclerView recyclerViewSummaryFileImport;
    private TextView textViewNoFilesFileImport;
    private Button buttonSearchFileImport;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ach_fileimport_list_fragment, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerViewSummaryFileImport = view.findViewById(R.id.recyclerViewListFileImport);
        textViewNoFilesFileImport = view.findViewById(R.id.textViewNoFilesListFileImport);
        buttonSearchFileImport = view.findViewById(R.id.buttonSearchListFileImport);
        recyclerViewSummaryFileImport.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewSummaryFileImport.setItemAnimator(new DefaultItemAnimator());
        // Every RecyclerView setting is done once here, and each load only swaps the adapter.
        recyclerViewSummaryFileImport.setNestedScrollingEnabled(false);

        buttonSearchFileImport.setOnClickListener(v -> openSearch());
    }

    /** Started from the activity, so FileImportActivity receives the 5001 result of request 500. */
    protected void openSearch() {
        Intent intent = new Intent(getContext(), SearchSummaryActivity.class);
        Objects.requireNonNull(getActivity()).startActivityForResult(intent, 500);
    }

    /** The endpoint of this tab's list. */
    protected String listPath() {
        return "list/achfile";
    }

    /**
     * Keeps the reply where the batch details and search screens read it, and makes the rows.
     * The activity is the adapter's context, so its request 2020 returns to FileImportActivity.
     */
    protected RecyclerView.Adapter<?> keep(ApprovalResponse reply) {
        // Both statics are replaced on every load, so screens opened later read the latest list.
        summaryResponse = reply;
        summaryResponseDataList = new ArrayList<>(Arrays.asList(reply.getResponseData()));
        return new SummaryAdapter(getActivity(), reply.getResponseData());
    }

    @Override
    public void onResume() {
        super.onResume();
        // In a ViewPager the hint is true only for the current page, so pages kept alive
        // off-screen do not fetch when the activity resumes.
        if (getUserVisibleHint()) {
            listImportedFiles();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers a swipe to this page while the fragment is already resumed. If it is not resumed
        // yet, onResume does the fetch instead, so one showing triggers one load.
        if (isVisibleToUser && isResumed()) {
            listImportedFiles();
        }
    }

    /**
     * Loads the tab's files. The search button stays hidden until a list has arrived, since
     * the search screen reads the kept reply.
     */
    private void listImportedFiles() {
        // The dialog cannot be cancelled, so it stays until one of the listener callbacks
        // dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + listPath();
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the encryption flag goes in the body, so the endpoint from listPath returns its
            // whole list unfiltered.
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Encoded the same way as the other list requests: data is the payload under
        // CommonUtil.encryptionKey, data2 a SHA-256 of that key, and data3 a string resource.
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
                String decodedData = JwtSecurity.decodeToJSON("", response.toString());
                ApprovalResponse reply = VolleyUtils.parseGsonResponse(decodedData, ApprovalResponse.class);
                // keep runs before the search button is shown, so the static reply exists whenever
                // the search screen can be opened.
                RecyclerView.Adapter<?> adapter = keep(reply);
                buttonSearchFileImport.setVisibility(View.VISIBLE);
                // An empty array, for example length 0, shows the no-files text and hides the
                // list. The adapter is still set, so no stale rows stay behind.
                if (reply.getResponseData().length == 0) {
                    textViewNoFilesFileImport.setVisibility(View.VISIBLE);
                    recyclerViewSummaryFileImport.setVisibility(View.GONE);
                } else {
                    textViewNoFilesFileImport.setVisibility(View.GONE);
                    recyclerViewSummaryFileImport.setVisibility(View.VISIBLE);
                }
                recyclerViewSummaryFileImport.setAdapter(adapter);
            }
        });
    }
}
