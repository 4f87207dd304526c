/*
 * Shared static state and constants for the account transfer screens: option tables for the
 * transfer forms, the currently chosen recipient, intent extra keys, and the request and result
 * codes that MainAccountTransferActivity matches in onActivityResult. Every field is static, so a
 * value written by one screen is seen by every other screen in the same process.
 */
package com.ixbebex.arya3.screens.accounttransfer;

import com.ixbebex.arya3.dto.AccountTransferRecipientsData;
import com.ixbebex.arya3.screens.enums.AccountTransferType;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AccountTransferUtil {

     /**
      * Public and mutable; it holds MYACCOUNTS until some screen assigns another type.
      */
     public static AccountTransferType accountTransferType = AccountTransferType.MYACCOUNTS;


    static final String BENEFICIARYACCOUNT="beneficiaryAccount";
    static final String CHECK_THIRD_PARTY_BENEFICIARY_NAME = "checkThirdPartyBeneficiaryName";
    static final String ADDRECIPIENTSUCCESS="addRecipientSuccess";
    static final String DELETERECIPIENTSUCCESS="deleteRecipientSuccess";
    /**
     * The value matters here, not the name: MainAccountTransferActivity reads the same literal
     * "adapterPostion" extra to pick its opening tab.
     */
    static final String ADAPTERPOSITION="adapterPostion";

    public static final String ACCOUNTRANSFER_SUCCESSMESSAGE="accountTransferSuccessMessage";
    static final String DELETE_RECIPIENT_MESSAGE="deleteRecipientMessage";
    public static final String ADD_RECIPIENT_MESSAGE="addRecipientMessage";


    /**
     * MainAccountTransferActivity sets this from the BENEFICIARYACCOUNT parcelable when a
     * send-money result comes back. It stays null until then.
     */
    public static AccountTransferRecipientsData selectedRecipient = null;


    /**
     * Each key is the label and each value is the code paired with it. LinkedHashMap keeps
     * insertion order, so the placeholder entry is always first.
     */
    public static LinkedHashMap<String, String> frequencies = new LinkedHashMap<String, String>() {{
        put("Select Frequency", "Select Frequency");
        put("One Time", "OneTime");
        put("Daily", "Daily");
        put("Weekly", "Weekly");
        put("By-Weekly", "By-Weekly");
        put("Monthly", "Monthly");
        put("Quarterly", "Quarterly");
        put("Semi Annually", "Semi-Annually");
        put("Annually", "Annually");

    }};

    /**
     * A shorter table with single-letter codes; for example, "Weekly" pairs with "w".
     */
    public static LinkedHashMap<String, String> InterBankTransferFrequencies = new LinkedHashMap<String, String>() {{
        put("Select Frequency", "Select Frequency");
        put("One Time", "d");
        put("Weekly", "w");
        put("Monthly", "m");

    }};

    public static LinkedHashMap<String, String> internationalCurrency = new LinkedHashMap<String, String>() {{
        put("Select Currency", "Select Currency");
        put("USD", "USD");
        put("EUR", "EUR");
        put("GBP", "GBP");
        put("INR", "INR");
        put("AUD", "AUD");
        put("CAD", "CAD");
        put("SGD", "SGD");
        put("CHF", "CHF");
        put("MYR", "MYR");
        put("JPY", "JPY");
        put("CNY", "CNY");
    }};
    public static LinkedHashMap<String, String> domesticCurrency = new LinkedHashMap<String, String>() {{
        put("USD", "USD");
    }};

    /**
     * A plain list of labels in display order, with the "Select One" placeholder at index 0.
     */
    public static ArrayList<String> loanPaymentTypes = new ArrayList<String>() {{
        add("Select One");
        add("Regular");
        add("Principal  \u2013 No Due Date Change");
        add("Curtailment");
        add("LoanPayOff");
        add("Interest");
        add("LateCharge");
        add("Escrow");
    }};

    /**
     * Request codes go out with a started activity and result codes come back from it. For
     * example, request 700 paired with result 800 sends the host to its third tab.
     */
    final static int RECIPIENT_DETAILS_REQUEST_CODE=100;
    final static int ADD_RECIPIENT_REQUEST_CODE=500;
    final static int RECIPIENT_DELETE_RESULT_CODE=200;
    final static int RECIPIENT_SEND_MONEY_RESULT_CODE=300;
    final static int RECIPIENT_DETAILS_BACK_RESULT_CODE=400;
    final static int ADD_RECIPIENT_RESULT_CODE=600;
    final static int RECIPIENT_SEARCH_REQUEST_CODE=700;
    public final static int RECIPIENT_SEARCH_RESULT_CODE=800;
    final static int RECIPIENT_ADAPTER_REQUEST_CODE=99;
    final static int ADD_RECIPIENT_SOMEONEELSE_REQUEST_CODE=5000;
    final static int ACCOUNT_TRANSFER_DETAILS_REQUEST_CODE=900;
    final static int ACCOUNT_TRANSFER_DETAILS_RESULT_CODE=9000;
    final static int ACCOUNT_TRANSFER_DETAILS_DELETE_RESULT_CODE=1000;
    public static final String SUCCESS_TRANSFER="succesTransfer";
    public static final String ERROR_TRANSFER="errorTransfer";

}
