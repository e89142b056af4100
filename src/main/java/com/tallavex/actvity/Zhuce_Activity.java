/*
 * Registers an account by phone number using two requests that share one TypedResultParser. Its
 * type is set to 0 for the send-code request and 1 for registration, and onResult branches on that
 * type. A successful code request stores the returned code and starts a 180-second countdown that
 * locks the code button. Registration is sent only after validateForm passes, and a successful
 * registration closes the page.
 */
package com.tallavex.actvity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import net.jalvovia.DialogRequestHelper;
import net.jalvovia.NetworkChecker;
import com.loopj.android.http.RequestParams;
import app.response.TypedResultParser;

import java.util.HashMap;

/**
 * 手机号注册：先取验证码（sendcode），再注册（regphone）
 */
public class Zhuce_Activity extends BaseActivity implements
		View.OnClickListener, ResponseCallbacks.ResultCallback {
	private EditText phoneEdit;
	private EditText verifyCodeEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private Button registerButton;
	private Button getCodeButton;
	private LinearLayout backLayout;
	private TextView titleBackImage;
	private RequestParams requestParams;
	private MyApplication app;
	private CodeCountDownTimer countDownTimer;
	private TypedResultParser registerCallback;
	/**
	 * This holds the code returned by the last successful send-code response; it is null until
	 * then.
	 */
	private String sentCode;

	/**
	 * The checks run in order and stop at the first problem, showing one toast: empty phone, empty
	 * code, empty password, empty confirmation, mismatched passwords, then a code that differs
	 * from sentCode. Before any code has been received, sentCode is null, so the last check fails
	 * for any input.
	 */
	private boolean validateForm() {
		if (phoneEdit.getText().toString().equals("")) {
			Toast.makeText(this, "请输入手机号", 2000).show();
		} else if (verifyCodeEdit.getText().toString().equals("")) {
			Toast.makeText(this, "请输入验证码", 2000).show();
		} else if (passwordEdit.getText().toString().equals("")) {
			Toast.makeText(this, "请输入密码", 2000).show();
		} else if (confirmPasswordEdit.getText().toString().equals("")) {
			Toast.makeText(this, "请输入确认密码", 2000).show();
		} else if (!passwordEdit.getText().toString()
				.equals(confirmPasswordEdit.getText().toString())) {
			Toast.makeText(this, "两次密码不一致", 2000).show();
		} else if (!verifyCodeEdit.getText().toString().equals(sentCode)) {
			Toast.makeText(this, "验证码有误", 2000).show();
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void initViews() {
		phoneEdit = (EditText) findViewById(R.id.Phone);
		verifyCodeEdit = (EditText) findViewById(R.id.VerifyCode);
		passwordEdit = (EditText) findViewById(R.id.password);
		confirmPasswordEdit = (EditText) findViewById(R.id.ConfirmPassword);
		registerButton = (Button) findViewById(R.id.zhuce_but);
		getCodeButton = (Button) findViewById(R.id.Get_verifyCode);
		backLayout = (LinearLayout) findViewById(R.id.back);
		// This reads app.getIconFont(), so app must already be assigned in onCreate.
		titleBackImage = CommonUtils.applyTypeface(app.getIconFont(), getWindow()
				.getDecorView(), R.id.title_back_img);
	}

	@Override
	public void onResult(int type, HashMap result) {
		Toast.makeText(this, (CharSequence) result.get("msg"), 2000).show();
		if (result.get("code").equals("1")) {
			if (type == 0) {
				// A later successful code request replaces the earlier code.
				sentCode = result.get("data").toString();
				countDownTimer.start();
			} else if (type == 1) {
				// 注册成功，回到登录页
				finish();
			}
		}
	}

	@Override
	public void bindListeners() {
		registerButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The countdown lasts 180000 ms, with one onTick call per 1000 ms.
		countDownTimer = new CodeCountDownTimer(180 * 1000, 1000);
		registerCallback = new TypedResultParser();
		registerCallback.setCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Get_verifyCode:
			// The send-code checks run as empty phone, phone format, then network, and each
			// failure shows its own toast; the request is sent only when all of them pass.
			if (phoneEdit.getText().toString().equals("")) {
				Toast.makeText(this, "请输入手机号", 2000).show();
			} else if (!CommonUtils.isValidPhone(phoneEdit.getText().toString())) {
				Toast.makeText(this, "手机号格式错误", 2000).show();
			} else if (new NetworkChecker(this).isNetworkAvailable()) {
				registerCallback.setType(0);
				requestParams = new RequestParams();
				requestParams.put("phone", phoneEdit.getText().toString());
				DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.sendCodeUrl,
						requestParams, registerCallback);
			} else {
				Toast.makeText(this, "没有网络", 2000).show();
			}
			break;
		case R.id.zhuce_but:
			if (validateForm()) {
				registerCallback.setType(1);
				requestParams = new RequestParams();
				requestParams.put("phone", phoneEdit.getText().toString());
				requestParams.put("password", passwordEdit.getText().toString());
				requestParams.put("code", verifyCodeEdit.getText().toString());
				DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.regPhoneUrl,
						requestParams, registerCallback);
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
		setContentView(R.layout.activity_register);
		app = (MyApplication) getApplication();
		// app is assigned before super.onCreate because initViews reads app.getIconFont().
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops the timer from touching the button after the activity is
		// destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * This timer drives the code button. On each tick the button is disabled and shows the whole
	 * seconds left; for example, 95500 ms left shows 95. onFinish restores its colours, relabels
	 * it and makes it clickable again.
	 */
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The restyling runs on every tick, so the button stays locked for the whole
			// countdown.
			getCodeButton.setClickable(false);
			getCodeButton.setText("剩余(" + millisUntilFinished / 1000 + "秒)");
			getCodeButton.setBackgroundResource(R.color.qingse);
			getCodeButton.setTextColor(getResources().getColor(R.color.white));
		}

		@Override
		public void onFinish() {
			getCodeButton.setBackgroundResource(R.color.yzhuise);
			getCodeButton.setTextColor(getResources().getColor(R.color.black));
			getCodeButton.setText("重新验证");
			getCodeButton.setClickable(true);
		}
	}

}
