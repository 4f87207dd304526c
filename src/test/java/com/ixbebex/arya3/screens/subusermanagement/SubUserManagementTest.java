/*
 * Robolectric tests for the sub-user screens, run against the server that AppFlow starts before
 * each test. They cover the list, the edit screen and its child screens (accounts and services,
 * pages, limits), password and security-question resets, deletion, creation, and refusals. Results
 * are checked on screen and in the server's "subUsers" array. The file also holds public static
 * helpers that the stop-payment tests reuse: finding views by text, tapping, pressing alert
 * buttons, and passing a finished child's result back to its parent. Child screens send their
 * results back only through returnResult, so each test calls it before checking the parent.
 */
package com.ixbebex.arya3.screens.subusermanagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ixbebex.arya3.AppFlow.assertShows;
import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubUserManagementTest {

    @Before
    public void startServer() throws Exception {
        // Each test starts from the server's initial data: two sub-users (aortiz and bpatel) under
        // john.
        AppFlow.startServer();
    }

    /** Signs in as john and opens Sub User Management from the drawer; waits for the sub-user list. */
    static MainSubUserManagement openSubUsers() {
        // john is the main user who owns the sub-users.
        AccountsActivity john = AppFlow.signedIn("john", AccountsActivity.class);
        AppFlow.tapMenuEntry(john, R.id.expandableListViewLeftMenu, "Sub User Management");
        MainSubUserManagement main = AppFlow.next(john, MainSubUserManagement.class);
        // Seeing "aortiz" means the list has arrived from the server.
        waitFor(() -> texts(main).contains("aortiz"));
        return main;
    }

    /** Taps the sub-user's row and waits for the edit screen to be filled. */
    static EditSubUserActivity openSubUser(MainSubUserManagement main, String userName) {
        // Only the rows the RecyclerView has laid out are searched. A sub-user whose row is not
        // attached is reported as not listed.
        RecyclerView list = main.findViewById(R.id.recyclerViewSubUsers);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.textViewSubUsersCard)).getText().toString().equals(userName)) {
                row.findViewById(R.id.relativeLayoutSubUsersListRecyclerviewCard).performClick();
                EditSubUserActivity edit = AppFlow.next(main, EditSubUserActivity.class);
                // A filled user ID shows that the sub-user's details have loaded from the server.
                waitFor(() -> ((TextView) edit.findViewById(R.id.editTextUserIDEditSubUser)).getText().length() > 0);
                return edit;
            }
        }
        throw new AssertionError(userName + " not listed in " + texts(main));
    }

    /** The visible views whose text is the given one, in view order. */
    public static List<TextView> withText(View view, String text, List<TextView> found) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so text inside a
        // hidden or gone parent is never found. Text must match exactly. Matches are added to
        // `found` depth-first, and the same list is returned.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                found.add((TextView) view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    withText(((ViewGroup) view).getChildAt(i), text, found);
                }
            }
        }
        return found;
    }

    /** Taps the n-th visible view (from 0) showing the text. */
    public static void tap(Activity activity, String text, int n) {
        // The index counts visible matches in view order. On the edit screen "EDIT" 0 opens
        // accounts and services, 1 opens limits and 2 opens pages; on the create screen 1 opens
        // pages.
        List<TextView> views = withText(activity.getWindow().getDecorView(), text, new ArrayList<>());
        // The failure message lists the screen's texts, so a wrong label or index shows what was
        // on screen.
        assertTrue(text + " not shown: " + texts(activity), views.size() > n);
        views.get(n).performClick();
    }

    public static void tap(Activity activity, String text) {
        tap(activity, text, 0);
    }

    /** The child screen has finished: its result goes back to the screen that started it. */
    public static void returnResult(Activity parent, Activity child) {
        // The child must have finished first. Its intent, result code and result data are then
        // delivered to the parent, and idling lets the parent act on them.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the self-closing alerts' 2800 ms pass. */
    public static void letAlertClose() {
        // 3000 ms leaves a 200 ms margin past the alert's 2800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    /** The text of the self-closing alert showing now. */
    public static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // Self-closing alerts are recognised by their txtViewSuccessMsg view, unlike the plain
        // alerts read by message.
        return ((TextView) dialog.findViewById(R.id.txtViewSuccessMsg)).getText().toString();
    }

    /** The plain alert showing now (a message and buttons). */
    public static AlertDialog shownAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails unless the latest AlertDialog is still showing, so a dismissed alert is never
        // read.
        assertTrue("no alert showing", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Waits for a plain alert (not a progress dialog) to show. */
    public static void waitForAlert() {
        // ProgressDialog is a subclass of AlertDialog, so without the instanceof check a loading
        // dialog would end the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    /** Presses a button of the alert showing now. */
    public static void press(int button) {
        // The button is one of the DialogInterface.BUTTON_* constants. Idling lets the click's
        // effects, such as dismissing or finishing the screen, take place before the next
        // assertion.
        shownAlert().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Waits until the screen's progress dialog has gone: the server has answered. */
    public static void waitForReply() {
        // The latest dialog of any kind is taken as the progress dialog, and the wait ends once it
        // stops showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static JsonObject stored(String userName) {
        // Searches by user name and returns the server's own stored object, or null when no
        // sub-user has that name. Changes made to the result change the server's state.
        for (JsonElement element : AppFlow.server.state.getAsJsonArray("subUsers")) {
            if (element.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void theSubUsersTabListsTheSubUsersAndARowOpensItsDetails() {
        MainSubUserManagement main = openSubUsers();
        assertShows(main, "bpatel");
        EditSubUserActivity edit = openSubUser(main, "aortiz");

        assertShows(edit, "EDIT SUB USER");
        assertEquals("SU1001", ((TextView) edit.findViewById(R.id.editTextUserIDEditSubUser)).getText().toString());
        assertEquals("Anna Ortiz", ((EditText) edit.findViewById(R.id.editTextUserNameEditSubUser)).getText().toString());
        assertEquals("anna.ortiz@example.com", ((EditText) edit.findViewById(R.id.editTextEmailEditSubUser)).getText().toString());
        assertShows(edit, "Per Day: 10000");
        assertShows(edit, "Per Transaction: 10000");
        // The main screen also lists activity entries, such as bpatel's scheduled transfer.
        assertShows(main, "bpatel: Scheduled an account transfer of 1200.00");
    }

    @Test
    public void changedAccountsPagesAndLimitsAreSavedAndShownTheNextTime() {
        MainSubUserManagement main = openSubUsers();
        EditSubUserActivity edit = openSubUser(main, "aortiz");

        // Accounts and services: wire transfers from the savings account too.
        tap(edit, "EDIT", 0);
        AccessToAccountsAndServices accounts = AppFlow.next(edit, AccessToAccountsAndServices.class);
        assertShows(accounts, "ACCESS TO ACCOUNTS & SERVICES");
        RecyclerView rows = accounts.findViewById(R.id.recyclerViewSelectAllAccounts);
        // Adapter position 1 is the savings account; the label check below confirms it.
        View savings = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("SAVINGS-*0402", ((TextView) savings.findViewById(R.id.checkBoxAccountSelectAllAccounts)).getText().toString());
        // Adds wire transfer rights from savings. The stored userWireAccess then has two entries,
        // as asserted below.
        savings.findViewById(R.id.checkBoxWireTransferSelectAllAccounts).performClick();
        tap(accounts, "DONE");
        returnResult(edit, accounts);

        // Pages: the mail page.
        tap(edit, "EDIT", 2);
        AccessToPagesActivity pages = AppFlow.next(edit, AccessToPagesActivity.class);
        assertFalse(((CheckBox) pages.findViewById(R.id.radioButtonMail)).isChecked());
        pages.findViewById(R.id.radioButtonMail).performClick();
        tap(pages, "DONE");
        returnResult(edit, pages);

        // Limits: account transfers per day.
        tap(edit, "EDIT", 1);
        EditSubUserTransactionLimits limits = AppFlow.next(edit, EditSubUserTransactionLimits.class);
        ((EditText) limits.findViewById(R.id.editTextFundsLimitPerDay)).setText("8000");
        tap(limits, "SAVE");
        returnResult(edit, limits);
        // The edit screen shows the new limit as soon as the limits screen returns, before
        // anything is saved.
        assertShows(edit, "Per Day 8000");

        ((EditText) edit.findViewById(R.id.editTextEmailEditSubUser)).setText("anna@ortiz.example");
        tap(edit, "SAVE CHANGES");
        // The save is confirmed by a self-closing alert, so the wait looks for its success-message
        // view instead of a plain alert.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtViewSuccessMsg) != null);
        assertEquals("User aortiz has been updated", alertText());

        JsonObject anna = stored("aortiz");
        assertEquals("anna@ortiz.example", anna.get("emailId").getAsString());
        assertEquals("Anna Ortiz", anna.get("customerName").getAsString());
        // Only the fields that were edited change; the assertions that follow check that untouched
        // limits and privileges keep their stored values.
        assertEquals("8000", anna.getAsJsonObject("userLimits").getAsJsonObject("fundsLimits").get("fundsLimitPerDay").getAsString());
        // The ACH limits were not touched and keep their values.
        assertEquals("5000", anna.getAsJsonObject("userLimits").getAsJsonObject("achLimits").get("achCreditLimitPerDay").getAsString());
        assertEquals("10000", anna.getAsJsonObject("userLimits").getAsJsonObject("achLimits").get("ACHFileLimitPerDay").getAsString());
        assertTrue(anna.getAsJsonObject("userViewAccess").getAsJsonObject("OtherServices").get("BankMail").getAsBoolean());
        // Privileges the pages screen shows no box for are kept.
        assertTrue(anna.getAsJsonObject("userViewAccess").getAsJsonObject("BusinessServices").get("BusinessFundsTransfer").getAsBoolean());
        assertTrue(anna.getAsJsonObject("userViewAccess").getAsJsonObject("Accounts").get("DetailsHistory").getAsBoolean());
        assertEquals(2, anna.getAsJsonArray("userWireAccess").size());

        letAlertClose();
        returnResult(main, edit);
        // The edit screen finishes with result code 4001. The list is then awaited again before
        // the sub-user is reopened.
        assertEquals(4001, shadowOf(edit).getResultCode());
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recyclerViewSubUsers)).getChildCount() > 0);
        EditSubUserActivity again = openSubUser(main, "aortiz");
        assertEquals("anna@ortiz.example", ((EditText) again.findViewById(R.id.editTextEmailEditSubUser)).getText().toString());
        assertShows(again, "Per Day: 8000");
        // The joined texts show savings followed by its services, so Wire Transfer now comes after
        // Account Transfer.
        assertTrue(String.join(",", texts(again)).contains("SAVINGS-*0402,Account Transfer,Wire Transfer,COMMERCIAL_LOAN"));
        tap(again, "EDIT", 2);
        assertTrue(((CheckBox) AppFlow.next(again, AccessToPagesActivity.class).findViewById(R.id.radioButtonMail)).isChecked());
    }

    @Test
    public void aSubUsersPasswordAndSecurityQuestionsAreResetAndTheSubUserDeleted() {
        MainSubUserManagement main = openSubUsers();
        EditSubUserActivity edit = openSubUser(main, "aortiz");

        tap(edit, "RESET PASSWORD");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtViewSuccessMsg) != null);
        assertEquals("The password of aortiz has been reset. A temporary password has been sent to anna.ortiz@example.com", alertText());
        // The stored password no longer equals the initial one, and the sub-user must change it at
        // the next sign-in.
        assertFalse("Welcome#2026".equals(stored("aortiz").get("password").getAsString()));
        assertTrue(stored("aortiz").get("mustChangePassword").getAsBoolean());
        letAlertClose();
        // The reset-password alert closes by itself and leaves the edit screen open.
        assertFalse(edit.isFinishing());

        tap(edit, "RESET SECURITY QUESTIONS");
        waitForAlert();
        assertEquals("The security questions of aortiz have been reset. New ones will be asked for at the next sign-in.", message(shownAlert()));
        assertEquals(0, stored("aortiz").getAsJsonArray("securityQuestions").size());
        press(DialogInterface.BUTTON_POSITIVE);
        // OK on the security-question alert, unlike the password reset, finishes the edit screen.
        assertTrue(edit.isFinishing());

        EditSubUserActivity again = openSubUser(main, "aortiz");
        tap(again, "DELETE USER");
        waitForAlert();
        assertEquals("Are you sure you want to delete the user?", message(shownAlert()));
        // Deletion happens only after this confirmation; the success alert then closes by itself.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtViewSuccessMsg) != null);
        assertEquals("User aortiz has been deleted", alertText());
        assertNull(stored("aortiz"));
        letAlertClose();
        returnResult(main, again);

        // The list gains an activity entry naming john as the one who deleted aortiz.
        waitFor(() -> String.join("\n", texts(main)).contains("aortiz: Deleted by john"));
        assertShows(main, "bpatel");
        // texts(main) is compared whole, so the log line does not count as a listed "aortiz".
        assertFalse(texts(main).contains("aortiz"));
    }

    @Test
    public void aNewSubUserGetsItsAccountsAndPagesAndIsListed() {
        MainSubUserManagement main = openSubUsers();
        tap(main, "CREATE SUB USER");
        CreateSubUserActivity create = AppFlow.next(main, CreateSubUserActivity.class);
        // The create screen loads the accounts from the server first; until then it shows no
        // access to accounts.
        waitForReply();
        assertShows(create, "No access to accounts");
        ((EditText) create.findViewById(R.id.editTextUserNameCreateSubUser)).setText("cwong");
        ((EditText) create.findViewById(R.id.editTextNameCreateSubUser)).setText("Carla Wong");
        ((EditText) create.findViewById(R.id.editTextEmailCreateSubUser)).setText("carla.wong@example.com");
        ((EditText) create.findViewById(R.id.editTextMobileCreateSubUser)).setText("2025550133");

        tap(create, "EDIT", 0);
        AccessToAccountsAndServices accounts = AppFlow.next(create, AccessToAccountsAndServices.class);
        tap(accounts, "SELECT ALL ACCOUNTS");
        tap(accounts, "SELECT ALL SERVICES");
        tap(accounts, "DONE");
        returnResult(create, accounts);
        // Selecting all services grants each account only the services it offers. CHECKING has
        // four and SAVINGS three, and COMMERCIAL_LOAN shows none.
        assertTrue(String.join(",", texts(create)).contains("CHECKING-*0401,Account Transfer,Wire Transfer,ACH Transfer,Positive Pay,SAVINGS-*0402,Account Transfer,Wire Transfer,ACH Transfer,COMMERCIAL_LOAN-*0403"));

        tap(create, "EDIT", 1);
        AccessToPagesActivity pages = AppFlow.next(create, AccessToPagesActivity.class);
        pages.findViewById(R.id.radioButtonStopPayment).performClick();
        tap(pages, "DONE");
        returnResult(create, pages);

        tap(create, "CREATE");
        waitForAlert();
        assertEquals("User cwong has been created. The sign-in details have been sent to carla.wong@example.com", message(shownAlert()));
        JsonObject carla = stored("cwong");
        assertEquals("Carla Wong", carla.get("customerName").getAsString());
        assertEquals("SU1003", carla.get("userId").getAsString());
        // Three accounts are granted; wire access covers checking and savings (2), and only
        // checking offers Positive Pay (1).
        assertEquals(3, carla.getAsJsonArray("userAccountAccess").size());
        assertEquals(2, carla.getAsJsonArray("userWireAccess").size());
        assertEquals(1, carla.getAsJsonArray("userpostivePayAccess").size());
        assertTrue(carla.getAsJsonObject("userViewAccess").getAsJsonObject("OtherServices").get("StopPayments").getAsBoolean());
        // Pages left unticked, such as mail, are stored as false.
        assertFalse(carla.getAsJsonObject("userViewAccess").getAsJsonObject("OtherServices").get("BankMail").getAsBoolean());

        press(DialogInterface.BUTTON_POSITIVE);
        // The create screen's result makes the list include the new sub-user, which the wait below
        // checks.
        returnResult(main, create);
        waitFor(() -> texts(main).contains("cwong"));
        EditSubUserActivity edit = openSubUser(main, "cwong");
        assertEquals("Carla Wong", ((EditText) edit.findViewById(R.id.editTextUserNameEditSubUser)).getText().toString());
        assertShows(main, "cwong: Created by john");
    }

    @Test
    public void refusalsAndPendingTransactionsLeaveTheSubUsersAsTheyWere() {
        MainSubUserManagement main = openSubUsers();

        // A sub-user with a pending transaction is not offered for deletion.
        EditSubUserActivity ben = openSubUser(main, "bpatel");
        // bpatel has a pending transaction, so Delete shows no confirmation. After the reply, the
        // latest AlertDialog is still the progress dialog.
        tap(ben, "DELETE USER");
        waitForReply();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertTrue(stored("bpatel") != null);

        // A limit over the main user's own is refused; the screen stays, and leaving saves nothing.
        EditSubUserActivity anna = openSubUser(main, "aortiz");
        tap(anna, "EDIT", 1);
        EditSubUserTransactionLimits limits = AppFlow.next(anna, EditSubUserTransactionLimits.class);
        ((EditText) limits.findViewById(R.id.editTextWireLimitPerTranc)).setText("60000");
        tap(limits, "SAVE");
        returnResult(anna, limits);
        // The limits screen accepts the value, but the server refuses the save.
        tap(anna, "SAVE CHANGES");
        waitForAlert();
        assertEquals("A sub user's limit cannot exceed your own: wireLimitPerTranc is at most 50000", message(shownAlert()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(anna.isFinishing());
        // The stored limit is still 10000, and the edit screen stays open for another try.
        assertEquals("10000", stored("aortiz").getAsJsonObject("userLimits").getAsJsonObject("wireLimits").get("wireLimitPerTranc").getAsString());
        tap(anna, "CANCEL");
        assertEquals("Are you sure you want to Exit ? ", message(shownAlert()));
        // The negative button on the exit question keeps the screen open; the positive one closes
        // it without saving.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(anna.isFinishing());
        tap(anna, "CANCEL");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(anna.isFinishing());

        // A user name already taken is refused on creation.
        tap(main, "CREATE SUB USER");
        CreateSubUserActivity create = AppFlow.next(main, CreateSubUserActivity.class);
        // The create screen must finish loading before its fields are filled.
        waitForReply();
        ((EditText) create.findViewById(R.id.editTextUserNameCreateSubUser)).setText("bpatel");
        tap(create, "CREATE");
        waitForAlert();
        assertEquals("The user name bpatel is already taken", message(shownAlert()));
        // The refusal leaves the server with its two initial sub-users.
        assertEquals(2, AppFlow.server.state.getAsJsonArray("subUsers").size());
        press(DialogInterface.BUTTON_POSITIVE);

        // A save the server refuses with another status than 400 is shown too.
        EditSubUserActivity again = openSubUser(main, "aortiz");
        // Emptying the server's sessions makes the signed-in session unknown, so the save gets the
        // session-expired refusal.
        AppFlow.server.sessions().clear();
        tap(again, "SAVE CHANGES");
        waitForAlert();
        assertEquals("Your session has expired. Please sign in again.", message(shownAlert()));
    }

    @Test
    public void aSubUserKeepsItsOwnAccountsAndHasNoOtherSubUsersLimits() {
        // Removing bpatel's stored limits lets the last assertion show that bpatel does not pick
        // up the limits of aortiz, who is opened first on the same list screen.
        stored("bpatel").remove("userLimits");
        MainSubUserManagement main = openSubUsers();
        EditSubUserActivity anna = openSubUser(main, "aortiz");
        // aortiz is opened and left without saving, so its details have been loaded before bpatel
        // is opened.
        tap(anna, "CANCEL");
        press(DialogInterface.BUTTON_POSITIVE);

        // An account opened since the list was loaded comes first in the bank's list.
        JsonObject customer = AppFlow.server.state.getAsJsonObject("customers").getAsJsonObject("C1001");
        // Builds a new account list: a copy of the first account under a new number, followed by
        // all the existing accounts, and stores it back on the customer.
        JsonArray accounts = new JsonArray();
        accounts.add(customer.getAsJsonArray("accounts").get(0).deepCopy());
        accounts.get(0).getAsJsonObject().addProperty("accountNo", "100200300409");
        accounts.addAll(customer.getAsJsonArray("accounts"));
        customer.add("accounts", accounts);
        EditSubUserActivity ben = openSubUser(main, "bpatel");
        tap(ben, "SAVE CHANGES");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtViewSuccessMsg) != null);
        assertEquals("User bpatel has been updated", alertText());

        JsonObject stored = stored("bpatel");
        // bpatel's transfer access still holds only account 0401, so the new account at the head
        // of the list did not take over that access.
        assertEquals(1, stored.getAsJsonArray("userTransferAccess").size());
        assertEquals("100200300401", stored.getAsJsonArray("userTransferAccess").get(0).getAsJsonObject().get("accountNo").getAsString());
        // bpatel saved without limits of its own, and aortiz's funds-per-day limit did not carry
        // over.
        assertFalse(stored.getAsJsonObject("userLimits").getAsJsonObject("fundsLimits").has("fundsLimitPerDay"));
    }
}
