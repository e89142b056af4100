/*
 * Shows one local post loaded from the URL in the intent: author, time, text, shop name, like and
 * comment counts, an image grid and a comment list, and lets the user add a comment. initData
 * starts the detail request through PostDetailParser behind a LoadingDialog built from the loading
 * image and content layout. onShareListLoaded fills the views and keeps the post id, image URLs
 * and comment list in fields. Sending a comment posts the id, token and text through
 * CommentPublishHandler, and onCommentPublished appends the reply to the list the adapter shows.
 * Tapping an image opens the full-screen viewer at that image.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import com.example.palm_city.R;
import com.belraria.customview.LoadingDialog;
import com.belraria.customview.MyGridView;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.PrefsUtils;
import com.tallavex_citv.tools.RoundImageView;

import adapters.EvaluateAdapter;
import adapters.ImageGridAdapter;

import app.api.ApiUrls;
import app.response.CommentPublishHandler;
import app.response.PostDetailParser;

import callback.ResponseCallbacks;

import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *         身边事详情页面：内容、图片、评论列表（可点赞），发表评论
 * 
 */
public class ShareMatterDetailActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResponseCallbacks.ShareListCallback, ResponseCallbacks.CommentPublishCallback {
	private LinearLayout backLayout;
	private RoundImageView userPhoto;
	private TextView userName;
	private TextView sentTime;
	private TextView contentText;
	private TextView shopNameText;
	private TextView praiseNum;
	private TextView evaluateNum;
	private MyGridView imageGrid;
	private ListView evaluateList;
	private EditText evaluateEdit;
	private TextView sendText;
	private ImageView loadingImage;
	private LinearLayout contentLayout;
	/**
	 * Set only by a successful detail load; comment sending reads it as the target post.
	 */
	private String matterId;
	/**
	 * Raw list from the parsed result; it is also passed whole to the image viewer as an extra.
	 */
	private ArrayList imageUrls;
	/**
	 * The same list object is held by the adapter, so adding to it and notifying the adapter
	 * updates the rows in place.
	 */
	private ArrayList comments;
	private EvaluateAdapter adapter;
	private PostDetailParser request;
	/**
	 * Kept separate from the detail parser, so detail and comment replies arrive in different
	 * callbacks.
	 */
	private CommentPublishHandler commentRequest;

	@Override
	public void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.linear_back);
		userPhoto = (RoundImageView) findViewById(R.id.weibo_user_photo);
		userName = (TextView) findViewById(R.id.user_name);
		sentTime = (TextView) findViewById(R.id.weibo_sent_time);
		contentText = (TextView) findViewById(R.id.weibo_content);
		shopNameText = (TextView) findViewById(R.id.weibo_dianming);
		praiseNum = (TextView) findViewById(R.id.goodimgnum);
		evaluateNum = (TextView) findViewById(R.id.weibo_pingjia_num);
		imageGrid = (MyGridView) findViewById(R.id.weibogridview);
		evaluateList = (ListView) findViewById(R.id.evaluatelist);
		evaluateEdit = (EditText) findViewById(R.id.evaluteedit);
		sendText = (TextView) findViewById(R.id.sentevaluate);
		loadingImage = (ImageView) findViewById(R.id.imageLoding);
		contentLayout = (LinearLayout) findViewById(R.id.layoutView);
	}

	@Override
	public void initData() {
		request = new PostDetailParser();
		request.setListener(this);
		commentRequest = new CommentPublishHandler();
		commentRequest.setListener(this);
		// Two separate handlers reply to two callbacks: details reach onShareListLoaded and
		// comment results reach onCommentPublished.
		DialogRequestHelper.requestOnDialog(LoadingDialog.show(this, loadingImage, contentLayout),
				getIntent().getStringExtra("url"), request);
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		sendText.setOnClickListener(this);
		imageGrid.setOnItemClickListener(this);
	}

	// 身边事详情
	@Override
	public void onShareListLoaded(HashMap result) {
		if (result.get("code").equals("1")) {
			// The dialog for the same loading image and content views is obtained again and
			// dismissed once data has arrived.
			LoadingDialog.show(this, loadingImage, contentLayout).dismiss();
			matterId = (String) result.get("id");
			userName.setText((CharSequence) result.get("nickname"));
			sentTime.setText((CharSequence) result.get("addtime"));
			contentText.setText((CharSequence) result.get("content"));
			shopNameText.setText((CharSequence) result.get("shopname"));
			praiseNum.setText((CharSequence) result.get("up"));
			evaluateNum.setText((CharSequence) result.get("count"));
			new ImageLoader().displayImage(userPhoto, (String) result.get("touxiang"));
			imageUrls = (ArrayList) result.get("imgurls");
			// Each loaded image URL becomes one grid cell, and a cell's position is its index in
			// imageUrls.
			imageGrid.setAdapter(new ImageGridAdapter(this, imageUrls));
			// 没有评论时为"-1"
			comments = result.get("evaluate").equals("-1") ? new ArrayList() : (ArrayList) result.get("evaluate");
			// The adapter wraps the comments list itself, which onCommentPublished relies on when
			// it only adds and notifies.
			adapter = new EvaluateAdapter(this, comments);
			evaluateList.setAdapter(adapter);
		} else {
			Toast.makeText(this, result.get("msg").toString(), 2000).show();
		}
	}

	// 发表评论的结果：成功后加到评论列表
	@Override
	public void onCommentPublished(HashMap result) {
		Toast.makeText(this, result.get("msg").toString(), 2000).show();
		if (result.get("code").equals("1")) {
			// The box is cleared only on success, so a failed comment can be sent again.
			evaluateEdit.setText("");
			// The publish response map itself becomes the new row, so its keys are what the
			// adapter receives for that comment.
			comments.add(result);
			adapter.notifyDataSetChanged();
			// The shown count becomes the list size after the add, e.g. 3 loaded comments plus one
			// new one shows 4, replacing the server's count.
			evaluateNum.setText(String.valueOf(comments.size()));
		}
	}

	// 点击图片，全屏查看
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ShareMatterImgDetailActivity.class);
		// An ArrayList is Serializable, so the whole URL list can travel as an extra.
		intent.putExtra("image_urls", imageUrls);
		// The grid position is the index of the image the viewer opens first.
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_back:
			this.onBackPressed();
			break;
		case R.id.sentevaluate:
			// Only an exactly empty string is rejected before sending.
			if (evaluateEdit.getText().toString().equals("")) {
				Toast.makeText(this, "请输入评论内容", 2000).show();
			} else {
				RequestParams params = new RequestParams();
				params.put("id", matterId);
				params.put("token", PrefsUtils.getString(this, "login", "token"));
				params.put("content", evaluateEdit.getText().toString());
				// The reply is handled by commentRequest, not by the detail parser.
				DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.enjoyFbCommentUrl, params, commentRequest);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sharematterdetail);
		// The layout is set first because BaseActivity.onCreate looks up every view in it.
		super.onCreate(savedInstanceState);
	}
}
