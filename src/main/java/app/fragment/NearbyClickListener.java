/*
 * Sends a logged-out user who taps the switch to the login screen for a result, with request code
 * 100, which the owner fragment's onActivityResult checks before registering the user as nearby.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;

import com.tallavex.actvity.LoginActivity;
import com.tallavex_citv.tools.LoginHelper;

class NearbyClickListener implements View.OnClickListener {
    final NearbyPeopleFragment owner;
    NearbyClickListener(final NearbyPeopleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!LoginHelper.isLoggedIn(owner.getActivity())) {
            owner.startActivityForResult( new Intent( owner.getActivity(), LoginActivity.class), 100);
        }
    }
}
