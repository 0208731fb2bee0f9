/*
 * Drives the lock screen that a screen-off broadcast starts, and the lock-screen feed ad page. A
 * screen-off goes through screenOff, and the started intent is taken with nextStarted and built
 * into an activity, so the page runs with the intent the app sent. Lock screens built this way are
 * kept in lockScreens and torn down after each test. The feed page tests let a first screen-off
 * preload a feed ad and a second one show it. They then check the countdown, the close button and
 * how shows without a click are counted.
 */
package com.lorveno.walk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.activity.LSRPActivity;
import com.lorveno.walk.app.activity.LockScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.reward2.AdManager;
import app.util.DateUtil;
import app.util.PrefsUtil;
import d.u.channel.ChannelConfig;
import testing.AppTest;

/** The lock screen that a screen-off brings up, and the lock-screen feed ad page. */
public class LockScreenTest extends AppTest {

    /**
     * Every lock screen a test built, in order, for the teardown below.
     */
    private final List<ActivityController<LockScreenActivity>> lockScreens = new ArrayList<>();

    @After
    public void pauseLockScreen() {
        // Until it is paused, its page refreshes the clock from a timer thread, into later tests too.
        for (ActivityController<LockScreenActivity> lockScreen : lockScreens) {
            lockScreen.pause().stop().destroy();
        }
    }

    private static void screenOff() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle();
    }

    private LockScreenActivity showLockScreen() throws Exception {
        screenOff();
        Intent started = nextStarted(LockScreenActivity.class);
        assertTrue("the screen-off starts the lock screen", started != null);
        ActivityController<LockScreenActivity> lockScreen =
                Robolectric.buildActivity(LockScreenActivity.class, started).setup();
        // Recorded right away so the teardown pauses it even if the test fails later.
        lockScreens.add(lockScreen);
        LockScreenActivity lock = lockScreen.get();
        // The clock text is filled in after setup, so the lock screen is handed back only once it
        // shows a time.
        waitFor(() -> lock.findViewById(R.id.lock_screen_clock_top_text) != null
                && ((TextView) lock.findViewById(R.id.lock_screen_clock_top_text)).getText().length() > 0);
        return lock;
    }

    @Test
    public void screenOffShowsClockBatteryAndMemoryAndSwipeUnlocks() throws Exception {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000;
        // With 1000 of 4000 free, 3000 / 4000 = 75% is in use, the figure the memory text shows.
        memory.availMem = 1000;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        String before = new SimpleDateFormat("HH:mm").format(DateUtil.now());
        LockScreenActivity lock = showLockScreen();
        // Reading the time before and after allows for the minute turning over while the lock
        // screen starts.
        String after = new SimpleDateFormat("HH:mm").format(DateUtil.now());

        String clock = ((TextView) lock.findViewById(R.id.lock_screen_clock_top_text)).getText().toString();
        assertTrue(clock, Arrays.asList(before, after).contains(clock));
        // The lower clock line begins with the month and day in the MM月dd日 form.
        assertTrue(((TextView) lock.findViewById(R.id.lock_screen_clock_bottom_text)).getText().toString()
                .startsWith(new SimpleDateFormat("MM月dd日").format(DateUtil.now())));
        assertEquals("电量80%", ((TextView) lock.findViewById(R.id.battery_tv)).getText().toString());
        assertEquals("内存75%", ((TextView) lock.findViewById(R.id.memory_tv)).getText().toString());
        ViewGroup ad = lock.findViewById(R.id.ll_ad_container);
        // The feed ad is added to its container later, so the test waits for a child.
        waitFor(() -> ad.getChildCount() > 0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue("the feed's lock-screen view", ad.findViewById(R.id.layout_mediaview) != null);

        assertFalse(lock.isFinishing());
        // Page 0 is the empty page, and moving there finishes the lock screen.
        lock.viewPager.setCurrentItem(0);
        assertTrue("swiping to the empty page unlocks", lock.isFinishing());
    }

    @Test
    public void turnedOffInThePopupNoLockScreenFollows() throws Exception {
        LockScreenActivity lock = showLockScreen();
        // The switch control opens a popup whose close item turns the lock screen off.
        lock.findViewById(R.id.lock_screen_switch_control).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_close_screen_lock).performClick();

        assertTrue(lock.isFinishing());
        // The choice is stored in sp_screen_lock_control, and after it a screen-off starts no lock
        // screen.
        assertFalse(PrefsUtil.getBoolean("sp_screen_lock_control", true));
        screenOff();
        assertNull(nextStarted(LockScreenActivity.class));
    }

    @Test
    public void aChannelWithoutTheLockScreenGetsNone() {
        String channel = ChannelConfig.currentChannel;
        // The channel is a static field, so finally sets it back to keep later tests on the
        // original channel.
        ChannelConfig.currentChannel = "vivo";
        try {
            screenOff();
        } finally {
            ChannelConfig.currentChannel = channel;
        }
        assertNull(nextStarted(LockScreenActivity.class));
    }

    /** A first screen-off preloads the lock-screen feed; the next one starts the page that shows it. */
    private static ActivityController<LSRPActivity> showFeedPage() throws Exception {
        screenOff();
        // With nothing cached, the first screen-off starts no feed page but begins loading a feed
        // ad.
        assertNull(nextStarted(LSRPActivity.class));
        waitFor(() -> AdManager.getInstance().hasCachedFeedAd());
        screenOff();
        Intent started = nextStarted(LSRPActivity.class);
        assertTrue("a cached feed starts the feed page", started != null);
        return Robolectric.buildActivity(LSRPActivity.class, started).setup();
    }

    /** Waits out the countdown and closes the page. */
    private static void close(ActivityController<LSRPActivity> page) {
        TextView countdown = page.get().findViewById(R.id.ad_close_timer_text);
        View close = page.get().findViewById(R.id.ad_close_btn);
        // During the countdown only the timer shows; after 3000 ms the timer hides and the close
        // button appears.
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        advance(3000);
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Pausing after the close click lets the test see the page finishing.
        page.pause();
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void cachedFeedShowsOnceWithCountdownAndCountsOnlyShowsWithoutClick() throws Exception {
        ActivityController<LSRPActivity> page = showFeedPage();
        assertTrue("the feed is shown", ((ViewGroup) page.get().findViewById(R.id.ad_container)).getChildCount() > 0);
        // Showing takes the cached ad, so cachedFeedAd is null afterwards.
        assertNull("the feed is used up", AdManager.getInstance().cachedFeedAd);
        close(page);
        // A show closed without a click counts once.
        assertEquals(1, PrefsUtil.getInt("em_lsrp_no_click_count", 0));

        screenOff();
        // Right after a show, a further screen-off starts no feed page.
        assertNull("none again within the interval", nextStarted(LSRPActivity.class));

        // A last show time of 0 puts the previous show far outside the interval, so the next
        // screen-off may show the page again.
        PrefsUtil.putLong("em_lsrp_last_show", 0L);
        page = showFeedPage();
        ((ViewGroup) page.get().findViewById(R.id.ad_container)).getChildAt(0).performClick();
        settle();
        close(page);
        assertEquals(1, PrefsUtil.getInt("em_lsrp_no_click_count", 0));
    }

    @Test
    public void aNewScreenOffClosesTheLockScreenStillUp() throws Exception {
        LockScreenActivity lock = showLockScreen();
        // A screen-off while a lock screen is up finishes it and starts a fresh one.
        screenOff();
        assertTrue(lock.isFinishing());
        assertTrue(nextStarted(LockScreenActivity.class) != null);
    }

    @Test
    public void feedPageWithNothingCachedFinishesAtOnce() {
        // Started with no cached feed, the page finishes during setup.
        LSRPActivity lsrp = Robolectric.buildActivity(LSRPActivity.class).setup().get();
        assertTrue(lsrp.isFinishing());
    }
}
