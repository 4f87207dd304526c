/*
 * Shows one account's summary and its transaction history inside a host activity, and lets the
 * user open filters and search, and export the history as a file. On view creation it reads the
 * account from the host activity's intent extras and from static login and inquiry objects. It
 * then builds two lists of label/value rows, base rows plus extra rows that a more/less toggle
 * reveals, and requests the history. getTransactionHistory and exportTransHistory both wrap a JSON
 * query in a JWT-encoded envelope and post it through VolleyUtils. The history response is
 * flattened into date-header and transaction rows, while the export response becomes a file URL
 * handed to DownloadManager. Filter state travels through the host intent and the fields
 * tranHistoryfromDate, transHistorytoDate and fromFilter, which the export reuses.
 */
package com.ixbebex.arya3.screens.accounts;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.auth0.jwt.internal.org.apache.commons.codec.binary.Base64;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountInfo;
import com.ixbebex.arya3.dto.AccountTransactionData;
import com.ixbebex.arya3.dto.AccountTransactionsStatementData;
import com.ixbebex.arya3.screens.accounts.accountInquiryServerObject.accountinquiry.AccountSummaryData;
import com.ixbebex.arya3.screens.enums.Country;
import com.ixbebex.arya3.screens.enums.TransactionType;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.cutransactionhistory.CUTransactionHistory;
import com.ixbebex.arya3.serverobjects.exportresponse.ExportResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.transactionInquiry.TransactionInquiry;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.utils.StaticAccountTransactionsList;
import com.ixbebex.arya3.volleyService.MySingleton;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the six export options and as a date-set callback;
 * FragmentLifeCycle adds onPauseFragment and onResumeFragment.
 */
public class AccountTransactionsActivityFragment extends Fragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener, FragmentLifeCycle {



    private static final String TAG = AccountTransactionsActivityFragment.class.getSimpleName();
    private TextView txtViewAccName, txt_FiltersSpinnerView;
    private TextView txtDateRangeTransHistory,txtDisplayTransInfoText,txtRemoveFilters;
    private Button filtersButton;
    private Button exportButton;
    private LinearLayout layout_accountTransactions;
    private Button btn_filtersCancel, btn_filtersSearch;
    private LinearLayout layout_beforeSpinnerView, layout_afterSpinnerView;
    private LinearLayout linearLayoutPDF;

    private LinearLayout layout_AccountNumber, layout_RoutingNumber;
    LinearLayout moreLinearLayout;
    private LinearLayout lessLinearLayout;

    /**
     * The host activity's intent, captured in onCreateView and used to read the account bundle.
     */
    private Intent mIntent;

    private TextView infoTransactionLayout;
    private TextView txt_transactions, txt_accountNumber, txt_routingNumber, txt_viewButton, txt_hideButton, txtViewAccNumber, txtViewAvailableBalance;
    TextView txt_availableBalance;
    private Button btnSearchTransactions;
    /**
     * dateSelect tells showDate which field to write: false, set by pickFromDate, targets the from
     * field and true, set by pickToDate, targets the to field. currentStatementClicked records
     * whether the filter popup's option list is expanded.
     */
    private Boolean dateSelect = true, currentStatementClicked=false;
    /**
     * tranHistoryfromDate and transHistorytoDate hold the range of the latest history request,
     * formatted exactly as sent. FiltersActivity receives them as its starting range, and
     * exportTransHistory parses them when a filter is active. laststatementDate and interestRate
     * come from the intent bundle.
     */
    private String laststatementDate, interestRate,tranHistoryfromDate="",transHistorytoDate="";
    /**
     * from defaults to 10 and is overwritten only when the bundle has a "from" key. The value 0
     * selects the summary built from AccountsUtil.customerAccounts; any other value selects the
     * one built from AccountsAdapter.accountInquiry.
     */
    private int from = 10;
    private TextView noMatchesFoundTextviewAccountTransactionsActivity, txtNoTransactionsFound;
    private ProgressBar progressBar;
    private RelativeLayout layoutWebViewExportTransHistory;
    private LinearLayout linearLayoutCommaSeperated,linearLayoutTabSeperated,linearLayoutFixedLength,linearLayoutQuicken;
    /**
     * Both stay -1 until read from intent extras; selectedCUItem is read with Bundle.getInt, which
     * yields 0 when the key is absent.
     */
    private int position = -1,selectedCUItem= -1;
    private RelativeLayout relativeLayoutSlideUpExport;
    private ImageButton imageButtonSlideDownExport;
    private TextView txtViewExportPDF,txtViewExportCommaSeperated,txtViewExportFixedLength,txtViewExportTabSeperated,txtViewExportQuicken,txtViewExportQuickbooks;
    private String accNo, accCategory, accType;
    private LinearLayout layout_TransactionHistory;
    /**
     * bankLogo holds Base64 PNG text of the branding header logo once the image request answers;
     * until then it keeps its previous value, starting out empty.
     */
    private String ownerName,bankLogo = "";
    private String productName;
    Parcelable recylerViewState;
    /**
     * accountInfo backs the summary adapter and holds the base rows; accountInfoduplicate holds
     * the extra rows that handleShowOrHide appends to or removes from accountInfo.
     */
    private List<AccountInfo> accountInfo,accountInfoduplicate;
    private AccountTransactionsAdapter accountsAdapter;
    private AccountTransactionsActivityFragmentCheckingAdapter adapter;
    private RecyclerView recylcerViewTransactionHistory,checkingRecyclerView;
    /**
     * Flattened rows from the latest history response: item type 0 is a date header and item type
     * 1 a transaction.
     */
    private List<AccountTransactionData> accountTransactionData;
    private TransactionInquiry transactionInquiry;
    private ProgressDialog progressDialog;
    /**
     * True while the current history request uses filter values from the host intent;
     * exportTransHistory uses it to choose between the filter range and its one-month default.
     */
    private Boolean fromFilter=false;
    /**
     * start is the paging offset for core pagination. translength is the configured page size.
     */
    private int start=0, translength=0;
    private EditText editText_datePickerFromDate, editText_datePickerToDate;
    EditText fltr_popup_amount_rang_from_edtxt, fltr_popup_amount_rang_to_edtxt;
    private ImageView img_dateRangeSelect;
    private String customerId,userID,custName,availableBal;
    TextView txt_activity, txt_statements, txt_backToAccounts;
    LinearLayout layout_TransactionStatements, layout_TransactionActivity;
    RecyclerView recyclerView_TransactionStatement, recyclerView_TransactionActivity;
    List<AccountTransactionsStatementData> accountTransactionsStatementData;
    private DatePicker datePicker;
    private TextView dateView;
    CUTransactionHistory cuTransactionHistory;
    AccountTransactionsAdapter accountTransactionsAdapter;
    List<AccountTransactionData> copySearchAccountTransactionsList;
    List<AccountTransactionData> searchAccountTransactionsList;
    /**
     * Context used for dialogs, inflaters and starting activities. The one-argument constructor
     * sets it; otherwise onAttach does.
     */
    private Context mContext;


    /**
     * Keeps a context already passed to the constructor instead of replacing it, so only a
     * fragment built with the no-argument constructor takes its context from here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Stores the context before attachment. When the framework recreates a fragment it uses the
     * public no-argument constructor below, and that path gets its context only through onAttach.
     */
    public AccountTransactionsActivityFragment(Context mContext) {
        this.mContext=mContext;

    }

    public AccountTransactionsActivityFragment() {
    }

    /**
     * Maps the login response's transaction view type to the shared CommonUtil.transactionType,
     * ignoring case. The three checks are separate ifs, but the strings differ, so at most one
     * matches. Any other value leaves the previous setting in place.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Log.d(TAG, "onCreate: invoked");
        String transtype=LoginActivity.loginResponse.getResponseData().getTransactionViewType();
        Log.i(TAG, "transactionViewType: "+LoginActivity.loginResponse.getResponseData().getTransactionViewType());
        if (transtype.equalsIgnoreCase("Detailed")) {
            CommonUtil.transactionType= TransactionType.Detailed;
        } if (transtype.equalsIgnoreCase("Standard")) {
            CommonUtil.transactionType= TransactionType.Standard;
        } if (transtype.equalsIgnoreCase("Basic")) {
            CommonUtil.transactionType= TransactionType.Basic;

        }

    }

    /**
     * Builds the screen in a required order. initViews runs before any listener is set, and the
     * account fields are read from the intent before the summary and the history request use them.
     * adapter is created before handleShowOrHide touches it, and the first history request is sent
     * before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View viewFragment = inflater.inflate(R.layout.account_transactions_activity_fragment, container, false);
        Activity activity = (Activity) mContext;


        initViews(viewFragment);
        Log.i(TAG, "onCreateView: ");

        // The customer id sent with history and export requests comes from default shared
        // preferences under "CUSTOMERID" and stays null if it was never stored.
        SharedPreferences prefCUSTOMERID = PreferenceManager.getDefaultSharedPreferences(mContext);
        customerId = prefCUSTOMERID.getString("CUSTOMERID", null);
        userID = LoginActivity.loginResponse.getResponseData().getUserId();

        SharedPreferences prefCustName = PreferenceManager.getDefaultSharedPreferences(mContext);
        custName = prefCustName.getString("custName", null);
        // The export button toggles the slide-up panel of export formats; the close button and any
        // format choice hide it again.
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relativeLayoutSlideUpExport.getVisibility() == View.GONE) {
                    relativeLayoutSlideUpExport.setVisibility(View.VISIBLE);
                } else {
                    relativeLayoutSlideUpExport.setVisibility(View.GONE);
                }
            }
        });

        imageButtonSlideDownExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayoutSlideUpExport.setVisibility(View.GONE);
            }
        });
        // Opens SearchTransactionsActivity for the same account, passing only the account number
        // and type.
        btnSearchTransactions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        Intent searchTransactionActivity = new Intent(getContext(),SearchTransactionsActivity.class);
                        searchTransactionActivity.putExtra("accNo", accNo);
                        searchTransactionActivity.putExtra("accType", accType);
                        mContext.startActivity(searchTransactionActivity);

            }
        });

        // All six export options route to this fragment's onClick, which maps the view id to a
        // format string before exporting.
        txtViewExportPDF.setOnClickListener(this);
        txtViewExportCommaSeperated.setOnClickListener(this);
        txtViewExportTabSeperated.setOnClickListener(this);
        txtViewExportFixedLength.setOnClickListener(this);
        txtViewExportQuicken.setOnClickListener(this);
        txtViewExportQuickbooks.setOnClickListener(this);


        // position is read only when the host intent carries it, so otherwise it stays -1.
        mIntent = getActivity().getIntent();
        boolean recievedIntent = getActivity().getIntent().hasExtra("position");
        if (recievedIntent) {
            position = getActivity().getIntent().getIntExtra("position", -1);
        }

        Bundle bundle =mIntent.getExtras();
        Log.i(TAG, "(bundle != null): " + (bundle != null));
        // Reset before reading so a recreated view does not keep values from an earlier bundle.
        // With no bundle, accNo stays null and accType is an empty string rather than null.
        accNo=null;
        accCategory=null;
        accType="";
        availableBal=null;

        if (bundle != null) {
            accNo = bundle.getString("accNo");
            ownerName = bundle.getString("ownerName");
            Log.i(TAG, "Acc number from bundle is: " + accNo);
            accCategory = bundle.getString("accCategory");
            Log.i(TAG, "Acc category from bundle is: " + accCategory);
            accType = bundle.getString("accType");
            Log.i(TAG, "Acc type from bundle is:===> " + accType);
            availableBal= bundle.getString("availableBalance");
            Log.i(TAG, "Acc available balance from bundle is:===> "+accType);
            productName = bundle.getString("productName");
            laststatementDate = bundle.getString("lastStatementDate");
            interestRate = bundle.getString("interestRate");

            // from keeps its default of 10 unless the bundle has the key, so a bundle without it
            // always takes the accountInquiry path below.
            if(bundle.containsKey("from")){
                from = bundle.getInt("from");
            }
            selectedCUItem=bundle.getInt("selectedItem");
        }

        ConvertAmountToDecimal convertAmountToDecimal=new ConvertAmountToDecimal();
        // US credit-union members get the header name and balance from
        // AccountsUtil.customerAccounts and no account number line. Everyone else gets the masked
        // number, the bundle's balance and accType as the name.
        if(LoginActivity.loginResponse.getResponseData().getCustomerRole().equalsIgnoreCase("CUMember") &&LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")){
             txtViewAccName.setText(AccountsUtil.customerAccounts.getAccountTypeDesc());
              String availbal=(AccountsActivity.customerInquiry.getResponseData().getBankId()!=null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId))?
                    convertAmountToDecimal.formatAmount(String.valueOf(AccountsUtil.customerAccounts.getAvailableBalance().getAmount())):
                    convertAmountToDecimal.formatAmount(String.valueOf(AccountsUtil.customerAccounts.getAvailableBalance().getAmount()));
              // Removing every minus sign shows the balance as its magnitude; a formatted value
              // such as "-25.00" appears as "25.00".
              availbal=availbal.replace("-","");
             txtViewAvailableBalance.setText(availbal);
            txtViewAccNumber.setVisibility(View.GONE);

        }  else{


            String maskAccNo= CommonUtil.maskAccNo(accNo);
            txtViewAccNumber.setText(maskAccNo);
            // The balance line is left unchanged when the bundle has no balance. When the customer
            // inquiry's bank id equals CommonUtil.coreBankId the amount is formatted without
            // decimals, otherwise with them, and minus signs are then removed.
            if(availableBal!=null){
                String avaBal= (AccountsActivity.customerInquiry.getResponseData().getBankId()!=null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId))?
                        convertAmountToDecimal.formatAmountWithoutDecimals(availableBal):
                        convertAmountToDecimal.formatAmount(availableBal);
                avaBal=avaBal.replace("-","");
                txtViewAvailableBalance.setText(avaBal);
            }
            txtViewAccName.setText(accType);
        }



        // Passes the whole account context, plus the range of the latest history request, to
        // FiltersActivity with request code 100. onActivityResult here only calls super;
        // getTransactionHistory instead reads filter values from the host activity's intent
        // extras.
        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext,FiltersActivity.class);
                intent.putExtra("accNo",accNo);
                intent.putExtra("accCategory",accCategory);
                intent.putExtra("accType",accType);
                intent.putExtra("availableBalance",availableBal);
                intent.putExtra("productName",productName);
                intent.putExtra("lastStatementDate",laststatementDate);
                intent.putExtra("interestRate",interestRate);
                intent.putExtra("fromTransDate",tranHistoryfromDate);
                intent.putExtra("toTransDate",transHistorytoDate);
                startActivityForResult(intent,100);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_up_account_transactions, R.anim.slide_down_account_transactions);
            }
        });

        // The tag is what the summary shows: 0 collapsed, 1 expanded. Each click flips it and
        // passes the new tag to handleShowOrHide. The tag must be an Integer because it is cast at
        // the handleShowOrHide call further down.
        lessLinearLayout.setTag(0);
        lessLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "The tag value of button is: " + v.getTag());
                if (v.getTag().equals(0)) {
                    handleShowOrHide(1);
                    v.setTag(1);
                } else if (v.getTag().equals(1)) {
                    handleShowOrHide(0);
                    v.setTag(0);
                }
            }
        });

        // Opens TransactionModelViewActivity with request code 999; this fragment does not act on
        // its result.
        infoTransactionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mContext, TransactionModelViewActivity.class);
                startActivityForResult(in,999);
            }
        });
        // The summary list keeps nested scrolling while the history list turns it off; the history
        // list is also told its size may change with content.
        checkingRecyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recylcerViewTransactionHistory.setLayoutManager(manager);
        recylcerViewTransactionHistory.setItemAnimator(new DefaultItemAnimator());
        recylcerViewTransactionHistory.setNestedScrollingEnabled(false);
        recylcerViewTransactionHistory.setHasFixedSize(false);

        // New lists on each view creation, so rows built for an earlier view are not carried over.
        accountInfo = new ArrayList<AccountInfo>();
        accountInfoduplicate = new ArrayList<AccountInfo>();

        // This path puts every row into accountInfo from AccountsUtil.customerAccounts and adds
        // nothing to accountInfoduplicate, so the size check after the branches hides the toggle.
        // Each row is added only when its source text is non-empty.
        if(from==0){

            if(!AccountsUtil.customerAccounts.getRateOfInterest().isEmpty()){
                accountInfo.add(new AccountInfo("Interest Rate", AccountsUtil.customerAccounts.getRateOfInterest()));
            }
            if(!AccountsUtil.customerAccounts.getOpenDate().isEmpty()){
                accountInfo.add(new AccountInfo("Account OpenDate",(AccountsUtil.customerAccounts.getOpenDate())));
            }
            if(!String.valueOf(AccountsUtil.customerAccounts.getYtdInterest().getAmount()).isEmpty()){
                accountInfo.add(new AccountInfo("YTD Interest", String.valueOf(AccountsUtil.customerAccounts.getYtdInterest().getAmount())));
            }
            if(!AccountsUtil.customerAccounts.getMaturityDate().getDate().isEmpty()) {
                accountInfo.add(new AccountInfo("Maturity Date", (AccountsUtil.customerAccounts.getMaturityDate().getDate())));
            }
            // INVESTMENT accounts show the available balance, formatted with or without decimals
            // depending on the bank id. Other types show the principal balance as the raw
            // String.valueOf of its amount.
            if(AccountsUtil.customerAccounts.getAccountType().equalsIgnoreCase("INVESTMENT")){
                if(!String.valueOf(AccountsUtil.customerAccounts.getAvailableBalance().getAmount()).isEmpty()) {
                    if(AccountsActivity.customerInquiry.getResponseData().getBankId()!=null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)){
                        accountInfo.add(new AccountInfo("Balance", convertAmountToDecimal.formatAmountWithoutDecimals(String.valueOf(AccountsUtil.customerAccounts.getAvailableBalance().getAmount()))));
                    } else{
                        accountInfo.add(new AccountInfo("Balance", convertAmountToDecimal.formatAmount(String.valueOf(AccountsUtil.customerAccounts.getAvailableBalance().getAmount()))));
                    }
                }
            }else{
                if(!String.valueOf(AccountsUtil.customerAccounts.getPrincipleBalance().getAmount()).isEmpty()) {
                    accountInfo.add(new AccountInfo("Balance", String.valueOf(AccountsUtil.customerAccounts.getPrincipleBalance().getAmount())));
                }
            }

            // Next payment date and monthly payment are added for any account type whenever their
            // source strings are non-empty.
            if(!AccountsUtil.customerAccounts.getDueDate().getDate().isEmpty()) {
                accountInfo.add(new AccountInfo("Next Payment Date", (AccountsUtil.customerAccounts.getDueDate().getDate())));
            }
            if(!AccountsUtil.customerAccounts.getInstallmentAmount().isEmpty()) {
                if(AccountsActivity.customerInquiry.getResponseData().getBankId()!=null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)){
                    accountInfo.add(new AccountInfo("Monthly Payment", convertAmountToDecimal.formatAmountWithoutDecimals(AccountsUtil.customerAccounts.getInstallmentAmount())));
                } else{
                    accountInfo.add(new AccountInfo("Monthly Payment", convertAmountToDecimal.formatAmount(AccountsUtil.customerAccounts.getInstallmentAmount())));
                }
            }
        }else {

            // accType is replaced by the type from the account inquiry, overriding the bundle
            // value. The branches below, the summary adapter and the history request all use the
            // replaced value.
            accType = AccountsAdapter.accountInquiry.getResponseData()
                    .getAccountSummaryData().getAccountType();

            // Geography "IN" builds rows from the account inquiry, keyed by short type codes; any
            // other geography uses the bundle values and the long type names further down.
            if (LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("IN")) {
                // The test reads the bundle's productName, but the row shows the inquiry's product
                // type name.
                if (!productName.isEmpty())
                    accountInfo.add(new AccountInfo("Product Name", AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getProductTypeName()));

                if (AccountsAdapter.accountInquiry.getResponseData()
                        .getAccountSummaryData().getAccountNo().length() > 0)
                    accountInfo.add(new AccountInfo("Account Number", ("" + AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getAccountNo())));

                // Interest rate is shown only when the page configuration allows it and the value
                // parses to a number above zero. The literal text "null" counts as missing. For
                // example "7.5" adds a row while "0.00" does not.
                if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getDetails().getShowIntrestRate()) {
                    String interestRate = AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getInterestRate();
                    if (interestRate != null && !interestRate.equalsIgnoreCase("null") && !interestRate.equalsIgnoreCase("") && Double.parseDouble(interestRate) > 0) {
                        accountInfo.add(new AccountInfo("Interest Rate", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getInterestRate()));
                    }
                }

                // Codes SB and CR put account type, status and, when configured, branch into the
                // expandable rows.
                if (accType.equalsIgnoreCase("SB") || accType.equalsIgnoreCase("CR")) {
                    if (AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getAccountType().length() > 0)
                        accountInfoduplicate.add(new AccountInfo("Account Type", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getAccountType()));

                    if (AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getAccountStatus().length() > 0)
                        accountInfoduplicate.add(new AccountInfo("Account Status", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getAccountStatus()));
                    if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getOverview().isShowBranch()) {
                        accountInfoduplicate.add(new AccountInfo("Branch Name", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getBranch().getName()));
                    }
                }


                // Codes FD, RD and PG add expandable rows for deposit and maturity amounts, type
                // description, open date when configured, maturity date, status and branch when
                // configured. Amounts drop decimals when the bank id equals CommonUtil.coreBankId.
                if (accType.equalsIgnoreCase("FD") || accType.equalsIgnoreCase("RD") || accType.equalsIgnoreCase("PG")) {

                    Log.i(TAG, "Checking_for_us:====>" + accType.equalsIgnoreCase("FD")+"<===>"+accType.equalsIgnoreCase("RD")+"<===>"+accType.equalsIgnoreCase("PG"));
                    if (!AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getPrincipleBalance().getAmount().isEmpty()) {
                        String  depositAmount = (AccountsActivity.customerInquiry.getResponseData().getBankId()!=null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId))?
                                convertAmountToDecimal.formatAmountWithoutDecimals(AccountsAdapter.accountInquiry.getResponseData()
                                        .getAccountSummaryData().getPrincipleBalance().getAmount()):
                                convertAmountToDecimal.formatAmount(AccountsAdapter.accountInquiry.getResponseData()
                                        .getAccountSummaryData().getPrincipleBalance().getAmount());
                        accountInfoduplicate.add(new AccountInfo("Deposit Amount",  depositAmount));
                    }
                    if (!AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getAmountPayoff().getAmount().isEmpty()) {
                        String maturityAmount = (AccountsActivity.customerInquiry.getResponseData().getBankId()!=null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId))?
                                convertAmountToDecimal.formatAmountWithoutDecimals(AccountsAdapter.accountInquiry.getResponseData()
                                        .getAccountSummaryData().getAmountPayoff().getAmount()):
                                convertAmountToDecimal.formatAmount(AccountsAdapter.accountInquiry.getResponseData()
                                        .getAccountSummaryData().getAmountPayoff().getAmount());
                        accountInfoduplicate.add(new AccountInfo("Maturity Amount", maturityAmount));
                    }

                    if (AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getAccountTypeDesc().length() > 0)
                        accountInfoduplicate.add(new AccountInfo("Account Type", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getAccountTypeDesc()));

                    if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getOverview().isShowOpenDate()) {
                        accountInfoduplicate.add(new AccountInfo("Open Date", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getOpenDate().getDate()));
                    }

                    if (AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getMaturityDate().getDate().length() > 0)
                        accountInfoduplicate.add(new AccountInfo("Maturity Date", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getMaturityDate().getDate()));

                    if (AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getAccountStatus().length() > 0)
                        accountInfoduplicate.add(new AccountInfo("Account Status", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getAccountStatus()));

                    if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getOverview().isShowBranch()) {
                        accountInfoduplicate.add(new AccountInfo("Branch Name", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getBranch().getName()));
                    }
                }

                // OD adds the outstanding ledger balance only when it is above zero. In this
                // branch the sanctioned loan amount always goes through formatAmount, whatever the
                // bank id.
                if (accType.equalsIgnoreCase("OD")) {
                    double outstandingBalance = AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getLedgerBalance().getAmount();
                    if (outstandingBalance > 0.0) {
                        if(AccountsActivity.customerInquiry.getResponseData().getBankId()!=null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)){
                            accountInfoduplicate.add(new AccountInfo("Outstanding Balance", convertAmountToDecimal.formatAmountWithoutDecimals((String.valueOf(AccountsAdapter.accountInquiry.getResponseData()
                                    .getAccountSummaryData().getLedgerBalance().getAmount())))));
                        } else{
                            accountInfoduplicate.add(new AccountInfo("Outstanding Balance", convertAmountToDecimal.formatAmount((String.valueOf(AccountsAdapter.accountInquiry.getResponseData()
                                    .getAccountSummaryData().getLedgerBalance().getAmount())))));
                        }

                    }
                    if (AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getAccountTypeDesc().length() > 0)
                        accountInfoduplicate.add(new AccountInfo("Account Type", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getAccountTypeDesc()));

                    if (AccountsAdapter.accountInquiry.getResponseData().getAccountSummaryData().getLoanAmount().getAmount().length() > 0)
                        accountInfoduplicate.add(new AccountInfo("Loan Sanctioned Amount",  convertAmountToDecimal.formatAmount(AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getLoanAmount().getAmount())));

                    if (AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getTenure().length() > 0)
                        accountInfoduplicate.add(new AccountInfo("Term", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getTenure()));

                    if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getOverview().isShowBranch()) {
                        accountInfoduplicate.add(new AccountInfo("Branch Name", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getBranch().getName()));
                    }
                }


                // LN builds the longest set of expandable rows; as with OD, the outstanding ledger
                // balance appears only when positive.
                if (accType.equalsIgnoreCase("LN")) {
                    double outstandingBalance = AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getLedgerBalance().getAmount();

                    if (outstandingBalance > 0.0){
                        if(AccountsActivity.customerInquiry.getResponseData().getBankId()!=null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)){
                            accountInfoduplicate.add(new AccountInfo("Outstanding Balance",  convertAmountToDecimal.formatAmountWithoutDecimals((String.valueOf(AccountsAdapter.accountInquiry.getResponseData()
                                    .getAccountSummaryData().getLedgerBalance().getAmount())))));
                        } else{
                            accountInfoduplicate.add(new AccountInfo("Outstanding Balance",  convertAmountToDecimal.formatAmount((String.valueOf(AccountsAdapter.accountInquiry.getResponseData()
                                    .getAccountSummaryData().getLedgerBalance().getAmount())))));
                        }

                    }

                    // Guarantor names are joined with commas and no spaces: names A, B and C give
                    // "A,B,C", and a single guarantor gives "A". A null or empty list adds no row.
                    if (AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getGuarantorList() != null && AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getGuarantorList().length > 0) {
                        String guarantors = "";
                        for (int i = 0; i < AccountsAdapter.accountInquiry.getResponseData()
                                         .getAccountSummaryData().getGuarantorList().length; i++) {

                            if (AccountsAdapter.accountInquiry.getResponseData()
                                    .getAccountSummaryData().getGuarantorList().length == 1) {

                                guarantors += AccountsAdapter.accountInquiry.getResponseData()
                                        .getAccountSummaryData().getGuarantorList()[i].getCustomerName();
                            } else {
                                if (i == 0) {

                                    guarantors += AccountsAdapter.accountInquiry.getResponseData()
                                            .getAccountSummaryData().getGuarantorList()[i].getCustomerName();
                                } else {
                                    guarantors += ("," + AccountsAdapter.accountInquiry.getResponseData()
                                            .getAccountSummaryData().getGuarantorList()[i].getCustomerName());
                                }
                            }
                        }

                        accountInfoduplicate.add(new AccountInfo("Guarantors", guarantors));
                    }

                    if (AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getAccountTypeDesc().length() > 0)
                        accountInfoduplicate.add(new AccountInfo("Account Type", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getAccountTypeDesc()));

                    if (AccountsAdapter.accountInquiry.getResponseData().getAccountSummaryData().getLoanAmount().getAmount().length() > 0){
                        if(AccountsActivity.customerInquiry.getResponseData().getBankId()!=null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)){
                            accountInfoduplicate.add(new AccountInfo("Loan Sanctioned Amount",  convertAmountToDecimal.formatAmountWithoutDecimals(AccountsAdapter.accountInquiry.getResponseData()
                                    .getAccountSummaryData().getLoanAmount().getAmount())));
                        } else{
                            accountInfoduplicate.add(new AccountInfo("Loan Sanctioned Amount", convertAmountToDecimal.formatAmount(AccountsAdapter.accountInquiry.getResponseData()
                                    .getAccountSummaryData().getLoanAmount().getAmount())));
                        }

                    }

                    if (AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getTenure().length() > 0)
                        accountInfoduplicate.add(new AccountInfo("Term", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getTenure()));

                    if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getOverview().isShowBranch()) {
                        accountInfoduplicate.add(new AccountInfo("Branch Name", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getBranch().getName()));
                    }

                    if (AccountsAdapter.accountInquiry.getResponseData().getAccountSummaryData().getOpenDate().getDate().length() > 0)
                        accountInfoduplicate.add(new AccountInfo("Date of Sanction", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getOpenDate().getDate()));

                    // The next installment is parsed as a Double and printed with String.format.
                    // For the core bank it has zero decimals, so 1234.56 becomes "1235"; otherwise
                    // it has two decimals and stays "1234.56".
                    if (AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getAmountNextPayment().getAmount().length() > 0) {
                        Double nextPayment = Double.valueOf(AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getAmountNextPayment().getAmount());
                        if(AccountsActivity.customerInquiry.getResponseData().getBankId()!=null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)){
                            accountInfoduplicate.add(new AccountInfo("Next Installment Amount", ("" + (String.format("%.0f", nextPayment)))));
                        } else{
                            accountInfoduplicate.add(new AccountInfo("Next Installment Amount", (String.format("%.2f", nextPayment))));
                        }
                    }
                    if (AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getNoofPendingInstallments().length() > 0)
                        accountInfoduplicate.add(new AccountInfo("Pending Installments", AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getNoofPendingInstallments()));

                    // A null next eligible date shows "N/A", while an empty one adds no row.
                    if (AccountsAdapter.accountInquiry.getResponseData()
                            .getAccountSummaryData().getNextLoanEligibleDate() != null){
                        if (AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getNextLoanEligibleDate().length() > 0)
                            accountInfoduplicate.add(new AccountInfo("Next Loan Eligible Date", AccountsAdapter.accountInquiry.getResponseData()
                                    .getAccountSummaryData().getNextLoanEligibleDate()));
                    } else{
                        accountInfoduplicate.add(new AccountInfo("Next Loan Eligible Date", "N/A"));
                    }

                    // When the configuration shows guarantors, a row whose value is "IM HEADER" is
                    // added, followed by one row per guarantor pairing the name with that
                    // guarantor's account number. The "LN" test here is case-sensitive, although
                    // the enclosing branch matched accType ignoring case.
                    if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getDetails().isShowGuarantor()) {
                        if("LN".equals(accType) && AccountsAdapter.accountInquiry.getResponseData().getAccountSummaryData().getGuarantorList() != null && AccountsAdapter.accountInquiry.getResponseData().getAccountSummaryData().getGuarantorList().length>0) {
                            accountInfoduplicate.add(new AccountInfo("Guarantors", "IM HEADER"));
                            for(AccountSummaryData.Guarantors guarantors:AccountsAdapter.accountInquiry.getResponseData().getAccountSummaryData().getGuarantorList()) {
                                accountInfoduplicate.add(new AccountInfo(guarantors.getCustomerName(), guarantors.getAccountNumber()));
                            }
                        }
                    }

                    // The "IM HEADER" row is added before any deduction, even when none follows.
                    // Each deduction is parsed as a double, with null or empty text treated as 0,
                    // and only values above zero get a row.
                    if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getDetails().isShowDeductions()) {
                        accountInfoduplicate.add(new AccountInfo("Deductions ", "IM HEADER"));
                        double shareAmount = ((AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getShareAmount() != null) && (!AccountsAdapter.accountInquiry.getResponseData().getAccountSummaryData().getShareAmount().equalsIgnoreCase("")) ? Double.parseDouble(AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getShareAmount()) : 0);
                        if(shareAmount > 0.0) {
                            if(AccountsActivity.customerInquiry.getResponseData().getBankId()!=null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)){
                                // For the core bank the share amount is cut at the first dot
                                // instead of rounded, so "1500.75" shows as "1500"; a value
                                // without a dot shows unchanged.
                                String shareamount = AccountsAdapter.accountInquiry.getResponseData()
                                        .getAccountSummaryData().getShareAmount();
                                if(shareamount.contains(".")){
                                    String []amount = shareamount.split("\\.");
                                    accountInfoduplicate.add(new AccountInfo("Share Amount",  amount[0]));
                                } else{
                                    accountInfoduplicate.add(new AccountInfo("Share Amount", shareamount));
                                }
                            } else{
                                accountInfoduplicate.add(new AccountInfo("Share Amount", String.valueOf(AccountsAdapter.accountInquiry.getResponseData()
                                        .getAccountSummaryData().getShareAmount())));
                            }
                        }
                        double interest = ((AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getInterest() != null) && (!AccountsAdapter.accountInquiry.getResponseData().getAccountSummaryData().getInterest().equalsIgnoreCase("")) ?
                                Double.parseDouble(AccountsAdapter.accountInquiry.getResponseData()
                                        .getAccountSummaryData().getInterest()) : 0);
                        if( interest > 0.0) {
                            accountInfoduplicate.add(new AccountInfo("Interest", String.valueOf(AccountsAdapter.accountInquiry.getResponseData()
                                    .getAccountSummaryData().getInterest())));
                        }
                        double netsanctionAmount = ((AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getNetsanctionAmount() != null) && (!AccountsAdapter.accountInquiry.getResponseData().getAccountSummaryData().getNetsanctionAmount().equalsIgnoreCase("")) ?
                                Double.parseDouble(AccountsAdapter.accountInquiry.getResponseData()
                                        .getAccountSummaryData().getNetsanctionAmount()) : 0);
                        if( netsanctionAmount > 0.0) {
                            accountInfoduplicate.add(new AccountInfo("Net Sanction Amount", String.valueOf(AccountsAdapter.accountInquiry.getResponseData()
                                    .getAccountSummaryData().getNetsanctionAmount())));
                        }
                        double  oldLoanPrincpal = ((AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getOldLoanPrincpal() != null) && (!AccountsAdapter.accountInquiry.getResponseData().getAccountSummaryData().getOldLoanPrincpal().equalsIgnoreCase("")) ?
                                Double.parseDouble(AccountsAdapter.accountInquiry.getResponseData()
                                        .getAccountSummaryData().getOldLoanPrincpal()) : 0);
                        if( oldLoanPrincpal > 0.0) {
                            accountInfoduplicate.add(new AccountInfo("Old Loan Principal", String.valueOf(AccountsAdapter.accountInquiry.getResponseData()
                                    .getAccountSummaryData().getOldLoanPrincpal())));
                        }
                        double otherDeduction = ((AccountsAdapter.accountInquiry.getResponseData()
                                .getAccountSummaryData().getOtherDeduction() != null) && (!AccountsAdapter.accountInquiry.getResponseData().getAccountSummaryData().getOtherDeduction().equalsIgnoreCase("")) ?
                                Double.parseDouble(AccountsAdapter.accountInquiry.getResponseData()
                                        .getAccountSummaryData().getOtherDeduction()) : 0);
                        if( otherDeduction > 0.0) {
                            accountInfoduplicate.add(new AccountInfo("Other Deduction", String.valueOf(AccountsAdapter.accountInquiry.getResponseData()
                                    .getAccountSummaryData().getOtherDeduction())));
                        }
                    }
                }
            } else {
                // Outside India every row comes from the intent bundle and from the fields read
                // from it earlier.
                Log.i(TAG, "accountInfoUS: " + accountInfo.size());
                if (!productName.isEmpty())
                    accountInfo.add(new AccountInfo("Product Name", productName));

                accountInfo.add(new AccountInfo("Account Number", ("" + accNo)));

                // Interest rate is skipped when it is missing or exactly "0", "0.00" or ".00";
                // other spellings of zero, such as "0.0", still produce a row.
                if (!(interestRate == null || interestRate.isEmpty()) && !interestRate.equals("0") && !interestRate.equals("0.00") && !interestRate.equals(".00")) {
                    accountInfo.add(new AccountInfo("Interest Rate", (interestRate)));
                }

                // SAVINGS and CHECKING get an owner row and add no expandable rows in this branch.
                if (accType.equals("SAVINGS") || accType.equals("CHECKING")) {
                    accountInfo.add(new AccountInfo("Owner", ownerName));
                    lessLinearLayout.setVisibility(View.GONE);
                }

                // CD adds an owner row and takes its extra rows from bundle keys. Each key must
                // exist and hold non-empty text.
                if (accType.equals("CD")) {
                    accountInfo.add(new AccountInfo("Owner", ownerName));

                    if (bundle != null) {
                        if (bundle.containsKey("depositAmount") && !(bundle.getString("depositAmount").isEmpty()))
                            accountInfoduplicate.add(new AccountInfo("Deposit Amount", bundle.getString("depositAmount")));

                        if (bundle.containsKey("maturityAmount") && !(bundle.getString("maturityAmount").isEmpty()))
                            accountInfoduplicate.add(new AccountInfo("Maturity Amount", bundle.getString("maturityAmount")));

                        if (bundle.containsKey("maturityDate") && !(bundle.getString("maturityDate").isEmpty()))
                            accountInfoduplicate.add(new AccountInfo("Maturity Date", bundle.getString("maturityDate")));

                        if (bundle.containsKey("term") && !(bundle.getString("term").isEmpty()))
                            accountInfoduplicate.add(new AccountInfo("Term", bundle.getString("term")));
                    }
                }

                // Loan account details
                if (accType.equals("REAL_ESTATE_LOAN") ||
                        accType.equals("INSTALLMENT_LOAN") ||
                        accType.equals("COMMERCIAL_LOAN") ||
                        accType.equals("CONSTRUCTION_LOAN") ||
                        accType.equals("USER_DEFINED_LOAN")) {

                    // Loan types show the loan amount among the base rows. Payment, due date,
                    // current balance (read from the depositAmount key), term and borrower name
                    // become expandable rows. The borrower row is added whenever a bundle exists,
                    // so it always counts toward the size check.
                    if (bundle != null) {

                        if (bundle.containsKey("loanAmount") && !(bundle.getString("loanAmount").isEmpty()))
                            accountInfo.add(new AccountInfo("Loan Amount", bundle.getString("loanAmount")));

                        if (bundle.containsKey("amountNextPayment") && !(bundle.getString("amountNextPayment").isEmpty()))
                            accountInfoduplicate.add(new AccountInfo("Next Payment Amount", bundle.getString("amountNextPayment")));

                        if (bundle.containsKey("dateNextPayment") && !(bundle.getString("dateNextPayment").isEmpty()))
                            accountInfoduplicate.add(new AccountInfo("Next Due Date", bundle.getString("dateNextPayment")));

                        if (bundle.containsKey("depositAmount") && !(bundle.getString("depositAmount").isEmpty()))
                            accountInfoduplicate.add(new AccountInfo("Current Balance", bundle.getString("depositAmount")));

                        if (bundle.containsKey("term") && !(bundle.getString("term").isEmpty()))
                            accountInfoduplicate.add(new AccountInfo("Term", bundle.getString("term")));

                        accountInfoduplicate.add(new AccountInfo("Borrower Name", ownerName));
                    }
                }

            }
        }

        // This runs after every branch, so it overrides the visibility set for savings and
        // checking above. The toggle appears only when there are three or more expandable rows;
        // with fewer, those rows are shown expanded.
        if(accountInfoduplicate.size() <=2){
            lessLinearLayout.setVisibility(View.GONE);
            lessLinearLayout.setTag(1);
        } else {
            lessLinearLayout.setVisibility(View.VISIBLE);
        }

        Log.i(TAG, "onCreateView accountInfo: "+accountInfo.size());
        // The adapter receives accountInfo itself; handleShowOrHide changes that same list and
        // hands it back through setCheckingList.
        adapter = new AccountTransactionsActivityFragmentCheckingAdapter(mContext, accountInfo, accType);
        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        checkingRecyclerView.setLayoutManager(manager1);
        checkingRecyclerView.setItemAnimator(new DefaultItemAnimator());
        checkingRecyclerView.setAdapter(adapter);

        // The tag starts at 0, so the summary opens collapsed unless the toggle is hidden.
        handleShowOrHide((Integer) lessLinearLayout.getTag());

        txt_accountNumber.setText(accNo);

        // Clearing filters removes the "fromFiltersActivity" extra from the host intent before
        // reloading, because getTransactionHistory reads that extra while building the request.
        // The reload therefore falls back to the default date range.
        txtRemoveFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity().getIntent().hasExtra("fromFiltersActivity")){
                    getActivity().getIntent().removeExtra("fromFiltersActivity");
                    fromFilter=false;
                }
                getTransactionHistory();
            }
        });
        // First load. If the host intent already carries filter extras, this request is filtered.
        getTransactionHistory();

        txt_transactions.setBackgroundResource(R.drawable.toprightleftborder);
        Calendar c = Calendar.getInstance();
        c.get(Calendar.YEAR);
        c.get(Calendar.MONTH);
        c.get(Calendar.DAY_OF_MONTH);

        // Storage permission is requested up front with request code 101; exportTransHistory
        // checks again and asks again if it is still missing.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);

        // The returned value is whatever bankLogo held when the image request was queued. The
        // encoded logo is written to bankLogo later, from the image response, so an export started
        // before then sends the older value.
        bankLogo = getByteArrayFromImageURL(getResources().getString(R.string.Branding_URL) + "/imgs/branding/EN/header_logo.png");
        return viewFragment;
    }


    /**
     * Only delegates to super; results for request codes 100 and 999 are not read here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    // Formats the amount with grouping separators and always two decimal places.
    private String formattedAmount(double d) {

        // The pattern shows at most two decimals and drops trailing zeros, so the tail is patched
        // afterwards. 1234.5 formats as "1,234.5", has one digit after the dot and gains a "0" to
        // give "1,234.50"; 1234 formats as "1,234" and becomes "1,234.00".
        DecimalFormat formatter = new DecimalFormat("#,###.##");
        String decimals = formatter.format(d);

        if (!decimals.contains(".")) {
            decimals = decimals + ".00";
        } else {
            int index = decimals.indexOf(".");

            if ((decimals.length() - 1 - index) != 2) {
                decimals = decimals + "0";

            }
        }
        return decimals;
    }

    /**
     * Looks up every view the fragment uses, then shows only the export formats that the login
     * configuration enables. The export button is hidden when all six formats are disabled.
     * QuickBooks is toggled on its text view, the other five on their enclosing layouts.
     */
    private void initViews(View view) {
        txtViewAccName = (TextView) view.findViewById(R.id.txtViewAccName);
        txtViewAccNumber = (TextView) view.findViewById(R.id.txtViewAccNumber);
        txtViewAvailableBalance = (TextView) view.findViewById(R.id.txtViewAvailableBalance);
        btnSearchTransactions = (Button) view.findViewById(R.id.btnSearchTransactionsActivityFragment);
        noMatchesFoundTextviewAccountTransactionsActivity = (TextView) view.findViewById(R.id.noMatchesFoundTextviewAccountTransactionsActivity);
        txtDateRangeTransHistory = (TextView) view.findViewById(R.id.txtDateRangeTransHistory);
        txtDisplayTransInfoText= (TextView) view.findViewById(R.id.txtDisplayTransInfoText);
        txtRemoveFilters = (TextView) view.findViewById(R.id.txtRemoveFilters);
        filtersButton = (Button) view.findViewById(R.id.btnFiltersActivityFragment);
        exportButton = (Button) view.findViewById(R.id.btnExportActivityFragment);
        layout_TransactionHistory = (LinearLayout) view.findViewById(R.id.layout_transactionHistory);
        layout_accountTransactions = (LinearLayout) view.findViewById(R.id.layout_accountTransactions);
        layout_AccountNumber = (LinearLayout) view.findViewById(R.id.layout_accountNumber);
        layout_RoutingNumber = (LinearLayout) view.findViewById(R.id.layout_routingNumber);
        infoTransactionLayout = (TextView) view.findViewById(R.id.infoTransactionLayout);
        lessLinearLayout = (LinearLayout) view.findViewById(R.id.lessLinearLayout);
        txt_viewButton = (TextView) view.findViewById(R.id.txt_viewDetails);
        txt_transactions = (TextView) view.findViewById(R.id.txt_transactions);
        txt_accountNumber = (TextView) view.findViewById(R.id.txt_accountNumber);
        txt_routingNumber = (TextView) view.findViewById(R.id.txt_routingNumber);
        recylcerViewTransactionHistory = (RecyclerView) view.findViewById(R.id.recyclerViewTransactionHistory);
        checkingRecyclerView = (RecyclerView) view.findViewById(R.id.checkingRecyclerView);
        txtNoTransactionsFound = (TextView) view.findViewById(R.id.txtNoTransactionsFound);
        imageButtonSlideDownExport = (ImageButton) view.findViewById(R.id.imageBtnSlideDownExports);
        relativeLayoutSlideUpExport = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlideUpExport);
        txtViewExportPDF = (TextView) view.findViewById(R.id.txtViewExportPDF);
        txtViewExportCommaSeperated = (TextView) view.findViewById(R.id.txtViewExportCommaSeperated);
        txtViewExportTabSeperated = (TextView) view.findViewById(R.id.txtViewExportTabSeperated);
        txtViewExportFixedLength = (TextView) view.findViewById(R.id.txtViewExportFixedLength);
        txtViewExportQuicken= (TextView) view.findViewById(R.id.txtViewExportQuicken);
        txtViewExportQuickbooks=(TextView) view.findViewById(R.id.txtViewExportQuickbooks);


        layoutWebViewExportTransHistory = (RelativeLayout) view.findViewById(R.id.layoutWebViewExportTransHistory);


        linearLayoutCommaSeperated=(LinearLayout) view.findViewById(R.id.linearLayoutCommaSeperated);
        linearLayoutTabSeperated=(LinearLayout) view.findViewById(R.id.linearLayoutTabSeperated);
        linearLayoutFixedLength=(LinearLayout) view.findViewById(R.id.linearLayoutFixedLength);
        linearLayoutQuicken=(LinearLayout) view.findViewById(R.id.linearLayoutQuicken);
        linearLayoutPDF=(LinearLayout) view.findViewById(R.id.linearLayoutPDF);


        progressBar= (ProgressBar) view.findViewById(R.id.main_progress);
        if (!LoginActivity.loginResponse.getResponseData().getDownloadTypesConfig().isCommaSeperated() && !LoginActivity.loginResponse.getResponseData().getDownloadTypesConfig().isPdf() &&
                !LoginActivity.loginResponse.getResponseData().getDownloadTypesConfig().isQuickBooks() && !LoginActivity.loginResponse.getResponseData().getDownloadTypesConfig().isFixedLength() &&
                !LoginActivity.loginResponse.getResponseData().getDownloadTypesConfig().isQuicken() && !LoginActivity.loginResponse.getResponseData().getDownloadTypesConfig().isTabSeperated()) {
            exportButton.setVisibility(View.GONE);
        }else {
            exportButton.setVisibility(View.VISIBLE);

        }
        if (!LoginActivity.loginResponse.getResponseData().getDownloadTypesConfig().isCommaSeperated()) {
            linearLayoutCommaSeperated.setVisibility(View.GONE);
        }else {
            linearLayoutCommaSeperated.setVisibility(View.VISIBLE);

        }
        if (!LoginActivity.loginResponse.getResponseData().getDownloadTypesConfig().isPdf()) {
            linearLayoutPDF.setVisibility(View.GONE);
        }else {
            linearLayoutPDF.setVisibility(View.VISIBLE);

        }
        if (!LoginActivity.loginResponse.getResponseData().getDownloadTypesConfig().isFixedLength()) {
            linearLayoutFixedLength.setVisibility(View.GONE);
        }else {
            linearLayoutFixedLength.setVisibility(View.VISIBLE);

        }
        if (!LoginActivity.loginResponse.getResponseData().getDownloadTypesConfig().isQuicken()) {
            linearLayoutQuicken.setVisibility(View.GONE);
        }else {
            linearLayoutQuicken.setVisibility(View.VISIBLE);

        }
        if (!LoginActivity.loginResponse.getResponseData().getDownloadTypesConfig().isQuickBooks()) {
            txtViewExportQuickbooks.setVisibility(View.GONE);
        }else {
            txtViewExportQuickbooks.setVisibility(View.VISIBLE);

        }
        if (!LoginActivity.loginResponse.getResponseData().getDownloadTypesConfig().isTabSeperated()) {
            linearLayoutTabSeperated.setVisibility(View.GONE);
        }else {
            linearLayoutTabSeperated.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onPause() {
        super.onPause();

        Log.i(TAG, "onPause: ");
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }


    /**
     * Builds the history query, sends it and, on success, replaces the displayed list. Filter
     * values come from the host activity's intent when present; otherwise the range ends today.
     * tranHistoryfromDate, transHistorytoDate and fromFilter are rewritten on each call, so the
     * filters screen and the export see the range of the latest request.
     */
    private void getTransactionHistory() {
        // A new non-cancelable dialog for each call; both the error and the success callback
        // dismiss it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getResources().getString(R.string.loadingtransactions_accounttransactionsactivityfragment));
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "v3/transaction/inquiry";
        // Cleared first so the stored range always comes from this request, not the previous one.
        tranHistoryfromDate = "";
        transHistorytoDate = "";
        // Each request replaces the list, so it asks for the query's first page.
        start = 0;
        JSONObject jsonObjectGetTransactionHistory = new JSONObject();
        try {
            // US credit-union members query the account held in AccountsUtil.customerAccounts,
            // with category INVESTMENT for investment accounts and LOAN for every other type.
            // Everyone else sends the intent's category, the possibly replaced accType and the
            // account number.
            if(LoginActivity.loginResponse.getResponseData().getCustomerRole().equalsIgnoreCase("CUMember") && LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")){
                if(AccountsUtil.customerAccounts.getAccountType().equalsIgnoreCase("INVESTMENT")) {
                    jsonObjectGetTransactionHistory.accumulate("accountCategory", "INVESTMENT");
                } else {
                    jsonObjectGetTransactionHistory.accumulate("accountCategory", "LOAN");
                }
                jsonObjectGetTransactionHistory.accumulate("accountType", AccountsUtil.customerAccounts.getAccountType());
                jsonObjectGetTransactionHistory.accumulate("accountNo", AccountsUtil.customerAccounts.getAccountNo());
            } else{
                jsonObjectGetTransactionHistory.accumulate("accountCategory", accCategory);
                jsonObjectGetTransactionHistory.accumulate("accountType", accType);
                jsonObjectGetTransactionHistory.accumulate("accountNo", accNo);
            }
            jsonObjectGetTransactionHistory.accumulate("customerId", customerId);

            // Paging fields are sent only with core pagination. US credit union members always ask
            // for the first 50 records. Others send start and the configured page size.
            boolean isCorePagination= LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getIsCorePagination();
            if(isCorePagination){
                 // translength is read on every core-pagination request, including for US members
                 // whose request sends 50; onResponse advances start by translength in both cases.
                 translength = LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getPageSize();
                if(LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US") &&
                        LoginActivity.loginResponse.getResponseData().getCustomerRole().equalsIgnoreCase("CUMember")){
                    jsonObjectGetTransactionHistory.accumulate("start",0);
                    jsonObjectGetTransactionHistory.accumulate("length",50);
                }else {
                    jsonObjectGetTransactionHistory.accumulate("start",start);
                    jsonObjectGetTransactionHistory.accumulate("length",translength);
                }
            }
            // Apply the filter values passed from FiltersActivity
            Log.i(TAG, "getTransactionHistory: From FiltersActivity : " + (getActivity().getIntent().hasExtra("fromFiltersActivity")));
            // Reset so fromFilter describes only the current request.
            fromFilter=false;
            if (getActivity().getIntent().hasExtra("fromFiltersActivity")) {
                fromFilter=true;
                // Amount, date and cheque bounds are read from the host intent's extras and sent
                // as FiltersActivity supplied them, without reformatting.
                Bundle bundle = getActivity().getIntent().getExtras();

                String fromAmount = bundle.getString("fromAmount");
                String toAmount = bundle.getString("toAmount");
                String fromDate = bundle.getString("fromDate");
                Log.i(TAG, "fromDate in Account Transactions Activity Fragment: "+fromDate);
                String toDate = bundle.getString("toDate");
                Log.i(TAG, "toDate in Account Transactions Activity Fragment: "+toDate);

                // A filtered view hides the default range label and shows the remove-filters link
                // instead.
                txtDateRangeTransHistory.setVisibility(View.GONE);
                txtDisplayTransInfoText.setText(getResources().getString(R.string.displaying_transactiond_filter_text));
                txtRemoveFilters.setVisibility(View.VISIBLE);
                tranHistoryfromDate = fromDate;
                transHistorytoDate = toDate;
                String fromCheck = bundle.getString("fromCheck");
                String toCheck = bundle.getString("toCheck");

                // The filtered query nests each date as an object with a "date" field under
                // queryDate, the amount bounds under queryAmount and the cheque numbers under
                // queryCheque.
                JSONObject jsonObjectQueryDate = new JSONObject();

                JSONObject jsonObjectFromDate = new JSONObject();
                jsonObjectFromDate.accumulate("date", fromDate);
                Log.i(TAG, "jsonFromDate: "+jsonObjectFromDate);

                JSONObject jsonObjectToDate = new JSONObject();
                jsonObjectToDate.accumulate("date", toDate);
                Log.i(TAG, "jsonToDate: "+jsonObjectToDate);

                jsonObjectQueryDate.accumulate("fromDate", jsonObjectFromDate);
                Log.i(TAG, "jsonDateRangeAccumulate: "+jsonObjectQueryDate);
                Log.i(TAG, "jsonFromDate in Account Transactions Activity Fragment: "+jsonObjectFromDate);
                jsonObjectQueryDate.accumulate("toDate", jsonObjectToDate);
                Log.i(TAG, "jsonToDate in Account Transactions Activity Fragment: "+jsonObjectToDate);
                Log.i(TAG, "jsonDateRange: "+jsonObjectQueryDate);
                JSONObject jsonObjectAmountRange = new JSONObject();

                JSONObject jsonObjectFromAmount = new JSONObject();
                // Both amount bounds carry currency "USD" and an empty debitOrCredit, whatever the
                // geography.
                jsonObjectFromAmount.accumulate("currency", "USD");
                jsonObjectFromAmount.accumulate("amount", fromAmount);
                jsonObjectFromAmount.accumulate("debitOrCredit", "");

                JSONObject jsonObjectToAmount = new JSONObject();
                jsonObjectToAmount.accumulate("currency", "USD");
                jsonObjectToAmount.accumulate("amount", toAmount);
                jsonObjectToAmount.accumulate("debitOrCredit", "");

                jsonObjectAmountRange.accumulate("fromAmount", jsonObjectFromAmount);
                jsonObjectAmountRange.accumulate("toAmount", jsonObjectToAmount);

                JSONObject jsonObjectQueryCheque = new JSONObject();
                jsonObjectQueryCheque.accumulate("chequeNoFrom", fromCheck);
                jsonObjectQueryCheque.accumulate("chequeNoTo", toCheck);

                jsonObjectGetTransactionHistory.accumulate("queryDate", jsonObjectQueryDate);
                jsonObjectGetTransactionHistory.accumulate("queryAmount", jsonObjectAmountRange);
                jsonObjectGetTransactionHistory.accumulate("queryCheque", jsonObjectQueryCheque);
                // source ALL, transactionType BOTH and isEncrypted true are sent on both filtered
                // and default requests.
                jsonObjectGetTransactionHistory.accumulate("source", "ALL");
                jsonObjectGetTransactionHistory.accumulate("transactionType", "BOTH");
                jsonObjectGetTransactionHistory.accumulate("isEncrypted",true);
            } else {
                SimpleDateFormat dateFormat;
                // Any geography other than IN uses month-first dates and IN uses day-first; the
                // same pattern formats the range sent, the label and the stored range.
                if(!LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("IN")){
                    dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                    Log.i(TAG, "simple date format for US: " + dateFormat);
                } else {
                    dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Log.i(TAG, "simple date format for India: "+dateFormat);
                }
                Date d1 = Calendar.getInstance().getTime();
                Date date = new Date();
                System.out.println("Current time => " + dateFormat.format(d1));
                String toDate = dateFormat.format(d1);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // The default range starts the configured number of months before today, or two
                // months back when none is configured. Calendar is lenient by default, so going
                // back past the year start rolls the year back: month index 1 minus 3 gives -2,
                // normalised to index 10 of the previous year. A day that does not exist in the
                // target month spills into the following month.
                if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getDefaultRangeInMonth()!=null){
                    Log.i(TAG, "getTransactionHistory No Of months:" + Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getDefaultRangeInMonth()));
                    cal.set(Calendar.MONTH, cal.get(Calendar.MONTH)- Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getDefaultRangeInMonth()));
                } else{
                    cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 2);
                }
                Date time = cal.getTime();
                String fromDate = dateFormat.format(time);

                JSONObject jsonObjectDate = new JSONObject();

                JSONObject jsonObjectFromDate = new JSONObject();
                jsonObjectFromDate.accumulate("date", fromDate);

                JSONObject jsonObjectToDate = new JSONObject();
                jsonObjectToDate.accumulate("date", toDate);

                jsonObjectDate.accumulate("fromDate", jsonObjectFromDate);
                jsonObjectDate.accumulate("toDate", jsonObjectToDate);

                // The label shows the same formatted dates that are sent.
                txtDateRangeTransHistory.setVisibility(View.VISIBLE);
                txtDateRangeTransHistory.setText(dateFormat.format(time) + " to " + toDate);
                txtDisplayTransInfoText.setText(getResources().getString(R.string.displaying_transactions_between));
                txtRemoveFilters.setVisibility(View.GONE);
                tranHistoryfromDate = dateFormat.format(time);
                transHistorytoDate = toDate;

                jsonObjectGetTransactionHistory.accumulate("queryDate", jsonObjectDate);
                jsonObjectGetTransactionHistory.accumulate("source", "ALL");
                jsonObjectGetTransactionHistory.accumulate("transactionType", "BOTH");
                jsonObjectGetTransactionHistory.accumulate("isEncrypted",true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The query is JWT-encoded with CommonUtil.encryptionKey and wrapped in an envelope: data
        // carries the token, data2 the SHA-256 of that key and data3 a string resource.
        String dataJwtModified1 = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObjectGetTransactionHistory);
        String data2Sha256 =  JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject requestEnvelope = new JSONObject();
        try {
            requestEnvelope.accumulate("data", dataJwtModified1);
            requestEnvelope.accumulate("data2", data2Sha256);
            requestEnvelope.accumulate("data3",getResources().getString(R.string.data3));
        } catch (JSONException e) {
        }

        VolleyUtils.requestPostJSON(url, requestEnvelope, new VolleyResponseListener() {
            @Override
            public void onError(String volleyError) {
                // A null parse means the error text is not a ResponseFailed body, and it is shown
                // as it is. Status "400" is treated as an empty result: the server message appears
                // inline in a centred text view 400 pixels high. Any other status shows an alert.
                ResponseFailed error = VolleyUtils.parseGsonResponse(volleyError, ResponseFailed.class);
                if (error == null) {
                    CommonUtil.okAlert(getContext(), volleyError, () -> {
                    });
                } else if (error.getStatus().equals("400")) {
                    txtNoTransactionsFound.setVisibility(View.VISIBLE);
                    txtNoTransactionsFound.setText(error.getResponseData().getMessage());
                    txtNoTransactionsFound.setGravity(Gravity.CENTER);
                    txtNoTransactionsFound.setHeight(400);
                } else {
                    CommonUtil.okAlert(getContext(), error.getResponseData().getMessage(), () -> {
                    });
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                // Advance the page start for the next request
                if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getIsCorePagination()){
                    start=start+translength;
                }

                // The payload is decoded before parsing, and a fresh TransactionInquiry replaces
                // the previous one.
                String decryptedcResponse = JwtSecurity.decodeToJSON("", response.toString());
                transactionInquiry=null;
                transactionInquiry = VolleyUtils.parseGsonResponse(decryptedcResponse, TransactionInquiry.class);
                Log.d("AccTransInquiryRespo ", "< DecryptedResp >" + decryptedcResponse);
                accountTransactionData = new ArrayList<>();

                // Each date group yields one header row (item type 0) followed by one row per
                // transaction (item type 1). Two groups with three and one transactions give six
                // rows: H, T, T, T, H, T. Every header carries the response's total record count.
                int transcationLength = transactionInquiry.getResponseData().getTransactions().length;
                for (int position = 0; position < transcationLength; position++) {
                    String date = transactionInquiry.getResponseData().getTransactions()[position].getDate();

                    AccountTransactionData transactionData = new AccountTransactionData();
                    transactionData.setItemType(0);
                    transactionData.setDate(transactionInquiry.getResponseData().getTransactions()[position].getDate());
                    transactionData.setTotalRecords(transactionInquiry.getResponseData().getTotalRecords());
                    accountTransactionData.add(transactionData);

                    int transactionsDataLength = transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData().length;
                    for (int position1 = 0; position1 < transactionsDataLength; position1++) {
                        // The debit and credit field sets of a row receive the same current
                        // amount, running balance, description and reference; the transaction's
                        // debitOrCredit value is stored as its type.
                        String creditAmount = transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getCurrentAmount();
                        String creditBalance = transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getStmtRunningBal();
                        String debitTitle = transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getDescription();
                        String debitDescription = transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getReference();
                        String debitOrCRedit = transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getDebitOrCredit();

                        // dateOfTrans and postedDate both come from the posted date, while
                        // entryDate keeps the entry date separately.
                        String dateOfTrans = transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getPostedDate().getDate();
                        String creditAmount2 = transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getCurrentAmount();
                        String creditBalance2 = transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getStmtRunningBal();
                        String creditTitle2 = transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getDescription();
                        String creditDescription2 = transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getReference();

                        AccountTransactionData transactionDetail = new AccountTransactionData();
                        transactionDetail.setTransactionDebitAmount(creditAmount);
                        transactionDetail.setTransactionDebitBalance(creditBalance);
                        transactionDetail.setTransactionDebitTitle(debitTitle);
                        transactionDetail.setTransactionDebitDescription(debitDescription);
                        transactionDetail.setTransactionType(debitOrCRedit);

                        // US credit-union members see each transaction under its entry date;
                        // everyone else sees it under its group's date.
                        if(LoginActivity.loginResponse.getResponseData().getCustomerRole().equalsIgnoreCase("CUMember") &&LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")){
                            transactionDetail.setDate(transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getEntryDate().getDate());
                        } else{
                            transactionDetail.setDate(date);
                        }

                        transactionDetail.setItemType(1);
                        transactionDetail.setDateOfTrans(dateOfTrans);
                        transactionDetail.setSequenceNumber(String.valueOf(transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getSequence()));
                        transactionDetail.setCheckNumber(transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getCheckNumber());
                        transactionDetail.setEntryDate(transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getEntryDate().getDate());
                        transactionDetail.setPostedDate(transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getPostedDate().getDate());
                        transactionDetail.setTransCode(transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getTranscode());
                        transactionDetail.setPaperItem(transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getIsPaperItem());

                        transactionDetail.setTransactionCreditAmount(creditAmount2);
                        transactionDetail.setTransactionCreditBalance(creditBalance2);
                        transactionDetail.setTransactionCreditTitle(creditTitle2);
                        transactionDetail.setTransactionCreditDescription(creditDescription2);
                        // Principal, interest and otherCR are copied from the transaction as they
                        // are.
                        transactionDetail.setPrincipal(transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getPrincipal());
                        transactionDetail.setInterest(transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getInterest());
                        transactionDetail.setOtherCR(transactionInquiry.getResponseData().getTransactions()[position].getTransactionsData()[position1].getOtherCR());

                        accountTransactionData.add(transactionDetail);

                    }
                }
                for (int i = 0; i < accountTransactionData.size(); i++) {
                    AccountTransactionData item = accountTransactionData.get(i);
                }
                // Published in a static holder so code outside this fragment can reach the list;
                // it is the same list instance the adapter shows.
                StaticAccountTransactionsList.accountTransactionData=null;
                StaticAccountTransactionsList.accountTransactionData=accountTransactionData;
                // A new adapter replaces the previous one on each response, so a response replaces
                // the shown rows rather than adding to them.
                accountsAdapter = new AccountTransactionsAdapter(mContext, accountTransactionData,accNo,accType);
                recylcerViewTransactionHistory.setAdapter(accountsAdapter);
                accountsAdapter.notifyDataSetChanged();

                for (int i = 0; i < accountTransactionData.size(); i++) {
                    AccountTransactionData item = accountTransactionData.get(i);
                    if(item.getItemType() == 1) {
                        String splitamount=item.getTransactionCreditAmount();
                    }
                }
                progressDialog.dismiss();
                // The size includes header rows, so it is zero only when the response has no date
                // groups.
                if (accountTransactionData.size() == 0) {
                    txtNoTransactionsFound.setVisibility(View.VISIBLE);
                    recylcerViewTransactionHistory.setVisibility(View.GONE);
                } else {
                    if (accountTransactionData.size() != 0) {
                        txtNoTransactionsFound.setVisibility(View.GONE);
                        recylcerViewTransactionHistory.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Tag 0 collapses the summary: the label reads "more" and every element equal to an expandable
     * row is removed from accountInfo. Tag 1 expands it: the label reads "less" and the expandable
     * rows are appended after the base rows. Each expand appends them again, so expand and
     * collapse must alternate, as the click handler's tag flip ensures. Any other tag does
     * nothing.
     */
    private void handleShowOrHide(int tag) {

        if (tag == 0) {

            txt_viewButton.setText(R.string.more);
            // The same arrow drawable is placed at both the start and the end of the label.
            txt_viewButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down_white, 0, R.drawable.ic_keyboard_arrow_down_white, 0);
            accountInfo.removeAll(accountInfoduplicate);
            adapter.setCheckingList(accountInfo);
            adapter.notifyDataSetChanged();

        } else if (tag == 1) {

            txt_viewButton.setText(R.string.less);
            txt_viewButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up_white, 0, R.drawable.ic_keyboard_arrow_up_white, 0);
            accountInfo.addAll(accountInfoduplicate);

            adapter.setCheckingList(accountInfo);
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Non-cancelable alert whose only button calls finishAffinity on the host activity. This
     * closes it along with the activities below it in the task that share its affinity.
     */
    private void showAlert(String message) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) mContext).finishAffinity();

            }
        });
        alertBuilder.show();

    }

    /**
     * Shows the account number row, keeps the routing row hidden and shows the view label in place
     * of the hide label. HideDetails hides both rows and reverses the labels.
     */
    public void ViewDetails(View view) {
        layout_AccountNumber.setVisibility(View.VISIBLE);
        layout_RoutingNumber.setVisibility(View.GONE);
        txt_hideButton.setVisibility(View.GONE);
        txt_viewButton.setVisibility(View.VISIBLE);
    }

    public void HideDetails(View view) {
        layout_AccountNumber.setVisibility(View.GONE);
        layout_RoutingNumber.setVisibility(View.GONE);
        txt_hideButton.setVisibility(View.VISIBLE);
        txt_viewButton.setVisibility(View.GONE);
    }

    /**
     * Shows a full-screen, focusable popup with period presets, a date range and an amount range.
     * Its search and cancel buttons only close the popup; the chosen values stay inside it and are
     * not passed on.
     */
    public void filterTransactions(View view) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.filterspopup, null);

        txt_FiltersSpinnerView = (TextView) popupView.findViewById(R.id.txt_currentStatementLayout);
        TextView txt_currentStatement = (TextView) popupView.findViewById(R.id.txt_currentStatement);
        TextView txt_last30Days = (TextView) popupView.findViewById(R.id.txt_last30Days);
        TextView txt_last60Days = (TextView) popupView.findViewById(R.id.txt_last60Days);
        TextView txt_fromTo1 = (TextView) popupView.findViewById(R.id.txt_fromTo1);
        TextView txt_fromTo2 = (TextView) popupView.findViewById(R.id.txt_fromTo2);
        TextView txt_fromTo3 = (TextView) popupView.findViewById(R.id.txt_fromTo3);
        layout_beforeSpinnerView = (LinearLayout) popupView.findViewById(R.id.layout_beforeSpinnerView);
        layout_afterSpinnerView = (LinearLayout) popupView.findViewById(R.id.layout_afterSpinnerView);
        btn_filtersCancel = (Button) popupView.findViewById(R.id.btn_filtersCancel);
        btn_filtersSearch = (Button) popupView.findViewById(R.id.btn_filtersSearch);
        fltr_popup_amount_rang_from_edtxt = (EditText) popupView.findViewById(R.id.fltr_popup_amount_rang_from_edtxt);
        fltr_popup_amount_rang_to_edtxt = (EditText) popupView.findViewById(R.id.fltr_popup_amount_rang_to_edtxt);

        // Treats typed digits as cents. Dollar signs, commas and the dot are stripped, the digits
        // are divided by 100 at scale 2, and the result is formatted as US currency with the
        // symbol and commas removed. Typing 1, 2, 3, 4 shows 0.01, 0.12, 1.23 and then 12.34.
        fltr_popup_amount_rang_from_edtxt.addTextChangedListener(new TextWatcher() {

            // current is never reassigned, so the guard below skips only an empty field.
            private String current = "";

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().equals(current)) {
                    // The listener is removed around setText so the programmatic change does not
                    // re-enter this method; the cursor is then moved to the end.
                    fltr_popup_amount_rang_from_edtxt.removeTextChangedListener(this);

                    String cleanString = editable.toString().replaceAll("[$,.]", "");
                    BigDecimal parsed = new BigDecimal(cleanString.isEmpty() ? "0" : cleanString).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);

                    String formatted = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(parsed);
                    formatted = formatted.replaceAll("[$,]", "");
                    fltr_popup_amount_rang_from_edtxt.setText(formatted);
                    fltr_popup_amount_rang_from_edtxt.setSelection(formatted.length());
                    fltr_popup_amount_rang_from_edtxt.addTextChangedListener(this);

                }
            }
        });
        // Same cents mask as the from field, applied to the to field.
        fltr_popup_amount_rang_to_edtxt.addTextChangedListener(new TextWatcher() {

            private String current = "";

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().equals(current)) {
                    fltr_popup_amount_rang_to_edtxt.removeTextChangedListener(this);

                    String cleanString = editable.toString().replaceAll("[$,.]", "");
                    BigDecimal parsed = new BigDecimal(cleanString.isEmpty() ? "0" : cleanString).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);

                    String formatted = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(parsed);
                    formatted = formatted.replaceAll("[$,]", "");
                    fltr_popup_amount_rang_to_edtxt.setText(formatted);
                    fltr_popup_amount_rang_to_edtxt.setSelection(formatted.length());
                    fltr_popup_amount_rang_to_edtxt.addTextChangedListener(this);

                }
            }
        });

        // Tapping the selector flips between the collapsed view and the option list, tracked by
        // currentStatementClicked.
        txt_FiltersSpinnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentStatementClicked==false) {
                    layout_beforeSpinnerView.setVisibility(View.GONE);
                    layout_afterSpinnerView.setVisibility(View.VISIBLE);
                    currentStatementClicked=true;
                } else if(currentStatementClicked==true){
                    layout_beforeSpinnerView.setVisibility(View.VISIBLE);
                    layout_afterSpinnerView.setVisibility(View.GONE);
                    currentStatementClicked=false;
                }
            }
        });

        editText_datePickerFromDate = (EditText) popupView.findViewById(R.id.editText_datePickerFromDate);
        editText_datePickerToDate = (EditText) popupView.findViewById(R.id.editText_datePickerToDate);

        img_dateRangeSelect = (ImageView) popupView.findViewById(R.id.img_dateRangeSelect);

        popupView.setBackgroundColor(Color.BLACK);
        popupView.setAlpha(0.9f);

        // The range icon copies both date fields into the selector label as "<from>  to  <to>",
        // without checking them.
        img_dateRangeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fromDate = editText_datePickerFromDate.getText().toString().trim();
                String toDate = editText_datePickerToDate.getText().toString().trim();

                txt_FiltersSpinnerView.setText(fromDate + "  to  " + toDate);
            }
        });

        // MATCH_PARENT in both directions and focusable so the popup takes input; it is centred
        // over layout_accountTransactions.
        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.update();

        popupWindow.showAtLocation(layout_accountTransactions, Gravity.CENTER, 0, 0);

        // Each preset, this one and the five below, hides the option list and copies its own text
        // into the selector label.
        txt_currentStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_beforeSpinnerView.setVisibility(View.VISIBLE);
                layout_afterSpinnerView.setVisibility(View.GONE);

                txt_FiltersSpinnerView.setText(txt_currentStatement.getText());
            }
        });

        txt_last30Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_beforeSpinnerView.setVisibility(View.VISIBLE);
                layout_afterSpinnerView.setVisibility(View.GONE);

                txt_FiltersSpinnerView.setText(txt_last30Days.getText());
            }
        });

        txt_last60Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_beforeSpinnerView.setVisibility(View.VISIBLE);
                layout_afterSpinnerView.setVisibility(View.GONE);

                txt_FiltersSpinnerView.setText(txt_last60Days.getText());
            }
        });

        txt_fromTo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_beforeSpinnerView.setVisibility(View.VISIBLE);
                layout_afterSpinnerView.setVisibility(View.GONE);

                txt_FiltersSpinnerView.setText(txt_fromTo1.getText());
            }
        });

        txt_fromTo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_beforeSpinnerView.setVisibility(View.VISIBLE);
                layout_afterSpinnerView.setVisibility(View.GONE);

                txt_FiltersSpinnerView.setText(txt_fromTo2.getText());
            }
        });

        txt_fromTo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_beforeSpinnerView.setVisibility(View.VISIBLE);
                layout_afterSpinnerView.setVisibility(View.GONE);

                txt_FiltersSpinnerView.setText(txt_fromTo3.getText());
            }
        });

        // Search and cancel both only dismiss the popup.
        btn_filtersSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        btn_filtersCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Opens TransactionModelViewActivity without a request code, unlike the info link in
     * onCreateView.
     */
    public void ChangeTransactionView(View view) {

        Intent in = new Intent(mContext, TransactionModelViewActivity.class);
        startActivity(in);
    }

    /**
     * pickFromDate and pickToDate only set dateSelect; showDate reads it when a date arrives.
     */
    public void pickFromDate(View view) {
        dateSelect = false;
    }

    /**
     * Routes a picked date to showDate, adding 1 because the picker's months are zero-based.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
            showDate(year, month + 1, dayOfMonth);
        }
    };

    /**
     * Writes day/month/year with no zero padding, so day 5 of month index 2 appears as "5/3/"
     * followed by the year. The same text is echoed in a toast.
     */
    private void showDate(int year, int month, int day) {
        if (dateSelect == false) {
            editText_datePickerFromDate.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(year));
            editText_datePickerFromDate.setTextSize(12);
            Toast.makeText(mContext, "From Date picked : " + day + "/" + month + "/" + year, Toast.LENGTH_SHORT).show();
        } else if (dateSelect == true) {
            editText_datePickerToDate.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(year));
            editText_datePickerToDate.setTextSize(12);
            Toast.makeText(mContext, "To Date picked : " + day + "/" + month + "/" + year, Toast.LENGTH_SHORT).show();
        }
    }

    public void pickToDate(View view) {
        dateSelect = true;
    }

    /**
     * Finishes the host activity.
     */
    public void backToAccounts(View view) {
        ((Activity)mContext).finish();
    }

    /**
     * Each export option gets the same right-side marker drawable and closes the format panel
     * before the export starts. The format sent is pdf, csv, tsv, txt for fixed length, qfx for
     * Quicken or qbo for QuickBooks. An id outside these six leaves format null, and it is still
     * passed on.
     */
    @Override
    public void onClick(View view) {
        String format = null;
        switch (view.getId()) {
            case R.id.txtViewExportPDF:
                txtViewExportPDF.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select_scheduledtransfer, 0);
                relativeLayoutSlideUpExport.setVisibility(View.GONE);
                format = "pdf";
                break;
            case R.id.txtViewExportCommaSeperated:
                txtViewExportCommaSeperated.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select_scheduledtransfer, 0);
                relativeLayoutSlideUpExport.setVisibility(View.GONE);
                format = "csv";
                break;
            case R.id.txtViewExportTabSeperated:
                txtViewExportTabSeperated.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select_scheduledtransfer, 0);
                relativeLayoutSlideUpExport.setVisibility(View.GONE);
                format = "tsv";
                break;
            case R.id.txtViewExportFixedLength:
                txtViewExportFixedLength.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select_scheduledtransfer, 0);
                relativeLayoutSlideUpExport.setVisibility(View.GONE);
                format = "txt";
                break;
            case R.id.txtViewExportQuicken:
                txtViewExportQuicken.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select_scheduledtransfer, 0);
                relativeLayoutSlideUpExport.setVisibility(View.GONE);
                format = "qfx";
                break;
            case R.id.txtViewExportQuickbooks:
                txtViewExportQuickbooks.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select_scheduledtransfer, 0);
                relativeLayoutSlideUpExport.setVisibility(View.GONE);
                format = "qbo";
                break;
        }
        exportTransHistory(format);
    }

    /**
     * Encodes a bitmap drawable as Base64 PNG text. Any failure, such as a drawable that is not a
     * BitmapDrawable, is printed and yields an empty string. PNG is lossless, so the quality
     * argument has no effect.
     */
    private String getDrawableToString(Drawable d){
        String drawString = "";
        try {
            BitmapDrawable bitDw = ((BitmapDrawable) d);
            Bitmap bmp = bitDw.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] imageInByte = stream.toByteArray();
            String encodedImage = Base64.encodeBase64String(imageInByte);
            drawString = encodedImage;

        }catch (Exception e){
            e.printStackTrace();
        }
        return drawString;
    }

    /**
     * Asks the server to generate the history in the chosen format, then downloads the returned
     * file. Without storage permission it only requests it (code 101) and exports nothing, so the
     * user has to choose the format again.
     */
    public void exportTransHistory(final String format) {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            // A local dialog separate from the progressDialog field, so an export neither replaces
            // nor dismisses the history request's dialog.
            final ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getResources().getString(R.string.loading_accounttransactionsactivityfragment));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The download endpoint sits on a different path from the v3 history inquiry.
            String url = getResources().getString(R.string.BASE_URL) + "transaction/inquiry/download";

            JSONObject jsonObjectExportTransactionHistory = new JSONObject();
            try {
                jsonObjectExportTransactionHistory.accumulate("accountCategory", accCategory);
                jsonObjectExportTransactionHistory.accumulate("customerId", customerId);
                jsonObjectExportTransactionHistory.accumulate("accountType", accType);
                jsonObjectExportTransactionHistory.accumulate("accountNo", accNo);

                // Day-first unless CommonUtil.getCountry() is US, which switches to month-first.
                // The filter dates are parsed with this pattern below, so it decides how their day
                // and month are read.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                if ((CommonUtil.getCountry() == Country.IN)) {
                    dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                } else if ((CommonUtil.getCountry() == Country.US)) {
                    dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                }

                Date d1 = Calendar.getInstance().getTime();
                Date date = new Date();
                String toDate = dateFormat.format(d1);

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Without a filter the export covers one month back to today, not the configured
                // range used for the on-screen history.
                cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
                Date time = cal.getTime();

                JSONObject jsonObjectQueryDate = new JSONObject();

                JSONObject jsonObjectFromDate = new JSONObject();
                String customerAdder = AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getAddressLine1() +
                        AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getAddressLine2() +
                        AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getCountryCode() +
                        AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getCity() +
                        AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getState() +
                        AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getZip();

                String from = tranHistoryfromDate;
                String to = transHistorytoDate;

                JSONObject jsonObjectToDate = new JSONObject();
                // With a filter and both dates present, the dates are parsed and reformatted with
                // the same pattern; a parse error leaves both date objects empty. With a filter
                // but a missing date, neither branch runs and empty date objects are sent.
                if (fromFilter && !tranHistoryfromDate.equals("") && !transHistorytoDate.equals("")) {
                    try {
                        Date fromDate = dateFormat.parse(tranHistoryfromDate);
                        Date tDate = dateFormat.parse(transHistorytoDate);
                        jsonObjectFromDate.accumulate("date", dateFormat.format(fromDate));
                        jsonObjectToDate.accumulate("date", dateFormat.format(tDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!fromFilter) {
                        jsonObjectFromDate.accumulate("date", dateFormat.format(time));
                        jsonObjectToDate.accumulate("date", toDate);
                    }
                }

                jsonObjectQueryDate.accumulate("fromDate", jsonObjectFromDate);
                jsonObjectQueryDate.accumulate("toDate", jsonObjectToDate);

                jsonObjectExportTransactionHistory.accumulate("queryDate", jsonObjectQueryDate);
                jsonObjectExportTransactionHistory.accumulate("source", "ALL");
                jsonObjectExportTransactionHistory.accumulate("transactionType", "BOTH");
                jsonObjectExportTransactionHistory.accumulate("download", format);

                // Only India requests include the customer name and the Base64 logo, which may
                // still hold the value from before the logo response arrived.
                if (CommonUtil.getCountry() == Country.IN) {
                    jsonObjectExportTransactionHistory.accumulate("customerName", LoginActivity.loginResponse.getResponseData().getCustomerName());
                    jsonObjectExportTransactionHistory.accumulate("bankLogo", bankLogo);
                }
                jsonObjectExportTransactionHistory.accumulate("isEncrypted", true);

            } catch (JSONException e) {
            }

            // Same envelope as the history request: JWT token, SHA-256 of the key and the data3
            // string resource.
            String dataJwtModified1 = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObjectExportTransactionHistory);
            String data2Sha256 =  JwtSecurity.SHA256(CommonUtil.encryptionKey);

            JSONObject requestEnvelope = new JSONObject();
            try {
                requestEnvelope.accumulate("data", dataJwtModified1);
                requestEnvelope.accumulate("data2", data2Sha256);
                requestEnvelope.accumulate("data3",getResources().getString(R.string.data3));
            } catch (JSONException e) {
            }

            VolleyUtils.requestPostJSON( url, requestEnvelope, new VolleyResponseListener() {
                @Override
                public void onError(String volleyError) {
                    // Errors are handled as in the history request, including showing a 400
                    // message in the no-transactions text view.
                    ResponseFailed error = VolleyUtils.parseGsonResponse(volleyError, ResponseFailed.class);
                    if (error == null) {
                        CommonUtil.okAlert(getContext(), volleyError, () -> {
                        });
                    } else if (error.getStatus().equals("400")) {
                        txtNoTransactionsFound.setVisibility(View.VISIBLE);
                        txtNoTransactionsFound.setText(error.getResponseData().getMessage());
                        txtNoTransactionsFound.setGravity(Gravity.CENTER);
                        txtNoTransactionsFound.setHeight(400);
                    } else {
                        CommonUtil.okAlert(getContext(), error.getResponseData().getMessage(), () -> {
                        });
                    }
                    progressDialog.dismiss();

                }

                @Override
                public void onResponse(Object response) {

                    // The server returns a path, file name and extension. These, with the user id,
                    // are JWT-encoded into a token that becomes the last segment of the file URL;
                    // the path travels under the key "date".
                    String decryptedResponse = JwtSecurity.decodeToJSON("", response.toString());
                    ExportResponse exportResponse = VolleyUtils.parseGsonResponse(decryptedResponse, ExportResponse.class);
                    JSONObject subUserDetails = null;
                    try {
                        subUserDetails = new JSONObject();
                        subUserDetails.accumulate("userId", userID);
                        subUserDetails.accumulate("date", exportResponse.getResponseData().getPath());
                        subUserDetails.accumulate("fileName", exportResponse.getResponseData().getFileName());
                        subUserDetails.accumulate("fileExt", exportResponse.getResponseData().getFileExt());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    String encodedString = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, subUserDetails);
                    String filePath = getResources().getString(R.string.BASE_URL) + "file/" + encodedString;

                    progressDialog.dismiss();
                    // The saved name is fileName plus "." plus fileExt; for example, name "stmt"
                    // and extension "pdf" give "stmt.pdf".
                    String fileName = exportResponse.getResponseData().getFileName().concat(".").concat(exportResponse.getResponseData().getFileExt());
                    redirectUsingCustomTab(filePath, exportResponse.getResponseData().getFileExt(), fileName);
                }

            });
        }
        else
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    /**
     * Reads the bytes at the URL given as its first argument in 1024-byte chunks, then stores them
     * Base64-encoded in bankLogo from the background thread. Any failure is printed, and bankLogo
     * keeps its value.
     */
    private class AsyncImage extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                URL url = new URL(strings[0]);
                InputStream inputStream = url.openConnection().getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int l;
                while ((l = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, l);
                }
                byteArrayOutputStream.flush();
                bankLogo = Base64.encodeBase64String(byteArrayOutputStream.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Queues a Volley image request and returns at once with the current bankLogo. Zero maximum
     * width and height ask Volley not to scale the image. On success the bitmap is re-encoded as
     * PNG and stored Base64 in bankLogo; errors are ignored, so the old value stays. Null is
     * returned only if building or queuing the request throws.
     */
    private String getByteArrayFromImageURL(String url) {

        try {
            ImageRequest imgRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, pngStream);
                    byte[] bytes = pngStream.toByteArray();
                    bankLogo = Base64.encodeBase64String(bytes);
                }
            }, 0, 0, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            MySingleton.getInstance().addToRequestQueue(imgRequest);
            return bankLogo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The file is saved into the public Download folder under fileName, with a notification
     * while running and after completion. A "Downloads" folder is created first if missing.
     */
    private void redirectUsingCustomTab(String url, String fileExt, String fileName) {
        // The title shows in the system notification. The system download service then fetches the
        // tokenised URL on its own, apart from this fragment's lifecycle.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        File destinationFile = new File(Environment.getExternalStorageDirectory() + "/Downloads");
        if (!destinationFile.exists())
            destinationFile.mkdirs();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }


    /**
     * Hides the remove-filters link when FragmentLifeCycle reports the page paused; the filter
     * extra on the host intent stays in place.
     */
    @Override
    public void onPauseFragment() {
        txtRemoveFilters.setVisibility(View.GONE);
    }

    /**
     * This interface callback does nothing; picked dates reach showDate through myDateListener
     * instead.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    }

    @Override
    public void onResumeFragment() {
    }
}
