/*
 * Lets the user write a post, attach photos from the camera or album, and publish it. Each chosen
 * photo is saved to the cache directory, added to the static ImageLoader.cache list and handed to
 * a background task. The grid shows ImageLoader.loadCount images plus a trailing add cell that
 * opens the source popup. Publishing sends the text, login token, area id and all cached images as
 * comma-joined Base64 JPEGs; on success the result is posted through the application and the
 * screen closes.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.PrefsUtils;

import app.api.ApiUrls;
import app.image.ImageItem;
import app.image.ImageLoader;
import app.prize.PreferenceStore;
import app.response.SimpleResultHandler;

import callback.ResponseCallbacks;

import net.jalvovia.DialogRequestHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 
 *         分享身边事：文字加图片（拍照或相册），发表后通知列表刷新
 * 
 */
public class PublishShareMatterActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResponseCallbacks.SimpleResultCallback {
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell a camera shot
	 * from an album pick.
	 */
	private static final int CHOOSE_CAM = 1;
	private static final int CHOOSE_ALBUM = 2;
	private LinearLayout backLayout;
	private EditText contentEdit;
	private GridView photoGrid;
	private TextView publishText;
	private PopupWindow popupWindow;
	private SimpleResultHandler request;
	BaseAdapter adapter;

	@Override
	public void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.linear_back);
		contentEdit = (EditText) findViewById(R.id.content);
		photoGrid = (GridView) findViewById(R.id.photogridview);
		publishText = (TextView) findViewById(R.id.publish);
		View popupView = LayoutInflater.from(this).inflate(R.layout.popup_getimgeway, null);
		popupView.findViewById(R.id.choose_cam).setOnClickListener(this);
		popupView.findViewById(R.id.choose_album).setOnClickListener(this);
		popupView.findViewById(R.id.choose_cancel).setOnClickListener(this);
		// Focusable popup spanning the screen width; its three buttons report to onClick.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	@Override
	public void initData() {
		// 上次选的图片不带到这次
		ImageLoader.cache.clear();
		ImageLoader.loadCount = 0;
		adapter = new PhotoGridAdapter();
		photoGrid.setAdapter(adapter);
		request = new SimpleResultHandler();
		request.setListener(this);
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		publishText.setOnClickListener(this);
		photoGrid.setOnItemClickListener(this);
	}

	// 最后一格是添加图片
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The add cell is at index loadCount: with two images loaded the grid has three cells, and
		// only position 2 opens the popup.
		if (position == ImageLoader.loadCount) {
			popupWindow.showAtLocation(photoGrid, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without result data, adds nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			// The timestamp in the name keeps each saved picture in its own file.
			File file = new File(getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
			OutputStream out = new FileOutputStream(file);
			try {
				CommonUtils.writePicture(this, data, requestCode == CHOOSE_CAM, out);
			} finally {
				out.close();
			}
			ImageItem item = new ImageItem();
			item.setPath(file.getPath());
			// The grid draws only entries below loadCount, so this item appears once that count
			// grows.
			ImageLoader.cache.add(item);
			new ShareImageTask(this).start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "图片读取失败", 2000).show();
		}
	}

	// 发表结果：成功后通知身边事列表刷新，关闭页面
	@Override
	public void onSimpleResult(HashMap result) {
		Toast.makeText(this, result.get("msg").toString(), 2000).show();
		if (result.get("code").equals("1")) {
			MyApplication.instance.postResult(result);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_back:
			this.onBackPressed();
			break;
		case R.id.choose_cam:
			popupWindow.dismiss();
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CHOOSE_CAM);
			break;
		case R.id.choose_album:
			popupWindow.dismiss();
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CHOOSE_ALBUM);
			break;
		case R.id.choose_cancel:
			popupWindow.dismiss();
			break;
		case R.id.publish:
			// Only a completely empty text is rejected; picking a photo is not required.
			if (contentEdit.getText().toString().equals("")) {
				Toast.makeText(this, "请输入内容", 2000).show();
			} else {
				RequestParams params = new RequestParams();
				params.put("token", PrefsUtils.getString(this, "login", "token"));
				params.put("content", contentEdit.getText().toString());
				params.put("area_id", PreferenceStore.getInstance(this).get("area_id").toString());
				// With no images this is an empty string.
				params.put("images", encodeImages());
				DialogRequestHelper.postWithParamsAndDialog(this, ApiUrls.enjoyAddUrl, params, request);
			}
			break;
		}
	}

	// 选好的图片压缩为JPEG，Base64后用","连接
	private String encodeImages() {
		StringBuilder images = new StringBuilder();
		for (Object item : ImageLoader.cache) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			((ImageItem) item).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, bytes);
			if (images.length() > 0) {
				images.append(",");
			}
			// NO_WRAP keeps line breaks out of the Base64 text, so the comma is the only
			// separator; two images give "A,B", with A and B their encodings.
			images.append(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		}
		return images.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_publishsharematter);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 新选的图片在后台逐张处理，每张处理完通知图片列表刷新
	 */
	static class ShareImageTask {
		PublishShareMatterActivity activity;
		Handler handler;

		ShareImageTask(PublishShareMatterActivity activity) {
			this.activity = activity;
			this.handler = new PublishShareHandler(this);
		}

		void start() {
			new Thread(new PublishShareRunnable(this)).start();
		}
	}

	// 已处理的图片，加上最后一格"添加图片"
	private class PhotoGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One cell per loaded image plus the add cell, so an empty selection still shows one
			// cell.
			return ImageLoader.loadCount + 1;
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item.
			return position < ImageLoader.loadCount ? ImageLoader.cache.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row; convertView is not reused.
			View view = LayoutInflater.from(PublishShareMatterActivity.this)
					.inflate(R.layout.adapter_publishmatterphotogridviewitem, null);
			ImageView image = (ImageView) view.findViewById(R.id.photo_grida_image);
			if (position < ImageLoader.loadCount) {
				image.setImageBitmap(((ImageItem) ImageLoader.cache.get(position)).getBitmap());
			} else {
				image.setImageResource(android.R.drawable.ic_input_add);
			}
			return view;
		}
	}
}
