/*
 * Wraps the turntable award-record DAO in a lazily created singleton. saveRecord stamps a row with
 * the current time and inserts it, and queryRecordsByActId reads back every row for one activity.
 * The DAO is taken once from the shared database session when the instance is created.
 */
package com.weldeza.channel.app.acts.turntable.record;

import com.lorveno.walk.app.db.greendao.TurntableAwardRecordDao;

import app.db.StepDatabase;
import app.db.schema.DaoSession;

import java.util.List;

/**
 * 获奖记录快捷操作类
 */
public class AwardRecordManager {
    /**
     * 单例
     */
    private static volatile AwardRecordManager instance;
    /**
     * 数据库操作会话
     */
    private  DaoSession session;
    /**
     * 获奖记录 DAO
     */
    private  TurntableAwardRecordDao recordDao;

    /**
     * The database session is fetched once here. Every later call reuses the same DAO.
     */
    private AwardRecordManager() {
        session = StepDatabase.getInstance().getDaoSession();
        recordDao = session.getTurntableAwardRecordDao();
    }

    /**
     * @return 单例
     */
    public static AwardRecordManager getInstance() {
        // Double-checked locking: the volatile field makes a fully constructed instance visible to
        // other threads, and the lock ensures only one instance is created.
        if (instance == null) {
            synchronized (AwardRecordManager.class) {
                if (instance == null) {
                    instance = new AwardRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * 插入一条获奖记录
     *
     * @param times 次数
     * @param days  抽奖第几天
     * @param type  奖励类型
     */
    public void saveRecord(int days, int times, String awardsName, int type, String actId) {
        AwardRecord record = new AwardRecord();
        // The creation time is the moment of insertion in epoch milliseconds, not a value passed
        // in by the caller.
        record.createTime = System.currentTimeMillis();
        record.days = days;
        record.times = times;
        record.awardsName = awardsName;
        record.type = type;
        record.actId = actId;
        recordDao.insert(record);
    }

    /**
     * 查询某次活动的所有获奖记录
     *
     * @param actId 具体的活动id
     */
    public List<AwardRecord> queryRecordsByActId(String actId) {
        // actId is bound as a query parameter rather than concatenated into the SQL. An activity
        // with no awards returns an empty list.
        return recordDao.queryRaw("WHERE ACT_ID=?", new String[]{actId});
    }
}
