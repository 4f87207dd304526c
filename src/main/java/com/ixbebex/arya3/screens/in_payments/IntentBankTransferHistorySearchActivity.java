/*
 * Searches the NEFT transfer history that InterBankTransferHistoryFragment has already loaded.
 * onCreate takes the fragment's static list, shows it through InterBankTransferNEFTHistoryAdapter,
 * and attaches a TextWatcher that sends every edit to a Filter created lazily. The filter compares
 * the query, ignoring case, with recipient bank, amount and transaction date. publishResults then
 * either passes the matching rows to the adapter or hides the list and shows the empty-state text.
 * The cancel button clears the query, and the back button returns result code 102 and closes the
 * screen.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.interbanktransferresponse.intentBankTransferHistoryResponse.ResponseData;

import java.util.ArrayList;
import java.util.List;

public class IntentBankTransferHistorySearchActivity extends AppCompatActivity {
    private LinearLayout linearLayoutHistorySearch;
    private RecyclerView recyclerViewHistorySearch;
    private InterBankTransferNEFTHistoryAdapter transferNEFTHistoryAdapter;
    private TextView textViewBarTitle, textViewNoHistoryFoundHistorySearch;
    private Button buttonCancelHistorySearch;
    /**
     * Rows from the most recent filter pass; publishResults replaces this list each time.
     */
    private List<ResponseData> responseData;
    private ImageView imgBtnBackAddRecipients;
    private EditText editTextHistorySearch;
    /**
     * The unfiltered source that every search runs against; onCreate points it at the same list
     * object as the fragment's static field.
     */
    private List<ResponseData> copyResponseData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent_bank_transfer_history_search);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        initView();
        textViewBarTitle.setText(R.string.neft_history_search);
        // The fragment's static field must be filled before this activity starts, because the
        // empty-query branch of performFiltering calls size() on it.
        responseData = InterBankTransferHistoryFragment.interBankTransferHistoryResponseList;
        copyResponseData = responseData;
        getData();
        setAdapter();

        buttonCancelHistorySearch.setOnClickListener(view -> {
            // Clearing the text fires onTextChanged, so the filter's empty-query branch puts the
            // full list back.
            editTextHistorySearch.setText("");

        });
        imgBtnBackAddRecipients.setOnClickListener(view -> {
            setResult(102);
            finish();
        });
        editTextHistorySearch.requestFocus();

        editTextHistorySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke reuses one Filter. performFiltering runs on a worker thread and
                // publishResults on the UI thread.
                getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getData() {

    }


    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewHistorySearch.setLayoutManager(layoutManager);
        recyclerViewHistorySearch.setItemAnimator(new DefaultItemAnimator());
        recyclerViewHistorySearch.setNestedScrollingEnabled(false);
        // The adapter starts with the full static list, so all history is visible before any text
        // is typed.
        transferNEFTHistoryAdapter = new InterBankTransferNEFTHistoryAdapter(this, InterBankTransferHistoryFragment.interBankTransferHistoryResponseList);
        recyclerViewHistorySearch.setAdapter(transferNEFTHistoryAdapter);
        transferNEFTHistoryAdapter.notifyDataSetChanged();
    }

    private void initView() {
        textViewBarTitle = findViewById(R.id.textViewBarTitle);
        imgBtnBackAddRecipients = findViewById(R.id.imgBtnBackAddRecipients);
        linearLayoutHistorySearch = findViewById(R.id.linearLayoutHistorySearch);
        recyclerViewHistorySearch = findViewById(R.id.recyclerViewHistorySearch);
        textViewNoHistoryFoundHistorySearch = findViewById(R.id.textViewNoHistoryFoundHistorySearch);
        editTextHistorySearch = findViewById(R.id.editTextHistorySearch);
        buttonCancelHistorySearch = findViewById(R.id.buttonCancelHistorySearch);
    }

    /**
     * Created on the first call to getFilter and then kept for the life of the activity.
     */
    private Filter searchFilter;

    public Filter getFilter() {
        if (searchFilter != null) {
            return searchFilter;
        }
        return searchFilter = new Filter() {
            @SuppressLint("DefaultLocale")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // TextUtils.isEmpty is true for null or zero length, so an empty query returns the
                // whole unfiltered list rather than running the loop.
                if (!TextUtils.isEmpty(constraint)) {
                    ArrayList<ResponseData> filteredArrayNames = new ArrayList<>();
                    if (copyResponseData != null) {
                        for (int i = 0; i < copyResponseData.size(); i++) {
                            // The row field and the query are both upper-cased, so for example the
                            // query "bank" matches a recipient bank of "CITY BANK". A row is added
                            // once as soon as any checked field contains the query.
                            if (copyResponseData.get(i).getRecipientBank().toUpperCase().contains(constraint.toString().toUpperCase())
                                    || copyResponseData.get(i).getAmount().toUpperCase().contains(constraint.toString().toUpperCase())
                                    || copyResponseData.get(i).getRecipientBank().toUpperCase().contains(constraint.toString().toUpperCase())
                                    || copyResponseData.get(i).getTransactionDate().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                filteredArrayNames.add(copyResponseData.get(i));
                            }
                        }
                    }

                    // publishResults reads count to decide whether there were any matches before
                    // it touches values.
                    results.count = filteredArrayNames.size();
                    results.values = filteredArrayNames;
                } else {

                    results.count = copyResponseData.size();
                    results.values = copyResponseData;

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Starting from an empty list means a zero count shows the empty state; values is
                // read only when count is above zero.
                responseData = new ArrayList<>();
                if (results.count > 0) {
                    responseData = (ArrayList<ResponseData>) results.values;

                }

                // When nothing matches, the adapter is not updated and only the visibility of the
                // list and the no-history text changes.
                if (responseData.size() < 1) {
                    recyclerViewHistorySearch.setVisibility(View.GONE);
                    textViewNoHistoryFoundHistorySearch.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewHistorySearch.setVisibility(View.VISIBLE);
                    textViewNoHistoryFoundHistorySearch.setVisibility(View.GONE);
                    // searchHistory gives the matching rows to the adapter, and
                    // notifyDataSetChanged then redraws the whole list.
                    transferNEFTHistoryAdapter.searchHistory(responseData);
                    transferNEFTHistoryAdapter.notifyDataSetChanged();
                }
            }
        };
    }
}
