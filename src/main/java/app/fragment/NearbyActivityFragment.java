/*
 * Lists nearby activities: the view is inflated in onAttach, and loadData creates a
 * NearbyActivityParser whose callback is this fragment, then posts a request built from stored
 * location values. The HTTP reply arrives in onResponse under request flag 1, is passed to the
 * parser, and the parsed map comes back through onNearbyActivities, which shows the list, a retry
 * state or a no-data image. The parser must exist before any reply arrives, so loadData has to run
 * before a request from onClick or onResult returns.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.belraria.customview.DefineListView;

import adapters.ActivityAdapter;
import app.api.ApiUrls;
import app.prize.Logger;
import app.prize.PreferenceStore;
import app.response.NearbyActivityParser;
import com.loopj.android.http.RequestParams;
import callback.ResponseCallbacks;
import http.HttpCallbacks;
import http.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class NearbyActivityFragment extends BaseFragment implements View.OnClickListener,ResponseCallbacks.NearbyActivityCallback,HttpCallbacks.HttpResponseListener,MyApplication.OnStateChangeListener {

	Context context;
	public  View contentView;
	private DefineListView listView;
	
	private NearbyActivityParser activityRequest;
	private ActivityAdapter activityAdapter;
	private RequestParams requestParams;
	
	private ImageView loadingImage;
	private RelativeLayout loadingLayout;
	ArrayList activities = new ArrayList();
	private boolean loaded = false;
	Intent intent = null;
	
	/**
	 * Flag 1 builds lat, lng and area_id pairs from PreferenceStore, each read through toString,
	 * so each key must already be stored; any other flag yields null.
	 */
	private List  buildParams(int flag){
		 List params=new ArrayList();
		 switch (flag) {
		case 1://获取周边活动列表参数
			params.add(new BasicNameValuePair("lat", PreferenceStore.getInstance(context).get("lat").toString()));
			params.add(new BasicNameValuePair("lng", PreferenceStore.getInstance(context).get("lng").toString()));
			params.add(new BasicNameValuePair("area_id", PreferenceStore.getInstance(context).get("area_id").toString()));
			Logger.info("周边活动列表参数="+params.toString());
			break;

		default:
			params=null;
			break;
		}
		return params;
	}
	
	@Override
	public void initViews() {
		listView = (DefineListView)contentView.findViewById(R.id.huodong_list);
	    loadingLayout = (RelativeLayout)contentView.findViewById(R.id.loaderwhite);
	    loadingImage = (ImageView)contentView.findViewById(R.id.imageLoding);
	}

	@Override
	public void setListeners() {
		
		loadingLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new ActivityItemClickListener(this));
	}

	@Override
	public void loadData() {
		activityRequest=new NearbyActivityParser();
		activityRequest.setCallback(this);
		// Only fetches while the list is empty; once a result replaces activities, later loadData
		// calls skip the request.
		if(activities.size()==0){
    		new HttpRequest(context,this,1).execute(ApiUrls.NEARBY_ACTIVITY_LIST, null, buildParams(1));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		this.context = activity;
		contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_arraoudactivity, null);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return contentView;
	}

	

	@Override
	public void onNearbyActivities(HashMap resultData) {
		// Code "1" with a non-null data list shows the list and turns off retry on the loading
		// layout; code "1" with null data keeps the loading image and makes the layout clickable
		// to retry.
		if(resultData.get("code").equals("1")){
			activities = (ArrayList)resultData.get("data");
			
			if(activities!=null){
				listView.setVisibility(View.VISIBLE);
		    	loadingImage.setVisibility(View.GONE);
		    	loadingLayout.setOnClickListener(null);
			activityAdapter = new ActivityAdapter(context,activities);
			listView.setAdapter(activityAdapter);
			}
			else{
				listView.setVisibility(View.GONE);
		    	loadingImage.setVisibility(View.VISIBLE);
		    	loadingLayout.setOnClickListener(this);
			}
		}
		 else if(resultData.get("code").equals("-1")){
			listView.setVisibility(View.GONE);
			loadingImage.setVisibility(View.VISIBLE);
			loadingImage.setImageResource(R.drawable.nodata);
			loadingLayout.setOnClickListener(null);
		 }
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loaderwhite:
    		// Tapping the loading layout resends the same flag-1 request.
    		new HttpRequest(context,this,1).execute(ApiUrls.NEARBY_ACTIVITY_LIST, null, buildParams(1));
			break;

		default:
			break;
		}
		
	}

	

	/**
	 * A state change from MyApplication refetches the list whatever the map holds.
	 */
	@Override
	public void onResult(HashMap mapData) {
		new HttpRequest(context,this,1).execute(ApiUrls.NEARBY_ACTIVITY_LIST, null, buildParams(1));
	}

	@Override
	public void onResponse(String resultText, int requestFlag) throws Exception {
		// Null or empty replies are dropped, so onNearbyActivities is not called and the views
		// stay as they were.
		if (resultText == null || resultText.equals("")) {
    		return;
    	}
    	switch (requestFlag) {
    	case 1:
    		activityRequest.onResponse(resultText);
    		break;
    	

    	}
		
	}

	
	

}
