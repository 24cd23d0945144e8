/*
 * Maps KeywordBean to the two-column KEYWORD_BEAN table. The static methods create and drop the
 * table for DaoMaster, bindValues writes an entity into a statement, and the read methods build or
 * refresh an entity from a cursor row. Both directions use the same column order: index 0 for the
 * key and 1 for the text.
 */
package com.meldarel.yidao.bean.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldarel.yidao.bean.KeywordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KEYWORD_BEAN", in the form greenDAO's generator gives.
 */
public class KeywordBeanDao extends AbstractDao<KeywordBean, Long> {

    public static final String TABLENAME = "KEYWORD_BEAN";

    /** Properties of entity KeywordBean; the column order is the binding and cursor order. */
    public static class Properties {
        /**
         * The key column is the SQLite "_id", filled from userId.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }

    public KeywordBeanDao(DaoConfig config) {
        super(config);
    }

    public KeywordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column stands for the SQLite rowid, so a row inserted with a null
        // key gets a key assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"KEYWORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: userId
                "\"CONTENT\" TEXT);"); // 1: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEYWORD_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeywordBean entity) {
        // Statements are reused, and the null fields below are skipped rather than bound. Clearing
        // first makes a skipped field NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long userId = entity.getUserId();
        if (userId != null) {
            // Statement parameters count from 1, so property n binds at n + 1: userId at 1 and
            // content at 2.
            stmt.bindLong(1, userId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KeywordBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code can read
        // a row whose columns begin later.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KeywordBean readEntity(Cursor cursor, int offset) {
        KeywordBean entity = new KeywordBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KeywordBean entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(KeywordBean entity, long rowId) {
        // Writes the rowid SQLite gave the new row back into the entity, so a word inserted with a
        // null userId carries its key afterwards.
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KeywordBean entity) {
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    public boolean hasKey(KeywordBean entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
