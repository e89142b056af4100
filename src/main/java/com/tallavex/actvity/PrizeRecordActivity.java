/*
 * Shows the user's prize records in a pull-to-refresh list. initData sends request 1 with the
 * stored token, and onResponse turns the JSON reply into a new adapter. A code of "-99" redirects
 * to LoginActivity and closes this screen, and any other code shows the server's "msg".
 * Pull-to-refresh is handled by a PrizeRecordRefreshListener bound to this activity.
 */
package com.tallavex.actvity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiUrls;
import adapters.PrizeRecordAdapter;
import http.HttpCallbacks;
import http.HttpRequest;
import app.prize.FontHelper;
import app.prize.Logger;
import app.prize.PreferenceStore;
import util.ToastUtil;
import com.example.palm_city.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.palmcity.base.BaseHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 中奖记录
 *
 *
 */
public class PrizeRecordActivity extends BaseHomeActivity implements HttpCallbacks.HttpResponseListener{

	private PullToRefreshListView recordList;

	//中奖记录适配器
	private PrizeRecordAdapter adapter;

	//标题Text字体
	private TextView titleBack;
	//标题
	private TextView headline;
	//标题右边
	private TextView titleRight;
	//关闭按钮
	private LinearLayout linearBack;

	@Override
	public int getLayoutId() {
		return R.layout.activity_prize_record;
	}

	@Override
	public void onResponse(String content, int requestCode) throws Exception {
		// The refresh indicator is stopped before parsing, so it ends even when the reply reports
		// an error. Content that is not valid JSON makes the constructor throw out of onResponse.
		recordList.onRefreshComplete();
		JSONObject jsonObject = new JSONObject(content);
		// A code of "1" replaces the adapter with one built from the "data" array.
		if(jsonObject.getString("code").equals("1")) {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			adapter = new PrizeRecordAdapter(this, jsonArray);
			recordList.setAdapter(adapter);
		} else if(jsonObject.getString("code").equals("-99")) {
			startActivity(new Intent(PrizeRecordActivity.this, LoginActivity.class));
			finish();
		} else {
			ToastUtil.show(PrizeRecordActivity.this, jsonObject.getString("msg"));
		}
	}

	@Override
	public void findViews() {
		titleBack = (TextView) findViewById(R.id.title_back);
		linearBack = (LinearLayout) findViewById(R.id.linear_back);
		headline = (TextView) findViewById(R.id.headline);
		titleRight = (TextView) findViewById(R.id.title_right);
		recordList = (PullToRefreshListView) findViewById(R.id.prize_record_list);
	}

	@Override
	public void initData() {
		titleBack.setTypeface(FontHelper.getTypeface(this));
		linearBack.setOnClickListener(new PrizeRecordCloseListener(this));
		headline.setText(R.string.prize_record);
		// The right-hand title slot is blanked on this screen.
		titleRight.setText("");
		//请求网络数据
		new HttpRequest(this,this,1).execute(ApiUrls.prizeListUrl,null,createParams(1));
		// The refresh listener is attached only after the first request has been sent.
		recordList.setOnRefreshListener(new PrizeRecordRefreshListener(this) );
	}

	// 根据请求不同生成对应参数
	final List createParams(final int requestType) {
		Logger.warn("token:" + PreferenceStore.getInstance(this).get("token"));
		List params = new ArrayList();
		switch (requestType) {

			case 1:
				// An empty token is left out, so type 1 can yield an empty list, which differs
				// from the null returned for other types.
				if(!PreferenceStore.getInstance(this).get("token").equals("")) {
					params.add(new BasicNameValuePair("token", ""+PreferenceStore.getInstance(this).get("token")));
				}
				break;
			default:
				params = null;
				break;
		}
		return params;
	}
}
