/*
 * Hosts the ACH file-import screens as three tabs inside the NavigationActivity frame and switches
 * between them based on results from child activities. onCreate inflates its layout into the
 * parent's activityContainer, fills the ViewPager with the File Import, Summary and Approval
 * fragments, ties the TabLayout to the pager and narrows the tab margins. onActivityResult maps
 * request and result codes to a tab index. For a picked file, it also stores the file's Uri in
 * FileImportUtils' static fields.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

public class FileImportActivity extends NavigationActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    int adapterPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so it can be added to activityContainer below, at index 0, ahead
        // of any views already there.
        View contentView = Objects.requireNonNull(mInflater).inflate(R.layout.activity_file_import, null, false);

        // Adding our layout to parent class's layout
        activityContainer.addView(contentView, 0);
        if (contentView != null) {
            viewPager = contentView.findViewById(R.id.viewPagerACHFileImport);
        }

        if (contentView != null) {
            tabLayout = contentView.findViewById(R.id.tabLayoutACHFileImport);
        }
        // The pager needs its adapter before setupWithViewPager, which takes the tab titles from
        // getPageTitle.
        setUpViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Margins are changed after setupWithViewPager because that call creates the tab views
        // they apply to.
        reduceMarginsInTabs(tabLayout, getResources().getInteger(R.integer.tabs_margin_ten));
        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);

    }

    private static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {

        // The first child of the TabLayout is taken as the strip that holds one view per tab; if
        // it is not a ViewGroup, nothing changes.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < ((ViewGroup) tabStrip).getChildCount(); i++) {
                View tabView = tabStripGroup.getChildAt(i);
                // Both side margins get marginOffset, read from an integer resource and applied as
                // pixels. Editing the params in place does not trigger a new layout, hence the
                // requestLayout after the loop.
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
        // Insertion order sets the tab indices used in onActivityResult: 0 is file import, 1 is
        // summary and 2 is approval.
        adapter.addFragment(new FileImportFragment(), "FILE IMPORT");
        adapter.addFragment(new SummaryFragment(), "SUMMARY");
        adapter.addFragment(new ApprovalFragment(), "APPROVAL");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Keeps fragments and titles in two lists that addFragment fills together, so index i in one
     * list matches index i in the other.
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
            return mFragmentListTitle.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one FileImportApprovalAdapter uses in mode 0; a matching result
        // of 100 returns to the approval tab.
        if (requestCode == 100 && resultCode == 100) {
            viewPager.setCurrentItem(2);
        }
        if (requestCode == 400 && resultCode == RESULT_OK) {
            if (data != null) {
                // The selected file's Uri is kept in FileImportUtils' static fields with
                // FILE_UPLOADED set, and the pager goes back to the file-import tab.
                Uri fileUri = Uri.parse(data.getDataString());
                FileImportUtils.FILE_UPLOADED = true;
                FileImportUtils.ACH_FILE_URI = fileUri;
                viewPager.setCurrentItem(0);
            }
        }

        if (requestCode == 500 && resultCode == 5001) {
            viewPager.setCurrentItem(2);
        }
        if (requestCode == 2020 && resultCode == 2020) {
            viewPager.setCurrentItem(1);
        }

        if (requestCode == 500 && resultCode == 5001) {
            viewPager.setCurrentItem(1);
        }

        // For request 600, result 6001 goes to the file-import tab and 6002 goes to summary; any
        // other result leaves the tab unchanged.
        if (requestCode == 600) {

            if (resultCode == 6001) {
                viewPager.setCurrentItem(0);
            }
            if (resultCode == 6002) {
                viewPager.setCurrentItem(1);
            }
        }

    }
}
