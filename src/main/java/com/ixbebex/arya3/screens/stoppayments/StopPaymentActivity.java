package com.ixbebex.arya3.screens.stoppayments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;
import com.ixbebex.arya3.utils.CommonUtil;

/**
 * Stop payment screen: StopPaymentRequestFragment inside NavigationActivity's container. The
 * fragment reads the optional "SELECTED_ACCOUNT_FROM_OVERVIEW" extra itself. When the fragment
 * starts this screen again after a stop payment was placed ("stopPaymentSuccess" 1), the server's
 * "successMsg" is shown over a fresh form.
 */
public class StopPaymentActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_stop_payment, null, false);
        activityContainer.addView(contentView, 0);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.stopPaymentFragmentContainer, new StopPaymentRequestFragment())
                    .commit();
        }

        if (getIntent().getIntExtra("stopPaymentSuccess", 0) == 1) {
            CommonUtil.showCustomAlert(this, getIntent().getStringExtra("successMsg"), AlertType.SUCCESS, () -> {
            });
        }
    }
}
