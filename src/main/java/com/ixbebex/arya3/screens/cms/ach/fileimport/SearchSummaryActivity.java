/*
 * Lets the user narrow the file-import summary list by typing, keeping entries whose file name,
 * name, status, id or uploader contain the typed text. onCreate sets up the custom action bar and
 * a TextWatcher, initViews binds the views and shows the full response array through
 * FileImportApprovalAdapter, and each text change runs the Filter returned by getFilter. The
 * filter always searches copySearchTransferData_list, which is taken from SummaryFragment's static
 * summaryResponseDataList, while publishResults puts the matches into the adapter or shows the
 * no-results label. Leaving by the action-bar back button or the system back key returns result
 * code 5001.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.graphics.Color;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.achfileimport.ApprovalResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchSummaryActivity extends AppCompatActivity implements Filterable {

    private EditText editTextSearch_approvals_fileimport;

    private Button cancelButtonSearch_approvals_fileimport;

    private RecyclerView recyclerViewSearch_approvals_fileimport;
    private TextView noTransfersFoundSearch_approvals_fileimport;
    private FileImportApprovalAdapter fileImportApprovalAdapter;
    private static final String TAG = ApprovalsSearchActivity.class.getSimpleName();

    /**
     * searchApprovalData_list holds what was last published; copySearchTransferData_list is the
     * unfiltered source that every search reads.
     */
    private List<ApprovalResponse.ApprovalResponseData> searchApprovalData_list, copySearchTransferData_list;
    private ImageButton imgActionBarBack;
    private Filter searchFilter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_summary);
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#06436f")));
        // The title and back button live in the custom action bar view, so initViews needs this
        // view to find imgActionBarBack; the other views come from the activity layout.
        View view = getSupportActionBar().getCustomView();
        initViews(view);
        // Must come after initViews, which assigns imgActionBarBack; the 5001 result matches the
        // one set in onBackPressed.
        imgActionBarBack.setOnClickListener(v -> {
            setResult(5001);
            finish();
        });
        TextView txtTitle=view.findViewById(R.id.txtTitle);
        txtTitle.setText("SEARCH SUMMARY");
        editTextSearch_approvals_fileimport.requestFocus();
        editTextSearch_approvals_fileimport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Any edit, including clearing the box, shows the cancel button;
                // btnCancelSearchSummaryFileImport hides it again.
                cancelButtonSearch_approvals_fileimport.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every keystroke reuses one Filter. Matching runs in performFiltering on a
                // worker thread, and publishResults updates the views on the UI thread.
                if (searchFilter == null) searchFilter = getFilter();
                searchFilter.filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchApprovalData_list = new ArrayList<>();
        // Both fields end up pointing at the same list object as
        // SummaryFragment.summaryResponseDataList; publishResults later rebinds only
        // searchApprovalData_list, so copySearchTransferData_list stays the full set each search
        // starts from.
        searchApprovalData_list = SummaryFragment.summaryResponseDataList;
        copySearchTransferData_list = searchApprovalData_list;
    }

    private void initViews(View view) {

        cancelButtonSearch_approvals_fileimport=findViewById(R.id.cancelButtonSearch_summary_fileimport);
        editTextSearch_approvals_fileimport=findViewById(R.id.editTextSearch_summary_fileimport);
        recyclerViewSearch_approvals_fileimport=findViewById(R.id.recyclerviewSearch_fileimportsummary);
        noTransfersFoundSearch_approvals_fileimport=findViewById(R.id.textViewNoSummary_found_fileimport);
        imgActionBarBack=(ImageButton)view.findViewById(R.id.imgActionBarBack);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerViewSearch_approvals_fileimport.setLayoutManager(mLayoutManager);
        recyclerViewSearch_approvals_fileimport.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSearch_approvals_fileimport.setNestedScrollingEnabled(false);
        recyclerViewSearch_approvals_fileimport.setHasFixedSize(false);
        // Shows the complete response array before any text is typed.
        setAdapterSummary();
    }

    private void setAdapterSummary() {
        fileImportApprovalAdapter = new FileImportApprovalAdapter(SearchSummaryActivity.this, 2, SummaryFragment.summaryResponse.getResponseData());
        recyclerViewSearch_approvals_fileimport.setAdapter(fileImportApprovalAdapter);
        fileImportApprovalAdapter.notifyDataSetChanged();
        // A zero-length array means there is nothing to search, so the no-results label is shown
        // at once instead of a blank list.
        if (SummaryFragment.summaryResponse.getResponseData().length == 0) {
            noTransfersFoundSearch_approvals_fileimport.setVisibility(View.VISIBLE);
        } else {
            noTransfersFoundSearch_approvals_fileimport.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a View, the signature Android expects of a layout onClick handler. Clearing the text
     * fires the watcher with an empty string, which the filter answers with the full list; the
     * button is hidden after setText because beforeTextChanged would otherwise show it again.
     */
    public void btnCancelSearchSummaryFileImport(View view){
        editTextSearch_approvals_fileimport.setText(null);
        cancelButtonSearch_approvals_fileimport.setVisibility(View.GONE);
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // Empty or null text returns the whole unfiltered list rather than no matches.
                if (!TextUtils.isEmpty(constraint)) {
                    List<ApprovalResponse.ApprovalResponseData> filtered = new ArrayList<>();
                    if (copySearchTransferData_list != null)
                        for (int i = 0; i < copySearchTransferData_list.size(); i++) {
                            // Case-insensitive substring match on five fields, and one hit is
                            // enough. For example, typing "ab" becomes "AB", and a file name
                            // "Abc.csv" uppercased to "ABC.CSV" contains it, so that entry is
                            // kept.
                            if (copySearchTransferData_list.get(i).getFileName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                    copySearchTransferData_list.get(i).getName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                    copySearchTransferData_list.get(i).getStatus().toUpperCase().contains(constraint.toString().toUpperCase())||
                                    copySearchTransferData_list.get(i).get_id().toUpperCase().contains(constraint.toString().toUpperCase())||
                                    copySearchTransferData_list.get(i).getUploadedBy().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                filtered.add(copySearchTransferData_list.get(i));
                            }else {
                                Log.i(TAG, "Not matched");
                            }
                        }
                    results.count = filtered.size();
                    results.values = filtered;
                } else {
                    results.count = copySearchTransferData_list.size();
                    results.values = copySearchTransferData_list;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                Log.i(TAG, "Publishing results : " + results.count);
                // Starts from an empty list so that a zero count leaves nothing to show.
                searchApprovalData_list = new ArrayList<>();
                if (results.count > 0) {
                    searchApprovalData_list = (ArrayList<ApprovalResponse.ApprovalResponseData>) results.values;
                }

                // With no matches only visibility changes: the adapter keeps its previous rows,
                // and the list is hidden behind the no-results label.
                if (searchApprovalData_list.size() < 1) {
                    recyclerViewSearch_approvals_fileimport.setVisibility(View.GONE);
                    noTransfersFoundSearch_approvals_fileimport.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewSearch_approvals_fileimport.setVisibility(View.VISIBLE);
                    noTransfersFoundSearch_approvals_fileimport.setVisibility(View.GONE);
                    // Hands the matches to the adapter and redraws the list.
                    fileImportApprovalAdapter.setScheduledTransferList(searchApprovalData_list);
                    fileImportApprovalAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before the activity finishes, so it comes before
        // super.onBackPressed(), which finishes it.
        setResult(5001);
        super.onBackPressed();
        finish();
    }
}
