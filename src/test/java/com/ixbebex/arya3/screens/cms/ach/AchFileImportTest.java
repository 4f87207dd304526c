/*
 * Tests the ACH File Import screens under Robolectric against the stub bank server: picking a file
 * through the system chooser, the server parsing it, and reviewing its batches and entries. Tests
 * then walk the summary and approval tabs, submit a file and search the lists. Each step opens the
 * next activity with AchFlow helpers and checks screen rows against the records stored on the
 * server. Static upload state in FileImportUtils is cleared before each test, because it would
 * otherwise carry a chosen file from one test into the next, and each imported file is written to
 * a per-test temporary folder.
 */
package com.ixbebex.arya3.screens.cms.ach;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.cms.ach.fileimport.ApprovalDetailsActivity;
import com.ixbebex.arya3.screens.cms.ach.fileimport.ApprovalsSearchActivity;
import com.ixbebex.arya3.screens.cms.ach.fileimport.BatchDetailsActivity;
import com.ixbebex.arya3.screens.cms.ach.fileimport.FileImportActivity;
import com.ixbebex.arya3.screens.cms.ach.fileimport.FileImportBatchDetailsActivity;
import com.ixbebex.arya3.screens.cms.ach.fileimport.FileImportDetailsActivity;
import com.ixbebex.arya3.screens.cms.ach.fileimport.FileImportRecipientDetailsActivity;
import com.ixbebex.arya3.screens.cms.ach.fileimport.FileImportUtils;
import com.ixbebex.arya3.screens.cms.ach.fileimport.SearchSummaryActivity;
import com.ixbebex.arya3.screens.cms.ach.fileimport.SummaryBatchDetailsActivity;
import com.ixbebex.arya3.screens.cms.ach.manualbatches.AchManualRecipientDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.ixbebex.arya3.AppFlow.assertShows;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.ach;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.alertMessage;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.open;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.rows;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.stored;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.tapRow;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.text;
import static com.ixbebex.arya3.screens.cms.ach.AchFlow.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FILE IMPORT: an ACH file is picked, uploaded and parsed by the server, and its batches reviewed. */
@RunWith(RobolectricTestRunner.class)
public class AchFileImportTest {

    /** The sample ACH file: two batches (PPD payroll credits, CCD debits), four entries, one addenda. */
    static final String SAMPLE = "src/test/resources/com/ixbebex/arya3/screens/cms/ach/payroll_jan.ach";

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so picked files never
     * outlive a test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        AppFlow.startServer();
        // Clears dialogs recorded by an earlier test, so helpers that read the latest dialog see
        // only this test's dialogs.
        AchFlow.resetDialogs();
        // A fresh process: no file chosen yet.
        FileImportUtils.FILE_UPLOADED = false;
        // The chosen URI and filename are static, and the screen reads them to decide what to
        // upload, so they must start null.
        FileImportUtils.ACH_FILE_URI = null;
        FileImportUtils.filename = null;
    }

    /** Opens File Import, picks the file in the system picker and taps IMPORT FILE. */
    private ActivityController<FileImportActivity> pickAndImport(String name, String content) throws Exception {
        // Writes the content into a temporary file under the given name, as UTF-8; the name is
        // what the screen is later expected to show.
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        ActivityController<FileImportActivity> host = AchFlow.fromDrawer("File Import", FileImportActivity.class);
        FileImportActivity screen = host.get();
        screen.findViewById(R.id.textViewUploadFileImport_ach).performClick();
        // Tapping upload must start an activity for result, and it must be the system chooser; the
        // started intent is kept to deliver the result to.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Empties Robolectric's queue of started activities, so later checks of the next started
        // activity see only activities started after this point.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the picker is open now
        }
        // The screen is paused while the picker's result is delivered and then resumed, in the
        // same order as when the chooser covers it on a device.
        host.pause();
        // Answers the chooser with RESULT_OK and a file Uri pointing at the temporary file.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        host.resume();
        assertShows(screen, name);
        // Taps import; the caller opens the screen this starts, or checks the dialog it shows.
        screen.findViewById(R.id.textViewImportFile_ach).performClick();
        return host;
    }

    static String sample() throws Exception {
        // Reads the whole sample file as UTF-8 from a path relative to the working directory.
        return new String(Files.readAllBytes(Paths.get(SAMPLE)), StandardCharsets.UTF_8);
    }

    @Test
    public void anImportedFileIsParsedKeptAndReviewedDownToARecipient() throws Exception {
        ActivityController<FileImportActivity> host = pickAndImport("payroll_jan.ach", sample());
        ActivityController<FileImportDetailsActivity> result = open(host.get(), FileImportDetailsActivity.class);
        FileImportDetailsActivity details = result.get();

        // The import reports the number of batches the server parsed, here the two batches of the
        // sample.
        assertEquals("The file payroll_jan.ach was imported with 2 batches", alertMessage());
        AchFlow.tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals("payroll_jan.ach", text(details, R.id.textViewBarTitle));
        // One row per batch, with each field joined by " | "; the payroll batch has no debits and
        // the collection batch totals 600.00.
        assertEquals("[ACME PAYROLL | Effective Date | 01/15/2027 | Recipients | 2 | Debits | 0.00, "
                        + "ACME COLLECT | Effective Date | 01/15/2027 | Recipients | 2 | Debits | 600.00]",
                rows(details, R.id.recyclerView_ach_fileimport_details).toString());
        // The parsed file is also stored on the server as pending, attributed to the signed-in
        // user, with both batches and their debit totals.
        JsonObject kept = stored("files", "fileName", "payroll_jan.ach");
        assertEquals("pending", kept.get("status").getAsString());
        assertEquals("john", kept.get("uploadedBy").getAsString());
        assertEquals(2, kept.getAsJsonArray("batches").size());
        assertEquals("600.00", kept.getAsJsonArray("batches").get(1).getAsJsonObject().get("debit").getAsString());

        // Row 0 is the payroll batch; its recipients then open one level further down.
        tapRow(details, R.id.recyclerView_ach_fileimport_details, 0);
        FileImportBatchDetailsActivity batch = open(details, FileImportBatchDetailsActivity.class).get();
        assertEquals("*0401", text(batch, R.id.txtView_account__ach_fileimport));
        assertEquals("PPD", text(batch, R.id.txtView_seccode__ach_fileimport));
        assertEquals("PAYROLL", text(batch, R.id.txtView_batchdesc_ach_fileimport));
        assertEquals("2", text(batch, R.id.txtViewTotalRecipient_batchdetails_ach_fileimport));
        assertEquals("[JANE ROE | JANE ROE | 1525.00, TOM DIAZ | TOM DIAZ | 980.50]",
                rows(batch, R.id.recyclerViewLinkedRecipient_batchDetails_ach_fileimport).toString());

        tapRow(batch, R.id.recyclerViewLinkedRecipient_batchDetails_ach_fileimport, 0);
        FileImportRecipientDetailsActivity recipient = open(batch, FileImportRecipientDetailsActivity.class).get();
        assertEquals("021000021", text(recipient, R.id.txtView_routingNum_fileimport_recipient));
        assertEquals("4455667788", text(recipient, R.id.txtView_accountNumber_fileimport_recipient));
        assertEquals("EMP001", text(recipient, R.id.txtView_recipIdent_fileimport));
        assertEquals("1525.00", text(recipient, R.id.txtView_amount_fileimport_recipient));
        // The first payroll entry carries the sample's one addenda, shown on its recipient screen.
        assertEquals("JANUARY SALARY", text(recipient, R.id.txtView_addenda_fileimport_recipient));

        // "Go to summary" brings the host to the SUMMARY tab, where the new file is listed as pending.
        details.findViewById(R.id.textView_ach_fileimport_goto_fileimport_summary).performClick();
        // Hands control back to the host after the details screen goes away, so the host's pager
        // and tabs can be read again.
        AchFlow.returnTo(host, result);
        ViewPager pager = host.get().findViewById(R.id.viewPagerACHFileImport);
        // Index 1 of the pager is the SUMMARY tab.
        assertEquals(1, pager.getCurrentItem());
        View summary = AchFlow.tab(host.get(), 1);
        // Waits until the new file is listed; the row shows the name without its extension,
        // whereas the title bar shows it with the extension.
        waitFor(() -> rows(summary, R.id.recyclerViewListFileImport).toString().contains("payroll_jan"));
        assertTrue(rows(summary, R.id.recyclerViewListFileImport).toString(), rows(summary, R.id.recyclerViewListFileImport).contains("payroll_jan | Imported On | " + today() + " | Imported By | john | Pending"));
    }

    @Test
    public void theSummaryListsTheFilesOpensOneDownToARecipientSubmitsItAndSearches() {
        ActivityController<FileImportActivity> host = AchFlow.fromDrawer("File Import", FileImportActivity.class);
        View summary = AchFlow.tab(host.get(), 1);
        // The stub starts with five files; row 3 is a pending file used both here and in the
        // submit test.
        assertEquals(5, rows(summary, R.id.recyclerViewListFileImport).size());
        assertEquals("refunds_dec | Imported On | 12/05/2026 | Imported By | john | Pending", rows(summary, R.id.recyclerViewListFileImport).get(3));

        tapRow(summary, R.id.recyclerViewListFileImport, 3);
        // Opening a summary row shows that file's batches with the full file name as the title.
        ActivityController<SummaryBatchDetailsActivity> file = open(host.get(), SummaryBatchDetailsActivity.class);
        SummaryBatchDetailsActivity batches = file.get();
        assertEquals("refunds_dec.ach", text(batches, R.id.textViewBarTitle));
        assertEquals("[ACME REFUNDS | Effective Date | 12/18/2026 | Recipients | 2 | Debits | 0.00, "
                + "ACME FEES | Effective Date | 12/18/2026 | Recipients | 2 | Debits | 610.00]", rows(batches, R.id.recyclerView_ach_fileimport_summary_batch_details).toString());

        tapRow(batches, R.id.recyclerView_ach_fileimport_summary_batch_details, 1);
        // Row 1 is the fees batch, whose 610.00 of debits matches the summary row.
        BatchDetailsActivity batch = open(batches, BatchDetailsActivity.class).get();
        assertEquals("*0402", text(batch, R.id.txtView_account__ach_fileimport));
        assertEquals("FEES", text(batch, R.id.txtView_batchdesc_ach_fileimport));
        assertEquals("610.00", text(batch, R.id.txtViewTotalDebits_batchdetails_ach_fileimport));
        tapRow(batch, R.id.recyclerViewLinkedRecipient_batchDetails_ach_fileimport, 0);
        FileImportRecipientDetailsActivity recipient = open(batch, FileImportRecipientDetailsActivity.class).get();
        assertEquals("GLOBEX SUPPLIES", text(recipient, R.id.txtView_recipientname_fileimport_recipient));
        assertEquals("VEND17", text(recipient, R.id.txtView_recipIdent_fileimport));
        assertEquals("410.00", text(recipient, R.id.txtView_amount_fileimport_recipient));
        // An entry without an addenda shows "NA".
        assertEquals("NA", text(recipient, R.id.txtView_addenda_fileimport_recipient));

        // Submitting asks first; the file then awaits approval and the summary shows it so.
        batches.findViewById(R.id.textview_fileimport_summary_batch_submit).performClick();
        // Submitting first asks for confirmation, naming the file; the positive button goes ahead.
        assertEquals("Are you sure you want to process the following ACH File? \n refunds_dec.ach", alertMessage());
        AchFlow.tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals("The ACH file refunds_dec.ach has been submitted for approval", alertMessage());
        AchFlow.tapAlert(DialogInterface.BUTTON_POSITIVE);
        // The test expects the stored file F0904, the refunds file, to be submitted after
        // confirming.
        assertEquals("submitted", stored("files", "fileId", "F0904").get("status").getAsString());
        AchFlow.returnTo(host, file);
        // The summary's row 3 has to change to Submitted after the return.
        waitFor(() -> rows(summary, R.id.recyclerViewListFileImport).get(3).endsWith("Submitted"));

        // Search filters the files by name, status, id or uploader; a row opens the file's batches.
        summary.findViewById(R.id.buttonSearchListFileImport).performClick();
        ActivityController<SearchSummaryActivity> search = open(host.get(), SearchSummaryActivity.class);
        ((EditText) search.get().findViewById(R.id.editTextSearch_summary_fileimport)).setText("PAYROLL");
        waitFor(() -> rows(search.get(), R.id.recyclerviewSearch_fileimportsummary).size() == 2);
        assertEquals("[payroll_nov.ach | Imported By | john | Imported On | 11/25/2026, payroll_oct.ach | Imported By | john | Imported On | 10/28/2026]",
                rows(search.get(), R.id.recyclerviewSearch_fileimportsummary).toString());
        ((EditText) search.get().findViewById(R.id.editTextSearch_summary_fileimport)).setText("nothing like it");
        // A query that matches nothing shows the no-results view.
        waitFor(() -> search.get().findViewById(R.id.textViewNoSummary_found_fileimport).getVisibility() == View.VISIBLE);
        search.get().findViewById(R.id.cancelButtonSearch_summary_fileimport).performClick();
        // The cancel button of the search clears the query, and all five files are listed again.
        waitFor(() -> rows(search.get(), R.id.recyclerviewSearch_fileimportsummary).size() == 5);
        ((EditText) search.get().findViewById(R.id.editTextSearch_summary_fileimport)).setText("oct");
        waitFor(() -> rows(search.get(), R.id.recyclerviewSearch_fileimportsummary).size() == 1);
        tapRow(search.get(), R.id.recyclerviewSearch_fileimportsummary, 0);
        // A search result opens the file's batches in the approval details screen, even though the
        // search started from the summary tab.
        ApprovalDetailsActivity found = open(search.get(), ApprovalDetailsActivity.class).get();
        assertEquals("payroll_oct.ach", text(found, R.id.textViewBarTitle));
        assertEquals(1, rows(found, R.id.recyclerView_ach_fileimport_approval_details).size());
        assertTrue(rows(found, R.id.recyclerView_ach_fileimport_approval_details).get(0).startsWith("ACME PAYROLL | Effective Date | 10/31/2026"));
    }

    @Test
    public void theApprovalTabListsSubmittedFilesOpensTheirBatchesAndSearches() {
        ActivityController<FileImportActivity> host = AchFlow.fromDrawer("File Import", FileImportActivity.class);
        // Tab 2 is APPROVAL, which lists only files that are already submitted.
        View approval = AchFlow.tab(host.get(), 2);
        assertEquals("[vendors_dec.ach | Imported By | john | Imported On | 12/02/2026, rent_dec.ach | Imported By | john | Imported On | 12/03/2026]",
                rows(approval, R.id.recyclerViewListFileImport).toString());

        tapRow(approval, R.id.recyclerViewListFileImport, 0);
        ActivityController<ApprovalDetailsActivity> file = open(host.get(), ApprovalDetailsActivity.class);
        assertEquals("vendors_dec.ach", text(file.get(), R.id.textViewBarTitle));
        // Row 1 is the file's collection batch, with 1250.00 of debits split over two recipients.
        assertEquals("ACME COLLECT | Effective Date | 12/10/2026 | Recipients | 2 | Debits | 1250.00",
                rows(file.get(), R.id.recyclerView_ach_fileimport_approval_details).get(1));
        tapRow(file.get(), R.id.recyclerView_ach_fileimport_approval_details, 1);
        BatchDetailsActivity batch = open(file.get(), BatchDetailsActivity.class).get();
        assertEquals("SERVICES", text(batch, R.id.txtView_batchdesc_ach_fileimport));
        assertEquals("[BOB STONE | BOB STONE | 800.00, LISA PARK | LISA PARK | 450.00]",
                rows(batch, R.id.recyclerViewLinkedRecipient_batchDetails_ach_fileimport).toString());
        tapRow(batch, R.id.recyclerViewLinkedRecipient_batchDetails_ach_fileimport, 1);
        // From the approval path a recipient opens in the manual-batch recipient screen, not in
        // the file-import one.
        AchManualRecipientDetailsActivity recipient = open(batch, AchManualRecipientDetailsActivity.class).get();
        assertEquals("122000661", text(recipient, R.id.txtView_routingNum_fileimport_recipient));
        assertEquals("TEN02", text(recipient, R.id.txtView_recipIdent_fileimport));
        assertEquals("37", text(recipient, R.id.txtView_accountytpe_fileimport_recipient));

        // Back from the file returns to the APPROVAL tab; its search finds a file by name.
        file.get().findViewById(R.id.imgBtnBackAddRecipients).performClick();
        AchFlow.returnTo(host, file);
        // Back from an approval file leaves the pager on tab 2.
        assertEquals(2, ((ViewPager) host.get().findViewById(R.id.viewPagerACHFileImport)).getCurrentItem());
        approval.findViewById(R.id.buttonSearchListFileImport).performClick();
        ActivityController<ApprovalsSearchActivity> search = open(host.get(), ApprovalsSearchActivity.class);
        ((EditText) search.get().findViewById(R.id.editTextSearch_approvals_fileimport)).setText("rent");
        waitFor(() -> rows(search.get(), R.id.recyclerviewSearch_fileimportapprovals).size() == 1);
        tapRow(search.get(), R.id.recyclerviewSearch_fileimportapprovals, 0);
        ApprovalDetailsActivity found = open(search.get(), ApprovalDetailsActivity.class).get();
        assertEquals("rent_dec.ach", text(found, R.id.textViewBarTitle));
        assertTrue(rows(found, R.id.recyclerView_ach_fileimport_approval_details).get(0).endsWith("Debits | 2950.00"));
        // Back from the approvals search also returns to tab 2.
        search.get().onBackPressed();
        AchFlow.returnTo(host, search);
        assertEquals(2, ((ViewPager) host.get().findViewById(R.id.viewPagerACHFileImport)).getCurrentItem());
    }

    @Test
    public void aFileWithErrorsIsRefusedAndEachBatchShowsItsOwnErrors() throws Exception {
        // Addressed to another bank, and Tom Diaz's routing number fails its check digit (which the hashes then show).
        String bad = sample().replace(" 071000013", " 091000019").replace("63212100035899887766", "63212100035999887766");
        ActivityController<FileImportActivity> host = pickAndImport("payroll_bad.ach", bad);
        FileImportDetailsActivity details = open(host.get(), FileImportDetailsActivity.class).get();
        // A file with errors shows the refusal message instead of the success options, but its two
        // batches are still listed for review.
        assertEquals("The file payroll_bad.ach has errors and was not imported", text(details, R.id.ach_fileimport_error_tv));
        assertEquals(View.GONE, details.findViewById(R.id.file_import_success_options_layout).getVisibility());
        assertEquals(2, rows(details, R.id.recyclerView_ach_fileimport_details).size());
        // The stored file count stays at the stub's five, so nothing was saved.
        assertEquals(5, ach().getAsJsonArray("files").size());

        // File-level errors are listed first, one bullet per line, and each batch repeats them.
        String fileErrors = "\u2022 The file is addressed to 091000019, not to this bank (071000013)\n"
                + "\u2022 The file control's entry hash is 24400039; the entries' routing numbers add up to 12300004\n";
        tapRow(details, R.id.recyclerView_ach_fileimport_details, 0);
        FileImportBatchDetailsActivity payroll = open(details, FileImportBatchDetailsActivity.class).get();
        // The payroll batch adds its own errors after the file's errors: Tom Diaz's failing
        // routing number and its batch hash.
        assertEquals(fileErrors
                        + "\u2022 Entry 2 (TOM DIAZ): routing number 121000359 fails its check digit\n"
                        + "\u2022 The batch control's entry hash is 14200037; the entries' routing numbers add up to 2100002",
                text(payroll, R.id.ach_fileimport_batch_error_tv));
        // Index 1 is Tom Diaz, the second payroll entry.
        tapRow(payroll, R.id.recyclerViewLinkedRecipient_batchDetails_ach_fileimport, 1);
        FileImportRecipientDetailsActivity tom = open(payroll, FileImportRecipientDetailsActivity.class).get();
        assertEquals("121000359", text(tom, R.id.txtView_routingNum_fileimport_recipient));
        assertEquals("NA", text(tom, R.id.txtView_addenda_fileimport_recipient));

        // The other batch shows the file's errors only, none of the payroll batch's.
        tapRow(details, R.id.recyclerView_ach_fileimport_details, 1);
        FileImportBatchDetailsActivity collect = open(details, FileImportBatchDetailsActivity.class).get();
        // The collection batch shows the file's errors with nothing added, as the replacements
        // above touched only the payroll batch.
        assertEquals(fileErrors, text(collect, R.id.ach_fileimport_batch_error_tv));
    }

    @Test
    public void importingNothingDoesNothingAndAFileThatIsNoAchFileIsRefused() throws Exception {
        ActivityController<FileImportActivity> host = AchFlow.fromDrawer("File Import", FileImportActivity.class);
        // Passes a condition that is already true, so only whatever waitFor does around its check
        // runs before the dialogs are reset.
        AppFlow.waitFor(() -> true);
        AchFlow.resetDialogs();
        host.get().findViewById(R.id.textViewImportFile_ach).performClick();
        AppFlow.waitFor(() -> true);
        // With no file chosen, the import tap starts no activity and shows no dialog.
        assertEquals(null, shadowOf(host.get()).getNextStartedActivity());
        assertEquals(null, AchFlow.latestDialog());

        // This screen is finished because pickAndImport opens a fresh File Import screen from the
        // drawer.
        host.get().finish();
        host = pickAndImport("payees.csv", "name,account,amount\nJane Roe,4455667788,1525.00\n");
        // Content that does not begin with a file header record is refused with this message; no
        // details screen starts and nothing is stored.
        assertEquals("This is not an ACH file: it must begin with a file header record (1)", alertMessage());
        assertEquals(null, shadowOf(host.get()).getNextStartedActivity());
        assertEquals(5, ach().getAsJsonArray("files").size());
        // The cross drops the chosen file, and the screen offers to select one again.
        AchFlow.tapAlert(DialogInterface.BUTTON_POSITIVE);
        // After the refusal the cross button drops the chosen file, showing the upload prompt
        // again and clearing the static URI.
        host.get().findViewById(R.id.imageButtonCrossFileImport_ach).performClick();
        assertEquals(View.VISIBLE, host.get().findViewById(R.id.textViewUploadFileImport_ach).getVisibility());
        assertEquals(null, FileImportUtils.ACH_FILE_URI);
    }

    @Test
    public void submittingAsksFirstAndAFileAlreadySubmittedIsRefused() {
        ActivityController<FileImportActivity> host = AchFlow.fromDrawer("File Import", FileImportActivity.class);
        View summary = AchFlow.tab(host.get(), 1);
        tapRow(summary, R.id.recyclerViewListFileImport, 3);
        SummaryBatchDetailsActivity pending = open(host.get(), SummaryBatchDetailsActivity.class).get();
        // The list is read before the submit tap, and the result is not used.
        rows(pending, R.id.recyclerView_ach_fileimport_summary_batch_details);
        pending.findViewById(R.id.textview_fileimport_summary_batch_submit).performClick();
        alertMessage();
        // The negative button cancels: the file stays pending and its screen stays open.
        AchFlow.tapAlert(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("pending", stored("files", "fileId", "F0904").get("status").getAsString());
        assertFalse(pending.isFinishing());
        pending.finish();

        // Row 1 is the already-submitted vendors file.
        tapRow(summary, R.id.recyclerViewListFileImport, 1);
        SummaryBatchDetailsActivity submitted = open(host.get(), SummaryBatchDetailsActivity.class).get();
        rows(submitted, R.id.recyclerView_ach_fileimport_summary_batch_details);
        // Dialogs from the cancelled attempt are cleared so alertMessage reads the new
        // confirmation.
        AchFlow.resetDialogs();
        submitted.findViewById(R.id.textview_fileimport_summary_batch_submit).performClick();
        assertEquals("Are you sure you want to process the following ACH File? \n vendors_dec.ach", alertMessage());
        AchFlow.tapAlert(DialogInterface.BUTTON_POSITIVE);
        // The confirmation is still shown, but the server refuses to submit the file a second
        // time.
        assertEquals("The ACH file vendors_dec.ach is submitted and cannot be submitted again", alertMessage());
        assertFalse(submitted.isFinishing());
        // The refused submit leaves the file's stored updatedOn value unchanged.
        assertEquals("12/02/2026", stored("files", "fileId", "F0902").get("updatedOn").getAsString());
    }
}
