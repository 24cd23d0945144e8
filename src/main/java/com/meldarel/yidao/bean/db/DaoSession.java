/*
 * DaoMaster.newSession builds this from the master's config map. For each of the two entities, it
 * clones the registered config, scopes it with the given identity-scope type and wraps it in a DAO
 * bound to this session.
 */
package com.meldarel.yidao.bean.db;

import com.meldarel.yidao.bean.KeywordBean;
import com.meldarel.yidao.bean.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity for a database, each with its own copy of the config and identity
 * scope, in the form greenDAO's generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userBeanDaoConfig;
    private final DaoConfig keywordBeanDaoConfig;

    private final UserBeanDao userBeanDao;
    private final KeywordBeanDao keywordBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get() would return null for a DAO class that DaoMaster did not register; its constructor
        // registers both.
        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        keywordBeanDaoConfig = daoConfigMap.get(KeywordBeanDao.class).clone();
        keywordBeanDaoConfig.initIdentityScope(type);

        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);
        keywordBeanDao = new KeywordBeanDao(keywordBeanDaoConfig, this);

        // Maps the entity class to its DAO, so the session's generic entity calls (insert, load,
        // delete by entity) can find it.
        registerDao(UserBean.class, userBeanDao);
        registerDao(KeywordBean.class, keywordBeanDao);
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

    public KeywordBeanDao getKeywordBeanDao() {
        return keywordBeanDao;
    }
}
