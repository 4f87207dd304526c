/*
 * Drives the positive pay screens end to end under Robolectric. Each test starts from sign-in
 * against the server AppFlow starts, acts through the real views, and checks both what the screens
 * show and what the server's JSON state holds afterwards. The static helpers are also used by
 * PositivePayRulesTest. openPositivePayController reaches the screen, tab finds a tab's fragment,
 * and open and returnTo bracket a child activity, keeping its Intent in the static request field
 * so that the result can be delivered back. Several PositivePayUtil fields are static and outlive
 * a test, so the @Before method clears them before each run.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of positive pay, each from the app's start: sign in, the drawer's Positive Pay, its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PositivePayJobsTest {

    /**
     * Starts the server and resets the static history dates, issue input type and CSV upload flags
     * that PositivePayUtil keeps. Without this, a previous test's filter range or uploaded file
     * would leak into the next one. PositivePayRulesTest calls this same method through an
     * instance.
     */
    @Before
    public void freshAppAndServer() throws Exception {
        AppFlow.startServer();
        PositivePayUtil.fromDate_history = null;
        PositivePayUtil.toDate_history = null;
        PositivePayUtil.ISSUE_INPUT_TYPE = null;
        PositivePayUtil.csvFileUploaded = false;
        PositivePayUtil.csvURI = null;
        PositivePayUtil.csvFileProcessed = false;
    }

    /** Signs john in and opens Positive Pay from the drawer. */
    static PositivePayActivity openPositivePay() {
        return openPositivePayController().get();
    }

    /**
     * Returns the controller rather than the activity, so that tests which open child screens or
     * the file picker can pause, stop, restart and resume the Positive Pay screen themselves.
     */
    static ActivityController<PositivePayActivity> openPositivePayController() {
        AccountsActivity accounts = AppFlow.signedIn("john", AccountsActivity.class);
        // The drawer entry is tapped only once the accounts screen has set its static
        // customerInquiry.
        waitFor(() -> AccountsActivity.customerInquiry != null);
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewLeftMenu, "Positive Pay");
        return nextController(accounts, PositivePayActivity.class);
    }

    /** As AppFlow.next, keeping the screen's controller so that it can be paused and resumed. */
    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        // Peeking leaves the Intent queued while waiting; getNextStartedActivity then removes it,
        // so a later wait only sees activities started after this one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the screen started a different activity than the one the test expects.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup creates, starts and resumes a new instance built from the very Intent the screen
        // sent, so any extras the screen put in reach the new activity.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /**
     * Taps Upload on the FILE IMPORT tab and answers the file picker it opens with the file, as the system does:
     * the screen is paused while the picker shows, gets the picked file's Uri, and resumes.
     */
    static void uploadFile(ActivityController<PositivePayActivity> screen, File file) {
        // The file import tab's fragment must already exist, so callers select tab 1 first.
        View fileImport = tab(screen.get(), PositivePayFileImportFragment.class).getView();
        fileImport.findViewById(R.id.textViewUploadFileImport).performClick();
        // The picker is wrapped in a chooser; receiveResult must later get this same chooser
        // Intent so that Robolectric matches it to the request code the screen used.
        Intent chooser = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("text/csv", picker.getType());
        // Stopping before delivering the result follows the system's order, in which
        // onActivityResult arrives before the screen restarts and resumes with the picked file.
        screen.pause().stop();
        shadowOf(screen.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        screen.restart().resume();
        // A wait on a condition that is already true is used here and after other actions, before
        // the caller reads views those actions update.
        waitFor(() -> true);
    }

    /** Waits for the screen to start the activity, and creates it from the same Intent; the screen is paused. */
    static <T extends Activity> T open(ActivityController<PositivePayActivity> screen, Class<T> expected) {
        // Used instead of nextController when the screen itself stays under test and must later
        // receive the child's result.
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        // The Intent is kept before AppFlow.next takes it off the queue, because returnTo has to
        // pass the same Intent to receiveResult to match the request code.
        request = shadowOf(screen.get()).peekNextStartedActivity();
        T opened = AppFlow.next(screen.get(), expected);
        // The screen is paused and stopped while the child covers it, as the system would do;
        // returnTo restarts it.
        screen.pause().stop();
        return opened;
    }

    /**
     * Written by open and read by returnTo, so only one child activity can be outstanding at a
     * time, and returnTo relies on an open having run before it.
     */
    private static Intent request;

    /** The opened activity has finished: its result goes back to the screen, which resumes. */
    static void returnTo(ActivityController<PositivePayActivity> screen, Activity finished) {
        // The child must have called finish. Its result code is whatever it passed to setResult,
        // and no data Intent is sent back.
        assertTrue(finished.isFinishing());
        shadowOf(screen.get()).receiveResult(request, shadowOf(finished).getResultCode(), null);
        // Restarting and resuming after the result mirrors the system order, so the screen handles
        // the result before it refreshes on resume.
        screen.restart().resume();
        waitFor(() -> true);
    }

    /**
     * Joins the lines with CRLF, with no line break after the last one, and writes them as UTF-8
     * to a temp file named issues, then random digits, then .csv. The import test checks the shown
     * file name against that prefix and suffix.
     */
    static File csv(String... lines) throws Exception {
        File file = File.createTempFile("issues", ".csv");
        file.deleteOnExit();
        Files.write(file.toPath(), String.join("\r\n", lines).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Header row of the import file. Data rows follow the same column order: account, check
     * number, indicator letter, issue date, amount, payee.
     */
    static final String CSV_HEADER = "Account No,Check No,Transaction Indicator,Issue Date,Amount,Payee Name";

    /**
     * Selecting a tab moves the ViewPager to the same index, as the first test checks for every
     * tab.
     */
    static void selectTab(PositivePayActivity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tabLayoutPositivePay)).getTabAt(index).select();
    }

    /**
     * Returns the first attached fragment of the requested type. If none is attached yet, the
     * AssertionError names the missing type.
     */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F tab(PositivePayActivity screen, Class<F> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (F) fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not a tab");
    }

    /** Picks an item of a spinner as the user would, by position. */
    static void pick(View root, int spinnerId, int position) {
        ((Spinner) root.findViewById(spinnerId)).setSelection(position);
        // The spinner's selection callback is left to run through the message queue before the
        // next step reads or changes the form.
        waitFor(() -> true);
    }

    static void type(View root, int fieldId, String text) {
        ((EditText) root.findViewById(fieldId)).setText(text);
    }

    /** Opens the date picker the field shows on a tap, and sets the day. */
    static void pickDate(View root, int fieldId, Calendar day) {
        // The tap must leave a DatePickerDialog as the latest dialog. Calendar.MONTH is
        // zero-based, which is also what updateDate takes, so no adjustment is needed.
        root.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Only the positive button hands the date to the field's listener; updateDate on its own
        // just moves the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !picker.isShowing());
    }

    /** Waits until the screen's progress dialog is gone: its request is answered. */
    static void answered() {
        // Also passes when no dialog has ever been shown.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits for the app's alert (not the progress dialog), checks its message and taps OK. */
    static void closeAlert(String message) {
        // The message is compared inside the wait, so a progress dialog or an earlier alert cannot
        // satisfy it. String.valueOf turns a missing message into the text null, which never
        // matches.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowAlert().getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /**
     * After closeAlert this is still the alert that was just dismissed, so tests can check its
     * title afterwards.
     */
    static ShadowAlertDialog shadowAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Taps the view of the list's row at the position. */
    static void tapRow(RecyclerView list, int position, int viewId) {
        // getChildAt indexes laid-out children, which match adapter positions only while the list
        // is scrolled to its top. The wait makes sure the row exists before it is tapped.
        waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).findViewById(viewId).performClick();
    }

    /**
     * The live server state object for customer C1001. Tests read it to see what their requests
     * changed and may also edit it directly.
     */
    static JsonObject john() {
        return AppFlow.server.state.getAsJsonObject("customers").getAsJsonObject("C1001");
    }

    /** The issue input the server keeps for john with that check number, or null. */
    static JsonObject issue(String checkNo) {
        // Check numbers are compared in their stored ten-digit form, so callers pass 0000001234
        // for an entry typed as 1234. The first match is returned.
        for (JsonElement issue : john().getAsJsonArray("issueInputs")) {
            if (issue.getAsJsonObject().get("checkNo").getAsString().equals(checkNo)) {
                return issue.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Joins every text AppFlow.texts finds under the view, so that contains can match any single
     * label.
     */
    static String shown(View view) {
        return String.join("\n", AppFlow.texts(view));
    }

    /**
     * Checks the four tabs, that the pager follows each selected tab, and that the exception and
     * history tabs load server data. An issue seeded 200 days back stays outside the history's
     * default three-month range.
     */
    @Test
    public void positivePayOpensFromTheDrawerAndMovesBetweenItsTabs() {
        PositivePayActivity screen = openPositivePay();
        ViewPager pager = screen.findViewById(R.id.viewPagerPositivePay);
        TabLayout tabs = screen.findViewById(R.id.tabLayoutPositivePay);
        assertEquals(4, tabs.getTabCount());
        assertEquals("INPUT", tabs.getTabAt(0).getText());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shown(tab(screen, PositivePayInputfragment.class).getView()).contains("Select Account"));

        selectTab(screen, 1);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shown(tab(screen, PositivePayFileImportFragment.class).getView()).contains("Upload File"));

        selectTab(screen, 2);
        View exceptions = tab(screen, PositivePayExceptionReviewFragment.class).getView();
        // Waits for text that only the loaded list shows, since the tab fills its list only after
        // its request is answered.
        waitFor(() -> shown(exceptions).contains("No Positive Pay Issue"));
        assertTrue(shown(exceptions).contains("1520.00"));

        selectTab(screen, 3);
        View history = tab(screen, PositivePayHistoryFragment.class).getView();
        waitFor(() -> shown(history).contains("City Power"));
        assertTrue(shown(history).contains("Acme Supplies"));
        assertFalse("an issue entered 200 days ago is outside the default 3 months", shown(history).contains("Old Lumber Co"));

        selectTab(screen, 0);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Enters two issues by hand, one complete and one with only account, check number and type. It
     * reviews them, opens one in detail, submits, and compares the result with what the server
     * stored.
     */
    @Test
    public void issuesEnteredByHandAreViewedThenReviewedAndSubmitted() {
        PositivePayActivity screen = openPositivePay();
        View input = tab(screen, PositivePayInputfragment.class).getView();
        Calendar today = Calendar.getInstance();
        // Position 0 is not a real account. Positions 1 and 2 are the accounts ending 0401 and
        // 0402, as the review rows and the stored account numbers show.
        pick(input, R.id.spinnerAccountsPositivePayInput, 1);
        type(input, R.id.editTextCheckNumberPositivePayInput, "1234");
        pick(input, R.id.spinnerTransactionTypeIssueInputPositivePay, 1);
        pickDate(input, R.id.editTextIssueDateInputPositivePay, today);
        // The amount is typed as cents without a decimal point: 12550 is shown and stored as
        // 125.50.
        type(input, R.id.editTextAmountIssueInputPositivePay, "12550");
        type(input, R.id.editTextPayeeNamePositivePayInput, "Globex Corp");
        input.findViewById(R.id.textViewAddPositivePay).performClick();
        pick(input, R.id.spinnerAccountsPositivePayInput, 2);
        type(input, R.id.editTextCheckNumberPositivePayInput, "77");
        // This entry has no date, amount or payee, and is listed as Void in review.
        pick(input, R.id.spinnerTransactionTypeIssueInputPositivePay, 3);
        input.findViewById(R.id.textViewAddPositivePay).performClick();
        waitFor(() -> true);
        // Two checks are counted, but the total is 125.50 because the second entry carries no
        // amount.
        assertEquals("2", ((TextView) input.findViewById(R.id.txtViewNumberOfChecks)).getText().toString());
        assertEquals("125.50", ((TextView) input.findViewById(R.id.txtViewTotalAmount)).getText().toString());

        input.findViewById(R.id.textViewReviewAndSubmit).performClick();
        ReviewAndSubmitActivity review = AppFlow.next(screen, ReviewAndSubmitActivity.class);
        RecyclerView rows = review.findViewById(R.id.recyclerViewReviewAndSubmit);
        waitFor(() -> shown(rows).contains("0000000077"));
        // Each row shows the check number padded to ten digits, the account masked to its last
        // four digits, and the status last.
        assertEquals(Arrays.asList("Check No.", "0000001234", "Account No.", "*0401", "Pending",
                "Check No.", "0000000077", "Account No.", "*0402", "Void"), AppFlow.texts(rows));

        tapRow(rows, 0, R.id.relativeLayoutIssueInputItem);
        PositivePayIssueInputDetails details = AppFlow.next(review, PositivePayIssueInputDetails.class);
        // The detail screen shows month/day/year without zero padding; the month is Calendar's
        // zero-based value plus one, so January 5 shows as 1/5/ followed by the year.
        String date = (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH) + "/" + today.get(Calendar.YEAR);
        for (String field : new String[]{"*0401", "0000001234", date, "125.50", "Globex Corp", "Pending"}) {
            AppFlow.assertShows(details, field);
        }
        details.findViewById(R.id.closeTextviewIssueInputDetails).performClick();
        assertTrue(details.isFinishing());

        // A successful submit hides the submit button and empties the input tab's static list of
        // entries.
        review.findViewById(R.id.btnSubmitReviewAndSubmit).performClick();
        closeAlert("Your issues have been submitted successfully");
        waitFor(() -> review.findViewById(R.id.btnSubmitReviewAndSubmit).getVisibility() == View.GONE);
        assertTrue(PositivePayInputfragment.positivePayIssueInputDataList.isEmpty());

        // Hand-entered issues are stored with the full account number, the same date text, and
        // origin Manual.
        JsonObject added = issue("0000001234");
        assertEquals("100200300401", added.get("accountNo").getAsString());
        assertEquals(date, added.get("issueDate").getAsString());
        assertEquals("125.50", added.get("amount").getAsString());
        assertEquals("Globex Corp", added.get("payeeName").getAsString());
        assertEquals("Pending", added.get("status").getAsString());
        assertEquals("Manual", added.get("origin").getAsString());
        assertEquals("100200300402", issue("0000000077").get("accountNo").getAsString());
        assertEquals("Void", issue("0000000077").get("status").getAsString());
        // The customer starts with four seeded issues, so adding two gives six.
        assertEquals(6, john().getAsJsonArray("issueInputs").size());
    }

    @Test
    public void aCsvFileOfIssuesIsImportedThenSubmitted() throws Exception {
        ActivityController<PositivePayActivity> screen = openPositivePayController();
        selectTab(screen.get(), 1);
        // The second payee is quoted because it contains a comma. The stored payee checked below
        // has the quotes removed and keeps the comma.
        uploadFile(screen, csv(CSV_HEADER,
                "100200300401,3001,A,12/01/2026,500.00,Initech",
                "100200300402,3002,V,12/02/2026,75.25,\"Hooli, Inc.\""));
        View fileImport = tab(screen.get(), PositivePayFileImportFragment.class).getView();
        String fileName = ((TextView) fileImport.findViewById(R.id.textViewFileNameCSV)).getText().toString();
        // The shown name is the temp file's name, whose digits vary between runs, hence the prefix
        // and suffix check.
        assertTrue(fileName, fileName.startsWith("issues") && fileName.endsWith(".csv"));
        // Once a file is picked, the card with the Import action is shown.
        assertEquals(View.VISIBLE, fileImport.findViewById(R.id.cardViewImportFilePositivePay).getVisibility());

        fileImport.findViewById(R.id.textViewImportFilePositivePay).performClick();
        ReviewAndSubmitActivity review = AppFlow.next(screen.get(), ReviewAndSubmitActivity.class);
        RecyclerView rows = review.findViewById(R.id.recyclerViewReviewAndSubmit);
        // Both CSV rows become review rows, and the file name is shown on the review screen.
        waitFor(() -> rows.getChildCount() == 2);
        AppFlow.assertShows(review, fileName);
        assertEquals(Arrays.asList("Check No.", "0000003001", "Account No.", "*0401", "Pending",
                "Check No.", "0000003002", "Account No.", "*0402", "Void"), AppFlow.texts(rows));

        review.findViewById(R.id.btnSubmitReviewAndSubmit).performClick();
        closeAlert("Your issues have been submitted successfully");
        waitFor(() -> review.findViewById(R.id.btnSubmitReviewAndSubmit).getVisibility() == View.GONE);
        // The rows stay listed with the same statuses after a successful submit.
        assertEquals(Arrays.asList("Check No.", "0000003001", "Account No.", "*0401", "Pending",
                "Check No.", "0000003002", "Account No.", "*0402", "Void"), AppFlow.texts(rows));

        JsonObject imported = issue("0000003002");
        assertEquals("100200300402", imported.get("accountNo").getAsString());
        assertEquals("12/02/2026", imported.get("issueDate").getAsString());
        assertEquals("75.25", imported.get("amount").getAsString());
        assertEquals("Hooli, Inc.", imported.get("payeeName").getAsString());
        assertEquals("Void", imported.get("status").getAsString());
        // Imported issues carry origin File Import and the uploaded file's name, where
        // hand-entered ones carry Manual. The V indicator is stored as Void and A as Pending.
        assertEquals("File Import", imported.get("origin").getAsString());
        assertEquals(fileName, imported.get("fileName").getAsString());
        assertEquals("Pending", issue("0000003001").get("status").getAsString());

        // After leaving review and taking the screen through stop and resume, the file tab must be
        // back to showing Upload, with the picked-file row hidden.
        review.onBackPressed();
        screen.pause().stop().restart().resume();
        waitFor(() -> true);
        assertEquals(View.VISIBLE, fileImport.findViewById(R.id.textViewUploadFileImport).getVisibility());
        assertEquals(View.GONE, fileImport.findViewById(R.id.linearLayoutFileandCrossFileImport).getVisibility());
    }

    @Test
    public void exceptionsAreReviewedDecidedOnAndSearched() {
        ActivityController<PositivePayActivity> screen = openPositivePayController();
        selectTab(screen.get(), 2);
        View exceptions = tab(screen.get(), PositivePayExceptionReviewFragment.class).getView();
        RecyclerView list = exceptions.findViewById(R.id.recyclerviewExceptionReview);
        // Three seeded exceptions. Row 1 on screen is entry 1 of the server's posPayExceptions
        // array, which is decided on below.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("0000001010", "*0401", "89.99", "No Positive Pay Issue", "Pending"),
                AppFlow.texts(list.getChildAt(1)));

        tapRow(list, 1, R.id.linearLayoutExceptionReviewItem);
        // open rather than AppFlow.next, so the screen is stopped and can take the child's result
        // later through returnTo.
        ExceptionReviewDetailsActivity details = open(screen, ExceptionReviewDetailsActivity.class);
        for (String field : new String[]{"EXCEPTION REVIEW", "Check No.", "*0401", "0000001010", "12/16/2026", "89.99", "Quick Cash LLC", "No Positive Pay Issue", "Pending"}) {
            AppFlow.assertShows(details, field);
        }
        View decide = details.findViewById(R.id.layoutPayDontPayReviewCV);
        View undo = details.findViewById(R.id.layoutUndoDecision);
        assertEquals(View.GONE, undo.getVisibility());
        // A live server object, so later status reads see changes without any refetch.
        JsonObject exception = john().getAsJsonArray("posPayExceptions").get(1).getAsJsonObject();

        // Paying stores Accepted and shows the alert. The pay choices are then replaced by the
        // undo row.
        details.findViewById(R.id.optionPayExceptionReviewCV).performClick();
        closeAlert("Check 0000001010 will be paid");
        assertEquals("Accepted", exception.get("status").getAsString());
        assertEquals(View.VISIBLE, undo.getVisibility());
        assertEquals(View.GONE, decide.getVisibility());

        // Undo brings the choices back. No pay then stores Rejected over the earlier Accepted.
        details.findViewById(R.id.optionUndoDecisionReviewCV).performClick();
        assertEquals(View.VISIBLE, decide.getVisibility());
        details.findViewById(R.id.optionNoPayExceptionReviewCV).performClick();
        closeAlert("Check 0000001010 will be returned unpaid");
        assertEquals("Rejected", exception.get("status").getAsString());
        // Only the chosen exception changes; entry 0 is still Pending.
        assertEquals("Pending", john().getAsJsonArray("posPayExceptions").get(0).getAsJsonObject().get("status").getAsString());

        details.findViewById(R.id.closeTextviewExceptionReviewDetails).performClick();
        returnTo(screen, details);
        // Coming back from details leaves the pager on the exception tab, index 2, and the list
        // then shows the new status.
        assertEquals(2, ((ViewPager) screen.get().findViewById(R.id.viewPagerPositivePay)).getCurrentItem());
        waitFor(() -> AppFlow.texts(list.getChildAt(1)).contains("Rejected"));

        exceptions.findViewById(R.id.btnSearchHistoryExceptionReview).performClick();
        ExceptionReviewSearchActivity search = open(screen, ExceptionReviewSearchActivity.class);
        RecyclerView found = search.findViewById(R.id.recyclerviewSearch_er);
        waitFor(() -> found.getChildCount() == 3);
        // The lowercase search text still finds the row whose status reads Rejected.
        type(search.getWindow().getDecorView(), R.id.editTextSearch_er, "rejected");
        waitFor(() -> found.getChildCount() == 1);
        assertEquals("0000001010", AppFlow.texts(found.getChildAt(0)).get(0));
        type(search.getWindow().getDecorView(), R.id.editTextSearch_er, "2001");
        // Waits on content rather than on the count, because one row is listed both before and
        // after the text changes.
        waitFor(() -> AppFlow.texts(found).contains("Issue Marked Void or Deleted"));
        assertEquals(1, found.getChildCount());
        type(search.getWindow().getDecorView(), R.id.editTextSearch_er, "Initech");
        // A text that matches no exception hides the list and shows the empty message. Cancel then
        // brings back all three rows.
        waitFor(() -> found.getVisibility() == View.GONE);
        AppFlow.assertShows(search, search.getString(R.string.no_exceptions_positivepay));
        search.findViewById(R.id.cancelButtonSearch_er).performClick();
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() == 3);
    }

    /** The payees the list's rows show. */
    static List<String> payees(RecyclerView list) {
        List<String> payees = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            payees.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewPayeeIssueHistory)).getText().toString());
        }
        return payees;
    }

    /**
     * The history's default range lists three seeded issues. Widening the from date and picking an
     * origin changes which issues are listed.
     */
    @Test
    public void theHistoryListsTheIssuesOfTheFiltersRangeAndOrigin() {
        ActivityController<PositivePayActivity> screen = openPositivePayController();
        selectTab(screen.get(), 3);
        View history = tab(screen.get(), PositivePayHistoryFragment.class).getView();
        RecyclerView list = history.findViewById(R.id.recyclerviewIssueHistory);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("Acme Supplies", "City Power", "Northwind Traders"), payees(list));
        // A row reads check number, masked account, issue date, amount, payee and status.
        assertEquals(Arrays.asList("0000001002", "*0401", "11/20/2026", "310.45", "City Power", "Pending"), AppFlow.texts(list.getChildAt(1)));

        history.findViewById(R.id.btnFilterIssueHistory).performClick();
        PositivePayIssueInputHistoryFilter filter = open(screen, PositivePayIssueInputHistoryFilter.class);
        View filters = filter.getWindow().getDecorView();
        // The filter opens with the from date CommonUtil.fetchDate(3) gives, matching the
        // three-month default.
        assertEquals(CommonUtil.fetchDate(3), ((EditText) filter.findViewById(R.id.editTextFilterFromDate_positivepayhistory)).getText().toString());
        Calendar from = Calendar.getInstance();
        // 250 days back reaches the issue seeded 200 days ago that the default range left out.
        from.add(Calendar.DATE, -250);
        pickDate(filters, R.id.editTextFilterFromDate_positivepayhistory, from);
        // Origin position 2 drops one of the seeded issues from the result, while the older issue
        // now appears.
        pick(filters, R.id.originType_filter_spinner_positivepayhistory, 2);
        filter.findViewById(R.id.btnFilterSearch_positivepay).performClick();
        returnTo(screen, filter);

        // After the filter returns, the pager stays on the history tab, index 3.
        assertEquals(3, ((ViewPager) screen.get().findViewById(R.id.viewPagerPositivePay)).getCurrentItem());
        waitFor(() -> payees(list).contains("Old Lumber Co"));
        assertEquals(Arrays.asList("Acme Supplies", "Northwind Traders", "Old Lumber Co"), payees(list));
    }

    /**
     * Finds one history entry by search, deletes it through the selection bar, and checks the
     * server, the search list and the history tab afterwards.
     */
    @Test
    public void historyEntriesFoundBySearchAreDeleted() {
        ActivityController<PositivePayActivity> screen = openPositivePayController();
        selectTab(screen.get(), 3);
        View history = tab(screen.get(), PositivePayHistoryFragment.class).getView();
        waitFor(() -> ((RecyclerView) history.findViewById(R.id.recyclerviewIssueHistory)).getChildCount() == 3);

        history.findViewById(R.id.btnSearchIssueHistory).performClick();
        SearchIssueHistoryActivity search = open(screen, SearchIssueHistoryActivity.class);
        View page = search.getWindow().getDecorView();
        RecyclerView found = search.findViewById(R.id.recyclerviewSearchHistory);
        // Waits for the fetch's progress dialog to close before counting the search rows.
        answered();
        waitFor(() -> found.getChildCount() == 3);
        type(page, R.id.editTextSearchIssueHistory, "northwind");
        waitFor(() -> found.getChildCount() == 1);
        assertEquals(Arrays.asList("Northwind Traders"), payees(found));

        // Ticking a row's checkbox shows the selection bar with a count of the selected rows.
        found.getChildAt(0).findViewById(R.id.checkBoxIssueHistory).performClick();
        View bar = search.findViewById(R.id.selectedPreviewSearchIssueHistory);
        assertEquals(View.VISIBLE, bar.getVisibility());
        AppFlow.assertShows(search, "1 Selected");
        search.findViewById(R.id.btnDeleteSelectedSearchIssueHistory).performClick();
        closeAlert("The issue input has been deleted");

        // The entry is gone from the server, leaving three of the four seeded issues.
        assertEquals(null, issue("0000002001"));
        assertEquals(3, john().getAsJsonArray("issueInputs").size());
        // the list fetched again after the delete is still filtered by the search text
        waitFor(() -> search.findViewById(R.id.textViewNoHistoryFoundSearchHistory).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.cancelButtonSearchIssueHistory).performClick();
        // Cancelling the search lists the two remaining issues, and the selection bar is hidden,
        // so no selection survives the delete.
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() == 2);
        assertEquals(Arrays.asList("Acme Supplies", "City Power"), payees(found));
        assertEquals(View.GONE, bar.getVisibility());

        // Back from search returns its result to the history tab, whose list then shows only the
        // two remaining issues.
        search.onBackPressed();
        returnTo(screen, search);
        RecyclerView list = history.findViewById(R.id.recyclerviewIssueHistory);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Acme Supplies", "City Power"), payees(list));
    }
}
