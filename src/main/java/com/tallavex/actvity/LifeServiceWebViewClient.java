/*
 * Keeps link navigation inside the life service web view, rewriting each link before loading it.
 */
package com.tallavex.actvity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LifeServiceWebViewClient extends WebViewClient {
    final LifeServiceContentActivity activity;

    LifeServiceWebViewClient(LifeServiceContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Appends "/type/app" to the raw URL, so one ending in "/" gets a double slash; returning
        // true stops the WebView's default load.
        activity.webView.loadUrl(url+"/type/app");
        return true;
    }
}
