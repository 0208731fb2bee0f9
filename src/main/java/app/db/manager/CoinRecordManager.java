/*
 * Stores reward history rows and looks them up by reward type and day. Each addRecordTypeN wrapper
 * fixes the source code passed to addRecord, which inserts a RewardInfo and then logs and reports
 * it. findRecords reads the rows back through a LIKE match on createTime. The DAO comes from
 * StepDatabase's shared session when the singleton is first built.
 */
package app.db.manager;

import app.db.StepDatabase;
import com.lorveno.walk.app.db.greendao.CoinRecordEntityDao;
import app.db.model.RewardInfo;
import app.db.schema.DaoSession;
import com.lorveno.walk.app.report.CoinReporter;
import app.util.Logger;
import app.util.TimeSync;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CoinRecordManager {
    public static volatile CoinRecordManager instance;

    public DaoSession daoSession;
    public CoinRecordEntityDao coinRecordDao;


    public CoinRecordManager() {
        daoSession = StepDatabase.getInstance().getDaoSession();
        coinRecordDao = daoSession.getCoinRecordEntityDao();
    }

    public static CoinRecordManager getInstance() {
        if (instance == null) {
            synchronized (CoinRecordManager.class) {
                if (instance == null) {
                    instance = new CoinRecordManager();
                }
            }
        }
        return instance;
    }

    public void addRecordType9(int coins) {
        addRecord(coins, 9);
    }

    public void addRecordType10(int coins) {
        addRecord(coins, 10);
    }

    public void addRecordType11(int coins) {
        addRecord(coins, 11);
    }

    public void addRecordType12(int coins) {
        addRecord(coins, 12);
    }

    public void addRecordType13(int coins) {
        addRecord(coins, 13);
    }

    public void addRecordType14(int coins) {
        addRecord(coins, 14);
    }

    public void addRecordType15(int coins) {
        addRecord(coins, 15);
    }

    /**
     * The insert runs outside the try, so a failed insert propagates, while errors from logging or
     * reporting are swallowed after the row is saved.
     */
    public final void addRecord(int amount, int rewardType) {
        RewardInfo mRewardInfo = new RewardInfo();
        mRewardInfo.amount = amount;
        mRewardInfo.createTime = TimeSync.getAdjustedDateString();
        mRewardInfo.source = rewardType;
        coinRecordDao.insert(mRewardInfo);
        try {
            Logger.getInstance().log(RewardInfo.getMessage(rewardType), amount);
            // Only positive amounts reach CoinReporter; zero and negative changes are just logged.
            if (amount > 0)
                CoinReporter.report(amount, RewardInfo.getMessage(rewardType));
        } catch (Exception e) {
        }
    }

    /**
     * 查询某类型某日的奖励
     *
     * @param date 日期前缀，模糊查询
     */
    public List<RewardInfo> findRecords(int rewardType, String date) {
        // The appended % makes the argument a prefix, so a day string matches every createTime
        // beginning with it; any % or _ inside the argument also acts as a wildcard.
        date += "%";
        QueryBuilder<RewardInfo> b = coinRecordDao.queryBuilder();
        b.orderAsc(CoinRecordEntityDao.Properties.CreateTime);
        b.where(CoinRecordEntityDao.Properties.Source.eq(rewardType), CoinRecordEntityDao.Properties.CreateTime.like(date));
        List<RewardInfo> results = b.list();
        // Callers get a list in either case, empty when nothing matches.
        return results == null ? new ArrayList<>() : results;

    }
}
