/*
 * Drives the accounts home screen through Robolectric: it signs a user in against AppFlow's
 * server, then checks what the screen shows and where taps lead. Tests may first edit the server's
 * JSON state or the static CommonUtil flags, and then open the screen through home(), which waits
 * until the accounts have loaded. Expected figures are either fixed strings or, as with the
 * totals, summed from the same server state the app reads. The helpers at the end find texts in
 * order, views, dialogs and JSON records, and AccountsRulesTest reuses them.
 */
package com.ixbebex.arya3.screens.accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The accounts home screen (and a credit-union member's overview), signed in from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountsHomeTest {

    /**
     * Runs before every test, so each one starts with AppFlow's server up before any screen is
     * opened.
     */
    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    @After
    public void resetWidgets() {
        // Set by the Accounts & Widgets screen (another part) and kept for the app's life.
        CommonUtil.totalBalances = false;
        // These fields are static, so resetting them here keeps a flag turned on by one test from
        // still holding in the next.
        CommonUtil.billPayStatus = false;
        CommonUtil.coreBankId = "";
    }

    @Test
    public void theHomeScreenListsTheCustomersAccountsBySectionWithTheirTotals() {
        // Turned on before the screen opens, because the deposit and loan totals read at the end
        // depend on it; the After method turns it back off.
        CommonUtil.totalBalances = true;
        AccountsActivity home = home("john");

        // Other texts may come between these, so amounts and headers from elsewhere on the screen
        // don't break the check.
        assertInOrder(texts(home), "Favorites", "Operating", "*0401", "25400.75", "Deposit Accounts", "Business Savings", "*0402",
                "80250.00", "Loan Accounts", "Equipment Loan", "*0403", "15000.00");
        BigDecimal deposits = BigDecimal.ZERO;
        BigDecimal loans = BigDecimal.ZERO;
        // Sums the expected totals from the same customer record the server hands out, so changes
        // to the seeded balances don't need edits here.
        for (JsonElement account : customer("C1001").getAsJsonArray("accounts")) {
            String type = account.getAsJsonObject().get("accountType").getAsString();
            // Any type ending in LOAN counts as a loan and adds its principal balance; every other
            // account adds its available balance.
            if (type.endsWith("LOAN")) {
                loans = loans.add(account.getAsJsonObject().getAsJsonObject("principleBalance").get("amount").getAsBigDecimal());
            } else {
                deposits = deposits.add(account.getAsJsonObject().getAsJsonObject("availableBalance").get("amount").getAsBigDecimal());
            }
        }
        assertEquals(deposits.toPlainString(), text(home, R.id.textViewDepositAmount));
        // Deposits are compared in the scale the JSON amounts carry, but loans are forced to two
        // decimals, so a sum of 15000 is expected as "15000.00"; setScale(2) would throw if the
        // sum had more than two decimals.
        assertEquals(loans.setScale(2).toPlainString(), text(home, R.id.textViewLoanAmount));
    }

    @Test
    public void aPasswordAboutToExpireIsPromptedAndDoNowOpensPasswordSetup() {
        // Written into the user's profile before sign-in, so the app sees the warning when the
        // home screen loads.
        profile("john").addProperty("showExpiryWarning", true);
        profile("john").addProperty("daysBeforeExpiry", 5);
        AccountsActivity home = home("john");

        AlertDialog prompt = dialogSaying("expire");
        assertEquals("Your password will expire in 5 days. To change your password go to Change Password", shownMessage(prompt));
        // With 5 days left, the positive button reads Do Later, and the negative button is the one
        // that opens password setup.
        assertEquals("Do Later", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity setup = AppFlow.next(home, com.ixbebex.arya3.screens.user.PasswordSetupActivity.class);
        // Password setup gets a flag telling it that it was opened from the accounts screen.
        assertTrue(setup.getIntent().getBooleanExtra("fromAccountsActivity", false));
    }

    @Test
    public void aCoreBankCustomerSeesTheirSharesAndTheLoansTheyStandSuretyFor() {
        CommonUtil.totalBalances = true;
        AccountsActivity home = home("priya");
        // home() only waits for "Loan Accounts", and the surety section comes after it, so this
        // test waits again before reading the whole list.
        waitFor(() -> texts(home).contains("Surety Given"));

        // For this customer, amounts use comma grouping and no decimals, and each surety row shows
        // the borrower's name.
        assertInOrder(texts(home), "Transaction Accounts", "Savings Bank", "Business", "Deposit Accounts", "Fixed Deposit", "Loan Accounts",
                "Home Loan", "Overdraft", "Share Accounts", "Member Shares", "Surety Given",
                "Arjun Rao", "*0201", "850,000", "Arjun Rao", "*0202", "400,000");
        assertEquals("855,850", text(home, R.id.textViewDepositAmount));
        assertEquals("1,895,000", text(home, R.id.textViewLoanAmount));
        assertEquals("2,500", text(home, R.id.textViewShareAmount));
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearLayoutShareAC).getVisibility());
    }

    @Test
    public void theCalendarShowsItsDatesAndPickingOneListsThePaymentsDue() {
        CommonUtil.billPayStatus = true;
        AccountsActivity home = home("john");
        View pager = home.findViewById(R.id.viewPagerLinearLayout);
        View calendar = home.findViewById(R.id.horizontalCalendarRelativeLayout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutPaymentsDue).getVisibility());
        // With bill pay on, the pager above the calendar holds exactly 5 pages.
        assertEquals(5, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());

        // The same button switches between pager and calendar; the second click near the end
        // switches back.
        home.findViewById(R.id.calendarViewButtonLinearLayout).performClick();
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, calendar.getVisibility());
        // The calendar labels days with two digits, so on the 7th this gives "07"; Locale.US keeps
        // the digits ASCII.
        String today = new java.text.SimpleDateFormat("dd", java.util.Locale.US).format(new java.util.Date());
        waitFor(() -> texts(calendar).contains(today));
        // withText returns null if today isn't visible, which would fail the next line; the click
        // goes to the day's parent view rather than to the label.
        TextView day = (TextView) withText(calendar, today);
        ((View) day.getParent()).performClick();
        waitFor(() -> home.findViewById(R.id.linearLayoutRecyclerviewIdeasViewAll).getVisibility() == View.VISIBLE);
        // Each payment due is listed as a bullet, the payee, its masked number or address, and the
        // amount.
        waitFor(() -> texts(calendar).contains("\u25CF Spectrum *2313 for 149.99"));
        assertTrue(texts(calendar).contains("\u25CF Alex Morgan *morgan@mail.example for 50.00"));

        home.findViewById(R.id.calendarViewButtonLinearLayout).performClick();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, calendar.getVisibility());
    }

    @Test
    public void searchingTheAccountsShowsTheMatchingCards() {
        AccountsActivity home = home("john");
        home.findViewById(R.id.searchAccountsButton).performClick();
        SearchAccountsActivity search = AppFlow.next(home, SearchAccountsActivity.class);

        ((EditText) search.findViewById(R.id.editTextSearchAccounts)).setText("sav");
        // The list refreshes after typing, so the test waits until the non-matching Operating card
        // is gone before reading what is left.
        waitFor(() -> !texts(search.findViewById(R.id.recyclerViewsearchAccounts)).contains("Operating"));
        assertInOrder(texts(search.findViewById(R.id.recyclerViewsearchAccounts)), "Business Savings", "*0402", "80250.00");
        // Checks the whole search screen, not just the list, so the loan must not appear anywhere.
        assertFalse(texts(search).contains("Equipment Loan"));

        ((EditText) search.findViewById(R.id.editTextSearchAccounts)).setText("no such account");
        // With no match, the empty-result text shows and the list itself is hidden.
        waitFor(() -> search.findViewById(R.id.noMatchesFoundTextview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.recyclerViewsearchAccounts).getVisibility());
    }

    @Test
    public void reorderingMovesAnAccountWithinItsSectionOnTheHomeScreen() {
        // A CD account is added to the customer's state before sign-in, so it lists as a second
        // deposit account after Business Savings.
        JsonObject cd = JsonParser.parseString("{\"accountNo\":\"100200300404\",\"accountType\":\"CD\",\"accountTypeDesc\":\"CD\","
                + "\"productTypeName\":\"12 Month CD\",\"nickName\":\"\",\"isFavourite\":\"false\",\"isHideStatus\":false,"
                + "\"openDate\":\"2026-06-01\",\"availableBalance\":{\"amount\":\"10000.00\",\"debitOrCredit\":1},"
                + "\"principleBalance\":{\"amount\":\"10000.00\",\"debitOrCredit\":1}}").getAsJsonObject();
        customer("C1001").getAsJsonArray("accounts").add(cd);
        AccountsActivity home = home("john");
        assertInOrder(texts(home), "Deposit Accounts", "Business Savings", "12 Month CD", "Loan Accounts");

        home.findViewById(R.id.btnReorderAccounts).performClick();
        AccountsReorderActivity reorder = AppFlow.next(home, AccountsReorderActivity.class);
        android.support.v7.widget.RecyclerView list = reorder.findViewById(R.id.recyclerViewReorderAccounts);
        waitFor(() -> texts(list).contains("12 Month CD"));
        AppFlow.assertShows(reorder, "FAVORITES");
        // The reorder list flattens sections, so headers and rows are read in one order.
        assertInOrder(texts(list), "Favorites", "Operating", "Deposit Accounts", "Business Savings", "12 Month CD");
        // What the drag (the list's touch helper) reports when the CD is dropped on the savings row.
        ((AccountsReorderAdapter) list.getAdapter()).onItemMove(4, 3);
        // Back closes the reorder screen, and the new order must be in effect by then.
        reorder.findViewById(R.id.imgActionBarBack).performClick();
        assertTrue(reorder.isFinishing());

        // The home screen is resumed by hand so it reloads its list with the saved order; the wait
        // covers the reload finishing.
        home.onResume();
        waitFor(() -> texts(home).indexOf("12 Month CD") < texts(home).indexOf("Business Savings"));
        assertInOrder(texts(home), "Deposit Accounts", "12 Month CD", "Business Savings", "Loan Accounts");
    }

    @Test
    public void backOnTheHomeScreenLogsOutAfterAsking() {
        AccountsActivity home = home("john");
        // Sign-in leaves exactly one session on the server, which logout must remove.
        assertEquals(1, AppFlow.server.sessions().size());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = dialogSaying("logout");
        assertEquals("Are you sure you want to logout ?", shownMessage(ask));
        // The positive button confirms the logout; the app then returns to the login screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppFlow.next(home, com.ixbebex.arya3.screens.user.LoginActivity.class);
        // The session is removed in the background, so the test waits for the server rather than
        // checking it once.
        waitFor(() -> AppFlow.server.sessions().isEmpty());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aCreditUnionMemberLandsOnTheOverviewOfTheirAccounts() {
        // This user signs in to the credit-union overview rather than the accounts home screen.
        CUAccountOverView overview = AppFlow.signedIn("maria", CUAccountOverView.class);
        waitFor(() -> texts(overview).contains("Auto Loan"));

        // Each card ends with the kind of balance it shows: available for shares and certificates,
        // principal for the loan.
        assertInOrder(texts(overview), "Share Savings", "*0601", "5230.18", "Available Balance", "12 Month Certificate", "*0602", "4500.00",
                "Available Balance", "Auto Loan", "*0603", "18240.66", "Principal Balance");
        // The overview keeps the customer inquiry reply in a static field, and the profile screen
        // shows its email address.
        assertEquals("maria.lopez@example.com", CUAccountOverView.customerInquiryCIFresponse.getResponseData().getEmailAddress());
        AppFlow.tapMenuEntry(overview, R.id.expandableListViewRightMenu, "Personal Information");
        Activity profile = AppFlow.next(overview, com.ixbebex.arya3.screens.user.ProfileInformationActivity.class);
        AppFlow.assertShows(profile, "maria.lopez@example.com");
        AppFlow.assertShows(profile, "410 River Road");
    }

    // --- helpers ---

    static AccountsActivity home(String user) {
        // Signs the user in and waits both for the static customer inquiry to be set and for the
        // loan section header, the last fixed section for a user like john.
        AccountsActivity home = AppFlow.signedIn(user, AccountsActivity.class);
        waitFor(() -> AccountsActivity.customerInquiry != null && texts(home).contains("Loan Accounts"));
        return home;
    }

    static JsonObject customer(String id) {
        // Returns the live object inside the server's state, so callers that edit it change what
        // the app will be sent.
        return AppFlow.server.state.getAsJsonObject("customers").getAsJsonObject(id);
    }

    static JsonObject profile(String userName) {
        // Searches the users by name and creates an empty profile when there is none, so callers
        // can add properties straight away; an unknown name fails the test.
        for (JsonElement user : AppFlow.server.state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                if (!user.getAsJsonObject().has("profile")) {
                    user.getAsJsonObject().add("profile", new JsonObject());
                }
                return user.getAsJsonObject().getAsJsonObject("profile");
            }
        }
        throw new AssertionError("no user " + userName);
    }

    static String text(Activity activity, int id) {
        // Throws if the id isn't on this screen or isn't a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts appear in this order (others may come between). */
    static void assertInOrder(List<String> texts, String... expected) {
        // Each expected text is searched only after the previous match. For example, with texts
        // [A, B, C, B] and expected B, B, the first B is at 1, so from becomes 2; the second B is
        // found at index 1 of [C, B], so from becomes 4. A repeated expected text therefore needs
        // as many copies.
        int from = 0;
        for (String text : expected) {
            int at = texts.subList(from, texts.size()).indexOf(text);
            if (at < 0) {
                fail(text + " not after position " + from + " in " + texts);
            }
            from += at + 1;
        }
    }

    /** The first view under root that shows exactly this text. */
    static View withText(View root, String text) {
        // Depth-first and in child order; an invisible view, and everything under it, is skipped,
        // and null means nothing matched.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown dialog whose message contains the text. */
    static AlertDialog dialogSaying(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Robolectric's list keeps dialogs that were shown before and later dismissed, so only
            // those still showing count, and the first one found wins.
            if (dialog.isShowing() && dialog instanceof AlertDialog && shownMessage((AlertDialog) dialog).contains(text)) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog saying " + text);
    }

    static String shownMessage(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Fails the test if the dialog has no standard message view, which includes custom
        // layouts.
        assertNotNull(message);
        return message.getText().toString();
    }
}
