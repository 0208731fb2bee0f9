package d.e.c;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Baidu ad SDK's interstitial ad, under the obfuscated names BaiduInterstitial
 * calls (the SDK is a vendor AAR, not on Maven Central): a(i_2) sets the listener, e() loads,
 * d() tells whether an ad is ready, a(Activity) shows it, c() destroys. Everything answers on
 * the main looper. A load readies an ad (onAdReady); a show uses it up and reports onAdPresent,
 * then onAdDismissed. It draws nothing.
 *
 * No fill: a place id (the line item's server extra "adplace_id", the one value of the extras the
 * adapter passes in) that starts with "no_fill" gets onAdFailed("no fill"); an empty one gets
 * onAdFailed("place id is empty").
 */
public class h_2 {

    public static final String NO_FILL_PREFIX = "no_fill";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placeId;
    private i_2 listener;
    private boolean ready;

    public h_2(Context context, String placeId) {
        this.placeId = placeId;
    }

    public void a(i_2 listener) {
        this.listener = listener;
    }

    public void e() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placeId)) {
                    listener.onAdFailed("place id is empty");
                } else if (placeId.startsWith(NO_FILL_PREFIX)) {
                    listener.onAdFailed("no fill");
                } else {
                    ready = true;
                    listener.onAdReady();
                }
            }
        });
    }

    public boolean d() {
        return ready;
    }

    public void a(Activity activity) {
        if (!ready || listener == null) {
            return;
        }
        ready = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdPresent();
                listener.onAdDismissed();
            }
        });
    }

    public void c() {
        ready = false;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
