package com.ixbebex.arya3.screens.accountmanagementandwidgets;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Accounts & Widgets (right drawer): hiding accounts, nicknames and the home-screen widgets. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementTest {

    private static final String OPERATING = "100200300401";
    private static final String SAVINGS = "100200300402";

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    @Test
    public void hidingAnAccountHidesItOnTheHomeListAndUnhidingShowsItAgain() {
        AccountsActivity home = homeOf("john");
        MainAccountManagementActivity screen = openAccountsAndWidgets(home);
        TextView hide = row(screen, "*0401").findViewById(R.id.txtViewHideAccountManagement);
        assertEquals("HIDE", hide.getText().toString());

        hide.performClick();
        waitFor(() -> account(OPERATING).get("isHideStatus").getAsBoolean());
        assertEquals("UNHIDE", hide.getText().toString());
        backHome(screen, home);
        // Operating is John's only favorite, so its section header goes too.
        assertFalse(texts(home).contains("Operating"));
        assertFalse(texts(home).contains("Favorites"));
        assertTrue(texts(home).contains("Business Savings"));

        home = AppFlow.signedIn("john", AccountsActivity.class);
        AccountsActivity signedInAgain = home;
        waitFor(() -> texts(signedInAgain).contains("Business Savings"));
        assertFalse(texts(home).contains("Operating"));
        screen = openAccountsAndWidgets(home);
        hide = row(screen, "*0401").findViewById(R.id.txtViewHideAccountManagement);
        assertEquals("UNHIDE", hide.getText().toString());
        hide.performClick();
        waitFor(() -> !account(OPERATING).get("isHideStatus").getAsBoolean());
        assertEquals("HIDE", hide.getText().toString());
        backHome(screen, home);
        assertTrue(texts(home).contains("Operating"));
        assertTrue(texts(home).contains("Favorites"));
    }

    @Test
    public void aNicknameIsAddedChangedAndRemovedAndShowsWhereverNicknamesShow() {
        MainAccountManagementActivity screen = openAccountsAndWidgets();
        TextView nickname = row(screen, "*0402").findViewById(R.id.txtViewAddNicknameAccountManagement);
        assertEquals(screen.getString(R.string.addnickname_accountmanagement), nickname.getText().toString());

        nickname.performClick();
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextNicknameCustomAlert)).setText("Reserve");
        dialog.findViewById(R.id.btnAddAddNickNameCustomAlert).performClick();
        waitFor(() -> "Reserve".equals(account(SAVINGS).get("nickName").getAsString()));
        waitFor(() -> texts(screen).contains("Reserve - *0402"));
        assertEquals("The nickname has been updated.", message(ShadowAlertDialog.getLatestDialog()));
        assertEquals(screen.getString(R.string.editnickname_accountmanagement),
                ((TextView) row(screen, "*0402").findViewById(R.id.txtViewAddNicknameAccountManagement)).getText().toString());
        // The transfer screen labels accounts by nickname too.
        AppFlow.tapMenuEntry(screen, R.id.expandableListViewLeftMenu, "Account Transfer");
        com.ixbebex.arya3.screens.accounttransfer.MainAccountTransferActivity transfer =
                AppFlow.next(screen, com.ixbebex.arya3.screens.accounttransfer.MainAccountTransferActivity.class);
        android.widget.Spinner from = transfer.findViewById(R.id.spinnerFromAccountTransfer);
        assertEquals("Reserve*0402", from.getAdapter().getItem(2).toString());

        row(screen, "*0402").findViewById(R.id.txtViewAddNicknameAccountManagement).performClick();
        Dialog edit = ShadowAlertDialog.getLatestDialog();
        assertEquals("Reserve", ((EditText) edit.findViewById(R.id.editTextNicknameCustomAlert)).getText().toString());
        ((EditText) edit.findViewById(R.id.editTextNicknameCustomAlert)).setText("Rainy day");
        edit.findViewById(R.id.btnChangeNicknamealert).performClick();
        waitFor(() -> "Rainy day".equals(account(SAVINGS).get("nickName").getAsString()));
        waitFor(() -> texts(screen).contains("Rainy day - *0402"));

        row(screen, "*0402").findViewById(R.id.txtViewAddNicknameAccountManagement).performClick();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btnRemoveNickname).performClick();
        waitFor(() -> account(SAVINGS).get("nickName").getAsString().isEmpty());
        waitFor(() -> texts(screen).contains("SAVINGS - *0402"));
        assertTrue(texts(homeOf("john")).contains("Business Savings"));
    }

    @Test
    public void theWidgetTogglesTurnTheHomeScreenWidgetsOnAndOff() {
        AccountsActivity home = homeOf("john");
        MainAccountManagementActivity screen = openAccountsAndWidgets(home);
        ((TabLayout) screen.findViewById(R.id.tabLayoutAccountManagement)).getTabAt(1).select();
        TextView billPay = screen.findViewById(R.id.txtViewDisableBillPay);
        TextView totals = screen.findViewById(R.id.txtViewDisableTotalBalances);
        boolean billPayWasOn = "ENABLED".equals(billPay.getText().toString());
        boolean totalsWereOn = "ENABLED".equals(totals.getText().toString());

        billPay.performClick();
        waitFor(() -> user().has("billPayStatus"));
        assertEquals(!billPayWasOn, user().get("billPayStatus").getAsBoolean());
        assertEquals(billPayWasOn ? "DISABLED" : "ENABLED", billPay.getText().toString());

        totals.performClick();
        waitFor(() -> user().has("showTotalBalance"));
        assertEquals(!totalsWereOn, user().get("showTotalBalance").getAsBoolean());
        waitFor(() -> (!totalsWereOn ? "Total balances will be shown on your accounts." : "Total balances will no longer be shown.")
                .equals(((TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.txtViewSuccessMsg)).getText().toString()));
        assertEquals(!totalsWereOn, CommonUtil.totalBalances);

        backHome(screen, home);
        assertEquals(billPayWasOn ? View.GONE : View.VISIBLE, home.findViewById(R.id.layoutBillPayWizard).getVisibility());
        assertEquals(totalsWereOn ? View.GONE : View.VISIBLE, home.findViewById(R.id.linearLayoutTotalBalancesAccountsActivity).getVisibility());
    }

    /** Signs in as john and opens Accounts & Widgets from the right drawer. */
    static MainAccountManagementActivity openAccountsAndWidgets() {
        return openAccountsAndWidgets(homeOf("john"));
    }

    static MainAccountManagementActivity openAccountsAndWidgets(AccountsActivity home) {
        AppFlow.tapMenuEntry(home, R.id.expandableListViewRightMenu, "Accounts & Widgets");
        MainAccountManagementActivity screen = AppFlow.next(home, MainAccountManagementActivity.class);
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.recyclerViewAccountsManagementFragment)).getChildCount() > 0);
        return screen;
    }

    /** Leaves the screen for the home screen below it, which resumes. */
    static void backHome(android.app.Activity screen, AccountsActivity home) {
        screen.finish();
        new android.app.Instrumentation().callActivityOnResume(home);
        waitFor(() -> true);
    }

    static AccountsActivity homeOf(String user) {
        AccountsActivity home = AppFlow.signedIn(user, AccountsActivity.class);
        waitFor(() -> AccountsActivity.customerInquiry != null && texts(home).contains("Operating"));
        return home;
    }

    /** The account row whose name ends with the masked number. */
    static View row(MainAccountManagementActivity screen, String masked) {
        RecyclerView list = screen.findViewById(R.id.recyclerViewAccountsManagementFragment);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txtViewAccountNameAccountManagement);
            if (name != null && name.getText().toString().endsWith(masked)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(masked + " not in " + texts(list));
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static JsonObject user() {
        for (JsonElement user : AppFlow.server.state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userName").getAsString().equals("john")) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    static JsonObject account(String accountNo) {
        for (JsonElement account : AppFlow.server.state.getAsJsonObject("customers").getAsJsonObject("C1001").getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return account.getAsJsonObject();
            }
        }
        throw new AssertionError(accountNo);
    }
}
