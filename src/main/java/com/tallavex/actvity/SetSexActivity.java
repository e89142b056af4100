/*
 * Lets the user pick a sex with two checkboxes kept mutually exclusive, restores the current
 * choice from the "userinfo" preferences, and sends it to the edit-sex URL with the login token.
 * The server reply arrives in onResult, where only code "1" saves the chosen value under "sex" and
 * closes the page. The field sex holds the Chinese label that is saved locally, while the request
 * sends a numeric code taken from the checkbox state.
 */
package com.tallavex.actvity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.PrefsUtils;
import net.jalvovia.DialogRequestHelper;
import app.api.ApiUrls;
import callback.ResponseCallbacks.ResultCallback;
import com.loopj.android.http.RequestParams;
import app.response.AddAddressHandler;

import java.util.HashMap;

/**设置性别页面**/
public class SetSexActivity extends BaseActivity implements
		OnClickListener,ResultCallback{
	/**标题段中返回*/
	private TextView titleBackView;
	/**返回键的LinearLayout）*/
	private LinearLayout backLayout;
	/**女CheckBox*/
	private CheckBox femaleCheck;
	/**男CheckBox*/
	private CheckBox maleCheck;
	/**完成TextView*/
	private TextView finishText;
	private boolean isChecked;
	/**应用Application*/
	private MyApplication app;
	private AddAddressHandler callback;
	/**
	 * Stays null until a stored value is restored or a checkbox is clicked; the finish guard means
	 * one of those has happened before a request can be sent.
	 */
	private String sex = null;
	private RequestParams params;
	@Override
	public void initViews() {
		titleBackView = CommonUtils.applyTypeface(app.getIconFont(),
				getWindow().getDecorView(), R.id.title_back_img);
		femaleCheck = (CheckBox) findViewById(R.id.iswoman);
		maleCheck = (CheckBox) findViewById(R.id.isman);
		finishText = (TextView) findViewById(R.id.finish);
		backLayout = (LinearLayout) findViewById(R.id.back);		
	}
	@Override
	public void onResult(int requestCode, HashMap result) {
		Toast.makeText(SetSexActivity.this, result.get("msg").toString(), 2000).show();
		if (result.get("code").equals("1")) {
			PrefsUtils.putString(SetSexActivity.this , "userinfo", sex, "sex");
			finish();
		}
		
		
	}
	
	@Override
	public void bindListeners() {
		femaleCheck.setOnClickListener(this);
		maleCheck.setOnClickListener(this);
		finishText.setOnClickListener(this);
		backLayout.setOnClickListener(this);		
	}
	@Override
	public void initData() {
		callback = new AddAddressHandler();
		callback.setListener(this);
		if (PrefsUtils.hasValue(SetSexActivity.this, "userinfo", "sex")) {
			sex = PrefsUtils.getString(SetSexActivity.this, "userinfo", "sex");
			// Only the exact labels 男 and 女 tick a box; any other stored value sets sex but leaves
			// both boxes unchecked, so finish then asks for a choice.
			if (PrefsUtils.getString(SetSexActivity.this, "userinfo", "sex").equals("男")) {
				maleCheck.setChecked(true);
				femaleCheck.setChecked(false);
			} else if(PrefsUtils.getString(SetSexActivity.this, "userinfo", "sex").equals("女")) {
				femaleCheck.setChecked(true);
				maleCheck.setChecked(false);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iswoman:
			// Unticking the clicked box ticks the other one, so after any click exactly one box is
			// checked and sex names it.
			isChecked = ((CompoundButton) v).isChecked();
			if (isChecked) {
				maleCheck.setChecked(false);
				sex = "女";
			} else {
				maleCheck.setChecked(true);
				sex = "男";
			}
			break;
		case R.id.isman:
			isChecked = ((CompoundButton) v).isChecked();
			if (isChecked) {
				femaleCheck.setChecked(false);
				sex = "男";
			} else {
				femaleCheck.setChecked(true);
				sex = "女";
			}
			break;

		case R.id.finish:
			// Reached only when nothing was restored and nothing has been clicked yet.
			if (!femaleCheck.isChecked() && !maleCheck.isChecked()) {
				Toast.makeText(SetSexActivity.this, "请选择性别", 2000).show();
			} else {
				params = new RequestParams();
				params.put("token", PrefsUtils.getString(SetSexActivity.this, "login", "token"));
				// The server gets a number, not the label: female sends "2" and male sends "1".
				// For example, ticking 女 posts sex=2 while sex keeps 女 for storage.
				if (femaleCheck.isChecked()) {
					params.put("sex", "2");
				} else {
					params.put("sex", "1");
				}
				DialogRequestHelper.requestWithParamsAndDialog(SetSexActivity.this, ApiUrls.editUserSexUrl, params, callback);		
			}
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setsex);
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}
	
}
