/*
 * Drives the sign-in and preference screens under Robolectric against the test bank server to
 * check fingerprint sign-in and the remember-me and biometric switches. Each test seeds the
 * default shared preferences, mostly through rememberJohn, then walks the screens with AppFlow. It
 * checks three places: what the UI shows (toasts, dialogs, views), the server's sessions and
 * security record, and the stored preferences. The shadowed fingerprint manager held in sensor is
 * set up before each test so the login screen can offer a fingerprint prompt, and the tests then
 * make the scan succeed or fail themselves.
 */
package com.ixbebex.arya3.screens.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import static com.ixbebex.arya3.screens.user.SecurityFlow.prefs;
import static com.ixbebex.arya3.screens.user.SecurityFlow.security;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fingerprint sign-in (J10) and the remember-me and biometric preferences (J4). */
@RunWith(RobolectricTestRunner.class)
public class FingerprintAndRememberMeTest {

    /**
     * Robolectric shadow of the app's FingerprintManager; tests call authenticationSucceeds or
     * authenticationFails on it to decide the outcome of a scan.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void startServer() throws Exception {
        // Must run before any screen opens, because the tests below read AppFlow.server's sessions
        // and state.
        AppFlow.startServer();
        // The device: fingerprint hardware with one enrolled finger; the app may use it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // Shadow.extract returns the shadow behind the real system service, so the settings below
        // change what the app sees when it queries FingerprintManager.
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // Detected hardware plus one enrolled fingerprint make isHardwareDetected and
        // hasEnrolledFingerprints both report true.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
    }

    /** A device where john turned on remember-me and biometric sign-in earlier (the seed's factors). */
    private static void rememberJohn(String touchIdFactor) {
        // Writes the xFactor, userId and touch factor as a remembered device would hold them. The
        // touch factor is a parameter, so one test can pass a value the server accepts and another
        // a value it does not know.
        prefs().edit().putString(CommonUtil.XFACTOR, "XF-john-7d3e91").putString("userId", "john")
                .putString(CommonUtil.TOUCHFACTOR, touchIdFactor).commit();
        // Clears the static loginResponse left by an earlier sign-in, so the waits on it below see
        // only the reply to this test's screen.
        LoginActivity.loginResponse = null;
    }

    @Test
    public void aRememberedUserSignsInWithAFingerprint() {
        rememberJohn("TF-john-52c4a8");
        LoginActivity login = AppFlow.start();
        AppFlow.assertShows(login, login.getString(R.string.fingerprint_sign_in_user));
        // The login screen gets its server reply before any scan, and exactly one session exists
        // at that point.
        AppFlow.waitFor(() -> LoginActivity.loginResponse != null);
        assertEquals(1, AppFlow.server.sessions().size());

        // Only a successful scan moves the app on: a toast, then the accounts screen, whose text
        // contains "Operating" once it has loaded.
        sensor.authenticationSucceeds();
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        AccountsActivity accounts = AppFlow.next(login, AccountsActivity.class);
        AppFlow.waitFor(() -> AppFlow.texts(accounts).toString().contains("Operating"));
        assertEquals("john", LoginActivity.theUserName);
        // The stored touch factor survives the sign-in unchanged.
        assertEquals("TF-john-52c4a8", prefs().getString(CommonUtil.TOUCHFACTOR, null));
    }

    @Test
    public void aFailedScanOrAFactorTheServerDoesNotKnowSignsNobodyIn() {
        rememberJohn("TF-john-52c4a8");
        LoginActivity login = AppFlow.start();
        AppFlow.waitFor(() -> LoginActivity.loginResponse != null);
        // A failed scan shows a toast and starts no activity, so the screen stays on login.
        sensor.authenticationFails();
        assertEquals("Authentication failed", ShadowToast.getTextOfLatestToast());
        AppFlow.waitFor(() -> true);
        assertNull(shadowOf(login).getNextStartedActivity());

        // Counts sessions here so the second half can prove that an unknown factor opens none.
        int sessions = AppFlow.server.sessions().size();
        // The server holds no such factor for john, so the screen says biometric sign-in is not
        // enabled and hides the fingerprint prompt.
        rememberJohn("TF-john-from-an-old-phone");
        LoginActivity again = AppFlow.start();
        AppFlow.waitFor(() -> AppFlow.texts(again).toString().contains("Biometric sign-in is not enabled on this device"));
        assertEquals(View.GONE, again.findViewById(R.id.txtFingerprint).getVisibility());
        assertEquals(sessions, AppFlow.server.sessions().size());
    }

    @Test
    public void rememberMeKeepsTheServersFactorAndTheUserIdForTheNextSignIn() {
        // john starts without remember-me, so the switch is off when the screen opens.
        AccountsActivity accounts = AppFlow.signedIn("john", AccountsActivity.class);
        // The menu label is matched exactly, trailing space included.
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewRightMenu, "Remember Me ");
        RememberMePreferencesActivity preferences = AppFlow.next(accounts, RememberMePreferencesActivity.class);
        AppFlow.assertShows(preferences, "REMEMBER ME");
        Switch rememberMe = preferences.findViewById(R.id.rememberMe_switch);
        assertFalse(rememberMe.isChecked());

        // Flip the switch, then save; the save counts as done once an xFactor appears in
        // preferences.
        rememberMe.performClick();
        preferences.findViewById(R.id.txtSaveRememberMePrefs).performClick();
        AppFlow.waitFor(() -> prefs().contains(CommonUtil.XFACTOR));
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your login preferences have been saved", ((TextView) saved.findViewById(R.id.txtViewSuccessMsg)).getText().toString());
        // The stored xFactor is the one the server now holds for john, not a value the test chose.
        assertEquals(security("john").get("xFactor").getAsString(), prefs().getString(CommonUtil.XFACTOR, null));
        assertTrue(rememberMe.isChecked());

        // Logging out and confirming returns to login with the user id filled in from the saved
        // userId.
        accounts.findViewById(R.id.layoutNavHeaderLeftLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = AppFlow.next(accounts, LoginActivity.class);
        assertEquals("john", ((EditText) login.findViewById(R.id.edtUserId)).getText().toString());
    }

    @Test
    public void turningRememberMeOffDropsTheBiometricFactorToo() {
        // Both factors start stored, so after a password sign-in the preferences screen opens with
        // both switches on.
        rememberJohn("TF-john-52c4a8");
        LoginActivity login = AppFlow.start();
        AppFlow.signIn(login, "john", "Passw0rd!");
        AccountsActivity accounts = AppFlow.next(login, AccountsActivity.class);
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewRightMenu, "Remember Me ");
        RememberMePreferencesActivity preferences = AppFlow.next(accounts, RememberMePreferencesActivity.class);
        Switch rememberMe = preferences.findViewById(R.id.rememberMe_switch);
        Switch touchId = preferences.findViewById(R.id.touchid_switch);
        assertTrue(rememberMe.isChecked() && touchId.isChecked());

        // Turning remember-me off also turns the biometric switch off, before anything is saved.
        rememberMe.performClick();
        assertFalse(touchId.isChecked());
        preferences.findViewById(R.id.txtSaveRememberMePrefs).performClick();
        // After saving, the wait ends only when both keys are gone from preferences.
        AppFlow.waitFor(() -> !prefs().contains(CommonUtil.XFACTOR) && !prefs().contains(CommonUtil.TOUCHFACTOR));

        // The userId and the server's copies of both factors are dropped as well.
        assertFalse(prefs().contains("userId"));
        assertFalse(security("john").has("xFactor"));
        assertFalse(security("john").has("touchIdFactor"));
    }
}
