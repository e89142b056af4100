package app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.palmcity.baidumap.RoutePlanDemo;

class WifiItemClickListener implements AdapterView.OnItemClickListener {
    
    final ArroundWifiFragment fragment;
    
    WifiItemClickListener(ArroundWifiFragment arroundwififragment)
    {
        fragment = arroundwififragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        fragment.startActivity(new Intent(fragment.getActivity(),RoutePlanDemo.class).putExtra("L", fragment.wifiAdapter.getLongitude(i)).putExtra("A", fragment.wifiAdapter.getLatitude(i)));
        
    }
}
