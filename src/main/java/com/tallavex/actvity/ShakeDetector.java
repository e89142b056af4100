/*
 * Watches the accelerometer and calls a listener whenever the size of the acceleration changes by
 * more than one unit between readings. start looks up the sensor service and registers this object
 * at UI rate, and stop unregisters it. onSensorChanged compares each reading's magnitude with the
 * one kept in lastAcceleration. setOnShakeListener must be called before start, because a
 * qualifying reading calls the listener without a null check.
 */
package com.tallavex.actvity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    /**
     * Starting at standard gravity (about 9.81) means a phone lying still triggers nothing on its
     * first reading.
     */
    private float lastAcceleration = SensorManager.GRAVITY_EARTH;
    private Sensor accelerometer;
    private Context context;
    private OnShakeListener listener;
    private SensorManager sensorManager;

    public ShakeDetector(Context context) {
        this.context = context;
    }

    public void start() {
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        if (this.sensorManager != null) {
            this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (this.accelerometer != null) {
            this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void stop() {
        // Only works after start has set sensorManager; calling it before start throws a
        // NullPointerException.
        sensorManager.unregisterListener(this);
        // unregister listener!
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // size of the acceleration: turning the phone only turns gravity, its size stays
            float acc = (float) Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1]
                    + event.values[2] * event.values[2]);
            // only report changes of more than one unit
            if (Math.abs(acc - this.lastAcceleration) > 1) {
                // Example: readings of 9.8 then 11.5 differ by 1.7 and fire, while 9.8 then 10.5
                // differ by 0.7 and do not. Each reading becomes the new baseline either way.
                this.listener.onShake(acc);
            }
            this.lastAcceleration = acc;
        }
    }

    public interface OnShakeListener {
        void onShake(float acceleration);
    }
}
