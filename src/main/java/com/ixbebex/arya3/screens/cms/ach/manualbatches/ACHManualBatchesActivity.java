/*
 * Hosts the three manual ACH tabs inside the NavigationActivity frame. onCreate inflates the
 * content layout and inserts it into activityContainer, then gives the ViewPager a
 * FragmentPagerAdapter holding the three tab fragments. The TabLayout builds its tabs and titles
 * from that adapter. Tab margins are narrowed, and the text is white whether or not a tab is
 * selected.
 */
package com.ixbebex.arya3.screens.cms.ach.manualbatches;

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
import java.util.Objects;

/**
 * Manual ACH batches, reached from the drawer's "ACH Transfer" group. Tabs: 0 the batches
 * (ACTIVITY), 1 the batch templates, 2 the ACH recipients.
 */
public class ACHManualBatchesActivity extends NavigationActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added at index 0, so it sits before any other child
        // of activityContainer.
        View contentView = Objects.requireNonNull(mInflater).inflate(R.layout.activity_ach_manual_batches, null, false);
        activityContainer.addView(contentView, 0);

        viewPager = contentView.findViewById(R.id.viewPagerACHManualBatches);
        tabLayout = contentView.findViewById(R.id.tabLayoutACHManualBatches);
        setUpViewPager(viewPager);
        // setupWithViewPager makes one tab per page, titled by getPageTitle. It must therefore
        // follow setUpViewPager, which fills the adapter.
        tabLayout.setupWithViewPager(viewPager);
        // The margin comes from an integer resource and is applied to both the left and right side
        // of each tab.
        reduceMarginsInTabs(tabLayout, getResources().getInteger(R.integer.tabs_margin_ten));
        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
    }

    private static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {
        // Child 0 of a TabLayout is the strip that holds the tab views. If it is not a ViewGroup,
        // no margin changes.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
                View tabView = tabStripGroup.getChildAt(i);
                // Only tabs whose layout params carry margins are changed. The requestLayout that
                // follows applies the new margins.
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
                }
            }
            tabLayout.requestLayout();
        }
    }

    private void setUpViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AchManualActivityFragment(), "ACTIVITY");
        adapter.addFragment(new AchManualTemplatesFragment(), "TEMPLATES");
        adapter.addFragment(new AchManualRecipientsFragment(), "RECIPIENTS");
        viewPager.setAdapter(adapter);
        // Opens on page 0, the batch list.
        viewPager.setCurrentItem(0);
    }

    /**
     * addFragment grows the fragment list and the title list together, so index i in both is page
     * i. getItem returns the same fragment instances created in setUpViewPager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentListTitle = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentListTitle.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on addFragment having added a title for every page, so the positions line up.
            return mFragmentListTitle.get(position);
        }
    }
}
