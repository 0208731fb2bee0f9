package com.xm.sdk.ads.open.api.splash;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.xm.sdk.ads.global.WSSdkAds;
import com.xm.sdk.ads.open.DisplayImageOptions;
import com.xm.sdk.ads.open.api.IImageLoader;
import com.xm.sdk.ads.open.api._native.WSImage;

/**
 * Stand-in for the ZhongHui ad SDK's splash ad: its template view shows the app's launcher icon
 * (through the registered image loader). Once the view is attached to a window it reports
 * onAdShow, then onAdTimeOver when SHOW_MILLIS have passed; a click reports onAdClicked.
 * Detaching the view stops the countdown.
 */
public class WSSplashAd {

    public static final long SHOW_MILLIS = 3000;
    private static final int INTERACTION_PAGE = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView templateView;
    private WSAdInteractionListener listener;

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    public WSSplashAd(Context context) {
        templateView = new ImageView(context);
        templateView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        String url = WSImage.launcherIcon(context).getImageUrl();
        IImageLoader imageLoader = WSSdkAds.getInstance().getImageLoader();
        if (imageLoader != null) {
            imageLoader.displayImage(context, url, templateView, new DisplayImageOptions());
        } else {
            templateView.setImageURI(Uri.parse(url));
        }
        templateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdClicked(view, INTERACTION_PAGE);
                }
            }
        });
        templateView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (listener != null) {
                    listener.onAdShow(view, INTERACTION_PAGE);
                }
                mainHandler.postDelayed(timeOver, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                mainHandler.removeCallbacks(timeOver);
            }
        });
    }

    public View getTemplateView() {
        return templateView;
    }

    public void setInteractionListener(WSAdInteractionListener listener) {
        this.listener = listener;
    }

    public interface WSAdInteractionListener {
        void onAdClicked(View view, int interactionType);

        void onAdShow(View view, int interactionType);

        void onAdSkip();

        void onAdTimeOver();
    }
}
