/*
 * Runs the same web search as the search button when the keyboard sends its search action or an
 * Enter key-down, using the text of the field that raised the event.
 */
package com.tallavex.actvity;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import app.api.ApiUrls;

class HotSearchEditorActionListener implements TextView.OnEditorActionListener {
    final HotSearchActivity activity;

    HotSearchEditorActionListener(HotSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event may be null for an IME action, so it is checked before reading the key code.
        // Returning true consumes the action; every other action returns false so the system still
        // handles it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // 按下键盘上的搜索，或回车键
            activity.webView.setVisibility(View.VISIBLE);
            activity.hotTitle.setVisibility(View.GONE);
            activity.hotSearchText.setVisibility(View.GONE);
            activity.webView.loadUrl(ApiUrls.baiduSearchUrl+Uri.encode(v.getText().toString()));
            return true;
        }
        return false;
    }
}
