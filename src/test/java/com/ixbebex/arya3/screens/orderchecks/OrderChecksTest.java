/*
 * Checks the order-checks flow under Robolectric against the local server, through two users'
 * drawer entries, "Order Checks" and "Order Cheques". open signs in and waits for an account name;
 * order picks a spinner entry by its label and taps the order button. enterOtp fills the six digit
 * boxes, and sentOtp reads the code the server recorded for the session. On success, the order
 * screen leads to EnterOtpActivity, the OTP confirms, an alert appears and the order is appended
 * to the server's checkOrders array. Refusals show a message on the order screen or an alert and
 * leave that array unchanged; alert helpers come from SubUserManagementTest.
 */
package com.ixbebex.arya3.screens.orderchecks;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.user.EnterOtpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixbebex.arya3.AppFlow.assertShows;
import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static com.ixbebex.arya3.screens.subusermanagement.SubUserManagementTest.message;
import static com.ixbebex.arya3.screens.subusermanagement.SubUserManagementTest.press;
import static com.ixbebex.arya3.screens.subusermanagement.SubUserManagementTest.returnResult;
import static com.ixbebex.arya3.screens.subusermanagement.SubUserManagementTest.shownAlert;
import static com.ixbebex.arya3.screens.subusermanagement.SubUserManagementTest.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderChecksTest {

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    /** Signs in, waits for the accounts and opens the drawer's order entry. */
    static OrderChecksActivity open(String userName, String shown, String entry) {
        AccountsActivity accounts = AppFlow.signedIn(userName, AccountsActivity.class);
        // Waiting for an account name on screen means the accounts have loaded before the drawer
        // is used.
        waitFor(() -> texts(accounts).toString().contains(shown));
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewLeftMenu, entry);
        return AppFlow.next(accounts, OrderChecksActivity.class);
    }

    /** Picks the account and taps the order button; waits for the OTP screen or the message. */
    static void order(OrderChecksActivity screen, String label) {
        Spinner spinner = screen.findViewById(R.id.spinnerOrderChecksAccount);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Labels must match the spinner item's text exactly; a missing label fails the test.
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                // Idling lets the selection's listeners run before the click reads the chosen
                // account.
                shadowOf(Looper.getMainLooper()).idle();
                screen.findViewById(R.id.btnOrderChecks).performClick();
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    static void enterOtp(EnterOtpActivity otpScreen, String otp) {
        int[] boxes = {R.id.editTextOne, R.id.editTextTwo, R.id.editTextThree, R.id.editTextFour, R.id.editTextFive, R.id.editTextSix};
        // One character goes into each box; a code longer than six characters would run past the
        // six box ids.
        for (int i = 0; i < otp.length(); i++) {
            ((EditText) otpScreen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        otpScreen.findViewById(R.id.txtContinue).performClick();
    }

    static String sentOtp() {
        // Takes the first session the map yields, so it returns the right code only while that
        // session is the one that asked for the order.
        return AppFlow.server.sessions().values().iterator().next().otps.get("orderChecks");
    }

    static JsonArray orders() {
        return AppFlow.server.state.getAsJsonArray("checkOrders");
    }

    static String shownMessage(OrderChecksActivity screen) {
        waitFor(() -> screen.findViewById(R.id.txtOrderChecksMessage).getVisibility() == View.VISIBLE);
        return ((TextView) screen.findViewById(R.id.txtOrderChecksMessage)).getText().toString();
    }

    @Test
    public void checksAreOrderedForAnAccountAndConfirmedWithAnOtp() {
        OrderChecksActivity screen = open("john", "Operating", "Order Checks");
        assertShows(screen, "ORDER CHECKS");
        order(screen, "Operating *0401");
        EnterOtpActivity otpScreen = AppFlow.next(screen, EnterOtpActivity.class);
        assertEquals("checkOrders", otpScreen.getIntent().getStringExtra("from"));

        enterOtp(otpScreen, sentOtp());
        waitForAlert();
        assertEquals("Your cheque book request is in progress", message(shownAlert()));
        // The new order is the last element, and three orders means the server held two before.
        JsonObject placed = orders().get(orders().size() - 1).getAsJsonObject();
        assertEquals(3, orders().size());
        assertEquals("100200300401", placed.get("accountNo").getAsString());
        assertEquals("780", placed.get("statusCode").getAsString());
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the alert sets result code 103 on the OTP screen; returnResult hands it to
        // the order screen, which then finishes.
        assertEquals(103, shadowOf(otpScreen).getResultCode());
        returnResult(screen, otpScreen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ordersTheServerRefusesAndAWrongOtpPlaceNothing() {
        // Checks are not ordered for a loan account.
        OrderChecksActivity john = open("john", "Operating", "Order Checks");
        order(john, "COMMERCIAL_LOAN *0403");
        assertEquals("The checks of account *0403 cannot be ordered here", shownMessage(john));

        // A wrong OTP is refused, and the order is not placed.
        order(john, "Operating *0401");
        EnterOtpActivity otpScreen = AppFlow.next(john, EnterOtpActivity.class);
        // Picks a code that always differs from the sent one: 999999 if 000000 was sent, otherwise
        // 000000.
        enterOtp(otpScreen, sentOtp().equals("000000") ? "999999" : "000000");
        waitForAlert();
        assertEquals("Incorrect OTP. Please try again.", message(shownAlert()));
        press(DialogInterface.BUTTON_POSITIVE);
        // The OTP screen stays open for another try, and no order is added.
        assertFalse(otpScreen.isFinishing());
        assertEquals(2, orders().size());

        // An order already in progress for the account is not made twice.
        OrderChecksActivity ravi = open("ravi", "Current Account", "Order Cheques");
        assertShows(ravi, "ORDER CHEQUES");
        order(ravi, "CR *0802");
        // The refusal shows on the order screen without an OTP step, and the count stays at two.
        assertEquals("An order of cheques for account *0802 is already in progress", shownMessage(ravi));
        assertEquals(2, orders().size());
    }
}
