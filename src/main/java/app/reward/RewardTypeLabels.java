/*
 * Translates a numeric reward type code into a Chinese display label, returning 未知 for any code
 * not listed.
 */
package app.reward;

public class RewardTypeLabels {

    /**
     * Codes are grouped in tens: a base value (10, 20 … 80) labels the reward itself and the next
     * values label its follow-ups, for example 40, 41 and 42 for the step-challenge entries. 500
     * and 501 form a separate pair.
     */
    public static String getRewardTypeLabel(int t) {
        if (t == -1) {
            return "无用";
        } else if (t == 10) {
            return "步数兑换";
        } else if (t == 11) {
            return "步数兑换获取更多";
        } else if (t == 20) {
            return "悬浮金币";
        } else if (t == 21) {
            return "悬浮金币获取更多";
        } else if (t == 30) {
            return "看视频任务";
        } else if (t == 40) {
            return "步数挑战赛报名奖励";
        } else if (t == 41) {
            return "步数挑战赛获取更多";
        } else if (t == 42) {
            return "步数挑战赛达标奖励";
        } else if (t == 50) {
            return "绑定微信奖励";
        } else if (t == 51) {
            return "绑定微信看视频奖励";
        } else if (t == 60) {
            return "新人福利奖励";
        } else if (t == 61) {
            return "新人福利看视频奖励";
        } else if (t == 70) {
            return "分享奖励";
        } else if (t == 71) {
            return "分享看视频奖励";
        } else if (t == 80) {
            return "签到奖励";
        } else if (t == 81) {
            return "签到翻倍奖励";
        } else if (t == 500) {
            return "活动兑换";
        } else if (t == 501) {
            return "活动增加抽奖机会";
        }
        // Any other code, including 0 and negative values other than -1, returns 未知.
        return "未知";

    }
}
