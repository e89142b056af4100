/*
 * Shows the signed-in user's profile and lets them replace the avatar or open the pages that edit
 * nickname, sex, birthday, password and bound phone. Profile values are read from the "userinfo"
 * preferences in onResume, so edits saved by those pages appear when the user comes back. Tapping
 * the avatar opens a bottom popup offering camera or album. The picked image returns in
 * onActivityResult, where it is written to a byte buffer, Base64-encoded and posted with the login
 * token. onResult then stores and shows the image address the server returns.
 */
package com.tallavex.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;

import app.api.ApiUrls;
import callback.ResponseCallbacks;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.PrefsUtils;
import com.tallavex_citv.tools.RoundImageView;
import net.jalvovia.DialogRequestHelper;
import com.loopj.android.http.RequestParams;
import app.response.TypedResultParser;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 个人信息：头像（拍照或相册，上传appupload）、昵称、性别、生日、修改密码、绑定手机
 */
public class UserInfoActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallbacks.ResultCallback {
	/**
	 * These are the request codes for startActivityForResult; onActivityResult only checks for the
	 * camera code and treats any other code as an album pick.
	 */
	private static final int CHOOSE_CAM = 1;
	private static final int CHOOSE_ALBUM = 2;
	private LinearLayout backLayout;
	private TextView titleBackImage;
	private RoundImageView photoImage;
	private RelativeLayout nicknameLayout;
	private RelativeLayout sexLayout;
	private RelativeLayout birthdayLayout;
	private RelativeLayout passwordLayout;
	private RelativeLayout phoneLayout;
	private TextView nicknameText;
	private TextView sexText;
	private TextView birthdayText;
	private TextView phoneText;
	private PopupWindow popupWindow;
	/**
	 * A single parser is reused for the upload; its type is set to 0 before each request and comes
	 * back as the type argument of onResult.
	 */
	private TypedResultParser uploadCallback;
	private MyApplication app;

	@Override
	public void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.userinfo_back);
		// This reads app.getIconFont(), so app must already be assigned in onCreate before this
		// method runs.
		titleBackImage = CommonUtils.applyTypeface(app.getIconFont(), getWindow()
				.getDecorView(), R.id.title_back_img);
		photoImage = (RoundImageView) findViewById(R.id.touxiang);
		nicknameLayout = (RelativeLayout) findViewById(R.id.Relanickname);
		sexLayout = (RelativeLayout) findViewById(R.id.RelaSex);
		birthdayLayout = (RelativeLayout) findViewById(R.id.RelaBirthday);
		passwordLayout = (RelativeLayout) findViewById(R.id.password_change);
		phoneLayout = (RelativeLayout) findViewById(R.id.relaChangephone);
		nicknameText = (TextView) findViewById(R.id.nickname_text);
		sexText = (TextView) findViewById(R.id.sex_text);
		birthdayText = (TextView) findViewById(R.id.Birthday_text);
		phoneText = (TextView) findViewById(R.id.phonetext);
		View popupView = LayoutInflater.from(this).inflate(R.layout.popup_getimgeway, null);
		popupView.findViewById(R.id.choose_cam).setOnClickListener(this);
		popupView.findViewById(R.id.choose_album).setOnClickListener(this);
		popupView.findViewById(R.id.choose_cancel).setOnClickListener(this);
		// The popup is built once and reused for every avatar tap; the last argument makes it
		// focusable.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	@Override
	public void initData() {
		uploadCallback = new TypedResultParser();
		uploadCallback.setCallback(this);
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		photoImage.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
	}

	// 从修改页面返回时重新读取保存的个人信息
	@Override
	protected void onResume() {
		super.onResume();
		nicknameText.setText(PrefsUtils.getString(this, "userinfo", "nickname"));
		sexText.setText(PrefsUtils.getString(this, "userinfo", "sex"));
		birthdayText.setText(PrefsUtils.getString(this, "userinfo", "birthday"));
		phoneText.setText(PrefsUtils.getString(this, "userinfo", "phone"));
		// An avatar is loaded only when one has been saved, so otherwise the round image keeps its
		// layout default.
		if (PrefsUtils.hasValue(this, "userinfo", "touxiang")) {
			ImageLoader.getInstance().displayImage(photoImage,
					PrefsUtils.getString(this, "userinfo", "touxiang"));
		}
	}

	// 头像上传结果：data为新头像地址
	@Override
	public void onResult(int type, HashMap result) {
		// The server message is shown for every outcome; only code "1" counts as success.
		Toast.makeText(this, result.get("msg").toString(), 2000).show();
		if (result.get("code").equals("1")) {
			// The address saved here is the same one onResume reads back under "touxiang", so the
			// new avatar survives returning to this page.
			PrefsUtils.putString(this, "userinfo", result.get("data").toString(), "touxiang");
			ImageLoader.getInstance().displayImage(photoImage, result.get("data").toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result with no data, sends nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The flag tells writePicture whether the data came from the camera or the album; any
			// failure there or during encoding falls through to the catch and shows a read-failure
			// toast.
			CommonUtils.writePicture(this, data, requestCode == CHOOSE_CAM, bytes);
			// 图片Base64后随token一起提交
			uploadCallback.setType(0);
			RequestParams params = new RequestParams();
			params.put("token", PrefsUtils.getString(this, "login", "token"));
			// NO_WRAP keeps the Base64 text on one line with no inserted newlines.
			params.put("image", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
			DialogRequestHelper.postWithParamsAndDialog(this, ApiUrls.appUploadUrl, params, uploadCallback);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "图片读取失败", 2000).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_back:
			onBackPressed();
			break;
		case R.id.touxiang:
			// The popup is anchored to the bottom of the window that contains the avatar view.
			popupWindow.showAtLocation(photoImage, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.choose_cam:
			popupWindow.dismiss();
			// Without EXTRA_OUTPUT, the camera app returns a small bitmap in the result extras
			// rather than writing a full-size file.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CHOOSE_CAM);
			break;
		case R.id.choose_album:
			popupWindow.dismiss();
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CHOOSE_ALBUM);
			break;
		case R.id.choose_cancel:
			popupWindow.dismiss();
			break;
		case R.id.Relanickname:
			startActivity(new Intent(this, SetNicknameActivity.class));
			break;
		case R.id.RelaSex:
			startActivity(new Intent(this, SetSexActivity.class));
			break;
		case R.id.RelaBirthday:
			startActivity(new Intent(this, SetBrithDayActivity.class));
			break;
		case R.id.password_change:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.relaChangephone:
			startActivity(new Intent(this, BangdingActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and app are set before super.onCreate because initViews reads
		// app.getIconFont().
		setContentView(R.layout.activity_userinfo);
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

}
