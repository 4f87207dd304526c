/*
 * Shows a bill payment web page inside the navigation shell. onCreate marks the window secure,
 * inflates the bill payment layout into the inherited activityContainer, stores the page address,
 * looks up the WebView and loads the page. loadWeb shows a progress dialog that the user cannot
 * dismiss, and the WebView client closes it once the page has finished loading.
 */
package com.ixbebex.arya3.screens.in_payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;

public class BillPaymentActivity extends NavigationActivity {
    private WebView webViewBillPayments;
    private String billPayWebUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps preview.
        super.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);


        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = null;
        if (inflater != null) {
            contentView = inflater.inflate(R.layout.activity_bill_payment, null, false);
        }
        // Index 0 places the inflated layout ahead of any views the parent already put in
        // activityContainer.
        activityContainer.addView(contentView, 0);

        billPayWebUrl = "https://www.odishaonline.gov.in ";
        // initViews has to run before loadWeb, because loadWeb dereferences webViewBillPayments.
        initViews();
        loadWeb();
    }

    private void initViews() {
        webViewBillPayments = (WebView) findViewById(R.id.webViewBillPayment);

    }

    private void loadWeb() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        WebSettings webSettings = webViewBillPayments.getSettings();
        webSettings.setJavaScriptEnabled(true);
        boolean isZoom = webSettings.getDisplayZoomControls();
        webViewBillPayments.setWebViewClient(new WebViewClient());
        // The dialog is final so that onPageFinished can close it, and setCancelable(false) keeps
        // it on screen until then.
        webViewBillPayments.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }
        });
        webViewBillPayments.loadUrl(billPayWebUrl);
    }
}
