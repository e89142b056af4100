/*
 * Lists the user's shipping addresses and, when the static selectMode is true, lets a tap pick one
 * into MyApplication.cache. The list is requested again in every onResume, so it reloads after
 * returning from NewAddressActivity. onAddressLoaded reverses the server's list into
 * shownAddresses and gives it to a new adapter. onSelect keeps at most one entry checked through
 * the adapter's checkedStates map.
 */
package com.tallavex.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapters.AddressAdapter;
import app.api.ApiUrls;
import app.response.AddressListParser;
import com.loopj.android.http.RequestParams;
import callback.ResponseCallbacks;
import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.PrefsUtils;
import net.jalvovia.DialogRequestHelper;
import app.prize.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 查询收货地址
 *
 */
public class ReceivingAddresActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ResponseCallbacks.AddressListCallback,AddressAdapter.PositionCallback {

	private LinearLayout backLayout;
	private ListView listView;
	private RelativeLayout addLayout;
	private AddressAdapter adapter;
	private com.example.palm_citv.MyApplication app;
	/**
	 * Keeps the server's order. shownAddresses is its reversed copy, and list positions index into
	 * shownAddresses.
	 */
	public ArrayList addressList;
	private AddressListParser callback;
	private RequestParams params;
	private ArrayList shownAddresses;
	/**
	 * Public and static so that it can be set before this screen starts; a successful pick resets
	 * it.
	 */
	public static boolean selectMode =false;

	private TextView titleBackImg,rightBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = (com.example.palm_citv.MyApplication) getApplication();
		setContentView(R.layout.activity_receivingaddress);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		titleBackImg = CommonUtils.applyTypeface(app.getIconFont(),getWindow().getDecorView(),R.id.title_back_img);
		rightBack = CommonUtils.applyTypeface(app.getIconFont(),getWindow().getDecorView(),R.id.rightback);
		backLayout=(LinearLayout)findViewById(R.id.Receiving_back);
		listView=(ListView)findViewById(R.id.list_address);
		addLayout=(RelativeLayout)findViewById(R.id.addAddress);
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		shownAddresses = new ArrayList();
		callback = new AddressListParser();
		callback.setCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.Receiving_back:
			this.onBackPressed();
			break;
			
		case R.id.addAddress:
			Intent intentAdd = new Intent(this,NewAddressActivity.class);
			intentAdd.putExtra("aim", "add");
			this.startActivity(intentAdd);
			break;
	
		}
	}

	@Override
	public void onSelect(int pos) {
		// Toggles the tapped row and unchecks every other row. For example, with {0:true,
		// 1:false}, onSelect(0) leaves nothing checked, while onSelect(1) leaves only 1 checked.
		Boolean state=!(Boolean)adapter.checkedStates.get(pos);
		for(Integer p:(Set<Integer>) adapter.checkedStates.keySet()){
			adapter.checkedStates.put(p, false);
		}
		if(state){
			adapter.checkedStates.put(pos, state);
		}
		
		adapter.notifyDataSetChanged();
		
	}

	@Override
	public void onAddressLoaded(HashMap data) {
		Toast.makeText(this, data.get("msg").toString(),2).show();
		// Only code "1" rebuilds the list; other codes just show the message.
		if(data.get("code").equals("1")) {
			addressList = (ArrayList) data.get("data");
			shownAddresses.clear();
			// 倒序显示
			for (int i = addressList.size() - 1; i >= 0; i--){

				shownAddresses.add(addressList.get(i));
			}

			// A new adapter is built on each load, so its checked states start fresh.
			adapter=new AddressAdapter(this,shownAddresses);
			listView.setAdapter(adapter);
			adapter.setCallback(this);
		}

		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(this, String.valueOf(selectMode),20).show();
		// Outside select mode, a tap only shows the flag's value.
		if(selectMode){
			// The row's realname, phone, address and id are copied into the cache, and "hasdata"
			// is set to "true".
			MyApplication.cache.put("realname", ((HashMap)shownAddresses.get(position)).get("realname"));
			MyApplication.cache.put("phone", ((HashMap)shownAddresses.get(position)).get("phone"));
			MyApplication.cache.put("appaddress", ((HashMap)shownAddresses.get(position)).get("address"));
			MyApplication.cache.put("id", ((HashMap)shownAddresses.get(position)).get("id"));
			MyApplication.cache.put("hasdata", "true");
			selectMode = false;
			
			this.finish();
		}
		
	}
	
	@Override
	protected void onResume() {
		// Fresh params are built on each resume, and the request is sent before super.onResume.
		params=new RequestParams();
		params.put("token", PrefsUtils.getString(this,"login","token"));
		Logger.info("收货地址列表参数="+params.toString());
		DialogRequestHelper.requestWithParamsAndDialog(this,ApiUrls.addressListUrl,params,callback);
		super.onResume();
	}

}
