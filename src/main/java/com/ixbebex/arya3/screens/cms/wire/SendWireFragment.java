/*
 * Runs the screen for sending a wire transfer. The user chooses domestic or international mode, a
 * source account, a recipient, a frequency, a currency, an amount and dates. On submit the form is
 * checked against limits from the login response and against the shown balance, then the server
 * validates the daily limit; if it allows the wire, SendWireReviewActivity opens with every value
 * as intent extras. The mode lives in the string fields domestic and international. domesticFields
 * and internationalFields switch modes and rebuild the recipient spinner from the static
 * beneficiaryModel, which recipientNameListCall refreshes, and that reply then starts
 * sendWireLimitCall. The screen shares state through static fields of other screens:
 * AddNewRecipientActivity.addRecipient, WiresActivity's pending edit data,
 * LoginActivity.loginResponse and AccountsActivity.customerInquiry. editWire and editRecipientWire
 * only set flags and data; the prefilling happens later, in onResume and in the beneficiary reply.
 */
package com.ixbebex.arya3.screens.cms.wire;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.accounttransfer.AccountTransferUtil;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.serverobjects.wirerecipientlistresponse.WireRecipientResponseData;
import com.ixbebex.arya3.serverobjects.wires.wireBeneficiaryResponce.BeneficiaryModel;
import com.ixbebex.arya3.serverobjects.wires.wireBeneficiaryResponce.BeneficiaryResponseData;
import com.ixbebex.arya3.serverobjects.wires.wireBeneficiaryResponce.wireAddRecipientRequest.AddRecipient;
import com.ixbebex.arya3.serverobjects.wires.wireBeneficiaryResponce.wireLimitValidationResponce.LimitValidationModelClass;
import com.ixbebex.arya3.serverobjects.wiresactivitiesresponse.WireActivitiesResponseData;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SendWireFragment extends Fragment implements View.OnClickListener {

/**
 * The last beneficiary list parsed from the server, kept static so all instances share it and it
 * outlives view recreation. The recipient list builders read it and leave only the placeholder
 * entry while it is null.
 */
public static BeneficiaryModel beneficiaryModel;
/**
 * The wire activity being edited, set by editWire or taken from WiresActivity in onCreateView.
 * After the review screen opens it is reset to null together with fromWireActivities.
 */
public static WireActivitiesResponseData wireData;
/**
 * The recipient to preselect when arriving from the recipient details screen; editWireRecipient
 * applies it by name.
 */
public static WireRecipientResponseData wireRecipientData;

Activity mcontext;
/**
 * Together with domestic this holds the wire mode as text. In domestic mode domestic is "domestic"
 * and international is the text "null"; international mode is the reverse. Both start as Java null
 * and receive text in onCreateView before any listener or onResume reads them.
 */
public String international = null;
public String domestic = null;
private EditText transactionDate;
private EditText enteredAmount;
/**
 * Shown only while a recurring frequency is selected; its text travels to the review screen as
 * "expiryDate".
 */
private EditText editTextExpirationDateSendwire;
private Spinner spinnerFrequency, spinnerFromAccountNo, spinnerRecipientName,spinnerInternationalCurrency_sendwire,spinnerDomesticCurrency_sendwire;
private TextView addNewRecipientTextviewSendwire;
LinearLayout linearLayoutAvailableBalance_sendwire,linearLayoutDomesticCurrency_sendwire;
private LinearLayout linearLayoutInternationalCurrency_sendwire,linearLayoutExpirationDateSendwire;
private LinearLayout wireRecipientAccountDetails, wireRecipientEditDelete;
private TextView textBankName, textBankNumber, textAccNumber;
private TextView textViewReviewAndSubmitSendwire;
/**
 * Error labels that onClick shows, with a shake and a vibration, when a required spinner is still
 * on its placeholder; the spinner listeners hide them again once a real item is picked.
 */
private TextView textViewFrequency_sendwire,textViewFromAccError_sendwire,textViewTorecipError_Sendwire,textViewCurrencyError_Sendwire,textViewAvailableBalance_sendwire;
private TextView textviewDomestic_sendwire,textViewCurrency_sendwire,textViewInternational_sendwire,textViewFreqError_sendwire;
/**
 * customerAccountNoList and customerAccountTypeList line up with the from-account spinner: index 0
 * holds "Select Account" and index i holds customer account i-1, so a spinner position can index
 * them directly. accountNoList holds the labels that the spinner shows.
 */
private ArrayList<String> recipientNamesList, accountNumberList, bankNameList, bankNumberList, recipientIdList,accountNoList,customerAccountNoList,customerAccountTypeList;
private ArrayAdapter<String> recipientNameAdapter, fromAccountNumbersAdapter, selectFrequencyAdapter, selectInternationalCurrencyAdapter,selectDomesticCurrencyAdapter;
TextInputLayout textInputLayoutTransactionDate_Sendwire,textInputLayoutExpirationDate_sendwire;
private TextInputLayout textInputLayoutAmount_sendwire;
private Vibrator vibe;
/**
 * Used together with vibe on every validation failure: the failing field shakes and the device
 * vibrates for 50 ms.
 */
private Animation shake;
/**
 * The date last picked in either date dialog, or the creation time before any pick. Both pickers
 * open on this date, so the transaction and expiry pickers influence each other.
 */
private Date theDate;
/**
 * calendar is scratch space that both date fields overwrite to compute the picker bounds;
 * transactionCalendar holds the day most recently picked.
 */
private Calendar calendar,transactionCalendar;
private ArrayList<String>internationalRecipientNamesList;
AddRecipient addRecipient;
/**
 * Beneficiaries of each mode in the same order as the recipient spinner entries after the
 * placeholder, so spinner position p corresponds to list index p-1.
 */
private List<BeneficiaryResponseData> internationalList,domesticList;
private LimitValidationModelClass limitValidationModelClass;
/**
 * frequencyTypeList holds the frequency labels and frequencyTypeIds the matching values, both
 * copied from AccountTransferUtil.frequencies. Because both come from the same unchanged map,
 * index i of one pairs with index i of the other, and editWireActivities relies on that.
 */
private ArrayList domesticCurrencyList,internationalCurrencyList,frequencyTypeList,frequencyTypeIds;
/**
 * True while a wire activity is being edited. It stops the from-account adapter being replaced and
 * stops the reloads in onResume and setUserVisibleHint, so the prefill from editWireActivities is
 * kept. It becomes false once the review screen has opened.
 */
private boolean fromWireActivities;
/**
 * Set by editRecipientWire. The beneficiary reply applies the pending recipient once and then
 * clears it.
 */
private boolean fromWireRecipents;
private TextView txtDeleteRecipient, txtEditRecipient, txtNewRecipientName, txtSaveRecipientYes, txtSaveRecipientNo;
/**
 * Nothing in the fragment sets this to false, and the watcher sets it to true after every change,
 * so the reformatting branch of AmountTextWatcher runs on each edit.
 */
private Boolean transferAmountError = true;
/**
 * The formatted amount when it is above zero, otherwise an empty string; kept up to date by
 * AmountTextWatcher.
 */
private String sAmount;
int frequencyAccountSelectedItem = -1;

/**
 * 1 after the Yes choice and 0 after No, which is also the default; passed to the review screen as
 * "saveRecipient".
 */
private int saveRecipient = 0;

/**
 * Set to true only by the Edit control of a newly entered recipient and back to false by the
 * add-recipient control; forwarded as the "fromSendWire" extra.
 */
private boolean editAddRecipient = false;
/**
 * Holds "FromWireRecipientDetailsEdit" when the host intent carries it, otherwise the text "null",
 * so the equalsIgnoreCase calls on it never hit a Java null.
 */
String value = "null";
/**
 * Read from the "selcted_position" extra and forwarded unchanged as "Selected_Pos" to the
 * add-recipient screens.
 */
private int selectedWireListItemPosition = 0;
String  getFlag="null";
private String available_balancelimitError = "";
private String position = "";
/**
 * Maps beneficiary name to beneficiary id for both modes; the review screen's beneficiaryId is
 * looked up here by the spinner's label. If two beneficiaries share a name, the one later in the
 * reply wins.
 */
private HashMap<String,String>recipientsMap=new HashMap<>();
public SendWireFragment() {
    // Required empty public constructor
}

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
}

/**
 * Builds the form, reads the host activity's intent extras, takes over pending edit data and may
 * open an add-recipient screen at once. It then switches the form to domestic mode and attaches
 * every listener. The recipient and account lists are still empty here; they are filled in after
 * the server replies.
 */
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_send_wire, container, false);
    initViews(view);
    shake = AnimationUtils.loadAnimation(getContext(), R.anim.buttonanimator);
    // Objects.requireNonNull fails fast if the fragment is not attached at this point.
    vibe = (Vibrator) Objects.requireNonNull(getActivity()).getSystemService(mcontext.VIBRATOR_SERVICE);
    // A first copy of the frequency labels; onResume and editWire rebuild it from the same map.
    frequencyTypeList=new ArrayList<>(AccountTransferUtil.frequencies.keySet());
    domesticCurrencyList=new ArrayList<>();
    // USD is the only domestic currency until onResume replaces the list with the keys of
    // AccountTransferUtil.domesticCurrency.
    domesticCurrencyList.add(0,"USD");
    internationalCurrencyList=new ArrayList<>(AccountTransferUtil.internationalCurrency.keySet());

    // These are the extras of the host activity's intent, not the fragment's own arguments.
    final Bundle bundle = getActivity().getIntent().getExtras();
    if (bundle != null) {
        // The "null" default keeps value a non-null string for every later comparison.
        value = bundle.getString("FromWireRecipientDetailsEdit", "null");
        selectedWireListItemPosition = bundle.getInt("selcted_position");
    }

    final Bundle bundle1 = getActivity().getIntent().getExtras();
    if (bundle1 != null) {
         // getString with no default gives null when the extra is missing, so the checks at 166
         // and 175 test getFlag for null first.
         getFlag = bundle1.getString("getFlat");
    }

    if(getArguments() != null){
        if(getArguments().containsKey("fromRecipientList")){
            getArguments().getBoolean("fromRecipientList");
        }
    }

    // The WiresActivity fields hand over data once: they are copied and then set back to null, so
    // a later instance does not pick up the same edit.
    if(WiresActivity.editWireActivityData!=null){
        wireData = WiresActivity.editWireActivityData;
        WiresActivity.editWireActivityData =null;
    }
    if(WiresActivity.editWireRecipientData!=null){
        wireRecipientData = WiresActivity.editWireRecipientData;
        WiresActivity.editWireRecipientData=null;
    }
    // theDate starts at the current time, so the first date picker opens on today.
    calendar = Calendar.getInstance();
    theDate = calendar.getTime();

    // Only when the host was opened for a recipient edit does the form immediately open the
    // matching add-recipient screen: "true" gives the international one and "false" the domestic
    // one. The request code is 1100 and the result goes to the host activity.
    if(getFlag!=null && getFlag.equalsIgnoreCase("true")){
        if (value.equalsIgnoreCase("FromWireRecipientDetailsEdit")){
            Intent intent = new Intent(getContext(), AddNewRecipientInternationalActivity.class);
            intent.putExtra("fromSendWire", editAddRecipient);
            intent.putExtra("FromWireRecipientDetailsEdit", value);
            intent.putExtra("Selected_Pos", selectedWireListItemPosition);
            Objects.requireNonNull(getActivity()).startActivityForResult(intent, 1100);
        }
    }
    else if(getFlag!=null && getFlag.equalsIgnoreCase("false")){
        if (value.equalsIgnoreCase("FromWireRecipientDetailsEdit")){
            Intent intent = new Intent(getContext(), AddNewRecipientActivity.class);
            intent.putExtra("fromSendWire", editAddRecipient);
            intent.putExtra("FromWireRecipientDetailsEdit", value);
            intent.putExtra("Selected_Pos", selectedWireListItemPosition);
            Objects.requireNonNull(getActivity()).startActivityForResult(intent, 1100);
        }
    }
    // The screen always starts in domestic mode. domesticFields builds the domestic recipient
    // spinner from whatever beneficiaryModel already holds and also sets both mode strings.
    domestic ="domestic";
    if(domestic.equalsIgnoreCase("domestic")){
            international ="null";
            domesticFields();
    }

    textviewDomestic_sendwire.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            domesticFields();
        }
    });
    textViewInternational_sendwire.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            internationalFields();
            clearFields();
        }
    });

    // Chooses the add-recipient screen by mode and extras by origin: a recipient edit from the
    // details screen, an ongoing wire activity edit, or a plain new recipient. If value holds some
    // other text and no wire is being edited, no screen opens.
    addNewRecipientTextviewSendwire.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            editAddRecipient = false;
            if (domestic.equalsIgnoreCase("domestic") || international.equalsIgnoreCase("null")){
                if (value.equalsIgnoreCase("FromWireRecipientDetailsEdit")){
                    Intent intent = new Intent(getContext(), AddNewRecipientActivity.class);
                    intent.putExtra("fromSendWire", editAddRecipient);
                    intent.putExtra("FromWireRecipientDetailsEdit", value);
                    intent.putExtra("Selected_Pos", selectedWireListItemPosition);
                    intent.putExtra("FromSendWireFragment", "FromSendWireFragment");
                    Objects.requireNonNull(getActivity()).startActivityForResult(intent, 1100);
                }
                else if (fromWireActivities) {
                    Intent  intent = new Intent(getContext(), AddNewRecipientActivity.class);
                    intent.putExtra("fromSendWire", fromWireActivities);
                    intent.putExtra("FromWireActivitiesEdit", "FromWireActivitiesEdit");
                    intent.putExtra("Selected_Pos", selectedWireListItemPosition);
                    intent.putExtra("FromSendWireFragment", "FromSendWireFragment");
                    Objects.requireNonNull(getActivity()).startActivityForResult(intent, 1100);
                }
                else if (value.equalsIgnoreCase("null")){
                    Intent intent = new Intent(getContext(), AddNewRecipientActivity.class);
                    intent.putExtra("fromSendWire", editAddRecipient);
                    intent.putExtra("FromSendWireFragment", "FromSendWireFragment");
                    Objects.requireNonNull(getActivity()).startActivityForResult(intent, 1100);
                }
            }

            else if(international.equalsIgnoreCase("international") || domestic.equalsIgnoreCase("null")){
                if (value.equalsIgnoreCase("FromWireRecipientDetailsEdit")){
                    Intent intent = new Intent(getContext(), AddNewRecipientInternationalActivity.class);
                    intent.putExtra("fromSendWire", editAddRecipient);
                    intent.putExtra("FromWireRecipientDetailsEdit", value);
                    intent.putExtra("Selected_Pos", selectedWireListItemPosition);
                    intent.putExtra("FromSendWireFragment", "FromSendWireFragment");
                    Objects.requireNonNull(getActivity()).startActivityForResult(intent, 1100);
                }
                else if (fromWireActivities) {
                    Intent  intent = new Intent(getContext(), AddNewRecipientInternationalActivity.class);
                    intent.putExtra("fromSendWire", fromWireActivities);
                    intent.putExtra("FromWireActivitiesEdit", "FromWireActivitiesEdit");
                    intent.putExtra("Selected_Pos", selectedWireListItemPosition);
                    intent.putExtra("FromSendWireFragment", "FromSendWireFragment");
                    Objects.requireNonNull(getActivity()).startActivityForResult(intent, 1100);
                }
                else if (value.equalsIgnoreCase("null")){
                    Intent intent = new Intent(getContext(), AddNewRecipientInternationalActivity.class);
                    intent.putExtra("fromSendWire", editAddRecipient);
                    intent.putExtra("FromSendWireFragment", "FromSendWireFragment");
                    Objects.requireNonNull(getActivity()).startActivityForResult(intent, 1100);
                }
            }

        }
    });


    textViewReviewAndSubmitSendwire.setOnClickListener(this);
    // Position i of the account spinner corresponds to customerAccounts[i-1] because position 0 is
    // the "Select Account" placeholder.
    spinnerFromAccountNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
            if(i>0){
                textViewFromAccError_sendwire.setVisibility(View.GONE);
                linearLayoutAvailableBalance_sendwire.setVisibility(View.VISIBLE);
                if(AccountsActivity.customerInquiry.getResponseData()!=null){
                    ConvertAmountToDecimal amountToDecimal=new ConvertAmountToDecimal();
                    // The balance appears formatted; availableBalance() later parses this same
                    // text back into a number for the balance check.
                    textViewAvailableBalance_sendwire.setText(amountToDecimal.formatAmount(AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts()[i-1].getAvailableBalance().getAmount()));
                }
            }
            else{
                linearLayoutAvailableBalance_sendwire.setVisibility(View.GONE);

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    });
    // Shows the bank name, routing number and account number of the chosen beneficiary from the
    // list of the current mode. These labels are also what the review screen receives for an
    // existing recipient.
    spinnerRecipientName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (spinnerRecipientName.getSelectedItemPosition()>0){
                textViewTorecipError_Sendwire.setVisibility(View.GONE);
                wireRecipientAccountDetails.setVisibility(View.VISIBLE);
                if (domestic.equalsIgnoreCase("domestic") || international.equalsIgnoreCase("null"))
                {
                    // position-1 skips the placeholder: spinner position 1 is domesticList index
                    // 0.
                    textBankName.setText(domesticList.get(position-1).getRecipientBankInfo().getBankName());
                    textBankNumber.setText(domesticList.get(position-1).getRecipientBankInfo().getBankRoutingNo());
                    textAccNumber.setText(domesticList.get(position-1).getRecipientBankInfo().getAccountNo());
                }
                else
                {
                    textBankName.setText(internationalList.get(position-1).getRecipientBankInfo().getBankName());
                    textBankNumber.setText(internationalList.get(position-1).getRecipientBankInfo().getBankRoutingNo());
                    textAccNumber.setText(internationalList.get(position-1).getRecipientBankInfo().getAccountNo());
                }

            }else{
                wireRecipientAccountDetails.setVisibility(View.GONE);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            wireRecipientAccountDetails.setVisibility(View.GONE);
        }
    });
    // A real frequency other than "One Time" counts as recurring and shows the expiration date
    // row. "One Time" hides that row. The placeholder at position 0 hides both the row and the
    // frequency label.
    spinnerFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The literal "One Time" has to match the label used in
            // AccountTransferUtil.frequencies; any other label is treated as recurring here, in
            // onClick and in limitValidation.
            if (!spinnerFrequency.getSelectedItem().equals("One Time") && spinnerFrequency.getSelectedItemPosition()>0){
                linearLayoutExpirationDateSendwire.setVisibility(View.VISIBLE);
                textViewFrequency_sendwire.setVisibility(View.VISIBLE);
                textViewFreqError_sendwire.setVisibility(View.GONE);
            }else if(spinnerFrequency.getSelectedItemPosition()>0 && spinnerFrequency.getSelectedItem().equals("One Time")){
                textViewFreqError_sendwire.setVisibility(View.GONE);
                textViewFrequency_sendwire.setVisibility(View.VISIBLE);
                linearLayoutExpirationDateSendwire.setVisibility(View.GONE);
            }else
            {
                linearLayoutExpirationDateSendwire.setVisibility(View.GONE);
                textViewFrequency_sendwire.setVisibility(View.GONE);

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    });

    spinnerInternationalCurrency_sendwire.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (i>0){
                textViewCurrencyError_Sendwire.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    });
    // Accepts a transaction date unless it is a weekend or listed in the funds-transfer holiday
    // calendar of the login response. DAY_OF_WEEK is 1 for Sunday and 7 for Saturday.
    DatePickerDialog.OnDateSetListener dateListener = (view2, year, monthOfYear, dayOfMonth) -> {
        try {
            transactionCalendar = Calendar.getInstance();
            transactionCalendar.set(Calendar.YEAR, year);
            transactionCalendar.set(Calendar.MONTH, monthOfYear);
            transactionCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            int day = transactionCalendar.get(Calendar.DAY_OF_WEEK);
            // theDate changes even when the day is then rejected, so the next picker opens on the
            // rejected day.
            theDate = transactionCalendar.getTime();
            // The holiday entries are matched as unpadded month/day/year text: month index 2 with
            // day 5 gives "3/5/" followed by the year, and a padded entry would not match.
            String selectedDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
            if (Arrays.asList(LoginActivity.loginResponse.getResponseData().getHolidayCalender().getFundsTransfer()).contains(selectedDate) || day == 7 || day == 1) {
                CommonUtil.okAlert(getContext(), getResources().getString(R.string.blocked_date_alert_message_accounttransferfragment), () -> {
                });
            } else {
                // The day is built as d/M/yyyy, parsed with dd/MM/yyyy, and written back as
                // MM/dd/yyyy, which zero-pads it: month index 2 with day 5 ends up as "03/05/"
                // plus the year.
                String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date d = sdf.parse(date);
                sdf.applyPattern("dd/MM/yyyy");
                sdf.format(d);
                sdf.applyPattern("MM/dd/yyyy");
                transactionDate.setText(sdf.format(d));
                textInputLayoutTransactionDate_Sendwire.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    // The expiry date follows the same weekend and holiday rule but is written unpadded as
    // M/d/yyyy, unlike the transaction date. It also moves the shared theDate.
    DatePickerDialog.OnDateSetListener dateListener1 = (view2, year, monthOfYear, dayOfMonth) -> {

        transactionCalendar = Calendar.getInstance();
        transactionCalendar.set(Calendar.YEAR, year);
        transactionCalendar.set(Calendar.MONTH, monthOfYear);
        transactionCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        int day = transactionCalendar.get(Calendar.DAY_OF_WEEK);
        theDate = transactionCalendar.getTime();
        String selectedDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
        if (Arrays.asList(LoginActivity.loginResponse.getResponseData().getHolidayCalender().getFundsTransfer()).contains(selectedDate) || day == 7 || day == 1) {
            CommonUtil.okAlert(getContext(), getResources().getString(R.string.blocked_date_alert_message_accounttransferfragment), () -> {
            });
        } else {
            editTextExpirationDateSendwire.setText(new StringBuilder().append(monthOfYear + 1).append("/").append(dayOfMonth).append("/").append(year));
            textInputLayoutExpirationDate_sendwire.setErrorEnabled(false);
        }
    };

    // Warns as soon as a blocked day is scrolled to inside the picker. It changes no field; the
    // date-set listeners still reject the day on confirmation.
    DatePicker.OnDateChangedListener dateChangedListener = (view2, year, monthOfYear, dayOfMonth) -> {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        int day = c.get(Calendar.DAY_OF_WEEK);
        String selectedDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
        if (Arrays.asList(LoginActivity.loginResponse.getResponseData().getHolidayCalender().getFundsTransfer()).contains(selectedDate) || day == 7 || day == 1) {
            CommonUtil.okAlert(getContext(), getResources().getString(R.string.blocked_date_alert_message_accounttransferfragment), () -> {
            });
        }
    };
    // The picker opens on theDate. The earliest day allowed is now, and the latest is now plus
    // maxDaysAllowedForFutureTransfers days from the login configuration; a value of "30" allows
    // up to thirty days ahead.
    transactionDate.setOnClickListener(view1 -> {
        calendar = Calendar.getInstance();
        int year = Integer.valueOf((String) DateFormat.format("yyyy", theDate));
        int month = Integer.valueOf((String) DateFormat.format("MM", theDate));
        int day = Integer.valueOf((String) DateFormat.format("dd", theDate));
        DatePickerDialog datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getContext()), dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // init replaces the dialog's starting date with theDate and attaches the warning listener
        // for blocked days.
        datePickerDialog.getDatePicker().init(year, month - 1, day, dateChangedListener);
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        // Integer.parseInt throws if the configured day count is not plain integer text.
        calendar.add(Calendar.DATE, Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getMaxDaysAllowedForFutureTransfers()));
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    });

    // Uses the same bounds as the transaction date, so the earliest expiry is today rather than
    // the chosen transaction date.
    editTextExpirationDateSendwire.setOnClickListener(view1 -> {
        calendar = Calendar.getInstance();
        int year = Integer.valueOf((String) DateFormat.format("yyyy", theDate));
        int month = Integer.valueOf((String) DateFormat.format("MM", theDate));
        int day = Integer.valueOf((String) DateFormat.format("dd", theDate));
        DatePickerDialog datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getContext()), dateListener1, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().init(year, month - 1, day, dateChangedListener);
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        calendar.add(Calendar.DATE, Integer.parseInt(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getFundTransfer().getMaxDaysAllowedForFutureTransfers()));
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    });

    // Reopens the add screen for the newly entered recipient. "International" opens the
    // international screen; any other value of getFromRecipientInternational opens the domestic
    // one.
    txtEditRecipient.setOnClickListener(v -> {
        editAddRecipient = true;
        Intent intent = new Intent(getContext(), AddNewRecipientActivity.addRecipient.getFromRecipientInternational().equals("International") ? AddNewRecipientInternationalActivity.class : AddNewRecipientActivity.class);
        intent.putExtra("fromSendWire", editAddRecipient);
        Objects.requireNonNull(getActivity()).startActivityForResult(intent, 1100);
    });

    // Drops the newly entered recipient and returns to the spinner. Setting the adapters again
    // resets every spinner to its placeholder. setFromRecipient(false) makes the next review take
    // its bank details from the recipient spinner.
    txtDeleteRecipient.setOnClickListener(view12 -> {
        wireRecipientEditDelete.setVisibility(View.GONE);
        spinnerRecipientName.setVisibility(View.VISIBLE);
        spinnerRecipientName.setAdapter(recipientNameAdapter);
        spinnerFromAccountNo.setAdapter(fromAccountNumbersAdapter);
        spinnerFrequency.setAdapter(selectFrequencyAdapter);
        spinnerInternationalCurrency_sendwire.setAdapter(selectInternationalCurrencyAdapter);
        spinnerDomesticCurrency_sendwire.setAdapter(selectDomesticCurrencyAdapter);
        enteredAmount.setText("");
        txtNewRecipientName.setVisibility(View.GONE);
        txtNewRecipientName.setText("");
        AddNewRecipientActivity.addRecipient.setFromRecipient(false);
        wireRecipientAccountDetails.setVisibility(View.GONE);
    });

    // Yes and No act as a two-way toggle: the chosen one gets the filled background and white
    // text, and saveRecipient records the choice.
    txtSaveRecipientYes.setOnClickListener(view1 -> {
        txtSaveRecipientNo.setBackground(getResources().getDrawable(R.drawable.roundedgrey_witheightdpradius));
        txtSaveRecipientYes.setBackground(getResources().getDrawable(R.drawable.myaccounts_button));
        txtSaveRecipientYes.setTextColor(Color.WHITE);
        txtSaveRecipientNo.setTextColor(Color.BLACK);
        saveRecipient = 1;
    });

    txtSaveRecipientNo.setOnClickListener(view1 -> {
        txtSaveRecipientNo.setBackground(getResources().getDrawable(R.drawable.myaccounts_button));
        txtSaveRecipientYes.setBackground(getResources().getDrawable(R.drawable.roundedgrey_witheightdpradius));
        txtSaveRecipientNo.setTextColor(Color.WHITE);
        txtSaveRecipientYes.setTextColor(Color.BLACK);
        saveRecipient = 0;
    });

    return view;
}

/**
 * Puts every spinner back on its placeholder and empties the text fields. Emptying the amount runs
 * AmountTextWatcher, which sets sAmount to an empty string and clears the amount error.
 */
private void clearFields(){
    spinnerFromAccountNo.setSelection(0);
    spinnerRecipientName.setSelection(0);
    linearLayoutAvailableBalance_sendwire.setVisibility(View.GONE);
    spinnerInternationalCurrency_sendwire.setSelection(0);
    spinnerDomesticCurrency_sendwire.setSelection(0);
    enteredAmount.setText("");
    transactionDate.setText("");
    spinnerFrequency.setSelection(0);
    editTextExpirationDateSendwire.setText("");
}

/**
 * Strips everything except digits, dots and minus signs from the shown balance, so "$1,234.56"
 * becomes 1234.56 and an empty text gives 0. Text left with more than one dot makes parseDouble
 * throw.
 */
private double availableBalance() {
    String balance = textViewAvailableBalance_sendwire.getText().toString().replaceAll("[^0-9.\\-]", "");
    return balance.isEmpty() ? 0 : Double.parseDouble(balance);
}
/**
 * Resets the form on every resume, reloads the lists when the page is visible and no wire is being
 * edited, and reapplies the current mode. It then shows a newly entered recipient or applies
 * pending edit data.
 */
@Override
public void onResume() {
    super.onResume();
    clearFields();
    frequencyTypeList=new ArrayList<>(AccountTransferUtil.frequencies.keySet());
    frequencyTypeIds=new ArrayList<>(AccountTransferUtil.frequencies.values());
    domesticCurrencyList=new ArrayList<>(AccountTransferUtil.domesticCurrency.keySet());
    spinnerDomesticCurrency_sendwire.setSelection(0);
    // Fragment.getUserVisibleHint is true unless a pager set it to false, so outside a pager the
    // lists load on every resume.
    if(getUserVisibleHint()){
        if (!fromWireActivities) {

                recipientNameListCall();

            frequencySetAdapter();
            internationalCurrencySetAdapter();
            domesticCurrencySetAdapter();
        }
    }
    // Reapplying the mode rebuilds the recipient spinner from the current beneficiaryModel.
    if(international.equalsIgnoreCase("null") && domestic.equalsIgnoreCase("domestic") ){
        domesticFields();
    }
    if (international.equalsIgnoreCase("international") && domestic.equalsIgnoreCase("null")) {
        internationalFields();
    }
    AddNewRecipientActivity.addRecipient.getAddressLine1();
    // "Domestic" or "International" marks a recipient just entered on an add screen. The spinner
    // is replaced by that recipient's name and the Edit/Remove row. The name is read from the add
    // screen of that mode.
    if (AddNewRecipientActivity.addRecipient.getFromRecipientInternational().equals("Domestic")) {
        wireRecipientEditDelete.setVisibility(View.VISIBLE);
        spinnerRecipientName.setVisibility(View.GONE);
        txtNewRecipientName.setVisibility(View.VISIBLE);
        txtNewRecipientName.setText(AddNewRecipientActivity.addRecipient.getBeneficiaryName());
    }else if (AddNewRecipientActivity.addRecipient.getFromRecipientInternational().equals("International")) {
        wireRecipientEditDelete.setVisibility(View.VISIBLE);
        spinnerRecipientName.setVisibility(View.GONE);
        txtNewRecipientName.setVisibility(View.VISIBLE);
        txtNewRecipientName.setText(AddNewRecipientInternationalActivity.addRecipient.getBeneficiaryName());
    }
    else{
        wireRecipientEditDelete.setVisibility(View.GONE);
    }

    // Runs on every resume while the flag is set. limitValidation clears the flag once the review
    // screen has opened.
    if(fromWireActivities){
        editWireActivities(wireData);
    }
    if(fromWireRecipents){
        editWireRecipient(wireRecipientData);
    }
}

/**
 * When a pager shows this page after it has already resumed, it reloads the same data as onResume.
 * The isResumed check keeps this from running before the views exist, and onResume does not load
 * while the hint is false, so the two paths do not both fire for one showing.
 */
@Override
public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && isResumed() && !fromWireActivities){
        recipientNameListCall();
        frequencySetAdapter();
        internationalCurrencySetAdapter();
        domesticCurrencySetAdapter();

    }

}

/**
 * Asks the server whether a WIRE of the entered amount and frequency fits the remaining daily
 * limit. If it does, the review intent is built in one of three branches, chosen by the origin of
 * the recipient: a new domestic one, a new international one, or one from the spinner.
 */
private void limitValidation(){
    // The dialog cannot be cancelled, so the form stays blocked until one of the two callbacks
    // dismisses it.
    ProgressDialog progressDialog = new ProgressDialog(getContext());
    progressDialog.setCancelable(false);
    progressDialog.setMessage("Sending Request Please Wait...");
    progressDialog.show();
    String url = getResources().getString(R.string.BASE_URL);
    String url2 = url.concat("user/day/limits/validation");
    JSONObject jsonobject = new JSONObject();
    try {
        jsonobject.accumulate("transactionType", "WIRE");
        jsonobject.accumulate("amount", enteredAmount.getText().toString().trim());
        // The server gets the frequency value that AccountTransferUtil.frequencies maps the
        // selected label to, not the label itself.
        jsonobject.accumulate("transferType",AccountTransferUtil.frequencies.get(spinnerFrequency.getSelectedItem().toString()));
        jsonobject.accumulate("wireTransferId",null);
        jsonobject.accumulate("isEncrypted", true);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    // The request body passes through JwtSecurity.encodeJSON with CommonUtil.encryptionKey. The
    // outer envelope carries it as "data", JwtSecurity.SHA256 of the same key as "data2" and a
    // string resource as "data3"; the other two requests build the same envelope.
    String data = com.ixbebex.arya3.utils.JwtSecurity.encodeJSON(CommonUtil.encryptionKey,jsonobject);
    String SHA256 = com.ixbebex.arya3.utils.JwtSecurity.SHA256(CommonUtil.encryptionKey);
    JSONObject jsonobject2 = new JSONObject();
    try {
        jsonobject2.accumulate("data", data);
        jsonobject2.accumulate("data2", SHA256);
        jsonobject2.accumulate("data3", getResources().getString(R.string.data3));
    } catch (JSONException e) {
        e.printStackTrace();
    }
    VolleyUtils.requestPostJSON(url2, jsonobject2, new VolleyResponseListener() {
        @Override
        public void onError(String error) {
            // An error body that parses as ResponseFailed shows its message; otherwise the raw
            // error text is shown.
            ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(error, ResponseFailed.class);
            progressDialog.dismiss();
            if (responseFailed == null) {
                CommonUtil.okAlert(getContext(), error, () -> {
                });
            } else {
                CommonUtil.okAlert(getContext(), responseFailed.getResponseData().getMessage(), () -> {
                });
            }
            progressDialog.dismiss();
        }
        @Override
        public void onResponse(Object response) {
            if (response.equals(null)){
                Toast.makeText(getActivity(), "Went Something Wrong...", Toast.LENGTH_SHORT).show();
            } else{
                // The reply is turned back into JSON by JwtSecurity.decodeToJSON before Gson
                // parses it into LimitValidationModelClass.
                String decodedJson = JwtSecurity.decodeToJSON("", response.toString());
                limitValidationModelClass = VolleyUtils.parseGsonResponse(decodedJson, LimitValidationModelClass.class);
                if (limitValidationModelClass.responseData.limitAvailable){
                    Intent reviewActivity = new Intent(getActivity(), SendWireReviewActivity.class);
                    // "Domestic" means a domestic recipient was just entered on the add screen;
                    // its bank details come from addRecipient when getFromRecipient is true.
                    if (AddNewRecipientActivity.addRecipient.getFromRecipientInternational().equals("Domestic")){

                        String transDate = String.valueOf(transactionDate.getText().toString().trim());
                        reviewActivity.putExtra("saveRecipient", saveRecipient);
                        // isAddRecipient is true while the Edit/Remove row is visible, which is
                        // the case for a newly entered recipient and after editWireRecipient.
                        if (wireRecipientEditDelete.getVisibility() == View.VISIBLE){
                            reviewActivity.putExtra("isAddRecipient", true);
                        }else {
                            reviewActivity.putExtra("isAddRecipient", false);
                        }
                        reviewActivity.putExtra("scheduledDate", transDate);

                        // scheduledType is "OneTime" only for the "One Time" label and "Recurring"
                        // otherwise. onClick has already required a frequency other than the
                        // placeholder.
                        if (!spinnerFrequency.getSelectedItem().equals("One Time")){
                            reviewActivity.putExtra("scheduledType", "Recurring");
                        }else{
                            reviewActivity.putExtra("scheduledType", "OneTime");
                        }
                        // "frequency" carries the mapped value and "frequencyValues" the visible
                        // label.
                        reviewActivity.putExtra("frequency",AccountTransferUtil.frequencies.get(spinnerFrequency.getSelectedItem().toString()));
                        reviewActivity.putExtra("frequencyValues",spinnerFrequency.getSelectedItem().toString());
                        String expirationDate = String.valueOf(editTextExpirationDateSendwire.getText().toString().trim());
                        // An empty expiry date is sent as an empty string, which is what one-time
                        // wires send.
                        if (editTextExpirationDateSendwire.getText().toString().trim().length() == 0){
                            reviewActivity.putExtra("expiryDate", "");
                        }else{
                            reviewActivity.putExtra("expiryDate", expirationDate);
                        }

                        // The spinner position indexes customerAccountNoList directly, because
                        // both keep the placeholder at index 0.
                        if (spinnerFromAccountNo.getSelectedItemPosition()>0){
                            int type = spinnerFromAccountNo.getSelectedItemPosition();
                            reviewActivity.putExtra("fromAccount", customerAccountNoList.get(type));
                            reviewActivity.putExtra("fromAccountType", customerAccountTypeList.get(type));
                        }
                        else {
                            reviewActivity.putExtra("fromAccount", "");
                            reviewActivity.putExtra("fromAccountType", "");
                        }
                        reviewActivity.putExtra("amount", String.valueOf(enteredAmount.getText().toString().trim()));

                        // The id is looked up by the spinner label in recipientsMap. A new
                        // recipient shown in place of the spinner leaves the spinner at 0 and so
                        // sends an empty beneficiaryId.
                        if (spinnerRecipientName.getSelectedItemPosition()>0){
                            spinnerRecipientName.getSelectedItemPosition();
                            reviewActivity.putExtra("beneficiaryId", recipientsMap.get(spinnerRecipientName.getSelectedItem().toString()));
                        }
                        else {
                            reviewActivity.putExtra("beneficiaryId", "");
                        }

                        if (spinnerRecipientName.getSelectedItemPosition() > 0) {
                            reviewActivity.putExtra("recipientName", spinnerRecipientName.getSelectedItem().toString());
                            Log.i(NavigationActivity.TAG, "spinnerRecipientName.getSelectedItem().toString(): " + spinnerRecipientName.getSelectedItem().toString());
                        }
                        else {
                            reviewActivity.putExtra("recipientName", "");
                        }

                        // When the recipient was entered on the add screen, the account number and
                        // bank name come from addRecipient; otherwise they come from the detail
                        // labels that the recipient spinner filled.
                        if (AddNewRecipientActivity.addRecipient.getFromRecipient() == true){
                            reviewActivity.putExtra("recipientAccountNo", AddNewRecipientActivity.addRecipient.getRecipientBankInfo().getAccountNo());
                        }
                        else {
                            reviewActivity.putExtra("recipientAccountNo", textAccNumber.getText().toString().trim());
                        }

                        if (AddNewRecipientActivity.addRecipient.getFromRecipient() == true){
                            reviewActivity.putExtra("bankName", AddNewRecipientActivity.addRecipient.getRecipientBankInfo().getBankName());
                        }
                        else {
                            reviewActivity.putExtra("bankName", textBankName.getText().toString().trim());
                        }

                        // wireType is "International" only in international mode; every other
                        // state sends "domestic".
                        if (domestic.equals("null") && international.equals("international")){
                            reviewActivity.putExtra("wireType","International");
                        }
                        else {
                            reviewActivity.putExtra("wireType","domestic");
                        }


                        // An edited wire also carries its wireTransferId, so the review screen
                        // receives the id of the wire being changed.
                        if (fromWireActivities){
                            reviewActivity.putExtra("fromWireActivities",fromWireActivities);
                            reviewActivity.putExtra("wireTransferId",wireData.getWireTransferId());
                        }
                        // Uses the same request code 1100 as the add-recipient screens; the result
                        // goes to the host activity.
                        Objects.requireNonNull(getActivity()).startActivityForResult(reviewActivity, 1100);
                    }
                    else if (AddNewRecipientActivity.addRecipient.getFromRecipientInternational().equals("International")){

                        // For a new international recipient. Unlike the other two branches, it
                        // puts no recipientName extra when the spinner is on its placeholder.
                        String transDate = String.valueOf(transactionDate.getText().toString().trim());
                        reviewActivity.putExtra("saveRecipient", saveRecipient);
                        if (wireRecipientEditDelete.getVisibility() == View.VISIBLE){
                            reviewActivity.putExtra("isAddRecipient", true);
                        }else {
                            reviewActivity.putExtra("isAddRecipient", false);
                        }
                        reviewActivity.putExtra("scheduledDate", transDate);

                        if (!spinnerFrequency.getSelectedItem().equals("One Time")){
                            reviewActivity.putExtra("scheduledType", "Recurring");
                        }else{
                            reviewActivity.putExtra("scheduledType", "OneTime");
                        }
                        reviewActivity.putExtra("frequency",AccountTransferUtil.frequencies.get(spinnerFrequency.getSelectedItem().toString()));
                        reviewActivity.putExtra("frequencyValues",spinnerFrequency.getSelectedItem().toString());
                        String expirationDate = String.valueOf(editTextExpirationDateSendwire.getText().toString().trim());
                        if (editTextExpirationDateSendwire.getText().toString().trim().length() == 0){
                            reviewActivity.putExtra("expiryDate", "");
                        }else{
                            reviewActivity.putExtra("expiryDate", expirationDate);
                        }

                        if (spinnerFromAccountNo.getSelectedItemPosition()>0){
                            int type = spinnerFromAccountNo.getSelectedItemPosition();
                            reviewActivity.putExtra("fromAccount", customerAccountNoList.get(type));
                            reviewActivity.putExtra("fromAccountType", customerAccountTypeList.get(type));
                        }
                        else {
                            reviewActivity.putExtra("fromAccount", "");
                            reviewActivity.putExtra("fromAccountType", "");
                        }
                        reviewActivity.putExtra("amount", String.valueOf(enteredAmount.getText().toString().trim()));

                        if (spinnerRecipientName.getSelectedItemPosition()>0){
                            spinnerRecipientName.getSelectedItemPosition();
                            reviewActivity.putExtra("beneficiaryId", recipientsMap.get(spinnerRecipientName.getSelectedItem().toString()));
                        }
                        else {
                            reviewActivity.putExtra("beneficiaryId", "");
                        }

                        if (spinnerRecipientName.getSelectedItemPosition() > 0) {
                            reviewActivity.putExtra("recipientName", spinnerRecipientName.getSelectedItem().toString());
                            Log.i(NavigationActivity.TAG, "recipientName: " + spinnerRecipientName.getSelectedItem().toString());
                        }


                        // Account number and bank name always come from the international add
                        // screen's recipient in this branch.
                        reviewActivity.putExtra("recipientAccountNo",AddNewRecipientInternationalActivity.addRecipient.getRecipientBankInfo().getAccountNo());
                        reviewActivity.putExtra("bankName",AddNewRecipientInternationalActivity.addRecipient.getRecipientBankInfo().getBankName());

                        if (domestic.equals("null") && international.equals("international")){
                            reviewActivity.putExtra("wireType","International");
                        }
                        else {
                            reviewActivity.putExtra("wireType","domestic");
                        }

                        if (fromWireActivities){
                            reviewActivity.putExtra("fromWireActivities",fromWireActivities);
                            reviewActivity.putExtra("wireTransferId",wireData.getWireTransferId());
                        }

                        Objects.requireNonNull(getActivity()).startActivityForResult(reviewActivity, 1100);
                    }
                    else {
                        // For an existing recipient picked in the spinner. No isAddRecipient extra
                        // is set here, and the bank details come from the labels filled by the
                        // spinner listener.
                        String transDate = String.valueOf(transactionDate.getText().toString().trim());
                        reviewActivity.putExtra("saveRecipient", saveRecipient);
                        reviewActivity.putExtra("scheduledDate", transDate);

                        if (!spinnerFrequency.getSelectedItem().equals("One Time")){
                            reviewActivity.putExtra("scheduledType", "Recurring");
                        }else{
                            reviewActivity.putExtra("scheduledType", "OneTime");
                        }
                        reviewActivity.putExtra("frequency",AccountTransferUtil.frequencies.get(spinnerFrequency.getSelectedItem().toString()));
                        reviewActivity.putExtra("frequencyValues",spinnerFrequency.getSelectedItem().toString());
                        String expirationDate = String.valueOf(editTextExpirationDateSendwire.getText().toString().trim());
                        if (editTextExpirationDateSendwire.getText().toString().trim().length() == 0){
                            reviewActivity.putExtra("expiryDate", "");
                        }else{
                            reviewActivity.putExtra("expiryDate", expirationDate);
                        }

                        if (spinnerFromAccountNo.getSelectedItemPosition()>0){
                            int type = spinnerFromAccountNo.getSelectedItemPosition();
                            reviewActivity.putExtra("fromAccount", customerAccountNoList.get(type));
                            reviewActivity.putExtra("fromAccountType", customerAccountTypeList.get(type));
                        }
                        else {
                            reviewActivity.putExtra("fromAccount", "");
                            reviewActivity.putExtra("fromAccountType", "");
                        }
                        reviewActivity.putExtra("amount", String.valueOf(enteredAmount.getText().toString().trim()));

                        if (spinnerRecipientName.getSelectedItemPosition()>0){
                            spinnerRecipientName.getSelectedItemPosition();
                            reviewActivity.putExtra("beneficiaryId", recipientsMap.get(spinnerRecipientName.getSelectedItem().toString()));
                        }
                        else {
                            reviewActivity.putExtra("beneficiaryId", "");
                        }

                        if (spinnerRecipientName.getSelectedItemPosition() > 0) {
                            reviewActivity.putExtra("recipientName", spinnerRecipientName.getSelectedItem().toString());
                            Log.i(NavigationActivity.TAG, "recipientName: " + spinnerRecipientName.getSelectedItem().toString());
                        }
                        else {
                            reviewActivity.putExtra("recipientName", "");
                        }

                        reviewActivity.putExtra("recipientAccountNo", textAccNumber.getText().toString().trim());


                        reviewActivity.putExtra("bankName", textBankName.getText().toString().trim());

                        if (domestic.equals("null") && international.equals("international")){
                            reviewActivity.putExtra("wireType","International");
                        }
                        else {
                            reviewActivity.putExtra("wireType","domestic");
                        }

                        if (fromWireActivities){
                            reviewActivity.putExtra("fromWireActivities",fromWireActivities);
                            reviewActivity.putExtra("wireTransferId",wireData.getWireTransferId());
                        }

                        Objects.requireNonNull(getActivity()).startActivityForResult(reviewActivity, 1100);
                    }

                    // Ending the edit state here keeps the next onResume from prefilling the same
                    // wire again.
                    wireData=null;
                    fromWireActivities=false;

                }
                else {
                    // Shows the server's remaining limit next to the message; the form stays as it
                    // is.
                    Toast.makeText(getActivity(), "Limit Crossed " +limitValidationModelClass.responseData.remainingLimit , Toast.LENGTH_SHORT).show();
                }
            }
            progressDialog.dismiss();
        }
    });
}
/**
 * The frequency labels appear in the key order of AccountTransferUtil.frequencies, and position 0
 * is treated as the placeholder throughout the fragment. The subclass forces black text in both
 * views and centers the drop-down rows vertically; the two currency adapters below follow the same
 * pattern.
 */
private void frequencySetAdapter() {
    selectFrequencyAdapter=new ArrayAdapter<String>(getActivity(), R.layout.wire_spinner_text_view, frequencyTypeList){
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView tv = (TextView) view;
            tv.setTextColor(getResources().getColorStateList(R.color.black));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            TextView tv = (TextView) view;
            tv.setTextColor(getResources().getColorStateList(R.color.black));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            return view;
        }
    };
    spinnerFrequency.setAdapter(selectFrequencyAdapter);
}

/**
 * Setting a new adapter moves the currency spinner back to position 0, which the submit checks
 * treat as no currency chosen.
 */
private void internationalCurrencySetAdapter() {
    selectInternationalCurrencyAdapter=new ArrayAdapter<String>(getActivity(), R.layout.wire_spinner_text_view, internationalCurrencyList){
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView tv = (TextView) view;
            tv.setTextColor(getResources().getColorStateList(R.color.black));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            TextView tv = (TextView) view;
            tv.setTextColor(getResources().getColorStateList(R.color.black));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            return view;
        }
    };
    spinnerInternationalCurrency_sendwire.setAdapter(selectInternationalCurrencyAdapter);
}

/**
 * Built from domesticCurrencyList as it stands when called; before onResume replaces it, that list
 * holds only "USD".
 */
private void domesticCurrencySetAdapter() {
    selectDomesticCurrencyAdapter=new ArrayAdapter<String>(getActivity(), R.layout.wire_spinner_text_view, domesticCurrencyList){
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView tv = (TextView) view;
            tv.setTextColor(getResources().getColorStateList(R.color.black));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            TextView tv = (TextView) view;
            tv.setTextColor(getResources().getColorStateList(R.color.black));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            return view;
        }
    };
    spinnerDomesticCurrency_sendwire.setAdapter(selectDomesticCurrencyAdapter);
}

/**
 * Requests the user's available daily WIRE limits with the same encoded envelope. On success only
 * the progress dialog is dismissed.
 */
private void sendWireLimitCall() {
    ProgressDialog progressDialog = new ProgressDialog(getContext());
    progressDialog.setCancelable(false);
    progressDialog.setMessage("Sending Request Please Wait...");
    progressDialog.show();

    String url = getResources().getString(R.string.BASE_URL) + "user/available/day/limits";
    JSONObject jsonobject = new JSONObject();
    try {
        jsonobject.accumulate("transactionType", "WIRE");
        jsonobject.accumulate("isEncrypted", true);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    String data = com.ixbebex.arya3.utils.JwtSecurity.encodeJSON(CommonUtil.encryptionKey,jsonobject);
    String SHA256 = com.ixbebex.arya3.utils.JwtSecurity.SHA256(CommonUtil.encryptionKey);
    JSONObject jsonobject2 = new JSONObject();
    try {
        jsonobject2.accumulate("data", data);
        jsonobject2.accumulate("data2", SHA256);
        jsonobject2.accumulate("data3", getResources().getString(R.string.data3));
    } catch (JSONException e) {
        e.printStackTrace();
    }

    VolleyUtils.requestPostJSON(url, jsonobject2, new VolleyResponseListener() {
        @Override
        public void onError(String error)
        {
            ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(error, ResponseFailed.class);
            progressDialog.dismiss();
            if (responseFailed == null)
            {
                CommonUtil.okAlert(getContext(), error, () -> {
                });
            }
            else
            {
                CommonUtil.okAlert(getContext(), responseFailed.getResponseData().getMessage(), () -> {
                });
            }
            progressDialog.dismiss();
        }

        @Override
        public void onResponse(Object response) {
            progressDialog.dismiss();
        }
    });
}

/**
 * Loads the beneficiary list and refreshes beneficiaryModel and recipientsMap, rebuilding the
 * recipient spinner for the current mode. It also builds the from-account spinner from
 * AccountsActivity.customerInquiry and then starts sendWireLimitCall, so two progress dialogs
 * appear in turn.
 */
private void recipientNameListCall() {
    ProgressDialog progressDialog = new ProgressDialog(getContext());
    progressDialog.setCancelable(false);
    progressDialog.setMessage("Sending Request Please Wait...");
    progressDialog.show();
    String url = getResources().getString(R.string.BASE_URL) + "list/beneficiary";
    JSONObject jsonobject = new JSONObject();
    try {
        jsonobject.accumulate("isSubUser", false);
        jsonobject.accumulate("isEncrypted", true);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    String data = com.ixbebex.arya3.utils.JwtSecurity.encodeJSON(CommonUtil.encryptionKey,jsonobject);
    String SHA256 = com.ixbebex.arya3.utils.JwtSecurity.SHA256(CommonUtil.encryptionKey);
    JSONObject jsonobject2 = new JSONObject();
    try {
        jsonobject2.accumulate("data", data);
        jsonobject2.accumulate("data2", SHA256);
        jsonobject2.accumulate("data3", getResources().getString(R.string.data3));
    } catch (JSONException e) {
        e.printStackTrace();
    }
    VolleyUtils.requestPostJSON(url, jsonobject2, new VolleyResponseListener() {
        @Override
        public void onError(String error) {
            ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(error, ResponseFailed.class);
            progressDialog.dismiss();
            if (responseFailed == null) {
                CommonUtil.okAlert(getContext(), error, () -> {
                });
            } else {
                CommonUtil.okAlert(getContext(), responseFailed.getResponseData().getMessage(), () -> {
                });
            }
            progressDialog.dismiss();
        }
        @Override
        public void onResponse(Object response) {
            // Replacing the static model means that later mode switches build their spinners from
            // this reply.
            beneficiaryModel = VolleyUtils.parseGsonResponse(JwtSecurity.decodeToJSON("", response.toString()), BeneficiaryModel.class);
            recipientIdList=new ArrayList<>();
                accountNumberList.add(0,"Select Recipient");
                bankNameList.add(0,"Select Recipient");
                bankNumberList.add(0,"Select Recipient");
            // The mode is reapplied inside the loop, so it runs once per beneficiary; in
            // international mode every pass also clears the form.
            for (int i=0;i<beneficiaryModel.getResponseData().length;i++){
                recipientIdList.add(beneficiaryModel.getResponseData()[i].getBeneficiaryId());
                // A name that repeats keeps the id of its last occurrence in the reply.
                recipientsMap.put(beneficiaryModel.getResponseData()[i].getBeneficiaryName(),beneficiaryModel.getResponseData()[i].getBeneficiaryId());

                if(international.equalsIgnoreCase("null") && domestic.equalsIgnoreCase("domestic") ){
                    domesticFields();
                }
                if (international.equalsIgnoreCase("international") && domestic.equalsIgnoreCase("null")) {
                    internationalFields();
                    clearFields();
                }
                accountNumberList.add(beneficiaryModel.getResponseData()[i].getRecipientBankInfo().getAccountNo());
                bankNameList.add(beneficiaryModel.getResponseData()[i].getRecipientBankInfo().getBankName());
                bankNumberList.add(beneficiaryModel.getResponseData()[i].getRecipientBankInfo().getBankRoutingNo());
            }
            // Rebuilt on every reply with the placeholder at index 0, so spinner position i
            // matches list index i and customer account i-1.
            accountNoList = new ArrayList<>();
            customerAccountNoList = new ArrayList<>();
            customerAccountTypeList = new ArrayList<>();
                accountNoList.add(0,"Select Account");
                customerAccountNoList.add(0,"Select Account");
                customerAccountTypeList.add(0,"Select Account");
            for (int i=0;i<AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts().length;i++)
            {
                customerAccountNoList.add(AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountNo());
                customerAccountTypeList.add(AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType());
                // The label is account type, "-" and the masked number. editWireActivities finds
                // an account by building type + "-*" + the last four digits, so it matches only if
                // maskAccNo produces "*" followed by the last four digits.
                accountNoList.add(AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType()+"-"+CommonUtil.maskAccNo(AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountNo()));
            }

                fromAccountNumbersAdapter = new ArrayAdapter<String>(getActivity(), R.layout.wire_spinner_text_view, accountNoList) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextColor(getResources().getColorStateList(R.color.black));
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextColor(getResources().getColorStateList(R.color.black));
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        return view;
                    }
                };
            if (!fromWireActivities)
                spinnerFromAccountNo.setAdapter(fromAccountNumbersAdapter);
            // A recipient chosen on its details screen is chosen again in the names just loaded,
            // once, since rebuilding them reset the spinner.
            if (fromWireRecipents) {
                editWireRecipient(wireRecipientData);
                fromWireRecipents = false;
            }
            progressDialog.dismiss();
            // The limits request starts only after the list reply has been handled, so the two
            // requests never run at the same time.
            sendWireLimitCall();
        }
    });
}

/**
 * Splits the beneficiaries by getFlag: false goes to the domestic names and domesticList, and any
 * other flag goes to internationalList. Spinner entries 1..n line up with domesticList.
 */
private void domesticRecipientNamesList(){
    recipientNamesList = new ArrayList<>();
    domesticList=new ArrayList<>();
    internationalList=new ArrayList<>();
    recipientNamesList.add("Select Recipient");
    if (beneficiaryModel != null){
        for (int i = 0 ; i< beneficiaryModel.getResponseData().length; i++){
            // getFlag returns an object compared with equals, so only an exact false counts as
            // domestic.
            if (beneficiaryModel.getResponseData()[i].getFlag().equals(false)){
                recipientNamesList.add(beneficiaryModel.getResponseData()[i].getBeneficiaryName());
                domesticList.add(beneficiaryModel.getResponseData()[i]);
                recipientNameAdapter = new ArrayAdapter<String>(getActivity(), R.layout.wire_spinner_text_view, recipientNamesList) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextColor(getResources().getColorStateList(R.color.black));
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextColor(getResources().getColorStateList(R.color.black));
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        return view;
                    }
                };

            }else{
                    // internationalList is built here and again in
                    // internationalRecipientNamesList, and the recipient spinner reads it by
                    // position in international mode. Both keep the response order.
                    internationalList.add(beneficiaryModel.getResponseData()[i]);

            }
        }
    }
    // With no domestic beneficiary the spinner still gets an adapter of this mode's placeholder.
    if (domesticList.isEmpty()) recipientNameAdapter = new ArrayAdapter<String>(getActivity(), R.layout.wire_spinner_text_view, recipientNamesList);
    // A new adapter puts the spinner back on the placeholder, so changing the mode always clears
    // the chosen recipient.
    spinnerRecipientName.setAdapter(recipientNameAdapter);
}

/**
 * Keeps only beneficiaries whose flag equals true, and rebuilds internationalList in the same
 * order as the spinner entries after the placeholder.
 */
private void internationalRecipientNamesList(){
    internationalRecipientNamesList = new ArrayList<>();
    internationalRecipientNamesList.add(0, "Select Recipient");
    internationalList=new ArrayList<>();
    if (beneficiaryModel != null){
        for (int i = 0 ; i< beneficiaryModel.getResponseData().length; i++){
            if (beneficiaryModel.getResponseData()[i].getFlag().equals(true)){
                internationalRecipientNamesList.add(beneficiaryModel.getResponseData()[i].getBeneficiaryName());
                internationalList.add(beneficiaryModel.getResponseData()[i]);

                recipientNameAdapter = new ArrayAdapter<String>(getActivity(), R.layout.wire_spinner_text_view, internationalRecipientNamesList){
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextColor(getResources().getColorStateList(R.color.black));
                        return view;
                    }
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextColor(getResources().getColorStateList(R.color.black));
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        return view;
                    }
                };

            }
        }
    }
    // A size of 1 means only the placeholder was added, so no styled adapter was created in the
    // loop and a plain one holding just the placeholder is used.
    if (internationalRecipientNamesList.size() == 1) recipientNameAdapter = new ArrayAdapter<String>(getActivity(), R.layout.wire_spinner_text_view, internationalRecipientNamesList);
    spinnerRecipientName.setAdapter(recipientNameAdapter);
}

/**
 * Looks up every view and creates the empty lists. That way the edit methods, which may run before
 * the first server reply, search empty lists instead of null ones.
 */
private void initViews(View view) {
    txtNewRecipientName = view.findViewById(R.id.newRecipientName);
    txtSaveRecipientYes = view.findViewById(R.id.myAccountsTextview);
    txtSaveRecipientNo = view.findViewById(R.id.someoneelseTextview);
    txtDeleteRecipient = view.findViewById(R.id.textViewRemoveRecipientSendwire);
    txtEditRecipient = view.findViewById(R.id.textViewEditSendwire);
    wireRecipientEditDelete = view.findViewById(R.id.wire_recipient_edit_delete);

    editTextExpirationDateSendwire=(EditText)view.findViewById(R.id.editTextExpirationDateSendwire);
    transactionDate=(EditText)view.findViewById(R.id.editTextTransactionDateSendwire);
    enteredAmount=(EditText)view.findViewById(R.id.editTextAmountSendwire);
    linearLayoutExpirationDateSendwire=(LinearLayout)view.findViewById(R.id.linearLayoutExpirationDateSendwire);
    wireRecipientAccountDetails = view.findViewById(R.id.wire_recipient_account_details);
    textBankName = view.findViewById(R.id.textViewBankNameValueSendwire);
    textBankNumber = view.findViewById(R.id.textViewBankNumberValueSendwire);
    textAccNumber = view.findViewById(R.id.textViewAccNumberValueSendWire);
    spinnerFrequency=(Spinner)view.findViewById(R.id.spinnerfrequencySendwire);
    spinnerFromAccountNo=(Spinner)view.findViewById(R.id.spinnerFromAccountSendWire);
    spinnerRecipientName=(Spinner)view.findViewById(R.id.spinnerToRecipientSendwire);
    addNewRecipientTextviewSendwire=(TextView) view.findViewById(R.id.addNewRecipientTextviewSendwire);
    textViewReviewAndSubmitSendwire=view.findViewById(R.id.textViewReviewAndSubmitSendwire);
    textViewFrequency_sendwire=view.findViewById(R.id.textViewFrequency_sendwire);
    textviewDomestic_sendwire=view.findViewById(R.id.textviewDomestic_sendwire);
    textViewInternational_sendwire=view.findViewById(R.id.textViewInternational_sendwire);
    textViewCurrency_sendwire=view.findViewById(R.id.textViewCurrency_sendwire);
    linearLayoutInternationalCurrency_sendwire=view.findViewById(R.id.linearLayoutInternationalCurrency_sendwire);
    linearLayoutDomesticCurrency_sendwire=view.findViewById(R.id.linearLayoutDomesticCurrency_sendwire);
    spinnerInternationalCurrency_sendwire=view.findViewById(R.id.spinnerInternationalCurrency_sendwire);
    spinnerDomesticCurrency_sendwire=view.findViewById(R.id.spinnerDomesticCurrency_sendwire);
    textInputLayoutExpirationDate_sendwire=view.findViewById(R.id.textInputLayoutExpirationDate_sendwire);
    textViewFromAccError_sendwire=view.findViewById(R.id.textViewFromAccError_sendwire);
    textViewTorecipError_Sendwire=view.findViewById(R.id.textViewTorecipError_Sendwire);
    textViewCurrencyError_Sendwire=view.findViewById(R.id.textViewCurrencyError_Sendwire);
    textInputLayoutTransactionDate_Sendwire=view.findViewById(R.id.textInputLayoutTransactionDate_Sendwire);
    textViewFreqError_sendwire=view.findViewById(R.id.textViewFreqError_sendwire);
    textViewAvailableBalance_sendwire=view.findViewById(R.id.textViewAvailableBalance_sendwire);
    linearLayoutAvailableBalance_sendwire=view.findViewById(R.id.linearLayoutAvailableBalance_sendwire);
    recipientNamesList = new ArrayList<>();
    internationalRecipientNamesList= new ArrayList<>();
    accountNumberList = new ArrayList<>();
    bankNameList = new ArrayList<>();
    bankNumberList = new ArrayList<>();
    recipientIdList = new ArrayList<>();

    textInputLayoutAmount_sendwire = (TextInputLayout) view.findViewById(R.id.textInputLayoutAmount_sendwire);
    // The watcher keeps the amount in cents-entry format; see AmountTextWatcher.
    enteredAmount.addTextChangedListener(new AmountTextWatcher(enteredAmount));
    textViewInternational_sendwire.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    });
}

/**
 * Handles only the review button. When every required field is set, it runs the limit, balance,
 * expiry and currency checks and may call limitValidation. Otherwise it marks each missing field.
 */
@Override
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.textViewReviewAndSubmitSendwire: {

            // Required fields: an account, a recipient from the spinner or a shown non-empty new
            // recipient name, a frequency, an amount other than empty or "0.00", and a transaction
            // date. The expiry date and the currency are checked afterwards, inside this branch.
            if (spinnerFromAccountNo.getSelectedItemPosition() != 0 && (spinnerRecipientName.getSelectedItemPosition() != 0 || (txtNewRecipientName.getVisibility() == View.VISIBLE && txtNewRecipientName.getText().length() != 0)) && spinnerFrequency.getSelectedItemPosition() != 0 && enteredAmount.getText().toString().trim().length() != 0 && enteredAmount != null && !enteredAmount.getText().toString().trim().equalsIgnoreCase("0.00") && transactionDate.getText().toString().trim().length()!=0 ) {

                 int availableBalanceCheckResponse=0;
                 int domesticOrInternationalCheckResponse=0;
                 boolean limitCrossed=false;

                // The amount has to be at or below the per-transaction wire limit from the login
                // response, and a missing limit counts as exceeded. For example, an amount of
                // 1500.00 against a limit of "1000" sets the error and blocks the request.
                if (LoginActivity.loginResponse.getResponseData().getPrivileges().getLimits().getWireLimits().getWireLimitPerTranc() == null || !(Double.parseDouble(enteredAmount.getText().toString().trim())<=Double.parseDouble(LoginActivity.loginResponse.getResponseData().getPrivileges().getLimits().getWireLimits().getWireLimitPerTranc()))) {
                    String per_transaction_error = getResources().getString(R.string.amountexceedstransaclimit)+" "+enteredAmount.getText().toString().trim();
                    textInputLayoutAmount_sendwire.setError(per_transaction_error);
                    limitCrossed=true;
                    textInputLayoutAmount_sendwire.startAnimation(shake);
                    vibe.vibrate(50L);
                }
                if ("One Time".equals(spinnerFrequency.getSelectedItem()) && (LoginActivity.loginResponse.getResponseData().getPrivileges().getLimits().getWireLimits().getWireLimitPerDayOneTime() == null || !(Double.parseDouble(enteredAmount.getText().toString().trim())<=Double.parseDouble(LoginActivity.loginResponse.getResponseData().getPrivileges().getLimits().getWireLimits().getWireLimitPerDayOneTime())))) {
                    String per_day_oneTime_error = getResources().getString(R.string.amountexceedsdailylimit)+" "+enteredAmount.getText().toString().trim()+" "+getResources().getString(R.string.dailylimit_foronetime);
                    textInputLayoutAmount_sendwire.setError(per_day_oneTime_error);
                    limitCrossed=true;
                    textInputLayoutAmount_sendwire.startAnimation(shake);
                    vibe.vibrate(50L);
                }
                if (!"One Time".equals(spinnerFrequency.getSelectedItem()) && (LoginActivity.loginResponse.getResponseData().getPrivileges().getLimits().getWireLimits().getWireLimitPerDayRecurring() == null || !(Double.parseDouble(enteredAmount.getText().toString().trim()) <=Double.parseDouble(LoginActivity.loginResponse.getResponseData().getPrivileges().getLimits().getWireLimits().getWireLimitPerDayRecurring())))) {
                    String per_day_recurring_error = getResources().getString(R.string.amountexceedsdailylimit)+" "+enteredAmount.getText().toString().trim()+" "+getResources().getString(R.string.dailylimit_forrecurring);
                    textInputLayoutAmount_sendwire.setError(per_day_recurring_error);
                    limitCrossed=true;
                    textInputLayoutAmount_sendwire.startAnimation(shake);
                    vibe.vibrate(50L);
                }
                // Compares the amount with the balance text shown for the chosen account.
                // Symbols and separators are dropped first, and an empty balance counts as zero.
                if (Double.parseDouble(enteredAmount.getText().toString().trim())<=availableBalance()) {

                    availableBalanceCheckResponse=1;
                }
                else{
                    available_balancelimitError =  getResources().getString(R.string.amountexceedsavailablebalance_sendwire);

                    textInputLayoutAmount_sendwire.setError( available_balancelimitError);
                    textInputLayoutAmount_sendwire.startAnimation(shake);
                    vibe.vibrate(50L);
                    availableBalanceCheckResponse=0;
                }

                // The request goes out only when the limit, balance, expiry date and currency checks allow it
                if (linearLayoutExpirationDateSendwire.getVisibility() == View.VISIBLE) {
                    if (editTextExpirationDateSendwire.getText().toString().trim().length() == 0 && editTextExpirationDateSendwire.getText().toString().equals("")) {
                        textInputLayoutExpirationDate_sendwire.startAnimation(shake);
                        textInputLayoutExpirationDate_sendwire.setError(getResources().getString(R.string.please_select_expirationdate));
                        vibe.vibrate(50L);
                    }
                    else if(linearLayoutInternationalCurrency_sendwire.getVisibility() != View.VISIBLE) {
                        domesticOrInternationalCheckResponse=availableBalanceCheckResponse;
                    }
                    else if (spinnerInternationalCurrency_sendwire.getSelectedItemPosition() <= 0) {
                        textViewCurrencyError_Sendwire.setVisibility(View.VISIBLE);
                        textViewCurrencyError_Sendwire.startAnimation(shake);
                        vibe.vibrate(50L);
                    }
                    else {
                        domesticOrInternationalCheckResponse=availableBalanceCheckResponse;
                    }
                }
                else if(linearLayoutInternationalCurrency_sendwire.getVisibility() != View.VISIBLE) {
                    domesticOrInternationalCheckResponse=availableBalanceCheckResponse;
                }
                else if (spinnerInternationalCurrency_sendwire.getSelectedItemPosition() <= 0) {
                    textViewCurrencyError_Sendwire.setVisibility(View.VISIBLE);
                    textViewCurrencyError_Sendwire.startAnimation(shake);
                    vibe.vibrate(50L);
                }
                else {
                    domesticOrInternationalCheckResponse=availableBalanceCheckResponse;
                }

                if (domesticOrInternationalCheckResponse != 0 && !limitCrossed) {
                    limitValidation();
                }
                // Leaves the switch so that the field-by-field error marking below runs only when
                // a required field is missing.
                break;
            }

            // From here each field shows or hides its own error, so a single press marks every
            // missing field at once.
            if (spinnerFrequency.getSelectedItemPosition() == 0){
                textViewFreqError_sendwire.setVisibility(View.VISIBLE);
                textViewFreqError_sendwire.startAnimation(shake);
                vibe.vibrate(50L);
            }
            else {
                textViewFreqError_sendwire.setVisibility(View.GONE);
            }

            if (linearLayoutExpirationDateSendwire.getVisibility() == View.VISIBLE){
                if (editTextExpirationDateSendwire.getText().toString().trim().length() == 0 || editTextExpirationDateSendwire.getText().toString().trim().equals("")){
                    textInputLayoutExpirationDate_sendwire.startAnimation(shake);
                    textInputLayoutExpirationDate_sendwire.setError(getResources().getString(R.string.please_select_expirationdate));
                    vibe.vibrate(50L);
                }else {
                    textInputLayoutExpirationDate_sendwire.setErrorEnabled(false);
                }
            }

            if (transactionDate.getText().toString().trim().equals("")) {
                textInputLayoutTransactionDate_Sendwire.startAnimation(shake);
                textInputLayoutTransactionDate_Sendwire.setError(getResources().getString(R.string.please_select_transactiondate));
                vibe.vibrate(50L);
            } else {
                textInputLayoutTransactionDate_Sendwire.setErrorEnabled(false);
            }

            if (enteredAmount.getText().toString().trim().length() == 0 || enteredAmount.equals(null) || enteredAmount.getText().toString().trim().equalsIgnoreCase("0.00")) {
                textInputLayoutAmount_sendwire.startAnimation(shake);
                textInputLayoutAmount_sendwire.setError(getResources().getString(R.string.please_enter_amount));
                vibe.vibrate(50L);
            } else {
                textInputLayoutAmount_sendwire.setErrorEnabled(false);
            }

            if (linearLayoutInternationalCurrency_sendwire.getVisibility() == View.VISIBLE){
                if (spinnerInternationalCurrency_sendwire.getSelectedItemPosition() == 0){
                    textViewCurrencyError_Sendwire.setVisibility(View.VISIBLE);
                    textViewCurrencyError_Sendwire.startAnimation(shake);
                    vibe.vibrate(50L);
                }
                else {
                    textViewCurrencyError_Sendwire.setVisibility(View.GONE);
                }
            }


            // Only the spinner is checked, so the recipient error appears even when a new
            // recipient name is shown while other fields are missing.
            if (spinnerRecipientName.getSelectedItemPosition() == 0) {
                textViewTorecipError_Sendwire.setVisibility(View.VISIBLE);
                textViewTorecipError_Sendwire.startAnimation(shake);
                vibe.vibrate(50L);
            } else {
                textViewTorecipError_Sendwire.setVisibility(View.GONE);
            }

            if (spinnerFromAccountNo.getSelectedItemPosition() == 0) {
                textViewFromAccError_sendwire.startAnimation(shake);
                textViewFromAccError_sendwire.setVisibility(View.VISIBLE);
                vibe.vibrate(50L);
            } else {
                textViewFromAccError_sendwire.setVisibility(View.GONE);
            }

            AddNewRecipientActivity.addRecipient.getFromRecipient();

            break;
        }

    }
}

/**
 * Hides the error label of each spinner that now has a real selection; the currency error is
 * considered only while the international currency row is visible.
 */
private void dismissOrShow() {
    if (spinnerFromAccountNo.getSelectedItemPosition() > 0) {
        textViewFromAccError_sendwire.setVisibility(View.GONE);
    }
    if (spinnerRecipientName.getSelectedItemPosition() > 0) {
        textViewTorecipError_Sendwire.setVisibility(View.GONE);
    }
    if (spinnerFrequency.getSelectedItemPosition() > 0){
        textViewFreqError_sendwire.setVisibility(View.GONE);
    }
    if(linearLayoutInternationalCurrency_sendwire.getVisibility()==View.VISIBLE){
    if (spinnerInternationalCurrency_sendwire.getSelectedItemPosition() > 0){
        textViewCurrencyError_Sendwire.setVisibility(View.GONE);
    }
    }

}

/**
 * Puts the fragment into edit mode for a wire activity. The actual prefill happens in onResume
 * through editWireActivities, which selects the mode again from the beneficiary flag. A non-empty
 * beneficiary country counts as international here.
 */
public void editWire(WireActivitiesResponseData wireActivitiesResponseData,int selectedItem) {
    Log.i(NavigationActivity.TAG, "editWire: invoked ");
    fromWireActivities=true;
    wireData= wireActivitiesResponseData;
    frequencyTypeList=new ArrayList<>(AccountTransferUtil.frequencies.keySet());
    frequencyTypeIds=new ArrayList<>(AccountTransferUtil.frequencies.values());
    // The lists are rebuilt here so that editWireActivities can find positions even before
    // onResume has run.
    domesticCurrencyList=new ArrayList<>(AccountTransferUtil.domesticCurrency.keySet());

    if (wireData.getBeneficiary().getCountry() != null && !wireData.getBeneficiary().getCountry().equals("")){
        international = "international";
        domestic = "null";
    }else{
        domestic = "domestic";
        international = "null";
    }
}
/**
 * A non-empty country marks an international recipient. onResume applies the recipient through
 * editWireRecipient, and the beneficiary reply that follows applies it once more.
 */
public void editRecipientWire(WireRecipientResponseData wireRecipientResponseData) {
    fromWireRecipents = true;
    wireRecipientData = wireRecipientResponseData;

    if (wireRecipientData.getCountry() != null && !wireRecipientData.getCountry().equals("")){
        international = "international";
        domestic = "null";
    }else{
        domestic = "domestic";
        international = "null";
    }
}

/**
 * Looks the name up in the name list of the current mode. A name that is not found leaves the
 * spinner as it was.
 */
public void editWireRecipient(WireRecipientResponseData wireRecipientResponseData) {

    // The name is searched in the list of the current mode because the spinner shows only that
    // mode's names.
    ArrayList<String> names = international.equalsIgnoreCase("international") ? internationalRecipientNamesList : recipientNamesList;
    if (names.contains(wireRecipientResponseData.getBeneficiaryName())){
        int position = names.indexOf(wireRecipientResponseData.getBeneficiaryName());
        spinnerRecipientName.setSelection(position);
    }

    // The Edit/Remove row becomes visible while the spinner stays in use, which makes
    // limitValidation send isAddRecipient as true. The hidden name label is still filled in.
    wireRecipientEditDelete.setVisibility(View.VISIBLE);
    spinnerRecipientName.setVisibility(View.VISIBLE);
    txtNewRecipientName.setVisibility(View.GONE);
    txtNewRecipientName.setText(wireRecipientResponseData.getBeneficiaryName());
}



/**
 * Fills the form from a wire activity. The mode is applied first because that rebuilds the
 * recipient lists that the name lookup reads. Each field is selected only when its value is found
 * in the matching list. Any exception, such as an unparseable amount, is printed and ends the
 * prefill at that point.
 */
public void editWireActivities(WireActivitiesResponseData wireActivitiesResponseData) {
    Log.i(NavigationActivity.TAG, "editWireActivitiesactivated: ");
    try{
        if (wireActivitiesResponseData.getBeneficiary().getFlag().toString().equalsIgnoreCase("false"))
            domesticFields();
        if (wireActivitiesResponseData.getBeneficiary().getFlag().toString().equalsIgnoreCase("true"))
            internationalFields();
        double amount = Double.parseDouble(wireActivitiesResponseData.getAmount());
        // Setting two decimals passes through AmountTextWatcher, which removes "$", "," and "."
        // and divides by 100. "1234.50" therefore becomes 123450 and comes back as 1234.50
        // unchanged.
        enteredAmount.setText(String.format("%.2f", amount));

        // Builds the label that the account spinner would show: type "Savings" with an account
        // ending in 6789 gives "Savings-*6789".
        String accountType = wireActivitiesResponseData.getFromAccountType() + "-*" + StringUtils.right(wireActivitiesResponseData.getFromAccount(),4);
        if (accountNoList.contains(accountType)){
            int from_accPosition = accountNoList.indexOf(accountType);
            spinnerFromAccountNo.setSelection(from_accPosition);
        }

        // The flag picks which name list to search; the indexOf result is the spinner position,
        // because both lists keep the placeholder at index 0.
        if (recipientNamesList.contains(wireActivitiesResponseData.getBeneficiary().getBeneficiaryName()) && wireActivitiesResponseData.getBeneficiary().getFlag().toString().equalsIgnoreCase("false")){
            int recipeint_nameposition = recipientNamesList.indexOf(wireActivitiesResponseData.getBeneficiary().getBeneficiaryName());
            spinnerRecipientName.setSelection(recipeint_nameposition);
        }
        if (internationalRecipientNamesList.contains(wireActivitiesResponseData.getBeneficiary().getBeneficiaryName()) && wireActivitiesResponseData.getBeneficiary().getFlag().toString().equalsIgnoreCase("true")){
            int recipeint_nameposition = internationalRecipientNamesList.indexOf(wireActivitiesResponseData.getBeneficiary().getBeneficiaryName());
            spinnerRecipientName.setSelection(recipeint_nameposition);
        }

        // The scheduled frequency is matched against the values first and then against the labels.
        // A label match comes second and decides the selection if both match.
        if (frequencyTypeIds.contains(wireActivitiesResponseData.getScheduledInfo().getFrequency())){
            int frq_position = frequencyTypeIds.indexOf(wireActivitiesResponseData.getScheduledInfo().getFrequency());
            spinnerFrequency.setSelection(frq_position);
        }

        if (frequencyTypeList.contains(wireActivitiesResponseData.getScheduledInfo().getFrequency())){
            int frq_position = frequencyTypeList.indexOf(wireActivitiesResponseData.getScheduledInfo().getFrequency());
            spinnerFrequency.setSelection(frq_position);
        }

        // The saved currency is looked up in both currency lists; only the spinner of the shown
        // mode matters for submitting.
        if (domesticCurrencyList.contains(wireActivitiesResponseData.getCurrency())){
            int domesticCurr_position = domesticCurrencyList.indexOf(wireActivitiesResponseData.getCurrency());
            spinnerDomesticCurrency_sendwire.setSelection(domesticCurr_position);
        }

        if (internationalCurrencyList.contains(wireActivitiesResponseData.getCurrency())){
            int internationalCurr_position = internationalCurrencyList.indexOf(wireActivitiesResponseData.getCurrency());
            spinnerInternationalCurrency_sendwire.setSelection(internationalCurr_position);
        }

        // Dates are copied as stored, without the weekend and holiday checks that the date pickers
        // apply.
        transactionDate.setText(wireActivitiesResponseData.getScheduledInfo().getScheduledDate());
        editTextExpirationDateSendwire.setText(wireActivitiesResponseData.getScheduledInfo().getExpiryDate());

     }
        catch (Exception e) {
        e.printStackTrace();
    }
}

/**
 * Keeps the amount field in cents-entry format: the typed digits fill in from the right. Typing 1,
 * 2 and 3 shows 0.01, then 0.12, then 1.23. As an inner class it writes the fragment's amount
 * field, sAmount and error directly.
 */
public class AmountTextWatcher implements TextWatcher {
    private View view;

    public AmountTextWatcher(View view) {
        this.view = view;

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.i("Editxt", "beforeTextChanged() invoked.");

    }

    /**
     * Every change resets the amount text color to lightnavy.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("Editxt", "onTextChanged() invoked.");
        switch (view.getId()) {
            case R.id.editTextAmountSendwire:
                enteredAmount.setTextColor(getResources().getColor(R.color.lightnavy));
                break;
                default:
                    break;
        }

    }

    public void afterTextChanged(Editable s) {
        Log.i("Editxt", "afterTextChanged() invoked.");
        switch (view.getId()) {
            case R.id.editTextAmountSendwire:
                if (transferAmountError) {

                    if (!enteredAmount.getText().toString().trim().isEmpty()) {
                        // The watcher is removed while it writes its own text so that setText does
                        // not call it again; it is added back straight afterwards.
                        enteredAmount.removeTextChangedListener(this);
                        String cleanString = s.toString().replaceAll("[$,.]", "");
                        Log.d("clean string: ", cleanString);
                        // All symbols and dots are removed, so the digits are read as cents:
                        // "0.123" becomes 123, which becomes 1.23. divide keeps the scale of 2,
                        // and an empty result after stripping is read as 0.
                        BigDecimal parsed = new BigDecimal(cleanString.isEmpty() ? "0" : cleanString).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                        // The en-US currency format adds grouping and "$", and both are stripped
                        // again, which leaves plain digits and a dot that Double.parseDouble and
                        // the limit checks in onClick can read.
                        String formatted = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(parsed).replaceAll("[$,]", "");
                        enteredAmount.setText(formatted);
                        enteredAmount.setSelection(formatted.length());
                        enteredAmount.addTextChangedListener(this);
                        // A zero amount clears sAmount, so sAmount holds only amounts above zero.
                        if (Double.parseDouble(enteredAmount.getText().toString().trim()) <= 0) {
                            sAmount = "";
                        } else {
                            sAmount = (enteredAmount.getText().toString().trim());
                        }
                        textInputLayoutAmount_sendwire.setErrorEnabled(false);
                    } else
                        sAmount = "";
                }
                transferAmountError = true;

                // Deleting digits ends at "0.00" rather than an empty field: backspace on "0.01"
                // leaves "0.0", which is reformatted to "0.00" and then gets the invalid-amount
                // error.
                if (enteredAmount.getText().toString().trim().equalsIgnoreCase("0.00")) {
                    textInputLayoutAmount_sendwire.setError(getResources().getString(R.string.please_enter_validamount));
                }
                 else {
                    textInputLayoutAmount_sendwire.setErrorEnabled(false);
                }


                break;


        }

    }
}


/**
 * Switches the form to domestic mode: highlights the domestic tab, resets the domestic currency,
 * rebuilds the recipient spinner from domestic beneficiaries and shows only the domestic currency
 * row. It then records the mode in both strings.
 */
private void domesticFields ()
{
    textviewDomestic_sendwire.setBackground(getResources().getDrawable(R.drawable.myaccounts_button));
    textViewInternational_sendwire.setBackground(getResources().getDrawable(R.drawable.roundedgrey_witheightdpradius));
    spinnerDomesticCurrency_sendwire.setSelection(0);
    domesticRecipientNamesList();
    textviewDomestic_sendwire.setTextColor(Color.WHITE);
    textViewInternational_sendwire.setTextColor(Color.BLACK);
    linearLayoutInternationalCurrency_sendwire.setVisibility(View.GONE);
    linearLayoutDomesticCurrency_sendwire.setVisibility(View.VISIBLE);
    domestic = "domestic";
    international = "null";
}
/**
 * Switches the form to international mode in the same way, using the international recipients and
 * currency row. It finishes with clearFields, so every field entered so far is reset.
 */
private void internationalFields ()
{
    textviewDomestic_sendwire.setBackground(getResources().getDrawable(R.drawable.roundedgrey_witheightdpradius));
    textViewInternational_sendwire.setBackground(getResources().getDrawable(R.drawable.myaccounts_button));
    textViewInternational_sendwire.setTextColor(getResources().getColor(R.color.white));
    internationalRecipientNamesList();
    textviewDomestic_sendwire.setTextColor(Color.BLACK);
    linearLayoutInternationalCurrency_sendwire.setVisibility(View.VISIBLE);
    linearLayoutDomesticCurrency_sendwire.setVisibility(View.GONE);
    international = "international";
    domestic = "null";
    clearFields();
}


}
