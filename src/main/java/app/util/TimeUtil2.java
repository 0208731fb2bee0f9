package app.util;

import java.util.Calendar;

public class TimeUtil2 {

    /** The hour of the day now, 0..23, in the default time zone. */
    public static int getHour() {
        return TimeUtil.getHourOfDay(System.currentTimeMillis());
    }

    /** Today's local midnight, as epoch milliseconds. */
    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
