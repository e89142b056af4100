/*
 * Creates or edits a shipping address. initData reads the "aim" extra, and "edit" pre-fills the
 * form from intent extras and switches off add mode. Save validates the form, fills the shared
 * params, and posts them to the add or edit URL through DialogRequestHelper, with an
 * AddAddressHandler reporting back to onResult. onResult shows the server message. A code of "1"
 * copies the form into MyApplication.cache and closes the screen. A code of "-99" closes it
 * without touching the cache. Tapping the area field opens a RegionPicker with an
 * AddressPickerListener bound to this activity.
 */
package com.tallavex.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiUrls;
import app.response.AddAddressHandler;
import com.loopj.android.http.RequestParams;
import callback.ResponseCallbacks;
import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.PrefsUtils;
import com.tallavex_citv.tools.RegionPicker;
import net.jalvovia.DialogRequestHelper;

import java.util.HashMap;

/**
 * 新建或编辑地址信息
 *
 *
 */
public class NewAddressActivity extends BaseActivity implements View.OnClickListener, ResponseCallbacks.ResultCallback{
	
	private LinearLayout backLayout;
	private RelativeLayout saveLayout;
	private EditText nameEdit;//收货人姓名
	private EditText addressEdit;//详细地址
	private EditText phoneEdit;//收货人联系电话
	/**
	 * Package-private, unlike the other views.
	 */
	TextView areaText;//区域
	private AddAddressHandler callback;
	private Intent intent=null;
	/**
	 * Becomes false only when initData sees "aim" equal to "edit"; it decides which URL and which
	 * fields save sends.
	 */
	private  boolean isNewAddress = true;//默认为新建地址
	/**
	 * One instance is reused for every save tap, so each put overwrites the earlier value for that
	 * key.
	 */
	private RequestParams params = new RequestParams();
	
	/**
	 * Region values sent on save; initData fills them from the intent only in edit mode.
	 */
	String province = null;
	String city = null;
	String county = null;
	String provinceName, cityName, areaName;


	private MyApplication app;

	private TextView titleBackImg;
	private TextView titleName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// app and the layout are set before super.onCreate, and initViews depends on both.
		setContentView(R.layout.activity_newaddress);
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		titleBackImg = CommonUtils.applyTypeface(app.getIconFont(),getWindow().getDecorView(),R.id.title_back_img);
		titleName = (TextView)findViewById(R.id.title_name);
		backLayout = (LinearLayout)findViewById(R.id.back);
		saveLayout=(RelativeLayout)findViewById(R.id.save);
		nameEdit = (EditText)findViewById(R.id.name);
		addressEdit = (EditText)findViewById(R.id.address);
		phoneEdit = (EditText)findViewById(R.id.phone);
		areaText = (TextView)findViewById(R.id.area);

	}
	@Override
	public void onResult(int type, HashMap data) {
		// The server message is shown for every result, before the code is checked.
		Toast.makeText(this, data.get("msg").toString(),
				2000).show();
		// The form is cached only on success, and only if the cache exists; "hasdata" is set to
		// "true" alongside the three fields.
		if(MyApplication.cache != null && data.get("code").equals("1")){
			MyApplication.cache.put("realname", nameEdit.getText().toString());
			MyApplication.cache.put("phone", phoneEdit.getText().toString());
			MyApplication.cache.put("appaddress", addressEdit.getText().toString());

			MyApplication.cache.put("hasdata", "true");
		}
		if(data.get("code").equals("1")) {
			this.finish();
		}
		// "-99" also closes the screen, but leaves the cache alone.
		if (data.get("code").equals("-99")) {
			this.finish();
		}
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		saveLayout.setOnClickListener(this);
		areaText.setOnClickListener(this);
	}

	@Override
	public void initData() {
		callback = new AddAddressHandler();
		callback.setListener(this);
		intent= getIntent();
		if(intent != null){
			// Any "aim" value other than "edit", such as the "add" that the address list sends,
			// keeps add mode.
			if(intent.getStringExtra("aim").equals("edit")){
				titleName.setText("修改地址");
				nameEdit.setText(intent.getStringExtra("realname"));
				addressEdit.setText(intent.getStringExtra("address"));
				phoneEdit.setText(intent.getStringExtra("phone"));
				areaText.setText(intent.getStringExtra("area"));
				province  = intent.getStringExtra("province");
				city = intent.getStringExtra("city");
				county = intent.getStringExtra("county");
				isNewAddress = false;

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		
		case R.id.back:
			this.onBackPressed();
			break;
			
		case R.id.save:
			
			// Adding sends "status" "1" and no id. Editing instead sends the "id" and "addtop"
			// extras from the launching intent.
			if(isNewAddress){
				if(validateForm(nameEdit.getText().toString(),phoneEdit.getText().toString(),
						areaText.getText().toString(),addressEdit.getText().toString())){
					
					params.put("realname",nameEdit.getText().toString());
					params.put("phone",phoneEdit.getText().toString());
					params.put("address", addressEdit.getText().toString());
					params.put("province", province);
					params.put("city", city);
					params.put("county",  county);
					params.put("token", PrefsUtils.getString(NewAddressActivity.this,"login","token"));
					params.put("status", "1");
					System.out.println("添加收货地址参数=="+params.toString());
					DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.addAddressUrl, params, callback);
				}

			}else if(validateForm(nameEdit.getText().toString(),phoneEdit.getText().toString(),
					areaText.getText().toString(),addressEdit.getText().toString())){
				// The intent is non-null here, because add mode is switched off only after
				// initData checks that it exists.
				params.put("id", intent.getStringExtra("id"));
				params.put("realname",nameEdit.getText().toString());
				params.put("address", addressEdit.getText().toString());
				params.put("phone", phoneEdit.getText().toString());
				params.put("addtop", intent.getStringExtra("addtop"));
				params.put("province", province);
				params.put("city", city);
				params.put("county",  county);
				params.put("token",PrefsUtils.getString(NewAddressActivity.this,"login","token"));
				DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.editAddressUrl, params, callback);
						
			}
			
			break;

		case R.id.area:
			//显示地址选择器
			RegionPicker picker = new RegionPicker(this);
			//设置默认区域
			picker.setRegion("河南","南阳","卧龙区");
			picker.show();
			picker.setSelectListener(new AddressPickerListener(this));
			break;
		}
	}

	/**
	 * 验证表单输入信息，输入格式是否正确
	 * */
	private boolean validateForm(String name,String phone,String area,String address) {
		// Checks run in order: phone, then name, then area, then address, and only the first
		// failure is reported. For example, a bad phone plus an empty name shows only the phone
		// message. The empty checks compare against "" exactly, so a field holding only spaces
		// passes.
		if(!CommonUtils.isValidPhone(phone) || name.equals("") || area.equals("") || address.equals("")){
			if(!CommonUtils.isValidPhone(phone)){
				Toast.makeText(getApplicationContext(), "手机号格式不对!", Toast.LENGTH_LONG).show();
				return false;
			}else{
				if(name.equals("")){
					Toast.makeText(getApplicationContext(), "姓名不能为空!", Toast.LENGTH_LONG).show();
					return false;
				}else{
					if(area.equals("")){
						Toast.makeText(getApplicationContext(), "地区不能为空!", Toast.LENGTH_LONG).show();
						return false;

					}else{
						if(address.equals("")){
						Toast.makeText(getApplicationContext(), "地址不能为空!", Toast.LENGTH_LONG).show();
						return false;
						}
					}
				}
			}
		
		}
		// Reached when the combined check finds no problem.
		return true;
	}


}
