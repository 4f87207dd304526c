/*
 * Loads the ACH batch templates from "list/ach/template" when this tab is visible and the fragment
 * is resumed. onResume and setUserVisibleHint each start the load, whichever comes second. The
 * parsed response is kept in the static achManualTemplatesResponse. Its array is shown by the
 * inner AchManualTemplatesAdapter with no copy, so the adapter and the static field hold the same
 * array. Tapping a row starts AchManualLinkRecipientActivity with the row index as
 * "batchposition". That index is only valid against the array loaded here, so a later reload with
 * a different order or count changes which template the index refers to. The request body has the
 * same three fields as the recipient list request.
 */
package com.ixbebex.arya3.screens.cms.ach.manualbatches;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.achmodels.achtemplates.AchManualTemplatesResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TEMPLATES tab: lists the ACH batch templates. A row opens AchManualLinkRecipientActivity to
 * link a recipient to that template.
 */
public class AchManualTemplatesFragment extends Fragment {

    private static final String TAG = AchManualTemplatesFragment.class.getSimpleName();
    /**
     * Static so the link adapter can read the template's batchHeaderId by its index.
     */
    public static AchManualTemplatesResponse achManualTemplatesResponse;
    private RecyclerView recyclerViewAchManualList;
    private TextView textViewNoRecordsAchManualList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ach_manual_list, container, false);
        recyclerViewAchManualList = view.findViewById(R.id.recyclerViewAchManualList);
        textViewNoRecordsAchManualList = view.findViewById(R.id.textViewNoRecordsAchManualList);
        recyclerViewAchManualList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewAchManualList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAchManualList.setNestedScrollingEnabled(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragment.getUserVisibleHint defaults to true, so a fragment outside a paging host loads
        // on every resume.
        if (getUserVisibleHint()) {
            listTemplates();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without the isResumed check, a hint set before resume would start a load too early;
        // onResume then starts it instead.
        if (isVisibleToUser && isResumed()) {
            listTemplates();
        }
    }

    private void listTemplates() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        // Not cancellable, so the tab cannot be used until a callback dismisses the dialog.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.fetching_data));
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "list/ach/template";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The isEncrypted flag is encoded with the shared key, and that key's SHA-256 digest is
        // sent beside it as data2.
        String data = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject requestData = new JSONObject();
        try {
            requestData.accumulate("data", data);
            requestData.accumulate("data2", data2);
            requestData.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent.
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, requestData, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // An error text that parses as ResponseFailed shows its message in an ERROR alert;
                // if parsing gives null, the raw text goes into a plain OK alert.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                if (responseFailed == null) {
                    CommonUtil.okAlert(getContext(), message, () -> {
                    });
                } else {
                    CommonUtil.showCustomAlert(getContext(), responseFailed.getResponseData().getMessage(), AlertType.ERROR, () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String decodedData = JwtSecurity.decodeToJSON("", response.toString());
                // The reply is decoded to JSON text, parsed by Gson, and stored directly in the
                // static field without a copy.
                achManualTemplatesResponse = VolleyUtils.parseGsonResponse(decodedData, AchManualTemplatesResponse.class);
                // A length of 0 shows the no-records text and hides the list; any other length
                // shows the list.
                if (achManualTemplatesResponse.getResponseData().length == 0) {
                    textViewNoRecordsAchManualList.setVisibility(View.VISIBLE);
                    recyclerViewAchManualList.setVisibility(View.GONE);
                } else {
                    textViewNoRecordsAchManualList.setVisibility(View.GONE);
                    recyclerViewAchManualList.setVisibility(View.VISIBLE);
                }
                // A new adapter is built on every load with the array from the response just
                // stored.
                AchManualTemplatesAdapter adapter = new AchManualTemplatesAdapter(getActivity(), achManualTemplatesResponse.getResponseData());
                recyclerViewAchManualList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Template rows: name, masked account and SEC code.
     */
    public class AchManualTemplatesAdapter extends RecyclerView.Adapter<AchManualTemplatesAdapter.MyViewHolder> {
        /**
         * This is the Activity from getActivity(). startActivity is called on it without
         * FLAG_ACTIVITY_NEW_TASK, so it must be an Activity context.
         */
        private final Context mContext;
        /**
         * This is the same array object as the static response's array, so an index here matches
         * an index there.
         */
        private final AchManualTemplatesResponse.AchManualTemplatesResponseData[] templates;

        public AchManualTemplatesAdapter(Context mContext, AchManualTemplatesResponse.AchManualTemplatesResponseData[] templates) {
            this.mContext = mContext;
            this.templates = templates;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_ach_manual_template_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.txtTemplateName.setText(templates[position].getBatchName());
            // The account number is masked by CommonUtil.maskAccNo before it is shown.
            holder.txtTemplateAccount.setText(CommonUtil.maskAccNo(templates[position].getAccountNo()));
            holder.txtTemplateSecCode.setText(templates[position].getSecCode());
            // from 2 makes the link adapter link to the template at "batchposition".
            holder.linearLayoutAchManualTemplateItem.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, AchManualLinkRecipientActivity.class);
                // position is the bind-time index into templates; tapping the third row, for
                // example, sends 2.
                intent.putExtra("batchposition", position);
                intent.putExtra("from", 2);
                mContext.startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the array, so the response must hold a non-null array.
            return templates.length;
        }

        /**
         * Looks up the row's click target and its three text views once per holder, so binding
         * only sets values and the listener.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            final LinearLayout linearLayoutAchManualTemplateItem;
            final TextView txtTemplateName, txtTemplateAccount, txtTemplateSecCode;

            public MyViewHolder(View view) {
                super(view);
                linearLayoutAchManualTemplateItem = view.findViewById(R.id.linearLayoutAchManualTemplateItem);
                txtTemplateName = view.findViewById(R.id.textViewNameAchManualTemplateItem);
                txtTemplateAccount = view.findViewById(R.id.textViewAccountAchManualTemplateItem);
                txtTemplateSecCode = view.findViewById(R.id.textViewSecCodeAchManualTemplateItem);
            }
        }
    }
}
