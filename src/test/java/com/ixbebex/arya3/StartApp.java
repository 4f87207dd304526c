package com.ixbebex.arya3;

import com.ixbebex.arya3.screens.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, for tools/start.sh (not one of the tests: surefire runs it only when named):
 * launches SplashScreenActivity against the bank server already running, and prints what the
 * screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        LoginActivity login = AppFlow.start();
        System.out.println("=== " + login.getClass().getSimpleName() + " shows:");
        for (String text : AppFlow.texts(login)) {
            System.out.println("  " + text);
        }
    }
}
