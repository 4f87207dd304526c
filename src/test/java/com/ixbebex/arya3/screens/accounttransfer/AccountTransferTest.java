package com.ixbebex.arya3.screens.accounttransfer;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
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
import com.ixbebex.arya3.serverobjects.CustomerInquiry.CustomerInquiry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import bankserver.BankServer;

import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Transfer tab of Account Transfer: own accounts and saved recipients, confirmed with an OTP. */
@RunWith(RobolectricTestRunner.class)
public class AccountTransferTest {

    static final String OPERATING = "100200300401";
    static final String SAVINGS = "100200300402";

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
        freshProcess();
    }

    /**
     * The transfer mode and the chosen recipient are static and the screens of earlier tests are never destroyed
     * (which resets them): start each test as a new process would.
     */
    static void freshProcess() {
        AccountTransferUtil.accountTransferType = com.ixbebex.arya3.screens.enums.AccountTransferType.MYACCOUNTS;
        AccountTransferUtil.selectedRecipient = null;
    }

    @Test
    public void aTransferBetweenOwnAccountsMovesTheMoneyOnceItsOtpIsConfirmed() {
        MainAccountTransferActivity screen = openAccountTransfer();
        fill(screen, 1, 1, "12345", 1, Calendar.getInstance());
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.transferSubmitDetailsLinearLayout).getVisibility());
        assertEquals("Operating*0401", text(screen, R.id.txtFromAccConfirmTransfer));
        assertEquals("SAVINGS*0402", text(screen, R.id.txtToRecipientTransfer));
        assertTrue(text(screen, R.id.txtAmountTransfer).contains("123.45"));

        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        Dialog otpDialog = otpDialog(screen);
        assertEquals("25400.75", balance("C1001", OPERATING));
        enterOtp(otpDialog, otp());
        otpDialog.findViewById(R.id.mpin_txtContinue).performClick();

        Dialog done = waitForSuccess();
        assertTrue(text(done, R.id.txtAccTransSuccessMsg).startsWith("Your transfer of $123.45 from *0401 to *0402 is complete."));
        assertEquals("25277.30", balance("C1001", OPERATING));
        assertEquals("80373.45", balance("C1001", SAVINGS));
        JsonArray transactions = customer("C1001").getAsJsonArray("transactions");
        assertEquals("-123.45", last(transactions, OPERATING).get("amount").getAsString());
        assertEquals("123.45", last(transactions, SAVINGS).get("amount").getAsString());
        assertFalse(otpDialog.isShowing());

        done.findViewById(R.id.acnt_trnsfer_otp_done_btn).performClick();
        AppFlow.next(screen, AccountsActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTransferToASavedRecipientCreditsTheirAccount() {
        MainAccountTransferActivity screen = openAccountTransfer();
        screen.findViewById(R.id.someoneelseTextview).performClick();
        Spinner to = screen.findViewById(R.id.spinnerToRecipientAccountTransfer);
        assertEquals("Sam Lee", to.getAdapter().getItem(1).toString());
        assertEquals("Maria Gonzalez", to.getAdapter().getItem(2).toString());
        fill(screen, 2, 1, "5000", 1, Calendar.getInstance());
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        assertEquals("Sam Lee", text(screen, R.id.txtToRecipientTransfer));

        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        Dialog otpDialog = otpDialog(screen);
        enterOtp(otpDialog, otp());
        otpDialog.findViewById(R.id.mpin_txtContinue).performClick();
        waitForSuccess();

        assertEquals("80200.00", balance("C1001", SAVINGS));
        assertEquals("3170.40", balance("C1002", "200300400501"));
        assertEquals("Transfer from John Carter", last(customer("C1002").getAsJsonArray("transactions"), "200300400501").get("description").getAsString());
    }

    @Test
    public void aWrongOtpIsRefusedAndResendMakesANewOne() {
        MainAccountTransferActivity screen = openAccountTransfer();
        fill(screen, 1, 1, "1000", 1, Calendar.getInstance());
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        Dialog otpDialog = otpDialog(screen);
        String first = otp();

        enterOtp(otpDialog, first.equals("000000") ? "111111" : "000000");
        otpDialog.findViewById(R.id.mpin_txtContinue).performClick();
        assertEquals("Incorrect OTP. Please try again.", alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("25400.75", balance("C1001", OPERATING));
        assertTrue(otpDialog.isShowing());

        // Once the OTP's time is up, Resend sends the transfer again and a new OTP comes.
        idle(Duration.ofSeconds(121));
        TextView resend = otpDialog.findViewById(R.id.mpin_resend_txtContinue);
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals(View.GONE, otpDialog.findViewById(R.id.mpin_txtContinue).getVisibility());
        resend.performClick();
        Dialog second = otpDialog(screen);
        assertNotSame(otpDialog, second);
        assertFalse(otpDialog.isShowing());
        enterOtp(second, otp());
        second.findViewById(R.id.mpin_txtContinue).performClick();
        waitForSuccess();
        assertEquals("25390.75", balance("C1001", OPERATING));
        assertNull(session().otps.get("fundsTransfer"));
    }

    @Test
    public void sendAnotherTransferReturnsToTheFormWithTheAccountsReloaded() {
        MainAccountTransferActivity screen = openAccountTransfer();
        fill(screen, 1, 1, "2500", 1, Calendar.getInstance());
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        waitFor(() -> screen.findViewById(R.id.transferRequestSuccessfulLinearlayout).getVisibility() == View.VISIBLE);
        assertTrue(text(screen, R.id.txtAccTransSuccessMsg).startsWith("Your transfer request has been received."));
        CustomerInquiry before = AccountsActivity.customerInquiry;

        screen.findViewById(R.id.txtSendAnotherTransfer).performClick();
        waitFor(() -> AccountsActivity.customerInquiry != before);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.transferDetailsLinearLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.transferRequestSuccessfulLinearlayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.transferSubmitDetailsLinearLayout).getVisibility());
        assertEquals("Operating", AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts()[0].getNickName());
    }

    @Test
    public void theFormAndTheServerRefuseWhatCannotBeSent() {
        MainAccountTransferActivity screen = openAccountTransfer();
        // Nothing chosen: the first missing field is flagged and nothing is sent.
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textViewSpinner_from_account_transfer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.transferSubmitDetailsLinearLayout).getVisibility());

        // Everything but the amount.
        fill(screen, 1, 1, "", 1, Calendar.getInstance());
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        assertEquals(screen.getString(R.string.amount_error),
                ((android.support.design.widget.TextInputLayout) screen.findViewById(R.id.textInputLayoutAmountAccountTransfer)).getError().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.transferSubmitDetailsLinearLayout).getVisibility());

        // More than the available balance: the server refuses it and makes no OTP.
        ((EditText) screen.findViewById(R.id.editTextTransferAmount)).setText("2540076");
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        assertEquals("Insufficient funds: the amount is more than the available balance of the account.", alertMessage());
        assertNull(session().otps.get("fundsTransfer"));
        assertEquals("25400.75", balance("C1001", OPERATING));
    }

    @Test
    public void aLoanPaymentAndATransferDatedAheadAreCarriedOutAsTheirKind() {
        MainAccountTransferActivity screen = openAccountTransfer();
        // To the loan: the amount gives way to the payment type, and the installment is paid.
        fill(screen, 2, 2, null, 1, Calendar.getInstance());
        assertEquals(View.GONE, screen.findViewById(R.id.textInputLayoutAmountAccountTransfer).getVisibility());
        Spinner type = screen.findViewById(R.id.spinnerLoanPaymentType);
        type.setSelection(1);
        waitFor(() -> type.getSelectedItemPosition() == 1);
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        assertEquals("Regular", text(screen, R.id.txtAmountTransfer));
        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        Dialog otpDialog = otpDialog(screen);
        enterOtp(otpDialog, otp());
        otpDialog.findViewById(R.id.mpin_txtContinue).performClick();
        waitForSuccess().dismiss();
        assertEquals("79800.00", balance("C1001", SAVINGS));
        assertEquals("14550.00", principal("C1001", "100200300403"));

        // Monthly, from ten days ahead: kept as scheduled, no money moves yet.
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.DATE, 10);
        fill(screen, 1, 1, "7500", 5, ahead);
        Calendar until = (Calendar) ahead.clone();
        until.add(Calendar.MONTH, 6);
        screen.findViewById(R.id.editTextExpirationDate).performClick();
        pickDate(until);
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        otpDialog = otpDialog(screen);
        enterOtp(otpDialog, otp());
        otpDialog.findViewById(R.id.mpin_txtContinue).performClick();
        assertTrue(text(waitForSuccess(), R.id.txtAccTransSuccessMsg).contains("scheduled"));
        assertEquals("25400.75", balance("C1001", OPERATING));
        JsonObject scheduled = last(customer("C1001").getAsJsonArray("scheduledTransfers"), null);
        assertEquals("75.00", scheduled.get("amount").getAsString());
        assertEquals("Monthly", scheduled.get("frequency").getAsString());
        assertEquals(until.get(Calendar.DATE) + "/" + (until.get(Calendar.MONTH) + 1) + "/" + until.get(Calendar.YEAR),
                scheduled.get("expirationDate").getAsString());
    }

    // ---- helpers ----

    /** Signs in as john and opens Account Transfer from the left drawer, its recipients loaded. */
    static MainAccountTransferActivity openAccountTransfer() {
        AccountsActivity home = AppFlow.signedIn("john", AccountsActivity.class);
        waitFor(() -> texts(home).contains("Operating"));
        AppFlow.tapMenuEntry(home, R.id.expandableListViewLeftMenu, "Account Transfer");
        MainAccountTransferActivity screen = AppFlow.next(home, MainAccountTransferActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** Picks From and To by position, types the amount (digits shift in as cents; null leaves it), the frequency and the date. */
    static void fill(MainAccountTransferActivity screen, int from, int to, String amount, int frequency, Calendar date) {
        select(screen, R.id.spinnerFromAccountTransfer, from);
        select(screen, R.id.spinnerToRecipientAccountTransfer, to);
        if (amount != null) {
            ((EditText) screen.findViewById(R.id.editTextTransferAmount)).setText(amount);
        }
        select(screen, R.id.spinnerfrequencyAccountTransfer, frequency);
        screen.findViewById(R.id.editTextTransactionDate).performClick();
        pickDate(date);
    }

    static void select(MainAccountTransferActivity screen, int id, int position) {
        Spinner spinner = screen.findViewById(id);
        spinner.setSelection(position);
        waitFor(() -> spinner.getSelectedItemPosition() == position);
        idle(Duration.ZERO);
    }

    static void pickDate(Calendar date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
    }

    /** The OTP dialog, which replaces the result panel five seconds after the server took the transfer. */
    static Dialog otpDialog(MainAccountTransferActivity screen) {
        waitFor(() -> screen.findViewById(R.id.transferRequestSuccessfulLinearlayout).getVisibility() == View.VISIBLE);
        idle(Duration.ofSeconds(5));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotEquals(null, dialog.findViewById(R.id.mpin_editTextOne));
        return dialog;
    }

    static void enterOtp(Dialog dialog, String otp) {
        int[] boxes = {R.id.mpin_editTextOne, R.id.mpin_editTextTwo, R.id.mpin_editTextThree, R.id.mpin_editTextFour,
                R.id.mpin_editTextFive, R.id.mpin_editTextSix, R.id.mpin_editTextSeven, R.id.mpin_editTextEight};
        for (int i = 0; i < otp.length(); i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
    }

    /** The message of the alert the screen shows (once its request's progress dialog is gone). */
    static String alertMessage() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The success popup that follows a confirmed OTP. */
    static Dialog waitForSuccess() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.acnt_trnsfer_otp_done_btn) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The OTP the server sent to the signed-in user. */
    static String otp() {
        return session().otps.get("fundsTransfer");
    }

    static BankServer.Session session() {
        return AppFlow.server.sessions().values().iterator().next();
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static String text(MainAccountTransferActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static JsonObject customer(String id) {
        return AppFlow.server.state.getAsJsonObject("customers").getAsJsonObject(id);
    }

    static String balance(String customerId, String accountNo) {
        return account(customerId, accountNo).getAsJsonObject("availableBalance").get("amount").getAsString();
    }

    static String principal(String customerId, String accountNo) {
        return account(customerId, accountNo).getAsJsonObject("principleBalance").get("amount").getAsString();
    }

    static JsonObject account(String customerId, String accountNo) {
        for (JsonElement account : customer(customerId).getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return account.getAsJsonObject();
            }
        }
        throw new AssertionError(accountNo);
    }

    /** The last entry of the list, or the last one for the account. */
    static JsonObject last(JsonArray list, String accountNo) {
        JsonObject found = null;
        for (JsonElement element : list) {
            if (accountNo == null || accountNo.equals(element.getAsJsonObject().get("accountNo").getAsString())) {
                found = element.getAsJsonObject();
            }
        }
        if (found == null) {
            throw new AssertionError("nothing for " + accountNo + " in " + list);
        }
        return found;
    }
}
