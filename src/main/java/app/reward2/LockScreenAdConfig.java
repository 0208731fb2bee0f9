/*
 * Holds lock-screen ad timing that Gson reads from snake_case keys. The field defaults of 60, 0
 * and 24 also apply to keys absent from the JSON.
 */
package app.reward2;

import com.google.gson.annotations.SerializedName;

public class LockScreenAdConfig {
    @SerializedName("lock_screen_ad_refresh_interval")
    public int refreshIntervalMinutes = 60;
    @SerializedName("lock_screen_ad_start_time")
    public int startHour = 0;

    @SerializedName("lock_screen_ad_end_time")
    public int endHour = 24;

    public static LockScreenAdConfig createDefault() {
        LockScreenAdConfig config = new LockScreenAdConfig();
        config.refreshIntervalMinutes = 60;
        config.startHour = 0;
        config.endHour = 24;
        return config;
    }
}
