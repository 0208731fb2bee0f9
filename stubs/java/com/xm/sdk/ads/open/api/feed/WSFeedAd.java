package com.xm.sdk.ads.open.api.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.xm.sdk.ads.open.api._native.IWSNativeAd;
import com.xm.sdk.ads.open.api._native.WSImage;
import com.xm.sdk.ads.open.api.download.WSAppDownloadListener;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ZhongHui ad SDK's feed ad: a large-image ad (image mode 3) that opens a page
 * (interaction type 2, neither a download nor a deep link), titled with the app's label and
 * showing its launcher icon. A view registered for interaction reports onAdShow once it is
 * attached to a window and onAdClicked on each click of a clickable view.
 */
public class WSFeedAd {

    private static final int IMAGE_MODE_LARGE = 3;
    private static final int INTERACTION_PAGE = 2;

    private final String title;
    private final String description;
    private final WSImage image;

    public WSFeedAd(Context context, String posId, int number) {
        title = context.getApplicationInfo().loadLabel(context.getPackageManager()) + " " + number;
        description = "Stand-in ad " + number + " for " + posId;
        image = WSImage.launcherIcon(context);
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getInteractionType() {
        return INTERACTION_PAGE;
    }

    public List<WSImage> getImageList() {
        return Collections.singletonList(image);
    }

    public WSImage getIconImage() {
        return image;
    }

    /** The "广告" mark: white text on a dark grey label. */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(logo);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(18);
        canvas.drawText("广告", 6, 19, paint);
        return logo;
    }

    public String getSource() {
        return "WSSdkAds";
    }

    public void registerViewForInteraction(final ViewGroup adView, List<View> clickViews,
            final IWSNativeAd.AdInteractionListener listener) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClicked(view);
                }
            });
        }
        if (adView.isAttachedToWindow()) {
            adView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow(adView);
                }
            });
            return;
        }
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                listener.onAdShow(view);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /** The stand-in's ads open a page and download nothing, so the listener is never called. */
    public void setDownloadListener(WSAppDownloadListener downloadListener) {
    }
}
