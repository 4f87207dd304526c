/*
 * Collects a stop-payment request for one check or a range of checks, shows it back as a summary,
 * posts it to the server and, when the reply asks for it, runs a one-time-password step.
 * onCreateView binds the views, hides fields by region and by the stop-pay configuration in the
 * static login response, fills the account spinner from the static customer inquiry and wires the
 * listeners. Continue validates the visible panel and copies values into shared fields that
 * stopPaymentCall serializes, so Submit sends what Continue captured. A reply whose next step is
 * "otp" opens a dialog whose digits go to validateOTP while a shared countdown runs.
 */
package com.ixbebex.arya3.screens.stoppayments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.SplashScreenActivity;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.MPINRegisterSuccessResponseModel.MpinRegisterSucessResponseModel;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.stoppaymenterror.StopPaymentError;
import com.ixbebex.arya3.serverobjects.stoppaymentresponse.StopPaymentResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.DisableSpecialCharacter;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment that keeps the whole form state in its own fields rather than in a separate model:
 * the Continue handler writes them, and stopPaymentCall and validateOTP read them. accList and
 * accStringList are index-aligned with the spinner positions, with position 0 a placeholder in
 * both, so any change to how accounts are added must add to both lists in the same order, or the
 * request will carry a different account from the one the user picked.
 */
public class StopPaymentRequestFragment extends Fragment {

    /**
     * Views whose names end in Result make up the read-only summary and are filled from the inputs
     * by the Continue handler. The txt labels beside them are hidden when the stop-pay
     * configuration turns the matching value off outside the US.
     */
    private TextView txtSingleCheckAmount, txtMultipleCheckReasonStopPayment, txtMultipleCheckToAcc, txtMultipleCheckFromAcc, moreInfo, textViewSingleCheck, textViewMultipleChecks, textViewPayableTo, textViewComments, textViewPayableToResult,
            textViewCommentsResult, textViewAmountResult, textViewCheckNumberResult, textViewAccountNumberresult, textViewFromCheckNumberResult, textViewToCheckNumberresult,
            textViewFromAmountResult, textViewToAmountResult, textViewEdit, textViewSubmit, textViewClearStopPaymentRequest,
            textViewAccountNumberStopPaymentRequest, textViewMoreInfoRequestDetails, textViewDollarThirty, textViewDollarThirtyStopPaymentRequestDetails, textViewCharactersCountPayableTo,
            textViewCharactersCountCommentsOptional, textViewSelectAccountNumberStopPaymentRequest, textViewContinueStopPaymentRequest, textViewReasonForStopPaymentResult;
    /**
     * linearLayoutClearContinue holds the form buttons and linearLayoutStopPaymentRequestDetails
     * the summary; Continue and Edit swap them. linearLayoutCheckNumberAmount and
     * linearLayoutFromToCheckNumberAmount are the single and range input panels, and both Continue
     * and Clear decide the mode by which of them is visible, not by transactionType.
     */
    private LinearLayout linearLayoutFromToCheckNumberAmount, linearLayoutCheckNumberAmount, linearLayoutClearContinue, linearLayoutStopPaymentRequestDetails, linearLayoutSingleCheckResult,
            linearLayoutMultipleChecksResult, layoutMultipeCheckAmount, layoutPayableToOptional;
    /**
     * Single mode reads editTextCheckNumber and editTextAmount, range mode the from and to fields.
     * Reason, payee and comments are one set of fields shared by both modes, so hiding one of them
     * for either mode hides it for both.
     */
    private EditText editTextCheckNumber, editTextAmount, editTextReasonForStopPayment, editTextPayableTo, editTextFromCheckNumber, editTextToCheckNumber,
            editTextFromAmount, editTextToAmount, editTextCommentsOptional;
    private Spinner spinnerAccountsStopPayment;
    private CardView cardViewMultipleCheck;
    private TextInputLayout textInput_payableTo, textInputLayoutCheckNumber, textInputLayoutReasonForStopPayment, textInputLayoutAmount,
            textInputLayoutFromCheckNumber, textInputLayoutToCheckNumber, textInputLayoutFromAmount, textInputLayoutToAmount;

    /**
     * Set only by the two tab click handlers, to "single" or "multiple", and sent unchanged as the
     * "transaction" value of the request.
     */
    private String transactionType = "single";
    private SharedPreferences settings;

    /**
     * Raw account numbers at the same positions where the spinner shows labels; stopPaymentCall
     * reads accList at the selected position, so the request carries the raw number rather than
     * the masked label.
     */
    private ArrayList<String> accList;
    /**
     * Captured by the Continue handler. accountNo holds the spinner label (nickname and masked
     * number) and is only shown in the summary; the other values are trimmed copies of the inputs
     * that stopPaymentCall sends.
     */
    private String accountNo, payeeName, comments, reasonForStopPayment, toCheckNo, fromCheckNo, toAmount, fromAmount;
    private final String TAG = StopPaymentRequestFragment.class.getSimpleName();
    /**
     * sAmount becomes the formatted amount, or empty for an empty or zero amount, on each amount
     * change; the watchers append to sMessage whenever they set an error.
     */
    private String sAmount, sMessage;
    /**
     * Each flag gates one watcher case. All start true and every case sets its flag back to true
     * after running, so in the shown code each case's checks run on every change.
     */
    private Boolean checkNumberError = true, fromCheckNumberError = true, toCheckNumberError = true, reasonForStopPaymentError = true, fromAmountError = true, toAmountError = true, amountError = true;

    /**
     * Spinner labels in the form "nickname - masked number", with "Select Account" at position 0.
     */
    private ArrayList accStringList = new ArrayList();
    /**
     * Parsed reply of a successful OTP validation; its message feeds the success alert.
     */
    private MpinRegisterSucessResponseModel mpinRegisterSucessResponseModel;
    /**
     * otpLength comes from the splash init response and decides how many digit boxes the dialog
     * shows. otp is assembled by getEditTexts, while the value actually sent is built by getOTP.
     */
    private String otpLength,otp;
    TextView txtPinContinue, txtContinue, otp_timer_txt, resend_txtContinue;
    SharedPreferences.Editor editor;
    /**
     * Kept after the stop-payment reply because validateOTP reads the otpForService value from it;
     * the reply to a resend replaces it.
     */
    StopPaymentResponse stopPaymentResponse;

    /**
     * Last position delivered by the item-selected listener, -1 before any. The dropdown
     * highlights the row at this position unless it is the placeholder at 0.
     */
    int accountNumberSelectedItem = -1;
    Activity mContext;
    /**
     * The up to eight one-digit boxes of the OTP dialog. They are bound again from the new dialog
     * each time displayOtpPopUp runs, so they always refer to the latest dialog.
     */
    EditText editTextOne, editTextTwo, editTextThree, editTextFour, editTextFive, editTextSix, editTextSeven,editTextEight;
    /**
     * Spinner position preselected from the launching intent, or 0 when the intent names no
     * account.
     */
    int index=0;
    /**
     * The current OTP dialog. displayOtpPopUp dismisses a showing one before replacing it, and
     * validateOTP dismisses it on success or after a confirmed error alert.
     */
    Dialog dialog = null;
    /**
     * The running OTP countdown. It is cancelled before a new one starts and again in onDestroy,
     * so no tick updates the dialog views after the fragment is gone.
     */
    CountDownTimer cdt=null;
    String otpTimeCount="";
    /**
     * Countdown length in milliseconds, 60000 by default. onCreateView replaces it with the login
     * reply's OTPTimeValidator read as seconds, so "90" becomes 90000.
     */
    int OTPTime=60000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the fragment manager adds a
        // Fragment's view itself.
        final View view = inflater.inflate(R.layout.stop_payment_request_fragment, container, false);
        // ADJUST_PAN makes the window pan so the focused field stays in view instead of the layout
        // being resized; the mode is set on the host activity's whole window, not only on this
        // fragment.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        // Binds every view field. Every statement below dereferences those fields, so this has to
        // run first.
        initViews(view);

        // US users get the US wording for the single and range check-number hints; other regions
        // keep the layout's hints.
        if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
            textInputLayoutCheckNumber.setHint(getResources().getString(R.string.checknumber_stoppaymentrequest_us));
            textInputLayoutFromCheckNumber.setHint(getResources().getString(R.string.fromchecknumber_stoppayment_request_us));
            textInputLayoutToCheckNumber.setHint(getResources().getString(R.string.tochecknumber_stoppaymentrequest_us));
        }

        // Applied to the comments field with a limit of 100, the same limit the comments watcher
        // counts against.
        DisableSpecialCharacter.disableSpecialCharacter(this.editTextCommentsOptional,getContext(),100);


        // Outside the US both fee notes are hidden.
        if (!LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
            textViewDollarThirtyStopPaymentRequestDetails.setVisibility(View.GONE);
            textViewDollarThirty.setVisibility(View.GONE);
        }

        // Outside the US the stop-pay configuration decides which fields show. In the US this
        // block is skipped and none of these fields is hidden here.
        if (!LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {

            // When the range flag is off the whole range card is hidden, leaving only single-check
            // input; when it is on, each sub-flag below can hide its own field.
            if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultiCheckNo()) {

                if (!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultiCheckAmount()) {
                    layoutMultipeCheckAmount.setVisibility(View.GONE);
                }

                // Reason, payee and comments views are shared by both modes, so a false range flag
                // hides them even when the matching single-check flag is true. The single-check
                // block below also only hides, so a shared field remains only if neither enabled
                // mode turns it off.
                if (!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultipleCheckReason()) {
                    textInputLayoutReasonForStopPayment.setVisibility(View.GONE);
                }

                if (!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultipleCheckPayee()) {
                    textInput_payableTo.setVisibility(View.GONE);
                    layoutPayableToOptional.setVisibility(View.GONE);
                }
                if (!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultipleCheckComments()) {
                    editTextCommentsOptional.setVisibility(View.GONE);
                }

            } else {
                cardViewMultipleCheck.setVisibility(View.GONE);
            }

            // Without the single-check number flag no single-check field is hidden here, as this
            // block has no else branch.
            if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckCheckNo()) {

                if (!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckAmount()) {
                    textInputLayoutAmount.setVisibility(View.GONE);
                }

                if (!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckReason()) {
                    textInputLayoutReasonForStopPayment.setVisibility(View.GONE);
                }
                if (!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckPayee()) {
                    textInput_payableTo.setVisibility(View.GONE);
                    layoutPayableToOptional.setVisibility(View.GONE);
                }

                if (!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckComments()) {
                    editTextCommentsOptional.setVisibility(View.GONE);
                }
            }


        }

        // No adapter is attached yet, so this reflects the spinner before any list exists; the
        // item-selected listener below sets this label again once a position is delivered.
        if (spinnerAccountsStopPayment.getSelectedItemPosition() != 0) {
            textViewAccountNumberStopPaymentRequest.setVisibility(View.VISIBLE);
        } else if (spinnerAccountsStopPayment.getSelectedItemPosition() == 0) {
            textViewAccountNumberStopPaymentRequest.setVisibility(View.GONE);
        }

        /* Typeface for Stop Payment Request BoldLabel */
        SpannableStringBuilder str = new SpannableStringBuilder("There is a fee of $30.00 for each stop payment.");
        str.setSpan(new StyleSpan(Typeface.BOLD), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The top fee note is hidden here in every region, so the region check above matters only
        // for the note in the summary.
        textViewDollarThirty.setVisibility(View.GONE);

        // Three lists grow together: list holds masked numbers and is not given to the adapter,
        // accList holds raw numbers and accStringList the labels. Each starts with a placeholder
        // so that spinner position 0 means no account chosen.
        accList = new ArrayList<>();
        ArrayList list = new ArrayList();
        list.add(0, "Account Number");
        accStringList.add(0, "Select Account");
        accList.add(0, "Account Number");
        // Accounts are taken in the inquiry's order, each type included only when its flag is on:
        // in the US CD, CHECKING, SAVINGS and five loan types, elsewhere SB, CR, OD, FD, PG and
        // RD. Because the type checks sit inside the loop, the spinner is not grouped by type; a
        // SAVINGS account followed by a CHECKING account lands at positions 1 and 2.
        for (int i = 0; i < AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts().length; i++) {
            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {

                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowCDAcc()) {
                    if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("CD")) {
                        // Each matching account adds its raw number to accList and "nickname -
                        // masked" to accStringList in the same step, which keeps spinner positions
                        // and raw numbers aligned.
                        String customerAccountNo = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo();
                        String accountNickName = CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                        String maskedAccountNo = CommonUtil.maskAccNo(customerAccountNo);
                        list.add(maskedAccountNo);
                        accList.add(customerAccountNo);
                        accStringList.add(accountNickName + " - " + maskedAccountNo);
                    }
                }

                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowCheckingsAcc()) {
                    if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("CHECKING")) {
                        String customerAccountNo = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo();
                        String accountNickName = CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                        String maskedAccountNo = CommonUtil.maskAccNo(customerAccountNo);
                        list.add(maskedAccountNo);
                        accList.add(customerAccountNo);
                        accStringList.add(accountNickName + " - " + maskedAccountNo);
                    }
                }

                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSavingsAcc()) {
                    if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("SAVINGS")) {
                        String customerAccountNo = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo();
                        String accountNickName = CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                        String maskedAccountNo = CommonUtil.maskAccNo(customerAccountNo);
                        list.add(maskedAccountNo);
                        accList.add(customerAccountNo);
                        accStringList.add(accountNickName + " - " + maskedAccountNo);
                    }
                }

                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowLoanAcc()) {
                    // All five loan types share the single loan flag.
                    if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("REAL_ESTATE_LOAN") || AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("INSTALLMENT_LOAN") || AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("COMMERCIAL_LOAN") || AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("CONSTRUCTION_LOAN") || AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("USER_DEFINED_LOAN")) {
                        String customerAccountNo = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo();
                        String accountNickName = CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                        String maskedAccountNo = CommonUtil.maskAccNo(customerAccountNo);
                        accList.add(customerAccountNo);
                        accStringList.add(accountNickName + " - " + maskedAccountNo);
                        list.add(maskedAccountNo);
                    }
                }

            } else {

                // Non-US account types, each gated by its own configuration flag and added the
                // same way as the US types.
                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSBAcc()) {
                    if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("SB")) {
                        String customerAccountNo = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo();
                        String accountNickName = CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                        String maskedAccountNo = CommonUtil.maskAccNo(customerAccountNo);
                        list.add(maskedAccountNo);
                        accList.add(customerAccountNo);
                        accStringList.add(accountNickName + " - " + maskedAccountNo);
                    }
                }

                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowCRAcc()) {
                    if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("CR")) {
                        String customerAccountNo = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo();
                        String accountNickName = CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                        String maskedAccountNo = CommonUtil.maskAccNo(customerAccountNo);
                        list.add(maskedAccountNo);
                        accList.add(customerAccountNo);
                        accStringList.add(accountNickName + " - " + maskedAccountNo);
                    }
                }

                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowODAcc()) {
                    if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("OD")) {
                        String customerAccountNo = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo();
                        String accountNickName = CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                        String maskedAccountNo = CommonUtil.maskAccNo(customerAccountNo);
                        list.add(maskedAccountNo);
                        accList.add(customerAccountNo);
                        accStringList.add(accountNickName + " - " + maskedAccountNo);
                    }
                }

                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowFDAcc()) {
                    if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("FD")) {
                        String customerAccountNo = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo();
                        String accountNickName = CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                        String maskedAccountNo = CommonUtil.maskAccNo(customerAccountNo);
                        accList.add(customerAccountNo);
                        accStringList.add(accountNickName + " - " + maskedAccountNo);
                        list.add(maskedAccountNo);
                    }
                }

                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowPGAcc()) {
                    if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("PG")) {
                        String customerAccountNo = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo();
                        String accountNickName = CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                        String maskedAccountNo = CommonUtil.maskAccNo(customerAccountNo);
                        accList.add(customerAccountNo);
                        accStringList.add(accountNickName + " - " + maskedAccountNo);
                        list.add(maskedAccountNo);
                    }
                }

                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowRDAcc()) {
                    if (AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountType().equals("RD")) {
                        String customerAccountNo = AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo();
                        String accountNickName = CommonUtil.fetchNickName(AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts()[i].getAccountNo());
                        String maskedAccountNo = CommonUtil.maskAccNo(customerAccountNo);
                        accList.add(customerAccountNo);
                        accStringList.add(accountNickName + " - " + maskedAccountNo);
                        list.add(maskedAccountNo);
                    }
                }

            }


        }

        // getDropDownView passes null instead of convertView so every row is built fresh. Colors
        // are set only on the highlighted row and never reset, so a reused row could otherwise
        // keep the blue background and white text.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, accStringList) {
            @Override
            public View getDropDownView(int i, View convertView, ViewGroup viewGroup) {
                View mView = super.getDropDownView(i, null, viewGroup);
                TextView mTextView = (TextView) mView;
                // Position 0 is the placeholder and is not highlighted, even while it is selected.
                if (i == accountNumberSelectedItem && i != 0) {
                    mView.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                    mTextView.setTextColor(getResources().getColor(R.color.white));
                }
                return mView;
            }

        };

        spinnerAccountsStopPayment.setAdapter(arrayAdapter);

        // The launching intent can name a raw account number, and its position in accList becomes
        // the preselection. indexOf gives -1 when that number is not in the list.
        if(getActivity().getIntent().hasExtra("SELECTED_ACCOUNT_FROM_OVERVIEW")){
            index = accList.indexOf((String) getActivity().getIntent().getExtras().getString("SELECTED_ACCOUNT_FROM_OVERVIEW"));
        } else {
            index = 0;
        }
        spinnerAccountsStopPayment.setSelection(index);

        // Each selection hides the "cannot be empty" message, stores the position for the dropdown
        // highlight and shows the account label only for a real account.
        spinnerAccountsStopPayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                textViewSelectAccountNumberStopPaymentRequest.setVisibility(View.GONE);
                accountNumberSelectedItem = position;
                if (position != 0) {
                    textViewAccountNumberStopPaymentRequest.setVisibility(View.VISIBLE);
                } else if (position == 0) {
                    textViewAccountNumberStopPaymentRequest.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The form's and the summary's more-info links both open the same dialog.
        moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                moreInfo();

            }
        });

        textViewMoreInfoRequestDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                moreInfo();
            }
        });


        // Panel visibility and transactionType change together here, because Continue chooses its
        // branch from the visible panel while the request sends transactionType.
        textViewSingleCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewMultipleChecks.setBackgroundResource(R.drawable.myaccount_linearlayout);
                textViewSingleCheck.setBackgroundResource(R.drawable.myaccounts_button);
                linearLayoutCheckNumberAmount.setVisibility(View.VISIBLE);
                linearLayoutFromToCheckNumberAmount.setVisibility(View.GONE);
                textViewSingleCheck.setTextColor(Color.WHITE);
                transactionType = "single";
                textViewMultipleChecks.setTextColor(Color.parseColor("#004285"));

            }
        });

        // Mirror of the single tab: shows the range panel, hides the single panel and marks the
        // request as "multiple".
        textViewMultipleChecks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewMultipleChecks.setBackgroundResource(R.drawable.myaccounts_button);
                textViewSingleCheck.setBackgroundResource(R.drawable.myaccount_linearlayout);
                linearLayoutCheckNumberAmount.setVisibility(View.GONE);
                linearLayoutFromToCheckNumberAmount.setVisibility(View.VISIBLE);
                transactionType = "multiple";
                textViewSingleCheck.setTextColor(Color.parseColor("#004285"));
                textViewMultipleChecks.setTextColor(Color.WHITE);
            }
        });

        /* EditText with EditTextWatchers */
        editTextAmount.addTextChangedListener(new MyTextWatcher(editTextAmount));
        // One MyTextWatcher instance per field. Each keeps its own view and switches on its id, so
        // the nine fields share one set of rules.
        editTextFromAmount.addTextChangedListener(new MyTextWatcher(editTextFromAmount));
        editTextToAmount.addTextChangedListener(new MyTextWatcher(editTextToAmount));
        editTextCheckNumber.addTextChangedListener(new MyTextWatcher(editTextCheckNumber));
        editTextFromCheckNumber.addTextChangedListener(new MyTextWatcher(editTextFromCheckNumber));
        editTextToCheckNumber.addTextChangedListener(new MyTextWatcher(editTextToCheckNumber));
        editTextReasonForStopPayment.addTextChangedListener(new MyTextWatcher(editTextReasonForStopPayment));
        editTextPayableTo.addTextChangedListener(new MyTextWatcher(editTextPayableTo));
        // The comments watcher updates the remaining-characters counter.
        editTextCommentsOptional.addTextChangedListener(new MyTextWatcher(editTextCommentsOptional));

        // Clears the visible panel's inputs plus the shared fields and selects the placeholder
        // account. Setting empty text fires the watchers, so required fields show their errors
        // straight after clearing, and selecting 0 hides the account label through the
        // item-selected listener.
        textViewClearStopPaymentRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linearLayoutCheckNumberAmount.getVisibility() == View.VISIBLE) {
                    editTextCheckNumber.setText("");
                    editTextAmount.setText("");
                    editTextReasonForStopPayment.setText("");
                    editTextPayableTo.setText("");
                    editTextCommentsOptional.setText("");
                    spinnerAccountsStopPayment.setSelection (0);


                } else if (linearLayoutFromToCheckNumberAmount.getVisibility() == View.VISIBLE) {
                    editTextFromCheckNumber.setText("");
                    editTextToCheckNumber.setText("");
                    editTextFromAmount.setText("");
                    editTextToAmount.setText("");
                    editTextReasonForStopPayment.setText("");
                    editTextPayableTo.setText("");
                    editTextCommentsOptional.setText("");
                    spinnerAccountsStopPayment.setSelection (0);
                }

            }
        });

        textViewContinueStopPaymentRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reason, payee and comments are overwritten on every press, valid or not; only a
                // successful branch fills the check numbers and amounts.
                reasonForStopPayment = editTextReasonForStopPayment.getText().toString().trim();
                payeeName = editTextPayableTo.getText().toString().trim();
                comments = editTextCommentsOptional.getText().toString().trim();

                // The spinner label, used only for the summary; the request reads the raw number
                // from accList.
                accountNo = spinnerAccountsStopPayment.getSelectedItem().toString();

                // Reset on every press, so a press that fails validation leaves no check numbers
                // from an earlier success.
                fromCheckNo = "";
                toCheckNo = "";
                // Set before validation; it is seen only if the summary is shown below.
                textViewAccountNumberresult.setText(accountNo);

                /* Checking for MultipleChecks Transaction Type when user clicks Continue */
                if (linearLayoutFromToCheckNumberAmount.getVisibility() == View.VISIBLE) {


                    // The summary appears only when both range numbers are present, an account
                    // is chosen and any required amounts and reason are filled. Otherwise the
                    // branches below mark the missing fields and nothing is captured for submit.
                    if (!editTextFromCheckNumber.getText().toString().isEmpty() && !editTextToCheckNumber.getText().toString().isEmpty()) {
                        // multipleCheckDetailsFilled applies the region and configuration rules
                        // for amounts and reason. On failure only the account message is set here;
                        // the checks after this branch mark the other fields.
                        if (spinnerAccountsStopPayment.getSelectedItemPosition() != 0 && multipleCheckDetailsFilled()) {

                            // Swaps the form buttons for the summary and shows the range result
                            // block in place of the single one.
                            linearLayoutClearContinue.setVisibility(View.GONE);
                            linearLayoutStopPaymentRequestDetails.setVisibility(View.VISIBLE);
                            linearLayoutSingleCheckResult.setVisibility(View.GONE);
                            linearLayoutMultipleChecksResult.setVisibility(View.VISIBLE);
                            linearLayoutFromToCheckNumberAmount.setVisibility(View.VISIBLE);
                            linearLayoutCheckNumberAmount.setVisibility(View.GONE);
                            textViewAccountNumberStopPaymentRequest.setVisibility(View.VISIBLE);
                            textViewFromCheckNumberResult.setText(editTextFromCheckNumber.getText().toString());
                            textViewToCheckNumberresult.setText(editTextToCheckNumber.getText().toString());

                            // In the US both amounts are shown; elsewhere the range-amount flag
                            // decides, and with it off the amount labels and values are hidden and
                            // cleared.
                            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                                textViewFromAmountResult.setText(editTextFromAmount.getText().toString());
                                textViewToAmountResult.setText(editTextToAmount.getText().toString());
                            } else if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultiCheckAmount()) {
                                textViewFromAmountResult.setText(editTextFromAmount.getText().toString());
                                textViewToAmountResult.setText(editTextToAmount.getText().toString());
                            } else {
                                txtMultipleCheckToAcc.setVisibility(View.GONE);
                                txtMultipleCheckFromAcc.setVisibility(View.GONE);
                                textViewFromAmountResult.setVisibility(View.GONE);
                                textViewToAmountResult.setVisibility(View.GONE);
                                textViewFromAmountResult.setText("");
                                textViewToAmountResult.setText("");
                            }
                            // The reason follows the same rule: shown in the US, elsewhere only
                            // with the range reason flag on.
                            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                                textViewReasonForStopPaymentResult.setText(editTextReasonForStopPayment.getText().toString());
                            } else if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultipleCheckReason()) {
                                textViewReasonForStopPaymentResult.setText(editTextReasonForStopPayment.getText().toString());
                            } else {
                                txtMultipleCheckReasonStopPayment.setVisibility(View.GONE);
                                textViewReasonForStopPaymentResult.setVisibility(View.GONE);
                                textViewReasonForStopPaymentResult.setText("");
                            }

                            // Payee and comments appear in the summary only when the field has
                            // text and, outside the US, only when the matching range flag is on.
                            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                                if (!editTextPayableTo.getText().toString().isEmpty()) {
                                    textViewPayableTo.setVisibility(View.VISIBLE);
                                    textViewPayableToResult.setVisibility(View.VISIBLE);
                                    textViewPayableToResult.setText(editTextPayableTo.getText().toString());
                                } else {
                                    textViewPayableTo.setVisibility(View.GONE);
                                    textViewPayableToResult.setVisibility(View.GONE);
                                }
                            } else if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultipleCheckPayee()) {
                                if (!editTextPayableTo.getText().toString().isEmpty()) {
                                    textViewPayableTo.setVisibility(View.VISIBLE);
                                    textViewPayableToResult.setVisibility(View.VISIBLE);
                                    textViewPayableToResult.setText(editTextPayableTo.getText().toString());
                                } else {
                                    textViewPayableTo.setVisibility(View.GONE);
                                    textViewPayableToResult.setVisibility(View.GONE);
                                }
                            } else {
                                textViewPayableTo.setVisibility(View.GONE);
                                textViewPayableToResult.setVisibility(View.GONE);
                            }

                            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                                if (!editTextCommentsOptional.getText().toString().isEmpty()) {
                                    textViewComments.setVisibility(View.VISIBLE);
                                    textViewCommentsResult.setVisibility(View.VISIBLE);
                                    textViewCommentsResult.setText(editTextCommentsOptional.getText().toString());

                                } else {
                                    textViewComments.setVisibility(View.GONE);
                                    textViewCommentsResult.setVisibility(View.GONE);
                                }
                            } else if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultipleCheckComments()) {
                                if (!editTextCommentsOptional.getText().toString().isEmpty()) {
                                    textViewComments.setVisibility(View.VISIBLE);
                                    textViewCommentsResult.setVisibility(View.VISIBLE);
                                    textViewCommentsResult.setText(editTextCommentsOptional.getText().toString());
                                } else {
                                    textViewComments.setVisibility(View.GONE);
                                    textViewCommentsResult.setVisibility(View.GONE);
                                }
                            } else {
                                textViewComments.setVisibility(View.GONE);
                                textViewCommentsResult.setVisibility(View.GONE);
                            }


                            // The sent check numbers are trimmed while the summary shows the raw
                            // text, so " 1001 " is displayed with its spaces and sent as "1001".
                            fromCheckNo = editTextFromCheckNumber.getText().toString().trim();
                            toCheckNo = editTextToCheckNumber.getText().toString().trim();

                            // Amounts are sent only when the range-amount flag is on; with it off
                            // both are empty strings, whatever the region.
                            if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultiCheckAmount()) {
                                fromAmount = editTextFromAmount.getText().toString().trim();
                                toAmount = editTextToAmount.getText().toString().trim();
                            } else {
                                fromAmount = "";
                                toAmount = "";
                            }


                        } else {
                            // Failed range summary: the account message is set here, while missing
                            // amounts and reason are marked by the checks after this branch.
                            if (spinnerAccountsStopPayment.getSelectedItemPosition() == 0) {
                                textViewSelectAccountNumberStopPaymentRequest.setVisibility(View.VISIBLE);
                                textViewSelectAccountNumberStopPaymentRequest.setText("Account Number Cannot be empty");
                            }
                        }
                    } else if (editTextFromCheckNumber.getText().toString().isEmpty()) {
                        if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                            textInputLayoutFromCheckNumber.setError(getResources().getString(R.string.from_check_number_error_us));
                        } else {
                            textInputLayoutFromCheckNumber.setError(getResources().getString(R.string.from_check_number_error));
                        }
                        }

                    // The checks from here on run after every press in range mode, successful or
                    // not; when the summary was shown they find the required fields filled and set
                    // no error.
                    if (editTextToCheckNumber.getText().toString().isEmpty()) {
                        if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                            textInputLayoutToCheckNumber.setError(getResources().getString(R.string.to_check_number_error_us));
                        } else {
                            textInputLayoutToCheckNumber.setError(getResources().getString(R.string.to_check_number_error));
                        }
                        }

                    // Amount errors follow the same rule as multipleCheckDetailsFilled: required
                    // in the US or when the range-amount flag is on.
                    if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                        if (editTextFromAmount.getText().toString().isEmpty()) textInputLayoutFromAmount.setError(getResources().getString(R.string.from_amount_error));
                        if (editTextToAmount.getText().toString().isEmpty()) textInputLayoutToAmount.setError(getResources().getString(R.string.to_amount_error));
                    } else if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultiCheckAmount()) {
                        if (editTextFromAmount.getText().toString().isEmpty()) {
                            textInputLayoutFromAmount.setError(getResources().getString(R.string.from_amount_error));
                        }
                        if (editTextToAmount.getText().toString().isEmpty()) {
                            textInputLayoutToAmount.setError(getResources().getString(R.string.to_amount_error));
                        }
                    }

                    // The reason is required in the US or when the range reason flag is on.
                    if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                        if (editTextReasonForStopPayment.getText().toString().isEmpty()) {
                            textInputLayoutReasonForStopPayment.setError(getResources().getString(R.string.reason_for_stop_pay));
                        }
                    } else if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultipleCheckReason()) {
                        if (editTextReasonForStopPayment.getText().toString().isEmpty()) {
                            textInputLayoutReasonForStopPayment.setError(getResources().getString(R.string.reason_for_stop_pay));
                        }
                    }


                    // With the placeholder still selected the account message is set here too, so
                    // it also appears when both check numbers were empty.
                    if (spinnerAccountsStopPayment.getSelectedItemPosition() == 0) {
                        textViewSelectAccountNumberStopPaymentRequest.setVisibility(View.VISIBLE);
                        textViewSelectAccountNumberStopPaymentRequest.setText("Account Number Cannot be empty");
                    }
                } else if (linearLayoutCheckNumberAmount.getVisibility() == View.VISIBLE) {
                    /* MultipleChecks Transaction Type Ends here */

                    if (!editTextCheckNumber.getText().toString().isEmpty()) {
                        // Like the range mode, the single-check summary needs a check number, a
                        // real account position and any required amount and reason.
                        if (spinnerAccountsStopPayment.getSelectedItemPosition() != 0 && singleCheckDetailsFilled()) {

                            // Swaps the form buttons for the summary and shows the single result
                            // block in place of the range one.
                            linearLayoutClearContinue.setVisibility(View.GONE);
                            linearLayoutStopPaymentRequestDetails.setVisibility(View.VISIBLE);
                            linearLayoutSingleCheckResult.setVisibility(View.VISIBLE);
                            linearLayoutMultipleChecksResult.setVisibility(View.GONE);
                            textViewCheckNumberResult.setText(editTextCheckNumber.getText().toString());

                            // The amount is shown in the US or with the single amount flag;
                            // otherwise its label and value are hidden and cleared.
                            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                                textViewAmountResult.setText(editTextAmount.getText().toString());
                            } else if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckAmount()) {
                                textViewAmountResult.setText(editTextAmount.getText().toString());
                            } else {
                                txtSingleCheckAmount.setVisibility(View.GONE);
                                textViewAmountResult.setText("");
                                textViewAmountResult.setVisibility(View.GONE);
                            }

                            // The reason is shown in the US or with the single reason flag;
                            // otherwise it is hidden and cleared.
                            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                                textViewReasonForStopPaymentResult.setText(editTextReasonForStopPayment.getText().toString());
                            } else if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckReason()) {
                                textViewReasonForStopPaymentResult.setText(editTextReasonForStopPayment.getText().toString());
                            } else {
                                txtMultipleCheckReasonStopPayment.setVisibility(View.GONE);
                                textViewReasonForStopPaymentResult.setText("");
                                textViewReasonForStopPaymentResult.setVisibility(View.GONE);
                            }


                            // In the US payee and comments show when non-empty, and the amount is
                            // captured without looking at the amount flag.
                            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                                if (!editTextPayableTo.getText().toString().isEmpty()) {
                                    textViewPayableTo.setVisibility(View.VISIBLE);
                                    textViewPayableToResult.setVisibility(View.VISIBLE);
                                    textViewPayableToResult.setText(editTextPayableTo.getText().toString());
                                } else {
                                    textViewPayableTo.setVisibility(View.GONE);
                                    textViewPayableToResult.setVisibility(View.GONE);
                                }

                                if (!editTextCommentsOptional.getText().toString().isEmpty()) {
                                    textViewComments.setVisibility(View.VISIBLE);
                                    textViewCommentsResult.setVisibility(View.VISIBLE);
                                    textViewCommentsResult.setText(editTextCommentsOptional.getText().toString());
                                } else {
                                    textViewComments.setVisibility(View.GONE);
                                    textViewCommentsResult.setVisibility(View.GONE);
                                }

                                // A single check sends the same amount as both ends of the range,
                                // so 25.00 becomes both amountFrom and amountTo "25.00".
                                fromAmount = editTextAmount.getText().toString().trim();
                                toAmount = editTextAmount.getText().toString().trim();

                            } else {
                                // Outside the US the single-check payee, comments and amount flags
                                // each decide on their own.
                                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckPayee()) {
                                    if (!editTextPayableTo.getText().toString().isEmpty()) {
                                        textViewPayableTo.setVisibility(View.VISIBLE);
                                        textViewPayableToResult.setVisibility(View.VISIBLE);
                                        textViewPayableToResult.setText(editTextPayableTo.getText().toString());
                                    } else {
                                        textViewPayableTo.setVisibility(View.GONE);
                                        textViewPayableToResult.setVisibility(View.GONE);
                                    }
                                } else {
                                    textViewPayableTo.setVisibility(View.GONE);
                                    textViewPayableToResult.setVisibility(View.GONE);
                                }
                                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckComments()) {
                                    if (!editTextCommentsOptional.getText().toString().isEmpty()) {
                                        textViewComments.setVisibility(View.VISIBLE);
                                        textViewCommentsResult.setVisibility(View.VISIBLE);
                                        textViewCommentsResult.setText(editTextCommentsOptional.getText().toString());
                                    } else {
                                        textViewComments.setVisibility(View.GONE);
                                        textViewCommentsResult.setVisibility(View.GONE);
                                    }
                                } else {
                                    textViewComments.setVisibility(View.GONE);
                                    textViewCommentsResult.setVisibility(View.GONE);
                                }
                                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckAmount()) {
                                    fromAmount = editTextAmount.getText().toString().trim();
                                    toAmount = editTextAmount.getText().toString().trim();
                                } else {
                                    fromAmount = "";
                                    toAmount = "";
                                }
                            }


                            // A single check is sent as a one-check range: check 1001 gives
                            // checkNoFrom and checkNoTo both "1001".
                            fromCheckNo = editTextCheckNumber.getText().toString().trim();
                            toCheckNo = editTextCheckNumber.getText().toString().trim();


                        } else {
                            // Failed single-check press: the account message replaces the account
                            // label while the placeholder is selected.
                            if (spinnerAccountsStopPayment.getSelectedItemPosition() == 0) {
                                textViewSelectAccountNumberStopPaymentRequest.setVisibility(View.VISIBLE);
                                textViewSelectAccountNumberStopPaymentRequest.setText("Account Number Cannot be empty");
                                textViewAccountNumberStopPaymentRequest.setVisibility(View.GONE);
                            } else {
                                textViewAccountNumberStopPaymentRequest.setVisibility(View.VISIBLE);
                            }
                        }

                    } else if (editTextCheckNumber.getText().toString().isEmpty()) {
                        // Region-specific wording for a missing check number.
                        if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                            textInputLayoutCheckNumber.setError(getResources().getString(R.string.check_number_error_us));
                        } else {
                            textInputLayoutCheckNumber.setError(getResources().getString(R.string.check_number_error));
                        }
                        }

                    // In the US a missing amount or reason is marked; elsewhere only the fields
                    // whose single-check flag is on.
                    if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                        if (editTextAmount.getText().toString().isEmpty()) {
                            textInputLayoutAmount.setError(getResources().getString(R.string.amount_error));
                        }

                        if (editTextReasonForStopPayment.getText().toString().isEmpty()) {
                            textInputLayoutReasonForStopPayment.setError(getResources().getString(R.string.reason_for_stop_pay));
                        }

                    } else {
                        if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckAmount()) {
                            if (editTextAmount.getText().toString().isEmpty()) {
                                textInputLayoutAmount.setError(getResources().getString(R.string.amount_error));
                            }
                        }
                        if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckReason()) {
                            if (editTextReasonForStopPayment.getText().toString().isEmpty()) {
                                textInputLayoutReasonForStopPayment.setError(getResources().getString(R.string.reason_for_stop_pay));
                            }
                        }
                    }


                    // Keeps the account label and the "cannot be empty" message from showing
                    // together after each press.
                    if (spinnerAccountsStopPayment.getSelectedItemPosition() == 0) {
                        textViewSelectAccountNumberStopPaymentRequest.setVisibility(View.VISIBLE);
                        textViewSelectAccountNumberStopPaymentRequest.setText("Account Number Cannot be empty");
                        textViewAccountNumberStopPaymentRequest.setVisibility(View.GONE);
                    } else {
                        textViewAccountNumberStopPaymentRequest.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        // Returns to the form with every input intact; the captured values stay until the next
        // Continue overwrites them.
        textViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutStopPaymentRequestDetails.setVisibility(View.GONE);
                linearLayoutClearContinue.setVisibility(View.VISIBLE);
            }
        });

        textViewSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the values the last successful Continue captured.
                stopPaymentCall();

            }
        });

        // OTPTimeValidator is read as seconds and turned into milliseconds. An unparsable value is
        // printed and OTPTime keeps its earlier value, 60000 the first time.
        if(LoginActivity.loginResponse!=null && LoginActivity.loginResponse.getResponseData()!=null && LoginActivity.loginResponse.getResponseData().getOTPTimeValidator()!=null){
            otpTimeCount = LoginActivity.loginResponse.getResponseData().getOTPTimeValidator();
            try {
                OTPTime = Integer.parseInt(otpTimeCount);
                OTPTime = OTPTime * 1000;
            } catch (NumberFormatException nfe) {
                System.out.println("Could not parse:====" + nfe);
            }
        }
        return view;
    }

    /**
     * Builds the request from the captured fields, wraps it in the encoded envelope and posts it
     * to "stop/payment". Called by Submit and by the OTP dialog's resend link, which sends the
     * same captured fields again and so gets a fresh reply. An exception thrown while building is
     * printed, and the request is not sent.
     */
    private void stopPaymentCall() {
        try {

            /*-------------- Sending Stop Payment Request ---------------- */
            final ProgressDialog progressDialog = new ProgressDialog(getContext());
            // Not cancelable, so the user waits until one of the callbacks dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.stop_pay_request_progress_dialog_msg));
            progressDialog.show();

            final String postUrl = getResources().getString(R.string.BASE_URL) + "stop/payment";

            // The nested body is checkInfo with checkNumber (checkNoFrom, checkNoTo) and amount
            // (amountFrom, amountTo), the same shape for single and range requests.
            JSONObject checkNumberJson = new JSONObject();
            try {
                checkNumberJson.accumulate("checkNoFrom", fromCheckNo);
                checkNumberJson.accumulate("checkNoTo", toCheckNo);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject amountJson = new JSONObject();
            try {
                amountJson.accumulate("amountFrom", fromAmount);
                amountJson.accumulate("amountTo", toAmount);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject checkInfoJson = new JSONObject();
            try {
                checkInfoJson.put("checkNumber", checkNumberJson);
                checkInfoJson.put("amount", amountJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            JSONObject stopRequestJson = new JSONObject();
            try {
                // Reads accList at the spinner's position at submit time, relying on accList and
                // the spinner labels staying index-aligned.
                stopRequestJson.accumulate("accountNo", accList.get(spinnerAccountsStopPayment.getSelectedItemPosition()));
                // Fixed parts of every request: paymentType "CHECK", isOverride false, isEncrypted
                // true and an empty achInfo.
                stopRequestJson.accumulate("paymentType", "CHECK");
                stopRequestJson.accumulate("transaction", transactionType);
                stopRequestJson.accumulate("reason", reasonForStopPayment);
                stopRequestJson.accumulate("payee", payeeName);
                stopRequestJson.accumulate("comments", comments);
                stopRequestJson.put("checkInfo", checkInfoJson);
                stopRequestJson.accumulate("isOverride", false);
                stopRequestJson.accumulate("isEncrypted", true);
                stopRequestJson.accumulate("achInfo","");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The request body is encoded with CommonUtil.encryptionKey. The envelope carries it
            // as data, a SHA-256 of the key as data2 and a resource string as data3; validateOTP
            // builds the same envelope.
            final String encodedString = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, stopRequestJson);

            String hashedKey = JwtSecurity.SHA256(CommonUtil.encryptionKey);

            JSONObject mainRegisterJson = new JSONObject();
            try {
                mainRegisterJson.accumulate("data", encodedString);
                mainRegisterJson.accumulate("data2", hashedKey);
                mainRegisterJson.accumulate("data3", getResources().getString(R.string.data3));
            } catch (JSONException ignored) {

            }

            // VolleyUtils calls either onError or onResponse, and both dismiss the progress
            // dialog.
            VolleyUtils.requestPostJSON(postUrl, mainRegisterJson, new VolleyResponseListener() {
                @Override
                public void onError(String response) {
                    // Prefers the message from the parsed error model and falls back to the raw
                    // error text when it does not parse.
                    StopPaymentError stopPaymentError = VolleyUtils.parseGsonResponse(response, StopPaymentError.class);
                    String responseTemp;
                    if (stopPaymentError != null) {
                        String message = stopPaymentError.getResponseData().getMessage();
                        responseTemp = message;
                    } else {
                        responseTemp = response;
                    }
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(responseTemp);
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }

                @Override
                public void onResponse(Object response) {
                    progressDialog.dismiss();
                    // The reply is decoded and parsed; when parsing gives null the screen stays as
                    // it is with no message.
                    String decryptedJson = JwtSecurity.decodeToJSON("", response.toString());
                    stopPaymentResponse = VolleyUtils.parseGsonResponse(decryptedJson, StopPaymentResponse.class);
                    if (stopPaymentResponse != null) {
                        // A next step of "otp" in any letter case opens the OTP dialog. Any other
                        // reply starts StopPaymentActivity with stopPaymentSuccess 1 and the
                        // server's message.
                        if(stopPaymentResponse.getResponseData().getNextStep()!=null && stopPaymentResponse.getResponseData().getNextStep().equalsIgnoreCase("otp")){
                            displayOtpPopUp(getActivity());
                        }else{
                            String successMsg = stopPaymentResponse.getResponseData().getMessage();
                            Intent stopPaymentIntent = new Intent(getContext(), StopPaymentActivity.class);
                            stopPaymentIntent.putExtra("stopPaymentSuccess", 1);
                            stopPaymentIntent.putExtra("successMsg",successMsg);
                            StopPaymentRequestFragment.this.startActivity(stopPaymentIntent);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // Stops the OTP countdown so its callbacks do not run against dialog views after the
        // fragment is destroyed.
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Puts the screen back to the empty form: shows the form buttons, hides the summary, selects
     * the placeholder account and empties every input. As with Clear, emptying fires the watchers,
     * which mark the required fields.
     */
    private void clearFields() {
        linearLayoutClearContinue.setVisibility(View.VISIBLE);
        linearLayoutStopPaymentRequestDetails.setVisibility(View.GONE);
        spinnerAccountsStopPayment.setSelection(0);
        editTextCheckNumber.setText("");
        editTextFromCheckNumber.setText("");
        editTextToCheckNumber.setText("");
        editTextAmount.setText("");
        editTextFromAmount.setText("");
        editTextToAmount.setText("");
        editTextReasonForStopPayment.setText("");
        editTextPayableTo.setText("");
        editTextCommentsOptional.setText("");
    }

    /**
     * Reports whether the range mode's amounts and reason are present where required. Both amounts
     * are needed in the US or with the range-amount flag on, and the reason in the US or with the
     * range reason flag on. Outside the US with the amount flag off and the reason flag on, empty
     * amounts pass and an empty reason returns false.
     */
    private boolean multipleCheckDetailsFilled() {
        boolean us = LoginActivity.loginResponse.getResponseData().getGeo().equals("US");
        boolean amountNeeded = us || LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultiCheckAmount();
        boolean reasonNeeded = us || LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultipleCheckReason();
        if (amountNeeded && (editTextFromAmount.getText().toString().isEmpty() || editTextToAmount.getText().toString().isEmpty())) {
            return false;
        }
        return !(reasonNeeded && editTextReasonForStopPayment.getText().toString().isEmpty());
    }

    /**
     * The same rule for a single check, using the single amount and reason flags. In the US an
     * empty amount returns false before the reason is looked at.
     */
    private boolean singleCheckDetailsFilled() {
        boolean us = LoginActivity.loginResponse.getResponseData().getGeo().equals("US");
        boolean amountNeeded = us || LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckAmount();
        boolean reasonNeeded = us || LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckReason();
        if (amountNeeded && editTextAmount.getText().toString().isEmpty()) {
            return false;
        }
        return !(reasonNeeded && editTextReasonForStopPayment.getText().toString().isEmpty());
    }

    /* Initializing Views */
    private void initViews(View view) {
        // Binds each field to its view in the inflated layout; the casts rely on the layout's view
        // types.
        txtSingleCheckAmount = (TextView) view.findViewById(R.id.txtSingleCheckAmount);
        txtMultipleCheckReasonStopPayment = (TextView) view.findViewById(R.id.txtMultipleCheckReasonStopPayment);
        txtMultipleCheckToAcc = (TextView) view.findViewById(R.id.txtMultipleCheckToAcc);
        txtMultipleCheckFromAcc = (TextView) view.findViewById(R.id.txtMultipleCheckFromAcc);
        layoutMultipeCheckAmount = (LinearLayout) view.findViewById(R.id.layoutMultipeCheckAmount);
        layoutPayableToOptional = (LinearLayout) view.findViewById(R.id.layoutPayableToOptional);
        textInput_payableTo = (TextInputLayout) view.findViewById(R.id.textInput_payableTo);

        cardViewMultipleCheck = (CardView) view.findViewById(R.id.cardView_multipleChecks);
        moreInfo = (TextView) view.findViewById(R.id.textViewMoreInfo);
        spinnerAccountsStopPayment = (Spinner) view.findViewById(R.id.spinnerAccountsStopPayment);
        textViewMultipleChecks = (TextView) view.findViewById(R.id.textView_multipleChecks);
        textViewSingleCheck = (TextView) view.findViewById(R.id.textViewSingleCheck);
        linearLayoutCheckNumberAmount = (LinearLayout) view.findViewById(R.id.linearLayoutCheckNumberAmount);
        linearLayoutClearContinue = (LinearLayout) view.findViewById(R.id.linearLayoutClearContinue);
        linearLayoutFromToCheckNumberAmount = (LinearLayout) view.findViewById(R.id.linearLayoutFromToCheckNumberAmount);
        linearLayoutStopPaymentRequestDetails = (LinearLayout) view.findViewById(R.id.linearLayoutStopPaymentRequestDetails);
        linearLayoutSingleCheckResult = (LinearLayout) view.findViewById(R.id.linearLayoutsingleCheckResult);
        linearLayoutMultipleChecksResult = (LinearLayout) view.findViewById(R.id.linearLayoutMultipleChecksResult);
        editTextCheckNumber = (EditText) view.findViewById(R.id.editTextCheckNumber);
        editTextAmount = (EditText) view.findViewById(R.id.editTextAmount);
        editTextReasonForStopPayment = (EditText) view.findViewById(R.id.editTextReasonForStopPayment);
        editTextPayableTo = (EditText) view.findViewById(R.id.editTextPayableTo);
        editTextFromCheckNumber = (EditText) view.findViewById(R.id.editTextFromCheckNumber);
        editTextToCheckNumber = (EditText) view.findViewById(R.id.editTextToCheckNumber);
        editTextFromAmount = (EditText) view.findViewById(R.id.editTextFromAmount);
        editTextToAmount = (EditText) view.findViewById(R.id.editTextToAmount);
        editTextCommentsOptional = (EditText) view.findViewById(R.id.editTextCommentsOptional);
        textViewCheckNumberResult = (TextView) view.findViewById(R.id.textViewCheckNumberresult);
        textViewAmountResult = (TextView) view.findViewById(R.id.textViewAmountresult);
        textViewReasonForStopPaymentResult = (TextView) view.findViewById(R.id.textViewReasonForStopPaymentResult);
        textViewPayableToResult = (TextView) view.findViewById(R.id.textViewPayableToResult);
        textViewCommentsResult = (TextView) view.findViewById(R.id.textViewCommentsResult);
        textViewAccountNumberresult = (TextView) view.findViewById(R.id.textViewAccountNumberresult);
        textViewFromCheckNumberResult = (TextView) view.findViewById(R.id.textViewFromCheckNumberresult);
        textViewToCheckNumberresult = (TextView) view.findViewById(R.id.textViewToCheckNumberresult);
        textViewFromAmountResult = (TextView) view.findViewById(R.id.textViewFromAmountresult);
        textViewToAmountResult = (TextView) view.findViewById(R.id.textViewToAmountresult);
        textViewPayableTo = (TextView) view.findViewById(R.id.textViewPayableTo);
        textViewComments = (TextView) view.findViewById(R.id.textViewComments);
        textViewSubmit = (TextView) view.findViewById(R.id.textViewSubmit);
        textViewEdit = (TextView) view.findViewById(R.id.textViewEdit);
        textViewClearStopPaymentRequest = (TextView) view.findViewById(R.id.textViewClearStopPaymentRequest);
        textViewAccountNumberStopPaymentRequest = (TextView) view.findViewById(R.id.textViewAccountNumberStopPaymentRequest);
        textViewDollarThirty = (TextView) view.findViewById(R.id.textViewDollarThirty);
        textViewCharactersCountPayableTo = (TextView) view.findViewById(R.id.textViewCharactersCountPayableTo);
        textViewCharactersCountCommentsOptional = (TextView) view.findViewById(R.id.textViewCharactersCountCommentsOptional);
        textViewSelectAccountNumberStopPaymentRequest = (TextView) view.findViewById(R.id.textViewSelectAccountNumberStopPaymentRequest);
        textViewContinueStopPaymentRequest = (TextView) view.findViewById(R.id.textViewContinueStopPaymentsRequest);
        textInputLayoutAmount = (TextInputLayout) view.findViewById(R.id.textInputLayoutAmount);
        textInputLayoutCheckNumber = (TextInputLayout) view.findViewById(R.id.textInputLayoutCheckNumber);
        textInputLayoutReasonForStopPayment = (TextInputLayout) view.findViewById(R.id.textInputLayoutReasonForStopPayment);
        textInputLayoutFromCheckNumber = (TextInputLayout) view.findViewById(R.id.textInputLayoutFromCheckNumber);
        textInputLayoutToCheckNumber = (TextInputLayout) view.findViewById(R.id.textInputLayoutToCheckNumber);
        textInputLayoutFromAmount = (TextInputLayout) view.findViewById(R.id.textInputLayoutFromAmount);
        textInputLayoutToAmount = (TextInputLayout) view.findViewById(R.id.textInputLayoutToAmount);
        textViewDollarThirtyStopPaymentRequestDetails = (TextView) view.findViewById(R.id.textViewStopPaymentRequestDetails);
        textViewMoreInfoRequestDetails = (TextView) view.findViewById(R.id.textViewMoreInfoStopPaymentRequestDetails);
    }

    /* MoreInfo Dialog */
    private void moreInfo() {

        // The TextViews built here only hold strings: just their text is passed to the builder as
        // title, message and button label.
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        TextView title = new TextView(getContext());
        title.setText("Please be aware that you cannot place a stop payment on a debit card transaction.");
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(2.1311654E09F);
        TextView message = new TextView(getContext());
        message.setText("Stop payment orders are effective for 6 months after date accepted and will automatically expire after that period. " +
                "The Stop Payment request must be received in time to give us a reasonable chance to act on it.\n\n" +
                "To be effective, a stop payment order should be precisely identify the number,amount,date,payment method(Check or ACH) and payee of the item to be stopped.");
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        message.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        message.setTextSize(2.1311654E09F);
        message.setFontFeatureSettings(String.valueOf(R.font.montserrat_regular));
        message.setTextColor(Color.GRAY);
        TextView close = new TextView(getContext());
        close.setText("CLOSE");
        close.setTextColor(Color.BLUE);
        close.setGravity(Gravity.CENTER_HORIZONTAL);
        close.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();
        alert.setTitle(title.getText().toString());
        alert.setMessage(message.getText().toString());
        alert.setNegativeButton(close.getText().toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                alertDialog.dismiss();
            }
        }).show();

    }



    /**
     * One watcher class for the form fields, dispatching on the watched view's id. onTextChanged
     * marks empty check numbers as required, or clears their errors, and recolors filled fields;
     * afterTextChanged repeats the check-number rules without recoloring, formats amounts as
     * dollars and cents, marks an empty reason and updates the comments counter.
     */
    public class MyTextWatcher implements TextWatcher {

        /**
         * The field this watcher is attached to; its id picks the switch case in both callbacks.
         */
        private View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        /**
         * Only logs; no rule depends on the text before a change.
         */
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            Log.i(TAG, "beforeTextChanged() invoked.");
        }

        @Override
        public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
            Log.i(TAG, "onTextChanged() invoked.");
            switch (view.getId()) {

                // A cleared check number gets the region-specific required error; once text is
                // present the error is cleared and the text recolored.
                case R.id.editTextCheckNumber:
                    if (checkNumberError) {
                        if (TextUtils.isEmpty(editTextCheckNumber.getText().toString())) {
                            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                                sMessage = sMessage + getResources().getString(R.string.check_number_error_us);
                                textInputLayoutCheckNumber.setError(getResources().getString(R.string.check_number_error_us));
                            } else {
                                sMessage = sMessage + getResources().getString(R.string.check_number_error);
                                textInputLayoutCheckNumber.setError(getResources().getString(R.string.check_number_error));
                            }
                        } else {
                            if (!TextUtils.isEmpty(editTextCheckNumber.getText().toString())) {
                                textInputLayoutCheckNumber.setErrorEnabled(false);
                                editTextCheckNumber.setTextColor(getResources().getColor(R.color.lightnavy));
                            }
                        }

                    }
                    checkNumberError = true;
                    break;
                case R.id.editTextFromCheckNumber:
                    if (fromCheckNumberError) {
                        if (TextUtils.isEmpty(editTextFromCheckNumber.getText().toString())) {
                            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                                sMessage = sMessage + getResources().getString(R.string.from_check_number_error_us);
                                textInputLayoutFromCheckNumber.setError(getResources().getString(R.string.from_check_number_error_us));
                            } else {
                                sMessage = sMessage + getResources().getString(R.string.from_check_number_error);
                                textInputLayoutFromCheckNumber.setError(getResources().getString(R.string.from_check_number_error));
                            }
                        } else {
                            textInputLayoutFromCheckNumber.setErrorEnabled(false);
                            if (!TextUtils.isEmpty(editTextFromCheckNumber.getText().toString())) {
                                editTextFromCheckNumber.setTextColor(getResources().getColor(R.color.lightnavy));
                            }
                        }

                    }
                    fromCheckNumberError = true;
                    break;


                case R.id.editTextToCheckNumber:
                    if (toCheckNumberError) {
                        if (TextUtils.isEmpty(editTextToCheckNumber.getText().toString())) {
                            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                                sMessage = sMessage + getResources().getString(R.string.to_check_number_error_us);
                                textInputLayoutToCheckNumber.setError(getResources().getString(R.string.to_check_number_error_us));
                            } else {
                                sMessage = sMessage + getResources().getString(R.string.to_check_number_error);
                                textInputLayoutToCheckNumber.setError(getResources().getString(R.string.to_check_number_error));
                            }
                        } else {
                            textInputLayoutToCheckNumber.setErrorEnabled(false);
                            if (!TextUtils.isEmpty(editTextToCheckNumber.getText().toString())) {
                                editTextToCheckNumber.setTextColor(getResources().getColor(R.color.lightnavy));
                            }
                        }

                    }
                    toCheckNumberError = true;
                    break;
                // Only recolors the reason text, when either mode's reason flag is on; its
                // required error is set in afterTextChanged.
                case R.id.editTextReasonForStopPayment:
                    if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckReason() || LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultipleCheckReason()) {

                        if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckReason()) {
                            editTextReasonForStopPayment.setTextColor(getResources().getColor(R.color.lightnavy));
                        } else if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultipleCheckReason()) {
                            editTextReasonForStopPayment.setTextColor(getResources().getColor(R.color.lightnavy));
                        }
                    }
                    break;
                // Amount fields are only recolored here, when their mode's amount flag is on;
                // formatting happens in afterTextChanged.
                case R.id.editTextAmount:

                    if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowSingleCheckAmount()) {
                        editTextAmount.setTextColor(getResources().getColor(R.color.lightnavy));
                    }
                    break;

                case R.id.editTextToAmount:
                    if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultiCheckAmount()) {
                        editTextToAmount.setTextColor(getResources().getColor(R.color.lightnavy));
                    }
                    break;

                case R.id.editTextFromAmount:
                    if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getStopPay().getShowMultiCheckAmount()) {
                        editTextFromAmount.setTextColor(getResources().getColor(R.color.lightnavy));
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.i(TAG, "afterTextChanged() invoked.");
            switch (view.getId()) {

                // The listener is removed while the field's text is replaced, so setText does not
                // re-enter this method, and it is added back afterwards.
                case R.id.editTextToAmount:
                    if (toAmountError) {
                        if (!editTextToAmount.getText().toString().isEmpty()) {
                            editTextToAmount.removeTextChangedListener(this);
                            // Reads the text as cents: dollar sign, commas and dot are stripped,
                            // the digits are divided by 100 with floor rounding. Typing 1, 2, 5
                            // gives 0.01, then "0.012" becomes 0012 and 0.12, then "0.125" becomes
                            // 0125 and 1.25. US currency formatting adds grouping that is stripped
                            // again, so 123456 cents shows as 1234.56.
                            String cleanString = editable.toString().replaceAll("[$,.]", "");
                            Log.d("clean string: ", cleanString);
                            BigDecimal parsed = new BigDecimal(cleanString.isEmpty() ? "0" : cleanString).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                            String formatted = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(parsed).replaceAll("[$,]", "");
                            editTextToAmount.setText(formatted);
                            // The caret goes to the end, so each new digit is appended on the
                            // right.
                            editTextToAmount.setSelection(formatted.length());
                            editTextToAmount.addTextChangedListener(this);
                            // A zero result such as "0.00" leaves sAmount empty.
                            if (Double.parseDouble(editTextToAmount.getText().toString()) <= 0) {
                                sAmount = "";
                            } else {
                                sAmount = editTextToAmount.getText().toString();
                            }
                            Log.d("after clean String", sAmount);

                            textInputLayoutToAmount.setErrorEnabled(false);

                        } else {
                            // Emptied field: required error and an empty sAmount.
                            sMessage = sMessage + getResources().getString(R.string.to_amount_error);
                            textInputLayoutToAmount.setError(getResources().getString(R.string.to_amount_error));
                            sAmount = "";
                        }
                    }
                    Log.d("outside switchString", sAmount);
                    toAmountError = true;
                    break;

                // Same formatting and error rules as the to-amount case above.
                case R.id.editTextFromAmount:
                    if (fromAmountError) {
                        if (!editTextFromAmount.getText().toString().isEmpty()) {
                            editTextFromAmount.removeTextChangedListener(this);
                            String cleanString = editable.toString().replaceAll("[$,.]", "");
                            Log.d("clean string: ", cleanString);
                            BigDecimal parsed = new BigDecimal(cleanString.isEmpty() ? "0" : cleanString).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                            String formatted = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(parsed).replaceAll("[$,]", "");
                            editTextFromAmount.setText(formatted);
                            editTextFromAmount.setSelection(formatted.length());
                            editTextFromAmount.addTextChangedListener(this);
                            if (Double.parseDouble(editTextFromAmount.getText().toString()) <= 0) {
                                sAmount = "";
                            } else {
                                sAmount = editTextFromAmount.getText().toString();
                            }
                            Log.d("after clean String", sAmount);

                            textInputLayoutFromAmount.setErrorEnabled(false);

                        } else if (editTextFromAmount.getText().toString().isEmpty()) {
                            sMessage = sMessage + getResources().getString(R.string.from_amount_error);
                            textInputLayoutFromAmount.setError(getResources().getString(R.string.from_amount_error));
                            sAmount = "";
                        }
                    }
                    Log.d("outside switchString", sAmount);
                    fromAmountError = true;
                    break;
                // The same empty check as in onTextChanged, repeated after the change, without
                // recoloring.
                case R.id.editTextFromCheckNumber:
                    if (fromCheckNumberError) {
                        if (TextUtils.isEmpty(editTextFromCheckNumber.getText().toString())) {
                            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                                sMessage = sMessage + getResources().getString(R.string.from_check_number_error_us);
                                textInputLayoutFromCheckNumber.setError(getResources().getString(R.string.from_check_number_error_us));
                            } else {
                                sMessage = sMessage + getResources().getString(R.string.from_check_number_error);
                                textInputLayoutFromCheckNumber.setError(getResources().getString(R.string.from_check_number_error));
                            }
                        } else {
                            textInputLayoutFromCheckNumber.setErrorEnabled(false);
                            if (!TextUtils.isEmpty(editTextFromCheckNumber.getText().toString())) {

                            }
                        }

                    }
                    fromCheckNumberError = true;
                    break;


                case R.id.editTextToCheckNumber:
                    if (toCheckNumberError) {
                        if (TextUtils.isEmpty(editTextToCheckNumber.getText().toString())) {
                            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                                sMessage = sMessage + getResources().getString(R.string.to_check_number_error_us);
                                textInputLayoutToCheckNumber.setError(getResources().getString(R.string.to_check_number_error_us));
                            } else {
                                sMessage = sMessage + getResources().getString(R.string.to_check_number_error);
                                textInputLayoutToCheckNumber.setError(getResources().getString(R.string.to_check_number_error));
                            }
                        } else {
                            textInputLayoutToCheckNumber.setErrorEnabled(false);
                            if (!TextUtils.isEmpty(editTextToCheckNumber.getText().toString())) {

                            }
                        }

                    }
                    toCheckNumberError = true;
                    break;

                // The single check number follows the same rule as the range numbers.
                case R.id.editTextCheckNumber:
                    if (checkNumberError) {
                        if (TextUtils.isEmpty(editTextCheckNumber.getText().toString())) {
                            if (LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
                                sMessage = sMessage + getResources().getString(R.string.check_number_error_us);
                                textInputLayoutCheckNumber.setError(getResources().getString(R.string.check_number_error_us));
                            } else {
                                sMessage = sMessage + getResources().getString(R.string.check_number_error);
                                textInputLayoutCheckNumber.setError(getResources().getString(R.string.check_number_error));
                            }
                        } else {
                            if (!TextUtils.isEmpty(editTextCheckNumber.getText().toString())) {
                                textInputLayoutCheckNumber.setErrorEnabled(false);

                            }
                        }

                    }
                    checkNumberError = true;
                    break;

                // The single-check amount is formatted the same way as the range amounts.
                case R.id.editTextAmount:
                    if (amountError) {
                        if (!editTextAmount.getText().toString().isEmpty()) {
                            editTextAmount.removeTextChangedListener(this);
                            String cleanString = editable.toString().replaceAll("[$,.]", "");
                            Log.d("clean string: ", cleanString);
                            BigDecimal parsed = new BigDecimal(cleanString.isEmpty() ? "0" : cleanString).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                            String formatted = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(parsed).replaceAll("[$,]", "");
                            editTextAmount.setText(formatted);
                            editTextAmount.setSelection(formatted.length());
                            editTextAmount.addTextChangedListener(this);
                            if (Double.parseDouble(editTextAmount.getText().toString()) <= 0) {
                                sAmount = "";
                            } else {
                                sAmount = editTextAmount.getText().toString();
                            }
                            Log.d("after clean String", sAmount);

                            textInputLayoutAmount.setErrorEnabled(false);

                        } else {
                            sMessage = sMessage + "Amount is required";
                            textInputLayoutAmount.setError(getResources().getString(R.string.amount_error));
                            sAmount = "";
                        }
                    }
                    Log.d("outside switchString", sAmount);
                    amountError = true;
                    break;

                // The reason error is set whenever the field is empty, without the region or
                // configuration checks Continue uses.
                case R.id.editTextReasonForStopPayment:
                    if (reasonForStopPaymentError) {
                        if (TextUtils.isEmpty(editTextReasonForStopPayment.getText().toString())) {
                            sMessage = sMessage + getResources().getString(R.string.reason_for_stop_pay);
                            textInputLayoutReasonForStopPayment.setError(getResources().getString(R.string.reason_for_stop_pay));
                        } else {
                            textInputLayoutReasonForStopPayment.setErrorEnabled(false);
                            if (!TextUtils.isEmpty(editTextReasonForStopPayment.getText().toString())) {

                            }
                        }

                    }
                    reasonForStopPaymentError = true;
                    break;

                // Remaining characters are 100 minus the length, so 30 characters shows
                // "Characters Count: 70/100". At 100 or more the counter turns red, and past 100
                // the remaining count goes negative.
                case R.id.editTextCommentsOptional:
                    if (editTextCommentsOptional.getText().toString().length() < 100) {
                        textViewCharactersCountCommentsOptional.setText("Characters Count: " + (100 - editable.toString().length()) + "/" + "100");
                        textViewCharactersCountCommentsOptional.setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        textViewCharactersCountCommentsOptional.setText("Characters Count: " + (100 - editable.toString().length()) + "/" + "100");
                        textViewCharactersCountCommentsOptional.setTextColor(Color.RED);
                    }
                    break;


            }

        }

    }


    /**
     * Capturing OTP Screen
     */
    private void displayOtpPopUp(Activity context) {
        // Shows the OTP dialog for the reply that asked for it; a dialog still showing, for
        // example after a resend, is dismissed before a new one replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context);
        dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        // The no-title feature is requested before setContentView, since Android requires window
        // features to be set before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_dialog_for_mpin);

        Window dialogWindow = dialog.getWindow();
        // Full width, with a transparent window background so only the layout's own drawing shows.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editTextOne = (EditText) dialog.findViewById(R.id.mpin_editTextOne);
        editTextTwo = (EditText) dialog.findViewById(R.id.mpin_editTextTwo);
        editTextThree = (EditText) dialog.findViewById(R.id.mpin_editTextThree);
        editTextFour = (EditText) dialog.findViewById(R.id.mpin_editTextFour);
        editTextFive = (EditText) dialog.findViewById(R.id.mpin_editTextFive);
        editTextSix = (EditText) dialog.findViewById(R.id.mpin_editTextSix);
        editTextSeven = (EditText) dialog.findViewById(R.id.mpin_editTextSeven);
        editTextEight = (EditText) dialog.findViewById(R.id.mpin_editTextEight);
        txtContinue = (TextView) dialog.findViewById(R.id.mpin_txtContinue);
        otp_timer_txt =(TextView) dialog.findViewById(R.id.mpin_otp_timer_txt);
        resend_txtContinue =(TextView) dialog.findViewById(R.id.mpin_resend_txtContinue);
        txtPinContinue = (TextView) dialog.findViewById(R.id.mpin_txtMpinContinue);
        // The dialog starts with Continue visible and Resend hidden; the timer reverses them when
        // it ends.
        txtContinue.setVisibility(View.VISIBLE);
        resend_txtContinue.setVisibility(View.GONE);

        // getEditTexts hides the boxes beyond the configured length before focus goes to the first
        // box.
        otpLength =  SplashScreenActivity.initResponse.getOtpLength();
        getEditTexts(otpLength);
        editTextOne.requestFocus();

        // Each box gets a focus-moving watcher so typing advances and deleting goes back.
        editTextOne.addTextChangedListener(new TextWatcherNew(editTextOne));
        editTextTwo.addTextChangedListener(new TextWatcherNew(editTextTwo));
        editTextThree.addTextChangedListener(new TextWatcherNew(editTextThree));
        editTextFour.addTextChangedListener(new TextWatcherNew(editTextFour));
        editTextFive.addTextChangedListener(new TextWatcherNew(editTextFive));
        editTextSix.addTextChangedListener(new TextWatcherNew(editTextSix));
        editTextSeven.addTextChangedListener(new TextWatcherNew(editTextSeven));
        editTextEight.addTextChangedListener(new TextWatcherNew(editTextEight));

        //start time, after cancelling any earlier timer
        if (cdt != null) {
            cdt.cancel();
        }
        // OTPTime is in milliseconds; the default 60000 runs one tick a second for 60 seconds.
        callOTPTimer(OTPTime);

        txtContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // submitOTP checks the boxes before anything is sent.
                submitOTP();
            }

        });


        resend_txtContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Resend posts the stop-payment request again; a new "otp" reply replaces this
                // dialog and restarts the timer.
                stopPaymentCall();
            }

        });

        dialog.show();
    }

    /**
     * True for a box that is hidden or holds non-blank text; with an OTP length of 4 the hidden
     * fifth box passes even when empty.
     */
    private boolean isFilledOrHidden(EditText box) {
        return box.getVisibility() != View.VISIBLE || !box.getText().toString().trim().equals("");
    }

    /**
     * This gates submission on every visible box. Anything thrown while reading them is logged
     * rather than raised.
     */
    public void submitOTP() {
        try {
            // The first four boxes are read directly because getEditTexts never hides them; boxes
            // five to eight go through isFilledOrHidden.
            String one = editTextOne.getText().toString().trim();
            String two = editTextTwo.getText().toString().trim();
            String three = editTextThree.getText().toString().trim();
            String four = editTextFour.getText().toString().trim();
            // Every visible box is required. getOTP reads the OTP from every visible box.
            if (one.equals("") || two.equals("") || three.equals("") || four.equals("")
                    || !isFilledOrHidden(editTextFive) || !isFilledOrHidden(editTextSix)
                    || !isFilledOrHidden(editTextSeven) || !isFilledOrHidden(editTextEight)) {

                // With any required box blank only a toast is shown and nothing is sent.
                Toast.makeText(getActivity(), "Please Enter the OTP", Toast.LENGTH_SHORT).show();

            } else {
                // post otp to backend
                validateOTP(getOTP());
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Counts down in one-second steps showing whole seconds left, so 59999 ms shows 59. Each tick
     * keeps Continue shown and Resend hidden, and at the end Resend replaces Continue. Each call
     * replaces cdt, so callers cancel the earlier timer first.
     */
    public void callOTPTimer(int millisInFuture){
        cdt = new CountDownTimer(millisInFuture, 1000) {
            public void onTick(long millisUntilFinished) {
                otp_timer_txt.setVisibility(View.VISIBLE);
                otp_timer_txt.setText("Seconds remaining : " + millisUntilFinished / 1000);
                txtContinue.setVisibility(View.VISIBLE);
                resend_txtContinue.setVisibility(View.GONE);
            }

            public void onFinish() {
                otp_timer_txt.setText("Seconds remaining : 00");
                txtContinue.setVisibility(View.GONE);
                resend_txtContinue.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Moves focus between the OTP boxes. The constructor ignores its view, so every box runs the
     * same logic, which looks at all eight boxes and not only the one that changed.
     */
    public class TextWatcherNew implements TextWatcher {
        public TextWatcherNew(View view) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // Forward: every filled box among the first seven requests focus on the next one and
            // the last request wins, so focus lands after the highest filled box. With boxes one
            // to three filled it ends on box four.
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
                // Backward after a box is emptied: every empty box from eight down to two requests
                // focus on the one before it and the last request wins. With boxes one to four
                // filled and five to eight empty, focus ends on box four.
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
     * Shows boxes five to eight to match an OTP length of "4" to "8"; boxes one to four are not
     * touched. Any other length leaves visibility as the layout has it, and a null length throws
     * inside the try and is printed.
     */
    private void getEditTexts(String otpLength) {
        try {
            if (otpLength.equals("4")) {
                editTextFive.setVisibility(View.GONE);
                editTextSix.setVisibility(View.GONE);
                editTextSeven.setVisibility(View.GONE);
                editTextEight.setVisibility(View.GONE);
                // Each branch also builds otp from the boxes when they hold text; the dialog sends
                // the value from getOTP instead.
                if (editTextFour.getText().length() > 0) {
                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() + editTextThree.getText().toString() +
                            editTextFour.getText().toString();
                }
            } else if (otpLength.equals("5")) {
                editTextFive.setVisibility(View.VISIBLE);
                editTextSix.setVisibility(View.GONE);
                editTextSeven.setVisibility(View.GONE);
                editTextEight.setVisibility(View.GONE);
                if (editTextFive.getText().length() > 0) {
                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() + editTextThree.getText().toString() +
                            editTextFour.getText().toString()+editTextFive.getText().toString();

                }
            } else if (otpLength.equals("6")) {
                editTextFive.setVisibility(View.VISIBLE);
                editTextSix.setVisibility(View.VISIBLE);

                editTextSeven.setVisibility(View.GONE);
                editTextEight.setVisibility(View.GONE);
                if (editTextFour.getText().length() > 0) {
                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() + editTextThree.getText().toString() +
                            editTextFour.getText().toString()+editTextFive.getText().toString()+editTextSix.getText().toString();
                }
            } else if (otpLength.equals("7")) {
                editTextFive.setVisibility(View.VISIBLE);
                editTextSix.setVisibility(View.VISIBLE);
                editTextSeven.setVisibility(View.VISIBLE);
                editTextEight.setVisibility(View.GONE);
                if (editTextFour.getText().length() > 0) {
                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() + editTextThree.getText().toString() +
                            editTextFour.getText().toString()+editTextFive.getText().toString()+editTextSix.getText().toString()+
                            editTextSeven.getText().toString();
                }
            } else if (otpLength.equals("8")) {
                editTextFive.setVisibility(View.VISIBLE);
                editTextSix.setVisibility(View.VISIBLE);
                editTextSeven.setVisibility(View.VISIBLE);
                editTextEight.setVisibility(View.VISIBLE);
                if (editTextFour.getText().length() > 0) {
                    otp = editTextOne.getText().toString() + editTextTwo.getText().toString() + editTextThree.getText().toString() +
                            editTextFour.getText().toString()+editTextFive.getText().toString()+editTextSix.getText().toString()+
                            editTextSeven.getText().toString()+editTextEight.getText().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // validation of OTP
    private void validateOTP(final String otp_str){
        try {
            // Non-cancelable progress while the OTP is validated.
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Sending Request Please Wait...");
            progressDialog.show();

            final String postUrl = getResources().getString(R.string.BASE_URL) + "validate/otp";
            JSONObject otp = new JSONObject();
            {
                try {
                    // otpForService comes from the stored stop-payment reply, so this call has to
                    // follow a reply whose next step was "otp".
                    otp.accumulate("otpService", stopPaymentResponse.getResponseData().getResponse().getOtpForService());
                    otp.accumulate("otp",otp_str);
                    otp.accumulate("isEncrypted", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // The same envelope as stopPaymentCall: encoded body, hashed key and the data3
            // resource.
            final String encodedString = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, otp);

            String hashedKey = JwtSecurity.SHA256(CommonUtil.encryptionKey);


            JSONObject jsonObject_delete_device = new JSONObject();
            try {
                jsonObject_delete_device.accumulate("data", encodedString);
                jsonObject_delete_device.accumulate("data2", hashedKey);
                jsonObject_delete_device.accumulate("data3", getResources().getString(R.string.data3));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyUtils.requestPostJSON(postUrl, jsonObject_delete_device, new VolleyResponseListener() {
                @Override
                public void onError(final String errorResponse) {
                    try {
                        progressDialog.dismiss();
                        // An error that does not parse shows the raw text and leaves the OTP
                        // dialog open for another try; a parsed message closes the OTP dialog once
                        // its alert is confirmed, and a null message shows nothing.
                        final ResponseFailed errorResponseData = VolleyUtils.parseGsonResponse(errorResponse, ResponseFailed.class);

                        if(errorResponseData==null){
                            CommonUtil.okAlert(getActivity(), errorResponse, () -> {
                            });
                        }else{
                            String errMsg = errorResponseData.getResponseData().getMessage();

                            if(errMsg != null){
                                CommonUtil.okAlert(getActivity(), errMsg, () -> {
                                    if(dialog!=null){
                                        if(dialog.isShowing()){
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onResponse(final Object response) {
                    progressDialog.dismiss();
                    try {
                        progressDialog.dismiss();
                        String decryptedJson = JwtSecurity.decodeToJSON("", response.toString());
                        // A parsed success closes the OTP dialog and shows a success alert whose
                        // confirmation finishes the host activity; when parsing gives null the
                        // dialog stays open.
                        mpinRegisterSucessResponseModel = VolleyUtils.parseGsonResponse(decryptedJson, MpinRegisterSucessResponseModel.class);
                        if (mpinRegisterSucessResponseModel != null) {
                            dialog.dismiss();

                            CommonUtil.showCustomAlert(getActivity(), mpinRegisterSucessResponseModel.getResponseData().getMessage(), AlertType.SUCCESS,
                                    () -> getActivity().finish());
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

    /**
     * Concatenates the visible boxes in order and skips hidden ones, so with length 6 and boxes
     * holding 1 to 6 it returns "123456" even if hidden boxes hold text.
     */
    private String getOTP(){
        StringBuilder sb=new StringBuilder();
        if(editTextOne.getVisibility()==View.VISIBLE){
            sb.append(editTextOne.getText().toString());
        }
        if(editTextTwo.getVisibility()==View.VISIBLE){
            sb.append(editTextTwo.getText().toString());
        }
        if(editTextThree.getVisibility()==View.VISIBLE){
            sb.append(editTextThree.getText().toString());
        }
        if(editTextFour.getVisibility()==View.VISIBLE){
            sb.append(editTextFour.getText().toString());
        }
        if(editTextFive.getVisibility()==View.VISIBLE){
            sb.append(editTextFive.getText().toString());
        }
        if(editTextSix.getVisibility()==View.VISIBLE){
            sb.append(editTextSix.getText().toString());
        }
        if(editTextSeven.getVisibility()==View.VISIBLE){
            sb.append(editTextSeven.getText().toString());
        }
        if(editTextEight.getVisibility()==View.VISIBLE){
            sb.append(editTextEight.getText().toString());
        }
        return sb.toString();
    }
}
