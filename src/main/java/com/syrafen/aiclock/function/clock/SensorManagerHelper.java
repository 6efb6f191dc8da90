/*
 * Turns accelerometer readings into shake callbacks. The constructor registers the helper with the
 * default accelerometer. onSensorChanged then samples at most every 50 ms and calls the
 * OnShakeListener when the scaled change in acceleration reaches the threshold from setSpeed. stop
 * unregisters it.
 */
package com.syrafen.aiclock.function.clock;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorManagerHelper implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private OnShakeListener onShakeListener;
    private Context context;

    public SensorManagerHelper(Context context) {
        this.context = context;
        start();
    }


    public final static int SPEED_EASY = 5000;
    public final static int SPEED_MEDIUM = 7500;
    public final static int SPEED_HARD = 10000;
    /**
     * Threshold compared against the scaled speed in onSensorChanged; higher values need a
     * stronger shake.
     */
    private int mSpeed = SPEED_EASY;

    /**
     * Both start at zero. The first reading therefore has an interval of the full wall-clock time,
     * which makes its speed close to zero, so it cannot trigger a shake.
     */
    private long lastUpdateTime;
    private float lastX, lastY, lastZ;

    private final int UPDATE_INTERVAL_TIME = 50;


    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        if (timeInterval < UPDATE_INTERVAL_TIME)
            return;
        lastUpdateTime = currentUpdateTime;


        // 传感器信息改变时执行该方法
        float[] values = event.values;
        float x = values[0]; // x轴方向的重力加速度，向右为正
        float y = values[1]; // y轴方向的重力加速度，向前为正
        float z = values[2]; // z轴方向的重力加速度，向上为正

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Length of the change vector per millisecond, times 10000. Deltas (15, 20, 0) over 50 ms
        // give 25 / 50 × 10000 = 5000, which just reaches SPEED_EASY.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // 达到速度阀值，发出提示
        if (speed >= mSpeed && onShakeListener != null) {
            onShakeListener.onShake();
        }


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    // 开始
    public void start() {
        // 获得传感器管理器
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // If there is no manager or no accelerometer, nothing is registered and the listener is
        // never called.
        if (sensorManager != null) {
            // 获得加速度传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // 注册传感器
        if (sensor != null) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    // 停止检测
    public void stop() {
        // Removes this listener from every sensor it was registered on with this manager.
        sensorManager.unregisterListener(this);
    }

    public interface OnShakeListener {
        void onShake();
    }

}
