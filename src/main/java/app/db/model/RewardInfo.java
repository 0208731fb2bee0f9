/*
 * Carries one reward record, an id, a source code, an amount and a creation time as text, and
 * offers a static lookup from an integer event code to its display text; the lookup reads no
 * instance field, so it works without a record.
 */
package app.db.model;

public class RewardInfo {
    /**
     * Boxed, so it can be null, as after the no-arg constructor; setId is the only setter for any
     * field.
     */
    public Long id;
    public int source = 0;
    public int amount = 0;
    /**
     * Kept as a string and never parsed here.
     */
    public String createTime;

    public RewardInfo(Long id, int source, int amount, String createTime) {
        this.id = id;
        // Values are stored as given, with no check of the source code or the sign of the amount.
        this.source = source;
        this.amount = amount;
        this.createTime = createTime;
    }

    /**
     * Leaves id and createTime null and source and amount at their 0 defaults.
     */
    public RewardInfo() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public Long getId() {
        return this.id;
    }

    public int getSource() {
        return this.source;
    }

    public int getAmount() {
        return this.amount;
    }

    // Display text for a record type; types without a text give an empty string
    public static String getMessage(int eventType) {
        // Codes are matched exactly, and negative or unlisted values reach default; getMessage(6)
        // and getMessage(16) return texts, while getMessage(7) returns an empty string just as
        // getMessage(999) does, so an empty result does not show whether a code is listed.
        switch (eventType) {
            case 300:
                return "定时红包奖励";
            case 302:
                return "";
            case 400:
                return "";
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
            case 5:
                return "";
            case 6:
                return "连续签到奖励";
            case 7:
                return "";
            case 8:
                return "";
            case 9:
                return "";
            case 10:
                return "";
            case 11:
                return "";
            case 12:
                return "";
            case 13:
                return "";
            case 14:
                return "";
            case 15:
                return "大转盘大额金币激励奖励";
            case 16:
                return "观看广告视频";
            case 17:
                return "";
            case 18:
                return "分享微信好友";
            case 100:
                return "新手任务, 打开通知";
            case 101:
                return "";
            case 102:
                return "";
            case 103:
                return "";
            case 104:
                return "新手任务, 看视频，得金币";
            case 200:
                return "";
            case 201:
                return "";
            case 202:
                return "";
            case 203:
                return "定时红包翻倍";
            case 204:
                return "大转盘翻倍奖励";
            case 206:
                return "";
            case 207:
                return "";
            case 208:
                return "";
            case 501:
                return "手机抽奖消耗";
            case 502:
                return "手机抽奖奖励";
            case 503:
                return "";
            case 504:
                return "国庆有礼第二弹抽奖消耗";
            case 505:
                return "活动额外奖励";
            case 506:
                return "";
            case 507:
                return "刮刮卡新人礼包";
            case 508:
                return "大转盘新人礼包";
            case 509:
                return "";
            case 510:
                return "活动兑换扣除金币";
            case 511:
                return "每日限量下载任务";
            case 512:
                return "每日限量看视频任务";
            default:
                return "";
        }
    }
}
