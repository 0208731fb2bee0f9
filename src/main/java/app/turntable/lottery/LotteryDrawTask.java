/*
 * Runs one lottery claim for a chosen award on the turntable screen and reacts to the result. run
 * asks TurntableHelper to claim the award under the screen's activity id. The callback then
 * refreshes the remaining chances. On error it shows and reports the message; otherwise it opens a
 * red-packet dialog or a chip dialog depending on the award and reports the award name.
 */
package app.turntable.lottery;

import android.text.TextUtils;

import com.lorveno.walk.app.acts.turntable.activitys.TurntableActivity;
import com.lorveno.walk.app.acts.turntable.dialog.TurntableAwardChipDialog;
import com.lorveno.walk.app.acts.turntable.dialog.TurntableTurnRedpacketDialog;

import com.lorveno.walk.app.report.Analytics;
import app.callback.Callback2;
import app.common.model.ExchangeItem;
import app.turntable.TurntableHelper;
import app.util.ToastUtil;

import java.util.HashMap;

public class LotteryDrawTask implements Callback2 {
    public final TurntableActivity activity;
    public final ExchangeItem award;

    public LotteryDrawTask(TurntableActivity activity, ExchangeItem award) {
        this.activity = activity;
        this.award = award;
    }

    @Override
    public void run() {
        String awardId = award.id; // 奖品id
        String actId = TurntableActivity.getActId(activity);
        ExchangeItem currentAward = award;

        TurntableHelper.claimLotteryReward(awardId, actId, (errorMsg) -> {
            // This runs before the error check, so the chance count is refreshed on failure as
            // well as on success.
            TurntableActivity.refreshLotteryChance(activity);
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showToast(errorMsg);
                HashMap<String, String> map = new HashMap<>();
                map.put("errorMsg", errorMsg);
                // Failures and successes share this event name and differ only in the map key,
                // errorMsg versus award.
                Analytics.getInstance().report("acts_turntable_lottery_ok", map);
                return;
            }

            // 红包奖品弹出红包弹框，否则弹出碎片弹框
            if (currentAward.sixRedpack) {
                new TurntableTurnRedpacketDialog(activity, TurntableActivity.getActId(activity)).showDialog();
            } else {
                new TurntableAwardChipDialog(activity, currentAward, TurntableActivity.getActId(activity)).show();
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("award", currentAward.name);
            Analytics.getInstance().report("acts_turntable_lottery_ok", map);
        });
    }
}
