/*
 * Shows the free Wi-Fi hotspots near the user's stored area and location, with a count and a link
 * to a map screen. The layout is inflated once in onAttach and reused by onCreateView; initViews
 * and setListeners wire its widgets, and loadData sends the hotspot request through a loading
 * dialog. The parser reports back through onNearbyLoaded, which fills the list, sets the count and
 * dismisses the dialog, while a tap on the loading area re-sends the request with the parameters
 * saved by loadData.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.belraria.customview.DefineListView;
import com.belraria.customview.LoadingDialog;
import com.tallavex.actvity.WifiMapActivity;
import com.tallavex_citv.tools.CommonUtils;

import adapters.WifiStoreAdapter;
import app.api.ApiUrls;
import app.prize.Logger;
import app.prize.PreferenceStore;
import app.response.NearbyHotspotParser;
import com.loopj.android.http.RequestParams;
import callback.ResponseCallbacks;
import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ArroundWifiFragment extends BaseFragment implements View.OnClickListener,ResponseCallbacks.NearbyCallback,MyApplication.OnStateChangeListener{
	
	private Activity activity;
	public  View contentView;
	private RequestParams requestParams;
	
	private MyApplication app;
	private NearbyHotspotParser wifiRequest;//获取wifi列表请求
	
    private DefineListView wifiListView;
    WifiStoreAdapter wifiAdapter;
    private ArrayList wifis = new ArrayList();
    private LinearLayout mapLayout,listLayout;
    private ImageView loadingImage;
    private RelativeLayout loadingLayout;
    private Intent intent;
    private TextView mapText,wifiCountText;
    private boolean loaded = false;
    
	@Override
	public void initViews() {
		app = (MyApplication)activity.getApplication();
		
		wifiListView = (DefineListView)contentView.findViewById(R.id.wifilist);
		
	    mapLayout = (LinearLayout)contentView.findViewById(R.id.linearwifimap);
		mapText = CommonUtils.applyTypeface(app.getIconFont(),contentView,R.id.wifimap);
		loadingLayout = (RelativeLayout)contentView.findViewById(R.id.loaderwhite);
		loadingImage = (ImageView)contentView.findViewById(R.id.imageLoding);
		wifiCountText = (TextView)contentView.findViewById(R.id.wifi_num);
	}

	@Override
	public void setListeners() {
	    
	    mapLayout.setOnClickListener(this);
	    loadingLayout.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// Only requests while no hotspots are held, so calls after a non-empty result do nothing;
		// an empty result leaves the list empty and a later call requests again.
		if(wifis.size()==0){
			wifiRequest=new NearbyHotspotParser();
			wifiRequest.setCallback(this);
			requestParams = new RequestParams();
			// Area id and coordinates come from the preference store and are sent as strings
			// through String.valueOf.
			requestParams.put("area_id", String.valueOf(PreferenceStore.getInstance(getActivity()).get("area_id")));
			requestParams.put("lat", String.valueOf(PreferenceStore.getInstance(getActivity()).get("lat")));
			requestParams.put("lng", String.valueOf(PreferenceStore.getInstance(getActivity()).get("lng")));
			Logger.info("附近热点参数=="+requestParams.toString());
			DialogRequestHelper.requestOnDialogWithParams(LoadingDialog.get(activity, loadingImage, wifiListView), ApiUrls.NEARBY_WIFI_LIST, requestParams, wifiRequest);
		}

	}
	
	

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		// Inflated without a parent so the same view can be handed out by every onCreateView call.
		contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_arroundwifi, null);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) contentView.getParent();
		// Detaches the view from any earlier container, since returning a view that still has a
		// parent would make the framework throw when adding it again.
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loaderwhite:
			DialogRequestHelper.requestOnDialogWithParams(LoadingDialog.get(activity, loadingImage, wifiListView), ApiUrls.NEARBY_WIFI_LIST, requestParams, wifiRequest);
			break;
		case R.id.linearwifimap:
			intent=new Intent(activity, WifiMapActivity.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(HashMap mapData) {
		 // Re-sends the same hotspot request with the saved parameters and parser.
		 DialogRequestHelper.requestOnDialogWithParams(LoadingDialog.get(activity, loadingImage, wifiListView), ApiUrls.NEARBY_WIFI_LIST, requestParams, wifiRequest);
		
	}

	@Override
	public void onNearbyLoaded(HashMap mapData) {
		// Only code "1" replaces the list and rebinds the adapter, while the dialog is dismissed
		// either way; for example three entries in data show "3个免费WiFi".
		if (mapData.get("code").equals("1")) {
		    
		    wifis = (ArrayList) mapData.get("data");
		    wifiCountText.setText(wifis.size() + "个免费WiFi");//免费wifi个数
			
			wifiAdapter = new WifiStoreAdapter(activity, wifis);
			wifiListView.setAdapter(wifiAdapter);
			wifiListView.setOnItemClickListener(new WifiItemClickListener(this));
		}
		LoadingDialog.get(activity, loadingImage, wifiListView).dismiss();
	}

}
