/*
 * Holds an activity's cloud configuration as read from JSON, with each field tied to its JSON key
 * by Gson's @SerializedName: ad slot ids, image URLs, colors, dates, the award list and the
 * lottery table. Helper methods turn the raw strings into usable values. Exchange and lottery
 * dates are parsed with ActInfo.DATE_FORMAT, lottery day numbers come from the numeric keys of
 * lotteryDays, a day counts only when listed in validLotteryDays, and the scroll-bar color becomes
 * a rounded drawable. Parse failures in the date and day helpers are caught and turned into null
 * or -1.
 */
package app.turntable.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import app.common.model.ActInfo;
import app.common.model.DrawAward;
import app.common.model.ExchangeItem;
import app.util.JsonUtil;
import app.util.TimeSync;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 圆桌云控配置
 *
 */
public class TurntableCloudConfig {

    /**
     * [新] 广告位
     */
    @SerializedName("lateSummerRepackFLUnitNew")
    public String lateSummerRepackFLUnitNew;

    /**
     * [新] 广告位
     */
    @SerializedName("lateSummerFLUnitNew")
    public String lateSummerFLUnitNew;

    /**
     * [新] 激励视频广告位
     */
    @SerializedName("lateSummerAwardVideoUnitNew")
    public String lateSummerAwardVideoUnitNew;

    /**
     * [新] 插屏广告位
     */
    @SerializedName("lateSummerInsertUnitNew")
    public String lateSummerInsertUnitNew;

    /**
     * [新] 广告位，已有红包插屏
     */
    @SerializedName("lateSummerRedPackExistInsertUnitNew")
    public String lateSummerRedPackExistInsertUnitNew;


    /**
     * 幸运用户滚动栏背景色
     */
    @SerializedName("luckyUserScrollBg")
    public String luckyUserScrollBg;

    /**
     * 默认奖品 ID
     */
    @SerializedName("defaultAwardId")
    public String defaultAwardId;

    /**
     * 抽奖日期配置
     * <p>
     * key - 抽奖第几天
     * value - 抽奖日期
     */
    @SerializedName("lotteryDays")
    public Map<String, String> lotteryDays;

    /**
     * 开启兑换的最小日期
     */
    @SerializedName("exchangeStart")
    public String exchangeStart;

    /**
     * 结束兑换的最大日期
     */
    @SerializedName("exchangeEnd")
    public String exchangeEnd;

    /**
     * 抽奖冷却时间
     */
    @SerializedName("lotteryCoolingTime")
    public int lotteryCoolingTime;

    /**
     * 是否无需观看视频和消耗金币
     */
    @SerializedName("isNeedNotLookVideoAndConsumeCoin")
    public boolean isNeedNotLookVideoAndConsumeCoin;

    /**
     * 云控奖品列表
     */
    @SerializedName("cloudAwards")
    public List<ExchangeItem> cloudAwards;

    /**
     * 抽奖配置信息
     */
    @SerializedName("lotteryConfigs")
    public Map<Integer, Map<Integer, Map<Integer, List<DrawAward>>>> lotteryConfigs;

    /**
     * 抽奖规则
     */
    @SerializedName("lotteryRule")
    public String lotteryRule;

    /**
     * 主页面背景
     */
    @SerializedName("mainPageBg")
    public String mainPageBg;

    /**
     * 主页面圆桌 背景
     *
     */
    @SerializedName("mainPageTurntableBg")
    public String mainPageTurntableBg;

    /**
     * 圆桌奖品背景
     *
     */
    @SerializedName("turntableAwardBg")
    public String turntableAwardBg;

    @SerializedName("patchBg")
    public String patchBg;

    /**
     * 主页标题提示图
     *
     */
    @SerializedName("mainpageTitleHint")
    public String mainpageTitleHint;

    /**
     * 主页收集标题图标
     *
     */
    @SerializedName("mainpageCollectTitleIcon")
    public String mainpageCollectTitleIcon;

    /**
     * 弹框顶部图片
     *
     */
    @SerializedName("dialogTopIcon")
    public String dialogTopIcon;

    /**
     * 兑换页背景图
     *
     */
    @SerializedName("exBgUrl")
    public String exBgUrl;

    /**
     * 兑换页标题图
     *
     */
    @SerializedName("exTitleUrl")
    public String exTitleUrl;

    /**
     * 兑换页提示图
     *
     */
    @SerializedName("exHintUrl")
    public String exHintUrl;

    /**
     * 未开始弹框背景
     *
     */
    @SerializedName("dialogNotStartBgUrl")
    public String dialogNotStartBgUrl;

    /**
     * 未开始弹框按钮背景
     *
     */
    @SerializedName("dialogNotStartBtnUrl")
    public String dialogNotStartBtnUrl;

    /**
     * 红包弹框背景1
     *
     */
    @SerializedName("dialogRedpackUrl1")
    public String dialogRedpackUrl1;

    /**
     * 红包弹框背景2
     *
     */
    @SerializedName("dialogRedpackUrl2")
    public String dialogRedpackUrl2;

    /**
     * 红包弹框背景3
     *
     */
    @SerializedName("dialogRedpackUrl3")
    public String dialogRedpackUrl3;

    /**
     * 红包弹框背景4
     *
     */
    @SerializedName("dialogRedpackUrl4")
    public String dialogRedpackUrl4;

    /**
     * 红包弹框背景5
     *
     */
    @SerializedName("dialogRedpackUrl5")
    public String dialogRedpackUrl5;

    /**
     * 红包弹框背景6
     *
     */
    @SerializedName("dialogRedpackUrl6")
    public String dialogRedpackUrl6;

    /**
     * 碎片收集框起始颜色
     *
     */
    @SerializedName("chipCollectBgStartColor")
    public String chipCollectBgStartColor;

    /**
     * 碎片收集框终点颜色
     *
     */
    @SerializedName("chipCollectBgEndColor")
    public String chipCollectBgEndColor;


    // ------------------------------------------------------------------------------------------
    // ================================== getter 方法 ============================================
    // ------------------------------------------------------------------------------------------

    /**
     * 兑换活动开始日期
     */
    public Date getExchangeStartDate() {
        // A null or empty string gives null without parsing. An unparseable string is logged and
        // also gives null, so callers must handle null.
        if (!TextUtils.isEmpty(exchangeStart)) {
            try {
                return ActInfo.DATE_FORMAT.parse(exchangeStart);
            } catch (ParseException e) {
                Log.d("=devlog=", "(TurntableCloudConfig.getExchangeStartDate): 失败=" + e.getLocalizedMessage());
            }
        }
        return null;
    }

    /**
     * 兑换活动截止日期
     */
    public Date getExchangeEndDate() {
        // Follows the same rules as getExchangeStartDate, using exchangeEnd.
        if (!TextUtils.isEmpty(exchangeEnd)) {
            try {
                return ActInfo.DATE_FORMAT.parse(exchangeEnd);
            } catch (ParseException e) {
                Log.d("=devlog=", "(TurntableCloudConfig.getExchangeEndDate): 失败=" + e.getLocalizedMessage());
            }
        }
        return null;
    }

    /**
     * 获取抽奖活动开始日期
     */
    public Date getLotteryStartDate() {
        // Looks up the date stored under the smallest numeric key. For example, keys "1", "2" and
        // "5" give the date stored for "1".
        int minDay = getMinLotteryDay();
        if (lotteryDays != null && lotteryDays.size() > 0) {
            try {
                // With no numeric key, minDay is -1 and the key "-1" is looked up. Catching
                // Exception rather than only ParseException sends a failure from parsing a missing
                // value to the null return too.
                String date = lotteryDays.get("" + minDay);
                return ActInfo.DATE_FORMAT.parse(date);
            } catch (Exception e) {
                Log.d("=devlog=", "(TurntableCloudConfig.getLotteryStartDate): 失败=" + e.getLocalizedMessage());
            }
        }
        return null;
    }

    /**
     * 获取抽奖活动结束日期
     */
    public Date getLotteryEndDate() {
        // The same lookup as getLotteryStartDate, but for the largest numeric key.
        int maxDay = getMaxLotteryDay();
        if (lotteryDays != null && lotteryDays.size() > 0) {
            try {
                String date = lotteryDays.get("" + maxDay);
                return ActInfo.DATE_FORMAT.parse(date);
            } catch (Exception e) {
                Log.d("=devlog=", "(TurntableCloudConfig.getLotteryEndDate): 失败=" + e.getLocalizedMessage());
            }
        }
        return null;
    }

    /**
     * 获取最大的抽奖key
     */
    public final int getMaxLotteryDay() {
        // -1 marks that no key has been found yet, and it is returned when the map is empty or has
        // no numeric keys.
        int key = -1;
        if (lotteryDays != null && lotteryDays.size() > 0) {
            for (String keyStr : lotteryDays.keySet()) {
                try {
                    int intKey = Integer.parseInt(keyStr);
                    // A negative (key - intKey) means intKey is larger, so the largest key wins.
                    // For example, keys "1", "3", "x" and "2" give 3, and the catch skips "x".
                    if (key == -1 || (key - intKey) < 0) {
                        key = intKey;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // getLotteryEndDate looks up the string form of this value in lotteryDays.
        return key;
    }

    /**
     * 获取最小的抽奖key
     */
    public final int getMinLotteryDay() {
        int key = -1;
        if (lotteryDays != null && lotteryDays.size() > 0) {
            for (String keyStr : lotteryDays.keySet()) {
                try {
                    int intKey = Integer.parseInt(keyStr);
                    // The mirror of getMaxLotteryDay: a positive difference means intKey is
                    // smaller, so keys "4", "2" and "7" give 2.
                    if (key == -1 || (key - intKey) > 0) {
                        key = intKey;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return key;
    }

    @NonNull
    @Override
    public String toString() {
        // Renders the whole config as JSON through JsonUtil.
        return JsonUtil.toJson(this);
    }

    /**
     * Maps a calendar date to its lottery day number. It scans lotteryDays for an entry on the
     * same day according to TimeSync.isSameDay and returns that key only if isValidLotteryDay
     * accepts it. Otherwise the scan goes on and ends at -1. For example, with {"1": day A, "2":
     * day B} and validLotteryDays ["2"], a date on day B gives 2 and a date on day A gives -1.
     * Unparseable dates or keys are printed and skipped.
     */
    public int getLotteryDayForDate(Date date) {
        if (lotteryDays != null && lotteryDays.size() > 0) {
            for (String key : lotteryDays.keySet()) {
                String day = lotteryDays.get(key);
                try {
                    if (TimeSync.isSameDay(ActInfo.DATE_FORMAT.parse(day), date)) {
                        int drawDay = Integer.parseInt(key);
                        if (isValidLotteryDay(drawDay)) {
                            return drawDay;
                        }
                    }
                } catch (ParseException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * Day numbers stored as strings and compared by exact text in isValidLotteryDay.
     */
    @SerializedName("validLotteryDays")
    public List<String> validLotteryDays;

    public final boolean isValidLotteryDay(int drawDay) {
        if (validLotteryDays != null && !validLotteryDays.isEmpty()) {
            // The int is turned back into text before the lookup, so an entry "02" does not match
            // day 2. A null or empty list makes every day invalid.
            return validLotteryDays.contains("" + drawDay);
        }
        return false;
    }


    public int getCoolingTime() {
        return lotteryCoolingTime;
    }


    public boolean isNeedNotLookVideo() {
        return isNeedNotLookVideoAndConsumeCoin;
    }

    /**
     * [旧] 广告位
     */
    @SerializedName("lateSummerFLUnitOld")
    public String lateSummerFLUnitOld;
    @SerializedName("lateSummerRepackFLUnitOld")
    public String lateSummerRepackFLUnitOld;
    @SerializedName("lateSummerAwardVideoUnitOld")
    public String lateSummerAwardVideoUnitOld;
    @SerializedName("lateSummerInsertUnitOld")
    public String lateSummerInsertUnitOld;
    @SerializedName("lateSummerRedPackExistInsertUnitOld")
    public String lateSummerRedPackExistInsertUnitOld;

    /**
     * Builds a single-color rounded rectangle from luckyUserScrollBg, with the radius given in dp
     * and converted to pixels. A missing or unreadable color string makes Color.parseColor throw.
     */
    public Drawable createBackground(Context context, int radius) {
        int startColor = Color.parseColor(luckyUserScrollBg);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(dpToPx(context.getResources(), radius));
        background.setColor(startColor);

        return background;
    }

    /**
     * 屏幕密度转换
     *
     * @param resources Resources
     * @param dpValue 待转换值
     * @return 像素单位
     */
    public final float dpToPx(@NonNull Resources resources, float dpValue) {
        // For example, a density of 3.0 turns 8 dp into 24.5.
        float density = resources.getDisplayMetrics().density;
        return dpValue * density + 0.5f;
    }
}
