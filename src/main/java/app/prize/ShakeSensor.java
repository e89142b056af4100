/*
 * Counts shakes from the accelerometer and reports each through a callback until a fixed number of
 * allowed shakes is used up. The constructor registers for events at once, so setCallback must be
 * called before a reading arrives, because onSensorChanged calls the listener without a check.
 * Once the count reaches zero, the next sampled reading reports the end and unregisters.
 */
package app.prize;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeSensor implements SensorEventListener {
    private static final int SHAKE_THRESHOLD = 4000;
    private static final int MIN_INTERVAL_MS = 70;

    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    private long lastTime;
    private float lastX, lastY, lastZ;
    private ShakeCallback listener;
    private int shakeCount;

    public interface ShakeCallback {
        public void onShake(int shakeCount);

        public void onShakesUsedUp(int shakeCount);
    }

    public ShakeSensor(Context context, int shakeCount) {
        this.context = context;
        this.shakeCount = shakeCount;
        start();
    }

    public void start() {
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        if (this.sensorManager != null) {
            // 获取加速度传感器
            this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (this.sensor != null) {
            this.sensorManager.registerListener(this, this.sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }

        Logger.debug("sensorManager status:-register");
    }

    public void setCallback(ShakeCallback listener) {
        this.listener = listener;
    }

    public void stop() {
        this.sensorManager.unregisterListener(this);
        Logger.debug("sensorManager status:-unregister");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long curTime = System.currentTimeMillis();
        // 每70毫秒检测一次
        long diffTime = (curTime - lastTime);
        // Readings closer than 70 ms to the last sampled one are dropped. The first reading passes
        // because lastTime starts at zero, but the huge gap makes its speed near zero.
        if (diffTime < MIN_INTERVAL_MS)
            return;
        lastTime = curTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Change in acceleration per millisecond, scaled by 10000; with a 100 ms gap and a change
        // of 50, speed is 50 / 100 * 10000 = 5000, above the 4000 threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ)
                / diffTime * 10000;
        // 达到速度阀值，发出提示
        if (speed >= SHAKE_THRESHOLD && shakeCount > 0) {
            shakeCount--;
            listener.onShake(shakeCount);
        } else if(shakeCount == 0) {
            listener.onShakesUsedUp(shakeCount);
            stop();
        }
    }
}
