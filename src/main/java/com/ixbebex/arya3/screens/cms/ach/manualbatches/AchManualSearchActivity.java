/*
 * Provides a search screen over the ACH summary entries held in AchManualActivityFragment's static
 * achSummaryResponse, which must already be set when this activity is created. onCreate copies
 * those entries into a list, shows them all through AchManualActivityAdapter, and passes each text
 * change to a Filter built on first use. The filter matches entries against the typed text away
 * from the main thread, and publishResults either installs a new adapter holding the matches or
 * hides the list and shows the no-result text. Cancel clears the field, which runs the filter
 * again with empty text, and the back arrow finishes the activity.
 */
package com.ixbebex.arya3.screens.cms.ach.manualbatches;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.ResponseData;
import com.ixbebex.arya3.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AchManualSearchActivity extends AppCompatActivity {

    private ImageView imgBackArrow;
    private static final String TAG = AchManualSearchActivity.class.getSimpleName();
    private TextView txtTitleBar;
    private Button cancelSearch;
    private TextView txtNoSummaryFound;
    private EditText edtSearchSummary;
    private RecyclerView recyclerVieSearchActivity;
    private AchManualActivityAdapter achManualActivityAdapter;
    private ResponseData[] achActivitySummeryList;
    /**
     * The list the filter searches. After onCreate it is the same list object as responseData
     * rather than a separate copy, so a change to one shows in the other.
     */
    private List<ResponseData> copyAchActivitySummeryList = new ArrayList<>();
    private List<ResponseData> responseData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ach_manual_search);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays,
        // including the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initView();
        txtTitleBar.setText(R.string.ach_search_activity_title);
        responseData = new ArrayList<>();
        // Copying the array into a new ArrayList keeps the array's order. A null
        // achSummaryResponse or a null array from getResponseData throws here, before any view is
        // filled.
        responseData.addAll(Arrays.asList(AchManualActivityFragment.achSummaryResponse.getResponseData()));
        copyAchActivitySummeryList = responseData;
        achActivitySummeryList = AchManualActivityFragment.achSummaryResponse.getResponseData();
        setAdapter();
        edtSearchSummary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke reuses one Filter. Filtering runs off the main thread,
                // and results are published back on it.
                getFilter().filter(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Setting null text fires onTextChanged with an empty sequence, so the filter publishes
        // the full list again. Then the keyboard is hidden.
        cancelSearch.setOnClickListener(view -> {
            edtSearchSummary.setText(null);
            CommonUtil.hideKeyboard(AchManualSearchActivity.this);
        });

        imgBackArrow.setOnClickListener(view -> finish());
    }

    private Filter searchFilter;

    /**
     * Creates the filter on the first keystroke and returns that same instance for every later
     * call.
     */
    private Filter getFilter() {
        if (searchFilter != null) {
            return searchFilter;
        }
        return searchFilter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, so the views can be changed here.
                Log.i(TAG, "Publishing results : " + results.count);
                // Any non-empty result replaces the adapter with a new one, rather than updating
                // the old one. A count of zero takes the else branch, and so does an empty field
                // when the source list is itself empty.
                if (results.count > 0) {
                    // This cast holds because performFiltering only ever stores a List of
                    // ResponseData in values.
                    List<ResponseData> results1 = (List<ResponseData>) results.values;
                    recyclerVieSearchActivity.setVisibility(View.VISIBLE);
                    txtNoSummaryFound.setVisibility(View.GONE);
                    achManualActivityAdapter = new AchManualActivityAdapter(getApplication(), results1, true);
                    recyclerVieSearchActivity.setAdapter(achManualActivityAdapter);
                    achManualActivityAdapter.setLinkRecipientList1(results1);
                    achManualActivityAdapter.notifyDataSetChanged();
                } else {
                    recyclerVieSearchActivity.setVisibility(View.GONE);
                    txtNoSummaryFound.setVisibility(View.VISIBLE);
                }

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // TextUtils.isEmpty is true for null or zero length, so a cleared field takes the
                // else branch. A single space is not empty and is searched like any other text.
                if (!TextUtils.isEmpty(constraint)) {
                    List<ResponseData> queryAchSummaryList = new ArrayList<>();
                    if (copyAchActivitySummeryList != null) {
                        // Example: typing "pay" matches a batch named "Payroll", because both
                        // sides become "PAY" and "PAYROLL" before contains is checked. With five
                        // entries of which two match, count is 2 and two rows are shown.
                        for (int i = 0; i < copyAchActivitySummeryList.size(); i++) {
                            // Batch name, credit, debit and trans type match case-insensitively.
                            // A null in any of these fields throws here.
                            if (copyAchActivitySummeryList.get(i).getBatchName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                    copyAchActivitySummeryList.get(i).getCredit().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                    copyAchActivitySummeryList.get(i).getDebit().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                    copyAchActivitySummeryList.get(i).getTransType().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                queryAchSummaryList.add(copyAchActivitySummeryList.get(i));
                            }
                        }
                    }
                    results.count = queryAchSummaryList.size();
                    results.values = queryAchSummaryList;
                } else {
                    Log.i(TAG, "No character entered");
                    // An empty query returns the source list itself, not a filtered copy, so the
                    // adapter is given that same list object.
                    results.count = copyAchActivitySummeryList.size();
                    Log.i(TAG, "results.count" + results.count);
                    results.values = copyAchActivitySummeryList;
                }

                return results;
            }
        };
    }

    /**
     * Fills the list with every entry when the screen opens, before anything is typed. It needs
     * initView to have found the RecyclerView first.
     */
    private void setAdapter() {
        achManualActivityAdapter = new AchManualActivityAdapter(getApplication(), responseData, true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplication());
        recyclerVieSearchActivity.setLayoutManager(mLayoutManager);
        recyclerVieSearchActivity.setItemAnimator(new DefaultItemAnimator());
        recyclerVieSearchActivity.setNestedScrollingEnabled(false);
        recyclerVieSearchActivity.setAdapter(achManualActivityAdapter);
        achManualActivityAdapter.notifyDataSetChanged();
    }

    /**
     * findViewById only finds these views once setContentView has set the layout, which is why
     * onCreate calls this method after it.
     */
    private void initView() {
        imgBackArrow = findViewById(R.id.imgBtnBackAddRecipients);
        txtTitleBar = findViewById(R.id.textViewBarTitle);
        cancelSearch = findViewById(R.id.buttonCancelActivitiesSearch);
        txtNoSummaryFound = findViewById(R.id.textViewNoSummaryFoundActivitiesSearch);
        edtSearchSummary = findViewById(R.id.editTextSearchIssuesActivitiesSearch);
        recyclerVieSearchActivity = findViewById(R.id.recyclerViewManualAchSearchActivity);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplication());
        recyclerVieSearchActivity.setLayoutManager(mLayoutManager);
        recyclerVieSearchActivity.setItemAnimator(new DefaultItemAnimator());
        recyclerVieSearchActivity.setNestedScrollingEnabled(false);
    }

}
