/*
 * Loads a splash ad, puts its view into a container the app supplies, and reports a show once that
 * container is seen on screen. createAd passes container, bottomArea, width and height to each
 * CustomSplash, so they must be set before the ad is created for the splash to receive them.
 */
package com.tornerel.ads.core.internal.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.tornerel.ads.core.api.ad.splash.UnitySplashActivity;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomSplash;
import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.base.ViewAdBase;
import com.tornerel.ads.core.internal.config.model.AdType;
import com.tornerel.ads.core.internal.config.model.LineItem;

public class SplashAdapter extends BaseAdLoader<ViewAdBase> {
    public ViewGroup container;
    public View bottomArea;
    /**
     * width and height go together to setSize in createAd and stay 0 unless set.
     */
    public int width;
    public int height;

    public SplashAdapter(Context context) {
        super(context);
        this.tag = AdType.Splash.getName();
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onLoadSucceeded() {
        ViewAdBase ad = getLoadedAd();
        if (ad != null) {
            View adView = ad.innerGetAdView();
            // A null view or a null container leaves the container as it is. A view that is the
            // container itself is not added to itself.
            if (adView == null || this.container == null || adView == this.container) {
                LogUtil.d(this.tag, "View is Null or View is Container");
            } else {
                LogUtil.d(this.tag, "Add Splash View");
                // The view is detached from any old parent and the container emptied first, so the
                // container holds only the splash view.
                ViewUtil.removeFromParent(adView);
                this.container.removeAllViews();
                this.container.addView(adView);
            }
            // The impression check runs on the container whether or not the view was added above,
            // and the show is tracked against the ad's ready line item when it fires.
            if (this.container != null) {
                new InteractionChecker(this.context).checkImpression(this.container, new SimpleImpressionListener() {
                    @Override
                    public void onImpression() {
                        TorneRelAdsTracker.getInstance().trackAdCallShow(ad.getReadyLineItem());
                    }
                });
                return;
            }
            return;
        }
        LogUtil.d(this.tag, "Adapter is Null");
    }

    @Override
    public AdInnerBase createAd(LineItem lineItem) {
        // Anything other than a CustomSplash, or null, is logged and returned as null.
        AdInnerBase ad = super.createAd(lineItem);
        if (ad instanceof CustomSplash) {
            CustomSplash splash = (CustomSplash) ad;
            splash.setContainer(this.container);
            splash.setNetworkConfigs(this.networkConfigs);
            splash.setBottomArea(this.bottomArea);
            splash.setSize(this.width, this.height);
            return ad;
        }
        LogUtil.e(this.tag, "LineItem AdType Is Not Splash, Check Your LineItem Config On Web");
        return null;
    }

    /**
     * Opens UnitySplashActivity with this loader's ad unit id and the given layout.
     */
    public void showUnitySplash(int splashLayout) {
        UnitySplashActivity.start(this.context, this.adUnitId, splashLayout);
    }
}
