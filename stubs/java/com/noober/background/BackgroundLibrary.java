package com.noober.background;

import android.content.Context;

/**
 * Stand-in for the noober BackgroundLibrary (not on Maven Central). The real library installs a
 * layout inflater factory that reads its own bl_* attributes; the layouts written for this app use
 * none of them, so there is nothing to install.
 */
public class BackgroundLibrary {

    public static void inject(Context context) {
    }
}
