/*
 * Checks the hot-search screen. Hot words arrive as clickable spans in one text view, and tapping
 * one loads a search for it into the WebView and hides the word list. The search button and the
 * keyboard's search action both load the typed word. The test ends by giving SearchResultHandler a
 * reply without data and checking that the listener still gets a message.
 */
package com.tallavex.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.api.ApiUrls;
import app.response.SearchResultHandler;

import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class HotSearchActivityTest {

	@Test
	public void hotWordsAreTappableAndSearchesOpenInTheWebView() throws Exception {
		HotSearchActivity activity = Robolectric.buildActivity(HotSearchActivity.class).setup().get();
		// Polls for up to 30 seconds, sleeping 20 ms and draining the main looper each round,
		// until the text becomes Spanned, which means the words have been set as links. This
		// timeout is longer than Screens.await gives.
		for (long end = System.currentTimeMillis() + 30000; !(activity.hotSearchText.getText() instanceof Spanned)
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Spanned hot = (Spanned) activity.hotSearchText.getText();
		// Ten spans means ten hot words. Index 2 is the third, and its text is cut out between
		// getSpanStart and getSpanEnd.
		ClickableSpan[] words = hot.getSpans(0, hot.length(), ClickableSpan.class);
		assertEquals(10, words.length);
		String third = hot.subSequence(hot.getSpanStart(words[2]), hot.getSpanEnd(words[2])).toString();
		assertEquals("南阳天气", third);

		words[2].onClick(activity.hotSearchText);
		// The expected address is the search base with the URI-encoded word appended, so non-ASCII
		// words must be percent-encoded exactly as Uri.encode does it.
		assertEquals(ApiUrls.baiduSearchUrl + Uri.encode("南阳天气"), shadowOf(activity.webView).getLastLoadedUrl());
		assertEquals("南阳天气", activity.searchEdit.getText().toString());
		assertEquals(View.VISIBLE, activity.webView.getVisibility());
		assertEquals(View.GONE, activity.hotSearchText.getVisibility());

		activity.searchEdit.setText("油价");
		Waits.click(activity.findViewById(com.example.palm_city.R.id.search_txt));
		assertTrue(shadowOf(activity.webView).getLastLoadedUrl().endsWith("word=" + Uri.encode("油价")));
		activity.searchEdit.setText("高考");
		activity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(shadowOf(activity.webView).getLastLoadedUrl().endsWith("word=" + Uri.encode("高考")));

		// 没有data的搜索回复也告知界面
		HashMap[] told = new HashMap[1];
		SearchResultHandler search = new SearchResultHandler();
		search.setListener(result -> told[0] = result);
		search.onResponse("{\"code\":\"0\",\"msg\":\"没有结果\"}");
		// The reply carries code 0 and its own msg, yet the listener sees the load-failed text, so
		// a reply without data reports that message in place of the server's.
		assertEquals("加载失败", told[0].get("msg"));
	}
}
