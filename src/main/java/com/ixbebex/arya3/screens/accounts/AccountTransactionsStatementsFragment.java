/*
 * Loads the statement list for one account from the server when this fragment becomes visible, and
 * shows it in a RecyclerView or a "no statements" message. The account number comes from the host
 * activity's intent extra "accNo". It is wrapped in a JSON payload, encoded with JwtSecurity, and
 * posted through VolleyUtils while a blocking progress dialog is shown. The decoded reply is
 * parsed with Gson and flattened into one list that mixes year header rows and statement rows for
 * AccountStatementAdapter. The views bound in onCreateView must exist before the response arrives.
 * onPauseFragment may clear the same intent extras that this load reads.
 */
package com.ixbebex.arya3.screens.accounts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountTransactionsStatementData;
import com.ixbebex.arya3.serverobjects.accountstatementlistresponsedata.AccountStatementListResponseData;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountTransactionsStatementsFragment extends Fragment implements FragmentLifeCycle{

    private static final String TAG = "AcntTransStatementsFrag";
    /**
     * Set by the one-argument constructor, or by onCreate from the host activity; onPauseFragment
     * casts it to Activity.
     */
    private Context mcontext;
    private RecyclerView downloadStatementsRecyclerView;
    private AccountStatementAdapter accountStatementAdapter;
    private LinearLayout linearLayoutDownloadStatements;
    private TextView textViewNoStatementsFound;
    private List<AccountTransactionsStatementData> accountTransactionsStatementList;
    /**
     * Static, so the last parsed response is held at class level and shared by every instance of
     * this fragment.
     */
    private static AccountStatementListResponseData accountStatementListResponseData;
    RecyclerView yearsRecyclerView;

    /**
     * When the framework recreates a fragment it uses the no-argument constructor, so mcontext is
     * then filled in onCreate instead.
     */
    public AccountTransactionsStatementsFragment(Context context) {
        mcontext = context;
    }

    public AccountTransactionsStatementsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mcontext == null) {
            mcontext = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_transactions_statements_fragment,container,false);
        initViews(view);
        return view;
    }

    private void initViews(View view){
        downloadStatementsRecyclerView = view.findViewById(R.id.downloadStatementsRecyclerView);
        linearLayoutDownloadStatements = view.findViewById(R.id.linearLayoutDownloadStatements);
        textViewNoStatementsFound = view.findViewById(R.id.textViewNoStatementsFound);
    }

    /**
     * onResumeFragment is empty, so this is the only place a load starts. A hint that arrives
     * before the fragment is resumed loads nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            getAccountStatementList();
        }
    }

    private void getAccountStatementList(){
        // The dialog cannot be cancelled and is dismissed in both Volley callbacks, so the screen
        // stays blocked until the request succeeds or fails.
        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setMessage("Loading Please wait.....");
        pd.setCancelable(false);
        pd.show();
        String baseUrl = getResources().getString(R.string.BASE_URL)+ "v3/statement/download";
        String url = baseUrl;

        // Stays null when the intent has no "accNo", for example after onPauseFragment has cleared
        // the extras.
        String accoutnNo = null;

        if(getActivity().getIntent().hasExtra("accNo")) {
            accoutnNo = getActivity().getIntent().getExtras().getString("accNo");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The inner payload holds the flag and the account number and is encoded as a whole
            // into the outer "data" field.
            jsonObject.accumulate("isEncrypted", true);
            jsonObject.accumulate("accountNumber", accoutnNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encodedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey,jsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        // The envelope carries the encoded payload as "data", a SHA256 of the same key as "data2",
        // and a resource string as "data3".
        JSONObject paramsJsonObject = new JSONObject();
        try {
            paramsJsonObject.accumulate("data", encodedData);
            paramsJsonObject.accumulate("data2", data2);
            paramsJsonObject.accumulate("data3", getResources().getString(R.string.data3));
        }catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, paramsJsonObject, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                pd.dismiss();
            }

            @Override
            public void onResponse(Object response) {

                // The reply text is decoded by JwtSecurity and then parsed by Gson. If parsing
                // yields null, no rows are built, but the dialog is still dismissed below.
                String encryptedResponse= JwtSecurity.decodeToJSON("",response.toString());
                accountStatementListResponseData = VolleyUtils.parseGsonResponse(encryptedResponse,AccountStatementListResponseData.class);

                if (accountStatementListResponseData != null){
                    // Each year group adds one header row (type 0) carrying the year, followed by
                    // one row (type 1) per statement. For example, two years with 3 and 1
                    // statements give 6 rows: header, 3 rows, header, 1 row.
                    accountTransactionsStatementList = new ArrayList<>();

                    for (int i = 0; i < accountStatementListResponseData.getResponseData().length; i++) {
                        AccountTransactionsStatementData accountTransactionsStatementData = new AccountTransactionsStatementData();
                        accountTransactionsStatementData.setType(0);
                        accountTransactionsStatementData.setYear(accountStatementListResponseData.getResponseData()[i].getYear());
                        accountTransactionsStatementList.add(accountTransactionsStatementData);

                        for (int j = 0; j < accountStatementListResponseData.getResponseData()[i].getStatementList().length; j++) {
                            AccountTransactionsStatementData statementRow = new AccountTransactionsStatementData();
                            statementRow.setType(1);

                            statementRow.setMonth(accountStatementListResponseData.getResponseData()[i].getStatementList()[j].getMonth());
                            // The day value is taken from the statement's date object; the other
                            // fields are copied unchanged for the adapter's download action.
                            statementRow.setDateOfMonth(accountStatementListResponseData.getResponseData()[i].getStatementList()[j].getDate().getDate());

                            statementRow.setAccountNumber(accountStatementListResponseData.getResponseData()[i].getStatementList()[j].getAccountNumber());
                            statementRow.setAccountTagId(accountStatementListResponseData.getResponseData()[i].getStatementList()[j].getAccountTagId());
                            statementRow.setStatementId(accountStatementListResponseData.getResponseData()[i].getStatementList()[j].getStatementId());
                            statementRow.setUrl(accountStatementListResponseData.getResponseData()[i].getStatementList()[j].getUrl());

                            accountTransactionsStatementList.add(statementRow);
                        }
                    }

                    // A new adapter and layout manager are set on every successful load, replacing
                    // the previous ones rather than updating them.
                    accountStatementAdapter = new AccountStatementAdapter(mcontext,accountTransactionsStatementList);

                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
                    downloadStatementsRecyclerView.setLayoutManager(linearLayoutManager1);
                    downloadStatementsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    downloadStatementsRecyclerView.setAdapter(accountStatementAdapter);
                    downloadStatementsRecyclerView.setNestedScrollingEnabled(false);

                    accountStatementAdapter.notifyDataSetChanged();

                    // Header rows count toward the size, so a reply holding only years with no
                    // statements still shows the list. Only a reply with no year groups shows the
                    // "no statements" text.
                    if (accountTransactionsStatementList.size() != 0){
                        linearLayoutDownloadStatements.setVisibility(View.VISIBLE);
                        textViewNoStatementsFound.setVisibility(View.GONE);
                    } else if (accountTransactionsStatementList.size() == 0){
                        linearLayoutDownloadStatements.setVisibility(View.GONE);
                        textViewNoStatementsFound.setVisibility(View.VISIBLE);
                    }
                }

                pd.dismiss();
            }
        });

    }

    @Override
    public void onPauseFragment() {
        // When the host was opened with the "fromFiltersActivity" flag, that flag is removed and
        // all remaining extras are cleared, including "accNo". A later load on the same intent
        // then sends a null account number.
        if (((Activity)mcontext).getIntent().hasExtra("fromFiltersActivity")){
            Log.i(TAG, "onPauseFragment: Clearing Extras from Intent");

            ((Activity)mcontext).getIntent().removeExtra("fromFiltersActivity");
            Bundle extras = ((Activity)mcontext).getIntent().getExtras();
            if (extras != null) {
                extras.clear();
            }
        }
    }

    @Override
    public void onResumeFragment() {

    }
}
