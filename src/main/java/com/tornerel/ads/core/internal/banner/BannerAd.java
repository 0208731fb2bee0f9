/*
 * Loads banner ads through the inherited loader, puts each loaded ad view into a container frame,
 * and hands that frame to a BannerUnityView popup for display. A main-thread handler drives
 * auto-refresh: each load result sets refreshIntervalMs and calls scheduleRefresh. The timer then
 * fires refreshIfVisible, which either loads again or keeps polling until the banner can be seen.
 * requestAd must run before a loaded ad opens the popup by itself, because started gates that
 * step; setVisibility and the show and hide calls affect only the popup and the refresh check.
 */
package com.tornerel.ads.core.internal.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.base.BaseBannerAd;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.visibility.VisibilityTracker;

public class BannerAd extends BaseAdLoader<BaseBannerAd> {
    /**
     * Added to the unit's refresh interval whenever refreshIntervalMs is reset; at zero the base
     * interval is used unchanged.
     */
    public final int initialDelay = 0;
    /**
     * Upper bound for the failure backoff in onLoadFailed, 150000 ms.
     */
    public final int maxRefreshInterval = 150 * 1000;
    public final double backoffFactor = 1.5;

    public FrameLayout container;
    public BannerUnityView unityView;
    public Handler refreshHandler;

    /**
     * Holds a View visibility constant, and only View.VISIBLE lets refreshIfVisible load. The int
     * default 0 equals View.VISIBLE, so a banner counts as visible until setVisibility says
     * otherwise.
     */
    public int visibility;
    public boolean started;
    public int refreshIntervalMs;

    public BannerAd(Context context, FrameLayout container) {
        super(context);
        tag = com.tornerel.ads.core.internal.config.model.AdType.Banner.getName();
        this.container = container;
        this.unityView = new BannerUnityView(context, container);
    }

    private boolean isSetVisible() {
        return visibility == View.VISIBLE;
    }

    private void scheduleRefresh() {
        if (adUnit.isAutoRefreshEnabled()) {
            LogUtil.d(tag, "Enable Banner AutoRefresh");

            // The handler is created on the first schedule and bound to the main looper, so
            // refresh loads run on the main thread whichever thread delivered the load result.
            if (refreshHandler == null) {
                refreshHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 0) {
                            refreshIfVisible();
                        }
                    }
                };
            }

            LogUtil.d(tag, "AutoRefresh After: " + refreshIntervalMs + "ms");

            // Clearing pending messages first keeps a single timer. A load result that arrives
            // while a visibility recheck is queued replaces that recheck instead of starting a
            // second loop.
            refreshHandler.removeMessages(0);
            refreshHandler.sendEmptyMessageDelayed(0, refreshIntervalMs);
        } else {
            LogUtil.d(tag, "Disable Banner AutoRefresh");
        }
    }

    private void refreshIfVisible() {
        // A container that is attached but still empty counts as visible, so the first ad can load
        // before anything has been drawn into it.
        boolean isContainerCreating = container.getParent() != null && container.getChildCount() == 0;

        boolean isVisible = new VisibilityTracker.VisibilityChecker().isVisible(container, 90, null);

        if (isSetVisible() && (isContainerCreating || isVisible) && InteractionChecker
                .isScreenOn(context)) {
            LogUtil.d(tag, "Banner Is Visible, Do AutoRefresh");
            loadWhenInitialized();
        } else {
            // Not visible yet: check again later
            LogUtil.d(tag, "Banner Is InVisible, Delay Check");
            // This recheck repeats every 5 s until the banner is visible. It is stopped only by
            // destroy or by the next schedule in scheduleRefresh.
            refreshHandler.sendEmptyMessageDelayed(0, 1000 * 5);
        }
    }

    public void updatePositionCode(int positionCode) {
        unityView.updatePosition(positionCode);
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String getHtml() {
        BaseBannerAd loadedAd = getLoadedAd();
        return loadedAd != null ? loadedAd.getHtml() : null;
    }

    @Override
    public void destroy() {
        super.destroy();

        if (refreshHandler != null) {
            refreshHandler.removeMessages(0);
        }
        unityView.dismiss();
    }

    @Override
    public AdInnerBase createAd(LineItem lineItem) {
        AdInnerBase ad = super.createAd(lineItem);
        // Only CustomBanner adapters are accepted; for any other type this method returns null.
        if (ad instanceof CustomBanner) {
            ((CustomBanner) ad).setNetworkConfigs(networkConfigs);
        } else {
            LogUtil.e(tag, "LineItem AdType Is Not Banner, Check Your LineItem Config On Web");
            ad = null;
        }
        return ad;
    }

    public void updateCustomPosition(int x, int y) {
        unityView.updateCustomPosition(x, y);
    }

    @Override
    public void onLoadSucceeded() {
        BaseBannerAd loadedAd = getLoadedAd();
        if (loadedAd != null) {
            View adView = null;
            try {
                adView = loadedAd.getAdView();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            if (adView != null) {
                // Replacing the container's child swaps the ad in place. The container is the
                // popup's content view, so an open popup shows the new ad without reopening.
                container.removeAllViews();
                container.addView(adView);
                // After addView the child holds layout params made by the FrameLayout, and this
                // cast depends on that.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                adView.setLayoutParams(layoutParams);
                // The popup opens here only on the first load after requestAd, or after it was
                // dismissed; later refreshes reuse the open popup.
                if (started && !unityView.isShowing()) {
                    unityView.showAd(loadedAd);
                }
            }
        }

        // A success resets the interval to the base value, which drops any backoff built up by
        // failures.
        refreshIntervalMs = initialDelay + adUnit.getRefreshInterval();
        scheduleRefresh();
    }

    public void hide() {
        unityView.hide();
    }

    public void requestAd() {
        // started is set before loading so that onLoadSucceeded opens the popup.
        started = true;
        loadWhenInitialized();
    }

    /**
     * Without a loaded ad only the stored position changes; the popup is not opened from here.
     */
    public void show(int positionCode) {
        BaseBannerAd loadedAd = getLoadedAd();
        if (loadedAd != null) {
            unityView.showAtPositionCode(positionCode, loadedAd);
        } else {
            updatePositionCode(positionCode);
        }
    }

    public void showCustom(int x, int y) {
        BaseBannerAd loadedAd = getLoadedAd();
        if (loadedAd != null) {
            unityView.showAtCustomPosition(x, y, loadedAd);
        } else {
            updateCustomPosition(x, y);
        }
    }

    @Override
    public void onLoadFailed(AdError error) {
        if (adUnit != null) {
            // Zero means no interval has been set yet, so the first failure starts at the base
            // value with no backoff.
            if (refreshIntervalMs == 0) {
                refreshIntervalMs = initialDelay + adUnit.getRefreshInterval();
            } else if (adUnit.isAutoRefreshEnabled()) {
                LogUtil.d(tag, "Banner Refresh Failed");
                // Network errors keep the interval, and other failures multiply it by 1.5 up to
                // the cap. With a 30000 ms base the steps are 45000, 67500 and 101250, then 150000
                // on every later failure.
                if (!error.isNetworkError()) {
                    LogUtil.d(tag, "Update Refresh Interval");
                    refreshIntervalMs = (int) Math.min(maxRefreshInterval, refreshIntervalMs * backoffFactor);
                }
            }
            scheduleRefresh();
        }
    }
}
