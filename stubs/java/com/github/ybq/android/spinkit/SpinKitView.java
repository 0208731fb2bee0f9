package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

/**
 * Stand-in for Android-SpinKit's SpinKitView (not on Maven Central): an indeterminate progress bar
 * that runs the sprite it is given, in the colour set on it.
 */
public class SpinKitView extends ProgressBar {

    private int color = 0xFFFFFFFF;

    public SpinKitView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setColor(int color) {
        this.color = color;
        Drawable d = getIndeterminateDrawable();
        if (d instanceof CubeGridDrawable) {
            ((CubeGridDrawable) d).setColor(color);
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        super.setIndeterminateDrawable(d);
        if (d instanceof CubeGridDrawable) {
            ((CubeGridDrawable) d).setColor(color);
        }
    }
}
