/*
 * Converts dp and sp to pixels, reads an int preference, and computes local timestamps for today's
 * boundaries and hours. Most time methods format the current date as yyyy-MM-dd, append a clock
 * time string and parse the result back to millis. Each call builds its own SimpleDateFormat in
 * the default time zone.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 10 dp at density 2.625 is 26.25 + 0.5, which truncates to 26.
		return (int) (dp * scale + 0.5f);
	}

	public static int spToPx(Context context, float sp) {
		// scaledDensity includes the user's font-size setting, so sp results change with that
		// setting.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}

    public static long getDayBoundary(boolean start) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String timeOfDay;
        if (start) {
            // The start boundary is 06:00:00 today and the end boundary is 22:59:59 today, both in
            // local time.
            timeOfDay = "06:00:00";
        } else {
            timeOfDay = "22:59:59";
        }
        String dateTime = sdf.format(new Date(System.currentTimeMillis())) + " " + timeOfDay;
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    public static long getCurrentHourStart() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String hour = sdf.format(new Date(System.currentTimeMillis()));
        // Rebuilds today's date with the current hour and zero minutes. For example, 14:37 gives
        // today at 14:00:00.
        String timeOfDay = hour + ":00:00";
        String dateTime = sdf2.format(new Date(System.currentTimeMillis())) + " " + timeOfDay;
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    public static long parseHourStart(String hour) {
        // Expects an hour string such as "9" or "09", giving today at 09:00:00.
        String timeOfDay = hour + ":00:00";
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime = sdf2.format(new Date(System.currentTimeMillis())) + " " + timeOfDay;
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    public static int roundToEvenHour(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String hour = sdf.format(new Date(millis));
        int hourInt = Integer.parseInt(hour);
        int mod2 = hourInt % 2;
        if (mod2 == 0) {
            return hourInt;
        } else if (mod2 == 1) {
            // Odd hours round up. For example, 13 gives 14, and 23 gives 24, which is outside 0 to
            // 23.
            return hourInt + 1;
        }

        return hourInt;
    }

    public static long getTwoHoursLater() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String hourString = sdf.format(new Date(System.currentTimeMillis()));
        int hour = Integer.parseInt(hourString);
        // Gives the start of the hour two hours ahead, not now plus two hours. For example, 14:37
        // gives 16:00. At 22 or 23 the hour becomes 24 or 25, which lenient parsing by default
        // rolls into the next day at 00:00 or 01:00.
        hour += 2;
        final String timeOfDay = hour + ":00:00";
        String dateTime = sdf2.format(new Date(System.currentTimeMillis())) + " " + timeOfDay;
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    public static int getPrefInt(Context context, String key, int defInt) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt(key, defInt);
    }

    public static int getHourOfDay(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String hour = sdf.format(new Date(millis));
        // The HH pattern yields 0 to 23 in the default time zone.
        int hourInt = Integer.parseInt(hour);
        return hourInt;
    }

    /** The hour of the day now, 0..23, in the default time zone. */
    public static int getHour() {
        return getHourOfDay(System.currentTimeMillis());
    }

    /** Today's local midnight, as epoch milliseconds. */
    public static long getTodayStartMillis() {
        // Zeroes the fields below the day on the current time in the default time zone, so the
        // value changes with time zone and date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
