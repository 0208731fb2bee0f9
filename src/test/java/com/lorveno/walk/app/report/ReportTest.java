/*
 * Checks that app events end up in AppsFlyer's tracked-event list. Each test notes the list's size
 * first, triggers an event through a screen or the coin manager, and then reads back the newest
 * matching event recorded after that point.
 */
package com.lorveno.walk.app.report;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;
import com.lorveno.walk.app.activity.WechatLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import app.db.manager.CoinManager;
import testing.AppTest;

/** The app's reports reach its analytics (AnalyticsReporter), which hands them to AppsFlyer. */
public class ReportTest extends AppTest {

    /** The values of the last event of that name tracked since the given count of events. */
    private static Map<String, Object> tracked(int since, String name) {
        List<AppsFlyerLib.TrackedEvent> events = AppsFlyerLib.getInstance().getTrackedEvents();
        // Scans backwards from the newest event, so the latest one wins when several share the
        // name. Indices below since belong to events tracked before this test and are skipped.
        for (int i = events.size() - 1; i >= since; i--) {
            if (events.get(i).name.equals(name)) {
                return events.get(i).values;
            }
        }
        throw new AssertionError(name + " not tracked: " + events.subList(since, events.size()));
    }

    @Test
    public void aScreensEventReachesTheAnalyticsWithItsParameters() {
        int since = AppsFlyerLib.getInstance().getTrackedEvents().size();
        Robolectric.buildActivity(WechatLoginActivity.class).setup();
        assertEquals("WechatLoginActivity", tracked(since, "page_start").get("page"));
    }

    @Test
    public void aCoinChangeIsReported() {
        int since = AppsFlyerLib.getInstance().getTrackedEvents().size();
        // A change of -500 coins with type 501 is expected to report 500 as coin_spent's amount,
        // but -500 in both get_total_coin and coin_change.
        CoinManager.getInstance().addCoins(-500, 501);
        Map<String, Object> spent = tracked(since, "coin_spent");
        assertEquals("500 501", spent.get("amount") + " " + spent.get("type"));
        assertEquals("-500", tracked(since, "get_total_coin").get("value"));
        assertEquals("-500", tracked(since, "coin_change").get("amount"));
    }
}
