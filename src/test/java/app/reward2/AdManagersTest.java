/*
 * Drives the splash, interstitial, feed and reward-video managers as screens call them, on a bare
 * Activity, and logs each callback as a string in events, so one assert checks both order and
 * count. setUp waits for the cloud config sync, because the ad units come from it. Two kinds of
 * waiting are used: waitFor polls until a condition holds, and advance(ms) moves time on for timed
 * behaviour such as the splash's 3 s close and 5 s give-up. To reach the failure paths, some tests
 * rewrite cloud config entries in the local database or point the app at another server while a
 * request starts.
 */
package app.reward2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyriria.cloudmatch.CloudMatch;
import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.activity.InterstitialFLAdActivity;
import com.lorveno.walk.app.view.dialog.DoubleMoneyDialogFragment;
import com.tornerel.ads.core.api.model.Network;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.PrefsUtil;
import stubs.host.AdUnitRoute;
import testing.AppTest;

/**
 * The app's ad managers as its screens call them, on the ad SDK that App initialises, against the
 * local ad config and cloud config servers.
 */
public class AdManagersTest extends AppTest {

    /**
     * A plain Activity built by Robolectric, not one of the app's screens; every test loads and
     * shows its ads with it.
     */
    private Activity activity;
    /**
     * Callbacks in arrival order; splashListener() and record() add to it, and the tests compare
     * its toString().
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A 1 ms frame delay lets frame callbacks run inside even the 10 ms advances the tests
        // make.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // Clears the recorded ad-unit request events, so a lookup such as the stalled-server
        // test's sees only that test's requests.
        AdUnitRoute.clear();
        // The ad units and policies come from the cloud config, which App fetches as it starts.
        waitFor(1, () -> CloudMatch.DBHelper.queryMeta(app(), "all_item_synced_at") != null);
        // setup() takes the activity through create, start and resume, so it can hold views and
        // start other activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theSplashListenerHearsShowThenClose() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The listener hears show once the ad has rendered into the container, which then holds
        // exactly one child.
        AdManager.getInstance().loadSplashAd(activity, "YOUR_SPLASH_AD_ID", container, splashListener());
        waitFor(1, () -> events.contains("show"));
        assertEquals(1, container.getChildCount());
        // The ad closes itself after 3 s; the give-up at 5 s stays silent.
        advance(5000);
        // Show, then close, with no fail after it.
        assertEquals("[show, close]", events.toString());
    }

    @Test
    public void theSplashListenerHearsFailAfterFiveSecondsWhenNothingLoads() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        // A config server that takes the request and never answers.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The load starts while the app points at the socket that never answers; the callable
            // only needs to return something, so it returns null.
            withServerAt("http://127.0.0.1:" + stalled.getLocalPort(), () -> {
                AdManager.getInstance().loadSplashAd(activity, "YOUR_SPLASH_AD_ID", container, splashListener());
                return null;
            });
            // At 4990 ms nothing has been heard yet; 10 ms more reaches the 5 s give-up, which
            // reports fail once.
            advance(4990);
            assertEquals("[]", events.toString());
            advance(10);
            assertEquals("[fail]", events.toString());
        }
        // The request fails once the server is gone: the late failure reaches no listener.
        waitFor(1, () -> AdUnitRoute.events().stream().anyMatch(e -> "Failed to get AdUnit.".equals(e.get("message"))));
        // Still a single fail, even though the request's own failure now appears in the route
        // events.
        assertEquals("[fail]", events.toString());
    }

    @Test
    public void anInterstitialHolderLoadsAndShows() throws Exception {
        AdManager.InterstitialHolder holder = AdManager.getInstance().loadInterstitialAd(activity, "is-turntable", AdManager.AdScene.COMMON_LOTTERY_ACT);
        // isReady turns true once the interstitial for this unit and scene has loaded.
        waitFor(1, holder::isReady);
        holder.setCloseListener(() -> events.add("close"));
        // show returns true for a ready ad, and the close listener set just before hears the
        // close. Afterwards the holder is no longer ready, so each load shows at most once.
        assertTrue(holder.show(activity));
        waitFor(1, () -> !events.isEmpty());
        assertEquals("[close]", events.toString());
        assertFalse(holder.isReady());
    }

    @Test
    public void aFeedHolderRendersIntoAContainerWithTheCallToActionBound() throws Exception {
        // The unit and the layout both come from the policy config: the layout is built from its
        // drink-feed layout rate.
        AdManager.FeedHolder holder = AdManager.getInstance().loadFeedAdForPlacement(activity,
                AdPolicyManager.getInstance().getDrinkCloseAdUnit(),
                AdManager.buildThemedLayout(AdPolicyManager.getInstance().getDwFlLayoutRate()), AdManager.AdPlacement.DRINK_CLOSE);
        // Both listeners are set after the load has begun, and the first event awaited is the load
        // result.
        holder.setLoadListener(success -> events.add("loaded " + success));
        holder.setClickListener(() -> events.add("click"));
        waitFor(1, () -> !events.isEmpty());
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        // showIn renders the loaded feed and uses it up, so hasFeeds turns false, and the title
        // view carries the ad's text.
        assertTrue(holder.showIn(container));
        assertFalse(holder.hasFeeds());
        assertTrue(((TextView) container.findViewById(R.id.textview_title)).getText().length() > 0);
        // The limited-time decor found after render counts down from 3 s, then hides.
        advance(10);
        // After 10 ms the countdown has started, and its text begins with the prefix checked here.
        assertTrue(((TextView) container.findViewById(R.id.ads_limit_time_textView)).getText().toString().startsWith("限时"));
        container.findViewById(R.id.button_call_to_action).performClick();
        waitFor(1, () -> events.contains("click"));
        // 4000 ms runs past the 3 s countdown, after which the decor is GONE. A click produces one
        // click event and nothing more.
        advance(4000);
        assertEquals(View.GONE, container.findViewById(R.id.ads_limit_time_textView).getVisibility());
        assertEquals("[loaded true, click]", events.toString());
    }

    @Test
    public void aUnitsRewardVideoLoadsThenDisplaysToItsCloseAndCountsTheDisplay() throws Exception {
        RewardVideoManager2 manager = RewardVideoManager2.getManager("rv-task");
        // The manager is looked up by unit name; loadIfNecessary runs the callback once a video is
        // ready.
        manager.loadIfNecessary(activity, new RewardVideoManager2.LoadCallback() {
            @Override
            public void run() {
                events.add("ready");
            }
        });
        waitFor(1, () -> !events.isEmpty());
        // tryDisplay returns true when it shows the video, and the callback hears its close.
        assertTrue(manager.tryDisplay(activity, new RewardVideoManager2.DisplayCallback() {
            @Override
            public void onClosed() {
                events.add("closed");
            }
        }));
        waitFor(1, () -> events.contains("closed"));

        assertEquals("[ready, closed]", events.toString());
        // One display raises the total, today's and the per-network counters in prefs from 0 to 1.
        // The per-network key ends with Network.ZHONGHUI's name.
        assertEquals(1, PrefsUtil.getInt("reward_video_stat_display_count", 0));
        assertEquals(1, PrefsUtil.getInt("reward_video_stat_today_display_count", 0));
        assertEquals(1, PrefsUtil.getInt("reward_video_stat_display_count_" + Network.ZHONGHUI.getNetworkName(), 0));
        // The video is used up by its close, so a second tryDisplay returns false.
        assertFalse(manager.tryDisplay(activity, false, new RewardVideoManager2.DisplayCallback()));
    }

    @Test
    public void aPlacementsRewardVideoShowsAndRewards() throws Exception {
        // The placement id comes from the policy config; load starts it for the turntable scene,
        // and isReady reports when it has finished.
        RewardVideoManager manager = RewardVideoManager.forPlacement(AdPolicyManager.getInstance().getRewardVideoPlacementId());
        manager.load(activity, RewardVideoManager.RewardScene.LuckyTurntable);
        waitFor(1, manager::isReady);
        assertTrue(manager.show(activity, new RewardVideoManager.ShowCallback() {
            @Override
            public void onShown() {
                events.add("shown");
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }

            @Override
            public void onRewarded() {
                events.add("rewarded");
            }
        }));
        waitFor(1, () -> events.contains("closed"));
        // The show callback hears shown, then rewarded, then closed.
        assertEquals("[shown, rewarded, closed]", events.toString());
    }

    @Test
    public void eachCallerOfAPlacementsLoadHearsOnceWhetherItLoadedOrFailed() throws Exception {
        RewardVideoManager manager = RewardVideoManager.forPlacement(AdPolicyManager.getInstance().getRewardVideoPlacementId());
        // A and B share the placement and each hears loaded; C uses the all_fail placement and
        // hears failed. Arrival order varies, so the events are sorted, and the extra second would
        // expose any caller heard twice.
        manager.load(activity, RewardVideoManager.RewardScene.LuckyTurntable, false, record("A"));
        manager.load(activity, RewardVideoManager.RewardScene.LuckyTurntable, false, record("B"));
        RewardVideoManager.forPlacement("all_fail").load(activity, RewardVideoManager.RewardScene.LuckyTurntable, false, record("C"));
        waitFor(1, () -> events.size() >= 3);
        advance(1000);
        Collections.sort(events);
        assertEquals("[A loaded, B loaded, C failed]", events.toString());
    }

    /**
     * Logs the caller's name with the outcome, so the sorted list tells which caller heard what.
     */
    private RewardVideoManager.LoadCallback record(String caller) {
        return new RewardVideoManager.LoadCallback() {
            @Override
            public void onLoaded() {
                events.add(caller + " loaded");
            }

            @Override
            public void onFailed() {
                events.add(caller + " failed");
            }
        };
    }

    @Test
    public void theBackupVideoLoadsAgainAfterAFailedLoad() throws Exception {
        // With the all_fail unit the load fails and loadingLoader goes back to null. With
        // rv-backup the next loadIfNeeded loads again and a video becomes ready, so a failed load
        // doesn't block later ones.
        CloudMatch.DBHelper.updateConfig(app(), "default", "reward_video_backup_policy", "{\"enable\":\"yes\",\"unit\":\"all_fail\"}");
        RewardVideoManager2.BackupVideoLoader backup = RewardVideoManager2.BackupVideoLoader.getInstance();
        backup.loadIfNeeded(activity);
        waitFor(1, () -> backup.loadingLoader == null);
        CloudMatch.DBHelper.updateConfig(app(), "default", "reward_video_backup_policy", "{\"enable\":\"yes\",\"unit\":\"rv-backup\"}");
        backup.loadIfNeeded(activity);
        waitFor(1, backup::hasReadyVideo);
    }

    @Test
    public void thePreloadedExitAdOpensTheFullScreenFeedWhoseCloseReachesTheListener() throws Exception {
        // With the rate at 1, showAd below opens the full-screen feed screen.
        CloudMatch.DBHelper.updateConfig(app(), "default", "exit_ad_feedlist_rate", "1");
        AdManager ads = AdManager.getInstance();
        ads.preload();
        // preload fills the manager's current feed ad; hasFeeds reports when it has rendered
        // content ready.
        waitFor(1, () -> ads.getCurrentFeedAd().hasFeeds());
        // An activity the manifest lacks would not start.
        shadowOf(app()).checkActivities(true);

        // showAd returns true and starts an activity. Robolectric only records the intent, so the
        // test builds the screen from it.
        assertTrue(ads.showAd(activity, () -> events.add("close")));
        Intent started = shadowOf(activity).getNextStartedActivity();
        InterstitialFLAdActivity screen = Robolectric.buildActivity(InterstitialFLAdActivity.class, started).setup().get();
        // The screen's container holds the one rendered feed.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ad_fl_container)).getChildCount());
        // The close click reaches the listener, finishes the screen and clears the manager's
        // current feed ad to null.
        screen.findViewById(R.id.ad_fl_close).performClick();

        assertEquals("[close]", events.toString());
        assertTrue(screen.isFinishing());
        assertNull(ads.getCurrentFeedAd());
    }

    @Test
    public void aPreloadedDrinkFeedIsReadyForTheDialogAtOnce() throws Exception {
        // getOrCreate hands out a loader per unit; preload fills it ahead of the dialog.
        FeedAdLoader loader = FeedAdLoader.getOrCreate(AdPolicyManager.getInstance().getDrinkFeedAdUnit());
        loader.preload(activity, AdManager.AdPlacement.DRINK, "test");
        waitFor(1, loader::hasReadyFeed);
        // The feed is already preloaded, so loadAd reports loaded before it returns; events is
        // checked at once, without waiting.
        loader.loadAd(activity, AdManager.AdPlacement.DRINK, new FeedAdLoader.LoadListener() {
            @Override
            public void onLoaded() {
                events.add("loaded");
            }

            @Override
            public void onFailed(String reason) {
                events.add("failed");
            }
        }, DoubleMoneyDialogFragment.buildNativeAdLayout());
        assertEquals("[loaded]", events.toString());

        FrameLayout container = new FrameLayout(activity);
        // show puts the feed in as the container's only child and uses it up, so hasReadyFeed
        // turns false.
        assertTrue(loader.show(container));
        assertEquals(1, container.getChildCount());
        assertFalse(loader.hasReadyFeed());
    }

    /**
     * Logs each splash callback by name.
     */
    private AdManager.SplashListener splashListener() {
        return new AdManager.SplashListener() {
            @Override
            public void onFail() {
                events.add("fail");
            }

            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onClick() {
                events.add("click");
            }

            @Override
            public void onClose() {
                events.add("close");
            }
        };
    }
}
