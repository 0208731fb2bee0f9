/*
 * Exercises the cloud config as the app's start brings it up against the local config server. The
 * tests cover a full sync that also drops keys the server no longer serves, and a stale key that
 * is answered from the store while a refresh runs. They also cover a bad reply that leaves the
 * stored values and the sync mark alone, and coin rules read from the synced values. Each test
 * first waits for the start's sync, which is marked by the all_item_synced_at meta row; the tests
 * blank that row to watch for the next full sync.
 */
package com.cyriria.cloudmatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyriria.cloudmatch.bean.database.ConfigItem;
import com.drinkwater.diary.earn.money.R;

import org.junit.Before;
import org.junit.Test;

import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import app.network.ApiClient;
import app.reward2.CoinRuleConfig;
import app.util.DateUtil;
import d.u.channel.ChannelConfig;
import stubs.host.LocalServer;
import testing.AppTest;

/** The cloud config as App.onCreate starts it, against the local config server. */
public class CloudMatchTest extends AppTest {

    @Before
    public void waitForTheStartsSync() throws Exception {
        waitFor(() -> CloudMatch.DBHelper.queryMeta(app(), "all_item_synced_at") != null);
    }

    @Test
    public void theStartSyncsEveryKeyAndALaterSyncDropsTheOnesTheServerNoLongerHas() throws Exception {
        assertEquals("60", CloudMatch.get().getCloudConfig("lt_fs_rate", "50"));
        CloudMatch.DBHelper.updateConfig(app(), "default", "retired_key", "old");
        // Blanking the mark is what lets the wait below tell the new full sync apart from the one
        // the start already made.
        CloudMatch.DBHelper.updateMeta(app(), "all_item_synced_at", "");

        initAgain();
        waitFor(() -> !CloudMatch.DBHelper.queryMeta(app(), "all_item_synced_at").getValue().isEmpty());

        // retired_key is not among the server's keys, so the full sync removed it and the default
        // comes back.
        assertEquals("absent", CloudMatch.get().getCloudConfig("retired_key", "absent"));
        assertEquals("60", CloudMatch.get().getCloudConfig("lt_fs_rate", "50"));
    }

    @Test
    public void aStaleKeyIsAnsweredAtOnceAndRefreshedFromTheServer() throws Exception {
        storeStale("lt_fs_rate", "10");

        // The stale 10 is returned without waiting; the background refresh writes the server's 60
        // into the store afterwards.
        assertEquals("10", CloudMatch.get().getCloudConfig("lt_fs_rate", "50"));
        waitFor(() -> "60".equals(CloudMatch.DBHelper.queryConfig(app(), "default", "lt_fs_rate").getValue()));
    }

    @Test
    public void aReplyThatIsNotJsonLeavesTheStoredValues() throws Exception {
        // Port 0 picks a free port. The app route answers 502 with HTML and the kv route answers
        // 200 with an empty HTML body, so neither reply is JSON.
        LocalServer bad = LocalServer.start(0);
        bad.route("/v1/app/", ex -> LocalServer.send(ex, 502, "text/html", "<html>bad gateway</html>"));
        bad.route("/v1/kv/", ex -> LocalServer.send(ex, 200, "text/html", ""));
        try {
            withServerAt(bad.url(), () -> {
                storeStale("lt_fs_rate", "10");
                CloudMatch.DBHelper.updateMeta(app(), "all_item_synced_at", "");

                initAgain();
                assertEquals("10", CloudMatch.get().getCloudConfig("lt_fs_rate", "50"));
                // The calls to the bad server must end, and their callbacks run, before the values
                // are checked.
                waitFor(() -> ApiClient.getInstance().getClient().dispatcher().runningCallsCount() == 0);
                advance(50);
                return null;
            });
        } finally {
            // Stopping in finally frees the port even when an assertion inside fails.
            bad.stop();
        }
        // Back on the normal server, the stale 10 is still what comes back and the sync mark is
        // still blank. So the bad replies neither overwrote the store nor counted as a full sync.
        assertEquals("10", CloudMatch.get().getCloudConfig("lt_fs_rate", "50"));
        assertEquals("", CloudMatch.DBHelper.queryMeta(app(), "all_item_synced_at").getValue());
    }

    @Test
    public void coinRulesAreTheServersWithNewcomerRangesInTheFirstFiveDays() {
        assertArrayEquals(new int[]{30, 60, 90, 120, 150, 180, 210}, CoinRuleConfig.getWeekRewards());
        assertArrayEquals(new int[]{12, 24, 36, 48, 60}, CoinRuleConfig.getStepExchangeCoins());
        assertEquals(120, CoinRuleConfig.getVideoTaskCoins());
        assertEquals(180000, CoinRuleConfig.getVideoTaskCoolingTime());
        assertEquals(8, CoinRuleConfig.getVideoTaskDailyMaxCount());
        assertEquals(5, CoinRuleConfig.getShareDailyMaxCount());

        // Installed today puts the user inside the newcomer days, where the big float reward lies
        // in [600, 1200); at 30 days it falls to [300, 600).
        saveUserInstalledDaysAgo(0);
        int newcomer = CoinRuleConfig.getBigFloatCoins();
        assertTrue(newcomer + " in [600, 1200)", newcomer >= 600 && newcomer < 1200);
        // Past 24.8 days the install age no longer fits an int.
        saveUserInstalledDaysAgo(30);
        int regular = CoinRuleConfig.getBigFloatCoins();
        assertTrue(regular + " in [300, 600)", regular >= 300 && regular < 600);
    }

    private static void initAgain() {
        CloudMatch.get().init(app(), ChannelConfig.currentChannel, app().getString(R.string.cloud_match_alias));
    }

    private static void saveUserInstalledDaysAgo(int days) {
        UserInfo user = new UserInfo();
        user.id = "1";
        // installedAt is now minus days × 86,400,000 ms, formatted with dateTimeFormat; for 30
        // days that is 2,592,000,000 ms back.
        user.installedAt = DateUtil.formatDate(DateUtil.addTime(DateUtil.now(), -days, 86400000), DateUtil.dateTimeFormat);
        UserInfoStore.saveUserInfo(user);
    }

    /** Stores a value written longer ago than the cache window. */
    private static void storeStale(String key, String value) {
        CloudMatch.DBHelper.updateConfig(app(), "default", key, value);
        ConfigItem item = CloudMatch.DBHelper.queryConfig(app(), "default", key);
        // A timestamp one millisecond further back than CLOUD_CACHE_TIME puts the row outside the
        // cache window; writing the item back stores that timestamp.
        item.setUpdateTs(System.currentTimeMillis() - CloudMatch.CLOUD_CACHE_TIME - 1);
        CloudMatch.DBHelper.updateConfig(app(), item);
    }
}
