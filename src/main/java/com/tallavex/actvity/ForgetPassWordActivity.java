/*
 * Resets a forgotten password in two server calls that share one response parser. Requesting a
 * code checks the phone number and the network first. On a successful reply, onResult keeps the
 * returned code in sentCode and starts a three-minute countdown that disables the code button.
 * Confirming runs validateForm, which also compares the typed code with sentCode locally, then
 * sends phone, new password and code, and a success reply closes the screen. The parser's type is
 * set to 0 or 1 before each call, matching the two branches of onResult.
 */
package com.tallavex.actvity;

import android.content.Intent;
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

public class ForgetPassWordActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallbacks.ResultCallback {
	private EditText phoneEdit;
	private EditText verifyCodeEdit;
	private EditText passwordEdit;
	private EditText repasswordEdit;
	private Button ensureButton;
	private Button getCodeButton;
	private LinearLayout backLayout;
	private TextView titleBackImage;
	private Intent intent;
	private RequestParams requestParams;
	private MyApplication app;
	private CodeCountDownTimer countDownTimer;
	private TypedResultParser verifyCallback;
	/**
	 * Code returned by the server after a code request; it is null until then, so validateForm
	 * rejects any typed code before one has arrived.
	 */
	private String sentCode;

	private boolean checkNetwork() {
		return new NetworkChecker(this).isNetworkAvailable();
	}

	/**
	 * Runs its checks in a fixed order and toasts only the first failure. Phone, code, password
	 * and confirmation must be non-empty, the two passwords must match, and the code must equal
	 * sentCode. Returns true only when all of them pass.
	 */
	private boolean validateForm() {
		if (phoneEdit.getText().toString().equals("")
				|| phoneEdit.getText().toString() == null) {
			Toast.makeText(this, "请输入手机号", 2000).show();
		} else if (verifyCodeEdit.getText().toString().equals("")
				|| verifyCodeEdit.getText().toString() == null) {
			Toast.makeText(this, "请输入验证码", 2000).show();
		} else if (passwordEdit.getText().toString().equals("")
				|| passwordEdit.getText().toString() == null) {
			Toast.makeText(this, "请输入密码", 2000).show();
		} else if (repasswordEdit.getText().toString().equals("")
				|| repasswordEdit.getText().toString() == null) {
			Toast.makeText(this, "请输入确认密码", 2000).show();
		} else if (!passwordEdit.getText().toString()
				.equals(repasswordEdit.getText().toString())) {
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
		passwordEdit = (EditText) findViewById(R.id.Password);
		repasswordEdit = (EditText) findViewById(R.id.Repassword);
		ensureButton = (Button) findViewById(R.id.ensure);
		getCodeButton = (Button) findViewById(R.id.Get_verifyCode);
		backLayout = (LinearLayout) findViewById(R.id.back);
		// Reads app, so app must already be set when this runs; onCreate assigns it before calling
		// super.onCreate.
		titleBackImage = CommonUtils.applyTypeface(app.getIconFont(), getWindow()
				.getDecorView(), R.id.title_back_img);

	}

	@Override
	public void onResult(int type, HashMap result) {
		if (type == 0) {
			Toast.makeText(this, (CharSequence) result.get("msg"), 2000).show();
			// The raw value is compared with equals, so success is detected only when code is the
			// string "1".
			if (result.get("code").equals("1")) {
				sentCode = result.get("data").toString();
				// The countdown starts only once the server accepted the request, so a failed send
				// leaves the button clickable.
				countDownTimer.start();
			}
		} else if (type == 1) {
			Toast.makeText(this, (CharSequence) result.get("msg"), 2000).show();
			if (result.get("code").equals("1")) {
				finish();
			}
		}
	}

	@Override
	public void bindListeners() {
		ensureButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// 180 * 1000 = 180000 ms in total with a tick every 1000 ms, so the button counts down for
		// three minutes.
		countDownTimer = new CodeCountDownTimer(180 * 1000, 1000);
		verifyCallback = new TypedResultParser();
		verifyCallback.setCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Get_verifyCode:
			if (phoneEdit.getText().toString().equals("")
					|| phoneEdit.getText().toString() == null) {
				Toast.makeText(this, "请输入手机号", 2000).show();
			} else if (!CommonUtils.isValidPhone(phoneEdit.getText().toString())) {
				Toast.makeText(this, "手机号格式错误", 2000).show();
			} else if (checkNetwork()) {
				// Tags this reply for the code branch (type 0) of onResult.
				verifyCallback.setType(0);
				requestParams = new RequestParams();
				requestParams.put("phone", phoneEdit.getText().toString());
				DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.sendCodePwdUrl,
						requestParams, verifyCallback);
			} else {
				Toast.makeText(this, "没有网络", 2000).show();
			}
			break;
		case R.id.ensure:
			if (validateForm()) {
				// Switching the shared parser to 1 sends this reply to the branch of onResult that
				// finishes the screen; the local code check has already passed in validateForm.
				verifyCallback.setType(1);
				requestParams = new RequestParams();
				requestParams.put("phone", phoneEdit.getText().toString());
				requestParams.put("password", passwordEdit.getText().toString());
				requestParams.put("code", verifyCodeEdit.getText().toString());
				DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.findPasswordUrl,
						requestParams, verifyCallback);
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
		setContentView(R.layout.activity_forgetpassword);
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so the timer no longer updates the button after the screen is
		// destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Drives the code button's look: disabled and showing the remaining seconds while running,
	 * then re-enabled with a retry label at the end.
	 */
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabling on every tick keeps the button blocked for the whole countdown.
			getCodeButton.setClickable(false);
			// Integer division drops the fraction: 179500 ms left shows 179.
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
