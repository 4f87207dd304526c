/*
 * Builds the activity report tab. onCreateView inflates the layout, keeps the list and its
 * empty-state text, and then starts fetchActivityReport. That method posts a wrapped request and
 * fills the list when the reply arrives. Both view fields are assigned before the request starts,
 * so the callbacks can rely on them. A non-cancelable progress dialog covers the wait until either
 * callback dismisses it, and each callback returns early when the fragment no longer has an
 * activity.
 */
package com.ixbebex.arya3.screens.subusermanagement;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.subuser.SubUserActivityReportResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ACTIVITY REPORT tab. It loads what the sub users did from supervisor/activity/report and lists it,
 * one line per activity: date, user name and activity.
 */
public class SubUserManagementActivityReportFragment extends Fragment {

    private ListView listViewActivityReport;
    private TextView textViewNoActivityReport;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_user_management_activity_report, container, false);
        listViewActivityReport = view.findViewById(R.id.listViewActivityReport);
        textViewNoActivityReport = view.findViewById(R.id.textViewNoActivityReport);
        // The fetch runs on each view creation, so a rebuilt view reloads the report.
        fetchActivityReport();
        return view;
    }

    private void fetchActivityReport() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        // The user cannot close the dialog; only the two callbacks below dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading_pleasewait));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "supervisor/activity/report";
        JSONObject reportJsonObject = new JSONObject();
        try {
            // The payload carries only the isEncrypted flag; on a fresh object, accumulate simply
            // puts the value.
            reportJsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request has three fields: data is the payload encoded by JwtSecurity.encodeJSON with
        // CommonUtil.encryptionKey, data2 is JwtSecurity.SHA256 of that key, and data3 is a string
        // resource.
        String data1 = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, reportJsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject reportRequest = new JSONObject();
        try {
            reportRequest.accumulate("data", data1);
            reportRequest.accumulate("data2", data2);
            reportRequest.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, reportRequest, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // The dialog is dismissed before the attachment check, so it closes even when the
                // fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                // This uses the server's message when the body parses as ResponseFailed and the
                // raw text otherwise; the empty callback means OK only closes the alert.
                CommonUtil.okAlert(getActivity(), responseFailed != null ? responseFailed.getResponseData().getMessage() : message, () -> {
                });
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // The reply is decoded by JwtSecurity.decodeToJSON before it is parsed into
                // SubUserActivityReportResponse.
                String responseString = JwtSecurity.decodeToJSON("", response.toString());
                SubUserActivityReportResponse report = VolleyUtils.parseGsonResponse(responseString, SubUserActivityReportResponse.class);
                List<String> lines = new ArrayList<>();
                // A reply that does not parse, or has no responseData, leaves lines empty, so the
                // empty text is shown instead of an error.
                if (report != null && report.getResponseData() != null) {
                    for (SubUserActivityReportResponse.ActivityReportData entry : report.getResponseData()) {
                        // A date D, user U and activity A give the line "D  U: A", with two spaces
                        // after the date.
                        lines.add(entry.getDate() + "  " + entry.getUserName() + ": " + entry.getActivity());
                    }
                }
                // ArrayAdapter places each string in textViewActivityReportItem inside
                // listitem_activity_report.
                listViewActivityReport.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.listitem_activity_report, R.id.textViewActivityReportItem, lines));
                // Exactly one of the list and the empty text is visible after each load.
                listViewActivityReport.setVisibility(lines.isEmpty() ? View.GONE : View.VISIBLE);
                textViewNoActivityReport.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
