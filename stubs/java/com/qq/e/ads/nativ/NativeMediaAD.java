package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT ad SDK's native ad loader (the SDK is not on Maven Central and serves its
 * ads from its own servers). loadAD(n) answers on the main looper: onADLoaded with n large-image
 * ads made here (the app's label and launcher icon as their text and picture), or onNoAD.
 *
 * No fill: a position id (the line item's server extra "pos_id", the one value of the extras the
 * adapter passes in besides the app id) that starts with "no_fill" gets onNoAD(ERROR_NO_AD, "no
 * ad"); an empty one gets onNoAD(ERROR_INVALID_REQUEST, "pos id is empty").
 */
public class NativeMediaAD {

    public static final int ERROR_INVALID_REQUEST = 1;
    public static final int ERROR_NO_AD = 2;
    public static final String NO_FILL_PREFIX = "no_fill";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final NativeMediaADListener listener;

    public NativeMediaAD(Context context, String appId, String posId,
            NativeMediaADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Landing pages open in the SDK's own ADActivity and no app is downloaded: both choices change
     * nothing.
     */
    public void setBrowserType(BrowserType browserType) {
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy downAPPConfirmPolicy) {
    }

    public void loadAD(final int count) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(ERROR_INVALID_REQUEST, "pos id is empty"));
                } else if (posId.startsWith(NO_FILL_PREFIX)) {
                    listener.onNoAD(new AdError(ERROR_NO_AD, "no ad"));
                } else {
                    List<NativeMediaADData> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, count); i++) {
                        ads.add(new NativeMediaADData(context, posId, i + 1, listener));
                    }
                    listener.onADLoaded(ads);
                }
            }
        });
    }

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> ads);

        void onADStatusChanged(NativeMediaADData ad);

        void onADVideoLoaded(NativeMediaADData ad);

        void onNoAD(AdError adError);

        void onADError(NativeMediaADData ad, AdError adError);

        void onADClicked(NativeMediaADData ad);

        void onADExposure(NativeMediaADData ad);
    }
}
