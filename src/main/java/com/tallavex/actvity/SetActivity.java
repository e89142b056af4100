/*
 * Shows the app settings screen: a stored version string, a feedback entry, and a check-for-update
 * entry. Both the displayed text and the update decision read the same "version"/"version"
 * preference. When that value equals the up-to-date marker, only a toast appears. Otherwise
 * DownloadServices is started with the URL stored under "versionurl".
 */
package com.tallavex.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.plam1.service.DownloadServices;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.PrefsUtils;
import app.prize.FontHelper;

/**
 * 应用设置
 *
 */

public class SetActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private RelativeLayout checkVersionLayout;
	private RelativeLayout feedbackLayout;
	private TextView versionText;

	private com.example.palm_citv.MyApplication app;

	private TextView titleBackImg;
	private TextView feedbackRight;
	private TextView serviceRight;
	private TextView checkRight;
	private TextView aboutRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and app are in place before super.onCreate, since initViews needs
		// findViewById results and app's icon font.
		setContentView(R.layout.activity_appset);
		app = (com.example.palm_citv.MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		backLayout=(LinearLayout)findViewById(R.id.set_back);
		titleBackImg=CommonUtils.applyTypeface(app.getIconFont(),getWindow().getDecorView(),R.id.title_back_img);
		checkVersionLayout=(RelativeLayout)findViewById(R.id.checkversion);
		feedbackLayout=(RelativeLayout)findViewById(R.id.feedback);
		versionText = (TextView)findViewById(R.id.version_tetx);
		feedbackRight=(TextView) findViewById(R.id.feedback_right);
		// The four right-hand arrow TextViews share the FontHelper typeface so their glyphs
		// render.
		feedbackRight.setTypeface(FontHelper.getTypeface(this));
		serviceRight=(TextView)findViewById(R.id.service_right);
		serviceRight.setTypeface(FontHelper.getTypeface(this));
		checkRight=(TextView)findViewById(R.id.check_right);
		checkRight.setTypeface(FontHelper.getTypeface(this));
		aboutRight=(TextView)findViewById(R.id.about_right);
		aboutRight.setTypeface(FontHelper.getTypeface(this));
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// The version preference is shown unchanged, so the screen displays whatever status text
		// was last saved there.
		versionText.setText(PrefsUtils.getString(getApplicationContext(), "version", "version"));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//返回
		case R.id.set_back:
			this.onBackPressed();
			break;
			
		//反馈
		case R.id.feedback:
			Intent intent = new Intent(this, FeedBackActivity.class);
			this.startActivity(intent);
			break;
			// 检查更新
		case R.id.checkversion:

			// Only an exact match with the stored "up to date" text skips the download; any other
			// value, including the "version" default, starts the service.
			if (PrefsUtils.getString(getApplicationContext(), "version","version").equals("您已经是最新版本")) {
					Toast.makeText(this, "你已经是最新版本,无需更新！",
							Toast.LENGTH_LONG).show();
				} else {
					Intent intentVersion = new Intent(this, DownloadServices.class);
					// The download URL comes from the "versionurl" key of the same "version"
					// preference group, and notifyId 0 is passed along with it.
					intentVersion.putExtra("url",
							PrefsUtils.getString(this, "version", "versionurl"));
					intentVersion.putExtra("notifyId", 0);
					startService(intentVersion);
				}
			break;
		}
	}

}
