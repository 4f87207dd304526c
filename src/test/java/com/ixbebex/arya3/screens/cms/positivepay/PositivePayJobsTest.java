package com.ixbebex.arya3.screens.cms.positivepay;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The jobs of positive pay, each from the app's start: sign in, the drawer's Positive Pay, its tabs. */
@RunWith(RobolectricTestRunner.class)
public class PositivePayJobsTest {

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
        AccountsActivity accounts = AppFlow.signedIn("john", AccountsActivity.class);
        waitFor(() -> AccountsActivity.customerInquiry != null);
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewLeftMenu, "Positive Pay");
        return AppFlow.next(accounts, PositivePayActivity.class);
    }

    static void selectTab(PositivePayActivity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tabLayoutPositivePay)).getTabAt(index).select();
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F tab(PositivePayActivity screen, Class<F> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (F) fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not a tab");
    }

    static String shown(View view) {
        return String.join("\n", AppFlow.texts(view));
    }

    @Test
    public void job1_positivePayOpensFromTheDrawerAndMovesBetweenItsTabs() {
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
}
