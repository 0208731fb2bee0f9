package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.ui.callback.ResultCallback;
import stubs.host.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeSyncTest {

    private LocalServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty(LocalServer.SETTING);
    }

    @Test
    public void syncTakesTheServersClockAndCallsBack() throws Exception {
        server = LocalServer.startForApp();
        TimeSync.setOffset(3600000L);
        assertEquals("success", sync());
        // Both clocks are this machine's, so the offset is under the Date header's one second.
        assertTrue(String.valueOf(TimeSync.getOffset()), Math.abs(TimeSync.getOffset()) < 2000);
    }

    @Test
    public void aFailedSyncCallsBackWithTheFailureAndKeepsTheOffset() throws Exception {
        LocalServer down = LocalServer.start(0);
        down.stop();
        System.setProperty(LocalServer.SETTING, down.url());
        TimeSync.setOffset(5000L);
        assertEquals("completed false", sync());
        assertEquals(5000L, TimeSync.getOffset());
    }

    private static String sync() throws InterruptedException {
        final BlockingQueue<String> results = new LinkedBlockingQueue<>();
        TimeSync.syncTimeWithCallback(RuntimeEnvironment.getApplication(), new ResultCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onCompleted(boolean success) {
                results.add("completed " + success);
            }
        });
        return results.poll(20, TimeUnit.SECONDS);
    }
}
