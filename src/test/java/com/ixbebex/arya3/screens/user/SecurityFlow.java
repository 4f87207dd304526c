package com.ixbebex.arya3.screens.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bankserver.BankServer;

import static org.robolectric.Shadows.shadowOf;

/** What the security tests share: typing codes, answering alerts, reading the server's state. */
final class SecurityFlow {

    private static final int[] OTP_BOXES = {R.id.editTextOne, R.id.editTextTwo, R.id.editTextThree, R.id.editTextFour,
            R.id.editTextFive, R.id.editTextSix, R.id.editTextSeven, R.id.editTextEight};
    private static final int[] DIALOG_OTP_BOXES = {R.id.mpin_editTextOne, R.id.mpin_editTextTwo, R.id.mpin_editTextThree,
            R.id.mpin_editTextFour, R.id.mpin_editTextFive, R.id.mpin_editTextSix, R.id.mpin_editTextSeven, R.id.mpin_editTextEight};
    static final int[] PIN_BOXES = {R.id.editTextOne, R.id.editTextTwo, R.id.editTextThree, R.id.editTextFour};
    static final int[] CONFIRM_PIN_BOXES = {R.id.editTextConfirmOne, R.id.editTextConfirmTwo, R.id.editTextConfirmThree, R.id.editTextConfirmFour};

    private SecurityFlow() {
    }

    /** The OTP the server made (and "sent") for the service, in whichever session asked for it. */
    static String otp(String service) {
        for (BankServer.Session session : AppFlow.server.sessions().values()) {
            if (session.otps.containsKey(service)) {
                return session.otps.get(service);
            }
        }
        throw new AssertionError("no OTP for " + service);
    }

    /** The same number of digits, none of them right. */
    static String wrong(String otp) {
        StringBuilder wrong = new StringBuilder();
        for (char digit : otp.toCharArray()) {
            wrong.append((char) ('0' + (digit - '0' + 1) % 10));
        }
        return wrong.toString();
    }

    /** Types one digit a box, as the user does on the OTP screen. */
    static void typeOtp(Activity screen, String otp) {
        for (int i = 0; i < otp.length(); i++) {
            ((EditText) screen.findViewById(OTP_BOXES[i])).setText(otp.substring(i, i + 1));
        }
    }

    /** Types the OTP into the MPIN screen's OTP dialog and taps its continue. */
    static void confirmInDialog(Dialog dialog, String otp) {
        for (int i = 0; i < otp.length(); i++) {
            ((EditText) dialog.findViewById(DIALOG_OTP_BOXES[i])).setText(otp.substring(i, i + 1));
        }
        dialog.findViewById(R.id.mpin_txtContinue).performClick();
    }

    static void typeDigits(Activity screen, int[] boxes, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
        }
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits for an alert showing the message, and returns it. */
    static AlertDialog alertShowing(String message) {
        AlertDialog[] found = new AlertDialog[1];
        AppFlow.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing()
                        && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains(message)) {
                    found[0] = (AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Answers the alert showing the message with OK. */
    static void ok(String message) {
        alertShowing(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static JsonObject user(String userName) {
        for (JsonElement user : AppFlow.server.state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + userName);
    }

    /** The user's security record in the server's state. */
    static JsonObject security(String userName) {
        JsonObject all = AppFlow.server.state.getAsJsonObject("security");
        return all.has(userName) ? all.getAsJsonObject(userName) : new JsonObject();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
