package com.ixbebex.arya3.screens.cms.ach;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbebex.arya3.AppFlow;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.ixbebex.arya3.AppFlow.texts;
import static com.ixbebex.arya3.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the ACH tests do the way a user does: the drawer's ACH entries, rows, alerts, returning results. */
class AchFlow {

    /** Signs john in and taps "ACH Transfer" and then its child entry in the left drawer. */
    static <T extends Activity> ActivityController<T> fromDrawer(String child, Class<T> screen) {
        AccountsActivity accounts = AppFlow.signedIn("john", AccountsActivity.class);
        ExpandableListView list = accounts.findViewById(R.id.expandableListViewLeftMenu);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        AppFlow.tapMenuEntry(accounts, R.id.expandableListViewLeftMenu, "ACH Transfer");
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (texts(adapter.getGroupView(g, false, null, list)).contains("ACH Transfer")) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    if (texts(adapter.getChildView(g, c, false, null, list)).contains(child)) {
                        list.performItemClick(adapter.getChildView(g, c, false, null, list),
                                list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                        return open(accounts, screen);
                    }
                }
            }
        }
        throw new AssertionError(child + " is not under ACH Transfer");
    }

    /** Waits for the activity to start another one and creates it from that Intent, keeping its controller. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Hands a finished screen's result back to the one that started it for a result, which resumes. */
    static void returnTo(ActivityController<? extends Activity> parent, ActivityController<? extends Activity> child) {
        Activity finished = child.get();
        assertEquals(true, finished.isFinishing());
        parent.pause();
        shadowOf(parent.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        parent.resume();
    }

    /** Taps the row of the list at the index, once the list shows it. */
    static void tapRow(Activity screen, int listId, int index) {
        row(screen.getWindow().getDecorView(), listId, index).performClick();
    }

    static void tapRow(View root, int listId, int index) {
        row(root, listId, index).performClick();
    }

    static View row(View root, int listId, int index) {
        RecyclerView list = root.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > index);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index);
        return holder.itemView;
    }

    /** The texts of each row the list shows now. */
    static java.util.List<String> rows(Activity screen, int listId) {
        return rows(screen.getWindow().getDecorView(), listId);
    }

    static java.util.List<String> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        java.util.List<String> rows = new java.util.ArrayList<>();
        waitFor(() -> list.getAdapter() != null);
        if (list.getVisibility() != View.VISIBLE) {
            return rows;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(String.join(" | ", texts(row(root, listId, i))));
        }
        return rows;
    }

    /** The view of a tab of a screen's ViewPager, once the tab is selected as a user taps it. */
    static View tab(Activity screen, int index) {
        ViewPager pager = findPager(screen.getWindow().getDecorView());
        TabLayout tabs = findTabs(screen.getWindow().getDecorView());
        tabs.getTabAt(index).select();
        waitFor(() -> pager.getCurrentItem() == index);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    private static ViewPager findPager(View view) {
        return find(view, ViewPager.class);
    }

    private static TabLayout findTabs(View view) {
        return find(view, TabLayout.class);
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String today() {
        return new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date());
    }

    /** Waits for an alert dialog (not a progress dialog) that shows; answers its message. */
    static String alertMessage() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the alert's button (DialogInterface.BUTTON_POSITIVE, ...). */
    static void tapAlert(int button) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(button).performClick();
        waitFor(() -> !alert.isShowing() || button != DialogInterface.BUTTON_POSITIVE);
    }

    static void resetDialogs() {
        ShadowAlertDialog.reset();
        ShadowDialog.reset();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Customer C1001's ACH record on the server. */
    static JsonObject ach() {
        return AppFlow.server.state.getAsJsonObject("customers").getAsJsonObject("C1001").getAsJsonObject("ach");
    }

    /** An element of one of C1001's ACH lists, by the value of its id field. */
    static JsonObject stored(String list, String idField, String id) {
        for (JsonElement element : ach().getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(idField).getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
