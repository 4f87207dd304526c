package com.ixbebex.arya3.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.enums.Country;
import com.ixbebex.arya3.screens.enums.TransactionType;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.CustomerInquiry.customerAccounts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The session's shared values and the small helpers every screen uses. */
public class CommonUtil {

    /** The key shared with the bank's server; the start screen sets it. */
    public static String encryptionKey;
    /** The signed-in user's login name. */
    public static String username;
    /** The bank id of the core bank: its accounts show whole amounts. */
    public static String coreBankId = "";
    public static boolean LOGIN_WITH_DIFFERENT_USER;
    public static boolean MPIN;
    public static boolean billPayStatus;
    public static boolean totalBalances;
    public static TransactionType transactionType = TransactionType.Standard;

    /** Preference keys of the remember-me, biometric and MPIN factors. */
    public static final String XFACTOR = "x-factor";
    public static final String TOUCHFACTOR = "touchIdfactor";
    public static final String mPinValidationFactor = "mPinValidationFactor";

    /** An alert with one OK button; onOk runs once it is closed. */
    public static void okAlert(Context context, String message, CustomAlert onOk) {
        if (!(context instanceof Activity)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            onOk.alertComplete();
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    onOk.alertComplete();
                })
                .show();
    }

    /** A success or error alert; onDone runs once it is closed. */
    public static void showCustomAlert(Context context, String message, AlertType alertType, CustomAlert onDone) {
        if (!(context instanceof Activity)) {
            okAlert(context, message, onDone);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(alertType == AlertType.SUCCESS ? "Success" : "Error")
                .setIcon(alertType == AlertType.SUCCESS ? R.drawable.success : R.drawable.errorx)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    onDone.alertComplete();
                })
                .show();
    }

    /** A yes/no alert; a null label stands for "YES" or "NO". */
    public static void alertWithActions(Context context, String message, String yesLabel, String noLabel, CommonAlertWithActions actions) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yesLabel == null ? "YES" : yesLabel, (dialog, which) -> actions.actionYes())
                .setNegativeButton(noLabel == null ? "NO" : noLabel, (dialog, which) -> actions.actionNo())
                .show();
    }

    /** "*" and the last four characters of an account number. */
    public static String maskAccNo(String accountNo) {
        if (accountNo == null) {
            return "";
        }
        return "*" + (accountNo.length() > 4 ? accountNo.substring(accountNo.length() - 4) : accountNo);
    }

    /** The account's nickname, or its type where it has none. Nickname edits go into customerInquiryCopy. */
    public static String fetchNickName(String accountNo) {
        boolean copy = AccountsActivity.customerInquiryCopy != null && AccountsActivity.customerInquiryCopy.getResponseData() != null
                && AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts() != null;
        for (customerAccounts account : copy ? AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts() : accounts()) {
            if (account.getAccountNo().equals(accountNo)) {
                String nickName = account.getNickName();
                return nickName == null || nickName.trim().isEmpty() ? account.getAccountType() : nickName;
            }
        }
        return "";
    }

    /** The numbers of the customer's accounts, the ones wires are listed for. */
    public static List<String> fetchWireAccounts() {
        List<String> accountNumbers = new ArrayList<>();
        for (customerAccounts account : accounts()) {
            accountNumbers.add(account.getAccountNo());
        }
        return accountNumbers;
    }

    private static customerAccounts[] accounts() {
        if (AccountsActivity.customerInquiry == null || AccountsActivity.customerInquiry.getResponseData() == null
                || AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts() == null) {
            return new customerAccounts[0];
        }
        return AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts();
    }

    /** A server date ("yyyy-MM-dd..." or "MM/dd/yyyy") as "MM/dd/yyyy"; other texts come back as they are. */
    public static String formattedDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            if (date.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                return new SimpleDateFormat("MM/dd/yyyy", Locale.US)
                        .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.substring(0, 10)));
            }
        } catch (ParseException ignored) {
        }
        return date;
    }

    /** A check number padded with leading zeros to ten digits. */
    public static String checkNumberPadding(String checkNumber) {
        StringBuilder padded = new StringBuilder(checkNumber.trim());
        while (padded.length() < 10) {
            padded.insert(0, '0');
        }
        return padded.toString();
    }

    /** Today less the given number of months, as "MM/dd/yyyy". */
    public static String fetchDate(int monthsBack) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -monthsBack);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(calendar.getTime());
    }

    /** The signed-in customer's region. */
    public static Country getCountry() {
        return "IN".equalsIgnoreCase(LoginActivity.loginResponse.getResponseData().getGeo()) ? Country.IN : Country.US;
    }

    /** The MPIN factor this device stored when the MPIN was registered. */
    public static String getMPinFactor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(mPinValidationFactor, "");
    }

    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            View focused = ((Activity) context).getCurrentFocus();
            if (focused != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
    }

    /** The shake that marks a field left wrong. */
    public static Animation shake(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.buttonanimator);
    }

    public static Vibrator vibrate(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
