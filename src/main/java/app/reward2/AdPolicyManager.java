/*
 * Answers ad-placement questions for the app: whether the rewarded-video backup or He units apply,
 * which bottom and full-screen units pass a rate check, and numeric rates, delays and intervals.
 * Most values come from CloudMatch cloud config, some from PrefsUtil preferences, and a few
 * placement IDs are fixed strings. Nothing is cached, so each getter re-reads its source and, for
 * JSON policies, re-parses it through JsonUtil, and later calls can see updated config. Most
 * lookups catch exceptions, print them and fall back to null, false or a default.
 */
package app.reward2;

import com.cyriria.cloudmatch.CloudMatch;

import app.model.config.ExchangeConfig;
import app.model.config.HeUnitConfig;
import app.model.config.RateConfig;
import app.model.config.UnitConfig;

import app.util.JsonUtil;
import app.util.PrefsUtil;
import app.util.RandomUtil;
import app.util.StringUtil;

import java.util.List;

public class AdPolicyManager {

    /**
     * Created on the first getInstance call; it holds no state of its own, since every method
     * reads from config or preferences.
     */
    public static AdPolicyManager instance;

    public static AdPolicyManager getInstance() {
        if (instance == null) {
            instance = new AdPolicyManager();
        }
        return instance;
    }

    /**
     * True only when the backup policy parses to an object whose enable field equals "yes"; a
     * missing or unparsable policy gives false.
     */
    public boolean isRewardVideoBackupEnabled() {
        try {
            UnitConfig bean = this.getRewardVideoBackupPolicy();
            if (bean != null) {
                return StringUtil.contentEquals(bean.enable, "yes");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the configured backup unit, or null when the policy is absent or fails to load.
     */
    public String getRewardVideoBackupName() {
        try {
            UnitConfig bean = this.getRewardVideoBackupPolicy();
            if (bean != null) {
                return bean.unit;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared source for the He getters below; each of their calls fetches and parses
     * reward_video_he_policy again, and any exception yields null.
     */
    public HeUnitConfig getRewardVideoHePolicy() {
        try {
            String json = CloudMatch.get().getCloudConfig("reward_video_he_policy", "");
            return JsonUtil.fromJson(json, HeUnitConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * May return null, either from a missing policy or from a policy without effectUnits.
     */
    public List<String> getRewardVideoHeWhitelist() {
        try {
            HeUnitConfig bean = this.getRewardVideoHePolicy();
            if (bean != null) {
                return bean.effectUnits;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isRewardVideoHeEnabled() {
        try {
            HeUnitConfig bean = this.getRewardVideoHePolicy();
            if (bean != null) {
                return StringUtil.contentEquals(bean.enable, "yes");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getRewardVideoHeName() {
        try {
            HeUnitConfig bean = this.getRewardVideoHePolicy();
            if (bean != null) {
                return bean.heUnit;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to the built-in schedule whenever the policy, its retryIntervals array or that
     * array's contents are missing, so callers get a non-empty array; the default steps triple
     * each time: 10, 30 (10*3), 90 (30*3), 270 (90*3).
     */
    public int[] getRewardVideoHeRetryIntervals() {
        try {
            HeUnitConfig bean = this.getRewardVideoHePolicy();
            if (bean != null) {
                int[] retryIntervals = bean.retryIntervals;
                if (retryIntervals != null) {
                    if (retryIntervals.length > 0) {
                        return retryIntervals;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{10, 30, 90, 270};
    }

    /**
     * Parsing happens outside getConfigOrDefault's try block, so a NumberFormatException from
     * non-numeric config text reaches the caller; the other numeric getters below follow the same
     * pattern.
     */
    public int getExitAdDcInterval() {
        String value = this.getConfigOrDefault("exit_ad_dc_interval", "240");
        return Integer.valueOf(value);
    }

    public float getExitAdDcRate() {
        String value = this.getConfigOrDefault("exit_ad_dc_rate", "0.2");
        return Float.valueOf(value);
    }

    public float getExitAdFeedlistRate() {
        String value = this.getConfigOrDefault("exit_ad_feedlist_rate", "0.5");
        return Float.valueOf(value);
    }

    /**
     * Reads a local preference rather than cloud config; with no stored value the default "1"
     * makes this true, and any other stored string turns it off.
     */
    public boolean isRewardVideoGlobalBackupEnabled() {
        String switchOnValue = "1";
        String value = PrefsUtil.getString("reward_video_global_backup_enabled", switchOnValue);
        return switchOnValue.equals(value);
    }

    /**
     * Only the exact string "1" counts as enabled; because the default is also "1", a cloud call
     * that throws leaves it on.
     */
    public boolean isLsrpEnabled() {
        String value = this.getConfigOrDefault("lsrp_enabled", "1");
        return "1".equals(value);
    }

    /**
     * Unlike getConfigOrDefault, exceptions from CloudMatch are not caught here.
     */
    public String getConfig(String key) {
        return CloudMatch.get().getCloudConfig(key, "");
    }

    /**
     * Linear search returning the first item whose unit matches; null items are skipped, and a
     * null items list ends in the catch block, so both no match and an unloadable policy give
     * null.
     */
    public ExchangeConfig.ExchangeItem findBottomAdItem(String unit) {
        try {
            ExchangeConfig bean = this.getBottomAdPolicy();
            if (bean != null) {
                for (ExchangeConfig.ExchangeItem item : bean.items) {
                    if (item != null) {
                        if (StringUtil.contentEquals(item.unit, unit)) {
                            return item;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The decision is delegated to RandomUtil.randomChance with the matched item's rate; an
     * unknown unit returns false without that check.
     */
    public boolean isBottomAdItemEnabled(String unit) {
        try {
            ExchangeConfig.ExchangeItem item = this.findBottomAdItem(unit);
            if (item != null) {
                return RandomUtil.randomChance(item.rate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same first-match search as findBottomAdItem but over the full-screen RateConfig, with a null
     * items list checked explicitly.
     */
    public RateConfig.RateItem findFullAdItem(String unit) {
        try {
            RateConfig bean = this.getFullFlAdPolicy();
            if (bean != null && bean.items != null) {
                for (RateConfig.RateItem item : bean.items) {
                    if (item != null) {
                        if (StringUtil.contentEquals(item.unit, unit)) {
                            return item;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors isBottomAdItemEnabled for the full-screen policy.
     */
    public boolean isFullAdItemEnabled(String unit) {
        try {
            RateConfig.RateItem item = this.findFullAdItem(unit);
            if (item != null) {
                return RandomUtil.randomChance(item.rate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only if the He policy is enabled and its whitelist is non-null, non-empty and contains
     * the unit; for example enable "yes" with effectUnits [a, b] gives true for a and false for c,
     * while enable "no" gives false even for a. The policy is fetched and parsed twice here, once
     * per helper call.
     */
    public boolean isRewardVideoHeWhitelisted(String unit) {
        try {
            boolean result = false;

            boolean enabled = this.isRewardVideoHeEnabled();
            if (enabled) {
                List<String> list = this.getRewardVideoHeWhitelist();
                if (list != null) if (list.size() > 0) result = list.contains(unit);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getDwFlLayoutRate() {
        String value = this.getConfigOrDefault("dw_fl_layout_rate", "20");
        return Integer.valueOf(value);
    }

    /**
     * Parses full_fl_ad_perform_policy into RateConfig; any exception yields null.
     */
    public RateConfig getFullFlAdPolicy() {
        try {
            String json = CloudMatch.get().getCloudConfig("full_fl_ad_perform_policy", "");
            return JsonUtil.fromJson(json, RateConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getLsrpDelay() {
        String value = this.getConfigOrDefault("lsrp_delay", "1800");
        return Integer.valueOf(value);
    }

    public int getLsrpInterval() {
        String value = this.getConfigOrDefault("lsrp_interval", "32400");
        return Integer.valueOf(value);
    }

    public int getLsrpNoClickMax() {
        String value = this.getConfigOrDefault("lsrp_no_click_max", "5");
        return Integer.valueOf(value);
    }

    /**
     * Like the other two lock-screen getters, this re-reads and re-parses the stored policy on
     * each call.
     */
    public int getLockScreenAdEndHour() {
        LockScreenAdConfig bean = this.getLockScreenPolicy();
        return bean.endHour;
    }

    /**
     * Reads lock_screen_ad_policy from preferences, not cloud config; when JsonUtil yields null,
     * createDefault() is used instead, and the three lock-screen getters dereference the result
     * without a null check.
     */
    public final LockScreenAdConfig getLockScreenPolicy() {
        String value = PrefsUtil.getString("lock_screen_ad_policy", "");
        LockScreenAdConfig bean = JsonUtil.fromJson(value, LockScreenAdConfig.class);
        if (bean == null) {
            bean = LockScreenAdConfig.createDefault();
        }
        return bean;
    }

    public int getLockScreenAdRefreshInterval() {
        LockScreenAdConfig bean = this.getLockScreenPolicy();
        return bean.refreshIntervalMinutes;
    }

    public int getLockScreenAdStartHour() {
        LockScreenAdConfig bean = this.getLockScreenPolicy();
        return bean.startHour;
    }

    public int getLtFlDelayRate() {
        String value = this.getConfigOrDefault("lt_fl_delay_rate", "20");
        return Integer.valueOf(value);
    }

    public int getLtFlLayoutRate() {
        String value = this.getConfigOrDefault("lt_fl_layout_rate", "20");
        return Integer.valueOf(value);
    }

    public int getLtFsRate() {
        String value = this.getConfigOrDefault("lt_fs_rate", "50");
        return Integer.valueOf(value);
    }

    /**
     * Same preference-then-default pattern as the lock-screen policy, but with null instead of an
     * empty string as the preference default.
     */
    public LuckyTurntablePolicy getLuckyTurntablePolicy() {
        String js = PrefsUtil.getString("lucky_turntable_policy", null);
        LuckyTurntablePolicy bean = JsonUtil.fromJson(js, LuckyTurntablePolicy.class);
        if (bean == null) {
            bean = LuckyTurntablePolicy.createDefault();
        }
        return bean;
    }

    /**
     * Stored as a string preference and parsed to int, with "1" when nothing is stored.
     */
    public int getLuckyTurntableExitTime() {
        String value = PrefsUtil.getString("lucky_turntable_time_for_exit_ad", "1");
        return Integer.valueOf(value);
    }

    /**
     * Parses reward_video_backup_policy into UnitConfig; any exception yields null.
     */
    public UnitConfig getRewardVideoBackupPolicy() {
        try {
            String json = CloudMatch.get().getCloudConfig("reward_video_backup_policy", "");
            return JsonUtil.fromJson(json, UnitConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses bottom_ad_perform_policy into ExchangeConfig; any exception yields null.
     */
    public ExchangeConfig getBottomAdPolicy() {
        try {
            String json = CloudMatch.get().getCloudConfig("bottom_ad_perform_policy", "");
            return JsonUtil.fromJson(json, ExchangeConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Central accessor for scalar settings: the default goes to CloudMatch as its fallback and is
     * also returned if the call throws.
     */
    public String getConfigOrDefault(String key, String defaultValue) {
        try {
            return CloudMatch.get().getCloudConfig(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public int getDwFlDelayRate() {
        String value = this.getConfigOrDefault("dw_fl_delay_rate", "20");
        return Integer.valueOf(value);
    }

    /**
     * This and the placement and unit getters below return fixed strings and read no config.
     */
    public String getGlobalPlacementId() {
        return "YOUR_GLOBAL_PLACEMENT_ID";
    }

    public String getExitFeedUnitId() {
        return "YOUR_EXIT_FEED_UNIT_ID";
    }

    public String getExitInterstitialUnitId() {
        return "YOUR_EXIT_INTERSTITIAL_UNIT_ID";
    }

    public String getRewardVideoPlacementId() {
        return "YOUR_REWARD_VIDEO_PLACEMENT_ID";
    }

    public String getFeedPlacementId() {
        return "YOUR_FEED_PLACEMENT_ID";
    }

    public String getDrinkCloseAdUnit() {
        return "YOUR_DRINK_CLOSE_AD_UNIT";
    }

    public String getDrinkVideoAdUnit() {
        return "YOUR_DRINK_VIDEO_AD_UNIT";
    }

    public String getEggAdPlacement() {
        return "YOUR_EGG_AD_PLACEMENT";
    }

    public String getEggAltAdPlacement() {
        return "YOUR_EGG_ALT_AD_PLACEMENT";
    }

    public String getCoinDialogPlacement() {
        return "YOUR_COIN_DIALOG_PLACEMENT";
    }

    public String getDrinkFeedAdUnit() {
        return "YOUR_DRINK_FEED_AD_UNIT";
    }

}
