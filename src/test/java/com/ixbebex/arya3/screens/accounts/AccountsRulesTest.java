/*
 * Checks the limits and refusals of the accounts screens: hidden accounts, the password-expiry
 * prompt, which quick actions a card offers, refusals from the server, filter checks, paged
 * history, export permission and check images. It reuses AccountsHomeTest's sign-in, JSON and
 * dialog helpers and AccountScreenTest's transaction-screen helpers. Some tests edit the server's
 * JSON state before sign-in. For refusals, the state is edited after a screen has loaded, so the
 * app's next request meets the changed data. Storage write permission is granted before every
 * test, and the export test takes it away again.
 */
package com.ixbebex.arya3.screens.accounts;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static com.ixbebex.arya3.screens.accounts.AccountScreenTest.applyFilters;
import static com.ixbebex.arya3.screens.accounts.AccountScreenTest.card;
import static com.ixbebex.arya3.screens.accounts.AccountScreenTest.descriptions;
import static com.ixbebex.arya3.screens.accounts.AccountScreenTest.downloads;
import static com.ixbebex.arya3.screens.accounts.AccountScreenTest.openAccount;
import static com.ixbebex.arya3.screens.accounts.AccountScreenTest.openFilters;
import static com.ixbebex.arya3.screens.accounts.AccountScreenTest.row;
import static com.ixbebex.arya3.screens.accounts.AccountScreenTest.type;
import static com.ixbebex.arya3.screens.accounts.AccountScreenTest.usDate;
import static com.ixbebex.arya3.screens.accounts.AccountScreenTest.waitForReplies;
import static com.ixbebex.arya3.screens.accounts.AccountsHomeTest.customer;
import static com.ixbebex.arya3.screens.accounts.AccountsHomeTest.dialogSaying;
import static com.ixbebex.arya3.screens.accounts.AccountsHomeTest.home;
import static com.ixbebex.arya3.screens.accounts.AccountsHomeTest.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and refusals the accounts screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountsRulesTest {

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
        // Granted up front, so opening an account's transactions doesn't ask for it, except where
        // a test denies it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void reset() {
        // A static field; clearing it after each test keeps a value left by one sign-in from
        // reaching the next.
        CommonUtil.coreBankId = "";
    }

    @Test
    public void theHomeLeavesOutHiddenAccountsTheirEmptySectionAndOtherBanksSureties() {
        // Hiding the only deposit account must also drop the now-empty Deposit Accounts header.
        account("C1001", "100200300402").addProperty("isHideStatus", true);
        AccountsActivity home = home("john");

        List<String> shown = texts(home);
        assertTrue(shown.containsAll(Arrays.asList("Favorites", "Operating", "Loan Accounts", "Equipment Loan")));
        assertFalse(shown.contains("Business Savings"));
        assertFalse(shown.contains("Deposit Accounts"));
        // This customer isn't a core-bank customer, so the surety section is left out entirely.
        assertFalse("not a customer of the core bank", shown.contains("Surety Given"));
    }

    @Test
    public void aPasswordExpiringWithinADayOffersOnlyDoNowAndTheMenusAccountsSkipsThePrompt() {
        profile("john").addProperty("showExpiryWarning", true);
        profile("john").addProperty("daysBeforeExpiry", 1);
        AccountsActivity home = home("john");

        // With one day left, the prompt can't be cancelled, and Do Now is its only visible choice.
        AlertDialog prompt = dialogSaying("expire in 1 days");
        assertEquals("Do Now", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertFalse(shadowOf(prompt).isCancelable());

        // Dismissed by hand, since Do Now would leave for password setup.
        prompt.dismiss();
        AppFlow.tapMenuEntry(home, R.id.expandableListViewLeftMenu, "Accounts");
        AccountsActivity again = AppFlow.next(home, AccountsActivity.class);
        waitFor(() -> texts(again).contains("Operating"));
        // After returning to Accounts from the menu, no expiry alert other than the first one may
        // be showing.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && dialog != prompt && dialog instanceof AlertDialog
                    && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains("expire"));
        }
    }

    @Test
    public void quickActionsFollowThePrivilegesTheAccountTypeAndTheRegion() {
        // Turns off stop payments in john's privileges before sign-in.
        profile("john").add("privileges", com.google.gson.JsonParser.parseString(
                "{\"userViews\":{\"otherServices\":{\"stopPayments\":false}}}"));
        AccountsActivity home = home("john");
        // The loan card offers fewer actions than the operating account, and neither offers stop
        // payments.
        assertEquals(Arrays.asList("Account Transfer", "Deposit Checks", "Alerts"), actions(card(home, "Operating")));
        assertEquals(Arrays.asList("Deposit Checks", "Alerts"), actions(card(home, "Equipment Loan")));

        // For this customer, only the savings account shows quick actions; the fixed deposit and
        // home loan cards hide the options row.
        AccountsActivity india = home("priya");
        assertEquals(View.VISIBLE, card(india, "Savings Bank").findViewById(R.id.optionsLinearLayout).getVisibility());
        assertEquals(View.GONE, card(india, "Fixed Deposit").findViewById(R.id.optionsLinearLayout).getVisibility());
        assertEquals(View.GONE, card(india, "Home Loan").findViewById(R.id.optionsLinearLayout).getVisibility());
    }

    @Test
    public void anAccountTheBankNoLongerHoldsIsRefusedWithItsMessage() {
        AccountsActivity home = home("john");
        // Removed after the home screen has loaded, so the card still shows, but the server no
        // longer knows the account when it is tapped.
        customer("C1001").getAsJsonArray("accounts").remove(account("C1001", "100200300402"));

        card(home, "Business Savings").findViewById(R.id.savingsHorizontalLinearLayout).performClick();
        waitForReplies();
        AlertDialog refusal = dialogSaying("Account not found");
        assertEquals("Account not found", AccountsHomeTest.shownMessage(refusal));
        // After the refusal, no transactions screen is started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aFilterWhoseFromDateIsAfterItsToDateIsRefusedInTheList() {
        AccountTransactionsActivity account = openAccount(home("john"), "Operating");
        FiltersActivity filters = openFilters(account);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // From date is tomorrow and To date is today, so the range is reversed.
        type(filters, R.id.editTextFiltersFromDate, usDate(tomorrow));
        type(filters, R.id.editTextFiltersToDate, usDate(Calendar.getInstance()));
        applyFilters(account, filters);

        TextView message = account.findViewById(R.id.txtNoTransactionsFound);
        assertEquals(View.VISIBLE, message.getVisibility());
        // The refusal appears in the list's empty message, not in a dialog.
        assertEquals("The From date must not be after the To date", message.getText().toString());
    }

    @Test
    public void aFilteredHistoryOfAPagedAccountStartsAtItsFirstPage() {
        AccountTransactionsActivity account = openAccount(home("priya"), "Savings Bank");
        FiltersActivity filters = openFilters(account);
        type(filters, R.id.editTextFiltersFromAmount, "1000");
        type(filters, R.id.editTextFiltersToAmount, "200000");
        applyFilters(account, filters);

        // These are the first page's rows in order, even though this account's history is paged.
        assertEquals(Arrays.asList("NEFT/SALARY ACME INDIA", "IMPS/RENT", "ATM WDL MG ROAD", "CHQ DEP 004512", "BILLPAY/AIRTEL"), descriptions(account));
    }

    @Test
    public void exportingWithoutStoragePermissionOnlyAsksForIt() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AccountTransactionsActivity account = openAccount(home("john"), "Operating");
        // Opening the account with the permission denied asks for it first.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(account).getNextStartedActivity().getAction());

        account.findViewById(R.id.btnExportActivityFragment).performClick();
        account.findViewById(R.id.txtViewExportPDF).performClick();
        waitForReplies();
        assertFalse(AppFlow.server.state.has("downloads"));
        // The export tap neither writes a download to the server state nor sends a download
        // request.
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void onlyPaperItemsOfferImagesAndAnImageTheBankCannotFindIsRefused() {
        AccountTransactionsActivity account = openAccount(home("john"), "Operating");
        row(account, "UTILITY PAYMENT CITY POWER").performClick();
        TransactionDetailsActivity utility = AppFlow.next(account, TransactionDetailsActivity.class);
        // A non-check transaction hides the images row.
        assertEquals(View.GONE, utility.findViewById(R.id.linearLayoutViewImages).getVisibility());

        row(account, "CHECK 1044").performClick();
        TransactionDetailsActivity check = AppFlow.next(account, TransactionDetailsActivity.class);
        // Marked as not a paper item only after its details screen opened, so the images row is
        // still offered but the server turns down the image request; "1044".equals copes with rows
        // that have no check number.
        for (JsonElement t : customer("C1001").getAsJsonObject("transactions").getAsJsonArray("100200300401")) {
            if ("1044".equals(t.getAsJsonObject().has("checkNumber") ? t.getAsJsonObject().get("checkNumber").getAsString() : "")) {
                t.getAsJsonObject().addProperty("isPaperItem", false);
            }
        }
        check.findViewById(R.id.textViewViewImages).performClick();
        TransactionDetailsViewImagesCheck images = AppFlow.next(check, TransactionDetailsViewImagesCheck.class);
        waitForReplies();
        AlertDialog refusal = dialogSaying("No check image");
        assertEquals("No check image is available for this transaction", AccountsHomeTest.shownMessage(refusal));
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the refusal leaves the images screen open.
        assertFalse(images.isFinishing());
    }

    // --- helpers ---

    static JsonObject account(String customerId, String accountNo) {
        // Linear search by account number; an unknown number fails the test.
        for (JsonElement account : customer(customerId).getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return account.getAsJsonObject();
            }
        }
        throw new AssertionError("no account " + accountNo);
    }

    /** The quick actions the card's Options shows. */
    static List<String> actions(View card) {
        // Opens the card's options, waits for the action grid to fill, and then closes it with
        // back, so the same card can be checked again afterwards.
        card.findViewById(R.id.options).performClick();
        View grid = card.findViewById(R.id.recyclerViewAccountsButtonCard);
        waitFor(() -> !texts(grid).isEmpty());
        List<String> actions = texts(grid);
        card.findViewById(R.id.backButton).performClick();
        return actions;
    }
}
