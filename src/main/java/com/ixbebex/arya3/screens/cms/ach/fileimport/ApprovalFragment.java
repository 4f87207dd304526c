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
 * APPROVAL tab: lists the imported ACH files awaiting approval. A row opens the file's batches;
 * search opens ApprovalsSearchActivity over the same list.
 */
public class ApprovalFragment extends Fragment {

    private static final String TAG = ApprovalFragment.class.getSimpleName();
    /**
     * Static so the batch details and search screens can read the file at a row's index.
     */
    public static ApprovalResponse approvalResponse;
    public static List<ApprovalResponse.ApprovalResponseData> approvalResponseDataList;
    private RecyclerView recyclerViewApprovalFileImport;
    private TextView textViewNoFilesFileImport;
    private Button buttonSearchFileImport;
    private FileImportApprovalAdapter fileImportApprovalAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ach_fileimport_list_fragment, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerViewApprovalFileImport = view.findViewById(R.id.recyclerViewListFileImport);
        textViewNoFilesFileImport = view.findViewById(R.id.textViewNoFilesListFileImport);
        buttonSearchFileImport = view.findViewById(R.id.buttonSearchListFileImport);
        recyclerViewApprovalFileImport.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewApprovalFileImport.setItemAnimator(new DefaultItemAnimator());
        recyclerViewApprovalFileImport.setNestedScrollingEnabled(false);

        // Request 500 with result 5001 is the summary search's, which FileImportActivity answers with
        // the SUMMARY tab; under request 100 the search's 5001 leaves this APPROVAL tab showing.
        buttonSearchFileImport.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ApprovalsSearchActivity.class);
            Objects.requireNonNull(getActivity()).startActivityForResult(intent, 100);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            listFilesForApproval();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            listFilesForApproval();
        }
    }

    /**
     * Loads the files awaiting approval. The search button stays hidden until a list has arrived, since
     * the search screen reads approvalResponse.
     */
    private void listFilesForApproval() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "list/achfile/approval";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
                approvalResponse = VolleyUtils.parseGsonResponse(decodedData, ApprovalResponse.class);
                approvalResponseDataList = new ArrayList<>(Arrays.asList(approvalResponse.getResponseData()));
                buttonSearchFileImport.setVisibility(View.VISIBLE);
                if (approvalResponseDataList.size() == 0) {
                    textViewNoFilesFileImport.setVisibility(View.VISIBLE);
                    recyclerViewApprovalFileImport.setVisibility(View.GONE);
                } else {
                    textViewNoFilesFileImport.setVisibility(View.GONE);
                    recyclerViewApprovalFileImport.setVisibility(View.VISIBLE);
                }
                // With from 0 a row starts ApprovalDetailsActivity with request 100 from the
                // activity, whose result 100 brings FileImportActivity back to this tab.
                fileImportApprovalAdapter = new FileImportApprovalAdapter(getActivity(), 0, approvalResponse.getResponseData());
                recyclerViewApprovalFileImport.setAdapter(fileImportApprovalAdapter);
                fileImportApprovalAdapter.notifyDataSetChanged();
            }
        });
    }
}
