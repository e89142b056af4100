/*
 * Opens the prize record screen from the Shark activity on click.
 */
package com.tallavex.actvity;

import android.content.Intent;
import android.view.View;

class SharkPrizeRecordListener implements View.OnClickListener {
    final SharkActivity activity;

    SharkPrizeRecordListener(SharkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The Shark activity is not finished, so Back returns to it.
        activity.startActivity(new Intent(activity, PrizeRecordActivity.class));
    }
}
