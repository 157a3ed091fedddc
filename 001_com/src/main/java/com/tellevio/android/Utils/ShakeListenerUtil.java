package com.tellevio.android.Utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;

/**
 * Opens a screen (by its route key) when the phone is shaken. Registered by the caller for the
 * accelerometer; a shake is an acceleration on one axis beyond SHAKE_ACCELERATION, and shakes
 * closer together than a second count once.
 */
public class ShakeListenerUtil implements SensorEventListener {

    /** Metres per second squared on one axis that count as a shake (gravity alone is 9.8). */
    private static final float SHAKE_ACCELERATION = 17f;
    private static final long QUIET_MILLIS = 1000;

    private final Context context;
    private final String route;
    private boolean enabled = true;
    private long lastShake = -QUIET_MILLIS;

    public ShakeListenerUtil(Context context, String route) {
        this.context = context;
        this.route = route;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!enabled || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float[] values = event.values;
        if (Math.abs(values[0]) > SHAKE_ACCELERATION || Math.abs(values[1]) > SHAKE_ACCELERATION
                || Math.abs(values[2]) > SHAKE_ACCELERATION) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastShake >= QUIET_MILLIS) {
                lastShake = now;
                SchemaRouter.openSchema(context, route);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
