/*
 * Picks reward amounts and task keys by a coin-balance stage, and counts the hours since 6 o'clock
 * today that have no DrinkInfo record. Both stage methods read UserInfoStore.getCoin() on each
 * call and apply the same inclusive thresholds, 102000, 165000 and 180000, so a given balance
 * selects the same stage in both. getPendingDrinkCount does not use the stages; it reads the
 * current hour and the day's records from DrinkInfoDao.
 */
package app.reward;

import com.lorveno.walk.app.db.entity.DrinkInfo;

import app.db.DrinkInfoDao;
import app.net.response.data.UserInfoStore;
import app.util.TimeUtil;

import java.util.List;

public class StepRewardConfig {


    /**
     * Each row holds four values that getStageValue reads with the same index. Rows run from stage
     * 1 (lowest balance) to stage 4, and an index outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] stage1Values = {120, 200, 80, 1};
    public static final int[] stage2Values = {90, 150, 50, 1};
    public static final int[] stage3Values = {40, 50, 20, 0};
    public static final int[] stage4Values = {20, 45, 5, 0};

    /**
     * 按当前阶段从上面四组数据中取值
     *
     * @param index 数组下标
     */

    public static int getStageValue(int index) {
        int coin = UserInfoStore.getCoin();
        // Thresholds are inclusive. A balance of 102000 still selects stage1Values and 102001
        // selects stage2Values, so index 1 at 150000 coins returns 150. Any balance above 180000
        // selects stage4Values.
        if (coin <= 102000) {
            return stage1Values[index];
        } else if (coin <= 165000) {
            return stage2Values[index];
        } else if (coin <= 180000) {
            return stage3Values[index];
        } else {
            return stage4Values[index];
        }
    }


    /**
     *
     * @param index 0:punch, 1:finish 2:repunch, 3:false_time
     */
    public static String getStageTaskKey(int index) {
        int coin = UserInfoStore.getCoin();
        // An index outside 0..3 matches no branch, so the method returns this initial value
        // instead of throwing the way getStageValue does.
        String value = "";
        if (coin <= 102000) {
            if (index == 0) value = "daily_punch_task_s1";
            if (index == 1) value = "finish_drink_reward_stage1";
            if (index == 2) value = "daily_repunch_task_s1";
            if (index == 3) value = "false_time_drink_reward_stage1";
        } else if (coin <= 165000) {
            if (index == 0) value = "daily_punch_task_s2";
            if (index == 1) value = "finish_drink_reward_stage2";
            if (index == 2) value = "daily_repunch_task_s2";
            if (index == 3) value = "false_time_drink_reward_stage2";
        } else if (coin <= 180000) {
            if (index == 0) value = "daily_punch_task_s3";
            if (index == 1) value = "finish_drink_reward_stage3";
            if (index == 2) value = "daily_repunch_task_s3";
            if (index == 3) value = "false_time_drink_reward_stage3";
        } else {
            if (index == 0) value = "daily_punch_task_s4";
            if (index == 1) value = "finish_drink_reward_stage4";
            if (index == 2) value = "daily_repunch_task_s4";
            if (index == 3) value = "false_time_drink_reward_stage4";
        }
        return value;
    }




    /**
     * 从 6 点起到当前小时为止，尚未有兑换记录的小时数
     *
     * @return 未兑换的小时数
     */
    public static int getPendingDrinkCount() {



        long nowTime = System.currentTimeMillis();
        int currentHour = TimeUtil.getHourOfDay(nowTime);

        // Only records for the date given by DrinkInfo.getCurDate() are loaded, so records from
        // earlier days do not lower the count.
        List<DrinkInfo> list = DrinkInfoDao.getInstance().findByDate(String.valueOf(DrinkInfo.getCurDate()));

        int pass = 0;
        // Before hour 6 no slot has passed, so the result is 0. At hour 6 the loop below runs zero
        // times and the result is also 0.
        if (currentHour < 6) {
            pass = 0;
        } else {
            int drinkCount = 0;
            // Hours from 6 up to the current hour are matched, and break makes several records in one
            // hour count once.
            for (int i = 0; i + 6 < currentHour; i++) {
                for (DrinkInfo info : list) {
                    if (TimeUtil.getHourOfDay(info.getTime()) < currentHour) {//过滤当前小时刚好兑换了的
                        if (i + 6 == TimeUtil.getHourOfDay(info.getTime())) {
                            drinkCount++;
                            break;
                        }
                    }
                }
            }

            // Example: at hour 9 with records at 6:10, 8:05 and 8:40, the loop checks hours 6, 7
            // and 8. Hours 6 and 8 each match once, so drinkCount is 2 and the result is 9 - 6 - 2
            // = 1.
            pass = currentHour - 6 - drinkCount;
        }


        return pass;
    }


}
