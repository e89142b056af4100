/*
 * Shows a paged joke list. initData requests the first page with a loading dialog, onJokesLoaded
 * appends each successful page to one shared list behind a single adapter, and pulling the footer
 * asks for the next page. The JokeListParser and RequestParams built in initData are reused by the
 * loaderwhite retry tap and by the footer refresh, so both send whatever "p" value was stored
 * last.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import com.example.palm_city.R;
import com.belraria.customview.LoadingDialog;
import com.belraria.customview.PullToRefreshView;
import com.tallavex_citv.tools.CommonUtils;

import adapters.JokeListAdapter;

import app.api.ApiUrls;
import app.response.JokeListParser;

import callback.ResponseCallbacks.JokeCallback;

import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *         更多笑话页面
 * 
 */
public class JokeMoreActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, JokeCallback, PullToRefreshView.FooterRefreshListener {
	private LinearLayout backLayout;
	/**
	 * Grows across pages and is never cleared here; the adapter wraps this same list, so appending
	 * to it and notifying is enough to show new rows.
	 */
	private ArrayList jokes = new ArrayList();
	private JokeListAdapter adapter = null;
	private TextView backImage;
	private ListView jokeList;
	private Typeface iconFont;
	private Intent intent;
	private ImageView loadingImage;
	private RelativeLayout loaderLayout;
	private JokeListParser request;
	private RequestParams params;
	PullToRefreshView refreshView;
	private int page = 1;

	@Override
	public void initViews() {
		refreshView = (PullToRefreshView) findViewById(R.id.listviewPullToRefreshView);
		backLayout = (LinearLayout) findViewById(R.id.jokemoreback);
		backImage = CommonUtils.applyTypeface(iconFont, getWindow()
				.getDecorView(), R.id.jokeback_img);
		jokeList = (ListView) findViewById(R.id.jokelist);
		loadingImage = (ImageView) findViewById(R.id.imageLoding);
		loaderLayout = (RelativeLayout) findViewById(R.id.loaderwhite);
	}

	@Override
	public void onJokesLoaded(HashMap data) {
		// Only a "code" of "1" is handled; any other response leaves the list and the adapter
		// unchanged.
		if (data.get("code").equals("1")) {

			LoadingDialog.show(this, loadingImage, refreshView).dismiss();
			jokes.addAll((ArrayList) data.get("data"));
			// The adapter is created on the first successful page only; later pages reuse it and
			// just signal the change.
			if (adapter == null) {
				adapter = new JokeListAdapter(jokes,this);
				jokeList.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void bindListeners() {
		refreshView.setOnFooterRefreshListener(this);	
		backLayout.setOnClickListener(this);
		loaderLayout.setOnClickListener(this);
		jokeList.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		request = new JokeListParser();
		request.setCallback(this);
		params = new RequestParams();
		params.put("p", "1");
		DialogRequestHelper.requestOnDialogWithParams(LoadingDialog.show(this, loadingImage, refreshView), ApiUrls.jokeIndexUrl, params, request);
		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.jokemoreback:
			this.onBackPressed();
			break;
		case R.id.loaderwhite:
			DialogRequestHelper
					.requestOnDialogWithParams(
							LoadingDialog.show(this, loadingImage, refreshView),
							ApiUrls.jokeIndexUrl, params, request);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and iconFont are set before super.onCreate, so BaseActivity's onCreate finds
		// them ready; initViews reads iconFont.
		setContentView(R.layout.activity_jokemore);
		iconFont = Typeface.createFromAsset(getAssets(),
				"iconfont/iconfont.ttf");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pre-increment: after initData sent "1", the first footer pull sends "2" and the next
		// sends "3". The shared params keep this value, so a later retry tap asks for this page
		// too.
		params.put("p", String.valueOf(++page));
		DialogRequestHelper.requestOnDialogWithParams(null, ApiUrls.jokeIndexUrl, params, request);
		// The runnable is posted one second later on refreshView, whenever the response arrives.
		refreshView.postDelayed(new JokeMoreRefreshRunnable(this), 1000);
		
	}
}
