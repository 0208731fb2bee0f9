package app.db.schema;

import com.lorveno.walk.app.db.greendao.CoinEntityDao;
import com.lorveno.walk.app.db.greendao.CoinRecordEntityDao;
import com.lorveno.walk.app.db.greendao.PushInfoEntityDao;
import com.lorveno.walk.app.db.greendao.TurntableAwardRecordDao;
import app.db.model.RewardInfo;
import app.db.model.StepRecord;
import app.db.model.UserProfile;
import com.weldeza.channel.app.acts.turntable.record.AwardRecord;

import g.a.b.c_2;
import g.a.b.i.d_2;

import java.util.Map;

public class DaoSession extends c_2 {

    public final g.a.b.j.a_2 TurntableAwardRecordDaoConfig;
    public final g.a.b.j.a_2 CoinRecordEntityDaoConfig;
    public final g.a.b.j.a_2 CoinEntityDaoConfig;
    public final g.a.b.j.a_2 PushInfoEntityDaoConfig;

    public final TurntableAwardRecordDao turntableAwardRecordDao;
    public final CoinRecordEntityDao coinRecordEntityDao;
    public final CoinEntityDao coinEntityDao;
    public final PushInfoEntityDao pushInfoEntityDao;

    public DaoSession(g.a.b.h.a_2 db, d_2 type,
            Map<Class<? extends g.a.b.a_2<?, ?>>, g.a.b.j.a_2>
                    daoConfigMap) {
        super(db);

        // Each session clones the registered config before calling a(type), so the instance in the
        // shared map is left as it was for later sessions.
        TurntableAwardRecordDaoConfig = daoConfigMap.get(TurntableAwardRecordDao.class).clone();
        TurntableAwardRecordDaoConfig.a(type);

        CoinRecordEntityDaoConfig = daoConfigMap.get(CoinRecordEntityDao.class).clone();
        CoinRecordEntityDaoConfig.a(type);

        CoinEntityDaoConfig = daoConfigMap.get(CoinEntityDao.class).clone();
        CoinEntityDaoConfig.a(type);

        PushInfoEntityDaoConfig = daoConfigMap.get(PushInfoEntityDao.class).clone();
        PushInfoEntityDaoConfig.a(type);

        // DAOs are built only after all four configs exist, and each one gets this session.
        turntableAwardRecordDao = new TurntableAwardRecordDao(TurntableAwardRecordDaoConfig, this);
        coinRecordEntityDao = new CoinRecordEntityDao(CoinRecordEntityDaoConfig, this);
        coinEntityDao = new CoinEntityDao(CoinEntityDaoConfig, this);
        pushInfoEntityDao = new PushInfoEntityDao(PushInfoEntityDaoConfig, this);

        // Entity classes are paired with the DAOs as written, e.g. StepRecord goes through
        // CoinEntityDao and RewardInfo through CoinRecordEntityDao; the managers rely on these
        // pairings.
        a(AwardRecord.class, turntableAwardRecordDao);
        a(RewardInfo.class, coinRecordEntityDao);
        a(StepRecord.class, coinEntityDao);
        a(UserProfile.class, pushInfoEntityDao);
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
