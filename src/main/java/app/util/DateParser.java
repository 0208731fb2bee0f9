package app.util;

import java.util.Date;

public class DateParser {

    /**
     * Reads a time as the backend sends it (installed_at), "yyyy-MM-dd HH:mm:ss" in local time.
     * Returns null when the text does not parse.
     */
    public static Date parse(String text) {
        long millis = DateUtil.parseTime(text, DateUtil.dateTimeFormat);
        return millis == -1 ? null : DateUtil.toDate(millis);
    }
}
