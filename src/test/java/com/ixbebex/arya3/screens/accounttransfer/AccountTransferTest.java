/*
 * Robolectric tests drive the Account Transfer screen as a user would, against a local bank
 * server, and check both the screen and the server's JSON state (balances and posted
 * transactions). Each transfer runs in the same order: fill the form, tap Continue to reach the
 * confirmation panel, tap Continue again to send, get the OTP dialog, confirm the OTP, and get the
 * success popup. The TransferFlow helpers do each step and read the OTP from the server's session.
 * Before each test the server is started and the static transfer state is reset, so no test sees
 * what an earlier one left behind.
 */
package com.ixbebex.arya3.screens.accounttransfer;

import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.serverobjects.CustomerInquiry.CustomerInquiry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import static com.ixbebex.arya3.AppFlow.waitFor;
import static com.ixbebex.arya3.screens.accounttransfer.TransferFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Transfer tab of Account Transfer: own accounts and saved recipients, confirmed with an OTP. */
@RunWith(RobolectricTestRunner.class)
public class AccountTransferTest {

    /**
     * John's (customer C1001) operating and savings account numbers in the server state; the
     * confirmation panel masks them to their last four digits, *0401 and *0402.
     */
    static final String OPERATING = "100200300401";
    static final String SAVINGS = "100200300402";

    /**
     * Runs before every test; freshProcess resets the static transfer mode and chosen recipient
     * that an earlier test's screens would otherwise leave set.
     */
    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
        freshProcess();
    }

    @Test
    public void aTransferBetweenOwnAccountsMovesTheMoneyOnceItsOtpIsConfirmed() {
        MainAccountTransferActivity screen = openAccountTransfer().get();
        // The amount "12345" shifts in as cents, so the field ends up as 123.45, as checked on the
        // confirmation panel below.
        fill(screen, 1, 1, "12345", 1, Calendar.getInstance());
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.transferSubmitDetailsLinearLayout).getVisibility());
        assertEquals("Operating*0401", text(screen, R.id.txtFromAccConfirmTransfer));
        assertEquals("SAVINGS*0402", text(screen, R.id.txtToRecipientTransfer));
        assertTrue(text(screen, R.id.txtAmountTransfer).contains("123.45"));

        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        Dialog otpDialog = otpDialog(screen);
        // The OTP is not yet confirmed, so the balance is still untouched.
        assertEquals("25400.75", balance("C1001", OPERATING));
        confirm(otpDialog, otp());

        Dialog done = success();
        assertTrue(text(done, R.id.txtAccTransSuccessMsg).startsWith("Your transfer of $123.45 from *0401 to *0402 is complete."));
        // 25400.75 - 123.45 = 25277.30; savings goes from 80250.00 to 80373.45.
        assertEquals("25277.30", balance("C1001", OPERATING));
        assertEquals("80373.45", balance("C1001", SAVINGS));
        // The debit is posted as a negative amount and the credit as a positive one.
        assertEquals("-123.45", lastTransaction("C1001", OPERATING).get("amount").getAsString());
        assertEquals("123.45", lastTransaction("C1001", SAVINGS).get("amount").getAsString());
        assertFalse(otpDialog.isShowing());

        done.findViewById(R.id.acnt_trnsfer_otp_done_btn).performClick();
        assertFalse(done.isShowing());
        // Done starts the accounts screen and finishes the transfer screen; the accounts screen
        // shows the new balance once it reloads.
        AccountsActivity home = started(screen, AccountsActivity.class).get();
        waitFor(() -> AppFlow.texts(home).contains("25277.30"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void outsideTheUsATransferDatedAheadIsScheduledForThePickedDate() {
        // Ravi's login, customer C2001, rather than openAccountTransfer, which always signs in as
        // john; the menu step and the wait for the progress dialog are therefore repeated here.
        ActivityController<AccountsActivity> home = home("ravi", "Salary");
        AppFlow.tapMenuEntry(home.get(), R.id.expandableListViewLeftMenu, "Account Transfer");
        MainAccountTransferActivity screen = started(home.get(), MainAccountTransferActivity.class).get();
        waitFor(() -> !progressShowing());
        Calendar ahead = Calendar.getInstance();
        // Ten days from today.
        ahead.add(Calendar.DATE, 10);
        fill(screen, 1, 1, "7500", 1, ahead);
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        // The confirmation panel shows the date as dd-MM-yyyy, while the success message below
        // uses MM/dd/yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(ahead.getTime()), text(screen, R.id.textViewTransactionDateResult));

        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        confirm(otpDialog(screen), otp());
        assertTrue(text(success(), R.id.txtAccTransSuccessMsg).contains("has been scheduled for " + new SimpleDateFormat("MM/dd/yyyy").format(ahead.getTime())));
        assertEquals("154000.00", balance("C2001", "500600700801"));
    }

    @Test
    public void aTransferToASavedRecipientCreditsTheirAccount() {
        MainAccountTransferActivity screen = openAccountTransfer().get();
        // Switches To from the user's own accounts to the saved recipients, which fill the To
        // spinner from position 1.
        screen.findViewById(R.id.someoneelseTextview).performClick();
        Spinner to = screen.findViewById(R.id.spinnerToRecipientAccountTransfer);
        assertEquals("Sam Lee", to.getAdapter().getItem(1).toString());
        assertEquals("Grace Holloway", to.getAdapter().getItem(2).toString());
        // From position 2 is savings (its balance is checked below); "5000" becomes 50.00.
        fill(screen, 2, 1, "5000", 1, Calendar.getInstance());
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        assertEquals("Sam Lee", text(screen, R.id.txtToRecipientTransfer));

        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        confirm(otpDialog(screen), otp());
        success();

        // 80250.00 - 50.00 = 80200.00, and Sam's account goes from 3120.40 to 3170.40.
        assertEquals("80200.00", balance("C1001", SAVINGS));
        assertEquals("3170.40", balance("C1002", "200300400501"));
        assertEquals("Transfer from John Carter", lastTransaction("C1002", "200300400501").get("description").getAsString());
    }

    @Test
    public void aWrongOtpIsRefusedAndResendMakesANewOne() {
        MainAccountTransferActivity screen = openAccountTransfer().get();
        fill(screen, 1, 1, "1000", 1, Calendar.getInstance());
        Dialog otpDialog = send(screen);

        // Picks a code that cannot be the real one: 111111 if the OTP happens to be 000000, else
        // 000000.
        confirm(otpDialog, otp().equals("000000") ? "111111" : "000000");
        assertEquals("Incorrect OTP. Please try again.", alertMessage());
        ok();
        // A refused OTP moves no money and leaves the dialog open for another try.
        assertEquals("25400.75", balance("C1001", OPERATING));
        assertTrue(otpDialog.isShowing());

        // Once the OTP's time is up, Resend sends the transfer again and a new OTP comes.
        idle(Duration.ofSeconds(121));
        // After 121 seconds of idle time, Resend has replaced Continue.
        TextView resend = otpDialog.findViewById(R.id.mpin_resend_txtContinue);
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals(View.GONE, otpDialog.findViewById(R.id.mpin_txtContinue).getVisibility());
        resend.performClick();
        Dialog second = otpDialog(screen);
        // Resend brings a new dialog and dismisses the old one.
        assertNotSame(otpDialog, second);
        assertFalse(otpDialog.isShowing());
        confirm(second, otp());
        success();
        // 25400.75 - 10.00 = 25390.75: the amount is debited once, even though the transfer was
        // sent twice.
        assertEquals("25390.75", balance("C1001", OPERATING));
        // The session's OTP is cleared once it has been used.
        assertNull(otp());
    }

    @Test
    public void sendAnotherTransferReturnsToTheFormWithTheAccountsReloaded() {
        MainAccountTransferActivity screen = openAccountTransfer().get();
        fill(screen, 1, 1, "2500", 1, Calendar.getInstance());
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        // Waits only for the result panel and skips the five seconds after which the OTP dialog
        // covers it, so the panel's message can still be read.
        waitFor(() -> screen.findViewById(R.id.transferRequestSuccessfulLinearlayout).getVisibility() == View.VISIBLE);
        assertTrue(text(screen, R.id.txtAccTransSuccessMsg).startsWith("Your transfer request has been received."));
        // Keeps the current static inquiry object; the wait below ends only when a different
        // object has replaced it, which proves the accounts were reloaded.
        CustomerInquiry before = AccountsActivity.customerInquiry;

        screen.findViewById(R.id.txtSendAnotherTransfer).performClick();
        waitFor(() -> AccountsActivity.customerInquiry != before);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.transferDetailsLinearLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.transferRequestSuccessfulLinearlayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.transferSubmitDetailsLinearLayout).getVisibility());
        // After the reload, the first account is operating again.
        assertEquals(OPERATING, AccountsActivity.customerInquiry.getResponseData().getCustomerAccounts()[0].getAccountNo());
    }

    @Test
    public void theFormAndTheServerRefuseWhatCannotBeSent() {
        MainAccountTransferActivity screen = openAccountTransfer().get();
        // Nothing chosen: the first missing field is flagged and nothing is sent.
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        // With no From account chosen, the From spinner's error text is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textViewSpinner_from_account_transfer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.transferSubmitDetailsLinearLayout).getVisibility());

        // Everything but the amount: a lone decimal point reads as zero.
        fill(screen, 1, 1, ".", 1, Calendar.getInstance());
        // The amount field formats the lone decimal point as 0.00.
        assertEquals("0.00", text(screen, R.id.editTextTransferAmount));
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        assertEquals(screen.getString(R.string.amount_error),
                ((TextInputLayout) screen.findViewById(R.id.textInputLayoutAmountAccountTransfer)).getError().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.transferSubmitDetailsLinearLayout).getVisibility());

        // More than the available balance: the server refuses it and makes no OTP.
        ((EditText) screen.findViewById(R.id.editTextTransferAmount)).setText("2540076");
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        assertEquals("Insufficient funds: the amount is more than the available balance of the account.", alertMessage());
        // The server refuses before creating an OTP, and no money moves.
        assertNull(otp());
        assertEquals("25400.75", balance("C1001", OPERATING));
    }

    @Test
    public void aLoanPaymentPaysTheChosenKindOfPayment() {
        MainAccountTransferActivity screen = openAccountTransfer().get();
        // To the loan: the amount gives way to the payment type.
        fill(screen, 2, 2, null, 1, Calendar.getInstance());
        assertEquals(View.GONE, screen.findViewById(R.id.textInputLayoutAmountAccountTransfer).getVisibility());
        // Payment type position 1 is shown as "Regular" in place of the amount.
        select(screen, R.id.spinnerLoanPaymentType, 1);
        screen.findViewById(R.id.textViewContinueAccountTransferFirst).performClick();
        assertEquals("Regular", text(screen, R.id.txtAmountTransfer));
        screen.findViewById(R.id.txtViewContinueAccTransfer).performClick();
        confirm(otpDialog(screen), otp());
        // Dismissed so the same screen can be filled again for a second payment.
        success().dismiss();
        // Savings goes from 80250.00 to 79800.00, so the Regular payment took 450.00.
        assertEquals("79800.00", balance("C1001", SAVINGS));
        assertEquals("14550.00", account("C1001", "100200300403").getAsJsonObject("principleBalance").get("amount").getAsString());

        // From operating this time, with payment type position 4.
        fill(screen, 1, 2, null, 1, Calendar.getInstance());
        select(screen, R.id.spinnerLoanPaymentType, 4);
        confirm(send(screen), otp());
        success();
        // 25400.75 - 14550.00 = 10850.75: the payment took the whole principal that was left,
        // which drops to 0.00.
        assertEquals("10850.75", balance("C1001", OPERATING));
        assertEquals("0.00", account("C1001", "100200300403").getAsJsonObject("principleBalance").get("amount").getAsString());
    }
}
