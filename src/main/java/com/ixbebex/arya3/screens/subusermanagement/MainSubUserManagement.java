/*
 * Shows two tabs, sub users and activity report, each a fragment inside a ViewPager, with a
 * TabLayout linked to the pager. It inflates its layout into activityContainer, inherited from
 * NavigationActivity, instead of calling setContentView. A touch outside a focused EditText clears
 * that focus and hides the soft keyboard. A returned result code of 4001 moves the pager back to
 * the first tab and sets its adapter again. The page-change and click callbacks are empty.
 */
package com.ixbebex.arya3.screens.subusermanagement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

public class MainSubUserManagement extends NavigationActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Inflates with a null root and then inserts the view at index 0 of activityContainer, so
        // this content sits before that container's other children.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = null;
        if (inflater != null) {
            contentView = inflater.inflate(R.layout.activity_main_sub_user_management, null, false);
        }
        activityContainer.addView(contentView, 0);

        if (contentView != null) {
            viewPager = contentView.findViewById(R.id.viewPager);
        }

        // The pager must have its adapter before setupWithViewPager runs, so the tabs take their
        // titles from getPageTitle.
        setUpViewPager(viewPager);

        if (contentView != null) {
            tabLayout = contentView.findViewById(R.id.tabLayout);
        }
        tabLayout.setupWithViewPager(viewPager);

        // Gives every tab a left and right margin of 30 pixels.
        reduceMarginsInTabs(tabLayout, 30);
        // Selected and unselected text colors are both white, so tab text looks the same in either
        // state.
        tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
    }

    private void setUpViewPager(ViewPager viewPager) {
        // The order of addFragment calls sets the tab order: index 0 is sub users and index 1 is
        // activity report.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SubUserManagementSubUsersFragment(), "SUB USERS");
        adapter.addFragment(new SubUserManagementActivityReportFragment(), "ACTIVITY REPORT");
        viewPager.setAdapter(adapter);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN with an EditText in focus is checked. Both the visible rect and the raw
        // coordinates are in screen coordinates, so a touch outside the field's rect clears focus
        // and hides the keyboard. The event always goes on to super, so the touch still reaches
        // its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    Log.i("LoginActivity", "(error!=null) : 1234546789");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Assumes the first child of the TabLayout is the strip holding one view per tab. If that
     * child is not a ViewGroup, nothing changes. requestLayout applies the new margins.
     */
    private static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {

        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
                View tabView = tabStripGroup.getChildAt(i);
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
                }
            }
            tabLayout.requestLayout();
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * one list always matches index i in the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentListTitle = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is set on a pager, because getCount reads the list
         * size.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentListTitle.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentListTitle.get(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 4000 only logs, and only when the request code is 400. Result 4001 is handled for
        // any request code: the pager goes to tab 0 and then gets the same adapter set again.
        if (requestCode == 400 && resultCode == 4000) {
            Log.i(TAG, "RESULT CODE IS: 4000");
        } else if (resultCode == 4001) {
            Log.i(TAG, "RESULT CODE IS: 4001");
            viewPager.setCurrentItem(0);
            viewPager.setAdapter(adapter);
        } else {
            Log.i(TAG, "RESULT CODE IS: NOTHING");
        }
    }

}
