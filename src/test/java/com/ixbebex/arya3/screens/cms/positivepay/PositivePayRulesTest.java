/*
 * Checks the validation and failure paths the positive pay jobs rest on. It reuses
 * PositivePayJobsTest's static helpers and @Before, so both classes start from the same server and
 * cleared static state. The tests cover the input tab's field checks, duplicate detection and
 * leave confirmation; the statuses the review screen gives CSV rows and which of them the server
 * keeps; a submit refused as a duplicate; and a delete whose entry was already removed from the
 * server state.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.ixbebex.arya3.AppFlow.waitFor;
import static com.ixbebex.arya3.screens.cms.positivepay.PositivePayJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules and error paths the positive pay jobs rest on: what the screens check, and what the server refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PositivePayRulesTest {

    @Before
    public void freshAppAndServer() throws Exception {
        new PositivePayJobsTest().freshAppAndServer();
    }

    /**
     * Collects, in display order, the text each laid-out review row holds under
     * textViewTransactionTypeIssueInput, which is the status the row shows, such as Pending or
     * Duplicate.
     */
    static List<String> statuses(RecyclerView list) {
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            statuses.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewTransactionTypeIssueInput)).getText().toString());
        }
        return statuses;
    }

    @Test
    public void theInputTabRefusesIncompleteAndDuplicateEntriesAndAsksBeforeDroppingThem() {
        PositivePayActivity screen = openPositivePay();
        View input = tab(screen, PositivePayInputfragment.class).getView();
        TextInputLayout checkNumber = input.findViewById(R.id.textInputLayoutCheckNumberPositivePayInput);
        // Add with nothing filled shows both spinner errors and the check number error, and adds
        // no entry.
        input.findViewById(R.id.textViewAddPositivePay).performClick();
        assertEquals(View.VISIBLE, input.findViewById(R.id.textViewSpinnerErrorPositivePayInput).getVisibility());
        assertEquals(View.VISIBLE, input.findViewById(R.id.textViewSpinnerTransactionErrorPositivePayInput).getVisibility());
        assertEquals("Please enter check number", String.valueOf(checkNumber.getError()));
        assertTrue(PositivePayInputfragment.positivePayIssueInputDataList.isEmpty());

        pick(input, R.id.spinnerAccountsPositivePayInput, 1);
        type(input, R.id.editTextCheckNumberPositivePayInput, "1234");
        pick(input, R.id.spinnerTransactionTypeIssueInputPositivePay, 1);
        // Account, check number and type are enough to accept an entry; the check number error is
        // cleared.
        input.findViewById(R.id.textViewAddPositivePay).performClick();
        assertNull(checkNumber.getError());
        assertEquals(1, PositivePayInputfragment.positivePayIssueInputDataList.size());
        assertEquals("an Add without amount or issue date is a Void", "Void",
                PositivePayInputfragment.positivePayIssueInputDataList.get(0).getTransactionType());

        pick(input, R.id.spinnerAccountsPositivePayInput, 1);
        // Spaces and leading zeros are ignored when comparing: " 01234 " on the same account
        // matches 1234 even with another type, and a toast refuses it.
        type(input, R.id.editTextCheckNumberPositivePayInput, " 01234 ");
        pick(input, R.id.spinnerTransactionTypeIssueInputPositivePay, 2);
        input.findViewById(R.id.textViewAddPositivePay).performClick();
        assertEquals("You cannot insert duplicate issue input", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PositivePayInputfragment.positivePayIssueInputDataList.size());

        // Back with entries pending asks first. No keeps the screen and its entry; Yes finishes
        // the screen and empties the static list.
        screen.onBackPressed();
        String leave = "Are you sure you want to leave from this screen? All your entries will be removed.";
        assertEquals(leave, String.valueOf(shadowAlert().getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertFalse(screen.isFinishing());
        assertEquals(1, PositivePayInputfragment.positivePayIssueInputDataList.size());
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(screen.isFinishing());
        assertTrue(PositivePayInputfragment.positivePayIssueInputDataList.isEmpty());
    }

    @Test
    public void csvRowsAreCheckedByTheScreenAndOnlyTheSoundOnesAreKeptByTheServer() throws Exception {
        ActivityController<PositivePayActivity> screen = openPositivePayController();
        selectTab(screen.get(), 1);
        // Six rows, each testing one rule: a good add, an account not mapped to the customer, a
        // date in another format, an add with no date or amount, a second row for check 4001, and
        // a D row.
        uploadFile(screen, csv(CSV_HEADER,
                "100200300401,4001,A,12/03/2026,20.00,Alpha",
                "100200300403,4002,A,12/03/2026,30.00,Beta",
                "100200300401,4003,A,2026-12-03,40.00,Gamma",
                "100200300402,4004,A,,,Delta",
                "100200300401,4001,V,12/04/2026,20.00,Alpha",
                "100200300402,4005,D,12/05/2026,15.00,Epsilon"));
        tab(screen.get(), PositivePayFileImportFragment.class).getView().findViewById(R.id.textViewImportFilePositivePay).performClick();
        ReviewAndSubmitActivity review = AppFlow.next(screen.get(), ReviewAndSubmitActivity.class);
        RecyclerView rows = review.findViewById(R.id.recyclerViewReviewAndSubmit);
        waitFor(() -> rows.getChildCount() == 6);
        // The screen decides these statuses before anything is sent, and keeps the file's row
        // order.
        assertEquals(Arrays.asList("Pending", "Account Not Mapped to Customer", "Invalid Date", "Void", "Duplicate", "Delete"), statuses(rows));

        review.findViewById(R.id.btnSubmitReviewAndSubmit).performClick();
        // Only the Pending, Void and Delete rows are kept, 3 of 6, so the four seeded issues
        // become seven.
        closeAlert("3 of 6 issues have been submitted; the others were not accepted");
        waitFor(() -> review.findViewById(R.id.btnSubmitReviewAndSubmit).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Pending", "Account Not Mapped to Customer", "Invalid Date", "Void", "Duplicate", "Delete"), statuses(rows));
        assertEquals("Pending", issue("0000004001").get("status").getAsString());
        assertEquals("Void", issue("0000004004").get("status").getAsString());
        assertEquals("Delete", issue("0000004005").get("status").getAsString());
        // Rows the screen marked as errors are not stored by the server.
        assertNull(issue("0000004002"));
        assertNull(issue("0000004003"));
        assertEquals(7, john().getAsJsonArray("issueInputs").size());
    }

    @Test
    public void theServerRefusesIssuesItAlreadyHasAndTheEntriesStayForCorrection() {
        PositivePayActivity screen = openPositivePay();
        View input = tab(screen, PositivePayInputfragment.class).getView();
        pick(input, R.id.spinnerAccountsPositivePayInput, 1);
        // Check 1001 on the first account is already among the seeded issues, so the server
        // refuses this entry.
        type(input, R.id.editTextCheckNumberPositivePayInput, "1001");
        pick(input, R.id.spinnerTransactionTypeIssueInputPositivePay, 1);
        pickDate(input, R.id.editTextIssueDateInputPositivePay, Calendar.getInstance());
        type(input, R.id.editTextAmountIssueInputPositivePay, "125000");
        input.findViewById(R.id.textViewAddPositivePay).performClick();
        input.findViewById(R.id.textViewReviewAndSubmit).performClick();
        ReviewAndSubmitActivity review = AppFlow.next(screen, ReviewAndSubmitActivity.class);

        review.findViewById(R.id.btnSubmitReviewAndSubmit).performClick();
        // The alert names the refused check and the reason, and is titled Error. The submit button
        // stays, the entry stays for correction, and the server still has only its four seeded
        // issues.
        closeAlert("None of the issues was accepted (0000001001: Duplicate)");
        assertEquals("Error", String.valueOf(shadowAlert().getTitle()));
        assertEquals(View.VISIBLE, review.findViewById(R.id.btnSubmitReviewAndSubmit).getVisibility());
        assertEquals(1, PositivePayInputfragment.positivePayIssueInputDataList.size());
        assertEquals(4, john().getAsJsonArray("issueInputs").size());
    }

    @Test
    public void deletingAnEntryThatIsAlreadyGoneIsRefusedAndNothingIsDeleted() {
        ActivityController<PositivePayActivity> screen = openPositivePayController();
        selectTab(screen.get(), 3);
        View history = tab(screen.get(), PositivePayHistoryFragment.class).getView();
        waitFor(() -> ((RecyclerView) history.findViewById(R.id.recyclerviewIssueHistory)).getChildCount() == 3);
        history.findViewById(R.id.btnSearchIssueHistory).performClick();
        SearchIssueHistoryActivity search = open(screen, SearchIssueHistoryActivity.class);
        RecyclerView found = search.findViewById(R.id.recyclerviewSearchHistory);
        answered();
        waitFor(() -> found.getChildCount() == 3);
        // The first two rows are selected, and the bar counts two.
        found.getChildAt(0).findViewById(R.id.checkBoxIssueHistory).performClick();
        found.getChildAt(1).findViewById(R.id.checkBoxIssueHistory).performClick();
        AppFlow.assertShows(search, "2 Selected");

        // Removes the first seeded issue straight from the server state while it is still listed
        // and selected, so the delete request names an entry the server no longer has.
        JsonElement acme = john().getAsJsonArray("issueInputs").get(0);
        john().getAsJsonArray("issueInputs").remove(acme);
        search.findViewById(R.id.btnDeleteSelectedSearchIssueHistory).performClick();
        // The whole request is refused: the other selected issue is kept, and three issues remain.
        closeAlert("The issue input was not found. It may have been deleted already.");
        assertEquals("Error", String.valueOf(shadowAlert().getTitle()));
        assertEquals("City Power", issue("0000001002").get("payeeName").getAsString());
        assertEquals(3, john().getAsJsonArray("issueInputs").size());
    }
}
