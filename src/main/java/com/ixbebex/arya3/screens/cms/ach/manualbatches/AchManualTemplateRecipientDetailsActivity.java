/*
 * Shows the details of one recipient from the link list that AchManualLinkRecipientActivity
 * loaded. It reads AchManualLinkRecipientActivity.linkRecipientList at the "position" extra, or at
 * 0 when that extra is missing. Nothing is fetched here, so that list must already be loaded and
 * the index must be in range. The values go into the details layout that the file-import screens
 * also use, and both close controls finish the screen.
 */
package com.ixbebex.arya3.screens.cms.ach.manualbatches;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.achlinkrecipientactivityresponse.AchLinkRecipientActivityResponseData;

/**
 * Shows one recipient of the link list, the row at "position" in
 * AchManualLinkRecipientActivity.linkRecipientList.
 */
public class AchManualTemplateRecipientDetailsActivity extends AppCompatActivity {

    private final String TAG = AchManualTemplateRecipientDetailsActivity.class.getSimpleName();
    private ImageButton imgActionBarBack;
    private TextView txtTitle, txtRecipientName, txtRecipientIdent, txtRoutingNumber, txtAccountNumber,
            txtBankName, txtAccountType, txtAmount, txtAddenda, textViewClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with the file-import recipient details screen, so the view ids
        // belong to it.
        setContentView(R.layout.activity_file_import_recipient_details);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings, and it shows
        // blank on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        imgActionBarBack = findViewById(R.id.imgBtnBackAddRecipients);
        txtTitle = findViewById(R.id.textViewBarTitle);
        txtRecipientName = findViewById(R.id.txtView_recipientname_fileimport_recipient);
        txtRecipientIdent = findViewById(R.id.txtView_recipIdent_fileimport);
        txtRoutingNumber = findViewById(R.id.txtView_routingNum_fileimport_recipient);
        txtAccountNumber = findViewById(R.id.txtView_accountNumber_fileimport_recipient);
        txtBankName = findViewById(R.id.txtView_bankname_fileimport_recipient);
        txtAccountType = findViewById(R.id.txtView_accountytpe_fileimport_recipient);
        txtAmount = findViewById(R.id.txtView_amount_fileimport_recipient);
        txtAddenda = findViewById(R.id.txtView_addenda_fileimport_recipient);
        textViewClose = findViewById(R.id.textView_close_fileimport_recipient);

        // A missing "position" extra reads row 0; a position outside the list makes get throw
        // IndexOutOfBoundsException.
        AchLinkRecipientActivityResponseData recipient =
                AchManualLinkRecipientActivity.linkRecipientList.get(getIntent().getIntExtra("position", 0));
        txtRecipientName.setText(recipient.getRecipientName());
        // Recipient identification comes from getRecipientIdentification, and bank name from
        // getBankName, of the link-list type.
        txtRecipientIdent.setText(recipient.getRecipientIdentification());
        txtRoutingNumber.setText(recipient.getRoutingNumber());
        txtAccountNumber.setText(recipient.getAccountNo());
        txtBankName.setText(recipient.getBankName());
        txtAccountType.setText(recipient.getAccountType());
        txtAmount.setText(recipient.getAmount());
        // An empty addenda is shown as "NA". getAddenda must return a non-null string, since
        // length() is called on it.
        txtAddenda.setText(recipient.getAddenda().length() > 0 ? recipient.getAddenda() : "NA");

        txtTitle.setText(getResources().getString(R.string.recipient_details));
        // Back and close both only finish the screen and set no result.
        imgActionBarBack.setOnClickListener(view -> finish());
        textViewClose.setOnClickListener(view -> finish());
    }
}
