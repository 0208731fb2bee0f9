package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.wxapi.WXEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorveno.walk.app.App;
import com.lorveno.walk.app.activity.MainActivity;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.weldeza.channel.app.acts.turntable.record.AwardRecordManager;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.db.StepDatabase;
import app.db.manager.CoinManager;
import app.db.manager.CoinRecordManager;
import app.db.manager.PushInfoManager;
import app.net.response.data.UserInfoStore;
import app.reward2.AdManager;
import app.reward2.CoinRuleConfig;
import app.reward2.FeedAdLoader;
import app.reward2.LuckyTurntableReward;
import app.reward2.RewardVideoManager;
import app.reward2.RewardVideoManager2;
import app.util.PrefsUtil;
import app.util.ToastUtil;
import start.AppRunner;
import stubs.host.LocalServer;

/**
 * Base of the tests that run the app as a phone would, through App as the manifest names it,
 * its providers created first (AppRunner). The local servers run for the whole class and are
 * started before Robolectric creates App, whose onCreate already talks to them. Frames, and with
 * them the app's endless animations, advance only with the clock a test moves (a dismissed dialog
 * is told so only after a frame); replies of the servers arrive on other threads and are waited
 * for on the main looper.
 */
@RunWith(AppRunner.class)
public abstract class AppTest {

    protected static LocalServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = LocalServer.startForApp();
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    @Before
    public void pauseFrames() throws Exception {
        ShadowChoreographer.setPaused(true);
        // ButterKnife ignores clicks until the looper runs after the last one; a test that ends
        // right after a click would close its clicks to every later test.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /**
     * The app's singletons outlive a test, as its classes do: each test starts with none, as a new
     * process would, so none still holds an earlier test's database, ads or cloud rule, and no
     * screen an earlier test left open hears this test's events.
     */
    @Before
    public void forgetSingletons() throws Exception {
        StepDatabase.instance = null;
        CoinManager.instance = null;
        CoinRecordManager.instance = null;
        PushInfoManager.instance = null;
        Field award = AwardRecordManager.class.getDeclaredField("instance");
        award.setAccessible(true);
        award.set(null, null);
        AdManager.instance = null;
        RewardVideoManager.managers.clear();
        RewardVideoManager2.managers.clear();
        RewardVideoManager2.BackupVideoLoader.instance = null;
        RewardVideoManager2.HighValueVideoLoader.instance = null;
        FeedAdLoader.loaders.clear();
        LuckyTurntableReward.instance = null;
        CoinRuleConfig.cachedRule = null;
        // The toast helper takes the App of the test that first loads it.
        ToastUtil.appContext = app();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * The ad tracker that the app's analytics (started by the manifest's EmbedProvider) listen to
     * lives on across tests: each test ends without listeners, so the next starts with its own.
     */
    @After
    public void clearTracker() {
        TorneRelAdsTracker.getInstance().listeners.clear();
    }

    /**
     * A window whose layout is still due holds a sync barrier of this test's queue. The next test's
     * queue numbers its barriers from 0 again, so that window, removed then, would lift a barrier
     * of a new window: its due layout is dropped while its barrier is still this test's.
     */
    @After
    public void dropDueLayouts() throws Exception {
        Field roots = WindowManagerGlobal.class.getDeclaredField("mRoots");
        roots.setAccessible(true);
        Method unschedule = ViewRootImpl.class.getDeclaredMethod("unscheduleTraversals");
        unschedule.setAccessible(true);
        for (Object root : new ArrayList<>((List<?>) roots.get(WindowManagerGlobal.getInstance()))) {
            unschedule.invoke(root);
        }
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Grants what SplashActivity asks for. */
    protected static void grantStartPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A user who agreed to the privacy notice and saw the newcomer notice on an earlier start. */
    protected static void returningUser() {
        PrefsUtil.putBoolean("sp_is_agree_privacy", true);
        PrefsUtil.putBoolean("sp_is_notice_newcomer", true);
    }

    /** Starts MainActivity as the splash does, and waits until its user is registered and stored. */
    protected static ActivityController<MainActivity> startMain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> UserInfoStore.loadUserInfo() != null);
        return main;
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets a frame run and then what it posted (a click's re-enabling among it): one pass of the
     * clock does not run what the frame posts.
     */
    protected static void settle() {
        advance(50);
        advance(50);
    }

    /**
     * Runs the main looper, its clock 50 ms a step, until the condition holds; fails after 10 s of
     * real time.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(50, condition);
    }

    /**
     * As above, the clock {@code step} ms a step: with 1 ms and frames as often
     * (ShadowChoreographer.setFrameDelay), the clock stays far behind real time, so timeouts of
     * the app don't fall due while a reply is on its way.
     */
    protected static void waitFor(long step, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            advance(step);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + condition);
            }
            Thread.sleep(10);
        }
    }

    /** Runs the part with the app's servers at this address, then points them back home. */
    protected static <T> T withServerAt(String address, Callable<T> part) throws Exception {
        System.setProperty(LocalServer.SETTING, address);
        try {
            return part.call();
        } finally {
            System.setProperty(LocalServer.SETTING, server.url());
        }
    }

    /** Runs the part with the app's servers unreachable. */
    protected static <T> T withServerDown(Callable<T> part) throws Exception {
        LocalServer down = LocalServer.start(0);
        down.stop();
        return withServerAt(down.url(), part);
    }

    /** The data object of the local backend's answer to a request made outside the app, or null. */
    protected static JsonObject backend(String request) throws Exception {
        try (InputStream in = new URL(server.url() + request).openStream()) {
            JsonElement data = new JsonParser().parse(LocalServer.read(in)).getAsJsonObject().get("data");
            return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
        }
    }

    /** The dialog of that class showing now, or null. */
    protected static <T extends Dialog> T showing(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The intent of the next started activity of that class, or null; others are skipped. */
    protected static Intent nextStarted(Class<?> type) {
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** WeChat answers the request the app just sent, as the stand-in plays it. */
    protected static void answerWeChat() {
        Intent answer = nextStarted(WXEntryActivity.class);
        assertTrue("the app asked WeChat", answer != null);
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        settle();
    }
}
