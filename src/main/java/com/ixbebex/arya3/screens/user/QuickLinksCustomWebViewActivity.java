/*
 * Opens the URL passed in the "url" extra inside a JavaScript-enabled WebView, under a custom
 * action bar that shows the page title and the starting URL. Link clicks to https pages on one
 * fixed host stay in the WebView. Any other link is cancelled, and a custom dialog offers to open
 * it in an external app. The share menu item sends the starting URL as plain text.
 */
package com.ixbebex.arya3.screens.user;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;

@SuppressWarnings("deprecation")
public class QuickLinksCustomWebViewActivity extends AppCompatActivity {

    public static final String TAG = QuickLinksCustomWebViewActivity.class.getSimpleName();
    ImageButton settingsButtonWebview;
    /**
     * loadurl is the starting URL from the intent; hostName holds the most recent non-empty page
     * title.
     */
    private String loadurl, hostName;
    private TextView textViewTitleWebview;
    private TextView textViewSubTitleWebview;
    private ImageButton imageButtonBackArrow;
    private TextView textViewContinueWebview, textViewReturntoVsoftBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_links_custom_web_view);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Assumes the theme supplies a support action bar; without one, getSupportActionBar()
        // returns null and this line throws.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.customactionbar_webview);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#06436f")));
        View view = getSupportActionBar().getCustomView();

        // Null when the caller did not put a "url" extra.
        loadurl = getIntent().getStringExtra("url");

        textViewTitleWebview = (TextView) view.findViewById(R.id.textViewTitleWebview);
        textViewSubTitleWebview = (TextView) view.findViewById(R.id.textViewSubTitleWebview);
        // The subtitle keeps showing the starting URL even after the user follows links inside the
        // page.
        textViewSubTitleWebview.setText(loadurl);
        imageButtonBackArrow = (ImageButton) view.findViewById(R.id.imageButtonBackArrowWebview);
        imageButtonBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final WebView mWebView = (WebView) findViewById(R.id.webViewQuickLinks);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A 1% initial scale, together with overview mode and a wide viewport, makes the page open
        // zoomed out to fit the screen width.
        mWebView.setInitialScale(1);
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebViewClient(new WebViewClient() {

            // Android calls this request-based overload from API 24; on older versions the default
            // string-URL handling keeps every link inside the WebView.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Links on the bank's own site stay in the WebView; others ask before leaving
                if ("https".equals(request.getUrl().getScheme())
                        && "www.bank.example".equalsIgnoreCase(request.getUrl().getHost())) {
                    // Returning false lets the WebView load the link itself.
                    return false;
                } else {
                    showCustomAlertWebview(request.getUrl().toString());
                    return true;
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the previous title stays on the bar.
                if (!TextUtils.isEmpty(title)) {
                    textViewTitleWebview.setText(title);
                    hostName = title;
                }
            }
        });
        // A load started by loadUrl is not passed to shouldOverrideUrlLoading, so the starting URL
        // opens whatever its host.
        mWebView.loadUrl(loadurl);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menucustom_quicklinks_webview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Shares the starting URL from the intent, not the page currently shown.
        if (id == R.id.itemShare) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, loadurl);
            intent.setType("text/plain");
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A dialog that cannot be cancelled; pressing Ok closes both the dialog and this screen.
     */
    private void showAlert(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    /**
     * The parameter hides the loadurl field, so the dialog acts on the clicked link, not on the
     * starting URL.
     */
    private void showCustomAlertWebview(final String loadurl) {

        final AlertDialog alertDialog = new AlertDialog.Builder(QuickLinksCustomWebViewActivity.this).create();
        View dialogview = getLayoutInflater().inflate(R.layout.customalert_webview, null);
        textViewContinueWebview = (TextView) dialogview.findViewById(R.id.txtViewContinueWebview);
        textViewReturntoVsoftBank = (TextView) dialogview.findViewById(R.id.textViewReturntoVsoftBankWebview);
        alertDialog.setView(dialogview);
        alertDialog.setCancelable(false);
        // A transparent window background, so only the shape of the inflated custom layout is
        // visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        textViewReturntoVsoftBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        // "Continue" hands the link to whichever app handles ACTION_VIEW; the dialog is not
        // dismissed, and this screen stays open.
        textViewContinueWebview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(loadurl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

}
