/*
 * Adds an accelerometer to the shadowed SensorManager, opens the shake screen, then sends it
 * readings and reads the toasts it shows. Small readings must leave no toast and two large
 * opposite ones must count as two shakes. Destroying the screen must leave no listener behind.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.syrafen.aiclock.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shake screen counts shakes, hard enough ones only, while it is open. */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void countsShakes() throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The shadowed SensorManager knows only the sensors added to it, so getDefaultSensor below
        // needs this one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<ShakeActivity> shake = Robolectric.buildActivity(ShakeActivity.class).setup();

        // Readings of 0 and 0.5 on x are too weak to count, so no toast appears.
        reading(sensors, 0);
        reading(sensors, 0.5f);
        assertEquals(0, ShadowToast.shownToastCount());
        // Two readings of 1000 and -1000 on x each count, and the latest toast reports 2.
        reading(sensors, 1000);
        reading(sensors, -1000);
        assertEquals("摇了2次", ShadowToast.getTextOfLatestToast());

        // Destroying the screen must unregister its listener, leaving the shadow with none.
        shake.destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /** One accelerometer reading; readings under 50 ms apart are dropped. */
    private static void reading(SensorManager sensors, float x) throws InterruptedException {
        // Sleeping 60 ms keeps each reading more than 50 ms after the one before, so none is
        // dropped.
        Thread.sleep(60);
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[]{x, 0, 9.8f}).build());
    }
}
