/*
 * Shows one joke with its author, text, comment count and comments, and lets the user post a
 * comment. initData requests the joke by the id from the intent, with the loading state over the
 * content. The parser calls onJokeDetailLoaded, which fills the views and sets a fresh comment
 * adapter. Posting goes through a second handler to onResultLoaded, which on success clears the
 * box and re-requests the joke, so the comment list is rebuilt through the same callback.
 */
package com.example.palm_citv;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import com.example.palm_city.R;
import com.belraria.customview.LoadingDialog;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.PrefsUtils;
import com.tallavex_citv.tools.RoundImageView;

import adapters.JokeEvaluateAdapter;

import app.api.ApiUrls;
import app.response.JokeDetailParser;
import app.response.ResultOnlyHandler;

import callback.ResponseCallbacks;

import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *         笑话详情页面：笑话内容、评论列表，发表评论
 * 
 */
public class JokeDetailActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallbacks.JokeDetailCallback, ResponseCallbacks.ResultOnlyCallback {
	private LinearLayout backLayout;
	private RoundImageView userPhoto;
	private TextView userName;
	private TextView jokeContent;
	private TextView evaluateNum;
	private ListView evaluateList;
	private EditText evaluateEdit;
	private TextView sendText;
	private ImageView loadingImage;
	private LinearLayout contentLayout;
	private String jokeId;
	/**
	 * Parser for the detail request; it is reused for the reload after posting, so both results
	 * arrive in onJokeDetailLoaded.
	 */
	private JokeDetailParser request;
	private ResultOnlyHandler commentRequest;
	private RequestParams params;
	private ArrayList comments;
	private JokeEvaluateAdapter adapter;

	@Override
	public void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.linear_back);
		userPhoto = (RoundImageView) findViewById(R.id.user_photo);
		userName = (TextView) findViewById(R.id.user_name);
		jokeContent = (TextView) findViewById(R.id.joke_content);
		evaluateNum = (TextView) findViewById(R.id.news_num);
		evaluateList = (ListView) findViewById(R.id.evaluatelist);
		evaluateEdit = (EditText) findViewById(R.id.evaluteedit);
		sendText = (TextView) findViewById(R.id.sentevaluate);
		loadingImage = (ImageView) findViewById(R.id.imageLoding);
		contentLayout = (LinearLayout) findViewById(R.id.layoutView);
	}

	@Override
	public void initData() {
		jokeId = getIntent().getStringExtra("id");
		request = new JokeDetailParser();
		request.setCallback(this);
		commentRequest = new ResultOnlyHandler();
		commentRequest.setListener(this);
		params = new RequestParams();
		params.put("id", jokeId);
		DialogRequestHelper.requestOnDialogWithParams(LoadingDialog.show(this, loadingImage, contentLayout),
				ApiUrls.jokeCommentUrl, params, request);
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		sendText.setOnClickListener(this);
	}

	// 笑话详情和评论
	@Override
	public void onJokeDetailLoaded(HashMap result) {
		// A code of "1" means success; anything else shows the server message and leaves the
		// loading state as it is.
		if (result.get("code").equals("1")) {
			// A fresh instance over the same views ends with the content shown and the loading
			// image stopped and hidden.
			LoadingDialog.show(this, loadingImage, contentLayout).dismiss();
			userName.setText((CharSequence) result.get("nickname"));
			jokeContent.setText((CharSequence) result.get("content"));
			evaluateNum.setText((CharSequence) result.get("pingjianum"));
			new ImageLoader().displayImage(userPhoto, (String) result.get("touxiang"));
			// data holds the comment list; a new adapter is set each time, so a reload replaces
			// the whole list.
			comments = (ArrayList) result.get("data");
			adapter = new JokeEvaluateAdapter(this, comments);
			evaluateList.setAdapter(adapter);
		} else {
			Toast.makeText(this, result.get("msg").toString(), 2000).show();
		}
	}

	// 发表评论的结果：成功后重新加载评论
	@Override
	public void onResultLoaded(HashMap result) {
		Toast.makeText(this, result.get("msg").toString(), 2000).show();
		if (result.get("code").equals("1")) {
			evaluateEdit.setText("");
			// Rebuilt with just the id; no loading dialog is passed for this reload.
			params = new RequestParams();
			params.put("id", jokeId);
			DialogRequestHelper.requestOnDialogWithParams(null, ApiUrls.jokeCommentUrl, params, request);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_back:
			this.onBackPressed();
			break;
		case R.id.sentevaluate:
			// Only a completely empty box is rejected; text made of spaces is sent.
			if (evaluateEdit.getText().toString().equals("")) {
				Toast.makeText(this, "请输入评论内容", 2000).show();
			} else {
				RequestParams commentParams = new RequestParams();
				commentParams.put("id", jokeId);
				// The login token saved in the login preferences identifies the commenter.
				commentParams.put("token", PrefsUtils.getString(this, "login", "token"));
				commentParams.put("content", evaluateEdit.getText().toString());
				DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.jokeCommentAltUrl, commentParams, commentRequest);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; initViews looks views up with findViewById and
		// needs it in place.
		setContentView(R.layout.activity_jokedetail);
		super.onCreate(savedInstanceState);
	}
}
