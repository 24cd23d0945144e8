package com.meldarel.yidao.bean.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry to the local database (schema version 1): knows every DAO, creates and drops their tables
 * and opens sessions, in the form greenDAO's generator gives.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this sends existing databases through onUpgrade. With DevOpenHelper that drops every
     * stored user and search word.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each entity must appear here, in dropAllTables and in the constructor. One left out ends
        // up with no table or no DAO.
        UserBeanDao.createTable(db, ifNotExists);
        KeywordBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database tables using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserBeanDao.dropTable(db, ifExists);
        KeywordBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserBeanDao.class);
        registerDaoClass(KeywordBeanDao.class);
    }

    public DaoSession newSession() {
        // Session scope means a row loaded twice in one session yields the same object, so every
        // holder sees edits to it.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates all tables when the database file is new. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because a new file has no tables yet.
            createAllTables(db, false);
        }
    }

    /** For development: an upgrade drops every table and creates them again, losing the data. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
