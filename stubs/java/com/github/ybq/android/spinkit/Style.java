package com.github.ybq.android.spinkit;

/**
 * Stand-in for Android-SpinKit's Style (the library is not on Maven Central): the spinner kinds
 * the app asks for.
 */
public enum Style {
    CUBE_GRID
}
