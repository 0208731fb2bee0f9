/*
 * Draws two arcs over the same bounds: a faint track across the whole sweep, then a round-capped
 * arc covering progress percent of it. Subclasses change startAngle and sweepAngle;
 * ArcProgressBar, for example, uses 135 and 270. setProgress clamps the value and asks for a
 * redraw. onDraw recomputes the bounds from the size and padding on every pass.
 */
package com.lorveno.walk.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by a progress of 0 to 100; the lock screen shows the memory
 * and battery levels with it.
 */
public class CustomCircleProgress extends View {

    /**
     * setProgress is the path that clamps the value and triggers a redraw.
     */
    public int progress;
    public float startAngle = -90f;
    public float sweepAngle = 360f;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CustomCircleProgress(Context context) {
        this(context, null);
    }

    public CustomCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 6 dp stroke is converted to pixels, e.g. 18 px at a density of 3.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x40FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF4CAF50);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the view instead of clipped at its
        // edges.
        float half = progressPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(bounds, startAngle, sweepAngle, false, trackPaint);
        // With a 360° sweep, a progress of 25 gives 90°, running from -90 (the top) to 0 (three
        // o'clock).
        canvas.drawArc(bounds, startAngle, sweepAngle * progress / 100f, false, progressPaint);
    }
}
