/*
 * Searches for the text in the activity's search box. It shows the WebView, hides the hot-word
 * title and list, and loads the search URL with the URL-encoded query appended, so spaces and
 * Chinese characters become percent escapes.
 */
package com.tallavex.actvity;

import android.net.Uri;
import android.view.View;
import app.api.ApiUrls;

class HotSearchButtonListener implements View.OnClickListener {
    final HotSearchActivity activity;

    HotSearchButtonListener(HotSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.setVisibility(View.VISIBLE);
        activity.hotTitle.setVisibility(View.GONE);
        activity.hotSearchText.setVisibility(View.GONE);
        activity.webView.loadUrl(ApiUrls.baiduSearchUrl+ Uri.encode(activity.searchEdit.getText().toString()));
    }
}
