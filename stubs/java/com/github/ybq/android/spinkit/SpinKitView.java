package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

/**
 * Stand-in for Android-SpinKit's SpinKitView (not on Maven Central): an indeterminate progress bar
 * that runs the sprite it is given, in the colour set on it.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setColor(int color) {
        Drawable d = getIndeterminateDrawable();
        if (d instanceof CubeGridDrawable) {
            ((CubeGridDrawable) d).setColor(color);
        }
    }
}
