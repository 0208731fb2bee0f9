/*
 * Maps string keys to fixed Chinese display labels through two separate lookups, one for reward
 * sources and one for the footer area of reward dialogs. Each lookup is a chain of
 * StringUtil.contentEquals comparisons tried top to bottom, so the first matching key decides the
 * label. Input that matches no key falls through to the label 未知. Neither method keeps state, so
 * they can be called in any order.
 */
package app.reward;

import app.util.StringUtil;

public class RewardLabels {

    /**
     * Resolves a reward-source key to its label by comparing the argument with each literal in the
     * order written and returning at the first match, so moving a branch up or down can change
     * which label a key yields.
     */
    public static String getRewardLabel(String l) {
        // Keys are compared as whole strings by StringUtil.contentEquals; no trimming or case
        // folding is done here, so callers must pass the exact key text.
        if (StringUtil.contentEquals(l, "e4d05f6b-0e4d-4ddd-9975-d08a828cd13b")) {
            return "步数兑换";
        } else if (StringUtil.contentEquals(l, "3dae2e7e-2184-44db-82b1-6858787719c5")) {
            return "签到";
        } else if (StringUtil.contentEquals(l, "55387eaf-42d1-4fb9-bd6a-ea6a970613d4")) {
            return "任务";
        } else if (StringUtil.contentEquals(l, "4c53f96d-90fb-47f7-94e7-97eae30c03e6")) {
            return "步数挑战赛报名";
        } else if (StringUtil.contentEquals(l, "849ec804-c71f-4b1b-b62f-104e76439158")) {
            return "步数挑战赛瓜分";
        } else if (StringUtil.contentEquals(l, "1d032982-4412-4158-956b-da515b952fde")) {
            return "步数挑战赛领取更多";
        } else if (StringUtil.contentEquals(l, "449d2b9a-684b-41fc-a4e8-fd4e36702991")) {
            return "新人福利领取更多";
        } else if (StringUtil.contentEquals(l, "a9d57adf-fae7-4b4a-b885-96871e47dbea")) {
            return "看视频任务领取更多";
        } else if (StringUtil.contentEquals(l, "29fc9eb6-31ff-4d3f-87ef-44b7e1984d43")) {
            return "绑定微信领取更多";
        } else if (StringUtil.contentEquals(l, "1a7b0af0-953c-4675-b6ca-c56a05b2b331")) {
            return "分享领取更多";
        } else if (StringUtil.contentEquals(l, "3ef8cc75-50d4-4029-a799-2ca04836c241")) {
            return "悬浮金币";
        } else if (StringUtil.contentEquals(l, "76a669e1-f91d-4f73-a16b-8d397ca4ce94")) {
            return "悬浮金币领取更多";
        } else if (StringUtil.contentEquals(l, "3dae2e7e-2184-44db-82b1-6858787719c5")) {
            return "签到翻倍";
        } else if (StringUtil.contentEquals(l, "55387eaf-42d1-4fb9-bd6a-ea6a970613d4")) {
            return "看视频任务";
        } else if (StringUtil.contentEquals(l, "59b0a9cb-32c5-4950-a550-893362d407da")) {
            return "步数挑战赛退出";
        } else if (StringUtil.contentEquals(l, "06abdf17-3e2b-4630-9b6f-e89424cf1ce6")) {
            return "步数兑换奖励关闭";
        } else if (StringUtil.contentEquals(l, "2c81ec49-3197-4e47-825e-432076151e47")) {
            return "步数兑换奖励更多关闭";
        } else if (StringUtil.contentEquals(l, "f573e2bc-065e-4b4d-a9f7-7939d2de7caa")) {
            return "悬浮金币奖励关闭";
        } else if (StringUtil.contentEquals(l, "b97ca422-e7ec-413f-bc87-5174a67a2b7e")) {
            return "悬浮金币更多奖励关闭";
        } else if (StringUtil.contentEquals(l, "20e0eb23-2731-42fc-a76f-cd1e85f62dfb")) {
            return "步数挑战赛达标奖励关闭";
        } else if (StringUtil.contentEquals(l, "fb159e7d-fbc6-4490-99c1-3de24c3a7c69")) {
            return "步数挑战赛报名奖励关闭";
        } else if (StringUtil.contentEquals(l, "13c5e697-d1d5-4f96-995a-855f17776c21")) {
            return "步数挑战赛报名更多奖励关闭";
        } else if (StringUtil.contentEquals(l, "25301091-5316-4ec7-90b5-00080543400c")) {
            return "签到奖励关闭";
        } else if (StringUtil.contentEquals(l, "b4f383b3-20a9-4e7a-9d8c-0ee694ed1261")) {
            return "签到翻倍奖励关闭";
        } else if (StringUtil.contentEquals(l, "be2bbbae-c3dd-4c19-a774-650eeeca23d5")) {
            return "看视频任务奖励关闭";
        } else if (StringUtil.contentEquals(l, "2f608337-5145-4bba-90e0-7b2165361b38")) {
            return "绑定任务奖励关闭";
        } else if (StringUtil.contentEquals(l, "84f5d0a2-c260-4dda-a117-1505d0626671")) {
            return "绑定任务奖励更多关闭";
        } else if (StringUtil.contentEquals(l, "d1882d40-84ae-4ad1-b449-6e737f7884d4")) {
            return "新人福利奖励关闭";
        } else if (StringUtil.contentEquals(l, "f9c92b01-7117-46f2-b970-2b70aa19ad1e")) {
            return "新人福利奖励更多关闭";
        } else if (StringUtil.contentEquals(l, "b8e89b23-772d-4a39-a5cc-4ef5b1a51ad9")) {
            return "分享任务奖励关闭";
        } else if (StringUtil.contentEquals(l, "9cd917d2-693b-467f-b9a4-176603277854")) {
            return "分享任务奖励更多关闭";
        }
        // Fallback for a key that matched no branch; callers always get a non-null label that can
        // be shown directly.
        return "未知";
    }


    /**
     * 奖励弹框底部位置的标签
     */
    public static String getDialogFooter(String l) {
        // Uses the same first-match comparison as getRewardLabel but over its own key set, and the
        // two sets share no key, so passing a footer key to getRewardLabel returns 未知, and the
        // reverse does too.
        if (StringUtil.contentEquals(l, "d59ea9d1-2721-451b-b14e-a2d65aa670a7")) {
            return "步数兑换弹框底部";
        } else if (StringUtil.contentEquals(l, "66df92ba-a119-4931-a0d6-0e1240bf7424")) {
            return "步数挑战赛弹框底部";
        } else if (StringUtil.contentEquals(l, "8d0eacdf-42cd-4fef-8e74-2763fe6824ba")) {
            // Labels with the 任务- prefix have their own keys, separate from the plain
            // step-challenge footer key above.
            return "任务-步数挑战赛弹框底部";
        } else if (StringUtil.contentEquals(l, "c30086ae-c427-44f1-96e9-cbb89558c558")) {
            return "任务-新人福利弹框底部";
        } else if (StringUtil.contentEquals(l, "b0ede5da-58da-4788-b7d0-7979fc9fbedf")) {
            return "任务-看视频弹框底部";
        } else if (StringUtil.contentEquals(l, "59addc46-5876-4f36-9631-b565e09f6fc6")) {
            return "任务-微信绑定弹框底部";
        } else if (StringUtil.contentEquals(l, "90e2eb5d-ea67-45b6-be0b-bbe776f47493")) {
            return "任务-分享弹框底部";
        } else if (StringUtil.contentEquals(l, "ee5aa571-244d-46a8-b502-9b9138bc3c31")) {
            return "悬浮金币弹框底部";
        } else if (StringUtil.contentEquals(l, "fac2a8a5-7ca3-4177-871d-6d9cdb873d2f")) {
            return "签到弹框底部";
        }
        // Unmatched keys fall back to 未知 here as well, so an unknown footer key and an unknown
        // reward source produce the same text.
        return "未知";
    }


}
