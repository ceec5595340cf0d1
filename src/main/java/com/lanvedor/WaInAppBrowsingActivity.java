package com.lanvedor;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import app.ui.BrowsingDialogClickListener;

/**
 * Shows a web page in the app (webview_url), e.g. a bank's check of a card. Once the page leads
 * to webview_callback, the screen finishes with RESULT_OK; leaving before that asks first and
 * finishes with RESULT_CANCELED.
 */
public class WaInAppBrowsingActivity extends DialogToastActivity {
    public WebView webView;
    public String callbackUrl;

    /**
     * The leave dialog: leave (true) finishes the screen, stay (false) only closes the dialog.
     */
    public static void onDialogClick(WaInAppBrowsingActivity activity, boolean leave, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (leave) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.callbackUrl = getIntent().getStringExtra("webview_callback");
        this.webView = new WebView(this);
        this.webView.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra("webview_javascript_enabled", false));
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (callbackUrl != null && url.startsWith(callbackUrl)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    return true;
                }
                return false;
            }
        });
        setContentView(this.webView);
        this.webView.loadUrl(getIntent().getStringExtra("webview_url"));
    }

    @Override
    public void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.browsing_leave_page)
                .setPositiveButton(R.string.browsing_leave, new BrowsingDialogClickListener(this, true))
                .setNegativeButton(R.string.browsing_stay, new BrowsingDialogClickListener(this, false))
                .show();
    }
}
