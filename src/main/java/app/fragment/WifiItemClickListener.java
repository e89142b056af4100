/*
 * Starts the route planning screen for a tapped Wi-Fi hotspot.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.palmcity.baidumap.RoutePlanDemo;

class WifiItemClickListener implements AdapterView.OnItemClickListener {
    
    final ArroundWifiFragment fragment;
    
    WifiItemClickListener(ArroundWifiFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Longitude goes under extra "L" and latitude under "A", both looked up in the fragment's
        // adapter by the tapped position.
        fragment.startActivity(new Intent(fragment.getActivity(),RoutePlanDemo.class).putExtra("L", fragment.wifiAdapter.getLongitude(position)).putExtra("A", fragment.wifiAdapter.getLatitude(position)));
        
    }
}
