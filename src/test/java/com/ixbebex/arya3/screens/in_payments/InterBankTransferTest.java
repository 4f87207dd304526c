/*
 * Drives the Inter Bank Transfer screen, and the screens it starts, through Robolectric against
 * the AppFlow test server. The tests check both what is shown and what the server's JSON state for
 * customer C2001 recorded. They cover the fund transfer form, scheduled transfers, the recipients
 * tab, the pending tab and the history tab. open() builds the transfer screen from the Intent the
 * drawer started and keeps its controller, so tests can pause and resume it. next() keeps a copy
 * of a started Intent, which comeBack() needs in order to hand a result back. Text is typed one
 * character at a time, so each listener fires as it would for a user.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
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
import com.ixbebex.arya3.screens.accounttransfer.TransferFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.ixbebex.arya3.AppFlow.assertShows;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a tall screen, so that every row of a list is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class InterBankTransferTest {

    /**
     * The controller that built the transfer screen, kept so that comeBack and the pending test
     * can pause and resume it. open() sets this field and screen before anything else runs.
     */
    private ActivityController<InterBankTransferMainActivity> controller;
    private InterBankTransferMainActivity screen;

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    /** Ravi (geo IN) signs in and opens the drawer's Inter Bank Transfer entry. */
    private void open() {
        AccountsActivity accounts = AppFlow.signedIn("ravi", AccountsActivity.class);
        waitFor(() -> AccountsActivity.customerInquiryCopy != null);
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewLeftMenu, "Inter Bank Transfer");
        // The drawer's Intent is waited for, taken off the queue and checked. It is then built
        // into a controller whose setup() runs create, start and resume, so this test owns the
        // screen's lifecycle.
        waitFor(() -> shadowOf(accounts).peekNextStartedActivity() != null);
        Intent intent = shadowOf(accounts).getNextStartedActivity();
        assertEquals(InterBankTransferMainActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(InterBankTransferMainActivity.class, intent).setup();
        screen = controller.get();
    }

    /** Taps a tab of the transfer screen. */
    private void tab(int index) {
        ((TabLayout) screen.findViewById(R.id.tabLayoutInterBankTransfer)).getTabAt(index).select();
        // A waitFor whose condition holds at once, placed between the tab change and the caller's
        // reads of that tab's views.
        waitFor(() -> true);
    }

    /** Opens the screen the transfer screen started, and returns the Intent it was started with. */
    private <T extends Activity> T next(Activity from, Class<T> expected, Intent[] started) {
        // peek leaves the Intent queued for AppFlow.next to take. The copy goes into started[0], a
        // one-slot array serving as a second return value, because receiveResult in comeBack needs
        // that exact Intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        started[0] = shadowOf(from).peekNextStartedActivity();
        return AppFlow.next(from, expected);
    }

    /** Comes back to the transfer screen from one it started, with that screen's result. */
    private void comeBack(Intent started, Activity from) {
        // Pause, then result, then resume: the order a screen goes through when the screen above
        // it finishes. receiveResult finds the request code from the Intent the transfer screen
        // started with, and passes on the finished screen's result code with no data.
        controller.pause();
        shadowOf(screen).receiveResult(started, shadowOf(from).getResultCode(), null);
        controller.resume();
        waitFor(() -> true);
    }

    /**
     * Every lookup here reads the single customer C2001, the signed-in user's record.
     */
    private static JsonObject customer() {
        return AppFlow.server.state.getAsJsonObject("customers").getAsJsonObject("C2001");
    }

    /**
     * Finds an account by number, not position, and returns its available amount as text. An
     * unknown number fails the test with that number.
     */
    private static String balance(String accountNo) {
        for (JsonElement account : customer().getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return account.getAsJsonObject().getAsJsonObject("availableBalance").get("amount").getAsString();
            }
        }
        throw new AssertionError(accountNo);
    }

    /**
     * Unlike balance, a missing id returns null, so tests can assert that a refused or deleted
     * transfer is absent.
     */
    private static JsonObject transfer(String transactionId) {
        for (JsonElement transfer : customer().getAsJsonArray("interBankTransfers")) {
            if (transfer.getAsJsonObject().get("transactionId").getAsString().equals(transactionId)) {
                return transfer.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Appends one character at a time, so the field's listeners see each keystroke. Typed this
     * way, "1234567" is later shown as 12345.67, and an IFSC code is looked up as it is typed.
     */
    private static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private static void select(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        waitFor(() -> true);
    }

    /** The rows a list shows, each as its texts joined by " | ". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", AppFlow.texts(list.getChildAt(i))));
        }
        return rows;
    }

    private static void waitForRows(RecyclerView list, int count) {
        // Waits until the list is visible, its adapter holds count items and count rows are laid
        // out, so rows() then sees every item.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
    }

    private static AlertDialog alert() {
        // ProgressDialog extends AlertDialog, so a showing progress dialog during a request would
        // also match. It is excluded so that only the result alert is returned.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String alertText() {
        return shadowOf(alert()).getMessage().toString();
    }

    /** Fills the FUND TRANSFER form: from account, recipient, type, amount typed digit by digit, frequency. */
    private void fillTransfer(int from, int recipient, int typeId, String digits, int frequency) {
        Spinner recipients = screen.findViewById(R.id.spinnerToRecipientInterBankTransfer);
        // The recipient spinner must hold its four entries before any position is selected.
        waitFor(() -> recipients.getAdapter() != null && recipients.getAdapter().getCount() == 4);
        select(screen, R.id.spinnerFromAccountInterBankTransfer, from);
        select(screen, R.id.spinnerToRecipientInterBankTransfer, recipient);
        TextView note = screen.findViewById(R.id.txtView_transferType_message);
        // The type note is read before the radio click and waited on until it changes, so the
        // amount is typed only after the chosen type has taken effect.
        CharSequence before = note.getText().toString();
        screen.findViewById(typeId).performClick();
        waitFor(() -> !note.getText().toString().equals(before));
        type(screen, R.id.editTextTransferAmount, digits);
        select(screen, R.id.spinnerfrequencyAccountTransfer, frequency);
    }

    @Test
    public void anInterBankTransferToASavedRecipientLeavesTheAccountAndIsRecorded() {
        open();
        // The seven digits are read with the last two as decimals, giving the 12345.67 seen on the
        // confirmation and in the debit.
        fillTransfer(1, 2, R.id.radioButtonNEFT, "1234567", 1);
        assertShows(screen, "Account Number : 001205009876");
        assertShows(screen, "NEFT transfers are settled in half-hourly batches");

        // The first Continue switches to the confirmation view, labelled To Recipient. The second
        // Continue sends the request.
        screen.findViewById(R.id.textViewContinueInterBankTransferFirst).performClick();
        assertEquals("To Recipient", ((TextView) screen.findViewById(R.id.textViewToAccountOrToRecipient)).getText().toString());
        assertShows(screen, "Vikram Mehta");
        assertShows(screen, "12345.67");
        screen.findViewById(R.id.txtViewContinueInterBankTransfer).performClick();
        TextView done = screen.findViewById(R.id.txtAccTransSuccessMsg);
        waitFor(() -> done.getText().length() > 0);

        assertEquals("NEFT transfer of 12345.67 to Vikram Mehta processed successfully. Transaction ID IBT1006", done.getText().toString());
        // 141654.33 plus the 12345.67 debit is 154000.00. The transfer takes the next id, IBT1006,
        // dated today and completed, and the account's last history entry carries the debit as a
        // negative amount.
        assertEquals("141654.33", balance("500600700801"));
        JsonObject recorded = transfer("IBT1006");
        assertEquals("COMPLETED", recorded.get("status").getAsString());
        assertEquals(LocalDate.now().toString(), recorded.get("transactionDate").getAsString());
        assertEquals("IBR102", recorded.get("recipientId").getAsString());
        JsonArray history = customer().getAsJsonObject("transactions").getAsJsonArray("500600700801");
        JsonObject debit = history.get(history.size() - 1).getAsJsonObject();
        assertEquals("NEFT TO VIKRAM MEHTA", debit.get("description").getAsString());
        assertEquals("NEFT IBT1006", debit.get("reference").getAsString());
        assertEquals("-12345.67", debit.get("amount").getAsString());
    }

    @Test
    public void aTransferDatedAheadIsConfirmedForThePickedDate() {
        open();
        fillTransfer(1, 2, R.id.radioButtonNEFT, "10000", 1);
        // A date three days ahead, picked through TransferFlow after the date field is tapped. The
        // confirmation must show it as dd-MM-yyyy.
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.DATE, 3);
        screen.findViewById(R.id.editTextTransactionDate).performClick();
        TransferFlow.pickDate(ahead);
        screen.findViewById(R.id.textViewContinueInterBankTransferFirst).performClick();
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(ahead.getTime()),
                ((TextView) screen.findViewById(R.id.textViewTransactionDateResult)).getText().toString());
    }

    @Test
    public void aMonthlyTransfersRunDatesArePreviewedAndItIsKeptPending() {
        open();
        Spinner recipients = screen.findViewById(R.id.spinnerToRecipientInterBankTransfer);
        waitFor(() -> recipients.getAdapter() != null);
        // Frequency position 3 is Monthly and count position 2 asks for three runs. With no
        // transfer type chosen, the schedule request only shows a toast.
        select(screen, R.id.spinnerfrequencyAccountTransfer, 3);
        select(screen, R.id.spinnerNoOfScheduled, 2);
        screen.findViewById(R.id.textViewshowScheduledDates).performClick();
        assertEquals("Please Select Transfer Type", ShadowToast.getTextOfLatestToast());

        fillTransfer(2, 1, R.id.radioButtonNEFT, "250000", 3);
        screen.findViewById(R.id.textViewshowScheduledDates).performClick();
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        LocalDate today = LocalDate.now();
        // The alert lists today and the same day one and two months on, in dd/MM/yyyy, each
        // followed by a newline.
        assertEquals(today.format(shown) + "\n" + today.plusMonths(1).format(shown) + "\n" + today.plusMonths(2).format(shown) + "\n", alertText());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        screen.findViewById(R.id.textViewContinueInterBankTransferFirst).performClick();
        assertShows(screen, "Monthly");
        screen.findViewById(R.id.txtViewContinueInterBankTransfer).performClick();
        TextView done = screen.findViewById(R.id.txtAccTransSuccessMsg);
        waitFor(() -> done.getText().length() > 0);
        // "250000" typed digit by digit is 2500.00. The message states the run count and begins
        // the date range.
        assertTrue(done.getText().toString(), done.getText().toString().startsWith("NEFT transfer of 2500.00 to Anita Rao scheduled 3 times from "));
        // the first run is today's and is paid; the other two wait
        assertEquals("45700.50", balance("500600700802"));
        // 48200.50, the account's untouched balance elsewhere, less the single 2500.00 run gives
        // 45700.50. The runs take consecutive ids: IBT1006 is paid, IBT1007 stays pending and
        // IBT1008 is dated two months ahead.
        assertEquals("COMPLETED", transfer("IBT1006").get("status").getAsString());
        assertEquals("PENDING", transfer("IBT1007").get("status").getAsString());
        assertEquals(today.plusMonths(2).toString(), transfer("IBT1008").get("transactionDate").getAsString());
    }

    @Test
    public void theFormsMistakesAreFlaggedAndTheServerRefusesAnAmountOverTheBalance() {
        open();
        Spinner recipients = screen.findViewById(R.id.spinnerToRecipientInterBankTransfer);
        waitFor(() -> recipients.getAdapter() != null);
        // Continue on an untouched form must show all four spinner and type error views and the
        // blank-amount error, and keep the submit details hidden.
        screen.findViewById(R.id.textViewContinueInterBankTransferFirst).performClick();
        for (int id : new int[]{R.id.textViewSpinner_from_account_transfer, R.id.textViewSpinner_to_account_transfer,
                R.id.textViewSpinner_frequency_account_transfer, R.id.textViewTransferTypeError}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        assertEquals("Amount should not be blank", ((TextInputLayout) screen.findViewById(R.id.textInputLayoutAmountAccountTransfer)).getError().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.transferSubmitDetailsLinearLayout).getVisibility());

        // "5000000" is 50000.00, more than the 48200.50 available. The form passes, but the server
        // refuses, and neither the balance nor the transfer records change.
        fillTransfer(2, 3, R.id.radioButtonIMPS, "5000000", 1);
        screen.findViewById(R.id.textViewContinueInterBankTransferFirst).performClick();
        screen.findViewById(R.id.txtViewContinueInterBankTransfer).performClick();
        assertEquals("Insufficient balance: the account has 48200.50 available", alertText());
        assertEquals("48200.50", balance("500600700802"));
        assertNull(transfer("IBT1006"));
    }

    @Test
    public void aRecipientAddedWithAKnownIfscIsListedOnTheRecipientsTab() {
        open();
        tab(1);
        RecyclerView list = screen.findViewById(R.id.recyclerViewRecipientsInterBank);
        waitForRows(list, 3);
        // The tab starts with three saved recipients. Each row begins with the name and then the
        // account number.
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("Anita Rao | Account Number : 50100234567812"));

        screen.findViewById(R.id.txtViewAddRecipientInterBank).performClick();
        Intent[] started = new Intent[1];
        InterBankAddRecipient add = next(screen, InterBankAddRecipient.class, started);
        type(add, R.id.fullNameEditText, "Meera Iyer");
        type(add, R.id.accountNumberEditText, "918020045671");
        select(add, R.id.spinnerAccountTypeAddRecipienttInterBankTransfer, 1);
        type(add, R.id.ifscEditText, "UTIB0000789");
        EditText branch = add.findViewById(R.id.branchEditText);
        // A known IFSC code fills the bank name and branch by itself. The branch is waited on
        // because it is filled only after the lookup returns.
        waitFor(() -> branch.getText().length() > 0);
        assertEquals("Axis Bank", ((EditText) add.findViewById(R.id.bankNameEditText)).getText().toString());
        assertEquals("Anna Nagar, Chennai", branch.getText().toString());
        add.findViewById(R.id.txtViewSubmit).performClick();
        assertEquals("Recipient Meera Iyer added successfully", alertText());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the success alert finishes the add screen. Only then is its result code set for
        // comeBack.
        waitFor(add::isFinishing);

        comeBack(started[0], add);
        // After the result is delivered, the list must show the new recipient as its fourth row,
        // and the server must hold four recipients.
        waitForRows(list, 4);
        assertTrue(rows(list).toString(), rows(list).get(3).startsWith("Meera Iyer | Account Number : 918020045671 | BankName : Axis Bank"));
        assertEquals(4, customer().getAsJsonArray("interBankRecipients").size());
    }

    @Test
    public void aRecipientNeedsANameAndAnIfscThatNamesABranch() {
        open();
        tab(1);
        screen.findViewById(R.id.txtViewAddRecipientInterBank).performClick();
        // A throwaway array, because no result is handed back in this test.
        InterBankAddRecipient add = next(screen, InterBankAddRecipient.class, new Intent[1]);
        add.findViewById(R.id.txtViewSubmit).performClick();
        // An empty submit stops at the missing name.
        assertEquals("Recipient Name Required", ((TextInputLayout) add.findViewById(R.id.textInputLayoutRecipientName)).getError().toString());

        type(add, R.id.fullNameEditText, "Meera Iyer");
        type(add, R.id.accountNumberEditText, "918020045671");
        select(add, R.id.spinnerAccountTypeAddRecipienttInterBankTransfer, 1);
        type(add, R.id.ifscEditText, "HDFC0999999");
        TextInputLayout ifsc = add.findViewById(R.id.textInputLayoutIFSCAddRedipient);
        // An unknown IFSC code is flagged on its field once the lookup fails. Filling in the bank
        // and branch by hand still does not get the form through: the screen stays open and the
        // server keeps three recipients.
        waitFor(() -> ifsc.getError() != null);
        assertEquals("No bank branch has the IFSC code HDFC0999999", ifsc.getError().toString());
        type(add, R.id.bankNameEditText, "HDFC Bank");
        type(add, R.id.branchEditText, "Nowhere");
        add.findViewById(R.id.txtViewSubmit).performClick();
        waitFor(() -> true);
        assertFalse(add.isFinishing());
        assertEquals(3, customer().getAsJsonArray("interBankRecipients").size());
    }

    @Test
    public void aPendingTransferIsFoundOpenedAndDeleted() {
        open();
        tab(2);
        RecyclerView list = screen.findViewById(R.id.recyclerviewPendingInterBank);
        // Two pending transfers, each row reading amount, name, bank and date.
        waitForRows(list, 2);
        assertEquals("15750.00 | Lakshmi Traders | State Bank of India | 02/01/2027", rows(list).get(0));

        screen.findViewById(R.id.btnSearchPendingTransInterBank).performClick();
        InterBankTransferPendingSearchActivity search = next(screen, InterBankTransferPendingSearchActivity.class, new Intent[1]);
        // The lower-case text "hdfc" leaves one match. Tapping it opens that transfer's pending
        // details.
        type(search, R.id.editTextPendingSearch, "hdfc");
        RecyclerView found = search.findViewById(R.id.recyclerViewPendingSearch);
        waitForRows(found, 1);
        found.getChildAt(0).findViewById(R.id.relativeLayoutPendingInterBankItem).performClick();
        InterBankTransferHistoryDetailActivity detail = AppFlow.next(search, InterBankTransferHistoryDetailActivity.class);
        assertShows(detail, "PENDING DETAILS");
        assertShows(detail, "IBT1004");
        assertShows(detail, "Anita Rao");
        assertShows(detail, "8000.00");

        detail.findViewById(R.id.txtDeletePendingDetails).performClick();
        // Deleting shows a result alert. OK closes the details screen, and the server must no
        // longer hold IBT1004.
        assertEquals("Transaction IBT1004 deleted successfully", alertText());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertNull(transfer("IBT1004"));

        // Pausing and resuming mirrors coming back to the transfer screen, after which the list
        // must show only the other transfer.
        controller.pause();
        controller.resume();
        waitForRows(list, 1);
        assertEquals("15750.00 | Lakshmi Traders | State Bank of India | 02/01/2027", rows(list).get(0));
    }

    @Test
    public void theHistoryIsListedSearchedAndATransferShown() {
        open();
        tab(3);
        RecyclerView list = screen.findViewById(R.id.recyclerViewNEFTHistory);
        // Three history entries, each row reading name, bank, date and amount.
        waitForRows(list, 3);
        assertEquals("Lakshmi Traders | State Bank of India | 12/02/2026 | 4300.00", rows(list).get(0));

        screen.findViewById(R.id.btnSearchNEFT).performClick();
        // Opened with AppFlow.next alone, because nothing is handed back to the transfer screen.
        IntentBankTransferHistorySearchActivity search = AppFlow.next(screen, IntentBankTransferHistorySearchActivity.class);
        RecyclerView found = search.findViewById(R.id.recyclerViewHistorySearch);
        type(search, R.id.editTextHistorySearch, "icici");
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        waitForRows(found, 1);
        // Appending "x" makes the text "icicix", which matches nothing, so the no-results view
        // shows. Cancel then brings back all three rows.
        type(search, R.id.editTextHistorySearch, "x");
        waitFor(() -> search.findViewById(R.id.textViewNoHistoryFoundHistorySearch).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.buttonCancelHistorySearch).performClick();
        waitForRows(found, 3);
        // Amounts match too: "250000" leaves only IBT1002, an RTGS transfer shown in its details
        // as 250000.00.
        type(search, R.id.editTextHistorySearch, "250000");
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        waitForRows(found, 1);

        found.getChildAt(0).findViewById(R.id.linearLayoutNEFTHistoryItem).performClick();
        InterBankTransferHistoryDetailActivity detail = AppFlow.next(search, InterBankTransferHistoryDetailActivity.class);
        assertShows(detail, "IBT1002");
        assertShows(detail, "Vikram Mehta");
        assertShows(detail, "11/21/2026");
        assertShows(detail, "250000.00");
        assertShows(detail, "RTGS");
        // For a transfer opened from history, the delete action is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.txtDeletePendingDetails).getVisibility());
    }
}
