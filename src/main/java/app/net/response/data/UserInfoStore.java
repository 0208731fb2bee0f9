/*
 * Keeps one UserInfo as JSON in preferences under the key user_info and reads it back for the coin
 * balance and the install age. Each getter reloads and parses the stored JSON. Each update is a
 * read-modify-write of the whole record, so saveUserInfo replaces every field at once.
 */
package app.net.response.data;

import app.util.AppInfoUtil;
import app.util.DateParser;
import app.util.DateUtil;
import app.util.JsonUtil;
import app.util.PrefsUtil;
import app.util.StringUtil;
import app.util.TimeSync;

import java.util.Date;

public class UserInfoStore {

    public static void saveUserInfo(UserInfo userInfo) {
        PrefsUtil.putString("user_info", JsonUtil.toJson(userInfo));
    }

    /**
     * Time from the install date to the adjusted current date, in ms; it stays 0 if no date is
     * found or anything throws.
     */
    public static long getMillisSinceInstall() {
        long millis = 0;
        final UserInfo userInfo = loadUserInfo();
        try {
            // Fallback order: first the parsed installedAt of the stored user, then the app's
            // first install time; if parsing throws, the fallback is skipped and the result stays
            // 0.
            Date date = null;
            if (null != userInfo) {
                final String installedAt = userInfo.installedAt;
                if (!StringUtil.isEmpty(installedAt)) {
                    date = DateParser.parse(installedAt);
                }
            }
            if (null == date) {
                date = DateUtil.toDate(AppInfoUtil.getFirstInstallTime());
            }
            if (null != date) {
                millis = DateUtil.timeDiffDates(TimeSync.getAdjustedDate(), date, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static UserInfo loadUserInfo() {
        final String json = PrefsUtil.getString("user_info", "");
        if (StringUtil.isEmpty(json)) return null;
        return JsonUtil.fromJson(json, UserInfo.class);
    }

    public static void updateCoinAndCash(int coin, float cash) {
        final UserInfo userInfo = loadUserInfo();
        // When no user is stored, nothing is written; coin and cash are never saved on their own.
        if (null == userInfo) return;
        userInfo.coin = coin;
        userInfo.cash = cash;
        saveUserInfo(userInfo);
    }

    public static int getCoin() {
        final UserInfo userInfo = loadUserInfo();
        return null == userInfo ? 0 : userInfo.coin;
    }

}
