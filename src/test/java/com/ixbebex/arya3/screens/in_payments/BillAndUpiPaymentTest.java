/*
 * Checks that the drawer's Bill Pay entry opens a screen whose WebView has JavaScript on and loads
 * the bill payment page, and that a progress dialog is shown until the page finishes. The user
 * signs in against the AppFlow test server, which is started before the test.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.app.ProgressDialog;
import android.webkit.WebView;

import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillAndUpiPaymentTest {

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    /** No outside site is reached here: the job is that the drawer's Bill Pay opens the bill payment page in the WebView. */
    @Test
    public void billPayFromTheDrawerLoadsTheBillPaymentPage() {
        AccountsActivity accounts = AppFlow.signedIn("ravi", AccountsActivity.class);
        // The drawer is used only after the accounts screen's static customer inquiry copy is set.
        waitFor(() -> AccountsActivity.customerInquiryCopy != null);
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewLeftMenu, "Bill Pay");
        BillPaymentActivity bills = AppFlow.next(accounts, BillPaymentActivity.class);

        WebView page = bills.findViewById(R.id.webViewBillPayment);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals("https://www.odishaonline.gov.in ", shadowOf(page).getLastLoadedUrl());
        // The latest dialog must be the progress dialog, and it must be showing while the page
        // loads.
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // Robolectric loads no real page, so the test calls the WebViewClient's onPageFinished
        // itself. The dialog must close in that callback.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(waiting.isShowing());
    }
}
