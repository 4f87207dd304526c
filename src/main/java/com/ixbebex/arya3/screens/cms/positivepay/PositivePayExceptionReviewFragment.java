/*
 * Loads positive pay exceptions from the server and lists them with check boxes. The load starts
 * whenever the page is both resumed and visible to the user. Each reply with status 200 either
 * rebuilds the list adapter or shows the empty message. Selection changes reported by the adapter
 * drive a bar that shows the selected count. The clear action unticks the rows and rebuilds the
 * adapter from the last shown response. Other controls open a reason-code explanation dialog and a
 * search screen.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.positivepay.ExceptionReviewResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment's views exist only after onCreateView, so the fetch and its callbacks rely on
 * initViews having run first.
 */
public class PositivePayExceptionReviewFragment extends Fragment {
    private static final String TAG = PositivePayExceptionReviewFragment.class.getSimpleName();

    private Button paySelectedExceptionReview, dontPaySelectedExceptionReview, clearSelectedExceptionReview;
    LinearLayout selectedExceptionReviewPositivePay;
    private TextView textViewReasonCodes, noExcpetionReviews;
    private RecyclerView recyclerviewExceptionReview;
    /**
     * Shared by every instance of this fragment. Each reply replaces it, even when parsing gives
     * null. The clear action reads from the response the adapter was built from instead.
     */
    public static ExceptionReviewResponse exceptionReviewResponse;
    ExceptionReviewAdapter exceptionReviewAdapter;
    /**
     * Holds the response whose rows the current adapter was built from. It is set only when a
     * status-200 reply has at least one row. Positions from getSelectedItems index straight into
     * its responseData array, because getHistoryList keeps array order.
     */
    private ExceptionReviewResponse shownExceptionReviewResponse;
    private Button btnSearchHistoryExceptionReview;
    TextView txtViewSelectedCountExceptionReviewPositivePay;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View mView = inflater.inflate(R.layout.positivepay_exceptionreview_fragment, container, false);
        initViews(mView);

        // Builds one message from three bold headings, each followed by its description, with a
        // blank line between the pairs. The dialog cannot be cancelled, so only its OK button
        // closes it.
        textViewReasonCodes.setOnClickListener(v -> {
            AlertDialog amountMismatchAlert = new AlertDialog.Builder(getContext()).create();
            SpannableStringBuilder s1 = new SpannableStringBuilder(getResources().getString(R.string.amountmismatch_exceptionreview));
            s1.setSpan(new StyleSpan(Typeface.BOLD), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder s2 = new SpannableStringBuilder(getResources().getString(R.string.issuemarked_exceptionreview));
            s2.setSpan(new StyleSpan(Typeface.BOLD), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder s3 = new SpannableStringBuilder(getResources().getString(R.string.nopositivepay_exceptionreview));
            s3.setSpan(new StyleSpan(Typeface.BOLD), 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountMismatchAlert.setMessage(new StringBuilder().append(s1).append(getResources().getString(R.string.amountmismatch_desc)).append("\n\n").append(s2).append(getResources().getString(R.string.issuemarked_desc)).append("\n\n").append(s3).append(getResources().getString(R.string.nopositivepay_desc)));
            amountMismatchAlert.setCancelable(false);
            amountMismatchAlert.setButton("OK", (dialog, which) -> {
                dialog.dismiss();
            });
            amountMismatchAlert.show();
        });

        // Opens the search screen for a result, with 500 as the request code.
        btnSearchHistoryExceptionReview.setOnClickListener(view -> {
            startActivityForResult(new Intent(getContext(), ExceptionReviewSearchActivity.class), 500);
        });

        // Clears the selected flag on each selected row object, then resets the adapter's
        // selection. It then builds a fresh adapter over the same rows so every check box redraws
        // unticked, and hides the selection bar.
        clearSelectedExceptionReview.setOnClickListener(view -> {
            for (int i = 0; i < exceptionReviewAdapter.getSelectedItems().size(); i++) {
                shownExceptionReviewResponse.getResponseData()[exceptionReviewAdapter.getSelectedItems().get(i)].setSelected(false);
            }
            exceptionReviewAdapter.resetSelected();
            exceptionReviewAdapter = new ExceptionReviewAdapter((Activity) getContext(), getHistoryList(shownExceptionReviewResponse), new ExceptionReviewAdapter.CheckListener() {
                @Override
                public void onChecked(View view, int position) {
                    // The count comes from the adapter's whole selection list, not from the tapped
                    // position. For example, three ticked rows show "3 Selected", and an empty
                    // selection hides the bar.
                    List<Integer> selected = exceptionReviewAdapter.getSelectedItems();
                    if (selected.size() > 0) {
                        selectedExceptionReviewPositivePay.setVisibility(View.VISIBLE);
                        txtViewSelectedCountExceptionReviewPositivePay.setText(selected.size() + " Selected");
                    } else {
                        selectedExceptionReviewPositivePay.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onUnChecked(View view, int position) {

                }
            });
            recyclerviewExceptionReview.setAdapter(exceptionReviewAdapter);
            exceptionReviewAdapter.notifyDataSetChanged();
            selectedExceptionReviewPositivePay.setVisibility(View.GONE);
        });
        return mView;
    }

    private void initViews(View mView) {
        paySelectedExceptionReview = mView.findViewById(R.id.paySelectedExceptionReview);
        dontPaySelectedExceptionReview = mView.findViewById(R.id.dontPaySelectedExceptionReview);
        clearSelectedExceptionReview = mView.findViewById(R.id.clearSelectedExceptionReview);
        selectedExceptionReviewPositivePay = mView.findViewById(R.id.selectedExceptionReviewPositivePay);
        txtViewSelectedCountExceptionReviewPositivePay = mView.findViewById(R.id.txtViewSelectedCountExceptionReviewPositivePay);
        textViewReasonCodes = mView.findViewById(R.id.textViewReasonCodesExceptionReview);
        recyclerviewExceptionReview = mView.findViewById(R.id.recyclerviewExceptionReview);
        noExcpetionReviews = mView.findViewById(R.id.noIssueInputHistoryTextview);
        btnSearchHistoryExceptionReview = mView.findViewById(R.id.btnSearchHistoryExceptionReview);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Between them, this check and setUserVisibleHint cover both orders. If the page became
        // visible before it resumed, the fetch runs here. If it resumed first, the fetch runs when
        // the hint turns true. So a fetch happens on every return to the page.
        if (getUserVisibleHint()) {
            fetchExceptionReviews();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint: " + isVisibleToUser + " Resumed? " + isResumed() + " Added? " + isAdded());
        // isResumed guards against fetching before the view exists, when the hint is set while the
        // fragment is not yet running.
        if (isVisibleToUser && isResumed()) {
            fetchExceptionReviews();
        }
    }

    private void fetchExceptionReviews() {
        // The progress dialog cannot be cancelled by the user. Both onError and onResponse dismiss
        // it, so each request ends by closing its dialog.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String exceptionReviewUrl = getResources().getString(R.string.BASE_URL) + "user/pospay/exceptions";
        // The body carries three fields. "data" is the object {"isEncrypted": false}, encoded with
        // the shared encryption key. "data2" is the key's SHA-256 digest, and "data3" is a string
        // resource. A JSONException is only printed, and the request is still sent with whatever
        // fields were added.
        JSONObject isEncryptedObj = new JSONObject();
        try {
            isEncryptedObj.accumulate("isEncrypted", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data1 = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, isEncryptedObj);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.accumulate("data", data1);
            requestObject.accumulate("data2", data2);
            requestObject.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(exceptionReviewUrl, requestObject, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // First tries to read the error text as a structured failure. If that fails, the
                // raw message is shown. A "Request Timed Out" message just closes its alert. Any
                // other unparsed message calls finishAffinity on OK, which finishes this activity
                // and the ones below it in the task. A parsed failure shows the server's own
                // message as an error alert.
                ResponseFailed failedObj = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if (failedObj == null) {
                    if(message.equalsIgnoreCase("Request Timed Out")) {
                        CommonUtil.okAlert(getContext(), message, () -> {
                            });
                    } else {
                        CommonUtil.okAlert(getContext(), message, () -> {
                            getActivity().finishAffinity();
                        });
                    }
                } else {
                    CommonUtil.showCustomAlert(getContext(), failedObj.getResponseData().getMessage(), AlertType.ERROR, () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                // The decoded reply is parsed into the shared static field. A null parse or a
                // status other than 200 leaves the list and the empty message as they were, and
                // only the dialog is dismissed.
                String decodeData = JwtSecurity.decodeToJSON("", response.toString());
                exceptionReviewResponse = VolleyUtils.parseGsonResponse(decodeData, ExceptionReviewResponse.class);
                if (exceptionReviewResponse != null) {
                    if (exceptionReviewResponse.getStatus() == 200) {
                        // With zero rows, the empty message replaces the list. With one or more
                        // rows, the list is shown and the adapter is rebuilt.
                        if (exceptionReviewResponse.getResponseData().length > 0) {
                            noExcpetionReviews.setVisibility(View.GONE);
                            recyclerviewExceptionReview.setVisibility(View.VISIBLE);

                            // Keeps this reply for the clear action, so clearing still uses these
                            // rows even if a later reply replaces the static field.
                            shownExceptionReviewResponse = exceptionReviewResponse;
                            exceptionReviewAdapter = new ExceptionReviewAdapter((Activity) getContext(), getHistoryList(exceptionReviewResponse), new ExceptionReviewAdapter.CheckListener() {
                                @Override
                                public void onChecked(View view, int position) {
                                    // Same selection handling as in the clear action's adapter.
                                    // Both must change together, or the bar behaves differently
                                    // after a clear.
                                    List<Integer> selected = exceptionReviewAdapter.getSelectedItems();
                                    if (selected.size() > 0) {
                                        selectedExceptionReviewPositivePay.setVisibility(View.VISIBLE);
                                        txtViewSelectedCountExceptionReviewPositivePay.setText(selected.size() + " Selected");
                                    } else {
                                        selectedExceptionReviewPositivePay.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onUnChecked(View view, int position) {

                                }
                            });

                            // The layout manager and animator are set again on each successful
                            // fetch. Nested scrolling is turned off on the list.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            recyclerviewExceptionReview.setLayoutManager(linearLayoutManager);
                            recyclerviewExceptionReview.setItemAnimator(new DefaultItemAnimator());
                            recyclerviewExceptionReview.setAdapter(exceptionReviewAdapter);
                            recyclerviewExceptionReview.setNestedScrollingEnabled(false);
                            // Each rebuild replaces the old adapter, so the bar is hidden until
                            // the next selection callback.
                            selectedExceptionReviewPositivePay.setVisibility(View.GONE);
                            exceptionReviewAdapter.notifyDataSetChanged();
                        } else {
                            noExcpetionReviews.setVisibility(View.VISIBLE);
                            recyclerviewExceptionReview.setVisibility(View.GONE);
                        }
                    }
                }
                progressDialog.dismiss();
            }

        });
    }

    /**
     * Copies the response array into a new list in the same order, so a list position equals the
     * array index the clear action uses. An empty array gives an empty list.
     */
    private List<ExceptionReviewResponse.ResponseData> getHistoryList(ExceptionReviewResponse object) {
        List<ExceptionReviewResponse.ResponseData> responseDataList = new ArrayList<>();
        ExceptionReviewResponse.ResponseData[] data = object.getResponseData();
        for (ExceptionReviewResponse.ResponseData responseType : data) {
            responseDataList.add(responseType);
        }
        return responseDataList;
    }

}
