/*
 * Keeps the nearby switch on only for a logged-in user: a check while logged in turns the owner
 * fragment's switch state on, and any other change turns it off.
 */
package app.fragment;

import android.widget.CompoundButton;

import com.tallavex_citv.tools.LoginHelper;

class NearbyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final NearbyPeopleFragment owner;
    NearbyCheckedChangeListener(NearbyPeopleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if( isChecked && LoginHelper.isLoggedIn(owner.getActivity() ) ) {
            owner.updateSwitchState( true );
        } else {
            owner.updateSwitchState( false );
        }
    }
}
