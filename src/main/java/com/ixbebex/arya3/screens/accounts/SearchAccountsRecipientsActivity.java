/*
 * Lets the user search transfer recipients by beneficiary name. onCreate sets a custom action bar
 * whose back button returns RECIPIENT_SEARCH_RESULT_CODE, copies every entry of
 * StaticAccountRecipientsList into searchAccountRecipientsList, points
 * copySearchAccountRecipientsList at the same list and shows it through an
 * AccountTransferRecipientsAdapter. One Filter, fetched in onCreate, runs on each text change;
 * publishResults either hands the matches to the adapter or hides the list behind the no-accounts
 * label. A touch outside the focused field clears its focus, hides the keyboard and hides the
 * cancel button unless the touch is on it.
 */
package com.ixbebex.arya3.screens.accounts;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountTransferRecipientsData;
import com.ixbebex.arya3.screens.accounttransfer.AccountTransferRecipientsAdapter;
import com.ixbebex.arya3.screens.accounttransfer.AccountTransferUtil;
import com.ixbebex.arya3.utils.StaticAccountRecipientsList;

import java.util.ArrayList;
import java.util.List;

public class SearchAccountsRecipientsActivity extends AppCompatActivity implements Filterable {
    private static final String TAG = SearchAccountsRecipientsActivity.class.getSimpleName();
    private AccountTransferRecipientsAdapter accountTransferRecipientsAdapter;
    private Button cancelButtonSearchAccountRecipients;
    private EditText editTextSearchAccountRecipients;
    private ImageButton imgActionBarBack;
    private TextView noAccountsFoundSearchAccountRecipients;
    private RecyclerView recyclerViewSearchAccountRecipients;
    /**
     * Result of the latest published filter pass; it starts as the full recipient list.
     */
    private List<AccountTransferRecipientsData> searchAccountRecipientsList;
    /**
     * Full unfiltered list read by every filter pass; onCreate replaces this initial empty list.
     */
    private List<AccountTransferRecipientsData> copySearchAccountRecipientsList = new ArrayList();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_accounts_recipients);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Together with the next two calls, this replaces the default title with the custom
        // layout that holds the back button and title text.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        // Fills the action bar behind the custom view with a fixed color.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#06436f")));
        // The back button and title are looked up in the custom view, not in the activity layout.
        View view = getSupportActionBar().getCustomView();
        this.imgActionBarBack = (ImageButton) view.findViewById(R.id.imgActionBarBack);
        this.imgActionBarBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The result code is set before finish so the launching screen receives it in
                // onActivityResult.
                SearchAccountsRecipientsActivity.this.setResult(AccountTransferUtil.RECIPIENT_SEARCH_RESULT_CODE);
                SearchAccountsRecipientsActivity.this.finish();
            }
        });
        ((TextView) view.findViewById(R.id.txtTitle)).setText("SEARCH RECIPIENTS");
        this.cancelButtonSearchAccountRecipients = (Button) findViewById(R.id.cancelButtonSearchAccountRecipients);
        this.editTextSearchAccountRecipients = (EditText) findViewById(R.id.editTextSearchAccountsRecipients);
        this.recyclerViewSearchAccountRecipients = (RecyclerView) findViewById(R.id.recyclerviewSearchAccountsRecipients);
        this.noAccountsFoundSearchAccountRecipients = (TextView) findViewById(R.id.textViewNoAccountsFound);
        this.editTextSearchAccountRecipients.requestFocus();
        // getFilter builds a new Filter on every call, so it is fetched once here and captured by
        // the watcher. All edits then share one instance, and a new request cancels ones not yet
        // run.
        final Filter recipientsFilter = getFilter();
        this.editTextSearchAccountRecipients.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // The cancel button becomes visible as soon as any edit starts.
                SearchAccountsRecipientsActivity.this.cancelButtonSearchAccountRecipients.setVisibility(View.VISIBLE);
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // charSequence is the field's whole current text, so each keystroke filters on the
                // full query, not just the change; the matching runs off the UI thread.
                recipientsFilter.filter(charSequence);
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        this.searchAccountRecipientsList = new ArrayList();
        Log.i(TAG, "StaticAccountRecipientsList.accountTransferRecipientsData.size(): " + StaticAccountRecipientsList.accountTransferRecipientsData.size());
        // Every entry is copied, with none skipped, into a list that starts empty, so index i here
        // is also the index of the entry just added, which the log below reads.
        for (int i = 0; i < StaticAccountRecipientsList.accountTransferRecipientsData.size(); i++) {
            Log.i(TAG, "StaticAccountRecipientsList.accountTransferRecipientsData.get(i): " + StaticAccountRecipientsList.accountTransferRecipientsData.get(i));
            this.searchAccountRecipientsList.add(StaticAccountRecipientsList.accountTransferRecipientsData.get(i));
            Log.i(TAG, "searchTransactionsList.size() after adding : " + this.searchAccountRecipientsList.size() + " " + this.searchAccountRecipientsList.get(i).getBeneficiaryName());
        }
        // Both fields now name one list object. publishResults assigns new lists to
        // searchAccountRecipientsList instead of editing it, so the copy keeps every recipient.
        this.copySearchAccountRecipientsList = this.searchAccountRecipientsList;
        Log.i(TAG, "searchAccountRecipientsList.size(): " + this.searchAccountRecipientsList.size());
        Log.i(TAG, "copySearchAccountRecipientsList.size(): " + this.copySearchAccountRecipientsList.size());
        // The adapter starts with the full list, the same object the filter reads.
        this.accountTransferRecipientsAdapter = new AccountTransferRecipientsAdapter(this, this.searchAccountRecipientsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        this.recyclerViewSearchAccountRecipients.setLayoutManager(mLayoutManager);
        this.recyclerViewSearchAccountRecipients.setItemAnimator(new DefaultItemAnimator());
        this.recyclerViewSearchAccountRecipients.setAdapter(this.accountTransferRecipientsAdapter);
        // With nested scrolling off, the list does not pass scrolls to an enclosing scrolling
        // parent. setHasFixedSize(false) lets the RecyclerView change its size as the filtered
        // contents change.
        this.recyclerViewSearchAccountRecipients.setNestedScrollingEnabled(false);
        this.recyclerViewSearchAccountRecipients.setHasFixedSize(false);
    }

    /**
     * Click handler for the cancel button. setText(null) clears the field, which fires the
     * watcher: it shows the button and filters on empty text, restoring the full list. Hiding the
     * button comes after this, so the button ends up hidden.
     */
    public void btnCancelSearchAccountRecipients(View view) {
        this.editTextSearchAccountRecipients.setText(null);
        this.cancelButtonSearchAccountRecipients.setVisibility(View.GONE);
    }

    /**
     * Returns a fresh Filter each time; nothing is cached.
     */
    public Filter getFilter() {
        return new Filter() {
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // An empty or null query returns the full list itself instead of matching.
                if (!TextUtils.isEmpty(charSequence)) {
                    Log.i(SearchAccountsRecipientsActivity.TAG, "Checking with entered value " + charSequence);
                    List<AccountTransferRecipientsData> filteredList = new ArrayList();
                    if (SearchAccountsRecipientsActivity.this.copySearchAccountRecipientsList != null) {
                        for (int i = 0; i < SearchAccountsRecipientsActivity.this.copySearchAccountRecipientsList.size(); i++) {
                            Log.i(SearchAccountsRecipientsActivity.TAG, "Size of RecipientsList: " + SearchAccountsRecipientsActivity.this.copySearchAccountRecipientsList.size());
                            // Only the beneficiary name is tested, upper-cased on both sides, so
                            // the query "an" matches both "Dan" and "ANNA".
                            if (SearchAccountsRecipientsActivity.this.copySearchAccountRecipientsList.get(i).getBeneficiaryName().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                                filteredList.add(SearchAccountsRecipientsActivity.this.copySearchAccountRecipientsList.get(i));
                            } else {
                                Log.i(SearchAccountsRecipientsActivity.TAG, "Not matched");
                            }
                        }
                    }
                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;
                } else {
                    Log.i(SearchAccountsRecipientsActivity.TAG, "No character entered");
                    Log.i(SearchAccountsRecipientsActivity.TAG, "copySearchAccountRecipientsList.size(): " + SearchAccountsRecipientsActivity.this.copySearchAccountRecipientsList.size());
                    filterResults.count = SearchAccountsRecipientsActivity.this.copySearchAccountRecipientsList.size();
                    Log.i(SearchAccountsRecipientsActivity.TAG, "results.count" + filterResults.count);
                    filterResults.values = SearchAccountsRecipientsActivity.this.copySearchAccountRecipientsList;
                }
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                Log.i(SearchAccountsRecipientsActivity.TAG, "Publishing results : " + filterResults.count);
                // The list starts as a new empty one and takes the result only when count is above
                // zero, so zero matches leave an empty list, never null, for the checks below.
                SearchAccountsRecipientsActivity.this.searchAccountRecipientsList = new ArrayList();
                Log.i(SearchAccountsRecipientsActivity.TAG, "searchAccountRecipients list is not null? " + (SearchAccountsRecipientsActivity.this.searchAccountRecipientsList != null));
                if (filterResults.count > 0) {
                    // Both branches of performFiltering store an ArrayList, so this cast holds.
                    SearchAccountsRecipientsActivity.this.searchAccountRecipientsList = (ArrayList) filterResults.values;
                }
                Log.i(SearchAccountsRecipientsActivity.TAG, "searchAccountRecipients list is not null? after " + (SearchAccountsRecipientsActivity.this.searchAccountRecipientsList != null));
                Log.i(SearchAccountsRecipientsActivity.TAG, "Publishing results : searchAccountRecipientsList size" + SearchAccountsRecipientsActivity.this.searchAccountRecipientsList.size());
                // An empty result hides the list and shows the label. The adapter
                // keeps its previous list while hidden.
                if (SearchAccountsRecipientsActivity.this.searchAccountRecipientsList.size() < 1) {
                    SearchAccountsRecipientsActivity.this.recyclerViewSearchAccountRecipients.setVisibility(View.GONE);
                    Log.i(SearchAccountsRecipientsActivity.TAG, "noAccountsFoundSearchAccountRecipients != null: " + (SearchAccountsRecipientsActivity.this.noAccountsFoundSearchAccountRecipients != null));
                    SearchAccountsRecipientsActivity.this.noAccountsFoundSearchAccountRecipients.setVisibility(View.VISIBLE);
                    return;
                }
                // When there are matches, the list is shown again and the label hidden before the
                // adapter gets the new list.
                SearchAccountsRecipientsActivity.this.recyclerViewSearchAccountRecipients.setVisibility(View.VISIBLE);
                SearchAccountsRecipientsActivity.this.noAccountsFoundSearchAccountRecipients.setVisibility(View.GONE);
                // The adapter takes the result list and then redraws all rows.
                SearchAccountsRecipientsActivity.this.accountTransferRecipientsAdapter.setRecipientsAccList(SearchAccountsRecipientsActivity.this.searchAccountRecipientsList);
                SearchAccountsRecipientsActivity.this.accountTransferRecipientsAdapter.notifyDataSetChanged();
            }
        };
    }

    // Hides the keyboard when a touch lands outside the focused text field.
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v;
        // The keyboard is hidden once per touch, on ACTION_DOWN. The event is always
        // passed on afterwards, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // A touch inside the field leaves focus and keyboard as they are.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    Log.i("LoginActivity", "(error!=null) : 1234546789");
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Rect cancelRect = new Rect();
                    // The cancel button is kept only when it is on screen and the touch falls
                    // inside it, so its click can still clear the text.
                    if (!this.cancelButtonSearchAccountRecipients.getGlobalVisibleRect(cancelRect) || !cancelRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        this.cancelButtonSearchAccountRecipients.setVisibility(View.GONE);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
