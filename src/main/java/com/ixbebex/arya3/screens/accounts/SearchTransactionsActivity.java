/*
 * onCreate copies the shared transaction list once into allTransactions and gives the adapter its
 * own copy, so the full list is on screen before any typing. Each edit of the search field calls
 * showMatches with the trimmed, upper-cased text. showMatches walks allTransactions in order,
 * treats itemType 0 rows as date headers and adds a header only in front of its first matching
 * transaction, so headers with no matches disappear. Clearing the field runs the same path with an
 * empty query, which brings back every transaction that has at least one non-null searched field.
 */
package com.ixbebex.arya3.screens.accounts;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountTransactionData;
import com.ixbebex.arya3.utils.StaticAccountTransactionsList;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the transactions last listed on the account screen. A transaction matches when its
 * title, description, amount or date contains the typed text (case-insensitive); matches are shown
 * under their date headers, and a tap opens the transaction's details as on the account screen.
 */
public class SearchTransactionsActivity extends AppCompatActivity {

    private EditText editTextSearchTransactions;
    private Button cancelButton;
    private RecyclerView recyclerViewSearchTransactions;
    private TextView noMatchesFoundTextview;
    private AccountTransactionsAdapter accountTransactionsAdapter;
    /**
     * A snapshot taken in onCreate: rows added to or removed from the static list later don't show
     * here.
     */
    private final List<AccountTransactionData> allTransactions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_transactions);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#06436f")));
        View view = getSupportActionBar().getCustomView();
        ImageButton imgActionBarBack = view.findViewById(R.id.imgActionBarBack);
        imgActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText("SEARCH TRANSACTIONS");

        editTextSearchTransactions = findViewById(R.id.editTextSearchTransactions);
        cancelButton = findViewById(R.id.cancelButtonSearchTransactions);
        recyclerViewSearchTransactions = findViewById(R.id.recyclerViewSearchTransactions);
        noMatchesFoundTextview = findViewById(R.id.noMatchesFoundSearchTransactions);

        if (StaticAccountTransactionsList.accountTransactionData != null) {
            allTransactions.addAll(StaticAccountTransactionsList.accountTransactionData);
        }
        // A separate list, so replacing or changing the adapter's list never alters
        // allTransactions.
        accountTransactionsAdapter = new AccountTransactionsAdapter(this, new ArrayList<>(allTransactions),
                getIntent().getStringExtra("accNo"), getIntent().getStringExtra("accType"));
        recyclerViewSearchTransactions.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSearchTransactions.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSearchTransactions.setAdapter(accountTransactionsAdapter);

        editTextSearchTransactions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the untrimmed length, so a field holding only spaces shows the cancel
                // button while the query is empty.
                cancelButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
                // Both sides are upper-cased with the default locale: the query here, and each
                // value in contains.
                showMatches(editable.toString().trim().toUpperCase());
            }
        });
    }

    private void showMatches(String query) {
        List<AccountTransactionData> matches = new ArrayList<>();
        AccountTransactionData header = null;
        boolean headerAdded = false;
        // Example: [H1, a, b, H2, c] with a query matching b and c gives [H1, b, H2, c]; matching
        // only a gives [H1, a]. A transaction before any header is added without one.
        for (AccountTransactionData item : allTransactions) {
            if (item.getItemType() == 0) {
                header = item;
                // Reset at each header so the new header is added once, before its first match.
                headerAdded = false;
            } else if (matches(item, query)) {
                if (header != null && !headerAdded) {
                    matches.add(header);
                    headerAdded = true;
                }
                matches.add(item);
            }
        }
        accountTransactionsAdapter.setTransactionsAccList(matches);
        accountTransactionsAdapter.notifyDataSetChanged();
        // With no matches the list is hidden and the message shown; otherwise the reverse.
        noMatchesFoundTextview.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerViewSearchTransactions.setVisibility(matches.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private boolean matches(AccountTransactionData item, String query) {
        // The amount is matched as text, so a query of 50 matches an amount whose text is 150.00.
        return contains(item.getTransactionDebitTitle(), query) || contains(item.getTransactionDebitDescription(), query)
                || contains(item.getTransactionDebitAmount(), query) || contains(item.getDate(), query);
    }

    private boolean contains(String value, String query) {
        // A null field never matches; an empty query matches any non-null value.
        return value != null && value.toUpperCase().contains(query);
    }

    public void cancelSearchTransactions(View view) {
        // setText(null) empties the field, which fires afterTextChanged: the button hides and
        // showMatches runs with an empty query.
        editTextSearchTransactions.setText(null);
    }
}
