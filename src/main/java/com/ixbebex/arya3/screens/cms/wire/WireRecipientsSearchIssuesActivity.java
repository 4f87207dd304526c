/*
 * Lets the user narrow a list of wire recipients by typing part of a beneficiary name. onCreate
 * reads a WireRecipientListResponse from the launch intent and copies its response array into a
 * list that backs a WireRecipientAdapter. It then wires the search EditText so that each keystroke
 * runs the activity's own Filter. The filter searches the list held in
 * copyRecipientsSearchWireList and publishes matches to the adapter, switching between the
 * RecyclerView and a no-recipients message. A touch outside the search box drops its focus and
 * hides the keyboard.
 */
package com.ixbebex.arya3.screens.cms.wire;

import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.wirerecipientlistresponse.WireRecipientListResponse;
import com.ixbebex.arya3.serverobjects.wirerecipientlistresponse.WireRecipientResponseData;

import java.util.ArrayList;
import java.util.List;

public class WireRecipientsSearchIssuesActivity extends AppCompatActivity implements Filterable {
    private static final String TAG = WireRecipientsSearchIssuesActivity.class.getSimpleName();
    private ImageButton imgActionBarBack;
    private TextView txtTitle;
    private Button buttonCancelRecpSearchWire;
    private EditText editTextSearchIssuesRecpSearchWire;
    private RecyclerView recyclerviewRecpSearchWire;
    private TextView textViewNoRecipientsFoundRecpSearchWire;
    private WireRecipientAdapter wireRecipientAdapter;
    /**
     * Handed to the adapter when it is created, so the list first shows every recipient from the
     * response.
     */
    private List<WireRecipientResponseData> recipientsSearchWireList;
    /**
     * Source list that every filter pass searches; the empty ArrayList set here is replaced in
     * onCreate by the list built there.
     */
    private List<WireRecipientResponseData> copyRecipientsSearchWireList = new ArrayList<>();
    /**
     * Latest filter output, rebuilt on every publish.
     */
    private List<WireRecipientResponseData> searchResultsWireList;
    /**
     * Created on the first getFilter call and reused for every later keystroke.
     */
    private Filter recipientFilter;
    /**
     * Parcelable payload from the launch intent; it stays null if the extra is absent.
     */
    private WireRecipientListResponse wireRecipientListResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wire_recipients_search_issues);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Intent data must be read before the list is built below, and views must be bound before
        // listeners are attached to them.
        getIntentData();
        initViews();
        imgActionBarBack.setOnClickListener(view -> {
            // WiresActivity, for request code 1400, treats result 14000 as a switch to page index
            // 2.
            setResult(14000);
            finish();
        });
        txtTitle.setText("SEARCH");
        editTextSearchIssuesRecpSearchWire.requestFocus();
        editTextSearchIssuesRecpSearchWire.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit, including clearing the text, shows the cancel button; it is hidden
                // again by cancelRecpSearchWire or by a touch outside the box.
                buttonCancelRecpSearchWire.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters on the whole current text, not just the changed span; empty
                // text brings back the full list.
                getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        recipientsSearchWireList = new ArrayList<>();
        // copy one list to another
        for (int p = 0; p < wireRecipientListResponse.getResponseData().length; p++) {
            recipientsSearchWireList.add(wireRecipientListResponse.getResponseData()[p]);
        }
        // Assigns the reference, not a copy, so both fields now name one ArrayList, which the
        // filter reads as its unfiltered source.
        copyRecipientsSearchWireList = recipientsSearchWireList;
        // Initial visibility: an empty response shows only the no-recipients text.
        if (recipientsSearchWireList.size() != 0) {
            recyclerviewRecpSearchWire.setVisibility(View.VISIBLE);
            textViewNoRecipientsFoundRecpSearchWire.setVisibility(View.GONE);
        } else {
            recyclerviewRecpSearchWire.setVisibility(View.GONE);
            textViewNoRecipientsFoundRecpSearchWire.setVisibility(View.VISIBLE);
        }
        wireRecipientAdapter = new WireRecipientAdapter(WireRecipientsSearchIssuesActivity.this, recipientsSearchWireList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(WireRecipientsSearchIssuesActivity.this);
        recyclerviewRecpSearchWire.setLayoutManager(mLayoutManager);
        recyclerviewRecpSearchWire.setItemAnimator(new DefaultItemAnimator());
        // The item count changes with every filter result, so the RecyclerView is not told its
        // size is fixed.
        recyclerviewRecpSearchWire.setNestedScrollingEnabled(false);
        recyclerviewRecpSearchWire.setHasFixedSize(false);
        recyclerviewRecpSearchWire.setAdapter(wireRecipientAdapter);

    }


    /**
     * Reads the extra only when it is present; otherwise wireRecipientListResponse keeps its null
     * value.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent.hasExtra("wireRecipientListResponse")) {
            wireRecipientListResponse = intent.getParcelableExtra("wireRecipientListResponse");
        }
    }

    private void initViews() {
        imgActionBarBack = (ImageButton) findViewById(R.id.imgBtnBackAddRecipients);
        txtTitle = (TextView) findViewById(R.id.textViewBarTitle);
        buttonCancelRecpSearchWire = (Button) findViewById(R.id.buttonCancelRecpSearchWire);
        editTextSearchIssuesRecpSearchWire = (EditText) findViewById(R.id.editTextSearchIssuesRecpSearchWire);
        recyclerviewRecpSearchWire = (RecyclerView) findViewById(R.id.recyclerviewRecpSearchWire);
        textViewNoRecipientsFoundRecpSearchWire = (TextView) findViewById(R.id.textViewNoRecipientsFoundRecpSearchWire);
    }

    public void cancelRecpSearchWire(View view) {
        // Setting null clears the text, which fires onTextChanged with empty text and so restores
        // the full list.
        editTextSearchIssuesRecpSearchWire.setText(null);
        buttonCancelRecpSearchWire.setVisibility(View.GONE);
    }

    /**
     * One Filter is created on the first call and reused. Filter runs performFiltering on a worker
     * thread and publishResults on the UI thread.
     */
    @Override
    public Filter getFilter() {
        if (recipientFilter != null) {
            return recipientFilter;
        }
        return recipientFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Null or empty constraint: the whole source list itself is returned, with its
                // size as the count.
                if (TextUtils.isEmpty(constraint)) {
                    results.count = copyRecipientsSearchWireList.size();
                    results.values = copyRecipientsSearchWireList;
                } else {
                    ArrayList<WireRecipientResponseData> tempdataSet = new ArrayList<>();
                    if (copyRecipientsSearchWireList != null) {
                        for (int i = 0; i < copyRecipientsSearchWireList.size(); i++) {
                            // Case-insensitive substring match, e.g. typing "smi" matches "John
                            // Smith" because both sides are upper-cased to SMI and JOHN SMITH
                            // before contains runs.
                            if (copyRecipientsSearchWireList.get(i).getBeneficiaryName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                tempdataSet.add(copyRecipientsSearchWireList.get(i));
                            }
                        }
                    }
                    results.count = tempdataSet.size();
                    results.values = tempdataSet;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Starts from an empty list, so a zero-count result still has a size that can be
                // checked below.
                searchResultsWireList = new ArrayList<>();
                Log.i(TAG, "searchTransferSchedule list is not null? " + (searchResultsWireList != null));

                if (results.count > 0) {
                    // The cast holds for both branches: the empty-constraint branch returns the
                    // ArrayList built in onCreate, and the other branch returns a new ArrayList.
                    searchResultsWireList = (ArrayList<WireRecipientResponseData>) results.values;
                }

                Log.i(TAG, "searchTransferSchedule list is not null? after " + (searchResultsWireList != null));
                Log.i(TAG, "Publishing results : searchTransferScheduleList size" + searchResultsWireList.size());

                // No matches: the list is hidden and the adapter keeps its previous items, so they
                // reappear on the next non-empty result.
                if (searchResultsWireList.size() < 1) {
                    recyclerviewRecpSearchWire.setVisibility(View.GONE);
                    textViewNoRecipientsFoundRecpSearchWire.setVisibility(View.VISIBLE);
                } else {
                    recyclerviewRecpSearchWire.setVisibility(View.VISIBLE);
                    textViewNoRecipientsFoundRecpSearchWire.setVisibility(View.GONE);
                    // Hands the matches to the adapter, reattaches it and forces a full rebind of
                    // the visible rows.
                    wireRecipientAdapter.setRecipientsAccList(searchResultsWireList);
                    recyclerviewRecpSearchWire.setAdapter(wireRecipientAdapter);
                    wireRecipientAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * A touch down outside the focused EditText clears its focus, hides the keyboard and hides the
     * cancel button unless the touch is on it. The event is then dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Only a touch outside the focused box's visible rectangle closes the keyboard; a
                // touch inside it keeps editing going.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    Log.i("LoginActivity", ("(error!=null) : 1234546789"));
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Rect cancelRect = new Rect();
                    // getGlobalVisibleRect returns false when the button has no visible area, so
                    // it is hidden in that case too; a touch on the button itself leaves it shown
                    // so the touch can reach it.
                    if (!buttonCancelRecpSearchWire.getGlobalVisibleRect(cancelRect) || !cancelRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        buttonCancelRecpSearchWire.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The event is always passed on, so the touched view still receives it after the focus
        // handling above.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Unlike the toolbar back button, this path sets no result code, so the caller receives
        // RESULT_CANCELED rather than 14000.
        super.onBackPressed();
        finish();
    }
}
