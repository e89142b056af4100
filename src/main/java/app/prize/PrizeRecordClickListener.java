/*
 * Click handler that launches PrizeRecordActivity with an intent built from the dialog's context
 * field, then dismisses that same dialog.
 */
package app.prize;

import android.content.Intent;
import android.view.View;

import com.tallavex.actvity.PrizeRecordActivity;

class PrizeRecordClickListener implements View.OnClickListener {

    final PrizeDialog dialog;

    PrizeRecordClickListener(PrizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.context.startActivity(new Intent(dialog.context, PrizeRecordActivity.class));
        dialog.dismiss();
    }
}
