/*
 * Maps NotifyBean objects to the NOTIFY_BEAN table through greenDAO, keyed by the long id field in
 * the _id column. The table has twelve columns: five TEXT columns that may be NULL and seven
 * INTEGER NOT NULL columns, among them the key, the three times, itemsId and the two int flags.
 * createTable and dropTable issue the DDL. The bindValues pair writes an entity into a statement
 * at index ordinal plus one, and the readEntity pair and readKey read back at cursor offset plus
 * ordinal. The Properties ordinals, DDL order, bind indexes and cursor offsets must move together
 * whenever a column changes.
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
 * DAO for table "NOTIFY_BEAN".
*/
public class NotifyBeanDao extends AbstractDao<NotifyBean, Long> {

    public static final String TABLENAME = "NOTIFY_BEAN";

    /**
     * Properties of entity NotifyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Items_name = new Property(1, String.class, "items_name", false, "ITEMS_NAME");
        /**
         * notify_time, create_time and to_time are plain long values in INTEGER NOT NULL columns;
         * this class does not fix their unit.
         */
        public final static Property Notify_time = new Property(2, long.class, "notify_time", false, "NOTIFY_TIME");
        public final static Property Create_time = new Property(3, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Img_url = new Property(4, String.class, "img_url", false, "IMG_URL");
        public final static Property User_id = new Property(5, String.class, "user_id", false, "USER_ID");
        /**
         * itemsId is a plain long column with no foreign-key constraint in the DDL, so nothing
         * here checks that the item exists.
         */
        public final static Property ItemsId = new Property(6, long.class, "itemsId", false, "ITEMS_ID");
        public final static Property Pid = new Property(7, String.class, "pid", false, "PID");
        /**
         * isFinish and isRepeat are kept as int, not boolean, so they can hold values beyond 0 and
         * 1 and are bound and read unchanged.
         */
        public final static Property IsFinish = new Property(8, int.class, "isFinish", false, "IS_FINISH");
        public final static Property IsRepeat = new Property(9, int.class, "isRepeat", false, "IS_REPEAT");
        public final static Property To_time = new Property(10, long.class, "to_time", false, "TO_TIME");
        public final static Property Remarks = new Property(11, String.class, "remarks", false, "REMARKS");
    }


    public NotifyBeanDao(DaoConfig config) {
        super(config);
    }
    
    public NotifyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // false issues a bare CREATE TABLE, which fails if NOTIFY_BEAN is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"ITEMS_NAME\" TEXT," + // 1: items_name
                "\"NOTIFY_TIME\" INTEGER NOT NULL ," + // 2: notify_time
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: create_time
                "\"IMG_URL\" TEXT," + // 4: img_url
                "\"USER_ID\" TEXT," + // 5: user_id
                "\"ITEMS_ID\" INTEGER NOT NULL ," + // 6: itemsId
                "\"PID\" TEXT," + // 7: pid
                "\"IS_FINISH\" INTEGER NOT NULL ," + // 8: isFinish
                "\"IS_REPEAT\" INTEGER NOT NULL ," + // 9: isRepeat
                "\"TO_TIME\" INTEGER NOT NULL ," + // 10: to_time
                "\"REMARKS\" TEXT);"); // 11: remarks
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotifyBean entity) {
        // Clears bindings left from the previous entity, so the nullable strings skipped below end
        // up NULL.
        stmt.clearBindings();
        // The primitive id is always bound, so the row is stored under whatever id the entity
        // holds.
        stmt.bindLong(1, entity.getId());
 
        String items_name = entity.getItems_name();
        // A null items_name is not bound and so goes in as NULL; the same holds for img_url,
        // user_id, pid and remarks.
        if (items_name != null) {
            stmt.bindString(2, items_name);
        }
        stmt.bindLong(3, entity.getNotify_time());
        stmt.bindLong(4, entity.getCreate_time());
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(5, img_url);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(6, user_id);
        }
        stmt.bindLong(7, entity.getItemsId());
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(8, pid);
        }
        // Indexes 9 and 10 carry the int flags; index 11 is to_time, ordinal 10 plus one.
        stmt.bindLong(9, entity.getIsFinish());
        stmt.bindLong(10, entity.getIsRepeat());
        stmt.bindLong(11, entity.getTo_time());
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            // Index 12 is the last parameter, matching the twelfth column, REMARKS.
            stmt.bindString(12, remarks);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotifyBean entity) {
        // Mirrors the DatabaseStatement overload line for line; both must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String items_name = entity.getItems_name();
        if (items_name != null) {
            stmt.bindString(2, items_name);
        }
        stmt.bindLong(3, entity.getNotify_time());
        stmt.bindLong(4, entity.getCreate_time());
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(5, img_url);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(6, user_id);
        }
        stmt.bindLong(7, entity.getItemsId());
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(8, pid);
        }
        stmt.bindLong(9, entity.getIsFinish());
        stmt.bindLong(10, entity.getIsRepeat());
        stmt.bindLong(11, entity.getTo_time());
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(12, remarks);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NotifyBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments run in column order; with offset 0, pid comes from column 7 and
        // to_time from column 10.
        NotifyBean entity = new NotifyBean( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // items_name
            cursor.getLong(offset + 2), // notify_time
            cursor.getLong(offset + 3), // create_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // img_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // user_id
            cursor.getLong(offset + 6), // itemsId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pid
            cursor.getInt(offset + 8), // isFinish
            cursor.getInt(offset + 9), // isRepeat
            cursor.getLong(offset + 10), // to_time
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // remarks
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NotifyBean entity, int offset) {
        // Overwrites every field of an existing instance, using the same mapping as the
        // constructor form above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setItems_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNotify_time(cursor.getLong(offset + 2));
        entity.setCreate_time(cursor.getLong(offset + 3));
        entity.setImg_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUser_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setItemsId(cursor.getLong(offset + 6));
        entity.setPid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsFinish(cursor.getInt(offset + 8));
        entity.setIsRepeat(cursor.getInt(offset + 9));
        entity.setTo_time(cursor.getLong(offset + 10));
        entity.setRemarks(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NotifyBean entity, long rowId) {
        // Copies the SQLite-assigned row id into id, so the inserted object knows its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NotifyBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NotifyBean entity) {
        // A primitive key has no null value to test, so this check cannot be made and the call
        // always throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true allows update and refresh on NotifyBean entities.
        return true;
    }
    
}
