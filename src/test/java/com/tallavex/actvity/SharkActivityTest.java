/*
 * Tests the shake-to-draw screen and ShakeDetector with a fake accelerometer added to the shadow
 * SensorManager. Each test adds the sensor before building anything that listens to it. shake
 * sends two readings 80 ms apart, advances the main looper 1.5 seconds and waits for a new dialog.
 * For the first user, the first draw loses and the second wins a voucher whose button leads to
 * prize records. Another test closes the screen right after a shake and checks its listener is
 * gone. The last feeds the detector a slow turn followed by a hard jolt.
 */
package com.tallavex.actvity;

import static com.tallavex.actvity.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.example.palm_city.R;

import portal.Waits;
import portal.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class SharkActivityTest {

	/**
	 * Set anew by each test before any readings are sent, and read by shake for every event it
	 * builds.
	 */
	private Sensor accelerometer;

	/** 加速度计上一次来回摇动：x 轴间隔 80 毫秒从 0 到 200 */
	private void shake(SharkActivity activity) throws Exception {
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		for (float x : new float[] { 0, 200 }) {
			// The 80 ms sleep before each event is real time, and timestamps come from
			// System.nanoTime, so the gap between the two samples matches the sleep.
			Thread.sleep(80);
			shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { x, 0, 0 }).setTimestamp(System.nanoTime()).build());
		}
		// The dialog from before the shake is remembered so the wait ends only on a newer one, and
		// idleFor first runs main-looper work due within the next 1.5 seconds.
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		await(() -> ShadowDialog.getLatestDialog() != before);
	}

	@Test
	public void shakeDrawsThenWinsAndOpensPrizeRecords() throws Exception {
		SignedIn.asFirstUser(RuntimeEnvironment.getApplication());
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before the activity is built so the screen can register for it
		// during setup.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(manager).addSensor(accelerometer);
		// windowFocusChanged(true) gives the screen window focus after resume, and waiting for key
		// 0 in soundIds means the first sound has loaded.
		SharkActivity activity = Robolectric.buildActivity(SharkActivity.class).setup().windowFocusChanged(true).get();
		await(() -> activity.soundIds.containsKey(0));

		shake(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// After the first shake the counter shows two shakes left, the dialog reports a loss, and
		// continue_btn dismisses it before the second draw.
		assertEquals("今天可以摇2次", activity.countButton.getText().toString());
		assertEquals("很遗憾", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		Waits.click(dialog.findViewById(R.id.continue_btn));

		shake(activity);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("恭喜您", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals("老城小厨10元代金券", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		Waits.click(dialog.findViewById(R.id.get_award));
		// The win dialog's get_award button starts PrizeRecordActivity.
		assertEquals(PrizeRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void closingRightAfterAShakeLeavesTheSensorOff() throws Exception {
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(manager).addSensor(accelerometer);
		ActivityController<SharkActivity> controller = Robolectric.buildActivity(SharkActivity.class).setup().windowFocusChanged(true);
		SharkActivity activity = controller.get();
		await(() -> activity.soundIds.containsKey(0));
		// These are the same two readings as shake, but the test does not wait for a result, so
		// the screen closes while the draw is still under way.
		for (float x : new float[] { 0, 200 }) {
			Thread.sleep(80);
			shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { x, 0, 0 }).setTimestamp(System.nanoTime()).build());
		}
		assertEquals("今天可以摇2次", activity.countButton.getText().toString());
		Waits.click(activity.findViewById(R.id.back_font));
		// The lifecycle runs pause, stop and destroy in the system's order. Idling another 1.5
		// seconds then lets any delayed work run, and shakeController must still be unregistered
		// afterwards.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(shadowOf(manager).hasListener(activity.shakeController));
	}

	@Test
	public void shakeDetectorTellsAShakeFromATurn() {
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(manager).addSensor(accelerometer);
		// Collects every value the shake listener receives; exactly one entry is expected.
		List<Float> shakes = new ArrayList<Float>();
		ShakeDetector detector = new ShakeDetector(RuntimeEnvironment.getApplication());
		detector.setOnShakeListener(shakes::add);
		detector.start();
		// 平放，慢慢竖起（只是重力换了方向），再用力一摇
		for (float[] values : new float[][] { { 0, 0, 9.8f }, { 0, 6.93f, 6.93f }, { 0, 9.8f, 0 }, { 0, 9.8f, 15 } }) {
			shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(values).setTimestamp(System.nanoTime()).build());
		}
		assertEquals(1, shakes.size());
	}
}
