/*
 * Loads, keeps and shows ads from the imported ad SDK (splash, interstitial and native feed ads)
 * and sends an analytics event at each load request, load, show, click and failure. preload uses
 * shouldShowFeed to pick a feed or an interstitial for the sub-task exit and stores it in
 * currentFeedAd or interstitialAd on the shared singleton. showAd later shows whichever is ready,
 * feed first, and clears that field when its close callback runs. InterstitialHolder and
 * FeedHolder each register themselves as the SDK listener, keep a loadFailed flag that preload
 * reads to decide whether to reload, and pass events on to optional listeners.
 */
package app.reward2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.lorveno.walk.app.App;
import com.lorveno.walk.app.activity.InterstitialFLAdActivity;

import com.lorveno.walk.app.report.Analytics;
import app.common.RandomUtils;
import app.reward.RewardLabels;
import app.util.PrefsUtil;
import app.util.SpanUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class AdManager {

    /**
     * Shared object created by getInstance; the ad fields below live on it, so preload and showAd
     * see the same holders across callers.
     */
    public static AdManager instance;
    /**
     * Read by hasCachedFeedAd and dropped by clearCachedFeedAd; no method here assigns it.
     */
    public FeedHolder cachedFeedAd;
    /**
     * Feed ad for the sub-task exit, filled by preload and consumed by showAd, which nulls it once
     * the shown feed reports a click or close.
     */
    public FeedHolder currentFeedAd;
    /**
     * Interstitial for the sub-task exit, filled by preload when the random pick goes against the
     * feed, and nulled by showAd's close callback.
     */
    public InterstitialHolder interstitialAd;

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public FeedHolder getCachedFeedAd() {
        return cachedFeedAd;
    }

    public FeedHolder getCurrentFeedAd() {
        return currentFeedAd;
    }

    /**
     * Gates the lock-screen ad through checks in order: app enabled, policy switch on, a warm-up
     * delay since first launch, a minimum gap since the last show, and a cap on shows without a
     * click. Delay and interval come from the policy in seconds and are scaled to milliseconds.
     * Example: with a delay of 3600, a first launch 30 minutes ago gives 1,800,000 ms elapsed,
     * which is below 3,600,000, so the result is false.
     */
    public boolean canShowLockScreen() {
        if (!App.getInstance().isEnabled()) {
            return false;
        }
        if (!AdPolicyManager.getInstance().isLsrpEnabled()) {
            return false;
        }
        // A missing first-launch time defaults to 0, so the elapsed time is the whole epoch offset
        // and the warm-up check passes.
        long firstLaunch = PrefsUtil.getLong("sp_em_first_launch", 0L);
        if (System.currentTimeMillis() - firstLaunch < AdPolicyManager.getInstance().getLsrpDelay() * 1000) {
            return false;
        }

        long lastShow = PrefsUtil.getLong("em_lsrp_last_show", 0L);
        if (System.currentTimeMillis() - lastShow < AdPolicyManager.getInstance().getLsrpInterval() * 1000) {
            return false;
        }

        // Returns true only while the count of shows without a click is strictly below the policy
        // maximum; at a maximum of 3, counts 0 to 2 pass.
        int noClickCount = PrefsUtil.getInt("em_lsrp_no_click_count", 0);
        return noClickCount < AdPolicyManager.getInstance().getLsrpNoClickMax();
    }

    /**
     * Applies the full lock-screen gate first, so a cached feed counts only when the lock screen
     * may show at all.
     */
    public boolean hasCachedFeedAd() {
        if (!canShowLockScreen()) {
            return false;
        }
        return cachedFeedAd != null && cachedFeedAd.hasFeeds();
    }

    /**
     * Warms up one exit ad. The feed-or-interstitial choice is random on every call, so two calls
     * may load different kinds. Either kind reloads only when no holder exists or the previous
     * load failed; a holder still loading, or already loaded, is kept.
     */
    public void preload() {
        if (shouldShowFeed()) {
            // isLoadFailed is also true when a load returned an empty list, so an empty result is
            // retried on the next preload.
            if (currentFeedAd == null || currentFeedAd.isLoadFailed()) {
                String unitId = AdPolicyManager.getInstance().getExitFeedUnitId();
                currentFeedAd = loadFeedAdForPlacement(App.getInstance(), unitId, buildAlertCloseLayout(), AdPlacement.SUBTASK_EXIT);
            }
            return;
        }
        // A holder that has not failed is either still loading or ready, so no second request is
        // made.
        if (interstitialAd != null && !interstitialAd.hasLoadFailed()) {
            return;
        }
        String unitId = AdPolicyManager.getInstance().getExitInterstitialUnitId();
        InterstitialAd ad = new InterstitialAd(App.getInstance());
        ad.setAdUnitId(unitId);
        // The holder is created before loadAd so that it registers as the SDK listener before the
        // request goes out.
        interstitialAd = new InterstitialHolder(AdScene.SUBTASK_EXIT);
        interstitialAd.loadAd(ad);
    }

    public void clearCachedFeedAd() {
        cachedFeedAd = null;
    }

    /**
     * Shows the preloaded exit ad and returns whether one was shown. A feed with content wins over
     * an interstitial; the feed is shown by starting InterstitialFLAdActivity, which reads it
     * through getCurrentFeedAd. Each branch clears its field and calls showCloseListener only when
     * the callback fires and a listener was passed. Returns false when neither ad is ready.
     */
    public boolean showAd(Activity activity, ShowCloseListener showCloseListener) {
        if (activity == null) {
            return false;
        }

        if (currentFeedAd != null && currentFeedAd.hasFeeds()) {
            try {
                // A failure to start the activity is swallowed, and the method still goes on to
                // set the listener and return true.
                Intent intent = new Intent(activity, InterstitialFLAdActivity.class);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
            // FeedHolder calls this listener on both onAdClicked and onAdClosed, so either a click
            // or a close ends the feed and notifies the caller.
            currentFeedAd.setClickListener(() -> {
                if (null != showCloseListener) {
                    currentFeedAd = null;
                    showCloseListener.onClose();
                }
            });
            return true;
        }

        if (interstitialAd != null && interstitialAd.isReady()) {
            // The close listener is attached right after show; InterstitialHolder reads
            // closeListener only when the SDK later reports onAdClosed.
            interstitialAd.show(activity);
            interstitialAd.setCloseListener(() -> {
                if (null != showCloseListener) {
                    interstitialAd = null;
                    showCloseListener.onClose();
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Tells the holder the ad closed, which runs any listener set by showAd, then drops the
     * reference so the next preload loads a fresh feed.
     */
    public void closeCurrentFeedAd() {
        currentFeedAd.onAdClosed();
        currentFeedAd = null;
    }

    /**
     * Starts loading a splash ad into container and returns it at once; the caller gets onShow,
     * onClick, onClose or onFail through listener. Any SDK event sets the loaded flag, which stops
     * the five-second timeout below from reporting a failure.
     */
    public SplashAd loadSplashAd(Context context, String unitId, ViewGroup container, SplashListener listener) {
        // A one-element array so the anonymous listener and the delayed lambda can both change and
        // read the flag, which a captured local could not allow.
        boolean[] loaded = new boolean[]{false};
        SplashAd ad = new SplashAd(context);
        ad.setAdUnitId(unitId);
        ad.setContainer(container);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded[0] = true;
            }

            @Override
            public void onAdShown() {
                loaded[0] = true;
                if (listener != null) {
                    listener.onShow();
                }

                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("unit", unitId);
                    Analytics.getInstance().track("ad_splash_show", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked() {
                loaded[0] = true;
                if (listener != null) {
                    listener.onClick();
                }

                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("unit", unitId);
                    Analytics.getInstance().track("ad_splash_clicked", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClosed() {
                loaded[0] = true;
                if (listener != null) {
                    listener.onClose();
                }

            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                loaded[0] = true;
                // The flag is set before onFail, so a failure reported by the SDK is not reported
                // again by the timeout.
                Log.e("WeSdkManager", "Splash load ad failed: " + error);
                if (listener != null) {
                    listener.onFail();
                }


                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("unit", unitId);
                    map.put("code", error.getCode() + "");
                    map.put("msg", error.getMessage() + "");
                    Analytics.getInstance().track("ad_splash_load_failed", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ad.loadAd();

        // Give up after 5 seconds if the splash has neither become ready nor reported any event
        ThreadUtil.runOnMainThreadDelayed(() -> {
            if (ad.isReady()) {
                return;
            }
            if (loaded[0]) {
                return;
            }
            // Detaching the listener means a late SDK event after the timeout cannot call onShow
            // or onFail on a caller that has already moved on.
            ad.setAdListener(null);
            if (listener != null) {
                listener.onFail();
            }
        }, 5000L);

        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("unit", unitId);
            Analytics.getInstance().track("ad_splash_load_req", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ad;
    }

    public FeedHolder loadFeedAd(Context context, String unitId, NativeAdLayout layout) {
        return loadFeedAdWithCount(context, unitId, layout, 1);
    }

    /**
     * Each call makes a new holder and a new request; count is passed on to the SDK as the number
     * of feeds wanted.
     */
    public FeedHolder loadFeedAdWithCount(Context context, String unitId, NativeAdLayout layout, int count) {
        FeedHolder holder = new FeedHolder();
        holder.loadFeed(context, unitId, count, layout);
        return holder;
    }

    /**
     * The placement argument is passed to the FeedHolder constructor, which keeps only unitId; the
     * feed loads one ad.
     */
    public FeedHolder loadFeedAdForPlacement(Context context, String unitId, NativeAdLayout layout, AdPlacement placement) {
        FeedHolder holder = new FeedHolder(placement, unitId);
        holder.loadFeed(context, unitId, 1, layout);

        return holder;
    }

    /**
     * Like the interstitial branch of preload, but for any unit and scene, and the holder is
     * handed to the caller instead of being stored.
     */
    public InterstitialHolder loadInterstitialAd(Activity activity, String unitId, AdScene scene) {
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(unitId);
        InterstitialHolder holder = new InterstitialHolder(scene);
        holder.loadAd(ad);
        return holder;
    }

    public interface FeedClickListener {
        void onFeedClicked();
    }

    public interface FeedLoadListener {
        void onComplete(boolean success);
    }

    public interface SplashListener {
        void onFail();

        void onShow();

        void onClick();

        void onClose();
    }

    public interface ShowCloseListener {
        void onClose();
    }

    public interface AdEventListener {

    }

    public interface InterstitialCloseListener {
        void onClose();
    }

    public interface InterstitialLoadListener {
        void onComplete(boolean ready);
    }

    /**
     * Wraps one InterstitialAd and acts as its SDK listener, recording load failure, sending
     * scene-tagged analytics and passing load and close events to optional listeners.
     */
    public static class InterstitialHolder implements AdListener {
        public InterstitialAd ad;
        /**
         * Set only by onAdFailedToLoad and never reset; a failed holder is replaced by preload,
         * not reused.
         */
        public boolean loadFailed = false;
        public AdScene scene;

        public InterstitialCloseListener closeListener;
        public InterstitialLoadListener loadListener;

        public InterstitialHolder(AdScene scene) {
            this.scene = scene;
        }

        /**
         * Must be called once before isReady or show, which use ad without a null check.
         */
        public final void loadAd(InterstitialAd ad) {
            this.ad = ad;

            // The listener is attached before loadAd so that a callback arriving at once is not
            // missed.
            this.ad.setAdListener(this);
            this.ad.loadAd();

            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("scene", scene.getLabel());
                Analytics.getInstance().track("ad_interstitial_load_req", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean hasLoadFailed() {
            return loadFailed;
        }

        public boolean isReady() {
            return ad.isReady();
        }

        /**
         * Returns false without showing when the SDK reports the ad not ready.
         */
        public boolean show(Activity activity) {
            if (!ad.isReady()) {
                return false;
            }
            ad.show(activity);
            return true;
        }

        @Override
        public void onAdLoaded() {
            if (loadListener != null) {
                // Passes the SDK's own ready state instead of a fixed true, so a loaded but
                // unusable ad reports false.
                loadListener.onComplete(isReady());
            }

            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("scene", scene.getLabel());
                Analytics.getInstance().track("ad_interstitial_load_success", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdShown() {
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("scene", scene.getLabel());
                Analytics.getInstance().track("ad_interstitial_show", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdClicked() {
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("scene", scene.getLabel());
                Analytics.getInstance().track("ad_interstitial_click", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdClosed() {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }

        @Override
        public void onAdFailedToLoad(AdError error) {
            loadFailed = true;
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("scene", scene.getLabel());
                map.put("code", error.getCode() + "");
                map.put("msg", error.getMessage() + "");
                Analytics.getInstance().track("ad_interstitial_load_failed", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setCloseListener(InterstitialCloseListener closeListener) {
            this.closeListener = closeListener;
        }
    }

    /**
     * Wraps one FeedList request and its loaded feeds. It acts as the SDK listener, turns an empty
     * result into a failure, renders feeds into a container, and passes clicks and closes on
     * through one click listener.
     */
    public static class FeedHolder implements AdListener {
        /**
         * Filled from the SDK in onAdLoaded; renderInto may remove from it, so hasFeeds can turn
         * false after a show.
         */
        public List<Feed> feeds;
        public FeedList feedList;

        public boolean loadFailed = false;

        public FeedClickListener clickListener;
        public FeedLoadListener loadListener;

        public String unitId;

        public FeedHolder() {
        }

        public FeedHolder(AdPlacement placement, String unitId) {
            this.unitId = unitId;
        }

        public String getUnitId() {
            return unitId;
        }

        public boolean isLoadFailed() {
            return loadFailed;
        }

        public boolean hasFeeds() {
            return feeds != null && feeds.size() > 0;
        }

        public void setClickListener(FeedClickListener l) {
            clickListener = l;
        }

        public void setLoadListener(FeedLoadListener l) {
            loadListener = l;
        }

        public void setEventListener(AdEventListener l) {

        }

        /**
         * A null list is replaced with an empty one so that hasFeeds and renderInto need no null
         * check after a load; zero feeds sets loadFailed, so preload will retry.
         */
        @Override
        public void onAdLoaded() {
            feeds = feedList.getFeedList();

            if (feeds == null) {
                feeds = new ArrayList<>();
            }

            if (feeds.size() == 0) {
                loadFailed = true;
            }

            if (loadListener != null) {
                loadListener.onComplete(hasFeeds());
            }

            try {
                HashMap<String, String> map = new HashMap<>();
                // The scene label is looked up from the unit id by RewardLabels, so events carry
                // it without the holder keeping a placement.
                map.put("scene", RewardLabels.getDialogFooter(unitId));
                map.put("unit", unitId);
                Analytics.getInstance().track("ad_feedlist_load_success", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdShown() {
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("scene", RewardLabels.getDialogFooter(unitId));
                map.put("unit", unitId);
                Analytics.getInstance().track("ad_feedlist_show", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdClicked() {
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("scene", RewardLabels.getDialogFooter(unitId));
                map.put("unit", unitId);
                Analytics.getInstance().track("ad_feedlist_click", map);

                // The listener runs inside the try, so an exception it throws is printed and not
                // passed to the SDK.
                if (clickListener != null) {
                    clickListener.onFeedClicked();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * closeCurrentFeedAd() lands here; showAd() keeps its close listener in clickListener.
         */
        @Override
        public void onAdClosed() {
            if (clickListener != null) {
                clickListener.onFeedClicked();
            }
        }

        @Override
        public void onAdFailedToLoad(AdError error) {
            loadFailed = true;
            if (loadListener != null) {
                loadListener.onComplete(false);
            }

            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("scene", RewardLabels.getDialogFooter(unitId));
                map.put("unit", unitId);
                map.put("code", error.getCode() + "");
                map.put("msg", error.getMessage() + "");
                Analytics.getInstance().track("ad_feedlist_load_failed", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sets up and starts the request. The same layout is used for every creative type
         * (default, large, small and group image, and video), so the feed renders with one
         * template whatever the SDK returns.
         */
        public final void loadFeed(Context context, String unitId, int count, NativeAdLayout layout) {
            this.unitId = unitId;
            feedList = new FeedList(context);
            feedList.setAdUnitId(unitId);
            feedList.setCount(count);

            feedList.setDefaultAdLayout(layout);
            feedList.setLargeImageAdLayout(layout);
            feedList.setSmallImageAdLayout(layout);
            feedList.setGroupImageAdLayout(layout);
            feedList.setVideoAdLayout(layout);

            feedList.setAdListener(this);
            feedList.loadAd();

            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("scene", RewardLabels.getDialogFooter(unitId));
                map.put("unit", unitId);
                Analytics.getInstance().track("ad_feedlist_load_req", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean showIn(ViewGroup container) {
            return renderInto(container, null, true);
        }

        /**
         * Puts the first feed into container, replacing its children. With removeAd true the feed
         * is taken out of the list, so a second call shows the next one; with false it stays and
         * can be rendered again. A non-null nativeAdLayout overrides the layout given at load.
         * Returns false only when no feed is left.
         */
        public boolean renderInto(ViewGroup container, NativeAdLayout nativeAdLayout, boolean removeAd) {
            if (feeds == null || feeds.size() == 0) {
                return false;
            }

            Feed feed = removeAd ? feeds.remove(0) : feeds.get(0);
            View view;
            if (nativeAdLayout != null) {
                view = feed.getView(nativeAdLayout);
            } else {
                view = feed.getView();
            }
            // Android throws when adding a view that already has a parent, so a view reused from
            // an earlier render is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.removeAllViews();
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Runs after addView so that the countdown and pulse views from the feed layout can be
            // found in container.
            bindCountdownView(container);

            try {
                TextView adversiterView = container.findViewById(R.id.textview_adversiter);
                String adversiter = adversiterView != null ? adversiterView.getText().toString() : null;

                TextView titleView = container.findViewById(R.id.textview_title);
                String title = titleView != null ? titleView.getText().toString() : null;

                HashMap<String, String> map = new HashMap<>();
                // Empty or missing advertiser and title fields are reported with a fixed fallback
                // label instead of an empty value.
                map.put("adversiter", StringUtil.isEmpty(adversiter) ? "未知" : adversiter);
                map.put("title", StringUtil.isEmpty(title) ? "未知" : title);
                Analytics.getInstance().track("fl_ad_show_report", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Adds a spinning light, a three-second countdown text and a pulsing call-to-action
         * button. It does nothing when any of the four views is absent from the rendered layout,
         * so only layouts that have them get the effect.
         */
        public final void bindCountdownView(ViewGroup container) {
            try {
                ImageView bgView = container.findViewById(R.id.ads_light_bg);
                Button ctaView = container.findViewById(R.id.button_call_to_action);
                ImageView imageView = container.findViewById(R.id.ads_limit_time_imageView);
                TextView textView = container.findViewById(R.id.ads_limit_time_textView);

                if (bgView == null || ctaView == null || imageView == null || textView == null) {
                    return;
                }

                // One full turn about the view's centre every 1500 ms.
                RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator interpolator = new LinearInterpolator();
                animation.setInterpolator(interpolator);
                animation.setDuration(1500);
                animation.setRepeatCount(Animation.INFINITE);
                bgView.setAnimation(animation);
                // Counts down 3000 ms in 1000 ms ticks. The shown number is the remaining time
                // divided by 1000 with the fraction dropped, so 2400 ms left shows 2.
                CountDownTimer timer = new CountDownTimer(3 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        SpanUtil.StyledTextBuilder builder = new SpanUtil.StyledTextBuilder(imageView.getContext());
                        builder.append("限时", Color.WHITE, 1.0f);
                        builder.append(String.valueOf(seconds), Color.parseColor("#F9CF46"), 1.5f);
                        builder.append("秒领取", Color.WHITE, 1.0f);
                        CharSequence text = builder.getBuilder();
                        textView.setText(text);
                        // A tick that shows 0 hides the countdown one second later; onFinish hides
                        // it as well, so the views are gone whichever runs first.
                        if (seconds == 0) {
                            textView.postDelayed(() -> {
                                textView.setVisibility(View.GONE);
                                imageView.setVisibility(View.GONE);
                            }, 1000);
                        }
                    }

                    @Override
                    public void onFinish() {
                        try {
                            if (textView != null) {
                                textView.setVisibility(View.GONE);
                                imageView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                timer.start();

                animatePulse(ctaView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Scales the button from 0.95 to 1.12 and back on X and from 0.98 to 1.15 and back on Y,
         * both together. The set's 950 ms duration is applied to each child, and the infinite
         * repeat keeps the pulse going as long as the view lives.
         */
        public final void animatePulse(View ctaView) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator anim1 =
                    ObjectAnimator.ofFloat(ctaView, "scaleX", 0.95f, 1.12f, 0.95f);
            ObjectAnimator anim2 =
                    ObjectAnimator.ofFloat(ctaView, "scaleY", 0.98f, 1.15f, 0.98f);

            anim1.setRepeatMode(ObjectAnimator.REVERSE);
            anim2.setRepeatMode(ObjectAnimator.REVERSE);
            anim1.setRepeatCount(ObjectAnimator.INFINITE);
            anim2.setRepeatCount(ObjectAnimator.INFINITE);

            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(950);
            animatorSet.play(anim1).with(anim2);
            animatorSet.start();
        }
    }

    /**
     * Labels for interstitial analytics; getLabel is sent as the scene value in each
     * InterstitialHolder event.
     */
    public enum AdScene {
        UNKNOWN("未知"),
        SUBTASK_EXIT("子任务退出"),

        COMMON_LOTTERY_ACT("抽奖活动");

        public String label;

        AdScene(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Placement tags for feed requests; each constant carries a display label read through
     * getLabel.
     */
    public enum AdPlacement {
        UNKNOWN("未知"),
        LOCK_SCREEN("锁屏"),
        TIMED_RED_PACK("定时红包"),
        REWARD_COIN("金币奖励"),
        EGG_ADS("金蛋广告"),

        INFO_ALERT("提示弹框"),

        LUCKY_TURNTABLE("幸运转盘"),
        LUCKY_TURNTABLE_REDPACK("幸运转盘礼包"),
        LUCKY_TURNTABLE_BANNER("幸运转盘-轮播"),

        NEWBIE_RED_PACK("新人红包"),

        CHECK_IN("签到"),

        STEP_EXCHANGE("步数兑换"),

        DRINK("Drink"),
        LOTTERY("手机抽奖"),

        NATIONAL_DAY("国庆有礼第二弹活动"),

        SUBTASK_EXIT("任务子页面"),

        DAILY_LIMIT_DOWNLOAD("限量发放-下载任务"),

        DRINK_CLOSE("喝水"),

        GAME_DIALOG("游戏"),
        GAME_RED_PACK("游戏红包"),
        ;

        public String label;

        AdPlacement(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Lock-screen template; it maps no call-to-action id, unlike the alert layouts below.
     */
    public static NativeAdLayout buildLockScreenLayout() {
        return new NativeAdLayout.Builder()
                .setLayoutId(R.layout.ad_native_for_lock_screen_layout_new)
                .setTitleId(R.id.textview_title)
                .setSubTitleId(R.id.textview_subtitle)
                .setBodyId(R.id.textview_body)
                .setIconLayoutId(R.id.layout_icon)
                .setMediaViewLayoutId(R.id.layout_mediaview)
                .setAdChoicesLayoutId(R.id.layout_adchoices)
                .setRatingBarId(R.id.ratingbar)
                .setRatingTextViewId(R.id.textview_rating)
                .setPriceId(R.id.textview_price)
                .setStoreId(R.id.textview_store)
                .build();
    }

    /**
     * Compact template with only body, call to action, media view and ad choices.
     */
    public static NativeAdLayout buildRewardCoinLayout() {
        return new NativeAdLayout.Builder()
                .setLayoutId(R.layout.em_ad_native_for_reward_coin_dialog)
                .setBodyId(R.id.body)
                .setCallToActionId(R.id.call_to_action)
                .setMediaViewLayoutId(R.id.mediaview)
                .setAdChoicesLayoutId(R.id.adchoices)
                .build();
    }

    /**
     * Fixed template that preload uses for the exit feed.
     */
    public static NativeAdLayout buildAlertCloseLayout() {
        return new NativeAdLayout.Builder()
                .setLayoutId(R.layout.ad_native_for_alert_close_layout_2)
                .setTitleId(R.id.textview_title)
                .setSubTitleId(R.id.textview_subtitle)
                .setBodyId(R.id.textview_body)
                .setCallToActionId(R.id.button_call_to_action)
                .setIconLayoutId(R.id.layout_icon)
                .setMediaViewLayoutId(R.id.layout_mediaview)
                .setAdChoicesLayoutId(R.id.layout_adchoices)
                .setRatingBarId(R.id.ratingbar)
                .setRatingTextViewId(R.id.textview_rating)
                .setPriceId(R.id.textview_price)
                .setStoreId(R.id.textview_store)
                .build();
    }

    /**
     * Picks between two alert templates at random, with customRatio passed to
     * RandomUtils.chancePercent as the chance of the variant-3 layout; both share the same view
     * ids.
     */
    public static NativeAdLayout buildThemedLayout(int customRatio) {
        int layoutId;
        if (RandomUtils.chancePercent(customRatio)) {
            layoutId = R.layout.ad_native_for_alert_close_layout_3;
        } else {
            layoutId = R.layout.ad_native_for_alert_close_layout;
        }
        return new NativeAdLayout.Builder()
                .setLayoutId(layoutId)
                .setTitleId(R.id.textview_title)
                .setSubTitleId(R.id.textview_subtitle)
                .setBodyId(R.id.textview_body)
                .setCallToActionId(R.id.button_call_to_action)
                .setIconLayoutId(R.id.layout_icon)
                .setMediaViewLayoutId(R.id.layout_mediaview)
                .setAdChoicesLayoutId(R.id.layout_adchoices)
                .setRatingBarId(R.id.ratingbar)
                .setRatingTextViewId(R.id.textview_rating)
                .setPriceId(R.id.textview_price)
                .setStoreId(R.id.textview_store)
                .build();
    }

    // The shanhu layout makes the whole ad clickable; the ctr layout only the call to action and media view
    public static NativeAdLayout buildInteractiveLayout(String unitId, boolean shanhu) {
        // Built before the branch but used only by the ctr layout; the shanhu branch uses
        // InteractiveArea.All instead.
        InteractiveArea ctaAndMedia = InteractiveArea.Builder()
                .addCallToAction()
                .addMediaViewLayout()
                .build();

        if (!shanhu) {
            return NativeAdLayout.Builder()
                    .setLayoutId(R.layout.ad_native_for_alert_close_layout_for_ctr)
                    .setTitleId(R.id.textview_title)
                    .setSubTitleId(R.id.textview_subtitle)
                    .setBodyId(R.id.textview_body)
                    .setCallToActionId(R.id.button_call_to_action)
                    .setIconLayoutId(R.id.layout_icon)
                    .setMediaViewLayoutId(R.id.layout_mediaview)
                    .setAdChoicesLayoutId(R.id.layout_adchoices)
                    .setRatingBarId(R.id.ratingbar)
                    .setRatingTextViewId(R.id.textview_rating)
                    .setPriceId(R.id.textview_price)
                    .setStoreId(R.id.textview_store)
                    .setInteractiveArea(ctaAndMedia)
                    .build();
        }
        InteractiveArea all = InteractiveArea.All();
        // The shanhu template maps fewer view ids (no subtitle, media view, ad choices, rating
        // text, price or store).
        return NativeAdLayout.Builder()
                .setLayoutId(R.layout.ad_native_for_alert_close_layout_for_shanhu)
                .setTitleId(R.id.textview_title)
                .setBodyId(R.id.textview_body)
                .setCallToActionId(R.id.button_call_to_action)
                .setIconLayoutId(R.id.layout_icon)
                .setRatingBarId(R.id.ratingbar)
                .setInteractiveArea(all)
                .build();
    }

    // Chooses a feed ad over an interstitial with the configured probability
    public final boolean shouldShowFeed() {
        // The policy rate is a fraction from 0 to 1 and value is a whole number from 0 to 99. With
        // rate 0.3 the threshold is 30, so values 0 to 29 pick the feed, a 30% chance; rate 0
        // never picks it and rate 1 always does.
        float rate = AdPolicyManager.getInstance().getExitAdFeedlistRate();
        int value = new Random().nextInt(100);
        return rate * 100f > value;
    }

}
