/*
 * Records coin balance changes and reports them. A lazily created singleton takes the coin DAO
 * from StepDatabase's shared session. addCoins stores one StepRecord per change, stamped with
 * TimeSync's adjusted time, then sends the same change to three reporting channels.
 */
package app.db.manager;

import com.lorveno.walk.app.App;
import app.db.StepDatabase;
import com.lorveno.walk.app.db.greendao.CoinEntityDao;
import app.db.model.StepRecord;
import app.db.schema.DaoSession;
import com.lorveno.walk.app.report.Analytics;
import com.lorveno.walk.app.report.CoinReporter;
import com.lorveno.walk.app.report.EventReporter;
import app.reward.RewardTypeLabels;
import app.util.TimeSync;

import java.util.HashMap;

public class CoinManager {
    /**
     * Volatile so that a thread which sees the reference also sees the fully built manager
     * published by the double-checked lock in getInstance.
     */
    public static volatile CoinManager instance;

    public DaoSession daoSession;
    public CoinEntityDao coinDao;


    public CoinManager() {
        daoSession = StepDatabase.getInstance().getDaoSession();
        coinDao = daoSession.getCoinEntityDao();
    }

    public static CoinManager getInstance() {
        if (instance == null) {
            synchronized (CoinManager.class) {
                if (instance == null) {
                    instance = new CoinManager();
                }
            }
        }
        return instance;
    }

    public void addCoins(int amount, int rewardType) {
        StepRecord stepRecord = new StepRecord();
        stepRecord.amount = amount;
        stepRecord.createTime = TimeSync.getAdjustedDateString();
        stepRecord.source = rewardType;
        coinDao.insert(stepRecord);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", rewardType + "");
        // Positive amounts are reported as earned; zero or negative amounts as spent with the sign
        // flipped, so -30 is reported as "30".
        if (amount > 0) {
            EventReporter.reportCoinEarned(App.getInstance(), RewardTypeLabels.getRewardTypeLabel(rewardType), amount + "", rewardType + "");
        } else {
            EventReporter.reportCoinSpent(App.getInstance(), RewardTypeLabels.getRewardTypeLabel(rewardType), -amount + "", rewardType + "");
        }

        // The event map carries only the reward type; the signed amount goes as the event value.
        Analytics.logEvent(App.getInstance(), "get_total_coin", map, amount);
        CoinReporter.report(amount, RewardTypeLabels.getRewardTypeLabel(rewardType));
    }
}
