/*
 * Drives the balance-alerts flow under Robolectric against a stub server that is started again
 * before each test. A test signs in, opens the alerts list from the drawer or an account card,
 * opens one account's BalanceAlerts screen, changes its checkboxes, amounts and spinner, and
 * saves. Every test checks both what the screens show and what the server stored, read back as
 * customer JSON. Each next screen is built from the intent the previous activity started, so each
 * tap has to come before the wait that picks up its intent.
 */
package com.ixbebex.arya3.screens.alerts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.customer;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.find;
import static com.ixbebex.arya3.screens.cms.wire.WiresTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance alerts, from the drawer's Alerts entry and from an account card, against stubs/bank-server. */
@RunWith(RobolectricTestRunner.class)
public class BalanceAlertsTest {

    @Before
    public void startServer() throws Exception {
        // A fresh stub server per test means stored alerts changed by one test do not leak into
        // the next; the counts asserted below rely on this.
        AppFlow.startServer();
    }

    static AccountsActivity signedIn(String userName) {
        AccountsActivity accounts = AppFlow.signedIn(userName, AccountsActivity.class);
        // The accounts screen is treated as ready only once the static customerInquiry is set;
        // later taps on the drawer or cards assume the inquiry has loaded.
        waitFor(() -> AccountsActivity.customerInquiry != null);
        return accounts;
    }

    /** The alerts screen the accounts screen opens, driven through its lifecycle. */
    static ActivityController<MainAlertsActivity> alertsScreen(AccountsActivity accounts) {
        // Waits until the accounts screen has queued an intent, peeking so the intent stays queued
        // for the next line to take.
        waitFor(() -> shadowOf(accounts).peekNextStartedActivity() != null);
        // Takes the queued intent, which removes it from the queue, and runs the alerts activity
        // built from it through setup, which creates, starts and resumes it.
        return Robolectric.buildActivity(MainAlertsActivity.class, shadowOf(accounts).getNextStartedActivity()).setup();
    }

    /**
     * Reads only the child views the RecyclerView has laid out, not every adapter item, so callers
     * wait for enough children before reading.
     */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Joins a row's texts with single spaces, giving strings such as "CHECKING-*0401
            // 25400.75 2 alert(s) on" that tests compare whole.
            rows.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return rows;
    }

    static List<JsonObject> alertsOf(String customerId, String accountNo) {
        List<JsonObject> alerts = new ArrayList<>();
        for (JsonElement alert : customer(customerId).getAsJsonArray("alerts")) {
            // Matches on accountInfo.accountNo, the full stored account number, not the masked
            // name the screens show.
            if (alert.getAsJsonObject().getAsJsonObject("accountInfo").get("accountNo").getAsString().equals(accountNo)) {
                alerts.add(alert.getAsJsonObject());
            }
        }
        return alerts;
    }

    static JsonObject alertOf(String customerId, String accountNo, String type) {
        for (JsonObject alert : alertsOf(customerId, accountNo)) {
            // Returns the first alert of that type for the account, or null when there is none;
            // callers dereference the result, so a missing alert ends the test with an exception.
            if (alert.get("alertType").getAsString().equals(type)) {
                return alert;
            }
        }
        return null;
    }

    static boolean checked(BalanceAlerts screen, int id) {
        // The view must be a CheckBox; the cast fails on any other view type.
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    /** The borderless message the save shows. */
    static String savedMessage() {
        // Waits for the latest dialog to be showing and to hold the success text view, which tells
        // the success message apart from any other dialog, such as a progress dialog.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing()
                && ShadowAlertDialog.getLatestDialog().findViewById(R.id.txtViewSuccessMsg) != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.txtViewSuccessMsg)).getText().toString();
    }

    @Test
    public void anAccountsBalanceAlertsAreShownChangedAndSavedFromTheAlertsEntry() {
        AccountsActivity accounts = signedIn("john");
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewLeftMenu, "Alerts");
        ActivityController<MainAlertsActivity> controller = alertsScreen(accounts);
        MainAlertsActivity alerts = controller.get();
        RecyclerView list = alerts.findViewById(R.id.recyclerviewAlertsAccounts);
        // The adapter must hold three accounts and at least two rows must be laid out before the
        // two expected rows can be found among them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1);
        assertTrue(rows(list).toString(), rows(list).containsAll(Arrays.asList(
                "CHECKING-*0401 25400.75 2 alert(s) on", "SAVINGS-*0402 80250.00 1 alert(s) on")));

        row(list, "CHECKING-*0401").performClick();
        BalanceAlerts screen = AppFlow.next(alerts, BalanceAlerts.class);
        // The alerts list is paused and stopped because BalanceAlerts now covers it; the matching
        // restart and resume at the end make it reload its counts.
        controller.pause().stop();
        assertTrue(texts(screen).containsAll(Arrays.asList("BALANCE ALERTS", "CHECKING-*0401", "25400.75", "5000.00")));
        assertTrue(checked(screen, R.id.chBoxCurrentBalance) && checked(screen, R.id.chBoxEmailCurrentBalance));
        assertFalse(checked(screen, R.id.chBoxTextCurrentBalance) || checked(screen, R.id.chBoxGreaterThanBalanceAlerts));
        // Starting state of CHECKING-*0401: current balance by email only, less-than by text,
        // greater-than off.
        assertTrue(checked(screen, R.id.chBoxLessthanBalanceAlerts) && checked(screen, R.id.checkboxTextLessThanBalanceAlerts));

        ((Spinner) screen.findViewById(R.id.spinnerAmountCurrrentBalance)).setSelection(2);
        screen.findViewById(R.id.chBoxGreaterThanBalanceAlerts).performClick();
        ((EditText) screen.findViewById(R.id.editTextAmountGreaterThanAlerts)).setText("2000000");
        screen.findViewById(R.id.chBoxTextBalanceGreaterThanBalanceAlerts).performClick();
        screen.findViewById(R.id.checkboxTextLessThanBalanceAlerts).performClick();
        screen.findViewById(R.id.buttonSaveBalanceAlerts).performClick();
        // Position 2 of the frequency spinner is expected to be stored as Weekly. The typed
        // 2000000 is expected to be stored as 20000.00, so the last two digits are read as cents.
        assertEquals("Your balance alerts for CHECKING-*0401 have been saved", savedMessage());

        JsonObject current = alertOf("C1001", "100200300401", "CURRENT BALANCE");
        // The existing current-balance and less-than alerts keep their ids A301 and A302, so the
        // save updates them in place rather than replacing them.
        assertEquals("A301", current.get("alertId").getAsString());
        assertEquals("Weekly", current.get("frequency").getAsString());
        JsonObject above = alertOf("C1001", "100200300401", "BALANCE GREATER THAN");
        assertEquals("20000.00", above.getAsJsonObject("accountInfo").get("amount").getAsString());
        assertTrue(above.get("alertThroughPhone").getAsBoolean());
        assertFalse(above.get("alertThroughEmail").getAsBoolean());
        JsonObject below = alertOf("C1001", "100200300401", "BALANCE LESS THAN");
        assertEquals("A302", below.get("alertId").getAsString());
        assertFalse(below.get("alertThroughPhone").getAsBoolean());
        // Two alerts before plus the new greater-than alert gives three.
        assertEquals(3, alertsOf("C1001", "100200300401").size());

        screen.findViewById(R.id.imgBtnBackAddRecipients).performClick();
        // The back button finishes BalanceAlerts; the list below it is then restarted and resumed
        // by hand to mirror the return.
        assertTrue(screen.isFinishing());
        controller.restart().resume();
        // The list row has to reflect the stored count, two before and three now.
        waitFor(() -> rows(list).contains("CHECKING-*0401 25400.75 3 alert(s) on"));
    }

    @Test
    public void theAlertsButtonOfAnAccountCardOpensTheAlertsOfThatAccountOnly() {
        AccountsActivity accounts = signedIn("sam");
        RecyclerView cards = accounts.findViewById(R.id.recyclerViewFavoriteAccounts);
        // Waits until a card shows its Options button before opening it.
        waitFor(() -> find(cards, "Options") != null);
        View card = row(cards, "Options");
        find(card, "Options").performClick();
        // The alert button belongs to the opened card's own button list, so it is looked up inside
        // that card rather than on the whole screen.
        RecyclerView buttons = card.findViewById(R.id.recyclerViewAccountsButtonCard);
        waitFor(() -> find(buttons, "Alerts") != null);
        find(buttons, "Alerts").performClick();
        MainAlertsActivity alerts = alertsScreen(accounts).get();
        RecyclerView list = alerts.findViewById(R.id.recyclerviewAlertsAccounts);
        // Opened from a card, the list is expected to hold exactly one row, that card's account,
        // rather than all of the user's accounts.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals(Arrays.asList("CHECKING-*0501 3120.40 1 alert(s) on"), rows(list));
    }

    /** Opens the balance alerts of the account from the drawer's Alerts entry. */
    static BalanceAlerts balanceAlertsOf(String userName, String account) {
        AccountsActivity accounts = signedIn(userName);
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewLeftMenu, "Alerts");
        MainAlertsActivity alerts = alertsScreen(accounts).get();
        RecyclerView list = alerts.findViewById(R.id.recyclerviewAlertsAccounts);
        waitFor(() -> list.getAdapter() != null && find(list, account) != null);
        row(list, account).performClick();
        return AppFlow.next(alerts, BalanceAlerts.class);
    }

    /**
     * Marks only count as shown when VISIBLE; INVISIBLE and GONE both read as hidden.
     */
    static boolean shown(BalanceAlerts screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void unfinishedAlertsAreMarkedAndNothingIsSaved() {
        BalanceAlerts screen = balanceAlertsOf("john", "SAVINGS-*0402");
        // SAVINGS-*0402 starts with a greater-than alert and do-not-disturb hours already set,
        // shown as "22:0" to "7:30".
        assertTrue(checked(screen, R.id.chBoxGreaterThanBalanceAlerts) && checked(screen, R.id.chBoxDoNotDisturbBalanceAlerts));
        assertTrue(texts(screen).containsAll(Arrays.asList("100000.00", "22:0", "7:30")));

        // Current balance and less-than are turned on with email but no frequency or amount.
        // Do-not-disturb is turned off and back on, after which both of its times are expected to
        // need choosing again.
        screen.findViewById(R.id.chBoxCurrentBalance).performClick();
        screen.findViewById(R.id.chBoxEmailCurrentBalance).performClick();
        screen.findViewById(R.id.chBoxLessthanBalanceAlerts).performClick();
        screen.findViewById(R.id.chBoxEmailLessThanBalanceAlerts).performClick();
        screen.findViewById(R.id.chBoxDoNotDisturbBalanceAlerts).performClick();
        screen.findViewById(R.id.chBoxDoNotDisturbBalanceAlerts).performClick();
        // The latest dialog before saving is kept so the check further down can show that the
        // refused save opened no new dialog.
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        screen.findViewById(R.id.buttonSaveBalanceAlerts).performClick();
        // Runs all work posted to the main looper, so any reaction to the save has happened before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        for (int marker : new int[]{R.id.textViewSelectFrequency, R.id.textViewSelectAmountBalanceLess, R.id.textViewSelectFromTime, R.id.textViewSelectToTime}) {
            assertTrue(shown(screen, marker));
        }
        // The greater-than alert already had its amount, so its mark stays hidden while the four
        // incomplete fields are marked.
        assertFalse(shown(screen, R.id.textViewSelectAmountBalanceGreater));
        assertEquals(before, ShadowAlertDialog.getLatestDialog());
        // The store still holds only the single greater-than alert with its original start time,
        // so nothing was sent.
        assertEquals(1, alertsOf("C1001", "100200300402").size());
        assertEquals("22:0", alertOf("C1001", "100200300402", "BALANCE GREATER THAN").getAsJsonObject("alertTime").get("alertFrom").getAsString());
    }

    @Test
    public void cancelledAlertsAreSavedOffAndASaveAfterTheSessionEndedIsRefused() {
        BalanceAlerts screen = balanceAlertsOf("john", "CHECKING-*0401");
        // Cancel clears every alert's checkboxes on screen before anything is saved.
        screen.findViewById(R.id.buttonCancelBalanceAlerts).performClick();
        assertFalse(checked(screen, R.id.chBoxCurrentBalance) || checked(screen, R.id.chBoxLessthanBalanceAlerts)
                || checked(screen, R.id.checkboxTextLessThanBalanceAlerts));
        screen.findViewById(R.id.buttonSaveBalanceAlerts).performClick();
        assertEquals("Your balance alerts for CHECKING-*0401 have been saved", savedMessage());
        // Both stored alerts remain but with every channel off; cancelling does not delete them.
        assertEquals(2, alertsOf("C1001", "100200300401").size());
        for (JsonObject alert : alertsOf("C1001", "100200300401")) {
            assertFalse(alert.get("alertThroughEmail").getAsBoolean() || alert.get("alertThroughPhone").getAsBoolean());
        }
        // The success dialog is dismissed so the wait further down can only match a dialog shown
        // after the next save.
        ShadowAlertDialog.getLatestDialog().dismiss();

        // Clearing the server's sessions makes the next save arrive with a session the server no
        // longer knows.
        AppFlow.server.sessions().clear();
        screen.findViewById(R.id.chBoxLessthanBalanceAlerts).performClick();
        ((EditText) screen.findViewById(R.id.editTextAmountLessThanAlerts)).setText("150000");
        screen.findViewById(R.id.chBoxEmailLessThanBalanceAlerts).performClick();
        screen.findViewById(R.id.buttonSaveBalanceAlerts).performClick();
        // Skips the ProgressDialog shown while saving and waits for the next dialog that is
        // showing.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString()
                .contains("Your session has expired. Please sign in again."));
        // The refused save left the less-than alert as the cancel stored it, with email still off.
        assertFalse(alertOf("C1001", "100200300401", "BALANCE LESS THAN").get("alertThroughEmail").getAsBoolean());
    }
}
