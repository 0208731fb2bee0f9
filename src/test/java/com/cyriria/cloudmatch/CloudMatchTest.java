package com.cyriria.cloudmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cyriria.cloudmatch.bean.database.ConfigItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import app.network.ApiClient;
import stubs.host.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudMatchTest {

    private LocalServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
        ctx = RuntimeEnvironment.getApplication();
        CloudMatch.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(LocalServer.SETTING);
    }

    @Test
    public void initSyncsEveryKeyAndDropsTheOnesTheServerNoLongerHas() throws Exception {
        CloudMatch.DBHelper.updateConfig(ctx, "default", "retired_key", "old");

        CloudMatch.get().init(ctx, "test", "drinkwater");
        waitFor(() -> CloudMatch.DBHelper.queryMeta(ctx, "all_item_synced_at") != null);

        assertEquals("60", CloudMatch.get().getCloudConfig("lt_fs_rate", "50"));
        assertEquals("rv-global", CloudMatch.get().getCloudConfig("global_placement_id", ""));
        assertEquals("absent", CloudMatch.get().getCloudConfig("retired_key", "absent"));
    }

    @Test
    public void aStaleKeyIsAnsweredAtOnceAndRefreshedFromTheServer() throws Exception {
        storeStale("lt_fs_rate", "10");

        CloudMatch.get().init(ctx, "test", "drinkwater");

        assertEquals("10", CloudMatch.get().getCloudConfig("lt_fs_rate", "50"));
        waitFor(() -> "60".equals(CloudMatch.DBHelper.queryConfig(ctx, "default", "lt_fs_rate").getValue()));
    }

    @Test
    public void withTheServerDownTheDefaultsComeBack() throws Exception {
        String url = server.url();
        server.stop();
        System.setProperty(LocalServer.SETTING, url);

        CloudMatch.get().init(ctx, "test", "drinkwater");
        waitForCalls();

        assertEquals("50", CloudMatch.get().getCloudConfig("lt_fs_rate", "50"));
        assertNull(CloudMatch.DBHelper.queryMeta(ctx, "all_item_synced_at"));
    }

    @Test
    public void aReplyThatIsNotJsonLeavesTheStoredValues() throws Exception {
        server.route("/v1/app/", ex -> LocalServer.send(ex, 502, "text/html", "<html>bad gateway</html>"));
        server.route("/v1/kv/", ex -> LocalServer.send(ex, 200, "text/html", ""));
        storeStale("lt_fs_rate", "10");
        CloudMatch.DBHelper.updateMeta(ctx, "all_item_synced_at", "");

        CloudMatch.get().init(ctx, "test", "drinkwater");
        assertEquals("10", CloudMatch.get().getCloudConfig("lt_fs_rate", "50"));
        waitForCalls();

        assertEquals("10", CloudMatch.get().getCloudConfig("lt_fs_rate", "50"));
        assertEquals("", CloudMatch.DBHelper.queryMeta(ctx, "all_item_synced_at").getValue());
    }

    /** Stores a value written longer ago than the cache window, with the full sync just done. */
    private void storeStale(String key, String value) {
        CloudMatch.DBHelper.updateConfig(ctx, "default", key, value);
        ConfigItem item = CloudMatch.DBHelper.queryConfig(ctx, "default", key);
        item.setUppdateTS(System.currentTimeMillis() - CloudMatch.CLOUD_CACHE_TIME - 1);
        CloudMatch.DBHelper.updateConfig(ctx, item);
        CloudMatch.DBHelper.updateMeta(ctx, "all_item_synced_at", System.currentTimeMillis() + "");
    }

    /** Waits until every request has ended and its callback has run on the main looper. */
    private static void waitForCalls() throws Exception {
        waitFor(() -> ApiClient.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
