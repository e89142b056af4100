/*
 * Searches for a tapped hot word taken from the clicked view's tag, switching to the WebView and
 * hiding the hot-word panels the same way the other search triggers do.
 */
package com.tallavex.actvity;

import android.net.Uri;
import android.view.View;
import app.api.ApiUrls;
import app.prize.Logger;

class HotSearchTagClickListener implements View.OnClickListener {
    final HotSearchActivity activity;

    HotSearchTagClickListener(HotSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("点击热词"+v.getTag());
        activity.webView.setVisibility(View.VISIBLE);
        activity.hotTitle.setVisibility(View.GONE);
        activity.hotSearchText.setVisibility(View.GONE);
        activity.webView.loadUrl(ApiUrls.baiduSearchUrl+ Uri.encode(""+v.getTag()));
        // Copying the tag into the search box keeps the box in step with the shown results. A null
        // tag becomes the text "null" through the string concatenation.
        activity.searchEdit.setText(""+v.getTag());
    }
}
