/*
 * Robolectric test of ShakeSensor against an accelerometer added to the shadow SensorManager. The
 * sensor is created with a count of 2 and is expected to be registered as a listener once its
 * callback is set, and to be unregistered after stop. Readings are fed straight into
 * onSensorChanged, and the callback appends to a list so the order of calls can be checked in one
 * comparison.
 */
package app.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeSensorTest {

	@Test
	public void countsShakesDownThenReportsUsedUpAndStopsListening() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(manager).addSensor(accelerometer);
		final List<String> calls = new ArrayList<String>();
		ShakeSensor sensor = new ShakeSensor(context, 2);
		sensor.setCallback(new ShakeSensor.ShakeCallback() {
			public void onShake(int left) {
				calls.add("shake " + left);
			}

			public void onShakesUsedUp(int left) {
				calls.add("used up " + left);
			}
		});
		assertTrue(shadowOf(manager).hasListener(sensor));
		// 每次间隔超过70毫秒，x 轴来回大幅变化
		for (float x : new float[] { 0, 200, 0, 200 }) {
			sensor.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, 0, 0 }).build());
			Thread.sleep(80);
		}
		assertEquals("[shake 1, shake 0, used up 0]", calls.toString());
		sensor.stop();
		assertFalse(shadowOf(manager).hasListener(sensor));
	}
}
