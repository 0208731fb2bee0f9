package testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.Choreographer;

import com.lorveno.walk.app.App;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.host.LocalServer;
import we.studio.embed.EmbedProvider;

/**
 * Base of the tests that run the app as a phone would, through App as the manifest names it. The
 * local servers run for the whole class and are started before Robolectric creates App, whose
 * onCreate already talks to them. Frames, and with them the app's endless animations, advance only
 * with the clock a test moves (a dismissed dialog is told so only after a frame); replies of the
 * servers arrive on other threads and are waited for on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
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
        // The Choreographer outlives a test: drop the frames an earlier test's windows left due.
        for (int type = Choreographer.CALLBACK_INPUT; type <= Choreographer.CALLBACK_COMMIT; type++) {
            Choreographer.getInstance().removeCallbacks(type, null, null);
        }
        // ButterKnife ignores clicks until the looper runs after the last one; a test that ends
        // right after a click would close its clicks to every later test.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /**
     * Starts the manifest's provider, which starts the app's analytics (EmbedSDK): Android creates
     * it with the process, Robolectric creates none. The ad tracker that the analytics listen to
     * lives on across tests: each test starts and ends with no listeners, as a process would.
     */
    @Before
    public void startProviders() {
        TorneRelAdsTracker.getInstance().listeners.clear();
        Robolectric.setupContentProvider(EmbedProvider.class, app().getPackageName() + ".embed");
    }

    @After
    public void clearTracker() {
        TorneRelAdsTracker.getInstance().listeners.clear();
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Grants what SplashActivity asks for. */
    protected static void grantStartPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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
}
