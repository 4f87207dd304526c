/*
 * Drives the manual-batch ACH screens the way a user does, on top of the AchFlow helpers and the
 * test server that AppFlow starts. Each test begins in start(), which resets the server and dialog
 * records and opens the batch list from the drawer as john. The test then taps rows, tabs, check
 * boxes and alert buttons through AchFlow. It checks both what the screens show and what the
 * server stored for customer C1001, through stored() and recipientOf(). The static date helpers
 * weekdayAhead, pickDate and shown work together: shown formats a Calendar the way the app
 * displays dates and the sign-in holiday list stores them.
 */
package com.ixbebex.arya3.screens.cms.ach;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.cms.ach.manualbatches.ACHManualBatchesActivity;
import com.ixbebex.arya3.screens.cms.ach.manualbatches.ACHManualBatchesDetailsActivity;
import com.ixbebex.arya3.screens.cms.ach.manualbatches.AchManualLinkRecipientActivity;
import com.ixbebex.arya3.screens.cms.ach.manualbatches.AchManualRecipientDetailsActivity;
import com.ixbebex.arya3.screens.cms.ach.manualbatches.AchManualSearchActivity;
import com.ixbebex.arya3.screens.cms.ach.manualbatches.AchManualTemplateRecipientDetailsActivity;
import com.ixbebex.arya3.screens.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static com.ixbebex.arya3.AppFlow.waitFor;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.alertMessage;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.open;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.row;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.rows;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.stored;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.tapAlert;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.tapRow;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Manual batches: the batch list, a batch's details and actions, templates, recipients and search. */
@RunWith(RobolectricTestRunner.class)
public class AchManualBatchesTest {

    /**
     * Controller of the batch list, built anew by start() for each test; tests read tabs from
     * host.get() and drive its lifecycle through backToList().
     */
    private ActivityController<ACHManualBatchesActivity> host;

    /**
     * Runs before every test, in this order: the server first, so the sign-in and the list load
     * read fresh state; then the dialog and toast records are cleared.
     */
    @Before
    public void start() throws Exception {
        AppFlow.startServer();
        // Without this, alertMessage and latestDialog could find a dialog recorded earlier instead
        // of the one the test's tap opens.
        AchFlow.resetDialogs();
        // Toast waits compare the latest toast's text, so an earlier "Batch Submitted" could
        // satisfy a wait that should still block.
        ShadowToast.reset();
        host = AchFlow.fromDrawer("Manual Batches", ACHManualBatchesActivity.class);
    }

    /** Taps the batch at the row of the ACTIVITY tab and answers its details screen. */
    private ActivityController<ACHManualBatchesDetailsActivity> openBatch(int index) {
        // Tab 0 is selected first, so the row is tapped in the ACTIVITY list even if another tab
        // was showing.
        tapRow(AchFlow.tab(host.get(), 0), R.id.recyclerViewAchManualList, index);
        // The details screen is created from the Intent the list started, and its controller is
        // returned so tests can reach the activity.
        return open(host.get(), ACHManualBatchesDetailsActivity.class);
    }

    /** Ticks the recipient's check box on the batch details screen. */
    private static void tick(ACHManualBatchesDetailsActivity details, int index) {
        ((CheckBox) row(details.getWindow().getDecorView(), R.id.recyclerViewLinkedRecipientActivityAch, index)
                .findViewById(R.id.checkBoxAchManualBatchRecipientItem)).performClick();
    }

    /** Back on the batch list: the host resumes and loads the batches again. */
    private void backToList() {
        // This only drives the lifecycle; a details screen that is still open is not closed here,
        // which is why some tests call finish() on it themselves.
        host.pause().resume();
    }

    /**
     * Precondition: the batch must exist, since stored() answers null for an unknown id and the
     * array lookup would then fail.
     */
    private static JsonObject recipientOf(String batchId, String recipientId) {
        // "reciepientData" is spelled as the server state stores it; a lookup with any other
        // spelling finds no array.
        for (com.google.gson.JsonElement element : stored("batches", "batchId", batchId).getAsJsonArray("reciepientData")) {
            if (element.getAsJsonObject().get("recipientId").getAsString().equals(recipientId)) {
                return element.getAsJsonObject();
            }
        }
        // Null means the recipient is no longer in the batch, which the removal test asserts
        // directly.
        return null;
    }

    /**
     * A pending batch: the list rows, the details header, ticking and select-all toggling the
     * action bar, and a submit that the server records.
     */
    @Test
    public void aBatchShowsItsRecipientsWhichAreSelectedAndItIsSubmitted() {
        // Each row is its texts joined by " | "; the four batches come in the server's order.
        assertEquals("[Payroll Weekly | Status | pending | Amount | 2150.50 | Effective Date | 12/18/2026, "
                        + "Vendor Payments | Status | approved | Amount | 6000.00 | Effective Date | 11/14/2025, "
                        + "Rent Collection | Status | rejected | Amount | 2950.00 | Effective Date | 12/01/2026, "
                        + "Insurance Premiums | Status | submitted | Amount | 600.00 | Effective Date | 12/20/2026]",
                rows(AchFlow.tab(host.get(), 0), R.id.recyclerViewAchManualList).toString());
        ACHManualBatchesDetailsActivity details = openBatch(0).get();
        assertEquals("Payroll Weekly", text(details, R.id.achAddRecipientBatchName));
        assertEquals("Initiated by john on 12/18/2026", text(details, R.id.textViewinitiatedbyActivitiesDetailsAch));
        // The debit total counts only included recipients: 1200.00 + 950.50 = 2150.50, without Amy
        // Chen's 300.00.
        assertEquals("2150.50", text(details, R.id.txtViewTotalDebitsActivityDetailsAch));
        // Amy Chen is excluded from the batch and is listed with the two included recipients.
        assertEquals("3", text(details, R.id.txtViewTotalRecipientActivityDetailsAch));
        assertEquals("[Jane Roe | *7788 | 1200.00, Tom Diaz | *7766 | 950.50, Amy Chen | *5566 | 300.00]",
                rows(details, R.id.recyclerViewLinkedRecipientActivityAch).toString());
        View actions = details.findViewById(R.id.linearLayoutBatchDetailsIncExcDel);
        // The action bar is shown only while at least one recipient is ticked; ticking the same
        // row twice makes it visible and then gone again.
        tick(details, 1);
        assertEquals(View.VISIBLE, actions.getVisibility());
        tick(details, 1);
        assertEquals(View.GONE, actions.getVisibility());
        // Select-all ticks every row, which the check box in row 0 then shows.
        details.findViewById(R.id.achAddRecipientSelectAllCheckBox).performClick();
        assertEquals(View.VISIBLE, actions.getVisibility());
        assertTrue(((CheckBox) row(details.getWindow().getDecorView(), R.id.recyclerViewLinkedRecipientActivityAch, 0)
                .findViewById(R.id.checkBoxAchManualBatchRecipientItem)).isChecked());

        details.findViewById(R.id.textViewSubmitBatchActivityDetailsAch).performClick();
        // The server's work finishes only after this wait, so the stored status is read after it.
        waitFor(() -> "Batch Submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("submitted", stored("batches", "batchId", "5001").get("status").getAsString());
        // today() formats MM/dd/yyyy, the same form the server stores.
        assertEquals(AchFlow.today(), stored("batches", "batchId", "5001").get("dateLastProcessed").getAsString());
    }

    /**
     * A rejected batch shows its rejection line and the incorrect-date notice, has no submit card,
     * and is deleted after its alert is confirmed.
     */
    @Test
    public void aRejectedBatchIsDeletedAndLeavesTheList() {
        ACHManualBatchesDetailsActivity details = openBatch(2).get();
        assertEquals("Rejected by mary on 11/28/2026", text(details, R.id.textViewapproveOrRejectActivitiesDetailsAch));
        assertEquals(View.VISIBLE, details.findViewById(R.id.textViewIncorrectDateActivityDetailsAch).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.cardvieBatchDetailsActivitiesSubmit).getVisibility());

        details.findViewById(R.id.textViewDeleteActivityDetailsAch).performClick();
        assertEquals("Batch Rent Collection has been deleted", alertMessage());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // The details screen finishes only once OK is tapped.
        assertTrue(details.isFinishing());
        assertEquals("deleted", stored("batches", "batchId", "5003").get("status").getAsString());
        backToList();
        // The list reloads only on resume, so the wait makes sure the new, shorter list has
        // arrived before it is checked for the deleted batch.
        waitFor(() -> rows(AchFlow.tab(host.get(), 0), R.id.recyclerViewAchManualList).size() == 3);
        assertFalse(rows(AchFlow.tab(host.get(), 0), R.id.recyclerViewAchManualList).toString().contains("Rent Collection"));
    }

    /** The first weekday at least that many days away that is no funds-transfer holiday of the sign-in. */
    static Calendar weekdayAhead(int days) {
        // Begins at the current date, so a result always lies at least the given number of days
        // ahead.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        // Steps one day at a time past Saturdays, Sundays and every date in the sign-in's
        // funds-transfer holiday list; holidays are matched in shown()'s unpadded M/d/yyyy form.
        while (date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                || Arrays.asList(LoginActivity.loginResponse.getResponseData().getHolidayCalender().getFundsTransfer()).contains(shown(date))) {
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        return date;
    }

    /** Picks the date in the date picker the field opens, and taps OK. */
    static void pickDate(View field, Calendar date) {
        // Clears the popup and any earlier picker from the records, so the dialog read next is the
        // picker this click opens.
        AchFlow.resetDialogs();
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) AchFlow.latestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the values pass through
        // unchanged.
        picker.getDatePicker().updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field is read only once the picker has closed, so the date it shows is the one this
        // pick set.
        waitFor(() -> !picker.isShowing());
    }

    static String shown(Calendar date) {
        // Adds 1 because Calendar.MONTH counts from 0; month and day have no leading zero, unlike
        // today()'s form.
        return (date.get(Calendar.MONTH) + 1) + "/" + date.get(Calendar.DAY_OF_MONTH) + "/" + date.get(Calendar.YEAR);
    }

    /**
     * An approved batch whose effective date has passed is given new dates and a frequency in the
     * edit popup, and is reinitiated as a new pending batch.
     */
    @Test
    public void anApprovedBatchIsReinitiatedWithANewDateAndFrequency() {
        ACHManualBatchesDetailsActivity details = openBatch(1).get();
        assertEquals("Approved by mary on 11/10/2025", text(details, R.id.textViewapproveOrRejectActivitiesDetailsAch));
        assertEquals(View.VISIBLE, details.findViewById(R.id.cardvieBatchDetailsActivitiesInitialize).getVisibility());

        details.findViewById(R.id.txtViewEditDateActivitiesDetailsAch).performClick();
        // The popup is a dialog; getRootView from its save button gives the whole popup's view
        // tree for the pickers and the spinner.
        View popup = AchFlow.latestDialog().findViewById(R.id.txtViewSavePopupDetails).getRootView();
        // Both dates come from weekdayAhead, so neither can be a weekend or a holiday.
        Calendar effective = weekdayAhead(7);
        Calendar expiration = weekdayAhead(60);
        pickDate(popup.findViewById(R.id.txtViewEffectiveDatePopupDetails), effective);
        pickDate(popup.findViewById(R.id.txtViewExpirationDatePopupDetails), expiration);
        ((Spinner) popup.findViewById(R.id.txtViewFrequencyPopupDetails)).setSelection(7);
        popup.findViewById(R.id.txtViewSavePopupDetails).performClick();
        assertEquals(shown(effective), text(details, R.id.txtViewEffectiveDateActivitiesDetailsAch));
        // Spinner index 7 shows the label "Semi Annually".
        assertEquals("Semi Annually", text(details, R.id.txtViewFrequencyActivityDetailsAch));

        details.findViewById(R.id.textViewReinitiateBatchActivityDetailsAch).performClick();
        assertEquals("Batch Vendor Payments has been reinitiated as batch 5005", alertMessage());
        // Reinitiating creates a new batch, 5005, and leaves the source batch's status unchanged,
        // as the assertion on 5002 below checks.
        JsonObject batch = stored("batches", "batchId", "5005");
        assertEquals("pending", batch.get("status").getAsString());
        assertEquals(shown(effective), batch.get("dateScheduled").getAsString());
        assertEquals(shown(expiration), batch.get("expirationDate").getAsString());
        // The server is sent the frequency's value, not the spinner's label.
        assertEquals("Semi-Annually", batch.get("frequency").getAsString());
        // The new batch holds two recipients.
        assertEquals(2, batch.getAsJsonArray("reciepientData").size());
        assertEquals("approved", stored("batches", "batchId", "5002").get("status").getAsString());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        details.finish();
        backToList();
        // The reinitiated batch is added to the list, which grows from four rows to five after the
        // reload.
        waitFor(() -> rows(AchFlow.tab(host.get(), 0), R.id.recyclerViewAchManualList).size() == 5);
    }

    /**
     * Exclude, include and remove act only on ticked recipients, and each one changes the batch's
     * stored credit.
     */
    @Test
    public void selectedRecipientsAreExcludedIncludedAndRemoved() {
        ACHManualBatchesDetailsActivity details = openBatch(0).get();
        tick(details, 1);
        details.findViewById(R.id.buttonExcludeActivitiesAch).performClick();
        // The alert is shown while the details screen is still open; it finishes only when OK is
        // tapped.
        assertEquals("1 recipient(s) excluded in batch Payroll Weekly", alertMessage());
        assertFalse(details.isFinishing());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(details.isFinishing());
        assertEquals("excluded", recipientOf("5001", "R1002").get("status").getAsString());
        // Excluding Tom Diaz leaves 2150.50 - 950.50 = 1200.00.
        assertEquals("1200.00", stored("batches", "batchId", "5001").get("credit").getAsString());

        backToList();
        // The list has reloaded once its first row shows the new credit.
        waitFor(() -> rows(AchFlow.tab(host.get(), 0), R.id.recyclerViewAchManualList).get(0).contains("1200.00"));
        details = openBatch(0).get();
        // An excluded recipient is still listed, so the details still show three rows.
        assertEquals(3, rows(details, R.id.recyclerViewLinkedRecipientActivityAch).size());
        tick(details, 1);
        details.findViewById(R.id.buttonIncludeActivitiesAch).performClick();
        assertEquals("1 recipient(s) included in batch Payroll Weekly", alertMessage());
        assertEquals("included", recipientOf("5001", "R1002").get("status").getAsString());
        // Including him again restores 2150.50, while Amy Chen (R1003) stays excluded, so only the
        // ticked row changed.
        assertEquals("2150.50", stored("batches", "batchId", "5001").get("credit").getAsString());
        assertEquals("excluded", recipientOf("5001", "R1003").get("status").getAsString());

        // The include alert is left open; a new details screen is opened from the list for the
        // next step.
        backToList();
        details = openBatch(0).get();
        tick(details, 0);
        details.findViewById(R.id.buttonDeleteAddRecipientActivitiesAch).performClick();
        assertEquals("1 recipient(s) removed from batch Payroll Weekly", alertMessage());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(details.isFinishing());
        assertEquals(null, recipientOf("5001", "R1001"));
        // Removing Jane Roe deletes her entry and leaves 2150.50 - 1200.00 = 950.50.
        assertEquals("950.50", stored("batches", "batchId", "5001").get("credit").getAsString());
    }

    /**
     * From a batch, a recipient from the link list is added; from the TEMPLATES tab, a recipient
     * is viewed and linked to a template.
     */
    @Test
    public void aRecipientIsAddedToABatchAndLinkedToATemplate() {
        ACHManualBatchesDetailsActivity details = openBatch(0).get();
        details.findViewById(R.id.btnBatchDetailsLinkRecipientAch).performClick();
        AchManualLinkRecipientActivity link = open(details, AchManualLinkRecipientActivity.class).get();
        assertEquals(8, rows(link, R.id.recyclerViewAchManualLinkRecipient).size());
        assertEquals("Omar Haddad | *0011 | 725.25", rows(link, R.id.recyclerViewAchManualLinkRecipient).get(7));
        row(link.getWindow().getDecorView(), R.id.recyclerViewAchManualLinkRecipient, 7).findViewById(R.id.linkNewRecipientToList).performClick();
        assertEquals("Omar Haddad has been added to batch Payroll Weekly", alertMessage());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(link.isFinishing());
        assertEquals("included", recipientOf("5001", "R1008").get("status").getAsString());
        // Adding Omar Haddad raises the credit to 2150.50 + 725.25 = 2875.75.
        assertEquals("2875.75", stored("batches", "batchId", "5001").get("credit").getAsString());

        // TEMPLATES: a template opens the same list, where a recipient is viewed and linked to it.
        View templates = AchFlow.tab(host.get(), 1);
        assertEquals("[Payroll Template | Account | *0401 | SEC Code | PPD, Vendor Template | Account | *0402 | SEC Code | CCD]",
                rows(templates, R.id.recyclerViewAchManualList).toString());
        tapRow(templates, R.id.recyclerViewAchManualList, 0);
        // The template's link screen is started by the batch list itself, not by a details screen.
        link = open(host.get(), AchManualLinkRecipientActivity.class).get();
        // The arrow in a row opens that recipient's details; the link button in the same row does
        // not.
        row(link.getWindow().getDecorView(), R.id.recyclerViewAchManualLinkRecipient, 6).findViewById(R.id.imageViewRightArrowLinkRecip).performClick();
        AchManualTemplateRecipientDetailsActivity recipient = open(link, AchManualTemplateRecipientDetailsActivity.class).get();
        assertEquals("Lisa Park", text(recipient, R.id.txtView_recipientname_fileimport_recipient));
        assertEquals("Bank of America California", text(recipient, R.id.txtView_bankname_fileimport_recipient));
        // Linking is done back on the link screen.
        row(link.getWindow().getDecorView(), R.id.recyclerViewAchManualLinkRecipient, 7).findViewById(R.id.linkNewRecipientToList).performClick();
        assertEquals("Omar Haddad has been linked to template Payroll Template", alertMessage());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // Read from a static field of the link screen once the alert is confirmed.
        assertTrue(AchManualLinkRecipientActivity.recipientLinked);
        // The template's recipient ids gain R1008 after the two it held.
        assertEquals("[\"R1001\",\"R1002\",\"R1008\"]", stored("templates", "batchHeaderId", "TH101").get("recipients").toString());
    }

    /**
     * Search filters the batch list as the query text changes; then the RECIPIENTS tab of the
     * still-open list shows a recipient's details.
     */
    @Test
    public void batchesAreSearchedAndTheRecipientsTabShowsARecipient() {
        View activity = AchFlow.tab(host.get(), 0);
        // Waits for the batch list to load before the search button is tapped.
        rows(activity, R.id.recyclerViewAchManualList);
        activity.findViewById(R.id.buttonSearchAchManualList).performClick();
        AchManualSearchActivity search = open(host.get(), AchManualSearchActivity.class).get();
        EditText query = search.findViewById(R.id.editTextSearchIssuesActivitiesSearch);
        query.setText("credit");
        // "credit" matches two batches; the waits cover the filter running after each text change.
        waitFor(() -> rows(search, R.id.recyclerViewManualAchSearchActivity).size() == 2);
        assertTrue(rows(search, R.id.recyclerViewManualAchSearchActivity).get(1).startsWith("Vendor Payments"));
        query.setText("no such batch");
        // With no match, the empty-result text is shown.
        waitFor(() -> search.findViewById(R.id.textViewNoSummaryFoundActivitiesSearch).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.buttonCancelActivitiesSearch).performClick();
        // Cancel brings back all four batches.
        waitFor(() -> rows(search, R.id.recyclerViewManualAchSearchActivity).size() == 4);
        query.setText("rent");
        waitFor(() -> rows(search, R.id.recyclerViewManualAchSearchActivity).size() == 1);
        tapRow(search, R.id.recyclerViewManualAchSearchActivity, 0);
        ACHManualBatchesDetailsActivity details = open(search, ACHManualBatchesDetailsActivity.class).get();
        assertEquals("Rent Collection", text(details, R.id.achAddRecipientBatchName));

        // The host is still alive, so its RECIPIENTS tab is reached directly while the search and
        // details screens stay open.
        View recipients = AchFlow.tab(host.get(), 2);
        assertEquals(8, rows(recipients, R.id.recyclerViewAchManualList).size());
        assertEquals("Lisa Park | 77889900 | 1450.00", rows(recipients, R.id.recyclerViewAchManualList).get(6));
        tapRow(recipients, R.id.recyclerViewAchManualList, 6);
        AchManualRecipientDetailsActivity recipient = open(host.get(), AchManualRecipientDetailsActivity.class).get();
        assertEquals("Lisa Park", text(recipient, R.id.txtView_recipientname_fileimport_recipient));
        assertEquals("122000661", text(recipient, R.id.txtView_routingNum_fileimport_recipient));
        assertEquals("Savings", text(recipient, R.id.txtView_accountytpe_fileimport_recipient));
        assertEquals("R1007", text(recipient, R.id.txtView_recipIdent_fileimport));
    }

    /**
     * The server checks each action against a batch's current status and refuses with a toast, and
     * its state stays as it was.
     */
    @Test
    public void theServerRefusesWhatABatchsStatusNoLongerAllows() {
        ACHManualBatchesDetailsActivity pending = openBatch(0).get();
        pending.findViewById(R.id.textViewSubmitBatchActivityDetailsAch).performClick();
        waitFor(() -> "Batch Submitted".equals(ShadowToast.getTextOfLatestToast()));
        // A second submit of the same batch is refused because it is no longer pending.
        pending.findViewById(R.id.textViewSubmitBatchActivityDetailsAch).performClick();
        waitFor(() -> "Batch Payroll Weekly is submitted now, not pending".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("submitted", stored("batches", "batchId", "5001").get("status").getAsString());
        pending.finish();

        ACHManualBatchesDetailsActivity approved = openBatch(1).get();
        tick(approved, 1);
        approved.findViewById(R.id.buttonExcludeActivitiesAch).performClick();
        // An approved batch's recipients cannot be excluded, so the screen stays open and R1005
        // stays included.
        waitFor(() -> "The recipients of a batch that is approved cannot be changed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(approved.isFinishing());
        assertEquals("included", recipientOf("5002", "R1005").get("status").getAsString());
        // Its effective date has passed, and no new one was chosen.
        approved.findViewById(R.id.textViewReinitiateBatchActivityDetailsAch).performClick();
        waitFor(() -> "The effective date 11/14/2025 has passed; choose a new one".equals(ShadowToast.getTextOfLatestToast()));
        // No new batch was added; there are still four.
        assertEquals(4, AchFlow.ach().getAsJsonArray("batches").size());
    }

    /**
     * Linking a recipient a batch already holds, or one a template already holds, is refused with
     * an alert, and nothing is stored.
     */
    @Test
    public void aRecipientAlreadyInTheBatchOrTemplateIsRefused() {
        ACHManualBatchesDetailsActivity details = openBatch(0).get();
        details.findViewById(R.id.btnBatchDetailsLinkRecipientAch).performClick();
        AchManualLinkRecipientActivity link = open(details, AchManualLinkRecipientActivity.class).get();
        row(link.getWindow().getDecorView(), R.id.recyclerViewAchManualLinkRecipient, 0).findViewById(R.id.linkNewRecipientToList).performClick();
        assertEquals("Jane Roe is already in batch Payroll Weekly", alertMessage());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // The refusal leaves the link screen open, unlike a successful add.
        assertFalse(link.isFinishing());
        assertEquals(3, stored("batches", "batchId", "5001").getAsJsonArray("reciepientData").size());
        link.finish();

        tapRow(AchFlow.tab(host.get(), 1), R.id.recyclerViewAchManualList, 1);
        link = open(host.get(), AchManualLinkRecipientActivity.class).get();
        // Clears the earlier alert's record, so the message read next is the template refusal's.
        AchFlow.resetDialogs();
        row(link.getWindow().getDecorView(), R.id.recyclerViewAchManualLinkRecipient, 3).findViewById(R.id.linkNewRecipientToList).performClick();
        assertEquals("Globex Supplies is already linked to template Vendor Template", alertMessage());
        assertFalse(AchManualLinkRecipientActivity.recipientLinked);
        // Vendor Template still holds only R1004.
        assertEquals("[\"R1004\"]", stored("templates", "batchHeaderId", "TH102").get("recipients").toString());
    }

    /**
     * A Saturday picked as the new effective date brings up the blocked-date alert and is not
     * written into the field.
     */
    @Test
    public void aWeekendIsNotTakenAsTheBatchsNewDate() {
        ACHManualBatchesDetailsActivity details = openBatch(0).get();
        details.findViewById(R.id.txtViewEditDateActivitiesDetailsAch).performClick();
        View popup = AchFlow.latestDialog().findViewById(R.id.txtViewSavePopupDetails).getRootView();
        // Starts one week ahead and steps to the first Saturday from there.
        Calendar saturday = Calendar.getInstance();
        saturday.add(Calendar.DAY_OF_MONTH, 7);
        while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            saturday.add(Calendar.DAY_OF_MONTH, 1);
        }
        pickDate(popup.findViewById(R.id.txtViewEffectiveDatePopupDetails), saturday);
        assertEquals(details.getString(R.string.blocked_date_alert_message_accounttransferfragment), alertMessage());
        // The field stays empty, so the picked date was not taken.
        assertEquals("", ((android.widget.TextView) popup.findViewById(R.id.txtViewEffectiveDatePopupDetails)).getText().toString());
    }
}
