/*
 * Finishes the coupons activity when the attached view is clicked, returning to the previous
 * screen.
 */
package com.tallavex.actvity;

import android.view.View;

class MyCouponsCloseListener implements  View.OnClickListener {
    final MyCouponsActivity activity;

    MyCouponsCloseListener(MyCouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
