package com.tornerel.ads.core.api.ad.interaction;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import com.tornerel.ads.core.internal.visibility.VisibilityTracker;

import java.util.List;

/**
 * Watches ad views for impressions and clicks. A view counts as seen when at least half of it is
 * on screen while the screen is on; it is checked every CHECK_INTERVAL ms while it is attached to
 * a window.
 */
public class InteractionChecker {
    public static final int CHECK_INTERVAL = 500;
    public static final int MIN_VISIBLE_PERCENT = 50;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final VisibilityTracker.VisibilityChecker visibilityChecker = new VisibilityTracker.VisibilityChecker();

    public InteractionChecker(Context context) {
        this.context = context;
    }

    /**
     * The listener hears onImpression once, the first time the view is seen, and onVisible or
     * onHiden each time that changes.
     */
    public void checkImpression(final View view, final ImpressionListener listener) {
        if (view == null || listener == null) {
            return;
        }
        final Runnable check = new Runnable() {
            boolean impressed;
            boolean visible;

            @Override
            public void run() {
                boolean nowVisible = visibilityChecker.isVisible(view, MIN_VISIBLE_PERCENT, null)
                        && isScreenOn(context);
                if (nowVisible && !impressed) {
                    impressed = true;
                    listener.onImpression();
                }
                if (nowVisible != visible) {
                    visible = nowVisible;
                    if (visible) {
                        listener.onVisible();
                    } else {
                        listener.onHiden();
                    }
                }
                handler.postDelayed(this, CHECK_INTERVAL);
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.removeCallbacks(check);
                handler.post(check);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(check);
            }
        });
        if (view.getWindowToken() != null) {
            handler.post(check);
        }
    }

    /**
     * Every view of the list answers a click with the listener.
     */
    public void checkClick(List<View> views, View.OnClickListener listener) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isInteractive() : powerManager.isScreenOn();
    }
}
