/*
 * Holds one instance of each of the four DAOs for a single unit of work, all sharing the session's
 * database. The constructor clones each configuration from DaoMaster's map, gives the clone its
 * own identity scope of the requested type, builds the DAO on it and registers it by entity class.
 * clear empties those four scopes together.
 */
package com.vellafen.wupin.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig alarmModelDaoConfig;
    private final DaoConfig itemsBeansBeanDaoConfig;
    private final DaoConfig notifyBeanDaoConfig;
    private final DaoConfig optionsBeansBeanDaoConfig;

    private final AlarmModelDao alarmModelDao;
    private final ItemsBeansBeanDao itemsBeansBeanDao;
    private final NotifyBeanDao notifyBeanDao;
    private final OptionsBeansBeanDao optionsBeansBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache separate from other sessions made from the
        // same map; get returns null, and this line throws, if DaoMaster did not register the
        // class.
        alarmModelDaoConfig = daoConfigMap.get(AlarmModelDao.class).clone();
        alarmModelDaoConfig.initIdentityScope(type);

        itemsBeansBeanDaoConfig = daoConfigMap.get(ItemsBeansBeanDao.class).clone();
        itemsBeansBeanDaoConfig.initIdentityScope(type);

        notifyBeanDaoConfig = daoConfigMap.get(NotifyBeanDao.class).clone();
        notifyBeanDaoConfig.initIdentityScope(type);

        optionsBeansBeanDaoConfig = daoConfigMap.get(OptionsBeansBeanDao.class).clone();
        optionsBeansBeanDaoConfig.initIdentityScope(type);

        alarmModelDao = new AlarmModelDao(alarmModelDaoConfig, this);
        itemsBeansBeanDao = new ItemsBeansBeanDao(itemsBeansBeanDaoConfig, this);
        notifyBeanDao = new NotifyBeanDao(notifyBeanDaoConfig, this);
        optionsBeansBeanDao = new OptionsBeansBeanDao(optionsBeansBeanDaoConfig, this);

        // Mapping each entity class to its DAO lets the base session's generic insert, load and
        // delete find the right DAO from an object's class.
        registerDao(AlarmModel.class, alarmModelDao);
        registerDao(ItemsBeansBean.class, itemsBeansBeanDao);
        registerDao(NotifyBean.class, notifyBeanDao);
        registerDao(OptionsBeansBean.class, optionsBeansBeanDao);
    }
    
    public void clear() {
        // Empties the cached entities of all four DAOs, so later loads read rows from the database
        // instead of returning cached instances.
        alarmModelDaoConfig.clearIdentityScope();
        itemsBeansBeanDaoConfig.clearIdentityScope();
        notifyBeanDaoConfig.clearIdentityScope();
        optionsBeansBeanDaoConfig.clearIdentityScope();
    }

    public AlarmModelDao getAlarmModelDao() {
        return alarmModelDao;
    }

    public ItemsBeansBeanDao getItemsBeansBeanDao() {
        return itemsBeansBeanDao;
    }

    public NotifyBeanDao getNotifyBeanDao() {
        return notifyBeanDao;
    }

    public OptionsBeansBeanDao getOptionsBeansBeanDao() {
        return optionsBeansBeanDao;
    }

}
