/*
 * Fills a screenshot-blocked profile screen with the signed-in customer's user name, e-mail,
 * mobile number and postal address. Role, geo, privileges and per-field display flags come from
 * the static LoginActivity.loginResponse, and the user name comes from the "custName" entry in the
 * default shared preferences. A customer-inquiry result supplies the contact data:
 * CUAccountOverView's static response for a US "CUMember", AccountsActivity's static result for
 * everyone else. These statics are dereferenced without null checks, so they must be populated
 * before this activity is created. The back button closes the screen, and the mail-support link
 * opens the mail screen in its place.
 */
package com.ixbebex.arya3.screens.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.accounts.CUAccountOverView;
import com.ixbebex.arya3.screens.mail.MainMailActivity;
import com.ixbebex.arya3.serverobjects.loginresponse.LoginResponse;

import java.util.Locale;

@SuppressWarnings({"FieldCanBeLocal", "deprecation", "ConstantConditions"})
public class ProfileInformationActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = ProfileInformationActivity.class.getSimpleName();
    // Value views that are filled with customer data; in the US member branch each one is hidden
    // together with its matching tv* label when the display flag for that field is off.
    private TextView txtUserIDProfileInfo, txtEmailIDProfileInfo, txtMobileNumProfileInfo;
    private TextView txtPhysicalAddrProfileInfo, txtMailSupport, txtViewBarTitle;
    private ImageButton imgActionBarBack;
    private TextView tvUserId, tvEmailAddress, tvMobileNumber, tvPhysicalAddress;
    // Set from the static login result in onCreate and then used for the role, geo and
    // display-flag checks.
    private LoginResponse loginResponse;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_information);
        // FLAG_SECURE keeps the screen out of screenshots and recent-apps thumbnails, because it
        // shows personal data.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Null when the key was never stored, in which case the user ID view shows no text.
        String custName = sharedpreferences.getString("custName", null);
        // Must run before any view field is used below, since every field is null until
        // findViewById has bound it.
        initViews();
        imgActionBarBack.setOnClickListener(this);
        txtViewBarTitle.setText("PERSONAL INFORMATION");
        // The bank-mail privilege alone decides whether the mail-support link is shown; the click
        // listener is attached either way.
        if (!LoginActivity.loginResponse.getResponseData().getPrivileges().getUserViews().getOtherServices().getBankMail()) {
            txtMailSupport.setVisibility(View.GONE);
        } else {
            txtMailSupport.setVisibility(View.VISIBLE);
        }
        txtMailSupport.setOnClickListener(this);
        loginResponse = LoginActivity.loginResponse;
        // Only a US "CUMember" gets per-field display flags; every other customer falls through to
        // the else branch, which shows all four fields from AccountsActivity's data.
        if (loginResponse.getResponseData().getCustomerRole().equalsIgnoreCase("CUMember") &&
                loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {

            String PhoneNumber = CUAccountOverView.customerInquiryCIFresponse.getResponseData().getCellPhoneNumberData().getPhoneNumber();
            // First pass with the single-argument formatter; the result is formatted again below
            // with a region on API 21+.
            String formattedNumber = PhoneNumberUtils.formatNumber(PhoneNumber);
            if (loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getViewPersonalInfo().isUserName()) {
                txtUserIDProfileInfo.setText(custName);
            } else {
                tvUserId.setVisibility(View.GONE);
                txtUserIDProfileInfo.setVisibility(View.GONE);
            }
            if (loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getViewPersonalInfo().isCellPhone()) {
                // The two-argument formatNumber overload exists only from API 21, so older devices
                // keep the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // This branch serves only the US geo, so the region is fixed to the US.
                    // An unparseable number is shown as it is.
                    String usCountryCode = "US";
                    String usFormatted = PhoneNumberUtils.formatNumber(formattedNumber, usCountryCode);
                    txtMobileNumProfileInfo.setText(usFormatted != null ? usFormatted : formattedNumber);
                } else {
                    txtMobileNumProfileInfo.setText(PhoneNumberUtils.formatNumber(formattedNumber));
                }
            } else {
                tvMobileNumber.setVisibility(View.GONE);
                txtMobileNumProfileInfo.setVisibility(View.GONE);
            }
            if (loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getViewPersonalInfo().isEmailId()) {
                txtEmailIDProfileInfo.setText(CUAccountOverView.customerInquiryCIFresponse.getResponseData().getEmailAddress());
            } else {
                tvEmailAddress.setVisibility(View.GONE);
                txtEmailIDProfileInfo.setVisibility(View.GONE);
            }
            StringBuilder physicalAddress = new StringBuilder();
            if (loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getViewPersonalInfo().isAddressLine1()) {
                physicalAddress.append(CUAccountOverView.customerInquiryCIFresponse.getResponseData().getDefaultAddress().getAddressLine1());
            }
            if (loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getViewPersonalInfo().isAddressLine2()) {
                physicalAddress.append(CUAccountOverView.customerInquiryCIFresponse.getResponseData().getDefaultAddress().getAddressLine2());
            }
            if (loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getViewPersonalInfo().isCity()) {
                physicalAddress.append(CUAccountOverView.customerInquiryCIFresponse.getResponseData().getDefaultAddress().getCity());
            }
            if (loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getViewPersonalInfo().isState()) {
                physicalAddress.append(CUAccountOverView.customerInquiryCIFresponse.getResponseData().getDefaultAddress().getState());
            }
            if (loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getViewPersonalInfo().isZip()) {
                physicalAddress.append(CUAccountOverView.customerInquiryCIFresponse.getResponseData().getDefaultAddress().getZip());
            }
            if (loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getViewPersonalInfo().isCountry()) {
                physicalAddress.append(CUAccountOverView.customerInquiryCIFresponse.getResponseData().getDefaultAddress().getCountryCode());
            }
            // With every address flag off the builder is empty, so the address view shows an empty
            // string while its label stays visible.
            txtPhysicalAddrProfileInfo.setText(physicalAddress.toString());
        } else {
            // No display flags are consulted here; user ID, e-mail, mobile and address are always
            // filled.
            String PhoneNumber = AccountsActivity.customerInquiry.getResponseData().getCellPhoneNumberData().getPhoneNumber();
            String formattedNumber = PhoneNumberUtils.formatNumber(PhoneNumber);
            txtUserIDProfileInfo.setText(custName);
            txtEmailIDProfileInfo.setText(AccountsActivity.customerInquiry.getResponseData().getEmailAddress());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A US customer's number is read as a US number; others follow the device locale.
                String usCountryCode = "US".equalsIgnoreCase(loginResponse.getResponseData().getGeo()) ? "US" : Locale.getDefault().getCountry();
                String usFormatted = PhoneNumberUtils.formatNumber(formattedNumber, usCountryCode);
                txtMobileNumProfileInfo.setText(usFormatted != null ? usFormatted : formattedNumber);
            } else {
                txtMobileNumProfileInfo.setText(PhoneNumberUtils.formatNumber(formattedNumber));
            }
            txtPhysicalAddrProfileInfo.setText(AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getAddressLine1() +
                    AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getAddressLine2() +
                    AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getState() +
                    AccountsActivity.customerInquiry.getResponseData().getDefaultAddress().getZip());
        }
    }

    // Binds every view field; the activity_profile_information layout must contain each id, or the
    // field stays null and the first use in onCreate throws.
    private void initViews() {
        imgActionBarBack = (ImageButton) findViewById(R.id.imgBtnBackAddRecipients);
        txtViewBarTitle = (TextView) findViewById(R.id.textViewBarTitle);
        txtUserIDProfileInfo = (TextView) findViewById(R.id.txtUserIDProfileInfo);
        txtEmailIDProfileInfo = (TextView) findViewById(R.id.txtEmailIDProfileInfo);
        txtMobileNumProfileInfo = (TextView) findViewById(R.id.txtMobileNumProfileInfo);
        txtPhysicalAddrProfileInfo = (TextView) findViewById(R.id.txtPhysicalAddrProfileInfo);
        txtMailSupport = (TextView) findViewById(R.id.txtMailSupport);
        tvUserId = (TextView) findViewById(R.id.textViewuserID);
        tvEmailAddress = (TextView) findViewById(R.id.textViewEmailAddress);
        tvMobileNumber = (TextView) findViewById(R.id.textViewMobileNumber);
        tvPhysicalAddress = (TextView) findViewById(R.id.textViewPhysicalAddress);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the mail-support link are handled; clicks from any other view
        // do nothing.
        switch (v.getId()) {
            case R.id.imgBtnBackAddRecipients:
                finish();
                break;
            case R.id.txtMailSupport:
                Intent myIntent;
                myIntent = new Intent(ProfileInformationActivity.this, MainMailActivity.class);
                // Marks this launch with a boolean extra so the mail screen can tell that it was
                // opened from the profile screen.
                myIntent.putExtra("PROFILEACTIVITY", true);
                startActivity(myIntent);
                // Finishing here removes the profile screen from the back stack, so backing out of
                // mail does not return to it.
                finish();
                break;
        }
    }
}
