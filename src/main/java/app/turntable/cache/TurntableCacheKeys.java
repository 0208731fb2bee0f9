package app.turntable.cache;

import app.common.model.ActCloudConfigHelper;
import app.common.model.ExchangeItem;
import app.turntable.config.TurntableCloudConfig;
import app.util.AppInfoUtil;
import app.util.TimeSync;

/**
 * 这个类用于存放暑期活动存储使用的键值
 */
public class TurntableCacheKeys {
    /**
     * @param prizeId 奖品id
     * @param actId   活动id
     * @return 获奖信息存储的键值
     */
    public static final String buildPrizeKey(String prizeId, String actId) {
        // actId comes first, e.g. prizeId "p1" with actId "a1" gives "a1_p1_prize".
        return actId + "_" + prizeId + "_prize";
    }

    /**
     * @param prizeId 奖品id
     * @param actId   活动id
     * @return 碎片数量存储的键值
     */
    public static String buildChipsCountKey(String prizeId, String actId) {
        // The key holds both prizeId and actId, e.g. "summer_activity_chips_count_p1_a1", so counts
        // stay separate per prize and activity.
        return "summer_activity_chips_count_" + prizeId + "_" + actId;
    }

    /**
     * 安装满3天取老用户配置，否则取新用户配置
     */
    public static final String getAwardVideoUnit(String actId) {
        TurntableCloudConfig cloudConfig = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        final long days = TimeSync.daysBetween(AppInfoUtil.getFirstInstallTime(), System.currentTimeMillis());
        // An install at least 3 whole days old gets the Old field and a younger one the New field.
        // A missing config returns null either way. Each getter rereads the config and the clock,
        // so separate calls near the 3-day mark can disagree.
        if (days >= 3) {
            return cloudConfig != null ? cloudConfig.lateSummerAwardVideoUnitOld : null;
        }
        return cloudConfig != null ? cloudConfig.lateSummerAwardVideoUnitNew : null;
    }

    /**
     * 安装满3天取老用户配置，否则取新用户配置
     */
    public static final String getFeedListUnit(String actId) {
        TurntableCloudConfig cloudConfig = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        final long days = TimeSync.daysBetween(AppInfoUtil.getFirstInstallTime(), System.currentTimeMillis());
        if (days >= 3) {
            return cloudConfig != null ? cloudConfig.lateSummerFLUnitOld : null;
        }
        return cloudConfig != null ? cloudConfig.lateSummerFLUnitNew : null;
    }

    /**
     * 安装满3天取老用户配置，否则取新用户配置
     */
    public static final String getInsertUnit(String actId) {
        TurntableCloudConfig cloudConfig = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        final long days = TimeSync.daysBetween(AppInfoUtil.getFirstInstallTime(), System.currentTimeMillis());
        if (days >= 3) {
            return cloudConfig != null ? cloudConfig.lateSummerInsertUnitOld : null;
        }
        return cloudConfig != null ? cloudConfig.lateSummerInsertUnitNew : null;
    }

    /**
     * 安装满3天取老用户配置，否则取新用户配置
     */
    public static String getRedPackExistInsertUnit(String actId) {
        TurntableCloudConfig cloudConfig = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        final long days = TimeSync.daysBetween(AppInfoUtil.getFirstInstallTime(), System.currentTimeMillis());
        if (days >= 3) {
            return cloudConfig != null ? cloudConfig.lateSummerRedPackExistInsertUnitOld : null;
        }
        return cloudConfig != null ? cloudConfig.lateSummerRedPackExistInsertUnitNew : null;
    }

    /**
     * 安装满3天取老用户配置，否则取新用户配置
     */
    public static final String getRedPackFeedListUnit(String actId) {
        TurntableCloudConfig cloudConfig = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        final long days = TimeSync.daysBetween(AppInfoUtil.getFirstInstallTime(), System.currentTimeMillis());
        if (days >= 3) {
            return cloudConfig != null ? cloudConfig.lateSummerRepackFLUnitOld : null;
        }
        return cloudConfig != null ? cloudConfig.lateSummerRepackFLUnitNew : null;
    }

    /**
     * @param day   第几天
     * @param actId 活动id
     * @return 抽奖次数对应存储的键值
     */
    public static final String buildDayTimesKey(int day, String actId) {
        // day is not range-checked; day 2 for activity "a1" gives "a1_summer_activity_day_2_times".
        return actId + "_summer_activity_day_" + day + "_times";
    }

    /**
     * @param actId 活动id
     * @return 增加抽奖对应存储的键值
     */
    public static final String buildLotteryIncreaseKey(String actId) {
        return actId + "_increase_school_lottery";
    }

    /**
     * @param item  兑换的商品信息
     * @param actId 活动id
     * @return 兑换情况对应存储的键值
     */
    public static final String buildExchangeKey(ExchangeItem item, String actId) {
        // item must not be null; item id 42 for activity "a1" gives "a1_42_exchange".
        return actId + "_" + item.id + "_exchange";
    }

    /**
     * 获取最近一次兑换信息的键值
     *
     * @return key
     */
    public static String buildExchangeCacheKey(String actId) {
        // Activity "a1" gives "a1_summer_exchange_cache".
        return actId + "_summer_exchange_cache";
    }

    /**
     * @param prizeId 奖品id
     * @param actId   具体的活动id
     * @return 最近一次填写的对应键值
     */
    public static final String buildReportKey(String prizeId, String actId) {
        // actId comes first, as in buildPrizeKey.
        return actId + "_" + prizeId + "_report";
    }
}
