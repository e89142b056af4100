/*
 * Click handler that only dismisses the PrizeDialog it was built with, taking no other action.
 */
package app.prize;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {

    final PrizeDialog dialog;

    ContinueClickListener(PrizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
