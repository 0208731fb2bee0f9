/*
 * Estimates how far the device clock is from a server clock read from an HTTP Date header. It
 * stores that gap in the shared static offset and subtracts it to give adjusted times. Both sync
 * methods run on ThreadUtil's background thread, and syncTimeWithCallback also reports the outcome
 * to a ResultCallback. Until a sync succeeds, the offset is 0, so adjusted time equals device
 * time. Same-day, network-availability and day-count helpers sit alongside.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.ui.callback.ResultCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

/**
 * 校正App时间
 *
 */
public class TimeSync {
    /**
     * Device time minus server time, in milliseconds. A positive value means the device clock runs
     * ahead.
     */
    public static long offset = 0;

    public static long getOffset() {
        return offset;
    }

    public static long setOffset(long offset) {
        TimeSync.offset = offset;
        return offset;
    }

    /**
     * Returns its argument unchanged. The sync paths pass it the outcome and ignore the result.
     */
    public static boolean echo(boolean bool) {
        return bool;
    }

    /**
     * The page whose Date header is the server clock: the fixed URL, or the root of the server
     * that the setting drinkwater.server names.
     */
    static String timeUrl() {
        // When the drinkwater.server property is set, a slash is appended so its root page is
        // requested. Otherwise the fixed URL is used.
        String server = System.getProperty("drinkwater.server");
        return server != null ? server + "/" : "http://www.baidu.com";
    }

    /**
     * 校正时间
     */
    public static void syncTime() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                URLConnection uc = null;
                try {
                    URL url = new URL(timeUrl()); //百度
                    uc = url.openConnection();//生成连接对象
                    uc.connect(); //发出连接
                    // getDate returns 0 when the response has no Date header. A non-positive value
                    // therefore leaves the previous offset untouched.
                    long ld = uc.getDate(); //取得网站日期时间
                    if (ld <= 0) {
                        echo(false);
                        return;
                    }
                    Date d = new Date(ld); //转换为标准时间对象
                    // Unit 1 keeps milliseconds. For example, a device at 12:00:05.000 against a
                    // server header of 12:00:00 gives an offset of 5000. The header has
                    // whole-second precision, and request latency adds to the error.
                    TimeSync.setOffset(DateUtil.timeDiffDates(DateUtil.now(), d, 1)); //取得相差毫秒
                    echo(true);
                } catch (Exception e) {
                    echo(false);
                    e.printStackTrace();//如果不能正常连接网络则使用原系统时钟
                } finally {
                    // Only HTTP connections have disconnect. The scheme of the URL decides the
                    // connection type.
                    if (uc instanceof HttpURLConnection) {
                        ((HttpURLConnection) uc).disconnect();
                    }
                }
            }
        });
    }

    /**
     * 取得校正后的当前时间
     *
     * @return date
     */
    public static Date getAdjustedDate() {
        long now = DateUtil.now().getTime();
        // Subtracting the offset maps device time onto server time. With an offset of 5000, a
        // device reading of 12:00:05 becomes 12:00:00.
        long newTimeMillis = now - offset;
        return DateUtil.toDate(newTimeMillis);
    }

    /**
     * 取得校正后的当前时间字符串(yyyy-MM-dd HH:mm:ss)
     */
    public static String getAdjustedDateString() {
        return DateUtil.formatDateTime(getAdjustedDate());
    }

    public static void syncTimeWithCallback(final Context context, final ResultCallback callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                URLConnection uc = null;
                try {
                    URL url = new URL(timeUrl()); //百度
                    uc = url.openConnection();//生成连接对象
                    uc.connect(); //发出连接
                    long ld = uc.getDate(); //取得网站日期时间
                    if (ld <= 0) {
                        // Throwing routes a missing header into the catch block, so the callback
                        // still hears onCompleted(false).
                        throw new IOException("no Date header");
                    }
                    Date d = new Date(ld); //转换为标准时间对象
                    TimeSync.setOffset(DateUtil.timeDiffDates(DateUtil.now(), d, 1)); //取得相差毫秒
                    echo(true);
                    // Callbacks run on the background thread, not the main thread. An offset of
                    // 600000 ms or more in either direction calls onCompleted(true) instead of onSuccess.
                    if (callback != null) {
                        // 相差小于10分钟
                        if (Math.abs(TimeSync.getOffset()) < 600000L) {
                            callback.onSuccess();
                        } else {
                            callback.onCompleted(true);
                        }
                    }
                } catch (Exception e) {
                    echo(false);
                    // Every failed sync reaches the callback, so a waiting screen can offer a retry.
                    if (callback != null) {
                        callback.onCompleted(false);
                    }
                    e.printStackTrace();//如果不能正常连接网络则使用原系统时钟
                } finally {
                    if (uc instanceof HttpURLConnection) {
                        ((HttpURLConnection) uc).disconnect();
                    }
                }
            }
        });
    }

    public static boolean isSameDay(Date d, Date d2) {
        // Compares yyyy-MM-dd strings in the default time zone. For example, 23:59 and 00:01 the
        // next morning are different days.
        return StringUtil.contentEquals(DateUtil.formatDate(d, DateUtil.dateOnlyFormat), DateUtil.formatDate(d2, DateUtil.dateOnlyFormat));
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which is reported as
            // unavailable.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    public static long daysBetween(long start, long end) {
        // Integer division counts UTC day boundaries crossed, not 24-hour spans. Start 86399999
        // and end 86400000 give 1, while 0 and 86399999 give 0.
        long s = start / 86400000L;
        long e = end / 86400000L;
        return e - s;
    }
}
