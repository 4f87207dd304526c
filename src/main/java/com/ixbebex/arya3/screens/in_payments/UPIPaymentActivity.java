/*
 * Shows the UPI payment layout inside the side-menu frame that NavigationActivity provides, and
 * secures the window. It adds no behaviour beyond placing that layout.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;

/**
 * UPI payment screen, opened from the side menu inside the navigation drawer layout.
 */
public class UPIPaymentActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = null;
        if (inflater != null) {
            contentView = inflater.inflate(R.layout.activity_upi_payment, null, false);
        }
        // Index 0 puts the layout first in the container's child order.
        activityContainer.addView(contentView, 0);
    }
}
