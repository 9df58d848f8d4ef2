/*
 * Maps OptionsBeansBean objects to the OPTIONS_BEANS_BEAN table through greenDAO, using the long
 * id field as the _id primary key. Apart from the key, all four columns are nullable TEXT, so each
 * write binds the id and then binds each string only when it is non-null. createTable and
 * dropTable issue the DDL, the bindValues pair fills a statement, and the readEntity pair with
 * readKey reads rows back. All of them use the same column positions as the Properties ordinals.
 */
package com.vellafen.wupin.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OPTIONS_BEANS_BEAN".
*/
public class OptionsBeansBeanDao extends AbstractDao<OptionsBeansBean, Long> {

    public static final String TABLENAME = "OPTIONS_BEANS_BEAN";

    /**
     * Properties of entity OptionsBeansBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * data_key and data_value have no uniqueness or NOT NULL constraint in the DDL, so several
         * rows may share a key.
         */
        public final static Property Data_key = new Property(1, String.class, "data_key", false, "DATA_KEY");
        public final static Property Data_value = new Property(2, String.class, "data_value", false, "DATA_VALUE");
        public final static Property Pid = new Property(3, String.class, "pid", false, "PID");
        public final static Property Userid = new Property(4, String.class, "userid", false, "USERID");
    }


    public OptionsBeansBeanDao(DaoConfig config) {
        super(config);
    }
    
    public OptionsBeansBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table is already
        // present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OPTIONS_BEANS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"DATA_KEY\" TEXT," + // 1: data_key
                "\"DATA_VALUE\" TEXT," + // 2: data_value
                "\"PID\" TEXT," + // 3: pid
                "\"USERID\" TEXT);"); // 4: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPTIONS_BEANS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OptionsBeansBean entity) {
        // Clearing first matters because the strings skipped below must end up NULL rather than
        // keep an earlier entity's value.
        stmt.clearBindings();
        // The id is bound unconditionally, so the stored _id is whatever the entity carries.
        stmt.bindLong(1, entity.getId());
 
        String data_key = entity.getData_key();
        if (data_key != null) {
            stmt.bindString(2, data_key);
        }
 
        String data_value = entity.getData_value();
        if (data_value != null) {
            stmt.bindString(3, data_value);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(4, pid);
        }
 
        String userid = entity.getUserid();
        // userid fills index 5, the last of the five parameters.
        if (userid != null) {
            stmt.bindString(5, userid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OptionsBeansBean entity) {
        // Same bindings as the overload above, for a raw Android statement; keep the two
        // identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String data_key = entity.getData_key();
        if (data_key != null) {
            stmt.bindString(2, data_key);
        }
 
        String data_value = entity.getData_value();
        if (data_value != null) {
            stmt.bindString(3, data_value);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(4, pid);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(5, userid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset plus 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OptionsBeansBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order: id at offset, then data_key, data_value, pid and userid
        // at offset plus 1 to 4.
        OptionsBeansBean entity = new OptionsBeansBean( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // data_key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data_value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // userid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OptionsBeansBean entity, int offset) {
        // Sets every field of a given instance, using the same positions as the constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setData_key(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData_value(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OptionsBeansBean entity, long rowId) {
        // Puts the row id from the insert into id, so the object holds its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OptionsBeansBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OptionsBeansBean entity) {
        // A primitive key cannot be null, so key presence cannot be tested here and the call
        // always throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true enables update and refresh for these entities.
        return true;
    }
    
}
