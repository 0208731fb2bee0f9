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

/**
 * Coin amounts for each task, read from the "coin_rule_policy" cloud config with a bundled JSON
 * string as fallback. Each no-argument getter tries the cloud rule first, then the default rule,
 * then a fixed value, so a missing or malformed field never throws to the caller. A return of 0
 * can therefore mean an empty reward or a config failure.
 */
public class CoinRuleConfig {
    public static TaskConfig cachedRule;

    /**
     * Parsed again on every call, because the result is never stored in cachedRule.
     */
    public static TaskConfig getDefaultRule() {
        return JsonUtil.fromJson(App.getInstance().getString(R.string.cloud_config_default_coin_rule), TaskConfig.class);
    }

    /**
     * Once the cloud rule parses to a non-null value it is kept in cachedRule, and the cloud
     * config is not read again. If parsing throws or yields null, nothing is cached, so the next
     * call tries the cloud config again before falling back.
     */
    public static TaskConfig getCachedRule() {
        if (cachedRule != null) {
            return cachedRule;
        }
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
     * Falls back to seven days of 28 coins only when both the cloud rule and the default rule
     * fail.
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
     * dailyCoins must hold at least seven entries, one per day. A shorter list throws and sends
     * the caller to its fallback, and entries past the seventh are ignored.
     */
    public static int[] extractWeekRewards(TaskConfig rule) {
        return new int[]{
                rule.checkIn.dailyCoins.get(0), rule.checkIn.dailyCoins.get(1), rule.checkIn.dailyCoins.get(2),
                rule.checkIn.dailyCoins.get(3), rule.checkIn.dailyCoins.get(4), rule.checkIn.dailyCoins.get(5), rule.checkIn.dailyCoins.get(6)
        };
    }

    public static int getTieredRange(int runCount) {
        try {
            return getTieredRange(getCachedRule(), runCount);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getTieredRange(getDefaultRule(), runCount);
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Below specCoinRangeForBeforeTimeCount runs, the special range replaces coinRange; with a
     * count of 3, runs 0 to 2 use the special range. Only the first two entries of either list are
     * read, as the low and high bounds.
     */
    public static int getTieredRange(TaskConfig rule, int runCount) {
        List<Integer> range = rule.floatCoinSmall.coinRange;
        if (runCount < rule.floatCoinSmall.specCoinRangeForBeforeTimeCount) {
            range = rule.floatCoinSmall.specCoinRangeForBeforeTime;
        }
        return RandomUtil.randomInRange(range.get(0), range.get(1));
    }

    public static int getLimitedRange(int runCount) {
        try {
            return getLimitedRange(getCachedRule(), runCount);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getLimitedRange(getDefaultRule(), runCount);
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Returns 0 without drawing once runCount reaches dailyMaxCountForExt.
     */
    public static int getLimitedRange(TaskConfig rule, int runCount) {
        TaskConfig.FloatCoinSmallTask task = rule.floatCoinSmall;
        if (runCount >= task.dailyMaxCountForExt) {
            return 0;
        }
        List<Integer> range = rule.floatCoinSmall.coinExtRangeByVideo;
        return RandomUtil.randomInRange(range.get(0), range.get(1));
    }

    public static int getRewardRange() {
        try {
            return getRewardRange(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getRewardRange(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Without a stored user or an install time, the user counts as not new, so the regular ranges
     * apply.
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
        return UserInfoStore.getDaysSinceInstall() < 432000000L;
    }

    /**
     * Newcomers draw from specCoinRangeForNewcomer instead of coinRange.
     */
    public static int getRewardRange(TaskConfig rule) {
        boolean isNewUser = isNewUser();
        TaskConfig.FloatCoinBigTask floatCoinBigTask = rule.floatCoinBig;
        List<Integer> range = isNewUser ? floatCoinBigTask.specCoinRangeForNewcomer : floatCoinBigTask.coinRange;
        return RandomUtil.randomInRange(range.get(0), range.get(1));
    }

    public static int getBoxRange() {
        try {
            return getBoxRange(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getBoxRange(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * A failed show-rate roll returns 0 whatever the user's status. Here isNewUser is read before
     * the roll, while the other extra-reward getters read it only after a successful roll.
     */
    public static int getBoxRange(TaskConfig rule) {
        boolean isNewUser = isNewUser();
        if (RandomUtil.randomChance(rule.stepExchange.coinExtShowRate)) {
            TaskConfig.StepExchangeTask stepExchangeTask = rule.stepExchange;
            List<Integer> range = isNewUser ? stepExchangeTask.specCoinExtRangeByVideoForNewcomer : stepExchangeTask.coinExtRangeByVideo;
            return RandomUtil.randomInRange(range.get(0), range.get(1));
        }
        return 0;
    }

    /**
     * This getter has no fixed last fallback, so if the default rule also fails the exception
     * reaches the caller. Entries are ordered by step count: 1, 1000, 3000, 5000, 8000.
     */
    public static int[] getBoxCoins() {
        try {
            TaskConfig rule = getCachedRule();
            return new int[]{rule.stepExchange.coinNumForStep1, rule.stepExchange.coinNumForStep1000, rule.stepExchange.coinNumForStep3000, rule.stepExchange.coinNumForStep5000, rule.stepExchange.coinNumForStep8000};
        } catch (Exception e) {
            e.printStackTrace();
            TaskConfig rule = getDefaultRule();
            return new int[]{rule.stepExchange.coinNumForStep1, rule.stepExchange.coinNumForStep1000, rule.stepExchange.coinNumForStep3000, rule.stepExchange.coinNumForStep5000, rule.stepExchange.coinNumForStep8000};
        }
    }

    public static int getLuckyRange() {
        try {
            return getLuckyRange(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getLuckyRange(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * The extra-reward getters below share this shape: roll coinExtShowRate, then pick the
     * newcomer or regular range, and return 0 when the roll fails.
     */
    public static int getLuckyRange(TaskConfig rule) {
        if (RandomUtil.randomChance(rule.share.coinExtShowRate)) {
            boolean isNewUser = isNewUser();
            TaskConfig.ShareTask shareTask = rule.share;
            List<Integer> range = isNewUser ? shareTask.specCoinExtRangeByVideoForNewcomer : shareTask.coinExtRangeByVideo;
            return RandomUtil.randomInRange(range.get(0), range.get(1));
        }
        return 0;
    }

    public static int getBonusCoins() {
        try {
            return getBonusCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getBonusCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getBonusCoins(TaskConfig rule) {
        return rule.share.dailyMaxCount;
    }

    public static int getSpecialRange() {
        try {
            return getSpecialRange(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getSpecialRange(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getSpecialRange(TaskConfig rule) {
        if (RandomUtil.randomChance(rule.stepGame.coinExtShowRate)) {
            boolean isNewUser = isNewUser();
            TaskConfig.GameTask gameTask = rule.stepGame;
            List<Integer> range = isNewUser ? gameTask.specCoinExtRangeByVideoForNewcomer : gameTask.coinExtRangeByVideo;
            return RandomUtil.randomInRange(range.get(0), range.get(1));
        }
        return 0;
    }

    public static int getTaskRange() {
        try {
            return getTaskRange(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getTaskRange(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getTaskRange(TaskConfig rule) {
        if (RandomUtil.randomChance(rule.bindWechatTask.coinExtShowRate)) {
            boolean isNewUser = isNewUser();
            TaskConfig.WechatBindTask wechatBindTask = rule.bindWechatTask;
            List<Integer> range = isNewUser ? wechatBindTask.specCoinExtRangeByVideoForNewcomer : wechatBindTask.coinExtRangeByVideo;
            return RandomUtil.randomInRange(range.get(0), range.get(1));
        }
        return 0;
    }

    public static int getSpinRange() {
        try {
            return getSpinRange(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getSpinRange(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getSpinRange(TaskConfig rule) {
        if (RandomUtil.randomChance(rule.openNotificationTask.coinExtShowRate)) {
            boolean isNewUser = isNewUser();
            TaskConfig.NotificationTask notificationTask = rule.openNotificationTask;
            List<Integer> range = isNewUser ? notificationTask.specCoinExtRangeByVideoForNewcomer : notificationTask.coinExtRangeByVideo;
            return RandomUtil.randomInRange(range.get(0), range.get(1));
        }
        return 0;
    }

    public static int getSignInCoins() {
        try {
            return getSignInCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getSignInCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getSignInCoins(TaskConfig rule) {
        return rule.bindWechatTask.coinNum;
    }

    public static int getVideoCoins() {
        try {
            return getVideoCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getVideoCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getVideoCoins(TaskConfig rule) {
        return rule.share.coinNum;
    }

    public static int getFixedCoins() {
        try {
            return getFixedCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getFixedCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getFixedCoins(TaskConfig rule) {
        return rule.stepGame.coinNumForApply;
    }

    public static int getAvgCoins() {
        try {
            return getAvgCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getAvgCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getAvgCoins(TaskConfig rule) {
        return rule.videoTask.coinNum;
    }

    public static int getMaxCoins() {
        try {
            return getMaxCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getMaxCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getMaxCoins(TaskConfig rule) {
        return rule.videoTask.coolingTime;
    }

    public static int getMinCoins() {
        try {
            return getMinCoins(getCachedRule());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return getMinCoins(getDefaultRule());
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public static int getMinCoins(TaskConfig rule) {
        return rule.videoTask.dailyMaxCount;
    }
}
