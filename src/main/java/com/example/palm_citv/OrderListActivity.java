/*
 * Shows orders in five ViewPager pages, each paired with a RadioButton, and keeps the two in step.
 * Tapping a button checks it and moves the pager; swiping checks the matching button through
 * onPageSelected. Both switch statements use the same mapping from page index 0–4 to buttons, and
 * OrderPagerAdapter supplies the page for each index. Unlike the other screens, all views are
 * found and wired directly in onCreate.
 */
package com.example.palm_citv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.fragment.OrderListFragment;

import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;

import adapters.OrderPagerAdapter;

public class OrderListActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	public LinearLayout backLayout;
	private LinearLayout titleLayout;
	private MyApplication app;
	private TextView titleBackView;
	private Fragment currentFragment = null;
	private OrderPagerAdapter pagerAdapter;
	private ViewPager pager;
	private OrderListFragment listFragment;
	private RadioButton allOrderButton, noSentButton, noPayButton,
			noReceiveButton, noEvaluateButton;// 5个按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		app = (MyApplication) getApplication();
		backLayout = (LinearLayout) this.findViewById(R.id.liner_back);
		titleBackView = CommonUtils.applyTypeface(app.getIconFont(),
				this.getWindow().getDecorView(), R.id.title_back_img);
		pager = (ViewPager) findViewById(R.id.orderlist_pager);
		allOrderButton = (RadioButton) findViewById(R.id.allorder);
		noSentButton = (RadioButton) findViewById(R.id.nosentorder);
		noReceiveButton = (RadioButton) findViewById(R.id.norecevingorder);
		noPayButton = (RadioButton) findViewById(R.id.nopayorder);
		noEvaluateButton = (RadioButton) findViewById(R.id.noevaluateorder);
		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		pager.setOnPageChangeListener(this);
		pager.setAdapter(pagerAdapter);
		backLayout.setOnClickListener(this);
		allOrderButton.setOnClickListener(this);
		noSentButton.setOnClickListener(this);
		noReceiveButton.setOnClickListener(this);
		noPayButton.setOnClickListener(this);
		noEvaluateButton.setOnClickListener(this);

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// Sets the pager to the index that was just selected, which leaves it on the same page.
		pager.setCurrentItem(index);
		// Index-to-button pairs: 0 allOrder, 1 noPay, 2 noSent, 3 noReceive, 4 noEvaluate. onClick
		// must use the same pairs; an index above 4 checks nothing.
		switch (index) {
		case 0:
			allOrderButton.setChecked(true);
			break;
		case 1:
			noPayButton.setChecked(true);
			break;
		case 2:
			noSentButton.setChecked(true);
			break;
		case 3:
			noReceiveButton.setChecked(true);
			break;
		case 4:
			noEvaluateButton.setChecked(true);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// A tap checks its button and then moves the pager; the onPageSelected call that may
		// follow checks the same button again, which changes nothing.
		switch (view.getId()) {
		case R.id.liner_back:
			this.onBackPressed();
			break;
		case R.id.allorder:
			allOrderButton.setChecked(true);
			pager.setCurrentItem(0);
			break;
		case R.id.nopayorder:
			noPayButton.setChecked(true);
			pager.setCurrentItem(1);
			break;
		case R.id.nosentorder:
			noSentButton.setChecked(true);
			pager.setCurrentItem(2);
			break;
		case R.id.norecevingorder:
			noReceiveButton.setChecked(true);
			pager.setCurrentItem(3);
			break;
		case R.id.noevaluateorder:
			noEvaluateButton.setChecked(true);
			pager.setCurrentItem(4);
			break;
		}
	}
}
