/*
 * Binds a phone number by having the server send a verification code to it. Tapping the code
 * button posts the typed phone to the send-code URL through DialogRequestHelper with an
 * AddAddressHandler that reports back to onResult. onResult shows the server message and, when
 * code is "1", starts a 180-second SendCodeTimer. That timer relabels and locks the button every
 * second and unlocks it at the end. onDestroy cancels the timer.
 */
package com.tallavex.actvity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import callback.ResponseCallbacks.ResultCallback;
import net.jalvovia.DialogRequestHelper;
import app.api.ApiUrls;
import com.loopj.android.http.RequestParams;
import app.response.AddAddressHandler;

import java.util.HashMap;

/**
 * 绑定页面
 */
public class BangdingActivity extends BaseActivity implements OnClickListener, ResultCallback
{
	/**
	 * 标题部分返回按钮
	 */
	private TextView titleBackView;
	/**
	 * 返回
	 */
	private LinearLayout backLayout;
	/**
	 * 标题
	 */
	private TextView titleView;

	/**
	 * 手机号码
	 */
	private EditText phoneInput;

	/**
	 * 验证码
	 */
	private EditText codeInput;

	/**
	 * 验证
	 */
	private Button sendCodeButton;

	/**
	 * 确认
	 */
	private Button ensureButton;

	/**
	 * 验证码请求
	 */
	private AddAddressHandler codeRequest;

	/**
	 * Created in onCreate for 180000 ms (three minutes), ticking every 1000 ms; only a reply with
	 * code "1" starts it.
	 */
	private SendCodeTimer countDownTimer;

	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_bangding);
		countDownTimer = new SendCodeTimer(180000, 1000);
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews()
	{
		titleBackView = CommonUtils.applyTypeface(app.getIconFont(), getWindow().getDecorView(), R.id.title_back_img);
		backLayout = (LinearLayout) findViewById(R.id.bangding_back);
		sendCodeButton = (Button) findViewById(R.id.yanzheng);
		ensureButton = (Button) findViewById(R.id.ensure);
		phoneInput = (EditText) findViewById(R.id.shoujinum_bd);
		codeInput = (EditText) findViewById(R.id.yanzhengnum_bd);
	}

	@Override
	public void onResult(int requestType, HashMap responseData)
	{
		// The message is shown for every response, whether it succeeded or not.
		Toast.makeText(BangdingActivity.this, responseData.get("msg").toString(), 2000).show();
		// 验证码已发送，开始倒计时
		if (responseData.get("code").equals("1")) {
			// The button stays clickable until the first onTick locks it.
			countDownTimer.start();
		}

	}

	@Override
	public void bindListeners()
	{
		backLayout.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		ensureButton.setOnClickListener(this);

	}

	@Override
	public void initData()
	{

		// Handles the send-code request; setListener(this) routes its result to onResult.
		codeRequest = new AddAddressHandler();
		codeRequest.setListener(this);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bangding_back:
			this.onBackPressed();
			break;
		case R.id.yanzheng:
			RequestParams params = new RequestParams();
			// The phone is sent exactly as typed; an empty field sends an empty string.
			params.put("phone", phoneInput.getText().toString());
			DialogRequestHelper.requestWithParamsAndDialog(BangdingActivity.this, ApiUrls.sendCodeUrl, params, codeRequest);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy()
	{
		// Stops pending ticks so the timer no longer updates the button after the activity is
		// destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * An inner class, so its callbacks can reach the activity's button, input and resources.
	 */
	class SendCodeTimer extends CountDownTimer
	{

		public SendCodeTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			sendCodeButton.setBackgroundResource(R.color.yzhuise);
			sendCodeButton.setTextColor(getResources().getColor(R.color.black));
			sendCodeButton.setText("重新验证");
			// Makes the phone input editable and focused again so the user can change the number
			// before resending.
			phoneInput.setFocusable(true);
			phoneInput.setFocusableInTouchMode(true);
			phoneInput.requestFocus();
			phoneInput.findFocus();
			sendCodeButton.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// This is set on every tick, so the button stays locked for the whole countdown.
			sendCodeButton.setClickable(false);
			// Integer division gives whole seconds, e.g. 179600 ms left shows 剩余(179秒).
			sendCodeButton.setText("剩余(" + millisUntilFinished / 1000 + "秒)");
			sendCodeButton.setBackgroundResource(R.color.qingse);
			sendCodeButton.setTextColor(getResources().getColor(R.color.white));
		}

	}

}
