package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects "strong acceleration" when phone is shaked, as opposed to normal
 * acceleration. If the phone is standing still and you move it somewhere, the
 * acceleration is weak, because it doesn't accelerated too quickly, whereas if
 * you shake the phone the acceleration is strong, because it changes speed
 * heavily in a short time.
 */
public class ShakeDetector implements SensorEventListener {

    private ShakeListener listener;

    private long lastShakeTime;

    private int shakeCount;

    public void setOnShakeListener(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener != null) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float gX = x / SensorManager.GRAVITY_EARTH;
            float gY = y / SensorManager.GRAVITY_EARTH;
            float gZ = z / SensorManager.GRAVITY_EARTH;

            float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

            // Total acceleration in units of g; at rest this is about 1, so only a movement above
            // 2.7 g counts.
            if (gForce > 2.7f) {
                final long now = System.currentTimeMillis();
                // Ignores shakes less than 500 ms after the last one so a single motion isn't
                // counted several times.
                if (lastShakeTime + 500 > now) {
                    return;
                }

                // A gap of more than 3 s starts a new series, so the count restarts at 1.
                if (lastShakeTime + 3000 < now) {
                    shakeCount = 0;
                }

                lastShakeTime = now;
                shakeCount++;

                // The count passed in is the shake's place in the current series, starting at 1.
                listener.onShake(shakeCount);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface ShakeListener {
        void onShake(int count);
    }
}
