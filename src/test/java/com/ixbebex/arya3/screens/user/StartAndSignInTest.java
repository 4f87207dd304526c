/*
 * Robolectric tests of the path from the launcher into the signed-in app and back out, each run
 * against the server that AppFlow starts first. They check the splash screen's init reply and
 * john's direct landing on the accounts screen. They also check that the side menus list only the
 * entries each user's privileges allow, and that logging out removes the server's session. A wrong
 * password must create no session and start no screen. Several results arrive after the screen
 * starts, so the tests poll with waitFor before asserting.
 */
package com.ixbebex.arya3.screens.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.SplashScreenActivity;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.cms.positivepay.PositivePayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static com.ixbebex.arya3.AppFlow.assertShows;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    /**
     * Runs before each test, so the server's session count asserted below is read from a server
     * started for this test.
     */
    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    @Test
    public void fromTheLauncherASignedInCustomerLandsOnTheirAccounts() {
        // AppFlow.start goes through the splash screen, so its static initResponse is already set
        // when the login screen is returned.
        LoginActivity login = AppFlow.start();
        assertNotNull(SplashScreenActivity.initResponse);
        assertEquals("6", SplashScreenActivity.initResponse.getOtpLength());

        // john reaches the accounts screen with no OTP step, unlike lena in the OTP tests.
        AppFlow.signIn(login, "john", "Passw0rd!");
        AccountsActivity accounts = AppFlow.next(login, AccountsActivity.class);
        // The customer inquiry is stored in a static field once it comes back, and the account
        // names are drawn after that, so both are waited for in that order.
        waitFor(() -> AccountsActivity.customerInquiry != null);
        waitFor(() -> AppFlow.texts(accounts).toString().contains("Operating"));

        assertEquals("john", LoginActivity.theUserName);
        // A successful sign-in must leave exactly one session on the server.
        assertEquals(1, AppFlow.server.sessions().size());
        assertShows(accounts, "Business Savings");
        // The user's name sits in the navigation view's first header view, not in the activity's
        // own layout.
        TextView headerName = ((NavigationView) accounts.findViewById(R.id.navViewLeftMenu)).getHeaderView(0)
                .findViewById(R.id.txt_nav_header_username);
        assertEquals("John Carter", headerName.getText().toString());
    }

    @Test
    public void theSideMenusFollowThePrivilegesAndOpenTheirScreens() {
        // AppFlow.signedIn signs the user in and returns the named screen; it is used here for two
        // users in turn within one test.
        AccountsActivity john = AppFlow.signedIn("john", AccountsActivity.class);
        // Only membership is checked, so the order of the menu entries is free.
        assertTrue(AppFlow.menuEntries(john, R.id.expandableListViewLeftMenu).containsAll(
                Arrays.asList("Accounts", "Positive Pay", "Wire", "ACH Transfer", "Message Center", "Sub User Management")));
        // Tapping an entry must start that entry's screen, checked through AppFlow.next.
        AppFlow.tapMenuEntry(john, R.id.expandableListViewLeftMenu, "Positive Pay");
        AppFlow.next(john, PositivePayActivity.class);
        AppFlow.tapMenuEntry(john, R.id.expandableListViewRightMenu, "Personal Information");
        AppFlow.next(john, ProfileInformationActivity.class);

        AccountsActivity sam = AppFlow.signedIn("sam", AccountsActivity.class);
        List<String> samsEntries = AppFlow.menuEntries(sam, R.id.expandableListViewLeftMenu);
        assertTrue(samsEntries.containsAll(Arrays.asList("Accounts", "Stop Payment", "Alerts")));
        // Each withheld entry gets its own assertion, named after the entry, so a failure shows
        // which privilege leaked.
        for (String withheld : new String[]{"Positive Pay", "Wire", "ACH Transfer", "Message Center", "Sub User Management"}) {
            assertFalse(withheld, samsEntries.contains(withheld));
        }
        assertFalse(AppFlow.menuEntries(sam, R.id.expandableListViewRightMenu).contains("Change Password"));
    }

    @Test
    public void loggingOutEndsTheServersSessionAndShowsTheSignInScreen() {
        AccountsActivity accounts = AppFlow.signedIn("john", AccountsActivity.class);
        assertEquals(1, AppFlow.server.sessions().size());

        // The logout tap only opens a confirmation dialog; the session ends once its positive
        // button is clicked.
        accounts.findViewById(R.id.layoutNavHeaderLeftLogout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = AppFlow.next(accounts, LoginActivity.class);

        // The server drops the session after the login screen has started, so the test polls until
        // no session is left.
        waitFor(() -> AppFlow.server.sessions().isEmpty());
        // The accounts screen must be finishing, so going back cannot return to a signed-out
        // account view.
        assertTrue(accounts.isFinishing());
        assertShows(login, login.getString(R.string.logged_out_login));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity login = AppFlow.start();
        AppFlow.signIn(login, "john", "wrong");
        TextView message = login.findViewById(R.id.txtLoginMessage);
        // The server's refusal fills the message view after the tap, so the test waits until the
        // view holds any text.
        waitFor(() -> message.getText().length() > 0);

        assertEquals("Invalid User ID or Password", message.getText().toString());
        // A failed sign-in must leave no session on the server and start no activity.
        assertTrue(AppFlow.server.sessions().isEmpty());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
