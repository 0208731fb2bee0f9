/*
 * Singleton that saves push-related user profiles through the push info DAO taken from
 * StepDatabase's shared session.
 */
package app.db.manager;

import app.db.StepDatabase;
import com.lorveno.walk.app.db.greendao.PushInfoEntityDao;
import app.db.model.UserProfile;
import app.db.schema.DaoSession;

public class PushInfoManager {
    public static volatile PushInfoManager instance;

    public DaoSession daoSession;
    public PushInfoEntityDao pushInfoDao;


    public PushInfoManager() {
        daoSession = StepDatabase.getInstance().getDaoSession();
        pushInfoDao = daoSession.getPushInfoEntityDao();
    }

    public static PushInfoManager getInstance() {
        if (instance == null) {
            synchronized (PushInfoManager.class) {
                if (instance == null) {
                    instance = new PushInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 存储推送信息
     */
    public void savePushInfo(UserProfile info) {
        // insertOrReplace overwrites a row with the same key instead of failing, so saving the
        // same profile twice leaves one row.
        pushInfoDao.insertOrReplace(info);
    }
}
