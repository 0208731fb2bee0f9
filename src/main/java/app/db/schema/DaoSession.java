/*
 * Holds one DAO per table for a database session. DaoMaster.newSession passes in the config map
 * filled by DaoMaster's constructor. From that map the session derives its own configs, builds the
 * four DAOs and registers each under its entity class. Managers such as CoinManager reach the DAOs
 * through the getters on the session that StepDatabase provides.
 */
package app.db.schema;

import com.lorveno.walk.app.db.greendao.CoinEntityDao;
import com.lorveno.walk.app.db.greendao.CoinRecordEntityDao;
import com.lorveno.walk.app.db.greendao.PushInfoEntityDao;
import com.lorveno.walk.app.db.greendao.TurntableAwardRecordDao;
import app.db.model.RewardInfo;
import app.db.model.StepRecord;
import app.db.model.UserProfile;
import com.weldeza.channel.app.acts.turntable.record.AwardRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the registered configs. Their identity scope follows the type given to
     * the constructor: Session caches loaded entities by key, while None keeps no cache.
     */
    public final DaoConfig TurntableAwardRecordDaoConfig;
    public final DaoConfig CoinRecordEntityDaoConfig;
    public final DaoConfig CoinEntityDaoConfig;
    public final DaoConfig PushInfoEntityDaoConfig;

    public final TurntableAwardRecordDao turntableAwardRecordDao;
    public final CoinRecordEntityDao coinRecordEntityDao;
    public final CoinEntityDao coinEntityDao;
    public final PushInfoEntityDao pushInfoEntityDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                    daoConfigMap) {
        // The map must hold a config for each of the four DAO classes; a missing entry makes get
        // return null and the clone call throw.
        super(db);

        // Each session clones the registered config before initIdentityScope(type), so the instance in the
        // shared map is left as it was for later sessions.
        TurntableAwardRecordDaoConfig = daoConfigMap.get(TurntableAwardRecordDao.class).clone();
        TurntableAwardRecordDaoConfig.initIdentityScope(type);

        CoinRecordEntityDaoConfig = daoConfigMap.get(CoinRecordEntityDao.class).clone();
        CoinRecordEntityDaoConfig.initIdentityScope(type);

        CoinEntityDaoConfig = daoConfigMap.get(CoinEntityDao.class).clone();
        CoinEntityDaoConfig.initIdentityScope(type);

        PushInfoEntityDaoConfig = daoConfigMap.get(PushInfoEntityDao.class).clone();
        PushInfoEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have an identity scope, since each DAO takes
        // its config at construction.
        turntableAwardRecordDao = new TurntableAwardRecordDao(TurntableAwardRecordDaoConfig, this);
        coinRecordEntityDao = new CoinRecordEntityDao(CoinRecordEntityDaoConfig, this);
        coinEntityDao = new CoinEntityDao(CoinEntityDaoConfig, this);
        pushInfoEntityDao = new PushInfoEntityDao(PushInfoEntityDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession's generic calls, such as
        // insert(entity), find the DAO from the object's class.
        registerDao(AwardRecord.class, turntableAwardRecordDao);
        registerDao(RewardInfo.class, coinRecordEntityDao);
        registerDao(StepRecord.class, coinEntityDao);
        registerDao(UserProfile.class, pushInfoEntityDao);
    }

    public TurntableAwardRecordDao getTurntableAwardRecordDao() {
        return turntableAwardRecordDao;
    }

    public CoinRecordEntityDao getCoinRecordEntityDao() {
        return coinRecordEntityDao;
    }

    public CoinEntityDao getCoinEntityDao() {
        return coinEntityDao;
    }

    public PushInfoEntityDao getPushInfoEntityDao() {
        return pushInfoEntityDao;
    }

}
