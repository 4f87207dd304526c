/*
 * Robolectric tests of the Recipients tab and the screens it opens (add recipient, recipient
 * details and search), checking both the rows the lists show and John's recipients in the server
 * state. The helpers at the end open the tab, start the add screen and type into it, and open a
 * row's details. After a child screen finishes, back() hands its result to the transfer screen and
 * resumes it, so the list reloads before its rows are read again. Each test starts the server and
 * resets the static transfer state first.
 */
package com.ixbebex.arya3.screens.accounttransfer;

import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.SearchAccountsRecipientsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static com.ixbebex.arya3.AppFlow.waitFor;
import static com.ixbebex.arya3.screens.accounttransfer.TransferFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Recipients tab: the saved recipients, adding, viewing, deleting, paying and searching them. */
@RunWith(RobolectricTestRunner.class)
public class RecipientsTest {

    /**
     * A recipient row as rows() reads it: the name and the last four digits of the account.
     */
    private static final String SAM = "Sam Lee *0501";
    private static final String GRACE = "Grace Holloway *0301";

    /**
     * Before each test the server starts again and the static mode and recipient are reset.
     */
    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
        freshProcess();
    }

    @Test
    public void aRecipientIsAddedOnceTheHoldersNameIsConfirmed() {
        ActivityController<MainAccountTransferActivity> screen = recipientsTab();
        // John starts with two saved recipients, in this order.
        assertEquals(Arrays.asList(SAM, GRACE), rows(screen.get(), R.id.recyclerviewRecipientsAccountTransfer));

        // The name is typed in lower case, yet it still reaches the found panel, whereas "Mary
        // Jones" with the same number below does not.
        AccountTransferAddRecipientActivity add = addRecipient(screen, "grace holloway", "710100200302", "710100200302");
        waitFor(() -> add.findViewById(R.id.recipientsFoundLinearLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, add.findViewById(R.id.recipientFoundTextview).getVisibility());
        // Nothing is saved on the server until the found recipient is confirmed.
        assertEquals(2, customer("C1001").getAsJsonArray("recipients").size());
        add.findViewById(R.id.textViewConfirmfoundRecipient).performClick();
        // The alert uses the name as it was typed.
        assertEquals("grace holloway has been added to your recipients.", alertMessage());
        ok();

        // Resuming the transfer screen reloads the list, which gains a third row with the typed
        // name.
        back(screen, add);
        waitFor(() -> rows(screen.get(), R.id.recyclerviewRecipientsAccountTransfer).size() == 3);
        assertEquals("grace holloway *0302", rows(screen.get(), R.id.recyclerviewRecipientsAccountTransfer).get(2));
        assertEquals("710100200302", last(customer("C1001").getAsJsonArray("recipients")).get("recipientBankAcc").getAsString());
    }

    @Test
    public void theAddRecipientScreenAndTheServerRefuseWhatCannotBeARecipient() {
        ActivityController<MainAccountTransferActivity> screen = recipientsTab();
        // With all three fields empty, the name error is the one shown.
        AccountTransferAddRecipientActivity add = addRecipient(screen, "", "", "");
        assertEquals(add.getString(R.string.beneficiary_name_required),
                ((TextInputLayout) add.findViewById(R.id.textInputLayoutRecipientName)).getError().toString());

        // Numbers that differ are refused on the screen with a toast.
        type(add, "Grace Holloway", "710100200302", "710100200399");
        assertEquals("The account number and confirm account number not matched", ShadowToast.getTextOfLatestToast());
        // 100200300402 is John's own savings account, so it cannot be added as a recipient.
        type(add, "Me", "100200300402", "100200300402");
        assertEquals("The account number can't be added", ShadowToast.getTextOfLatestToast());

        // A name other than the holder's: the screen says so; the user may still confirm.
        type(add, "Mary Jones", "710100200302", "710100200302");
        // The name does not match the holder's, so the not-found panel is shown, and nothing is
        // saved yet.
        waitFor(() -> add.findViewById(R.id.recipientsNotFoundLinearLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, add.findViewById(R.id.recipientsFoundLinearLayout).getVisibility());
        assertEquals(2, customer("C1001").getAsJsonArray("recipients").size());

        // A number no account of the bank has.
        add.findViewById(R.id.textviewEditAddRecipient).performClick();
        type(add, "Nobody", "999999999999", "999999999999");
        assertEquals("No account with this number was found at the bank.", alertMessage());
        ok();
        // After the alert is dismissed, the add screen finishes without saving anything.
        assertTrue(add.isFinishing());
        assertEquals(2, customer("C1001").getAsJsonArray("recipients").size());
    }

    @Test
    public void aRecipientsDetailsShowTheAccountAndDeleteRemovesTheRecipient() {
        ActivityController<MainAccountTransferActivity> screen = recipientsTab();
        // Row 0 is Sam.
        AccountTransferRecipientDetails details = details(screen, 0);
        assertEquals("RECIPIENT DETAILS", text(details, R.id.textViewBarTitle));
        assertEquals("Sam Lee", text(details, R.id.txtViewFullNameRecipient));
        // The account number stays hidden until its toggle is tapped.
        assertEquals(View.GONE, details.findViewById(R.id.txtViewRecipientAccNo).getVisibility());
        details.findViewById(R.id.txtViewRecipientAccNoHideView).performClick();
        assertEquals("200300400501", text(details, R.id.txtViewRecipientAccNo));
        assertEquals(View.VISIBLE, details.findViewById(R.id.txtViewRecipientAccNo).getVisibility());

        // Delete first asks for confirmation; the first OK confirms it and the second dismisses
        // the success alert.
        details.findViewById(R.id.txtViewDeleteRecipientDetails).performClick();
        assertEquals("Do you want to Delete the Recipient ?", alertMessage());
        ok();
        assertEquals("The recipient has been deleted.", alertMessage());
        ok();

        back(screen, details);
        // Only Grace is left, both on the screen and on the server.
        waitFor(() -> rows(screen.get(), R.id.recyclerviewRecipientsAccountTransfer).equals(Arrays.asList(GRACE)));
        assertEquals(1, customer("C1001").getAsJsonArray("recipients").size());
    }

    @Test
    public void sendMoneyFromARecipientsDetailsOpensTheTransferToThem() {
        ActivityController<MainAccountTransferActivity> screen = recipientsTab();
        // Row 1 is Grace.
        AccountTransferRecipientDetails details = details(screen, 1);
        // Send Money finishes the details screen; the transfer screen comes back on its Transfer
        // tab with Grace already chosen as To.
        details.findViewById(R.id.txtViewSendMoneyRecipientdetails).performClick();
        back(screen, details);
        MainAccountTransferActivity transfer = screen.get();
        assertEquals(0, ((ViewPager) transfer.findViewById(R.id.account_transfer_viewPager)).getCurrentItem());
        waitFor(() -> "Grace Holloway".equals(String.valueOf(((android.widget.Spinner) transfer.findViewById(R.id.spinnerToRecipientAccountTransfer)).getSelectedItem())));

        // The fields are set one by one rather than with fill, which would pick a new To and so
        // overwrite Grace.
        select(transfer, R.id.spinnerFromAccountTransfer, 1);
        ((EditText) transfer.findViewById(R.id.editTextTransferAmount)).setText("4000");
        select(transfer, R.id.spinnerfrequencyAccountTransfer, 1);
        transfer.findViewById(R.id.editTextTransactionDate).performClick();
        pickDate(Calendar.getInstance());
        confirm(send(transfer), otp());
        success();
        // 40.00 ("4000") moves: Grace (customer C7101) goes from 5300.00 to 5340.00, and John's
        // operating from 25400.75 to 25360.75.
        assertEquals("5340.00", balance("C7101", "710100200301"));
        assertEquals("25360.75", balance("C1001", "100200300401"));
    }

    @Test
    public void searchingRecipientsFiltersThemByName() {
        ActivityController<MainAccountTransferActivity> screen = recipientsTab();
        screen.get().findViewById(R.id.btnSearchRecipientsAccountTransfer).performClick();
        SearchAccountsRecipientsActivity search = started(screen.get(), SearchAccountsRecipientsActivity.class).get();
        EditText query = search.findViewById(R.id.editTextSearchAccountsRecipients);

        // "HOLL" matches "Grace Holloway" whatever the case.
        query.setText("HOLL");
        waitFor(() -> rows(search, R.id.recyclerviewSearchAccountsRecipients).equals(Arrays.asList(GRACE)));
        // With no match, the list is hidden and the no-results text is shown.
        query.setText("zzz");
        waitFor(() -> search.findViewById(R.id.textViewNoAccountsFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.recyclerviewSearchAccountsRecipients).getVisibility());
        // Cancel clears the query, and both recipients are listed again.
        search.findViewById(R.id.cancelButtonSearchAccountRecipients).performClick();
        waitFor(() -> rows(search, R.id.recyclerviewSearchAccountsRecipients).equals(Arrays.asList(SAM, GRACE)));

        // The action bar's back arrow finishes the search screen, and the transfer screen comes
        // back still on the Recipients tab.
        search.getSupportActionBar().getCustomView().findViewById(R.id.imgActionBarBack).performClick();
        back(screen, search);
        assertEquals(2, ((ViewPager) screen.get().findViewById(R.id.account_transfer_viewPager)).getCurrentItem());
    }

    /** John's Account Transfer on its Recipients tab, the list loaded. */
    static ActivityController<MainAccountTransferActivity> recipientsTab() {
        // Tab index 2 is Recipients; the list loads asynchronously, so this waits for its first
        // row.
        ActivityController<MainAccountTransferActivity> screen = openAccountTransfer();
        ((TabLayout) screen.get().findViewById(R.id.tabLayout)).getTabAt(2).select();
        waitFor(() -> rows(screen.get(), R.id.recyclerviewRecipientsAccountTransfer).size() > 0);
        return screen;
    }

    /**
     * The add screen is built from the Intent the Add button sent; the values are typed and
     * Continue is tapped straight away.
     */
    static AccountTransferAddRecipientActivity addRecipient(ActivityController<MainAccountTransferActivity> screen, String name, String number, String again) {
        screen.get().findViewById(R.id.btnAddRecipientAccountTransfer).performClick();
        AccountTransferAddRecipientActivity add = started(screen.get(), AccountTransferAddRecipientActivity.class).get();
        type(add, name, number, again);
        return add;
    }

    /** Types the name and the account number twice, and taps Continue. */
    static void type(AccountTransferAddRecipientActivity add, String name, String number, String again) {
        ((EditText) add.findViewById(R.id.fullNameEditText)).setText(name);
        ((EditText) add.findViewById(R.id.accountNumberEditText)).setText(number);
        ((EditText) add.findViewById(R.id.accountNumberConfirmEditText)).setText(again);
        ((ViewGroup) add.findViewById(R.id.recipientsConfirmLinearLayout)).getChildAt(0).performClick();
    }

    /** Taps the recipient's row and opens its details. */
    static AccountTransferRecipientDetails details(ActivityController<MainAccountTransferActivity> screen, int row) {
        // The row index counts the list's laid-out children, not the adapter's positions.
        RecyclerView list = screen.get().findViewById(R.id.recyclerviewRecipientsAccountTransfer);
        list.getChildAt(row).findViewById(R.id.linearLayoutRecipientItem).performClick();
        return started(screen.get(), AccountTransferRecipientDetails.class).get();
    }
}
