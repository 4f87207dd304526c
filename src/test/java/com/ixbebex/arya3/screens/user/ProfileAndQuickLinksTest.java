/*
 * Checks the personal-information screen for two signed-in users and the quick links reached from
 * the sign-in screen. john lands on AccountsActivity and mia on CUAccountOverView. The profile
 * screen shows john's mobile number and hides mia's mobile rows. The quick-links test follows a
 * link from the list into its web view, then fetches the same URL over HTTP to confirm the test
 * server serves the page.
 */
package com.ixbebex.arya3.screens.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.accounts.CUAccountOverView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal information (J3) and the quick links of the sign-in screen (J11). */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndQuickLinksTest {

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    @Test
    public void personalInformationShowsTheCustomersRecordAsTheirRoleAllows() {
        AccountsActivity john = AppFlow.signedIn("john", AccountsActivity.class);
        // Waits until the accounts have loaded before using the menu.
        AppFlow.waitFor(() -> AppFlow.texts(john).toString().contains("Operating"));
        AppFlow.tapMenuEntry(john, R.id.expandableListViewRightMenu, "Personal Information");
        ProfileInformationActivity johns = AppFlow.next(john, ProfileInformationActivity.class);
        AppFlow.assertShows(johns, "PERSONAL INFORMATION");
        AppFlow.assertShows(johns, "John Carter");
        AppFlow.assertShows(johns, "john.carter@example.com");
        AppFlow.assertShows(johns, "555-0143");
        AppFlow.assertShows(johns, "12 Main StreetSuite 4IL62701");

        CUAccountOverView mia = AppFlow.signedIn("mia", CUAccountOverView.class);
        // Waits on the static customer-inquiry reply and on its email being mia's, so a reply left
        // over from john's sign-in cannot pass.
        AppFlow.waitFor(() -> CUAccountOverView.customerInquiryCIFresponse != null
                && "mia.torres@example.com".equals(CUAccountOverView.customerInquiryCIFresponse.getResponseData().getEmailAddress()));
        AppFlow.tapMenuEntry(mia, R.id.expandableListViewRightMenu, "Personal Information");
        ProfileInformationActivity mias = AppFlow.next(mia, ProfileInformationActivity.class);
        AppFlow.assertShows(mias, "Mia Torres");
        AppFlow.assertShows(mias, "mia.torres@example.com");
        // The address parts are joined in the view's text with no separators.
        assertEquals("without country, as her profile says", "400 Lake Shore DriveUnit 12ChicagoIL60611",
                ((TextView) mias.findViewById(R.id.txtPhysicalAddrProfileInfo)).getText().toString());
        // Both mobile-number views are hidden for mia.
        assertEquals(View.GONE, mias.findViewById(R.id.txtMobileNumProfileInfo).getVisibility());
        assertEquals(View.GONE, mias.findViewById(R.id.textViewMobileNumber).getVisibility());
    }

    @Test
    public void aQuickLinkFromTheInitReplyOpensItsPage() throws Exception {
        LoginActivity login = AppFlow.start();
        login.findViewById(R.id.txtQuickLinks).performClick();
        QuickLinksActivity links = AppFlow.next(login, QuickLinksActivity.class);
        // The link titles arrive with the server's init reply, so the test waits until they appear
        // in the list.
        AppFlow.waitFor(() -> AppFlow.texts(links).contains("Contact us"));
        AppFlow.assertShows(links, "Locate a branch");

        RecyclerView list = links.findViewById(R.id.recyclerViewOptionsQuickLinks);
        // Only the list's attached child views are searched, and the row whose text contains
        // "Contact us" is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppFlow.texts(list.getChildAt(i)).contains("Contact us")) {
                list.getChildAt(i).findViewById(R.id.relativeLayoutOptionsQuickLinksItem).performClick();
            }
        }
        QuickLinksCustomWebViewActivity page = AppFlow.next(links, QuickLinksCustomWebViewActivity.class);
        String url = "http://127.0.0.1:8765/pages/contact.html";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webViewQuickLinks)).getLastLoadedUrl());
        AppFlow.assertShows(page, url);

        // Fetches the page directly because the Robolectric WebView shadow records the loaded URL
        // but renders no content.
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        try (InputStream body = served.getInputStream()) {
            assertTrue(new String(body.readAllBytes(), StandardCharsets.UTF_8).contains("Customer service"));
        }
    }
}
