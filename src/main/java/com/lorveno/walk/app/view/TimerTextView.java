package com.lorveno.walk.app.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A text that counts down to zero each second, as "mm:ss" or "HH:mm:ss", and then runs a task.
 */
public class TimerTextView extends TextView {

    public CountDownTimer timer;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows this view and counts millis down; a running count is replaced. onFinish runs when
     * the count reaches zero, unless the view is detached first.
     */
    public void start(long millis, final Runnable onFinish, final boolean withHours) {
        cancel();
        setVisibility(VISIBLE);
        showTime(millis, withHours);
        timer = new CountDownTimer(Math.max(0, millis), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished, withHours);
            }

            @Override
            public void onFinish() {
                timer = null;
                showTime(0, withHours);
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void showTime(long millis, boolean withHours) {
        // Rounded up, so 2.5 s left shows 00:03 and the last second shows 00:01.
        long seconds = (Math.max(0, millis) + 999) / 1000;
        if (withHours) {
            setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        } else {
            setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }
}
