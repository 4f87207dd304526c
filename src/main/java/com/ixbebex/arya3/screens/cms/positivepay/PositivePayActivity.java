/*
 * Hosts four positive pay tabs in a ViewPager inside the navigation layout and switches between
 * them when screens it launched return results. onCreate inflates the layout, builds the pager
 * with tabs in the order INPUT (0), FILE IMPORT (1), EXCEPTION REVIEW (2) and HISTORY (3), and
 * links the TabLayout to it; every setCurrentItem index below refers to that order.
 * onActivityResult keeps a picked file's URI in PositivePayUtil and changes tab by request and
 * result code. onBackPressed guards the input list of tab 0.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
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
import com.ixbebex.arya3.utils.CommonAlertWithActions;
import com.ixbebex.arya3.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PositivePayActivity extends NavigationActivity implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private static final String TAG = MainAccountTransferActivity.class.getSimpleName();
    /**
     * The first child of a TabLayout is the strip holding one view per tab. Setting each tab's
     * left and right margin to marginOffset and then requesting layout applies the spacing. If
     * that child is not a ViewGroup, the method returns without changing anything.
     */
    private static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {
        View tabStrip = tabLayout.getChildAt(0);
        if (!(tabStrip instanceof ViewGroup)) return;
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

    AlertDialog alertDialog;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PositivePayFileImportFragment positivePayFileImportFragment;
    private PositivePayInputfragment positivePayInputfragment;

    private PositivePayHistoryFragment positivePayHistoryFragment;
    private PositivePayExceptionReviewFragment positivePayExceptionReviewFragment;
    private int adapterPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings and
        // blanks it in the recent apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // requireNonNull throws at once if the inflater service is missing. The inflated view goes
        // at index 0 of the container inherited from NavigationActivity.
        View v = Objects.requireNonNull(layoutInflater).inflate(R.layout.activity_positive_pay, null, false);
        activityContainer.addView(v, 0);

        if (v != null) {
            viewPager = v.findViewById(R.id.viewPagerPositivePay);
        }
        if (v != null) {
            tabLayout = v.findViewById(R.id.tabLayoutPositivePay);
        }


        // The adapter must be on the pager before setupWithViewPager, which builds one tab per
        // page and takes each label from getPageTitle.
        setUpViewPager(viewPager); //Load Other fragments
        tabLayout.setupWithViewPager(viewPager);
        // With four pages, a limit of 3 keeps all the other fragments alive beside the current
        // one, so switching tabs does not destroy and recreate them.
        viewPager.setOffscreenPageLimit(3);
        reduceMarginsInTabs(tabLayout, getResources().getInteger(R.integer.tabs_margin_zero));
        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);

    }

    private void setUpViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        positivePayFileImportFragment = new PositivePayFileImportFragment();
        positivePayInputfragment = new PositivePayInputfragment();

        positivePayHistoryFragment = new PositivePayHistoryFragment();
        positivePayExceptionReviewFragment = new PositivePayExceptionReviewFragment();
        adapter.addFragment(positivePayInputfragment, "INPUT");
        adapter.addFragment(positivePayFileImportFragment, "FILE IMPORT");
        adapter.addFragment(positivePayExceptionReviewFragment, "EXCEPTION REVIEW");
        adapter.addFragment(positivePayHistoryFragment, "HISTORY");


        viewPager.setAdapter(adapter);
        // adapterPos is an int field with default 0 and is not set before this call in onCreate,
        // so the pager opens on INPUT.
        viewPager.setCurrentItem(adapterPos);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // The picked file's URI is stored in PositivePayUtil, and
            // the FILE IMPORT tab is shown so it can use the file.
            if (resultCode == RESULT_OK && data != null) {
                // A cancelled pick or missing data skips this block, leaving PositivePayUtil and
                // the current tab as they were.
                Uri uri = Uri.parse(data.getDataString());
                PositivePayUtil.csvFileUploaded = true;
                PositivePayUtil.csvURI =uri;
                viewPager.setCurrentItem(1);
            }
        } else {

            // Cases deliberately fall through to the later result checks
            switch (requestCode) {
                // Example: request 200 with result 2000 selects tab 3, then runs through every
                // later check; none of them tests for 2000, so tab 3 stays. Request 500 with
                // result 1000 fails its own check but falls into case 100 and selects tab 0. A
                // request code not listed, such as 999, changes nothing.
                case 200:
                    if (resultCode == 2000) {
                        viewPager.setCurrentItem(3);
                    }
                case 800:
                    if (resultCode == 8000) {
                        viewPager.setCurrentItem(1);
                    }
                case 123:
                    if (resultCode == 1234) {
                        viewPager.setCurrentItem(1);
                    }
                case 300:
                    if (resultCode == 3000) {
                        viewPager.setCurrentItem(3);
                    }
                case 400:
                    if (resultCode == 4000) {
                        viewPager.setCurrentItem(2);
                    }
                case 600:
                    if (resultCode == 6000) {
                        viewPager.setCurrentItem(3);
                    }
                case 500:
                    if (resultCode == 5000) {
                        viewPager.setCurrentItem(2);
                    }
                case 100:
                    if (resultCode == 1000) {
                        viewPager.setCurrentItem(0);
                    }
                case 700:
                    if (resultCode == 7000) {
                        viewPager.setCurrentItem(0);
                    }
            }
        }
    }

    /**
     * For a content URI, this queries the content resolver and reads DISPLAY_NAME from the first
     * row. If that yields nothing, or the scheme is not content, it takes the text after the last
     * slash of the path, for example "checks.csv" from "/storage/docs/checks.csv". A path with no
     * slash is returned whole.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.SIZE));


                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                // Closing in finally releases the cursor even when reading a column throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {

        // Only on tab 0 (INPUT), and only when the static input list has entries, is the user
        // asked to confirm. Yes clears that list and finishes the activity. No leaves everything
        // as it is.
        if (viewPager.getCurrentItem() == 0) {
            if (PositivePayInputfragment.positivePayIssueInputDataList.size() > 0) {
                CommonUtil.alertWithActions(this, "Are you sure you want to leave from this screen? All your entries will be removed.", null, null, new CommonAlertWithActions() {
                    @Override
                    public void actionYes() {
                        // The list is static and so outlives this activity; clearing it before
                        // finish keeps these entries from carrying over.
                        PositivePayInputfragment.positivePayIssueInputDataList.clear();
                        finish();
                    }

                    @Override
                    public void actionNo() {

                    }
                });
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {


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
     * Keeps fragments and titles in two parallel lists filled only through addFragment, so index i
     * in one always matches index i in the other. getItem and getPageTitle both read by the
     * pager's position.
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

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentListTitle.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentListTitle.get(position);
        }
    }
}
