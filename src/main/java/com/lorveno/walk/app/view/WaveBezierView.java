package com.lorveno.walk.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Water in a round glass: a circle filled up to the progress level, whose surface is two
 * quadratic Bezier waves that roll sideways while the animation runs.
 */
public class WaveBezierView extends View {

    public Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path wavePath = new Path();
    public Path clipPath = new Path();

    /**
     * Filled share of the height, 0 to 1.
     */
    public float progress = 0f;
    /**
     * Horizontal shift of the waves, 0 to 1 wave length.
     */
    public float offset = 0f;
    public ValueAnimator animator;

    public WaveBezierView(Context context) {
        this(context, null);
    }

    public WaveBezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(0xFFE3F2FD);
        wavePaint.setColor(0xFF42A5F5);
        // clipPath needs a software layer on old devices.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /**
     * Starts rolling the waves, one wave length every 2 s, while the view is attached.
     */
    public void startAnimation() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float radius = Math.min(w, h) / 2f;
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawCircle(w / 2f, h / 2f, radius, backPaint);

        float level = h * (1 - progress);
        float amplitude = progress <= 0f || progress >= 1f ? 0f : h / 20f;
        drawWave(canvas, w, h, level, amplitude, offset, 0x8842A5F5);
        drawWave(canvas, w, h, level, amplitude, offset + 0.5f, 0xFF42A5F5);
        canvas.restore();
    }

    public final void drawWave(Canvas canvas, int w, int h, float level, float amplitude, float shift, int color) {
        float length = w;
        float start = -length + (shift % 1f) * length;
        wavePath.reset();
        wavePath.moveTo(start, level);
        // Two wave lengths cover the width whatever the shift.
        for (float x = start; x < w; x += length) {
            wavePath.quadTo(x + length / 4, level - amplitude, x + length / 2, level);
            wavePath.quadTo(x + length * 3 / 4, level + amplitude, x + length, level);
        }
        wavePath.lineTo(w, h);
        wavePath.lineTo(start, h);
        wavePath.close();
        wavePaint.setColor(color);
        canvas.drawPath(wavePath, wavePaint);
    }
}
