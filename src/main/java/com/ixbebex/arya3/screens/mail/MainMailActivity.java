/*
 * Builds the mail screen inside the side-menu frame: a ViewPager with MESSAGES at page 0 and TRASH
 * at page 1, linked to a TabLayout. The activity listens for page changes and writes the visible
 * tab into the static MailUtil.PRESENT_FRAGMENT as the page position plus one, which the mail
 * fragments read. The order of addFragment calls therefore fixes both tab order and those numbers.
 */
package com.ixbebex.arya3.screens.mail;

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
import android.view.WindowManager;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the two mail tabs, MESSAGES and TRASH, and keeps MailUtil.PRESENT_FRAGMENT on the tab
 * shown (1 messages, 2 trash). The inbox loads when the screen resumes on MESSAGES; the trash
 * loads when its tab is shown.
 */
public class MainMailActivity extends NavigationActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_main_mail, null, false);
        activityContainer.addView(contentView, 0);

        viewPager = contentView.findViewById(R.id.viewPagerMail);
        TabLayout tabLayout = contentView.findViewById(R.id.tabLayoutMail);

        // Set before the fragments resume, so the inbox loads on opening.
        MailUtil.PRESENT_FRAGMENT = 1;

        // Adding the fragments in this order gives MESSAGES page 0 and TRASH page 1, which
        // onPageSelected turns into 1 and 2.
        MailPagerAdapter mailPagerAdapter = new MailPagerAdapter(getSupportFragmentManager());
        mailPagerAdapter.addFragment(new MailMessagesFragment(), "MESSAGES");
        mailPagerAdapter.addFragment(new MailTrashFragment(), "TRASH");
        viewPager.setAdapter(mailPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // setupWithViewPager takes the tab labels from getPageTitle, so the titles passed to
        // addFragment become the tab texts.
        tabLayout.setupWithViewPager(viewPager);
        // Normal and selected text share one colour, so the selected tab is not marked by its text
        // colour.
        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 gives 1 (messages) and page 1 gives 2 (trash); a third page would write 3.
        MailUtil.PRESENT_FRAGMENT = position + 1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class MailPagerAdapter extends FragmentPagerAdapter {

        /**
         * Two parallel lists: one index gives both a page's fragment and its title, so every
         * addition must go to both lists.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentListTitle = new ArrayList<>();

        MailPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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
         * Only called here before setAdapter, so the pager reads the full count without needing a
         * notify.
         */
        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentListTitle.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentListTitle.get(position);
        }
    }
}
