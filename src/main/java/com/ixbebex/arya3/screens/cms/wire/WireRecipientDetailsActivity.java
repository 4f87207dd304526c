package com.ixbebex.arya3.screens.cms.wire;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.wirerecipientlistresponse.WireRecipientResponseData;

/**
 * One wire recipient, opened from the RECIPIENTS tab with request 1500 (extras "wireRecipient" and
 * "selcted_position", its index in WireRecipentsFragment.wireRecipientListResponse). Send Wire hands
 * it to WiresActivity.editWireRecipientData and returns 1675, so the SEND WIRE tab opens with it
 * chosen. Edit opens the wire screen with the recipient's position and kind ("getFlat"), whose SEND
 * WIRE tab opens the matching recipient form at once. Back returns 15000 (RECIPIENTS tab).
 */
public class WireRecipientDetailsActivity extends AppCompatActivity {

    private WireRecipientResponseData recipient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wire_recipient_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        recipient = getIntent().getParcelableExtra("wireRecipient");

        ImageButton imgBtnBackAddRecipients = findViewById(R.id.imgBtnBackAddRecipients);
        TextView textViewBarTitle = findViewById(R.id.textViewBarTitle);
        textViewBarTitle.setText("RECIPIENT DETAILS");
        imgBtnBackAddRecipients.setOnClickListener(view -> {
            setResult(15000);
            finish();
        });

        boolean international = recipient.getCountry() != null && !recipient.getCountry().isEmpty();
        ((TextView) findViewById(R.id.textViewNameWireRecipientDetails)).setText(recipient.getBeneficiaryName());
        ((TextView) findViewById(R.id.textViewCountryWireRecipientDetails)).setText(international ? recipient.getCountry() : "Domestic");
        ((TextView) findViewById(R.id.textViewAddressWireRecipientDetails)).setText(recipient.getAddressLine1());
        ((TextView) findViewById(R.id.textViewAccountNoWireRecipientDetails)).setText(recipient.getRecipientBankInfo().getAccountNo());
        ((TextView) findViewById(R.id.textViewBankNameWireRecipientDetails)).setText(recipient.getRecipientBankInfo().getBankName());
        ((TextView) findViewById(R.id.textViewRoutingWireRecipientDetails)).setText(recipient.getRecipientBankInfo().getBankRoutingNo());
    }

    /**
     * Handler of the Send Wire button.
     */
    public void sendWireToRecipient(View view) {
        WiresActivity.editWireRecipientData = recipient;
        setResult(1675);
        finish();
    }

    /**
     * Handler of the Edit button.
     */
    public void editWireRecipient(View view) {
        Intent intent = new Intent(this, WiresActivity.class);
        intent.putExtra("FromWireRecipientDetailsEdit", "FromWireRecipientDetailsEdit");
        intent.putExtra("selcted_position", getIntent().getIntExtra("selcted_position", 0));
        intent.putExtra("getFlat", String.valueOf(Boolean.TRUE.equals(recipient.getFlag())));
        startActivity(intent);
        setResult(15000);
        finish();
    }
}
