/*
 * Shows a customer's account transactions for the past year in a list. The user picks an account
 * from a spinner, can search the loaded rows, and can export the statement as a PDF through the
 * system download manager. Selecting an account calls getTransactionHistory, which posts an
 * encoded request, flattens the day-grouped reply into header and transaction rows, and rebinds a
 * PassbookAdapter. The search box runs getFilter over the full fetched list and swaps in the rows
 * that match. Export reuses state from the last fetch (accounts, accNo, the date range) and
 * bankLogo, which is loaded in the background when the view is built. Login and account data come
 * from static fields on LoginActivity and AccountsActivity, so those must be filled before
 * onCreateView runs.
 */
package com.ixbebex.arya3.screens.mpassbook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.auth0.jwt.internal.org.apache.commons.codec.binary.Base64;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountTransactionData;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.enums.Country;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.CustomerInquiry.customerAccounts;
import com.ixbebex.arya3.serverobjects.exportresponse.ExportResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.transactionInquiry.TransactionInquiry;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.utils.StaticAccountTransactionsList;
import com.ixbebex.arya3.volleyService.MySingleton;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PassbookFragment extends Fragment implements AdapterView.OnItemSelectedListener, Filterable {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Logs use the activity's class name as tag, so this fragment's lines appear under the same
     * tag as MPassBookActivity.
     */
    private static final String TAG = MPassBookActivity.class.getSimpleName();
    private TextView accountNumber, betweenDates;
    private ProgressDialog progressDialog;
    /**
     * Spinner labels: index 0 is the "Select Account" placeholder and each later index is one
     * customer account, in the order the inquiry returned them.
     */
    private ArrayList<String> accountList = new ArrayList<>();
    /**
     * Maps each spinner label back to its account object; getTransactionHistory looks the account
     * up by the selected label text, so labels and keys must stay built from the same expression.
     */
    private HashMap<String, customerAccounts> accountsHashMap = new HashMap<>();
    private RecyclerView recyclerView;
    /**
     * Rows currently bound to the adapter. After a search this points at the filtered list, not
     * the full result, and the download buttons check its size before exporting.
     */
    private List<AccountTransactionData> accountTransactionData = new ArrayList<>();
    /**
     * Full row list from the last successful fetch, used as the source for every search; it is
     * assigned the same list object that the fetch built.
     */
    private List<AccountTransactionData> copySearchTransactionsList = new ArrayList<>();
    /**
     * Result of the most recent filter pass; publishResults replaces it on each pass.
     */
    private List<AccountTransactionData> searchTransactionsList = new ArrayList<>();
    /**
     * Spinner position of the chosen account; the dropdown adapter reads it to highlight that row,
     * and 0 means only the placeholder is chosen.
     */
    private int accountNumberSelectedItem = 0;
    /**
     * Account used by the last fetch; exportTransHistory reads its type and number, so export
     * needs a fetch to have run first.
     */
    private customerAccounts accounts;
    private String customerId = "";
    /**
     * Raw account number of the last fetch; empty until then, which keeps the landscape header
     * text from being set.
     */
    private String accNo = "";
    private String userID = "";
    private String custName = "";
    /**
     * Offset sent when core pagination is on; nothing in this class changes it from 0, so each
     * fetch asks for the first page.
     */
    private int start = 0;
    /**
     * Page size taken from the login configuration when core pagination is on.
     */
    private int translength = 0;
    /**
     * Range end points, formatted by getBetweenDates and sent in both the inquiry and the export
     * request.
     */
    private String fromTransDate = "", toTrnsDate = "";
    /**
     * Passed to every PassbookAdapter built here so rows match the current orientation.
     */
    private boolean isLandscape = false;
    private LinearLayout horizontalHeader, verticalHeader;
    private PassbookAdapter passbookAdapter = null;
    private Spinner spinnerFromAccount;
    private ImageView downloadPdf, search;
    private EditText searchEditText;
    private TextView fromAccountTextView;
    /**
     * Base64 PNG of the bank logo, filled in once the image request finishes; sent with exports
     * only for the IN country.
     */
    private String bankLogo = "";

    public PassbookFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PassbookFragment.
     */
    public static PassbookFragment newInstance(String param1, String param2) {
        // Arguments are stored under ARG_PARAM1 and ARG_PARAM2, so the fragment can be rebuilt by
        // the framework with the same bundle.
        PassbookFragment fragment = new PassbookFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_passbook, container, false);
        // Reset so a fresh view highlights no account until the user picks one.
        accountNumberSelectedItem = 0;
        // Both orientations inflate the same layout; only isLandscape differs, and the adapter
        // uses it to lay out rows.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(R.layout.fragment_passbook, container, false);
            isLandscape = false;
            initViews(view);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(R.layout.fragment_passbook, container, false);
            isLandscape = true;
            initViews(view);
        }
        // Customer id and name come from the default SharedPreferences under the keys "CUSTOMERID"
        // and "custName"; a missing key yields null, and that null goes into the request body as
        // is.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        customerId = sharedPreferences.getString("CUSTOMERID", null);
        // Needs LoginActivity.loginResponse to be set; the user id is later put into the export
        // file request.
        userID = LoginActivity.loginResponse.getResponseData().getUserId();
        custName = sharedPreferences.getString("custName", null);
        // Runs after initViews because it writes into betweenDates, which initViews looks up.
        getBetweenDates();

        // The placeholder takes index 0 so real accounts start at 1, which is why onItemSelected
        // ignores position 0.
        accountList.add("Select Account");
        for (int x = 0; x < AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts().length; x++) {
            String accNo = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[x].getAccountNo();
            // The label is the account's nickname plus the masked number. If two accounts give the
            // same label, the later put replaces the earlier, and both spinner rows resolve to the
            // later account.
            String accNumber = CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[x].getAccountNo()) + " - " + CommonUtil.maskAccNo(accNo);
            accountList.add(accNumber);
            accountsHashMap.put(accNumber, AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[x]);
        }

        // Dropdown adapter that colours the chosen row; it passes null as convertView to the
        // superclass so a recycled row that was highlighted before is not reused with stale
        // colours.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, accountList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, null, parent);
                TextView tv = (TextView) view;
                // Highlight the currently selected account (not the placeholder)
                if (position == accountNumberSelectedItem && position != 0) {
                    view.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                    tv.setTextColor(getResources().getColor(R.color.white));
                }
                return view;
            }


        };
        // Setting the adapter lets the spinner report its first selection, which is the
        // placeholder and does not trigger a fetch.
        spinnerFromAccount.setAdapter(arrayAdapter);
        // Asks for storage write access up front with request code 101, so the export path
        // normally finds it granted; the result goes to the host activity.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101);
        }

        // Starts the logo download now so the encoded image is likely ready by the time the user
        // exports.
        bankLogo = getByteArrayFromImageURL(getResources().getString(R.string.Branding_URL) + "/imgs/branding/EN/header_logo.png");
        return view;
    }

    /**
     * Builds a one-year range ending today and stores it in fromTransDate and toTrnsDate for both
     * requests. Any failure is only printed, which leaves the range empty.
     */
    private void getBetweenDates() {
        try {
            SimpleDateFormat dateFormat;
            // Any geo other than "IN" uses month-first dates; "IN" uses day-first, so the same day
            // is written with its month and day fields swapped between the two.
            if (!LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("IN")) {
                dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                Log.i(TAG, "simple date format for US: " + dateFormat);
            } else {
                dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Log.i(TAG, "simple date format for India: " + dateFormat);
            }
            Calendar calendar = Calendar.getInstance();
            Date date = Calendar.getInstance().getTime();
            Date myDate = new Date();
            System.out.println("Current time => " + dateFormat.format(date));
            String toDate = dateFormat.format(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(myDate);
            // Setting the year field one lower gives the same calendar day a year back; on a leap
            // day the lenient Calendar rolls that to the first of March.
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
            String fromDate = dateFormat.format(cal.getTime());
            fromTransDate = fromDate;
            toTrnsDate = toDate;
            // The label shows the range in the same format that is sent to the server.
            betweenDates.setText("Between " + fromDate + " to " + toDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view, then wires the spinner, both download buttons, the search box and its
     * clear icon.
     */
    private void initViews(View view) {
        // Starts in portrait mode, where the activity's toolbar back and download buttons stay
        // hidden; onConfigurationChanged shows them in landscape.
        MPassBookActivity.backButton.setVisibility(View.GONE);
        MPassBookActivity.downloadPdf.setVisibility(View.GONE);

        spinnerFromAccount = view.findViewById(R.id.spinnerFromAccount);
        fromAccountTextView = view.findViewById(R.id.fromAccountTextView);
        accountNumber = view.findViewById(R.id.accountNumber);
        betweenDates = view.findViewById(R.id.betweenDates);
        search = view.findViewById(R.id.search);
        searchEditText = view.findViewById(R.id.searchEditText);
        downloadPdf = view.findViewById(R.id.downloadPdf);

        horizontalHeader = view.findViewById(R.id.horizontalLayout);
        verticalHeader = view.findViewById(R.id.verticalLayout);

        recyclerView = view.findViewById(R.id.recyclerViewPassbook);
        // A layout manager is set here so the list can render before the first adapter is
        // attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        accountNumberSelectedItem = 0;

        // This fragment is the spinner's listener, so a selection goes to onItemSelected.
        spinnerFromAccount.setOnItemSelectedListener(this);

        // Export is allowed only when rows are showing. Because accountTransactionData holds
        // filtered rows, a search that matches nothing also blocks export.
        downloadPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accountTransactionData.size() > 0) {
                    exportTransHistory("pdf");
                } else {
                    Toast.makeText(getActivity(), "Please select account.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The activity's toolbar download button, shown in landscape, runs the same check and
        // export as the in-page button.
        MPassBookActivity.downloadPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accountTransactionData.size() > 0) {
                    exportTransHistory("pdf");
                } else {
                    Toast.makeText(getActivity(), "Please select account.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each keystroke swaps the trailing icon and refilters, so the list follows the typed
        // text.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box shows the search icon; any text shows the close icon, which the
                // touch listener treats as a clear button.
                if (s.length() == 0) {
                    Drawable draw = search.getContext().getResources().getDrawable(R.drawable.ic_search_24);
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, draw, null);
                } else if (s.length() > 0) {
                    Drawable draw = search.getContext().getResources().getDrawable(R.drawable.ic_close_blue_24);
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, draw, null);
                }

                // Filter.filter is asynchronous and drops requests not yet run, so fast typing
                // only shows results for the latest text.
                getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Detects taps on the trailing icon by comparing the touch x with the field's right edge
        // minus the icon width.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event is checked, so the clear happens once per tap.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Tap on the right-hand drawable clears the search text
                    if (event.getRawX() >= (searchEditText.getRight() - searchEditText.getCompoundDrawables()[2].getBounds().width())) {
                        if (searchEditText.getText().toString().length() > 0) {
                            searchEditText.setText("");
                        }
                        // Returning true consumes the tap on the icon so the text field does not
                        // also handle it.
                        return true;
                    }
                }
                // Taps elsewhere fall through to the field's normal handling, such as moving the
                // cursor.
                return false;
            }
        });
    }


    /**
     * Stores the position for the dropdown highlight, then fetches only for a real account.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        accountNumberSelectedItem = position;
        if (accountNumberSelectedItem > 0 && position > 0) {
            // Clearing the search first resets the icon and filter, so the new account's rows show
            // unfiltered.
            searchEditText.setText("");
            getTransactionHistory();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Switches between the portrait layout (spinner and in-page download button) and the landscape
     * layout (account number, wide header, and the activity's toolbar buttons). Android calls this
     * only when the activity handles configuration changes itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape the spinner is hidden, so the chosen account is shown as text instead.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spinnerFromAccount.setVisibility(View.GONE);
            fromAccountTextView.setVisibility(View.GONE);
            accountNumber.setVisibility(View.VISIBLE);
            horizontalHeader.setVisibility(View.VISIBLE);
            verticalHeader.setVisibility(View.GONE);
            downloadPdf.setVisibility(View.GONE);

            // The activity's back and download buttons replace the hidden in-page controls while
            // in landscape.
            MPassBookActivity.backButton.setVisibility(View.VISIBLE);
            MPassBookActivity.downloadPdf.setVisibility(View.VISIBLE);
            isLandscape = true;

            // accNo is empty until a fetch has run, so before that the account line keeps its
            // layout text.
            if (accNo != null && !accNo.equalsIgnoreCase("")) {
                accountNumber.setText("Account Number " + accNo);
            }

            // A new adapter is built because the orientation flag is only passed in at
            // construction; it binds the current rows, which may be a filtered list.
            passbookAdapter = new PassbookAdapter(getActivity(), accountTransactionData, isLandscape);

            recyclerView.setAdapter(passbookAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setHasFixedSize(true);
            passbookAdapter.notifyDataSetChanged();

        } else {
            // Portrait restores the spinner and in-page download button and hides the toolbar
            // buttons again.
            isLandscape = false;

            MPassBookActivity.backButton.setVisibility(View.GONE);
            MPassBookActivity.downloadPdf.setVisibility(View.GONE);

            spinnerFromAccount.setVisibility(View.VISIBLE);
            fromAccountTextView.setVisibility(View.VISIBLE);
            accountNumber.setVisibility(View.GONE);
            downloadPdf.setVisibility(View.VISIBLE);
            horizontalHeader.setVisibility(View.GONE);
            verticalHeader.setVisibility(View.VISIBLE);

            passbookAdapter = new PassbookAdapter(getActivity(), accountTransactionData, isLandscape);
            recyclerView.setAdapter(passbookAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setHasFixedSize(true);
            passbookAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Posts a transaction inquiry for the selected account over the stored date range, then turns
     * the reply into list rows. Errors before the request is sent are caught and only printed,
     * which leaves the progress dialog on screen.
     */
    private void getTransactionHistory() {
        try {
            Log.d("getTransactionHistory", "Invoked   --");
            // A new non-cancellable dialog is made for each fetch and stored in the field so the
            // response callbacks can dismiss it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.loadingtransactions_accounttransactionsactivityfragment));
            progressDialog.setCancelable(false);
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

            String TEMP_BASE_TRNS_URL = getResources().getString(R.string.BASE_URL) + "v3/transaction/inquiry";

            // The selected label is the map key; picking the placeholder would return null, which
            // onItemSelected avoids by skipping position 0.
            accounts = accountsHashMap.get(spinnerFromAccount.getSelectedItem().toString());
            JSONObject jsonObject = new JSONObject();
            try {
                // The nickname of the account number is sent as its category.
                String accountCategory = CommonUtil.fetchNickName(accounts.getAccountNo());
                accNo = accounts.getAccountNo();
                jsonObject.accumulate("accountCategory", accountCategory);
                jsonObject.accumulate("accountType", accounts.getAccountType());
                jsonObject.accumulate("accountNo", accounts.getAccountNo());
                jsonObject.accumulate("customerId", customerId);
                // With core pagination off, no start or length is sent.
                if (!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getIsCorePagination()) {

                } else {
                    // With pagination on, the page size comes from the login configuration.
                    translength = LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getPageSize();

                    if (LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {
                        // A US customer with role "CUMember" always asks for the first 50 rows;
                        // any other case uses start and the configured page size.
                        if (LoginActivity.loginResponse.getResponseData().getCustomerRole().equalsIgnoreCase("CUMember")) {
                            jsonObject.accumulate("start", 0);
                            jsonObject.accumulate("length", 50);
                        } else {
                            jsonObject.accumulate("start", start);
                            jsonObject.accumulate("length", translength);
                        }
                    } else {
                        jsonObject.accumulate("start", start);
                        jsonObject.accumulate("length", translength);
                    }

                }
                Log.i(TAG, "getTransactionHistory: From FiltersActivity : " + getActivity().getIntent().hasExtra("fromFiltersActivity"));
                // Dates are nested as fromDate and toDate objects, each holding a single "date"
                // string.
                JSONObject queryDateObject = new JSONObject();
                JSONObject fromDateObject = new JSONObject();
                fromDateObject.accumulate("date", fromTransDate);
                JSONObject toDateObject = new JSONObject();
                toDateObject.accumulate("date", toTrnsDate);

                queryDateObject.accumulate("fromDate", fromDateObject);
                queryDateObject.accumulate("toDate", toDateObject);
                jsonObject.accumulate("queryDate", queryDateObject);
                // Requests every source and both debit and credit entries.
                jsonObject.accumulate("source", "ALL");
                jsonObject.accumulate("transactionType", "BOTH");
                jsonObject.accumulate("isEncrypted", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The body is not sent as plain JSON: "data" holds the JSON encoded with
            // CommonUtil.encryptionKey, "data2" the SHA256 result of that key, and "data3" a
            // string resource.
            String encryptedUserData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
            String encryptedKeyData = JwtSecurity.SHA256(CommonUtil.encryptionKey);

            // A JSONException here is swallowed, so the request can go out with fewer fields.
            JSONObject requestData = new JSONObject();
            try {
                requestData.accumulate("data", encryptedUserData);
                requestData.accumulate("data2", encryptedKeyData);
                requestData.accumulate("data3", getResources().getString(R.string.data3));
            } catch (JSONException e) {

            }
            // The callbacks run later; by then the user may have picked another account, and the
            // latest reply to arrive is the one shown.
            VolleyUtils.requestPostJSON(TEMP_BASE_TRNS_URL, requestData, new VolleyResponseListener() {
                @SuppressLint("ResourceType")
                @Override
                public void onError(String message) {

                    // The error body is parsed as ResponseFailed; if that gives null, the raw
                    // message is shown instead.
                    ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                    if (responseFailed == null) {
                        CommonUtil.okAlert(getContext(), message,
                                () -> {
                                    return;
                                });
                    } else {
                        // A status of "400" shows no alert; any other status shows the server's
                        // message.
                        if (!responseFailed.getStatus().equals("400"))
                            CommonUtil.okAlert(getContext(), responseFailed.getResponseData().getMessage(),
                                    () -> {
                                        return;
                                    });
                    }
                    // The dialog is dismissed after the alert is queued, on both error paths.
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(Object response) {
                    // Closed first so the dialog goes away before the rows are built.
                    progressDialog.dismiss();

                    boolean ispaginationenabled = LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getIsCorePagination();

                    // The reply is decoded with JwtSecurity.decodeToJSON and then parsed into a
                    // TransactionInquiry.
                    final String decodeJsonString = JwtSecurity.decodeToJSON("", response.toString());

                    final TransactionInquiry transactionInquiry = VolleyUtils.parseGsonResponse(decodeJsonString, TransactionInquiry.class);

                    // A new list is built on each reply, so the earlier account's rows are not
                    // mixed in.
                    accountTransactionData = new ArrayList<>();
                    // Flattens day groups into rows: each group adds one header row (type 0) and
                    // then one row per transaction (type 1). For example, two days with 3 and 1
                    // transactions give 6 rows: header, 3 rows, header, 1 row.
                    int size = transactionInquiry.getResponseData().getTransactions().length;
                    for (int x = 0; x < size; x++) {
                        String month = transactionInquiry.getResponseData().getTransactions()[x].getDate();

                        AccountTransactionData accountTransactionDataX = new AccountTransactionData();
                        accountTransactionDataX.setItemType(0);
                        accountTransactionDataX.setDate(transactionInquiry.getResponseData().getTransactions()[x].getDate());
                        // The header carries the reply's total record count along with the group
                        // date.
                        accountTransactionDataX.setTotalRecords(transactionInquiry.getResponseData().getTotalRecords());


                        accountTransactionData.add(accountTransactionDataX);

                        for (int y = 0; y < transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData().length; y++) {
                            String transactionDebitAmount = transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getCurrentAmount();
                            String transactionDebitBalance = transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getStmtRunningBal();
                            String transactionDebitTitle = transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getDescription();
                            String transactionDebitDescription = transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getReference();
                            // The debit and credit fields below are filled from the same amount,
                            // balance, description and reference values; the debit-or-credit flag
                            // is what tells them apart.
                            String transactionType = transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getDebitOrCredit();

                            String dateOfTrans = transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getPostedDate().getDate();
                            String transactionCreditAmount = transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getCurrentAmount();
                            String transactionCreditBalance = transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getStmtRunningBal();
                            String transactionCreditTitle = transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getDescription();
                            String transactionCreditDescription = transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getReference();

                            AccountTransactionData data = new AccountTransactionData();
                            data.setTransactionDebitAmount(transactionDebitAmount);
                            data.setTransactionDebitBalance(transactionDebitBalance);
                            data.setTransactionDebitTitle(transactionDebitTitle);
                            data.setTransactionDebitDescription(transactionDebitDescription);
                            data.setTransactionType(transactionType);
                            // Each transaction row keeps its group's date, which the search
                            // matches against.
                            data.setDate(month);
                            // The group date is parsed as day-month-year with dashes; if it has
                            // another format, the exception is printed and dateTime stays unset.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            try {
                                data.setDateTime(dateFormat.parse(month));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Type 1 marks a transaction row; the filter checks the debit fields
                            // of type 1 rows and the credit fields of all others.
                            data.setItemType(1);

                            data.setDateOfTrans(dateOfTrans);
                            data.setSequenceNumber(String.valueOf(transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getSequence()));
                            data.setCheckNumber(transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getCheckNumber());
                            data.setEntryDate(transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getEntryDate().getDate());
                            data.setPostedDate(transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getPostedDate().getDate());
                            data.setTransCode(transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getTranscode());
                            data.setPaperItem(transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getIsPaperItem());
                            data.setTransactionCreditAmount(transactionCreditAmount);
                            data.setTransactionCreditBalance(transactionCreditBalance);
                            data.setTransactionCreditTitle(transactionCreditTitle);
                            data.setTransactionCreditDescription(transactionCreditDescription);

                            data.setPrincipal(transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getPrincipal());
                            data.setInterest(transactionInquiry.getResponseData().getTransactions()[x].getTransactionsData()[y].getInterest());

                            accountTransactionData.add(data);
                        }
                    }

                    for (int z = 0; z < accountTransactionData.size(); z++) {
                        AccountTransactionData data = accountTransactionData.get(z);

                    }

                    // Publishes the full row list in a static holder so other screens can read the
                    // same rows.
                    StaticAccountTransactionsList.accountTransactionData = null;
                    StaticAccountTransactionsList.accountTransactionData = accountTransactionData;


                    // A new adapter is built with the current orientation flag and bound to the
                    // fresh rows.
                    passbookAdapter = new PassbookAdapter(getActivity(), accountTransactionData, isLandscape);
                    recyclerView.setAdapter(passbookAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setHasFixedSize(true);
                    passbookAdapter.notifyDataSetChanged();

                    // Becomes the source for later searches; it is the same list object as the one
                    // now shown.
                    copySearchTransactionsList = accountTransactionData;
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server to build a statement file of the given type for the last fetched account and
     * range, then downloads it. Without storage permission it only asks for it, and the user has
     * to tap again once it is granted.
     */
    public void exportTransHistory(String type) {

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            // A local, non-cancellable dialog that the callbacks below close.
            final ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getResources().getString(R.string.loading_accounttransactionsactivityfragment));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Export uses its own download endpoint, not the v3 inquiry endpoint.
            String TEMP_BASE_TRNS_URL = getResources().getString(R.string.BASE_URL) + "transaction/inquiry/download";

            // Uses accounts and accNo from the last fetch, so both refer to the account whose rows
            // were loaded, even if the spinner has changed since.
            JSONObject jsonObject = new JSONObject();
            try {
                String accountCategory = CommonUtil.fetchNickName(accounts.getAccountNo());
                jsonObject.accumulate("accountCategory", accountCategory);
                jsonObject.accumulate("customerId", customerId);
                jsonObject.accumulate("accountType", accounts.getAccountType());
                jsonObject.accumulate("accountNo", accNo);

                JSONObject queryDateObject = new JSONObject();
                JSONObject fromDateObject = new JSONObject();

                String address = AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getAddressLine1() + AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getAddressLine2()
                        + AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getCountryCode() + AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getCity()
                        + AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getState() + AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getZip();

                JSONObject toDateObject = new JSONObject();

                fromDateObject.accumulate("date", fromTransDate);
                toDateObject.accumulate("date", toTrnsDate);

                queryDateObject.accumulate("fromDate", fromDateObject);
                queryDateObject.accumulate("toDate", toDateObject);
                jsonObject.accumulate("queryDate", queryDateObject);
                jsonObject.accumulate("source", "ALL");
                jsonObject.accumulate("transactionType", "BOTH");
                jsonObject.accumulate("download", type);

                // Only for the IN country are the customer name and logo added. The logo is
                // whatever the image request has stored by now, and can still be empty.
                if (CommonUtil.getCountry() == Country.IN) {
                    jsonObject.accumulate("customerName", LoginActivity.loginResponse.getResponseData().getCustomerName());
                    jsonObject.accumulate("bankLogo", bankLogo);
                }

                jsonObject.accumulate("isEncrypted", true);
            } catch (JSONException e) {

            }

            // Wrapped the same way as the inquiry body: encoded JSON, hash of the key, and the
            // data3 resource.
            String encryptedUserData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
            String encryptedKeyData = JwtSecurity.SHA256(CommonUtil.encryptionKey);

            JSONObject requestData = new JSONObject();
            try {
                requestData.accumulate("data", encryptedUserData);
                requestData.accumulate("data2", encryptedKeyData);
                requestData.accumulate("data3", getResources().getString(R.string.data3));

            } catch (JSONException e) {

            }

            // Errors are handled as in the inquiry: raw message if unparseable, no alert for
            // status "400", dialog dismissed last.
            VolleyUtils.requestPostJSON(TEMP_BASE_TRNS_URL, requestData, new VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                    if (responseFailed == null) {
                        CommonUtil.okAlert(getContext(), message,
                                () -> {
                                    return;
                                });
                    } else {
                        if (!responseFailed.getStatus().equals("400"))
                            CommonUtil.okAlert(getContext(), responseFailed.getResponseData().getMessage(),
                                    () -> {
                                        return;
                                    });
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(Object response) {
                    // The reply gives the server-side path, name and extension of the generated
                    // file, which are packed into a second token used in the download URL.
                    JSONObject jsonObject = null;
                    ExportResponse exportResponse = VolleyUtils.parseGsonResponse(JwtSecurity.decodeToJSON("", response.toString()), ExportResponse.class);
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.accumulate("userId", userID);
                        // The file path is sent under the key "date".
                        jsonObject.accumulate("date", exportResponse.getResponseData().getPath());
                        Log.i(TAG, "getFileName : " + exportResponse.getResponseData().getFileName());
                        jsonObject.accumulate("fileName", exportResponse.getResponseData().getFileName());
                        jsonObject.accumulate("fileExt", exportResponse.getResponseData().getFileExt());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The encoded token becomes the last path segment of the file URL, so the
                    // download needs no request body.
                    String encryptedString = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
                    String url = getResources().getString(R.string.BASE_URL) + "file/" + encryptedString;
                    progressDialog.dismiss();

                    // The saved name joins the file name and extension with a dot; for example
                    // "statement" and "pdf" give "statement.pdf".
                    redirectUsingCustomTab(url, exportResponse.getResponseData().getFileExt(), exportResponse.getResponseData().getFileName().concat(".").concat(exportResponse.getResponseData().getFileExt()));
                }

            });

        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101);
        }

    }

    /**
     * The file is handed to the system DownloadManager rather than opened in a browser tab. The
     * notification stays visible after completion, and the file is saved under the public
     * Download folder (Environment.DIRECTORY_DOWNLOADS, the standard one) with the given name.
     */
    private void redirectUsingCustomTab(String url, String fileType, String fileName) {
        // DownloadManager fetches the URL in the system service, so this returns right after
        // enqueue and progress shows only in the notification.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        File direct = new File(Environment.getExternalStorageDirectory() + "/Downloads");

        // Makes a Downloads folder at the storage root if none exists; mkdirs returns false on
        // failure and that result is not checked.
        if (!direct.exists()) {
            direct.mkdirs();
        }
        Log.i(TAG, "Name of the file: " + fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The system assigns the download an id when it is queued; it is not kept here.
        manager.enqueue(request);
    }

    //Convert drawable to string
    private String getDrawableToString(Drawable drawable) {
        // Works only for bitmap-backed drawables; any other kind fails the cast, the exception is
        // printed, and an empty string is returned.
        try {
            BitmapDrawable bit = (BitmapDrawable) drawable;

            Bitmap bitmap = bit.getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is written as PNG, which is lossless, so the quality value of 100 has no
            // effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();

            // Encodes the PNG bytes as Base64 text so they can go inside a JSON field.
            return Base64.encodeBase64String(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Built once on the first getFilter call and reused, so every search goes through the same
     * Filter instance.
     */
    private Filter searchFilter;

    @Override
    public Filter getFilter() {
        if (searchFilter != null) {
            return searchFilter;
        }
        // Filtering runs off the main thread in performFiltering; publishResults runs on the main
        // thread and rebinds the list.
        return searchFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Searches always read copySearchTransactionsList, the full fetched list, so
                // narrowing or widening the text never filters an already filtered list.
                FilterResults results = new FilterResults();

                // An empty or null query returns the full list unchanged.
                if (!TextUtils.isEmpty(constraint)) {
                    Log.i(TAG, "Checking with entered value " + constraint);
                    List<AccountTransactionData> filteredTransactions = new ArrayList<>();
                    // Matching is a case-insensitive substring test on the row's text fields; for
                    // example "fee" matches a title "Service Fee".
                    if (copySearchTransactionsList != null) {
                        for (int i = 0; i < copySearchTransactionsList.size(); i++) {
                            // Transaction rows (type 1) are checked on their debit title, amount,
                            // reference, balance, debit-or-credit flag and date.
                            if (copySearchTransactionsList.get(i).getItemType() == 1) {

                                if (((copySearchTransactionsList.get(i).getTransactionDebitTitle() != null &&
                                        copySearchTransactionsList.get(i).getTransactionDebitTitle().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                                        (copySearchTransactionsList.get(i).getTransactionDebitAmount() != null && copySearchTransactionsList.get(i).getTransactionDebitAmount().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                                        (copySearchTransactionsList.get(i).getTransactionDebitDescription() != null &&
                                                copySearchTransactionsList.get(i).getTransactionDebitDescription().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                                        (copySearchTransactionsList.get(i).getTransactionDebitBalance() != null &&
                                                copySearchTransactionsList.get(i).getTransactionDebitBalance().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                                        (copySearchTransactionsList.get(i).getTransactionType() != null &&
                                                copySearchTransactionsList.get(i).getTransactionType().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                                        (copySearchTransactionsList.get(i).getDate() != null &&
                                                copySearchTransactionsList.get(i).getDate().toUpperCase().contains(constraint.toString().toUpperCase())))

                                ) {
                                    filteredTransactions.add(copySearchTransactionsList.get(i));
                                } else {
                                    Log.i(TAG, "Not matched");
                                }
                            } else {


                                // Header rows land here, and since they hold only a date, a header
                                // stays only when its date contains the query; for example "12"
                                // keeps every header whose date has "12" in it.
                                if (((copySearchTransactionsList.get(i).getTransactionCreditTitle() != null &&
                                        copySearchTransactionsList.get(i).getTransactionCreditTitle().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                                        (copySearchTransactionsList.get(i).getTransactionCreditAmount() != null &&
                                                copySearchTransactionsList.get(i).getTransactionCreditAmount().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                                        (copySearchTransactionsList.get(i).getTransactionCreditDescription() != null && copySearchTransactionsList.get(i).getTransactionCreditDescription().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                                        (copySearchTransactionsList.get(i).getTransactionCreditBalance() != null &&
                                                copySearchTransactionsList.get(i).getTransactionCreditBalance().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                                        (copySearchTransactionsList.get(i).getTransactionType() != null &&
                                                copySearchTransactionsList.get(i).getTransactionType().toUpperCase().contains(constraint.toString().toUpperCase())) ||
                                        (copySearchTransactionsList.get(i).getDate() != null &&
                                                copySearchTransactionsList.get(i).getDate().toUpperCase().contains(constraint.toString().toUpperCase())))

                                ) {
                                    filteredTransactions.add(copySearchTransactionsList.get(i));
                                } else {
                                    Log.i(TAG, "Not matched");
                                }

                            }
                        }
                    }
                    // Matches keep their list order, so headers still come before their day's
                    // transactions.
                    results.count = filteredTransactions.size();
                    results.values = filteredTransactions;
                } else {
                    // With no query, results point at the full list object itself, not a copy.
                    results.count = copySearchTransactionsList.size();
                    Log.i(TAG, "results.count" + results.count);
                    results.values = copySearchTransactionsList;
                }
                return results;

            }

            // Replaces the shown rows with the filter result and rebinds a new adapter.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                Log.i(TAG, "Publishing results : " + results.count);
                // Starts from an empty list so a zero-count result clears the screen.
                searchTransactionsList = new ArrayList<>();
                Log.i(TAG, "Serach transactions list is not null? " + (searchTransactionsList != null));
                // results.values is cast to ArrayList; both lists built in this class are
                // ArrayLists.
                if (results.count > 0) {
                    searchTransactionsList = (ArrayList<AccountTransactionData>) results.values;
                }
                Log.i(TAG, "Serach transactions list is not null? after " + (searchTransactionsList != null));
                Log.i(TAG, "Publishing results : SearchTransList size" + searchTransactionsList.size());

                // When nothing matches, results.count is 0 and searchTransactionsList stays empty,
                // so the list on screen is emptied.
                if (searchTransactionsList != null) {
                    // Swapping data to the main list
                    accountTransactionData = searchTransactionsList;

                    // The adapter is rebuilt with the current orientation flag rather than
                    // notified in place.
                    passbookAdapter = new PassbookAdapter(getActivity(), accountTransactionData, isLandscape);
                    recyclerView.setAdapter(passbookAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setHasFixedSize(true);
                    passbookAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Starts an asynchronous Volley image request for the logo and returns bankLogo as it stands
     * at call time, which on the first call is still the empty string from the field.
     */
    private String getByteArrayFromImageURL(String url) {
        try {
            // Passing 0 for both maximum sizes keeps the image at full size, and the null scale
            // type leaves the default.
            ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] b = baos.toByteArray();

                    // When the image arrives, its PNG bytes are Base64-encoded straight into
                    // bankLogo, which exportTransHistory reads.
                    bankLogo = Base64.encodeBase64String(b);
                }
            }, 0, 0, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // The request is queued on the app's shared request queue; a failure or a thrown
            // exception leaves bankLogo unchanged.
            MySingleton.getInstance().addToRequestQueue(imageRequest);
        } catch (Exception e) {
        }
        // The caller assigns this return value back to bankLogo, and the later callback overwrites
        // it with the encoded image.
        return bankLogo;
    }
}
