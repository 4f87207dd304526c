package com.ixbebex.arya3.screens.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.ixbebex.arya3.R;

/**
 * One account: an "ACTIVITY" tab (summary and transaction history) and a "STATEMENTS" tab. Both
 * tabs read the account from this screen's intent. When the filters screen answers, its values are
 * put on this intent and the history is loaded again with them.
 */
public class AccountTransactionsActivity extends AppCompatActivity {

    private static final int FILTERS_REQUEST = 100;
    private AccountTransactionsActivityFragment transactionsFragment;
    private AccountTransactionsStatementsFragment statementsFragment;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_transactions);
        // FLAG_SECURE keeps account data out of screenshots and the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The screen draws its own title bar.
        getSupportActionBar().hide();

        transactionsFragment = new AccountTransactionsActivityFragment(this);
        statementsFragment = new AccountTransactionsStatementsFragment(this);
        final Fragment[] pages = {transactionsFragment, statementsFragment};
        final String[] titles = {"ACTIVITY", "STATEMENTS"};

        viewPager = findViewById(R.id.viewPagerAccountTransactions);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            int currentPosition = 0;

            @Override
            public void onPageSelected(int position) {
                ((FragmentLifeCycle) pages[currentPosition]).onPauseFragment();
                ((FragmentLifeCycle) pages[position]).onResumeFragment();
                currentPosition = position;
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayoutAccountTransactions);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment started the filters screen, so its request code comes back in the low 16
        // bits.
        if ((requestCode & 0xffff) == FILTERS_REQUEST && resultCode == RESULT_OK && data != null) {
            getIntent().putExtras(data);
            viewPager.setCurrentItem(0);
            getSupportFragmentManager().beginTransaction().detach(transactionsFragment).attach(transactionsFragment).commit();
        }
    }

    public void backToAccounts(View view) {
        transactionsFragment.backToAccounts(view);
    }

    public void pickFromDate(View view) {
        transactionsFragment.pickFromDate(view);
    }

    public void pickToDate(View view) {
        transactionsFragment.pickToDate(view);
    }
}
