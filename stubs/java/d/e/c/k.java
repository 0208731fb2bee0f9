package d.e.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Stand-in for the Baidu ad SDK's splash ad, under the obfuscated names BaiduSplash calls (the SDK
 * is a vendor AAR, not on Maven Central). Constructing it loads and shows at once: it puts the
 * app's launcher icon into the container and reports onAdPresent on the main looper, then
 * onAdDismissed when SHOW_MILLIS have passed; with clickable set, a click on the ad reports
 * onAdClick. a() destroys it: the countdown stops and the ad leaves the container.
 *
 * No fill: a place id (the line item's server extra "adplace_id", the one value of the extras the
 * adapter passes in) that starts with "no_fill" gets onAdFailed("no fill"); an empty one gets
 * onAdFailed("place id is empty").
 */
public class k {

    public static final long SHOW_MILLIS = 3000;
    public static final String NO_FILL_PREFIX = "no_fill";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ViewGroup container;
    private ImageView adView;

    public k(Context context, ViewGroup container, final l listener, String placeId,
            boolean clickable) {
        this.container = container;
        final String failure = TextUtils.isEmpty(placeId) ? "place id is empty"
                : placeId.startsWith(NO_FILL_PREFIX) ? "no fill" : null;
        if (failure != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(failure);
                }
            });
            return;
        }
        int icon = context.getApplicationInfo().icon;
        adView = new ImageView(context);
        adView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        adView.setImageResource(icon != 0 ? icon : android.R.drawable.sym_def_app_icon);
        if (clickable) {
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClick();
                }
            });
        }
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdPresent();
            }
        });
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        }, SHOW_MILLIS);
    }

    public void a() {
        mainHandler.removeCallbacksAndMessages(null);
        if (adView != null) {
            container.removeView(adView);
        }
    }
}
