/*
 * Opens the detail screen for a tapped entry in the nearby list, copying that entry's name, id and
 * distance strings into the launch extras.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tallavex.actvity.ArroundDetailActivity;

import java.util.HashMap;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    
    final NearbyActivityFragment fragment;
    
    ActivityItemClickListener(NearbyActivityFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Each entry in the fragment's activities list is a HashMap whose name, id and distance
        // values are cast to String; the intent is kept on the fragment before it is started.
        fragment.intent = new Intent(fragment.context,ArroundDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ArroundDetailActivity.shopNameKey, (String)((HashMap)fragment.activities.get(position)).get("name"));
        bundle.putString(ArroundDetailActivity.idKey, (String)((HashMap)fragment.activities.get(position)).get("id"));
        bundle.putString(ArroundDetailActivity.distanceKey, (String)((HashMap)fragment.activities.get(position)).get("distance"));
        fragment.intent.putExtras(bundle);
        fragment.startActivity(fragment.intent);
        
    }
}
