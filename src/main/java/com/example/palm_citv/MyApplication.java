/*
 * Application subclass that sets up shared state when the process starts. onCreate loads two asset
 * fonts, publishes this object in the static instance field, and initializes the map SDK. It then
 * opens the database into a static field and initializes the chat UI, the API store SDK and the
 * image loader. postResult hands a HashMap to a Handler built around this object, and
 * setResultListener stores the OnStateChangeListener callback.
 */
package com.example.palm_citv;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;

import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import db.CartDbContract;
import db.DatabaseHelper;

import java.util.HashMap;

public class MyApplication extends Application {
	private DatabaseHelper dbHelper;
	Typeface iconFont = null;
	Typeface lifeFont = null;
	HashMap data = null;
	public static LocationClient locationClient;
	public static SQLiteDatabase database;
	public static MyApplication instance = null;
	public static HashMap cache = null;

	/**
	 * 初始化数据库
	 */
	public void initDatabase() {
		// Version 1 is passed to the helper; the readable database goes into a static field, so
		// callers reach it through the class without the application object.
		dbHelper = new DatabaseHelper(this, CartDbContract.DATABASE_NAME, 1);
		database = dbHelper.getReadableDatabase();

	}

	OnStateChangeListener resultListener;
	private Handler handler = new MyApplicationHandler(this);

	public void setResultListener(OnStateChangeListener resultListener) {
		this.resultListener = resultListener;
	}

	public void postResult(HashMap data) {
		// Message.obtain takes a pooled message. The data is delivered later through the handler,
		// not during this call.
		Message message = Message.obtain();
		message.obj = data;
		handler.sendMessage(message);
	}

	public Typeface getIconFont() {
		return iconFont;
	}

	public Typeface getDefaultFont() {
		return iconFont;
	}

	/**
	 * Both Typeface fields stay null until this runs; onCreate calls it first, so the getters
	 * return fonts only after that.
	 */
	public void loadFonts() {
		iconFont = Typeface.createFromAsset(getAssets(),
				"iconfont/iconfont.ttf");
		lifeFont = Typeface.createFromAsset(getAssets(), "iconfont/life.ttf");
	}

	public HashMap getData() {
		return data;
	}

	@Override
	public void onCreate() {
		loadFonts();
		// Must be set before EaseUI.init below, which receives the static instance rather than
		// this.
		instance = this;
		super.onCreate();
		SDKInitializer.initialize(getApplicationContext());
		initDatabase();
		EaseUI.getInstance().init(instance);
		ApiStoreSDK.init(this, "YOUR_API_STORE_KEY");
		// 网络图片加载（内存和磁盘缓存）
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
				.build());
	}

	public interface OnStateChangeListener {
		void onResult(HashMap data);
	}
}
