package com.xm.sdk.ads.open.api._native;

import android.view.View;

/**
 * Stand-in for the ZhongHui ad SDK's native-ad type, here only the holder of the listener that a
 * view registered for interaction reports to.
 */
public interface IWSNativeAd {

    interface AdInteractionListener {
        void onAdClicked(View view);

        void onAdShow(View view);
    }
}
