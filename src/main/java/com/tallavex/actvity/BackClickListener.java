/*
 * Click listener that closes the given GiftBoxListActivity with finish(), as a back button does.
 */
package com.tallavex.actvity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GiftBoxListActivity activity;

    BackClickListener(GiftBoxListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
