package com.ixbebex.arya3.screens.cms.ach;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.cms.ach.fileimport.FileImportActivity;
import com.ixbebex.arya3.screens.cms.ach.fileimport.FileImportBatchDetailsActivity;
import com.ixbebex.arya3.screens.cms.ach.fileimport.FileImportDetailsActivity;
import com.ixbebex.arya3.screens.cms.ach.fileimport.FileImportRecipientDetailsActivity;
import com.ixbebex.arya3.screens.cms.ach.fileimport.FileImportUtils;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FILE IMPORT: an ACH file is picked, uploaded and parsed by the server, and its batches reviewed. */
@RunWith(RobolectricTestRunner.class)
public class AchFileImportTest {

    /** The sample ACH file: two batches (PPD payroll credits, CCD debits), four entries, one addenda. */
    static final String SAMPLE = "src/test/resources/com/ixbebex/arya3/screens/cms/ach/payroll_jan.ach";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        AppFlow.startServer();
        AchFlow.resetDialogs();
        // A fresh process: no file chosen yet.
        FileImportUtils.FILE_UPLOADED = false;
        FileImportUtils.ACH_FILE_URI = null;
        FileImportUtils.filename = null;
    }

    /** Opens File Import, picks the file in the system picker and taps IMPORT FILE. */
    private ActivityController<FileImportActivity> pickAndImport(String name, String content) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        ActivityController<FileImportActivity> host = AchFlow.fromDrawer("File Import", FileImportActivity.class);
        FileImportActivity screen = host.get();
        screen.findViewById(R.id.textViewUploadFileImport_ach).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        host.pause();
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        host.resume();
        assertShows(screen, name);
        screen.findViewById(R.id.textViewImportFile_ach).performClick();
        return host;
    }

    static String sample() throws Exception {
        return new String(Files.readAllBytes(Paths.get(SAMPLE)), StandardCharsets.UTF_8);
    }

    @Test
    public void anImportedFileIsParsedKeptAndReviewedDownToARecipient() throws Exception {
        ActivityController<FileImportActivity> host = pickAndImport("payroll_jan.ach", sample());
        ActivityController<FileImportDetailsActivity> result = open(host.get(), FileImportDetailsActivity.class);
        FileImportDetailsActivity details = result.get();

        assertEquals("The file payroll_jan.ach was imported with 2 batches", alertMessage());
        AchFlow.tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals("payroll_jan.ach", text(details, R.id.textViewBarTitle));
        assertEquals("[ACME PAYROLL | Effective Date | 01/15/2027 | Recipients | 2 | Debits | 0.00, "
                        + "ACME COLLECT | Effective Date | 01/15/2027 | Recipients | 2 | Debits | 600.00]",
                rows(details, R.id.recyclerView_ach_fileimport_details).toString());
        JsonObject kept = stored("files", "fileName", "payroll_jan.ach");
        assertEquals("pending", kept.get("status").getAsString());
        assertEquals("john", kept.get("uploadedBy").getAsString());
        assertEquals(2, kept.getAsJsonArray("batches").size());
        assertEquals("600.00", kept.getAsJsonArray("batches").get(1).getAsJsonObject().get("debit").getAsString());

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
        assertEquals("JANUARY SALARY", text(recipient, R.id.txtView_addenda_fileimport_recipient));

        // "Go to summary" brings the host to the SUMMARY tab, where the new file is listed as pending.
        details.findViewById(R.id.textView_ach_fileimport_goto_fileimport_summary).performClick();
        AchFlow.returnTo(host, result);
        ViewPager pager = host.get().findViewById(R.id.viewPagerACHFileImport);
        assertEquals(1, pager.getCurrentItem());
        View summary = AchFlow.tab(host.get(), 1);
        waitFor(() -> rows(summary, R.id.recyclerViewListFileImport).toString().contains("payroll_jan"));
        assertTrue(rows(summary, R.id.recyclerViewListFileImport).toString(), rows(summary, R.id.recyclerViewListFileImport).contains("payroll_jan | Imported On | " + today() + " | Imported By | john | Pending"));
    }
}
