/*
 * Shows an app's detail web page in a WebView under a title taken from the intent, and passes any
 * download the page starts to an ACTION_VIEW intent for the download URL. BaseActivity drives
 * setup: the views are looked up first, then the "appname" and "url" extras are read and loaded,
 * and then the back button and download listener are attached.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.palm_city.R;

/**
 * 
 *         应用详情网页：在页面内浏览，点下载时交给系统下载
 * 
 */
public class AppInfoWebActivity extends BaseActivity implements View.OnClickListener, DownloadListener {
	private LinearLayout backLayout;
	private TextView appNameText;
	private WebView webView;

	@Override
	public void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.linear_back);
		appNameText = (TextView) findViewById(R.id.appname);
		webView = (WebView) findViewById(R.id.appinfoweb);
	}

	@Override
	public void initData() {
		appNameText.setText(getIntent().getStringExtra("appname"));
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		webView.setDownloadListener(this);
	}

	// 下载应用
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// The URL goes to whichever app handles ACTION_VIEW for it, so the download happens
		// outside this activity.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_back:
			this.onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because BaseActivity.onCreate calls
		// initViews, which looks up views in it.
		setContentView(R.layout.activity_appinfoweb);
		super.onCreate(savedInstanceState);
	}
}
