/*
 * Shows one life-service category page in a WebView. initData reads the "name" and "id" extras
 * from the launching Intent, titles the screen with the name, and loads a category URL built from
 * the id. The on-screen back button and the hardware back key step back through the web history
 * before leaving, while the close button leaves at once.
 */
package com.tallavex.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;

import app.api.ApiUrls;
import com.tallavex_citv.tools.CommonUtils;

public class LifeServiceContentActivity extends BaseActivity implements
		View.OnClickListener {
	WebView webView;
	private MyApplication app;
	private TextView titleBack;
	private TextView closeButton;
	private TextView titleView;
	private Intent intent;
	private int id;
	private String name;
	private String url = null;

	@Override
	public void initViews() {
		titleBack = (TextView) findViewById(R.id.title_back_img);
		closeButton = (TextView) findViewById(R.id.close);
		titleView = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.webview);

	}

	@Override
	public void bindListeners() {
		titleBack.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		app = (MyApplication) getApplication();

		// The views returned by applyTypeface replace the references found in initViews.
		titleBack = CommonUtils.applyTypeface(app.getIconFont(), getWindow().getDecorView(),
				R.id.title_back_img);
		closeButton = CommonUtils.applyTypeface(app.getIconFont(), getWindow()
				.getDecorView(), R.id.close);
		// 接收传过来的参数
		intent = this.getIntent();
		// getExtras() returns null when the Intent carries no extras, and this line would then
		// throw NullPointerException.
		name = intent.getExtras().getString("name");
		titleView.setText(name);
		// getInt returns 0 when "id" is missing.
		id = intent.getExtras().getInt("id");

		// For example, id 5 gives baseUrl + "Life/index/lists/cat_id/5/type/app".
		url = ApiUrls.baseUrl + "Life/index/lists/cat_id/" + id + "/type/app";
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new LifeServiceWebViewClient(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_img:
			// The web page goes back first, and only with no history left does the activity close.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				onBackPressed();
			}
			break;
		case R.id.close:
			onBackPressed();
			break;
		}
	}

	/**
	 * 网页返回上一浏览页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity stays open while there is web history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views already exist if the base class
		// looks them up during its own onCreate.
		setContentView(R.layout.activity_service_webview);
		super.onCreate(savedInstanceState);
	}
}
