/*
 * Shows a searchable list of file-import approvals taken from the static data that
 * ApprovalFragment holds, and narrows that list as the user types. Each text change runs a Filter.
 * Its background step matches the query against five fields of every record, and its publish step
 * either puts the matches into the FileImportApprovalAdapter or shows the empty-result text. The
 * activity reads ApprovalFragment's static response and list, so that fragment must have loaded
 * them before this screen opens. Leaving by the back arrow or the back key sets result code 5001
 * for the caller.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.achfileimport.ApprovalResponse;

import java.util.ArrayList;
import java.util.List;

public class ApprovalsSearchActivity extends AppCompatActivity implements Filterable {

    private final static String TAG = ApprovalsSearchActivity.class.getSimpleName();

    private EditText editTextSearch_approvals_fileimport;

    private Button cancelButtonSearch_approvals_fileimport;

    private RecyclerView recyclerViewSearch_approvals_fileimport;

    private TextView noTransfersFoundSearch_approvals_fileimport;
    private ImageButton imgActionBarBack;

    /**
     * Unfiltered source that every search runs against. It holds the same reference as
     * ApprovalFragment.approvalResponseDataList, not a copy, so it reflects changes made to that
     * list.
     */
    private List<ApprovalResponse.ApprovalResponseData> copySearchTransferData_list;

    /**
     * Result of the latest filter pass, replaced on each publish; it starts as the full list.
     */
    private List<ApprovalResponse.ApprovalResponseData> searchApprovalData_list;

    private FileImportApprovalAdapter fileImportApprovalAdapter;

    /**
     * Created on the first keystroke and reused after that, because getFilter builds a new Filter
     * on every call.
     */
    private Filter approvalsFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approvals_search);
        // FLAG_SECURE keeps this screen out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#06436f")));
        View view = getSupportActionBar().getCustomView();
        // initViews must run before the click listener below because it assigns imgActionBarBack;
        // it also builds the adapter from ApprovalFragment's response array.
        initViews(view);
        imgActionBarBack.setOnClickListener(view1 -> {
            // 5001 is the result code this screen reports to the activity that started it.
            setResult(5001);
            this.finish();
        });
        ((TextView) view.findViewById(R.id.txtTitle)).setText("SEARCH APPROVALS");
        editTextSearch_approvals_fileimport.requestFocus();
        editTextSearch_approvals_fileimport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit, including clearing the field, makes the cancel button visible;
                // btnCancelSearchTransferSchedule hides it again after clearing.
                cancelButtonSearch_approvals_fileimport.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (approvalsFilter == null) {
                    approvalsFilter = getFilter();
                }
                // Filter.filter queues the work: performFiltering runs off the main thread, and
                // publishResults runs back on it.
                approvalsFilter.filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The new ArrayList is replaced at once by the fragment's list, so both list fields end up
        // pointing to that one list.
        searchApprovalData_list = new ArrayList<>();
        searchApprovalData_list = ApprovalFragment.approvalResponseDataList;
        copySearchTransferData_list = searchApprovalData_list;
    }

    private void initViews(View view) {
        cancelButtonSearch_approvals_fileimport = (Button) findViewById(R.id.cancelButtonSearch_approvals_fileimport);
        editTextSearch_approvals_fileimport = (EditText) findViewById(R.id.editTextSearch_approvals_fileimport);
        recyclerViewSearch_approvals_fileimport = (RecyclerView) findViewById(R.id.recyclerviewSearch_fileimportapprovals);
        noTransfersFoundSearch_approvals_fileimport = (TextView) findViewById(R.id.textViewNoapprovals_found_fileimport);
        imgActionBarBack = (ImageButton) view.findViewById(R.id.imgActionBarBack);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerViewSearch_approvals_fileimport.setLayoutManager(mLayoutManager);
        recyclerViewSearch_approvals_fileimport.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSearch_approvals_fileimport.setNestedScrollingEnabled(false);
        recyclerViewSearch_approvals_fileimport.setHasFixedSize(false);


        // The adapter starts with the full response array from ApprovalFragment; filtering later
        // replaces its data through setScheduledTransferList.
        setAdapterSummary();
    }

    private void setAdapterSummary() {
        // Mode 1 makes each row open ApprovalDetailsActivity with request code 500 and look up its
        // position in ApprovalFragment.approvalResponseDataList.
        fileImportApprovalAdapter = new FileImportApprovalAdapter(this, 1, ApprovalFragment.approvalResponse.getResponseData());
        recyclerViewSearch_approvals_fileimport.setAdapter(fileImportApprovalAdapter);
        fileImportApprovalAdapter.notifyDataSetChanged();
        // An empty response shows the no-approvals text at once, before any search is typed.
        if (ApprovalFragment.approvalResponse.getResponseData().length == 0) {
            noTransfersFoundSearch_approvals_fileimport.setVisibility(View.VISIBLE);
        } else {
            noTransfersFoundSearch_approvals_fileimport.setVisibility(View.GONE);
        }
    }

    public void btnCancelSearchTransferSchedule(View view) {
        // Clearing the text fires the TextWatcher synchronously. That shows the cancel button and
        // runs an empty-query filter that restores the full list, so hiding the button must come
        // after this call or the button would reappear.
        editTextSearch_approvals_fileimport.setText(null);
        cancelButtonSearch_approvals_fileimport.setVisibility(View.GONE);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query skips matching and returns the whole unfiltered list.
                if (!TextUtils.isEmpty(constraint)) {
                    List<ApprovalResponse.ApprovalResponseData> filteredList = new ArrayList<>();
                    if (copySearchTransferData_list != null) {

                        // A record matches when the upper-cased query appears in its upper-cased
                        // file name, name, status, id or uploader. For example, the query "acme"
                        // matches a file named "ACME_PAYROLL.txt".
                        for (int i = 0; i < copySearchTransferData_list.size(); i++) {
                            if (copySearchTransferData_list.get(i).getFileName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                    copySearchTransferData_list.get(i).getName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                    copySearchTransferData_list.get(i).getStatus().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                    copySearchTransferData_list.get(i).get_id().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                    copySearchTransferData_list.get(i).getUploadedBy().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                filteredList.add(copySearchTransferData_list.get(i));
                            } else {
                                Log.i(TAG, "Not matched");
                            }

                        }
                    }
                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;
                } else {
                    filterResults.count = copySearchTransferData_list.size();
                    // The empty-query result is the source list itself, not a copy, so
                    // publishResults hands that same list to the adapter.
                    filterResults.values = copySearchTransferData_list;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                Log.i(TAG, "Publishing results : " + filterResults.count);
                // Starting from an empty list means a zero count leaves nothing to show.
                searchApprovalData_list = new ArrayList<>();
                if (filterResults.count > 0) {
                    searchApprovalData_list = (ArrayList<ApprovalResponse.ApprovalResponseData>) filterResults.values;
                }
                // With no matches only visibility changes: the adapter keeps its previous rows,
                // hidden behind the empty-result text.
                if (searchApprovalData_list.size() < 1) {
                    recyclerViewSearch_approvals_fileimport.setVisibility(View.GONE);
                    noTransfersFoundSearch_approvals_fileimport.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewSearch_approvals_fileimport.setVisibility(View.VISIBLE);
                    noTransfersFoundSearch_approvals_fileimport.setVisibility(View.GONE);
                    // The adapter turns the list into a new array, so notifyDataSetChanged must
                    // follow for the rows to redraw.
                    fileImportApprovalAdapter.setScheduledTransferList(searchApprovalData_list);
                    fileImportApprovalAdapter.notifyDataSetChanged();
                }

            }
        };
    }

    @Override
    public void onBackPressed() {
        // The result is set before super so it reaches the caller when the activity finishes.
        setResult(5001);
        super.onBackPressed();
        finish();
    }

}
