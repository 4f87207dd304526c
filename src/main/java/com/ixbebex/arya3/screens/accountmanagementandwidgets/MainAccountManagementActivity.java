/*
 * Hosts the account management and widgets fragments as two swipeable tabs inside the navigation
 * screen layout. onCreate marks the window secure and inserts this screen's layout at the front of
 * the inherited container. It then links the tab bar to the pager and gives the pager an adapter
 * holding one instance of each fragment. Last, it tightens the horizontal margins of the generated
 * tabs.
 */
package com.ixbebex.arya3.screens.accountmanagementandwidgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

public class MainAccountManagementActivity extends NavigationActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.activity_main_account_management, null, false);
        }
        // Index 0 places this layout before any children the container already holds.
        activityContainer.addView(view, 0);
        viewPager = findViewById(R.id.viewPagerAccountManagement);
        tabLayout = findViewById(R.id.tabLayoutAccountManagement);
        tabLayout.setupWithViewPager(viewPager);
        // The same white is used for normal and selected text, so text colour does not mark the
        // active tab.
        tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
        setUpViewpager(viewPager);
        // This runs last because the tab views exist only once the pager has an adapter; before
        // that, the strip would have nothing to adjust.
        reduceMarginsInTabs(tabLayout, 30);
    }

    /**
     * this will set the view pager
     *
     * @param viewPager
     */
    private void setUpViewpager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Page order follows the order of the addFragment calls: position 0 is account management
        // and position 1 is widgets.
        adapter.addFragment(new AccountManagementFragment(), "ACCOUNT MANAGEMENT");
        adapter.addFragment(new AccountWidgetsFragment(), "WIDGETS");
        viewPager.setAdapter(adapter);
    }

    /**
     * The Nested Class which is Responsible to Retrieve Fragment Object from either AccountManagementFragment
     * or AccountWidgetsFragment
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept index-aligned with titleList by addFragment, so position n maps to the nth fragment
         * and the nth title.
         */
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setUpViewpager. FragmentPagerAdapter asks for it only
            // when the fragment manager does not yet hold a fragment for that position.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }
    }



    /*
     *To reduce the Tab Margin Space between Text
     */

    private static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {
        // The TabLayout's first child is treated as the strip holding one view per tab. With an
        // offset of 30, each tab gets 30 px on each side, leaving 60 px between neighbours.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < ((ViewGroup) tabStrip).getChildCount(); i++) {
                View tabView = tabStripGroup.getChildAt(i);
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
                }
            }
            // Requests a new layout so the changed margins take effect.
            tabLayout.requestLayout();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {

    }
}
