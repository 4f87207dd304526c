/*
 * Adds the alerts layout to the drawer container inherited from NavigationActivity. On first
 * creation only, it places AlertsAccountsFragment there with the account extra copied into the
 * fragment's arguments.
 */
package com.ixbebex.arya3.screens.alerts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;

import java.util.Objects;

/**
 * The alerts screen, reached from the drawer or from an account's "Alerts" button (extra
 * "clicked_accountnumber"). It shows AlertsAccountsFragment, handing that extra on.
 */
public class MainAlertsActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertsView = Objects.requireNonNull(inflater).inflate(R.layout.activity_main_alerts, null, false);
        // Index 0 puts the alerts layout ahead of any views already in the container.
        activityContainer.addView(alertsView, 0);

        // After recreation the fragment manager restores the fragment with its saved arguments, so
        // a new one is only made the first time.
        if (savedInstanceState == null) {
            AlertsAccountsFragment alertsAccountsFragment = new AlertsAccountsFragment();
            Bundle arguments = new Bundle();
            // Copied even when null, as when opened from the drawer; the fragment then lists every
            // account.
            arguments.putString("clicked_accountnumber", getIntent().getStringExtra("clicked_accountnumber"));
            alertsAccountsFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayoutMainAlerts, alertsAccountsFragment)
                    .commit();
        }
    }
}
