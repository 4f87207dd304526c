/*
 * Lists the user's inter-bank transfer history in a RecyclerView and allows the search screen only
 * when there is data. Whenever the page is both resumed and the visible tab, getHistoryData posts
 * a request and decodes the reply. When the reply holds records, it replaces the static
 * interBankTransferHistoryResponseList and rebinds the adapter.
 * InterBankTransferHistoryDetailActivity indexes that static list by position, and the search
 * button checks the static response, so both are shared beyond any single fragment instance.
 */
package com.ixbebex.arya3.screens.in_payments;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.interbanktransferresponse.intentBankTransferHistoryResponse.InterBankTransferHistoryResponse;
import com.ixbebex.arya3.serverobjects.interbanktransferresponse.intentBankTransferHistoryResponse.ResponseData;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class InterBankTransferHistoryFragment extends Fragment {

    private View view;
    private RecyclerView recyclerViewNEFTHistory;
    private Button btnSearchNEFT;
    /**
     * Shared with the detail screen, which reads the element at position. It stays null until the
     * first reply that contains records.
     */
    public static List<ResponseData> interBankTransferHistoryResponseList;
    /**
     * Holds the last parsed reply and is checked by the search button. It is reassigned on every
     * successful reply, including empty ones.
     */
    private static InterBankTransferHistoryResponse interBankTransferHistoryResponse;
    private InterBankTransferNEFTHistoryAdapter transferNEFTHistoryAdapter;
    private TextView noNEFTHistoryFound;
    private LinearLayout searchLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.interbanktransfer_historyfragment, container, false);

        initView();

        btnSearchNEFT.setOnClickListener(v -> {

            // Search opens only when a reply has arrived and holds at least one record; otherwise
            // a toast reports the empty list.
            if (interBankTransferHistoryResponse != null && interBankTransferHistoryResponse.getResponseData().length != 0) {

                Intent intentSearch = new Intent(getContext(), IntentBankTransferHistorySearchActivity.class);
                // Started through the host activity with request code 102, so the result goes to
                // the activity's onActivityResult, not to this fragment's.
                Objects.requireNonNull(getActivity()).startActivityForResult(intentSearch, 102);
            } else {
                Toast.makeText(getContext(), "List Is Empty", Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

    private void initView() {
        searchLayout = view.findViewById(R.id.linearLayoutSearchNEFTHistory);
        recyclerViewNEFTHistory = view.findViewById(R.id.recyclerViewNEFTHistory);
        btnSearchNEFT = view.findViewById(R.id.btnSearchNEFT);
        noNEFTHistoryFound = view.findViewById(R.id.noNEFTHistoryFound);

        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        recyclerViewNEFTHistory.setLayoutManager(layoutManager);
        recyclerViewNEFTHistory.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off, so the list does not dispatch nested scroll events to a
        // scrolling parent.
        recyclerViewNEFTHistory.setNestedScrollingEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint, this covers both ways the page appears: resumed while
        // already the visible tab, or swiped to after being resumed. Each path checks the other
        // condition, so a fetch needs both.
        if (getUserVisibleHint()) {
            getHistoryData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isResumed()){
            getHistoryData();
        }
    }

    /**
     * Fetches the full history. The payload {isEncrypted: true} goes through
     * JwtSecurity.encodeJSON with CommonUtil.encryptionKey and is sent as data, with a SHA256 of
     * the key as data2 and the data3 resource as data3. A non-cancelable progress dialog covers
     * the wait.
     */
    private void getHistoryData(){
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");

        progressDialog.show();
        String url=getResources().getString(R.string.BASE_URL) + "in/interBankTransfer/getTransactions";

        JSONObject parentObj=new JSONObject();
        try {
            parentObj.accumulate("isEncrypted",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encryptedData= JwtSecurity.encodeJSON(CommonUtil.encryptionKey,parentObj);
        String encryptedData2= JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject requestJsonObject=new JSONObject();
        try {
            requestJsonObject.accumulate("data",encryptedData);
            requestJsonObject.accumulate("data2",encryptedData2);
            requestJsonObject.accumulate("data3",getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, requestJsonObject, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // The error body is tried as a ResponseFailed; the server's message is shown if it
                // parses, otherwise the raw error text.
                ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if(responseFailed==null){
                    CommonUtil.okAlert(getContext(),message,()->{
                    });
                }else {
                    CommonUtil.okAlert(getContext(),responseFailed.getResponseData().getMessage(),()->{
                    });
                }
                progressDialog.hide();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String json = JwtSecurity.decodeToJSON("",response.toString());
                interBankTransferHistoryResponse = VolleyUtils.parseGsonResponse(json, InterBankTransferHistoryResponse.class);
                // With records, the static list is rebuilt from the array, the search row is shown
                // and a new adapter is bound. With zero records only the visibility flips, so any
                // earlier list contents stay as they were.
                if(interBankTransferHistoryResponse.getResponseData().length>0) {
                    interBankTransferHistoryResponseList = new ArrayList<>();
                    interBankTransferHistoryResponseList.clear();
                    interBankTransferHistoryResponseList.addAll(Arrays.asList(interBankTransferHistoryResponse.getResponseData()));
                    searchLayout.setVisibility(View.VISIBLE);
                    noNEFTHistoryFound.setVisibility(View.GONE);
                    setAdapter();
                }else {
                    searchLayout.setVisibility(View.GONE);
                    noNEFTHistoryFound.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds a new adapter over the shared list on each load instead of updating the previous one.
     */
    private void setAdapter(){
        transferNEFTHistoryAdapter = new InterBankTransferNEFTHistoryAdapter(getContext(), interBankTransferHistoryResponseList);
        recyclerViewNEFTHistory.setAdapter(transferNEFTHistoryAdapter);
        transferNEFTHistoryAdapter.notifyDataSetChanged();
    }
}
