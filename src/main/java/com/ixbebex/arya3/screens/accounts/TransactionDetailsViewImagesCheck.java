/*
 * Fetches the check images for one transaction and pages through them with a row of indicator
 * dots. onCreate reads the extras sent by TransactionDetailsActivity and calls getCheckImages.
 * That method encodes the request, posts it through VolleyUtils, and on a parsed response calls
 * loadImages, which builds the pager adapter and then the dots. onPageSelected moves the
 * highlighted dot, so it relies on the dots array already being built. Errors are shown in an
 * alert that either dismisses itself or closes the task.
 */
package com.ixbebex.arya3.screens.accounts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.checkimageresponse.CheckImagesResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>TransactionDetailsViewImagesCheck.java</b><br>
 * @description fetches the check images of a transaction and displays them in a pager.
 */
public class TransactionDetailsViewImagesCheck extends AppCompatActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener{

    private ViewPagerAdapterTransactionDetailsCheck viewPagerAdapterTransactionDetailsCheck;
    /**
     * Holds one indicator per pager page. It is created in setUiPageViewController and indexed by
     * page position in onPageSelected.
     */
    private ImageView[] dots;
    private ViewPager viewPagerViewImagesCheck;
    private static final String TAG = TransactionDetailsViewImagesCheck.class.getCanonicalName();
    private int[] mImageResources = {
            R.drawable.ic_location,
            R.drawable.hide_72,
            R.drawable.ic_heart_empty,
            R.drawable.ic_locked,
            R.drawable.ic_user
    };
    private int dotsCount;
    /**
     * Set only from a successful response. loadImages runs only when this is non-null.
     */
    private CheckImagesResponse checkImagesResponse;
    private LinearLayout linearLayoutViewPagerDotsCount , linearLayoutbackButton;
    private String accountNumber ="";
    private String checkNumber = "";
    private String amount = "";
    private String posteddate = "";
    private String entrydate = "";
    private String transcode  = "";
    private int sequence  = 0;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details_view_images_check);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // initViews runs first so the back-button layout and pager exist before the request and
        // listener use them.
        initViews();
        Bundle bundle = getIntent().getExtras();
        amount = bundle.getString("amount");
        Log.i(TAG, "amount: "+amount);
        // The sender puts the sequence as an int, so getInt is used here. A missing value reads as
        // 0.
        sequence = bundle.getInt("sequence");
        Log.i(TAG, "sequence: "+sequence);
        accountNumber =  bundle.getString("accountNumber");
        checkNumber = bundle.getString("checkNumber");
        entrydate =bundle.getString("entryDate");
        Log.i(TAG, "entrydate: "+entrydate);
        posteddate = bundle.getString("posteddate");
        Log.i(TAG, "posteddate: "+posteddate);
        transcode = bundle.getString("transcode");
        Log.i(TAG, "transcode: "+transcode);
        getCheckImages();
        linearLayoutbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        Log.i(TAG, "the selected page is : "+position);
        Log.i(TAG, "onPageSelected dotsCount is :"+dotsCount);
        // Resets every dot and then highlights the selected position. The position must be below
        // dotsCount, which holds because both come from the same adapter count.
        for(int i=0; i< dotsCount; i++){
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void initViews() {
        linearLayoutViewPagerDotsCount = (LinearLayout) findViewById(R.id.linearLayoutViewPagerCountDots);
        viewPagerViewImagesCheck = (ViewPager) findViewById(R.id.viewPagerViewImagesCheck);
        linearLayoutbackButton  = (LinearLayout) findViewById(R.id.linearLayoutBackButton);
    }

    private void loadImages() {
        viewPagerAdapterTransactionDetailsCheck = new ViewPagerAdapterTransactionDetailsCheck(this, checkImagesResponse);
        viewPagerViewImagesCheck.setAdapter(viewPagerAdapterTransactionDetailsCheck);
        viewPagerViewImagesCheck.setCurrentItem(0);
        // Registering the activity as listener sends page changes to onPageSelected, which updates
        // the dots.
        viewPagerViewImagesCheck.setOnPageChangeListener(this);
        setUiPageViewController();
    }

    private void setUiPageViewController() {
         // The dot count equals the adapter's page count. Because the first dot is highlighted
         // unconditionally, at least one page is required.
         dotsCount = viewPagerAdapterTransactionDetailsCheck.getCount();
        Log.i(TAG, "dotsCount is :"+dotsCount);
        dots = new ImageView[dotsCount];
        for(int i =0; i< dotsCount; i++){
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.
                    LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each dot gets 4 px on the left and right.
            params.setMargins(4, 0, 4, 0);
            linearLayoutViewPagerDotsCount.addView(dots[i], params);
        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }
    private void getCheckImages() {
        // The progress dialog is dismissed in both onError and onResponse. That is its only
        // dismissal path.
        progressDialog  = new ProgressDialog(TransactionDetailsViewImagesCheck.this);
        progressDialog.setMessage(getResources().getString(R.string.loading_transactiondetailsviewimagescheck));
        progressDialog.show();
        String request_url = getResources().getString(R.string.BASE_URL) + "check/image";
        JSONObject accountInquiryData = new JSONObject();
        // Each key is added once to a new object, so accumulate stores plain values rather than
        // arrays. The key names are those the check/image endpoint reads.
        try {
            accountInquiryData.accumulate("accountNumber",accountNumber);
            accountInquiryData.accumulate("postedDate",posteddate);
            accountInquiryData.accumulate("entryDate",entrydate);
            accountInquiryData.accumulate("transcode",transcode);
            accountInquiryData.accumulate("sequence",sequence);
            accountInquiryData.accumulate("checkNumber",checkNumber);
            accountInquiryData.accumulate("amount",amount);
            accountInquiryData.accumulate("v2",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body has three fields. data is the payload encoded with
        // CommonUtil.encryptionKey, data2 is the SHA256 of that key, and data3 is a string
        // resource.
        String accountInqueryDataEncode =
                JwtSecurity.encodeJSON(CommonUtil.encryptionKey, accountInquiryData);
        String data2JSON = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject jsonObjectRequest = new JSONObject();
        try {
            jsonObjectRequest.accumulate ("data", accountInqueryDataEncode);
            jsonObjectRequest.accumulate ("data2", data2JSON );
            jsonObjectRequest.accumulate ("data3", getResources().getString(R.string.data3) );
        } catch (JSONException e) {
        }
        VolleyUtils.requestPostJSON(request_url, jsonObjectRequest, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // If the error body parses as ResponseFailed, the server message is shown with
                // "open", which just dismisses the alert. Otherwise the raw message is shown with
                // "close", which closes the screen stack.
                ResponseFailed errorFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
                if(errorFailed==null){
                    showAlert(message,"close");
                }
                else {
                    showAlert(errorFailed.getResponseData().getMessage(),"open");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                String data ="";
                // The response is decoded before parsing. If parsing yields null, no pager is
                // built, and only the progress dialog is dismissed.
                data = JwtSecurity.decodeToJSON("", response.toString());
                checkImagesResponse = VolleyUtils.parseGsonResponse(data, CheckImagesResponse.class);
                if(checkImagesResponse != null){
                    loadImages();
                }
                progressDialog.dismiss();
            }
        });
    }
    /**
     * The alert cannot be cancelled, so only Ok closes it. With "close", finishAffinity finishes
     * this activity and those below it in the task that share its affinity.
     */
    private void showAlert(String alert,final String status) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(alert);
        adb.setCancelable(false);
        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(status.equals("close")) {
                      TransactionDetailsViewImagesCheck.this.finishAffinity();
                }
                else{
                    dialog.dismiss();
                }
            }});
        adb.show();
    }

}
