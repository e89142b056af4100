/*
 * Lets a user send feedback: a category chosen from a list fetched from the server, required text
 * and a contact number that is not checked. initData requests the category list, and onResult
 * stores it in typeList. Tapping the type field opens a dialog whose adapter is built from
 * whatever typeList holds at that moment, and picking a row sets type and the visible label. The
 * confirm button validates with checkInput and posts the form, and onResult closes the screen when
 * the reply code is "1".
 */
package com.tallavex.actvity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;

import adapters.FeedTypeAdapter;
import app.api.ApiUrls;
import callback.ResponseCallbacks;
import com.tallavex_citv.tools.CommonUtils;
import net.jalvovia.DialogRequestHelper;
import com.loopj.android.http.RequestParams;
import response.StringResultParser;
import app.response.KeyValueListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallbacks.ResultCallback, FeedTypeAdapter.ItemClickListener {
	private LinearLayout feedbackBackLayout;
	private TextView titleBackImage;
	private TextView typeView;
	private EditText contentEdit;
	private EditText phoneEdit;
	private Button ensureButton;

	private MyApplication app;
	private ListView typeListView;
	private KeyValueListParser typeCallback;
	private StringResultParser submitCallback;
	/**
	 * Starts empty, so the picker can open before the category reply arrives; a successful reply
	 * replaces it with the 'data' list rather than adding to it. Each element is read as a map
	 * with 'name' and 'value' keys.
	 */
	private ArrayList typeList = new ArrayList();
	private FeedTypeAdapter typeAdapter;
	/**
	 * Created anew on every tap of the type field; the cancel case dismisses whichever dialog was
	 * created last.
	 */
	private Dialog dataPickDialog = null;
	private RequestParams requestParams;
	/**
	 * Server value of the chosen category; it stays null until a row is picked, which is what
	 * checkInput tests first.
	 */
	private String type = null;

	@Override
	public void initViews() {
		app = (MyApplication) getApplication();
		feedbackBackLayout = (LinearLayout) findViewById(R.id.fankui_back);
		titleBackImage = CommonUtils.applyTypeface(app.getIconFont(), getWindow()
				.getDecorView(), R.id.title_back_img);

		typeView = (TextView) findViewById(R.id.type);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		phoneEdit = (EditText) findViewById(R.id.feedback_phone);
		ensureButton = (Button) findViewById(R.id.ensure);

	}

	
	@Override
	public void onItemClick(int position, View view) {
		// The new state is taken before every entry is cleared, so it flips the row's state from
		// before the click. Tapping a checked row leaves all rows unchecked, and tapping another
		// row leaves only that row checked. With states {0:false, 1:true}, tapping row 1 gives
		// checked=false, so no entry is set back to true.
		Boolean checked = !(Boolean) typeAdapter.checkedStates.get(position);
		for (Integer key : (Set<Integer>) typeAdapter.checkedStates.keySet()) {
			// 取消所有类型的勾选状态
			typeAdapter.checkedStates.put(key, false);
		}

		// 设置当前点击的状态
		if (checked) {
			typeAdapter.checkedStates.put(position, checked);
		}
		typeAdapter.notifyDataSetChanged(); // 刷新ListView界面

		Toast.makeText(this, ((HashMap) typeList.get(position)).get("name").toString(), 2000).show();
		// The value goes into the request and the name into the label, both read from the same map
		// in typeList.
		type = ((HashMap) typeList.get(position)).get("value").toString();
		typeView.setText(((HashMap) typeList.get(position)).get("name").toString());
	}

	@Override
	public void onResult(int type, HashMap result) {
		// In both branches success is a code of "1", compared as text after toString.
		if (type == 1) {
			if (result.get("code").toString().equals("1")) {
				typeList = (ArrayList) result.get("data");
				System.out.println("data-->" + typeList);
			}
		} else if (type == 0) {
			Toast.makeText(FeedBackActivity.this, result.get("msg").toString(),
					2000).show();
			if (result.get("code").toString().equals("1")) {
				
				// Only a successful submission closes the screen; on failure the message is shown
				// and the typed input stays.
				FeedBackActivity.this.finish();
			}
		}

	}

	@Override
	public void bindListeners() {
		feedbackBackLayout.setOnClickListener(this);
		typeView.setOnClickListener(this);
		ensureButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		typeCallback = new KeyValueListParser();
		typeCallback.setCallback(this);
		// Only the category list is requested here; submitCallback is just prepared for the
		// confirm button.
		DialogRequestHelper.requestWithDialog(this, ApiUrls.feedbackClassifyUrl, typeCallback);

		submitCallback = new StringResultParser();
		submitCallback.setCallback(this);
	}

	/**
	 * Checks in order that a category is chosen and then that the content is non-empty, toasting
	 * only the first failure and returning false. The phone field is not checked and may be sent
	 * empty.
	 */
	public boolean checkInput() {
		if (type == null) {
			Toast.makeText(this, "请选择反馈类型", 2000).show();
		} else if (contentEdit.getText().toString().equals("")
				|| contentEdit.getText().toString() == null) {
			Toast.makeText(this, "请输入反馈内容", 2000).show();
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ensure:
			if (checkInput()) {
				requestParams = new RequestParams();
				requestParams.put("type", type);
				requestParams.put("content", contentEdit.getText().toString());
				// status is always sent as the fixed string "1", and the phone text goes under the
				// key 'information'.
				requestParams.put("status", "1");
				requestParams.put("information", phoneEdit.getText().toString());
				DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.feedbackApiUrl,
						requestParams, submitCallback);
			}
			break;
		case R.id.type:

			dataPickDialog = new Dialog(FeedBackActivity.this,
					R.style.custom_dialog);

			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_feedback, null);
			typeListView = (ListView) view.findViewById(R.id.type_listview);
			// A fresh adapter over the current typeList means a list that arrives after the dialog
			// opened shows only when it is opened again.
			typeAdapter = new FeedTypeAdapter(FeedBackActivity.this, typeList);
			typeAdapter.setItemClickListener(this);
			typeListView.setAdapter(typeAdapter);
			dataPickDialog.setContentView(view);
			dataPickDialog.show();
			Button cancelButton = (Button) view.findViewById(R.id.dialog_cancle);
			// The cancel button routes back into this onClick and reaches the dialog_cancle case.
			cancelButton.setOnClickListener(this);
	
			break;
		case R.id.dialog_cancle:
			dataPickDialog.dismiss();
			break;
		case R.id.fankui_back:
			onBackPressed();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs, and the soft keyboard is kept hidden when
		// the screen opens.
		setContentView(R.layout.activity_feedback);
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
	}

}
