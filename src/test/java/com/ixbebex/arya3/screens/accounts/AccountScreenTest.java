/*
 * Tests one account's screens against the local bank server. Each test signs in with
 * AccountsHomeTest.home, opens the account by tapping its home card through openAccount, and then
 * drives the summary, history, filters, search, export, details and statements. Each step that
 * sends a request is followed by waitFor or waitForReplies, which holds until no progress dialog
 * is showing, before anything is checked. Expected dates are computed from the current day in a
 * fixed US format, so the checks follow the calendar. Downloads are checked by fetching the queued
 * URL over plain HTTP, and CommonUtil statics the tests change are reset after each one.
 */
package com.ixbebex.arya3.screens.accounts;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountTransactionData;
import com.ixbebex.arya3.screens.accounttransfer.MainAccountTransferActivity;
import com.ixbebex.arya3.screens.alerts.MainAlertsActivity;
import com.ixbebex.arya3.screens.depositchecks.MainDepositChecksActivity;
import com.ixbebex.arya3.screens.stoppayments.StopPaymentActivity;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.screens.enums.TransactionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static com.ixbebex.arya3.screens.accounts.AccountsHomeTest.assertInOrder;
import static com.ixbebex.arya3.screens.accounts.AccountsHomeTest.home;
import static com.ixbebex.arya3.screens.accounts.AccountsHomeTest.profile;
import static com.ixbebex.arya3.screens.accounts.AccountsHomeTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One account, opened from its card on the home screen: summary, history and its tools, details, checks, statements. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreenTest {

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
        // Granted by the user on an earlier export; the exports and statements are saved to Downloads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void reset() {
        CommonUtil.coreBankId = "";
        CommonUtil.transactionType = TransactionType.Standard;
    }

    @Test
    public void openingAnAccountShowsItsSummaryFromTheBank() {
        AccountTransactionsActivity account = openAccount(home("john"), "Operating");

        assertInOrder(texts(account), "CHECKING", "*0401", "25400.75", "Product Name", "Business Checking", "Account Number", "100200300401",
                "Owner", "Carter Supplies LLC");
        // Setting day 1 and then stepping back one day gives the last day of the previous month;
        // on 15 March that is 28 or 29 February, the date the screen is given as the last
        // statement.
        Calendar lastMonthEnd = Calendar.getInstance();
        lastMonthEnd.set(Calendar.DAY_OF_MONTH, 1);
        lastMonthEnd.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(usDate(lastMonthEnd), account.getIntent().getStringExtra("lastStatementDate"));
        assertEquals(AccountsHomeTest.customer("C1001").get("branch").getAsString(), account.getIntent().getStringExtra("branch"));

        AccountTransactionsActivity loan = openAccount(home("priya"), "Home Loan");
        // A loan first shows a short summary ending in More; tapping lessLinearLayout expands it,
        // and the long list ends in Less.
        assertInOrder(texts(loan), "LN", "*0104", "1,850,000", "Product Name", "Home Loan", "Interest Rate", "8.45", "More");
        loan.findViewById(R.id.lessLinearLayout).performClick();
        waitFor(() -> texts(loan).contains("Guarantors"));
        assertInOrder(texts(loan), "Outstanding Balance", "1,850,000", "Guarantors", "Ravi Kumar,Arjun Rao", "Account Type", "Housing Loan",
                "Loan Sanctioned Amount", "2,500,000", "Term", "240 Months", "Branch Name", "Koramangala, Bengaluru", "Date of Sanction",
                "05/01/2022", "Next Installment Amount", "21610", "Pending Installments", "196", "Guarantors", "Ravi Kumar", "500600700801",
                "Arjun Rao", "700800900201", "Deductions ", "Share Amount", "2500", "Less");
    }

    @Test
    public void aCardsQuickActionsOpenTheirScreensForThatAccount() {
        AccountsActivity home = home("john");
        View card = card(home, "Operating");
        card.findViewById(R.id.options).performClick();
        View grid = card.findViewById(R.id.recyclerViewAccountsButtonCard);
        // The quick-action grid fills after the options tap, and four entries are expected.
        waitFor(() -> texts(grid).size() == 4);
        assertEquals(Arrays.asList("Account Transfer", "Stop Payment", "Deposit Checks", "Alerts"), texts(grid));

        // The two arrays are parallel: entry i gives the screen the action opens and the extra key
        // that carries the account number, which differs between screens.
        Class<?>[] screens = {MainAccountTransferActivity.class, StopPaymentActivity.class, MainDepositChecksActivity.class, MainAlertsActivity.class};
        String[] extras = {"SELECTED_ACCOUNT_FROM_OVERVIEW", "SELECTED_ACCOUNT_FROM_OVERVIEW", "clicked_accountnumber", "clicked_accountnumber"};
        for (int i = 0; i < screens.length; i++) {
            withText(grid, texts(grid).get(i)).performClick();
            Intent sent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), sent.getComponent().getClassName());
            assertEquals("100200300401", sent.getStringExtra(extras[i]));
            // Starting each sent intent checks that the target screen can set itself up from it.
            org.robolectric.Robolectric.buildActivity(screens[i].asSubclass(Activity.class), sent).setup();
        }
        card.findViewById(R.id.backButton).performClick();
        // The back button returns the card from its action grid to its balance view.
        assertEquals(View.VISIBLE, card.findViewById(R.id.savings_linearLayout).getVisibility());
    }

    @Test
    public void theHistoryListsTheDefaultRangesTransactionsByDateWithRunningBalances() {
        AccountTransactionsActivity account = openAccount(home("john"), "Operating");
        Calendar from = Calendar.getInstance();
        // Three months back as the screen counts them: the day is kept and spills over into the next month.
        from.set(Calendar.MONTH, from.get(Calendar.MONTH) - 3);
        // For example, on 31 May the start becomes 31 February, which the lenient Calendar rolls
        // to 3 March (2 March in a leap year).
        assertEquals(usDate(from) + " to " + usDate(Calendar.getInstance()), text(account, R.id.txtDateRangeTransHistory));

        List<String> shown = texts(account.findViewById(R.id.recyclerViewTransactionHistory));
        // Each row's balance is the balance after that transaction, newest first: 25400.75 plus
        // the 84.20 purchase gives 25484.95 above the deposit, and 25484.95 less the 3200.00
        // deposit gives 22284.95 above the check.
        assertInOrder(shown, "Pending", "POS PURCHASE OFFICE DEPOT", "84.20", "Balance   25400.75", "ACH DEPOSIT CUSTOMER PAYMENT", "3200.00",
                "Balance   25484.95", "CHECK 1045", "250.00", "Balance   22284.95");
        List<String> stored = new ArrayList<>();
        for (JsonElement t : AccountsHomeTest.customer("C1001").getAsJsonObject("transactions").getAsJsonArray("100200300401")) {
            stored.add(t.getAsJsonObject().get("description").getAsString());
        }
        // The bank stores nine transactions for the account; eight fall in the default range, and
        // the ninth, CHECK 1039, falls before its start.
        assertEquals(9, stored.size());
        assertEquals(8, shown.stream().filter(stored::contains).count());
        assertFalse("older than the range", shown.contains("CHECK 1039"));

        // The bank pages priya's history by 5.
        AccountTransactionsActivity paged = openAccount(home("priya"), "Savings Bank");
        List<String> page = texts(paged.findViewById(R.id.recyclerViewTransactionHistory));
        // Only the first page of five is loaded on opening, so a later transaction such as
        // BILLPAY/AIRTEL is absent.
        assertInOrder(page, "UPI/SWIGGY", "NEFT/SALARY ACME INDIA", "IMPS/RENT", "ATM WDL MG ROAD", "CHQ DEP 004512");
        assertFalse(page.contains("BILLPAY/AIRTEL"));
    }

    @Test
    public void filteringTheHistoryByAmountAndCheckNumberAndRemovingTheFilters() {
        AccountTransactionsActivity account = openAccount(home("john"), "Operating");
        FiltersActivity filters = openFilters(account);
        // The filter's from date is prefilled with the start of the range the history currently
        // shows.
        assertEquals(text(account, R.id.txtDateRangeTransHistory).split(" to ")[0], ((EditText) filters.findViewById(R.id.editTextFiltersFromDate)).getText().toString());
        type(filters, R.id.editTextFiltersFromAmount, "200");
        type(filters, R.id.editTextFiltersToAmount, "1500");
        applyFilters(account, filters);

        List<String> shown = texts(account.findViewById(R.id.recyclerViewTransactionHistory));
        // The amount bounds are inclusive: 250.00 through 1500.00 are kept, while 84.20 and the
        // larger amounts are dropped.
        assertInOrder(shown, "CHECK 1045", "250.00", "UTILITY PAYMENT CITY POWER", "412.35", "CHECK 1044", "1200.00", "BRANCH DEPOSIT", "1500.00");
        for (String outside : new String[]{"POS PURCHASE OFFICE DEPOT", "ACH DEPOSIT CUSTOMER PAYMENT", "WIRE IN ACME CORP", "PAYROLL"}) {
            assertFalse(outside, shown.contains(outside));
        }
        // The remove-filters link shows only while filters are applied.
        assertEquals(View.VISIBLE, account.findViewById(R.id.txtRemoveFilters).getVisibility());

        filters = openFilters(account);
        Calendar halfAYearAgo = Calendar.getInstance();
        halfAYearAgo.add(Calendar.MONTH, -6);
        // The earlier from date widens the range; with checks 1040 to 1050, only checks 1045 and
        // 1044 remain.
        type(filters, R.id.editTextFiltersFromDate, usDate(halfAYearAgo));
        type(filters, R.id.editTextFiltersFromCheck, "1040");
        type(filters, R.id.editTextFiltersToCheck, "1050");
        applyFilters(account, filters);
        assertEquals(Arrays.asList("CHECK 1045", "CHECK 1044"), descriptions(account));

        account.findViewById(R.id.txtRemoveFilters).performClick();
        waitForReplies();
        // Removing the filters hides the link and reloads the default history.
        assertEquals(View.GONE, account.findViewById(R.id.txtRemoveFilters).getVisibility());
        assertTrue(descriptions(account).containsAll(Arrays.asList("PAYROLL", "WIRE IN ACME CORP", "CHECK 1045")));
    }

    @Test
    public void exportingTheHistoryDownloadsAFileMadeFromItsTransactions() throws Exception {
        AccountTransactionsActivity account = openAccount(home("john"), "Operating");
        account.findViewById(R.id.btnExportActivityFragment).performClick();
        assertEquals(View.VISIBLE, account.findViewById(R.id.relativeLayoutSlideUpExport).getVisibility());
        account.findViewById(R.id.txtViewExportCommaSeperated).performClick();
        // Choosing comma-separated queues exactly one request with the system download manager.
        waitFor(() -> downloads().getRequestCount() == 1);

        ShadowDownloadManager.ShadowRequest request = shadowOf(lastDownload());
        String url = request.getUri().toString();
        assertTrue(url, url.startsWith(account.getString(R.string.BASE_URL) + "file/"));
        // The server's downloads map is expected to hold this single entry, which records the
        // requesting user and the stored file.
        JsonObject stored = AppFlow.server.state.getAsJsonObject("downloads").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals("john", stored.get("userId").getAsString());
        assertEquals(stored.get("fileName").getAsString() + ".csv", request.getTitle().toString());
        String csv = fetch(url);
        // The CSV has a fixed header, and amounts are signed with debits negative; a pending row
        // puts Pending in the date column and leaves the check number empty.
        assertTrue(csv, csv.startsWith("Date,Description,Reference,Check Number,Amount,Balance\n"));
        assertTrue(csv, csv.contains(",CHECK 1045,Paid to Metro Janitorial,1045,-250.00,22284.95\n"));
        assertTrue(csv, csv.contains("Pending,POS PURCHASE OFFICE DEPOT,Card 4821,,-84.20,25400.75\n"));
        // The export covers a shorter span than the history, so the older PAYROLL row is absent.
        assertFalse("older than a month", csv.contains("PAYROLL"));

        // A token for the same stored file but naming another user, encoded with the app's key,
        // gets a 404, so the server serves a file only to the user recorded with it.
        org.json.JSONObject forged = new org.json.JSONObject().put("userId", "sam").put("fileName", stored.get("fileName").getAsString())
                .put("date", stored.get("path").getAsString()).put("fileExt", "csv");
        String samsUrl = account.getString(R.string.BASE_URL) + "file/" + JwtSecurity.encodeJSON(CommonUtil.encryptionKey, forged);
        assertEquals("another user's token", 404, ((HttpURLConnection) new URL(samsUrl).openConnection()).getResponseCode());
    }

    @Test
    public void searchingTheHistoryShowsTheMatchingTransactionsUnderTheirDates() {
        AccountTransactionsActivity account = openAccount(home("john"), "Operating");
        account.findViewById(R.id.btnSearchTransactionsActivityFragment).performClick();
        SearchTransactionsActivity search = AppFlow.next(account, SearchTransactionsActivity.class);

        type(search, R.id.editTextSearchTransactions, "check");
        View list = search.findViewById(R.id.recyclerViewSearchTransactions);
        // The list filters as the text changes; the wait holds until PAYROLL drops out.
        waitFor(() -> !texts(list).contains("PAYROLL"));
        // Matches are grouped under date headers, newest first.
        assertInOrder(texts(list), usDaysAgo(5), "CHECK 1045", "250.00", usDaysAgo(14), "CHECK 1044", "1200.00");
        assertFalse(texts(list).contains("WIRE IN ACME CORP"));

        type(search, R.id.editTextSearchTransactions, "lottery");
        // A term that matches nothing shows the no-matches view.
        waitFor(() -> search.findViewById(R.id.noMatchesFoundSearchTransactions).getVisibility() == View.VISIBLE);
    }

    @Test
    public void changingTheTransactionLayoutIsKeptByTheBankForTheNextSignIn() {
        AccountTransactionsActivity account = openAccount(home("john"), "Operating");
        account.findViewById(R.id.infoTransactionLayout).performClick();
        TransactionModelViewActivity layouts = AppFlow.next(account, TransactionModelViewActivity.class);
        AppFlow.assertShows(layouts, "TRANSACTION LAYOUT");
        tap(layouts.getWindow().getDecorView(), "Detailed");
        // The layout screen finishes itself once the choice is saved.
        waitFor(layouts::isFinishing);

        assertEquals(TransactionType.Detailed, CommonUtil.transactionType);
        // The choice is stored in the user's profile on the server, and the next sign-in's login
        // reply carries it back.
        assertEquals("Detailed", profile("john").get("transactionViewType").getAsString());
        AccountTransactionsActivity again = openAccount(home("john"), "Operating");
        assertEquals("Detailed", LoginActivity.loginResponse.getResponseData().getTransactionViewType());
        View check = row(again, "CHECK 1045");
        // In the detailed layout, a check row shows its extra description line.
        assertEquals(View.VISIBLE, check.findViewById(R.id.layout_detailedTransactionModalView).getVisibility());
        assertEquals("Paid to Metro Janitorial", ((TextView) check.findViewById(R.id.txt_debitTransactionDescriptionDetailedView)).getText().toString());
    }

    @Test
    public void aDebitRowShowsItsOwnAmountAndBalanceAndOpensItsOwnDetails() {
        AccountTransactionsActivity account = openAccount(home("john"), "Operating");
        // Set directly so the adapter below binds with the detailed layout without going through
        // the layout screen.
        CommonUtil.transactionType = TransactionType.Detailed;
        AccountTransactionData credit = transaction("CREDIT", "10.00");
        credit.setTransactionCreditAmount("10.00");
        credit.setTransactionCreditTitle("PAYROLL");
        // Three rows of types CREDIT, DEBIT and "0"; only the first has credit fields set.
        AccountTransactionsAdapter adapter = new AccountTransactionsAdapter(account,
                Arrays.asList(credit, transaction("DEBIT", "-40.00"), transaction("0", "25.00")), "100200300401", "CHECKING");
        AccountTransactionsAdapter.MyViewHolder holder = (AccountTransactionsAdapter.MyViewHolder)
                adapter.onCreateViewHolder(account.findViewById(R.id.recyclerViewTransactionHistory), 0);

        // One holder, rebound as it is when the list scrolls.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // After the credit row, rebinding the same holder to the debit row must make its balance
        // visible again.
        assertEquals(View.VISIBLE, holder.txt_debitTransactionBalance.getVisibility());
        adapter.onBindViewHolder(holder, 2);
        // The "0" row shows its own 25.00, not an amount left over from the rows bound before it.
        assertEquals("25.00", holder.txt_debitTransactionAmount.getText().toString());
        holder.linearLayoutEntireItem.performClick();
        Intent details = shadowOf(account).getNextStartedActivity();
        // The tap opens details for the row last bound, FEE for 25.00, not the credit row bound
        // first.
        assertEquals("FEE", details.getStringExtra("description"));
        assertEquals("25.00", details.getStringExtra("amount"));
    }

    /** A debit row of the history (its credit fields left empty), titled FEE. */
    private static AccountTransactionData transaction(String type, String amount) {
        // Item type 1 with a debit amount, a fixed 900.00 balance and no paper item; the credit
        // fields stay unset.
        AccountTransactionData data = new AccountTransactionData();
        data.setItemType(1);
        data.setTransactionType(type);
        data.setTransactionDebitAmount(amount);
        data.setTransactionDebitBalance("900.00");
        data.setTransactionDebitTitle("FEE");
        data.setPaperItem(false);
        return data;
    }

    @Test
    public void aTransactionsDetailsAndItsCheckImages() {
        AccountTransactionsActivity account = openAccount(home("john"), "Operating");
        row(account, "CHECK 1045").performClick();
        TransactionDetailsActivity details = AppFlow.next(account, TransactionDetailsActivity.class);

        assertInOrder(texts(details), "TRANSACTION DETAILS", "CHECK 1045", usDaysAgo(5), "-250.00", "Paid to Metro Janitorial", "John Carter");
        // A check has images, so the view-images link is shown.
        assertEquals(View.VISIBLE, details.findViewById(R.id.linearLayoutViewImages).getVisibility());
        details.findViewById(R.id.textViewViewImages).performClick();
        TransactionDetailsViewImagesCheck images = AppFlow.next(details, TransactionDetailsViewImagesCheck.class);
        ViewPager pager = images.findViewById(R.id.viewPagerViewImagesCheck);
        waitFor(() -> pager.getAdapter() != null);
        // The pager holds two images, and one count dot is added for each image.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((android.view.ViewGroup) images.findViewById(R.id.linearLayoutViewPagerCountDots)).getChildCount());
        AppFlow.assertShows(images, "Check 1045 paid " + usDaysAgo(5) + ", amount 250.00");

        AccountTransactionsActivity loan = openAccount(home("john"), "Equipment Loan");
        row(loan, "LOAN PAYMENT").performClick();
        TransactionDetailsActivity payment = AppFlow.next(loan, TransactionDetailsActivity.class);
        // The loan payment splits into principal and interest: 578.13 plus 71.87 gives the 650.00
        // paid.
        assertInOrder(texts(payment), "LOAN PAYMENT", "650.00", "Principal", "Interest", "578.13", "71.87");
        // A loan payment has no check images, so the link stays hidden.
        assertEquals(View.GONE, payment.findViewById(R.id.linearLayoutViewImages).getVisibility());

        // With the bank's debit and credit layout for loans, the payment shows as a credit.
        AppFlow.server.state.getAsJsonObject("defaultProfile").getAsJsonObject("systemConfiguration").getAsJsonObject("pagewiseConfig")
                .getAsJsonObject("accountActivitiesDetails").getAsJsonObject("tableType").addProperty("loan", "type2");
        // With the bank's config setting the loan table to type2, the reopened account lays the
        // same payment out in Debit and Credit columns and leaves the principal field blank.
        AccountTransactionsActivity loanAgain = openAccount(home("john"), "Equipment Loan");
        row(loanAgain, "LOAN PAYMENT").performClick();
        TransactionDetailsActivity credit = AppFlow.next(loanAgain, TransactionDetailsActivity.class);
        assertInOrder(texts(credit), "Debit", "Credit", "650.00");
        assertEquals("", ((TextView) credit.findViewById(R.id.txtLoanPrincipalAmount)).getText().toString());
    }

    @Test
    public void theStatementsTabListsTheStatementsByYearAndDownloadsOne() throws Exception {
        AccountTransactionsActivity account = openAccount(home("john"), "Operating");
        ((ViewPager) account.findViewById(R.id.viewPagerAccountTransactions)).setCurrentItem(1);
        // The statements tab is the pager's second page; the list is read once it is shown and
        // holds more than two texts.
        View list = account.findViewById(R.id.downloadStatementsRecyclerView);
        waitFor(() -> list.isShown() && texts(list).size() > 2);

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // From 31 March, adding -1 month lands on 28 or 29 February, and getActualMaximum then
        // moves to that month's last day either way.
        lastMonth.set(Calendar.DAY_OF_MONTH, lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Statements are grouped under a year header, each showing its month name and closing
        // date.
        assertInOrder(texts(list), String.valueOf(lastMonth.get(Calendar.YEAR)), monthName(lastMonth), usDate(lastMonth));

        // The statement of the month of the payroll paid 33 days ago (always a closed month).
        Calendar payroll = Calendar.getInstance();
        payroll.add(Calendar.DAY_OF_MONTH, -33);
        tap(list, monthName(payroll));
        // The tap queues a download, and its URL is fetched just as the export's was.
        String pdf = fetch(shadowOf(lastDownload()).getUri().toString());
        assertTrue(pdf.startsWith("%PDF-1.4"));
        assertTrue(pdf, pdf.contains("Statement of account 100200300401 - Business Checking"));
        // The statement period starts on the first day of the payroll's month.
        payroll.set(Calendar.DAY_OF_MONTH, 1);
        assertTrue(pdf, pdf.contains("Period " + usDate(payroll) + " to "));
        // The statement lists the payroll debit followed by the balance after it.
        assertTrue(pdf, pdf.contains("PAYROLL  -6800.00  19147.30"));
    }

    @Test
    public void aCreditUnionMembersAccountShowsItsSummaryAndHistory() {
        CUAccountOverView overview = AppFlow.signedIn("maria", CUAccountOverView.class);
        // maria signs in to the credit-union overview instead of the usual home list.
        waitFor(() -> texts(overview).contains("Auto Loan"));
        View item = withText(overview.findViewById(R.id.recyclerViewCUAccounts), "Auto Loan");
        // Climbs from the matching text to the list's direct child, the item that takes the click.
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        AccountTransactionsActivity account = AppFlow.next(overview, AccountTransactionsActivity.class);
        waitFor(() -> texts(account).contains("Transactions"));
        waitForReplies();

        assertInOrder(texts(account), "Auto Loan", "Interest Rate", "5.49", "Account OpenDate", "2025-03-02", "YTD Interest", "612.30",
                "Maturity Date", "2030-03-02", "Balance", "18240.66", "Next Payment Date", "2027-01-02", "Monthly Payment", "389.50",
                usDaysAgo(16), "LOAN PAYMENT", "389.50", "Balance   18240.66", usDaysAgo(46), "LOAN PAYMENT", "389.50", "Balance   18630.16");
        // The credit-union account is not labelled with a masked number.
        assertFalse(texts(account).contains("*0603"));
    }

    // --- helpers ---

    static AccountTransactionsActivity openAccount(AccountsActivity home, String name) {
        // Tapping the card's balance area opens the account; the screen is ready once Transactions
        // shows and no progress dialog remains.
        card(home, name).findViewById(R.id.savingsHorizontalLinearLayout).performClick();
        AccountTransactionsActivity account = AppFlow.next(home, AccountTransactionsActivity.class);
        waitFor(() -> texts(account).contains("Transactions"));
        waitForReplies();
        return account;
    }

    /** The card (a row of the home screen's list) showing the account's name. */
    static View card(Activity home, String name) {
        View view = withText(home.findViewById(R.id.recyclerViewFavoriteAccounts), name);
        // Climbs until the parent is the RecyclerView, so the whole card is returned and its child
        // views can be found by id.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The history row of the transaction. */
    static View row(Activity account, String description) {
        View view = withText(account.findViewById(R.id.recyclerViewTransactionHistory), description);
        // Climbs to the row's root view, which carries the click that opens the transaction's
        // details.
        while (view.getId() != R.id.linearLayoutEntireItem) {
            view = (View) view.getParent();
        }
        return view;
    }

    static List<String> descriptions(Activity account) {
        List<String> shown = new ArrayList<>();
        for (String text : texts(account.findViewById(R.id.recyclerViewTransactionHistory))) {
            // Keeps texts that start with an uppercase letter, which drops amounts and dates, then
            // drops running-balance lines and the Pending date label.
            if (text.matches("[A-Z].*") && !text.startsWith("Balance") && !text.equals("Pending")) {
                shown.add(text);
            }
        }
        return shown;
    }

    static FiltersActivity openFilters(AccountTransactionsActivity account) {
        account.findViewById(R.id.btnFiltersActivityFragment).performClick();
        return AppFlow.next(account, FiltersActivity.class);
    }

    /** Taps Apply and hands the filters screen's result back, as the system does. */
    static void applyFilters(AccountTransactionsActivity account, FiltersActivity filters) {
        filters.findViewById(R.id.buttonSearchFilters).performClick();
        // Apply must finish the filters screen before its result is handed over.
        assertTrue(filters.isFinishing());
        // The result code and intent set by the filters screen are delivered to the account
        // screen, matched by the intent that started it.
        shadowOf(account).receiveResult(filters.getIntent(), shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        // Then waits for the remove-filters view and for the filtered reply.
        waitFor(() -> account.findViewById(R.id.txtRemoveFilters) != null);
        waitForReplies();
    }

    /** Waits until no progress dialog is up: every reply asked for has come. */
    static void waitForReplies() {
        waitFor(() -> {
            // Any showing ProgressDialog means a request is still open; other dialogs are ignored.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks the clickable view that holds the text. */
    static void tap(View root, String text) {
        View view = withText(root, text);
        // Climbs from the text view to the nearest ancestor that handles clicks, so a tap on a
        // label reaches the view that acts on it.
        while (!view.hasOnClickListeners() && !view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String usDate(Calendar date) {
        // A fixed pattern and Locale.US keep the result independent of the machine's default
        // locale.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date.getTime());
    }

    static String monthName(Calendar date) {
        // The full English month name, such as March.
        return new SimpleDateFormat("MMMM", Locale.US).format(date.getTime());
    }

    static String usDaysAgo(int days) {
        Calendar date = Calendar.getInstance();
        // Steps back whole days, crossing month and year ends as needed.
        date.add(Calendar.DAY_OF_MONTH, -days);
        return usDate(date);
    }

    static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    static DownloadManager.Request lastDownload() {
        DownloadManager.Request last = null;
        // Scans ids from 0 up to one past the request count and keeps the last request found; with
        // one request, ids 0, 1 and 2 are checked.
        for (long id = 0; id <= downloads().getRequestCount() + 1; id++) {
            if (downloads().getRequest(id) != null) {
                last = downloads().getRequest(id);
            }
        }
        return last;
    }

    /** Fetches the file as the download manager does: a plain GET, without the app's session. */
    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            // ISO-8859-1 maps each byte to one character, so a binary PDF reads back without
            // replacement characters and its text can be searched.
            return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }
}
