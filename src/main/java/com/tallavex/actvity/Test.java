/*
 * Shows a WebView that opens a fixed web page inside the app through a TestWebViewClient, and
 * shows a toast with the list position when an item is clicked.
 */
package com.tallavex.actvity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.example.palm_citv.BaseActivity;
import com.example.palm_city.R;

public class Test extends BaseActivity implements OnItemClickListener {
	private WebView webView;
	@Override
	public void initViews() {
		webView = (WebView) findViewById(R.id.webview);
	}
	@Override
	public void bindListeners() {
		
	}
	
	@Override
	public void initData() {
		// 在应用中使用WebView
		webView.setWebViewClient(new TestWebViewClient(Test.this));
		webView.loadUrl("http://www.baidu.com");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass onCreate so that findViewById in initViews can
		// find the WebView.
		setContentView(R.layout.activity_test);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(Test.this, "你点击了ListView的第" + position, 2000).show();
		
	}
}
