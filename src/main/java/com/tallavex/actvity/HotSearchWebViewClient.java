/*
 * Keeps link navigation inside the activity's WebView: each URL is loaded into the same view, and
 * returning true marks it as handled so no other app opens it.
 */
package com.tallavex.actvity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HotSearchWebViewClient extends WebViewClient {
final HotSearchActivity activity;

    HotSearchWebViewClient(HotSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
