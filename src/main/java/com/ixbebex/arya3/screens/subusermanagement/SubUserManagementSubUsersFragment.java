/*
 * Builds the sub users tab. onCreateView inflates the layout, sets up the RecyclerView, wires the
 * create link, and calls fetchSubUsers. That method posts a wrapped request, stores the returned
 * array in the static SubUserUtil.subUserListResponseData, and hands that same array to
 * SubUsersRecyclerViewAdapter. The static array is the state other screens share with this one. It
 * is replaced on every successful reply, so it always reflects the latest load.
 */
package com.ixbebex.arya3.screens.subusermanagement;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.subusermanagement.SubUserUtil.SubUserUtil;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.subuser.SubUserListResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SUB USERS tab. It loads the main user's sub users from supervisor/list/users each time its view
 * is built (also when MainSubUserManagement sets its adapter again after an edit or a create), lists
 * them by user name, and opens CreateSubUserActivity for a new one.
 */
public class SubUserManagementSubUsersFragment extends Fragment {

    private RecyclerView recyclerViewSubUsers;
    private TextView textViewNoSubUsers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_user_management_sub_users, container, false);

        // Both fields are set here, before fetchSubUsers runs, because its callback uses them.
        recyclerViewSubUsers = view.findViewById(R.id.recyclerViewSubUsers);
        textViewNoSubUsers = view.findViewById(R.id.textViewNoSubUsers);
        TextView textViewCreateSubUser = view.findViewById(R.id.textViewCreateSubUser);

        // A vertical linear layout; without a layout manager the RecyclerView would show no rows.
        recyclerViewSubUsers.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewSubUsers.setItemAnimator(new DefaultItemAnimator());

        // Started through the host activity: request 400, and result 4001 reloads the tabs.
        textViewCreateSubUser.setOnClickListener(v ->
                getActivity().startActivityForResult(new Intent(getActivity(), CreateSubUserActivity.class), 400));

        fetchSubUsers();
        return view;
    }

    private void fetchSubUsers() {
        // The dialog cannot be cancelled by the user and is dismissed in both callbacks.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading_pleasewait));
        progressDialog.show();

        // The body uses the same three-field form as the other sub user requests: encoded payload,
        // key hash, and the data3 resource.
        String url = getResources().getString(R.string.BASE_URL) + "supervisor/list/users";
        JSONObject subUserJsonObject = new JSONObject();
        try {
            subUserJsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data1 = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, subUserJsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject subUsersRequest = new JSONObject();
        try {
            subUsersRequest.accumulate("data", data1);
            subUsersRequest.accumulate("data2", data2);
            subUsersRequest.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, subUsersRequest, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // The dialog is closed first, so it never stays up after the fragment has left its
                // activity.
                if (getActivity() == null) {
                    return;
                }
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                // Shows the server's message when the error body parses as ResponseFailed, and the
                // raw text otherwise.
                CommonUtil.okAlert(getActivity(), responseFailed != null ? responseFailed.getResponseData().getMessage() : message, () -> {
                });
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // The reply is decoded by JwtSecurity.decodeToJSON before Gson parses it.
                String responseString = JwtSecurity.decodeToJSON("", response.toString());
                SubUserListResponse subUserListResponse = VolleyUtils.parseGsonResponse(responseString, SubUserListResponse.class);
                // The edit screen reads the tapped row from this same array.
                SubUserUtil.subUserListResponseData = subUserListResponse.getResponseData();
                // A null or zero-length array shows the empty text; the recycler is hidden rather
                // than given an empty adapter.
                if (SubUserUtil.subUserListResponseData != null && SubUserUtil.subUserListResponseData.length > 0) {
                    // The adapter gets the same array object, so a row's position is also its
                    // index in SubUserUtil.subUserListResponseData.
                    recyclerViewSubUsers.setAdapter(new SubUsersRecyclerViewAdapter(getActivity(), SubUserUtil.subUserListResponseData));
                    recyclerViewSubUsers.setVisibility(View.VISIBLE);
                    textViewNoSubUsers.setVisibility(View.GONE);
                } else {
                    recyclerViewSubUsers.setVisibility(View.GONE);
                    textViewNoSubUsers.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
