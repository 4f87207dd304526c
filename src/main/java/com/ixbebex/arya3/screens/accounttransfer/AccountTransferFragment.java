/*
 * Lets the user move money from one of their accounts to another of their accounts or to a
 * recipient from the beneficiary list, then confirm it with a one-time code. onCreateView builds
 * index-aligned account lists from AccountsActivity.customerInquiryCopy, each with a placeholder
 * at index 0, and wires the spinners, date pickers and buttons. The region (geo) and the fund
 * transfer settings in LoginActivity.loginResponse decide which fields appear. The flow runs from
 * the entry form to the confirmation panel in onClick, then requestTransfer posts to
 * funds/transfer, and a status of 200 opens the OTP dialog five seconds later, whose code
 * AccountTransferValidateOTP posts to validate/otp. Recipients are fetched by getRecipientData on
 * every resume, while the static AccountTransferUtil.selectedRecipient and accountTransferType
 * carry the mode in and out and are reset in onDestroy.
 */
package com.ixbebex.arya3.screens.accounttransfer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.SplashScreenActivity;
import com.ixbebex.arya3.dto.AccountTransferRecipientsData;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.enums.AccountTransferType;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.AccountTrasnferFailedResponse;
import com.ixbebex.arya3.serverobjects.CustomerInquiry.CustomerInquiry;
import com.ixbebex.arya3.serverobjects.MPINRegisterSuccessResponseModel.MpinRegisterSucessResponseModel;
import com.ixbebex.arya3.serverobjects.acctransferresponse.AccTransResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.getrecipientlistresponse.GetRecipientListResponse;
import com.ixbebex.arya3.serverobjects.otpResponse.OTPSuccess;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;
import com.ixbebex.arya3.utils.DisableSpecialCharacter;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.utils.ServiceInterruption;
import com.ixbebex.arya3.utils.StaticAccountRecipientsList;
import com.ixbebex.arya3.utils.customdatepicker.DatePickerDialog;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the four buttons wired in initViews, and the custom
 * DatePickerDialog listener, whose onDateSet is empty; the pickers actually shown are
 * android.app.DatePickerDialog instances with their own lambda listeners built in onCreateView.
 */
public class AccountTransferFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private static final String TAG = AccountTransferFragment.class.getSimpleName();
    /**
     * Raw account numbers of the accounts allowed as a source, with "From Account" at index 0, so
     * index i is the number behind position i of spinnerFromAccount; requestTransfer reads the
     * debit account number from here by spinner position.
     */
    private ArrayList<String> fromAccountsList;
    /**
     * Same source accounts as nickname, dash, full account number, index-aligned with
     * fromAccountsList; read by the source spinner's drop-down view.
     */
    private ArrayList<String> fromAccountsStringList;
    /**
     * Raw numbers of candidate destinations from the first build in onCreateView; the to spinner
     * and requestTransfer use the copy lists below instead, which the source listener refills.
     */
    private ArrayList<String> toAccountsList;
    /**
     * Digit boxes of the OTP dialog, bound again each time displayOtpPopUp builds a dialog, and
     * read in order one to eight by submitOTP, getOTPForAccount and the focus watcher.
     */
    EditText editTextEight;
    EditText editTextSeven;
    EditText editTextSix;
    EditText editTextFive;
    EditText editTextFour;
    EditText editTextThree;
    EditText editTextTwo;
    EditText editTextOne;
    EditText acnt_trnsfr_editTextEight;
    EditText acnt_trnsfr_editTextFive;
    EditText acnt_trnsfr_editTextFour;
    EditText acnt_trnsfr_editTextOne;
    EditText acnt_trnsfr_editTextSeven;
    EditText acnt_trnsfr_editTextSix;
    EditText acnt_trnsfr_editTextThree;
    EditText acnt_trnsfr_editTextTwo;
    CardView acnt_trnsfr_entr_otp_lay;
    TextView acnt_trnsfr_txtContinue;
    /**
     * Destination nicknames alone, built alongside toAccountsList with the "To Account"
     * placeholder at index 0.
     */
    private ArrayList<String> toAccountsStringList;
    private ArrayList<String> copyFromAccountList;
    private ArrayList<String> copyFromAccountStringList;
    /**
     * Labels shown in the source spinner, nickname followed by the masked number, with "From
     * Account" at index 0; the confirmation panel copies the chosen label from here.
     */
    private ArrayList<String> maskedFromAccList;
    private ArrayList<String> copyMaskedFromAccountList;
    /**
     * Masked destination labels from the first build, aligned with toAccountsList.
     */
    private ArrayList<String> maskedToAccList;
    /**
     * Masked destination labels aligned with copyToAccountList; refilled with it on every source
     * selection and pruned of the chosen source.
     */
    private ArrayList<String> copyMaskedToAccountList;
    /**
     * Raw numbers behind the to spinner in account mode, "To Account" at index 0; refilled on each
     * source selection, and requestTransfer reads the credit account number from it by spinner
     * position.
     */
    private ArrayList<String> copyToAccountList;
    /**
     * Destination labels the to spinner is built from in account mode;
     * updateToAccountSpinnerAdapter copies it, minus the source label, into the adapter's own
     * list, and the to listener checks its entries for the text LOAN.
     */
    private ArrayList<String> copyToAccountStringList;
    /**
     * Frequency labels taken from the keys of AccountTransferUtil.frequencies; requestTransfer
     * maps the chosen label back through the same map to get the value it sends.
     */
    private ArrayList frequencyTypr;
    /**
     * Number of customer accounts scanned when building the source list; set to the full array
     * length in onCreateView.
     */
    private int fromAccountsLength;
    private TextView someoneelseTextview;
    private TextView myaccountsTextview;
    private TextView addRecipientTextview;
    private LinearLayout layoutMyAndSomeOneTransfer, layoutSpinnerLoanPaymentType;
    private LinearLayout linearLayoutExpirationDate, transferSubmitDetailsLinearLayout, transferDetailsLinearLayout;
    private LinearLayout transferRequestSuccessfulLinearlayout;
    private int toAccountsLength;
    private Spinner spinnerFromAccount;
    private Spinner spinnerToRecipientAccountTransfer, spinnerLoanPaymentType;
    private Spinner spinnerfrequencyAccountTransfer;
    private TextView txtFromAccConfirmTransfer, txtViewContinueAccTransfer, txtViewClearAccTransferFields, textViewTransactionDateResult, txtAccTransSuccessMsg;
    private TextView txtToRecipientTransfer, textViewTransactionDate;
    private TextView txtAmountTransfer,textViewToAccountTransferFragment,textViewFromAccountTransferFragment,textViewFrequencyTransferFragment;
    private TextView txtTransferFrequency, txtTransferFrequencyType, txtSendAnotherTransfer,textViewExpirationDate,textViewExpirationDateResult;
    private TextView txtAmountLabel, textViewCharactersCount;
    private TextView textViewToAccountOrToRecipient, textViewTransferRemarksLabel;
    private TextView txtTransferRemarks, txtTransactionNotes;
    private TextView txtEditTransfer, txtWithinMyFi;
    private TextView editTextTodayTransactionDate;
    private ImageView accountTransferImageView;
    private EditText editTextTransferAmount, editTextTransactionDate;
    private EditText editTextExpirationDate;
    private TextView textViewContinueAccountTransferFirst;
    private TextView textViewSpinner_from_account_transfer, textViewSpinner_to_account_transfer, textViewSpinner_frequency_account_transfer, textViewSpinner_loanpaymenttype_account_transfer;
    private TextView textViewOptionalExpirationDate;
    private TextInputLayout textInputLayoutAmountAccountTransfer;
    private TextInputLayout textInputLayoutTodayTransactionDate;
    private TextInputLayout textInputLayoutTransactionDate;
    private TextInputLayout textInputLayoutExpirationDate;
    private EditText editTextRemarksAccountTransfer;
    /**
     * Gate for the amount reformatting in AmountTextWatcher; it is set back to true at the end of
     * every pass over the amount field.
     */
    private Boolean transferAmountError = true;
    /**
     * Shared by both pickers: a click on the transaction date resets it to now and then moves it
     * forward by the maximum future days, and the expiration picker opens at whatever it holds at
     * that moment.
     */
    private Calendar calendar;
    /**
     * Date the transaction picker opens at: the moment onCreateView ran, until a date is picked,
     * and then the picked date.
     */
    private Date theDate;
    private Vibrator vibe;
    private Animation shake;
    /**
     * Current positions of the three spinners, -1 until the first selection; the drop-down
     * adapters compare row positions with these to highlight the chosen row.
     */
    private int fromAccountSelectedItem = -1, toAccountSelectedItem = -1, frequencyAccountSelectedItem = -1;
    private SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * Customer id read from the default SharedPreferences key CUSTOMERID in onCreateView, null
     * when that key is absent; sent as the debit customerId and in the customer inquiry.
     */
    private String customerId;
    /**
     * Last parsed funds/transfer reply; AccountTransferValidateOTP and validateOTP read its
     * otpForService, so both need a parsed transfer reply before they run.
     */
    AccTransResponse accTransResponse;
    /**
     * Position the source spinner starts at: the account passed from the overview screen, or the
     * placeholder.
     */
    private int index = 0;
    private ProgressDialog progressDialog;
    /**
     * Text shown in the transaction date field after the last pick, copied right after the field
     * is set.
     */
    private String previousSelectedDate;
    TextView txtContinue,otp_timer_txt;
    TextView resend_txtContinue,txtPinContinue;
    /**
     * Label of the current source selection; passed on so that label is left out of the to
     * spinner.
     */
    String selectd = "";
    /**
     * Current OTP dialog; replaced by each displayOtpPopUp call and dismissed before a new one is
     * opened after a resend.
     */
    Dialog dialog = null;
    /**
     * OTP countdown; kept so it can be cancelled before a new one starts and in onDestroy, so it
     * stops writing to dialog views.
     */
    CountDownTimer cdt = null;
    String otpTimeCount = "", sMessage;
    private String otpLength, otp;
    /**
     * OTP validity in milliseconds; stays 60000 unless the login response supplies a parsable
     * number of seconds.
     */
    int OTPTime = 60000;
    /**
     * Recipient names for the to spinner in recipient mode, "To Recipient" at index 0; null until
     * getRecipientData gets a parsable reply.
     */
    private ArrayList<String> accountTransferRecipientsList;
    /**
     * Recipient account numbers in the same order as the names, with the same placeholder, so the
     * to spinner position indexes both; requestTransfer reads the credit number from here.
     */
    private ArrayList<String> accountTransferRecipientsAccountNumberList;
    /**
     * Recipient records in reply order with no placeholder, so a to spinner position p matches
     * index p - 1 here; published to StaticAccountRecipientsList when non-empty.
     */
    private ArrayList<AccountTransferRecipientsData> accountTransferRecipientsDataList;
    private ArrayAdapter toAccountsAdapter;
    private ArrayAdapter someoneelsetoAccountsAdapter;
    Dialog dialog_show;
    /**
     * Static, so the last recipient reply is shared by every instance of this fragment;
     * requestTransfer reads recipient category, type and customer id from it at the spinner
     * position minus one.
     */
    private static GetRecipientListResponse getRecipientListResponse;
    /**
     * Picked transaction date; null until the first pick, in which case code outside the US falls
     * back to today.
     */
    private Calendar transactionCalendar;
    /**
     * Expiration date as sent to the API: day/month/year, unpadded, in both regions.
     */
    private StringBuilder expDateForApi;
    /**
     * Transaction date as sent in the US: month/day/year, unpadded, built by the transaction
     * picker.
     */
    private StringBuilder transDateForApi;
    /**
     * Today's date as dd/MM/yyyy, set once in onCreateView.
     */
    private String date;
    private OTPSuccess otpSuccess;
    private MpinRegisterSucessResponseModel mpinRegisterSucessResponseModel;
    private ConvertAmountToDecimal convertAmountToDecimal;
    /**
     * Amount text the watcher keeps, set to empty when the field is blank or its value is zero or
     * less.
     */
    private String sAmount;

    /**
     * Inflates the form, builds the account lists and all listeners, and reads region and settings
     * from the static LoginActivity.loginResponse, SplashScreenActivity.initResponse and
     * AccountsActivity.customerInquiryCopy; each of these must be filled before the fragment is
     * created, or the first call on it throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_transfer_fragment, container, false);
        // Shown read-only when future-dated transfers are off, and sent as both transactionDate
        // and transactionTime in that case.
        date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        initViews(view);
        shake = AnimationUtils.loadAnimation(getContext(), R.anim.buttonanimator);
        vibe = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // OTP length as a string; getEditTexts later uses it to decide how many digit boxes show.
        otpLength = SplashScreenActivity.initResponse.getOtpLength();

        // These three are hidden first outside the US; the block after the notes check shows them
        // again when the fund transfer settings allow.
        if (!LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
            textViewFrequencyTransferFragment.setVisibility(View.GONE);
            spinnerfrequencyAccountTransfer.setVisibility(View.GONE);
            editTextTransactionDate.setVisibility(View.GONE);
        }

        // The map's key order decides the spinner's order; positions 0 and 1 keep the expiration
        // row hidden, higher ones show it.
        frequencyTypr = new ArrayList(AccountTransferUtil.frequencies.keySet());
        // Maximum remarks length from the settings string; Integer.parseInt throws on a
        // non-numeric value, which would abort view creation. The same number drives the
        // characters-left counter in AmountTextWatcher.
        int replacedLength = Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getRemarksLength());
        DisableSpecialCharacter.disableSpecialCharacter(editTextRemarksAccountTransfer, getContext(), replacedLength);
        fromAccountsList = new ArrayList<String>();
        fromAccountsStringList = new ArrayList<String>();
        toAccountsList = new ArrayList<String>();
        toAccountsStringList = new ArrayList<String>();
        copyFromAccountList = new ArrayList<String>();
        copyFromAccountStringList = new ArrayList<String>();
        copyMaskedFromAccountList = new ArrayList<String>();
        copyToAccountList = new ArrayList<String>();
        copyToAccountStringList = new ArrayList<String>();
        copyMaskedToAccountList = new ArrayList<String>();

        calendar = Calendar.getInstance();
        theDate = calendar.getTime();

        // loanPaymentTypes is a static list shared by the process, so each type disabled in the
        // settings is removed from it for every later use; List.remove on a label that is already
        // gone does nothing, so creating this fragment again changes nothing more.
        if(!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getLoanPayType().getRegular())
            AccountTransferUtil.loanPaymentTypes.remove("Regular");

        if(!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getLoanPayType().getPrincipal())
            AccountTransferUtil.loanPaymentTypes.remove("Principal  \u2013 No Due Date Change");

        if(!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getLoanPayType().getCurtailment())
            AccountTransferUtil.loanPaymentTypes.remove("Curtailment");

        if(!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getLoanPayType().getLoanPayoff())
            AccountTransferUtil.loanPaymentTypes.remove("LoanPayOff");

        if(!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getLoanPayType().getInterest())
            AccountTransferUtil.loanPaymentTypes.remove("Interest");

        if(!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getLoanPayType().getLateCharge())
            AccountTransferUtil.loanPaymentTypes.remove("LateCharge");

        if(!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getLoanPayType().getEscrow())
            AccountTransferUtil.loanPaymentTypes.remove("Escrow");

        // The notes text shows only when the fund transfer settings flag an info message.
        if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isInfoMessageAvailable()) {
            txtTransactionNotes.setVisibility(View.VISIBLE);
        } else {
            txtTransactionNotes.setVisibility(View.GONE);
        }

        // Outside the US, date and frequency fields depend on the fund transfer configuration
        if (!LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
            // Both future-dated and recurring transfers on: the date picker and frequency spinner
            // are shown and the fixed today field is hidden.
            if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isFutureDateTransferAvailable()
                    && LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isRecurringTransferAvailable()) {
                textViewFrequencyTransferFragment.setVisibility(View.VISIBLE);
                spinnerfrequencyAccountTransfer.setVisibility(View.VISIBLE);
                editTextTransactionDate.setVisibility(View.VISIBLE);
                textInputLayoutTodayTransactionDate.setVisibility(View.GONE);
            } else if (!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isFutureDateTransferAvailable()) {
                editTextTransactionDate.setVisibility(View.GONE);
                textViewFrequencyTransferFragment.setVisibility(View.GONE);
                spinnerfrequencyAccountTransfer.setVisibility(View.GONE);
                textInputLayoutTodayTransactionDate.setVisibility(View.VISIBLE);
                editTextTodayTransactionDate.setText(date);
            } else if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isFutureDateTransferAvailable()) {
                editTextTransactionDate.setVisibility(View.VISIBLE);
            }
        }

        // Both counts are the full number of customer accounts; the loops below pick accounts by
        // type.
        fromAccountsLength = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts().length;
        toAccountsLength = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts().length;
        // Placeholders at index 0 keep each list index equal to its spinner position, and position
        // 0 is what validation treats as nothing chosen.
        fromAccountsList.add(0, "From Account");
        fromAccountsStringList.add(0, "From Account");
        toAccountsList.add(0, "To Account");
        toAccountsStringList.add(0, "To Account");
        maskedFromAccList = new ArrayList<String>();
        maskedToAccList = new ArrayList<String>();
        maskedToAccList.add(0, "To Account");
        maskedFromAccList.add(0, "From Account");
        copyToAccountList.add(0, "To Account");
        copyToAccountStringList.add(0, "To Account");
        copyMaskedToAccountList.add(0, "To Account");
        // US source accounts are SAVINGS, CHECKING or CD, compared ignoring case; other regions
        // use SB and CR.
        if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
            for (int k = 0; k < fromAccountsLength; k++) {
                final String maskedaccNo = CommonUtil.maskAccNo(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountNo());
                if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountType().equalsIgnoreCase("SAVINGS") || AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountType().equalsIgnoreCase("CHECKING")
                        || AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountType().equalsIgnoreCase("CD")) {
                    // Each accepted account adds one entry to each of the three source lists
                    // together, so they stay index-aligned.
                    maskedFromAccList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountNo()) + maskedaccNo);
                    fromAccountsList.add("" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountNo());
                    fromAccountsStringList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountNo()) + "-" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountNo());

                }

            }
            // Each account that passes this test adds one entry to each of five destination lists
            // together, keeping them aligned with one another.
            for (int l = 0; l < toAccountsLength; l++) {
                if (!AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountType().equalsIgnoreCase("CD") || !AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountType().equalsIgnoreCase("LOAN")) {
                    final String maskedaccountNo = CommonUtil.maskAccNo(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo());
                    maskedToAccList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo()) + maskedaccountNo);
                    copyMaskedToAccountList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo()) + maskedaccountNo);
                    toAccountsList.add("" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo());
                    copyToAccountList.add("" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo());
                    toAccountsStringList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo()));
                    // The copy string list gets nickname, dash and masked number, while
                    // toAccountsStringList keeps the nickname alone.
                    copyToAccountStringList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo()) + "-" + CommonUtil.maskAccNo(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo()));
                }

            }
        } else {
            for (int k = 0; k < fromAccountsLength; k++) {
                final String maskedaccNo = CommonUtil.maskAccNo(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountNo());
                if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountType().equalsIgnoreCase("SB") || AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountType().equalsIgnoreCase("CR")) {
                    maskedFromAccList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountNo()) + maskedaccNo);
                    fromAccountsList.add("" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountNo());
                    fromAccountsStringList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountNo()) + "-" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[k].getAccountNo());

                }

            }
            // Outside the US, destinations are SB, CR, LN and OD accounts, so loan and overdraft
            // accounts can receive money even though they are never a source.
            for (int l = 0; l < toAccountsLength; l++) {
                if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountType().equalsIgnoreCase("SB") || AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountType().equalsIgnoreCase("CR") || AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountType().equalsIgnoreCase("LN") || AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountType().equalsIgnoreCase("OD")) {
                    final String maskedaccountNo = CommonUtil.maskAccNo(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo());
                    maskedToAccList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo()) + maskedaccountNo);
                    copyMaskedToAccountList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo()) + maskedaccountNo);
                    toAccountsList.add("" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo());
                    copyToAccountList.add("" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo());
                    toAccountsStringList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo()));
                    copyToAccountStringList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo()) + "-" + CommonUtil.maskAccNo(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[l].getAccountNo()));
                }
            }
        }

        // Default SharedPreferences of the app, read by key in the next line.
        settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        customerId = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("CUSTOMERID", null);
        // Send-another goes back to the entry form and fetches the customer inquiry again; the
        // reply goes to AccountsActivity.customerInquiry, while the lists here were built from
        // customerInquiryCopy and are not rebuilt.
        txtSendAnotherTransfer.setOnClickListener(v -> {
            transferRequestSuccessfulLinearlayout.setVisibility(View.GONE);
            transferSubmitDetailsLinearLayout.setVisibility(View.GONE);
            transferDetailsLinearLayout.setVisibility(View.VISIBLE);
            updateCustomerInfo();
        });

        // Runs on every change of source, including the one made by setSelection(index) below and
        // the spinner's first layout pass.
        spinnerFromAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Kept so the chosen source label can be left out of the to spinner.
                selectd = spinnerFromAccount.getSelectedItem().toString();
                fromAccountSelectedItem = position;
                // Position 0 is the placeholder, so the floating label and hidden hint apply only
                // to a real account.
                if (spinnerFromAccount.getSelectedItemPosition() > 0) {
                    textViewFromAccountTransferFragment.setVisibility(View.VISIBLE);
                    textViewSpinner_from_account_transfer.setVisibility(View.GONE);
                }

                // In recipient mode the to spinner holds recipient names, so the lists are left
                // alone and only the preset recipient is applied again.
                if (AccountTransferUtil.accountTransferType == AccountTransferType.SOMEONE_ELSE) {
                    updateToAccountSelection();
                } else {
                    // The three copy lists are cleared and refilled from the customer accounts on
                    // each selection, each starting again with the To Account placeholder.
                    copyToAccountList.clear();
                    copyToAccountStringList.clear();
                    copyMaskedToAccountList.clear();
                    copyToAccountList.add(0, "To Account");
                    copyToAccountStringList.add(0, "To Account");
                    copyMaskedToAccountList.add(0, "To Account");
                    // A real source enables the to spinner and moves it back to its placeholder,
                    // so a destination chosen for the old source is not kept.
                    if (position != 0) {
                        spinnerToRecipientAccountTransfer.setEnabled(true);
                        spinnerToRecipientAccountTransfer.setSelection(0);
                        textViewFromAccountTransferFragment.setVisibility(View.VISIBLE);

                        if (AccountTransferUtil.selectedRecipient == null) {
                            spinnerToRecipientAccountTransfer.setSelection(0);
                        }
                    } else {
                        textViewFromAccountTransferFragment.setVisibility(View.INVISIBLE);
                    }

                    int i;
                    // US destinations here are every account whose type is not exactly CD; this
                    // equals test is case-sensitive, unlike the equalsIgnoreCase tests in the
                    // first build.
                    if (LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {
                        for (i = 0; i < toAccountsLength; i++) {
                            if (!AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("CD")) {
                                final String maskedaccountNo = CommonUtil.maskAccNo(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                                copyToAccountList.add("" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());

                                copyMaskedToAccountList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo()) + maskedaccountNo);
                                // Labels here are nickname plus masked number with no dash, the
                                // same format as maskedFromAccList entries, which is what the
                                // removal below matches on.
                                copyToAccountStringList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo()) + maskedaccountNo);
                            }
                        }
                    } else {
                        // Outside the US the refill keeps SB, CR, LN and OD accounts, the same
                        // types as the first build.
                        for (i = 0; i < toAccountsLength; i++) {
                            if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equalsIgnoreCase("SB") || AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equalsIgnoreCase("CR") || AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equalsIgnoreCase("LN") || AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equalsIgnoreCase("OD")) {
                                final String maskedaccountNo = CommonUtil.maskAccNo(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                                copyToAccountList.add("" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());

                                copyMaskedToAccountList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo()) + maskedaccountNo);
                                copyToAccountStringList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo()) + maskedaccountNo);

                            }

                        }
                    }
                    // The from account drops out of the refilled to lists, which stay index-aligned.
                    if (position != 0 && copyToAccountList.contains(fromAccountsList.get(position))) {
                        // List.remove(Object) removes the first equal entry from each list;
                        // example: with source at position 2, that account's number and label
                        // leave all three lists, and the later entries shift down by one together.
                        copyToAccountList.remove(fromAccountsList.get(position));
                        copyToAccountStringList.remove(maskedFromAccList.get(position));
                        copyMaskedToAccountList.remove(maskedFromAccList.get(position));
                    }
                    // Builds the to adapter from the labels minus any still equal to the source
                    // label, then handleMyAccounts restyles the mode buttons and clears amount,
                    // date and frequency.
                    updateToAccountSpinnerAdapter(copyToAccountStringList, selectd, i);
                    handleMyAccounts(selectd, i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // The source adapter must be in place before the preselection below, so setSelection has
        // items to select.
        updateFromAccountSpinnerAdapter();

        // An account number passed by the overview screen preselects the matching source; indexOf
        // gives -1 when it is not a listed source, which falls back to the placeholder.
        if (getActivity().getIntent().hasExtra("SELECTED_ACCOUNT_FROM_OVERVIEW")) {
            index = fromAccountsList.indexOf(getActivity().getIntent().getExtras().getString("SELECTED_ACCOUNT_FROM_OVERVIEW"));
            if (index < 0) {
                index = 0;
            }
        } else {
            index = 0;
        }

        spinnerFromAccount.setSelection(index);

        // Passing null instead of convertView makes a fresh row view each time, so colours set on
        // the chosen row never stay on a reused row.
        final ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, frequencyTypr) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, null, parent);
                TextView tv = (TextView) view;
                // The placeholder row is never highlighted, even when it is the current choice.
                if (position == frequencyAccountSelectedItem && position != 0) {
                    view.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                    tv.setTextColor(getResources().getColor(R.color.white));
                }
                return view;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerfrequencyAccountTransfer.setAdapter(adapter);

        // Built over the shared static list after the removals above, so it offers only the types
        // the settings allow.
        final ArrayAdapter loanPaymentTypeArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, AccountTransferUtil.loanPaymentTypes);
        loanPaymentTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLoanPaymentType.setAdapter(loanPaymentTypeArrayAdapter);

        spinnerfrequencyAccountTransfer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                textViewSpinner_frequency_account_transfer.setVisibility(View.GONE);
                // Position 0 hides the floating label; positions above 1 open the expiration row,
                // and going back to 0 or 1 also clears any expiration date so it is not sent.
                frequencyAccountSelectedItem = position;
                if (position != 0) {
                    textViewFrequencyTransferFragment.setVisibility(View.VISIBLE);
                } else {
                    textViewFrequencyTransferFragment.setVisibility(View.INVISIBLE);
                }
                if (position > 1) {
                    linearLayoutExpirationDate.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutExpirationDate.setVisibility(View.GONE);
                    editTextExpirationDate.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spinnerToRecipientAccountTransfer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection hides the missing-destination hint shown by a failed continue.
                textViewSpinner_to_account_transfer.setVisibility(View.GONE);
                toAccountSelectedItem = position;
                if (position != 0) {
                    textViewToAccountTransferFragment.setVisibility(View.VISIBLE);
                } else {
                    textViewToAccountTransferFragment.setVisibility(View.GONE);
                }

                // A destination label holding the text LOAN, matched case-sensitively, swaps the
                // amount field for the loan payment type spinner; the size check guards against a
                // position past copyToAccountStringList, since in recipient mode the spinner shows
                // the recipient list, whose size differs.
                if (copyToAccountStringList != null && position < copyToAccountStringList.size() && copyToAccountStringList.get(position).contains("LOAN")) {
                    textInputLayoutAmountAccountTransfer.setVisibility(View.GONE);
                    spinnerLoanPaymentType.setVisibility(View.VISIBLE);
                    layoutSpinnerLoanPaymentType.setVisibility(View.VISIBLE);
                } else {
                    textInputLayoutAmountAccountTransfer.setVisibility(View.VISIBLE);
                    spinnerLoanPaymentType.setVisibility(View.GONE);
                    layoutSpinnerLoanPaymentType.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Switches to recipient mode: amount, date and frequency are cleared, the static mode is
        // set, and the to spinner gets the recipient names.
        someoneelseTextview.setOnClickListener(v -> {
            clearFields();
            AccountTransferUtil.accountTransferType = AccountTransferType.SOMEONE_ELSE;
            textViewToAccountTransferFragment.setText("To Recipient");
            addRecipientTextview.setVisibility(View.VISIBLE);
            handleToAccountSomeOneElse(AccountTransferType.SOMEONE_ELSE);
            textViewOptionalExpirationDate.setVisibility(View.VISIBLE);
            // accountTransferRecipientsList is set by getRecipientData, which onResume starts;
            // until its reply arrives the list is still null.
            someoneelsetoAccountsAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, accountTransferRecipientsList);
            someoneelsetoAccountsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerToRecipientAccountTransfer.setAdapter(someoneelsetoAccountsAdapter);
            someoneelsetoAccountsAdapter.notifyDataSetChanged();
        });

        // Switches back to account mode through handleMyAccounts, passing the current source label
        // so it is left out of any to list built there.
        myaccountsTextview.setOnClickListener(v -> {
            handleMyAccounts(selectd, 0);
        });

        // Opens the add-recipient screen with AccountTransferUtil's request code.
        addRecipientTextview.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AccountTransferAddRecipientActivity.class);
            startActivityForResult(intent, AccountTransferUtil.ADD_RECIPIENT_SOMEONEELSE_REQUEST_CODE);
        });

        /*######### FROM HERE INVOLVES DATE PICKER #########*/
        android.app.DatePickerDialog.OnDateSetListener mDateSetListener = (picker, year, month, dayOfMonth) -> {
            // Picking a transaction date enables the expiration field and empties it, since the
            // expiration picker uses this date as its minimum. DatePicker months start at 0, hence
            // month + 1; the API value is month/day/year in both branches and only the shown text
            // differs, being day/month/year outside the US.
            editTextExpirationDate.setEnabled(true);
            editTextExpirationDate.setText(null);
            transactionCalendar = Calendar.getInstance();
            transactionCalendar.set(Calendar.YEAR, year);
            transactionCalendar.set(Calendar.MONTH, month);
            transactionCalendar.set(Calendar.DATE, dayOfMonth);
            int dayOfWeek = transactionCalendar.get(Calendar.DAY_OF_WEEK);
            // Stored so the next click reopens the picker at this date.
            theDate = transactionCalendar.getTime();
            String formattedDate = month + 1 + "/" + dayOfMonth + "/" + year;
            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                transDateForApi = new StringBuilder();
                transDateForApi.append(month + 1).append("/").append(dayOfMonth).append("/").append(year);
                editTextTransactionDate.setText((month + 1) + "/" + (dayOfMonth) + "/" + (year));
            } else {
                transDateForApi = new StringBuilder();
                transDateForApi.append(month + 1).append("/").append(dayOfMonth).append("/").append(year);
                editTextTransactionDate.setText(dayOfMonth + "/" + (month + 1) + "/" + (year));
            }
            previousSelectedDate = editTextTransactionDate.getText().toString();
        };

        /*Date change listener for the pickers; the computed values are not used*/
        DatePicker.OnDateChangedListener mDateChangeListener = (picker, year, month, dayOfMonth) -> {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.YEAR, year);
            calendar1.set(Calendar.MONTH, month);
            calendar1.set(Calendar.DATE, dayOfMonth);
            int dayOfWeek1 = calendar1.get(Calendar.DAY_OF_WEEK);
            String formattedDateTemp = 1 + month + "/" + dayOfMonth + "/" + year;
        };

        // Disabled until a transaction date is picked, because the expiration picker reads
        // transactionCalendar as its minimum and that field stays null until then; a disabled view
        // receives no clicks.
        editTextExpirationDate.setEnabled(false);
        editTextTransactionDate.setOnClickListener(v -> {
            textInputLayoutTransactionDate.setErrorEnabled(false);
            // calendar is reset to now for the minimum, then moved forward by the configured
            // maximum for the maximum; the minimum is read before the add, so the order of these
            // calls matters. Example: a maximum of 30 allows picking from now to 30 days ahead.
            calendar = Calendar.getInstance();
            // The picker opens at theDate; DateFormat gives a month of 1 to 12, so init subtracts
            // one to get the picker's 0-based month.
            int year = Integer.valueOf((String) DateFormat.format("yyyy", theDate));
            int month = Integer.valueOf((String) DateFormat.format("MM", theDate));
            int day = Integer.valueOf((String) DateFormat.format("dd", theDate));
            android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(Objects.requireNonNull(getContext()), mDateSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().init(year, month - 1, day, mDateChangeListener);
            DatePicker dp = dialog.getDatePicker();
            dp.setMinDate(calendar.getTimeInMillis());
            // Integer.parseInt of the settings string; a non-numeric value throws inside the click
            // handler.
            calendar.add(Calendar.DATE, Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getMaxDaysAllowedForFutureTransfers()));
            dp.setMaxDate(calendar.getTimeInMillis());
            dialog.show();
        });

        // The API value is day/month/year in both regions, the reverse field order of
        // transDateForApi, while the shown text follows the region.
        android.app.DatePickerDialog.OnDateSetListener mExpirationDateSetListener = (picker, year, month, dayOfMonth) -> {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DATE, dayOfMonth);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            String formattedDate = month + 1 + "/" + dayOfMonth + "/" + year;
            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                expDateForApi = new StringBuilder();
                expDateForApi.append(dayOfMonth).append("/").append(month + 1).append("/").append(year);
                editTextExpirationDate.setText((month + 1) + "/" + (dayOfMonth) + "/" + (year));
            } else {
                expDateForApi = new StringBuilder();
                expDateForApi.append(dayOfMonth).append("/").append(month + 1).append("/").append(year);
                editTextExpirationDate.setText(dayOfMonth + "/" + (month + 1) + "/" + (year));
            }
        };

        editTextExpirationDate.setOnClickListener(v -> {
            // Opens at calendar, which after a transaction date click holds today plus the maximum
            // future days, and otherwise the moment onCreateView ran.
            android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(Objects.requireNonNull(getContext()), mExpirationDateSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), mDateChangeListener);
            DatePicker dp = dialog.getDatePicker();
            // The transaction date is the minimum, so an expiration before it cannot be picked.
            dp.setMinDate(transactionCalendar.getTimeInMillis());
            dialog.show();
        });
        /*######### DATE PICKER ENDS #########*/

        if (AccountTransferUtil.selectedRecipient != null) {
            // A recipient preset in AccountTransferUtil opens the screen in recipient mode;
            // getRecipientData repeats these steps when its reply arrives, because the recipient
            // list may not exist yet here and updateToAccountSelection then has nothing to match.
            AccountTransferUtil.accountTransferType = AccountTransferType.SOMEONE_ELSE;
            addRecipientTextview.setVisibility(View.VISIBLE);
            handleToAccountSomeOneElse(AccountTransferType.SOMEONE_ELSE);
            textViewOptionalExpirationDate.setVisibility(View.VISIBLE);
            spinnerToRecipientAccountTransfer.setEnabled(true);
            updateToAccountSelection();
        } else {
            Log.i(TAG, "getArguments() is null");
            // Without a preset recipient the to spinner stays disabled until a source is chosen.
            spinnerToRecipientAccountTransfer.setEnabled(false);
        }

        //_________________START_OTP__________________
        if (LoginActivity.loginResponse != null && LoginActivity.loginResponse.getResponseData() != null && LoginActivity.loginResponse.getResponseData().getOTPTimeValidator() != null) {
            // The validator is in seconds; example: 90 gives 90000 ms, and a value that fails to
            // parse is caught and the 60000 default stays.
            otpTimeCount = LoginActivity.loginResponse.getResponseData().getOTPTimeValidator();
            try {
                OTPTime = Integer.parseInt(otpTimeCount);
                OTPTime = OTPTime * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //_________________END_OTP__________________

        return view;
    }

    /**
     * Styles the two mode buttons so the chosen one has the filled background and white text; any
     * type other than SOMEONE_ELSE styles My Accounts as chosen.
     */
    private void handleToAccountSomeOneElse(AccountTransferType accountTransferType) {
        if (accountTransferType == AccountTransferType.SOMEONE_ELSE) {
            someoneelseTextview.setBackgroundResource(R.drawable.myaccounts_button);
            someoneelseTextview.setTextColor(Color.WHITE);
            myaccountsTextview.setTextColor(Color.BLACK);
            myaccountsTextview.setBackgroundResource(R.drawable.myaccount_linearlayout);
        } else {
            myaccountsTextview.setBackgroundResource(R.drawable.myaccounts_button);
            myaccountsTextview.setTextColor(Color.WHITE);
            someoneelseTextview.setBackgroundResource(R.drawable.myaccount_linearlayout);
            someoneelseTextview.setTextColor(Color.BLACK);
        }
    }

    /**
     * Resets amount, transaction date and frequency and their errors, but keeps the accounts,
     * remarks and expiration date; used when switching between modes.
     */
    private void clearFields() {
        editTextTransferAmount.setText("");
        textInputLayoutAmountAccountTransfer.setErrorEnabled(false);
        editTextTransactionDate.setText("");
        textInputLayoutTransactionDate.setErrorEnabled(false);
        spinnerfrequencyAccountTransfer.setSelection(0);
        textViewSpinner_frequency_account_transfer.setVisibility(View.GONE);
    }

    /**
     * Puts the screen in account mode: clears entry fields, sets the static type, restores the To
     * Account labels and hides recipient-only parts.
     */
    private void handleMyAccounts(String lastSelectedItem, int toSpinnerPosition) {
        clearFields();
        AccountTransferUtil.accountTransferType = AccountTransferType.MYACCOUNTS;
        // Rebuilds the to adapter only while no source is chosen; with a source chosen, the source
        // listener has already built it before calling here.
        if (spinnerFromAccount.getSelectedItemPosition() == 0) {
            updateToAccountSpinnerAdapter(copyToAccountStringList, lastSelectedItem, toSpinnerPosition);
        }
        textViewToAccountOrToRecipient.setText(getResources().getString(R.string.to_account_accounttransferfragment));
        textViewToAccountTransferFragment.setText("To Account");
        addRecipientTextview.setVisibility(View.GONE);
        handleToAccountSomeOneElse(AccountTransferType.MYACCOUNTS);
        // Account mode hides the expiration row and its optional note, which recipient mode shows.
        linearLayoutExpirationDate.setVisibility(View.GONE);
        textViewOptionalExpirationDate.setVisibility(View.GONE);
    }

    /**
     * Used when the tab is hidden: the source goes back to its placeholder, which fires the source
     * listener when it was not already there, and the to spinner is disabled until a new source is
     * chosen.
     */
    private void resetFields() {
        spinnerFromAccount.setSelection(0);
        spinnerToRecipientAccountTransfer.setEnabled(false);
        editTextTransferAmount.setText("");
        editTextExpirationDate.setText("");
        editTextTransactionDate.setText("");
    }

    /**
     * Enables the to spinner and selects the preset recipient by name, ignoring case; the first
     * match wins and the method returns. With no list yet, or no match, only the enabling happens.
     * Index i counts the placeholder, so it is the spinner position directly.
     */
    private void updateToAccountSelection() {
        spinnerToRecipientAccountTransfer.setEnabled(true);
        if (accountTransferRecipientsList != null) {
            final int len = accountTransferRecipientsList.size();
            for (int i = 0; i < len; i++) {
                String name = accountTransferRecipientsList.get(i);
                if (AccountTransferUtil.selectedRecipient != null && AccountTransferUtil.selectedRecipient.getBeneficiaryName().equalsIgnoreCase(name)) {
                    toAccountSelectedItem = i;
                    someoneelsetoAccountsAdapter = new ArrayAdapter<>(getContext(),
                            android.R.layout.simple_spinner_dropdown_item, accountTransferRecipientsList);
                    spinnerToRecipientAccountTransfer.setAdapter(someoneelsetoAccountsAdapter);
                    spinnerToRecipientAccountTransfer.setSelection(i);
                    someoneelsetoAccountsAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Builds the source spinner's adapter over maskedFromAccList, with the chosen row drawn
     * highlighted in the drop-down.
     */
    private void updateFromAccountSpinnerAdapter() {
        final ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, maskedFromAccList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // A null convertView makes a new view per row, so the highlight cannot follow a
                // reused view to another row.
                View view = super.getDropDownView(position, null, parent);
                TextView tv = (TextView) view;

                if (position == fromAccountSelectedItem && position != 0) {
                    copyToAccountList.remove(fromAccountsList.get(position));
                    copyToAccountStringList.remove(fromAccountsStringList.get(position));
                    copyMaskedToAccountList.remove(maskedFromAccList.get(position));
                    view.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                    tv.setTextColor(getResources().getColor(R.color.white));
                }
                return view;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFromAccount.setAdapter(adapter);
    }

    /**
     * Copies the labels into a new list each call, so filtering never changes the caller's list.
     * Entries equal to lastSelectedItem, ignoring case, are left out; example: labels [To Account,
     * A, B, C] with A as source show [To Account, B, C]. The highlighted row compares
     * toAccountSelectedItem with positions in this filtered list.
     */
    private void updateToAccountSpinnerAdapter(ArrayList<String> toaccountList, String lastSelectedItem, int toSpinnerPosition) {
        ArrayList<String> tmpList = new ArrayList<>();
        tmpList.clear();
        for (int i = 0; i < toaccountList.size(); i++) {
            if (!toaccountList.get(i).equalsIgnoreCase(lastSelectedItem))
                tmpList.add(toaccountList.get(i));
        }
        toAccountsAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, tmpList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, null, parent);
                TextView tv = (TextView) view;

                if (position == toAccountSelectedItem && position != 0) {
                    view.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                    tv.setTextColor(getResources().getColor(R.color.white));
                }
                return view;
            }
        };
        toAccountsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerToRecipientAccountTransfer.setAdapter(toAccountsAdapter);
    }

    /**
     * Binds the form's views, sets the to-label text from the add-recipient link's initial
     * visibility, and attaches the watchers and click listeners.
     */
    private void initViews(View view) {
        myaccountsTextview = (TextView) view.findViewById(R.id.myAccountsTextview);
        someoneelseTextview = (TextView) view.findViewById(R.id.someoneelseTextview);
        addRecipientTextview = (TextView) view.findViewById(R.id.addRecipientTextviewAccountTransfer);
        editTextTransferAmount = (EditText) view.findViewById(R.id.editTextTransferAmount);
        editTextRemarksAccountTransfer = (EditText) view.findViewById(R.id.editTextRemarks);
        txtFromAccConfirmTransfer = (TextView) view.findViewById(R.id.txtFromAccConfirmTransfer);
        txtToRecipientTransfer = (TextView) view.findViewById(R.id.txtToRecipientTransfer);
        txtAmountTransfer = (TextView) view.findViewById(R.id.txtAmountTransfer);
        txtAmountLabel = (TextView) view.findViewById(R.id.txtAmountLabel);
        txtTransferFrequency = (TextView) view.findViewById(R.id.txtTransferFrequency);
        txtTransferFrequencyType = (TextView) view.findViewById(R.id.txtTransferFrequencyType);
        textViewTransactionDateResult = (TextView) view.findViewById(R.id.textViewTransactionDateResult);
        textViewTransferRemarksLabel = (TextView) view.findViewById(R.id.textViewTransferRemarksLabel);
        txtTransferRemarks = (TextView) view.findViewById(R.id.txtTransferRemarks);
        textViewSpinner_from_account_transfer = (TextView) view.findViewById(R.id.textViewSpinner_from_account_transfer);
        textViewSpinner_to_account_transfer = (TextView) view.findViewById(R.id.textViewSpinner_to_account_transfer);
        textViewSpinner_frequency_account_transfer = (TextView) view.findViewById(R.id.textViewSpinner_frequency_account_transfer);
        textViewSpinner_loanpaymenttype_account_transfer = (TextView) view.findViewById(R.id.textViewSpinner_loanpaymenttype_account_transfer);
        editTextTodayTransactionDate = (TextView) view.findViewById(R.id.editTextTodayTransactionDate);
        textInputLayoutTodayTransactionDate = (TextInputLayout) view.findViewById(R.id.textInputLayoutTodayTransactionDate);
        txtEditTransfer = (TextView) view.findViewById(R.id.txtEditTransfer);
        transferSubmitDetailsLinearLayout = (LinearLayout) view.findViewById(R.id.transferSubmitDetailsLinearLayout);
        transferDetailsLinearLayout = (LinearLayout) view.findViewById(R.id.transferDetailsLinearLayout);
        layoutMyAndSomeOneTransfer = (LinearLayout) view.findViewById(R.id.layoutMyAndSomeOneTransfer);
        txtWithinMyFi = (TextView) view.findViewById(R.id.txtWithinMyFi);
        textViewFromAccountTransferFragment = (TextView) view.findViewById(R.id.textViewFromAccountTransferFragment);
        textViewToAccountTransferFragment = (TextView) view.findViewById(R.id.textViewToAccountTransferFragment);
        textViewFrequencyTransferFragment = (TextView) view.findViewById(R.id.textViewFrequencyTransferFragment);
        txtSendAnotherTransfer = (TextView) view.findViewById(R.id.txtSendAnotherTransfer);
        transferRequestSuccessfulLinearlayout = (LinearLayout) view.findViewById(R.id.transferRequestSuccessfulLinearlayout);
        txtAccTransSuccessMsg = (TextView) view.findViewById(R.id.txtAccTransSuccessMsg);
        accountTransferImageView = (ImageView) view.findViewById(R.id.accountTransfer_status_imageview);
        textInputLayoutAmountAccountTransfer = (TextInputLayout) view.findViewById(R.id.textInputLayoutAmountAccountTransfer);
        txtViewContinueAccTransfer = (TextView) view.findViewById(R.id.txtViewContinueAccTransfer);
        textViewOptionalExpirationDate = (TextView) view.findViewById(R.id.textViewOptionalExpirationDate);
        textViewTransactionDate = (TextView) view.findViewById(R.id.textViewTransactionDate);
        textViewCharactersCount = (TextView) view.findViewById(R.id.textViewCharactersCount);
        textViewToAccountOrToRecipient = (TextView) view.findViewById(R.id.textViewToAccountOrToRecipient);
        txtTransactionNotes = (TextView) view.findViewById(R.id.txtTransactionNotes);
        txtViewClearAccTransferFields = (TextView) view.findViewById(R.id.txtViewCancelFirstTimeLogin);
        textViewContinueAccountTransferFirst = (TextView) view.findViewById(R.id.textViewContinueAccountTransferFirst);
        textViewExpirationDate = (TextView) view.findViewById(R.id.textViewExpirationDate);
        textViewExpirationDateResult = (TextView) view.findViewById(R.id.textViewExpirationDateResult);
        spinnerFromAccount = (Spinner) view.findViewById(R.id.spinnerFromAccountTransfer);
        spinnerToRecipientAccountTransfer = (Spinner) view.findViewById(R.id.spinnerToRecipientAccountTransfer);
        spinnerfrequencyAccountTransfer = (Spinner) view.findViewById(R.id.spinnerfrequencyAccountTransfer);
        spinnerLoanPaymentType = (Spinner) view.findViewById(R.id.spinnerLoanPaymentType);
        layoutSpinnerLoanPaymentType = (LinearLayout) view.findViewById(R.id.layoutSpinnerLoanPaymentType);
        linearLayoutExpirationDate = (LinearLayout) view.findViewById(R.id.linearLayoutExpirationDate);
        editTextExpirationDate = (EditText) view.findViewById(R.id.editTextExpirationDate);
        editTextTransactionDate = (EditText) view.findViewById(R.id.editTextTransactionDate);
        textInputLayoutTransactionDate = (TextInputLayout) view.findViewById(R.id.textInputLayoutTransactionDate);
        textInputLayoutExpirationDate = (TextInputLayout) view.findViewById(R.id.textInputLayoutExpirationDate);

        // Reads the add-recipient link's visibility as set in the layout, since no code has
        // changed it yet at this point.
        if (addRecipientTextview.getVisibility() == View.VISIBLE) {
            textViewToAccountOrToRecipient.setText(getResources().getString(R.string.to_recipient_accounttransferfragment));
        } else if (addRecipientTextview.getVisibility() == View.GONE) {
            textViewToAccountOrToRecipient.setText(getResources().getString(R.string.to_account_accounttransferfragment));
        }
        // One watcher class serves both the amount and the remarks field, switching on the watched
        // view's id.
        editTextTransferAmount.addTextChangedListener(new AmountTextWatcher(editTextTransferAmount));
        editTextRemarksAccountTransfer.addTextChangedListener(new AmountTextWatcher(editTextRemarksAccountTransfer));
        // These four views route to onClick below, which switches on their ids.
        txtViewClearAccTransferFields.setOnClickListener(this);
        txtEditTransfer.setOnClickListener(this);
        textViewContinueAccountTransferFirst.setOnClickListener(this);
        txtViewContinueAccTransfer.setOnClickListener(this);
    }

    /**
     * Joins the text of the acnt_trnsfr boxes in order one to eight, skipping hidden boxes, so the
     * result's length follows how many boxes are visible.
     */
    private String getOTP() {
        StringBuilder otpStrBuilder = new StringBuilder();
        if (acnt_trnsfr_editTextOne.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(acnt_trnsfr_editTextOne.getText().toString());
        }
        if (acnt_trnsfr_editTextTwo.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(acnt_trnsfr_editTextTwo.getText().toString());
        }
        if (acnt_trnsfr_editTextThree.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(acnt_trnsfr_editTextThree.getText().toString());
        }
        if (acnt_trnsfr_editTextFour.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(acnt_trnsfr_editTextFour.getText().toString());
        }
        if (acnt_trnsfr_editTextFive.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(acnt_trnsfr_editTextFive.getText().toString());
        }
        if (acnt_trnsfr_editTextSix.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(acnt_trnsfr_editTextSix.getText().toString());
        }
        if (acnt_trnsfr_editTextSeven.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(acnt_trnsfr_editTextSeven.getText().toString());
        }
        if (acnt_trnsfr_editTextEight.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(acnt_trnsfr_editTextEight.getText().toString());
        }
        return otpStrBuilder.toString();
    }

    /**
     * isResumed guards both branches because this hint can arrive before the views exist; onResume
     * covers the first fetch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Refresh tab data:
            if (isResumed()) {
                getRecipientData();
            }
        } else if (!isVisibleToUser && isResumed()) {
            // Leaving the tab returns it to the entry form with the source, amount and dates
            // cleared.
            transferRequestSuccessfulLinearlayout.setVisibility(View.GONE);
            transferSubmitDetailsLinearLayout.setVisibility(View.GONE);
            transferDetailsLinearLayout.setVisibility(View.VISIBLE);
            resetFields();
        }
    }

    /**
     * Fetches recipients on every resume, so the spinner reflects the server's list after
     * returning from another screen, such as the add-recipient one.
     */
    @Override
    public void onResume() {
        super.onResume();
        getRecipientData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clear: every entry field and spinner goes back to its empty or placeholder state.
            case R.id.txtViewCancelFirstTimeLogin:
                spinnerFromAccount.setSelection(0);
                spinnerToRecipientAccountTransfer.setSelection(0);
                editTextTransferAmount.setText("");
                editTextExpirationDate.setText("");
                editTextRemarksAccountTransfer.setText("");
                editTextTransactionDate.setText("");
                spinnerfrequencyAccountTransfer.setSelection(0);
                break;
            // Edit returns from confirmation to the entry form with the entered values still in
            // place.
            case R.id.txtEditTransfer:
                transferDetailsLinearLayout.setVisibility(View.VISIBLE);
                handleToAccountSomeOneElse(AccountTransferUtil.accountTransferType);
                transferSubmitDetailsLinearLayout.setVisibility(View.GONE);
                break;
            case R.id.textViewContinueAccountTransferFirst:
                // Continue: on valid input the confirmation panel is filled and shown; otherwise
                // the missing fields are marked.
                if (accountTransferContinueValidation()) {
                    convertAmountToDecimal = new ConvertAmountToDecimal();
                    CommonUtil.hideKeyboard(getContext());
                    // The amount check runs only while the amount field is shown, since a loan
                    // destination replaces it with the loan type; the watcher turns any digit
                    // entry into dollars and cents, so a zero entry reads 0.00.
                    if (textInputLayoutAmountAccountTransfer.getVisibility() == View.VISIBLE && (editTextTransferAmount.getText().toString().trim().equals("") || editTextTransferAmount.getText().toString().trim().equals("0.00"))) {
                        textInputLayoutAmountAccountTransfer.setError(getContext().getResources().getString(R.string.amount_error));
                        textInputLayoutAmountAccountTransfer.startAnimation(shake);
                        vibe.vibrate(50);
                    } else {
                        txtAmountLabel.setText("Amount");
                        txtAmountTransfer.setText(convertAmountToDecimal.formatAmount(editTextTransferAmount.getText().toString().trim()));
                        transferDetailsLinearLayout.setVisibility(View.GONE);
                        transferSubmitDetailsLinearLayout.setVisibility(View.VISIBLE);
                        // Confirmation labels come from the spinners' shown items, so they carry
                        // masked numbers, not raw account numbers.
                        txtFromAccConfirmTransfer.setText(spinnerFromAccount.getSelectedItem().toString());
                        textViewToAccountOrToRecipient.setText(AccountTransferUtil.accountTransferType == AccountTransferType.MYACCOUNTS
                                ? getResources().getString(R.string.to_account_accounttransferfragment) : getResources().getString(R.string.to_recipient_accounttransferfragment));

                        txtToRecipientTransfer.setText(spinnerToRecipientAccountTransfer.getSelectedItem().toString());

                        // Outside the US the confirmation shows the picked date, or today's date
                        // when none is picked, as dd-MM-yyyy.
                        if (LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {
                            textViewTransactionDateResult.setText(editTextTransactionDate.getText().toString());
                        } else {
                            // The local calendar here shadows the field of the same name.
                            Calendar calendar = transactionCalendar != null ? transactionCalendar : Calendar.getInstance();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            textViewTransactionDateResult.setText(simpleDateFormat.format(calendar.getTime()));
                        }
                        // For a loan destination the amount row shows the loan payment type label
                        // instead.
                        if (spinnerLoanPaymentType.getVisibility() == View.VISIBLE) {
                            txtAmountTransfer.setText(spinnerLoanPaymentType.getSelectedItem().toString() + "");
                            txtAmountLabel.setText("Loan Payment Type");
                        }

                        if (!editTextRemarksAccountTransfer.getText().toString().trim().isEmpty()) {
                            textViewTransferRemarksLabel.setVisibility(View.VISIBLE);
                            txtTransferRemarks.setVisibility(View.VISIBLE);
                            txtTransferRemarks.setText(editTextRemarksAccountTransfer.getText().toString().trim());
                        } else if (editTextRemarksAccountTransfer.getText().toString().trim().isEmpty()) {
                            textViewTransferRemarksLabel.setVisibility(View.GONE);
                            txtTransferRemarks.setVisibility(View.GONE);
                        }

                        // Expiration appears on the confirmation only for a frequency above
                        // position 1 with a date entered.
                        if (!editTextExpirationDate.getText().toString().isEmpty() && spinnerfrequencyAccountTransfer.getSelectedItemPosition() > 1) {
                            textViewExpirationDate.setVisibility(View.VISIBLE);
                            textViewExpirationDateResult.setVisibility(View.VISIBLE);
                            textViewExpirationDateResult.setText(editTextExpirationDate.getText().toString());
                        } else {
                            textViewExpirationDate.setVisibility(View.GONE);
                            textViewExpirationDateResult.setVisibility(View.GONE);
                        }

                        // The frequency rows show only when future-dated and recurring transfers
                        // are both on, the same rule requestTransfer uses to send a chosen
                        // frequency.
                        if (!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isFutureDateTransferAvailable()
                                || !LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isRecurringTransferAvailable()) {
                            txtTransferFrequencyType.setVisibility(View.GONE);
                            txtTransferFrequency.setVisibility(View.GONE);
                        } else {
                            txtTransferFrequency.setText(spinnerfrequencyAccountTransfer.getSelectedItem().toString());
                        }
                    }
                } else {
                    // Failed validation: the first missing item among source, destination, amount
                    // and loan type gets the shake, vibration and hint, in that order; the date
                    // and frequency checks below run on their own each time.
                    if (spinnerFromAccount.getSelectedItemPosition() == 0) {
                        textViewFromAccountTransferFragment.setVisibility(View.INVISIBLE);
                        spinnerFromAccount.startAnimation(CommonUtil.shake(getContext()));
                        CommonUtil.vibrate(getContext()).vibrate(50);
                        textViewSpinner_from_account_transfer.setVisibility(View.VISIBLE);
                        spinnerFromAccount.getParent().requestChildFocus(spinnerFromAccount, spinnerFromAccount);
                    } else if (spinnerToRecipientAccountTransfer.getSelectedItemPosition() == 0) {
                        textViewToAccountTransferFragment.setVisibility(View.INVISIBLE);
                        spinnerToRecipientAccountTransfer.startAnimation(CommonUtil.shake(getContext()));
                        CommonUtil.vibrate(getContext()).vibrate(50);
                        textViewSpinner_to_account_transfer.setVisibility(View.VISIBLE);
                        spinnerToRecipientAccountTransfer.getParent().requestChildFocus(spinnerToRecipientAccountTransfer, spinnerToRecipientAccountTransfer);
                    } else if (editTextTransferAmount.getVisibility() == View.VISIBLE) {
                        // An empty amount gets an error text; focus moves to the amount field
                        // either way.
                        if (editTextTransferAmount.getText().toString().isEmpty()) {
                            textInputLayoutAmountAccountTransfer.setError("Amount should not be blank");
                            textInputLayoutAmountAccountTransfer.startAnimation(CommonUtil.shake(getContext()));
                            CommonUtil.vibrate(getContext()).vibrate(50);
                        }
                        editTextTransferAmount.getParent().requestChildFocus(editTextTransferAmount, editTextTransferAmount);
                    } else if (spinnerLoanPaymentType.getVisibility() == View.VISIBLE) {
                        if (spinnerLoanPaymentType.getSelectedItemPosition() == 0) {
                            spinnerLoanPaymentType.startAnimation(CommonUtil.shake(getContext()));
                            CommonUtil.vibrate(getContext()).vibrate(50);
                            textViewSpinner_loanpaymenttype_account_transfer.setVisibility(View.VISIBLE);
                        }
                    }

                    // Each date field is checked on its own, so both can show errors at once.
                    if (editTextTransactionDate.getText().toString().equals("")) {
                        textInputLayoutTransactionDate.setError("Transaction Date should not be blank");
                        textInputLayoutTransactionDate.startAnimation(CommonUtil.shake(getContext()));
                        CommonUtil.vibrate(getContext()).vibrate(50);
                    }
                    if (editTextExpirationDate.getText().toString().equals("")) {
                        textInputLayoutExpirationDate.setError("Expiration Date should not be blank");
                        textInputLayoutExpirationDate.startAnimation(CommonUtil.shake(getContext()));
                        CommonUtil.vibrate(getContext()).vibrate(50);
                    }
                    // An unchosen frequency gets the same shake, vibration and hint as the
                    // spinners above.
                    if (spinnerfrequencyAccountTransfer.getSelectedItemPosition() == 0) {
                        textViewFrequencyTransferFragment.setVisibility(View.INVISIBLE);
                        spinnerfrequencyAccountTransfer.startAnimation(CommonUtil.shake(getContext()));
                        CommonUtil.vibrate(getContext()).vibrate(50);
                        textViewSpinner_frequency_account_transfer.setVisibility(View.VISIBLE);
                        spinnerfrequencyAccountTransfer.getParent().requestChildFocus(spinnerfrequencyAccountTransfer, spinnerfrequencyAccountTransfer);
                    }
                }
                break;
            case R.id.txtViewContinueAccTransfer:
                try {
                    requestTransfer();
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtil.okAlert(getContext(), "Something  went wrong", () -> {
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only when from, to and (in the US, or wherever its spinner is shown) frequency are
     * chosen and, in the US or with future-dated transfers on, a transaction date is set. The expiration date is required only while its row
     * is visible.
     */
    private boolean accountTransferContinueValidation() {
        boolean correctData = false;
        boolean correctExpirationDate = false;
        if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
            correctData = spinnerFromAccount.getSelectedItemPosition() != 0 && spinnerToRecipientAccountTransfer.getSelectedItemPosition() != 0 && spinnerfrequencyAccountTransfer.getSelectedItemPosition() != 0 && !editTextTransactionDate.getText().toString().isEmpty();
        } else {
            if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isFutureDateTransferAvailable()) {
                correctData = spinnerFromAccount.getSelectedItemPosition() != 0 && spinnerToRecipientAccountTransfer.getSelectedItemPosition() != 0 && (spinnerfrequencyAccountTransfer.getVisibility() != View.VISIBLE || spinnerfrequencyAccountTransfer.getSelectedItemPosition() != 0) && !editTextTransactionDate.getText().toString().isEmpty();
            } else {
                correctData = spinnerFromAccount.getSelectedItemPosition() != 0 && spinnerToRecipientAccountTransfer.getSelectedItemPosition() != 0;
            }
        }

        // The expiration row is visible only for frequency positions above 1, so only then must
        // the expiration date hold text.
        if (linearLayoutExpirationDate.getVisibility() == View.VISIBLE) {
            if (editTextExpirationDate.getText().toString().length() > 0) {
                correctExpirationDate = true;
            } else {
                correctExpirationDate = false;
            }
        } else {
            correctExpirationDate = true;
        }
        return correctData && correctExpirationDate;
    }

    /**
     * Reads the form and lists by spinner position, builds the funds/transfer body and posts it;
     * accTransResponse from the reply feeds the OTP step. It expects
     * accountTransferContinueValidation to have passed, since a source position of 0 would index
     * -1 below; the resend button calls it again with the same form.
     */
    private void requestTransfer() throws Exception {
        String transactionDate;
        // The US sends transDateForApi, set by the transaction picker and required there by
        // validation. Elsewhere the picked or current date goes out as zero-padded MM-dd-yyyy,
        // while the confirmation panel showed dd-MM-yyyy.
        if (LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {
            transactionDate = String.valueOf(transDateForApi);
        } else {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
            transactionDate = simpleDateFormat.format(transactionCalendar != null ? transactionCalendar.getTime() : calendar.getTime());
        }
        // An empty expiration field sends an empty string; otherwise the day/month/year value
        // built by the expiration picker.
        String expirationDate = editTextExpirationDate.getText().toString().isEmpty() ? "" : String.valueOf(expDateForApi);
        String frequency = "";
        String transferType = "OneTime";
        // With both future-dated and recurring transfers on, the chosen label is mapped through
        // AccountTransferUtil.frequencies; otherwise frequency is OneTime. Any value other than
        // OneTime makes the pay schedule Recurring.
        if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isFutureDateTransferAvailable() && LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isRecurringTransferAvailable()) {
            frequency = frequency + AccountTransferUtil.frequencies.get(spinnerfrequencyAccountTransfer.getSelectedItem().toString());
        } else {
            frequency = "OneTime";
        }
        if (!frequency.equals("OneTime")) {
            transferType = "Recurring";
        }
        // Debit number from fromAccountsList at the spinner position; balance and type come from
        // getCustomerTransferAccounts at that position minus one, the offset for the placeholder.
        // Category and type carry the same value.
        String debitAcc = fromAccountsList.get(spinnerFromAccount.getSelectedItemPosition());
        String debitAvlBalAmt = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerTransferAccounts()[spinnerFromAccount.getSelectedItemPosition() - 1].getAvailableBalance().getAmount();
        String debitAccCat = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerTransferAccounts()[spinnerFromAccount.getSelectedItemPosition() - 1].getAccountType();
        String debitAccType = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerTransferAccounts()[spinnerFromAccount.getSelectedItemPosition() - 1].getAccountType();
        String creditCurrency, creditAccNO, creditAvlBalAmt, creditAccCat, creditAccType, creditCustomerId;
        // Account mode credits one of the user's accounts, in USD, under the user's own customer
        // id.
        if (AccountTransferUtil.accountTransferType == AccountTransferType.MYACCOUNTS) {
            creditCurrency = "USD";
            creditCustomerId = customerId;
            creditAccNO = copyToAccountList.get(spinnerToRecipientAccountTransfer.getSelectedItemPosition());
            // copyToAccountList is filtered, so the balance, category and type are read from the
            // customer account whose number equals creditAccNO.
            int creditIndex = spinnerToRecipientAccountTransfer.getSelectedItemPosition() - 1;
            // The search replaces the position-minus-one fallback with the first customer account
            // whose number equals creditAccNO; with no match the fallback index stays.
            for (int c = 0; c < AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts().length; c++) {
                if (creditAccNO.equals("" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[c].getAccountNo())) {
                    creditIndex = c;
                    break;
                }
            }
            // Balance, category and type come from the matched customer account; category and type
            // carry the same value.
            creditAvlBalAmt = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[creditIndex].getAvailableBalance().getAmount();
            creditAccCat = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[creditIndex].getAccountType();
            creditAccType = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[creditIndex].getAccountType();
        } else if (AccountTransferUtil.accountTransferType == AccountTransferType.SOMEONE_ELSE) {
            // Recipient mode: the number comes from the number list at the spinner position, and
            // category, type and customer id from getRecipientListResponse at position minus one,
            // both built from the same loop in getRecipientData. No balance is sent for a
            // recipient.
            creditCurrency = "USD";
            creditAccNO = accountTransferRecipientsAccountNumberList.get(spinnerToRecipientAccountTransfer.getSelectedItemPosition());
            creditAvlBalAmt = "";
            creditAccCat = getRecipientListResponse.getResponseData()[spinnerToRecipientAccountTransfer.getSelectedItemPosition() - 1].getAccountType();
            creditAccType = getRecipientListResponse.getResponseData()[spinnerToRecipientAccountTransfer.getSelectedItemPosition() - 1].getAccountType();
            creditCustomerId = getRecipientListResponse.getResponseData()[spinnerToRecipientAccountTransfer.getSelectedItemPosition() - 1].getCustomerId();
        } else {
            // Neither mode set: the credit side goes out with empty strings.
            creditCurrency = "";
            creditAccNO = "";
            creditAvlBalAmt = "";
            creditAccCat = "";
            creditAccType = "";
            creditCustomerId = "";
        }
        // Starts at 0.00 and stays so when the field is blank or exactly 0. A value of .00 gets a
        // leading zero.
        String trancArenceAmount = "0.00";
        if (!editTextTransferAmount.getText().toString().trim().isEmpty()) {
            String enteredAmount = editTextTransferAmount.getText().toString().trim();
            DecimalFormat formatter = new DecimalFormat("##,##,##0");
            if (enteredAmount.equalsIgnoreCase(".00")) {
                trancArenceAmount = "0" + enteredAmount;
            } else if (!enteredAmount.equalsIgnoreCase("0")) {
                // Whole numbers of five or more digits go through the grouping formatter, e.g.
                // 12345 becomes 12,345, but commas are stripped when the amount goes into the
                // JSON, so the digits sent are unchanged; other values pass as typed, e.g. 250.75.
                if (enteredAmount.length() > 4 && !enteredAmount.contains(".")) {
                    trancArenceAmount = formatter.format(Double.parseDouble(enteredAmount));
                } else {
                    trancArenceAmount = enteredAmount;
                }
            }
        }

        // Not cancelable and dismissed in both callbacks, so the screen stays blocked until the
        // server answers.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending request please wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "funds/transfer";

        // Debit amount object: USD and the amount with any commas removed.
        JSONObject trnasacctionAmount = new JSONObject();
        try {
            trnasacctionAmount.accumulate("currency", "USD");
            trnasacctionAmount.accumulate("amount", trancArenceAmount.replaceAll(",", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The source's available balance as read above, sent in USD.
        JSONObject availbleBal = new JSONObject();
        try {
            availbleBal.accumulate("currency", "USD");
            availbleBal.accumulate("amount", debitAvlBalAmt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // accumulate on a key not yet present stores the value as put would, so each key here
        // holds a single value.
        JSONObject jsonParent = new JSONObject();
        try {
            jsonParent.accumulate("accountNo", debitAcc);
            jsonParent.accumulate("accountCategory", debitAccCat);
            jsonParent.accumulate("accountType", debitAccType);
            jsonParent.accumulate("customerId", customerId);
            jsonParent.put("transactionAmount", trnasacctionAmount);
            jsonParent.put("availableBalance", availbleBal);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The credit side repeats the same amount, in creditCurrency.
        JSONObject trnasacctionAmount1 = new JSONObject();
        try {
            trnasacctionAmount1.accumulate("currency", creditCurrency);
            trnasacctionAmount1.accumulate("amount", trancArenceAmount.replaceAll(",", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject availbleBal1 = new JSONObject();
        try {
            availbleBal1.accumulate("currency", creditCurrency);
            availbleBal1.accumulate("amount", creditAvlBalAmt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonParent1 = new JSONObject();
        try {
            jsonParent1.accumulate("accountNo", creditAccNO);
            jsonParent1.accumulate("accountCategory", creditAccCat);
            jsonParent1.accumulate("accountType", creditAccType);
            jsonParent1.accumulate("customerId", creditCustomerId);
            jsonParent1.put("transactionAmount", trnasacctionAmount1);
            jsonParent1.put("availableBalance", availbleBal1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Top-level body: debitFrom and creditTo objects plus dates, remarks, mode, loan type,
        // schedule and expiration.
        JSONObject subMainJson = new JSONObject();
        try {
            subMainJson.accumulate("isEncrypted", true);
            subMainJson.accumulate("bankId", "");
            subMainJson.put("debitFrom", jsonParent);
            subMainJson.put("creditTo", jsonParent1);
            // With future-dated transfers on, transactionDate and transactionTime both carry the
            // computed date string; otherwise both carry today's dd/MM/yyyy date from
            // onCreateView.
            if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isFutureDateTransferAvailable()) {
                subMainJson.accumulate("transactionDate", transactionDate);
            } else {
                subMainJson.accumulate("transactionDate", date);
            }
            if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isFutureDateTransferAvailable()) {
                subMainJson.accumulate("transactionTime", transactionDate);
            } else {
                subMainJson.accumulate("transactionTime", date);
            }
            subMainJson.accumulate("description", "");
            subMainJson.accumulate("remarks", editTextRemarksAccountTransfer.getText().toString().trim());
            subMainJson.accumulate("toAccLbl", "");
            // Sends the mode as the enum's toString() value, MYACCOUNTS or SOMEONE_ELSE.
            subMainJson.accumulate("transferType", AccountTransferUtil.accountTransferType.toString());
            // Position 0 of the loan type spinner sends an empty loanPayType; any other position
            // sends the shown label.
            if (spinnerLoanPaymentType.getSelectedItemPosition() != 0) {
                subMainJson.accumulate("loanPayType", spinnerLoanPaymentType.getSelectedItem().toString());
            } else {
                subMainJson.accumulate("loanPayType", "");
            }
            subMainJson.accumulate("paySchedule", transferType);
            subMainJson.accumulate("frequency", frequency);
            subMainJson.accumulate("expirationDate", expirationDate);
            subMainJson.accumulate("checkNo", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /*----Encryption wrapper----*/
        String jwt = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, subMainJson);
        // The body is encoded by JwtSecurity.encodeJSON with CommonUtil.encryptionKey into data, a
        // SHA256 of that key goes in data2 and a resource string in data3; the other requests in
        // this class use the same wrapper.
        String jwt2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject main = new JSONObject();
        try {
            main.accumulate("data",jwt);
            main.accumulate("data2",jwt2);
            main.accumulate("data3",getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /*----Encryption wrapper ends----*/
        VolleyUtils.requestPostJSON(url, main, new VolleyResponseListener() {

            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // Messages 501 to 505 show the service interruption alert. Other errors are parsed
                // as ResponseFailed; when that fails, the raw message is shown and OK closes every
                // activity in the task and clears the preset recipient.
                if (message.equals("501") || message.equals("502") || message.equals("503") || message.equals("504") || message.equals("505")) {
                    ServiceInterruption.showServiceInterruptionAlert(getContext());
                } else {
                    ResponseFailed resp = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                    if (resp == null) {
                        CommonUtil.okAlert(getContext(), message, () -> {
                            getActivity().finishAffinity();
                            AccountTransferUtil.selectedRecipient = null;
                        });
                    } else {
                        CommonUtil.okAlert(getContext(), resp.getResponseData().getMessage(), () -> {
                        });
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The reply is decoded and parsed; a parsed reply always switches to the result
                // panel, with a success or error icon chosen by status.
                String decresp = JwtSecurity.decodeToJSON("", response.toString());
                accTransResponse = VolleyUtils.parseGsonResponse(decresp, AccTransResponse.class);
                if (accTransResponse != null) {
                    String message = accTransResponse.getResponseData().getMessage();
                    txtAccTransSuccessMsg.setText(message);
                    String otpService = accTransResponse.getResponseData().getResponse().getOtpForService();
                    transferRequestSuccessfulLinearlayout.setVisibility(View.VISIBLE);
                    transferSubmitDetailsLinearLayout.setVisibility(View.GONE);
                    transferDetailsLinearLayout.setVisibility(View.GONE);
                    // Only status 200 leads on to the OTP step; any other status keeps the result
                    // panel with the error icon.
                    if (accTransResponse.getStatus().toString().equalsIgnoreCase("200")) {
                        accountTransferImageView.setImageDrawable(getResources().getDrawable(R.drawable.success));
                        // Five seconds later the result panel is hidden and the OTP dialog opens;
                        // the getActivity check skips this when the fragment was detached
                        // meanwhile, and an OTP dialog still showing, as after a resend, is
                        // dismissed first.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                transferRequestSuccessfulLinearlayout.setVisibility(View.GONE);
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                                displayOtpPopUp(getActivity());

                            }
                        }, 5000);
                    } else {
                        accountTransferImageView.setImageDrawable(getResources().getDrawable(R.drawable.errorx));
                    }
                } else {
                    // A body that does not parse as a transfer reply is tried as the failure
                    // shape, whose nested error flag decides whether its status description is
                    // shown.
                    AccountTrasnferFailedResponse accountTrasnferFailedResponse = VolleyUtils.parseGsonResponse(decresp, AccountTrasnferFailedResponse.class);
                    if (accountTrasnferFailedResponse != null) {
                        if (accountTrasnferFailedResponse.getResponseData().getResponseData().isError()) {
                            CommonUtil.okAlert(getContext(), accountTrasnferFailedResponse.getResponseData().getResponseData().getMessage().getStatus().getStatusDescription(), () -> {
                            });
                        }
                    } else
                        CommonUtil.okAlert(getContext(), "Something  went wrong", () -> {
                        });
                }

            }
        });
    }

    /**
     * Watches the amount and remarks fields: amount text is reformatted as dollars and cents on
     * each change, and remarks update the characters-left counter.
     */
    public class AmountTextWatcher implements TextWatcher {
        private View view;

        public AmountTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.i(TAG, "onTextChanged() invoked.");
            // Resets the amount's text colour on any edit.
            if (view.getId() == R.id.editTextTransferAmount)
                editTextTransferAmount.setTextColor(getResources().getColor(R.color.lightnavy));
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.i(TAG, "afterTextChanged() invoked.");
            switch (view.getId()) {
                case R.id.editTextTransferAmount:
                    if (transferAmountError) {
                        if (!editTextTransferAmount.getText().toString().isEmpty()) {
                            // The listener is removed while setText runs, so the reformatting does
                            // not call this method again, and it is added back after.
                            editTextTransferAmount.removeTextChangedListener(this);
                            String s = editable.toString();
                            // Only digits are kept and read as cents: typing 1 gives 1, scaled to
                            // 1.00 and divided by 100 to 0.01; typing 5 next gives 0.015, cleaned
                            // to 15 and shown as 0.15. This divide keeps the scale of 2, rounding
                            // down.
                            String cleanString = s.replaceAll("[$,.]", "");
                            BigDecimal parsed = new BigDecimal(cleanString.isEmpty() ? "0" : cleanString).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                            // The US currency format adds the dollar sign and grouping, which are
                            // then stripped; example: 123456 cents gives $1,234.56 and then
                            // 1234.56.
                            String formatted = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(parsed);
                            formatted = formatted.replaceAll("[$,]", "");
                            editTextTransferAmount.setText(formatted);
                            // Puts the cursor at the end so further digits keep shifting in from
                            // the right.
                            editTextTransferAmount.setSelection(formatted.length());
                            editTextTransferAmount.addTextChangedListener(this);
                            // A zero amount leaves sAmount empty, just as a blank field does.
                            if (Double.parseDouble(editTextTransferAmount.getText().toString()) <= 0) {
                                sAmount = "";
                            } else {
                                sAmount = editTextTransferAmount.getText().toString();
                            }
                            textInputLayoutAmountAccountTransfer.setErrorEnabled(false);
                        } else {
                            sAmount = "";
                        }
                    }
                    transferAmountError = true;
                    break;
                case R.id.editTextRemarks:
                    // Counter is the configured length minus the typed length; example: 50 with 12
                    // typed shows 38/50, and the text turns red once the typed length reaches the
                    // limit.
                    int len = Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getRemarksLength());
                    if (editTextRemarksAccountTransfer.getText().toString().length() < len) {
                        textViewCharactersCount.setText(" Characters Left: " + (len - editable.toString().length()) + "/" + len);
                        textViewCharactersCount.setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        textViewCharactersCount.setText(" Characters Left: " + (len - editable.toString().length()) + "/" + len);
                        textViewCharactersCount.setTextColor(Color.RED);
                    }
                    break;
            }
        }
    }

    /**
     * Posts list/thirdpartybeneficiary with only isEncrypted set and rebuilds the recipient lists
     * from the reply, keeping a non-cancelable progress dialog up until it ends.
     */
    private void getRecipientData() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "list/thirdpartybeneficiary";
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jwt = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, requestParams);
        String jwt2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject main = new JSONObject();
        try {
            main.accumulate("data",jwt);
            main.accumulate("data2",jwt2);
            main.accumulate("data3",getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        VolleyUtils.requestPostJSON(url, main, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // Same error handling as the transfer: a message that does not parse as
                // ResponseFailed is shown raw, and OK then closes the task's activities and clears
                // the preset recipient.
                ResponseFailed resp = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if (resp == null) {
                    CommonUtil.okAlert(getContext(), message, () -> {
                        getActivity().finishAffinity();
                        AccountTransferUtil.selectedRecipient = null;
                    });
                } else {
                    CommonUtil.okAlert(getContext(), resp.getResponseData().getMessage(), () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                String decryptedGetRecipientListResponseResp = JwtSecurity.decodeToJSON("", response.toString());
                getRecipientListResponse = VolleyUtils.parseGsonResponse(decryptedGetRecipientListResponseResp, GetRecipientListResponse.class);
                // An unparsable reply leaves the previous lists in place.
                if (getRecipientListResponse == null) {
                    progressDialog.dismiss();
                    return;
                }
                int numberOfRecepients = getRecipientListResponse.getResponseData().length;

                // Names and numbers get the To Recipient placeholder at index 0 so spinner
                // positions index them directly; the data list has none, so its index is position
                // minus one.
                accountTransferRecipientsList = new ArrayList<>();
                accountTransferRecipientsAccountNumberList = new ArrayList<>();
                accountTransferRecipientsDataList = new ArrayList<>();
                accountTransferRecipientsList.add(0, "To Recipient");
                accountTransferRecipientsAccountNumberList.add(0, "To Recipient");
                for (int i = 0; i < numberOfRecepients; i++) {
                    AccountTransferRecipientsData accountTransferRecipientsData = new AccountTransferRecipientsData();
                    accountTransferRecipientsData.setBeneficiaryName(getRecipientListResponse.getResponseData()[i].getBeneficiaryName());
                    accountTransferRecipientsData.setBeneficiaryAccNo(getRecipientListResponse.getResponseData()[i].getRecipientBankAcc());
                    accountTransferRecipientsData.setBeneficiaryAccType(getRecipientListResponse.getResponseData()[i].getAccountType());
                    accountTransferRecipientsDataList.add(accountTransferRecipientsData);
                    accountTransferRecipientsList.add(getRecipientListResponse.getResponseData()[i].getBeneficiaryName());
                    accountTransferRecipientsAccountNumberList.add(getRecipientListResponse.getResponseData()[i].getRecipientBankAcc());
                }

                // The static shared copy is replaced only by a non-empty list, so an empty reply
                // keeps the older recipients there.
                if (accountTransferRecipientsDataList.size() > 0) {
                    StaticAccountRecipientsList.accountTransferRecipientsData = accountTransferRecipientsDataList;
                }

                // Applies a preset recipient again now that names exist, since the same steps in
                // onCreateView may have run before this reply.
                if (AccountTransferUtil.selectedRecipient != null) {
                    AccountTransferUtil.accountTransferType = AccountTransferType.SOMEONE_ELSE;
                    addRecipientTextview.setVisibility(View.VISIBLE);
                    handleToAccountSomeOneElse(AccountTransferType.SOMEONE_ELSE);
                    textViewOptionalExpirationDate.setVisibility(View.VISIBLE);
                    spinnerToRecipientAccountTransfer.setEnabled(true);
                    updateToAccountSelection();
                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Posts customer/inquiry with the stored customerId and stores the parsed result in
     * AccountsActivity.customerInquiry.
     */
    private void updateCustomerInfo() {
        Log.i(TAG, "Enquiry API  call begin");
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getResources().getString(R.string.loadingaccounts_accounttransferfragment));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "customer/inquiry";
        JSONObject subMain = new JSONObject();
        try {
            subMain.accumulate("customerId", customerId);
            subMain.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /*----Encryption wrapper----*/
        String jwt = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, subMain);
        String jwt2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject main = new JSONObject();
        try {
            main.accumulate("data",jwt);
            main.accumulate("data2",jwt2);
            main.accumulate("data3",getResources().getString(R.string.data3));
        } catch (JSONException e) {
        }
        /*----Encryption wrapper ends----*/
        VolleyUtils.requestPostJSON(url, main, new VolleyResponseListener() {
            @Override
            public void onError(String message) {

                progressDialog.dismiss();
                // Only the text Network not reachable closes the task's activities after OK and
                // clears the preset recipient; other errors show the message alone.
                if (message.equalsIgnoreCase("Network not reachable")) {
                    CommonUtil.okAlert(getContext(), message, () -> {
                        getActivity().finishAffinity();
                        AccountTransferUtil.selectedRecipient = null;
                    });
                } else {
                    CommonUtil.okAlert(getContext(), message, () -> {

                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                String decresp = JwtSecurity.decodeToJSON("", response.toString());
                // The parse result, null when the body does not parse, replaces
                // AccountsActivity.customerInquiry.
                AccountsActivity.customerInquiry = VolleyUtils.parseGsonResponse(decresp, CustomerInquiry.class);
                Log.i(TAG, "response: " + decresp);
                progressDialog.dismiss();

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the OTP countdown so it does not keep writing to the dialog's views after the
        // fragment is gone.
        if (cdt != null) {
            cdt.cancel();
        }
        // Resets the static state so the next time this screen opens it starts in account mode
        // with no preset recipient.
        AccountTransferUtil.selectedRecipient = null;
        AccountTransferUtil.accountTransferType = AccountTransferType.MYACCOUNTS;

    }

    /**
     * Required by the custom DatePickerDialog listener interface; the pickers shown here report
     * through their own lambdas.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
    }

    //_________START_OTP__________

    private void displayOtpPopUp(Activity activity) {
        // Builds a new OTP dialog each call and binds the eight boxes afresh, so the watchers and
        // submitOTP work on this dialog's views.
        dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        // Touching outside does not close the dialog; it ends through a successful validation or a
        // later transfer reply.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_dialog_for_mpin);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editTextOne = (EditText) dialog.findViewById(R.id.mpin_editTextOne);
        editTextTwo = (EditText) dialog.findViewById(R.id.mpin_editTextTwo);
        editTextThree = (EditText) dialog.findViewById(R.id.mpin_editTextThree);
        editTextFour = (EditText) dialog.findViewById(R.id.mpin_editTextFour);
        editTextFive = (EditText) dialog.findViewById(R.id.mpin_editTextFive);
        editTextSix = (EditText) dialog.findViewById(R.id.mpin_editTextSix);
        editTextSeven = (EditText) dialog.findViewById(R.id.mpin_editTextSeven);
        editTextEight = (EditText) dialog.findViewById(R.id.mpin_editTextEight);
        txtContinue = (TextView) dialog.findViewById(R.id.mpin_txtContinue);
        otp_timer_txt = (TextView) dialog.findViewById(R.id.mpin_otp_timer_txt);
        resend_txtContinue = (TextView) dialog.findViewById(R.id.mpin_resend_txtContinue);
        txtPinContinue = (TextView) dialog.findViewById(R.id.mpin_txtMpinContinue);
        txtContinue.setVisibility(View.VISIBLE);
        resend_txtContinue.setVisibility(View.GONE);
        // Reads the configured length again; getEditTexts hides the boxes beyond it.
        otpLength = SplashScreenActivity.initResponse.getOtpLength();
        getEditTexts(otpLength);
        editTextOne.requestFocus();
        editTextOne.addTextChangedListener(new TextWatcherNew(editTextOne));
        editTextTwo.addTextChangedListener(new TextWatcherNew(editTextTwo));
        editTextThree.addTextChangedListener(new TextWatcherNew(editTextThree));
        editTextFour.addTextChangedListener(new TextWatcherNew(editTextFour));
        editTextFive.addTextChangedListener(new TextWatcherNew(editTextFive));
        editTextSix.addTextChangedListener(new TextWatcherNew(editTextSix));
        editTextSeven.addTextChangedListener(new TextWatcherNew(editTextSeven));
        editTextEight.addTextChangedListener(new TextWatcherNew(editTextEight));
        // The previous countdown is cancelled so only one timer writes to otp_timer_txt.
        if (cdt != null) {
            cdt.cancel();
        }
        callOTPTimer(OTPTime);

        txtContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue checks the boxes and sends the code for validation.
                submitOTP();
            }
        });
        // Resend issues the whole transfer request again; a 200 reply then opens a new OTP dialog
        // after five seconds, replacing this one.
        resend_txtContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    requestTransfer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * True for a hidden box or one with non-blank text, so a box outside the OTP length never
     * blocks submission.
     */
    private boolean isFilledOrHidden(EditText box) {
        return box.getVisibility() != View.VISIBLE || !box.getText().toString().trim().equals("");
    }

    /**
     * Boxes one to four must always hold text, since getEditTexts hides only boxes five to eight;
     * example: with length 6, boxes one to six must be filled and seven and eight are skipped. An
     * incomplete code shows a toast instead.
     */
    public void submitOTP() {
        try {
            String s1 = editTextOne.getText().toString().trim();
            String s2 = editTextTwo.getText().toString().trim();
            String s3 = editTextThree.getText().toString().trim();
            String s4 = editTextFour.getText().toString().trim();
            // Every visible box must be filled.
            if (!s1.equals("") && !s2.equals("") && !s3.equals("") && !s4.equals("")
                    && isFilledOrHidden(editTextFive) && isFilledOrHidden(editTextSix)
                    && isFilledOrHidden(editTextSeven) && isFilledOrHidden(editTextEight)) {
                AccountTransferValidateOTP(getOTPForAccount());
            } else {
                Toast.makeText(getActivity(), "Please Enter the OTP", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks every second, and millisUntilFinished / 1000 drops the fraction, so 59999 ms shows 59.
     * While it runs only Continue shows; when it ends, Resend replaces Continue.
     */
    public void callOTPTimer(int time) {
        cdt = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                otp_timer_txt.setVisibility(View.VISIBLE);
                otp_timer_txt.setText("Seconds remaining : " + millisUntilFinished / 1000);
                txtContinue.setVisibility(View.VISIBLE);
                resend_txtContinue.setVisibility(View.GONE);
            }

            public void onFinish() {
                otp_timer_txt.setText("Seconds remaining : " + "00");
                txtContinue.setVisibility(View.GONE);
                resend_txtContinue.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Moves focus between the OTP boxes; the view passed in is not kept, so every box runs the
     * same checks.
     */
    public class TextWatcherNew implements TextWatcher {
        public TextWatcherNew(View view) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // After one character is typed, each filled box among one to seven asks focus for the
            // next box; the last request that succeeds wins, and a hidden box cannot take focus.
            // Example: boxes one to three filled puts focus on box four.
            if (s.length() == 1) {
                if (editTextOne.length() == 1) {
                    editTextTwo.requestFocus();
                }
                if (editTextTwo.length() == 1) {
                    editTextThree.requestFocus();
                }
                if (editTextThree.length() == 1) {
                    editTextFour.requestFocus();
                }
                if (editTextFour.length() == 1) {
                    editTextFive.requestFocus();
                }
                if (editTextFive.length() == 1) {
                    editTextSix.requestFocus();
                }
                if (editTextSix.length() == 1) {
                    editTextSeven.requestFocus();
                }
                if (editTextSeven.length() == 1) {
                    editTextEight.requestFocus();
                }
            } else if (s.length() == 0) {
                if (editTextEight.length() == 0) {
                    editTextSeven.requestFocus();
                }
                if (editTextSeven.length() == 0) {
                    editTextSix.requestFocus();
                }
                if (editTextSix.length() == 0) {
                    editTextFive.requestFocus();
                }
                if (editTextFive.length() == 0) {
                    editTextFour.requestFocus();
                }
                if (editTextFour.length() == 0) {
                    editTextThree.requestFocus();
                }
                if (editTextThree.length() == 0) {
                    editTextTwo.requestFocus();
                }
                if (editTextTwo.length() == 0) {
                    editTextOne.requestFocus();
                }
            }
        }
    }

    /**
     * Shows boxes five to eight up to the given length and hides the rest, never changing boxes
     * one to four. A length outside 4 to 8 changes nothing, and a null length throws inside the
     * try and is caught. It also copies the box texts into otp when the checked box already holds
     * text.
     */
    private void getEditTexts(String otpSize) {
        try {
            if (otpSize.equals("4")) {
                editTextFive.setVisibility(View.GONE);
                editTextSix.setVisibility(View.GONE);
                editTextSeven.setVisibility(View.GONE);
                editTextEight.setVisibility(View.GONE);
                if (editTextFour.getText().length() > 0) {
                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() + editTextThree.getText().toString() + editTextFour.getText().toString();
                }
            } else if (otpSize.equals("5")) {
                editTextFive.setVisibility(View.VISIBLE);
                editTextSix.setVisibility(View.GONE);
                editTextSeven.setVisibility(View.GONE);
                editTextEight.setVisibility(View.GONE);
                if (editTextFive.getText().length() > 0) {
                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() + editTextThree.getText().toString() + editTextFour.getText().toString() + editTextFive.getText().toString();
                }
            } else if (otpSize.equals("6")) {
                editTextFive.setVisibility(View.VISIBLE);
                editTextSix.setVisibility(View.VISIBLE);
                editTextSeven.setVisibility(View.GONE);
                editTextEight.setVisibility(View.GONE);
                if (editTextFour.getText().length() > 0) {
                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() + editTextThree.getText().toString() + editTextFour.getText().toString() + editTextFive.getText().toString() + editTextSix.getText().toString();
                }
            } else if (otpSize.equals("7")) {
                editTextFive.setVisibility(View.VISIBLE);
                editTextSix.setVisibility(View.VISIBLE);
                editTextSeven.setVisibility(View.VISIBLE);
                editTextEight.setVisibility(View.GONE);
                if (editTextFour.getText().length() > 0) {
                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() + editTextThree.getText().toString() + editTextFour.getText().toString() + editTextFive.getText().toString() + editTextSix.getText().toString() + editTextSeven.getText().toString();
                }
            } else if (otpSize.equals("8")) {
                editTextFive.setVisibility(View.VISIBLE);
                editTextSix.setVisibility(View.VISIBLE);
                editTextSeven.setVisibility(View.VISIBLE);
                editTextEight.setVisibility(View.VISIBLE);
                if (editTextFour.getText().length() > 0) {
                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() + editTextThree.getText().toString() + editTextFour.getText().toString() + editTextFive.getText().toString() + editTextSix.getText().toString() + editTextSeven.getText().toString() + editTextEight.getText().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the typed code, with otpForService from the last transfer reply, to validate/otp;
     * accTransResponse must hold a parsed transfer reply before this runs.
     */
    private void AccountTransferValidateOTP(String otp) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "validate/otp";
        JSONObject subMain = new JSONObject();
        try {
            subMain.accumulate("otpService", accTransResponse.getResponseData().getResponse().getOtpForService());
            subMain.accumulate("otp", otp);
            subMain.accumulate("isEncrypted", true);
            subMain.accumulate("data", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /*----Encryption wrapper----*/
        String jwt = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, subMain);
        String jwt2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject main = new JSONObject();
        try {
            main.accumulate("data", jwt);
            main.accumulate("data2", jwt2);
            main.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, main, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // A message that parses as ResponseFailed shows its own message text when
                // non-null; otherwise the raw message is shown.
                progressDialog.dismiss();
                try {
                    progressDialog.dismiss();
                    ResponseFailed resp = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                    if (resp == null) {
                        CommonUtil.okAlert(getActivity(), message, () -> {
                        });
                    } else {
                        try {
                            message = resp.getResponseData().getMessage();
                            if (message != null) {
                                CommonUtil.okAlert(getActivity(), message, () -> {

                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                try {
                    progressDialog.dismiss();
                    String decodedMsg = JwtSecurity.decodeToJSON("eee", response.toString());
                    otpSuccess = VolleyUtils.parseGsonResponse(decodedMsg, OTPSuccess.class);
                    String status = otpSuccess.getStatus();
                    String message = otpSuccess.getResponseData().getMessage();
                    // Only status 200 resets the form and the counter, closes the OTP dialog and
                    // shows the success popup; other statuses leave the OTP dialog open.
                    if (status.equalsIgnoreCase("200")) {
                        spinnerFromAccount.setSelection(0);
                        spinnerToRecipientAccountTransfer.setSelection(0);
                        editTextTransferAmount.setText("");
                        editTextExpirationDate.setText("");
                        editTextTransactionDate.setText("");
                        spinnerfrequencyAccountTransfer.setSelection(0);
                        editTextRemarksAccountTransfer.setText("");
                        int len = Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getRemarksLength());
                        // The remarks were just cleared, so the counter is set directly rather
                        // than through the watcher.
                        textViewCharactersCount.setText(" Characters Left: " + 0 + "/" + len);
                        textViewCharactersCount.setTextColor(getResources().getColor(R.color.colorPrimary));
                        dialog.dismiss();
                        showCustomDialog(getActivity(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Another validate/otp call: a parsed reply shows a success alert whose OK finishes the host
     * activity, and a server error message shows an alert whose OK closes the OTP dialog.
     */
    private void validateOTP(String otp) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Sending Request Please Wait...");
            progressDialog.show();

            String url = getResources().getString(R.string.BASE_URL) + "validate/otp";
            JSONObject subMain = new JSONObject();
            try {
                subMain.accumulate("otpService", accTransResponse.getResponseData().getResponse().getOtpForService());
                subMain.accumulate("otp", otp);
                subMain.accumulate("isEncrypted", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            /*----Encryption wrapper----*/
            String jwt = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, subMain);
            String jwt2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);

            JSONObject main = new JSONObject();
            try {
                main.accumulate("data", jwt);
                main.accumulate("data2", jwt2);
                main.accumulate("data3", getResources().getString(R.string.data3));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyUtils.requestPostJSON(url, main, new VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    try {
                        progressDialog.dismiss();
                        ResponseFailed resp = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                        if (resp == null) {
                            CommonUtil.okAlert(getActivity(), message, () -> {
                            });
                        } else {
                            try {
                                message = resp.getResponseData().getMessage();
                                if (message != null) {
                                    CommonUtil.okAlert(getActivity(), message, () -> {
                                        if (dialog != null) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Object response) {
                    progressDialog.dismiss();
                    try {
                        progressDialog.dismiss();
                        String decodedMsg = JwtSecurity.decodeToJSON("", response.toString());
                        mpinRegisterSucessResponseModel = VolleyUtils.parseGsonResponse(decodedMsg, MpinRegisterSucessResponseModel.class);
                        // The success alert's OK finishes the host activity, going back to the
                        // screen beneath it.
                        if (mpinRegisterSucessResponseModel != null) {
                            CommonUtil.showCustomAlert(getActivity(), mpinRegisterSucessResponseModel.getResponseData().getMessage(), AlertType.SUCCESS, () -> {
                                //To go to Account Screen
                                getActivity().finish();
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getOTPForAccount() {
        // Joins the visible boxes in order; example: length 6 with boxes holding 1 to 6 gives
        // 123456, and hidden boxes add nothing.
        StringBuilder otpStrBuilder = new StringBuilder();
        if (editTextOne.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(editTextOne.getText().toString());
        }
        if (editTextTwo.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(editTextTwo.getText().toString());
        }
        if (editTextThree.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(editTextThree.getText().toString());
        }
        if (editTextFour.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(editTextFour.getText().toString());
        }
        if (editTextFive.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(editTextFive.getText().toString());
        }
        if (editTextSix.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(editTextSix.getText().toString());
        }
        if (editTextSeven.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(editTextSeven.getText().toString());
        }
        if (editTextEight.getVisibility() == View.VISIBLE) {
            otpStrBuilder.append(editTextEight.getText().toString());
        }
        return otpStrBuilder.toString();
    }

    /**
     * Shows the success popup with the server message; Done finishes the host activity and starts
     * AccountsActivity, so the user lands on the accounts screen.
     */
    private void showCustomDialog(Activity activity, String message) {
        dialog_show = new Dialog(activity);
        Window window = dialog_show.getWindow();
        dialog_show.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_show.setContentView(R.layout.acnt_trnsfr_otp_succes_popup);
        dialog_show.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog_show.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView otp_succes_msgTx = (TextView) dialog_show.findViewById(R.id.txtAccTransSuccessMsg);
        Button txtPinContinue = (Button) dialog_show.findViewById(R.id.acnt_trnsfer_otp_done_btn);
        otp_succes_msgTx.setText(message);
        txtPinContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_show.dismiss();
                getActivity().finish();
                Intent intent = new Intent(getActivity(), AccountsActivity.class);
                startActivity(intent);
            }
        });
        dialog_show.show();
    }
//_________END_OTP__________
}
