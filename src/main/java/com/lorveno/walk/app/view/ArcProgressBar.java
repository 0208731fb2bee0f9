package com.lorveno.walk.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The step gauge of the home page: a 270° arc open at the bottom, filled by a progress of 0 to
 * 100.
 */
public class ArcProgressBar extends CustomCircleProgress {

    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAngle = 135f;
        sweepAngle = 270f;
    }
}
