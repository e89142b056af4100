/*
 * Hosts the main screen's four bottom tabs in one fragment container. A tab click lazily creates
 * that tab's fragment, swaps it in by hiding the current one, and recolours all four tab icons and
 * labels so only the clicked one looks selected. The top WiFi controls open the verification
 * screen instead and leave the tabs unchanged. The four fragment fields and currentFragment are
 * the shared state, and onCreate ends by running the home tab's click so a fragment is shown from
 * the start.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;

import app.fragment.HomeFragment;
import app.fragment.LifeFragment;
import app.fragment.StrollFragment;
import app.fragment.UserCenterFragment;

/**
 * 首页：顶部商家WiFi认证、摇一摇、礼品盒，底部首页/逛逛/生活/我的四个标签切换对应的fragment
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {

	private MyApplication app;
	private LinearLayout homeTab, strollTab, lifeTab, mineTab;
	private TextView homeImg, strollImg, lifeImg, mineImg;
	private TextView homeText, strollText, lifeText, mineText;
	private Fragment currentFragment;
	private HomeFragment homeFragment;
	private StrollFragment strollFragment;
	private LifeFragment lifeFragment;
	private UserCenterFragment userCenterFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 重建时不恢复旧的fragment（下面重新加入首页），免得与新加入的叠在一起
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		app = (MyApplication) getApplication();
		View root = getWindow().getDecorView();

		homeTab = (LinearLayout) findViewById(R.id.firstpager);
		strollTab = (LinearLayout) findViewById(R.id.stroll);
		lifeTab = (LinearLayout) findViewById(R.id.life);
		mineTab = (LinearLayout) findViewById(R.id.mine);
		// The tab icons are glyphs of the app's icon font, so setTabState sets their text to a
		// string resource and colours them like the labels.
		homeImg = CommonUtils.applyTypeface(app.getIconFont(), root, R.id.firstpagerimg);
		strollImg = CommonUtils.applyTypeface(app.getIconFont(), root, R.id.strollimg);
		lifeImg = CommonUtils.applyTypeface(app.getIconFont(), root, R.id.lifeimg);
		mineImg = CommonUtils.applyTypeface(app.getIconFont(), root, R.id.mineimg);
		homeText = (TextView) findViewById(R.id.firstpagertext);
		strollText = (TextView) findViewById(R.id.strolltext);
		lifeText = (TextView) findViewById(R.id.lifetext);
		mineText = (TextView) findViewById(R.id.minetext);

		homeTab.setOnClickListener(this);
		strollTab.setOnClickListener(this);
		lifeTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
		findViewById(R.id.gift_box).setOnClickListener(new GiftBoxClickListener(this));
		findViewById(R.id.shake).setOnClickListener(new LoginOrSharkClickListener(this));
		// 连上商家WiFi后到认证页登录，认证后首页显示该店和全城的在线人数
		findViewById(R.id.wifi).setOnClickListener(this);
		findViewById(R.id.wifiname).setOnClickListener(this);
		// Must come after the views and listeners are set up, since it runs the same path as a
		// real tap on the home tab.
		onClick(homeTab);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi:
		case R.id.wifiname:
			startActivity(new Intent(this, YanzhengActivity.class));
			// Returns before the tab update so the selected tab stays as it was.
			return;
		case R.id.firstpager:
			// Each fragment is created on its first selection and kept in its field, so later
			// clicks reuse the same instance and its state.
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
			}
			switchFragment(homeFragment);
			break;
		case R.id.stroll:
			if (strollFragment == null) {
				strollFragment = new StrollFragment();
			}
			switchFragment(strollFragment);
			break;
		case R.id.life:
			if (lifeFragment == null) {
				lifeFragment = new LifeFragment();
			}
			switchFragment(lifeFragment);
			break;
		case R.id.mine:
			if (userCenterFragment == null) {
				userCenterFragment = new UserCenterFragment();
			}
			switchFragment(userCenterFragment);
			break;
		}
		// 标签图标和文字：选中的用down图标和主色
		setTabState(homeImg, homeText, R.string.firstpagerimgup, R.string.firstpagerimgdown, v.getId() == R.id.firstpager);
		setTabState(strollImg, strollText, R.string.strollup, R.string.strolldown, v.getId() == R.id.stroll);
		setTabState(lifeImg, lifeText, R.string.lifeup, R.string.lifedown, v.getId() == R.id.life);
		setTabState(mineImg, mineText, R.string.mineup, R.string.minedown, v.getId() == R.id.mine);
	}

	/**
	 * selected picks the down string and the main colour; otherwise the up string and grey are
	 * used. The icon and label always share one colour.
	 */
	private void setTabState(TextView img, TextView text, int up, int down, boolean selected) {
		int color = getResources().getColor(selected ? R.color.mian_color : R.color.huise2);
		img.setText(selected ? down : up);
		img.setTextColor(color);
		text.setTextColor(color);
	}

	// fragment切换：隐藏当前的，显示（第一次时加入）要切换到的
	private void switchFragment(Fragment to) {
		// Clicking the tab already shown does nothing, so no empty transaction is committed.
		if (currentFragment == to) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		// Hidden fragments stay added, so a returning tab is only shown again rather than rebuilt.
		if (to.isAdded()) {
			transaction.show(to);
		} else {
			transaction.add(R.id.home_fragment, to);
		}
		// Unlike commit, this does not throw if the activity's state has already been saved; the
		// change may then be lost on restore.
		transaction.commitAllowingStateLoss();
		currentFragment = to;
	}
}
