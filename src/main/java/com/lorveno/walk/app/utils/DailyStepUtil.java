package com.lorveno.walk.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import app.util.DateUtil;

/**
 * Counts today's steps from the device's step counter into the default preferences
 * ("daily_step_count", for the day in "daily_step_day").
 */
public class DailyStepUtil implements SensorEventListener {
    public static DailyStepUtil instance;

    public final Context context;
    public boolean started;

    public DailyStepUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized static DailyStepUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DailyStepUtil(context);
        }
        return instance;
    }

    /** Starts listening to the step counter; a device without one counts nothing. */
    public void start() {
        if (started) {
            return;
        }
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            started = manager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * The counter gives the steps since boot. Its first value of a day becomes the day's base, and
     * today's steps are the value minus the base; after a reboot (a value below the base) the base
     * moves so the count goes on from where it was.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        long total = (long) event.values[0];
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String today = DateUtil.nowFormatted(DateUtil.dateOnlyFormat);
        long count = prefs.getLong("daily_step_count", 0);
        long base = prefs.getLong("daily_step_base", total);
        if (!today.equals(prefs.getString("daily_step_day", null))) {
            base = total;
        } else if (total < base) {
            base = total - count;
        }
        prefs.edit().putString("daily_step_day", today).putLong("daily_step_base", base)
                .putLong("daily_step_count", total - base).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
