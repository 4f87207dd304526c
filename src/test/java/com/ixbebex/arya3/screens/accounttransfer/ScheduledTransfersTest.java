/*
 * Robolectric tests of the Scheduled tab, which lists transfers dated ahead or recurring, and of
 * its search screen. One test schedules a monthly transfer through the normal form and OTP flow
 * and then checks the server's scheduledTransfers entry and the tab's rows. The other searches the
 * two seeded scheduled transfers by amount, account type and date.
 */
package com.ixbebex.arya3.screens.accounttransfer;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static com.ixbebex.arya3.AppFlow.waitFor;
import static com.ixbebex.arya3.screens.accounttransfer.TransferFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Scheduled tab: transfers dated ahead or recurring, and their search. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledTransfersTest {

    /**
     * John's two seeded scheduled transfers as rows() reads them: date, account type, masked
     * number and amount.
     */
    private static final String FIRST = "01/15/2027 SAVINGS - *0402 250.00";
    private static final String SECOND = "02/01/2027 CHECKING - *0501 75.50";

    /**
     * Before each test the server starts again and the static transfer state is reset.
     */
    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
        freshProcess();
    }

    @Test
    public void aRecurringTransferDatedAheadIsScheduledAndListedThere() {
        ActivityController<MainAccountTransferActivity> screen = openAccountTransfer();
        MainAccountTransferActivity transfer = screen.get();
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.DATE, 10);
        // Frequency position 5 is stored as Monthly, and "7500" becomes 75.00.
        fill(transfer, 1, 1, "7500", 5, ahead);
        // A clone, so moving the expiration date six months ahead leaves the start date where it
        // is.
        Calendar until = (Calendar) ahead.clone();
        until.add(Calendar.MONTH, 6);
        transfer.findViewById(R.id.editTextExpirationDate).performClick();
        pickDate(until);
        confirm(send(transfer), otp());
        assertTrue(text(success(), R.id.txtAccTransSuccessMsg).contains("has been scheduled for"));
        success().dismiss();

        // A transfer dated ahead is only scheduled, so the operating balance is unchanged.
        assertEquals("25400.75", balance("C1001", "100200300401"));
        JsonObject scheduled = last(customer("C1001").getAsJsonArray("scheduledTransfers"));
        assertEquals("Monthly", scheduled.get("frequency").getAsString());
        // The expiration date is stored as day/month/year, month counted from 1 and nothing
        // zero-padded; for example 5 March 2027 becomes "5/3/2027".
        assertEquals(until.get(Calendar.DATE) + "/" + (until.get(Calendar.MONTH) + 1) + "/" + until.get(Calendar.YEAR),
                scheduled.get("expirationDate").getAsString());

        ((TabLayout) transfer.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The new transfer is listed after the two seeded ones.
        String added = new SimpleDateFormat("MM/dd/yyyy").format(ahead.getTime()) + " SAVINGS - *0402 75.00";
        waitFor(() -> rows(transfer, R.id.recyclerviewScheduledTransfers).equals(Arrays.asList(FIRST, SECOND, added)));
    }

    @Test
    public void searchingScheduledTransfersMatchesAmountDateAndAccount() {
        ActivityController<MainAccountTransferActivity> screen = openAccountTransfer();
        ((TabLayout) screen.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> rows(screen.get(), R.id.recyclerviewScheduledTransfers).size() == 2);
        screen.get().findViewById(R.id.btnSearchScheduledTransfers).performClick();
        SearchTransfersScheduleActivity search = started(screen.get(), SearchTransfersScheduleActivity.class).get();
        EditText query = search.findViewById(R.id.editTextSearchTransferSchedule);

        // "75.5" matches the 75.50 amount of the second transfer.
        query.setText("75.5");
        waitFor(() -> rows(search, R.id.recyclerviewSearchScheduledTransfers).equals(Arrays.asList(SECOND)));
        // A lower-case query matches the upper-case SAVINGS.
        query.setText("savings");
        waitFor(() -> rows(search, R.id.recyclerviewSearchScheduledTransfers).equals(Arrays.asList(FIRST)));
        query.setText("01/15");
        waitFor(() -> rows(search, R.id.recyclerviewSearchScheduledTransfers).equals(Arrays.asList(FIRST)));
        // With no match, the no-transfers text is shown.
        query.setText("zzz");
        waitFor(() -> search.findViewById(R.id.textViewNoTransfersFoundScheduleTransfers).getVisibility() == View.VISIBLE);
        // Cancel restores both rows.
        search.findViewById(R.id.cancelButtonSearchTransferSchedule).performClick();
        waitFor(() -> rows(search, R.id.recyclerviewSearchScheduledTransfers).equals(Arrays.asList(FIRST, SECOND)));
    }
}
