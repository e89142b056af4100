/*
 * Whenever the WebView reports a page title, it logs the current URL and passes it to
 * YanzhengActivity.handleUrl, then lets the base client run.
 */
package com.example.palm_citv;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class YanzhengChromeClient extends WebChromeClient {
	final YanzhengActivity activity;
	YanzhengChromeClient(YanzhengActivity activity){
		this.activity=activity;
	}
	@Override   
    public void onReceivedTitle(WebView view, String title) {   
           System.out.println("网址。。。="+activity.webView.getUrl());
           activity.handleUrl(activity.webView.getUrl());
           super.onReceivedTitle(view, title);   
   }

}
