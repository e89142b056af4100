/*
 * Shows a rotating ad banner: the frame inflates a layout holding a ViewFlipper and a row of
 * indicator dots, requests ad data with city parameters, and builds one dot per returned ad.
 * Callers construct the view, then call setup, which stores the URL and parameters, sends the
 * first request and sizes the banner. Each response arrives in onHomeAds, which rebuilds the dots
 * and passes them with the ad list to the flipper. The flipper can call reload to repeat the same
 * request.
 */
package com.belraria.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import com.example.palm_city.R;

import app.response.HomeAdParser;

import callback.ResponseCallbacks;

import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

//大图轮播
public class MyFramLayout extends FrameLayout implements ResponseCallbacks.HomeAdCallback, ViewFlipper.Listener {

	private Context context = null;
	/**
	 * Created in initView with this view as its callback and passed to every request, so ad data
	 * comes back through onHomeAds.
	 */
	private HomeAdParser adParser = null;
	private LinearLayout dotContainer;
	private ViewFlipper viewFlipper;
	/**
	 * One dot per ad, rebuilt on every response and shared with the flipper through setupDots.
	 */
	private TextView dots[];
	private Activity activity;
	// 广告请求地址
	private String adUrl = null;
	// 城市编号判断,输入参数
	private RequestParams cityInfo = null;
	public MyFramLayout(Context context){
		super(context);
		this.context = context;
		initView(context);
	}
	public MyFramLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}
	
	public MyFramLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}
	/**
	 * Called by the flipper through the listener set in initView; it resends the request with the
	 * URL and parameters saved by setup, which are still null if setup has not run yet.
	 */
	@Override
	public void reload() {
		DialogRequestHelper.requestOnDialogWithParams(null,adUrl, cityInfo,adParser);
	}
	public void initView(Context context){
		
		adParser = new HomeAdParser();
		adParser.setCallback(this);
		// Inflated without a parent, so the root's XML layout attributes are not applied; addView
		// below gives it this frame's default parameters.
		final View view = LayoutInflater.from(context).inflate(R.layout.myframlayout, null);
		
		dotContainer = (LinearLayout) view
				.findViewById(R.id.linear);
		
		viewFlipper = (ViewFlipper) view.findViewById(R.id.myviewflipper);
		
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,R.anim.push_right_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,R.anim.push_left_out));
		// Time between automatic flips, in milliseconds.
		viewFlipper.setFlipInterval(3000);// 3秒
        // 开启自动轮播功能
        viewFlipper.setAutoStart(true);
        viewFlipper.setReloadListener(this);
        
        this.addView(view);
	
	}
	/**
	 * 请求轮播广告需要参数
	 * */
	public void setup(String adUrl, RequestParams cityInfo,Activity  activity,int heightDivisor){
		this.activity = activity;
		this.cityInfo = cityInfo;
		this.adUrl = adUrl;
		// The request starts before the banner is sized, and its result is handled later in
		// onHomeAds.
		DialogRequestHelper.requestOnDialogWithParams(null,adUrl, cityInfo,adParser);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		// The banner spans the screen width and a fraction of its height, e.g. a 1920 px tall
		// screen with heightDivisor 3 gives 640 px; heightDivisor must not be 0, or the integer
		// division throws.
		this.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,screenHeight/heightDivisor));
	}
	@Override
	public void onHomeAds(HashMap data) {
		
		//轮播
		dotContainer.removeAllViews();
		// The "urls" entry must be present, or ads.size() throws; an empty list leaves no dots.
		ArrayList ads = (ArrayList) data.get("urls");
		
		LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dots = new TextView[ads.size()];
		
		for (int i = 0; i < ads.size(); i++) {
			TextView dot = new TextView(context);
			dots[i] = dot;
			dot.setText(getResources().getString(R.string.leaddot));
			// The icon font is loaded from assets so the leaddot string draws as a dot glyph.
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
			dot.setTypeface(typeface);
			dot.setTextSize(22);// 圆点大小
			dotParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			dotParams.setMargins(0, 0, 5, 0);// 距离
			dot.setLayoutParams(dotParams); 
			// The first dot starts highlighted and the rest grey.
			if (i == 0) {
				dot.setTextColor(getResources().getColor(R.color.chengshe));
			} else {
				dot.setTextColor(getResources().getColor(R.color.huise));
			}
			dotContainer.addView(dot);
		}
		// The flipper receives the dots and the list together, so the array order must match the
		// ad order.
		viewFlipper.setupDots(dots, ads);
	}
}
