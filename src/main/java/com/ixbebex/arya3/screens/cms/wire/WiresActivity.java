/*
 * Hosts the wire-transfer screens as swipeable tabs inside the navigation shell inherited from
 * NavigationActivity. onCreate inflates the wire layout into activityContainer, builds the pager
 * of fragments, attaches the tab strip and trims the tab margins. Child activities report back
 * through onActivityResult, where each pair of request code and result code picks which tab to
 * show. For edit flows, the static editWireActivityData and editWireRecipientData, together with
 * the static adapter, let that handler pass the chosen item to the SendWireFragment on page 0. In
 * this class editWireActivityData is only ever reset to null, and editWireRecipientData is never
 * assigned.
 */
package com.ixbebex.arya3.screens.cms.wire;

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
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.wirerecipientlistresponse.WireRecipientResponseData;
import com.ixbebex.arya3.serverobjects.wiresactivitiesresponse.WireActivitiesResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WiresActivity extends NavigationActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Index passed to editWire; it is read from this activity's own launch extras, not from the
     * result intent.
     */
    public int pos = 0;
    /**
     * Static, so its value outlives any one instance; onCreate clears it each time a new screen is
     * created.
     */
    public static WireActivitiesResponseData editWireActivityData;
    public static WireRecipientResponseData editWireRecipientData;
    /**
     * Static reference to the current pager adapter, replaced on each onCreate; onActivityResult
     * reads page 0 through it.
     */
    public static ViewPagerAdapter adapter;
    /**
     * Never assigned in this class, so it keeps its default 0 and the pager opens on SEND WIRE.
     */
    private int adapterPos;
    public SendWireFragment sendWireFragment;
    public WireApprovalsFragment wireApprovalsFragment;
    public WireRecipentsFragment wireRecipentsFragment;
    public WireActivitiesFragment wireActivitiesFragment;
    public WireHistoryFragment wireHistoryFragment;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * TabLayout's first child is the strip that holds one view per tab. Each tab view with margin
     * params gets the same left and right margin; e.g. an offset of 10 leaves 20 between two
     * neighbouring tabs. Nothing changes if the strip is not a ViewGroup.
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
            // Margins changed in place take effect only after a new layout pass.
            tabLayout.requestLayout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // requireNonNull fails at once if the inflater service is missing, instead of failing
        // later on a null inflater.
        View wireView = Objects.requireNonNull(inflater).inflate(R.layout.activity_wires, null, false);
        // Added at index 0, ahead of any children the container already holds.
        activityContainer.addView(wireView, 0);

        if (wireView != null) {
            viewPager = wireView.findViewById(R.id.viewPagerWire);
        }
        if (wireView != null) {
            tabLayout = wireView.findViewById(R.id.tabLayoutWire);
        }

        // Clears edit state that an earlier instance may have left in the static field.
        editWireActivityData = null;
        setUpViewPager(viewPager);

        // Tabs are created here from the adapter's page titles, so the margin change below must
        // come after this call.
        tabLayout.setupWithViewPager(viewPager);
        // With at most four pages, a limit of three keeps every page alive, so the fragments held
        // by the adapter stay created while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        reduceMarginsInTabs(tabLayout, getResources().getInteger(R.integer.tabs_margin_ten));
        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);

        // Any value of the "from" extra opens page index 3, which is ACTIVITIES only when the
        // APPROVALS tab is present.
        if (getIntent().hasExtra("from")) {
            int from = getIntent().getIntExtra("from", 11);
            viewPager.setCurrentItem(3);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception while switching tabs or starting an edit is caught and printed, so a bad
        // result does not crash this screen.
        try {
            switch (requestCode) {
                // Request 1100: result 11000 returns to SEND WIRE, and 60000 closes this screen as
                // well.
                case 1100:
                    if (resultCode == 11000) {
                        viewPager.setCurrentItem(0);
                    }
                    if (resultCode == 60000) {
                        finish();
                    }
                    break;
                case 1200:
                    if (resultCode == 12000) {
                        viewPager.setCurrentItem(0);
                    }
                    break;
                // Result 14000 shows page 2; control then falls into the 1700 check, which acts
                // only on 17000.
                case 1400:
                    if (resultCode == 14000) {
                        viewPager.setCurrentItem(2);
                    }
                    // falls through
                case 1700:
                    if (resultCode == 17000) {
                        viewPager.setCurrentItem(3);
                    }
                    break;
                case 1500:
                    if (resultCode == 15000) {
                        viewPager.setCurrentItem(1);
                    } else if (resultCode == 1675) {
                        viewPager.setCurrentItem(0);
                        if (editWireRecipientData != null) {
                            (((SendWireFragment) adapter.getItem(0))).editRecipientWire(editWireRecipientData);
                        }
                    }
                    break;
                case 1900:
                    if (resultCode == 19000) {
                        viewPager.setCurrentItem(4);
                    }
                    break;
                case 2000:
                    if (resultCode == 20000) {
                        viewPager.setCurrentItem(4);
                    }
                    if (resultCode == 15000) {
                        viewPager.setCurrentItem(4);
                    }
                    break;
                case 1800:
                    if (resultCode == 18000) {
                        viewPager.setCurrentItem(3);
                    }
                    if (resultCode == 15000) {
                        viewPager.setCurrentItem(3);
                    }
                    break;
                case 900:
                    // Request 900 reacts to 18000, the same code request 1800 uses, but it opens
                    // SEND WIRE instead.
                    if (resultCode == 18000) {
                        viewPager.setCurrentItem(0);
                    }
                    break;
                case 4000:
                    if (resultCode == 40000) {
                        viewPager.setCurrentItem(2);
                    }
                    if (resultCode == 15000) {
                        viewPager.setCurrentItem(1);
                    }
                    break;
                case 3000:
                    // Either 30000 or 300000 opens SEND WIRE. If a result intent came back and
                    // editWireActivityData is set, that activity is loaded into the form at index
                    // pos, and pos is 0 when the launch extras lack it.
                    if (resultCode == 30000 || resultCode == 300000) {
                        viewPager.setCurrentItem(0);
                        Bundle extras = getIntent().getExtras();
                        if (extras != null) {
                            pos = extras.getInt("pos");
                        }
                        if (data != null) {
                            String formActivities = data.getStringExtra("formActivities");
                            if (editWireActivityData != null) {
                                (((SendWireFragment) adapter.getItem(0))).editWire(editWireActivityData, pos);
                            }
                            break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Page order: SEND WIRE is 0 and RECIPIENTS is 1. APPROVALS is 2 only when the login's
     * wire-transfer config enables checker-maker, and ACTIVITIES is then 3, or 2 without it.
     * Indices used in onActivityResult shift with that optional tab, e.g. page 2 is APPROVALS with
     * it and ACTIVITIES without it.
     */
    private void setUpViewPager(ViewPager viewPager) {
        sendWireFragment = new SendWireFragment();
        wireApprovalsFragment = new WireApprovalsFragment();
        wireRecipentsFragment = new WireRecipentsFragment();
        wireActivitiesFragment = new WireActivitiesFragment();
        wireHistoryFragment = new WireHistoryFragment();
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(sendWireFragment, "SEND WIRE");
        adapter.addFragment(wireRecipentsFragment, "RECIPIENTS");
        // A null login response or null response data skips APPROVALS, leaving three pages.
        if (LoginActivity.loginResponse != null) {
            if (LoginActivity.loginResponse.getResponseData() != null) {
                if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().
                        getPagewiseConfig().getWireTransfer().isCheckerMaker()) {
                    adapter.addFragment(wireApprovalsFragment, "APPROVALS");
                }
            }
        }
        adapter.addFragment(wireActivitiesFragment, "ACTIVITIES");
        // All pages are added before setAdapter, because ViewPager expects the adapter count to
        // stay fixed unless notifyDataSetChanged is called.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(adapterPos);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Keeps fragments and titles in two parallel lists, so position n refers to the nth
     * addFragment call in both lists.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentListTitle = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance itself, which is why onActivityResult can cast page 0 to
            // SendWireFragment.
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
