/*
 * Shows one account transaction from the values its intent extras carry, and offers a link to the
 * check-images screen for paper items. onCreate reads the extras into fields. It works out which
 * amount to show and how to show it from the bank id held in AccountsActivity.customerInquiry. It
 * then sets the loan principal/interest or debit/credit rows from the login response
 * configuration. The click listener on the images link forwards the same fields to
 * TransactionDetailsViewImagesCheck, and showOrHideviewImages decides whether that link is
 * visible.
 */
package com.ixbebex.arya3.screens.accounts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;

/**
 * <b>TransactionDetailsActivity.java</b><br>
 * @description displays the transaction details of a particular account. For paper items it offers
 * a link to the check images when enabled in the configuration. Principal and interest
 * (or debit and credit) values are shown for loan accounts.
 */
public class TransactionDetailsActivity extends NavigationActivity {

    private ImageButton imgBtnBackAddRecipients;
    private boolean isPaperItem;
    private LinearLayout linearLayoutViewImages,linearLayoutReference,layoutLoanPrincipalInterest,layoutLoanPrincipalInterestValues;
    private String TAG = "TransactionDetailsActivity";
    private TextView textViewBarTitle, textViewViewImages,txtLoanInterestAmount,textViewLoanInterestLabel,
            txtViewReferenceText,textViewPostedDate,textViewDetails;
    private TextView textViewAmountTransactionDetails,txtViewtransAmount,txtViewProductName,
             txtViewOwnerName, txtViewDateOfTrans,txtViewTransTitle,txtLoanPrincipalAmount,txtLoanPrincipalLabel;
    /**
     * These fields are copied from the incoming extras in onCreate and read later when the images
     * link is clicked, so they must keep the values the check-image request expects.
     */
    private String checkNumber = "";
    private String amount = "";
    private String accountNumber ="";
    private String posteddate = "";
    private String entrydate = "";
    private String transcode  = "";
    private int sequence  = 0;
    private String otherCR = "";
    TextView textViewAmountDescription ,textViewInterestTransactionDetails;
    private TextView textViewDescription;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        // FLAG_SECURE keeps screenshots and the recent-apps thumbnail from showing this screen's
        // contents.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        //Customer name shown as the owner
        SharedPreferences prefsPrefsLogin = PreferenceManager.getDefaultSharedPreferences(this);
        // previousImages holds the stored custName value, which is shown later in the owner row;
        // it is null if nothing was stored.
        String previousImages = prefsPrefsLogin.getString("custName", null);
        // Must run after setContentView and before any view field is used, because every view
        // reference in this class is assigned here.
        initViews();
        textViewBarTitle.setText("TRANSACTION DETAILS");
        imgBtnBackAddRecipients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransactionDetailsActivity.this.finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        String dateOfTrans = bundle.getString("dateOfTrans");
        String description = bundle.getString("description");
        String transReference = bundle.getString("transReference");
        amount = bundle.getString("amount");
        Log.i(TAG, "amount: "+amount);
        // Integer.parseInt throws NumberFormatException if the sequence extra is missing or not
        // numeric, so callers must pass it as a numeric string.
        sequence = Integer.parseInt(bundle.getString("sequence"));
        Log.i(TAG, "sequence: "+sequence);
        accountNumber =  bundle.getString("accountnumber");
        checkNumber = bundle.getString("checknumber");
        entrydate =bundle.getString("entrydate");
        Log.i(TAG, "entrydate: "+entrydate);
        posteddate = bundle.getString("posteddate");
        Log.i(TAG, "posteddate: "+posteddate);
        transcode = bundle.getString("transcode");
        Log.i(TAG, "transcode: "+transcode);
        isPaperItem = bundle.getBoolean("ispaperitem");
        otherCR = bundle.getString("otherCR");
        Log.i(TAG, "paperItem : "+isPaperItem);
        Log.i(TAG, "OtherCR : "+otherCR);
        txtViewTransTitle.setText(description);
        int amt2=0;
        // otherCR is reduced to a whole number for comparison only when it is non-empty. For
        // example, a formatted value of "1,250" becomes "1250" once commas are stripped, and then
        // 1250.
        if (otherCR != null && !otherCR.equalsIgnoreCase("")) {
            ConvertAmountToDecimal convertAmountToDecimal = new ConvertAmountToDecimal();
            otherCR = convertAmountToDecimal.formatAmountWithoutDecimals(otherCR);
            otherCR = otherCR.replace(",", "");
            amt2 = Integer.parseInt(otherCR);
        }
        int amt1 = 0;
        if (amount != null && !amount.equals("")) {
            ConvertAmountToDecimal convertAmountToDecimal = new ConvertAmountToDecimal();
            String replace = convertAmountToDecimal.formatAmountWithoutDecimals(amount).replace(",", "");
            // The guard leaves amt1 at 0 when formatting yields an empty string, so that case is
            // treated the same as having no amount.
            if (replace != null && !replace.equals("")) {
                amt1 = Integer.parseInt(replace);
            }

        }
        Log.i(TAG, "OtherCR : "+amt2+"amount ="+amt1);
        //When only otherCR is present, the core bank shows it as the amount
        if (amt2 > 0 && amt1 == 0) {
            // A null bank id goes to the else branch. The comparison with CommonUtil.coreBankId
            // ignores case.
            if(AccountsActivity.customerInquiry.getResponseData().getBankId()!=null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)){
                txtViewtransAmount.setText("" + amt2);
            }else{
                txtViewtransAmount.setText(amount);
            }
        }else {
            if(AccountsActivity.customerInquiry.getResponseData().getBankId()!=null   &&  AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)){
                ConvertAmountToDecimal convertAmountToDecimal = new ConvertAmountToDecimal();
                // For core-bank users a trailing ".00" is removed from the amount field itself, so
                // "125.00" becomes "125". The trimmed value is what later reaches the debit/credit
                // rows and the images screen.
                if(amount != null && !amount.equals("") && amount.contains(".00")){
                    amount = amount.replace(".00","");
                    txtViewtransAmount.setText(amount);
                }else{
                    txtViewtransAmount.setText(amount);
                }
            }
            else{
                txtViewtransAmount.setText(amount);
            }
        }
        // A null or empty transaction date is shown as "Pending" in black italics.
        if (dateOfTrans != null && !dateOfTrans.equalsIgnoreCase("")) {
            txtViewDateOfTrans.setText(dateOfTrans);
        }else{
            txtViewDateOfTrans.setTextColor(getResources().getColor(R.color.black));
            SpannableString spanString = new SpannableString("Pending");
            spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
            txtViewDateOfTrans.setText(spanString);
        }
        txtViewProductName.setText("other");
        txtViewOwnerName.setText(previousImages);
        txtViewReferenceText.setText(transReference);
        // The reference row is hidden when the reference is blank or only whitespace.
        if(txtViewReferenceText.getText().toString().trim().equalsIgnoreCase("")){
            linearLayoutReference.setVisibility(View.GONE);
        }
        // For the CUMember role in the US geo, nothing below runs, so the loan rows keep the
        // visibility set in the layout.
        if(LoginActivity.loginResponse.getResponseData().getCustomerRole().equalsIgnoreCase("CUMember") && LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")){

        }else{
            if(bundle.containsKey("accType")){
                // Only these five account types show the loan rows. Any other accType hides them,
                // and a missing accType leaves them as the layout defines.
                if (bundle.getString("accType").equals("REAL_ESTATE_LOAN") || bundle.getString("accType").equals("INSTALLMENT_LOAN") || bundle.getString("accType").equals("COMMERCIAL_LOAN") || bundle.getString("accType").equals("CONSTRUCTION_LOAN") || bundle.getString("accType").equals("USER_DEFINED_LOAN")) {
                    layoutLoanPrincipalInterest.setVisibility(View.VISIBLE);
                    layoutLoanPrincipalInterestValues.setVisibility(View.VISIBLE);

                    // The "type1" loan table shows principal and interest. Any other value
                    // switches the labels to debit and credit.
                    if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getTableType().getLoan().equals("type1")) {
                        txtLoanPrincipalLabel.setText(getResources().getString(R.string.principal_transactiondetails));
                        textViewLoanInterestLabel.setText(getResources().getString(R.string.interest_transactiondetails));
                        // The values are filled only when at least one of the principal or
                        // interest keys was passed.
                        if (bundle.containsKey("principal") || bundle.containsKey("interest")) {
                            txtLoanPrincipalAmount.setText(bundle.getString("principal"));
                            txtLoanInterestAmount.setText(bundle.getString("interest"));
                          }
                    }else {
                        // In the debit/credit layout a negative amount shows in the debit row and
                        // any other amount in the credit row; the other row stays empty.
                        txtLoanPrincipalLabel.setText(getResources().getString(R.string.debit_transactiondetails));
                        textViewLoanInterestLabel.setText(getResources().getString(R.string.credit_transactiondetails));
                    if (bundle.containsKey("principal") || bundle.containsKey("interest")) {
                        // The sign test uses amount after any ".00" trimming above. For example,
                        // "-40.00" shows "-40" in the debit row for core-bank users.
                        boolean debit = amount != null && amount.startsWith("-");
                        txtLoanPrincipalAmount.setText(debit ? amount : "");
                        txtLoanInterestAmount.setText(debit ? "" : amount);
                    }
                    }
                    }
                }
            else{
                layoutLoanPrincipalInterest.setVisibility(View.GONE);
                layoutLoanPrincipalInterestValues.setVisibility(View.GONE);
                }
        }
        // The listener reads the fields when it is clicked, so the checkNumber normalization in
        // showOrHideviewImages still applies. The sequence is sent as an int, and the receiver
        // reads it with getInt.
        textViewViewImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransactionDetailsActivity.this, TransactionDetailsViewImagesCheck.class);
                intent.putExtra("accountNumber",accountNumber);
                intent.putExtra("posteddate",posteddate);
                intent.putExtra("entryDate",entrydate);
                intent.putExtra("transcode",transcode);
                intent.putExtra("sequence",sequence);
                intent.putExtra("checkNumber",checkNumber);
                intent.putExtra("amount",amount);
                startActivity(intent);
            }
        });
        showOrHideviewImages();
    }
    /* Shows or hides the view images option
     * appropriately
      * */
    private void showOrHideviewImages() {
        if(isPaperItem){
            // A null or "0" check number is replaced with an empty string, so that value is what
            // goes out with the check-image request.
            if(checkNumber == null || checkNumber.equalsIgnoreCase("0")){
                checkNumber = "";
            }
            //disabling view images option
            if(!LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAccountActivitiesDetails().getShowCheckLink()){
                linearLayoutViewImages.setVisibility(View.GONE);
            }else{
                linearLayoutViewImages.setVisibility(View.VISIBLE);
            }
        }else{
            linearLayoutViewImages.setVisibility(View.GONE);
        }
    }
    public void ViewImages(View view) {
        viewCheckImages();
    }
    private void viewCheckImages() {
    }
    private void initViews() {
        imgBtnBackAddRecipients = (ImageButton) findViewById(R.id.imgBtnBackAddRecipients);
        textViewBarTitle = (TextView) findViewById(R.id.textViewBarTitle);
        layoutLoanPrincipalInterest = (LinearLayout) findViewById(R.id.layoutLoanPrincipalInterest);
        layoutLoanPrincipalInterestValues = (LinearLayout) findViewById(R.id.layoutLoanPrincipalInterestValues);
        txtLoanPrincipalLabel = (TextView) findViewById(R.id.txtLoanPrincipalLabel);
        textViewLoanInterestLabel = (TextView) findViewById(R.id.textViewLoanInterestLabel);
        txtLoanPrincipalAmount = (TextView) findViewById(R.id.txtLoanPrincipalAmount);
        txtLoanInterestAmount = (TextView) findViewById(R.id.txtLoanInterestAmount);
        txtViewTransTitle = (TextView) findViewById(R.id.txtViewTransTitle);
        txtViewDateOfTrans = (TextView) findViewById(R.id.txtViewDateOfTrans);
        txtViewtransAmount = (TextView) findViewById(R.id.txtViewtransAmount);
        txtViewReferenceText = (TextView) findViewById(R.id.txtViewReferenceText);
        txtViewProductName = (TextView) findViewById(R.id.txtViewProductName);
        txtViewOwnerName = (TextView) findViewById(R.id.txtViewOwnerName);
        TextView txtViewLastStatementDate = (TextView) findViewById(R.id.txtViewLastStatementDate);
        textViewDescription = (TextView) findViewById(R.id.textViewDescription);
        textViewAmountTransactionDetails = (TextView) findViewById(R.id.textViewAmountTransactionDetails);
        textViewPostedDate = (TextView) findViewById(R.id.txtViewPostedDateDescription);
        textViewDetails = (TextView) findViewById(R.id.textViewDetailsDescription);
        TextView txtViewCheckorSlip = (TextView) findViewById(R.id.txtViewCheckorSlip);
        linearLayoutViewImages = (LinearLayout) findViewById(R.id.linearLayoutViewImages);
        linearLayoutReference = (LinearLayout) findViewById(R.id.linearLayoutReference);
        textViewViewImages = (TextView) findViewById(R.id.textViewViewImages);
    }

    /**
     * Back closes only this screen, the same as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
       finish();
    }
}
