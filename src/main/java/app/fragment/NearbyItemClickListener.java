/*
 * Opens a chat with the tapped nearby person: it reads that row's hx_name and nickname from the
 * adapter's JSON into the owner fragment's fields, then starts the chat activity with them as the
 * userId and nickname extras.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tallavex.actvity.ChatEaseActivity;

import org.json.JSONException;

class NearbyItemClickListener implements AdapterView.OnItemClickListener {
    final NearbyPeopleFragment owner;
    NearbyItemClickListener(final NearbyPeopleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick( final AdapterView parent, final View view, final int position, final long id ) {
        try {
            owner.chatUserId = owner.adapter.getItemJson( position ).getString( "hx_name" );
            owner.chatNickname = owner.adapter.getItemJson( position ).getString( "nickname" );

        } catch (final JSONException e) {
            e.printStackTrace();
        } if( owner.chatUserId != null ) {
            // chatUserId starts as null, so a first tap on a row without hx_name opens nothing.
            owner.startActivity(new Intent(owner.getActivity(), ChatEaseActivity.class).putExtra("userId", owner.chatUserId ).putExtra("nickname", owner.chatNickname ) );
        }
    }
}
