/*
 * Shows the list of quick-link options under a custom action bar with a back arrow and an
 * "OPTIONS" title. The rows and their taps are handled by QuickLinksOptionsAdapter, which starts
 * the web-view screen itself. loadWebView starts that same screen with a "url" extra.
 */
package com.ixbebex.arya3.screens.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbebex.arya3.R;

public class QuickLinksActivity extends AppCompatActivity {

    private RecyclerView recyclerViewOptionsQuickLinks;

    ImageView imgBackInQuickLinks;
    TextView txtQuickLinks, txtnewCustomer, txtBuzzPoints, txtPersonalBanking, txtBusinessBanking, txtOverDraftProtection;

    public static final String TAG = QuickLinksActivity.class.getSimpleName();
    private ImageView imgActionBarBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_links);
        // Blocks screenshots and recent-apps previews of this screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initViews();
        // If the theme provides no action bar, the whole custom bar, including the back arrow, is
        // skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
            // Hex colour string parsed into the bar's solid background.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#06436f")));
            View view = getSupportActionBar().getCustomView();
            imgActionBarBack = (ImageView) view.findViewById(R.id.imgActionBarBack);
            imgActionBarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtTitle.setText("OPTIONS");
        }
        QuickLinksOptionsAdapter quickLinksOptionsAdapter = new QuickLinksOptionsAdapter(QuickLinksActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(QuickLinksActivity.this);
        recyclerViewOptionsQuickLinks.setLayoutManager(layoutManager);
        recyclerViewOptionsQuickLinks.setItemAnimator(new DefaultItemAnimator());
        // Stops the list from taking part in nested scrolling with a scrolling parent.
        recyclerViewOptionsQuickLinks.setNestedScrollingEnabled(false);
        recyclerViewOptionsQuickLinks.setAdapter(quickLinksOptionsAdapter);
        // The adapter reads its rows straight from static init data, so this asks for all rows to
        // be bound from the current contents.
        quickLinksOptionsAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        recyclerViewOptionsQuickLinks = (RecyclerView) findViewById(R.id.recyclerViewOptionsQuickLinks);
    }

    /**
     * The "url" extra key must match what QuickLinksCustomWebViewActivity reads in its onCreate.
     */
    public void loadWebView(String url) {
        Intent intent = new Intent(QuickLinksActivity.this, QuickLinksCustomWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void showAlert(String title, String message) {

        // A full-screen translucent theme with no title bar, so only the
        // service_interruption_popup layout is visible over the activity.
        Dialog dialog = new Dialog(QuickLinksActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.service_interruption_popup);
        dialog.show();
    }

    private void redirectUsingCustomTab(String url) {
    }
}
