/*
 * Fetches the user's wire transfer history from the server and shows it in a RecyclerView through
 * WireActivitiesAdapter. A fetch starts from onResume or setUserVisibleHint once the fragment is
 * both resumed and visible to the user. The fetch clears the shown list, posts an encoded request
 * through VolleyUtils and, on a non-empty success, copies the response items into the list. The
 * full response is kept so that a filter panel can rebuild the list. The panel's three status
 * toggles store their state only as the visibility of checkmark images, and handleFilters reads
 * them when the panel closes. Other controls open the search screen and the wire history screen.
 */
package com.ixbebex.arya3.screens.cms.wire;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.wiresactivitiesresponse.WireActivitiesResponse;
import com.ixbebex.arya3.serverobjects.wiresactivitiesresponse.WireActivitiesResponseData;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WireActivitiesFragment extends Fragment {

    private static final String TAG = WireActivitiesFragment.class.getSimpleName();
    private Button btnSearchIssuesActivitiesWire;
    private RecyclerView recyclerviewActivitiesWire;
    private WireActivitiesAdapter wireActivitiesAdapter;
    /**
     * Public static, so one list is shared across fragment instances. initViews replaces it each
     * time a view is created, and the fetch and filter code clear and refill it in place, so
     * adapters built on it see those changes through the same reference.
     */
    public static List<WireActivitiesResponseData> wireActivitiesList;
    /**
     * Holds the last parsed server response and is replaced on every successful callback.
     * handleFilters rebuilds the shown list from its items.
     */
    public static WireActivitiesResponse wireTransferHistoryResponse;
    private RelativeLayout relativeLayoutSlideUpFilters;
    private LinearLayout slideDownFiltersLayout;
    private Button buttonFiltersActivitiesWire;
    private ImageView imageViewFiltersActivitiesWire;
    private ImageButton filtersSlideDownImageButton;
    private CardView cardviewsearchIssues;
    private Activity mcontext;
    private RelativeLayout relativeLayoutScheduled,relativeLayoutPending,relativeLayoutInitiatorActionRequired;
    /**
     * The visibility of each checkmark image is the only record of whether its status filter is
     * on. Tapping the matching row flips it.
     */
    private ImageView imageViewScheduled,imageViewPending,imageViewInitiatorActionRequired;
    private LinearLayout linearLayoutWireHistory;

    private TextView noActivitiesFoundTextviewActivitiesWire;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wire_activities, container, false);
        initViews(view);

        // The search card and the filter panel take turns on screen. The panel's visibility in the
        // inflated layout decides whether the card starts out shown.
        if (relativeLayoutSlideUpFilters.getVisibility() == View.VISIBLE) {
            cardviewsearchIssues.setVisibility(View.GONE);
        } else {
            cardviewsearchIssues.setVisibility(View.VISIBLE);
        }
        btnSearchIssuesActivitiesWire.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), WireActivitiesSearchIssuesActivity.class);
            // Started through the host activity with request code 1700, so the result goes to that
            // activity's onActivityResult and not to this fragment's. requireNonNull throws if the
            // fragment is no longer attached.
            Objects.requireNonNull(getActivity()).startActivityForResult(intent,1700);
        });
        buttonFiltersActivitiesWire.setOnClickListener(view1 -> {
            relativeLayoutSlideUpFilters.setVisibility(View.VISIBLE);
            cardviewsearchIssues.setVisibility(View.GONE);

        });
        // Toggling only changes the checkmark. The list is not filtered until the panel is closed.
        relativeLayoutScheduled.setOnClickListener(view1 -> {
            if (imageViewScheduled.getVisibility() == View.VISIBLE) {
                imageViewScheduled.setVisibility(View.GONE);
            } else {
                imageViewScheduled.setVisibility(View.VISIBLE);
            }
        });

        relativeLayoutPending.setOnClickListener(view1 -> {
            if (imageViewPending.getVisibility() == View.VISIBLE) {
                imageViewPending.setVisibility(View.GONE);
            } else {
                imageViewPending.setVisibility(View.VISIBLE);
            }
        });

        relativeLayoutInitiatorActionRequired.setOnClickListener(view1 -> {
            if (imageViewInitiatorActionRequired.getVisibility() == View.VISIBLE) {
                imageViewInitiatorActionRequired.setVisibility(View.GONE);
            } else {
                imageViewInitiatorActionRequired.setVisibility(View.VISIBLE);
            }
        });


        // Closing the panel by either control shows the search card again and applies the current
        // toggle state.
        filtersSlideDownImageButton.setOnClickListener(view1 -> {
            relativeLayoutSlideUpFilters.setVisibility(View.GONE);
            cardviewsearchIssues.setVisibility(View.VISIBLE);
            handleFilters();
        });
        slideDownFiltersLayout.setOnClickListener(view1 -> {
            relativeLayoutSlideUpFilters.setVisibility(View.GONE);
            cardviewsearchIssues.setVisibility(View.VISIBLE);
            handleFilters();

        });

        linearLayoutWireHistory.setOnClickListener(view1 -> {
            startActivity(new Intent(getContext(), WireHistoryActivity.class));

        });


        return view;
    }

    /**
     * Rebuilds the shown list from the full response. Does nothing while no response has arrived
     * and wireTransferHistoryResponse is still null. Selecting all three statuses or
     * none shows every item. Otherwise only the selected statuses are kept, in server order. For
     * example, 5 items with 2 Pending and only Pending ticked give 2 rows. Items with any other
     * status are dropped whenever a partial selection is active.
     */
    private void handleFilters() {

        if (wireTransferHistoryResponse == null) {
            return;
        }

        boolean bscheduled, bpending, binitiatoraction;

        bscheduled = imageViewScheduled.getVisibility() == View.VISIBLE;

        bpending = imageViewPending.getVisibility() == View.VISIBLE;

        binitiatoraction = imageViewInitiatorActionRequired.getVisibility() == View.VISIBLE;


        // All three on and all three off both mean no filtering. Example: Scheduled and Pending
        // on, Initiator off, keeps items whose status is "Scheduled" or "Pending" in any letter
        // case and drops "Initiator Action Required".
        if ((bscheduled && bpending && binitiatoraction) || (!bscheduled && !bpending && !binitiatoraction)) {
            wireActivitiesList.clear();
            for (int i = 0; i < wireTransferHistoryResponse.getResponseData().length; i++) {
                wireActivitiesList.add(wireTransferHistoryResponse.getResponseData()[i]);

            }
        } else {
            wireActivitiesList.clear();
            for (int i = 0; i < wireTransferHistoryResponse.getResponseData().length; i++) {
                // These are three separate ifs, but a status string can equal at most one of the
                // three names. So each kept item is added once, in response order.
                if ((wireTransferHistoryResponse.getResponseData()[i].getStatus().equalsIgnoreCase("Scheduled")) && bscheduled) {
                    wireActivitiesList.add(wireTransferHistoryResponse.getResponseData()[i]);
                }
                if (((wireTransferHistoryResponse.getResponseData()[i].getStatus().equalsIgnoreCase("Pending")) && (bpending))) {
                    wireActivitiesList.add(wireTransferHistoryResponse.getResponseData()[i]);
                }
                if (((wireTransferHistoryResponse.getResponseData()[i].getStatus().equalsIgnoreCase("Initiator Action Required")) && (binitiatoraction))) {
                    wireActivitiesList.add(wireTransferHistoryResponse.getResponseData()[i]);
                }
            }

        }
        // Each call sets a new adapter and layout manager instead of reusing the old ones. The
        // adapter is built with from set to 0, so a row tap sends "DETAILS".
        wireActivitiesAdapter = new WireActivitiesAdapter(getActivity(), wireActivitiesList,0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mcontext);

        recyclerviewActivitiesWire.setLayoutManager(linearLayoutManager);
        recyclerviewActivitiesWire.setItemAnimator(new DefaultItemAnimator());
        recyclerviewActivitiesWire.setNestedScrollingEnabled(false);

        recyclerviewActivitiesWire.setAdapter(wireActivitiesAdapter);

        wireActivitiesAdapter.notifyDataSetChanged();

        // If the filter leaves no rows, the empty text is shown in place of a blank list.
        if(wireActivitiesList.size()==0){
            noActivitiesFoundTextviewActivitiesWire.setVisibility(View.VISIBLE);
        }else{
            noActivitiesFoundTextviewActivitiesWire.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        recyclerviewActivitiesWire = view.findViewById(R.id.recyclerviewActivitiesWire);
        btnSearchIssuesActivitiesWire = view.findViewById(R.id.btnSearchIssuesActivitiesWire);
        buttonFiltersActivitiesWire = view.findViewById(R.id.buttonFiltersActivitiesWire);
        imageViewFiltersActivitiesWire = view.findViewById(R.id.imageViewFiltersActivitiesWire);
        relativeLayoutSlideUpFilters = view.findViewById(R.id.relativeLayoutSlideUpFiltersActivitiesWire);
        filtersSlideDownImageButton = view.findViewById(R.id.filtersSlideDownImageButtonActivitiesWire);
        slideDownFiltersLayout = view.findViewById(R.id.slideDownFiltersLayoutActivitiesWire);
        cardviewsearchIssues = view.findViewById(R.id.cardviewsearchIssuesActivitiesWire);
        noActivitiesFoundTextviewActivitiesWire = view.findViewById(R.id.noActivitiesFoundTextviewActivitiesWire);
        relativeLayoutScheduled = view.findViewById(R.id.relativeLayoutScheduled);
        relativeLayoutPending = view.findViewById(R.id.relativeLayoutPending);
        relativeLayoutInitiatorActionRequired = view.findViewById(R.id.relativeLayoutInitiatorAction);
        imageViewScheduled = view.findViewById(R.id.imageViewScheduled);
        imageViewPending = view.findViewById(R.id.imageViewPending);
        imageViewInitiatorActionRequired = view.findViewById(R.id.imageViewInitiatorAction);
        linearLayoutWireHistory = view.findViewById(R.id.linearLayoutWireHistory);

        // Creates a new list on every view creation, and the static field then points to it.
        // Adapters built later share this list.
        wireActivitiesList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: History Fragment invoked");
        // The user-visible hint defaults to true when nothing sets it, so a fragment outside a
        // pager fetches on every resume.
        if(getUserVisibleHint()) {
            listWireTransferHistory();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
         Log.i(TAG, "setUserVisibleHint: " +isVisibleToUser+" Resumed? "+isResumed()+" Added? " +isAdded());
        // The isResumed check stops a hint that arrives before the fragment is resumed from
        // starting a fetch. In that case onResume starts it later.
        if (isVisibleToUser && isResumed()) {
            listWireTransferHistory();
        }
    }

    /**
     * Function to make network request for wire transfer history
     */
    private void listWireTransferHistory() {

        // Clears first so that old rows disappear while the request runs. The adapter is notified
        // only if an earlier success or filter has set one.
        wireActivitiesList.clear();
        if (wireActivitiesAdapter != null) {
            wireActivitiesAdapter.notifyDataSetChanged();
        }
        noActivitiesFoundTextviewActivitiesWire.setVisibility(View.VISIBLE);
        // The dialog cannot be cancelled, and both callbacks dismiss it, so every request path
        // must end in one of them.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "list/wire/transfer/history";

        JSONArray accountsArray = new JSONArray();

        // fetchWireAccounts is called again on each pass. Accounts are added in list order, and an
        // empty list sends an empty array.
        for (int i = 0; i < CommonUtil.fetchWireAccounts().size(); i++) {
            accountsArray.put(CommonUtil.fetchWireAccounts().get(i));
        }

        JSONObject obj = new JSONObject();
        // A JSONException here is only printed. The request is still sent with the fields added
        // before the failure.
        try {
            obj.put("accountsArray", accountsArray);
            obj.accumulate("isSubUser", LoginActivity.loginResponse.getResponseData().getIsSubUser());
            obj.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload is sent as "data", encoded with CommonUtil.encryptionKey. It travels with
        // the key's SHA-256 as "data2" and a string resource as "data3".
        String encryptedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, obj);
        String encryptedKeyHash = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("data", encryptedData);
            jsonObject.accumulate("data2", encryptedKeyHash);
            jsonObject.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "wireTransferHistory: Request encrypted : " + jsonObject.toString());

        VolleyUtils.requestPostJSON(url, jsonObject, new VolleyResponseListener() {
            @Override
            public void onError(String message) {

                // A message that parses as ResponseFailed is a server error and is shown as a
                // custom alert whose action does nothing. Any other message is treated as a
                // transport error.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if (responseFailed == null) {
                    // Only the text "Request Timed Out", in any letter case, keeps the screen
                    // open, with the empty text shown and the list hidden. Any other transport
                    // message calls finishAffinity when the alert is dismissed. That closes this
                    // activity and the activities below it in the task that share its affinity.
                    if(message.equalsIgnoreCase("Request Timed Out")) {
                        CommonUtil.okAlert(getContext(), message, () -> {
                            noActivitiesFoundTextviewActivitiesWire.setVisibility(View.VISIBLE);
                            recyclerviewActivitiesWire.setVisibility(View.GONE);
                        });
                    } else {
                        CommonUtil.okAlert(getContext(), message, () -> getActivity().finishAffinity());
                    }
                } else {
                    CommonUtil.showCustomAlert(getContext(), responseFailed.getResponseData().getMessage(), AlertType.ERROR, () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The response is decoded before it is parsed. It replaces the stored response
                // whatever its status, so a later handleFilters call works on this response.
                String decryptedResponse = JwtSecurity.decodeToJSON("", response.toString());
                wireTransferHistoryResponse = VolleyUtils.parseGsonResponse(decryptedResponse, WireActivitiesResponse.class);

                // Only status 200 with at least one item changes the list or its visibility. A 200
                // response with zero items leaves the cleared list and its empty text shown.
                if (wireTransferHistoryResponse.getStatus() == 200) {
                    Log.i(TAG, "onResponse: list response length : " + wireTransferHistoryResponse.getResponseData().length);

                    if (wireTransferHistoryResponse.getResponseData().length > 0) {

                        noActivitiesFoundTextviewActivitiesWire.setVisibility(View.GONE);
                        recyclerviewActivitiesWire.setVisibility(View.VISIBLE);
                        // Appends to the list that was cleared when the request started, so a
                        // repeated fetch does not duplicate rows.
                        for (int j = 0; j < wireTransferHistoryResponse.getResponseData().length; j++) {
                            wireActivitiesList.add(wireTransferHistoryResponse.getResponseData()[j]);
                        }
                        Log.i(TAG, "onResponse: list length : " + wireActivitiesList.size());
                        // A new adapter is built on each success, with from set to 0, so row taps
                        // from this list send "DETAILS".
                        wireActivitiesAdapter = new WireActivitiesAdapter(getActivity(), wireActivitiesList, 0);

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mcontext);

                        recyclerviewActivitiesWire.setLayoutManager(linearLayoutManager);
                        recyclerviewActivitiesWire.setItemAnimator(new DefaultItemAnimator());
                        recyclerviewActivitiesWire.setNestedScrollingEnabled(false);

                        recyclerviewActivitiesWire.setAdapter(wireActivitiesAdapter);

                        wireActivitiesAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

}
