/*
 * Converts between epoch milliseconds, Date objects and formatted strings, and computes time
 * differences and weekdays. Differences subtract in milliseconds and then pass through
 * divideUnits, where the unit argument is the number of milliseconds per unit (1000 for seconds).
 * The shared DateFormat instances use the default locale and time zone, so the same millis can
 * format differently on other devices. Other utilities such as TimeSync format through these
 * shared instances.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 封装时间处理方法
 *
 * 注意：DateFormat是抽象类(继承于Format)，因此都是通过其子类实现
 * SimpleDateFormat类是DateFormat的一个具体子类，用来把Date日期类型
 * 转换为字符串类型
 *
 */
public class DateUtil {

    /**
     * These formatters are static and shared across all callers. Patterns containing 月/日 yield
     * Chinese month and day text whatever the default locale.
     */
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final DateFormat chineseTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault());
    public static final DateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final DateFormat timeOnlyFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public static final DateFormat monthDayFormat = new SimpleDateFormat("MM.dd", Locale.getDefault());
    public static final DateFormat monthDayFormat2 = new SimpleDateFormat("MM/dd", Locale.getDefault());
    public static final DateFormat monthDayFormat3 = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    public static final DateFormat monthDayTimeFormat = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
    public static final DateFormat yearDot = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    /***
     * 取得当前的时间
     *
     * @return current time millis
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /***
     * 获取日期的毫秒值
     *
     * @return millis
     */
    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * 取得时间差
     *
     * @param timeUnit 时间单位
     * @return time difference in the given unit
     */
    public static long timeDiffMillis(long time1, long time2, int timeUnit) {
        long diff;
        // The result keeps its sign and is truncated toward zero by divideUnits. For example,
        // 90500 ms with unit 1000 gives 90, and -1500 ms gives -1.
        diff = time1 - time2;
        return divideUnits(diff, timeUnit);
    }

    /**
     * 时间差 -> 数值
     */
    public static long timeDiffDates(Date d1, Date d2, int timeUnit) {
        long diff;
        diff = toMillis(d1) - toMillis(d2);
        return divideUnits(diff, timeUnit);
    }

    /**
     * 取得时间差的绝对值
     */
    public static long timeDiffStrings(String dateString1, String dateString2, int timeUnit) {
        return timeDiffStringsWithFormat(dateString1, dateString2, dateTimeFormat, timeUnit);
    }

    public static long timeDiffStringsWithFormat(String dateString1, String dateString2, DateFormat dateFormat, int timeUnit) {
        long diff;
        try {
            // Parsing both strings before subtracting makes the order of the arguments irrelevant.
            // Parse failure surfaces as an unchecked IllegalArgumentException rather than a
            // ParseException.
            diff = Math.abs(dateFormat.parse(dateString1).getTime() - dateFormat.parse(dateString2).getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        return divideUnits(diff, timeUnit);
    }

    /**
     * @param timeDiff 以毫秒为单位的时间差
     * @return 新的时间差
     */
    public static long divideUnits(long timeDiff, int divisor) {
        // Integer division truncates toward zero. A divisor of 0 throws ArithmeticException.
        return timeDiff / divisor;
    }

    public static long multiplyUnits(long number, int multiplier) {
        // A long times an int. For example, 3 with multiplier 3600000 gives 10800000 ms, which is
        // three hours.
        return number * multiplier;
    }

    /**
     * @param format DateFormat实例
     * @return 返回当前时间
     */
    public static String nowFormatted(DateFormat format) {
        return formatMillis(System.currentTimeMillis(), format);
    }

    public static Date now() {
        return toDate(System.currentTimeMillis());
    }

    /**
     * 执行DateFormat的format方法
     *
     * @param millis 时间的毫秒值
     * @param format 指定的时间格式
     * @return String
     */
    public static String formatMillis(long millis, DateFormat format) {
        Date date = toDate(millis);
        return formatDate(date, format);
    }

    public static String formatDate(Date date, DateFormat format) {
        return format.format(date);
    }

    /**
     * 获取系统当前时间
     */
    public static String nowAsDateTime() {
        return formatMillis(System.currentTimeMillis(), dateTimeFormat);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, dateTimeFormat);
    }

    public static String formatMillisAsDateTime(long millis) {
        return formatMillis(millis, dateTimeFormat);
    }

    /**
     * 日期转换
     */
    public static Date toDate(long timeMillis) {
        return new Date(timeMillis);
    }

    /**
     * 取得当前时间到给予时间的时间差
     *
     * @param millis   给予时间的毫秒值
     * @param timeUnit 时间单位
     * @return 当前毫秒至给予时间的时间差
     */
    public static long timeSince(long millis, int timeUnit) {
        return timeDiffMillis(System.currentTimeMillis(), millis, timeUnit);
    }

    /**
     * 将String类型的时间对象转换为毫秒数
     *
     * @param time   String类型的时间值
     * @param format 指定String类型时间的格式
     * @return 返回毫秒数
     */
    public static long parseTime(String time, DateFormat format) {
        try {
            // Returns -1 when parsing fails. That is also the valid millis value one millisecond
            // before the epoch, so callers cannot tell the two cases apart.
            Date date = format.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * @return 关于星期的数字: 1 - 7
     */
    public static int getCurrentWeekday() {
        int w = getWeekday(currentTimeMillis());
        // Calendar numbers Sunday as 1 through Saturday as 7. This remaps the week so that Monday
        // is 1 and Sunday is 7. For example, Monday (2) gives 1 and Sunday (1) gives 7.
        if (w == Calendar.SUNDAY) {
            return 7;
        }
        return w - 1;
    }

    /**
     * 以毫秒为单位的时间加上时间差毫秒数
     *
     * @param d        时间
     * @param dura     时间差
     * @param timeUnit 时间单位
     * @return date
     */
    public static Date addTime(Date d, long dura, int timeUnit) {
        // The duration is multiplied by the unit size before adding. For example, addTime(d, 2,
        // 60000) moves d two minutes later.
        return toDate(toMillis(d) + multiplyUnits(dura, timeUnit));
    }

    /**
     * @param millis 时间的毫秒值
     * @return 关于星期的数字： 1- 7
     */
    public static int getWeekday(long millis) {
        return getDayOfWeek(toDate(millis));
    }

    /**
     * @param date 日期
     * @return 关于星期的数字： 1- 7
     */
    public static int getDayOfWeek(Date date) {
        // Uses the default time zone, so the weekday of an instant near midnight depends on where
        // the device is.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    private static String[] zodiacs = {"猴", "鸡", "狗", "猪", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊"};
    private static String[] westernSigns = {"aquarius", "pisces", "aries", "taurus", "gemini", "cancer", "leo", "virgo",
            "libra", "scorpio", "sagittarius", "capricorn"};

    private static final String formatStr = "E"; //星期

    /**
     * Builds a new formatter per call with Locale.CHINA. The abbreviated weekday name is therefore
     * in Chinese regardless of the default locale.
     */
    public static String formatWeekday(Date date) {
        //定义DateFormat子类转换String类型的时间值
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr, Locale.CHINA);
        return dateFormat.format(date);
    }
}
