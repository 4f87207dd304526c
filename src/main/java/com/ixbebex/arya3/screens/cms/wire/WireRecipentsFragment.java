/*
 * Fetches the beneficiary list when this tab is visible and resumed, stores the parsed reply in a
 * static field, and shows it through WireRecipientAdapter or shows an empty message. The search
 * button passes that stored reply to the search screen as an Intent extra, and does nothing until
 * a load has succeeded. Adding a recipient opens its own screen without a result. Coming back
 * resumes this fragment, and while it is the visible tab that reloads the list.
 */
package com.ixbebex.arya3.screens.cms.wire;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.wirerecipientlistresponse.WireRecipientListResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.Arrays;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RECIPIENTS tab: lists the wire recipients from list/beneficiary, opens the recipient search
 * (request 1400) and the chooser for adding a new recipient.
 */
public class WireRecipentsFragment extends Fragment {

    /**
     * Public and static. It holds the last parsed beneficiary reply and is replaced on every
     * successful load.
     */
    public static WireRecipientListResponse wireRecipientListResponse;
    private RecyclerView recyclerviewRecipientsWire;
    private TextView noRecipientsFoundWire;
    private Button btnSearchRecipientsWire;
    private TextView addNewRecipientWire;

    public WireRecipentsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wire_recipients, container, false);
        recyclerviewRecipientsWire = view.findViewById(R.id.recyclerviewRecipientsWire);
        noRecipientsFoundWire = view.findViewById(R.id.noRecipientsFoundWire);
        btnSearchRecipientsWire = view.findViewById(R.id.btnSearchRecipientsWire);
        addNewRecipientWire = view.findViewById(R.id.addNewRecipientWire);
        recyclerviewRecipientsWire.setLayoutManager(new LinearLayoutManager(getContext()));

        btnSearchRecipientsWire.setOnClickListener(view1 -> {
            // The field stays null until the first load succeeds, so a tap before that does
            // nothing.
            if (wireRecipientListResponse != null) {
                Intent intent = new Intent(getContext(), WireRecipientsSearchIssuesActivity.class);
                intent.putExtra("wireRecipientListResponse", wireRecipientListResponse);
                // Started from the host activity, not from the fragment, so request code 1400
                // comes back to the activity's onActivityResult unchanged.
                Objects.requireNonNull(getActivity()).startActivityForResult(intent, 1400);
            }
        });
        // Started without a result. The list picks up any new recipient through the reload in
        // onResume.
        addNewRecipientWire.setOnClickListener(view1 -> startActivity(new Intent(getContext(), WiresRecipientAddNewRecipient.class)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a page that is both resumed and visible loads, the same rule setUserVisibleHint
        // applies from the other side.
        if (getUserVisibleHint()) {
            listRecipients();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility hint that arrives before the fragment is resumed is left to onResume.
        if (isVisibleToUser && isResumed()) {
            listRecipients();
        }
    }

    private void listRecipients() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "list/beneficiary";
        JSONObject jsonobject = new JSONObject();
        try {
            // isSubUser is sent as false in this request body.
            jsonobject.accumulate("isSubUser", false);
            jsonobject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is encoded with CommonUtil.encryptionKey, and the key's SHA-256 is sent
        // alongside it as "data2".
        String data = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonobject);
        String SHA256 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject jsonobject2 = new JSONObject();
        try {
            jsonobject2.accumulate("data", data);
            jsonobject2.accumulate("data2", SHA256);
            jsonobject2.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, jsonobject2, new VolleyResponseListener() {
            @Override
            public void onError(String error) {
                progressDialog.dismiss();
                // The error is parsed as ResponseFailed first. When that gives null, the raw error
                // text is shown instead.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(error, ResponseFailed.class);
                if (responseFailed == null) {
                    CommonUtil.okAlert(getContext(), error, () -> {
                    });
                } else {
                    CommonUtil.okAlert(getContext(), responseFailed.getResponseData().getMessage(), () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The reply is decoded with JwtSecurity.decodeToJSON and parsed. Its result
                // replaces the static field that the search button reads.
                wireRecipientListResponse = VolleyUtils.parseGsonResponse(JwtSecurity.decodeToJSON("", response.toString()), WireRecipientListResponse.class);
                // More than zero recipients shows the list. Zero hides it and shows the empty
                // message.
                if (wireRecipientListResponse.getResponseData().length > 0) {
                    recyclerviewRecipientsWire.setVisibility(View.VISIBLE);
                    noRecipientsFoundWire.setVisibility(View.GONE);
                } else {
                    recyclerviewRecipientsWire.setVisibility(View.GONE);
                    noRecipientsFoundWire.setVisibility(View.VISIBLE);
                }
                // A new adapter is set even for an empty reply, so rows from an earlier load do
                // not remain.
                recyclerviewRecipientsWire.setAdapter(new WireRecipientAdapter(getContext(), Arrays.asList(wireRecipientListResponse.getResponseData())));
            }
        });
    }
}
