/*
 * Runs the first-launch guide. On the first start it clears the app cache once, then shows four
 * full-screen guide images in a ViewPager whose RadioGroup indicator follows the selected page;
 * tapping the last image opens WelcomeActivity. Two SharedPreferences files hold the state:
 * "clear" records that the cache was cleared, and "startguide" records under "start" that the
 * guide has been shown. On any later start, initPages hands over to WelcomeActivity at once.
 */
package com.example.palm_citv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.palm_city.R;
import com.tallavex.actvity.WelcomeActivity;

import cache.CacheUtils;

import java.util.ArrayList;

public class MainActivity extends Activity implements ViewPager.OnPageChangeListener {
	private ViewPager pager;// 创建ViewPager
	private RadioGroup indicatorGroup;// 首页导航
	private RadioButton indicator;// 导航按钮
	private View page1, page2, page3, page4;// 引导页4个子页面
	/**
	 * Holds the four guide views in display order; GuidePagerAdapter indexes into it by page
	 * position.
	 */
	private ArrayList pages = new ArrayList();
	private ImageView leadImage1, leadImage2, leadImage3, leadImage4;// 四张引导图片
	private GuidePagerAdapter pagerAdapter;
	private MyApplication app;
	private ListView listView;
	private String[] cities = { "南阳", "南召", "方城", "社旗", "唐河", "桐柏", "油田", "新野",
			"邓州", "镇平", "浙川", "内乡", "西峡" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("\u8fdb\u5165\u5e94\u7528\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		pager = (ViewPager) this.findViewById(R.id.main_viewpager);
		indicatorGroup = (RadioGroup) findViewById(R.id.rediogroup);
		app = (MyApplication) getApplication();
		// Applies the app's icon font to every indicator button and checks the first one, matching
		// page 0, which is shown at start.
		for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
			indicator = (RadioButton) indicatorGroup.getChildAt(i);
			indicator.setTypeface(app.getIconFont());
			if (i == 0) {
				indicator.setChecked(true);
			}
		}
		initPages();
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
	}

	/**
	 * 初始化四个子页面
	 */
	public void initPages() {
		/**
		 * 判断是否启动市场应当被清理
		 */
		SharedPreferences shared = getSharedPreferences("clear",
				Context.MODE_PRIVATE);
		boolean isClear = shared.getBoolean("clear", false);
		SharedPreferences.Editor editor = shared.edit();
		// The cache is cleared only while the "clear" flag is absent or false; once true is
		// committed, later starts skip this step.
		if (!isClear) {
			CacheUtils.clearCache(app);
			editor.putBoolean("clear", true);
			editor.commit();
		}
		SharedPreferences guidePrefs = getSharedPreferences("startguide",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor guideEditor = guidePrefs.edit();
		// home_finish is reset to false on every start, before the first-run check.
		guideEditor.putBoolean("home_finish", false);
		guideEditor.commit();
		// An empty "start" value means the guide has not run yet, so it is marked "yes" and the
		// guide is shown; any stored value sends the user to WelcomeActivity instead.
		if (guidePrefs.getString("start", "").equals("")
				|| guidePrefs.getString("start", "") == null) {
			guideEditor.putString("start", "yes");
			guideEditor.commit();
		} else {
			Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
			startActivity(intent);
			// finish() does not return from this method, so the pages and the adapter below are
			// still built on this path.
			finish();
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		// All four pages come from the same layout; only the drawable set on each leadimg differs.
		page1 = inflater.inflate(R.layout.adapter_welcomepager, null);
		page2 = inflater.inflate(R.layout.adapter_welcomepager, null);
		page3 = inflater.inflate(R.layout.adapter_welcomepager, null);
		page4 = inflater.inflate(R.layout.adapter_welcomepager, null);
		leadImage1 = (ImageView) page1.findViewById(R.id.leadimg);
		leadImage2 = (ImageView) page2.findViewById(R.id.leadimg);
		leadImage3 = (ImageView) page3.findViewById(R.id.leadimg);
		leadImage4 = (ImageView) page4.findViewById(R.id.leadimg);
		leadImage1.setImageDrawable(getResources().getDrawable(
				R.drawable.lead_one));
		leadImage2.setImageDrawable(getResources().getDrawable(
				R.drawable.lead_two));
		leadImage3.setImageDrawable(getResources().getDrawable(
				R.drawable.lead_three));
		leadImage4.setImageDrawable(getResources().getDrawable(
				R.drawable.lead_four));
		leadImage1.setScaleType(ImageView.ScaleType.FIT_XY);
		leadImage2.setScaleType(ImageView.ScaleType.FIT_XY);
		leadImage3.setScaleType(ImageView.ScaleType.FIT_XY);
		leadImage4.setScaleType(ImageView.ScaleType.FIT_XY);
		// Only the fourth page has a click listener.
		page4.setOnClickListener(new WelcomeClickListener());
		// 将四个子页面加入列表中
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		pages.add(page4);
		pagerAdapter = new GuidePagerAdapter();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 引导页的适配器
	 * 
	 * 
	 */
	public class GuidePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) pages.get(position));
		}

		@Override
		public int getCount() {
			// Fixed at 4 to match the four views added to pages; adding a page means changing
			// both.
			return 4;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView((View) pages.get(position));
			// The page view itself is the key object, which isViewFromObject then compares by
			// identity.
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Expects indicatorGroup to have a RadioButton child for each page position, 0 to 3.
		indicator = (RadioButton) indicatorGroup.getChildAt(position);
		indicator.setChecked(true);
	}

	public class WelcomeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
			MainActivity.this.startActivity(intent);
			MainActivity.this.finish();
		}

	}
}
