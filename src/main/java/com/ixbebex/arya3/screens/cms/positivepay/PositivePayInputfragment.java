/*
 * Lets a user build a batch of positive pay check entries one at a time and then hand the batch to
 * ReviewAndSubmitActivity. onCreateView fills the account spinner from
 * AccountsActivity.customerInquiryCopy, keeping only the account types that the login
 * configuration enables, and wires the spinners, amount watcher, date picker and buttons. Pressing
 * add runs inputValidation, builds a PositivePayIssueInputData, and lets getStatus either mark it
 * as a duplicate or derive its transaction type. Entries that are not duplicates are appended to
 * the static positivePayIssueInputDataList. showAddedData then shows the entry count and amount
 * total, and onResume clears the form and refreshes that summary each time the fragment comes
 * back.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.PositivePayIssueInputData;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.CustomerInquiry.responseData;
import com.ixbebex.arya3.utils.CommonUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class PositivePayInputfragment extends Fragment {
    private static final String TAG = PositivePayInputfragment.class.getSimpleName();
    private ViewPager viewPager;
    private Animation shake;
    private Vibrator vibe;
    /**
     * Starts at -1 and is updated from the account spinner callback. The dropdown adapter reads it
     * to highlight the chosen row, and position 0, the placeholder, is never highlighted.
     */
    private int accountSelectedItemPosition = -1;
    /**
     * Same role as accountSelectedItemPosition, but for the transaction type spinner and its
     * adapter.
     */
    private int transactionTypeSelectedItemPosition = -1;
    private boolean amountError = true;
    private String sAmount;
    private int accountsLength;
    /**
     * Parallel to accountList: row i of the spinner shows maskedAccountsList[i], and the add
     * button stores accountList[i]. Both lists must always grow together, or the stored account
     * number would not match the label the user picked.
     */
    private ArrayList<String> maskedAccountsList;
    private ArrayList<String> accountList;
    private ArrayList<String> spinnerTransactionTypeList;
    private TextView textViewSpinnerErrorPositivePayInput;
    private TextView textViewSpinnerErrorTransactionType;
    private TextView textViewTransactionTypePositivePayInputFragmentTitle;
    private TextView textViewAccountNumberPositivePayInputTitle;
    private TextInputLayout textInputLayoutCheckNumberPositivePayInput;
    private EditText editTextCheckNumberPositivePayInput;
    private TextInputLayout textInputLayoutIssueDateInputPositivePay;
    private EditText editTextIssueDateInputPositivePay;
    private TextInputLayout textInputLayoutAmountIssueInputPositivePay;
    private EditText editTextAmountIssueInputPositivePay;
    private TextInputLayout textInputLayoutPayeeNamePositivePayInput;
    private EditText editTextPayeeNamePositivePayInput;
    private Calendar calendar;
    private TextView txtViewNumberOfChecks;
    private TextView txtViewTotalAmount;
    /**
     * getStatus reads this list for the duplicate check, and showAddedData reads it for the count
     * and total.
     */
    public static List<PositivePayIssueInputData> positivePayIssueInputDataList;
    private LinearLayout linearLayoutEntireAddInput;
    private Calendar transactionCalendar;
    private LinearLayout linearLayoutNumberofChecksandSubmit;
    private LinearLayout linearLayoutEntireInputFragment;
    private Spinner spinnerAccountsPositivePayInput;
    private Spinner spinnerTransactionTypeIssueInputPositivePay;
    private TextView textViewAddPositivePay;
    private TextView textViewReviewAndSubmit;
    private TextView txtViewCancelPositivePay;
    private TextView positvePayInputCheckNo;
    private TextView textViewTransactionTypeCodes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry list is static so other screens can reach it without this instance. It is
        // replaced with an empty list only when this fragment starts fresh, so entries collected
        // before a recreation are kept.
        if (savedInstanceState == null || positivePayIssueInputDataList == null) {
            positivePayIssueInputDataList = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.positivepay_inputfragment,container,false);
        // Must run before anything below, because every view field used in this method stays null
        // until initViews assigns it.
        initViews(view);
        // Resize mode shrinks the window while the keyboard is open, so the lower fields and
        // buttons can still be reached.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Looked up in the host activity's layout rather than in this fragment's view, so it is
        // null if the activity has no view with that id.
        viewPager = getActivity().findViewById(R.id.viewPagerPositivePay);
        shake = AnimationUtils.loadAnimation(getActivity(), R.anim.buttonanimator);
        vibe = (Vibrator) Objects.requireNonNull(getActivity()).getSystemService(Context.VIBRATOR_SERVICE);
        // Only the amount field gets the watcher, which rewrites typed digits as a two-decimal
        // amount.
        editTextAmountIssueInputPositivePay.addTextChangedListener(new MyTextWatcher(editTextAmountIssueInputPositivePay));

        //SPINNER WORK STARTS HERE
        maskedAccountsList = new ArrayList<>();
        accountList = new ArrayList<>();
        spinnerTransactionTypeList = new ArrayList<>();
        // Placeholder rows are added to both lists at index 0, so the lists stay aligned and
        // inputValidation can treat position 0 as "nothing chosen".
        maskedAccountsList.add(0, "Select Account");
        accountList.add("");
        spinnerTransactionTypeList.add(0,"Select TransactionType");

        // Reads the static customer inquiry held by AccountsActivity, so that data must already be
        // loaded before this screen opens.
        accountsLength = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts().length;
        for (int i = 0 ; i < accountsLength; i++) {

            String maskedAccountNumber = CommonUtil.maskAccNo(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
            // Each of the four account types is paired with its own show flag from the positive
            // pay page config, and the type match ignores case. An account whose type matches none
            // of them, or whose flag is off, is left out. For example, a "Checking" account with
            // isShowCheckingsAcc true becomes the label nickname plus masked number at spinner
            // index 1, and its raw number goes into accountList index 1.
            if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equalsIgnoreCase("SAVINGS") &&
                    LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getPositivePay().isShowSavingsAcc()) {
                maskedAccountsList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo()) + maskedAccountNumber);
                accountList.add(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
            }
            if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equalsIgnoreCase("CHECKING") &&
                    LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getPositivePay().isShowCheckingsAcc()) {
                maskedAccountsList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo()) + maskedAccountNumber);
                accountList.add(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
            }
            if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equalsIgnoreCase("CD") &&
                    LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getPositivePay().isShowCDAcc()) {
                maskedAccountsList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo()) + maskedAccountNumber);
                accountList.add(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
            }
            if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equalsIgnoreCase("LOAN") &&
                    LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getPositivePay().isShowLoanAcc()) {
                maskedAccountsList.add(CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo()) + maskedAccountNumber);
                accountList.add(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
            }



        }
        // Records the picked position for the dropdown highlight and shows or clears the floating
        // title above the spinner.
        spinnerAccountsPositivePayInput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                hideKeyboardPositivePayInput();
                accountSelectedItemPosition = position;
                // Position 0 is the placeholder, so the title is cleared instead of being set.
                if(position != 0) {
                    textViewSpinnerErrorPositivePayInput.setVisibility(View.GONE);
                    textViewAccountNumberPositivePayInputTitle.setText(Objects.requireNonNull(getContext()).getResources().getString(R.string.positive_pay_input_fragment_account_number));
                }
                else{
                    textViewAccountNumberPositivePayInputTitle.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Mirrors the account listener. The stored position drives the highlight in arrayAdapter2,
        // and a real choice hides the type error that inputValidation may have shown.
        spinnerTransactionTypeIssueInputPositivePay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboardPositivePayInput();
                transactionTypeSelectedItemPosition = position;
                if(position != 0)
                {
                    textViewSpinnerErrorTransactionType.setVisibility(View.GONE);
                    textViewTransactionTypePositivePayInputFragmentTitle.setText(Objects.requireNonNull(getContext()).getResources().getString(R.string.positive_pay_input_transaction_type));
                }
                else
                {
                    textViewTransactionTypePositivePayInputFragmentTitle.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Shows a dialog that explains the transaction type codes: an add title, a delete title
        // and a void title, each followed by its explanation string.
        textViewTransactionTypeCodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.addtitle_positivepay));
                // The unclosed font tag passed to Html.fromHtml colors the whole title blue.
                // StyleSpan(0) is the normal typeface style.
                Spanned html = Html.fromHtml("<font color='blue'>"+ builder);
                builder = new SpannableStringBuilder(html);
                builder.setSpan(new StyleSpan(0),0,builder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder builder2 = new SpannableStringBuilder(getResources().getString(R.string.deletetitle_positivepay));
                Spanned html2 = Html.fromHtml("<font color='blue'>"+ builder2);
                SpannableStringBuilder deleteTitle = new SpannableStringBuilder(html2);
                builder2.setSpan(new StyleSpan(0),0,builder2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder builder3 = new SpannableStringBuilder(getResources().getString(R.string.voidtitle_positivepay));
                Spanned html3 = Html.fromHtml("<font color='blue'>"+ builder3);
                SpannableStringBuilder voidTitle = new SpannableStringBuilder(html3);
                builder3.setSpan(new StyleSpan(0),0,builder3.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



                // The message is assembled in a fixed order: add title, add text, delete title,
                // delete text, void title, void text. Blank lines separate the sections.
                alertDialog.setMessage(builder.append("\n").append(getResources().getString(R.string.positive_pay_input_info2)).append("\n\n").append(deleteTitle).append("\n").append(getResources().getString(R.string.positive_pay_input_info3)).append("\n\n").append(voidTitle).append("\n").append(getResources().getString(R.string.positive_pay_input_info4)));
                // Back and outside taps do not close the dialog, so OK is the only way to dismiss
                // it.
                alertDialog.setCancelable(false);

                alertDialog.setButton("OK", (dialog, which) -> {
                    alertDialog.dismiss();

                });
                alertDialog.show();
            }
        });


        // Passing null instead of convertView makes every dropdown row inflate fresh. A recycled
        // row could otherwise keep the blue background and white text from an earlier highlighted
        // position.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, maskedAccountsList) {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, null, parent);
                TextView textView = (TextView) view;
                // Only the currently selected real account is highlighted. The placeholder at
                // position 0 keeps the default colors even while it is selected.
                if (position == accountSelectedItemPosition && position != 0) {
                    view.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                    textView.setTextColor(getResources().getColor(R.color.white));
                }
                return view;
            }
        };
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAccountsPositivePayInput.setAdapter(arrayAdapter);

        // Uses PositivePayUtil.transactionType, which is the same list getStatus indexes by
        // spinner position, so the labels shown here are the ones getStatus compares against.
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, PositivePayUtil.transactionType) {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, null, parent);
                TextView textView = (TextView) view;
                if (position == transactionTypeSelectedItemPosition && position != 0) {
                    view.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                    textView.setTextColor(getResources().getColor(R.color.white));
                }
                return view;
            }
        };
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTransactionTypeIssueInputPositivePay.setAdapter(arrayAdapter2);


        // Picker months are zero based, hence the +1. Month index 2 and day 5 produce text
        // starting "3/5/", with no zero padding, followed by the year.
        final DatePickerDialog.OnDateSetListener datePickerListener = (view12, selectedYear, selectedMonth, selectedDay) -> {
            transactionCalendar = Calendar.getInstance();
            transactionCalendar.set(Calendar.YEAR, selectedYear);
            transactionCalendar.set(Calendar.MONTH, selectedMonth);
            transactionCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
            transactionCalendar.get(Calendar.DAY_OF_WEEK);
            String.valueOf(new StringBuilder().append(selectedMonth + 1).append("/").append(selectedDay).append("/").append(selectedYear));
            editTextIssueDateInputPositivePay.setText(new StringBuilder().append(selectedMonth + 1).append("/").append(selectedDay).append("/").append(selectedYear));
        };

        final DatePicker.OnDateChangedListener onDateChangeListener = (view1, year, monthOfYear, dayOfMonth) -> {

        };

        // Opens a picker that starts on today. The same calendar is then advanced by
        // maxDaysAllowedForFutureTransfers from the fund transfer config to set the latest
        // selectable day, so the add must come after the constructor and init have read today's
        // values.
        editTextIssueDateInputPositivePay.setOnClickListener(v -> {
            hideKeyboardPositivePayInput();
            calendar = Calendar.getInstance();
            DatePickerDialog mDatePicker = new DatePickerDialog(Objects.requireNonNull(getContext()), datePickerListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            mDatePicker.getDatePicker().init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), onDateChangeListener);
            // With a config value of "30", the latest pickable day is 30 days after today. No
            // minimum date is set, so earlier days stay selectable. Integer.parseInt throws if the
            // config value is not a whole number.
            calendar.add(Calendar.DATE, Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getMaxDaysAllowedForFutureTransfers()));
            mDatePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            mDatePicker.show();
        });


        // The add flow runs in this order: validate, build the entry from the trimmed fields, let
        // getStatus set its type, then either reject it as a duplicate or append it.
        textViewAddPositivePay.setOnClickListener(v -> {
            if(inputValidation()){
                final PositivePayIssueInputData positivePayIssueInputData = new PositivePayIssueInputData();
                    // The spinner position indexes accountList directly, which relies on
                    // accountList staying parallel to the spinner labels.
                    positivePayIssueInputData.setAccountNumber(accountList.get(spinnerAccountsPositivePayInput.getSelectedItemPosition()));
                    // The check number is padded the same way here and in getStatus, so stored and
                    // compared values line up in the duplicate check.
                    positivePayIssueInputData.setCheckNumber(CommonUtil.checkNumberPadding(editTextCheckNumberPositivePayInput.getText().toString().trim()));
                    positivePayIssueInputData.setAmount(editTextAmountIssueInputPositivePay.getText().toString().trim());
                    positivePayIssueInputData.setIssueDate(editTextIssueDateInputPositivePay.getText().toString().trim());
                    positivePayIssueInputData.setPayee(editTextPayeeNamePositivePayInput.getText().toString().trim());
                    positivePayIssueInputData.setTransactionType(getStatus());
                    // A duplicate is not stored, and the form is left as it is so the user can
                    // change it.
                    if(positivePayIssueInputData.getTransactionType().equalsIgnoreCase("Duplicate")){
                        Toast.makeText(getContext(),"You cannot insert duplicate issue input",Toast.LENGTH_SHORT).show();
                    }
                    else
                        {
                            positivePayIssueInputDataList.add(positivePayIssueInputData);
                            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.checkaddedtothelist_issueinput),Toast.LENGTH_SHORT).show();
                            // This runs only after an entry is added. It also clears the form
                            // through clearInputs.
                            showAddedData();
                    }




                }
        });

        // The activity is started through getActivity(), so request code 700 comes back to the
        // activity's onActivityResult, not this fragment's. The form is cleared, and the list is
        // kept.
        textViewReviewAndSubmit.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(),ReviewAndSubmitActivity.class);
            getActivity().startActivityForResult(intent,700);
            clearInputs();
        });

        // clearInputs hides the summary row whenever entries exist, so showAddedData is called
        // next to bring it back with the current count and total.
        txtViewCancelPositivePay.setOnClickListener(v -> {
            clearInputs();
            showAddedData();
        });

        //CHANGES FOR GEO-INDIA

        if(!LoginActivity.loginResponse.getResponseData().getGeo().equals("IN"))
        {
            // Outside the "IN" geo, the check number field gets a different hint. Inside it, the
            // label below is changed instead.
            textInputLayoutCheckNumberPositivePayInput.setHint(getResources().getString(R.string.positivepay_check_no));
        }

        if(LoginActivity.loginResponse.getResponseData().getGeo().equals("IN"))
        {
            positvePayInputCheckNo.setText(getResources().getString(R.string.numberofchecks_positivepayinput_in));
        }

        //CHANGES FOR GEO-INDIA

        return view;
    }

    /**
     * Returns "Duplicate" when the selected account plus the padded check number already appears
     * in the list. Otherwise it returns "Void", "Delete" or "Pending", based on the selected
     * transaction type. For example, account "1234" with padded check "000567" is compared as
     * "1234000567" against each stored account number plus check number, ignoring case.
     */
    private String getStatus() {
        String status = "";

        if(positivePayIssueInputDataList.size()> 0){

            String checkAccountNumber =  accountList.get(spinnerAccountsPositivePayInput.getSelectedItemPosition()) + CommonUtil.checkNumberPadding(editTextCheckNumberPositivePayInput.getText().toString());
            // status is overwritten with "Pending" on each miss, and the break keeps "Duplicate"
            // once a match is found, so any single match anywhere in the list wins.
            for(PositivePayIssueInputData positivePayIssueInputData:positivePayIssueInputDataList){
                if(checkAccountNumber.equalsIgnoreCase(positivePayIssueInputData.getAccountNumber()+ positivePayIssueInputData.getCheckNumber())){
                    status = "Duplicate";
                    break;
                }
                else
                    status = "Pending";

            }

        }
        else {
            status = "Pending";
        }

        if(status.equalsIgnoreCase("Duplicate")){
            return status;
        }
        else {
            // The spinner position indexes the same list that the transaction type adapter shows.
            // A chosen "Add" with amount "0.00" comes back as "Void".
            String selectedtransactionType = PositivePayUtil.transactionType.get(spinnerTransactionTypeIssueInputPositivePay.getSelectedItemPosition());
            if(selectedtransactionType.equalsIgnoreCase("Void")){
                return "Void";
            }
            else if(selectedtransactionType.equalsIgnoreCase("Delete")){
return "Delete";            }

            else if(selectedtransactionType.equalsIgnoreCase("Add")){
                // An "Add" without amount or issue date is treated as a void
                if(editTextAmountIssueInputPositivePay.getText().toString().isEmpty() || editTextAmountIssueInputPositivePay.getText().toString().equalsIgnoreCase("0.00") || editTextIssueDateInputPositivePay.getText().toString().isEmpty()){
                    return "Void";
                }
                else{
                    return "Pending";
                }
            }
        }

        // Reached only when the selected label is none of Void, Delete or Add, and it then returns
        // the "Pending" set by the duplicate check.
        return status;
    }

    private boolean isAccountNumberMapped(String accountNumber)
    {
        boolean ISaccountIsMapped = false;
        for (responseData.CustomerPositivePayAccounts pmAcc: AccountsActivity.customerInquiry.getResponseData().getCustomerPositivePayAccounts()
             ) {
            if (accountNumber.equalsIgnoreCase(pmAcc.getAccountNo())){
                ISaccountIsMapped = true; break;
            }
        }
    return ISaccountIsMapped;
    }

    /**
     * Rewrites the amount as fixed-point cents while the user types. Typing 1, 2, 5 gives "1.25",
     * and then typing 0 gives "12.50".
     */
    public class MyTextWatcher implements TextWatcher {

        private View view;


        public MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        /**
         * The watcher only acts when it is bound to the amount field. Empty text, such as after
         * clearInputs sets null, is left untouched.
         */
        public void afterTextChanged(Editable s) {

            switch (view.getId()) {
                case R.id.editTextAmountIssueInputPositivePay:
                    if (amountError && !editTextAmountIssueInputPositivePay.getText().toString().isEmpty() ) {
                        // The listener is removed before setText and added back afterwards,
                        // because setText would otherwise call afterTextChanged again from inside
                        // itself.
                        editTextAmountIssueInputPositivePay.removeTextChangedListener(this);
                        // Strips "$", "," and "." so that only the digits remain. For example,
                        // "12.50" becomes "1250".
                        String stringCleanUp = s.toString().replaceAll("[$,.]", "");
                        String cleanString = stringCleanUp;
                        String mDouble;
                        if (cleanString.length() > 0) {
                            // divide(divisor, roundingMode) keeps the dividend's scale of 2, so
                            // "1250" becomes 1250.00 / 100 = 12.50. Digits only ever shift two
                            // places right.
                            BigDecimal parsed = (new BigDecimal(cleanString)).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                            // The US currency format adds "$" and grouping commas, for example
                            // "$1,234.56". The next step removes those, so the field holds
                            // "1234.56".
                            NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
                            mDouble = formatter.format(parsed);
                        } else {
                            mDouble = ("");
                        }
                         String replaceAll = mDouble.replaceAll("[$,]", "");
                        editTextAmountIssueInputPositivePay.setText(replaceAll);
                         // Keeps the cursor at the end, so the next digit is appended after the
                         // reformatted text.
                         editTextAmountIssueInputPositivePay.setSelection(replaceAll.length());
                        editTextAmountIssueInputPositivePay.addTextChangedListener(this);
                        if(editTextAmountIssueInputPositivePay.getText().toString().length() > 0) {
                            if (Double.parseDouble(editTextAmountIssueInputPositivePay.getText().toString()) <= 0.00){
                                sAmount = "";
                            }
                            else{
                                sAmount = editTextAmountIssueInputPositivePay.getText().toString();
                            }
                        }
                        // Any error on the amount field's layout is turned off once the amount has
                        // been reformatted.
                        textInputLayoutAmountIssueInputPositivePay.setErrorEnabled(false);
                    }

                    amountError = true;
                    break;
            }






        }
    }
    private boolean compareDateFormats(String dateFromInput)
    {
        boolean yesOrNo = false;
        String dateFormat = LoginActivity.loginResponse.getResponseData().getDateTimeFormats().getShortDate();
        if( dateFormat.contains("/"))
        {
            if(dateFromInput.contains("/") && !dateFromInput.contains("-"))
            {
                yesOrNo = true;
            }
        }
        else if( dateFormat.contains("-"))
        {
            if(dateFromInput.contains("-") && !dateFromInput.contains("/"))
            {
                yesOrNo = true;
            }
        }
        return yesOrNo;
    }

    /**
     * Binds every view field from the inflated layout. onCreateView must call this before it
     * touches any of these fields.
     */
    private void initViews(View view){
        spinnerAccountsPositivePayInput = view.findViewById(R.id.spinnerAccountsPositivePayInput);
        positvePayInputCheckNo = view.findViewById(R.id.positvePayInputCheckNo);
        textViewTransactionTypeCodes = view.findViewById(R.id.textViewTransactionTypeCodes);
        linearLayoutEntireAddInput = view.findViewById(R.id.linearLayoutEntireAddInput);
        textViewAddPositivePay = view.findViewById(R.id.textViewAddPositivePay);
        textViewSpinnerErrorPositivePayInput = view.findViewById(R.id.textViewSpinnerErrorPositivePayInput);
        textViewAccountNumberPositivePayInputTitle = view.findViewById(R.id.textViewAccountNumberPositivePayInput);
        textViewTransactionTypePositivePayInputFragmentTitle = view.findViewById(R.id.textViewTransactionTypePositivePayInputFragment);
        editTextCheckNumberPositivePayInput = view.findViewById(R.id.editTextCheckNumberPositivePayInput);
        textInputLayoutCheckNumberPositivePayInput = view.findViewById(R.id.textInputLayoutCheckNumberPositivePayInput);
        editTextIssueDateInputPositivePay = view.findViewById(R.id.editTextIssueDateInputPositivePay);
        textInputLayoutIssueDateInputPositivePay = view.findViewById(R.id.textInputLayoutIssueDateInputPositivePay);
        editTextAmountIssueInputPositivePay = view.findViewById(R.id.editTextAmountIssueInputPositivePay);
        textInputLayoutAmountIssueInputPositivePay = view.findViewById(R.id.textInputLayoutAmountIssueInputPositivePay);
        editTextPayeeNamePositivePayInput = view.findViewById(R.id.editTextPayeeNamePositivePayInput);
        textInputLayoutPayeeNamePositivePayInput = view.findViewById(R.id.textInputLayoutPayeeNamePositivePayInput);
        spinnerTransactionTypeIssueInputPositivePay = view.findViewById(R.id.spinnerTransactionTypeIssueInputPositivePay);
        txtViewCancelPositivePay = view.findViewById(R.id.txtViewCancelPositivePay);
        textViewSpinnerErrorTransactionType = view.findViewById(R.id.textViewSpinnerTransactionErrorPositivePayInput);
        linearLayoutNumberofChecksandSubmit = view.findViewById(R.id.linearLayoutNumberofChecksandSubmit);
        textViewReviewAndSubmit = view.findViewById(R.id.textViewReviewAndSubmit);
        txtViewNumberOfChecks = view.findViewById(R.id.txtViewNumberOfChecks);
        txtViewTotalAmount = view.findViewById(R.id.txtViewTotalAmount);
        linearLayoutEntireInputFragment = view.findViewById(R.id.linearLayoutEntirePositivepayInputFragment);
    }

    /**
     * Runs on first display and again on each return, for example after the review screen. The
     * form is reset every time, and the summary row follows whether the shared list has entries.
     */
    @Override
    public void onResume() {
        super.onResume();
        clearInputs();
        if(positivePayIssueInputDataList.size() == 0){
            linearLayoutNumberofChecksandSubmit.setVisibility(View.GONE);
        }
        else
        {
            showAddedData();
        }

    }

    /**
     * Checks only the account, the transaction type and a non-blank check number. A missing amount
     * or issue date is handled by getStatus instead. Every failing field is flagged in the same
     * pass with a shake, a 50 ms vibration and an error, so several problems show at once.
     */
    private boolean inputValidation(){
        boolean validate = false;
        // Clears the check number error from the previous attempt first, so it disappears once the
        // number is filled in.
        textInputLayoutCheckNumberPositivePayInput.setError(null);
        if(spinnerAccountsPositivePayInput.getSelectedItemPosition() == 0 || spinnerTransactionTypeIssueInputPositivePay.getSelectedItemPosition() == 0 ||
                editTextCheckNumberPositivePayInput.getText().toString().trim().isEmpty()){
            if(spinnerAccountsPositivePayInput.getSelectedItemPosition() == 0){
                spinnerAccountsPositivePayInput.startAnimation(shake);
                vibe.vibrate(50);
                textViewSpinnerErrorPositivePayInput.setVisibility(View.VISIBLE);
            }
            else
                {
                textViewSpinnerErrorPositivePayInput.setVisibility(View.GONE);
            }
            if(spinnerTransactionTypeIssueInputPositivePay.getSelectedItemPosition() == 0)
            {
                spinnerTransactionTypeIssueInputPositivePay.startAnimation(shake);
                vibe.vibrate(50);
                textViewSpinnerErrorTransactionType.setVisibility(View.VISIBLE);
            }
            else
                {
                textViewSpinnerErrorTransactionType.setVisibility(View.GONE);
            }
            if(editTextCheckNumberPositivePayInput.getText().toString().trim().isEmpty()){
            textInputLayoutCheckNumberPositivePayInput.startAnimation(shake);
                //CHANGES FOR GEO-INDIA

                if(LoginActivity.loginResponse.getResponseData().getGeo().equals("IN")) {
                    textInputLayoutCheckNumberPositivePayInput.setError(getResources().getString(R.string.positive_pay_input_fragment_check_numbererror_in));
                }else {
                    textInputLayoutCheckNumberPositivePayInput.setError(getResources().getString(R.string.positive_pay_input_fragment_check_numbererror));
                }

            vibe.vibrate(50);
            }
        }
        else {
            // On success only the account error is hidden here. The type error is hidden by the
            // type spinner's selection listener.
            validate = true;
            textViewSpinnerErrorPositivePayInput.setVisibility(View.GONE);
        }

        return validate;
    }

    /**
     * Puts the form back to its placeholder state. setSelection(0) may fire the spinner listeners,
     * which clear the floating titles. Setting the amount to null runs the amount watcher with
     * empty text, and the watcher leaves it empty.
     */
    private void clearInputs(){
        spinnerAccountsPositivePayInput.setSelection(0);
        editTextCheckNumberPositivePayInput.setText(null);
        editTextAmountIssueInputPositivePay.setText(null);
        editTextIssueDateInputPositivePay.setText(null);
        editTextPayeeNamePositivePayInput.setText(null);
        spinnerTransactionTypeIssueInputPositivePay.setSelection(0);
        // The summary row is hidden only when entries exist. Callers that want it visible call
        // showAddedData afterwards, and onResume hides it when the list is empty.
        if(positivePayIssueInputDataList.size() > 0)
        {
            linearLayoutNumberofChecksandSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Clears focus from the typed fields and hides the keyboard using this fragment's window
     * token, so getView() must already exist. It is only called from listeners attached after the
     * view is created.
     */
    private void hideKeyboardPositivePayInput(){
        editTextCheckNumberPositivePayInput.clearFocus();
        editTextAmountIssueInputPositivePay.clearFocus();
        editTextPayeeNamePositivePayInput.clearFocus();
        InputMethodManager inputManager = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        getContext();
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * This refreshes the summary row and clears the form, but only when at least one entry exists.
     * The total adds every entry with a non-empty amount, whatever its transaction type. Entries
     * with an empty amount are skipped because new BigDecimal("") would throw. The sum is
     * printed with two decimals, so "10.25" plus "2.25" shows as 12.50.
     */
    private void showAddedData(){
        if(positivePayIssueInputDataList.size()>0){
            CommonUtil.hideKeyboard(getContext());
            clearInputs();
            linearLayoutNumberofChecksandSubmit.setVisibility(View.VISIBLE);
            // The count is the list size, so Void and Delete entries are included along with
            // Pending ones.
            txtViewNumberOfChecks.setText(String.valueOf(positivePayIssueInputDataList.size()));
            BigDecimal totalAmount = BigDecimal.ZERO;
            for (int i = 0; i < positivePayIssueInputDataList.size(); i++) {
                if(positivePayIssueInputDataList.get(i).getAmount().length()>0)
                {
                    totalAmount = totalAmount.add(new BigDecimal(positivePayIssueInputDataList.get(i).getAmount()));
                }
            }
            txtViewTotalAmount.setText(totalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        }

    }

}
