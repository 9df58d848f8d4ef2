/*
 * Maps AlarmModel objects to rows of the ALARM_MODEL table through greenDAO's AbstractDao, with
 * the creatTime field serving as the long primary key stored in the _id column. createTable and
 * dropTable issue the DDL. The two bindValues overloads write an entity into a prepared insert or
 * update statement, and the two readEntity overloads plus readKey rebuild entities from a cursor.
 * Column positions are shared by all of them: the Properties ordinals, the CREATE TABLE order, the
 * bind indexes (ordinal plus one) and the cursor offsets must stay in step, so adding or
 * reordering a column means editing every one of them together.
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
 * DAO for table "ALARM_MODEL".
*/
public class AlarmModelDao extends AbstractDao<AlarmModel, Long> {

    public static final String TABLENAME = "ALARM_MODEL";

    /**
     * Properties of entity AlarmModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark this as the primary key; it is bound at statement index
         * 1 and read at cursor offset 0.
         */
        public final static Property CreatTime = new Property(0, long.class, "creatTime", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property Hour = new Property(2, int.class, "hour", false, "HOUR");
        public final static Property Minut = new Property(3, int.class, "minut", false, "MINUT");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Ticker = new Property(5, String.class, "ticker", false, "TICKER");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        /**
         * Declared boolean here but stored in an INTEGER column holding 1 or 0; see bindValues and
         * readEntity.
         */
        public final static Property IsLoop = new Property(7, boolean.class, "isLoop", false, "IS_LOOP");
        public final static Property IsRing = new Property(8, boolean.class, "isRing", false, "IS_RING");
        public final static Property State = new Property(9, int.class, "state", false, "STATE");
    }


    public AlarmModelDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists;
        // DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: creatTime
                "\"TIME\" TEXT," + // 1: time
                "\"HOUR\" INTEGER NOT NULL ," + // 2: hour
                "\"MINUT\" INTEGER NOT NULL ," + // 3: minut
                "\"TITLE\" TEXT," + // 4: title
                "\"TICKER\" TEXT," + // 5: ticker
                "\"CONTENT\" TEXT," + // 6: content
                "\"IS_LOOP\" INTEGER NOT NULL ," + // 7: isLoop
                "\"IS_RING\" INTEGER NOT NULL ," + // 8: isRing
                "\"STATE\" INTEGER NOT NULL );"); // 9: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmModel entity) {
        // Statements are reused across entities, so clearing first makes every null-skipped string
        // below bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // creatTime is a primitive long, so it is always bound and the row is written with that
        // value as its _id.
        stmt.bindLong(1, entity.getCreatTime());
 
        String time = entity.getTime();
        // Skipping the bind for a null string leaves the parameter NULL after clearBindings; TIME,
        // TITLE, TICKER and CONTENT are the only nullable columns.
        if (time != null) {
            stmt.bindString(2, time);
        }
        stmt.bindLong(3, entity.getHour());
        stmt.bindLong(4, entity.getMinut());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String ticker = entity.getTicker();
        if (ticker != null) {
            stmt.bindString(6, ticker);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        // true becomes 1 and false becomes 0, matching the getShort(...) != 0 test used when
        // reading.
        stmt.bindLong(8, entity.getIsLoop() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsRing() ? 1L: 0L);
        stmt.bindLong(10, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmModel entity) {
        // Same bindings as the DatabaseStatement overload above; the two must be edited together,
        // or writes through the two statement types will disagree.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCreatTime());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
        stmt.bindLong(3, entity.getHour());
        stmt.bindLong(4, entity.getMinut());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String ticker = entity.getTicker();
        if (ticker != null) {
            stmt.bindString(6, ticker);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getIsLoop() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsRing() ? 1L: 0L);
        stmt.bindLong(10, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the row start at a column other than 0, as when these columns follow another
        // table's columns in a joined cursor.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlarmModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order; with
        // offset 0, hour comes from column 2 and isRing from column 8.
        AlarmModel entity = new AlarmModel( //
            cursor.getLong(offset + 0), // creatTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.getInt(offset + 2), // hour
            cursor.getInt(offset + 3), // minut
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ticker
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getShort(offset + 7) != 0, // isLoop
            cursor.getShort(offset + 8) != 0, // isRing
            cursor.getInt(offset + 9) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlarmModel entity, int offset) {
        // Overwrites every field of an existing instance, using the same column mapping as the
        // constructor form above.
        entity.setCreatTime(cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHour(cursor.getInt(offset + 2));
        entity.setMinut(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTicker(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsLoop(cursor.getShort(offset + 7) != 0);
        entity.setIsRing(cursor.getShort(offset + 8) != 0);
        entity.setState(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AlarmModel entity, long rowId) {
        // Writes the row id SQLite assigned back into creatTime, so the caller's object carries
        // its new key after the insert.
        entity.setCreatTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlarmModel entity) {
        if(entity != null) {
            return entity.getCreatTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AlarmModel entity) {
        // A primitive long key has no null state to test, so key presence cannot be told and
        // calling this always throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh on these entities.
        return true;
    }
    
}
