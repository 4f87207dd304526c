/*
 * Lets the user search the exception-review items held statically by
 * PositivePayExceptionReviewFragment, select rows, and clear that selection. onCreate copies the
 * fragment's array into two lists: copyExceptionReviewList is the fixed source the filter scans,
 * and shownExceptionReviewList backs the adapter currently on screen. Each text change runs one
 * shared Filter, which matches the query case-insensitively against amount, account number, check
 * number, payee and status, then builds a new adapter over the matches. Selected positions are
 * indices into the list an adapter was built on, so shownExceptionReviewList is reassigned
 * whenever a new adapter is built, letting the clear button resolve them. The back button and the
 * system back key both return result code 5000.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.positivepay.ExceptionReviewResponse;
import com.ixbebex.arya3.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ExceptionReviewSearchActivity extends AppCompatActivity implements Filterable {

    private static final String TAG = ExceptionReviewSearchActivity.class.getSimpleName();

    private ImageButton imgBtnBackAddRecipients;
    private TextView textViewBarTitle, noExceptionReviewSearch;
    private Button searchCancel,clearSelectedSearchExceptionReview;
    private EditText search_er_edittext;
    private RecyclerView exceptionReviewRecyclerView;
    private ExceptionReviewResponse exceptionReviewResponse;
    /**
     * Last list published by the filter; replaced on every publish, and left empty when nothing
     * matched.
     */
    private List<ExceptionReviewResponse.ResponseData> exceptionReviewSearchResult;
    /**
     * Assigned once in onCreate and never changed afterwards; every filter run scans this list, so
     * a query never narrows an earlier result.
     */
    private List<ExceptionReviewResponse.ResponseData> copyExceptionReviewList;
    /**
     * Always the list the current adapter was built on, so adapter positions index into it.
     */
    private List<ExceptionReviewResponse.ResponseData> shownExceptionReviewList;
    /**
     * Replaced on each filter publish and each clear. The listeners read this field rather than a
     * captured adapter, so they always query the adapter currently on screen.
     */
    ExceptionReviewAdapter exceptionReviewAdapter;
    LinearLayout selectedExceptionReviewPositivePay;
    TextView txtViewSelectedCountSearchPositivePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_review_search);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        initviews();

        imgBtnBackAddRecipients.setOnClickListener((View v) -> {
            setResult(5000);
            finish();
        });

        textViewBarTitle.setText("SEARCH EXCEPTION REVIEW");

        search_er_edittext.requestFocus();

        search_er_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Shows the cancel button as soon as any edit starts, including the null text set
                // by cancelButton.
                searchCancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs off the UI thread and the result reaches publishResults later, so
                // the list updates after the keystroke rather than during it.
                getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The fragment must have loaded its response before this screen starts, because the length
        // check below dereferences it directly.
        exceptionReviewResponse = PositivePayExceptionReviewFragment.exceptionReviewResponse;

        // getHistoryList returns a new ArrayList on each call, so the source list and the shown
        // list are separate lists holding the same item objects.
        copyExceptionReviewList = getHistoryList(exceptionReviewResponse);

        // With an empty array no adapter is created and only the no-results text is shown.
        if (exceptionReviewResponse.getResponseData().length > 0) {
            noExceptionReviewSearch.setVisibility(View.GONE);
            exceptionReviewRecyclerView.setVisibility(View.VISIBLE);
            shownExceptionReviewList = getHistoryList(exceptionReviewResponse);
            exceptionReviewAdapter = new ExceptionReviewAdapter(this, shownExceptionReviewList, new ExceptionReviewAdapter.CheckListener() {
                @Override
                public void onChecked(View view, int position) {
                    // getSelectedItems returns a raw List of positions; its size drives the bar,
                    // for example 3 checked rows show "3 Selected".
                    List positions = exceptionReviewAdapter.getSelectedItems();
                    if (positions.size() > 0) {
                        selectedExceptionReviewPositivePay.setVisibility(View.VISIBLE);
                        txtViewSelectedCountSearchPositivePay.setText(positions.size() + " Selected");
                    } else {
                        selectedExceptionReviewPositivePay.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onUnChecked(View view, int position) {

                }
            });
            LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this);
            exceptionReviewRecyclerView.setLayoutManager(searchLayoutManager);
            exceptionReviewRecyclerView.setItemAnimator(new DefaultItemAnimator());
            exceptionReviewRecyclerView.setAdapter(exceptionReviewAdapter);

            // With nested scrolling off, the RecyclerView does not pass its scroll gestures to a
            // scrolling parent.
            exceptionReviewRecyclerView.setNestedScrollingEnabled(false);
            exceptionReviewAdapter.notifyDataSetChanged();
        } else {
            noExceptionReviewSearch.setVisibility(View.VISIBLE);
            exceptionReviewRecyclerView.setVisibility(View.GONE);
        }

        clearSelectedSearchExceptionReview.setOnClickListener((View v) ->
        {
            // Selected positions are used as indices into the list the adapter was built from. The flags are
            // cleared on the shared entries so the selection does not survive in the fragment's
            // data.
            for (int i = 0; i < exceptionReviewAdapter.getSelectedItems().size(); i++) {
                shownExceptionReviewList.get((int)exceptionReviewAdapter.getSelectedItems().get(i)).setSelected(false);
            }
            // After the flags are cleared the adapter's own selection is reset, then a new adapter
            // over the full list replaces it.
            exceptionReviewAdapter.resetSelected();
            shownExceptionReviewList = getHistoryList(exceptionReviewResponse);
            exceptionReviewAdapter = new ExceptionReviewAdapter(this, shownExceptionReviewList, new ExceptionReviewAdapter.CheckListener() {
                @Override
                public void onChecked(View view, int position) {
                    List positions = exceptionReviewAdapter.getSelectedItems();
                    if (positions.size() > 0) {
                        selectedExceptionReviewPositivePay.setVisibility(View.VISIBLE);
                        txtViewSelectedCountSearchPositivePay.setText(positions.size() + " Selected");
                    } else {
                        selectedExceptionReviewPositivePay.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onUnChecked(View view, int position) {

                }
            });
            exceptionReviewRecyclerView.setAdapter(exceptionReviewAdapter);
            exceptionReviewAdapter.notifyDataSetChanged();
            // The bar is hidden directly because the new adapter starts with nothing selected.
            selectedExceptionReviewPositivePay.setVisibility(View.GONE);
            // Re-applies a non-empty query so the list matches the search box again; for example
            // with "500" typed, the full-list adapter is shown first and then replaced by an
            // adapter over the matches once the filter publishes.
            if (!TextUtils.isEmpty(search_er_edittext.getText())) {
                getFilter().filter(search_er_edittext.getText());
            }
        });

    }

    private void initviews() {
        clearSelectedSearchExceptionReview = findViewById(R.id.clearSelectedSearchExceptionReview);
        txtViewSelectedCountSearchPositivePay = findViewById(R.id.txtViewSelectedCountSearchPositivePay);
        selectedExceptionReviewPositivePay = findViewById(R.id.selectedExceptionReviewPositivePay);
        imgBtnBackAddRecipients = findViewById(R.id.imgBtnBackAddRecipients);
        textViewBarTitle = findViewById(R.id.textViewBarTitle);
        exceptionReviewRecyclerView = findViewById(R.id.recyclerviewSearch_er);
        noExceptionReviewSearch = findViewById(R.id.textViewNoHistoryFoundSearch_er);
        search_er_edittext = findViewById(R.id.editTextSearch_er);
        searchCancel = findViewById(R.id.cancelButtonSearch_er);

    }

    /**
     * Shows the count bar with "N Selected" while the current adapter has at least one selected
     * position, and hides it at zero.
     */
    private void updateSelectedCountBar() {
        List positions = exceptionReviewAdapter.getSelectedItems();
        if (positions.size() > 0) {
            selectedExceptionReviewPositivePay.setVisibility(View.VISIBLE);
            txtViewSelectedCountSearchPositivePay.setText(positions.size() + " Selected");
        } else {
            selectedExceptionReviewPositivePay.setVisibility(View.GONE);
        }
    }

    /**
     * Each call returns the same Filter. Android runs performFiltering off the UI thread and
     * publishResults on it.
     */
    private Filter searchFilter;

    @Override
    public Filter getFilter() {
        // The Filter is created on the first call and reused afterwards, so later calls share the
        // same instance.
        if (searchFilter != null) {
            return searchFilter;
        }
        return searchFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Filter.FilterResults filterResults = new Filter.FilterResults();
                // An empty or null query skips matching and returns copyExceptionReviewList
                // itself, so clearing the search box shows every item again.
                if (!TextUtils.isEmpty(charSequence)) {
                    Log.i(TAG, "Checking with entered value " + charSequence);

                    List<ExceptionReviewResponse.ResponseData> tempExceptionReviewList = new ArrayList();
                    if (copyExceptionReviewList != null) {
                        for (int i = 0; i < copyExceptionReviewList.size(); i++) {
                            ExceptionReviewResponse.ResponseData currentExceptionReview = copyExceptionReviewList.get(i);
                            // Both sides are upper-cased before contains, so the query "jo"
                            // matches payee "John" because "JOHN" contains "JO". Null fields are
                            // skipped, and the first matching field adds the item once.
                            if ((currentExceptionReview.getAmount() != null && currentExceptionReview.getAmount().toUpperCase().contains(charSequence.toString().toUpperCase())) ||
                                    (currentExceptionReview.getAccountNo() != null && currentExceptionReview.getAccountNo().toUpperCase().contains(charSequence.toString().toUpperCase())) ||
                                    (currentExceptionReview.getCheckNo() != null && currentExceptionReview.getCheckNo().toUpperCase().contains(charSequence.toString().toUpperCase())) ||
                                    (currentExceptionReview.getPayeeName() != null && currentExceptionReview.getPayeeName().toUpperCase().contains(charSequence.toString().toUpperCase())) ||
                                    (currentExceptionReview.getStatus() != null && currentExceptionReview.getStatus().toUpperCase().contains(charSequence.toString().toUpperCase()))
                            ) {

                                tempExceptionReviewList.add(copyExceptionReviewList.get(i));
                            } else {
                                Log.i(TAG, "Not matched");
                            }
                        }
                    }
                    // count mirrors the match list size; publishResults uses it to decide between
                    // the matches and an empty list.
                    filterResults.count = tempExceptionReviewList.size();
                    filterResults.values = tempExceptionReviewList;
                } else {
                    Log.i(TAG, "No character entered");
                    Log.i(TAG, "copySearchTransferScheduleList.size(): " + copyExceptionReviewList.size());
                    filterResults.count = copyExceptionReviewList.size();
                    Log.i(TAG, "results.count" + filterResults.count);
                    filterResults.values = copyExceptionReviewList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                Log.i(TAG, "Publishing results : " + filterResults.count);
                exceptionReviewSearchResult = new ArrayList<ExceptionReviewResponse.ResponseData>();
                // When count is 0 the fresh empty list is kept, which leads to the no-results
                // branch below.
                if (filterResults.count > 0) {
                    exceptionReviewSearchResult = (List<ExceptionReviewResponse.ResponseData>) filterResults.values;

                }

                Log.i(TAG, "searchTransferSchedule list is not null? after " + (exceptionReviewSearchResult != null));
                Log.i(TAG, "Publishing results : searchTransferScheduleList size" + exceptionReviewSearchResult.size());
                // No matches hides the RecyclerView and shows the no-results text, but keeps the
                // previous adapter and shownExceptionReviewList unchanged.
                if (exceptionReviewSearchResult.size() < 1) {
                    exceptionReviewRecyclerView.setVisibility(View.GONE);
                    noExceptionReviewSearch.setVisibility(View.VISIBLE);
                } else {
                    exceptionReviewRecyclerView.setVisibility(View.VISIBLE);
                    noExceptionReviewSearch.setVisibility(View.GONE);
                    // This adapter is built with a CheckListener, so checking filtered rows
                    // updates the selected-count bar.
                    shownExceptionReviewList = exceptionReviewSearchResult;
                    // Each publish builds a new adapter over the result list, so positions checked
                    // from here on index into that list, which shownExceptionReviewList now points
                    // to.
                    exceptionReviewAdapter = new ExceptionReviewAdapter(ExceptionReviewSearchActivity.this, exceptionReviewSearchResult, new ExceptionReviewAdapter.CheckListener() {
                        @Override
                        public void onChecked(View view, int position) {
                            updateSelectedCountBar();
                        }

                        @Override
                        public void onUnChecked(View view, int position) {

                        }
                    });
                    exceptionReviewRecyclerView.setAdapter(exceptionReviewAdapter);
                    exceptionReviewAdapter.notifyDataSetChanged();
                    // Recomputes the bar from the new adapter so the count shown matches the rows
                    // now listed.
                    updateSelectedCountBar();
                }
            }
        };
    }

    /**
     * Setting null text fires the watcher, which shows the cancel button and runs the filter with
     * empty text to restore the full list. Hiding the button afterwards keeps it hidden, and the
     * keyboard is closed last.
     */
    public void cancelButton(View v) {
        search_er_edittext.setText(null);
        searchCancel.setVisibility(View.GONE);
        CommonUtil.hideKeyboard(this);
    }

    /**
     * Copies the response array into a new ArrayList in the same order; the items themselves are
     * shared, not copied, and an empty array gives an empty list.
     */
    private List<ExceptionReviewResponse.ResponseData> getHistoryList(ExceptionReviewResponse response) {
        List<ExceptionReviewResponse.ResponseData> exceptionReviewResponseList = new ArrayList<>();
        for (ExceptionReviewResponse.ResponseData item : response.getResponseData()) {
            exceptionReviewResponseList.add(item);
        }
        return exceptionReviewResponseList;
    }

    @Override
    public void onBackPressed() {
        // Same 5000 result code as the toolbar back button, so the caller sees one code however
        // the user leaves.
        setResult(5000);
        finish();
    }
}
