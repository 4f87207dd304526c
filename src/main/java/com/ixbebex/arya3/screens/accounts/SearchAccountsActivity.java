/*
 * Lets the user search their accounts by typing. onCreate copies every non-header account from
 * StaticVariableAcccountsList into searchAccountList, points copySearchAccountsList at that same
 * list and shows it through an AccountsAdapter. Each edit of the search field runs the cached
 * Filter on the field's text; it keeps accounts whose number, name or available balance contains
 * the text, ignoring case, and publishResults either swaps the adapter's list or shows the
 * no-matches label. A touch outside the focused field clears its focus, hides the keyboard and
 * hides the cancel button unless the touch is on it.
 */
package com.ixbebex.arya3.screens.accounts;

import android.graphics.Rect;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountsReorderData;
import com.ixbebex.arya3.utils.StaticVariableAcccountsList;

import java.util.ArrayList;
import java.util.List;

public class SearchAccountsActivity extends AppCompatActivity implements Filterable {
    private static final String TAG = SearchAccountsActivity.class.getSimpleName();
    private AccountsAdapter accountsAdapter;
    private Button cancelButton;
    private ArrayList<String> cardButtonsList;
    private EditText editTextSearchAccounts;
    private ImageView imgActionBarBack;
    private TextView noMatchesFoundTextview;
    private RecyclerView recyclerViewSearchAccounts;
    /**
     * Result of the latest published filter pass; it starts as the full account list.
     */
    private List<AccountsReorderData> searchAccountList;
    /**
     * Full unfiltered source that every filter pass reads; onCreate replaces this initial empty
     * list.
     */
    private List<AccountsReorderData> copySearchAccountsList = new ArrayList();
    /**
     * Built on the first getFilter call and reused afterwards.
     */
    private Filter accountsFilter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_accounts);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Labels passed to AccountsAdapter along with the account list.
        this.cardButtonsList = new ArrayList();
        this.cardButtonsList.add("Deposit Checks");
        this.cardButtonsList.add("Account Transfer");
        this.cardButtonsList.add("Alerts");
        this.cardButtonsList.add("StopPayments");
        Log.i("SearchAccountsActivity", "onCreate invoked");
        this.recyclerViewSearchAccounts = (RecyclerView) findViewById(R.id.recyclerViewsearchAccounts);
        this.noMatchesFoundTextview = (TextView) findViewById(R.id.noMatchesFoundTextview);
        this.imgActionBarBack = (ImageView) findViewById(R.id.imgActionBarBack);
        this.imgActionBarBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchAccountsActivity.this.finish();
            }
        });
        this.cancelButton = (Button) findViewById(R.id.cancelButton);
        this.editTextSearchAccounts = (EditText) findViewById(R.id.editTextSearchAccounts);
        this.editTextSearchAccounts.requestFocus();
        this.searchAccountList = new ArrayList();
        this.editTextSearchAccounts.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The cancel button becomes visible as soon as any edit starts.
                SearchAccountsActivity.this.cancelButton.setVisibility(View.VISIBLE);
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                // Filter runs performFiltering off the UI thread and publishResults on it; a new
                // request cancels ones not yet run, so fast typing filters only the latest text.
                SearchAccountsActivity.this.getFilter().filter(editable);
            }
        });
        // Header rows are skipped, so only account rows can be searched or shown; for example
        // [header, A, B, header, C] becomes [A, B, C].
        for (int i = 0; i < StaticVariableAcccountsList.accountList.size(); i++) {
            if (!StaticVariableAcccountsList.accountList.get(i).isHeader()) {
                this.searchAccountList.add(StaticVariableAcccountsList.accountList.get(i));
            }
        }
        // Both fields now name one list object. publishResults reassigns searchAccountList instead
        // of editing it, so copySearchAccountsList keeps every account for later passes.
        this.copySearchAccountsList = this.searchAccountList;
        this.accountsAdapter = new AccountsAdapter(this, this.copySearchAccountsList, this.cardButtonsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        this.recyclerViewSearchAccounts.setLayoutManager(mLayoutManager);
        this.recyclerViewSearchAccounts.setItemAnimator(new DefaultItemAnimator());
        this.recyclerViewSearchAccounts.setAdapter(this.accountsAdapter);
    }

    // Hides the keyboard when a touch lands outside the focused text field.
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v;
        // The keyboard is hidden once per touch, on ACTION_DOWN, not on every move.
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
                    if (!this.cancelButton.getGlobalVisibleRect(cancelRect) || !cancelRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        this.cancelButton.setVisibility(View.GONE);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public Filter getFilter() {
        // The filter is created once, and each later call returns the same instance, so its
        // request queue is shared across edits.
        if (this.accountsFilter != null) {
            return this.accountsFilter;
        }
        this.accountsFilter = new Filter() {
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // An empty or null query skips matching and returns the full list itself.
                if (!TextUtils.isEmpty(constraint)) {
                    List<AccountsReorderData> filteredList = new ArrayList();
                    if (SearchAccountsActivity.this.copySearchAccountsList != null) {
                        for (int i = 0; i < SearchAccountsActivity.this.copySearchAccountsList.size(); i++) {
                            // Both sides are upper-cased before a substring test, so the query
                            // "sav" matches the name "Savings" and "12" matches the account number
                            // "0012345".
                            if (SearchAccountsActivity.this.copySearchAccountsList.get(i).getAccNo().toUpperCase().contains(constraint.toString().toUpperCase()) || SearchAccountsActivity.this.copySearchAccountsList.get(i).getAccName().toUpperCase().contains(constraint.toString().toUpperCase()) || SearchAccountsActivity.this.copySearchAccountsList.get(i).getAvailBalance().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                filteredList.add(SearchAccountsActivity.this.copySearchAccountsList.get(i));
                            }
                        }
                    }
                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;
                } else {
                    filterResults.count = SearchAccountsActivity.this.copySearchAccountsList.size();
                    filterResults.values = SearchAccountsActivity.this.copySearchAccountsList;
                }
                return filterResults;
            }

            protected void publishResults(CharSequence constraint, FilterResults results) {
                Log.i(SearchAccountsActivity.TAG, "Publishing results : " + results.count + (SearchAccountsActivity.this.searchAccountList != null));
                if (SearchAccountsActivity.this.searchAccountList != null) {
                    Log.i(SearchAccountsActivity.TAG, "Size of list is: " + SearchAccountsActivity.this.searchAccountList.size());
                }
                // Both branches of performFiltering store an ArrayList, so this cast holds.
                SearchAccountsActivity.this.searchAccountList = (ArrayList) results.values;
                Log.i(SearchAccountsActivity.TAG, "Publishing results : searchAccList " + SearchAccountsActivity.this.searchAccountList.size());
                // With no matches the list is hidden, the label is shown, and the method returns
                // before the adapter is touched, so the adapter keeps its last list.
                if (SearchAccountsActivity.this.searchAccountList.size() == 0) {
                    SearchAccountsActivity.this.recyclerViewSearchAccounts.setVisibility(View.GONE);
                    SearchAccountsActivity.this.noMatchesFoundTextview.setVisibility(View.VISIBLE);
                    return;
                }
                SearchAccountsActivity.this.recyclerViewSearchAccounts.setVisibility(View.VISIBLE);
                SearchAccountsActivity.this.noMatchesFoundTextview.setVisibility(View.GONE);
                // The adapter takes the result list and then redraws all rows.
                SearchAccountsActivity.this.accountsAdapter.setAccList(SearchAccountsActivity.this.searchAccountList);
                SearchAccountsActivity.this.accountsAdapter.notifyDataSetChanged();
            }
        };
        return this.accountsFilter;
    }

    /**
     * Click handler for the cancel button. setText(null) clears the field, which fires the
     * watcher: it shows the button and filters on empty text, restoring the full list. Hiding the
     * button comes after this, so the watcher does not leave it visible.
     */
    public void cancelButton(View view) {
        this.editTextSearchAccounts.setText(null);
        this.cancelButton.setVisibility(View.GONE);
    }
}
