/*
 * Confirms payment for an order by showing the goods total, freight and total passed in the intent
 * and, when confirm is tapped, posting the login token and total to the order-create API. The
 * reply reaches onPayOrderLoaded, which on code "1" builds a quoted key=value string from
 * out_trade_no, subject and total_fee and runs PayRunnable on a new thread. At startup
 * CheckAccountRunnable also runs on its own thread, and handler is created in initData before that
 * thread starts.
 */
package com.example.palm_citv;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_city.R;
import com.loopj.android.http.RequestParams;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.PrefsUtils;

import app.api.ApiUrls;
import app.response.PayOrderHandler;
import callback.ResponseCallbacks;
import net.jalvovia.DialogRequestHelper;

import java.util.HashMap;

/**
 * 确认支付：显示收银台提交订单后返回的金额，向服务器取支付宝订单信息后调起支付宝
 */
public class EnsurePayActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallbacks.PayOrderCallback {

	// 支付宝支付结果、账户检查结果都发到这里（EnsurePayHandler）
	Handler handler;
	private MyApplication app;
	private LinearLayout backLayout;
	private TextView titleBackView;
	private TextView goodsMoneyView;// 商品金额
	private TextView deliveryFeeView;// 运费
	private TextView allMoneyView;// 合计
	private TextView payMoneyView;// 应付金额
	private TextView againStrollView;// 再逛逛
	private View ensurePayView;// 确认支付
	private PayOrderHandler payOrderCallback;
	private RequestParams params;
	private String total, freight, goodsTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ensurepay);
		// app must be set before super.onCreate, because initViews reads its icon font.
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		titleBackView = CommonUtils.applyTypeface(app.getIconFont(),
				getWindow().getDecorView(), R.id.title_back_img);
		backLayout = (LinearLayout) findViewById(R.id.ensure_pay_back);
		goodsMoneyView = (TextView) findViewById(R.id.goodsmoney);
		deliveryFeeView = (TextView) findViewById(R.id.deliveryfee);
		allMoneyView = (TextView) findViewById(R.id.allmoney);
		payMoneyView = (TextView) findViewById(R.id.paymoney);
		againStrollView = (TextView) findViewById(R.id.againstroll);
		ensurePayView = findViewById(R.id.ensurepay);
	}

	@Override
	public void initData() {
		handler = new EnsurePayHandler(this);
		payOrderCallback = new PayOrderHandler();
		payOrderCallback.setListener(this);
		// The amounts are shown as received strings with a ￥ prefix, so a missing extra shows as
		// ￥null.
		total = getIntent().getStringExtra("total");
		freight = getIntent().getStringExtra("freight");
		goodsTotal = getIntent().getStringExtra("goods_total");
		goodsMoneyView.setText("￥" + goodsTotal);
		deliveryFeeView.setText("￥" + freight);
		allMoneyView.setText("￥" + total);
		// The payable amount is the same total string, with nothing deducted here.
		payMoneyView.setText("￥" + total);
		// 查询终端设备是否存在支付宝认证账户
		new Thread(new CheckAccountRunnable(this)).start();
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		againStrollView.setOnClickListener(this);
		ensurePayView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ensure_pay_back:
			onBackPressed();
			break;
		case R.id.againstroll:
			// Closes this screen without paying.
			finish();
			break;
		case R.id.ensurepay:
			// 向服务器取这笔订单的支付宝订单信息
			params = new RequestParams();
			// The token is read from the "login" preferences, and the amount sent is the intent's
			// total, not a recomputed sum.
			params.put("token", PrefsUtils.getString(this, "login", "token"));
			params.put("total", total);
			DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.orderCreateUrl, params, payOrderCallback);
			break;
		}
	}

	@Override
	public void onPayOrderLoaded(HashMap result) {
		if (result.get("code").equals("1")) {
			// Each value is wrapped in double quotes and joined with &, e.g.
			// out_trade_no="A1"&subject="S"&total_fee="9.90".
			String payInfo = "out_trade_no=\"" + result.get("out_trade_no") + "\"&subject=\""
					+ result.get("subject") + "\"&total_fee=\"" + result.get("total_fee") + "\"";
			// 支付宝的支付接口会阻塞，放在子线程里
			new Thread(new PayRunnable(this, payInfo)).start();
		} else {
			// On failure the server's msg text is shown.
			Toast.makeText(this, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
