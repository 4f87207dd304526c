/*
 * Copies the pending transfers held in InterBankTransferPendingFragment's static response into a
 * local list once, at creation. It then filters that copy again on every keystroke and hands the
 * matches to the adapter. The full copy never changes, so deleting characters widens the results
 * again. Every way out sets result 40 before closing: the back arrow, the system back key, and a
 * deletion reported from the detail screen.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.interbanktransferresponse.InterBankTransferPendingResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search screen over the pending inter-bank transfers last loaded by
 * InterBankTransferPendingFragment. It filters the list as the user types, case-insensitively on
 * recipient name, bank, amount and transaction date. Leaving it returns result 40, which the host
 * maps to the PENDING tab.
 */
public class InterBankTransferPendingSearchActivity extends AppCompatActivity {

    private RecyclerView recyclerViewPendingSearch;
    private TextView textViewNoPendingFoundSearch;
    private EditText editTextPendingSearch;
    private InterBankTransferPendingAdapter adapter;
    /**
     * Snapshot taken in onCreate. filter always searches this full list, never the previous
     * results.
     */
    private List<InterBankTransferPendingResponse.InterBankTransferPendingResponseData> pendingList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_bank_transfer_pending_search);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        ImageView imgBtnBackAddRecipients = findViewById(R.id.imgBtnBackAddRecipients);
        Button buttonCancelPendingSearch = findViewById(R.id.buttonCancelPendingSearch);
        recyclerViewPendingSearch = findViewById(R.id.recyclerViewPendingSearch);
        textViewNoPendingFoundSearch = findViewById(R.id.textViewNoPendingFoundSearch);
        editTextPendingSearch = findViewById(R.id.editTextPendingSearch);

        // With no loaded response the list stays empty and the screen opens on the no-results
        // text.
        if (InterBankTransferPendingFragment.interBankTransferPendingResponse != null
                && InterBankTransferPendingFragment.interBankTransferPendingResponse.getResponseData() != null) {
            pendingList.addAll(Arrays.asList(InterBankTransferPendingFragment.interBankTransferPendingResponse.getResponseData()));
        }

        adapter = new InterBankTransferPendingAdapter(this, pendingList);
        recyclerViewPendingSearch.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPendingSearch.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPendingSearch.setAdapter(adapter);
        // Shows the whole list first, since the watcher only runs once the text changes.
        showResults(pendingList);

        imgBtnBackAddRecipients.setOnClickListener(view -> {
            setResult(40);
            finish();
        });
        // Clearing the text fires onTextChanged with an empty query, which restores the full list.
        buttonCancelPendingSearch.setOnClickListener(view -> editTextPendingSearch.setText(""));

        editTextPendingSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs after each edit, including paste and clear, with the whole current text.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void filter(String query) {
        // Trimmed and upper-cased once here, while contains upper-cases each field; so "50"
        // matches an amount of "1500.00". A blank query becomes empty and matches any row with at
        // least one non-null field.
        String upperQuery = query.trim().toUpperCase();
        List<InterBankTransferPendingResponse.InterBankTransferPendingResponseData> filteredList = new ArrayList<>();
        for (InterBankTransferPendingResponse.InterBankTransferPendingResponseData pending : pendingList) {
            if (contains(pending.getRecipientName(), upperQuery) || contains(pending.getRecipientBank(), upperQuery)
                    || contains(pending.getAmount(), upperQuery) || contains(pending.getTransactionDate(), upperQuery)) {
                filteredList.add(pending);
            }
        }
        showResults(filteredList);
    }

    /**
     * A null field never matches, and the null check comes first so toUpperCase is not called on
     * it.
     */
    private boolean contains(String value, String upperQuery) {
        return value != null && value.toUpperCase().contains(upperQuery);
    }

    /**
     * Switches between the list and the no-results text, then points the adapter at the given
     * list; notifyDataSetChanged redraws the rows from the list just set.
     */
    private void showResults(List<InterBankTransferPendingResponse.InterBankTransferPendingResponseData> results) {
        if (results.isEmpty()) {
            recyclerViewPendingSearch.setVisibility(View.GONE);
            textViewNoPendingFoundSearch.setVisibility(View.VISIBLE);
        } else {
            recyclerViewPendingSearch.setVisibility(View.VISIBLE);
            textViewNoPendingFoundSearch.setVisibility(View.GONE);
        }
        adapter.setInterBankTransferPendingTransList(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A row tap opens InterBankTransferHistoryDetailActivity under 37. Result 36 means the
        // transfer was deleted, so the search closes and the PENDING tab shows the list again.
        if (requestCode == 37 && resultCode == 36) {
            setResult(40);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so the host receives 40 when this activity finishes.
        setResult(40);
        super.onBackPressed();
    }
}
