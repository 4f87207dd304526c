/*
 * Drives the mail screens end to end under Robolectric against the local server, checking both
 * what the lists show and what the server state holds afterwards. Each test reaches
 * MainMailActivity through a signed-in user's drawer or profile. It then waits on the main looper
 * through settle until the inbox shows four rows, and acts through the inbox or trash fragment
 * found in the activity's fragment manager. Row text comes from AppFlow.texts joined with " | ",
 * and folder contents come from ids, which reads the mailbox arrays in AppFlow.server.state. The
 * mail field is set by open or openFromProfile and must be set before inboxView, inInbox or
 * inTrash run.
 */
package com.ixbebex.arya3.screens.mail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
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
import com.ixbebex.arya3.screens.user.ProfileInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a tall screen, so that every row of a list is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MailTest {

    /**
     * Read by every fragment lookup; those helpers hit a NullPointerException if they run before
     * open or openFromProfile has set it.
     */
    private MainMailActivity mail;

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every test signs in against a started server.
        AppFlow.startServer();
    }

    /** Idles the main looper, letting its clock run (the mail lists keep their progress dialog up a second or two). */
    private static void settle(BooleanSupplier condition) {
        // At most 200 rounds of 250 ms looper time plus 30 ms real sleep, that is 50 seconds of
        // simulated time and about 6 seconds of wall time before giving up.
        for (int i = 0; i < 200; i++) {
            // Advancing the paused looper's clock lets delayed posts run, such as the progress
            // dialog's dismissal.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep gives work on other threads time to post its results to the main
            // looper before the next round.
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Rethrown as an assertion error because settle declares no checked exceptions.
                throw new AssertionError(e);
            }
        }
        // Reached only when the condition never held in any of the 200 rounds.
        throw new AssertionError("timed out waiting");
    }

    /** John (US, bankMail) opens the drawer's Message Center; the inbox loads. */
    private RecyclerView open() {
        AccountsActivity accounts = AppFlow.signedIn("john", AccountsActivity.class);
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewLeftMenu, "Message Center");
        mail = AppFlow.next(accounts, MainMailActivity.class);
        return loaded();
    }

    /** John opens his Personal Information and taps its mail link; the inbox loads. */
    private RecyclerView openFromProfile() {
        AccountsActivity accounts = AppFlow.signedIn("john", AccountsActivity.class);
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewRightMenu, "Personal Information");
        ProfileInformationActivity profile = AppFlow.next(accounts, ProfileInformationActivity.class);
        profile.findViewById(R.id.txtMailSupport).performClick();
        mail = AppFlow.next(profile, MainMailActivity.class);
        // Only the profile path sets PROFILEACTIVITY; the assertion checks that the extra reached
        // the mail screen as true.
        assertTrue(mail.getIntent().getBooleanExtra("PROFILEACTIVITY", false));
        return loaded();
    }

    private RecyclerView loaded() {
        RecyclerView inbox = inboxView();
        // Four is the inbox size of the server's mailbox at the start, so a test that shrinks the
        // inbox before opening would time out here.
        settle(() -> inbox.getChildCount() == 4);
        return inbox;
    }

    private RecyclerView inboxView() {
        // The inbox list shares the id recyclerViewTrash with the trash list, so it is looked up
        // inside the messages fragment's own view to keep the two apart.
        return MailTest.<MailMessagesFragment>page(mail, 0).getView().findViewById(R.id.recyclerViewTrash);
    }

    @SuppressWarnings("unchecked")
    private static <T> T page(MainMailActivity mail, int index) {
        // Only index 0 maps to the messages fragment; any other index selects the trash fragment.
        Class<?> wanted = index == 0 ? MailMessagesFragment.class : MailTrashFragment.class;
        // Returns the first fragment of the wanted class and fails if that tab's fragment has not
        // been added yet.
        for (Object fragment : mail.getSupportFragmentManager().getFragments()) {
            if (wanted.isInstance(fragment)) {
                // Unchecked cast: the caller's type argument must match the class chosen above.
                return (T) fragment;
            }
        }
        throw new AssertionError(wanted + " not shown");
    }

    private View inInbox(int id) {
        return MailTest.<MailMessagesFragment>page(mail, 0).getView().findViewById(id);
    }

    private View inTrash(int id) {
        return MailTest.<MailTrashFragment>page(mail, 1).getView().findViewById(id);
    }

    /** The shown rows of a list, each as its texts joined by " | ". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Hidden children are left out, so a row count reflects only what is visible.
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) {
                rows.add(String.join(" | ", AppFlow.texts(list.getChildAt(i))));
            }
        }
        return rows;
    }

    /** Ticks a row's box, once the list has laid out its latest data. */
    private static void check(RecyclerView list, int row) {
        // Without this wait, getChildAt(row) could return a row still bound to old data, or null,
        // right after a sort or filter.
        settle(() -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        list.getChildAt(row).findViewById(R.id.chBoxMailItem).performClick();
    }

    private static List<String> ids(String folder) {
        List<String> ids = new ArrayList<>();
        // Reads the server state, not the screen, in the array's own order; it reads the mailbox
        // stored under "john".
        for (JsonElement message : AppFlow.server.state.getAsJsonObject("mailboxes").getAsJsonObject("john").getAsJsonArray(folder)) {
            ids.add(message.getAsJsonObject().get("messageId").getAsString());
        }
        return ids;
    }

    private static AlertDialog alert() {
        // ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly; otherwise a
        // loading dialog could be returned in place of the confirmation.
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void proceed() {
        // Confirms whatever non-progress alert is latest and showing.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theInboxIsReadAndFilteredToItsUnreadMessages() {
        RecyclerView inbox = open();
        assertEquals("Customer Support | Re: Positive pay exceptions | We have reviewed the exception on check 1042 and returned it as you asked. | 16th Dec, 2026 @ 04:20 PM",
                rows(inbox).get(0));
        assertTrue(rows(inbox).get(2).startsWith("Treasury Services | Wire cut-off time during the holidays"));

        TextView viewUnread = (TextView) inInbox(R.id.btnViewAllTrash);
        // Switches to the unread filter: two of the four rows remain, the button offers VIEW ALL,
        // and the unread count appears.
        viewUnread.performClick();
        settle(() -> rows(inbox).size() == 2);
        assertEquals("VIEW ALL", viewUnread.getText().toString());
        assertEquals("2 Unread Messages", ((TextView) inInbox(R.id.txtUnreadCount)).getText().toString());
        assertTrue(rows(inbox).get(0).startsWith("Loan Servicing | Equipment loan statement available"));
        // A second tap toggles back to all four rows and the VIEW UNREAD label.
        viewUnread.performClick();
        settle(() -> rows(inbox).size() == 4);
        assertEquals("VIEW UNREAD", viewUnread.getText().toString());
    }

    @Test
    public void sortedMessagesAreSelectedAndMovedToTheTrash() {
        RecyclerView inbox = open();
        // The sort tap reorders the list; the wait holds until the first row has changed.
        inInbox(R.id.textViewTrashSort).performClick();
        settle(() -> rows(inbox).get(0).startsWith("Customer Support | Your new debit card is on its way"));

        // With inbox MSG5001 to MSG5004, selecting sorted rows 1 and 2 leaves MSG5001 and MSG5004,
        // so those rows are MSG5002 and MSG5003.
        check(inbox, 1);
        check(inbox, 2);
        assertEquals(View.VISIBLE, inInbox(R.id.selectedTrashMailPreview).getVisibility());
        assertEquals("2 Selected", ((TextView) inInbox(R.id.txtViewSelectedTrashMailCount)).getText().toString());
        inInbox(R.id.btnDeleteSelectedTrashMails).performClick();
        assertEquals("Do you want to delete the selected messages?", shadowOf(alert()).getMessage().toString());
        proceed();
        // The wait needs both the toast and the list shrinking from 4 to 2 rows.
        settle(() -> "2 messages moved to trash".equals(ShadowToast.getTextOfLatestToast()) && inbox.getChildCount() == 2);

        assertEquals(List.of("MSG5001", "MSG5004"), ids("inbox"));
        // Moved messages are appended after the trash's existing MSG4001 and MSG4002.
        assertEquals(List.of("MSG4001", "MSG4002", "MSG5002", "MSG5003"), ids("trash"));
        assertTrue(rows(inbox).get(0).startsWith("Customer Support | Re: Positive pay exceptions"));
    }

    @Test
    public void theInboxOpenedFromTheProfileIsSearched() {
        openFromProfile();
        // The query below is upper case while the subject is lower case, so the test expects the
        // search to ignore case.
        inInbox(R.id.btnSearchTrashMails).performClick();
        MailMessagesSearchActivity search = AppFlow.next(mail, MailMessagesSearchActivity.class);
        ((EditText) search.findViewById(R.id.editTextMailSearch)).setText("STATEMENT");
        RecyclerView found = search.findViewById(R.id.recyclerViewMailSearch);
        settle(() -> found.getChildCount() == 1);
        assertTrue(rows(found).get(0).startsWith("Loan Servicing | Equipment loan statement available"));
        ((EditText) search.findViewById(R.id.editTextMailSearch)).setText("no such words");
        // A query that matches nothing must show the no-mail label.
        settle(() -> search.findViewById(R.id.textViewNoMailFoundSearch).getVisibility() == View.VISIBLE);
    }

    @Test
    public void trashMessagesAreDeletedOneByOneAndThenAllAtOnce() {
        open();
        ((TabLayout) mail.findViewById(R.id.tabLayoutMail)).getTabAt(1).select();
        RecyclerView trash = (RecyclerView) inTrash(R.id.recyclerViewTrash);
        // The trash starts with two messages.
        settle(() -> trash.getChildCount() == 2);
        inTrash(R.id.textViewTrashSort).performClick();
        settle(() -> rows(trash).get(0).startsWith("Customer Support | Branch hours for Thanksgiving"));
        assertEquals("Security Team | Sign-in from a new device | You signed in from a new device on November 28. If this was not you, call us at once. | 28th Nov, 2026 @ 07:10 PM",
                rows(trash).get(1));

        // Only MSG4001 remains afterwards, so sorted row 0, "Branch hours for Thanksgiving", is
        // MSG4002.
        check(trash, 0);
        assertEquals("1 Selected", ((TextView) inTrash(R.id.txtViewSelectedTrashMailCount)).getText().toString());
        inTrash(R.id.btnDeleteSelectedTrashMails).performClick();
        proceed();
        settle(() -> "1 message deleted permanently".equals(ShadowToast.getTextOfLatestToast()) && trash.getChildCount() == 1);
        assertEquals(List.of("MSG4001"), ids("trash"));

        // Emptying the trash asks for confirmation and leaves all four inbox messages in place.
        inTrash(R.id.btnEmptyTrash).performClick();
        assertEquals("Do you want to delete all the trash messages?", shadowOf(alert()).getMessage().toString());
        proceed();
        settle(() -> inTrash(R.id.txtViewNoMessagesLabel).getVisibility() == View.VISIBLE);
        assertEquals(List.of(), ids("trash"));
        assertEquals(4, ids("inbox").size());
    }

    @Test
    public void noUnreadMailIsSaidAndAMessageGoneMeanwhileIsRefused() {
        // the two unread messages have been read on another device
        for (JsonElement message : AppFlow.server.state.getAsJsonObject("mailboxes").getAsJsonObject("john").getAsJsonArray("inbox")) {
            ((JsonObject) message).addProperty("isUserRead", "true");
        }
        // With every message read, the unread filter yields no rows and the empty label gives the
        // no-unread text.
        RecyclerView inbox = open();
        inInbox(R.id.btnViewAllTrash).performClick();
        settle(() -> inInbox(R.id.txtViewNoMessagesLabel).getVisibility() == View.VISIBLE);
        assertEquals("You have no unread messages", ((TextView) inInbox(R.id.txtViewNoMessagesLabel)).getText().toString());
        inInbox(R.id.btnViewAllTrash).performClick();
        settle(() -> rows(inbox).size() == 4);

        // one of them is moved to the trash on another device before this one asks
        check(inbox, 0);
        // Both rows are selected before the server loses one of them.
        check(inbox, 1);
        // Removes index 3, MSG5004, after the selection so the client still sends it.
        AppFlow.server.state.getAsJsonObject("mailboxes").getAsJsonObject("john").getAsJsonArray("inbox").remove(3);
        inInbox(R.id.btnDeleteSelectedTrashMails).performClick();
        proceed();
        // String.valueOf keeps the check from failing while the latest dialog has no message yet.
        settle(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Message MSG5004 is no longer in your inbox"));
        // The whole move is refused: the inbox keeps its other three messages and the trash still
        // holds its original two.
        assertEquals(List.of("MSG5001", "MSG5002", "MSG5003"), ids("inbox"));
        assertEquals(2, ids("trash").size());
    }
}
