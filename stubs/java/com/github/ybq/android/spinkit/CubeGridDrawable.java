/*
 * Draws a 3x3 grid sized from the uptime clock; while started, run reposts itself every FRAME_MS
 * to invalidate, and stop ends that loop.
 */
package com.github.ybq.android.spinkit;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Stand-in for Android-SpinKit's cube-grid sprite: a 3x3 grid of squares that grow and shrink in a
 * diagonal wave while the spinner runs.
 */
class CubeGridDrawable extends Drawable implements Animatable, Runnable {

    private static final long PERIOD_MS = 1300;
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    CubeGridDrawable() {
        paint.setColor(0xFFFFFFFF);
    }

    void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cell = Math.min(b.width(), b.height()) / 3f;
        long now = SystemClock.uptimeMillis();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Each diagonal starts a tenth of a period after the one above it.
                float phase = ((now + (4 - row - col) * PERIOD_MS / 10) % PERIOD_MS) / (float) PERIOD_MS;
                // Size falls linearly from full to zero and back: phase 0.25 gives 0.5.
                float scale = phase < 0.5f ? 1 - 2 * phase : 2 * phase - 1;
                float half = cell * scale / 2;
                float cx = b.left + cell * col + cell / 2;
                float cy = b.top + cell * row + cell / 2;
                canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
            }
        }
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (running) {
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
