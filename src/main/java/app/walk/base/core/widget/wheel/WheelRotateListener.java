package app.walk.base.core.widget.wheel;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Callbacks of a spinning wheel (WheelSurfView).
 */
public interface WheelRotateListener {
    /**
     * Each animation frame of a spin.
     */
    void onAnimate(ValueAnimator animation);

    /**
     * Each animation frame of a spin, with the wheel's centre button.
     */
    void onFrame(ImageView startBtn);

    /**
     * The wheel stopped.
     *
     * @param index the 1-based sector under the pointer, as given to spin
     * @param prize that sector's label
     */
    void onSpinFinished(int index, String prize);
}
