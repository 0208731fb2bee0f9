/*
 * Computes coin rewards for the app's tasks from a TaskConfig rule set. The rule comes from cloud
 * config JSON under "coin_rule_policy", and a default rule parsed from a bundled string resource
 * stands behind it. Most public no-argument getters wrap a rule-taking overload in nested try
 * blocks: they evaluate against getCachedRule, then after any exception against getDefaultRule,
 * and last return a constant (0, or 28 for every check-in day). Random amounts come from
 * two-element [low, high] lists handed to RandomUtil, and several tasks switch to a separate
 * newcomer range while isNewUser holds. The cloud rule is parsed lazily on first use, so no call
 * order is required.
 */
package app.reward2;

import com.drinkwater.diary.earn.money.R;
import com.cyriria.cloudmatch.CloudMatch;
import com.lorveno.walk.app.App;

import app.model.config.TaskConfig;
import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import app.util.JsonUtil;
import app.util.RandomUtil;
import app.util.StringUtil;

import java.util.List;

public class CoinRuleConfig {
    /**
     * Set only when the cloud value parses to a non-null TaskConfig and shared by every getter.
     * While the cloud value is missing or unparsable it stays null, so each later call repeats the
     * cloud lookup.
     */
    public static TaskConfig cachedRule;

    /**
     * Parses the bundled JSON on every call and stores nothing, so the default rule never becomes
     * cachedRule.
     */
    public static TaskConfig getDefaultRule() {
        return JsonUtil.fromJson(App.getInstance().getString(R.string.cloud_config_default_coin_rule), TaskConfig.class);
    }

    /**
     * Once cachedRule is set, later calls return it without reading cloud config again.
     */
    public static TaskConfig getCachedRule() {
        if (cachedRule != null) {
            return cachedRule;
        }
        // The empty-string default means a missing key reaches the parser as "". That either
        // yields null or throws, and both paths end in the default rule.
        String cloudConfig = CloudMatch.get().getCloudConfig("coin_rule_policy", "");

        try {
            TaskConfig cached = JsonUtil.fromJson(cloudConfig, TaskConfig.class);
            if (cached != null) {
                cachedRule = cached;
                return cachedRule;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDefaultRule();
    }

    /**
     * Returns seven check-in amounts. A rule with a null checkIn or fewer than seven dailyCoins
     * entries makes extractWeekRewards throw, so evaluation moves to the default rule and then to
     * seven 28s.
     */
    public static int[] getWeekRewards() {
        try {
            return extractWeekRewards(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return extractWeekRewards(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return new int[]{28, 28, 28, 28, 28, 28, 28};
            }
        }
    }

    /**
     * Copies entries 0 through 6 of checkIn.dailyCoins in order. Later entries are ignored, and a
     * null entry throws when unboxed to int.
     */
    public static int[] extractWeekRewards(TaskConfig rule) {
        return new int[]{
                rule.checkIn.dailyCoins.get(0), rule.checkIn.dailyCoins.get(1), rule.checkIn.dailyCoins.get(2),
                rule.checkIn.dailyCoins.get(3), rule.checkIn.dailyCoins.get(4), rule.checkIn.dailyCoins.get(5), rule.checkIn.dailyCoins.get(6)
        };
    }

    /**
     * runCount is passed unchanged to both the cloud and the default evaluation, so both rules see
     * the same count.
     */
    public static int getSmallFloatCoins(int runCount) {
        try {
            return getSmallFloatCoins(getCachedRule(), runCount);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getSmallFloatCoins(getDefaultRule(), runCount);
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Uses specCoinRangeForBeforeTime while runCount is below specCoinRangeForBeforeTimeCount, and
     * coinRange otherwise. With a threshold of 3, runCount 0, 1 and 2 draw from the special range
     * and runCount 3 onward from coinRange. Both lists need at least two entries or get throws.
     */
    public static int getSmallFloatCoins(TaskConfig rule, int runCount) {
        List<Integer> range = rule.floatCoinSmall.coinRange;
        if (runCount < rule.floatCoinSmall.specCoinRangeForBeforeTimeCount) {
            range = rule.floatCoinSmall.specCoinRangeForBeforeTime;
        }
        return RandomUtil.randomInRange(range.get(0), range.get(1));
    }

    public static int getSmallFloatExtraCoins(int runCount) {
        try {
            return getSmallFloatExtraCoins(getCachedRule(), runCount);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getSmallFloatExtraCoins(getDefaultRule(), runCount);
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Returns 0 once runCount reaches dailyMaxCountForExt, so with a limit of 5 an extra is drawn
     * only for runCount 0 through 4. Otherwise the extra comes from coinExtRangeByVideo.
     */
    public static int getSmallFloatExtraCoins(TaskConfig rule, int runCount) {
        TaskConfig.FloatCoinSmallTask task = rule.floatCoinSmall;
        if (runCount >= task.dailyMaxCountForExt) {
            return 0;
        }
        List<Integer> range = rule.floatCoinSmall.coinExtRangeByVideo;
        return RandomUtil.randomInRange(range.get(0), range.get(1));
    }

    public static int getBigFloatCoins() {
        try {
            return getBigFloatCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getBigFloatCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * A user is new only when stored user info exists, installedAt is non-empty and the time since
     * install is under five days. Missing data yields false, so such users get the regular ranges.
     */
    public static boolean isNewUser() {
        UserInfo userInfo = UserInfoStore.loadUserInfo();
        if (userInfo == null) {
            return false;
        }
        if (StringUtil.isEmpty(userInfo.installedAt)) {
            return false;
        }
        // 432000000 ms is five days
        return UserInfoStore.getMillisSinceInstall() < 432000000L;
    }

    /**
     * isNewUser is evaluated on every call, so the same rule gives specCoinRangeForNewcomer during
     * the first five days and coinRange afterwards.
     */
    public static int getBigFloatCoins(TaskConfig rule) {
        boolean isNewUser = isNewUser();
        TaskConfig.FloatCoinBigTask floatCoinBigTask = rule.floatCoinBig;
        List<Integer> range = isNewUser ? floatCoinBigTask.specCoinRangeForNewcomer : floatCoinBigTask.coinRange;
        return RandomUtil.randomInRange(range.get(0), range.get(1));
    }

    public static int getStepExchangeExtraCoins() {
        try {
            return getStepExchangeExtraCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getStepExchangeExtraCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * The newcomer check runs before the chance roll, but its result only matters when the roll
     * succeeds. A failed coinExtShowRate roll returns 0 whatever the user's age.
     */
    public static int getStepExchangeExtraCoins(TaskConfig rule) {
        boolean isNewUser = isNewUser();
        if (RandomUtil.randomChance(rule.stepExchange.coinExtShowRate)) {
            TaskConfig.StepExchangeTask stepExchangeTask = rule.stepExchange;
            List<Integer> range = isNewUser ? stepExchangeTask.specCoinExtRangeByVideoForNewcomer : stepExchangeTask.coinExtRangeByVideo;
            return RandomUtil.randomInRange(range.get(0), range.get(1));
        }
        return 0;
    }

    /**
     * Returns the five step-tier amounts in the order 1, 1000, 3000, 5000 and 8000 steps. They
     * come from the cached rule or, after any exception there, from the default rule. An exception
     * from the default rule reaches the caller.
     */
    public static int[] getStepExchangeCoins() {
        try {
            TaskConfig rule = getCachedRule();
            return new int[]{rule.stepExchange.coinNumForStep1, rule.stepExchange.coinNumForStep1000, rule.stepExchange.coinNumForStep3000, rule.stepExchange.coinNumForStep5000, rule.stepExchange.coinNumForStep8000};
        } catch (Exception e) {
            e.printStackTrace();
            TaskConfig rule = getDefaultRule();
            return new int[]{rule.stepExchange.coinNumForStep1, rule.stepExchange.coinNumForStep1000, rule.stepExchange.coinNumForStep3000, rule.stepExchange.coinNumForStep5000, rule.stepExchange.coinNumForStep8000};
        }
    }

    public static int getShareExtraCoins() {
        try {
            return getShareExtraCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getShareExtraCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Rolls coinExtShowRate first and returns 0 when the roll fails. On success it picks the
     * newcomer or the regular video-extra range by isNewUser. The step game, WeChat binding and
     * notification overloads below follow the same pattern, each with its own task section.
     */
    public static int getShareExtraCoins(TaskConfig rule) {
        if (RandomUtil.randomChance(rule.share.coinExtShowRate)) {
            boolean isNewUser = isNewUser();
            TaskConfig.ShareTask shareTask = rule.share;
            List<Integer> range = isNewUser ? shareTask.specCoinExtRangeByVideoForNewcomer : shareTask.coinExtRangeByVideo;
            return RandomUtil.randomInRange(range.get(0), range.get(1));
        }
        return 0;
    }

    public static int getShareDailyMaxCount() {
        try {
            return getShareDailyMaxCount(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getShareDailyMaxCount(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * The fixed values here and in the overloads below are read directly from one field. A null
     * task section throws a NullPointerException, which sends the wrapper to the default rule and
     * then to 0.
     */
    public static int getShareDailyMaxCount(TaskConfig rule) {
        return rule.share.dailyMaxCount;
    }

    public static int getStepGameExtraCoins() {
        try {
            return getStepGameExtraCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getStepGameExtraCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getStepGameExtraCoins(TaskConfig rule) {
        if (RandomUtil.randomChance(rule.stepGame.coinExtShowRate)) {
            boolean isNewUser = isNewUser();
            TaskConfig.GameTask gameTask = rule.stepGame;
            List<Integer> range = isNewUser ? gameTask.specCoinExtRangeByVideoForNewcomer : gameTask.coinExtRangeByVideo;
            return RandomUtil.randomInRange(range.get(0), range.get(1));
        }
        return 0;
    }

    public static int getBindWechatExtraCoins() {
        try {
            return getBindWechatExtraCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getBindWechatExtraCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getBindWechatExtraCoins(TaskConfig rule) {
        if (RandomUtil.randomChance(rule.bindWechatTask.coinExtShowRate)) {
            boolean isNewUser = isNewUser();
            TaskConfig.WechatBindTask wechatBindTask = rule.bindWechatTask;
            List<Integer> range = isNewUser ? wechatBindTask.specCoinExtRangeByVideoForNewcomer : wechatBindTask.coinExtRangeByVideo;
            return RandomUtil.randomInRange(range.get(0), range.get(1));
        }
        return 0;
    }

    public static int getNotificationExtraCoins() {
        try {
            return getNotificationExtraCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getNotificationExtraCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getNotificationExtraCoins(TaskConfig rule) {
        if (RandomUtil.randomChance(rule.openNotificationTask.coinExtShowRate)) {
            boolean isNewUser = isNewUser();
            TaskConfig.NotificationTask notificationTask = rule.openNotificationTask;
            List<Integer> range = isNewUser ? notificationTask.specCoinExtRangeByVideoForNewcomer : notificationTask.coinExtRangeByVideo;
            return RandomUtil.randomInRange(range.get(0), range.get(1));
        }
        return 0;
    }

    public static int getBindWechatCoins() {
        try {
            return getBindWechatCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getBindWechatCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getBindWechatCoins(TaskConfig rule) {
        return rule.bindWechatTask.coinNum;
    }

    public static int getShareCoins() {
        try {
            return getShareCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getShareCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getShareCoins(TaskConfig rule) {
        return rule.share.coinNum;
    }

    public static int getStepGameApplyCoins() {
        try {
            return getStepGameApplyCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getStepGameApplyCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getStepGameApplyCoins(TaskConfig rule) {
        return rule.stepGame.coinNumForApply;
    }

    public static int getVideoTaskCoins() {
        try {
            return getVideoTaskCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getVideoTaskCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getVideoTaskCoins(TaskConfig rule) {
        return rule.videoTask.coinNum;
    }

    public static int getVideoTaskCoolingTime() {
        try {
            return getVideoTaskCoolingTime(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getVideoTaskCoolingTime(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getVideoTaskCoolingTime(TaskConfig rule) {
        return rule.videoTask.coolingTime;
    }

    public static int getVideoTaskDailyMaxCount() {
        try {
            return getVideoTaskDailyMaxCount(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getVideoTaskDailyMaxCount(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getVideoTaskDailyMaxCount(TaskConfig rule) {
        return rule.videoTask.dailyMaxCount;
    }
}
