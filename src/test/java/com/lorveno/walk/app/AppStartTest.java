/*
 * Drives the app's start under Robolectric and checks what each step leaves behind. That covers
 * App.onCreate's channel, ad SDK and cloud sync, session and retention tracking, attribution
 * storage, the splash and its hand-over to the home screen, the home tabs and intents, the
 * first-run notices, guest registration and its retry, and the double-coin and time-sync dialogs.
 * Analytics are read from AppsFlyerLib's tracked events and counted before and after each step, so
 * events already sent earlier in the run do not count. Several tests run a step under
 * withServerDown to reach the failure path, then let the server answer again.
 */
package com.lorveno.walk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.cyriria.cloudmatch.CloudMatch;
import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.activity.MainActivity;
import com.lorveno.walk.app.activity.SplashActivity;
import com.lorveno.walk.app.activity.WechatLoginActivity;
import com.lorveno.walk.app.base.SyncTimeDialogFragment;
import com.lorveno.walk.app.turntable.LuckyTurntableActivity;
import com.lorveno.walk.app.view.dialog.PrivacyDialog;
import com.tornerel.ads.core.api.TorneRelAds;
import com.xm.sdk.ads.open.api.splash.WSSplashAd;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.analytics.EventPreferenceStore;
import app.db.model.LabeledPair;
import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import app.ui.dialog2.NewComerDialog;
import app.util.PrefsUtil;
import d.u.channel.ChannelConfig;
import testing.AppTest;

/** The app's start: App.onCreate, the splash, the home screen and its first-run dialogs. */
public class AppStartTest extends AppTest {

    @Test
    public void onCreateReadsTheChannelStartsTheAdSdkAndSyncsTheCloudConfig() throws Exception {
        App app = app();
        assertEquals("drink", ChannelConfig.currentChannel);
        assertEquals(app.getString(R.string.wesdk_app_id), TorneRelAds.getDefault().getAppId());
        assertNotNull(TorneRelAds.getDefault().getGlobalNetworkConfigs());
        // onCreate has already run by now, so the first-launch flag is cleared and a first launch
        // time is stored.
        assertFalse(PrefsUtil.getBoolean("sp_first_launch", true));
        assertFalse(PrefsUtil.getString("sp_first_launched_time", "").isEmpty());

        // The sync runs in the background, so its meta row is awaited before the channel and the
        // served 60 are checked.
        waitFor(() -> CloudMatch.DBHelper.queryMeta(app, "all_item_synced_at") != null);
        assertEquals("drink", CloudMatch.get().channelName);
        assertEquals("60", CloudMatch.get().getCloudConfig("lt_fs_rate", "50"));
    }

    @Test
    public void retentionIsReportedOnceOnTheFirstSessionOfALaterDayAndEachSessionEndIsTracked() {
        int reported = tracked("retention_report").size();
        int ended = tracked("session_end").size();
        // A screen on the install day sends no retention report, and stopping it tracks exactly
        // one session end.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(reported, tracked("retention_report").size());
        screen.pause().stop();
        assertEquals(ended + 1, tracked("session_end").size());

        // Two days are 2 × 24 × 3600 × 1000 = 172,800,000 ms. Moving the stored first launch time
        // back by that, in the yyyy-MM-dd HH:mm:ss form, makes the next session start fall on day
        // 2.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        PrefsUtil.putString("sp_first_launched_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(twoDaysAgo)));
        screen.start();
        // A second start on the same day must not report again, so only one report is added, with
        // day "2".
        screen.stop().start();
        List<Map<String, Object>> reports = tracked("retention_report");
        assertEquals(reported + 1, reports.size());
        assertEquals("2", reports.get(reports.size() - 1).get("day"));
    }

    @Test
    public void attributionIsStoredLowercasedAndTrackedOnlyWhenItChanges() {
        Map<String, String> conversion = new HashMap<>();
        conversion.put("af_status", "Non-organic");
        conversion.put("media_source", "Facebook Ads");
        int tracked = tracked("af_status").size();
        // Feeding the same conversion data twice checks that an unchanged status is tracked only
        // once.
        for (int i = 0; i < 2; i++) {
            AppsFlyerLib.setConversionData(conversion);
            app().initAppsFlyer();
        }
        assertEquals("non-organic", PrefsUtil.getString("sp_af_status", null));
        assertEquals("facebook ads", PrefsUtil.getString("sp_media_source", null));
        List<Map<String, Object>> events = tracked("af_status");
        assertEquals(tracked + 1, events.size());
        assertEquals("non-organic", events.get(events.size() - 1).get("label"));
        // The media source also becomes a shared analytics property under mediaSource.
        assertEquals("facebook ads", EventPreferenceStore.getAllProperties().get("mediaSource"));
    }

    @Test
    public void theSplashEndsInMainWhenItsAdCloses() throws Exception {
        grantStartPermissions();
        int shown = tracked("ad_splash_show").size();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Once the splash ad has shown and closed, the splash finishes and starts the home screen.
        waitFor(splash::isFinishing);
        assertEquals(shown + 1, tracked("ad_splash_show").size());
        assertStarted(splash, MainActivity.class);
    }

    @Test
    public void afterAClickOnTheSplashAdMainOpensOnlyWhenTheUserComesBack() throws Exception {
        grantStartPermissions();
        int shown = tracked("ad_splash_show").size();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The ad view exists only once the ad shows, so the show event is awaited before looking
        // for it.
        waitFor(() -> tracked("ad_splash_show").size() > shown);
        View ad = splash.splashAdContainer;
        // The clickable ad view sits somewhere under the container; this goes down through first
        // children until one has a click listener.
        while (!ad.hasOnClickListeners()) {
            ad = ((ViewGroup) ad).getChildAt(0);
        }
        ad.performClick();
        // the ad's page covers the splash, and the ad ends meanwhile
        controller.pause().stop();
        // Advancing by the ad's show time lets the ad end while the splash is stopped. No screen
        // may be started then, since the user is still on the ad's page.
        advance(WSSplashAd.SHOW_MILLIS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Coming back resumes the splash, which then starts the home screen and finishes.
        controller.restart().start().resume();
        assertStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSplashAsksForItsPermissionsAndEndsInMainWhenItsAdFails() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without the permissions granted, the splash asks for two and waits instead of finishing.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        assertFalse(splash.isFinishing());

        withServerDown(() -> {
            grantStartPermissions();
            // Both permissions come back granted; with the server down the splash ad fails, and
            // the splash still goes on to the home screen.
            splash.onRequestPermissionsResult(1024, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            waitFor(splash::isFinishing);
            return null;
        });
        assertStarted(splash, MainActivity.class);
    }

    @Test
    public void homeOpensOnTheDrinkTabEachButtonSelectsItsTabAndANewIntentItsPage() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        assertEquals(0, main.mainViewPager.getCurrentItem());
        assertTrue(main.mainViewPagerButtons[0].isSelected());

        String[] pages = {"step_fragment_page", "act_fragment_page", "earn_fragment_page", "my_fragment_page"};
        // The order 3, 1, 2, 0 changes the tab on every click. So each click must track its page
        // once and leave only its own button selected.
        for (int i : new int[]{3, 1, 2, 0}) {
            int views = tracked(pages[i]).size();
            main.mainViewPagerButtons[i].performClick();
            assertEquals(i, main.mainViewPager.getCurrentItem());
            for (int b = 0; b < 4; b++) {
                assertEquals(b == i, main.mainViewPagerButtons[b].isSelected());
            }
            assertEquals(views + 1, tracked(pages[i]).size());
        }

        // Other screens open home with a plain intent: singleTask hands it to the running one.
        ActivityInfo info = main.getPackageManager().getActivityInfo(new ComponentName(main, MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // extra_page_index 2 moves the running home screen to tab 2.
        home.newIntent(new Intent(main, MainActivity.class).putExtra("extra_page_index", 2));
        assertEquals(2, main.mainViewPager.getCurrentItem());
        assertTrue(main.mainViewPagerButtons[2].isSelected());
        // Index 4 is beyond the four pages 0 to 3, so the current tab stays 2.
        home.newIntent(new Intent(main, MainActivity.class).putExtra("extra_page_index", 4));
        assertEquals(2, main.mainViewPager.getCurrentItem());
    }

    @Test
    public void thePrivacyNoticeShowsOnFirstStartThenTheNewcomerNoticeAndNeitherAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog privacy = showing(PrivacyDialog.class);
        // Agreeing dismisses the privacy notice, and that dismissal brings up the newcomer notice.
        privacy.findViewById(R.id.privacy_agree).performClick();
        // a dismissal is told once the frame that hides the dialog has run
        advance(100);
        assertFalse(privacy.isShowing());

        Dialog newcomer = showing(NewComerDialog.class);
        // Taking the reward closes the notice and starts WechatLoginActivity.
        newcomer.findViewById(R.id.get_reward).performClick();
        advance(100);
        assertFalse(newcomer.isShowing());
        assertStarted(main, WechatLoginActivity.class);

        // A second home screen shows neither notice, since both were handled on the first start.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(showing(PrivacyDialog.class));
        assertNull(showing(NewComerDialog.class));
    }

    @Test
    public void aGuestIsRegisteredOnTheBackendAtFirstStartAndRefreshedOnTheNext() throws Exception {
        ActivityController<MainActivity> first = startMain();
        UserInfo guest = UserInfoStore.loadUserInfo();
        assertTrue(guest.name.startsWith("游客"));
        // The first start registers a guest and stores it, and no loading dialog is left on the
        // home screen.
        assertNull(first.get().loadingDialog);
        first.pause().stop().destroy();

        // the backend credits the guest elsewhere; the next start brings the stored user up to date
        backend("/mission/api/v1/submit?mission_id=test_bonus&bonus=100&user_id=" + guest.id);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The refresh is done when the stored coins equal the guest's plus 100. The id staying the
        // same shows the guest was refreshed rather than registered anew.
        waitFor(() -> UserInfoStore.loadUserInfo().coin == guest.coin + 100);
        assertEquals(guest.id, UserInfoStore.loadUserInfo().id);
    }

    @Test
    public void aFailedRegistrationIsRetriedWhenHomeComesBack() throws Exception {
        ActivityController<MainActivity> home = withServerDown(() -> {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            // needReload marks the failed registration, and no user is stored at that point.
            waitFor(() -> c.get().needReload);
            return c;
        });
        assertNull(UserInfoStore.loadUserInfo());
        // Bringing home back to the front with the server up retries the registration, which then
        // stores a user.
        home.pause().stop().restart().start().resume();
        waitFor(() -> UserInfoStore.loadUserInfo() != null);
    }

    @Test
    public void aDoubleCoinResultShowsItsDialogUnlessItIsAReplenishmentCard() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentManager fm = home.get().getSupportFragmentManager();
        // A replenishment_card result opens no dialog, while a drink_water one opens the
        // double-coin dialog under its tag.
        EventBus.getDefault().post(new LabeledPair("replenishment_card", "100", false));
        assertNull(fm.findFragmentByTag("doubleMoneyDialogFragment"));
        EventBus.getDefault().post(new LabeledPair("drink_water", "100", false));
        assertNotNull(fm.findFragmentByTag("doubleMoneyDialogFragment"));
        home.pause().stop().destroy();
        // Destroying the home screen unregisters it from EventBus, so later posts no longer reach
        // it.
        assertFalse(EventBus.getDefault().isRegistered(home.get()));
    }

    @Test
    public void withoutTheTimeServerABaseScreenAsksToSyncAndItsRetryClosesTheDialog() throws Exception {
        FragmentManager fm = withServerDown(() -> {
            // With the time server down, the turntable screen shows the sync dialog once its time
            // sync fails.
            FragmentManager m = Robolectric.buildActivity(LuckyTurntableActivity.class).setup().get().getSupportFragmentManager();
            waitFor(() -> m.findFragmentByTag("sync_time_dialog") != null);
            return m;
        });
        SyncTimeDialogFragment sync = (SyncTimeDialogFragment) fm.findFragmentByTag("sync_time_dialog");
        Dialog dialog = sync.getDialog();
        assertEquals(sync.getString(R.string.dialog_tile_no_network), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // A full back key press, down then up, leaves the dialog showing, so back cannot dismiss
        // it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        // btn_1 retries the sync, now with the server up; success removes the fragment and hides
        // its dialog.
        sync.btn_1.performClick();
        waitFor(() -> !sync.isAdded());
        assertFalse(dialog.isShowing());
    }

    /**
     * Takes the next started intent from the shadow, which consumes it, and compares its target
     * class with the expected one.
     */
    private static void assertStarted(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** The values of each event of this name the analytics sent so far. */
    private static List<Map<String, Object>> tracked(String name) {
        // Builds a new list on each call, so a count taken before a step stays fixed while later
        // calls see the new events.
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (AppsFlyerLib.TrackedEvent e : AppsFlyerLib.getInstance().getTrackedEvents()) {
            if (e.name.equals(name)) {
                out.add(e.values);
            }
        }
        return out;
    }
}
