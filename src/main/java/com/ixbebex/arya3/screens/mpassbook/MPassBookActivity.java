package com.ixbebex.arya3.screens.mpassbook;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;

/**
 * Passbook screen inside the navigation drawer layout; it holds PassbookFragment. The inherited
 * header buttons backButton and downloadPdf are shown by the fragment in landscape.
 */
public class MPassBookActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_mpassbook, null, false);
        activityContainer.addView(contentView, 0);

        backButton.setOnClickListener(view -> onBackPressed());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.passbookFragmentContainer, new PassbookFragment())
                    .commit();
        }
    }
}
