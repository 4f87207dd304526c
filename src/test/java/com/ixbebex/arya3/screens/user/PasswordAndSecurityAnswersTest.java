/*
 * Tests the password-change and security-answer screens against the values the test server stores
 * for each user. A password change goes from PasswordSetupActivity to an OTP screen, and only the
 * OTP step writes the new password. The answers screen writes as soon as its own checks pass. Each
 * test reads the server's JSON state through SecurityFlow.user and security, both to confirm a
 * change and to prove that a refused attempt left the stored values as they were.
 */
package com.ixbebex.arya3.screens.user;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixbebex.arya3.screens.user.SecurityFlow.ok;
import static com.ixbebex.arya3.screens.user.SecurityFlow.otp;
import static com.ixbebex.arya3.screens.user.SecurityFlow.security;
import static com.ixbebex.arya3.screens.user.SecurityFlow.type;
import static com.ixbebex.arya3.screens.user.SecurityFlow.typeOtp;
import static com.ixbebex.arya3.screens.user.SecurityFlow.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changing the password (with its OTP) and the security answers, against the server's stored values. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndSecurityAnswersTest {

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    /**
     * Fills the current, new and confirm fields in that order and taps change, leaving any
     * mismatch or wrong current password for the screen to catch.
     */
    private static void typePasswords(PasswordSetupActivity setup, String current, String password, String confirm) {
        type(setup, R.id.edtCurrentPassword, current);
        type(setup, R.id.edtNewPassword, password);
        type(setup, R.id.edtConfirmPassword, confirm);
        setup.findViewById(R.id.btnChangePassword).performClick();
    }

    @Test
    public void theExpiryPromptLeadsToAPasswordChangeConfirmedByOtp() {
        AccountsActivity accounts = AppFlow.signedIn("omar", AccountsActivity.class);
        // The expiry alert appears right after omar signs in, and its negative button leads to the
        // password screen.
        SecurityFlow.alertShowing("Your password will expire in 5 days").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PasswordSetupActivity setup = AppFlow.next(accounts, PasswordSetupActivity.class);
        typePasswords(setup, "Passw0rd!", "N3wer-Pass", "N3wer-Pass");

        // The OTP screen is told where it came from. Nothing is written yet, so the server still
        // holds the old password.
        EnterOtpActivity otpScreen = AppFlow.next(setup, EnterOtpActivity.class);
        assertEquals("passwordSetupActivity", otpScreen.getIntent().getStringExtra("from"));
        assertEquals("Passw0rd!", user("omar").get("password").getAsString());
        typeOtp(otpScreen, otp("changePassword"));
        otpScreen.findViewById(R.id.txtContinue).performClick();
        ok("Your password has been changed");

        // Back on the accounts screen with the fromChangePassword extra set; the server now has
        // the new password and has turned the expiry warning off.
        AccountsActivity back = AppFlow.next(otpScreen, AccountsActivity.class);
        assertTrue(back.getIntent().getBooleanExtra("fromChangePassword", false));
        assertEquals("N3wer-Pass", user("omar").get("password").getAsString());
        assertFalse(user("omar").getAsJsonObject("profile").get("showExpiryWarning").getAsBoolean());
    }

    @Test
    public void mismatchedOrWrongPasswordsChangeNothing() {
        AccountsActivity accounts = AppFlow.signedIn("john", AccountsActivity.class);
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewRightMenu, "Change Password");
        PasswordSetupActivity setup = AppFlow.next(accounts, PasswordSetupActivity.class);

        // The confirmation differs by one character, and the screen rejects it before any request
        // is sent.
        typePasswords(setup, "Passw0rd!", "N3wer-Pass", "N3wer-Pas");
        AppFlow.assertShows(setup, setup.getString(R.string.passwords_do_not_match_user));

        // A wrong current password is refused by the server, and no OTP is issued.
        typePasswords(setup, "not-my-password", "N3wer-Pass", "N3wer-Pass");
        AppFlow.waitFor(() -> AppFlow.texts(setup).contains("The current password is incorrect"));
        assertEquals("Passw0rd!", user("john").get("password").getAsString());
        assertTrue(AppFlow.server.sessions().values().iterator().next().otps.isEmpty());
    }

    /**
     * Opens john's answer screen from the menu and waits until its question list has loaded.
     */
    private static FirstTimeLoginSecurityQuestionsActivity securityAnswers() {
        AccountsActivity accounts = AppFlow.signedIn("john", AccountsActivity.class);
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewRightMenu, "Change Security Answers");
        FirstTimeLoginSecurityQuestionsActivity screen = AppFlow.next(accounts, FirstTimeLoginSecurityQuestionsActivity.class);
        AppFlow.waitFor(() -> AppFlow.texts(screen).contains("What was the make of your first car?"));
        return screen;
    }

    @Test
    public void theSecurityAnswersAreReplacedWithTheChosenQuestions() {
        FirstTimeLoginSecurityQuestionsActivity screen = securityAnswers();
        // The picks below at spinner positions 3 and 4 are stored as question ids 4 and 5, one
        // above the position here, while the third question keeps id 3.
        AppFlow.assertShows(screen, "What was the name of your first pet?");
        ((Spinner) screen.findViewById(R.id.spinnerQuestionOne)).setSelection(3);
        ((Spinner) screen.findViewById(R.id.spinnerQuestionTwo)).setSelection(4);
        type(screen, R.id.edtAnswerOne, "Moreau");
        type(screen, R.id.edtAnswerTwo, "Lincoln Elementary");
        type(screen, R.id.edtAnswerThree, "Volvo");
        screen.findViewById(R.id.btnSaveSecurityQuestions).performClick();
        ok("Your security answers have been updated");

        // The screen finishes after OK; the stored answers are then compared as one JSON string in
        // question order.
        AppFlow.waitFor(screen::isFinishing);
        JsonArray answers = security("john").getAsJsonArray("securityAnswers");
        assertEquals("[{\"questionId\":\"4\",\"answer\":\"Moreau\"},{\"questionId\":\"5\",\"answer\":\"Lincoln Elementary\"},"
                + "{\"questionId\":\"3\",\"answer\":\"Volvo\"}]", answers.toString());
    }

    @Test
    public void anEmptyAnswerOrARepeatedQuestionChangesNothing() {
        FirstTimeLoginSecurityQuestionsActivity screen = securityAnswers();
        // Snapshot of the stored answers, to compare after both refused saves.
        String before = security("john").getAsJsonArray("securityAnswers").toString();
        type(screen, R.id.edtAnswerOne, "Moreau");
        type(screen, R.id.edtAnswerTwo, "Lincoln Elementary");
        // With the third answer still empty, the screen refuses the save.
        screen.findViewById(R.id.btnSaveSecurityQuestions).performClick();
        AppFlow.assertShows(screen, screen.getString(R.string.answer_all_questions_user));

        ((Spinner) screen.findViewById(R.id.spinnerQuestionTwo)).setSelection(0);
        // With every answer filled, the save is now refused because question two, reset to
        // position 0, repeats another choice.
        type(screen, R.id.edtAnswerThree, "Volvo");
        screen.findViewById(R.id.btnSaveSecurityQuestions).performClick();
        AppFlow.waitFor(() -> AppFlow.texts(screen).contains("Please choose three different questions"));
        assertEquals(before, security("john").getAsJsonArray("securityAnswers").toString());
    }
}
