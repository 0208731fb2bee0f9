/*
 * Exercises the ad SDK's load, show and report paths against a local ad-config server. Each test
 * builds an ad object on an Activity or the application and attaches a RecordingListener, which
 * turns callbacks into a list of words. It then loads a unit id and waits for the expected
 * callbacks. The failure tests also check error messages and the request and fill events captured
 * by AdUnitRoute. The splash test swaps in a RecordingReporter to observe the analytics calls.
 */
package com.tornerel.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.internal.banner.BaseAdLoader;
import com.xm.sdk.ads.open.api.feed.WSFeedAd;
import com.xm.sdk.ads.open.api.splash.WSSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ad.analytics.AnalyticsReporter;
import stubs.host.AdUnitRoute;
import stubs.host.LocalServer;
import testing.AppTest;

/**
 * The ad SDK's core as App.initAds initialises it, against the local ad config server.
 */
public class TorneRelAdsTest extends AppTest {

    @Before
    public void clearRecords() {
        // Clears captured route events so the size checks below count only this test's traffic.
        AdUnitRoute.clear();
        // A 1 ms frame delay lets frame callbacks run promptly as the clock advances.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
    }

    @Test
    public void aLoadBeforeInitializeFailsWithItsMessage() throws Exception {
        // Marks the shared SDK instance uninitialised, so the load fails before any unit lookup.
        TorneRelAds.getDefault().inited = false;
        RewardedVideoAd ad = new RewardedVideoAd(app());
        RecordingListener listener = listen(ad);
        ad.setAdUnitId("rewarded_video");
        ad.loadAd();
        waitFor(1, () -> !listener.events.isEmpty());
        assertEquals("failed", listener.events.get(0));
        assertTrue(listener.error.getMessage(), listener.error.getMessage().contains("Sdk is not initialized."));
    }

    @Test
    public void withoutAServerSettingALoadFailsToGetItsAdUnit() throws Exception {
        // Without the server setting no unit config can be fetched. The finally block restores the
        // setting so later tests reach the server again.
        System.clearProperty(LocalServer.SETTING);
        try {
            RewardedVideoAd ad = new RewardedVideoAd(app());
            RecordingListener listener = listen(ad);
            ad.setAdUnitId("rewarded_video");
            ad.loadAd();
            waitFor(1, () -> !listener.events.isEmpty());
            assertTrue(listener.error.getMessage(), listener.error.getMessage().contains("Failed to get AdUnit."));
        } finally {
            System.setProperty(LocalServer.SETTING, server.url());
        }
    }

    @Test
    public void aUnitWhoseLineItemsAllFailEndsInOnAdFailedToLoadAndIsReported() throws Exception {
        RewardedVideoAd ad = new RewardedVideoAd(app());
        RecordingListener listener = listen(ad);
        // all_fail names a unit whose line items all fail on the server.
        ad.setAdUnitId("all_fail");
        ad.loadAd();
        waitFor(1, () -> !listener.events.isEmpty());
        assertEquals("[failed]", listener.events.toString());
        assertTrue(listener.error.getMessage(), listener.error.getMessage().contains("All LineItem Failed"));
        assertEquals("all_fail", listener.error.adUnitId);
        // A failed load leaves nothing ready.
        assertFalse(ad.isReady());

        // Reporting is asynchronous, so the test waits for both the arequest and afill events and
        // the single request ping before reading them.
        waitFor(1, () -> AdUnitRoute.events().size() == 2 && AdUnitRoute.pings().size() == 1);
        Map<String, String> request = event("arequest");
        Map<String, String> fill = event("afill");
        assertEquals("all_fail", request.get("adunit_id"));
        assertEquals(app().getString(R.string.wesdk_app_id), request.get("app_id"));
        assertEquals("all_fail", fill.get("adunit_id"));
        // The failed fill reports the internal-error code as a string.
        assertEquals(String.valueOf(AdError.CODE_INTERNAL_ERROR), fill.get("error"));
        assertEquals("request", AdUnitRoute.pings().get(0).get("e"));
        assertEquals("all_fail", AdUnitRoute.pings().get(0).get("unit"));
    }

    @Test
    public void aRewardedVideoLoadsAndShowsAndRewardsBeforeItCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        RecordingListener listener = listen(ad);
        ad.setAdUnitId("YOUR_REWARD_VIDEO_PLACEMENT_ID");
        ad.loadAd();
        waitFor(1, ad::isReady);
        assertEquals(Network.ZHONGHUI, ad.getReadyLineItem().getNetwork());
        ad.show(activity);
        waitFor(1, () -> listener.events.contains("closed"));

        // The reward arrives before completion and close, so onRewarded runs while the ad is still
        // open.
        assertEquals("[loaded, shown, started, rewarded reward x 1, completed, closed]", listener.events.toString());
        // Showing uses up the loaded ad.
        assertFalse(ad.isReady());
    }

    @Test
    public void anInterstitialShowsFromAnActivityAndIsRefusedOnTheApplicationContext() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAd ad = new InterstitialAd(activity);
        RecordingListener listener = listen(ad);
        ad.setAdUnitId("YOUR_FULL_SCREEN_AD_ID");
        ad.loadAd();
        waitFor(1, ad::isReady);
        ad.show(activity);
        waitFor(1, () -> listener.events.contains("closed"));
        assertEquals("[loaded, shown, closed]", listener.events.toString());

        // The same unit loaded on the application context fails at load time, so an interstitial
        // needs an Activity.
        InterstitialAd onApp = new InterstitialAd(app());
        RecordingListener refused = listen(onApp);
        onApp.setAdUnitId("YOUR_FULL_SCREEN_AD_ID");
        onApp.loadAd();
        waitFor(1, () -> !refused.events.isEmpty());
        assertEquals("[failed]", refused.events.toString());
        assertFalse(onApp.isReady());
    }

    @Test
    public void aSplashLoadsIntoItsContainerAndTheTrackerOfTheAppsAnalyticsHearsEachStep() throws Exception {
        RecordingReporter reporter = new RecordingReporter();
        // The reporter is static, so the finally block resets it to null to keep other tests from
        // seeing this one.
        AnalyticsReporter.instance = reporter;
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            SplashAd ad = new SplashAd(activity);
            ad.setContainer(container);
            RecordingListener listener = listen(ad);
            ad.setAdUnitId("YOUR_SPLASH_AD_ID");
            ad.loadAd();
            waitFor(1, () -> listener.events.contains("shown"));
            // Advances one interaction-check interval so that check runs on the splash view before
            // the simulated click.
            advance(InteractionChecker.CHECK_INTERVAL);
            assertEquals(1, container.getChildCount());
            container.getChildAt(0).performClick();
            // Advancing the splash's show time lets it expire and close.
            advance(WSSplashAd.SHOW_MILLIS);

            // The view goes into the container before the app hears onAdLoaded, so shown may
            // come first.
            assertTrue(listener.events.containsAll(Arrays.asList("loaded", "shown")));
            // Whatever the order of loaded and shown, the click and close come next, in that
            // order.
            assertEquals("[clicked, closed]", listener.events.subList(2, 4).toString());
            // The reporter is expected to get exactly six calls, in this order.
            assertEquals("[request, fill, impression, show, click, close]", reporter.kinds.toString());
            // lastArgs holds the close report's ecpm, sdkName, pid, adType and source, joined by
            // spaces.
            assertEquals("20.0 32 zh_splash_1 8 YOUR_SPLASH_AD_ID", reporter.lastArgs);
        } finally {
            AnalyticsReporter.instance = null;
        }
    }

    @Test
    public void aFeedOfALoadedFeedListRendersIntoANativeAdLayoutWhoseClickReachesTheListener() throws Exception {
        renderAndClickFeed("", WSFeedAd.class); // "" gets the FeedList unit by type
        renderAndClickFeed("fl-turntable", NativeMediaADData.class); // the GDT unit of the app's wheel
    }

    private void renderAndClickFeed(String unitId, Class<?> entryClass) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedList feedList = new FeedList(activity);
        // Requests a single feed, matching the size check below.
        feedList.setCount(1);
        RecordingListener listener = listen(feedList);
        feedList.setAdUnitId(unitId);
        feedList.loadAd();
        waitFor(1, () -> listener.events.contains("loaded"));
        List<Feed> feeds = feedList.getFeedList();
        assertEquals(1, feeds.size());
        // assertSame on the class demands the exact entry type, not a subclass.
        assertSame(entryClass, feeds.get(0).entry.getClass());

        // Binds the feed into the platform's two-line list item, with the title in text1 and the
        // body in text2.
        View view = feeds.get(0).getView(NativeAdLayout.Builder()
                .setLayoutId(android.R.layout.simple_list_item_2)
                .setTitleId(android.R.id.text1)
                .setBodyId(android.R.id.text2)
                .build());
        activity.setContentView(view);
        // The shown callback is awaited only after the view is attached by setContentView.
        waitFor(1, () -> listener.events.contains("shown"));
        assertTrue(((TextView) view.findViewById(android.R.id.text2)).getText().toString().startsWith("Stand-in ad"));
        view.performClick();
        waitFor(1, () -> listener.events.contains("clicked"));
        assertEquals("[loaded, shown, clicked]", listener.events.toString());
    }

    /**
     * Gives each ad its own RecordingListener so events from different ads never mix.
     */
    private static RecordingListener listen(BaseAdLoader<?> ad) {
        RecordingListener listener = new RecordingListener();
        ad.setAdListener(listener);
        return listener;
    }

    /**
     * Implements the rewarded-video listener, so one class serves every loader passed to listen().
     * Each callback appends a fixed word, and a failure also keeps its error for message checks.
     */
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
            // Records name and amount; for example, a reward named reward with amount 1 reads
            // "rewarded reward x 1".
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

    /**
     * Records each ad report's kind in call order, keeping only the arguments of the latest call.
     */
    static class RecordingReporter extends AnalyticsReporter {
        final List<String> kinds = new ArrayList<>();
        String lastArgs;

        /**
         * The context is dropped; the other five values are joined with spaces in parameter order.
         */
        private void record(String kind, String ecpm, String sdkName, String pid, String adType, String source) {
            kinds.add(kind);
            lastArgs = ecpm + " " + sdkName + " " + pid + " " + adType + " " + source;
        }

        @Override
        public void reportAdRequest(Context context, String ecpm, String sdkName, String pid, String adType, String source) {
            record("request", ecpm, sdkName, pid, adType, source);
        }

        @Override
        public void reportAdFill(Context context, String ecpm, String sdkName, String pid, String adType, String source) {
            record("fill", ecpm, sdkName, pid, adType, source);
        }

        @Override
        public void reportAdShow(Context context, String ecpm, String sdkName, String pid, String adType, String source) {
            record("show", ecpm, sdkName, pid, adType, source);
        }

        @Override
        public void reportAdImpression(Context context, String ecpm, String sdkName, String pid, String adType, String source) {
            record("impression", ecpm, sdkName, pid, adType, source);
        }

        @Override
        public void reportAdClick(Context context, String ecpm, String sdkName, String pid, String adType, String source) {
            record("click", ecpm, sdkName, pid, adType, source);
        }

        @Override
        public void reportAdClose(Context context, String ecpm, String sdkName, String pid, String adType, String source) {
            record("close", ecpm, sdkName, pid, adType, source);
        }
    }

    /**
     * Returns the first captured event with that name, or fails with the whole list when none
     * matches.
     */
    private static Map<String, String> event(String name) {
        for (Map<String, String> event : AdUnitRoute.events()) {
            if (name.equals(event.get("event"))) {
                return event;
            }
        }
        throw new AssertionError("no " + name + " in " + AdUnitRoute.events());
    }
}
