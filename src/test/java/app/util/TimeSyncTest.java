package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.ui.callback.ResultCallback;
import testing.AppTest;

public class TimeSyncTest extends AppTest {

    @Test
    public void syncTakesTheServersClockAndCallsBackAlsoWhenTheServerIsDown() throws Exception {
        // The background thread runs in order, so this sync comes after the start's own one.
        assertEquals("success", sync(3600000L));
        // Both clocks are this machine's, so the offset is under the Date header's one second.
        assertTrue(String.valueOf(TimeSync.getOffset()), Math.abs(TimeSync.getOffset()) < 2000);

        assertEquals("completed false", withServerDown(() -> sync(5000L)));
        assertEquals(5000L, TimeSync.getOffset());
    }

    private static String sync(long offsetBefore) throws InterruptedException {
        final BlockingQueue<String> results = new LinkedBlockingQueue<>();
        TimeSync.setOffset(offsetBefore);
        TimeSync.syncTimeWithCallback(app(), new ResultCallback() {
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
