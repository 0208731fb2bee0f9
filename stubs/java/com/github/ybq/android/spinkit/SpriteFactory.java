package com.github.ybq.android.spinkit;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Android-SpinKit's SpriteFactory (not on Maven Central): builds the animated
 * drawable of a style.
 */
public class SpriteFactory {

    public static Drawable create(Style style) {
        return new CubeGridDrawable();
    }
}
