/*
 * Robolectric tests that drive the stop-payment screen against the server that AppFlow starts
 * before each test. Each test signs in, opens the screen from the drawer or from an account card's
 * options menu, fills either the single-check form or the check-range form, and continues to the
 * summary. Submitting makes the server record an OTP for the session, which sentOtp reads back and
 * enterOtp types into the dialog. Results are checked on screen (summary fields, alert messages)
 * and in the "stopPayments" array of the server's JSON state. The tests expect that array to hold
 * two stops before any is placed.
 */
package com.ixbebex.arya3.screens.stoppayments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static com.ixbebex.arya3.AppFlow.assertShows;
import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static com.ixbebex.arya3.screens.subusermanagement.SubUserManagementTest.message;
import static com.ixbebex.arya3.screens.subusermanagement.SubUserManagementTest.press;
import static com.ixbebex.arya3.screens.subusermanagement.SubUserManagementTest.shownAlert;
import static com.ixbebex.arya3.screens.subusermanagement.SubUserManagementTest.withText;
import static com.ixbebex.arya3.screens.subusermanagement.SubUserManagementTest.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StopPaymentTest {

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so the stop counts asserted below (2 before a placement, 3
        // after) start from the server's initial state.
        AppFlow.startServer();
    }

    /** Signs in and waits for the accounts to show. */
    static AccountsActivity accountsOf(String userName, String shown) {
        // `shown` is text expected on the loaded account list, so the wait ends only once the
        // accounts have arrived, not just when the screen exists.
        AccountsActivity accounts = AppFlow.signedIn(userName, AccountsActivity.class);
        waitFor(() -> texts(accounts).toString().contains(shown));
        return accounts;
    }

    /** From the accounts, the drawer's Stop Payment entry. */
    static StopPaymentActivity fromDrawer(AccountsActivity accounts) {
        // The Stop Payment screen is reached only from the drawer's left menu, and only once the
        // account list has loaded.
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewLeftMenu, "Stop Payment");
        StopPaymentActivity stop = AppFlow.next(accounts, StopPaymentActivity.class);
        // The spinner's presence means the layout is inflated; the later helpers look views up by
        // id and would get null before that.
        waitFor(() -> stop.findViewById(R.id.spinnerAccountsStopPayment) != null);
        return stop;
    }

    /** Picks the account whose spinner label is the given one. */
    static void pickAccount(Activity stop, String label) {
        // Matches on the exact toString of each spinner item, such as "Operating - *0401". Idling
        // the main looper lets the selection listener run before the next step reads the form.
        Spinner spinner = stop.findViewById(R.id.spinnerAccountsStopPayment);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no item matches, so a missing account fails with the label named.
        throw new AssertionError(label + " not offered");
    }

    /** Types into the field key by key, as the keyboard does. */
    static void type(Activity activity, int id, String text) {
        // Appending one character at a time lets the field's text listeners see every keystroke.
        // The tests expect the amount fields to read the digits as cents: typing "25000" shows
        // "250.00" in the summary.
        EditText field = activity.findViewById(id);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    static String text(Activity activity, int id) {
        // The cast fails for a view that is not a TextView. EditTexts work too, so form fields and
        // summary labels are read the same way.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The OTP dialog showing now, once the server has asked for the OTP. */
    static Dialog otpDialog() {
        // The first OTP box identifies the OTP dialog, which rules out a progress dialog or an
        // alert that may be the latest dialog at the same moment.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mpin_editTextOne) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types the OTP into the dialog's boxes and taps its Continue. */
    static void enterOtp(Dialog dialog, String otp) {
        // Six boxes take one digit each. A shorter OTP leaves the later boxes as they were, and a
        // longer one runs past the array. Continue is clicked whatever was typed.
        int[] boxes = {R.id.mpin_editTextOne, R.id.mpin_editTextTwo, R.id.mpin_editTextThree, R.id.mpin_editTextFour,
                R.id.mpin_editTextFive, R.id.mpin_editTextSix};
        for (int i = 0; i < otp.length(); i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        dialog.findViewById(R.id.mpin_txtContinue).performClick();
    }

    static String sentOtp(String service) {
        // Takes the first session in the server's map and the OTP stored under the service name.
        // It returns null when none is pending, which the tests use to check that an OTP was used
        // up or never issued.
        return AppFlow.server.sessions().values().iterator().next().otps.get(service);
    }

    static JsonArray stops() {
        // This is the server's own stored array, so every call sees the stops placed since the
        // test began.
        return AppFlow.server.state.getAsJsonArray("stopPayments");
    }

    /** The single-check form of john's Operating account, up to its summary. */
    static StopPaymentActivity singleCheckSummary() {
        // Fills every single-check field with valid values and continues. Callers get the screen
        // already showing its summary, ready for Submit.
        StopPaymentActivity stop = fromDrawer(accountsOf("john", "Operating"));
        pickAccount(stop, "Operating - *0401");
        type(stop, R.id.editTextCheckNumber, "1234");
        type(stop, R.id.editTextAmount, "25000");
        type(stop, R.id.editTextReasonForStopPayment, "Lost in the mail");
        type(stop, R.id.editTextPayableTo, "Bay Plumbing");
        stop.findViewById(R.id.textViewContinueStopPaymentsRequest).performClick();
        // A visible details panel shows that the form passed its checks.
        assertEquals(View.VISIBLE, stop.findViewById(R.id.linearLayoutStopPaymentRequestDetails).getVisibility());
        return stop;
    }

    @Test
    public void aStopPaymentOnOneCheckIsPlacedFromTheDrawer() {
        // The summary shows the masked account and the formatted amount ("250.00" from the typed
        // "25000").
        StopPaymentActivity stop = singleCheckSummary();
        assertShows(stop, "STOP PAYMENT REQUEST DETAILS");
        assertEquals("Operating - *0401", text(stop, R.id.textViewAccountNumberresult));
        assertEquals("1234", text(stop, R.id.textViewCheckNumberresult));
        assertEquals("250.00", text(stop, R.id.textViewAmountresult));
        assertEquals("Bay Plumbing", text(stop, R.id.textViewPayableToResult));

        stop.findViewById(R.id.textViewSubmit).performClick();
        enterOtp(otpDialog(), sentOtp("stopPayment"));
        waitForAlert();
        assertTrue(message(shownAlert()).startsWith("Stop payment placed on check 1234 of account *0401. It is effective until "));
        // A new stop is appended, so the last element is the one just placed; the count rises from
        // the initial two to three.
        JsonObject placed = stops().get(stops().size() - 1).getAsJsonObject();
        assertEquals(3, stops().size());
        // The server stores the full account number, while the screen shows only the masked
        // "*0401".
        assertEquals("100200300401", placed.get("accountNo").getAsString());
        assertEquals("1234", placed.get("checkNoTo").getAsString());
        assertEquals("250.00", placed.get("amountFrom").getAsString());
        assertEquals("Lost in the mail", placed.get("reason").getAsString());
        assertEquals("Bay Plumbing", placed.get("payee").getAsString());
        // OK on the success alert closes the Stop Payment screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(stop.isFinishing());
    }

    @Test
    public void aStopPaymentOnARangeOfChequesIsPlacedFromAnAccountCard() {
        // Here the screen is reached from the account card's options menu instead of the drawer,
        // and it arrives with that card's account already selected.
        AccountsActivity accounts = accountsOf("ravi", "Current Account");
        // Searches the whole window for the card showing "*0802", so the options tap and the menu
        // lookup stay inside that card.
        View card = card(accounts.getWindow().getDecorView(), "*0802");
        card.findViewById(R.id.options).performClick();
        // Idling lets the options menu's views appear inside the card before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        withText(card, "Stop Payment", new ArrayList<>()).get(0).performClick();
        StopPaymentActivity stop = AppFlow.next(accounts, StopPaymentActivity.class);
        waitFor(() -> stop.findViewById(R.id.spinnerAccountsStopPayment) != null);
        Spinner spinner = stop.findViewById(R.id.spinnerAccountsStopPayment);
        assertEquals("CR - *0802", spinner.getSelectedItem().toString());

        // Switches the form to a range of checks, which shows the from/to check and from/to amount
        // fields.
        stop.findViewById(R.id.textView_multipleChecks).performClick();
        type(stop, R.id.editTextFromCheckNumber, "300201");
        type(stop, R.id.editTextToCheckNumber, "300210");
        type(stop, R.id.editTextFromAmount, "100000");
        type(stop, R.id.editTextToAmount, "250000");
        type(stop, R.id.editTextReasonForStopPayment, "Cheque book lost");
        stop.findViewById(R.id.textViewContinueStopPaymentsRequest).performClick();
        assertEquals("300201", text(stop, R.id.textViewFromCheckNumberresult));
        // "250000" typed into the to-amount becomes "2500.00", following the same cents reading as
        // the single-check amount.
        assertEquals("2500.00", text(stop, R.id.textViewToAmountresult));

        stop.findViewById(R.id.textViewSubmit).performClick();
        enterOtp(otpDialog(), sentOtp("stopPayment"));
        waitForAlert();
        assertTrue(message(shownAlert()).startsWith("Stop payment placed on cheque 300201 to 300210 of account *0802."));
        JsonObject placed = stops().get(stops().size() - 1).getAsJsonObject();
        assertEquals("500600700802", placed.get("accountNo").getAsString());
        assertEquals("300210", placed.get("checkNoTo").getAsString());
        // "100000" typed into the from-amount is stored as "1000.00".
        assertEquals("1000.00", placed.get("amountFrom").getAsString());
        // The stop records the signed-in user as the person who placed it.
        assertEquals("ravi", placed.get("placedBy").getAsString());
    }

    @Test
    public void theStopIsConfirmedOnlyWithTheOtpTheServerSent() {
        StopPaymentActivity stop = singleCheckSummary();
        stop.findViewById(R.id.textViewSubmit).performClick();
        // The first dialog is kept so that its timer and buttons can be checked after the time
        // runs out.
        Dialog first = otpDialog();

        // The OTP's time runs out: Continue gives way to Resend, which asks the server again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        // After 121 seconds the countdown shows 00, and Continue is hidden so that only Resend can
        // be used.
        assertEquals(View.GONE, first.findViewById(R.id.mpin_txtContinue).getVisibility());
        assertEquals("Seconds remaining : 00", ((TextView) first.findViewById(R.id.mpin_otp_timer_txt)).getText().toString());
        // Removing the old OTP lets the wait below tell when the resend has stored a new one; with
        // the stale OTP still present, the wait would pass at once.
        AppFlow.server.sessions().values().iterator().next().otps.remove("stopPayment");
        first.findViewById(R.id.mpin_resend_txtContinue).performClick();
        waitFor(() -> sentOtp("stopPayment") != null);
        Dialog second = otpDialog();

        // A wrong OTP is refused and nothing is placed.
        String otp = sentOtp("stopPayment");
        // Picks any six-digit code that differs from the one sent, so it is always wrong.
        enterOtp(second, otp.equals("111111") ? "222222" : "111111");
        waitForAlert();
        assertEquals("Incorrect OTP. Please try again.", message(shownAlert()));
        press(DialogInterface.BUTTON_POSITIVE);
        // OK on the refusal also closes the OTP dialog, and the count stays at the initial two
        // stops.
        assertFalse(second.isShowing());
        assertEquals(2, stops().size());

        // Submitting again sends a new OTP, and that one places the stop.
        stop.findViewById(R.id.textViewSubmit).performClick();
        Dialog third = otpDialog();
        enterOtp(third, sentOtp("stopPayment"));
        waitForAlert();
        assertTrue(message(shownAlert()).startsWith("Stop payment placed on check 1234"));
        assertEquals(3, stops().size());
        // A successful placement consumes the OTP, so none is left under "stopPayment".
        assertNull(sentOtp("stopPayment"));
    }

    @Test
    public void moreInfoTellsTheStopPaymentRules() {
        StopPaymentActivity stop = fromDrawer(accountsOf("sam", "Everyday"));
        // More Info needs no account or form input; it only shows an alert.
        stop.findViewById(R.id.textViewMoreInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title and message are joined because the rules text starts in the title and
        // continues in the message; the assertions check both parts.
        String rules = shadowOf(shownAlert()).getTitle() + " " + message(shownAlert());
        assertTrue(rules, rules.startsWith("Please be aware that you cannot place a stop payment on a debit card transaction."));
        assertTrue(rules, rules.contains("Stop payment orders are effective for 6 months after date accepted"));
        // The negative button dismisses the rules, and no dialog of any kind may be left showing
        // afterwards.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void theFormsChecksAndTheServersRefusalsPlaceNoStop() {
        StopPaymentActivity stop = fromDrawer(accountsOf("john", "Operating"));

        // Empty fields and no account: errors, and no summary.
        stop.findViewById(R.id.textViewContinueStopPaymentsRequest).performClick();
        assertEquals(View.GONE, stop.findViewById(R.id.linearLayoutStopPaymentRequestDetails).getVisibility());
        assertEquals("Check number is required", error(stop, R.id.textInputLayoutCheckNumber));
        assertEquals("Please enter a valid amount", error(stop, R.id.textInputLayoutAmount));
        assertEquals("Reason for stop payment is required", error(stop, R.id.textInputLayoutReasonForStopPayment));
        // The account error is shown in a plain TextView rather than on a TextInputLayout, so it
        // is read as text.
        assertEquals("Account Number Cannot be empty", text(stop, R.id.textViewSelectAccountNumberStopPaymentRequest));

        // A reversed range passes the form but the server refuses it.
        pickAccount(stop, "Operating - *0401");
        stop.findViewById(R.id.textView_multipleChecks).performClick();
        type(stop, R.id.editTextFromCheckNumber, "1300");
        type(stop, R.id.editTextToCheckNumber, "1200");
        type(stop, R.id.editTextFromAmount, "1000");
        type(stop, R.id.editTextToAmount, "9000");
        type(stop, R.id.editTextReasonForStopPayment, "Stolen");
        // The form accepts 1300 to 1200. The refusal comes from the server after Submit, and no
        // OTP dialog is shown.
        stop.findViewById(R.id.textViewContinueStopPaymentsRequest).performClick();
        stop.findViewById(R.id.textViewSubmit).performClick();
        waitForAlert();
        assertEquals("The first check number of the range cannot be greater than the last", message(shownAlert()));
        press(DialogInterface.BUTTON_POSITIVE);

        // A range over a check already stopped is refused too.
        stop.findViewById(R.id.textViewEdit).performClick();
        ((EditText) stop.findViewById(R.id.editTextFromCheckNumber)).setText("1040");
        ((EditText) stop.findViewById(R.id.editTextToCheckNumber)).setText("1060");
        stop.findViewById(R.id.textViewContinueStopPaymentsRequest).performClick();
        stop.findViewById(R.id.textViewSubmit).performClick();
        waitForAlert();
        // The range 1040 to 1060 covers check 1050, which the server already holds a stop on.
        assertEquals("A stop payment is already placed on check 1050 of this account", message(shownAlert()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, stops().size());
        // Both refusals left the stored stops at two and issued no OTP.
        assertNull(sentOtp("stopPayment"));

        // Clear empties the range and the account.
        stop.findViewById(R.id.textViewEdit).performClick();
        // Clear empties the range fields and puts the spinner back at its first position.
        stop.findViewById(R.id.textViewClearStopPaymentRequest).performClick();
        assertEquals("", text(stop, R.id.editTextFromCheckNumber));
        assertEquals(0, ((Spinner) stop.findViewById(R.id.spinnerAccountsStopPayment)).getSelectedItemPosition());
    }

    static String error(Activity activity, int id) {
        // Null when no error is set, so a missing error fails as an assertion against null rather
        // than throwing an exception.
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The account card showing the masked number. */
    static View card(View view, String maskedNo) {
        // Depth-first search of the view tree. A view matches when it has the card_view id and
        // contains both the options button and an account number label whose text equals maskedNo.
        // Because findViewById also checks the view itself, only a card's own subtree counts.
        if (view instanceof ViewGroup && view.findViewById(R.id.options) != null && view.findViewById(R.id.txtViewAccountNumber) != null
                && ((TextView) view.findViewById(R.id.txtViewAccountNumber)).getText().toString().equals(maskedNo)
                && view.getId() == R.id.card_view) {
            return view;
        }
        // The children are searched in order, and the first match is returned. The search returns
        // null when no card in the tree shows that number.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = card(((ViewGroup) view).getChildAt(i), maskedNo);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
