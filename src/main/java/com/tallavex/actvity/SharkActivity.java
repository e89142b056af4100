/*
 * Runs the shake-for-a-prize screen. initData wires the back and prize-record links, shows the
 * daily shake allowance, creates the vibrator and a two-stream sound pool, starts a sound-loading
 * thread and gives a ShakeSensor its callback. Prize responses reach onResponse, which logs the
 * message and shows the raw JSON in a PrizeDialog. The light and hand animations start when the
 * window gains focus, and onDestroy stops the sensor, sound pool, animations and pending handler
 * work.
 */
package com.tallavex.actvity;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.palm_city.R;
import com.palmcity.base.BaseHomeActivity;

import app.prize.FontHelper;
import app.prize.Logger;
import app.prize.PrizeDialog;
import app.prize.PreferenceStore;
import app.prize.ShakeSensor;
import http.HttpCallbacks.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SharkActivity extends BaseHomeActivity implements HttpResponseListener {

	private ImageView handImage;
	private ImageView lightImage;
	private AnimationDrawable lightAnimation;
	AnimationDrawable handAnimation;
	private TextView backFont;
	private TextView prizeRecord;
	Button countButton;
	Vibrator vibrator;
	ShakeSensor shakeController = null;
	SoundPool soundPool;
	int streamId;
	/**
	 * A thread-safe map, since initData starts a separate thread that receives this activity.
	 */
	Map<Integer, Integer> soundIds = new ConcurrentHashMap<Integer, Integer>();
	Handler handler = new Handler();
	/**
	 * Initial allowance, passed to ShakeSensor and shown on the count button, for example 今天可以摇3次.
	 */
	private int shakeCount = 3;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_shark;
	}

	/**
	 * Only act 1 is handled: it yields seller_id=1, plus the stored token when that token is
	 * non-empty. Any other act returns null; for example, buildParams(2) gives null.
	 */
	final List buildParams(int act) {	
		Logger.debug("token:" + PreferenceStore.getInstance(this).getString("token"));
		List params = new ArrayList();
		switch (act) {
        case 1:
            params.add(new BasicNameValuePair("seller_id", "1"));
            if(!PreferenceStore.getInstance(this).getString("token").equals("")){
            	 params.add(new BasicNameValuePair("token", ""+ PreferenceStore.getInstance(this).getString("token")));
     		}
            break;
		default:
			params = null;
			break;
		}
		return params;
	}

	@Override
	public void onResponse(String response, int requestCode) throws Exception {
		// new JSONObject throws on a body that is not JSON or lacks msg, and that exception leaves
		// the method before the dialog is shown.
		Logger.info(new JSONObject(response).getString("msg") + response);
		new PrizeDialog(SharkActivity.this, R.style.custom_dialog,response).show();
	}

	@Override
	public void initData() {
		bindTextViews();
		countButton.setText("今天可以摇"+shakeCount+"次");
		vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM,5);//(参数 1 maxStreams 指的是可同时播放的最大流数 , 参数 2 streamType 指的是音频流的类型 , 参数 3 srcQuality 指的是采样质量 .)
		new SharkSoundLoadThread(SharkActivity.this).start();
		shakeController = new ShakeSensor(this,shakeCount);
		shakeController.setCallback(new SharkShakeCallback(SharkActivity.this));
	}

	@Override
	public void findViews() {
		backFont = (TextView) findViewById(R.id.back_font);
		handImage = (ImageView) findViewById(R.id.hand_animate);
		lightImage = (ImageView) findViewById(R.id.light_animate);
		prizeRecord = (TextView) findViewById(R.id.prize_record);
		countButton = (Button) findViewById(R.id.btn_shark_count);
	}
	
	public void bindTextViews() {
		backFont.setTypeface(FontHelper.getTypeface(this));
		backFont.setOnClickListener(new SharkCloseListener(this));
		prizeRecord.setTypeface(FontHelper.getTypeface(this));
		prizeRecord.setOnClickListener(new SharkPrizeRecordListener(this));
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Clearing all queued handler work keeps posted runnables from touching views or the
		// released sound pool after destruction.
		handler.removeCallbacksAndMessages(null);
		if(shakeController!=null)shakeController.stop();
		soundPool.release();
		if(lightAnimation.isRunning() )lightAnimation.stop();
		if(handAnimation.isRunning())handAnimation.stop();
		Logger.info("onDestroy-light_anim:" + lightAnimation.isRunning());
		Logger.info("onDestroy-hand_anim:-" + handAnimation.isRunning());
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// An AnimationDrawable must start after its view is attached to a window, which is why
		// this waits for focus rather than onCreate. Each gain of focus resets the backgrounds and
		// starts fresh drawables.
		if (hasFocus) {
			// 启动光芒动画
			lightImage.setBackgroundResource(R.anim.animlist_shark_light);
			lightAnimation = (AnimationDrawable) lightImage.getBackground();
			if (!lightAnimation.isRunning()) {
				lightAnimation.start();
				Logger.info("onWindowFocusChanged-light_anim:-start-" + lightAnimation.isRunning());
			}
			// 启动手机和弧线的动画
			handImage.setBackgroundResource(R.anim.animlist_shark_hand);
			handAnimation = (AnimationDrawable) handImage.getBackground();
			if (!handAnimation.isRunning()) {
				handAnimation.start();
				Logger.info("onWindowFocusChanged-hand_anim:-start-" + handAnimation.isRunning());
			}
		}
	}
}
