package com.tornerel.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.TorneRelAdsConfiguration;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.utils.AdUnitConfigRequester;
import com.xm.sdk.ads.open.api.splash.WSSplashAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ad.analytics.AnalyticsReporter;
import stubs.host.AdUnitRoute;
import stubs.host.LocalServer;
import we.studio.embed.EmbedSDK;

/**
 * The ad SDK's core against the local config server, initialised as App.initAds does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TorneRelAdsTest {
    private static final String APP_ID = "drink-test-app";

    private Application app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.startForApp();
        AdUnitRoute.clear();
        TorneRelAds.setLogEnable(false);
        TorneRelAds.getDefault().setGdprConsent(true);
        TorneRelAds.getDefault().initialize(app, new TorneRelAdsConfiguration.Builder(app).appId(APP_ID).build());
        TorneRelAds.getDefault().setGlobalNetworkConfigs(NetworkConfigs.Builder().build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLoadBeforeInitializeFailsWithItsMessage() {
        TorneRelAds.getDefault().inited = false;
        RecordingListener listener = new RecordingListener();
        RewardedVideoAd ad = new RewardedVideoAd(app);
        ad.setAdListener(listener);
        ad.setAdUnitId("rewarded_video");
        ad.loadAd();
        idleUntil(() -> !listener.events.isEmpty());
        assertEquals("failed", listener.events.get(0));
        assertTrue(listener.error.getMessage(), listener.error.getMessage().contains("Sdk is not initialized."));
    }

    @Test
    public void configServerGivesAnUnknownIdTheUnitOfItsAdTypeAndRefusesOtherTypes() {
        List<Object> results = new ArrayList<>();
        AdUnitConfigRequester.request("YOUR_SPLASH_AD_ID", "Splash", callback(results));
        AdUnitConfigRequester.request("", "Unknown", callback(results));
        idleUntil(() -> results.size() == 2);

        AdUnit unit = (AdUnit) (results.get(0) instanceof AdUnit ? results.get(0) : results.get(1));
        assertEquals("YOUR_SPLASH_AD_ID", unit.getId());
        assertEquals("Splash", unit.getAdTypeName());
        assertEquals("com.tornerel.ads.mediation.splash.ZhongHuiSplash", unit.getLineItems().get(0).getAdapterClassName());
        assertEquals("YOUR_SPLASH_AD_ID", unit.getLineItems().get(0).getAdUnitId());
        assertTrue(unit.getRequestTracking().get(0).startsWith(server.url()));
        assertTrue(results.contains(404));
    }

    @Test
    public void withoutAServerSettingALoadFailsToGetItsAdUnit() {
        server.stop();
        RecordingListener listener = new RecordingListener();
        RewardedVideoAd ad = new RewardedVideoAd(app);
        ad.setAdListener(listener);
        ad.setAdUnitId("rewarded_video");
        ad.loadAd();
        idleUntil(() -> !listener.events.isEmpty());
        assertTrue(listener.error.getMessage(), listener.error.getMessage().contains("Failed to get AdUnit."));
    }

    @Test
    public void aUnitWhoseLineItemsAllFailEndsInOnAdFailedToLoadAndIsReported() {
        RecordingListener listener = new RecordingListener();
        RewardedVideoAd ad = new RewardedVideoAd(app);
        ad.setAdListener(listener);
        ad.setAdUnitId("all_fail");
        ad.loadAd();
        idleUntil(() -> !listener.events.isEmpty());
        assertEquals(1, listener.events.size());
        assertEquals("failed", listener.events.get(0));
        assertTrue(listener.error.getMessage(), listener.error.getMessage().contains("All LineItem Failed"));
        assertEquals("all_fail", listener.error.adUnitId);
        assertFalse(ad.isReady());

        waitFor(() -> AdUnitRoute.events().size() == 2 && AdUnitRoute.pings().size() == 1);
        Map<String, String> request = event("arequest");
        Map<String, String> fill = event("afill");
        assertEquals("all_fail", request.get("adunit_id"));
        assertEquals(APP_ID, request.get("app_id"));
        assertEquals("all_fail", fill.get("adunit_id"));
        assertEquals(String.valueOf(AdError.CODE_INTERNAL_ERROR), fill.get("error"));
        assertEquals("request", AdUnitRoute.pings().get(0).get("e"));
        assertEquals("all_fail", AdUnitRoute.pings().get(0).get("unit"));
    }

    @Test
    public void aRewardedVideoLoadsAndShowsAndRewardsBeforeItCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingListener listener = new RecordingListener();
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        ad.setAdListener(listener);
        ad.setAdUnitId("YOUR_REWARD_VIDEO_PLACEMENT_ID");
        ad.loadAd();
        idleUntil(ad::isReady);
        assertEquals(Network.ZHONGHUI, ad.getReadyLineItem().getNetwork());
        ad.show(activity);
        idleUntil(() -> listener.events.contains("closed"));

        assertEquals("[loaded, shown, started, rewarded reward x 1, completed, closed]", listener.events.toString());
        assertFalse(ad.isReady());
    }

    @Test
    public void anInterstitialShowsFromAnActivityAndIsRefusedOnTheApplicationContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingListener listener = new RecordingListener();
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdListener(listener);
        ad.setAdUnitId("YOUR_FULL_SCREEN_AD_ID");
        ad.loadAd();
        idleUntil(ad::isReady);
        ad.show(activity);
        idleUntil(() -> listener.events.contains("closed"));
        assertEquals("[loaded, shown, closed]", listener.events.toString());

        RecordingListener refused = new RecordingListener();
        InterstitialAd onApp = new InterstitialAd(app);
        onApp.setAdListener(refused);
        onApp.setAdUnitId("YOUR_FULL_SCREEN_AD_ID");
        onApp.loadAd();
        idleUntil(() -> !refused.events.isEmpty());
        assertEquals("[failed]", refused.events.toString());
        assertFalse(onApp.isReady());
    }

    @Test
    public void aSplashLoadsIntoItsContainerAndTheTrackerOfEmbedSdkHearsEachStep() {
        RecordingReporter reporter = new RecordingReporter();
        AnalyticsReporter.instance = reporter;
        try {
            EmbedSDK.getInstance().init(app);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            RecordingListener listener = new RecordingListener();
            SplashAd ad = new SplashAd(activity);
            ad.setAdUnitId("YOUR_SPLASH_AD_ID");
            ad.setContainer(container);
            ad.setAdListener(listener);
            ad.loadAd();
            idleUntil(() -> listener.events.contains("shown"));
            assertEquals(1, container.getChildCount());
            container.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(WSSplashAd.SHOW_MILLIS, TimeUnit.MILLISECONDS);

            // The view goes into the container before the app hears onAdLoaded, so shown may
            // come first.
            assertTrue(listener.events.containsAll(Arrays.asList("loaded", "shown")));
            assertEquals("[clicked, closed]", listener.events.subList(2, 4).toString());
            assertEquals("[request, fill, impression, show, click, close]", reporter.kinds.toString());
            assertEquals("20.0 32 zh_splash_1 8 YOUR_SPLASH_AD_ID", reporter.lastArgs);
        } finally {
            AnalyticsReporter.instance = null;
        }
    }

    @Test
    public void aFeedOfALoadedFeedListRendersIntoANativeAdLayoutWhoseClickReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingListener listener = new RecordingListener();
        FeedList feedList = new FeedList(activity);
        feedList.setAdUnitId("");
        feedList.setCount(1);
        feedList.setAdListener(listener);
        feedList.loadAd();
        idleUntil(() -> listener.events.contains("loaded"));
        List<Feed> feeds = feedList.getFeedList();
        assertEquals(1, feeds.size());

        View view = feeds.get(0).getView(NativeAdLayout.Builder()
                .setLayoutId(android.R.layout.simple_list_item_2)
                .setTitleId(android.R.id.text1)
                .setBodyId(android.R.id.text2)
                .build());
        activity.setContentView(view);
        idleUntil(() -> listener.events.contains("shown"));
        assertTrue(((TextView) view.findViewById(android.R.id.text2)).getText().toString().startsWith("Stand-in ad"));
        view.performClick();
        idleUntil(() -> listener.events.contains("clicked"));
        assertEquals("[loaded, shown, clicked]", listener.events.toString());
    }

    static class RecordingListener implements RewardedVideoAdListener {
        final List<String> events = new ArrayList<>();
        AdError error;

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(AdError error) {
            this.error = error;
            events.add("failed");
        }

        @Override
        public void onAdShown() {
            events.add("shown");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
            events.add("rewarded " + rewardItem.name + " x " + rewardItem.amount);
        }

        @Override
        public void onRewardFailed() {
            events.add("reward failed");
        }

        @Override
        public void onVideoStarted() {
            events.add("started");
        }

        @Override
        public void onVideoCompleted() {
            events.add("completed");
        }
    }

    static class RecordingReporter extends AnalyticsReporter {
        final List<String> kinds = new ArrayList<>();
        String lastArgs;

        private void record(String kind, String ecpm, String sdkName, String pid, String adType, String source) {
            kinds.add(kind);
            lastArgs = ecpm + " " + sdkName + " " + pid + " " + adType + " " + source;
        }

        @Override
        public void reportAdRequest(Context c, String e, String n, String p, String t, String s) {
            record("request", e, n, p, t, s);
        }

        @Override
        public void reportAdFill(Context c, String e, String n, String p, String t, String s) {
            record("fill", e, n, p, t, s);
        }

        @Override
        public void reportAdShow(Context c, String e, String n, String p, String t, String s) {
            record("show", e, n, p, t, s);
        }

        @Override
        public void reportAdImpression(Context c, String e, String n, String p, String t, String s) {
            record("impression", e, n, p, t, s);
        }

        @Override
        public void reportAdClick(Context c, String e, String n, String p, String t, String s) {
            record("click", e, n, p, t, s);
        }

        @Override
        public void reportAdClose(Context c, String e, String n, String p, String t, String s) {
            record("close", e, n, p, t, s);
        }
    }

    private static Map<String, String> event(String name) {
        for (Map<String, String> event : AdUnitRoute.events()) {
            if (name.equals(event.get("event"))) {
                return event;
            }
        }
        throw new AssertionError("no " + name + " in " + AdUnitRoute.events());
    }

    private static AdUnitConfigRequester.ConfigCallback<AdUnit> callback(List<Object> results) {
        return new AdUnitConfigRequester.ConfigCallback<AdUnit>() {
            @Override
            public void onSuccess(AdUnit result) {
                results.add(result);
            }

            @Override
            public void onFailed(int statusCode) {
                results.add(statusCode);
            }
        };
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    private static void idleUntil(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
