/*
 * Filters the messages the mail tabs have already loaded as the user types, without making a
 * request. onCreate copies either MailMessagesFragment.inboxList or
 * MailTrashFragment.trashMailList into sourceList. Each text change runs filter, which rebuilds
 * resultList from sourceList and then calls showResults to switch between the list and the empty
 * notice. The adapter is built over resultList itself, so refilling that same list in place and
 * notifying the adapter is all a search needs.
 */
package com.ixbebex.arya3.screens.mail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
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
import com.ixbebex.arya3.dto.MailInboxData;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the loaded messages as the user types, case-insensitively on sender, subject, message
 * and date. With the extra "fromMailMessagesFragment" set it searches the inbox, otherwise the
 * trash. No request is made.
 */
public class MailMessagesSearchActivity extends AppCompatActivity {

    /**
     * Copy of the tab's list, taken once in onCreate. Adding or removing messages in the tab's
     * list afterwards does not change it, and filtering never alters it.
     */
    private List<MailInboxData> sourceList = new ArrayList<>();
    /**
     * The list the adapter shows. It must stay the same list object, because the adapter keeps a
     * reference to it.
     */
    private List<MailInboxData> resultList = new ArrayList<>();
    private RecyclerView recyclerViewMailSearch;
    private TextView textViewNoMailFoundSearch;
    /**
     * Either MailInBoxAdapter or MailTrashAdapter, held by the base type because showResults only
     * needs notifyDataSetChanged.
     */
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_messages_search);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        TextView textViewBarTitle = findViewById(R.id.textViewBarTitle);
        ImageView imgBtnBackAddRecipients = findViewById(R.id.imgBtnBackAddRecipients);
        EditText editTextMailSearch = findViewById(R.id.editTextMailSearch);
        Button buttonCancelMailSearch = findViewById(R.id.buttonCancelMailSearch);
        recyclerViewMailSearch = findViewById(R.id.recyclerViewMailSearch);
        textViewNoMailFoundSearch = findViewById(R.id.textViewNoMailFoundSearch);

        if (getIntent().getBooleanExtra("fromMailMessagesFragment", false)) {
            textViewBarTitle.setText("SEARCH MESSAGES");
            sourceList.addAll(MailMessagesFragment.inboxList);
            resultList.addAll(sourceList);
            // Built without a CheckListener. Ticking a box sets the selected flag on the message
            // objects shared with the tab's list, but no caller is told.
            adapter = new MailInBoxAdapter(this, resultList);
        } else {
            textViewBarTitle.setText("SEARCH TRASH");
            // The null check means an unset trash list gives an empty search that shows the
            // no-mail notice.
            if (MailTrashFragment.trashMailList != null) {
                sourceList.addAll(MailTrashFragment.trashMailList);
            }
            resultList.addAll(sourceList);
            adapter = new MailTrashAdapter(this, resultList);
        }

        recyclerViewMailSearch.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewMailSearch.setItemAnimator(new DefaultItemAnimator());
        recyclerViewMailSearch.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerViewMailSearch.setAdapter(adapter);
        // Runs once before any typing, so an empty source shows the notice at once.
        showResults();

        imgBtnBackAddRecipients.setOnClickListener(view -> finish());
        // Clearing the text fires onTextChanged, so filter runs with an empty query and every
        // message that has at least one non-null field is shown again.
        buttonCancelMailSearch.setOnClickListener(view -> editTextMailSearch.setText(""));

        editTextMailSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, so each keystroke rescans the whole source list.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void filter(String query) {
        // Surrounding spaces are dropped and case is folded. For example, " abc " becomes "ABC",
        // which matches a sender "xAbCy".
        String upperQuery = query.trim().toUpperCase();
        resultList.clear();
        for (MailInboxData mail : sourceList) {
            // The checks short-circuit, so a message is added once even when several fields match,
            // and results keep source order.
            if (contains(mail.getFrom(), upperQuery) || contains(mail.getInboxHint(), upperQuery)
                    || contains(mail.getMsg(), upperQuery) || contains(mail.getRecieveOn(), upperQuery)) {
                resultList.add(mail);
            }
        }
        showResults();
    }

    private boolean contains(String value, String upperQuery) {
        // A null field never matches and never throws.
        return value != null && value.toUpperCase().contains(upperQuery);
    }

    private void showResults() {
        if (resultList.isEmpty()) {
            recyclerViewMailSearch.setVisibility(View.GONE);
            textViewNoMailFoundSearch.setVisibility(View.VISIBLE);
        } else {
            recyclerViewMailSearch.setVisibility(View.VISIBLE);
            textViewNoMailFoundSearch.setVisibility(View.GONE);
        }
        // Notified on every run, since any part of the list may have changed.
        adapter.notifyDataSetChanged();
    }
}
