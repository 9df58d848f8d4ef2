/*
 * Maps ItemsBeansBean objects to rows of the SQLite table ITEMS_BEANS_BEAN through greenDAO's
 * AbstractDao, with the long id as the primary key. Each of the 21 fields has one fixed column
 * position, and that position is shared by four places: the Properties ordinals, the column list
 * in createTable, the bind indices in the two bindValues methods (position + 1) and the cursor
 * offsets in readEntity (offset + position). For writes, AbstractDao calls bindValues on a
 * prepared statement and then updateKeyAfterInsert. For reads, it calls readEntity or readKey on a
 * cursor. Adding or moving a column means changing all four places together.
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
 * DAO for table "ITEMS_BEANS_BEAN".
*/
public class ItemsBeansBeanDao extends AbstractDao<ItemsBeansBean, Long> {

    /**
     * The same table name is also written out literally inside the SQL strings of createTable and
     * dropTable. Renaming it here alone leaves those strings unchanged.
     */
    public static final String TABLENAME = "ITEMS_BEANS_BEAN";

    /**
     * Properties of entity ItemsBeansBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and the fourth marks the primary key, which is
         * true only for Id. Id is also the only property whose column name, _id, does not follow
         * the upper-case pattern of the others.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ImgSort = new Property(1, String.class, "imgSort", false, "IMG_SORT");
        public final static Property Items_name = new Property(2, String.class, "items_name", false, "ITEMS_NAME");
        public final static Property Gtin = new Property(3, String.class, "gtin", false, "GTIN");
        public final static Property Create_time = new Property(4, String.class, "create_time", false, "CREATE_TIME");
        public final static Property StoreRoom = new Property(5, String.class, "storeRoom", false, "STORE_ROOM");
        public final static Property Author = new Property(6, String.class, "author", false, "AUTHOR");
        public final static Property Pid = new Property(7, String.class, "pid", false, "PID");
        public final static Property Buy_time = new Property(8, long.class, "buy_time", false, "BUY_TIME");
        public final static Property StoreLocation = new Property(9, String.class, "storeLocation", false, "STORE_LOCATION");
        public final static Property Img_url = new Property(10, String.class, "img_url", false, "IMG_URL");
        public final static Property ItemsSort = new Property(11, String.class, "itemsSort", false, "ITEMS_SORT");
        public final static Property User_id = new Property(12, String.class, "user_id", false, "USER_ID");
        public final static Property ItemsType = new Property(13, int.class, "itemsType", false, "ITEMS_TYPE");
        public final static Property Price = new Property(14, String.class, "price", false, "PRICE");
        public final static Property Interlayer = new Property(15, String.class, "interlayer", false, "INTERLAYER");
        public final static Property ItemsNum = new Property(16, int.class, "itemsNum", false, "ITEMS_NUM");
        public final static Property To_time = new Property(17, long.class, "to_time", false, "TO_TIME");
        public final static Property Brand = new Property(18, String.class, "brand", false, "BRAND");
        public final static Property Mark = new Property(19, String.class, "mark", false, "MARK");
        public final static Property Remarks = new Property(20, String.class, "remarks", false, "REMARKS");
    }


    public ItemsBeansBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao. The other constructor builds the DAO from the config
     * alone.
     */
    public ItemsBeansBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, calling this on a database that already has the table does nothing.
        // Without it, SQLite raises an error when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order sets the positions used everywhere else in this class. The four primitive
        // fields are INTEGER NOT NULL, matching Java values that cannot be null, while every
        // String field is a nullable TEXT column.
        db.execSQL("CREATE TABLE " + constraint + "\"ITEMS_BEANS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"IMG_SORT\" TEXT," + // 1: imgSort
                "\"ITEMS_NAME\" TEXT," + // 2: items_name
                "\"GTIN\" TEXT," + // 3: gtin
                "\"CREATE_TIME\" TEXT," + // 4: create_time
                "\"STORE_ROOM\" TEXT," + // 5: storeRoom
                "\"AUTHOR\" TEXT," + // 6: author
                "\"PID\" TEXT," + // 7: pid
                "\"BUY_TIME\" INTEGER NOT NULL ," + // 8: buy_time
                "\"STORE_LOCATION\" TEXT," + // 9: storeLocation
                "\"IMG_URL\" TEXT," + // 10: img_url
                "\"ITEMS_SORT\" TEXT," + // 11: itemsSort
                "\"USER_ID\" TEXT," + // 12: user_id
                "\"ITEMS_TYPE\" INTEGER NOT NULL ," + // 13: itemsType
                "\"PRICE\" TEXT," + // 14: price
                "\"INTERLAYER\" TEXT," + // 15: interlayer
                "\"ITEMS_NUM\" INTEGER NOT NULL ," + // 16: itemsNum
                "\"TO_TIME\" INTEGER NOT NULL ," + // 17: to_time
                "\"BRAND\" TEXT," + // 18: brand
                "\"MARK\" TEXT," + // 19: mark
                "\"REMARKS\" TEXT);"); // 20: remarks
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is missing, SQLite raises an error instead of
        // ignoring the drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEMS_BEANS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemsBeansBean entity) {
        // Null Strings are skipped below instead of being bound. Clearing first makes a skipped
        // column NULL, so a reused statement does not keep the value bound for the previous
        // entity.
        stmt.clearBindings();
        // SQLite bind indices start at 1, so each field binds at its column position + 1. The id
        // at position 0 binds to index 1, and the price at position 14 binds to index 15.
        stmt.bindLong(1, entity.getId());
 
        // When imgSort is null nothing is bound, and after clearBindings the column is written as
        // NULL. The same rule applies to every String field below.
        String imgSort = entity.getImgSort();
        if (imgSort != null) {
            stmt.bindString(2, imgSort);
        }
 
        String items_name = entity.getItems_name();
        if (items_name != null) {
            stmt.bindString(3, items_name);
        }
 
        String gtin = entity.getGtin();
        if (gtin != null) {
            stmt.bindString(4, gtin);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(5, create_time);
        }
 
        String storeRoom = entity.getStoreRoom();
        if (storeRoom != null) {
            stmt.bindString(6, storeRoom);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(7, author);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(8, pid);
        }
        // Primitive fields are always bound because they cannot be null. This keeps the NOT NULL
        // columns satisfied.
        stmt.bindLong(9, entity.getBuy_time());
 
        String storeLocation = entity.getStoreLocation();
        if (storeLocation != null) {
            stmt.bindString(10, storeLocation);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(11, img_url);
        }
 
        String itemsSort = entity.getItemsSort();
        if (itemsSort != null) {
            stmt.bindString(12, itemsSort);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(13, user_id);
        }
        // The int is widened to long for bindLong. When it is read back, cursor.getInt gives the
        // same value.
        stmt.bindLong(14, entity.getItemsType());
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(15, price);
        }
 
        String interlayer = entity.getInterlayer();
        if (interlayer != null) {
            stmt.bindString(16, interlayer);
        }
        stmt.bindLong(17, entity.getItemsNum());
        stmt.bindLong(18, entity.getTo_time());
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(19, brand);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(20, mark);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(21, remarks);
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload, but on a raw Android SQLiteStatement.
     * The two bodies must stay identical, or rows written through one path would differ from the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemsBeansBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String imgSort = entity.getImgSort();
        if (imgSort != null) {
            stmt.bindString(2, imgSort);
        }
 
        String items_name = entity.getItems_name();
        if (items_name != null) {
            stmt.bindString(3, items_name);
        }
 
        String gtin = entity.getGtin();
        if (gtin != null) {
            stmt.bindString(4, gtin);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(5, create_time);
        }
 
        String storeRoom = entity.getStoreRoom();
        if (storeRoom != null) {
            stmt.bindString(6, storeRoom);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(7, author);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(8, pid);
        }
        stmt.bindLong(9, entity.getBuy_time());
 
        String storeLocation = entity.getStoreLocation();
        if (storeLocation != null) {
            stmt.bindString(10, storeLocation);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(11, img_url);
        }
 
        String itemsSort = entity.getItemsSort();
        if (itemsSort != null) {
            stmt.bindString(12, itemsSort);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(13, user_id);
        }
        stmt.bindLong(14, entity.getItemsType());
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(15, price);
        }
 
        String interlayer = entity.getInterlayer();
        if (interlayer != null) {
            stmt.bindString(16, interlayer);
        }
        stmt.bindLong(17, entity.getItemsNum());
        stmt.bindLong(18, entity.getTo_time());
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(19, brand);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(20, mark);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(21, remarks);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column, which sits at the first position of this entity's columns in
        // the cursor. The long is boxed into a Long.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemsBeansBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's _id column, and each field is read at offset
        // plus its column position. With offset 0 the price comes from index 14. With offset 3 it
        // comes from index 17. Nullable TEXT columns are checked with isNull so they come back as
        // Java null. NOT NULL columns are read directly as long or int.
        ItemsBeansBean entity = new ItemsBeansBean( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imgSort
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // items_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gtin
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // create_time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // storeRoom
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // author
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pid
            cursor.getLong(offset + 8), // buy_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // storeLocation
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // img_url
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // itemsSort
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // user_id
            cursor.getInt(offset + 13), // itemsType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // price
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // interlayer
            cursor.getInt(offset + 16), // itemsNum
            cursor.getLong(offset + 17), // to_time
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // brand
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // mark
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // remarks
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemsBeansBean entity, int offset) {
        // Fills an existing instance in place instead of creating a new one. It uses the same
        // offsets and null checks as the constructor-based readEntity above, so any column change
        // must be made in both.
        entity.setId(cursor.getLong(offset + 0));
        entity.setImgSort(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItems_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGtin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStoreRoom(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBuy_time(cursor.getLong(offset + 8));
        entity.setStoreLocation(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImg_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setItemsSort(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUser_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setItemsType(cursor.getInt(offset + 13));
        entity.setPrice(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setInterlayer(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setItemsNum(cursor.getInt(offset + 16));
        entity.setTo_time(cursor.getLong(offset + 17));
        entity.setBrand(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRemarks(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ItemsBeansBean entity, long rowId) {
        // Copies the row id that SQLite gave the new row into the entity and returns it as the
        // key. This lets later updates or deletes by key find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ItemsBeansBean entity) {
        // A null entity gives a null key. Otherwise the primitive id is boxed, so an entity that
        // was never saved gives 0, not null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ItemsBeansBean entity) {
        // beware, this is often wrong! If key is not null, override this method or @Keep it
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type can be changed and written
        // back by key.
        return true;
    }
    
}
