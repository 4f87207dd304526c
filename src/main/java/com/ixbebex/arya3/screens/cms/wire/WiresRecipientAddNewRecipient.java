/*
 * Offers a choice between adding a domestic or an international wire recipient. Each choice starts
 * the matching add-recipient activity with the string extra fromAddNewRecipient set to "true",
 * then finishes this screen. As a result, going back from the new screen skips this chooser. The
 * toolbar back button only finishes this screen.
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

public class WiresRecipientAddNewRecipient extends AppCompatActivity {


    ImageButton imgBtnBackAddRecipients;
    TextView textViewBarTitle, wires_add_new_recipient_titl_txt,
            wires_add_new_domastic_recipient, wires_add_new_international_recipient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wires_add_new_reciepient);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // init looks up views in the layout set above, so it must run after setContentView.
        init();
    }

    public void init() {

        imgBtnBackAddRecipients = (ImageButton) findViewById(R.id.imgBtnBackAddRecipients);
        textViewBarTitle = (TextView) findViewById(R.id.textViewBarTitle);
        wires_add_new_recipient_titl_txt = (TextView) findViewById(R.id.wires_add_new_recipient_titl_txt);
        wires_add_new_domastic_recipient = (TextView) findViewById(R.id.wires_add_new_domastic_recipient);
        wires_add_new_international_recipient = (TextView) findViewById(R.id.wires_add_new_international_recipient);
        // The title is set in code rather than taken from the layout.
        textViewBarTitle.setText("ADD NEW RECIPIENT");

        imgBtnBackAddRecipients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WiresRecipientAddNewRecipient.this.finish();
            }
        });

        wires_add_new_domastic_recipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WiresRecipientAddNewRecipient.this, AddNewRecipientActivity.class);
                // The flag travels as a String, so a boolean lookup of this key would return its
                // default rather than true.
                intent.putExtra("fromAddNewRecipient", "true");
                WiresRecipientAddNewRecipient.this.startActivity(intent);
                // Finishing right after the start means that back from the add screen returns past
                // this chooser.
                WiresRecipientAddNewRecipient.this.finish();
            }
        });

        wires_add_new_international_recipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WiresRecipientAddNewRecipient.this, AddNewRecipientInternationalActivity.class);
                intent.putExtra("fromAddNewRecipient", "true");
                WiresRecipientAddNewRecipient.this.startActivity(intent);
                // Same sequence as the domestic choice; only the target activity differs.
                WiresRecipientAddNewRecipient.this.finish();
            }
        });
    }
}
