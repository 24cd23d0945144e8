/*
 * Maps UserBean to the nine-column USER_BEAN table in a fixed order, key first and integral last.
 * createTable and dropTable serve DaoMaster, bindValues turns an entity into statement parameters,
 * and the readEntity pair builds a new entity or refreshes an existing one from a cursor row. A
 * new field needs the same position in Properties, the CREATE statement, bindValues and both
 * readers.
 */
package com.meldarel.yidao.bean.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldarel.yidao.bean.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_BEAN", in the form greenDAO's generator gives.
 */
public class UserBeanDao extends AbstractDao<UserBean, Long> {

    public static final String TABLENAME = "USER_BEAN";

    /** Properties of entity UserBean; the column order is the binding and cursor order. */
    public static class Properties {
        /**
         * userId is stored in the SQLite "_id" column and is the primary key.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property HeadImage = new Property(4, String.class, "headImage", false, "HEAD_IMAGE");
        /**
         * sex is a primitive int, so its column is NOT NULL, and it is the one field bound and
         * read without a null check.
         */
        public final static Property Sex = new Property(5, int.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(6, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Addr = new Property(7, String.class, "addr", false, "ADDR");
        public final static Property Integral = new Property(8, String.class, "integral", false, "INTEGRAL");
    }

    public UserBeanDao(DaoConfig config) {
        super(config);
    }

    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DaoMaster's OpenHelper passes false here, so creating over an existing table fails
        // rather than being skipped.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY takes the SQLite rowid, so inserting with a null userId lets
        // the database pick the key.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: userId
                "\"TOKEN\" TEXT," + // 1: token
                "\"PHONE\" TEXT," + // 2: phone
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"HEAD_IMAGE\" TEXT," + // 4: headImage
                "\"SEX\" INTEGER NOT NULL ," + // 5: sex
                "\"BIRTHDAY\" TEXT," + // 6: birthday
                "\"ADDR\" TEXT," + // 7: addr
                "\"INTEGRAL\" TEXT);"); // 8: integral
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // Needed because statements are reused. A null field is skipped below, and only cleared
        // bindings make it NULL rather than the last user's value.
        stmt.clearBindings();

        Long userId = entity.getUserId();
        if (userId != null) {
            // Parameters count from 1 while property ordinals count from 0, so ordinal n binds at
            // n + 1: for example, Sex (5) binds at 6 and Integral (8) at 9.
            stmt.bindLong(1, userId);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }

        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(5, headImage);
        }

        // Always bound, so a user with sex 0 stores 0, not NULL.
        stmt.bindLong(6, entity.getSex());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }

        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(8, addr);
        }

        String integral = entity.getIntegral();
        if (integral != null) {
            stmt.bindString(9, integral);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, offset being where this entity's columns start in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        // Nullable columns come back as null; sex is read with getInt as it is.
        UserBean entity = new UserBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headImage
            cursor.getInt(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthday
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // addr
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // integral
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        // Refreshes the given instance in place instead of making a new one, in the same column
        // order.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeadImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.getInt(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIntegral(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserBean entity, long rowId) {
        // After an insert, the new rowid becomes the entity's userId, so the caller's object holds
        // its key.
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserBean entity) {
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    public boolean hasKey(UserBean entity) {
        // A null entity throws here, unlike in getKey.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update() write an existing row by its key.
        return true;
    }
}
