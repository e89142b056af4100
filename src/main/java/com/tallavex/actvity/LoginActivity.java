/*
 * Signs a user in through a chain of two requests. The login button checks that both fields are
 * non-empty and posts the credentials. On a "1" code, onLoginResult saves the login flag and
 * token, stores hx_name and the token in a second store, and uses the token to request the user
 * profile. onUserInfoLoaded saves the profile fields and then closes the screen. The register and
 * forgot-password links just open their screens.
 */
package com.tallavex.actvity;

import android.content.Intent;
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

import app.api.ApiUrls;
import callback.ResponseCallbacks;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.PrefsUtils;
import net.jalvovia.DialogRequestHelper;
import com.loopj.android.http.RequestParams;
import app.response.LoginResultParser;
import app.response.LoginUserHandler;
import app.prize.PreferenceStore;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallbacks.LoginResultCallback, ResponseCallbacks.UserInfoCallback {
	private EditText usernameEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private TextView registerView;
	private TextView forgetPasswordView;
	private LinearLayout backLayout;
	private TextView titleBack;
	private Intent intent = null;
	private MyApplication app;

	/**
	 * Both parsers are wired to this activity in initData; the profile request is sent only from
	 * onLoginResult.
	 */
	private LoginResultParser loginCallback;
	private LoginUserHandler userInfoCallback;
	private RequestParams requestParams;

	public static final int REQUEST_CODE = 100;

	@Override
	public void initViews() {
		loginButton = (Button) findViewById(R.id.bt_login);
		registerView = (TextView) findViewById(R.id.bt_Register);
		usernameEdit = (EditText) findViewById(R.id.edit_username);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		backLayout = (LinearLayout) findViewById(R.id.login_back);
		forgetPasswordView = (TextView) findViewById(R.id.forget_passwd);
		// Uses app, so onCreate assigns app before calling super.onCreate.
		titleBack = CommonUtils.applyTypeface(app.getIconFont(), getWindow().getDecorView(),
				R.id.loginback_img);
	}

	@Override
	public void onLoginResult(HashMap result) {
		Toast.makeText(this, result.get("msg").toString(), 2000).show();
		// On any other code only the server message is shown, and the user stays on this screen to
		// retry.
		if (result.get("code").equals("1")) {
			PrefsUtils.putString(this, "login", "1", "login_flage");
			PrefsUtils.putString(this, "login", result.get("token").toString(),
					"token");
			PreferenceStore.getInstance(this).put("hx_name",
					result.get("hx_name").toString());
			PreferenceStore.getInstance(this).put("token", result.get("token").toString());

			// The profile request reuses the token just returned, so it is sent only after a
			// successful login.
			requestParams = new RequestParams();
			requestParams.put("token", result.get("token").toString());
			DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.userInfoUrl,
					requestParams, userInfoCallback);
		}

	}

	@Override
	public void bindListeners() {
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
	}

	@Override
	public void onUserInfoLoaded(HashMap result) {
		// Profile fields are saved only on a "1" code; each one is read with toString, so each
		// must be present in that reply.
		if (result.get("code").equals("1")) {
			PrefsUtils.putString(this, "userinfo", result.get("birthday")
					.toString(), "birthday");
			PrefsUtils.putString(this, "userinfo", result.get("nickname")
					.toString(), "nickname");
			PrefsUtils.putString(this, "userinfo", result.get("touxiang")
					.toString(), "touxiang");
			PrefsUtils.putString(this, "userinfo", result.get("phone")
					.toString(), "phone");
			PrefsUtils.putString(this, "userinfo", result.get("sex").toString(), "sex");

		}
		// The screen closes whether or not the profile load succeeded, because the login data was
		// already saved in onLoginResult.
		LoginActivity.this.finish();
	}

	@Override
	public void initData() {
		loginCallback = new LoginResultParser();
		loginCallback.setCallback(this);

		userInfoCallback = new LoginUserHandler();
		userInfoCallback.setListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_Register:
			intent = new Intent(this, Zhuce_Activity.class);
			startActivity(intent);
			break;
		case R.id.bt_login:
			// Only emptiness is checked here; no other format check is made before the credentials
			// are sent.
			if (usernameEdit.getText().toString().equals("")
					|| passwordEdit.getText().toString().equals("")) {
				Toast.makeText(LoginActivity.this, "账号或者密码不能为空！！",
						Toast.LENGTH_LONG).show();
			} else {
				requestParams = new RequestParams();
				requestParams
						.put("username", usernameEdit.getText().toString());
				requestParams
						.put("password", passwordEdit.getText().toString());
				// type is always sent as the fixed string "1" along with the credentials.
				requestParams.put("type", "1");
				DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.checkLoginUrl,
						requestParams, loginCallback);
			}
			break;
		case R.id.login_back:
			onBackPressed();
			break;
		case R.id.forget_passwd:
			intent = new Intent(this, ForgetPassWordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

}
