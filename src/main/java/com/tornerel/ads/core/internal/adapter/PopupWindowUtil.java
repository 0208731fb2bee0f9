package com.tornerel.ads.core.internal.adapter;

import android.os.Build;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * Placement of the banner popup. Offsets are for PopupWindow.showAsDropDown on the decor view, so
 * x runs from its left edge and y from its bottom edge (negative is up).
 */
public class PopupWindowUtil {
    public static final int TOP_LEFT = 0;
    public static final int TOP_CENTER = 1;
    public static final int TOP_RIGHT = 2;
    public static final int CENTER = 3;
    public static final int BOTTOM_LEFT = 4;
    public static final int BOTTOM_CENTER = 5;
    public static final int BOTTOM_RIGHT = 6;

    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popupWindow.setWindowLayoutType(layoutType);
            return;
        }
        // Before API 23 the setter exists but is hidden.
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", int.class);
            method.setAccessible(true);
            method.invoke(popupWindow, layoutType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getOffsetX(int positionCode, int adWidth, int decorWidth) {
        switch (positionCode) {
            case TOP_CENTER:
            case CENTER:
            case BOTTOM_CENTER:
                return (decorWidth - adWidth) / 2;
            case TOP_RIGHT:
            case BOTTOM_RIGHT:
                return decorWidth - adWidth;
            default:
                return 0;
        }
    }

    public static int getOffsetY(int positionCode, int adHeight, int decorHeight) {
        switch (positionCode) {
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
                return -decorHeight;
            case CENTER:
                return -(decorHeight + adHeight) / 2;
            default:
                return -adHeight;
        }
    }
}
