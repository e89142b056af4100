/*
 * Lists comments for the token saved under "login". initData requests page "1", and
 * onCommentsLoaded shows a toast with the server's "msg" and then either fills the list or reveals
 * a no-data image. A footer pull only posts MyCommentRunnable after one second; stopRefresh ends
 * the footer refresh on refreshView.
 */
package com.example.palm_citv;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import com.example.palm_city.R;
import com.belraria.customview.PullToRefreshView;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.PrefsUtils;

import adapters.CommentListAdapter;

import app.api.ApiUrls;
import app.response.CommentListHandler;

import callback.ResponseCallbacks.CommentCallback;

import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCommentActivity extends BaseActivity implements
		View.OnClickListener, CommentCallback,PullToRefreshView.FooterRefreshListener {
	private LinearLayout backLayout;
	private MyApplication app;
	private TextView titleBackView;
	private ListView commentList;
	private ImageView noDataImage ;
	private CommentListAdapter adapter;	
	private CommentListHandler request;
	private RequestParams params;
	private PullToRefreshView refreshView;
	
	
	void stopRefresh() {
		refreshView.onFooterRefreshComplete();
	}


	@Override
	public void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.linear_back);
		// Reads the icon font through app, which onCreate assigns before calling super.onCreate.
		titleBackView = CommonUtils.applyTypeface(app.getIconFont(),this
				.getWindow().getDecorView(), R.id.title_back_img);
		commentList= (ListView) findViewById(R.id.commentlist);
		noDataImage=(ImageView)findViewById(R.id.no_data_img);
		refreshView=(PullToRefreshView)findViewById(R.id.CommentpullToRefreshView);
		
	}


	@Override
	public void onCommentsLoaded(HashMap data) {
		Toast.makeText(this, data.get("msg").toString(), 2000).show();
		// Code "1" sets a new adapter over this response's list, replacing earlier rows; "-2"
		// shows the no-data image; any other code only gets the toast.
		if(data.get("code").equals("1"))
		{
			ArrayList list = (ArrayList) data.get("data");
			adapter = new CommentListAdapter(this, list);
			commentList.setAdapter(adapter);
		}
		else if(data.get("code").equals("-2"))
		{
			noDataImage.setVisibility(View.VISIBLE);
		}

	}


	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);	
		refreshView.setOnFooterRefreshListener(this);
	}


	@Override
	public void initData() {
		request=new CommentListHandler();
	    request.setListener(this);
	    params=new RequestParams();
	    // "p" is set to "1" here and is not changed anywhere else in this class.
	    params.put("token", PrefsUtils.getString(this, "login","token"));
	    params.put("p", "1");
		DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.myAppraiseUrl, params, request);
	
		
	}


	@Override
	public void onClick(View view) {
	   switch(view.getId())
	   {
	   case R.id.linear_back:
		   onBackPressed();
		   break;
	   }
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycomment);
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new MyCommentRunnable(this), 1000);
	}

	
}
