/*
 * Hosts the account transfer screen as a tabbed ViewPager inside the NavigationActivity container.
 * It has a Transfer tab, plus Scheduled and Recipients tabs that appear only when the login
 * response allows them. onCreate inflates the layout, reads the requested start tab from the
 * intent, builds the pager and binds the TabLayout to it. Child screens return through
 * onActivityResult, where request and result code pairs from AccountTransferUtil decide which tab
 * to show and may store the chosen recipient in AccountTransferUtil.selectedRecipient. A touch
 * outside a focused text field clears its focus and hides the keyboard.
 */
package com.ixbebex.arya3.screens.accounttransfer;

import android.app.AlertDialog;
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
import com.ixbebex.arya3.dto.AccountTransferRecipientsData;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;
import com.ixbebex.arya3.screens.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class MainAccountTransferActivity extends NavigationActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * The tab index to show first. It stays 0 when the intent carries no position.
     */
    private int adapterPos;
    private static final String TAG = MainAccountTransferActivity.class.getSimpleName();

    private AccountTransferFragment accountTransferFragment;
    private AccountTransferScheduledFragment accountTransferScheduledFragment;
    private AccountTransferRecipientsFragment accountTransferRecipientsFragment;

    AlertDialog alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View view = null;
        if (layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.activity_main_account_transfer, null, false);
        }

        // The layout goes in at index 0 of the container inherited from NavigationActivity, ahead
        // of that container's existing children.
        activityContainer.addView(view, 0);

        if (view != null) {
            viewPager = (ViewPager) view.findViewById(R.id.account_transfer_viewPager);
        }

        if (getIntent().hasExtra("adapterPostion")) {
            adapterPos = getIntent().getIntExtra("adapterPostion", 0);
        }
        // This is checked after the position extra, so "fromRecipientDetails" wins and forces the
        // Transfer tab even when a position was sent.
        if(getIntent().hasExtra("fromRecipientDetails")){
            adapterPos=0;
        }


        // This must run before setupWithViewPager, because the TabLayout builds its tabs from the
        // adapter's page titles.
        setUpViewPager(viewPager);


        if (view != null) {
            tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        }
        tabLayout.setupWithViewPager(viewPager);

        reduceMarginsInTabs(tabLayout, getResources().getInteger(R.integer.tabs_margin_twenty));


        // Selected and unselected states get the same color, so tab text stays white either way.
        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i(TAG, "onActivityResult invoked: " + requestCode + " Result Code: " + resultCode);


        // Tab indexes here are positions in the adapter built by setUpViewPager. Transfer is 0,
        // and when all tabs are added, Scheduled is 1 and Recipients is 2.
        if (requestCode == AccountTransferUtil.RECIPIENT_DETAILS_REQUEST_CODE) {
            if (resultCode == AccountTransferUtil.RECIPIENT_SEND_MONEY_RESULT_CODE && data != null) {
                Log.i(TAG, "Setting view pager selection to 0");
                AccountTransferUtil.selectedRecipient = data.getParcelableExtra(AccountTransferUtil.BENEFICIARYACCOUNT);
                viewPager.setCurrentItem(0);
            } else if (resultCode == AccountTransferUtil.RECIPIENT_DELETE_RESULT_CODE) {
                Log.i(TAG, "Delete recipient result code");
                viewPager.setCurrentItem(2);
            } else if (resultCode == AccountTransferUtil.RECIPIENT_DETAILS_BACK_RESULT_CODE) {
                Log.i(TAG, "Delete recipient back code");
                viewPager.setCurrentItem(2);
            }
        } else if (requestCode == AccountTransferUtil.ADD_RECIPIENT_REQUEST_CODE && resultCode == AccountTransferUtil.ADD_RECIPIENT_RESULT_CODE) {
            Log.i(TAG, "onActivityResult: From Add or Delete recipient");
            viewPager.setCurrentItem(2);
        } else if (requestCode == AccountTransferUtil.RECIPIENT_SEARCH_REQUEST_CODE && resultCode == AccountTransferUtil.RECIPIENT_SEARCH_RESULT_CODE) {
            Log.i(TAG, "onActivityResult: From Search recipient");
            viewPager.setCurrentItem(2);
        } else if (requestCode == AccountTransferUtil.ADD_RECIPIENT_SOMEONEELSE_REQUEST_CODE && resultCode == AccountTransferUtil.ADD_RECIPIENT_RESULT_CODE) {
            viewPager.setCurrentItem(0);
        } else if (requestCode == AccountTransferUtil.ACCOUNT_TRANSFER_DETAILS_REQUEST_CODE) {
            if (resultCode == AccountTransferUtil.ACCOUNT_TRANSFER_DETAILS_DELETE_RESULT_CODE || resultCode == AccountTransferUtil.ACCOUNT_TRANSFER_DETAILS_RESULT_CODE) {
                viewPager.setCurrentItem(1);
            }
        } else if (requestCode == AccountTransferUtil.RECIPIENT_ADAPTER_REQUEST_CODE && resultCode == AccountTransferUtil.RECIPIENT_DETAILS_BACK_RESULT_CODE) {
            viewPager.setCurrentItem(0);
        }
        // This runs for every request code, so any result 300 with data stores the recipient and
        // shows index 0. For request 100 it repeats the first branch.
        if (resultCode == AccountTransferUtil.RECIPIENT_SEND_MONEY_RESULT_CODE && data != null) {
            Log.i(TAG, "Setting view pager selection to 0");
            AccountTransferUtil.selectedRecipient = data.getParcelableExtra(AccountTransferUtil.BENEFICIARYACCOUNT);
            viewPager.setCurrentItem(0);
        }

    }

    /**
     * Builds the adapter in tab order. Transfer is always first. Scheduled is added when geo is
     * "US", or otherwise when the inter-bank config allows future-dated transfers. Recipients is
     * added when either third-party transfer privilege is set. It reads
     * LoginActivity.loginResponse, so a login response must already be present.
     */
    private void setUpViewPager(ViewPager viewPager) {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        accountTransferFragment = new AccountTransferFragment();
        accountTransferScheduledFragment = new AccountTransferScheduledFragment();
        viewPagerAdapter.addFragment(accountTransferFragment, getResources().getString(R.string.transfer));


        // The Scheduled tab is skipped only outside "US" when future-dated inter-bank transfers
        // are unavailable, and that shifts Recipients to index 1.
        if (!LoginActivity.loginResponse.getResponseData().getGeo().equals("US")) {
            if (LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getInterBankTransfer().isFutureDateTransferAvailable()) {
                viewPagerAdapter.addFragment(accountTransferScheduledFragment, getResources().getString(R.string.scheduled));
            }
        } else {
            viewPagerAdapter.addFragment(accountTransferScheduledFragment, getResources().getString(R.string.scheduled));
        }

        if (LoginActivity.loginResponse.getResponseData().getPrivileges().getUserViews().getPayments().getThirdPartyTransfer() ||
                LoginActivity.loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServices().getBusinessThirdPartyTransfer()) {
            accountTransferRecipientsFragment = new AccountTransferRecipientsFragment();
            viewPagerAdapter.addFragment(accountTransferRecipientsFragment, getResources().getString(R.string.recipients));
        }
        viewPager.setAdapter(viewPagerAdapter);
        // This is set after the adapter is attached; adapterPos was filled in by onCreate.
        viewPager.setCurrentItem(adapterPos);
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
    public void onClick(View v) {

    }

    /**
     * Holds fragments and titles in two parallel lists. addFragment appends to both, so index i
     * gives a page and its title.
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


    /**
     * On a press that starts outside the focused EditText's on-screen rectangle, it clears focus
     * and hides the soft keyboard. The event is always passed on to super, so normal touch
     * handling still runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The TabLayout's first child is the strip that holds one view per tab. Each tab view with
     * margin params gets marginOffset on its left and right, and requestLayout applies the new
     * margins. Nothing changes when that first child is not a ViewGroup.
     */
    private static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {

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


}
