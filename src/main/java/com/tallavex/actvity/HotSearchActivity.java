/*
 * Hot-search screen. findViews binds the views, then initData sets the icon fonts, configures the
 * WebView, attaches the close, search and keyboard-action listeners, and requests the hot-word
 * list with id 1. onResponse turns entries "1" to "10" of the "hot" object into one text in which
 * each word is a clickable span. All the spans share spanClickListener.
 */
package com.tallavex.actvity;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.palm_city.R;
import com.palmcity.base.BaseHomeActivity;

import app.api.ApiUrls;
import http.HttpCallbacks;
import http.HttpRequest;
import app.prize.FontHelper;
import app.prize.HotWordSpanner;
import app.prize.Logger;

import org.json.JSONObject;

public class HotSearchActivity extends BaseHomeActivity implements
		HttpCallbacks.HttpResponseListener {

	WebView webView;
	TextView hotTitle;
	TextView hotSearchText;
	EditText searchEdit;
	private TextView backButton;
	private TextView searchIcon;
	private TextView searchText;

	private String keyword = null;

	private View.OnClickListener spanClickListener;

	public HotSearchActivity() {
		// The listener is built once per activity and holds a reference to it.
		spanClickListener = new HotSearchTagClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activitty_hot_search;
	}

	@Override
	public void onResponse(String response, int id) throws Exception {
		Logger.debug("hot word:" + response);
		// The body is parsed before the id is checked, so a malformed body throws JSONException
		// out of onResponse for any id.
		JSONObject responseObject = new JSONObject(response);

		if (id == 1) {
			JSONObject hotJSON = responseObject.getJSONObject("hot");
			StringBuilder stringBuilder = new StringBuilder();
			// Keys "1" through "10" must all be present, or getString throws. Each value is itself
			// a JSON string and is parsed a second time.
			for (int i = 1; i <= 10; i++) {
				JSONObject jObject = new JSONObject(hotJSON.getString(String
						.valueOf(i)));
				stringBuilder.append(jObject.getString("word")).append("\t\t");
			}
			String hotWord = stringBuilder.toString();
			// Splitting on the same separator recovers the words, and split drops the trailing
			// empty piece. For example, "a\t\tb\t\t" gives ["a", "b"].
			String[] hotWords = hotWord.split("\t\t");

			// Without LinkMovementMethod, the clickable spans would not receive taps.
			hotSearchText
					.setMovementMethod(LinkMovementMethod
							.getInstance());

			hotSearchText.setText(HotWordSpanner.getInstance().buildClickableText(hotWord, hotWords, spanClickListener));
		}
	}

	@Override
	public void initData() {
		// These views come from findViews, which must already have run.
		backButton.setTypeface(FontHelper.getTypeface(this));
		searchIcon.setTypeface(FontHelper.getTypeface(this));
		initWebView();

		backButton.setOnClickListener(new HotSearchCloseListener(this));
		searchText.setOnClickListener(new HotSearchButtonListener(this));
		loadHotWords();
		searchEdit.setOnEditorActionListener(new HotSearchEditorActionListener(
				this));
	}

	@Override
	public void findViews() {
		backButton = (TextView) findViewById(R.id.hot_search_back);
		searchIcon = (TextView) findViewById(R.id.search_img);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		hotSearchText = (TextView) findViewById(R.id.seach_hot_text);
		searchText = (TextView) findViewById(R.id.search_txt);
		hotTitle = (TextView) findViewById(R.id.hot_sear_title);
		webView = (WebView) findViewById(R.id.webview);
	}

	public void loadHotWords() {
		new HttpRequest(this, this, 1).execute(
				ApiUrls.baiduHotUrl, null);

	}

	public void initWebView() {
		webView.setWebViewClient(new HotSearchWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = webView.getSettings();
		// The wide viewport combined with overview mode zooms pages out to fit the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);

	}

}
