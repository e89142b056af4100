/*
 * Keeps navigation inside the WebView: each requested URL is loaded into the same view, and
 * returning true tells the WebView the load is handled.
 */
package com.example.palm_citv;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class YanzhengWebViewClient extends WebViewClient {
	final YanzhengActivity activity;
	YanzhengWebViewClient(YanzhengActivity activity){
		this.activity=activity;
	}
	@Override   
    public boolean shouldOverrideUrlLoading(WebView view, String url)   
    {
       view.loadUrl(url);   
       return true;   
    }   

}
