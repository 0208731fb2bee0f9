/*
 * Runs a turntable lottery for one activity id. It reads the activity's cloud config, keeps
 * per-day draw counts and per-prize hit counts in preferences, and uses the rest client to sync,
 * check risk and report. A draw goes through getAwardOfLottery: it finds the activity day, syncs
 * today's count with checkLotteryTimes and enforces the daily cap. It then asks the server for a
 * pre-win flag and lets doGetAward pick a prize, which checkRiskControl may swap for the default.
 * Claiming is separate: claimLotteryReward submits the draw and updates the stored counts before
 * reportAwardToServer sends the prize, and each step reads counts the previous one wrote under
 * TurntableCacheKeys keys.
 */
package app.turntable;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorveno.walk.app.App;

import app.common.RandomUtils;
import app.common.model.ActCloudConfigHelper;
import app.common.model.DrawAward;
import app.common.model.ExchangeItem;
import app.turntable.cache.TurntableCacheKeys;
import app.turntable.config.TurntableCloudConfig;
import com.weldeza.channel.app.acts.turntable.record.AwardRecordManager;
import app.reward2.WalkRestClient;
import app.reward2.ResponseCallback;
import app.net.response.CoinRecordResponse;
import app.net.response.RecordListResponse;
import app.net.response.data.RestCountData;
import app.net.response.data.UserInfoStore;
import app.util.PrefsUtil;
import app.util.TimeSync;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽奖的帮忙类.
 */
public final class TurntableHelper {

    public interface AwardListener {
        /**
         * 获取抽奖结果;<br/>
         * award为null时, errorMsg不为null, 表示有错;<br/>
         * award不为null时, errorMsg必为null
         *
         * @param award    为null时errorMsg不为null, 表示有错
         * @param errorMsg 为null, award必不为null
         */
        void onAwardResult(ExchangeItem award, String errorMsg);
    }

    /**
     * Used by checkRiskControl; on a failed server query riskedAwardId is null and errorMsg
     * carries the server message.
     */
    public interface RiskControlListener {
        /**
         * 风险控制处理结果
         *
         * @param riskedAwardId 风控处理后的奖品id
         * @param errorMsg      为null时表示查询成功
         */
        void onRiskResult(String riskedAwardId, String errorMsg);
    }

    /**
     * Used by claimLotteryReward, which calls it with null once the server has accepted the draw
     * and the local counts are updated.
     */
    public interface DrawErrorListener {
        /**
         * @param errorMsg 失败时的错误描述; 为null时表示成功
         */
        void onDrawError(String errorMsg);
    }

    public interface SyncListener {
        /**
         * 同步操作完成;<br/>
         * 同步失败时msg不为null,成功时则为null
         *
         * @param msg 同步失败,msg不为null
         */
        void onSyncDone(String msg);
    }

    /**
     * 奖品prizeId已抽中的次数+1
     *
     * @param prizeId 已中的奖品id
     */
    public static void recordLotteryTimes(String prizeId, String actId) {
        incrementLotteryCount(prizeId, actId);
    }

    /**
     * 获取当前活动的第几天
     *
     * @return -1表示活动配置不存在
     */
    public static int getCurLotteryDayIndex(String actId) {
        // Every config-backed getter here looks up the TurntableCloudConfig for actId, and a null
        // result means the activity has no usable config.
        TurntableCloudConfig config = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        if (config == null) {
            Log.d("=walklog=", "(TurntableHelper.getCurLotteryDayIndex): 活动=" + actId + " 第X天=-1");
            return -1;
        } else {
            // The day index comes from the config for the time-synchronised date that TimeSync
            // returns.
            int day = config.getLotteryDayForDate(TimeSync.getAdjustedDate());
            Log.d("=walklog=", "(TurntableHelper.getCurLotteryDayIndex): 活动=" + actId + " 第X天=" + day);
            return day;
        }
    }

    public static int getDrawnCount(String actId) {
        // With no config the day index is -1 and still goes into the key; a key never written
        // reads as 0.
        return PrefsUtil.getInt(TurntableCacheKeys.buildDayTimesKey(getCurLotteryDayIndex(actId), actId), 0);
    }

    /**
     * 兑换活动截止日期
     *
     * @return nullable
     */
    public static Date getExchangeEndTime(String actId) {
        TurntableCloudConfig config = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        return config == null ? null : config.getExchangeEndDate();
    }

    /**
     * 兑换活动开始日期
     *
     * @return nullable
     */
    public static Date getExchangeStartTime(String actId) {
        TurntableCloudConfig config = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        return config == null ? null : config.getExchangeStartDate();
    }

    /**
     * 获取抽奖活动结束日期
     *
     * @return nullable
     */
    public static Date getLotteryEndTime(String actId) {
        TurntableCloudConfig config = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        return config == null ? null : config.getLotteryEndDate();
    }

    /**
     * 获取抽奖活动开始日期
     *
     * @return nullable
     */
    public static Date getLotteryStartTime(String actId) {
        TurntableCloudConfig config = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        return config == null ? null : config.getLotteryStartDate();
    }

    /**
     * 判断抽奖是否无需看视频.
     */
    public static boolean isNoVideoNeeded(String actId) {
        TurntableCloudConfig config = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        // Without config the result is false, so a video is treated as required.
        return config == null ? false : config.isNeedNotLookVideo();
    }

    /**
     * reportAward and recordLotteryTimes only forward to reportAwardToServer and
     * incrementLotteryCount.
     */
    public static void reportAward(ExchangeItem award, String actId, int amountByRules) {
        reportAwardToServer(award, actId, amountByRules);
    }

    public static int getLotteryTimes(String awardId, String actId) {
        // This per-prize hit count is what checkRiskControl compares against 9 and
        // reportAwardToServer against 10; a prize never hit reads as 0.
        return PrefsUtil.getInt(TurntableCacheKeys.buildChipsCountKey(awardId, actId), 0);
    }

    public static int getCoolingTime(String actId) {
        TurntableCloudConfig config = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        return config == null ? 600000 : config.getCoolingTime();
    }

    /**
     * Ensures today's draw count for day is in preferences before l is called. The -1 default
     * marks a missing key, which triggers a fetch of the server's mission records for that key.
     * Otherwise l is called at once with null. On network failure the server message goes to l and
     * nothing is cached.
     */
    public static void checkLotteryTimes(final int day, final String actId, final SyncListener l) {
        final String key = TurntableCacheKeys.buildDayTimesKey(day, actId);
        int times = PrefsUtil.getInt(key, -1);
        if (times == -1) {
            WalkRestClient.getInstance().queryMission(App.getInstance(), key, 1, new ResponseCallback<RecordListResponse>() {
                @Override public void onSuccess(RecordListResponse response) {
                    Log.d("=walklog=", "TurntableHelper.onSuccess: 更新活动(" + actId + ")第" + day + "天已抽奖的次数=" + response.data.records.size());
                    // The number of returned records becomes the count, e.g. 4 records means 4
                    // draws already used today and the next draw is the 5th.
                    PrefsUtil.putInt(key, response.data.records.size());
                    l.onSyncDone(null);
                }

                @Override public void onFailure(int errorCode, String message) {
                    l.onSyncDone(message);
                }
            });
        } else {
            Log.d("=walklog=", "(TurntableHelper.lotteryTimesSyncCheck): 获取活动(" + actId + ")第" + day + "天已抽奖的次数=" + times);
            l.onSyncDone(null);
        }
    }

    /**
     * 奖品prizeId已抽中的次数+1
     *
     * @param prizeId 已中的奖品id
     */
    public static void incrementLotteryCount(String prizeId, String actId) {
        // A missing key counts as 0, so the first hit of a prize stores 1.
        int times = PrefsUtil.getInt(TurntableCacheKeys.buildChipsCountKey(prizeId, actId), 0);
        PrefsUtil.putInt(TurntableCacheKeys.buildChipsCountKey(prizeId, actId), times + 1);
    }

    /**
     * 从云端配置中转一次
     */
    public static void doGetAward(final AwardListener listener, int coin, int curDay, int todayTimes, boolean preWin, final TurntableCloudConfig config, final String actId) {
        // Requires a non-null config; each config problem below reports a message to the listener
        // and returns early.
        if (config.lotteryConfigs == null || config.lotteryConfigs.isEmpty()) {
            listener.onAwardResult(null, "加载活动配置失败, 请您退出页面重试");
            return;
        }
        // Picks the coin tier. The first key seen is always taken, and a later key above coin
        // replaces it when it is closer to coin or the current pick is below coin. The result is
        // the smallest tier above coin. Example: keys 100, 500, 1000 in that order and coin 300:
        // 100 is taken, then 500 replaces it because 100 is below 300, and 1000 does not because
        // 500 is closer. If no key exceeds coin, the first key in iteration order stays.
        int minCoin = -1;
        for (int index : config.lotteryConfigs.keySet()) {
            int power = index - coin;
            int tmp = minCoin - coin;
            if (power > 0 && (tmp > power || tmp < 0) || minCoin == -1) {
                minCoin = index;
            }
        }
        if (minCoin == -1) {
            listener.onAwardResult(null, "活动配置无效或已失效");
            return;
        }
        // The config is nested as coin tier, then day, then draw group, then a list of candidate
        // awards.
        Map<Integer, Map<Integer, List<DrawAward>>> configs = config.lotteryConfigs.get(minCoin);
        if (configs == null) {
            listener.onAwardResult(null, "活动配置无效或已失效");
            return;
        }
        Map<Integer, List<DrawAward>> config2 = configs.get(curDay);
        if (config2 == null) {
            listener.onAwardResult(null, "活动配置无效或已失效");
            return;
        }
        // Draws come in groups of three. The 1-based draw number maps to group key 3, 6, 9 or 12,
        // and todayTimes becomes the 0-based offset inside that group. Example: draw 5 gives group
        // 6 and offset 1. A number above 12 leaves group 0 and todayTimes unchanged.
        int weekNum = 0;
        if (todayTimes <= 3) {
            todayTimes -= 1;
            weekNum = 3;
        } else if (todayTimes <= 6) {
            todayTimes -= 4;
            weekNum = 6;
        } else if (todayTimes <= 9) {
            todayTimes -= 7;
            weekNum = 9;
        } else if (todayTimes <= 12) {
            todayTimes -= 10;
            weekNum = 12;
        }
        List<DrawAward> awardsListByCoin = config2.get(weekNum);
        if (awardsListByCoin == null) {
            listener.onAwardResult(null, "活动配置无效或已失效");
            return;
        }
        // The candidate slot depends on the user: the absolute CRC32 hash of the user id plus the
        // offset, taken modulo the list size. Example: hash 1000, offset 1 and four candidates
        // give 1001 % 4 = 1, so a user always lands on the same candidate for the same draw
        // number.
        int position = Math.abs(RandomUtils.crc32Hash(UserInfoStore.loadUserInfo().id)) + todayTimes;
        DrawAward awardByDay;
        try {
            // An empty list makes the modulo throw; that and any other exception here are logged
            // and become the generic config error below.
            awardByDay = awardsListByCoin.get(position % awardsListByCoin.size());
        } catch (Exception e) {
            Log.d("=walklog=", "(TurntableHelper.doGetAwardFromConfig): error=" + e.getLocalizedMessage());
            awardByDay = null;
        }
        if (awardByDay == null) {
            listener.onAwardResult(null, "活动配置无效或已失效");
            return;
        }

        String awardId = null;
        // A percent of 100 or more grants awardsId without a roll. Otherwise the roll uses
        // percentHasPreWin when the user has the pre-win flag and percent when not. A failed roll
        // falls back to defaultAwardsId, and an empty final id is a config error.
        if (awardByDay.percent >= 100) {
            awardId = awardByDay.awardsId;
        } else {
            if (preWin && RandomUtils.chancePercent(awardByDay.percentHasPreWin)) {
                awardId = awardByDay.awardsId;
            } else if (!preWin && RandomUtils.chancePercent(awardByDay.percent)) {
                awardId = awardByDay.awardsId;
            } else {
                awardId = awardByDay.defaultAwardsId;
            }
        }
        if (TextUtils.isEmpty(awardId)) {
            listener.onAwardResult(null, "活动配置无效或已失效");
        } else {
            // The chosen id can still be replaced by checkRiskControl; the id it returns is looked
            // up as an ExchangeItem and handed to the listener.
            checkRiskControl(awardId, config.defaultAwardId, actId, new RiskControlListener() {
                @Override public void onRiskResult(String riskedAwardId, String errorMsg) {
                    if (TextUtils.isEmpty(errorMsg)) {
                        ExchangeItem item = ActCloudConfigHelper.getInstance().getAwardItem(riskedAwardId, actId);
                        listener.onAwardResult(item, null);
                    } else {
                        listener.onAwardResult(null, errorMsg);
                    }
                }
            });
        }
    }

    /* 奖品已抽中9次及以上时, 向服务器查询余量, 无余量则换成默认奖品 */
    public static void checkRiskControl(final String awardId, final String defaultAwardId, String actId, final RiskControlListener l) {
        int curLotteryTimes = getLotteryTimes(awardId, actId);
        // A prize already hit 9 times locally is about to be hit a 10th time or more, so the
        // server is asked for its remaining stock under the prize key. Fewer hits skip the request
        // and keep awardId.
        final boolean chipsCountNeedCheck = curLotteryTimes >= 9;
        if (chipsCountNeedCheck) {
            final String key = TurntableCacheKeys.buildPrizeKey(awardId, actId);
            WalkRestClient.getInstance().getPrizeStatus(App.getInstance(), key, new ResponseCallback<RestCountData>() {

                @Override public void onSuccess(RestCountData response) {
                    // A null response or no remaining stock downgrades to defaultAwardId; both
                    // outcomes are reported without an error.
                    if (response != null && response.restCollectNumber > 0) {
                        Log.d("=walklog=", "TurntableHelper.startGetPrizeStatus.onSuccess: 抽到第10个" + awardId + ",查询服务器余量=" + response.restCollectNumber);
                        l.onRiskResult(awardId, null);
                    } else {
                        Log.d("=walklog=", "TurntableHelper.riskControlInterceptor: 抽到第10个" + awardId + ",查询服务器余量=0");
                        l.onRiskResult(defaultAwardId, null);

                    }
                }

                @Override public void onFailure(int errorCode, String message) {
                    // A failed query yields no id and the server message, which doGetAward passes
                    // on as the draw's error.
                    l.onRiskResult(null, message);
                }
            });
        } else {
            Log.d("=walklog=", "(TurntableHelper.riskControlInterceptor): " + awardId + "不作风险控制");
            l.onRiskResult(awardId, null);
        }
    }

    public static void getAwardOfLottery(final Context context, final String actId, final AwardListener listener) {
        // Without a listener the call only logs and returns, so no draw happens.
        if (listener == null) {
            Log.d("=walklog=", "TurntableHelper.getAwardOfLottery: params error: listener == null");
            return;
        }

        final int day = getCurLotteryDayIndex(actId);
        if (day == -1) {
            listener.onAwardResult(null, "活动暂未开启");
            return;
        }

        // The daily count must be synced first, because the cap check and the draw number inside
        // the callback both read it from preferences.
        checkLotteryTimes(day, actId, new SyncListener() {
            @Override public void onSyncDone(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    final int times = PrefsUtil.getInt(TurntableCacheKeys.buildDayTimesKey(day, actId), 0);
                    if (times == -1) {
                        listener.onAwardResult(null, "参数错误: day == -1 || times == -1");
                    } else if (times >= getMaxDailyDraws(day)) {
                        listener.onAwardResult(null, "很抱歉,您今天已无抽奖次数");
                    } else {
                        final int curLotteryTimes = times + 1;
                        final int coin = UserInfoStore.getCoin();
                        final TurntableCloudConfig config = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
                        // The server value under this name sets the pre-win flag: any non-empty
                        // string means true, and a missing config forces false. If the request
                        // fails, the draw still goes ahead with the flag false.
                        WalkRestClient.getInstance().retrieveUserData(context, "com_act_user_win_a_prize", new ResponseCallback<String>() {
                            @Override public void onSuccess(String response) {
                                boolean thisTimesWinAPrize = !TextUtils.isEmpty(response);
                                if (config == null) {
                                    thisTimesWinAPrize = false;
                                }
                                doGetAward(listener, coin, day, curLotteryTimes, thisTimesWinAPrize, config, actId);
                            }

                            @Override public void onFailure(int errorCode, String message) {
                                doGetAward(listener, coin, day, curLotteryTimes, false, config, actId);
                            }
                        });
                    }
                } else {
                    listener.onAwardResult(null, msg);
                }
            }
        });
    }

    /**
     * Commits a won prize. The draw is submitted under today's count key, and the local record,
     * daily count and prize hit count change only after the server accepts it. The listener may be
     * null; it gets null on success and the server message on failure.
     */
    public static void claimLotteryReward(final String prizeId, final String actId, final DrawErrorListener listener) {
        final int day = getCurLotteryDayIndex(actId);
        if (day == -1) {
            if (listener != null) {
                listener.onDrawError("活动暂未开启");
            }
            return;
        }
        final ExchangeItem item = ActCloudConfigHelper.getInstance().getAwardItem(prizeId, actId);
        if (item == null) {
            if (listener != null) {
                listener.onDrawError("参数错误");
            }
            return;
        }
        final String key = TurntableCacheKeys.buildDayTimesKey(day, actId);
        // The count is read before the request, so on success this value plus one is stored and
        // used as the record's draw number.
        final int times = PrefsUtil.getInt(key, 13);
        WalkRestClient.getInstance().submitTask(App.getInstance(), key, 0, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override public void onSuccess(CoinRecordResponse response) {
                // Order matters: recordLotteryTimes must run before reportAward, because
                // reportAwardToServer checks the incremented hit count for 10.
                AwardRecordManager.getInstance().saveRecord(day, times + 1, item.name, 2, actId);
                PrefsUtil.putInt(key, times + 1);
                recordLotteryTimes(prizeId, actId);
                reportAward(item, actId, 1);
                if (listener != null) {
                    listener.onDrawError(null);
                }
            }

            @Override public void onFailure(int errorCode, String message) {
                if (listener != null) {
                    listener.onDrawError(message);
                }
            }
        });
    }

    /**
     * Sends a won prize to the server under its report key with the given amount; success and
     * failure are only logged.
     */
    public static void reportAwardToServer(final ExchangeItem item, String actId, final int amount) {
        int curLotteryTimes = getLotteryTimes(item.id, actId);
        // Only when this prize has been hit exactly 10 times is collectPrize sent for its prize
        // key, with no callback, so its result is not observed. Example: a claim that raises the
        // count from 9 to 10 triggers it, and the 11th does not.
        final boolean chipsCountNeedReset = curLotteryTimes == 10;
        if (chipsCountNeedReset) {
            final String key = TurntableCacheKeys.buildPrizeKey(item.id, actId);
            WalkRestClient.getInstance().collectPrize(App.getInstance(), key, null);
        }

        final String key = TurntableCacheKeys.buildReportKey(item.id, actId);
        // An empty report key skips the submission entirely.
        if (!TextUtils.isEmpty(key)) {
            WalkRestClient.getInstance().submitTask(App.getInstance(), key, amount, amount, new ResponseCallback<CoinRecordResponse>() {
                @Override public void onSuccess(CoinRecordResponse response) {
                    Log.d("=walklog=", "to server onSuccess: award=" + item.name + " count=" + amount);
                }

                @Override public void onFailure(int errorCode, String message) {
                    Log.d("=walklog=", "to server onFailed: award=" + item.name + " count=" + amount + " msg=" + message);
                }
            });
        }
    }

    /*测试用*/
    public static Map<String, Integer> countAwardFrequencies(int coin, String actId) {
        // Runs testAward for days 1 to 5 and draw numbers 1 to 12, 60 draws in all, and counts how
        // often each award id comes out.
        Map<String, Integer> result = new HashMap<>();
        final TurntableCloudConfig config = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        for (int day = 1; day < 6; ++day) {
            for (int times = 1; times < 13; ++times) {
                ExchangeItem awardItem = testAward(coin, day, times, false, config, actId);
                Integer count = result.get(awardItem.id);
                if (count == null) {
                    count = 0;
                }
                result.put(awardItem.id, ++count);
            }
        }
        return result;
    }

    /*测试用*/
    public static ExchangeItem testAward(int coin, int curDay, int todayTimes, boolean preWin, TurntableCloudConfig config, String actId) {
        // Uses the same selection as doGetAward but returns the item or null instead of calling a
        // listener, and never applies the risk check.
        if (config.lotteryConfigs == null || config.lotteryConfigs.isEmpty()) {
            return null;
        }
        int minCoin = -1;
        for (int index : config.lotteryConfigs.keySet()) {
            int power = index - coin;
            int tmp = minCoin - coin;
            if (power > 0 && (tmp > power || tmp < 0) || minCoin == -1) {
                minCoin = index;
            }
        }
        if (minCoin == -1) {
            return null;
        }

        Map<Integer, Map<Integer, List<DrawAward>>> configs = config.lotteryConfigs.get(minCoin);
        if (configs == null) {
            return null;
        }
        Map<Integer, List<DrawAward>> config2 = configs.get(curDay);
        if (config2 == null) {
            return null;
        }
        // Unlike doGetAward, the offset is kept apart, so todayTimes still holds the 1-based draw
        // number for the log line.
        int weekNum = 0;
        int offset;
        if (todayTimes <= 3) {
            offset = todayTimes - 1;
            weekNum = 3;
        } else if (todayTimes <= 6) {
            offset = todayTimes - 4;
            weekNum = 6;
        } else if (todayTimes <= 9) {
            offset = todayTimes - 7;
            weekNum = 9;
        } else if (todayTimes <= 12) {
            offset = todayTimes - 10;
            weekNum = 12;
        } else {
            offset = todayTimes;
        }
        List<DrawAward> awardsListByCoin = config2.get(weekNum);
        if (awardsListByCoin == null) {
            return null;
        }

        int position = Math.abs(RandomUtils.crc32Hash(UserInfoStore.loadUserInfo().id)) + offset;
        DrawAward awardByDay;
        try {
            awardByDay = awardsListByCoin.get(position % awardsListByCoin.size());
        } catch (Exception e) {
            Log.d("=walklog=", "(TurntableHelper.doGetAwardFromConfig): error=" + e.getLocalizedMessage());
            awardByDay = null;
        }
        if (awardByDay == null) {
            return null;
        }

        String awardId = null;
        if (awardByDay.percent >= 100) {
            awardId = awardByDay.awardsId;
        } else {
            if (preWin && RandomUtils.chancePercent(awardByDay.percentHasPreWin)) {
                awardId = awardByDay.awardsId;
            } else if (!preWin && RandomUtils.chancePercent(awardByDay.percent)) {
                awardId = awardByDay.awardsId;
            } else {
                awardId = awardByDay.defaultAwardsId;
            }
        }
        if (TextUtils.isEmpty(awardId)) {
            return null;
        } else {
            Log.d("=walklog=", "(TurntableHelper.testDoGetAwardFromConfig): 测试抽奖结果,金币档位=" + minCoin + " 天数=" + curDay + " 次数=" + todayTimes + " 抽中奖品=" + awardId);
            return ActCloudConfigHelper.getInstance().getAwardItem(awardId, actId);
        }
    }

    public static int getMaxDailyDraws(int day) {
        // The day is ignored; every day allows 12 draws.
        return 12;
    }
}
