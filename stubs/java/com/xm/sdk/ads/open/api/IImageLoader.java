package com.xm.sdk.ads.open.api;

import android.content.Context;
import android.widget.ImageView;

import com.xm.sdk.ads.open.DisplayImageOptions;

/**
 * Stand-in for the ZhongHui ad SDK's image-loader hook: the app registers one (ZhongHuiHelper)
 * and the SDK draws its ad images through it.
 */
public interface IImageLoader {
    void displayImage(Context context, String url, ImageView imageView, DisplayImageOptions options);
}
