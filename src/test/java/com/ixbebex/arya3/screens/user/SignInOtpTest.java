/*
 * Robolectric tests that drive the sign-in and forgot-password screens against the server that
 * AppFlow starts before each test. They check both what the screens show and what the server
 * recorded. Each flow goes from LoginActivity to EnterOtpActivity and reads the expected code from
 * the server side through SecurityFlow: otp("login") for sign-in, or the user's security record
 * for a reset. It then types that code, taps Continue and follows the next started activity with
 * AppFlow.next. The refusal cases check that a wrong code leaves the right sign-in OTP still
 * accepted and the password unchanged.
 */
package com.ixbebex.arya3.screens.user;

import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixbebex.arya3.screens.user.SecurityFlow.ok;
import static com.ixbebex.arya3.screens.user.SecurityFlow.otp;
import static com.ixbebex.arya3.screens.user.SecurityFlow.security;
import static com.ixbebex.arya3.screens.user.SecurityFlow.typeOtp;
import static com.ixbebex.arya3.screens.user.SecurityFlow.user;
import static com.ixbebex.arya3.screens.user.SecurityFlow.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with an OTP (J8's default branch) and forgot password (J8, "forgotPassword"). */
@RunWith(RobolectricTestRunner.class)
public class SignInOtpTest {

    /**
     * Runs before each test, because the tests read AppFlow.server's sessions and users and so
     * need the server up before any screen opens.
     */
    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    @Test
    public void aSignInTheServerConfirmsWithAnOtpLandsOnTheAccounts() {
        LoginActivity login = AppFlow.start();
        AppFlow.signIn(login, "lena", "Passw0rd!");
        // Signing in as lena does not reach the accounts directly: the OTP screen must be the next
        // started activity.
        EnterOtpActivity otpScreen = AppFlow.next(login, EnterOtpActivity.class);
        AppFlow.assertShows(otpScreen, "ONE TIME PASSWORD");

        // The code is read only after the OTP screen is shown. It is read under the same "login"
        // key that the last assertion expects to be gone from the session.
        String otp = otp("login");
        typeOtp(otpScreen, otp);
        otpScreen.findViewById(R.id.txtContinue).performClick();
        ok("Welcome, Lena Novak");

        AccountsActivity accounts = AppFlow.next(otpScreen, AccountsActivity.class);
        // The accounts screen fills in after it starts, so the test polls for an expected text
        // before asserting anything on it.
        AppFlow.waitFor(() -> AppFlow.texts(accounts).toString().contains("Daily"));
        assertEquals("lena", LoginActivity.theUserName);
        // Takes the first of the server's sessions. Once the OTP is accepted, its "login" entry
        // must have left that session's otps map.
        assertFalse("the OTP is used up", AppFlow.server.sessions().values().iterator().next().otps.containsKey("login"));
    }

    @Test
    public void anEmptyOrWrongSignInOtpIsRefusedAndTheRightOneStillWorks() {
        LoginActivity login = AppFlow.start();
        AppFlow.signIn(login, "lena", "Passw0rd!");
        EnterOtpActivity otpScreen = AppFlow.next(login, EnterOtpActivity.class);

        // Continue with nothing typed is refused on the spot with a toast, before any server
        // reply; the wrong-code case below goes through ok() instead.
        otpScreen.findViewById(R.id.txtContinue).performClick();
        assertEquals("Please Enter the OTP", ShadowToast.getTextOfLatestToast());

        String otp = otp("login");
        typeOtp(otpScreen, wrong(otp));
        otpScreen.findViewById(R.id.txtContinue).performClick();
        ok("Incorrect OTP");
        // After a wrong code no activity is started, so the user stays on the same OTP screen.
        assertNull(shadowOf(otpScreen).getNextStartedActivity());

        // The right code is still accepted after a wrong try on the same screen, so a refused code
        // does not use up the OTP.
        typeOtp(otpScreen, otp);
        otpScreen.findViewById(R.id.txtContinue).performClick();
        ok("Welcome, Lena Novak");
        AppFlow.next(otpScreen, AccountsActivity.class);
    }

    @Test
    public void aForgottenPasswordIsResetOnceTheOtpIsConfirmed() {
        LoginActivity login = AppFlow.start();
        // Only the user ID is typed; the forgot-password path needs no password.
        SecurityFlow.type(login, R.id.edtUserId, "john");
        login.findViewById(R.id.txtForgotPassword).performClick();
        EnterOtpActivity otpScreen = AppFlow.next(login, EnterOtpActivity.class);
        // The intent extra tells the OTP screen which service the code confirms, here a password
        // reset rather than a sign-in.
        assertEquals("forgotPassword", otpScreen.getIntent().getStringExtra("otpForService"));

        typeOtp(otpScreen, security("john").get("forgotPasswordOtp").getAsString());
        otpScreen.findViewById(R.id.txtContinue).performClick();
        ok("Your password has been reset");

        // After the reset the app returns to the login screen with the password_reset_login
        // message.
        LoginActivity again = AppFlow.next(otpScreen, LoginActivity.class);
        AppFlow.assertShows(again, again.getString(R.string.password_reset_login));
        // The new password is read from the server's user record. It must differ from the seeded
        // one and must work for a sign-in.
        String newPassword = user("john").get("password").getAsString();
        assertNotEquals("Passw0rd!", newPassword);
        AppFlow.signIn(again, "john", newPassword);
        AppFlow.next(again, AccountsActivity.class);
    }

    @Test
    public void aWrongPasswordResetOtpOrAnUnknownUserChangesNothing() {
        LoginActivity login = AppFlow.start();
        SecurityFlow.type(login, R.id.edtUserId, "nobody");
        login.findViewById(R.id.txtForgotPassword).performClick();
        // An unknown user ID opens no OTP screen; the refusal shows as text on the login screen,
        // which the test polls for.
        AppFlow.waitFor(() -> AppFlow.texts(login).contains("Invalid User ID"));

        SecurityFlow.type(login, R.id.edtUserId, "john");
        login.findViewById(R.id.txtForgotPassword).performClick();
        EnterOtpActivity otpScreen = AppFlow.next(login, EnterOtpActivity.class);
        typeOtp(otpScreen, wrong(security("john").get("forgotPasswordOtp").getAsString()));
        otpScreen.findViewById(R.id.txtContinue).performClick();
        ok("Incorrect OTP");

        // Unlike a wrong sign-in OTP, where no activity starts, a wrong reset code sends the user
        // back to the login screen.
        AppFlow.next(otpScreen, LoginActivity.class);
        assertEquals("Passw0rd!", user("john").get("password").getAsString());
    }
}
