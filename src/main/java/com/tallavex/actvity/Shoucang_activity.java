/*
 * Shows the user's favourites in two swipeable pages, stores at index 0 and goods at index 1, each
 * a StoreListFragment, with a radio group above them acting as tabs. Choosing a tab moves the
 * pager, and swiping the pager checks the matching tab. The two listeners stop calling each other
 * once tab and page agree, because RadioGroup.check and ViewPager.setCurrentItem do nothing for an
 * item that is already selected.
 */
package com.tallavex.actvity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;
import app.fragment.StoreListFragment;

import java.util.ArrayList;

public class Shoucang_activity extends FragmentActivity implements OnPageChangeListener, OnClickListener,  OnCheckedChangeListener{// 我的收藏Activity
	
	/** 返回上一界面 */
	private LinearLayout backLayout;
	/** 店铺和商品之间的切换 */
	private RadioGroup tabGroup;
	/**标题(返回键title_back_img)*/
	private TextView titleBackView;
	private ViewPager viewPager;
	/**
	 * Fragments in page order; a fragment's position in this list is the page index the tab
	 * handlers use.
	 */
	ArrayList fragments = new ArrayList<>();
	/**
	 * Built during field initialization with this activity and its support fragment manager,
	 * before onCreate runs.
	 */
	private FragmentPagerAdapter pagerAdapter = new FavoritesPagerAdapter(this,getSupportFragmentManager());
	/**应用Application*/
	private MyApplication app;
	/**商品*/
	private StoreListFragment collectGoodsFragment;
	/**店铺*/
	private StoreListFragment collectStoreFragment; 
	
	/** 加载界面控件 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.liner_back);
		tabGroup = (RadioGroup) findViewById(R.id.collect_radiogroup);
		viewPager = (ViewPager) findViewById(R.id.sc_viewpager);
		titleBackView = CommonUtils.applyTypeface(app.getIconFont(),
				getWindow().getDecorView(), R.id.title_back_img);
		backLayout.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);
	}
	
	private void initFragments() {
		collectStoreFragment = new StoreListFragment();
		collectGoodsFragment = new StoreListFragment();
		// Both pages use the same fragment class; only the goods page gets setType("goods").
		collectGoodsFragment.setType("goods");
		fragments.add(collectStoreFragment);
		fragments.add(collectGoodsFragment);
		viewPager.setAdapter(pagerAdapter);
	}	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.orderlist_store:
			Toast.makeText(this, "商铺", 2000).show();
			viewPager.setCurrentItem(0);
			break;
		case R.id.orderlist_goods:
			Toast.makeText(this, "商品", 2000).show();
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
		
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liner_back:
			onBackPressed();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Order matters here: initViews needs app for the icon font, and initFragments needs the
	 * viewPager that initViews finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollection);
		app = (MyApplication) getApplication();
		initViews();
		initFragments();
	}

	@Override
	public void onPageSelected(int position) {
		viewPager.setCurrentItem(position);	
		// Positions other than 0 and 1 leave the tabs unchanged.
		if (position == 0) {
			tabGroup.check(R.id.orderlist_store);
		} else if (position == 1){
			tabGroup.check(R.id.orderlist_goods);
		}
	}

}
