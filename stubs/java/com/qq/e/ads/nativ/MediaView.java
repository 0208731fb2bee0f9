package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the GDT ad SDK's video view (the SDK is not on Maven Central): the frame a video
 * ad is bound to. The stand-in's ads are images, so nothing plays in it.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
