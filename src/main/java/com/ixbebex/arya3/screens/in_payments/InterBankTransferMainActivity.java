/*
 * Hosts the inter-bank transfer flow as four swipeable tabs (fund transfer, recipients, pending
 * and history) inside the navigation shell inherited from NavigationActivity. onCreate inflates
 * the content into the shell's container, builds the pager, ties the TabLayout to it and then
 * narrows the tab spacing. Results from screens started with request codes 1, 31 and 37 decide
 * which tab is shown on return.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import com.ixbebex.arya3.screens.accounttransfer.MainAccountTransferActivity;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InterBankTransferMainActivity extends NavigationActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG=MainAccountTransferActivity.class.getSimpleName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int adapterPos;
    AlertDialog alertDialog;


    //Reduce margin between tab items
    private static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {

        // The first child of TabLayout is taken as the strip holding one view per tab; if it is
        // not a ViewGroup, nothing changes. Each tab's left and right margins are set to
        // marginOffset in raw pixels, so 4 puts 8 pixels of margin between two neighbouring tabs.
        // A layout pass then applies the new margins.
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
            tabLayout.requestLayout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added as the first child of activityContainer, which
        // comes from NavigationActivity.
        View contentView = Objects.requireNonNull(inflater).inflate(R.layout.activity_inter_bank_transfer_main, null, false);
        activityContainer.addView(contentView, 0);

        if (contentView != null) {
            viewPager = contentView.findViewById(R.id.viewPagerInterBankTransfer);
        }
        if (contentView != null) {
            tabLayout = contentView.findViewById(R.id.tabLayoutInterBankTransfer);
        }
        // The adapter must be set before setupWithViewPager, so the tabs are created from its page
        // titles.
        setUpViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 with four pages keeps every fragment alive while swiping, so pages are not
        // rebuilt when the user moves between tabs.
        viewPager.setOffscreenPageLimit(3);
        reduceMarginsInTabs(tabLayout, getResources().getInteger(R.integer.tabs_margin));
        // Normal and selected text use the same color, so tab text stays white whichever tab is
        // selected.
        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Tab indexes follow the order in setUpViewPager: 1 is RECIPIENTS and 2 is PENDING. For
        // example, request 37 returning 104 (the code the history detail screen's back button
        // sets) lands on PENDING, and request 31 returning 36 lands on RECIPIENTS. Any other pair
        // leaves the current tab.
        if (requestCode == 1) {

            if (resultCode == 2) {
                viewPager.setCurrentItem(1);
            }

        } else if (requestCode == 31) {
            if (resultCode == 34 || resultCode == 36) {
                viewPager.setCurrentItem(1);
            }

        } else if (requestCode == 37) {
            if (resultCode == 104 || resultCode == 40) {
                viewPager.setCurrentItem(2);
            }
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

    /**
     * adapterPos is never assigned in this class, so the pager starts on index 0, FUND TRANSFER.
     */
    private void setUpViewPager(ViewPager viewPager) {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new InterBankTransferFundTransferFragment(), "FUND TRANSFER");
        viewPagerAdapter.addFragment(new InterBankTransferRecipientsFragment(), "RECIPIENTS");
        viewPagerAdapter.addFragment(new InterBankTransferPendingFragment(), "PENDING");
        viewPagerAdapter.addFragment(new InterBankTransferHistoryFragment(), "HISTORY");
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(adapterPos);
    }

    /**
     * Serves prebuilt fragment instances by position, with titles kept in a parallel list.
     * addFragment appends to both lists, so index i in each describes the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentListTitle = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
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
            return mFragmentListTitle.get(position);
        }

    }

    @Override
    public void onClick(View v) {

    }
}
