/*
 * Filters the wires of the activities tab by recipient name, rebuilding a static result list that
 * the row adapter and the details screen both read. onCreate copies the full list, so every wire
 * shows before anything is typed. Each text change then filters the full source list again,
 * case-insensitively, hands the new list to the same adapter and switches between the list and the
 * empty message. Because the filter always starts from the source, deleting characters widens the
 * results again.
 */
package com.ixbebex.arya3.screens.cms.wire;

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
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.wiresactivitiesresponse.WireActivitiesResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * Search over the wires the ACTIVITIES tab shows, by recipient name as the user types. Rows open
 * WireActivitiesDetailsActivity with "from" = "SEARCH", which reads searchResultsList.
 */
public class WireActivitiesSearchIssuesActivity extends AppCompatActivity {

    /**
     * The rows shown, in the order of the adapter positions.
     */
    public static List<WireActivitiesResponseData> searchResultsList = new ArrayList<>();
    private ImageButton imgActionBarBack;
    private TextView txtTitle;
    private Button buttonCancelActivitiesSearchWire;
    private EditText editTextSearchActivitiesSearchWire;
    private RecyclerView recyclerviewActivitiesSearchWire;
    private TextView textViewNoActivitiesFoundActivitiesSearchWire;
    /**
     * Created once in onCreate. Later filter passes give it a new list through
     * setWireActivitiesList instead of building a new adapter.
     */
    private WireActivitiesAdapter wireActivitiesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wire_activities_search_issues);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        imgActionBarBack = findViewById(R.id.imgBtnBackAddRecipients);
        txtTitle = findViewById(R.id.textViewBarTitle);
        buttonCancelActivitiesSearchWire = findViewById(R.id.buttonCancelActivitiesSearchWire);
        editTextSearchActivitiesSearchWire = findViewById(R.id.editTextSearchActivitiesSearchWire);
        recyclerviewActivitiesSearchWire = findViewById(R.id.recyclerviewActivitiesSearchWire);
        textViewNoActivitiesFoundActivitiesSearchWire = findViewById(R.id.textViewNoActivitiesFoundActivitiesSearchWire);

        // Result 17000 is the code WiresActivity matches under request 1700 to select the
        // ACTIVITIES tab.
        imgActionBarBack.setOnClickListener(view -> {
            setResult(17000);
            finish();
        });
        txtTitle.setText("SEARCH");

        // A new list holding the fragment's wires, so that later reassignments of
        // searchResultsList leave the fragment's list untouched. At first every wire is shown.
        searchResultsList = new ArrayList<>(WireActivitiesFragment.wireActivitiesList);
        wireActivitiesAdapter = new WireActivitiesAdapter(this, searchResultsList, 1);
        recyclerviewActivitiesSearchWire.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewActivitiesSearchWire.setItemAnimator(new DefaultItemAnimator());
        recyclerviewActivitiesSearchWire.setAdapter(wireActivitiesAdapter);
        // If the source list is empty, the no-activities message shows straight away.
        showResults();

        editTextSearchActivitiesSearchWire.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The cancel button appears as soon as any edit starts, deletions included. Only
                // cancelActivitiesSearchWire hides it again.
                buttonCancelActivitiesSearchWire.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new list on every change rather than clearing the old one. Both the static
                // field and the adapter then point at the current rows, so a tap opens the details
                // of the row the user sees.
                searchResultsList = new ArrayList<>();
                for (WireActivitiesResponseData wire : WireActivitiesFragment.wireActivitiesList) {
                    // Both sides are upper-cased before the substring test, so typing "smi"
                    // matches a recipient named "John Smith", because "JOHN SMITH" contains "SMI".
                    if (wire.getBeneficiary().getBeneficiaryName().toUpperCase().contains(s.toString().toUpperCase())) {
                        searchResultsList.add(wire);
                    }
                }
                wireActivitiesAdapter.setWireActivitiesList(searchResultsList);
                // notifyDataSetChanged redraws every row, since the adapter's list was replaced
                // wholesale.
                wireActivitiesAdapter.notifyDataSetChanged();
                showResults();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Reads the static field, so it must run after searchResultsList has been reassigned, as it
     * does in onCreate and in onTextChanged.
     */
    private void showResults() {
        if (searchResultsList.size() > 0) {
            recyclerviewActivitiesSearchWire.setVisibility(View.VISIBLE);
            textViewNoActivitiesFoundActivitiesSearchWire.setVisibility(View.GONE);
        } else {
            recyclerviewActivitiesSearchWire.setVisibility(View.GONE);
            textViewNoActivitiesFoundActivitiesSearchWire.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handler of the cancel button: clearing the text shows every wire again.
     */
    public void cancelActivitiesSearchWire(View view) {
        // Clearing the text fires beforeTextChanged, which shows the button. Hiding it therefore
        // has to come after setText, or it would stay visible.
        editTextSearchActivitiesSearchWire.setText(null);
        buttonCancelActivitiesSearchWire.setVisibility(View.GONE);
    }
}
