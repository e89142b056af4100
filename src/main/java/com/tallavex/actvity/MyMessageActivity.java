/*
 * Shows the "my messages" screen, whose only wired behaviour is a back control that returns to the
 * previous screen; the icon-font back glyph and click listener are set up through the BaseActivity
 * hooks.
 */
package com.tallavex.actvity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;

/**
 * 我的消息
 *
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener{


	private LinearLayout msgBack;

	private com.example.palm_citv.MyApplication app;

	private TextView titleBackImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and app are both set before super.onCreate because initViews looks up views
		// and reads app's icon font.
		setContentView(R.layout.activity_mymessage);
		app = (com.example.palm_citv.MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		msgBack = (LinearLayout)findViewById(R.id.msg_back);
		titleBackImg=CommonUtils.applyTypeface(app.getIconFont(), getWindow().getDecorView(), R.id.title_back_img);
	}

	@Override
	public void bindListeners() {
		msgBack.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Any other clicked id falls through and is ignored.
			case R.id.msg_back:
				this.onBackPressed();
				break;
		}
	}
}
