/*
 * Closes the hot search screen when the attached view is clicked.
 */
package com.tallavex.actvity;

import android.view.View;

class HotSearchCloseListener implements View.OnClickListener {
    final HotSearchActivity activity;

    HotSearchCloseListener(HotSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hides the web view and shows the title and search text again before the activity
        // finishes.
        activity.webView.setVisibility(View.GONE);
        activity.hotTitle.setVisibility(View.VISIBLE);
        activity.hotSearchText.setVisibility(View.VISIBLE);
        activity.finish();
    }
}
