/*
 * Wraps one banner ad for one line item and turns a subclass's network callbacks into status
 * changes, tracking calls, event reports and InnerAdListener notifications. innerLoadAd checks
 * AdStatus and the banner refresh interval and marks the status loading. It then posts work to the
 * main thread that registers any lifecycle listener, arms a MAX_LOAD_TIME timeout message and
 * calls the subclass's loadAd. The subclass reports back through the AdListener returned by
 * getListener, whose callbacks route to the private notify methods; a loaded or failed callback
 * removes the pending timeout. ImpressionHandler on the main looper handles the timeout, consume
 * and impression-check messages. The deprecated registerForImpression path polls on-screen
 * visibility through a zero-size child view.
 */
package com.tornerel.ads.core.internal.base;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.ad.interaction.ImpressionListener;
import com.tornerel.ads.core.api.listener.VisibilityChangeListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.event.EventBuilder;
import com.tornerel.ads.core.internal.event.EventReporter;
import com.tornerel.ads.core.internal.lifecycle.LifecycleRegistry;
import com.tornerel.ads.core.internal.listener.InnerAdListener;
import com.tornerel.ads.core.internal.tracker.AdShowTracker;
import com.tornerel.ads.core.internal.tracker.ViewShowCallback;

import java.lang.ref.WeakReference;

public abstract class BaseBannerAd extends AdInnerBase {

    /**
     * Uses the runtime subclass name, so log lines identify the concrete adapter rather than this
     * base class.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Milliseconds after loadAd is called at which MSG_SET_FAILED fires and is reported as a
     * timeout failure, unless a loaded or failed callback removes it first.
     */
    public static final int MAX_LOAD_TIME = 30000;
    /**
     * Message codes handled by ImpressionHandler; they only need to be distinct from each other
     * within mUIHandler's queue.
     */
    public static final int MSG_AD_CHECK_IMP = 4096;
    public static final int MSG_SET_CONSUMED = 4097;
    public static final int MSG_SET_FAILED = 4098;
    /**
     * Built in the constructor and exposed by getListener; each callback forwards to a private
     * notify method, so the subclass needs no knowledge of status or tracking.
     */
    public AdListener mAdListener;
    public LineItem mLineItem;
    /**
     * Percent of the registered view's height that must stay on screen vertically; with 1,
     * checkImpression tolerates up to 99% of the height hanging past the top or bottom edge.
     */
    public static final int MIN_VIEWABILITY_PERCENTAGE = 1;
    public LifecycleListener mLifecycleListener;
    /**
     * Set when checkImpression passes and reset by registerForImpression; while true, window
     * visibility changes no longer restart polling.
     */
    public boolean mIsImpressed;
    public ViewGroup mRegisterImpViewGroup;
    public VisibilityChangeListener mVisibilityChangeListener;
    public NetworkConfigs mNetworkConfigs;

    /**
     * Set at the end of innerDestroy; a pending MSG_AD_CHECK_IMP then does nothing and sends no
     * follow-up, which ends the poll chain.
     */
    public boolean mIsDestroyed;
    /**
     * An ImpressionHandler on the main looper, used both to post load and destroy work and to
     * queue the delayed messages.
     */
    public Handler mUIHandler;
    /**
     * Built from the line item's request timeout, expire time and retry interval; all loading,
     * ready and consumed state is read and changed through getStatus.
     */
    public AdStatus mStatus;
    public InnerAdListener mInnerAdListener;
    public ImpressionListener mImpressionListener;
    public Context mContext;

    /**
     * Each flag lets the first shown, click or close after a load be tracked and forwarded;
     * notifyAdLoaded clears all three for the next ad.
     */
    public boolean mHasTrackShown;
    public boolean mHasTrackClick;
    public boolean mHasTrackClose;

    /**
     * Read once in the constructor from display metrics and used by getWidth as the full-width
     * value.
     */
    public int screenWidthPx;

    /**
     * Static with a WeakReference, so delayed messages such as the 30-second timeout do not keep
     * the ad reachable; once the ad is collected, messages are dropped.
     */
    public static class ImpressionHandler extends Handler {
        public WeakReference<BaseBannerAd> ownerRef;

        public ImpressionHandler(BaseBannerAd owner) {
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBannerAd ad = ownerRef.get();
            if (ad == null) {
                return;
            }

            switch (msg.what) {
                // Polls once a second until checkImpression passes, then marks the ad impressed
                // and notifies the impression listener; a failed check re-queues itself.
                case MSG_AD_CHECK_IMP:
                    if(!ad.mIsDestroyed) {
                        LogUtil.d(ad.TAG, "check ad impression");
                        if (ad.checkImpression()) {
                            LogUtil.d(ad.TAG, "ad impressed");
                            ad.mIsImpressed = true;
                            if (ad.mImpressionListener!= null) {
                                ad.mImpressionListener.onImpression();
                            }
                        } else {
                            sendEmptyMessageDelayed(MSG_AD_CHECK_IMP, 1000);
                        }
                    }
                    break;
                case MSG_SET_CONSUMED:
                    ad.setConsumed();
                    break;
                case MSG_SET_FAILED:
                    // Reports the timeout through the same path as a network failure, so it also
                    // reaches the status and mInnerAdListener.
                    ad.notifyAdLoadFailed(AdError.TIMEOUT().appendError("TimeOut After MaxLoadTime: "+MAX_LOAD_TIME));
                    break;
            }
        }
    }

    @Deprecated
    public class VisibilityView extends View {

        public WindowVisibilityListener listener;

        public VisibilityView(Context context, WindowVisibilityListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        public void onWindowVisibilityChanged(int visibility) {
            LogUtil.d(TAG, "visibility Changed: " + visibility);
            super.onWindowVisibilityChanged(visibility);
            if (listener != null) {
                listener.onVisibilityChanged(visibility);
            }
        }
    }

    @Deprecated
    public interface WindowVisibilityListener {

        void onVisibilityChanged(int visibility);
    }

    /**
     * The line item must be the internal LineItem type, or the cast throws; the status is built
     * from it here, before any other method calls getStatus.
     */
    public BaseBannerAd(Context context, ILineItem lineItem) {
        mContext = context;
        mLineItem = (LineItem) lineItem;
        mStatus = new AdStatus(mLineItem.getRequestTimeOut(), mLineItem.getExpireTime(), mLineItem.getRetryInterval());
        mStatus.setLoadStrategy(mLineItem.getLoadStrategy());
        mUIHandler = new ImpressionHandler(this);
        screenWidthPx = mContext.getResources().getDisplayMetrics().widthPixels;

        LogUtil.d(TAG, "LineItem is " + mLineItem.getParamsString());

        mAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                notifyAdLoaded();
            }

            @Override
            public void onAdShown() {
                notifyAdShown();
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                notifyAdLoadFailed(error);
            }

            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            @Override
            public void onAdClosed() {
                notifyAdClosed();
            }
        };
    }

    /**
     * Only the first close after a load reaches mInnerAdListener; repeats are logged and dropped.
     */
    private void notifyAdClosed() {
        if (!mHasTrackClose) {
            mHasTrackClose = true;
            LogUtil.d(TAG, "ad closed");
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdClosed(mLineItem.getId());
            }
        } else {
            LogUtil.d(TAG, "ad closed again");
        }
    }

    /**
     * The first click marks the ad consumed and is tracked; unlike shown and closed, every click,
     * repeats included, is forwarded to mInnerAdListener.
     */
    private void notifyAdClicked() {
        if (!mHasTrackClick) {
            mHasTrackClick = true;
            LogUtil.d(TAG, "ad clicked");
            setConsumed();
            TorneRelAdsTracker.getInstance().trackAdClicked(mLineItem);
        } else {
            LogUtil.d(TAG, "ad clicked again");
        }

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getId());
        }
    }

    /**
     * The first show marks the ad consumed and is forwarded; later show callbacks are only logged.
     */
    private void notifyAdShown() {
        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, "ad shown");
            setConsumed();
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdShown(mLineItem.getId());
            }
        } else {
            LogUtil.d(TAG, "ad shown again");
        }
    }

    private void notifyAdLoadFailed(AdError error) {
        // Removes the pending timeout so it cannot report a second failure for the same load.
        mUIHandler.removeMessages(MSG_SET_FAILED);
        // A failure that arrives while the status is not loading did not come from innerLoadAd, so
        // it is tracked and reported as an arequest event here; a failure during an explicit load
        // gets no request event in this method.
        if (!getStatus().isLoading()) {
            LogUtil.d(TAG, "ad auto request failed");
            TorneRelAdsTracker.getInstance().trackAdRequest(mLineItem);
            EventReporter.report(EventBuilder.create("arequest", mLineItem.getEventParams())
                .build());
        } else {
            LogUtil.d(TAG, "ad failed");
        }

        // Tags the error with the network, ad unit and line item parameters before it is stored in
        // the status and passed on.
        error.innerNetwork(mLineItem.getNetwork())
            .innerAdUnitId(mLineItem.getAdUnitId())
            .innerAdUnitName(mLineItem.getAdUnitName())
            .innerLineItemParams(mLineItem.getParamsString());

        LogUtil.d(TAG, "ad load failed, error is:\n" + error);
        getStatus().onLoadFailed(error);
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getId(), error);
        }
    }

    private void notifyAdLoaded() {
        mUIHandler.removeMessages(MSG_SET_FAILED);
        // a newly loaded ad starts with fresh shown/click/close tracking
        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;

        // When not loading, the fill came from a refresh that innerLoadAd did not start, so it is
        // recorded with onAutoRequestLoaded and reported as both an arequest and an afill event.
        if (!getStatus().isLoading()) {
            LogUtil.d(TAG, "ad auto request loaded");
            getStatus().onAutoRequestLoaded();
            TorneRelAdsTracker.getInstance().trackAdRequest(mLineItem);
            EventReporter.report(EventBuilder.create("arequest", mLineItem.getEventParams())
                .build());
            EventReporter.report(EventBuilder.create("afill", mLineItem.getEventParams())
                .build());
        } else {
            LogUtil.d(TAG, "ad loaded");
            getStatus().onLoaded();
        }

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getId());
        }

        // If the subclass has a view, AdShowTracker watches it and its onShow callback records a
        // call-show; a null view skips this tracking.
        View adView = getAdView();
        if (adView != null) {
            AdShowTracker adShowTracker = new AdShowTracker(mContext);
            adShowTracker.track(adView, new ViewShowCallback() {
                @Override
                public void onShow(View view) {
                    TorneRelAdsTracker.getInstance().trackAdCallShow(mLineItem);
                }
            });
        }
    }

    private void notifyAdLoading() {
        LogUtil.d(TAG, "ad loading");
        getStatus().onLoading();
    }

    /**
     * Default returns null, so innerLoadAd registers nothing unless a subclass overrides this.
     */
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    /**
     * Reached from the first shown and first click callbacks and from MSG_SET_CONSUMED.
     */
    private void setConsumed() {
        LogUtil.d(TAG, "setConsumed");
        getStatus().setConsumed();
    }

    /**
     * A load needs both the status to allow it and the banner refresh interval to have passed
     * since the last load.
     */
    private boolean canLoad() {
        return getStatus().canLoad() && hasPassBannerRefreshInterval();
    }

    /**
     * Example: with an interval of 30000 and a load at time T, a call at T+20000 returns false and
     * one at T+30001 returns true; an interval of 0 turns the check off.
     */
    private boolean hasPassBannerRefreshInterval() {
        int bannerRefreshInterval = mLineItem.getBannerRefreshInterval();

        if (bannerRefreshInterval == 0) {
            LogUtil.d(TAG, "Don't Has Refresh Interval");
            return true;
        }

        boolean hasPass = System.currentTimeMillis() - getStatus().getLoadedTime() > bannerRefreshInterval;

        LogUtil.d(TAG, "hasPassBannerRefreshInterval: " + hasPass);

        return hasPass;
    }

    public abstract View getAdView();

    public abstract void destroy();

    @Deprecated
    private boolean checkImpression() {
        if (mContext == null) {
            return false;
        }
        if (mRegisterImpViewGroup == null) {
            return false;
        }
        if (mRegisterImpViewGroup.getParent() == null) {
            return false;
        }
        if (mRegisterImpViewGroup.getVisibility() != View.VISIBLE) {
            return false;
        }

        // getAlpha exists only from API level 11, so older devices skip the opacity check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mRegisterImpViewGroup.getAlpha() < 0.9f) {
                return false;
            }
        }

        int width = mRegisterImpViewGroup.getWidth();
        int height = mRegisterImpViewGroup.getHeight();
        int[] location = new int[2];
        // A failure while reading the on-screen location counts as not impressed rather than
        // crashing the handler.
        try {
            mRegisterImpViewGroup.getLocationOnScreen(location);
        } catch (NullPointerException e) {
            return false;
        }

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

        // A view that starts left of the screen or runs past its right edge fails; horizontal
        // clipping is not tolerated at all.
        if (location[0] < 0 || displayMetrics.widthPixels - location[0] < width) {
            // out of screen
            return false;
        }

        // MIN_VIEWABILITY_PERCENTAGE = 1,要求控件显示超过1%，就认为有曝光
        int deltaY = (int) (height * (100 - MIN_VIEWABILITY_PERCENTAGE) / 100.0);

        // Example: a 50 px tall view gives deltaY = (int)(50 * 99 / 100.0) = 49, so the check
        // fails once more than 49 px lie above the top of the screen.
        if (location[1] < 0 && Math.abs(location[1]) > deltaY) {
            // out of screen
            return false;
        }

        // Applies the same deltaY to the part of the view below the bottom of the screen.
        if (location[1] + height - displayMetrics.heightPixels > deltaY) {
            // out of screen
            return false;
        }

        return checkScreenStatus();
    }

    @Deprecated
    private boolean checkScreenStatus() {
        try {
            boolean screenOn = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).isScreenOn();

            if(!screenOn){
                return false;
            }

            KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
            //如果处于密码上锁界面
            return !keyguardManager.inKeyguardRestrictedInputMode();
        } catch (Exception ex) {
        } catch (Error error) {
        }
        return false;
    }

    /**
     *
     * 公有方法
     */
    @Deprecated
    public void resume() {
        // Only logs, with no effect on status, handler or the ad itself.
        LogUtil.d(TAG, "resume Unity");
    }

    @Deprecated
    public void pause() {
        LogUtil.d(TAG, "pause Unity");
    }

    @Override
    public boolean innerCanLoad() {
        return canLoad();
    }

    @Override
    public boolean innerIsReady() {
        // Starts true, so if the subclass's isReady throws, readiness depends on the status alone.
        boolean isReady = true;
        try {
            isReady = isReady();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return getStatus().isReady() && isReady;
    }

    @Override
    public boolean innerLoadAd() {
        // Returns true once the load is scheduled, not when it succeeds; the result arrives later
        // through the AdListener callbacks.
        if (canLoad()) {
            LogUtil.d(TAG, "loadAd");
            // The status becomes loading before the posted work runs, so callbacks from this load
            // are treated as explicit loads rather than refreshes.
            notifyAdLoading();
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The lifecycle listener is fetched once and kept, but it is registered
                        // again on every load.
                        if (mLifecycleListener == null) {
                            mLifecycleListener = getLifecycleListener();
                        }
                        if (mLifecycleListener != null) {
                            LifecycleRegistry.getInstance().register(mLifecycleListener);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error error) {
                        error.printStackTrace();
                    }

                    try {
                        // The timeout is armed before loadAd, so a loaded or failed callback
                        // raised inside loadAd can still remove it.
                        mUIHandler.sendEmptyMessageDelayed(MSG_SET_FAILED, MAX_LOAD_TIME);
                        loadAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error error) {
                        error.printStackTrace();
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void innerDestroy() {
        LogUtil.d(TAG, "destroy");
        // Unregistering and the load timeout's removal are posted to the main thread, after any
        // load posted there before them.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mUIHandler.removeMessages(MSG_SET_FAILED);
                LifecycleRegistry.getInstance().unregister(mLifecycleListener);
            }
        });
        try {
            // The subclass destroy runs right away on the calling thread; mIsDestroyed is set only
            // after it returns.
            destroy();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        mIsDestroyed = true;
    }

    @Deprecated
    public void registerForImpression(ViewGroup viewGroup, ImpressionListener listener) {
        if (viewGroup!= null && listener != null) {
            mImpressionListener = listener;
            registerForImpression(viewGroup);
        }
    }

    @Deprecated
    public void registerVisibilityChangeListener(ViewGroup viewGroup, VisibilityChangeListener listener) {
        if (viewGroup!= null && listener != null) {
            mVisibilityChangeListener = listener;
            registerForImpression(viewGroup);
        }
    }

    @Deprecated
    public void registerForClick(View view, View.OnClickListener listener) {
        if (view != null && listener != null) {
            if (view instanceof ViewGroup) {
                view.setOnClickListener(listener);
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for(int i = 0; i < childCount; i++) {
                    registerForClick(viewGroup.getChildAt(i), listener);
                }
            } else {
                view.setOnClickListener(listener);
            }
        }
    }

    @Deprecated
    private void registerForImpression(ViewGroup viewGroup) {
        mIsImpressed = false;
        mRegisterImpViewGroup = viewGroup;
        WindowVisibilityListener listener = new WindowVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // The visibility listener is told about every change, even after the impression
                // has been reported.
                if(mVisibilityChangeListener != null) {
                    if (visibility == View.VISIBLE) {
                        mVisibilityChangeListener.onVisibilityChange(true);
                    } else {
                        mVisibilityChangeListener.onVisibilityChange(false);
                    }
                }
                if(mIsImpressed) {
                    return;
                }

                // GONE stops polling; VISIBLE restarts it after 500 ms, removing any queued check
                // first so only one poll chain runs; INVISIBLE leaves the current chain as it is.
                if (visibility == View.GONE) {
                    if(mUIHandler != null) {
                        mUIHandler.removeMessages(MSG_AD_CHECK_IMP);
                        LogUtil.d(TAG, "window is gone, stop check ad imp");
                    }
                } else if (visibility == View.VISIBLE) {
                    if(mUIHandler != null) {
                        mUIHandler.removeMessages(MSG_AD_CHECK_IMP);
                        mUIHandler.sendEmptyMessageDelayed(MSG_AD_CHECK_IMP, 500);
                        LogUtil.d(TAG, "window is visible, resume check ad imp");
                    }
                }
            }
        };
        View currentWindowView = null;
        int count = viewGroup.getChildCount();
        for(int i= 0; i< count; i++) {
            View subView = viewGroup.getChildAt(i);
            if(subView instanceof VisibilityView) {
                currentWindowView = subView;
                break;
            }
        }
        if(currentWindowView != null) {
            viewGroup.removeView(currentWindowView);
        }
        // Zero-by-zero layout params keep the probe view from taking space in the container.
        viewGroup.addView(new VisibilityView(viewGroup.getContext(), listener), new ViewGroup.LayoutParams(0, 0));
    }

    @Override
    public void updateLineItem(ILineItem lineItem) {
        // Copies the new item's fields into the existing LineItem object rather than replacing the
        // reference; the AdStatus built from the old values in the constructor is not rebuilt.
        if (!mLineItem.equals(lineItem)) {
            LogUtil.d(TAG, "updateLineItem: " + lineItem.toString());

            mLineItem.update((LineItem) lineItem);
        }
    }

    @Override
    public ILineItem getReadyLineItem() {
        return mLineItem;
    }

    @Override
    public AdStatus getStatus() {
        return mStatus;
    }

    @Override
    public void setAdListener(InnerAdListener listener) {
        mInnerAdListener = listener;
    }

    /**
     * Converts the configured banner size to pixels: for 320x50, 320x100 and 300x250,
     * Network.FACEBOOK gets the full screen width and other networks the fixed dp width; 728x90
     * and 468x60 are always fixed, and smart banners fill the width.
     */
    public int getWidth() {
        int width = screenWidthPx;
        switch (mLineItem.getBannerAdSize()) {
            case BANNER_320_50:
                if(mLineItem.getNetwork() == Network.FACEBOOK) {
                    width = screenWidthPx;
                } else {
                    width = ScreenUtil.dip2px(mContext, 320);
                }
                break;

            case BANNER_320_100:
                if(mLineItem.getNetwork() == Network.FACEBOOK) {
                    width =  screenWidthPx;
                } else {
                    width =  ScreenUtil.dip2px(mContext, 320);
                }
                break;

            case BANNER_300_250:
                if(mLineItem.getNetwork() == Network.FACEBOOK) {
                    width =  screenWidthPx;
                } else {
                    width =  ScreenUtil.dip2px(mContext, 300);
                }
                break;

            case BANNER_728_90:
                width =  ScreenUtil.dip2px(mContext, 728);
                break;

            case BANNER_468_60:
                width =  ScreenUtil.dip2px(mContext, 468);
                break;

            case SMART_BANNER:
                // 宽度基本都是填满
                width =  screenWidthPx;
                break;
        }

        return width;
    }

    public int getHeight() {
        // A size not listed below keeps this 50 dp default; for 320x100, Network.FACEBOOK gets 90
        // dp instead of 100.
        int height = ScreenUtil.dip2px(mContext, 50);
        switch (mLineItem.getBannerAdSize()) {
            case BANNER_320_50:
                height = ScreenUtil.dip2px(mContext, 50);
                break;
            case BANNER_320_100:
                if(mLineItem.getNetwork() == Network.FACEBOOK) {
                    height = ScreenUtil.dip2px(mContext, 90);
                } else {
                    height = ScreenUtil.dip2px(mContext, 100);
                }
                break;
            case BANNER_300_250:
                height = ScreenUtil.dip2px(mContext, 250);
                break;
            case BANNER_728_90:
                height = ScreenUtil.dip2px(mContext, 90);
                break;
            case BANNER_468_60:
                height = ScreenUtil.dip2px(mContext, 60);
                break;
            case SMART_BANNER:
                // Smart banner height goes through an overridable method, so a subclass can supply
                // its own value.
                height = getSmartBannerHeight(mContext);
                break;
        }
        return height;
    }

    /**
     * Default smart banner height is 50 dp converted to pixels for the given context.
     */
    public int getSmartBannerHeight(Context context) {
        //默认的 smartBannerHeight
        return ScreenUtil.dip2px(context, 50);
    }

    public abstract String getHtml();

    public int getNetworkId() {
        return mLineItem.getNetwork().getNetworkId();
    }

    public AdListener getListener() {
        return mAdListener;
    }

    /**
     * Subclass hook; innerIsReady combines it with the status, so returning true alone does not
     * make the ad ready.
     */
    public boolean isReady() {
        return true;
    }

    public abstract void loadAd();

    /**
     * Returns null when no per-ad configs were set; getNetworkConfigOrGlobal below instead falls
     * back to the global config of that class.
     */
    public <C> C getNetworkConfig(Class<C> configClass) {
        if (mNetworkConfigs != null) {
            return mNetworkConfigs.getNetworkConfig(configClass);
        }
        return null;
    }

    public <C> C getNetworkConfigOrGlobal(Class<C> configClass) {
        if (mNetworkConfigs != null) {
            return mNetworkConfigs.getNetworkConfigOrGlobal(configClass);
        }
        return NetworkConfigs.getGlobalNetworkConfig(configClass);
    }

    public void setNetworkConfigs(NetworkConfigs mNetworkConfigs) {
        this.mNetworkConfigs = mNetworkConfigs;
    }

    public NetworkConfigs getNetworkConfigs() {
        return mNetworkConfigs;
    }
}
