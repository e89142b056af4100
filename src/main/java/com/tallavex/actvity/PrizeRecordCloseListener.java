/*
 * Finishes the prize record activity when the attached view is clicked, returning to the previous
 * screen.
 */
package com.tallavex.actvity;

import android.view.View;

class PrizeRecordCloseListener implements View.OnClickListener {
    final PrizeRecordActivity activity;

    PrizeRecordCloseListener(PrizeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
