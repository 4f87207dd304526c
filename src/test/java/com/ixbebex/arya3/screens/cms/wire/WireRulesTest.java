/*
 * Drives the wire screens under Robolectric to show which inputs the send and recipient forms
 * refuse, and which requests the stub server refuses, checking each time that the stored data does
 * not change. Each test signs in through the shared helpers of WiresTest and acts on the live
 * views. It then reads the server's JSON state directly to prove that no wire, recipient or
 * balance moved. tapReviewAndNothingIsSent is the common check: a refused review opens no screen
 * and leaves the wire count where it was.
 */
package com.ixbebex.arya3.screens.cms.wire;

import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.backTo;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.balance;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.child;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.choose;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.customer;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.fillOneTimeWire;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.fillRecipient;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.find;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.openWires;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.pickDate;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.pressOk;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.review;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.row;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.selectTab;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.stored;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks the wire screens make, and the refusals of stubs/bank-server they show. */
@RunWith(RobolectricTestRunner.class)
public class WireRulesTest {

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    @Test
    public void theWiresScreenRecreatedWithoutASignInOpensItsTabs() {
        // The process was ended after a sign-in; its saved settings stay.
        AppFlow.signedIn("john", AccountsActivity.class);
        // Clearing the in-memory login response leaves only what was saved, and the screen is then
        // built with no intent at all; it must still produce its three tab pages.
        LoginActivity.loginResponse = null;
        WiresActivity wires = Robolectric.buildActivity(WiresActivity.class).create().get();
        assertEquals(3, ((ViewPager) wires.findViewById(R.id.viewPagerWire)).getAdapter().getCount());
    }

    static View form(WiresActivity wires) {
        // The root view of the review button is the window's whole view tree, so every field of
        // the send tab can be looked up from it.
        return wires.findViewById(R.id.textViewReviewAndSubmitSendwire).getRootView();
    }

    static String error(View form, int layoutId) {
        // Returns the error text of the TextInputLayout, or null when none is set; toString lets
        // it be compared with assertEquals.
        CharSequence error = ((TextInputLayout) form.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    static boolean shown(View form, int id) {
        // Only VISIBLE counts; GONE and INVISIBLE both read as not shown.
        return form.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps Review & Submit and checks that no review screen opens and no wire is recorded. */
    static void tapReviewAndNothingIsSent(WiresActivity wires, int wiresBefore) {
        form(wires).findViewById(R.id.textViewReviewAndSubmitSendwire).performClick();
        // Idling the main looper runs whatever the click posted, so the validation has finished
        // before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No next started activity means the review screen was never launched.
        assertNull(shadowOf(wires).peekNextStartedActivity());
        // The server's list of wires for C1001 must keep the count the caller passed in.
        assertEquals(wiresBefore, customer("C1001").getAsJsonArray("wireTransfers").size());
    }

    @Test
    public void theSendFormMarksEachMissingFieldAndARefusedDateAndSendsNothing() {
        WiresActivity wires = openWires("john");
        View form = form(wires);
        Spinner accounts = form.findViewById(R.id.spinnerFromAccountSendWire);
        // Waits for the account spinner to hold more than one entry, so the tap below checks a
        // form whose accounts have loaded.
        waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() > 1);
        // With nothing filled in, the tap is refused; C1001 starts this test with 4 stored wires.
        tapReviewAndNothingIsSent(wires, 4);
        assertTrue(shown(form, R.id.textViewFromAccError_sendwire) && shown(form, R.id.textViewTorecipError_Sendwire) && shown(form, R.id.textViewFreqError_sendwire));
        assertEquals("Please select a transaction date", error(form, R.id.textInputLayoutTransactionDate_Sendwire));
        assertEquals("Please enter an amount", error(form, R.id.textInputLayoutAmount_sendwire));

        // TemporalAdjusters.next never returns today, so this is a Saturday strictly after today,
        // a date the picker refuses with an alert.
        LocalDate saturday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
        pickDate(form.findViewById(R.id.editTextTransactionDateSendwire), saturday);
        assertEquals(wires.getString(R.string.blocked_date_alert_message_accounttransferfragment), pressOk());
        // The refused date is not kept: the field is left empty once the alert is closed.
        assertEquals("", ((EditText) form.findViewById(R.id.editTextTransactionDateSendwire)).getText().toString());

        choose(form, R.id.spinnerToRecipientSendwire, "Acme Supplies Inc");
        // Amount digits are typed cents first, so 10000 becomes 100.00.
        fillOneTimeWire(form, "CHECKING-*0401", "10000");
        choose(form, R.id.spinnerfrequencySendwire, "Monthly");
        // Choosing Monthly reveals the expiration date row, which then must be filled; the
        // one-time fill above left it empty.
        assertTrue(shown(form, R.id.linearLayoutExpirationDateSendwire));
        tapReviewAndNothingIsSent(wires, 4);
        assertEquals("Please select an expiration date", error(form, R.id.textInputLayoutExpirationDate_sendwire));

        // Switching to international adds the currency choice; leaving it unset blocks the review.
        form.findViewById(R.id.textViewInternational_sendwire).performClick();
        choose(form, R.id.spinnerToRecipientSendwire, "Euro Parts GmbH");
        fillOneTimeWire(form, "CHECKING-*0401", "10000");
        tapReviewAndNothingIsSent(wires, 4);
        assertTrue(shown(form, R.id.textViewCurrencyError_Sendwire));
    }

    @Test
    public void anAmountOverTheBalanceOrTheWireLimitsIsStoppedOnTheForm() {
        WiresActivity wires = openWires("john");
        View form = form(wires);
        choose(form, R.id.spinnerToRecipientSendwire, "Acme Supplies Inc");
        // 3000000 is 30000.00, more than the form shows for the checking account.
        fillOneTimeWire(form, "CHECKING-*0401", "3000000");
        tapReviewAndNothingIsSent(wires, 4);
        assertEquals("Amount exceeds available balance", error(form, R.id.textInputLayoutAmount_sendwire));

        form.findViewById(R.id.textViewInternational_sendwire).performClick();
        choose(form, R.id.spinnerToRecipientSendwire, "Euro Parts GmbH");
        fillOneTimeWire(form, "CHECKING-*0401", "3000000");
        // The currency is set here so that only the amount remains to be refused.
        choose(form, R.id.spinnerInternationalCurrency_sendwire, "EUR");
        tapReviewAndNothingIsSent(wires, 4);
        assertEquals("Amount exceeds available balance", error(form, R.id.textInputLayoutAmount_sendwire));

        // 6000000 is 60000.00 from savings; the refusal now names the per-transaction limit
        // instead of the balance.
        fillOneTimeWire(form, "SAVINGS-*0402", "6000000");
        choose(form, R.id.spinnerInternationalCurrency_sendwire, "EUR");
        tapReviewAndNothingIsSent(wires, 4);
        assertEquals("Amount exceeds per transaction limit: 60000.00", error(form, R.id.textInputLayoutAmount_sendwire));
        // None of the refused attempts touched the savings balance.
        assertEquals("80250.00", balance("C1001", "100200300402"));
    }

    @Test
    public void theServerRefusesAWireOverWhatIsLeftOfTheDaysLimitOrOfTheBalance() {
        // deepCopy keeps the stored W5004 unchanged while the copy becomes a new wire, dated
        // today, for 70000.00; once added, C1001 holds 5 wires.
        JsonObject todays = stored("C1001", "wireTransfers", "wireTransferId", "W5004").deepCopy();
        todays.addProperty("wireTransferId", "W5099");
        todays.addProperty("amount", "70000.00");
        todays.addProperty("createdOn", LocalDate.now().toString());
        customer("C1001").getAsJsonArray("wireTransfers").add(todays);
        WiresActivity wires = openWires("john");
        View form = form(wires);
        choose(form, R.id.spinnerToRecipientSendwire, "Acme Supplies Inc");
        // 4000000 is 40000.00, more than the 30000.00 the server reports as left for today.
        fillOneTimeWire(form, "SAVINGS-*0402", "4000000");
        tapReviewAndNothingIsSent(wires, 5);
        // This refusal arrives as a toast rather than an alert, so the test waits for its text.
        waitFor(() -> "Limit Crossed 30000.00".equals(ShadowToast.getTextOfLatestToast()));

        // Meanwhile the savings account was drawn down elsewhere: the form still shows the balance it loaded.
        stored("C1001", "accounts", "accountNo", "100200300402").getAsJsonObject("availableBalance").addProperty("amount", "1000.00");
        // 2000.00 fits the 80250.00 the form still shows, so the form lets it through and only the
        // server sees the new 1000.00.
        fillOneTimeWire(form, "SAVINGS-*0402", "200000");
        assertTrue(texts(form).contains("80250.00"));
        SendWireReviewActivity review = review(wires, form);
        review.findViewById(R.id.textViewSubmitSendWireReview).performClick();
        // The server's refusal comes back as an alert on the review screen.
        assertEquals("Insufficient funds: the available balance of SAVINGS-*0402 is 1000.00", pressOk());
        assertFalse(review.isFinishing());
        // Still 5: the refused wire is not stored, and the balance keeps the value set above.
        assertEquals(5, customer("C1001").getAsJsonArray("wireTransfers").size());
        assertEquals("1000.00", balance("C1001", "100200300402"));
    }

    @Test
    public void aCheckersOwnWireWaitsForAnotherCheckerAndARejectedWireMovesNoMoney() {
        // kate works on customer C3101 and gets the APPROVALS tab.
        WiresActivity wires = openWires("kate");
        View form = form(wires);
        choose(form, R.id.spinnerToRecipientSendwire, "Summit Hardware Co");
        fillOneTimeWire(form, "CHECKING-*0601", "50000");
        // 50000 is 500.00; a wire this user starts is only sent for approval.
        assertEquals("Your wire of 500.00 to Summit Hardware Co has been sent for approval", submit(wires, review(wires, form)));
        assertEquals("Pending", stored("C3101", "wireTransfers", "wireTransferId", "W6004").get("status").getAsString());
        // A pending wire moves no money: account 310400500601 stays at 64000.00.
        assertEquals("64000.00", balance("C3101", "310400500601"));

        selectTab(wires, "APPROVALS");
        RecyclerView approvals = wires.findViewById(R.id.recyclerviewApprovalsWire);
        // Waits for the list to hold 3 wires and for kate's own row to show before tapping it.
        waitFor(() -> approvals.getAdapter() != null && approvals.getAdapter().getItemCount() == 3);
        waitFor(() -> find(approvals, "kate") != null);
        row(approvals, "kate").findViewById(R.id.textViewApproveApprovalsItem).performClick();
        // Approving a wire one started is refused, and the wire stays Pending.
        assertEquals("You cannot approve or reject a wire you initiated", pressOk());
        assertEquals("Pending", stored("C3101", "wireTransfers", "wireTransferId", "W6004").get("status").getAsString());

        // The 3150.00 row is W6002; rejecting it removes it from the list.
        row(approvals, "3150.00").findViewById(R.id.textViewRejectApprovalsItem).performClick();
        assertEquals("Wire W6002 has been rejected", pressOk());
        waitFor(() -> approvals.getAdapter().getItemCount() == 2);
        assertEquals("Rejected", stored("C3101", "wireTransfers", "wireTransferId", "W6002").get("status").getAsString());
        // A rejected wire moves no money: account 310400500602 keeps 120500.00.
        assertEquals("120500.00", balance("C3101", "310400500602"));
    }

    @Test
    public void theRecipientFormRequiresItsFieldsAndTheServerRefusesAnAccountAlreadyListed() {
        WiresActivity wires = openWires("john");
        selectTab(wires, "RECIPIENTS");
        wires.findViewById(R.id.addNewRecipientWire).performClick();
        WiresRecipientAddNewRecipient chooser = child(wires, WiresRecipientAddNewRecipient.class);
        chooser.findViewById(R.id.wires_add_new_international_recipient).performClick();
        AddNewRecipientInternationalActivity editor = AppFlow.next(chooser, AddNewRecipientInternationalActivity.class);

        // Saving an empty form flags each of the five fields checked in the loop.
        editor.findViewById(R.id.textViewSaveAddWireRecipient).performClick();
        for (int id : new int[]{R.id.editTextRecipientNameAddWireRecipient, R.id.editTextCountryAddWireRecipient,
                R.id.editTextAccountNumberAddWireRecipient, R.id.editTextBankNameAddWireRecipient, R.id.editTextRoutingNumberAddWireRecipient}) {
            assertEquals("This field is required", String.valueOf(((EditText) editor.findViewById(id)).getError()));
        }
        // The address is the one field left without an error.
        assertNull(((EditText) editor.findViewById(R.id.editTextAddressAddWireRecipient)).getError());

        // The same account number at the same bank as a stored recipient, so the server refuses
        // the save.
        fillRecipient(editor, "Euro Parts Hamburg", "Germany", "DE89370400440532013000", "Hanse Bank", "HANSDEHHXXX");
        editor.findViewById(R.id.textViewSaveAddWireRecipient).performClick();
        assertEquals("A recipient with account number DE89370400440532013000 at this bank already exists", pressOk());
        // The editor stays open, and C1001 keeps its 4 recipients.
        assertFalse(editor.isFinishing());
        assertEquals(4, customer("C1001").getAsJsonArray("wireBeneficiaries").size());
    }

    @Test
    public void anInternationalRecipientChosenFromItsDetailsIsChosenAmongTheInternationalNames() {
        WiresActivity wires = openWires("john");
        selectTab(wires, "RECIPIENTS");
        RecyclerView recipients = wires.findViewById(R.id.recyclerviewRecipientsWire);
        waitFor(() -> find(recipients, "Euro Parts GmbH") != null);
        row(recipients, "Euro Parts GmbH").performClick();
        WireRecipientDetailsActivity details = child(wires, WireRecipientDetailsActivity.class);
        // Send on the details finishes that screen and hands the recipient back to the wire
        // screen.
        details.findViewById(R.id.textViewSendWireRecipientDetails).performClick();
        backTo(wires, details);

        View form = form(wires);
        // The send tab comes back in international mode, with the currency row shown.
        assertTrue(shown(form, R.id.linearLayoutInternationalCurrency_sendwire));
        assertEquals("Euro Parts GmbH", String.valueOf(((Spinner) form.findViewById(R.id.spinnerToRecipientSendwire)).getSelectedItem()));
        // The chosen recipient's bank data loads into the form, so the test waits for it.
        waitFor(() -> texts(form).contains("HANSDEHHXXX"));
        assertTrue(texts(form).contains("Hanse Bank"));
    }
}
