/*
 * Runs the wire screens end to end under Robolectric, from the drawer's Wire entry through
 * sending, approving, editing and searching wires and recipients, and holds the helpers
 * WireRulesTest reuses. openWires signs in, follows the intent the drawer starts and keeps the
 * built WiresActivity in the static wiresController. child and backTo then move that same
 * controller through pause, stop, restart and resume while another screen is in front, so
 * openWires must run first in each test. The stub server's state is read as live JSON through
 * customer, stored and balance, so assertions check what the server holds. Waits go through
 * AppFlow.waitFor and main-looper idling, so posted work and server replies settle before each
 * check.
 */
package com.ixbebex.arya3.screens.cms.wire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wire screens, run from the drawer's Wire entry against stubs/bank-server. */
@RunWith(RobolectricTestRunner.class)
public class WiresTest {

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    /** The wire screen of the test, driven through its lifecycle as the user moves to other screens and back. */
    static ActivityController<WiresActivity> wiresController;

    /** Signs in and opens Wire from the drawer. */
    static WiresActivity openWires(String userName) {
        AccountsActivity accounts = AppFlow.signedIn(userName, AccountsActivity.class);
        // Waits until the accounts screen holds its customer inquiry before using the drawer.
        waitFor(() -> AccountsActivity.customerInquiry != null);
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewLeftMenu, "Wire");
        // The drawer tap only queues an intent, since Robolectric starts no activity by itself;
        // the test waits for it and builds the screen itself.
        waitFor(() -> shadowOf(accounts).peekNextStartedActivity() != null);
        Intent intent = shadowOf(accounts).getNextStartedActivity();
        // Fails here if the Wire entry started any screen other than WiresActivity.
        assertEquals(WiresActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume with the drawer's intent; the
        // controller is kept so child and backTo can move it later.
        wiresController = Robolectric.buildActivity(WiresActivity.class, intent).setup();
        return wiresController.get();
    }

    static List<String> tabs(WiresActivity wires) {
        TabLayout tabLayout = wires.findViewById(R.id.tabLayoutWire);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Titles come out in tab order, which is how tests check which tabs a login gets.
            titles.add(tabLayout.getTabAt(i).getText().toString());
        }
        return titles;
    }

    static void selectTab(WiresActivity wires, String title) {
        TabLayout tabLayout = wires.findViewById(R.id.tabLayoutWire);
        // An unknown title gives index -1, getTabAt returns null, and the call fails with a
        // NullPointerException.
        tabLayout.getTabAt(tabs(wires).indexOf(title)).select();
    }

    /** The shown text view of that text under root (null when none). */
    public static TextView find(View root, String text) {
        // A hidden view is skipped with its whole subtree, so text inside a GONE or INVISIBLE
        // parent is never found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact, whole-text match counts.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth first in child order; the first match wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (a direct child of the list) that shows the text. */
    public static View row(View list, String text) {
        // The text must be under the list: otherwise find returns null and getParent below throws.
        View view = find(list, text);
        // Climbs from the matched text view until its parent is the list, e.g. text view, then its
        // layout, then the row whose parent is the RecyclerView.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    static AlertDialog latestAlert() {
        // ProgressDialog extends AlertDialog, so it is ruled out here; a progress dialog shown
        // while waiting for the server would otherwise be taken for the answer.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String pressOk() {
        AlertDialog alert = latestAlert();
        // The message is read before the click, since pressing the button dismisses the dialog.
        String message = shadowOf(alert).getMessage().toString();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted, so the caller's asserts see the outcome.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    public static JsonObject customer(String id) {
        // Returns the server's own JSON object, not a copy, so tests can read it and change it in
        // place, as WireRulesTest does to add a wire.
        return AppFlow.server.state.getAsJsonObject("customers").getAsJsonObject(id);
    }

    static JsonObject stored(String customerId, String kind, String idField, String id) {
        // Linear search over the array named by kind; every element must carry idField, or
        // getAsString on the null result throws.
        for (JsonElement element : customer(customerId).getAsJsonArray(kind)) {
            if (element.getAsJsonObject().get(idField).getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        // Null when no element has that id.
        return null;
    }

    static String balance(String customerId, String accountNo) {
        // Amounts are stored as strings such as 80250.00 and are compared that way.
        return stored(customerId, "accounts", "accountNo", accountNo).getAsJsonObject("availableBalance").get("amount").getAsString();
    }


    static void choose(View screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        // The adapter may still be filling from the server, so this waits until the item is in it.
        waitFor(() -> spinner.getAdapter() != null && position(spinner, item) >= 0);
        spinner.setSelection(position(spinner, item));
        // Waits for the selection to take, then idles so the form's reaction to it runs before the
        // next step.
        waitFor(() -> item.equals(String.valueOf(spinner.getSelectedItem())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Items are compared by String.valueOf, so each item's toString decides the match; -1
            // when absent.
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The next weekday from today that is not a funds-transfer holiday of the seed. */
    static LocalDate nextBusinessDay() {
        // Starts at today, so today counts when it is a weekday.
        LocalDate day = LocalDate.now();
        List<String> holidays = Arrays.asList("12/25/2026", "1/1/2027", "7/4/2027");
        // getValue is 6 for Saturday and 7 for Sunday, so a Saturday moves on two days to Monday;
        // holidays are matched as unpadded month/day/year, e.g. 1/1/2027.
        while (day.getDayOfWeek().getValue() > 5 || holidays.contains(day.getMonthValue() + "/" + day.getDayOfMonth() + "/" + day.getYear())) {
            day = day.plusDays(1);
        }
        return day;
    }

    /** Taps the date field and picks the day in the date picker it opens. */
    static void pickDate(View field, LocalDate day) {
        field.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero based, so January 15 is passed as month 0, day 15.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // OK delivers the date to the form's listener; idling lets the form fill the field or show
        // its refusal.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the SEND WIRE form with a one-time wire of the amount (typed as digits, cents first) today. */
    static void fillOneTimeWire(View form, String account, String amountDigits) {
        // Amount digits are read cents first, so 150000 shows as 1500.00 in the field, as the
        // domestic-wire test checks.
        choose(form, R.id.spinnerFromAccountSendWire, account);
        ((EditText) form.findViewById(R.id.editTextAmountSendwire)).setText(amountDigits);
        // The next business day keeps the picker from refusing the date.
        pickDate(form.findViewById(R.id.editTextTransactionDateSendwire), nextBusinessDay());
        // Frequency is set last to One Time, which leaves out the expiration date that Monthly
        // requires.
        choose(form, R.id.spinnerfrequencySendwire, "One Time");
    }

    /** Taps Review & Submit and waits for the review screen the limit check opens. */
    static SendWireReviewActivity review(WiresActivity wires, View form) {
        form.findViewById(R.id.textViewReviewAndSubmitSendwire).performClick();
        // AppFlow.next yields the review screen the wire screen started.
        return AppFlow.next(wires, SendWireReviewActivity.class);
    }

    /** Submits the reviewed wire, confirms the server's message and hands the result back to the wire screen. */
    static String submit(WiresActivity wires, SendWireReviewActivity review) {
        review.findViewById(R.id.textViewSubmitSendWireReview).performClick();
        String message = pressOk();
        // The message doubles as the assertion text, so a refusal shows up in the failure.
        assertTrue(message, review.isFinishing());
        // Hands the review's result code back to the wire screen, with the review's own intent as
        // the request and no data.
        shadowOf(wires).receiveResult(review.getIntent(), shadowOf(review).getResultCode(), null);
        return message;
    }

    /** Opens the screen the wire screen starts next, the wire screen going to the back meanwhile. */
    static <T extends Activity> T child(WiresActivity wires, Class<T> screen) {
        // Needs openWires first, since wiresController is the controller it built.
        T child = AppFlow.next(wires, screen);
        // Pausing and stopping the wire screen mirrors it going behind the child; backTo later
        // restarts it.
        wiresController.pause().stop();
        return child;
    }

    /** The child has finished: the wire screen comes back to the front with its result. */
    static void backTo(WiresActivity wires, Activity child) {
        assertTrue(child.isFinishing());
        ActivityController<WiresActivity> controller = wiresController.restart();
        // The result is delivered after restart and before resume, the order in which Android
        // calls onActivityResult.
        shadowOf(wires).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The wire screen comes back to the front after a screen it started without asking for a result. */
    static void backTo(WiresActivity wires) {
        // There is no result to deliver, so the screen only restarts and resumes.
        wiresController.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void fillRecipient(Activity editor, String name, String country, String accountNo, String bank, String routing) {
        type(editor, R.id.editTextRecipientNameAddWireRecipient, name);
        // The address is always 1 Test Street; the other five fields come from the caller.
        type(editor, R.id.editTextAddressAddWireRecipient, "1 Test Street");
        type(editor, R.id.editTextCountryAddWireRecipient, country);
        type(editor, R.id.editTextAccountNumberAddWireRecipient, accountNo);
        type(editor, R.id.editTextBankNameAddWireRecipient, bank);
        type(editor, R.id.editTextRoutingNumberAddWireRecipient, routing);
    }

    @Test
    public void theWireTabsFollowTheLoginAndListItsRecipientsActivitiesAndHistory() {
        WiresActivity wires = openWires("john");
        // john gets three tabs and no APPROVALS.
        assertEquals(Arrays.asList("SEND WIRE", "RECIPIENTS", "ACTIVITIES"), tabs(wires));

        selectTab(wires, "RECIPIENTS");
        // Waits for the recipients to load; each name shows with its type or country.
        waitFor(() -> find(wires.findViewById(R.id.recyclerviewRecipientsWire), "Euro Parts GmbH") != null);
        assertTrue(texts(wires.findViewById(R.id.recyclerviewRecipientsWire)).containsAll(
                Arrays.asList("Acme Supplies Inc", "Domestic", "Euro Parts GmbH", "Germany")));

        selectTab(wires, "ACTIVITIES");
        View activities = wires.findViewById(R.id.recyclerviewActivitiesWire);
        waitFor(() -> find(activities, "Thames Textiles Ltd") != null);
        // Rows show initiator, amount and status, including a wire in Initiator Action Required.
        assertTrue(texts(activities).containsAll(Arrays.asList("john", "2500.00", "Completed", "4300.00", "Initiator Action Required")));

        wires.findViewById(R.id.linearLayoutWireHistory).performClick();
        WireHistoryActivity history = AppFlow.next(wires, WireHistoryActivity.class);
        RecyclerView historyList = history.findViewById(R.id.recyclerviewWireHistory);
        waitFor(() -> find(historyList, "Thames Textiles Ltd") != null);
        // History lists 4 wires.
        assertEquals(4, historyList.getAdapter().getItemCount());
        assertTrue(texts(history).containsAll(Arrays.asList("WIRE HISTORY", "2500.00", "Completed", "850.50", "Pending")));
    }

    @Test
    public void aCheckerSeesApprovalsAndApprovesAnotherUsersWire() {
        WiresActivity wires = openWires("kate");
        // kate also gets APPROVALS, placed before ACTIVITIES.
        assertEquals(Arrays.asList("SEND WIRE", "RECIPIENTS", "APPROVALS", "ACTIVITIES"), tabs(wires));

        selectTab(wires, "APPROVALS");
        View approvals = wires.findViewById(R.id.recyclerviewApprovalsWire);
        waitFor(() -> find(approvals, "Summit Hardware Co") != null);
        assertTrue(texts(approvals).containsAll(Arrays.asList("leo", "7400.00", "Lyon Fabrics SA", "3150.00")));
        // The 980.00 wire is not among the approvals offered to kate.
        assertFalse(texts(approvals).contains("980.00"));

        row(approvals, "Summit Hardware Co").findViewById(R.id.textViewApproveApprovalsItem).performClick();
        assertEquals("Wire W6001 has been approved", pressOk());
        // The approved row leaves the list while the others stay.
        waitFor(() -> find(approvals, "Summit Hardware Co") == null && find(approvals, "Lyon Fabrics SA") != null);

        JsonObject approved = stored("C3101", "wireTransfers", "wireTransferId", "W6001");
        // The status depends on the date: Scheduled while 2027-01-11 is after today, Completed
        // once it is not.
        String expected = LocalDate.of(2027, 1, 11).isAfter(LocalDate.now()) ? "Scheduled" : "Completed";
        assertEquals(expected, approved.get("status").getAsString());
        // The approval takes money from account 310400500601.
        assertEquals("56600.00", balance("C3101", "310400500601"));
    }

    @Test
    public void aDomesticWireToAListedRecipientIsReviewedSentAndShownUnderActivities() {
        WiresActivity wires = openWires("john");
        View form = wires.findViewById(R.id.textViewReviewAndSubmitSendwire).getRootView();
        choose(form, R.id.spinnerToRecipientSendwire, "Bright Logistics LLC");
        // Choosing a listed recipient fills its bank data into the form.
        assertTrue(texts(form).containsAll(Arrays.asList("Chesapeake Trust", "052000113", "552200998877")));
        fillOneTimeWire(form, "CHECKING-*0401", "150000");
        assertEquals("1500.00", ((EditText) form.findViewById(R.id.editTextAmountSendwire)).getText().toString());
        // 25400.75 is the checking balance the form shows before sending.
        assertTrue(texts(form).contains("25400.75"));

        SendWireReviewActivity review = review(wires, form);
        assertTrue(texts(review).containsAll(Arrays.asList("CHECKING-*0401", "Bright Logistics LLC", "Chesapeake Trust", "1500.00", "One Time")));
        // replace lets the check pass whether the server answers sent or scheduled.
        assertEquals("Your wire of 1500.00 to Bright Logistics LLC has been sent", submit(wires, review).replace("scheduled", "sent"));

        // The new wire is stored as W5005 with recipient B102.
        JsonObject wire = stored("C1001", "wireTransfers", "wireTransferId", "W5005");
        assertEquals("1500.00", wire.get("amount").getAsString());
        assertEquals("B102", wire.get("beneficiaryId").getAsString());
        assertEquals("OneTime", wire.getAsJsonObject("scheduledInfo").get("frequency").getAsString());
        // 25400.75 minus 1500.00 leaves 23900.75.
        assertEquals("23900.75", balance("C1001", "100200300401"));

        selectTab(wires, "ACTIVITIES");
        View activities = wires.findViewById(R.id.recyclerviewActivitiesWire);
        waitFor(() -> find(activities, "1500.00") != null);
        // The new row in Activities shows the recipient beside its amount.
        assertTrue(texts(row(activities, "1500.00")).contains("Bright Logistics LLC"));
    }

    @Test
    public void anInternationalRecipientAddedAndEditedFromTheSendFormIsSavedWithTheWire() {
        WiresActivity wires = openWires("john");
        View form = wires.findViewById(R.id.textViewReviewAndSubmitSendwire).getRootView();
        // International mode comes first, so the add link opens the international editor.
        form.findViewById(R.id.textViewInternational_sendwire).performClick();
        form.findViewById(R.id.addNewRecipientTextviewSendwire).performClick();
        AddNewRecipientInternationalActivity editor = child(wires, AddNewRecipientInternationalActivity.class);
        assertTrue(texts(editor).containsAll(Arrays.asList("ADD NEW RECIPIENT", "Country", "SWIFT Code")));
        fillRecipient(editor, "Osaka Components KK", "Japan", "JP00112233445566", "Kansai Bank", "KNSIJPJTXXX");
        editor.findViewById(R.id.textViewSaveAddWireRecipient).performClick();
        backTo(wires, editor);
        // The new recipient comes back through the activity result and is shown on the form with
        // its edit and delete controls.
        assertEquals("Osaka Components KK", ((TextView) form.findViewById(R.id.newRecipientName)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.wire_recipient_edit_delete).getVisibility());

        // Edit reopens the same editor filled with the recipient, and only the bank name is
        // changed.
        form.findViewById(R.id.textViewEditSendwire).performClick();
        AddNewRecipientInternationalActivity edit = child(wires, AddNewRecipientInternationalActivity.class);
        assertTrue(texts(edit).containsAll(Arrays.asList("EDIT RECIPIENT", "Osaka Components KK", "Japan", "Kansai Bank")));
        type(edit, R.id.editTextBankNameAddWireRecipient, "Kansai Trust Bank");
        edit.findViewById(R.id.textViewSaveAddWireRecipient).performClick();
        backTo(wires, edit);

        fillOneTimeWire(form, "SAVINGS-*0402", "200000");
        // 200000 is 2000.00 from savings; the international wire also needs its currency.
        choose(form, R.id.spinnerInternationalCurrency_sendwire, "EUR");
        form.findViewById(R.id.myAccountsTextview).performClick();
        SendWireReviewActivity review = review(wires, form);
        assertTrue(texts(review).containsAll(Arrays.asList("Osaka Components KK", "Kansai Trust Bank", "JP00112233445566", "2000.00", "International")));
        submit(wires, review);

        // The recipient is stored with the wire as B105, with flag true for international and the
        // edited bank name.
        JsonObject saved = stored("C1001", "wireBeneficiaries", "beneficiaryId", "B105");
        assertEquals("Osaka Components KK", saved.get("beneficiaryName").getAsString());
        assertEquals("Japan", saved.get("country").getAsString());
        assertTrue(saved.get("flag").getAsBoolean());
        assertEquals("Kansai Trust Bank", saved.getAsJsonObject("recipientBankInfo").get("bankName").getAsString());
        JsonObject wire = stored("C1001", "wireTransfers", "wireTransferId", "W5005");
        assertEquals("B105", wire.get("beneficiaryId").getAsString());
        assertEquals("Japan", wire.getAsJsonObject("beneficiary").get("country").getAsString());
        // 80250.00 minus 2000.00 leaves 78250.00.
        assertEquals("78250.00", balance("C1001", "100200300402"));
    }

    @Test
    public void aRecipientAddedFromTheRecipientsTabIsListedAndAWireIsSentToItFromItsDetails() {
        WiresActivity wires = openWires("john");
        selectTab(wires, "RECIPIENTS");
        wires.findViewById(R.id.addNewRecipientWire).performClick();
        WiresRecipientAddNewRecipient chooser = child(wires, WiresRecipientAddNewRecipient.class);
        // The domestic choice opens the domestic editor and finishes the chooser.
        chooser.findViewById(R.id.wires_add_new_domastic_recipient).performClick();
        AddNewRecipientActivity editor = AppFlow.next(chooser, AddNewRecipientActivity.class);
        assertTrue(chooser.isFinishing());
        // The country is left empty for a domestic recipient.
        fillRecipient(editor, "Maple Print Shop", "", "330011224455", "Lakeshore Credit Union", "072000326");
        editor.findViewById(R.id.textViewSaveAddWireRecipient).performClick();
        assertEquals("Recipient Maple Print Shop has been added", pressOk());
        assertTrue(editor.isFinishing());
        JsonObject added = stored("C1001", "wireBeneficiaries", "beneficiaryId", "B105");
        assertEquals("Maple Print Shop", added.get("beneficiaryName").getAsString());
        // flag is false here, where the international recipient stores true.
        assertFalse(added.get("flag").getAsBoolean());

        // The chooser, not the wire screen, started the editor, so no result comes back and the
        // wire screen only returns to the front.
        backTo(wires);
        RecyclerView recipients = wires.findViewById(R.id.recyclerviewRecipientsWire);
        waitFor(() -> recipients.getAdapter().getItemCount() == 5);
        // RecyclerView lays out only rows in view, so the fifth row is scrolled in before find can
        // see it.
        recipients.scrollToPosition(4);
        waitFor(() -> find(recipients, "Maple Print Shop") != null);
        row(recipients, "Maple Print Shop").performClick();
        WireRecipientDetailsActivity details = child(wires, WireRecipientDetailsActivity.class);
        assertTrue(texts(details).containsAll(Arrays.asList("Maple Print Shop", "Domestic", "330011224455", "Lakeshore Credit Union", "072000326")));
        details.findViewById(R.id.textViewSendWireRecipientDetails).performClick();
        // Send on the details hands the recipient back, and the wire screen selects it in the send
        // tab.
        backTo(wires, details);

        View form = wires.findViewById(R.id.textViewReviewAndSubmitSendwire).getRootView();
        assertEquals("Maple Print Shop", String.valueOf(((Spinner) form.findViewById(R.id.spinnerToRecipientSendwire)).getSelectedItem()));
        fillOneTimeWire(form, "CHECKING-*0401", "125000");
        SendWireReviewActivity review = review(wires, form);
        assertTrue(texts(review).containsAll(Arrays.asList("Maple Print Shop", "Lakeshore Credit Union", "1250.00")));
        submit(wires, review);
        assertEquals("B105", stored("C1001", "wireTransfers", "wireTransferId", "W5005").get("beneficiaryId").getAsString());
        // 25400.75 minus 1250.00 leaves 24150.75.
        assertEquals("24150.75", balance("C1001", "100200300401"));
    }

    @Test
    public void aListedRecipientIsEditedFromItsDetailsThroughTheSendTab() {
        WiresActivity wires = openWires("john");
        selectTab(wires, "RECIPIENTS");
        View recipients = wires.findViewById(R.id.recyclerviewRecipientsWire);
        waitFor(() -> find(recipients, "Euro Parts GmbH") != null);
        row(recipients, "Euro Parts GmbH").performClick();
        WireRecipientDetailsActivity details = child(wires, WireRecipientDetailsActivity.class);
        assertTrue(texts(details).containsAll(Arrays.asList("Germany", "Hanse Bank", "HANSDEHHXXX")));

        // Edit on the details starts a new WiresActivity, which in turn starts the international
        // editor.
        details.findViewById(R.id.textViewEditWireRecipientDetails).performClick();
        WiresActivity again = AppFlow.next(details, WiresActivity.class);
        AddNewRecipientInternationalActivity editor = AppFlow.next(again, AddNewRecipientInternationalActivity.class);
        assertTrue(texts(editor).containsAll(Arrays.asList("EDIT RECIPIENT", "Euro Parts GmbH", "Germany", "DE89370400440532013000")));
        type(editor, R.id.editTextBankNameAddWireRecipient, "Hanse Bank AG");
        editor.findViewById(R.id.textViewSaveAddWireRecipient).performClick();
        assertEquals("Recipient Euro Parts GmbH has been updated", pressOk());
        assertTrue(editor.isFinishing());
        // 11000 is the result code the editor sets after the update.
        assertEquals(11000, shadowOf(editor).getResultCode());

        assertEquals(4, customer("C1001").getAsJsonArray("wireBeneficiaries").size());
        JsonObject edited = stored("C1001", "wireBeneficiaries", "beneficiaryId", "B103");
        assertEquals("Hanse Bank AG", edited.getAsJsonObject("recipientBankInfo").get("bankName").getAsString());
        // The count stays 4, and fields not touched by the edit, such as the address, are kept.
        assertEquals("Hafenstrasse 12, Hamburg", edited.get("addressLine1").getAsString());
    }

    @Test
    public void activitiesFilterByStatusAndAScheduledWireIsEditedFromItsDetails() {
        WiresActivity wires = openWires("john");
        selectTab(wires, "ACTIVITIES");
        RecyclerView activities = wires.findViewById(R.id.recyclerviewActivitiesWire);
        waitFor(() -> activities.getAdapter() != null && activities.getAdapter().getItemCount() == 4);

        // An international wire opens in the form with its amount, account and recipient.
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lets the rows finish binding before one is looked up.
        row(activities, "4300.00").performClick();
        WireActivitiesDetailsActivity international = child(wires, WireActivitiesDetailsActivity.class);
        international.findViewById(R.id.textViewEditWireDetails).performClick();
        backTo(wires, international);
        View sendForm = wires.findViewById(R.id.textViewReviewAndSubmitSendwire).getRootView();
        // The send form is filled from the 4300.00 wire.
        assertEquals("4300.00", ((EditText) sendForm.findViewById(R.id.editTextAmountSendwire)).getText().toString());
        assertEquals("CHECKING-*0401", String.valueOf(((Spinner) sendForm.findViewById(R.id.spinnerFromAccountSendWire)).getSelectedItem()));
        assertEquals("Euro Parts GmbH", String.valueOf(((Spinner) sendForm.findViewById(R.id.spinnerToRecipientSendwire)).getSelectedItem()));
        // Back on ACTIVITIES, the full list of 4 must return before filtering.
        selectTab(wires, "ACTIVITIES");
        waitFor(() -> activities.getAdapter().getItemCount() == 4);

        wires.findViewById(R.id.buttonFiltersActivitiesWire).performClick();
        // Both Pending and Scheduled are ticked before the filter panel is closed, leaving two
        // rows.
        wires.findViewById(R.id.relativeLayoutPending).performClick();
        wires.findViewById(R.id.relativeLayoutScheduled).performClick();
        wires.findViewById(R.id.filtersSlideDownImageButtonActivitiesWire).performClick();
        waitFor(() -> activities.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activities).containsAll(Arrays.asList("1200.00", "Scheduled", "850.50", "Pending")));
        assertFalse(texts(activities).contains("Completed"));

        row(activities, "1200.00").performClick();
        WireActivitiesDetailsActivity details = child(wires, WireActivitiesDetailsActivity.class);
        // The scheduled wire's details show its account, start date, Monthly frequency and end
        // date.
        assertTrue(texts(details).containsAll(Arrays.asList("Acme Supplies Inc", "CHECKING-*0401", "01/15/2027", "Monthly", "12/15/2027", "Edit Wire")));
        details.findViewById(R.id.textViewEditWireDetails).performClick();
        backTo(wires, details);

        View form = wires.findViewById(R.id.textViewReviewAndSubmitSendwire).getRootView();
        assertEquals("Acme Supplies Inc", String.valueOf(((Spinner) form.findViewById(R.id.spinnerToRecipientSendwire)).getSelectedItem()));
        assertEquals("Monthly", String.valueOf(((Spinner) form.findViewById(R.id.spinnerfrequencySendwire)).getSelectedItem()));
        assertEquals("1200.00", ((EditText) form.findViewById(R.id.editTextAmountSendwire)).getText().toString());
        // The expiration date carries over, so the Monthly edit needs no new one.
        assertEquals("12/15/2027", ((EditText) form.findViewById(R.id.editTextExpirationDateSendwire)).getText().toString());
        ((EditText) form.findViewById(R.id.editTextAmountSendwire)).setText("130000");
        // The 130000 typed above becomes 1300.00, and the edit goes through the same review and
        // submit.
        SendWireReviewActivity review = review(wires, form);
        assertEquals("Your wire of 1300.00 to Acme Supplies Inc has been scheduled", submit(wires, review));

        JsonObject wire = stored("C1001", "wireTransfers", "wireTransferId", "W5001");
        assertEquals("1300.00", wire.get("amount").getAsString());
        assertEquals("Scheduled", wire.get("status").getAsString());
        // Editing keeps the id W5001 and the count at 4, and the scheduled wire moves no money
        // yet.
        assertEquals(4, customer("C1001").getAsJsonArray("wireTransfers").size());
        assertEquals("25400.75", balance("C1001", "100200300401"));
    }

    @Test
    public void activitiesAndRecipientsAreSearchedByRecipientName() {
        WiresActivity wires = openWires("john");
        selectTab(wires, "ACTIVITIES");
        RecyclerView activities = wires.findViewById(R.id.recyclerviewActivitiesWire);
        waitFor(() -> activities.getAdapter() != null && activities.getAdapter().getItemCount() == 4);
        wires.findViewById(R.id.btnSearchIssuesActivitiesWire).performClick();
        WireActivitiesSearchIssuesActivity search = child(wires, WireActivitiesSearchIssuesActivity.class);
        // euro matches Euro Parts GmbH, so the search ignores case.
        type(search, R.id.editTextSearchActivitiesSearchWire, "euro");
        RecyclerView found = search.findViewById(R.id.recyclerviewActivitiesSearchWire);
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(found).containsAll(Arrays.asList("Euro Parts GmbH", "4300.00")));
        type(search, R.id.editTextSearchActivitiesSearchWire, "nobody");
        // With no match, the empty-result text is shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.textViewNoActivitiesFoundActivitiesSearchWire).getVisibility());
        // The back button finishes the search screen, which backTo asserts.
        search.findViewById(R.id.imgBtnBackAddRecipients).performClick();
        backTo(wires, search);

        selectTab(wires, "RECIPIENTS");
        RecyclerView recipients = wires.findViewById(R.id.recyclerviewRecipientsWire);
        waitFor(() -> recipients.getAdapter() != null && recipients.getAdapter().getItemCount() == 4);
        wires.findViewById(R.id.btnSearchRecipientsWire).performClick();
        WireRecipientsSearchIssuesActivity recipientSearch = child(wires, WireRecipientsSearchIssuesActivity.class);
        assertTrue(texts(recipientSearch).contains("SEARCH"));
        // LO matches only Bright Logistics LLC, again ignoring case; the row shows the name and
        // its type.
        type(recipientSearch, R.id.editTextSearchIssuesRecpSearchWire, "LO");
        RecyclerView matches = recipientSearch.findViewById(R.id.recyclerviewRecpSearchWire);
        waitFor(() -> matches.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Bright Logistics LLC", "Domestic"), texts(matches));
    }
}
