/*
 * Shows the fields of one wire and lets the caller take that wire back for editing. onCreate picks
 * one of two static lists by the "from" extra and reads the row at "position". It fills every
 * label once, and shows the edit control only when the wire came from the activities list.
 * editWireDetails then passes that same object on through a static field of WiresActivity and ends
 * the screen with a result for the caller to act on.
 */
package com.ixbebex.arya3.screens.cms.wire;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.wiresactivitiesresponse.WireActivitiesResponseData;
import com.ixbebex.arya3.utils.CommonUtil;

/**
 * Details of one wire. "position" indexes WireActivitiesFragment.wireActivitiesList when "from" is
 * "DETAILS" and WireActivitiesSearchIssuesActivity.searchResultsList when it is "SEARCH". Edit,
 * offered from the ACTIVITIES tab, hands the wire to WiresActivity.editWireActivityData and returns
 * 30000, so the SEND WIRE tab opens filled with it.
 */
public class WireActivitiesDetailsActivity extends AppCompatActivity {

    /**
     * Set once in onCreate, so editWireDetails hands over exactly the object the labels were
     * filled from.
     */
    private WireActivitiesResponseData wire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wire_activities_details);
        // FLAG_SECURE keeps the window's contents out of screenshots, screen recordings and the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // A missing "position" extra falls back to 0, the first row. The value must be a valid
        // index into whichever list is chosen below.
        int position = getIntent().getIntExtra("position", 0);
        // Comparing from the literal side also covers a missing extra. Any value other than
        // "DETAILS", including null, selects the search results.
        boolean fromDetails = "DETAILS".equals(getIntent().getStringExtra("from"));
        wire = fromDetails ? WireActivitiesFragment.wireActivitiesList.get(position)
                : WireActivitiesSearchIssuesActivity.searchResultsList.get(position);

        ImageButton imgBtnBackAddRecipients = findViewById(R.id.imgBtnBackAddRecipients);
        TextView textViewBarTitle = findViewById(R.id.textViewBarTitle);
        textViewBarTitle.setText("WIRE DETAILS");
        imgBtnBackAddRecipients.setOnClickListener(view -> finish());

        ((TextView) findViewById(R.id.textViewInitiatorWireDetails)).setText(wire.getUserName());
        ((TextView) findViewById(R.id.textViewAmountWireDetails)).setText(String.format("%.2f", Double.parseDouble(wire.getAmount())));
        ((TextView) findViewById(R.id.textViewCurrencyWireDetails)).setText(wire.getCurrency());
        ((TextView) findViewById(R.id.textViewFromAccountWireDetails)).setText(wire.getFromAccountType() + "-" + CommonUtil.maskAccNo(wire.getFromAccount()));
        ((TextView) findViewById(R.id.textViewRecipientWireDetails)).setText(wire.getBeneficiary().getBeneficiaryName());
        ((TextView) findViewById(R.id.textViewCountryWireDetails)).setText(wire.getBeneficiary().getCountry());
        ((TextView) findViewById(R.id.textViewScheduledDateWireDetails)).setText(wire.getScheduledInfo().getScheduledDate());
        ((TextView) findViewById(R.id.textViewFrequencyWireDetails)).setText(wire.getScheduledInfo().getFrequency());
        ((TextView) findViewById(R.id.textViewExpiryDateWireDetails)).setText(wire.getScheduledInfo().getExpiryDate());
        ((TextView) findViewById(R.id.textViewStatusWireDetails)).setText(wire.getStatus());
        // GONE rather than INVISIBLE, so the search path leaves no empty gap where the edit
        // control would sit.
        findViewById(R.id.textViewEditWireDetails).setVisibility(fromDetails ? View.VISIBLE : View.GONE);
    }

    /**
     * Handler of the edit button.
     */
    public void editWireDetails(View view) {
        // The wire travels through this static field, not through the result Intent. The Intent
        // carries only a marker extra.
        WiresActivity.editWireActivityData = wire;
        Intent intent = new Intent();
        intent.putExtra("formActivities", "formActivities");
        // setResult must come before finish so that the caller's onActivityResult receives the
        // code together with the marker extra.
        setResult(30000, intent);
        finish();
    }
}
