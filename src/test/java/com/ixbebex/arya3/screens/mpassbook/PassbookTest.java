/*
 * Exercises the passbook screen under Robolectric against the local server. open signs in, waits
 * until both AccountsActivity customer-inquiry statics are set, then follows the drawer's
 * MPASSBOOK entry. choose sets a spinner position and waits until the adapter and the laid-out
 * rows both reach an expected count, and rows reads each row's texts. The tests cover the one-year
 * date range and text search, a PDF download handed to DownloadManager and fetched back over HTTP,
 * and the cases where no download starts.
 */
package com.ixbebex.arya3.screens.mpassbook;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a tall screen, so that every row of the passbook is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PassbookTest {

    /**
     * Day and month padded to two digits, then the four-digit year, separated by slashes.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    /** Ravi (geo IN) opens the drawer's MPASSBOOK. */
    private static MPassBookActivity open() {
        AccountsActivity accounts = AppFlow.signedIn("ravi", AccountsActivity.class);
        waitFor(() -> AccountsActivity.customerInquiryCopy != null && AccountsActivity.customerInquiry != null);
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewLeftMenu, "MPASSBOOK");
        return AppFlow.next(accounts, MPassBookActivity.class);
    }

    /** Picks the account and waits for its rows. */
    private static RecyclerView choose(MPassBookActivity book, int account, int rows) {
        ((Spinner) book.findViewById(R.id.spinnerFromAccount)).setSelection(account);
        // Setting the position starts the account's load; the tests pick positions 1 and 2, and
        // before any pick the download is refused with a toast.
        RecyclerView list = book.findViewById(R.id.recyclerViewPassbook);
        // Both counts are required, so the wait covers the data and its layout; the tall screen in
        // @Config lets every row be a child.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", AppFlow.texts(list.getChildAt(i))));
        }
        return rows;
    }

    @Test
    public void aYearOfAnAccountsTransactionsIsShownAndSearched() {
        MPassBookActivity book = open();
        LocalDate today = LocalDate.now();
        // The range runs from one year before today to today.
        assertEquals("Between " + today.minusYears(1).format(SHOWN) + " to " + today.format(SHOWN),
                ((TextView) book.findViewById(R.id.betweenDates)).getText().toString());

        RecyclerView list = choose(book, 1, 8);
        // Row 0 holds only a date, so the eight rows mix date rows with transaction rows.
        assertEquals(today.minusDays(1).format(SHOWN), rows(list).get(0));
        assertEquals("UPI/ZOMATO | UPI 633012 | -450.00 | Debit | Balance 154000.00", rows(list).get(1));
        // Rows run newest first: the salary credit leaves 154450.00, and the later 450.00 debit in
        // row 1 leaves 154000.00.
        assertEquals("NEFT SALARY | NEFT N3401 | 85000.00 | Credit | Balance 154450.00", rows(list).get(3));

        ((EditText) book.findViewById(R.id.searchEditText)).setText("salary");
        // Lower-case "salary" matches "NEFT SALARY", so the filter is expected to ignore case.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("NEFT SALARY | NEFT N3401 | 85000.00 | Credit | Balance 154450.00", rows(list).get(0));
        ((EditText) book.findViewById(R.id.searchEditText)).setText("");
        // Clearing the query restores all eight rows.
        waitFor(() -> list.getAdapter().getItemCount() == 8);
    }

    @Test
    public void thePassbookIsDownloadedAsAPdfOfTheAccountsTransactions() throws Exception {
        // Granted before opening, so the click proceeds straight to the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MPassBookActivity book = open();
        choose(book, 2, 4);
        book.findViewById(R.id.downloadPdf).performClick();
        DownloadManager downloads = (DownloadManager) book.getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor(() -> shadowOf(downloads).getRequestCount() == 1);

        DownloadManager.Request request = null;
        // Scans request ids upward from 0 to the first one recorded; the wait above ensures one
        // exists.
        for (long id = 0; request == null; id++) {
            request = shadowOf(downloads).getRequest(id);
        }
        // The expected name is a fixed prefix, then today's date in yyyyMMdd form, then .pdf.
        String fileName = "AccountHistory_0802_" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + ".pdf";
        assertEquals(fileName, shadowOf(request).getTitle().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/" + fileName));
        // The URI given to DownloadManager is fetched directly, so the local server must serve the
        // file.
        HttpURLConnection file = (HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection();
        assertEquals(200, file.getResponseCode());
        assertEquals("application/pdf", file.getContentType());
        try (InputStream in = file.getInputStream()) {
            // ISO-8859-1 maps each byte to one character, so binary PDF content decodes without
            // error and text markers can be searched.
            String pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            assertTrue(pdf.startsWith("%PDF"));
            assertTrue(pdf.contains("RTGS INWARD"));
            assertTrue(pdf.contains("CHQ 000231"));
        }
    }

    @Test
    public void nothingIsDownloadedBeforeAnAccountIsChosenOrWithoutStorageAccess() {
        MPassBookActivity book = open();
        book.findViewById(R.id.downloadPdf).performClick();
        assertEquals("Please select account.", ShadowToast.getTextOfLatestToast());

        choose(book, 1, 8);
        book.findViewById(R.id.downloadPdf).performClick();
        waitFor(() -> true);
        // Without storage permission the click only requests it with code 101: nothing reaches
        // DownloadManager, the server records no downloads and the button stays visible.
        assertEquals(101, shadowOf(book).getLastRequestedPermission().requestCode);
        DownloadManager downloads = (DownloadManager) book.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        assertNull(AppFlow.server.state.get("downloads"));
        assertEquals(View.VISIBLE, book.findViewById(R.id.downloadPdf).getVisibility());
    }
}
