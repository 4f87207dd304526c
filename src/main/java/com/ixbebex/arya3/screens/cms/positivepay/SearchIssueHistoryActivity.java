/*
 * Shows a searchable list of issue-input history records in which the user can check rows and
 * delete them. The records first come from the static issueInputHistory of
 * PositivePayHistoryFragment, and onResume fetches them again with an encoded POST. Each
 * successful fetch replaces issueInputHistory, the unfiltered copy copyissueInputHistory and the
 * adapter. Typing runs one lazily built Filter over copyissueInputHistory, and publishResults
 * swaps in an adapter over the matching rows. Delete reads the checked positions from whichever
 * adapter is current, posts their ids, and refetches on success, so the list and any search text
 * are applied again.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * Implements Filterable so that the text watcher and the refresh paths all reach the same search
 * through getFilter.
 */
public class SearchIssueHistoryActivity extends AppCompatActivity implements Filterable {
    private static final String TAG = SearchIssueHistoryActivity.class.getSimpleName();

    private ImageButton imgBtnBackAddRecipients;
    private TextView textViewBarTitle, textViewNoHistoryFound;
    private EditText editTextSearchIssueHistory;
    private Button cancelButtonSearchIssueHistory,btnDeleteSelectedSearchIssueHistory,btnClearSelectedSearchIssueHistory;
    private RecyclerView searchHistoryRecyclerView;
    /**
     * Replaced on every fetch, filter result and clear, and never updated in place. The selection
     * that Clear and Delete read comes from whichever instance is set on the RecyclerView at that
     * moment.
     */
    PositivePayHistoryAdapter positivePayHistoryAdapter;
    RelativeLayout selectedPreviewSearchIssueHistory;
    TextView txtViewSelectedCountSearchIssueHistory;
    private List<IssueInputHistory.ResponseData> copyissueInputHistory;
    /**
     * Starts as the fragment's object and is replaced only when a later response parses. A
     * response that fails to parse leaves the previous data in place.
     */
    private IssueInputHistory issueInputHistory;
    /**
     * Holds the last list published by the filter. It is an empty new list when the filter matched
     * nothing, never null.
     */
    private List<IssueInputHistory.ResponseData> issueInputHistorySearchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_issue_history);
        // FLAG_SECURE blocks screenshots and screen recording, and hides this window's content in
        // the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        initViews();
        imgBtnBackAddRecipients.setOnClickListener(v -> {
            // Returns result code 6000 to the caller before closing, the same code onBackPressed
            // sends.
            setResult(6000);
            finish();
        });
        textViewBarTitle.setText("SEARCH ISSUE HISTORY");

        editTextSearchIssueHistory.requestFocus();
        editTextSearchIssueHistory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the cancel button on any edit, including deletions. cancelButton hides it
                // again after clearing the text.
                cancelButtonSearchIssueHistory.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs the one filter on each change. Filtering happens off the UI thread, and
                // publishResults then updates the views on the UI thread.
                getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Clears each checked item's flag, using the positions the current adapter reports, before
        // calling resetSelected on that adapter. The adapter is then replaced with one over the
        // full list.
        btnClearSelectedSearchIssueHistory.setOnClickListener(v -> {
            for (int i = 0; i < positivePayHistoryAdapter.getSelectedItems().size(); i++) {
                positivePayHistoryAdapter.getItem(positivePayHistoryAdapter.getSelectedItems().get(i)).setSelected(false);
            }
            positivePayHistoryAdapter.resetSelected();
            // getHistoryList gives a new list, but its elements are the same objects as before, so
            // the setSelected(false) calls above still hold in it.
            positivePayHistoryAdapter = new PositivePayHistoryAdapter(this, getHistoryList(issueInputHistory), new PositivePayHistoryAdapter.CheckListener() {
                @Override
                public void onChecked(View v, int position) {
                    List<Integer> selectedItemsList = positivePayHistoryAdapter.getSelectedItems();
                    if (selectedItemsList.size() > 0) {
                        selectedPreviewSearchIssueHistory.setVisibility(View.VISIBLE);
                        txtViewSelectedCountSearchIssueHistory.setText(selectedItemsList.size() + " Selected");
                    } else
                        selectedPreviewSearchIssueHistory.setVisibility(View.GONE);
                }

                @Override
                public void onUnChecked(View v, int position) {
                }
            });
            searchHistoryRecyclerView.setAdapter(positivePayHistoryAdapter);
            positivePayHistoryAdapter.notifyDataSetChanged();
            // Hidden directly because the new adapter starts with nothing checked, and its
            // listener only runs on a later check.
            selectedPreviewSearchIssueHistory.setVisibility(View.GONE);
            // Applies the current search text again. Otherwise clearing would leave the full list
            // showing while the box still holds a query.
            if (!TextUtils.isEmpty(editTextSearchIssueHistory.getText())) {
                getFilter().filter(editTextSearchIssueHistory.getText());
            }
        });
        btnDeleteSelectedSearchIssueHistory.setOnClickListener(v -> {
            deleteHistory();
        });
        // Reads the fragment's static field with no null check, so that field must already be set
        // when this activity starts.
        issueInputHistory = PositivePayHistoryFragment.issueInputHistory;
        // Unfiltered list that the search runs over. It is taken here, and each successful fetch
        // in getIssueInputHistory takes it again.
        copyissueInputHistory = getHistoryList(issueInputHistory);
        // Picks between the list and the "no history" text based on the record count. Zero records
        // shows only the text.
        if (issueInputHistory.getResponseData().length > 0) {
            textViewNoHistoryFound.setVisibility(View.GONE);
            searchHistoryRecyclerView.setVisibility(View.VISIBLE);

            // The check listener of this first adapter does nothing, so checking its rows does not
            // show the count bar. The adapters built after a successful fetch or a filter pass do
            // update it.
            positivePayHistoryAdapter = new PositivePayHistoryAdapter(this, getHistoryList(issueInputHistory), new PositivePayHistoryAdapter.CheckListener() {
                @Override
                public void onChecked(View v, int position) {
                }

                @Override
                public void onUnChecked(View v, int position) {
                }
            });
            // The layout manager and item animator are set only here, and only on this non-empty
            // branch. Later setAdapter calls keep using them.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            searchHistoryRecyclerView.setLayoutManager(mLayoutManager);
            searchHistoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
            searchHistoryRecyclerView.setAdapter(positivePayHistoryAdapter);
            searchHistoryRecyclerView.setNestedScrollingEnabled(false);
            positivePayHistoryAdapter.notifyDataSetChanged();


        } else {
            textViewNoHistoryFound.setVisibility(View.VISIBLE);
            searchHistoryRecyclerView.setVisibility(View.GONE);
        }

    }

    private void initViews() {
        imgBtnBackAddRecipients = (ImageButton) findViewById(R.id.imgBtnBackAddRecipients);
        textViewBarTitle = (TextView) findViewById(R.id.textViewBarTitle);
        searchHistoryRecyclerView = (RecyclerView) findViewById(R.id.recyclerviewSearchHistory);
        textViewNoHistoryFound = (TextView) findViewById(R.id.textViewNoHistoryFoundSearchHistory);
        editTextSearchIssueHistory = (EditText) findViewById(R.id.editTextSearchIssueHistory);

        cancelButtonSearchIssueHistory = (Button) findViewById(R.id.cancelButtonSearchIssueHistory);
        selectedPreviewSearchIssueHistory = (RelativeLayout) findViewById(R.id.selectedPreviewSearchIssueHistory);
        txtViewSelectedCountSearchIssueHistory = (TextView) findViewById(R.id.txtViewSelectedCountSearchIssueHistory);
        btnClearSelectedSearchIssueHistory = (Button) findViewById(R.id.btnClearSelectedSearchIssueHistory);
        btnDeleteSelectedSearchIssueHistory = (Button) findViewById(R.id.btnDeleteSelectedSearchIssueHistory);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate. The data shown first
        // is soon replaced by the fetched copy.
        getIssueInputHistory();
    }

    /**
     * Built once on the first getFilter call and reused afterwards. All filter requests therefore
     * go through one Filter, and a newer request supersedes older ones that have not yet run.
     */
    private Filter searchFilter;

    @Override
    public Filter getFilter() {
        if (searchFilter != null) {
            return searchFilter;
        }
        return searchFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                // A non-empty query keeps the records in which any of five fields contains it,
                // ignoring case. For example, the query "ab" matches payee "Abc Corp", since "AB"
                // is found in "ABC CORP". Null fields are skipped, so a record with only a null
                // amount can still match on its check number.
                if (!TextUtils.isEmpty(charSequence)) {
                    Log.i(TAG, "Checking with entered value " + charSequence);
                    List<IssueInputHistory.ResponseData> searchtransfscheduleList = new ArrayList<>();
                    // Loops over the unfiltered copy, never over the adapter's current list. Each
                    // query therefore starts from all records rather than narrowing the previous
                    // result.
                    if (copyissueInputHistory != null) {
                        for (int i = 0; i < copyissueInputHistory.size(); i++) {
                            IssueInputHistory.ResponseData searchData = copyissueInputHistory.get(i);
                            if ((searchData.getAmount() != null && searchData.getAmount().toUpperCase().contains(charSequence.toString().toUpperCase()))
                                    || (searchData.getAccountNo() != null && searchData.getAccountNo().toUpperCase().contains(charSequence.toString().toUpperCase()))
                                    || (searchData.getCheckNo() != null && searchData.getCheckNo().toUpperCase().contains(charSequence.toString().toUpperCase()))
                                    || (searchData.getPayeeName() != null && searchData.getPayeeName().toUpperCase().contains(charSequence.toString().toUpperCase()))
                                    || (searchData.getStatus() != null && searchData.getStatus().toUpperCase().contains(charSequence.toString().toUpperCase()))) {
                                searchtransfscheduleList.add(copyissueInputHistory.get(i));
                            } else {
                                Log.i(TAG, "Not matched");
                            }
                        }
                    }
                    results.count = searchtransfscheduleList.size();
                    results.values = searchtransfscheduleList;
                } else {
                    // An empty query returns the whole unfiltered list. This is how clearing the
                    // box restores every row.
                    Log.i(TAG, "No character entered");
                    Log.i(TAG, "copySearchTransferScheduleList.size(): " + copyissueInputHistory.size());
                    results.count = copyissueInputHistory.size();
                    Log.i(TAG, "results.count" + results.count);
                    results.values = copyissueInputHistory;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                Log.i(TAG, "Publishing results : " + results.count);
                // When the count is zero, results.values is ignored and an empty list is kept. The
                // size checks below therefore never see null.
                issueInputHistorySearchResult = new ArrayList<>();
                if (results.count > 0) {
                    issueInputHistorySearchResult = (List<IssueInputHistory.ResponseData>) results.values;
                }
                Log.i(TAG, "searchTransferSchedule list is not null? after " + (issueInputHistorySearchResult != null));
                Log.i(TAG, "Publishing results : searchTransferScheduleList size" + issueInputHistorySearchResult.size());
                // An empty result hides the list and shows the "no history" text, so a search with
                // no matches looks the same as having no records.
                if (issueInputHistorySearchResult.size() < 1) {
                    searchHistoryRecyclerView.setVisibility(View.GONE);
                    textViewNoHistoryFound.setVisibility(View.VISIBLE);

                } else {
                    searchHistoryRecyclerView.setVisibility(View.VISIBLE);
                    textViewNoHistoryFound.setVisibility(View.GONE);
                    // Adapter over the filtered rows only; checking them shows the count bar.
                    positivePayHistoryAdapter = new PositivePayHistoryAdapter(SearchIssueHistoryActivity.this, issueInputHistorySearchResult, new PositivePayHistoryAdapter.CheckListener() {
                        @Override
                        public void onChecked(View v, int position) {
                            List<Integer> selectedItemsList = positivePayHistoryAdapter.getSelectedItems();
                            if (selectedItemsList.size() > 0) {
                                selectedPreviewSearchIssueHistory.setVisibility(View.VISIBLE);
                                txtViewSelectedCountSearchIssueHistory.setText(selectedItemsList.size() + " Selected");
                            } else
                                selectedPreviewSearchIssueHistory.setVisibility(View.GONE);
                        }

                        @Override
                        public void onUnChecked(View v, int position) {
                        }
                    });
                    searchHistoryRecyclerView.setAdapter(positivePayHistoryAdapter);
                    positivePayHistoryAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Takes the clicked View, as a click handler does. Setting the text to null fires
     * onTextChanged with empty text, so the filter brings back the full list.
     */
    public void cancelButton(View view) {
        editTextSearchIssueHistory.setText(null);
        // Must come after setText, because beforeTextChanged makes the button visible again during
        // that call.
        cancelButtonSearchIssueHistory.setVisibility(View.GONE);
        // Hides the soft keyboard once the search is cleared.
        CommonUtil.hideKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        // Gives the caller the same result code as the toolbar back button before closing.
        setResult(6000);
        finish();
    }
    /**
     * Builds a new ArrayList for each call, so every adapter and the filter's base get their own
     * list. The elements are the same record objects, so flags set on an item show through every
     * list.
     */
    private List<IssueInputHistory.ResponseData> getHistoryList(IssueInputHistory issueInputHistory) {
        List<IssueInputHistory.ResponseData> issueInputHistoryList = new ArrayList<>();
        // Copies the array in its own order, so list position i is array index i.
        for (IssueInputHistory.ResponseData responseObject : issueInputHistory.getResponseData()) {
            issueInputHistoryList.add(responseObject);
        }
        return issueInputHistoryList;
    }
    private void getIssueInputHistory() {
        // The dialog cannot be cancelled, so it blocks the screen until onError or onResponse
        // dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "list/issue/input";
        JSONObject jsonObject = new JSONObject();
        try {
            // The date range and type come from static fields in PositivePayUtil, so they must be
            // set before this screen resumes.
            jsonObject.accumulate("fromDate", PositivePayUtil.fromDate_history);
            jsonObject.accumulate("toDate", PositivePayUtil.toDate_history);
            jsonObject.accumulate("type", PositivePayUtil.ISSUE_INPUT_TYPE);
            // The sub-user flag is read from LoginActivity's static login response, which requires
            // an earlier login in the same process.
            jsonObject.accumulate("isSubUser", LoginActivity.loginResponse.getResponseData().getIsSubUser());
            jsonObject.accumulate("isEncrypted", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Encodes the request JSON with the shared key and sends the SHA-256 of that key next to
        // it in the envelope built below.
        String payload = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String strKey = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject js = new JSONObject();
        try {
            js.accumulate("data", payload);
            js.accumulate("data2", strKey);
            js.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, js, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // A body that parses as ResponseFailed is a server error and shows that server
                // message. Any other body is treated as a plain message and handled by its text.
                ResponseFailed responseError = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if (responseError == null) {
                    // The text match ignores case. A timeout keeps the user on this screen and
                    // shows the "no history" text once the alert is closed.
                    if (message.equalsIgnoreCase("Request Timed Out")) {
                        CommonUtil.okAlert(SearchIssueHistoryActivity.this, message, () -> {
                            textViewNoHistoryFound.setVisibility(View.VISIBLE);
                            searchHistoryRecyclerView.setVisibility(View.GONE);
                        });
                    } else {
                        // Any other plain message closes this activity, and the ones below it in
                        // the same task, after the alert.
                        CommonUtil.okAlert(SearchIssueHistoryActivity.this, message, () -> finishAffinity());
                    }
                } else {
                    CommonUtil.showCustomAlert(SearchIssueHistoryActivity.this, responseError.getResponseData().getMessage(), AlertType.ERROR, () -> {
                    });
                }


            }

            @Override
            public void onResponse(Object response) {
                String decryptedData = JwtSecurity.decodeToJSON("", response.toString());
                IssueInputHistory parsedHistory = VolleyUtils.parseGsonResponse(decryptedData, IssueInputHistory.class);
                // A response that fails to parse keeps the previous issueInputHistory, so the
                // status check below reads fresh data only when parsing worked.
                if (parsedHistory != null) {
                    issueInputHistory = parsedHistory;
                }
                if (parsedHistory != null && issueInputHistory.getStatus() == 200) {
                    // Refreshes the filter's base only on status 200, so later searches run over
                    // the newly fetched records.
                    copyissueInputHistory = getHistoryList(issueInputHistory);
                    if (issueInputHistory.getResponseData().length > 0) {
                        textViewNoHistoryFound.setVisibility(View.GONE);
                        searchHistoryRecyclerView.setVisibility(View.VISIBLE);

                        // Replaces the adapter over the full list, so any earlier filtered view or
                        // selection is dropped until the filter below runs again.
                        positivePayHistoryAdapter = new PositivePayHistoryAdapter(SearchIssueHistoryActivity.this, getHistoryList(issueInputHistory), new PositivePayHistoryAdapter.CheckListener() {
                            @Override
                            public void onChecked(View v, int position) {
                                List<Integer> selectedItemsList = positivePayHistoryAdapter.getSelectedItems();
                                if (selectedItemsList.size() > 0) {
                                    selectedPreviewSearchIssueHistory.setVisibility(View.VISIBLE);
                                    txtViewSelectedCountSearchIssueHistory.setText(selectedItemsList.size() + " Selected");
                                } else
                                    selectedPreviewSearchIssueHistory.setVisibility(View.GONE);
                            }

                            @Override
                            public void onUnChecked(View v, int position) {
                            }
                        });
                        searchHistoryRecyclerView.setAdapter(positivePayHistoryAdapter);
                        positivePayHistoryAdapter.notifyDataSetChanged();
                    } else {
                        textViewNoHistoryFound.setVisibility(View.VISIBLE);
                        searchHistoryRecyclerView.setVisibility(View.GONE);
                    }
                    // Applies the search text again after the refresh. Without this, a query typed
                    // before the refetch would sit over an unfiltered list.
                    if (!TextUtils.isEmpty(editTextSearchIssueHistory.getText())) {
                        getFilter().filter(editTextSearchIssueHistory.getText());
                    }
                }
                // Runs on every onResponse path, including failed parses and non-200 status, so
                // the dialog never stays open after a reply.
                progressDialog.dismiss();

            }
        });
    }
    /**
     * Sends the ids of the checked rows. These are positions in the adapter's current list, so
     * after a search they index the filtered rows.
     */
    private void deleteHistory() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.delete_history));
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "delete/issue/input";
        JSONArray deleteHistoryIssueInputIDJSonArray = new JSONArray();
        // Builds one {"issueInputId": ...} object per checked position. Positions are those of
        // the list the adapter shows, which may be a filtered one.
        for (int i = 0; i < positivePayHistoryAdapter.getSelectedItems().size(); i++) {
            JSONObject issueInputIDJSonObject = new JSONObject();
            try {
                // Maps each checked position back to its record through the current adapter and
                // takes that record's issueInputId.
                issueInputIDJSonObject.accumulate("issueInputId", positivePayHistoryAdapter.getItem(positivePayHistoryAdapter.getSelectedItems().get(i)).getIssueInputId());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            deleteHistoryIssueInputIDJSonArray.put(issueInputIDJSonObject);
        }
        Log.i(TAG, "deleteHistoryIssueInputIDJSonArray: " + deleteHistoryIssueInputIDJSonArray);
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the ids as an array of objects under issueInputList. With nothing checked, the
            // array is empty and the request is still made.
            jsonObject.accumulate("issueInputList", deleteHistoryIssueInputIDJSonArray);
            jsonObject.accumulate("isEncrypted", false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "deleteHistoryIssueInputIDJSonObject: " + jsonObject);
        // Uses the same encoding and envelope as the fetch in getIssueInputHistory.
        String payload = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String strKey = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject js = new JSONObject();
        try {
            js.accumulate("data", payload);
            js.accumulate("data2", strKey);
            js.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, js, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                ResponseFailed responseError = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                // Dismisses before any alert, so the alert is not shown under the progress dialog.
                progressDialog.dismiss();
                if (responseError == null) {
                    if (message.equalsIgnoreCase("Request Timed Out")) {
                        // A timeout only shows the message and leaves the list and its checked
                        // rows as they were.
                        CommonUtil.okAlert(SearchIssueHistoryActivity.this, message, () -> {
                        });
                    } else {
                        CommonUtil.okAlert(SearchIssueHistoryActivity.this, message, () -> finishAffinity());
                    }
                } else {
                    CommonUtil.showCustomAlert(SearchIssueHistoryActivity.this, responseError.getResponseData().getMessage(), AlertType.ERROR, () -> {
                    });
                }


            }

            @Override
            public void onResponse(Object response) {
                String jsonResponseString = JwtSecurity.decodeToJSON("", response.toString());
                HistoryDeleteResponse historyDeleteResponse = VolleyUtils.parseGsonResponse(jsonResponseString, HistoryDeleteResponse.class);
                if (historyDeleteResponse != null) {
                    // Status 200 shows the server's success message. Closing it hides the count
                    // bar and refetches, which rebuilds the adapter and applies any search text
                    // again.
                    if (historyDeleteResponse.getStatus() == 200) {
                        CommonUtil.showCustomAlert(SearchIssueHistoryActivity.this, historyDeleteResponse.getResponseData().getMessage(), AlertType.SUCCESS, () -> {
                            selectedPreviewSearchIssueHistory.setVisibility(View.GONE);
                            getIssueInputHistory();
                        });
                    } else
                        CommonUtil.showCustomAlert(SearchIssueHistoryActivity.this, historyDeleteResponse.getResponseData().getMessage(), AlertType.ERROR, () -> {
                        });
                }
                // Dismissed on every path, including a null parse, in which case nothing else is
                // shown.
                progressDialog.dismiss();

            }
        });
    }
}
