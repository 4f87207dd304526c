/*
 * Tests MPIN registration, the reset from the sign-in screen and de-registration, each of which
 * ends with an OTP typed into a dialog on the MPIN screen. ravi's stored MPIN is 2468, and the
 * failing cases check that it stays so. The screen shows registration when no validation factor is
 * stored and de-registration when SEEDED_FACTOR is, so those tests write the factor to preferences
 * first. Helpers open the screen from the menu, wait for the OTP dialog and force a resend. The
 * OTPs are read from the server's sessions through SecurityFlow.otp.
 */
package com.ixbebex.arya3.screens.user;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.ixbebex.arya3.screens.user.SecurityFlow.CONFIRM_PIN_BOXES;
import static com.ixbebex.arya3.screens.user.SecurityFlow.PIN_BOXES;
import static com.ixbebex.arya3.screens.user.SecurityFlow.confirmInDialog;
import static com.ixbebex.arya3.screens.user.SecurityFlow.ok;
import static com.ixbebex.arya3.screens.user.SecurityFlow.otp;
import static com.ixbebex.arya3.screens.user.SecurityFlow.prefs;
import static com.ixbebex.arya3.screens.user.SecurityFlow.security;
import static com.ixbebex.arya3.screens.user.SecurityFlow.typeDigits;
import static com.ixbebex.arya3.screens.user.SecurityFlow.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MPIN registration (J5), forgot MPIN (J6) and de-registration (J7), each confirmed with an OTP. */
@RunWith(RobolectricTestRunner.class)
public class MpinTest {

    /**
     * The validation factor the server already holds for ravi; storing it in preferences marks
     * this device as the one his MPIN belongs to, while a different value is refused.
     */
    private static final String SEEDED_FACTOR = "MPF-ravi-1b9f07";

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    /**
     * Signs ravi in and opens the MPIN screen from the right-hand menu; which mode it opens in
     * depends on the preferences set before the call.
     */
    private static MPINSetupActivity mpinPreferences() {
        AccountsActivity accounts = AppFlow.signedIn("ravi", AccountsActivity.class);
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewRightMenu, "MPIN Preferences");
        return AppFlow.next(accounts, MPINSetupActivity.class);
    }

    /** The OTP dialog the MPIN screen opens once the server has sent the OTP. */
    private static Dialog otpDialog() {
        // A dialog alone is not enough: it must be showing and hold the continue button, which
        // tells the OTP dialog apart from alert dialogs.
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mpin_txtContinue) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the OTP's time run out, taps Resend and waits until the server has sent a new OTP for the service. */
    private static void resendOtp(String service) {
        Dialog first = otpDialog();
        // Advances the main looper's clock instead of sleeping, so 121 seconds pass at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        // Removes the old OTP from the first session so the wait below passes only once the resend
        // has stored a new one; this relies on the sign-in's session being first in the map.
        AppFlow.server.sessions().values().iterator().next().otps.remove(service);
        first.findViewById(R.id.mpin_resend_txtContinue).performClick();
        AppFlow.waitFor(() -> AppFlow.server.sessions().values().iterator().next().otps.containsKey(service));
    }

    @Test
    public void anMpinIsRegisteredOnceTheOtpConfirmsIt() {
        MPINSetupActivity mpin = mpinPreferences();
        AppFlow.assertShows(mpin, "MPIN REGISTRATION");
        // Filling the last confirm box with a matching PIN is what sends the OTP request.
        typeDigits(mpin, PIN_BOXES, "1357");
        typeDigits(mpin, CONFIRM_PIN_BOXES, "1357");

        // The OTP's time runs out: Resend asks again for the registration's OTP.
        resendOtp("mpinRegistration");
        // otp reads the current code from the server, so this confirms with the resent OTP.
        confirmInDialog(otpDialog(), otp("mpinRegistration"));
        ok("Your M-PIN has been registered");
        AppFlow.next(mpin, AccountsActivity.class);

        // The server stores the new PIN and issues a fresh validation factor, which the app saves
        // to preferences.
        assertEquals("1357", security("ravi").get("mpin").getAsString());
        String factor = security("ravi").get("mPinValidationFactor").getAsString();
        assertNotEquals(SEEDED_FACTOR, factor);
        assertEquals(factor, prefs().getString(CommonUtil.mPinValidationFactor, null));
    }

    @Test
    public void mismatchedPinsEmptyOrWrongOtpsRegisterNothing() {
        MPINSetupActivity mpin = mpinPreferences();
        typeDigits(mpin, PIN_BOXES, "1357");
        // The mismatch is caught on the device: a toast, and no OTP is requested.
        typeDigits(mpin, CONFIRM_PIN_BOXES, "1358");
        assertEquals("MPIN and Confirm MPIN did not match", ShadowToast.getTextOfLatestToast());
        assertTrue("nothing is sent", AppFlow.server.sessions().values().iterator().next().otps.isEmpty());

        // Correcting only the last confirm box to 7 makes the PINs match, and that alone brings up
        // the OTP dialog.
        typeDigits(mpin, new int[]{R.id.editTextConfirmFour}, "7");
        Dialog dialog = otpDialog();
        // Continue with every box empty is refused locally with a toast.
        dialog.findViewById(R.id.mpin_txtContinue).performClick();
        assertEquals("Please Enter the OTP", ShadowToast.getTextOfLatestToast());

        // wrong shifts each digit up by one modulo 10, so the code keeps its length but cannot
        // match; for example, 4091 becomes 5102.
        confirmInDialog(dialog, wrong(otp("mpinRegistration")));
        ok("Incorrect OTP");
        assertTrue("the OTP dialog stays for another try", dialog.isShowing());
        // The failed attempt leaves ravi's PIN and the local preferences as they were.
        assertEquals("2468", security("ravi").get("mpin").getAsString());
        assertFalse(prefs().contains(CommonUtil.mPinValidationFactor));
    }

    @Test
    public void aForgottenMpinIsResetFromTheSignInScreen() {
        // The forgot path also checks the stored factor, and a different one is refused, as the
        // last test shows.
        prefs().edit().putString(CommonUtil.mPinValidationFactor, SEEDED_FACTOR).commit();
        LoginActivity login = AppFlow.start();
        login.findViewById(R.id.txtForgotMpin).performClick();
        MPINSetupActivity mpin = AppFlow.next(login, MPINSetupActivity.class);
        AppFlow.assertShows(mpin, "MPIN FORGET");
        typeDigits(mpin, PIN_BOXES, "9753");
        typeDigits(mpin, CONFIRM_PIN_BOXES, "9753");

        confirmInDialog(otpDialog(), otp("forgotMpin"));
        // A successful reset returns to login, not to the accounts screen.
        AppFlow.next(mpin, LoginActivity.class);

        assertEquals("9753", security("ravi").get("mpin").getAsString());
        assertFalse(LoginActivity.forgotMPIN);
        // The reset runs in a session of its own, and that session is closed when the reset
        // finishes.
        assertTrue("the reset's own session has ended", AppFlow.server.sessions().isEmpty());
    }

    @Test
    public void theRegisteredMpinIsDeRegisteredWithItsOtp() {
        prefs().edit().putString(CommonUtil.mPinValidationFactor, SEEDED_FACTOR).commit();
        MPINSetupActivity mpin = mpinPreferences();
        AppFlow.assertShows(mpin, "MPIN DE-REGISTRATION");
        // In de-registration mode the confirm row is hidden, so only the current PIN is entered.
        assertEquals(View.GONE, mpin.findViewById(R.id.layoutConfirmMpin).getVisibility());
        typeDigits(mpin, PIN_BOXES, "2468");

        // Resend asks again for the de-registration, with the same PIN.
        resendOtp("mpinDeregistration");
        confirmInDialog(otpDialog(), otp("mpinDeregistration"));
        ok("Your M-PIN has been de-registered");
        AppFlow.next(mpin, AccountsActivity.class);

        assertFalse(security("ravi").has("mpin"));
        assertFalse(prefs().contains(CommonUtil.mPinValidationFactor));
    }

    @Test
    public void aWrongPinOrAnUnknownDeviceIsRefused() {
        prefs().edit().putString(CommonUtil.mPinValidationFactor, SEEDED_FACTOR).commit();
        MPINSetupActivity mpin = mpinPreferences();
        // Four digits are enough for the server to check the PIN; a wrong one brings an alert and
        // changes nothing.
        typeDigits(mpin, PIN_BOXES, "1111");
        ok("Incorrect M-PIN");
        assertEquals("2468", security("ravi").get("mpin").getAsString());

        // A factor the server does not know makes the forgot path refuse once both PINs are typed.
        prefs().edit().putString(CommonUtil.mPinValidationFactor, "MPF-some-other-phone").commit();
        LoginActivity login = AppFlow.start();
        login.findViewById(R.id.txtForgotMpin).performClick();
        MPINSetupActivity forgot = AppFlow.next(login, MPINSetupActivity.class);
        typeDigits(forgot, PIN_BOXES, "9753");
        typeDigits(forgot, CONFIRM_PIN_BOXES, "9753");
        ok("No M-PIN is registered on this device");
        assertEquals("2468", security("ravi").get("mpin").getAsString());
    }
}
