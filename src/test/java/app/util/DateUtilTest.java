/*
 * Checks DateUtil's time difference between two date strings and the value a failed parse gives.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilTest {

    @Test
    public void timeDifferenceIsAbsoluteAndAFailedParseGivesMinusOne() {
        String morning = "2026-12-16 06:00:00";
        String evening = "2026-12-16 22:30:00";
        // 06:00 to 22:30 is 16.5 hours, or 59,400,000 ms, and dividing by the 60,000 ms unit gives
        // 990 minutes; swapping the arguments gives the same 990.
        assertEquals(990, DateUtil.timeDiffStrings(evening, morning, 60 * 1000));
        assertEquals(990, DateUtil.timeDiffStrings(morning, evening, 60 * 1000));
        // A dotted date does not match dateTimeFormat, so parsing it gives -1.
        assertEquals(-1, DateUtil.parseTime("16.12.2026", DateUtil.dateTimeFormat));
    }
}
