/*
 * Lets the user choose a birthday and save it to the server. initData seeds a DatePicker from the
 * saved "userinfo"/"birthday" preference, or from today if none is saved. Save posts the login
 * token and the field's text via DialogRequestHelper. The reply is parsed by CodeMsgParser and
 * delivered to onCodeMsg, which caches the birthday locally and closes the screen on code "1".
 */
package com.tallavex.actvity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiUrls;
import app.response.CodeMsgParser;
import com.loopj.android.http.RequestParams;
import callback.ResponseCallbacks;
import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.PrefsUtils;
import net.jalvovia.DialogRequestHelper;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 设置生日 
 *
 */

public class SetBrithDayActivity extends BaseActivity implements View.OnClickListener, ResponseCallbacks.CodeMsgCallback{

	private LinearLayout backLayout;
	private Button saveButton;
	private DatePicker datePicker;

	private com.example.palm_citv.MyApplication app;

	private TextView titleBackImg;

	private TextView deleteBtn;
	/**
	 * Created in initData, so a save click depends on initData having run first; it routes the
	 * server reply back to onCodeMsg.
	 */
	private CodeMsgParser callback;
	private RequestParams params;

	private int year;
	private int month;
	private int day;
	EditText birthdayEdit;
	String birthday = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setbrithday);
		app = (com.example.palm_citv.MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		titleBackImg = CommonUtils.applyTypeface(app.getIconFont(),getWindow().getDecorView(),R.id.title_back_img);
		backLayout = (LinearLayout)findViewById(R.id.back);
		saveButton = (Button)findViewById(R.id.canserve);
		birthdayEdit = (EditText)findViewById(R.id.birthday);
		deleteBtn = CommonUtils.applyTypeface(app.getIconFont(),getWindow().getDecorView(),R.id.delete);
		datePicker = (DatePicker) findViewById(R.id.new_act_date_picker);
	}

	@Override
	public void onCodeMsg(HashMap data) {
		// The server message is always toasted, whether the save succeeded or failed.
		Toast.makeText(this, data.get("msg").toString(),
				2000).show();
		// Only code "1" counts as success; the local copy is updated only then, from the field's
		// current text, and the activity finishes.
		if(data.get("code").toString().equals("1")){
			PrefsUtils.putString(SetBrithDayActivity.this, "userinfo", birthdayEdit.getText().toString(), "birthday");
			this.finish();
		}
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The field is disabled so it cannot be typed into; it is only changed from code, for
		// example by the delete button.
		birthdayEdit.setEnabled(false);
		if(PrefsUtils.hasValue(SetBrithDayActivity.this,"userinfo","birthday")){
			birthday = PrefsUtils.getString(this,"userinfo","birthday");
			birthdayEdit.setText(birthday);
			birthdayEdit.setSelection(birthday.length());
			//截取默认年 月
			year = Integer.parseInt(birthday.substring(0, birthday.indexOf("-")));
			month = Integer.parseInt(birthday.substring(birthday.indexOf("-") + 1, birthday.lastIndexOf("-")));
			day = Integer.parseInt(birthday.substring(birthday.lastIndexOf("-")+1));
		}else{
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so 1 is added here to match the 1-based month parsed
			// from the stored string.
			month = calendar.get(Calendar.MONTH)+1;
			day = calendar.get(Calendar.DATE);
		}
		// DatePicker also takes a zero-based month, so month-1 turns 5 back into 4 for May.
		datePicker.init(year, month-1, day, new BirthdayDateChangeListener(this));
		callback=new CodeMsgParser();
		callback.setCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		case R.id.delete:
			// Clearing the text makes a following save show the "choose a birthday" toast rather
			// than send a request.
			birthdayEdit.setText("");
			break;
		// 保存 设置生日
		case R.id.canserve:
			if(birthdayEdit.getText().toString().equals("") || birthdayEdit.getText().toString() == null){
				Toast.makeText(this, "请选择生日",
						2000).show();

			} else{
				params = new RequestParams();
				params.put("token",PrefsUtils.getString(SetBrithDayActivity.this,"login","token"));
				params.put("birthday",birthdayEdit.getText().toString());
				// The request goes to editUserDateUrl with a progress dialog, and callback hands
				// the parsed code and message to onCodeMsg.
				DialogRequestHelper.requestWithParamsAndDialog(this,ApiUrls.editUserDateUrl,params,callback);
			}
			break;
		}
	}

}
