/*
 * Activity that looks up coordinates for a typed address with the Baidu GeoCoder and shows each
 * answer in a toast. onCreate builds the GeoCoder, registers this activity for its replies, and
 * gives the button a TestMapGeocodeListener holding this activity. Replies arrive asynchronously
 * through the two callbacks, and onDestroy releases the GeoCoder.
 */
package com.tallavex.actvity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.palm_city.R;

import app.prize.Logger;

public class TestMap extends Activity implements OnGetGeoCoderResultListener{
	EditText geocodeKeyInput;
	EditText cityInput;
	private Button geocodeButton;
	GeoCoder geoCoder = null; // 搜索模块
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_testmap);
		geocodeButton = (Button) findViewById(R.id.geocode);
		cityInput = (EditText) findViewById(R.id.city);
		geocodeKeyInput = (EditText) findViewById(R.id.geocodekey);
		// 初始化搜索模块，注册事件监听
		geoCoder = GeoCoder.newInstance();
		// The listener is set before the button is wired, so any search the button starts already
		// has a receiver.
		geoCoder.setOnGetGeoCodeResultListener(this);
		geocodeButton.setOnClickListener(new TestMapGeocodeListener(this));
	}
	@Override
	protected void onDestroy() {
		/**释放检索实例**/
		geoCoder.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result and any error code both lead to the same failure toast, so getLocation is
		// read only on success.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			 Toast.makeText(TestMap.this, "抱歉，未能找到结果", 2000)  
             .show();  
		} else {
			// %f prints six decimals, so a latitude of 39.915 shows as 39.915000.
			Toast.makeText(
	                TestMap.this,
	                String.format("纬度：%f 经度：%f",
	                        result.getLocation().latitude,
	                        result.getLocation().longitude),
	                Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Logging happens before the check, so a null reply is logged as result=null.
		Logger.debug("result=" + result);
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(TestMap.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(TestMap.this, result.getAddress(),
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * These lifecycle overrides only call through to the superclass.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
