package com.tornerel.ads.core.internal.visibility;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Visibility of ad views on screen.
 */
public class VisibilityTracker {

    public static class VisibilityChecker {
        /**
         * True when the view is attached, shown, and at least minPercentageViewed percent of its
         * area is on screen. The visible part is written into clipRect when one is given.
         */
        public boolean isVisible(@Nullable View view, int minPercentageViewed, @Nullable Rect clipRect) {
            if (view == null || view.getVisibility() != View.VISIBLE || view.getParent() == null
                    || !view.isShown()) {
                return false;
            }
            Rect rect = clipRect != null ? clipRect : new Rect();
            if (!view.getGlobalVisibleRect(rect)) {
                return false;
            }
            long visibleArea = (long) rect.height() * rect.width();
            long totalArea = (long) view.getHeight() * view.getWidth();
            return totalArea > 0 && 100 * visibleArea >= minPercentageViewed * totalArea;
        }
    }
}
