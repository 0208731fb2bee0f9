/*
 * Runs the app with its server setting aimed at a local port where nothing listens, then checks
 * the fallbacks. The cloud config keeps its built-in defaults and never records a full sync, and a
 * backend login reports its failure to the callback with code -1. The setting is put in place
 * before this class's tests and removed after them, so only these tests see the dead address.
 */
package app.reward2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyriria.cloudmatch.CloudMatch;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.ServerSocket;

import app.network.ApiClient;
import app.net.response.data.UserInfo;
import stubs.host.LocalServer;
import testing.AppTest;

/** The app started while its servers are down: nothing answers at the address the setting names. */
public class ServersDownTest extends AppTest {

    @BeforeClass
    public static void pointAtAClosedPort() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes at the end of the try, so the
        // URL names a port that was just free and now has no listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(LocalServer.SETTING, "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    @AfterClass
    public static void clearSetting() {
        System.clearProperty(LocalServer.SETTING);
    }

    @Test
    public void theCloudConfigGivesTheDefaults() throws Exception {
        // Letting the failed startup calls end, and their callbacks run, before checking shows
        // that nothing was stored from them.
        waitFor(() -> ApiClient.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        advance(50);

        assertNull(CloudMatch.DBHelper.queryMeta(app(), "all_item_synced_at"));
        assertEquals(50, AdPolicyManager.getInstance().getLtFsRate());
        assertArrayEquals(new int[]{28, 58, 88, 128, 168, 228, 288}, CoinRuleConfig.getWeekRewards());
    }

    @Test
    public void aBackendRequestEndsInOnError() throws Exception {
        RewardApiTest.Answer<UserInfo> user = new RewardApiTest.Answer<>();
        RewardApi.login(new RewardApiTest.Host(), 0, System.currentTimeMillis(), false, user);
        user.await();

        assertEquals(Integer.valueOf(-1), user.code);
    }
}
