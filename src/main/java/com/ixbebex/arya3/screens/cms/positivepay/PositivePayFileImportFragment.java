/*
 * Lets the user pick a Positive Pay CSV file, turns each data row into a PositivePayIssueCSV with
 * a computed status, lists the rows, and posts them to the server. The shared flags
 * PositivePayUtil.csvFileUploaded, csvURI and csvFileProcessed decide which views are shown.
 * onResume reads those flags, and the close button and a successful post reset them. Parsing
 * happens when the import card is tapped. The balance action then sends the parsed static list, so
 * it needs a processed file first. A row's status relies on AccountsActivity.customerInquiry and
 * LoginActivity.loginResponse already being loaded.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.opencsv.CSVReader;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.PositivePayIssueCSV;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.CustomerInquiry.responseData;
import com.ixbebex.arya3.serverobjects.FileImportBalanceTheFileResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen has three states, driven by the PositivePayUtil flags: no file chosen, file chosen
 * but not parsed, and file parsed. Every handler that changes those flags calls handleShowOrHide
 * afterwards so the visible views match.
 */
public class PositivePayFileImportFragment extends Fragment {

    private static final String TAG = PositivePayFileImportFragment.class.getSimpleName();

    private LinearLayout linearLayoutIssueTypeHelp;
    private TextView textViewUploadFileImport;
    private CardView cardViewImportFilePositivePay;
    private ImageButton imageButtonCross;
    private LinearLayout layoutLinearUploadedFileView;
    private RecyclerView recyclerViewUploadFileImport;
    private TextView textViewFileNameCSV;
    /**
     * Static, so other screens can read the parsed rows. It is rebuilt on each parse and cleared,
     * not replaced, on reset, so holders of the same reference see it empty.
     */
    public static List<PositivePayIssueCSV> positivePayIssueCSVList;
    private CardView cardViewBalanceTheFile;

    Activity context;
    Uri uri = null;

    /**
     * Display name taken from the chosen URI in onResume. It is stamped on every parsed row and
     * sent both in the review intent and in each posted issue.
     */
    private String fileName = "";
    /**
     * Static, so the last server reply from balanceTheFile stays readable outside this fragment.
     */
    public static FileImportBalanceTheFileResponse fileImportBalanceTheFileResponse;
    private ProgressDialog progressDialog;

    /**
     * Stays null until a file with at least one data row has been parsed, which is why every reset
     * path null-checks it before notifying.
     */
    private CSVFileImportAdapter csvFileImportAdapter;

    public PositivePayFileImportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.positivepay_fileimport_fragment, container, false);

        initViews(view);
        // Starts hidden, then handleShowOrHide shows it again if a file is already recorded in
        // PositivePayUtil.
        layoutLinearUploadedFileView.setVisibility(View.GONE);
        handleShowOrHide();

        textViewUploadFileImport.setOnClickListener((v ->
                importFile()
        ));

        // Clears all three shared flags and empties the list in place, then refreshes the adapter
        // so the hidden recycler holds no stale rows before the views are recomputed.
        imageButtonCross.setOnClickListener((v ->{
            PositivePayUtil.csvFileUploaded = false;
            PositivePayUtil.csvURI = null;
            PositivePayUtil.csvFileProcessed = false;

            if(positivePayIssueCSVList != null) {
                positivePayIssueCSVList.clear();
            }

            if(csvFileImportAdapter != null) {
                csvFileImportAdapter.notifyDataSetChanged();
            }

            handleShowOrHide();

        }));

        cardViewImportFilePositivePay.setOnClickListener(v -> {

        });

        // The dialog states the column order that processCSVFile reads by index: 0 account, 1
        // check, 2 indicator, 3 date, 4 amount, 5 payee.
        linearLayoutIssueTypeHelp.setOnClickListener(v -> {
            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
            String message = "Please Upload your Positive Pay file in CSV format with the following layout \n\n" +
                    "Account No | Check No | Transaction Indicator (A – Add, D – Delete, V – Void) | Issue Date (MM/DD/YYYY) | Amount | Payee Name \n\n" +
                    "Account No. and Check No. are mandatory fields. If no Issue Date is provided, the issue will be automatically marked as ‘Void’.";
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);
            String button2String = "OK";
            alertDialog.setButton(button2String, (dialog, which) -> alertDialog.dismiss());
            alertDialog.show();
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A recorded URI restores the chosen-file view and its name. Without one, every flag and
        // the list are reset, so a list parsed earlier does not survive into a fresh visit.
        if(PositivePayUtil.csvFileUploaded && PositivePayUtil.csvURI != null) {
            handleShowOrHide();
            fileName = getFileName(PositivePayUtil.csvURI);
            textViewFileNameCSV.setText(fileName);
        } else {
            PositivePayUtil.csvFileUploaded = false;
            PositivePayUtil.csvURI = null;
            PositivePayUtil.csvFileProcessed = false;

            if(positivePayIssueCSVList != null) {
                positivePayIssueCSVList.clear();
            }
            if(csvFileImportAdapter != null) {
                csvFileImportAdapter.notifyDataSetChanged();
            }
            handleShowOrHide();
        }
    }

    /**
     * Binds the views. It also wires the import and balance handlers here, because their views are
     * only looked up locally.
     */
    private void initViews(View view) {
        linearLayoutIssueTypeHelp = (LinearLayout) view.findViewById(R.id.linearLayoutIssueTypeHelp);
        textViewUploadFileImport = (TextView) view.findViewById(R.id.textViewUploadFileImport);
        cardViewImportFilePositivePay = (CardView) view.findViewById(R.id.cardViewImportFilePositivePay);
        imageButtonCross = (ImageButton) view.findViewById(R.id.imageButtonCrossFileImport);
        layoutLinearUploadedFileView = (LinearLayout) view.findViewById(R.id.linearLayoutFileandCrossFileImport);
        recyclerViewUploadFileImport = (RecyclerView) view.findViewById(R.id.recyclerViewUploadFileImport);
        textViewFileNameCSV = (TextView) view.findViewById(R.id.textViewFileNameCSV);
        cardViewBalanceTheFile = (CardView) view.findViewById(R.id.cardViewBalanceIn);
        TextView textViewImportFilePositivePay = (TextView) view.findViewById(R.id.textViewImportFilePositivePay);
        TextView textViewBalanceInFileImport = (TextView) view.findViewById(R.id.textViewBalanceInFileImport);

        textViewBalanceInFileImport.setVisibility(View.GONE);

        // Parsing runs on the main thread right in the click handler. ReviewAndSubmitActivity is
        // then started whether or not any row was parsed, and it reads the results from the static
        // list.
        textViewImportFilePositivePay.setOnClickListener(v -> {
            InputStream inputStream = readInputStreamFromUri(PositivePayUtil.csvURI);
            processCSVFile(inputStream);
            Intent intent = new Intent(getContext(), ReviewAndSubmitActivity.class);
            intent.putExtra("fromFileImport", "fileImport");
            intent.putExtra("fileName", fileName);
            startActivity(intent);
        });

        textViewBalanceInFileImport.setOnClickListener(v -> {
            balanceTheFile();
        });
    }

    /**
     * The first block sets the upload link and file row. The second sets the two cards. For
     * example, uploaded with a URI but not processed gives: upload link gone, file row visible,
     * import card visible, balance card gone.
     */
    private void handleShowOrHide(){
        if(PositivePayUtil.csvFileUploaded && PositivePayUtil.csvURI != null) {
            textViewUploadFileImport.setVisibility(View.GONE);
            layoutLinearUploadedFileView.setVisibility(View.VISIBLE);
        } else {
            cardViewImportFilePositivePay.setVisibility(View.GONE);
            textViewUploadFileImport.setVisibility(View.VISIBLE);
            layoutLinearUploadedFileView.setVisibility(View.GONE);
            cardViewBalanceTheFile.setVisibility(View.GONE);
        }

        if(PositivePayUtil.csvFileUploaded && PositivePayUtil.csvURI != null && PositivePayUtil.csvFileProcessed) {
            cardViewImportFilePositivePay.setVisibility(View.GONE);
            cardViewBalanceTheFile.setVisibility(View.VISIBLE);
            textViewUploadFileImport.setVisibility(View.GONE);
        } else if(PositivePayUtil.csvFileUploaded && PositivePayUtil.csvURI != null) {
            cardViewImportFilePositivePay.setVisibility(View.VISIBLE);
            cardViewBalanceTheFile.setVisibility(View.GONE);
        } else {
            cardViewImportFilePositivePay.setVisibility(View.GONE);
            cardViewBalanceTheFile.setVisibility(View.GONE);
        }
    }

    /**
     * Asks any app that can open CSV content to return a file. The chooser is started on the host
     * activity with request code 0, so the result goes to that activity's onActivityResult, not
     * this fragment's.
     */
    private void importFile() {
        Log.d(TAG, "importFile: invoked");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("text/csv");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            Log.d(TAG, "importFile: inside Try");
            getActivity().startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"),
                    0);
        } catch (ActivityNotFoundException ex) {
            // Thrown when no app can handle the chooser intent.
            Toast.makeText(getContext(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For content URIs it asks the resolver for the display name. Otherwise, or when that lookup
     * yields nothing, it falls back to the text after the last slash of the path:
     * "/docs/issues.csv" gives "issues.csv", and a path without a slash is returned whole.
     */
    private String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.SIZE));
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                // The cursor is closed in finally so it is released even if a column lookup
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }

    /**
     * Returns null both for a null URI and for a file that cannot be opened. processCSVFile treats
     * either case as an empty import.
     */
    private InputStream readInputStreamFromUri(Uri uri){
        InputStream inputStream = null;
        try {
            if (uri != null) {
                inputStream = getContext().getContentResolver().openInputStream(uri);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * A null stream leaves an empty list and clears csvFileProcessed, so the screen falls back to
     * the unparsed state.
     */
    private void processCSVFile(InputStream inputStream) {
        if (inputStream == null) {
            positivePayIssueCSVList = new ArrayList<>();
            PositivePayUtil.csvFileProcessed = false;
            return;
        }

        // Try-with-resources closes the CSVReader, the reader and the stream together once parsing
        // ends or fails.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, Charset.forName("UTF-8")));
             CSVReader csvReader = new CSVReader(reader)) {
            List<String[]> rows = null;
            // The first line is consumed by readNext; readAll collects the remaining rows
            while (csvReader.readNext() != null) {
                rows = csvReader.readAll();
            }

            // The list is recreated before any row is read, so getStatus's duplicate check
            // compares only against rows added earlier from this same file.
            positivePayIssueCSVList = new ArrayList<>();

            // Columns are read by fixed index. A row with fewer than six fields throws, and the
            // catch below ends parsing with only the rows added before it.
            for(Object object : rows) {
                PositivePayIssueCSV issueCSV = new PositivePayIssueCSV();
                String row[] = (String[]) object;
                issueCSV.setAccountNo(row[0]);
                issueCSV.setCheckNo(CommonUtil.checkNumberPadding(row[1]));
                issueCSV.setTransaction_Indicator(getStatus(row));
                issueCSV.setDate(row[3]);
                issueCSV.setAmount(row[4]);
                issueCSV.setPayeeName(row[5]);
                issueCSV.setFileName(fileName);
                positivePayIssueCSVList.add(issueCSV);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty file, or one holding only the header, leaves the list empty, so
        // csvFileProcessed stays false and the balance card is not offered.
        if(positivePayIssueCSVList.size() > 0) {
            // The adapter is rebuilt on every parse because the list object is new each time.
            recyclerViewUploadFileImport.setVisibility(View.GONE);
            csvFileImportAdapter = new CSVFileImportAdapter(getContext(), positivePayIssueCSVList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerViewUploadFileImport.setLayoutManager(layoutManager);
            recyclerViewUploadFileImport.setItemAnimator(new DefaultItemAnimator());
            recyclerViewUploadFileImport.setAdapter(csvFileImportAdapter);
            recyclerViewUploadFileImport.setNestedScrollingEnabled(false);

            csvFileImportAdapter.notifyDataSetChanged();
            PositivePayUtil.csvFileProcessed = true;
        } else {
            PositivePayUtil.csvFileProcessed = false;
        }
    }

    /**
     * Rules apply in order. An unmapped account wins first. With a date present, a separator
     * mismatch gives "Invalid Date". Otherwise a Duplicate check can override the status. For
     * example, a mapped account with empty date and amount "125.00" is Pending, and with amount
     * "0.00" or blank it is Void.
     */
    private String getStatus(String [] row) {
        String status = null;
        // Check for Account No. mapped to Customer
        if (!(isAccountNumberMapped(row[0]))) {
            status = "Account Not Mapped to Customer";
        // Check for date format in csv and date format in LookUPs with matching Delimiter
        } else if(!row[3].isEmpty()) {
            if (!(compareDateFormats(row[3]))) {
                status = "Invalid Date";
                // Check for Issue date with non null remaining columns
            } else if(row[4] != null || !row[4].equalsIgnoreCase("0.00")){
                // Check for the type of transaction based on transaction indicator in csv
                if (row[2].equalsIgnoreCase("V")) {
                    status = "Void";
                } else if (row[2].equalsIgnoreCase("D")) {
                    status = "Delete";
                } else {
                    status = "Pending";
                }
            } else {
                status = "Pending";
            }
            // Check for no date but with non - null remaining columns
        }else if(row[3].isEmpty() && !(row[4].isEmpty() || row[4].equalsIgnoreCase("0.00"))){
            status = "Pending";
            // Check for no date and no amount
        }else{
            status = "Void";
        }

        // Check for duplicate row
        if(!(status.equalsIgnoreCase("Account Not Mapped to Customer") || status.equalsIgnoreCase("Invalid Date")) && positivePayIssueCSVList.size() > 0) {
            // The check number is padded the same way as when it was stored, so "45" and its
            // padded form compare equal.
            String accountNo = row[0]+CommonUtil.checkNumberPadding(row[1]);
            for(PositivePayIssueCSV positivePayIssueCSV : positivePayIssueCSVList) {
                String alreadyStored = positivePayIssueCSV.getAccountNo() + positivePayIssueCSV.getCheckNo();
                if(accountNo.equalsIgnoreCase(alreadyStored)) {
                    status = "Duplicate";
                    break;
                }
            }
        }

        return status;
    }

    /**
     * Matches case-insensitively against the customer's Positive Pay accounts held in
     * AccountsActivity.customerInquiry, which must already be loaded.
     */
    private boolean isAccountNumberMapped(String accountNo) {
        boolean isNumberMapped = false;
        responseData.CustomerPositivePayAccounts[] customerPositivePayAccounts =
                AccountsActivity.customerInquiry.getResponseData().getCustomerPositivePayAccounts();
        for (responseData.CustomerPositivePayAccounts finacleRes : customerPositivePayAccounts) {
            if(accountNo.equalsIgnoreCase(finacleRes.getAccountNo())) {
                isNumberMapped = true;
                break;
            }
        }
        return isNumberMapped;
    }

    /**
     * Only the separator is compared, not the digits or their order. If the login short-date
     * format uses "/", a value with slashes and no hyphens matches. A value containing both
     * separators never matches, and a format with neither separator rejects every date.
     */
    private boolean compareDateFormats(String row) {
        boolean matching = false;
        String date = LoginActivity.loginResponse.getResponseData().getDateTimeFormats().getShortDate();
        if(date.contains("/")) {
            if(row.contains("/") && !(row.contains("-"))) {
                matching = true;
            }
        } else if(date.contains("-")) {
            if(row.contains("-") && !(row.contains("/"))) {
                matching = true;
            }
        } else {
            matching = false;
        }

        return matching;
    }

    /**
     * Shows a blocking progress dialog, builds one JSON object per parsed row, wraps them, encodes
     * the payload and posts it. Every error path and the response path dismiss the dialog.
     */
    private void balanceTheFile() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.pleasewait_fileimport));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String urlToHitCustomer = getResources().getString(R.string.BASE_URL) + "add/file/issue/input";
        JSONArray jsonArrays = new JSONArray();

        for (int i = 0; i < positivePayIssueCSVList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("accountNo", positivePayIssueCSVList.get(i).getAccountNo());
                jsonObject.accumulate("checkNo", positivePayIssueCSVList.get(i).getCheckNo());
                jsonObject.accumulate("issueDate", positivePayIssueCSVList.get(i).getDate());
                jsonObject.accumulate("amount", positivePayIssueCSVList.get(i).getAmount());
                jsonObject.accumulate("payeeName", positivePayIssueCSVList.get(i).getPayeeName());
                // The computed status from getStatus, not the raw indicator column, is what the
                // server receives as status.
                jsonObject.accumulate("status", positivePayIssueCSVList.get(i).getTransaction_Indicator());
                jsonObject.accumulate("fileName", fileName);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArrays.put(jsonObject);
        }
        JSONObject jsonObjectParent = new JSONObject();
        try {
            jsonObjectParent.accumulate("fileIssueInputList", jsonArrays);
            // The wrapper says the list is encoded. The actual encoding is done next by
            // JwtSecurity with CommonUtil.encryptionKey.
            jsonObjectParent.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key = CommonUtil.encryptionKey;
        Log.i(TAG, "Enquiry API  call begin");
        // data1 carries the encoded payload and data2 a SHA-256 of the key. The three fields
        // together form the only request body sent.
        String data1 = JwtSecurity.encodeJSON(key, jsonObjectParent);
        String data2 = JwtSecurity.SHA256(key);
        JSONObject jsonObjectByte = new JSONObject();
        try {
            jsonObjectByte.accumulate("data", data1);
            jsonObjectByte.accumulate("data2", data2);
            jsonObjectByte.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
        }
        VolleyUtils.requestPostJSON(urlToHitCustomer,
                jsonObjectByte, new VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        // Only the "Network not reachable" message shows an alert. Other errors
                        // just close the progress dialog.
                        if(message.equalsIgnoreCase("Network not reachable")) {
                            CommonUtil.okAlert(getContext(),message,() ->{

                            });
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Object response) {
                        progressDialog.dismiss();
                        // The reply is decoded before Gson parses it into
                        // FileImportBalanceTheFileResponse.
                        String objRes = JwtSecurity.decodeToJSON("", response.toString());
                        fileImportBalanceTheFileResponse = VolleyUtils.parseGsonResponse(objRes, FileImportBalanceTheFileResponse.class);

                        // Only status 200 gets a response. Any other status just closes the dialog
                        // and leaves the flags and list unchanged.
                        if (fileImportBalanceTheFileResponse.getStatus() == 200) {
                            CommonUtil.showCustomAlert(getContext(), fileImportBalanceTheFileResponse.getResponseData().getMessage(), AlertType.SUCCESS, () ->{
                                // The state reset runs when the success alert is acknowledged, not
                                // when the reply arrives. It clears the flags and the list before
                                // opening the review screen.
                                PositivePayUtil.csvFileUploaded = false;
                                PositivePayUtil.csvURI = null;
                                PositivePayUtil.csvFileProcessed = false;

                                if(csvFileImportAdapter != null) {
                                    csvFileImportAdapter.notifyDataSetChanged();
                                }

                                if(positivePayIssueCSVList != null) {
                                    positivePayIssueCSVList.clear();
                                }

                                handleShowOrHide();

                                Intent intent = new Intent(getActivity(), ReviewAndSubmitActivity.class);
                                intent.putExtra("from", 0);
                                // Started on the host activity with request code 123 and extra
                                // "from" = 0, so that activity receives the result.
                                getActivity().startActivityForResult(intent, 123);
                            });
                        }
                    }
                });
    }

    /**
     * Its OK button finishes the host activity, so getContext must be an Activity at that point.
     */
    private void showAlert(String message) {
        Log.d("in show alert", "entered");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setTitle("");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) Objects.requireNonNull(getContext())).finish();
            }
        });
        builder.show();
    }
}
