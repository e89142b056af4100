/*
 * Posts a new joke. The publish button rejects an empty text box, otherwise it sends the login
 * token and the text to the joke-release API behind a loading dialog. The reply goes through
 * SimpleResultHandler to onSimpleResult, which always shows the server message and closes the
 * screen only on code "1", leaving the text in place for a retry after a failure.
 */
package com.example.palm_citv;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import com.example.palm_city.R;
import com.tallavex_citv.tools.PrefsUtils;

import app.api.ApiUrls;
import app.response.SimpleResultHandler;

import callback.ResponseCallbacks;

import net.jalvovia.DialogRequestHelper;

import java.util.HashMap;

/**
 * 
 *         发表笑话页面（登录后进入）
 * 
 */
public class PublishJokeActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallbacks.SimpleResultCallback {
	private LinearLayout backLayout;
	private EditText contentEdit;
	private TextView publishText;
	private SimpleResultHandler request;

	@Override
	public void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.linear_back);
		contentEdit = (EditText) findViewById(R.id.content);
		publishText = (TextView) findViewById(R.id.publish);
	}

	@Override
	public void initData() {
		// One handler is created here and reused for every publish tap.
		request = new SimpleResultHandler();
		request.setListener(this);
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		publishText.setOnClickListener(this);
	}

	// 发表结果：成功后关闭页面
	@Override
	public void onSimpleResult(HashMap result) {
		Toast.makeText(this, result.get("msg").toString(), 2000).show();
		if (result.get("code").equals("1")) {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_back:
			this.onBackPressed();
			break;
		case R.id.publish:
			// Only an exactly empty string is rejected; text made only of spaces is sent as is.
			if (contentEdit.getText().toString().equals("")) {
				Toast.makeText(this, "请输入笑话内容", 2000).show();
			} else {
				RequestParams params = new RequestParams();
				// The token is read from the "login" preferences on each tap.
				params.put("token", PrefsUtils.getString(this, "login", "token"));
				params.put("content", contentEdit.getText().toString());
				DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.jokeReleaseUrl, params, request);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, which runs initViews against it.
		setContentView(R.layout.activity_publishjoke);
		super.onCreate(savedInstanceState);
	}
}
