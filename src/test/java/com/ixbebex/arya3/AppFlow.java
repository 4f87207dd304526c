package com.ixbebex.arya3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.volleyService.MySingleton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import bankserver.BankServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app in Robolectric as a user does, against stubs/bank-server started in this JVM. */
public class AppFlow {

    private static final String SERVER_KEY = "arya3.bank-server";
    public static BankServer server;

    /**
     * Starts the stub server once for the JVM, and resets its state for each test. Requests an earlier
     * test left in flight are cancelled, so that their replies reach no screen of this one.
     */
    public static BankServer startServer() throws Exception {
        if (MySingleton.getInstance() != null) {
            Field queue = MySingleton.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(MySingleton.getInstance())).cancelAll(request -> true);
        }
        if (server == null) {
            Object previous = System.getProperties().get(SERVER_KEY);
            if (previous instanceof Runnable) {
                ((Runnable) previous).run();
            }
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.BASE_URL)).getPort();
            server = new BankServer().start(port);
            BankServer started = server;
            System.getProperties().put(SERVER_KEY, (Runnable) started::stop);
        }
        server.reset();
        return server;
    }

    /** Idles the main looper until the condition holds (at most about 15 s). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits for the activity to start another one, and creates that one from the same Intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** From the launcher to the sign-in screen. */
    public static LoginActivity start() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        return next(splash, LoginActivity.class);
    }

    /** Types the user id and password and taps sign in. */
    public static void signIn(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.edtUserId)).setText(userName);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnSignIn).performClick();
    }

    /** From the launcher through sign-in to the screen the app lands on. */
    public static <T extends Activity> T signedIn(String userName, Class<T> landing) {
        LoginActivity login = start();
        signIn(login, userName, "Passw0rd!");
        return next(login, landing);
    }

    /** The names of a side menu's entries, as its adapter draws them. */
    public static List<String> menuEntries(Activity screen, int listId) {
        ExpandableListView list = screen.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            names.addAll(texts(row));
        }
        return names;
    }

    /** Taps the side-menu entry whose drawn name is the given one. */
    public static void tapMenuEntry(Activity screen, int listId, String name) {
        ExpandableListView list = screen.findViewById(listId);
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            if (texts(row).contains(name)) {
                list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
                return;
            }
        }
        throw new AssertionError(name + " not in the menu " + menuEntries(screen, listId));
    }

    /** Every text (or, in an empty field, hint) the screen shows, in view order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static void assertShows(Activity activity, String text) {
        assertNotNull(activity);
        assertTrue(text + " not in " + texts(activity), String.join("\n", texts(activity)).contains(text));
    }
}
