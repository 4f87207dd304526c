/*
 * Runs the inter-bank fund transfer screen: the user picks one of their own accounts of type "SB"
 * or "CR", a recipient fetched from the server, an amount, a transaction date, a frequency, an
 * optional number of schedules and a NEFT, RTGS or IMPS transfer type. onCreateView fills the
 * source-account lists from AccountsActivity.customerInquiryCopy, starts the recipient fetch and
 * wires every listener. The first continue button validates the form and fills a confirmation
 * panel, and the second submits through requestInterBankTransfer, which shows a result panel and
 * resets the form. Every server call uses the same request envelope and a blocking ProgressDialog
 * that its callbacks dismiss.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.InterBankTransferRecipientData;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.accounttransfer.AccountTransferUtil;
import com.ixbebex.arya3.screens.enums.AccountTransferType;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.acctransferresponse.AccTransResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.interbankrecipientlistresponse.InterBankRecipientListResponse;
import com.ixbebex.arya3.serverobjects.interbankscheduledtransferlist.ScheduledListResponse;
import com.ixbebex.arya3.serverobjects.interbanktransferresponse.InterBankTransferTypeMessageResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;
import com.ixbebex.arya3.utils.DisableSpecialCharacter;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.utils.ServiceInterruption;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class InterBankTransferFundTransferFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag for every Log call in this class and its inner watcher; it is built from
     * InterBankTransfer's simple name, so log lines carry that name rather than this fragment's.
     */
    private static final String TAG = InterBankTransfer.class.getSimpleName();

    /**
     * Static, so the last parsed recipient list is held at class level and shared by every
     * instance of this fragment; each successful recipientList response overwrites it.
     */
    private static InterBankRecipientListResponse getRecipientListResponse;
    private EditText editTextTransferAmount, editTextRemarksAccountTransfer,
            editTextTransactionDate;
    private TextInputLayout textInputLayoutAmountAccountTransfer, textInputLayoutTransactionDate;
    private TextView txtFromAccConfirmTransfer, txtToRecipientTransfer, txtAmountTransfer, txtEditTransfer,
            txtTransferFrequency, txtAmountLabel, txtTransferTypeTransferDetails,
            txtTransferNoOfScheduleResult, textViewTransactionDateResult, txtTransferRemarks, textViewToAccountOrToRecipient,
            txtViewCancelFirstTimeLogin, textViewContinueInterBankTransferFirst, textViewTransactionDate, textViewExpirationDate, textViewExpirationDateResult,
            txtAccTransSuccessMsg, txtViewClearAccTransferFields, textViewToAccountTransferFragment, textViewSpinner_to_account_transfer,
            textViewOptionalExpirationDate, textViewSpinner_from_account_transfer, textViewFromAccountTransferFragment, textViewSpinner_loanpaymenttype_account_transfer,
            txtTransferFrequencyType, textViewTransferRemarksLabel, textViewFrequencyTransferFragment, textViewSpinner_frequency_account_transfer;

    private TextView txtSendAnotherTransfer, txtViewInterBankTransferAccNo, txtViewInterBankTransferBankName,
            txtViewInterBankTransferIfsc, txtViewContinueInterBankTransfer, textViewshowScheduledDates, txtView_transferType_message, textViewTransferTypeError;
    private TextView textViewCharactersCount;

    private Spinner spinnerFromAccount, spinnerToRecipientAccountTransfer, spinnerLoanPaymentType, spinnerfrequencyAccountTransfer, spinnerNoOfScheduled;

    private ImageView accountTransferImageView;

    private LinearLayout transferRequestSuccessfulLinearlayout, transferSubmitDetailsLinearLayout,
            transferDetailsLinearLayout, linearLayoutNoOfScheduled, linearLayoutNoOfSchedulesResult;

    /**
     * The from-account lists run in parallel: index 0 of fromAccountsList, fromAccountTypeList,
     * fromAccountsStringList and maskedFromAccList is a placeholder, and index i above 0 describes
     * the same SB or CR account in each. This lets a spinner position index fromAccountsList and
     * fromAccountTypeList directly when the request is built.
     */
    private ArrayList<String> fromAccountsList, fromAccountTypeList, fromAccountsStringList, toAccountsList, toAccountsStringList, copyToAccountList,
            maskedFromAccList, copyToAccountStringList, copyFromAccountList, copyFromAccountStringList, copyMaskedFromAccountList,
            copyMaskedToAccountList, accountTransferRecipientsList, accountTransferRecipientsAccountNumberList;

    private ArrayAdapter toAccountsAdapter;

    private Calendar calendar, transactionCalendar;
    /**
     * The selected-item fields start at -1 so that no dropdown row is highlighted before the first
     * selection; the item listeners store the chosen position and the custom adapters compare
     * against it.
     */
    private int fromAccountSelectedItem = -1, toAccountSelectedItem = -1, frequencyAccountSelectedItem = -1, toAccountsLength, fromAccountsLength, index = 0,
            scheduledSelectedItem = -1;
    /**
     * Date the date picker opens on; it starts as the moment the view was created and is replaced
     * each time a date is confirmed in the dialog.
     */
    private Date theDate;

    private String previousSelectedDate, customerId, sAmount;
    String date, sMessage;
    private Animation shake;
    private SharedPreferences settings;

    private Vibrator vibe;
    private ArrayList<InterBankTransferRecipientData> accountTransferRecipientsDataList;
    private ArrayList frequencyTypr, scheduledNumList;
    /**
     * Rebuilt from scratch on every transfer-type message response, so a message from an earlier
     * radio choice never carries over into the new text.
     */
    private StringBuilder transferTypeMessage = null;
    private RadioGroup radioGroupTransferType;
    private RadioButton radioButtonNEFT, radioButtonRTGS, radioButtonIMPS;
    /**
     * Starts as "neft" and is overwritten by the radio listeners and again by
     * requestInterBankTransfer from whichever button is checked. fetchTransferTypeMessage sends
     * this field, while getTransactionScheduledList works out its own local value.
     */
    private String transferType = "neft";
    /**
     * Gate for reformatting the amount in AmountTextWatcher; the watcher sets it back to true
     * after every amount change.
     */
    private Boolean transferAmountError = true;
    LinearLayout layoutMyAndSomeOneTransfer;
    TextView txtWithinMyFi;
    ProgressDialog progressDialog;
    ArrayList<String> maskedToAccList;
    ArrayAdapter someoneelsetoAccountsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before anything else here, because every later step reads or wires
        // the view fields it assigns.
        View view = inflater.inflate(R.layout.interbanktransfer_fundtransferfragment, container, false);
        initViews(view);
        shake = AnimationUtils.loadAnimation(getContext(), R.anim.buttonanimator);
        vibe = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The frequency spinner shows the keys of InterBankTransferFrequencies, and the matching
        // map value is the code sent to the server. Position 0 is treated throughout as the
        // "nothing chosen" entry.
        frequencyTypr = new ArrayList(AccountTransferUtil.InterBankTransferFrequencies.keySet());
        scheduledNumList = new ArrayList();
        // Fills the schedule-count spinner with the values 1 to 12, so position p holds the number
        // p + 1.
        for (int i = 0; i < 12; i++)
            scheduledNumList.add(i + 1);
        textViewContinueInterBankTransferFirst.setOnClickListener(this);
        txtViewCancelFirstTimeLogin.setOnClickListener(this);
        txtEditTransfer.setOnClickListener(this);
        txtViewContinueInterBankTransfer.setOnClickListener(this);
        // One watcher class serves both fields and branches on the view's id, giving the amount
        // field currency formatting and the remarks field a characters-left counter.
        editTextTransferAmount.addTextChangedListener(new AmountTextWatcher(editTextTransferAmount));
        editTextRemarksAccountTransfer.addTextChangedListener(new AmountTextWatcher(editTextRemarksAccountTransfer));

        // The remarks limit comes from the login configuration as a string; Integer.parseInt
        // throws NumberFormatException if that string is not a whole number, which would stop the
        // view from being created.
        int remarksLength = Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getRemarksLength());
        DisableSpecialCharacter.disableSpecialCharacter(editTextRemarksAccountTransfer, getContext(), remarksLength);

        fromAccountsList = new ArrayList<>();
        fromAccountTypeList = new ArrayList<>();
        fromAccountsStringList = new ArrayList<>();
        toAccountsList = new ArrayList<>();
        toAccountsStringList = new ArrayList<>();

        copyFromAccountList = new ArrayList<>();
        copyFromAccountStringList = new ArrayList<>();

        copyMaskedFromAccountList = new ArrayList<>();

        copyToAccountList = new ArrayList<>();
        copyToAccountStringList = new ArrayList<>();
        copyMaskedToAccountList = new ArrayList<>();

        calendar = Calendar.getInstance();
        theDate = calendar.getTime();
        // Counts every customer account, not only the SB and CR ones, so the loops below walk the
        // full array and filter by type as they go.
        toAccountsLength = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts().length;
        fromAccountsLength = toAccountsLength;

        // Placeholders go in at index 0 before any real account, which keeps spinner position 0
        // meaning "nothing chosen" and keeps the parallel lists aligned.
        fromAccountsList.add(0, "From Account");
        fromAccountTypeList.add(0, "from Account");
        fromAccountsStringList.add(0, "From Account");
        toAccountsList.add(0, "To Account");
        maskedFromAccList = new ArrayList<>();
        maskedFromAccList.add(0, "From Account");

        // Only accounts whose type is "SB" or "CR" (compared ignoring case) are added, and each is
        // appended to four lists in the same order. Example: with accounts of types SB, TD, CR,
        // the lists get the placeholder plus two entries, and spinner position 2 is the CR
        // account.
        for (int i = 0; i < fromAccountsLength; i++) {
            String lastFourDigits = CommonUtil.maskAccNo(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
            if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equalsIgnoreCase("SB") ||
                    AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equalsIgnoreCase("CR")) {
                fromAccountTypeList.add(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType());
                maskedFromAccList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo()) + lastFourDigits);
                fromAccountsList.add("" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                fromAccountsStringList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo()) + "-" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
            }
        }

        // Starts the asynchronous recipient fetch; the recipient spinner gets no adapter until the
        // response arrives and getRecipientData attaches one.
        getRecipientData();
        // When geo is not "US", each of the three transfer-type buttons is shown or hidden from
        // its own flag in the inter-bank transfer config. For "US" the buttons keep the visibility
        // set in the layout.
        if (!LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
            if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getInterBankTransfer().isNeft()) {
                radioButtonNEFT.setVisibility(View.VISIBLE);
            } else {
                radioButtonNEFT.setVisibility(View.GONE);
            }
            if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getInterBankTransfer().isRtgs()) {
                radioButtonRTGS.setVisibility(View.VISIBLE);
            } else {
                radioButtonRTGS.setVisibility(View.GONE);
            }

            if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getInterBankTransfer().isImps()) {
                radioButtonIMPS.setVisibility(View.VISIBLE);
            } else {
                radioButtonIMPS.setVisibility(View.GONE);
            }
        }
        settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Customer id stored under "CUSTOMERID" in the default preferences; it is null when that
        // key was never saved.
        customerId = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("CUSTOMERID", null);
        // Leaves the result panel and returns to an empty entry form; the confirmation panel is
        // hidden as well so that only the form shows.
        txtSendAnotherTransfer.setOnClickListener((View view12) -> {
            transferRequestSuccessfulLinearlayout.setVisibility(View.GONE);
            transferSubmitDetailsLinearLayout.setVisibility(View.GONE);
            transferDetailsLinearLayout.setVisibility(View.VISIBLE);
        });

        spinnerFromAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Choosing any entry hides the "select an account" error text, and the floating
                // label shows only for a real account (position above 0).
                textViewSpinner_from_account_transfer.setVisibility(View.GONE);
                fromAccountSelectedItem = position;
                for (int i = 0; i < toAccountsLength; i++) {
                    if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("SB") ||
                            AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("CR")) {
                        String lastFourDigits = CommonUtil.maskAccNo(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                        copyToAccountList.add("" + AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                        copyMaskedToAccountList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo()) + lastFourDigits);
                        copyToAccountStringList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo()) + lastFourDigits);
                    }
                }
                if (position != 0) {
                    spinnerToRecipientAccountTransfer.setEnabled(true);
                    textViewFromAccountTransferFragment.setVisibility(View.VISIBLE);
                } else {
                    textViewFromAccountTransferFragment.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        updateFromAccountSpinnerAdapter();
        // Preselects the account passed in from the overview screen, matched by account number.
        // indexOf returns -1 when that number is not among the SB and CR entries, and the
        // placeholder is then chosen.
        if (getActivity().getIntent().hasExtra("SELECTED_ACCOUNT_FROM_OVERVIEW")) {
            index = fromAccountsList.indexOf(getActivity().getIntent().getExtras().getString("SELECTED_ACCOUNT_FROM_OVERVIEW"));
            if (index < 0) {
                index = 0;
            }
        } else {
            index = 0;
        }
        spinnerFromAccount.setSelection(index);

        // This adapter and the other spinner adapters pass null as convertView to
        // super.getDropDownView, so each row is inflated fresh. A reused row would otherwise keep
        // the blue background and white text set for an earlier selected position.
        ArrayAdapter frequencyAccountSpinnerAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, frequencyTypr) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View mView = super.getDropDownView(position, null, parent);
                TextView mTextView = (TextView) mView;
                if (position == frequencyAccountSelectedItem) {
                    if (position != 0) {
                        mView.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                        mTextView.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                return mView;
            }
        };
        frequencyAccountSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerfrequencyAccountTransfer.setAdapter(frequencyAccountSpinnerAdapter);

        ArrayAdapter scheduledNumSpinnerAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, scheduledNumList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View mView = super.getDropDownView(position, null, parent);
                TextView mTextView = (TextView) mView;
                if (scheduledSelectedItem == position) {
                    if (position != 0) {
                        mView.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                        mTextView.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                return mView;
            }
        };
        scheduledNumSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNoOfScheduled.setAdapter(scheduledNumSpinnerAdapter);
        // Loan payment types come from the static AccountTransferUtil.loanPaymentTypes array and
        // use the plain adapter with no highlighting.
        ArrayAdapter loanPaymentTypeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, AccountTransferUtil.loanPaymentTypes);
        loanPaymentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLoanPaymentType.setAdapter(loanPaymentTypeAdapter);
        spinnerfrequencyAccountTransfer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                frequencyAccountSelectedItem = position;
                if (position != 0) {
                    textViewFrequencyTransferFragment.setVisibility(View.VISIBLE);
                } else {
                    textViewFrequencyTransferFragment.setVisibility(View.INVISIBLE);
                }
                // Positions 0 and 1 hide the schedule-count row and any position above 1 shows it;
                // the confirmation step applies the same rule to the schedule-count result row.
                if (position > 1) {
                    linearLayoutNoOfScheduled.setVisibility(View.VISIBLE);
                } else
                    linearLayoutNoOfScheduled.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerNoOfScheduled.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                scheduledSelectedItem = position;

                // Position 0 holds the value 1, so the "show scheduled dates" link appears only
                // when a count of 2 to 12 is picked.
                if (position != 0) {
                    textViewshowScheduledDates.setVisibility(View.VISIBLE);
                } else {
                    textViewshowScheduledDates.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        textViewshowScheduledDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The schedule request needs a transfer type, so it is not sent until one radio
                // button is checked.
                if (radioGroupTransferType.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(getContext(), "Please Select Transfer Type", Toast.LENGTH_SHORT).show();
                } else
                    getTransactionScheduledList();
            }
        });
        spinnerToRecipientAccountTransfer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                textViewSpinner_to_account_transfer.setVisibility(View.GONE);
                toAccountSelectedItem = position;
                if (position != 0) {
                    textViewToAccountTransferFragment.setVisibility(View.VISIBLE);
                    txtViewInterBankTransferAccNo.setVisibility(View.VISIBLE);
                    txtViewInterBankTransferBankName.setVisibility(View.VISIBLE);
                    txtViewInterBankTransferIfsc.setVisibility(View.VISIBLE);
                    // The recipient data list has no placeholder entry, so spinner position p maps
                    // to data index p - 1. Example: position 3 shows the details of data entry 2.
                    txtViewInterBankTransferAccNo.setText("Account Number : " + accountTransferRecipientsDataList.get(position - 1).getBeneficiaryAccNo());
                    txtViewInterBankTransferIfsc.setText("Bank IFSC Code : " + accountTransferRecipientsDataList.get(position - 1).getIfscCode());
                    txtViewInterBankTransferBankName.setText("BankName : " + accountTransferRecipientsDataList.get(position - 1).getBankName());
                } else {
                    textViewToAccountTransferFragment.setVisibility(View.INVISIBLE);
                    txtViewInterBankTransferAccNo.setVisibility(View.GONE);
                    txtViewInterBankTransferBankName.setVisibility(View.GONE);
                    txtViewInterBankTransferIfsc.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Prefills today's date as dd/MM/yyyy, so the date field is never empty unless the cancel
        // button clears it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

        editTextTransactionDate.setText("" + simpleDateFormat.format(Calendar.getInstance().getTime()));

        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int dayOfMonth) {
                // A fresh Calendar keeps the current time of day and takes only the picked year,
                // month and day. The result becomes theDate, so the next time the picker opens it
                // starts on this date.
                transactionCalendar = Calendar.getInstance();
                transactionCalendar.set(Calendar.YEAR, year);
                transactionCalendar.set(Calendar.MONTH, month);
                transactionCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                int day = transactionCalendar.get(Calendar.DAY_OF_WEEK);

                theDate = transactionCalendar.getTime();
                String date = (month + 1) + "/" + dayOfMonth + "/" + year;

                // Written without zero padding, unlike the prefilled value. Example: dayOfMonth 5
                // with month index 2 gives "5/3/" followed by the year, because Calendar months
                // count from 0.
                editTextTransactionDate.setText((dayOfMonth) + "/" +
                        ((month + 1)) + "/" + year);
                previousSelectedDate = editTextTransactionDate.getText().toString();

            }

        };

        // Only builds local values and stores nothing; it is passed to DatePicker.init so the
        // picker has a change listener while it opens on theDate.
        DatePicker.OnDateChangedListener mDateChangedListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month,
                                      int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                int day = cal.get(Calendar.DAY_OF_WEEK);

                String date = (month + 1) + "/" + dayOfMonth + "/" + year;

            }
        };

        editTextTransactionDate.setOnClickListener((View vw) -> {
            calendar = Calendar.getInstance();
            // the picker opens on the last chosen date
            int year = Integer.valueOf((String) DateFormat.format("yyyy", theDate));
            int month = Integer.valueOf((String) DateFormat.format("MM", theDate)) - 1;
            int day = Integer.valueOf((String) DateFormat.format("dd", theDate));
            // The dialog is created on today's date, and init then moves the picker to theDate
            // from the year, month and day read just above.
            DatePickerDialog dialog = new DatePickerDialog(Objects.requireNonNull(getContext()),
                    mDateSetListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().init(year, month, day, mDateChangedListener);
            // Allows dates from now up to the configured number of days ahead. Example: a limit of
            // 30 allows today through 30 days from today. calendar is read for the minimum before
            // add moves it forward for the maximum.
            dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getMaxDaysAllowedForFutureTransfers()));
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

            dialog.show();
        });
        // Both branches enable the recipient spinner; a preselected recipient in
        // AccountTransferUtil only changes whether the optional expiration-date label is shown.
        if (AccountTransferUtil.selectedRecipient != null) {
            textViewOptionalExpirationDate.setVisibility(View.VISIBLE);
            spinnerToRecipientAccountTransfer.setEnabled(true);
        } else {
            Log.i(TAG, "getArguments() is null");
            spinnerToRecipientAccountTransfer.setEnabled(true);
        }
        // Each radio button sets transferType and then asks the server for that type's message.
        // The fetch runs only on the checked event, so unchecking a button (for example through
        // clearCheck) sends no request.
        radioButtonNEFT.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                transferType = "neft";
                fetchTransferTypeMessage();
            }
        });
        radioButtonIMPS.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                transferType = "imps";
                fetchTransferTypeMessage();
            }
        });
        radioButtonRTGS.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                transferType = "rtgs";
                fetchTransferTypeMessage();
            }
        });

        return view;
    }

    private void getTransactionScheduledList() {
        // Not cancelable, so the user waits until one of the callbacks below dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching Scheduled List,Please Wait...");
        progressDialog.show();
        // Maps the frequency label shown in the spinner back to its code through the same map that
        // filled the spinner.
        String frequency = AccountTransferUtil.InterBankTransferFrequencies.get(spinnerfrequencyAccountTransfer.getSelectedItem().toString());
        // Reads the checked button directly and falls back to "" when none is checked; the only
        // caller sends this request only after a button is checked.
        String transferType = radioButtonIMPS.isChecked() ? "imps" : radioButtonNEFT.isChecked() ? "neft" : radioButtonRTGS.isChecked() ? "rtgs" : "";
        String url = getResources().getString(R.string.BASE_URL) + "in/interBankTransfer/getTransactionSchedule";
        JSONObject scheduledListVolleyRequest = new JSONObject();
        JSONObject scheduledListRequest = new JSONObject();
        JSONObject innerJsonObject = new JSONObject();
        JSONObject innerJsonObject2 = new JSONObject();
        JSONObject innerJsonObject3 = new JSONObject();
        try {

            // The date goes out exactly as typed in the field, so it may be the zero-padded
            // prefill or the unpadded picker form.
            innerJsonObject3.accumulate("transactionDate", editTextTransactionDate.getText().toString().trim());
            innerJsonObject3.accumulate("transactionType", transferType);
            innerJsonObject3.accumulate("frequency", frequency);
            innerJsonObject3.accumulate("noOftransactions", spinnerNoOfScheduled.getSelectedItem());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shared request envelope: "data" holds the payload encoded by JwtSecurity with
        // CommonUtil.encryptionKey, "data2" holds the SHA256 value of that key, and "data3" holds
        // a string resource.
        String encryptedInnerJson = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, innerJsonObject3);
        String encryptedWholeJson = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        try {
            scheduledListVolleyRequest.accumulate("data", encryptedInnerJson);
            scheduledListVolleyRequest.accumulate("data2", encryptedWholeJson);
            scheduledListVolleyRequest.accumulate("data3", getResources().getString(R.string.data3));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, scheduledListVolleyRequest, new VolleyResponseListener() {
            @Override
            public void onError(String message) {

                ResponseFailed res = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                // If the error body does not parse into ResponseFailed, the raw message is shown,
                // and pressing OK closes the whole activity task with finishAffinity and clears
                // the selected recipient. A parsed failure only shows the server's message.
                if (res == null) {
                    CommonUtil.okAlert(getContext(), message, () -> {
                        getActivity().finishAffinity();
                        AccountTransferUtil.selectedRecipient = null;
                    });

                } else {

                    CommonUtil.okAlert(getContext(), res.getResponseData().getMessage(), () -> {
                    });

                }
            }


            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                ScheduledListResponse scheduleListResponse = VolleyUtils.parseGsonResponse(JwtSecurity.decodeToJSON("", response.toString()), ScheduledListResponse.class);
                if (scheduleListResponse != null) {
                    StringBuilder scheduledSB = new StringBuilder();

                    // Puts each returned schedule entry on its own line of the alert; if the
                    // response does not parse, the dialog is dismissed and nothing is shown.
                    for (int i = 0; i < scheduleListResponse.getResponseData().getTransactionSchedule().length; i++) {
                        scheduledSB.append(scheduleListResponse.getResponseData().getTransactionSchedule()[i] + "\n");
                    }
                    CommonUtil.okAlert(getContext(), scheduledSB.toString(), () -> {
                    });
                }
            }
        });
    }

    /**
     * Attaches the masked from-account names to the from spinner, highlighting the row whose
     * position equals fromAccountSelectedItem. It must run after maskedFromAccList is filled and
     * before the spinner's selection is set.
     */
    private void updateFromAccountSpinnerAdapter() {

        ArrayAdapter<String> accountSpinnerAdapter1 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, maskedFromAccList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View mView = super.getDropDownView(position, null, parent);
                TextView mTextView = (TextView) mView;
                if (position == fromAccountSelectedItem) {
                    if (position != 0) {
                        mView.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                        mTextView.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                return mView;
            }
        };
        accountSpinnerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFromAccount.setAdapter(accountSpinnerAdapter1);

    }

    /**
     * Only builds toAccountsAdapter from accountTransferRecipientsList and does not attach it;
     * getRecipientData sets it on the spinner right after calling this.
     */
    private void updateToAccountSpinnerAdapter() {

        toAccountsAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, accountTransferRecipientsList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View mView = super.getDropDownView(position, null, parent);
                TextView mTextView = (TextView) mView;
                if (position == toAccountSelectedItem) {
                    Log.i(TAG, "++++++++++++++++++++++++++ ");
                    if (position != 0) {
                        mView.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                        mTextView.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                return mView;
            }
        };


    }

    /**
     * Binds every view field from the inflated layout. The cancel button and
     * txtViewClearAccTransferFields are both bound to the same view id.
     */
    private void initViews(View view) {
        editTextTransferAmount = (EditText) view.findViewById(R.id.editTextTransferAmount);
        editTextRemarksAccountTransfer = (EditText) view.findViewById(R.id.editTextRemarks);
        txtFromAccConfirmTransfer = (TextView) view.findViewById(R.id.txtFromAccConfirmTransfer);
        txtToRecipientTransfer = (TextView) view.findViewById(R.id.txtToRecipientTransfer);
        txtAmountTransfer = (TextView) view.findViewById(R.id.txtAmountTransfer);
        txtAmountLabel = (TextView) view.findViewById(R.id.txtAmountLabel);
        txtTransferFrequency = (TextView) view.findViewById(R.id.txtTransferFrequency);
        txtTransferFrequencyType = (TextView) view.findViewById(R.id.txtTransferFrequencyType);
        txtTransferNoOfScheduleResult = (TextView) view.findViewById(R.id.txtTransferNoOfScheduleResult);
        textViewTransactionDateResult = (TextView) view.findViewById(R.id.textViewTransactionDateResult);
        textViewTransferRemarksLabel = (TextView) view.findViewById(R.id.textViewTransferRemarksLabel);
        txtTransferRemarks = (TextView) view.findViewById(R.id.txtTransferRemarks);
        textViewSpinner_from_account_transfer = (TextView) view.findViewById(R.id.textViewSpinner_from_account_transfer);
        textViewSpinner_to_account_transfer = (TextView) view.findViewById(R.id.textViewSpinner_to_account_transfer);
        textViewSpinner_frequency_account_transfer = (TextView) view.findViewById(R.id.textViewSpinner_frequency_account_transfer);
        textViewSpinner_loanpaymenttype_account_transfer = (TextView) view.findViewById(R.id.textViewSpinner_loanpaymenttype_account_transfer);
        txtEditTransfer = (TextView) view.findViewById(R.id.txtEditTransfer);
        transferSubmitDetailsLinearLayout = (LinearLayout) view.findViewById(R.id.transferSubmitDetailsLinearLayout);
        transferDetailsLinearLayout = (LinearLayout) view.findViewById(R.id.interBankTransferDetailsLinearLayout);
        textViewFromAccountTransferFragment = (TextView) view.findViewById(R.id.textViewFromAccountInterBankTransfer);
        textViewToAccountTransferFragment = (TextView) view.findViewById(R.id.textViewToAccountTransferFragment);
        textViewFrequencyTransferFragment = (TextView) view.findViewById(R.id.textViewFrequencyTransferFragment);
        txtSendAnotherTransfer = (TextView) view.findViewById(R.id.txtSendAnotherTransfer);
        transferRequestSuccessfulLinearlayout = (LinearLayout) view.findViewById(R.id.transferRequestSuccessfulLinearlayout);
        txtAccTransSuccessMsg = (TextView) view.findViewById(R.id.txtAccTransSuccessMsg);
        accountTransferImageView = (ImageView) view.findViewById(R.id.accountTransfer_status_imageview);
        textInputLayoutAmountAccountTransfer = (TextInputLayout) view.findViewById(R.id.textInputLayoutAmountAccountTransfer);
        txtViewContinueInterBankTransfer = (TextView) view.findViewById(R.id.txtViewContinueInterBankTransfer);
        textViewOptionalExpirationDate = (TextView) view.findViewById(R.id.textViewOptionalExpirationDate);
        textViewTransactionDate = (TextView) view.findViewById(R.id.textViewTransactionDate);
        textViewCharactersCount = (TextView) view.findViewById(R.id.textViewCharactersCount);
        textViewToAccountOrToRecipient = (TextView) view.findViewById(R.id.textViewToAccountOrToRecipient);
        txtViewClearAccTransferFields = (TextView) view.findViewById(R.id.txtViewCancelFirstTimeLogin);
        txtViewCancelFirstTimeLogin = (TextView) view.findViewById(R.id.txtViewCancelFirstTimeLogin);
        textViewContinueInterBankTransferFirst = (TextView) view.findViewById(R.id.textViewContinueInterBankTransferFirst);
        textViewExpirationDate = (TextView) view.findViewById(R.id.textViewExpirationDate);
        textViewExpirationDateResult = (TextView) view.findViewById(R.id.textViewExpirationDateResult);
        spinnerFromAccount = (Spinner) view.findViewById(R.id.spinnerFromAccountInterBankTransfer);
        spinnerToRecipientAccountTransfer = (Spinner) view.findViewById(R.id.spinnerToRecipientInterBankTransfer);
        spinnerfrequencyAccountTransfer = (Spinner) view.findViewById(R.id.spinnerfrequencyAccountTransfer);

        spinnerLoanPaymentType = (Spinner) view.findViewById(R.id.spinnerLoanPaymentType);
        linearLayoutNoOfSchedulesResult = (LinearLayout) view.findViewById(R.id.linearLayoutNoOfSchedulesResult);
        linearLayoutNoOfScheduled = (LinearLayout) view.findViewById(R.id.linearLayoutNoOfScheduled);
        editTextTransactionDate = view.findViewById(R.id.editTextTransactionDate);
        textInputLayoutTransactionDate = view.findViewById(R.id.textInputLayoutTransactionDate);
        spinnerNoOfScheduled = view.findViewById(R.id.spinnerNoOfScheduled);
        textViewshowScheduledDates = view.findViewById(R.id.textViewshowScheduledDates);
        radioGroupTransferType = (RadioGroup) view.findViewById(R.id.radioGroupTransferType);
        radioButtonNEFT = (RadioButton) view.findViewById(R.id.radioButtonNEFT);
        radioButtonRTGS = (RadioButton) view.findViewById(R.id.radioButtonRTGS);
        radioButtonIMPS = (RadioButton) view.findViewById(R.id.radioButtonIMPS);
        txtViewInterBankTransferAccNo = (TextView) view.findViewById(R.id.txtViewInterBankTransferAccNo);
        txtViewInterBankTransferBankName = (TextView) view.findViewById(R.id.txtViewInterBankTransferBankName);
        txtViewInterBankTransferIfsc = (TextView) view.findViewById(R.id.txtViewInterBankTransferIfsc);
        txtView_transferType_message = (TextView) view.findViewById(R.id.txtView_transferType_message);
        txtTransferTypeTransferDetails = (TextView) view.findViewById(R.id.txtTransferTypeTransferDetails);
        textViewTransferTypeError = (TextView) view.findViewById(R.id.textViewTransferTypeError);
    }

    /**
     * Posts the chosen transferType and shows the returned message under the radio group.
     */
    private void fetchTransferTypeMessage() {
        ProgressDialog progressDialog=new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching Details Please Wait...");
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "in/interBankTransfer/getTIme";
        JSONObject transferTypeVolleyRequest = new JSONObject();
        JSONObject innerJsonObject = new JSONObject();

        try {
            innerJsonObject.accumulate("transactionType", transferType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encryptedInnerJson = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, innerJsonObject);
        String encryptedWholeJson = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        try {
            transferTypeVolleyRequest.accumulate("data", encryptedInnerJson);
            transferTypeVolleyRequest.accumulate("data2", encryptedWholeJson);
            transferTypeVolleyRequest.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, transferTypeVolleyRequest, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                ResponseFailed res = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if (res == null) {
                    CommonUtil.okAlert(getContext(), message, () -> {
                        getActivity().finishAffinity();
                    });

                } else {
                    CommonUtil.okAlert(getContext(), res.getResponseData().getMessage(), () -> {
                    });

                }

            }
            @Override
            public void onResponse(Object response) {
                InterBankTransferTypeMessageResponse interBankTransferTypeMessageResponse = VolleyUtils.parseGsonResponse(JwtSecurity.decodeToJSON("", response.toString()), InterBankTransferTypeMessageResponse.class);
                transferTypeMessage=new StringBuilder();
                // The message text is replaced only on status 200 with a non-empty message;
                // otherwise the earlier text stays. The dialog is dismissed in every case.
                if(interBankTransferTypeMessageResponse!=null) {
                    if (interBankTransferTypeMessageResponse.getStatus() == 200) {
                        transferTypeMessage.append(interBankTransferTypeMessageResponse.getResponseData().getMessage());
                        if (transferTypeMessage.length()>0){
                            txtView_transferType_message.setText(transferTypeMessage.toString());
                        }
                    }
                }
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Fetches the recipients for the transfer-to spinner. The payload only carries "isEncrypted"
     * set to true inside the shared envelope.
     */
    private void getRecipientData() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching Details Please Wait...");
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "in/interBankTransfer/recipientList";
        JSONObject recipientListVolleyRequest = new JSONObject();
        JSONObject innerJsonObject2 = new JSONObject();
        try {

            innerJsonObject2.accumulate("isEncrypted", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encryptedInnerJson = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, innerJsonObject2);
        String encryptedWholeJson = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        try {
            recipientListVolleyRequest.accumulate("data", encryptedInnerJson);
            recipientListVolleyRequest.accumulate("data2", encryptedWholeJson);
            recipientListVolleyRequest.accumulate("data3", getResources().getString(R.string.data3));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, recipientListVolleyRequest, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                ResponseFailed res = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                progressDialog.dismiss();
                if (res == null) {
                    CommonUtil.okAlert(getContext(), message, () -> {
                        getActivity().finishAffinity();
                        AccountTransferUtil.selectedRecipient = null;
                    });

                } else {
                    CommonUtil.okAlert(getContext(), res.getResponseData().getMessage(), () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                getRecipientListResponse = VolleyUtils.parseGsonResponse(JwtSecurity.decodeToJSON("", response.toString()), InterBankRecipientListResponse.class);
                // If the response does not parse, the spinner never gets an adapter, so only an
                // empty spinner is offered for recipients.
                if (getRecipientListResponse == null) {
                    progressDialog.dismiss();
                    return;
                }
                int responseLength = getRecipientListResponse.getResponseData().length;
                accountTransferRecipientsList = new ArrayList<>();
                accountTransferRecipientsAccountNumberList = new ArrayList<>();
                accountTransferRecipientsDataList = new ArrayList<>();
                // The name list and the account-number list start with a placeholder, but the data
                // list does not; this offset is why every lookup in the data list subtracts 1 from
                // the spinner position.
                accountTransferRecipientsList.add(0, "To Recipient");
                accountTransferRecipientsAccountNumberList.add(0, "To Recipient");
                for (int i=0;i< responseLength;i++) {
                    InterBankTransferRecipientData data = new InterBankTransferRecipientData();
                    data.setBeneficiaryName(getRecipientListResponse.getResponseData()[i].getRecipientName());
                    data.setBeneficiaryAccNo(getRecipientListResponse.getResponseData()[i].getRecipientAccountNo());
                    data.setIfscCode(getRecipientListResponse.getResponseData()[i].getRecipientIFSC());
                    data.setBankName(getRecipientListResponse.getResponseData()[i].getRecipientBank());
                    data.setRecipientID(getRecipientListResponse.getResponseData()[i].getRecipientId());
                    data.setBeneficiaryAccType(getRecipientListResponse.getResponseData()[i].getRecipientAccountType());
                    accountTransferRecipientsDataList.add(data);
                    accountTransferRecipientsList.add(getRecipientListResponse.getResponseData()[i].getRecipientName());
                    accountTransferRecipientsAccountNumberList.add(getRecipientListResponse.getResponseData()[i].getRecipientAccountNo());
                }
                // The adapter is built first because it reads the lists filled above; attaching it
                // then shows the recipient names.
                updateToAccountSpinnerAdapter();
                spinnerToRecipientAccountTransfer.setAdapter(toAccountsAdapter);
                progressDialog.dismiss();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // All four buttons are routed here by view id.
        switch (v.getId()) {
            case R.id.textViewContinueInterBankTransferFirst:
                Log.d(TAG, "onClick: textViewContinueInterBankTransferFirst");
                if (accountTransferContinueValidation()) {
                    CommonUtil.hideKeyboard(getContext());
                    // Rejects an empty amount or exactly "0.00" (the amount watcher's formatted
                    // zero); any other amount moves on to the frequency check.
                    if (editTextTransferAmount.getText().toString().trim().equals("") || editTextTransferAmount.getText().toString().trim().equals("0.00")) {
                        textInputLayoutAmountAccountTransfer.setError(getContext().getResources().getString(R.string.amount_error));
                        textInputLayoutAmountAccountTransfer.startAnimation(shake);
                        vibe.vibrate(50);
                    } else {
                        if (spinnerfrequencyAccountTransfer.getSelectedItemPosition() == 0) {
                            textViewFrequencyTransferFragment.setVisibility(View.INVISIBLE);
                            spinnerfrequencyAccountTransfer.startAnimation(CommonUtil.shake(getContext()));
                            CommonUtil.vibrate(getContext()).vibrate(50);
                            textViewSpinner_frequency_account_transfer.setVisibility(View.VISIBLE);
                            ViewParent spinner = spinnerfrequencyAccountTransfer.getParent();
                            spinner.requestChildFocus(spinnerfrequencyAccountTransfer, spinnerfrequencyAccountTransfer);
                        } else {
                            transferDetailsLinearLayout.setVisibility(View.GONE);
                            transferSubmitDetailsLinearLayout.setVisibility(View.VISIBLE);
                            // The confirmation panel copies the visible spinner text, so it shows
                            // the masked account and the recipient name rather than raw numbers.
                            txtFromAccConfirmTransfer.setText(spinnerFromAccount.getSelectedItem().toString());
                            textViewToAccountOrToRecipient.setText(getResources().getString(R.string.to_recipient_accounttransferfragment));
                            txtToRecipientTransfer.setText(spinnerToRecipientAccountTransfer.getSelectedItem().toString());
                            // For "US" the picked date is shown. Other geographies show the
                            // picked date, or today's date when none is picked, as dd-MM-yyyy.
                            if (LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {
                                textViewTransactionDateResult.setText(editTextTransactionDate.getText().toString());
                            } else {
                                Calendar calendar = transactionCalendar != null ? transactionCalendar : Calendar.getInstance();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                textViewTransactionDateResult.setText(simpleDateFormat.format(calendar.getTime()));
                            }
                            // The confirmation shows the amount text after
                            // ConvertAmountToDecimal.formatAmount has processed it.
                            ConvertAmountToDecimal convertAmountToDecimal = new ConvertAmountToDecimal();
                            txtAmountLabel.setText("Amount");
                            txtAmountTransfer.setText(convertAmountToDecimal.formatAmount(editTextTransferAmount.getText().toString().trim()));
                            // Exactly one radio button is checked here, because the validation
                            // above requires one.
                            if (radioButtonNEFT.isChecked()) {
                                txtTransferTypeTransferDetails.setText("NEFT");
                            } else if (radioButtonRTGS.isChecked()) {
                                txtTransferTypeTransferDetails.setText("RTGS");
                            } else if (radioButtonIMPS.isChecked()) {
                                txtTransferTypeTransferDetails.setText("IMPS");
                            }
                            // The remarks row appears only when the trimmed remarks text is
                            // non-empty.
                            if (!editTextRemarksAccountTransfer.getText().toString().trim().isEmpty()) {
                                textViewTransferRemarksLabel.setVisibility(View.VISIBLE);
                                txtTransferRemarks.setVisibility(View.VISIBLE);
                                txtTransferRemarks.setText(editTextRemarksAccountTransfer.getText().toString().trim());
                            } else if (editTextRemarksAccountTransfer.getText().toString().trim().isEmpty()) {
                                textViewTransferRemarksLabel.setVisibility(View.GONE);
                                txtTransferRemarks.setVisibility(View.GONE);
                            }
                            // The frequency row is shown only when the configuration allows both
                            // future-dated and recurring transfers; otherwise both its label and
                            // its value are hidden.
                            if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isFutureDateTransferAvailable() && LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().isRecurringTransferAvailable()) {
                                txtTransferFrequency.setText(spinnerfrequencyAccountTransfer.getSelectedItem().toString());
                            } else {
                                txtTransferFrequencyType.setVisibility(View.GONE);
                                txtTransferFrequency.setVisibility(View.GONE);
                            }
                            // Same threshold as the frequency listener: positions above 1 show the
                            // chosen schedule count.
                            if (spinnerfrequencyAccountTransfer.getSelectedItemPosition() > 1) {
                                linearLayoutNoOfSchedulesResult.setVisibility(View.VISIBLE);
                                txtTransferNoOfScheduleResult.setText(spinnerNoOfScheduled.getSelectedItem().toString());
                            } else {
                                linearLayoutNoOfSchedulesResult.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Every failing field is marked in one pass rather than stopping at the first.
                    // A field that was checked last asks its parent for focus last, so that field
                    // ends up with focus.
                    if (spinnerFromAccount.getSelectedItemPosition() == 0) {
                        textViewFromAccountTransferFragment.setVisibility(View.INVISIBLE);
                        spinnerFromAccount.startAnimation(CommonUtil.shake(getContext()));
                        CommonUtil.vibrate(getContext()).vibrate(50);
                        textViewSpinner_from_account_transfer.setVisibility(View.VISIBLE);
                        ViewParent spinner = spinnerFromAccount.getParent();
                        spinner.requestChildFocus(spinnerFromAccount, spinnerFromAccount);
                    }
                    if (spinnerToRecipientAccountTransfer.getSelectedItemPosition() == 0) {
                        textViewToAccountTransferFragment.setVisibility(View.INVISIBLE);
                        spinnerToRecipientAccountTransfer.startAnimation(CommonUtil.shake(getContext()));
                        CommonUtil.vibrate(getContext()).vibrate(50);
                        textViewSpinner_to_account_transfer.setVisibility(View.VISIBLE);
                        ViewParent spinnerTwo = spinnerToRecipientAccountTransfer.getParent();
                        spinnerTwo.requestChildFocus(spinnerToRecipientAccountTransfer, spinnerToRecipientAccountTransfer);
                    }

                    // The amount is flagged only when its field is visible and its text is
                    // completely empty; it still asks for focus even when it has text.
                    if (editTextTransferAmount.getVisibility() == View.VISIBLE) {
                        if (editTextTransferAmount.getText().toString().isEmpty()) {
                            textInputLayoutAmountAccountTransfer.setError("Amount should not be blank");
                            textInputLayoutAmountAccountTransfer.startAnimation(CommonUtil.shake(getContext()));
                            CommonUtil.vibrate(getContext()).vibrate(50);
                        }
                        ViewParent amount = editTextTransferAmount.getParent();
                        amount.requestChildFocus(editTextTransferAmount, editTextTransferAmount);
                    }

                    if (editTextTransactionDate.getText().toString().equals("")) {
                        textInputLayoutTransactionDate.setError("Transaction Date should not be blank");
                        textInputLayoutTransactionDate.startAnimation(CommonUtil.shake(getContext()));
                        CommonUtil.vibrate(getContext()).vibrate(50);
                        ViewParent transactionDate = editTextTransactionDate.getParent();
                        transactionDate.requestChildFocus(editTextTransactionDate, editTextTransactionDate);
                    }
                    if (spinnerfrequencyAccountTransfer.getSelectedItemPosition() == 0) {
                        textViewFrequencyTransferFragment.setVisibility(View.INVISIBLE);
                        spinnerfrequencyAccountTransfer.startAnimation(CommonUtil.shake(getContext()));
                        CommonUtil.vibrate(getContext()).vibrate(50);
                        textViewSpinner_frequency_account_transfer.setVisibility(View.VISIBLE);
                        ViewParent frequencySpinner = spinnerfrequencyAccountTransfer.getParent();
                        frequencySpinner.requestChildFocus(spinnerfrequencyAccountTransfer, spinnerfrequencyAccountTransfer);
                    }

                    // With no transfer type checked, the error text replaces the type message;
                    // once a type is checked, the message shows again.
                    if (radioGroupTransferType.getCheckedRadioButtonId() == -1) {
                        textViewTransferTypeError.setVisibility(View.VISIBLE);
                        txtView_transferType_message.setVisibility(View.GONE);
                    } else {
                        textViewTransferTypeError.setVisibility(View.GONE);
                        txtView_transferType_message.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.txtEditTransfer:
                Log.d(TAG, "onClick: txtEditTransfer");
                transferDetailsLinearLayout.setVisibility(View.VISIBLE);
                transferSubmitDetailsLinearLayout.setVisibility(View.GONE);
                break;

            // Clears the form fields and spinners but leaves the checked transfer type as it was.
            case R.id.txtViewCancelFirstTimeLogin:
                Log.d(TAG, "onClick: txtViewCancelFirstTimeLogin");
                spinnerFromAccount.setSelection(0);
                spinnerToRecipientAccountTransfer.setSelection(0);
                editTextTransferAmount.setText("");
                editTextRemarksAccountTransfer.setText("");
                editTextTransactionDate.setText("");
                spinnerfrequencyAccountTransfer.setSelection(0);
                spinnerNoOfScheduled.setSelection(0);
                break;

            case R.id.txtViewContinueInterBankTransfer:
                Log.d(TAG, "onClick: txtViewContinueInterBankTransfer");
                requestInterBankTransfer();
                break;

        }

    }

    /**
     * Builds and submits the transfer from the current form state. It runs only from the
     * confirmation panel, which is shown only after validation has required a source account, a
     * recipient, a frequency and a transfer type.
     */
    private void requestInterBankTransfer() {
        String frequency = AccountTransferUtil.InterBankTransferFrequencies.get(spinnerfrequencyAccountTransfer.getSelectedItem().toString());
        if (radioButtonIMPS.isChecked()) {
            transferType = "imps";
        } else if (radioButtonNEFT.isChecked()) {
            transferType = "neft";
        } else if (radioButtonRTGS.isChecked()) {
            transferType = "rtgs";
        }
        // Frequency code "d" (compared ignoring case) marks a one-time transfer; any other code is
        // sent as recurring. This line dereferences frequency, so the selected label must exist as
        // a key in the map.
        String scheduledType = frequency.equalsIgnoreCase("d")?"OneTime":"Recurring";
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending request please wait...");
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "in/interBankTransfer/processTransaction";
        JSONObject accountTransferVolleyRequest = new JSONObject();
        JSONObject innerJsonObject2 = new JSONObject();
        try {
            // Recipient position p maps to data index p - 1, as in the recipient listener; the
            // confirmation flow guarantees that p is at least 1.
            String recipientId = accountTransferRecipientsDataList.get(spinnerToRecipientAccountTransfer.getSelectedItemPosition() - 1).getRecipientID();
            innerJsonObject2.accumulate("recipientId",recipientId);
            // The amount is sent as the field's text, the formatted two-decimal string from the
            // amount watcher.
            innerJsonObject2.accumulate("amount", editTextTransferAmount.getText().toString());
            // Thanks to the aligned lists, the from-spinner position picks both the account number
            // and its type.
            innerJsonObject2.accumulate("fromAccountNo", fromAccountsList.get(spinnerFromAccount.getSelectedItemPosition()));
            innerJsonObject2.accumulate("fromAccountType", fromAccountTypeList.get(spinnerFromAccount.getSelectedItemPosition()));
            innerJsonObject2.accumulate("transactionDate", editTextTransactionDate.getText().toString().trim());
            innerJsonObject2.accumulate("transactionType",transferType);
            innerJsonObject2.accumulate("scheduledType", scheduledType);
            innerJsonObject2.accumulate("frequency", frequency);
            innerJsonObject2.accumulate("noOftransactions", spinnerNoOfScheduled.getSelectedItem());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encryptedInnerJson = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, innerJsonObject2);
        String encryptedWholeJson = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        try {

            accountTransferVolleyRequest.accumulate("data", encryptedInnerJson);
            accountTransferVolleyRequest.accumulate("data2", encryptedWholeJson);
            accountTransferVolleyRequest.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, accountTransferVolleyRequest, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // Error messages "501" to "505" show the service interruption alert instead of
                // being parsed as a failure body.
                if (message.equals("501") || message.equals("502") || message.equals("503") || message.equals("504") || message.equals("505")) {
                    ServiceInterruption.showServiceInterruptionAlert(getContext());
                } else {
                    ResponseFailed res = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);

                    if (res == null) {
                        CommonUtil.okAlert(getContext(), message, () -> {
                            getActivity().finishAffinity();
                            AccountTransferUtil.selectedRecipient = null;
                        });
                    } else {
                        CommonUtil.okAlert(getContext(), res.getResponseData().getMessage(), () -> {
                        });
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                AccTransResponse data = VolleyUtils.parseGsonResponse(JwtSecurity.decodeToJSON("", response.toString()), AccTransResponse.class);
                // A parsed response shows the server's message on the success panel; a response
                // that does not parse returns the user to the entry form.
                if (data != null) {
                    String message = data.getResponseData().getMessage();
                    txtAccTransSuccessMsg.setText(message);
                    transferRequestSuccessfulLinearlayout.setVisibility(View.VISIBLE);
                    transferSubmitDetailsLinearLayout.setVisibility(View.GONE);
                    transferDetailsLinearLayout.setVisibility(View.GONE);
                    accountTransferImageView.setImageDrawable(getResources().getDrawable(R.drawable.success));
                } else {
                    transferSubmitDetailsLinearLayout.setVisibility(View.GONE);
                    transferDetailsLinearLayout.setVisibility(View.VISIBLE);
                }
                // The form is reset after every response, successful or not, including clearing
                // the transfer-type radio group.
                spinnerFromAccount.setSelection(0);
                spinnerToRecipientAccountTransfer.setSelection(0);
                editTextTransferAmount.setText("");
                editTextTransactionDate.setText("");
                spinnerfrequencyAccountTransfer.setSelection(0);
                editTextRemarksAccountTransfer.setText("");
                radioGroupTransferType.clearCheck();
                spinnerNoOfScheduled.setSelection(0);
                // Resets the counter to the full limit. Example: a limit of 50 shows " Characters
                // Left: 50/50" in the primary color.
                int remarksLength = Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getRemarksLength());
                textViewCharactersCount.setText(" Characters Left: " + remarksLength + "/" + remarksLength);
                textViewCharactersCount.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
    }

    /**
     * True only when a source account, a recipient and a frequency are chosen, the date field is
     * not empty and a transfer type is checked. The amount is checked separately by the caller.
     */
    private boolean accountTransferContinueValidation() {
        return spinnerFromAccount.getSelectedItemPosition() != 0 && spinnerToRecipientAccountTransfer.getSelectedItemPosition() != 0 &&
                spinnerfrequencyAccountTransfer.getSelectedItemPosition() != 0 && !editTextTransactionDate.getText().toString().isEmpty() &&
                radioGroupTransferType.getCheckedRadioButtonId() != -1;
    }

    /**
     * Listens to one EditText and branches on its id in onTextChanged and afterTextChanged.
     */
    public class AmountTextWatcher implements TextWatcher {
        private View view;

        public AmountTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.i(TAG, "beforeTextChanged() invoked.");

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.i(TAG, "onTextChanged() invoked.");
            switch (view.getId()) {
                case R.id.editTextTransferAmount:
                    // Any edit sets the amount text back to the normal color.
                    editTextTransferAmount.setTextColor(getResources().getColor(R.color.lightnavy));
                    break;

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.i(TAG, "afterTextChanged() invoked.");
            switch (view.getId()) {

                case R.id.editTextTransferAmount:
                    if (transferAmountError) {
                        if (!editTextTransferAmount.getText().toString().isEmpty()) {
                            // The watcher removes itself before setText and adds itself back
                            // afterwards; otherwise setText would call afterTextChanged again for
                            // its own change.
                            editTextTransferAmount.removeTextChangedListener(this);
                            String cleanString = editable.toString().replaceAll("[$,.]", "");
                            Log.d("clean string: ", cleanString);
                            // Strips "$", "," and "." and reads the remaining digits as cents.
                            // Example: "12.34" typed into "12.345" gives "12345", which becomes
                            // 123.45 and then the text "123.45". An empty cleaned string counts as
                            // 0, giving "0.00".
                            BigDecimal parsed = new BigDecimal(cleanString.isEmpty() ? "0" : cleanString)
                                    .setScale(2, BigDecimal.ROUND_FLOOR)
                                    .divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                            // US currency formatting fixes two decimals and adds grouping;
                            // removing "$" and "," then leaves only digits and the point. Example:
                            // 12345.67 formats as "$12,345.67" and ends as "12345.67".
                            String formatted = NumberFormat.getCurrencyInstance(new Locale("en", "US"))
                                    .format(parsed).replaceAll("[$,]", "");
                            editTextTransferAmount.setText(formatted);
                            editTextTransferAmount.setSelection(formatted.length());
                            editTextTransferAmount.addTextChangedListener(this);
                            // sAmount holds the amount only when it is above zero; zero or an
                            // empty field leaves it as "".
                            if (0 >= Double.parseDouble(editTextTransferAmount.getText().toString())) {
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
                    // The limit is read from the login configuration on each change. Example: with
                    // a limit of 50 and 12 characters typed, the counter shows " Characters Left:
                    // 38/50" in the primary color; at 50 or more characters it turns red.
                    int remarksLength = Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getRemarksLength());
                    if (editTextRemarksAccountTransfer.getText().toString().length() < remarksLength) {
                        textViewCharactersCount.setText(" Characters Left: " + (remarksLength - editable.toString().length()) + "/" + remarksLength);
                        textViewCharactersCount.setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        textViewCharactersCount.setText(" Characters Left: " + (remarksLength - editable.toString().length()) + "/" + remarksLength);
                        textViewCharactersCount.setTextColor(Color.RED);
                    }
                    break;
            }

        }
    }
}
