/*
 * Changes the logged-in user's password. onClick requires the old, new and confirmation fields to
 * be filled and the new and confirmation entries to match, then sends the new and old passwords
 * with the stored login token through callback. onResult shows the server message and, on code
 * "1", saves the new password to the login preferences and closes the screen. initData must
 * register this activity on callback before a confirm tap is handled.
 */
package com.tallavex.actvity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.PrefsUtils;
import app.api.ApiUrls;
import callback.ResponseCallbacks.ResultCallback;
import net.jalvovia.DialogRequestHelper;
import com.loopj.android.http.RequestParams;
import app.response.AddAddressHandler;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

	private EditText phonenumText;
	private EditText oldPasswordText;
	private EditText newPasswordText;
	private EditText confirmText;
	private Button ensureButton;
	private LinearLayout backLayout;
	private MyApplication app;
	private TextView titleBackButton;
	private ProgressDialog progressDialog = null;
	private AddAddressHandler callback;
	
	@Override
	public void initViews() {
		titleBackButton = CommonUtils.applyTypeface(app.getIconFont(), getWindow().getDecorView(), R.id.title_back_img);
		phonenumText = (EditText) findViewById(R.id.phonenum);
		oldPasswordText = (EditText) findViewById(R.id.oldpassword);
		newPasswordText = (EditText) findViewById(R.id.newpassword);
		confirmText = (EditText) findViewById(R.id.confirmpassword);
		ensureButton = (Button) findViewById(R.id.ensure);
		backLayout = (LinearLayout) findViewById(R.id.back);
	}

	@Override
	public void onResult(int id, HashMap data) {
		// The server message is shown for every response, success or not.
		Toast.makeText(this, data.get("msg").toString(), 2000).show();
		if (data.get("code").equals("1")) {
			// The password is read from the field again at response time, so it is whatever the
			// field holds at that moment.
			PrefsUtils.putString(this, "login", newPasswordText.getText().toString(), "password");
			finish();
		}
	}


	
	@Override
	public void bindListeners() {
		ensureButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		callback = new AddAddressHandler();
		callback.setListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.ensure:
			String newpw = newPasswordText.getText().toString();
			String confirm = confirmText.getText().toString();
			if (oldPasswordText.getText().toString().equals("")||newpw.equals("")||confirm.equals("")) {
				Toast.makeText(this, "请把信息补全", 3000).show();
				break;
			}
			// Only matching entries are sent; the comparison is exact, so a trailing space makes
			// them differ.
			if (newpw.equals(confirm)) {
				RequestParams params = new RequestParams();
				params.put("newpwd", newPasswordText.getText().toString());
				params.put("oldpwd", oldPasswordText.getText().toString());
				params.put("token", PrefsUtils.getString(this, "login", "token"));
				DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.editPwdUrl, params, callback);
			}
			else{
				Toast.makeText(this, "两次输入的新密码不一样", 3000).show();
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changepassword);
		// app is set before super.onCreate because initViews calls app.getIconFont().
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}
}
