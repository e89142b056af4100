/*
 * Loads a portal page in a WebView and watches the URLs it visits; once one carries an sncode, it
 * stores that code and sends an online-count request with it, while a delayed message queued at
 * start reaches YanzhengHandler after three seconds.
 */
package com.example.palm_citv;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.example.palm_city.R;
import com.tallavex_citv.tools.PrefsUtils;
import app.api.ApiUrls;
import net.jalvovia.ProgressRequestHelper;

public class YanzhengActivity extends Activity {
	private Button actionButton;
	private Handler handler=new YanzhengHandler(this);
	WebView webView;
	final void handleUrl(String url){
		System.out.println("验证过程中出现的网址=="+url);
		if(url.contains("sncode")){
			Toast.makeText(this, "网络已连通", 3000).show();
			// For a URL like "a?x=1&sncode=ab12", the second '&'-separated part "sncode=ab12"
			// gives "ab12" after splitting on '='; this relies on sncode being the second
			// parameter.
			String sncode=url.split("&")[1];
			sncode=sncode.split("=")[1];
			PrefsUtils.putString(this, "wzs",sncode, "shangjia_bssid");
			ProgressRequestHelper.getWithCode(null, ApiUrls.onlineCountUrl+sncode,12);
			
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yanzheng);
	    webView=(WebView)this.findViewById(R.id.show);
	    webView.setWebChromeClient(new YanzhengChromeClient(this));	
		webView.setWebViewClient(new  YanzhengWebViewClient(this));
		webView.loadUrl("http://portal.example/");
		webView.getSettings().setJavaScriptEnabled(true);	//设置能够解析Javascript   
		System.out.println("运行了");
		// 3秒后关闭验证页面
		handler.sendMessageDelayed(handler.obtainMessage(), 3*1000);
	}

}
