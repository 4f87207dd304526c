/*
 * Drives the check-deposit terms screen and the deposit screen through Robolectric against the
 * AppFlow test server, then reads that server's JSON state to see what each action recorded. Each
 * test signs a user in, opens the drawer's Deposit Checks entry and acts on the screen it reaches.
 * The helpers find a user's profile or an account's available balance in the server state, and
 * fill the deposit form. startServer runs before every test.
 */
package com.ixbebex.arya3.screens.depositchecks;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.accounts.CUAccountOverView;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The deposit terms (J12-J14): accepted (then a check deposited), declined, e-mailed. */
@RunWith(RobolectricTestRunner.class)
public class DepositTermsTest {

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    /**
     * Opens the terms from the drawer of any signed-in NavigationActivity, then checks that the
     * WebView loaded the URL kept in the deposit_disclosure_url resource and that the title is
     * shown, so each caller starts from a verified terms screen.
     */
    private static DepositDisclosureActivity depositTerms(NavigationActivity home) {
        AppFlow.tapMenuEntry(home, R.id.expandableListViewLeftMenu, "Deposit Checks");
        DepositDisclosureActivity terms = AppFlow.next(home, DepositDisclosureActivity.class);
        assertEquals(terms.getString(R.string.deposit_disclosure_url),
                shadowOf((WebView) terms.findViewById(R.id.webViewDepositDisclosure)).getLastLoadedUrl());
        AppFlow.assertShows(terms, "DEPOSIT TERMS & CONDITIONS");
        return terms;
    }

    /**
     * Scans the server's users array for an exact userName match. A user with no profile yields a
     * new empty JsonObject, so callers can ask has() about a flag that was never written. An
     * unknown name fails the test with that name as the message.
     */
    private static JsonObject profile(String userName) {
        for (JsonElement user : AppFlow.server.state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                return user.getAsJsonObject().has("profile") ? user.getAsJsonObject().getAsJsonObject("profile") : new JsonObject();
            }
        }
        throw new AssertionError(userName);
    }

    /**
     * Follows customers, then the customer id, then the account at that index in the accounts
     * array, and returns availableBalance.amount as its string, so asserts compare the exact
     * two-decimal text, for example "0.00".
     */
    private static String available(String customerId, int account) {
        return AppFlow.server.state.getAsJsonObject("customers").getAsJsonObject(customerId).getAsJsonArray("accounts")
                .get(account).getAsJsonObject().getAsJsonObject("availableBalance").get("amount").getAsString();
    }

    /**
     * Fills the form as a user would: spinner position, then amount text, then the deposit button.
     * It does not wait, so each caller waits for the result it expects.
     */
    private static void deposit(MainDepositChecksActivity screen, int account, String amount) {
        ((Spinner) screen.findViewById(R.id.spinnerDepositAccount)).setSelection(account);
        ((EditText) screen.findViewById(R.id.edtDepositAmount)).setText(amount);
        screen.findViewById(R.id.btnDepositCheck).performClick();
    }

    @Test
    public void acceptedTermsOpenTheDepositScreenAndAreRemembered() {
        AccountsActivity accounts = AppFlow.signedIn("john", AccountsActivity.class);
        // The drawer is used only once the accounts list shows an Operating account, that is, once
        // the accounts have loaded.
        AppFlow.waitFor(() -> AppFlow.texts(accounts).toString().contains("Operating"));
        DepositDisclosureActivity terms = depositTerms(accounts);

        terms.findViewById(R.id.cardviewAcceptBtn).performClick();
        // getNextStartedActivity takes the first started Intent off the shadow's queue. It must be
        // the accounts screen, which leaves the deposit screen as the next Intent for
        // AppFlow.next.
        Intent atOnce = shadowOf(terms).getNextStartedActivity();
        assertEquals("accepting also leaves as declining does", AccountsActivity.class.getName(), atOnce.getComponent().getClassName());
        MainDepositChecksActivity depositScreen = AppFlow.next(terms, MainDepositChecksActivity.class);
        // After acceptance the terms screen must be finishing, and the server profile must hold
        // isRdcDisclosureAccepted as true.
        assertTrue(terms.isFinishing());
        assertTrue(profile("john").get("isRdcDisclosureAccepted").getAsBoolean());

        deposit(depositScreen, 0, "150.25");
        // A deposit counts as done only when a showing alert's message contains "has been
        // deposited". The alert comes after the request returns, hence the wait.
        AppFlow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("has been deposited"));
        assertEquals("25551.00", available("C1001", 0));

        // A fresh sign-in now reaches the deposit screen straight from the drawer, with no terms
        // screen between, because the acceptance is kept in the server profile.
        AccountsActivity nextSignIn = AppFlow.signedIn("john", AccountsActivity.class);
        AppFlow.tapMenuEntry(nextSignIn, R.id.expandableListViewLeftMenu, "Deposit Checks");
        AppFlow.next(nextSignIn, MainDepositChecksActivity.class);
    }

    @Test
    public void theTermsAreEMailedAsReadAndDecliningRecordsNothing() {
        AccountsActivity accounts = AppFlow.signedIn("john", AccountsActivity.class);
        DepositDisclosureActivity terms = depositTerms(accounts);

        terms.findViewById(R.id.cardviewEmailDepositDisclosureBtn).performClick();
        AppFlow.waitFor(() -> "The deposit terms have been sent to john.carter@example.com".equals(ShadowToast.getTextOfLatestToast()));
        // The mail is read back as the first entry of the server's sentMail list.
        JsonObject mail = AppFlow.server.state.getAsJsonArray("sentMail").get(0).getAsJsonObject();
        assertEquals("john.carter@example.com", mail.get("to").getAsString());
        // The body carries the terms title with its ampersand written as the HTML entity, so the
        // match must use that form.
        assertTrue(mail.get("body").getAsString().contains("Mobile Check Deposit: Terms &amp; Conditions"));

        terms.findViewById(R.id.cardviewDeclineBtn).performClick();
        AppFlow.next(terms, AccountsActivity.class);
        // Declining must leave the flag absent, not false, which is why has() is checked.
        assertFalse(profile("john").has("isRdcDisclosureAccepted"));
    }

    @Test
    public void anEmptyAmountOrALoanAccountDepositsNothing() {
        CUAccountOverView home = AppFlow.signedIn("mia", CUAccountOverView.class);
        // This user lands on CUAccountOverView. The drawer is used only after its static customer
        // inquiry response holds the user's e-mail address.
        AppFlow.waitFor(() -> CUAccountOverView.customerInquiryCIFresponse != null
                && "mia.torres@example.com".equals(CUAccountOverView.customerInquiryCIFresponse.getResponseData().getEmailAddress()));
        AppFlow.tapMenuEntry(home, R.id.expandableListViewLeftMenu, "Deposit Checks");
        MainDepositChecksActivity screen = AppFlow.next(home, MainDepositChecksActivity.class);
        TextView message = screen.findViewById(R.id.txtDepositMessage);

        deposit(screen, 0, "");
        // An empty amount is refused on the screen itself, so the error text is there at once,
        // with no wait.
        assertEquals(screen.getString(R.string.amount_error), message.getText().toString());
        deposit(screen, 1, "50");
        // Position 1 is a loan account. Its refusal arrives as a message after a request, hence
        // the wait, and neither account's balance may change.
        AppFlow.waitFor(() -> "Checks can be deposited only into your deposit accounts".contentEquals(message.getText()));
        assertEquals("6400.00", available("C1005", 0));
        assertEquals("0.00", available("C1005", 1));
    }
}
