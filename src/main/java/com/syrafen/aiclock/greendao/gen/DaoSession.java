/*
 * Built by DaoMaster.newSession, this class turns the master's per-DAO configs into DAO instances
 * for one session. For each entity the constructor clones the shared DaoConfig, gives the clone a
 * fresh identity scope of the requested type, and creates the DAO with it. It then registers each
 * DAO under its entity class so that the base session can route generic calls. clear empties all
 * three caches at once.
 */
package com.syrafen.aiclock.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.syrafen.aiclock.greendao.entity.AlarmDataEntity;
import com.syrafen.aiclock.greendao.entity.CalendarEventDataEntity;
import com.syrafen.aiclock.greendao.entity.StopWatchDataEntity;

/**
 * Holds one DAO per entity, each with its own copy of the DaoConfig and identity scope.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig alarmDataEntityDaoConfig;
    private final DaoConfig calendarEventDataEntityDaoConfig;
    private final DaoConfig stopWatchDataEntityDaoConfig;

    private final AlarmDataEntityDao alarmDataEntityDao;
    private final CalendarEventDataEntityDao calendarEventDataEntityDao;
    private final StopWatchDataEntityDao stopWatchDataEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope per session, because initializing the master's own
        // config would make every session share one entity cache; a DAO class missing from the map
        // makes get return null and this line throw.
        alarmDataEntityDaoConfig = daoConfigMap.get(AlarmDataEntityDao.class).clone();
        alarmDataEntityDaoConfig.initIdentityScope(type);

        calendarEventDataEntityDaoConfig = daoConfigMap.get(CalendarEventDataEntityDao.class).clone();
        calendarEventDataEntityDaoConfig.initIdentityScope(type);

        stopWatchDataEntityDaoConfig = daoConfigMap.get(StopWatchDataEntityDao.class).clone();
        stopWatchDataEntityDaoConfig.initIdentityScope(type);

        alarmDataEntityDao = new AlarmDataEntityDao(alarmDataEntityDaoConfig, this);
        calendarEventDataEntityDao = new CalendarEventDataEntityDao(calendarEventDataEntityDaoConfig, this);
        stopWatchDataEntityDao = new StopWatchDataEntityDao(stopWatchDataEntityDaoConfig, this);

        // Maps the entity class to its DAO, which AbstractDaoSession uses for insert, load and
        // similar calls that take an entity or its class.
        registerDao(AlarmDataEntity.class, alarmDataEntityDao);
        registerDao(CalendarEventDataEntity.class, calendarEventDataEntityDao);
        registerDao(StopWatchDataEntity.class, stopWatchDataEntityDao);
    }
    
    public void clear() {
        // Only cached objects are dropped; database rows are untouched, and later loads build new
        // instances.
        alarmDataEntityDaoConfig.clearIdentityScope();
        calendarEventDataEntityDaoConfig.clearIdentityScope();
        stopWatchDataEntityDaoConfig.clearIdentityScope();
    }

    public AlarmDataEntityDao getAlarmDataEntityDao() {
        return alarmDataEntityDao;
    }

    public CalendarEventDataEntityDao getCalendarEventDataEntityDao() {
        return calendarEventDataEntityDao;
    }

    public StopWatchDataEntityDao getStopWatchDataEntityDao() {
        return stopWatchDataEntityDao;
    }

}
