/*
 * Lets the user edit their nickname: the field is prefilled from the "userinfo" preferences, and
 * the finish button posts the login token and the new nickname to the edit-user-info URL. The
 * server reply comes back through onResult. Only a reply whose code is "1" writes the nickname to
 * preferences and closes the page, so the stored value changes only after the server accepts it.
 */
package com.tallavex.actvity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import net.jalvovia.DialogRequestHelper;
import app.api.ApiUrls;
import callback.ResponseCallbacks.ResultCallback;
import com.loopj.android.http.RequestParams;
import app.response.AddAddressHandler;

import java.util.HashMap;

/**设置昵称页面**/
public class SetNicknameActivity extends BaseActivity implements
		OnClickListener,ResultCallback{
	/**标题段中返回*/
	private TextView titleBackView;
	/**返回键的LinearLayout）*/
	private LinearLayout backLayout;
	private EditText nicknameInput;
	private Button finishButton;
	/**应用Application*/
	private MyApplication app;
	/**
	 * Response handler whose listener is this activity; initData creates it, and onClick passes it
	 * to every request.
	 */
	private AddAddressHandler handler;
	@Override
	public void initViews() {
		titleBackView = CommonUtils.applyTypeface(app.getIconFont(),
				getWindow().getDecorView(), R.id.title_back_img);
		nicknameInput = (EditText) findViewById(R.id.nickname);
		finishButton = (Button) findViewById(R.id.bt_finish);
		backLayout = (LinearLayout) findViewById(R.id.back);
	}
	@Override
	public void onResult(int requestCode, HashMap result) {
		Toast.makeText(SetNicknameActivity.this, result.get("msg").toString(), 2000).show();
		// The code is compared as a string; any other value, such as "0", leaves the page open
		// with only the server message shown.
		if (result.get("code").equals("1")) {
			// Reads the field again when the reply arrives, so the saved nickname is whatever the
			// field holds at that moment.
			PrefsUtils.putString(SetNicknameActivity.this , "userinfo", nicknameInput.getText().toString(), "nickname");
			finish();
		}
	}
	@Override
	public void bindListeners() {
		finishButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);		
	}
	@Override
	public void initData() {
		handler = new AddAddressHandler();
		handler.setListener(this);
		if (PrefsUtils.hasValue(SetNicknameActivity.this, "userinfo", "nickname")) {
			nicknameInput.setText(PrefsUtils.getString(SetNicknameActivity.this, "userinfo", "nickname"));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_finish:
			if(nicknameInput.getText().toString().equals("") || nicknameInput.getText().toString()==null){
				Toast.makeText(SetNicknameActivity.this, "请输入昵称", 2000).show();
			}else {
				RequestParams params = new RequestParams();
				// The login token comes from a separate "login" preferences group, not from
				// "userinfo".
				params.put("token", PrefsUtils.getString(SetNicknameActivity.this, "login", "token"));
				params.put("nickname", nicknameInput.getText().toString());
				DialogRequestHelper.requestWithParamsAndDialog(SetNicknameActivity.this, ApiUrls.editUserInfoUrl, params, handler);
				
			}
			break;
		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews reads app.getIconFont() and findViewById needs the layout, so both are set
		// before the superclass onCreate is called.
		setContentView(R.layout.activity_setnickname);
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}
	
}
