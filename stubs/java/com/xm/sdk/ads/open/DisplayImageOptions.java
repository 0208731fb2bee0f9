package com.xm.sdk.ads.open;

/**
 * Stand-in for the ZhongHui ad SDK's image display options, passed to the app's IImageLoader; the
 * stand-in asks for no special display, so it carries nothing.
 */
public class DisplayImageOptions {
}
