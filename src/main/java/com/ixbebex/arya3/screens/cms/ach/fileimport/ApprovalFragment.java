package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixbebex.arya3.serverobjects.achfileimport.ApprovalResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * APPROVAL tab: lists the imported ACH files awaiting approval, as the SUMMARY tab lists its files.
 * A row opens the file's batches; search opens ApprovalsSearchActivity over the same list.
 */
public class ApprovalFragment extends SummaryFragment {

    /**
     * Static so the approval details and search screens can read the file at a row's index.
     */
    public static ApprovalResponse approvalResponse;
    public static List<ApprovalResponse.ApprovalResponseData> approvalResponseDataList;

    /**
     * Request 500 with result 5001 is the summary search's, which FileImportActivity answers with
     * the SUMMARY tab; under request 100 the search's 5001 leaves this APPROVAL tab showing.
     */
    @Override
    protected void openSearch() {
        Intent intent = new Intent(getContext(), ApprovalsSearchActivity.class);
        Objects.requireNonNull(getActivity()).startActivityForResult(intent, 100);
    }

    @Override
    protected String listPath() {
        return "list/achfile/approval";
    }

    /**
     * With from 0 a row starts ApprovalDetailsActivity with request 100 from the activity, whose
     * result 100 brings FileImportActivity back to this tab.
     */
    @Override
    protected RecyclerView.Adapter<?> keep(ApprovalResponse reply) {
        approvalResponse = reply;
        approvalResponseDataList = new ArrayList<>(Arrays.asList(reply.getResponseData()));
        return new FileImportApprovalAdapter(getActivity(), 0, reply.getResponseData());
    }
}
