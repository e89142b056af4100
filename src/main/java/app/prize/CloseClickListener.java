/*
 * Click handler that dismisses the PrizeDialog it was built with, whichever view was clicked.
 */
package app.prize;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final PrizeDialog dialog;

    CloseClickListener(PrizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
