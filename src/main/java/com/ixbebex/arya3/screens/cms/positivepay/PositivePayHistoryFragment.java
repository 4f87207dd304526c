/*
 * Runs the history tab. Each time the tab becomes visible while resumed, it posts the saved date
 * range and type to the list endpoint and replaces the static issueInputHistory with the reply. It
 * then rebuilds the adapter from that reply. The selection bar shows the checked count. Clear
 * resets the flags and positions, and Delete posts the checked rows' ids, then fetches the list
 * again after the success alert is dismissed. Requests are wrapped by envelope, and failures go
 * through showError.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.positivepay.HistoryDeleteResponse;
import com.ixbebex.arya3.serverobjects.positivepay.IssueInputHistory;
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
 * HISTORY tab. Lists the issue inputs in the date range and origin type held in PositivePayUtil,
 * fetched each time the tab is shown. FILTER opens PositivePayIssueInputHistoryFilter (request
 * 200), SEARCH opens SearchIssueHistoryActivity (request 600); checked rows can be deleted.
 */
public class PositivePayHistoryFragment extends Fragment {
    private static final String TAG = PositivePayHistoryFragment.class.getSimpleName();

    /**
     * The last list fetched. SearchIssueHistoryActivity starts from it.
     */
    public static IssueInputHistory issueInputHistory;
    /**
     * Rebuilt on every successful fetch and on clear, so it always refers to the adapter currently
     * attached to the list.
     */
    private PositivePayHistoryAdapter positivePayHistoryAdapter;
    private RecyclerView recyclerviewIssueHistory;
    private TextView noIssueInputHistory, txtViewSelectedCountIssueHistory;
    private Button btnFilterIssueHistory, btnSearchIssueHistory, btnClearSelectedIssueHistory, btnDeleteSelectedIssueHistory;
    private RelativeLayout selectedPreviewIssueHistory;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run first because every listener below uses the views it looks up.
        View view = inflater.inflate(R.layout.positivepay_history_fragment, container, false);
        initViews(view);

        // The range defaults to the configured number of months back to today, and the type to
        // the first real origin type.
        if (PositivePayUtil.fromDate_history == null || PositivePayUtil.toDate_history == null) {
            PositivePayUtil.fromDate_history = CommonUtil.fetchDate(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getPositivePay().getDefaultRangeInMonth());
            PositivePayUtil.toDate_history = CommonUtil.fetchDate(0);
        }
        if (PositivePayUtil.ISSUE_INPUT_TYPE == null) {
            PositivePayUtil.ISSUE_INPUT_TYPE = PositivePayUtil.originTypes.get(1);
        }

        btnFilterIssueHistory.setOnClickListener(v -> {
            // Started through the host activity, so result 2000 comes back to it and selects this
            // tab; the list is fetched again when the tab resumes.
            getActivity().startActivityForResult(new Intent(getActivity(), PositivePayIssueInputHistoryFilter.class), 200);
        });

        btnSearchIssueHistory.setOnClickListener(v -> {
            // Search starts only after a fetch has returned at least one row, because the search
            // screen works from issueInputHistory.
            if (issueInputHistory != null && issueInputHistory.getResponseData() != null && issueInputHistory.getResponseData().length > 0) {
                getActivity().startActivityForResult(new Intent(getActivity(), SearchIssueHistoryActivity.class), 600);
            } else {
                Toast.makeText(getContext(), "List Is Empty", Toast.LENGTH_SHORT).show();
            }
        });

        btnClearSelectedIssueHistory.setOnClickListener(v -> {
            // The adapter's positions match array indices because getHistoryList copies the array
            // in order, so each checked row's flag is cleared in the shared array.
            for (int i = 0; i < positivePayHistoryAdapter.getSelectedItems().size(); i++) {
                issueInputHistory.getResponseData()[positivePayHistoryAdapter.getSelectedItems().get(i)].setSelected(false);
            }
            // The flags are cleared before setAdapter runs, so the new adapter seeds no positions
            // and every box shows unchecked.
            positivePayHistoryAdapter.resetSelected();
            setAdapter();
            selectedPreviewIssueHistory.setVisibility(View.GONE);
        });

        btnDeleteSelectedIssueHistory.setOnClickListener(v -> deleteHistory());
        return view;
    }

    private void initViews(View view) {
        recyclerviewIssueHistory = view.findViewById(R.id.recyclerviewIssueHistory);
        noIssueInputHistory = view.findViewById(R.id.noIssueInputHistoryTextview);
        btnFilterIssueHistory = view.findViewById(R.id.btnFilterIssueHistory);
        btnSearchIssueHistory = view.findViewById(R.id.btnSearchIssueHistory);
        selectedPreviewIssueHistory = view.findViewById(R.id.selectedPreviewIssueHistory);
        txtViewSelectedCountIssueHistory = view.findViewById(R.id.txtViewSelectedCountIssueHistory);
        btnClearSelectedIssueHistory = view.findViewById(R.id.btnClearSelectedIssueHistory);
        btnDeleteSelectedIssueHistory = view.findViewById(R.id.btnDeleteSelectedIssueHistory);

        // Rows stack vertically, and nested scrolling is off so an outer scrolling parent handles
        // the motion.
        recyclerviewIssueHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerviewIssueHistory.setItemAnimator(new DefaultItemAnimator());
        recyclerviewIssueHistory.setNestedScrollingEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the tab is already visible when the fragment resumes.
        // setUserVisibleHint below covers the tab being selected while the fragment is already
        // resumed, so each path fetches once.
        if (getUserVisibleHint()) {
            getIssueInputHistory();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            getIssueInputHistory();
        }
    }

    private void setAdapter() {
        // A new adapter each time, holding a fresh copy of the current array, with positions
        // seeded from the rows' flags.
        positivePayHistoryAdapter = new PositivePayHistoryAdapter((Activity) getContext(), getHistoryList(issueInputHistory), new PositivePayHistoryAdapter.CheckListener() {
            @Override
            public void onChecked(View v, int position) {
                List<Integer> selectedItemsList = positivePayHistoryAdapter.getSelectedItems();
                // Runs after every check or uncheck. For example, checking two rows then
                // unchecking one shows "1 Selected", and unchecking the last row hides the bar.
                if (selectedItemsList.size() > 0) {
                    selectedPreviewIssueHistory.setVisibility(View.VISIBLE);
                    txtViewSelectedCountIssueHistory.setText(selectedItemsList.size() + " Selected");
                } else
                    selectedPreviewIssueHistory.setVisibility(View.GONE);
            }

            @Override
            public void onUnChecked(View v, int position) {
            }
        });
        recyclerviewIssueHistory.setAdapter(positivePayHistoryAdapter);
        positivePayHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the array into a list in the same order. This keeps adapter positions equal to array
     * indices, which the clear and delete code rely on.
     */
    private List<IssueInputHistory.ResponseData> getHistoryList(IssueInputHistory issueInputHistory) {
        List<IssueInputHistory.ResponseData> issueInputHistoryList = new ArrayList<>();
        for (IssueInputHistory.ResponseData responseObject : issueInputHistory.getResponseData()) {
            issueInputHistoryList.add(responseObject);
        }
        return issueInputHistoryList;
    }

    /**
     * Wraps any payload the same way: the payload encoded with the shared key under "data", a
     * SHA-256 of that key under "data2", and a string resource under "data3".
     */
    private JSONObject envelope(JSONObject payload) {
        String data1 = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, payload);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.accumulate("data", data1);
            requestObject.accumulate("data2", data2);
            requestObject.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObject;
    }

    /**
     * A message that parses as a ResponseFailed shows its server text in an error alert. Any other
     * message is treated as a transport failure.
     */
    private void showError(String message) {
        ResponseFailed failedObj = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
        if (failedObj == null) {
            // A timeout only shows an OK alert and leaves the screen open.
            if (message.equalsIgnoreCase("Request Timed Out")) {
                CommonUtil.okAlert(getContext(), message, () -> {
                });
            } else {
                // Any other unparsed error closes this activity and the ones below it in the task
                // once OK is pressed.
                CommonUtil.okAlert(getContext(), message, () -> getActivity().finishAffinity());
            }
        } else {
            CommonUtil.showCustomAlert(getContext(), failedObj.getResponseData().getMessage(), AlertType.ERROR, () -> {
            });
        }
    }

    private void getIssueInputHistory() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        // The dialog is not cancelable, so it stays up until the request's onError or onResponse
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("fromDate", PositivePayUtil.fromDate_history);
            jsonObject.accumulate("toDate", PositivePayUtil.toDate_history);
            jsonObject.accumulate("type", PositivePayUtil.ISSUE_INPUT_TYPE);
            // The sub-user flag comes from the stored login response and is sent with the filter
            // values.
            jsonObject.accumulate("isSubUser", LoginActivity.loginResponse.getResponseData().getIsSubUser());
            jsonObject.accumulate("isEncrypted", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(getResources().getString(R.string.BASE_URL) + "list/issue/input", envelope(jsonObject), new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                showError(message);
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The reply is decoded first and then parsed. A null result or a status other than
                // 200 leaves the current list, adapter and views unchanged.
                String decodeData = JwtSecurity.decodeToJSON("", response.toString());
                IssueInputHistory history = VolleyUtils.parseGsonResponse(decodeData, IssueInputHistory.class);
                if (history != null && history.getStatus() == 200) {
                    issueInputHistory = history;
                    // The bar is hidden because the rebuilt adapter is seeded only from the new
                    // rows' flags.
                    selectedPreviewIssueHistory.setVisibility(View.GONE);
                    // When the reply has no rows, the empty-state text replaces the list, and the
                    // adapter is not rebuilt.
                    if (issueInputHistory.getResponseData().length > 0) {
                        noIssueInputHistory.setVisibility(View.GONE);
                        recyclerviewIssueHistory.setVisibility(View.VISIBLE);
                        setAdapter();
                    } else {
                        noIssueInputHistory.setVisibility(View.VISIBLE);
                        recyclerviewIssueHistory.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Sends the ids of all checked rows in one request and fetches the list again on success.
     */
    private void deleteHistory() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.delete_history));
        progressDialog.show();
        // One {issueInputId} object per checked position, looked up by that position in the shared
        // array. For example, positions [0, 2] send the ids of rows 0 and 2.
        JSONArray issueInputIdArray = new JSONArray();
        for (int i = 0; i < positivePayHistoryAdapter.getSelectedItems().size(); i++) {
            JSONObject issueInputIdObject = new JSONObject();
            try {
                issueInputIdObject.accumulate("issueInputId", issueInputHistory.getResponseData()[positivePayHistoryAdapter.getSelectedItems().get(i)].getIssueInputId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            issueInputIdArray.put(issueInputIdObject);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("issueInputList", issueInputIdArray);
            jsonObject.accumulate("isEncrypted", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(getResources().getString(R.string.BASE_URL) + "delete/issue/input", envelope(jsonObject), new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                showError(message);
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String decodeData = JwtSecurity.decodeToJSON("", response.toString());
                HistoryDeleteResponse historyDeleteResponse = VolleyUtils.parseGsonResponse(decodeData, HistoryDeleteResponse.class);
                // A reply that does not parse only dismisses the dialog, and no alert is shown.
                if (historyDeleteResponse != null) {
                    if (historyDeleteResponse.getStatus() == 200) {
                        // The selection bar is hidden and the list fetched again only after the
                        // user closes the success alert.
                        CommonUtil.showCustomAlert(getContext(), historyDeleteResponse.getResponseData().getMessage(), AlertType.SUCCESS, () -> {
                            selectedPreviewIssueHistory.setVisibility(View.GONE);
                            getIssueInputHistory();
                        });
                    } else {
                        CommonUtil.showCustomAlert(getContext(), historyDeleteResponse.getResponseData().getMessage(), AlertType.ERROR, () -> {
                        });
                    }
                }
            }
        });
    }
}
