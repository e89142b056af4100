/*
 * Loads every link clicked in the Test activity's WebView into that same view and returns true, so
 * no other app handles the URL.
 */
package com.tallavex.actvity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TestWebViewClient extends WebViewClient {
    final Test activity;

    TestWebViewClient(Test activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
