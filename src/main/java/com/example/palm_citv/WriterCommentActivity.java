/*
 * Shows an order's shop, amount and start time from the intent and lets the user rate the order
 * and write a comment. The rating bar echoes its value into a label, and the submit button posts
 * pid, order id, text, rating and time to the evaluate endpoint. onResult shows the server message
 * and closes the screen only on success.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.PrefsUtils;

import app.api.ApiUrls;

import callback.ResponseCallbacks.ResultCallback;

import app.response.AddAddressHandler;

import net.jalvovia.DialogRequestHelper;

import java.util.HashMap;

/**
 * 写评论
 */
public class WriterCommentActivity extends BaseActivity implements OnClickListener,
		OnRatingBarChangeListener,ResultCallback {
	private RatingBar ratingBar;    //综合评分星星
	private LinearLayout backLayout;  
	private TextView ratingText,storeNameText,introText,amountText,timeText,submitButton;  //评分文字，店铺信息，提交按钮
	private ImageView storeImage;   //商家图片
	private TextView titleBackView;     //标题栏返回的箭头
	private EditText contentEdit;   
	/**
	 * Read from the "position" extra, -1 when absent.
	 */
	private int position;
	private MyApplication app;
	private Intent intent;
	private AddAddressHandler requester;      //发送请求
    private String orderId=null;//订单id
    private String pid=null;
	public AsyncHttpClient httpClient=new AsyncHttpClient();
	
	String pName = null;
	String pic = null;
	String startTime = null;
	String orderPrice = null;
	@Override
	public void initViews() {
		titleBackView=CommonUtils.applyTypeface(app.getIconFont(), this.getWindow()
				.getDecorView(), R.id.title_back_img);
		ratingBar=(RatingBar) findViewById(R.id.comprehensivecomment);
		ratingText=(TextView) findViewById(R.id.comprehensivetext);
		backLayout=(LinearLayout) findViewById(R.id.back);
		submitButton=(TextView) findViewById(R.id.hand);
		contentEdit=(EditText) findViewById(R.id.content);
		storeImage=(ImageView) findViewById(R.id.storeimg);
		storeNameText=(TextView) findViewById(R.id.storename);
          amountText=(TextView) findViewById(R.id.Amount);
          timeText=(TextView) findViewById(R.id.time);
          
          introText = (TextView) findViewById(R.id.introduction);
	}

	@Override
	public void onResult(int type, HashMap response) {
		Toast.makeText(this, response.get("msg").toString(), 2000).show();
		// Only code "1" closes the page, so the user can submit again after a failure.
		if (response.get("code").equals("1")) {
			finish();
		}
		
	}

	@Override
	public void bindListeners() {
		ratingBar.setOnRatingBarChangeListener(this);
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		requester=new AddAddressHandler();
			requester.setListener(this);
			if (this.getIntent()!=null) {
				pName = getIntent().getStringExtra("P_name");
				pic = getIntent().getStringExtra("pic");
				orderPrice = getIntent().getStringExtra("orderprice");
				startTime = getIntent().getStringExtra("order_start_time");
				orderId=getIntent().getStringExtra("id");
				pid=getIntent().getStringExtra("pid");
				position=this.getIntent().getIntExtra("position", -1);
				storeNameText.setText(pName);
				amountText.setText(orderPrice);
				// order_start_time must be an integer string, since Integer.valueOf throws
				// otherwise, and is then formatted by CommonUtils.formatDate.
				timeText.setText(CommonUtils.formatDate(Integer.valueOf(startTime)));
				
			}else{
				Toast.makeText(this, "intnt是空的", 3000);
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.hand:
			// Each tap builds and sends a new request from the current text and rating.
			RequestParams params=new RequestParams();
			params.put("pid", pid);
			params.put("orderid", orderId);
			params.put("content", contentEdit.getText().toString());
			// The rating is sent as its float text, so 4.5 stars becomes "4.5"; end_time is the
			// current time in milliseconds since the epoch.
			params.put("fuwu", String.valueOf(ratingBar.getRating()));
			params.put("end_time", String.valueOf(System.currentTimeMillis()));
			// The "id" field carries the login token from preferences.
			params.put("id", PrefsUtils.getString(this, "login", "token"));
			DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.evaluateUrl, params,requester);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and app are set before super.onCreate; initViews finds views in this layout
		// and reads app's icon font, so both must be ready first.
		this.setContentView(R.layout.activity_writercommemt);
		app = (MyApplication) this.getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Matches the bar's id so only the overall rating updates its label, for example 3.5 stars
		// shows "3.5".
		switch (ratingBar.getId()) {
		case R.id.comprehensivecomment:
			ratingText.setText(String.valueOf(rating));
			break;
		
		}
		
	}

}
