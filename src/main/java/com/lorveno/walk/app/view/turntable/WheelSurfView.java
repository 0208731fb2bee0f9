/*
 * Draws a prize wheel as an inner WheelView with a centre ImageView on top, and animates it to a
 * chosen sector. setConfig stores the sectors and sets the start rotation. spin drives
 * WheelView.rotation with a ValueAnimator, redrawing on each frame and passing frames and the
 * finish to the WheelRotateListener. The rotation, in degrees clockwise, is shared by spin and
 * onDraw and is wrapped back into 0..360 after each spin.
 */
package com.lorveno.walk.app.view.turntable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drinkwater.diary.earn.money.R;

import app.walk.base.core.widget.wheel.WheelRotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 大转盘: coloured sectors, each with its icon and label, a fixed pointer at the top and a centre
 * button. spin(position) turns the wheel clockwise at least the configured rounds and stops with
 * that sector (1-based) under the pointer.
 */
public class WheelSurfView extends FrameLayout {

    /**
     * Longest side, in pixels, of the icons scaleBitmaps returns.
     */
    public static final int ICON_SIZE = 96;

    public Config config;
    public WheelRotateListener rotateListener;
    public ImageView centerView;
    public WheelView wheelView;
    /**
     * Holds the current spin, if any. spin checks it to refuse overlapping spins, and
     * onDetachedFromWindow cancels it.
     */
    public ValueAnimator animator;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wheelView = new WheelView(context);
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        centerView = new ImageView(context);
        centerView.setImageResource(R.drawable.aw_wheel_go);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        addView(centerView, new LayoutParams(size, size, Gravity.CENTER));
    }

    /**
     * Scales each icon so its longer side is ICON_SIZE while keeping its aspect ratio, so 200x100
     * becomes 96x48. Null entries stay null so indices still match sectors. Each side is kept at
     * least 1 px, because a 1000x5 icon would otherwise get height 0, which createScaledBitmap
     * rejects.
     */
    public static List<Bitmap> scaleBitmaps(List<Bitmap> bitmaps) {
        List<Bitmap> scaled = new ArrayList<>();
        for (Bitmap b : bitmaps) {
            if (b == null) {
                scaled.add(null);
                continue;
            }
            float scale = (float) ICON_SIZE / Math.max(b.getWidth(), b.getHeight());
            int w = Math.max(1, Math.round(b.getWidth() * scale));
            int h = Math.max(1, Math.round(b.getHeight() * scale));
            scaled.add(Bitmap.createScaledBitmap(b, w, h, true));
        }
        return scaled;
    }

    public void setConfig(Config config) {
        // With 8 sectors (sweep 45) and startIndex 2, rotation becomes normalize(-90) = 270, which
        // turns sector 2 from 90 degrees clockwise of the top round to the top. sweep divides by
        // sectorCount, so the count must already be set.
        this.config = config;
        // Puts the start sector under the pointer.
        wheelView.rotation = normalize(-config.startIndex * sweep());
        wheelView.invalidate();
    }

    public void setCenterVisible(int visibility) {
        centerView.setVisibility(visibility);
    }

    public void setRotateListener(WheelRotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    /**
     * @param position 1-based sector to stop on; a spin already running is left to finish.
     */
    public void spin(final int position) {
        // With no config, or while a spin is running, the call does nothing, and the running spin
        // keeps its own target.
        if (config == null || (animator != null && animator.isRunning())) {
            return;
        }
        float sweep = sweep();
        float from = wheelView.rotation;
        // Clockwise turn that brings the sector's centre from its place to the top.
        float delta = normalize(-(position - 1) * sweep - from);
        // Example with 8 sectors, rotation 270 and position 5: delta = normalize(-180 - 270) = 270
        // and to = 270 + 4*360 + 270 = 1980. normalize(1980) = 180 puts index 4 at the top. If the
        // sector is already at the top, delta is 0 and only the full rounds are turned.
        float to = from + config.rounds * 360f + delta;
        animator = ValueAnimator.ofFloat(from, to);
        // One duration unit per sector passed. For the example that is (4*8 + 270/45) * 100 = 3800
        // ms, and the decelerate interpolator slows the wheel toward the end.
        animator.setDuration((long) ((config.rounds * config.sectorCount + delta / sweep) * config.duration));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            wheelView.rotation = (float) animation.getAnimatedValue();
            wheelView.invalidate();
            if (rotateListener != null) {
                rotateListener.onAnimate(animation);
                rotateListener.onFrame(centerView);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Wrapping into 0..360 keeps the same picture but stops rotation from growing by
                // rounds*360 with every spin.
                wheelView.rotation = normalize(to);
                if (rotateListener != null) {
                    // The listener gets the 1-based position and the label at index position - 1,
                    // or an empty string when that label is missing.
                    rotateListener.onSpinFinished(position, config.labelAt(position - 1));
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are removed before cancel, because cancel also ends the animator and would
        // otherwise report onSpinFinished for a detached wheel.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square, on the smaller side the parent allows.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified height, as inside a vertical scroll container, gives no bound, so the
        // width alone decides. For example, 1080 wide within 1500 high gives a 1080 square.
        int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : Math.min(w, h);
        int spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    public final float sweep() {
        return 360f / config.sectorCount;
    }

    public static float normalize(float degrees) {
        // Java's % keeps the sign of the dividend, so -90 % 360 is -90 and gets 360 added to
        // become 270, while 720 becomes 0.
        float d = degrees % 360f;
        return d < 0 ? d + 360f : d;
    }

    /**
     * Draws the sectors turned by rotation (degrees clockwise), sector 0 centred at the top when
     * rotation is 0, and the pointer above them.
     */
    public class WheelView extends View {
        public float rotation;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF oval = new RectF();
        public final Path pointer = new Path();

        public WheelView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (config == null) {
                return;
            }
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The radius is 90% of half the smaller side, which leaves room for the pointer
            // reaching radius/20 beyond the rim.
            float radius = Math.min(cx, cy) * 0.9f;
            float sweep = sweep();
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.save();
            // Everything up to the matching restore turns with the wheel. The pointer is drawn
            // after it and so stays fixed.
            canvas.rotate(rotation, cx, cy);
            for (int i = 0; i < config.sectorCount; i++) {
                // Mode 1 fills each sector with its colour; other modes draw only its outline.
                paint.setStyle(config.mode == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(config.colors != null && i < config.colors.length ? config.colors[i] : Color.LTGRAY);
                // Sector i spans sweep degrees centred on -90 + i*sweep, where -90 is straight up
                // in canvas angles. useCenter makes it a pie slice.
                canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, paint);
                canvas.save();
                // Turning by i*sweep lets the icon and label be placed as if at the top yet land
                // centred on sector i. The icon centre sits 0.65 radius out and the text baseline
                // 0.85 radius out.
                canvas.rotate(i * sweep, cx, cy);
                Bitmap icon = config.bitmaps != null && i < config.bitmaps.size() ? config.bitmaps.get(i) : null;
                if (icon != null) {
                    canvas.drawBitmap(icon, cx - icon.getWidth() / 2f, cy - radius * 0.65f - icon.getHeight() / 2f, null);
                }
                String label = config.labelAt(i);
                if (label.length() > 0) {
                    // Drawing the label changes the shared paint's style and colour, which is why
                    // the loop sets both again for every sector.
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.DKGRAY);
                    paint.setTextSize(radius / 8);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, cx, cy - radius * 0.85f, paint);
                }
                canvas.restore();
            }
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            pointer.reset();
            // The pointer is a downward triangle radius/5 wide, with its base radius/20 above the
            // rim and its tip radius/8 inside it.
            pointer.moveTo(cx - radius / 10, cy - radius - radius / 20);
            pointer.lineTo(cx + radius / 10, cy - radius - radius / 20);
            pointer.lineTo(cx, cy - radius + radius / 8);
            pointer.close();
            canvas.drawPath(pointer, paint);
        }
    }

    public static class Config {
        public Integer[] colors;
        public String[] labels;
        public List<Bitmap> bitmaps;
        public int startIndex;
        public int mode = 1;
        public int sectorCount;
        public int rounds = 4;
        /**
         * Milliseconds per sector the wheel passes; a spin lasts about rounds * sectorCount of them.
         */
        public int duration = 100;

        public Config setColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public Config setLabels(String[] labels) {
            this.labels = labels;
            return this;
        }

        public Config setBitmaps(List<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
            return this;
        }

        public Config setStartIndex(Integer startIndex) {
            this.startIndex = startIndex == null ? 0 : startIndex;
            return this;
        }

        public Config setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Config setSectorCount(int sectorCount) {
            this.sectorCount = sectorCount;
            return this;
        }

        public Config setRounds(int rounds) {
            this.rounds = rounds;
            return this;
        }

        public Config setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Without a sector count, the wheel has one sector per colour.
         */
        public Config build() {
            // Zero or negative counts are replaced; with no colours the count stays 0.
            if (sectorCount <= 0) {
                sectorCount = colors == null ? 0 : colors.length;
            }
            return this;
        }

        public final String labelAt(int index) {
            // Out-of-range, missing or null labels all come back as an empty string, which onDraw
            // skips.
            return labels != null && index >= 0 && index < labels.length && labels[index] != null ? labels[index] : "";
        }
    }
}
