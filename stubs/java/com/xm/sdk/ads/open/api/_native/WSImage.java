package com.xm.sdk.ads.open.api._native;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the ZhongHui ad SDK's ad image: its address, valid when there is one. The
 * stand-in's ads show the app's own launcher icon (the system's default icon when it has none).
 */
public class WSImage {

    public static WSImage launcherIcon(Context context) {
        int icon = context.getApplicationInfo().icon;
        return new WSImage(icon != 0
                ? "android.resource://" + context.getPackageName() + "/" + icon
                : "android.resource://android/" + android.R.drawable.sym_def_app_icon);
    }

    private final String imageUrl;

    public WSImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl);
    }
}
