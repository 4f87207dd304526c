/*
 * Drives the Accounts & Widgets screen end to end against the local bank server. Each test signs
 * in through TransferFlow and opens the screen from the home drawer with openAccountsAndWidgets.
 * It then taps rows or toggles and checks both the server's stored JSON (read through user and
 * account) and what the screens show. Replies arrive asynchronously, so each check after a tap
 * waits with waitFor instead of asserting at once. Rows are found by the masked tail of the
 * account number with row, which scans only rows currently laid out.
 */
package com.ixbebex.arya3.screens.accountmanagementandwidgets;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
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
import com.ixbebex.arya3.screens.accounttransfer.MainAccountTransferActivity;
import com.ixbebex.arya3.screens.accounttransfer.TransferFlow;
import com.ixbebex.arya3.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Accounts & Widgets (right drawer): hiding accounts, nicknames and the home-screen widgets. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementTest {

    /**
     * Full numbers of John's two accounts as the server stores them; rows on screen show them
     * masked as *0401 and *0402.
     */
    private static final String OPERATING = "100200300401";
    private static final String SAVINGS = "100200300402";

    /**
     * Runs before each test, so each one starts the server and a new app process before signing
     * in.
     */
    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
        TransferFlow.freshProcess();
    }

    @Test
    public void hidingAnAccountHidesItOnTheHomeListAndUnhidingShowsItAgain() {
        ActivityController<AccountsActivity> home = TransferFlow.home("john", "Operating");
        MainAccountManagementActivity screen = openAccountsAndWidgets(home.get());
        // HIDE is the label while the account is visible; after the tap it must flip to UNHIDE.
        TextView hide = row(screen, "*0401").findViewById(R.id.txtViewHideAccountManagement);
        assertEquals("HIDE", hide.getText().toString());

        hide.performClick();
        // The server's flag is checked first and the progress dialog closing second, so the label
        // assertion runs only after the app has handled the reply.
        waitFor(() -> account(OPERATING).get("isHideStatus").getAsBoolean());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the app has taken the reply
        assertEquals("UNHIDE", hide.getText().toString());
        screen.finish();
        TransferFlow.back(home, screen);
        // Operating is John's only favorite, so its section header goes too.
        ActivityController<AccountsActivity> first = home;
        waitFor(() -> {
            TransferFlow.idle(Duration.ofMillis(50)); // lets the home list lay out its redrawn rows
            return !texts(first.get()).contains("Operating");
        });
        assertFalse(texts(home.get()).contains("Favorites"));
        assertTrue(texts(home.get()).contains("Business Savings"));

        // Signing in again rebuilds the home list from the server, which shows the hidden state is
        // stored there and not only on the old screen.
        home = TransferFlow.home("john", "Business Savings");
        assertFalse(texts(home.get()).contains("Operating"));
        screen = openAccountsAndWidgets(home.get());
        hide = row(screen, "*0401").findViewById(R.id.txtViewHideAccountManagement);
        assertEquals("UNHIDE", hide.getText().toString());
        hide.performClick();
        // Unhiding clears the server's flag, and the Favorites header returns along with
        // Operating.
        waitFor(() -> !account(OPERATING).get("isHideStatus").getAsBoolean());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("HIDE", hide.getText().toString());
        screen.finish();
        TransferFlow.back(home, screen);
        ActivityController<AccountsActivity> second = home;
        waitFor(() -> {
            TransferFlow.idle(Duration.ofMillis(50));
            return texts(second.get()).contains("Operating");
        });
        assertTrue(texts(home.get()).contains("Favorites"));
    }

    @Test
    public void aNicknameIsAddedChangedAndRemovedAndShowsWhereverNicknamesShow() {
        MainAccountManagementActivity screen = openAccountsAndWidgets(TransferFlow.home("john", "Operating").get());
        TextView nickname = row(screen, "*0402").findViewById(R.id.txtViewAddNicknameAccountManagement);
        // An account with no nickname offers the add label; once a nickname is set the same view
        // offers the edit label.
        assertEquals(screen.getString(R.string.addnickname_accountmanagement), nickname.getText().toString());

        nickname.performClick();
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextNicknameCustomAlert)).setText("Reserve");
        dialog.findViewById(R.id.btnAddAddNickNameCustomAlert).performClick();
        // Waits for the server's stored nickname before checking the list, which is redrawn from
        // the reply.
        waitFor(() -> "Reserve".equals(account(SAVINGS).get("nickName").getAsString()));
        waitFor(() -> texts(screen).contains("Reserve - *0402"));
        assertEquals("The nickname has been updated.", message(ShadowAlertDialog.getLatestDialog()));
        assertEquals(screen.getString(R.string.editnickname_accountmanagement),
                ((TextView) row(screen, "*0402").findViewById(R.id.txtViewAddNicknameAccountManagement)).getText().toString());
        // The transfer screen labels accounts by nickname too.
        AppFlow.tapMenuEntry(screen, R.id.expandableListViewLeftMenu, "Account Transfer");
        MainAccountTransferActivity transfer = TransferFlow.started(screen, MainAccountTransferActivity.class).get();
        Spinner from = transfer.findViewById(R.id.spinnerFromAccountTransfer);
        // The spinner item puts the nickname directly before the masked number, with no " - "
        // between them as on this screen's rows.
        assertEquals("Reserve*0402", from.getAdapter().getItem(2).toString());

        row(screen, "*0402").findViewById(R.id.txtViewAddNicknameAccountManagement).performClick();
        Dialog edit = ShadowAlertDialog.getLatestDialog();
        // The edit dialog opens prefilled with the current nickname.
        assertEquals("Reserve", ((EditText) edit.findViewById(R.id.editTextNicknameCustomAlert)).getText().toString());
        ((EditText) edit.findViewById(R.id.editTextNicknameCustomAlert)).setText("Rainy day");
        edit.findViewById(R.id.btnChangeNicknamealert).performClick();
        waitFor(() -> "Rainy day".equals(account(SAVINGS).get("nickName").getAsString()));
        waitFor(() -> texts(screen).contains("Rainy day - *0402"));

        row(screen, "*0402").findViewById(R.id.txtViewAddNicknameAccountManagement).performClick();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btnRemoveNickname).performClick();
        // Removal stores an empty string, not a missing key, so getAsString still works; the row
        // then falls back to the account type, SAVINGS.
        waitFor(() -> account(SAVINGS).get("nickName").getAsString().isEmpty());
        waitFor(() -> texts(screen).contains("SAVINGS - *0402"));
        // The home list keeps showing the account's own name, Business Savings, not the nickname.
        assertTrue(texts(TransferFlow.home("john", "Operating").get()).contains("Business Savings"));
    }

    @Test
    public void aBlankNicknameIsFlaggedOnTheDialogAndATooLongOneIsRefusedByTheServer() {
        MainAccountManagementActivity screen = openAccountsAndWidgets(TransferFlow.home("john", "Operating").get());
        row(screen, "*0402").findViewById(R.id.txtViewAddNicknameAccountManagement).performClick();
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        // spaces alone are blank too
        ((EditText) dialog.findViewById(R.id.editTextNicknameCustomAlert)).setText("   ");
        dialog.findViewById(R.id.btnAddAddNickNameCustomAlert).performClick();
        // The blank check runs in the dialog before any request: the error is set on the input
        // layout and the dialog stays open.
        assertEquals("Nickname should not be blank..",
                ((TextInputLayout) dialog.findViewById(R.id.textInputLayoutNicknameCustomAlert)).getError().toString());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.editTextNicknameCustomAlert)).setText("Savings for the new warehouse roof");
        dialog.findViewById(R.id.btnAddAddNickNameCustomAlert).performClick();
        assertEquals("A nickname can have at most 30 characters.", TransferFlow.alertMessage());
        assertEquals("", account(SAVINGS).get("nickName").getAsString());
        assertTrue(texts(screen).contains("SAVINGS - *0402"));
    }

    @Test
    public void theWidgetTogglesTurnTheHomeScreenWidgetsOnAndOff() {
        ActivityController<AccountsActivity> home = TransferFlow.home("john", "Operating");
        MainAccountManagementActivity screen = openAccountsAndWidgets(home.get());
        ((TabLayout) screen.findViewById(R.id.tabLayoutAccountManagement)).getTabAt(1).select();
        TextView billPay = screen.findViewById(R.id.txtViewDisableBillPay);
        TextView totals = screen.findViewById(R.id.txtViewDisableTotalBalances);
        // The starting state is read from the labels, so the test holds whichever way the toggles
        // start; each tap must flip both the stored flag and the label.
        boolean billPayWasOn = "ENABLED".equals(billPay.getText().toString());
        boolean totalsWereOn = "ENABLED".equals(totals.getText().toString());

        billPay.performClick();
        // Waits until the server's record for john holds the key written by the toggle's request.
        waitFor(() -> user().has("billPayStatus"));
        assertEquals(!billPayWasOn, user().get("billPayStatus").getAsBoolean());
        assertEquals(billPayWasOn ? "DISABLED" : "ENABLED", billPay.getText().toString());

        totals.performClick();
        waitFor(() -> user().has("showTotalBalance"));
        assertEquals(!totalsWereOn, user().get("showTotalBalance").getAsBoolean());
        // The success dialog may not be up yet, so a missing dialog or message view counts as not
        // yet; the expected text depends on which way the toggle went.
        waitFor(() -> {
            TextView message = ShadowAlertDialog.getLatestDialog() == null ? null
                    : (TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.txtViewSuccessMsg);
            return message != null && (!totalsWereOn ? "Total balances will be shown on your accounts." : "Total balances will no longer be shown.")
                    .equals(message.getText().toString());
        });
        // The app keeps the new totals setting in a static field, which other screens read.
        assertEquals(!totalsWereOn, CommonUtil.totalBalances);

        screen.finish();
        TransferFlow.back(home, screen);
        // Back on home, the bill-pay wizard and the totals layout follow the flipped settings: one
        // that was on is now gone, one that was off is now visible.
        assertEquals(billPayWasOn ? View.GONE : View.VISIBLE, home.get().findViewById(R.id.layoutBillPayWizard).getVisibility());
        assertEquals(totalsWereOn ? View.GONE : View.VISIBLE, home.get().findViewById(R.id.linearLayoutTotalBalancesAccountsActivity).getVisibility());
    }

    @Test
    public void aWidgetReplyAfterTheScreenIsLeftAndARefusedToggle() {
        ActivityController<AccountsActivity> home = TransferFlow.home("john", "Operating");
        AppFlow.tapMenuEntry(home.get(), R.id.expandableListViewRightMenu, "Accounts & Widgets");
        // started returns the controller, not just the activity, so the test can drive its
        // lifecycle below.
        ActivityController<MainAccountManagementActivity> left = TransferFlow.started(home.get(), MainAccountManagementActivity.class);
        ((TabLayout) left.get().findViewById(R.id.tabLayoutAccountManagement)).getTabAt(1).select();
        boolean totalsWereOn = CommonUtil.totalBalances;
        left.get().findViewById(R.id.txtViewDisableTotalBalances).performClick();
        // The screen is destroyed before the reply lands; the wait shows the reply still updates
        // CommonUtil.totalBalances.
        left.pause().stop().destroy();
        waitFor(() -> CommonUtil.totalBalances != totalsWereOn);

        MainAccountManagementActivity screen = openAccountsAndWidgets(home.get());
        ((TabLayout) screen.findViewById(R.id.tabLayoutAccountManagement)).getTabAt(1).select();
        TextView billPay = screen.findViewById(R.id.txtViewDisableBillPay);
        String shown = billPay.getText().toString();
        boolean billPayWasOn = CommonUtil.billPayStatus;
        // Dropping every server session makes the next request fail, so the label and
        // CommonUtil.billPayStatus must stay as they were once the progress dialog closes.
        AppFlow.server.sessions().clear();
        billPay.performClick();
        waitFor(() -> !TransferFlow.progressShowing());
        assertEquals(shown, billPay.getText().toString());
        assertEquals(billPayWasOn, CommonUtil.billPayStatus);
    }

    /** Opens Accounts & Widgets from the home screen's right drawer. */
    static MainAccountManagementActivity openAccountsAndWidgets(AccountsActivity home) {
        AppFlow.tapMenuEntry(home, R.id.expandableListViewRightMenu, "Accounts & Widgets");
        MainAccountManagementActivity screen = TransferFlow.started(home, MainAccountManagementActivity.class).get();
        // Waits until the list has at least one laid-out row, since row looks only at attached
        // children and would find nothing before that.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.recyclerViewAccountsManagementFragment)).getChildCount() > 0);
        return screen;
    }

    /** The account row whose name ends with the masked number. */
    static View row(MainAccountManagementActivity screen, String masked) {
        RecyclerView list = screen.findViewById(R.id.recyclerViewAccountsManagementFragment);
        // Only children currently attached are scanned, so an account scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txtViewAccountNameAccountManagement);
            if (name != null && name.getText().toString().endsWith(masked)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every text in the list, to show what was there instead.
        throw new AssertionError(masked + " not in " + texts(list));
    }

    static String message(Dialog dialog) {
        // Reads the standard message view that an AlertDialog uses for its message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static JsonObject user() {
        // Linear search of the server's users array by userName; the test fails if john is absent.
        for (JsonElement user : AppFlow.server.state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userName").getAsString().equals("john")) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    static JsonObject account(String accountNo) {
        // Searches the accounts of customer C1001 in the server's state by full account number; an
        // unknown number fails with that number as the message.
        for (JsonElement account : AppFlow.server.state.getAsJsonObject("customers").getAsJsonObject("C1001").getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return account.getAsJsonObject();
            }
        }
        throw new AssertionError(accountNo);
    }
}
