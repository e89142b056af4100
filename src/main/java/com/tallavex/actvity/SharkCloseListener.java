/*
 * Finishes the Shark activity when the attached view is clicked.
 */
package com.tallavex.actvity;

import android.view.View;

class SharkCloseListener implements View.OnClickListener {
    final SharkActivity activity;

    SharkCloseListener(SharkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
