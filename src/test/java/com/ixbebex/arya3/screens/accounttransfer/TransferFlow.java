package com.ixbebex.arya3.screens.accounttransfer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.enums.AccountTransferType;
import com.ixbebex.arya3.screens.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import bankserver.BankServer;

import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the transfer and account-management tests do as a user: screens with their lifecycle, forms, OTPs, state. */
public class TransferFlow {

    /**
     * The transfer mode and the chosen recipient are static and the screens of earlier tests are never destroyed
     * (which resets them): each test starts as a new process would.
     */
    public static void freshProcess() {
        AccountTransferUtil.accountTransferType = AccountTransferType.MYACCOUNTS;
        AccountTransferUtil.selectedRecipient = null;
    }

    /** Signs in from the launcher and lands on the accounts, shown once the text appears. */
    public static ActivityController<AccountsActivity> home(String user, String shows) {
        LoginActivity login = AppFlow.start();
        AppFlow.signIn(login, user, "Passw0rd!");
        ActivityController<AccountsActivity> home = started(login, AccountsActivity.class);
        waitFor(() -> texts(home.get()).contains(shows));
        return home;
    }

    /** Waits for the activity to start another one and creates that one from the Intent; the first is paused under it. */
    public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** The child screen has finished: the parent gets its result (if it asked for one) and resumes. */
    public static void back(ActivityController<?> parent, Activity child) {
        assertTrue(child.isFinishing());
        parent.pause();
        try {
            shadowOf(parent.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without asking for a result
        }
        parent.resume();
        idle(Duration.ofMillis(100));
    }

    /** John's Account Transfer, opened from the left drawer, its recipients loaded. */
    public static ActivityController<MainAccountTransferActivity> openAccountTransfer() {
        ActivityController<AccountsActivity> home = home("john", "Operating");
        AppFlow.tapMenuEntry(home.get(), R.id.expandableListViewLeftMenu, "Account Transfer");
        ActivityController<MainAccountTransferActivity> screen = started(home.get(), MainAccountTransferActivity.class);
        waitFor(() -> !progressShowing());
        return screen;
    }

    public static boolean progressShowing() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof ProgressDialog && latest.isShowing();
    }

    /** Picks From and To by position, types the amount (digits shift in as cents; null leaves it), the frequency and the date. */
    public static void fill(Activity screen, int from, int to, String amount, int frequency, Calendar date) {
        select(screen, R.id.spinnerFromAccountTransfer, from);
        select(screen, R.id.spinnerToRecipientAccountTransfer, to);
        if (amount != null) {
            ((EditText) screen.findViewById(R.id.editTextTransferAmount)).setText(amount);
        }
        select(screen, R.id.spinnerfrequencyAccountTransfer, frequency);
        screen.findViewById(R.id.editTextTransactionDate).performClick();
        pickDate(date);
    }

    public static void select(Activity screen, int id, int position) {
        Spinner spinner = screen.findViewById(id);
        spinner.setSelection(position);
        waitFor(() -> spinner.getSelectedItemPosition() == position);
        idle(Duration.ZERO);
    }

    public static void pickDate(Calendar date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
    }

    /** Continue on the form, then on the confirmation; the OTP dialog replaces the result panel five seconds later. */
    public static Dialog send(Activity screen) {
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        return otpDialog(screen);
    }

    public static Dialog otpDialog(Activity screen) {
        waitFor(() -> screen.findViewById(R.id.transferRequestSuccessfulLinearlayout).getVisibility() == View.VISIBLE);
        idle(Duration.ofSeconds(5));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.mpin_editTextOne));
        return dialog;
    }

    /** Types the OTP into the dialog's boxes and taps Continue. */
    public static void confirm(Dialog dialog, String otp) {
        int[] boxes = {R.id.mpin_editTextOne, R.id.mpin_editTextTwo, R.id.mpin_editTextThree, R.id.mpin_editTextFour,
                R.id.mpin_editTextFive, R.id.mpin_editTextSix, R.id.mpin_editTextSeven, R.id.mpin_editTextEight};
        for (int i = 0; i < otp.length(); i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        dialog.findViewById(R.id.mpin_txtContinue).performClick();
    }

    /** The success popup that follows a confirmed OTP. */
    public static Dialog success() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.acnt_trnsfer_otp_done_btn) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the alert the screen shows, once its request's progress dialog is gone. */
    public static String alertMessage() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the alert's positive button. */
    public static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
    }

    /** The OTP the server sent to the signed-in user. */
    public static String otp() {
        return session().otps.get("fundsTransfer");
    }

    public static BankServer.Session session() {
        assertEquals(1, AppFlow.server.sessions().size());
        return AppFlow.server.sessions().values().iterator().next();
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The list's rows, as the texts they show. */
    public static java.util.List<String> rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return rows;
    }

    public static JsonObject customer(String id) {
        return AppFlow.server.state.getAsJsonObject("customers").getAsJsonObject(id);
    }

    public static String balance(String customerId, String accountNo) {
        return account(customerId, accountNo).getAsJsonObject("availableBalance").get("amount").getAsString();
    }

    public static JsonObject account(String customerId, String accountNo) {
        for (JsonElement account : customer(customerId).getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return account.getAsJsonObject();
            }
        }
        throw new AssertionError(accountNo);
    }

    /** The last entry of the list. */
    public static JsonObject last(JsonArray list) {
        return list.get(list.size() - 1).getAsJsonObject();
    }

    /** The last transaction posted to the account. */
    public static JsonObject lastTransaction(String customerId, String accountNo) {
        return last(customer(customerId).getAsJsonObject("transactions").getAsJsonArray(accountNo));
    }
}
