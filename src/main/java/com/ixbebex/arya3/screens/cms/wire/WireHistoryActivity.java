/*
 * Hosts the wire history fragment under a title bar whose back arrow finishes the screen, with
 * FLAG_SECURE set on the window. The fragment is added only on a fresh start.
 */
package com.ixbebex.arya3.screens.cms.wire;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;

/**
 * Opened from the ACTIVITIES tab; shows WireHistoryFragment under a title bar.
 */
public class WireHistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wire_history);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        ImageButton imgBtnBackAddRecipients = findViewById(R.id.imgBtnBackAddRecipients);
        TextView textViewBarTitle = findViewById(R.id.textViewBarTitle);
        textViewBarTitle.setText("WIRE HISTORY");
        imgBtnBackAddRecipients.setOnClickListener(view -> finish());
        // After recreation the fragment manager restores the existing fragment. Adding another
        // here would stack a second copy and send a second history request.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayoutWireHistory, new WireHistoryFragment())
                    .commit();
        }
    }
}
