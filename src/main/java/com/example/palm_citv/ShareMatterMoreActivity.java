/*
 * Lists area posts page by page. initData asks for page 1 with the loading state over the list,
 * each successful result is appended to matterList, and a footer pull asks for the next page with
 * the same params. The adapter is created on the first result and only notified afterwards, so all
 * pages share one list.
 */
package com.example.palm_citv;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import com.example.palm_city.R;
import com.belraria.customview.LoadingDialog;
import com.belraria.customview.PullToRefreshView;

import adapters.WeiboAdapter;

import app.api.ApiUrls;
import app.prize.PreferenceStore;
import app.response.ShareListHandler;

import callback.ResponseCallbacks;

import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *         全部身边事页面：上拉加载下一页
 * 
 */
public class ShareMatterMoreActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallbacks.ShareListCallback, PullToRefreshView.FooterRefreshListener {
	private LinearLayout backLayout;
	private ListView shareList;
	private ImageView loadingImage;
	private ShareListHandler request;
	private RequestParams params;
	/**
	 * Keeps every page loaded so far; the adapter reads this same list.
	 */
	private ArrayList matterList = new ArrayList();
	private WeiboAdapter adapter;
	/**
	 * Page last requested; starts at 1 and is raised before each footer request.
	 */
	private int page = 1;
	PullToRefreshView refreshView;

	@Override
	public void initViews() {
		refreshView = (PullToRefreshView) findViewById(R.id.SharePullToRefreshView);
		backLayout = (LinearLayout) findViewById(R.id.linear_back);
		shareList = (ListView) findViewById(R.id.Moresharelist);
		loadingImage = (ImageView) findViewById(R.id.imageLoding);
	}

	@Override
	public void initData() {
		request = new ShareListHandler();
		request.setListener(this);
		params = new RequestParams();
		params.put("p", String.valueOf(page));
		params.put("area_id", PreferenceStore.getInstance(this).get("area_id").toString());
		DialogRequestHelper.requestOnDialogWithParams(LoadingDialog.show(this, loadingImage, refreshView),
				ApiUrls.enjoyApiUrl, params, request);
	}

	@Override
	public void bindListeners() {
		refreshView.setOnFooterRefreshListener(this);
		backLayout.setOnClickListener(this);
	}

	// 每页的身边事接在列表后面
	@Override
	public void onShareListLoaded(HashMap result) {
		if (result.get("code").equals("1")) {
			// Hides the loading state over refreshView and shows the list again.
			LoadingDialog.show(this, loadingImage, refreshView).dismiss();
			matterList.addAll((ArrayList) result.get("data"));
			if (adapter == null) {
				adapter = new WeiboAdapter(matterList, this);
				shareList.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(this, result.get("msg").toString(), 2000).show();
		}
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
	public void onFooterRefresh(PullToRefreshView view) {
		// The pre-increment sends the next page, so the first footer pull asks for p=2; area_id
		// stays in the reused params.
		params.put("p", String.valueOf(++page));
		// Paged loads pass no loading dialog.
		DialogRequestHelper.requestOnDialogWithParams(null, ApiUrls.enjoyApiUrl, params, request);
		refreshView.postDelayed(new ShareMatterMoreRunnable(this), 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout comes before super.onCreate, so the views looked up in initViews exist.
		setContentView(R.layout.activity_sharemattermore);
		super.onCreate(savedInstanceState);
	}
}
