/*
 * Opens three greenDAO databases, "items-db", "notify-db" and "options-db", keeps one static DAO
 * for each, and offers static write, clear and query helpers over them. initDB, which
 * AlarmDBUtil.initDB also calls, must run before any other method, since all of them read the
 * static DAOs. The list queries and option queries first pick a user id from PrefManager: the
 * associated id when the isOneself flag is 1, the own user id otherwise. They then filter rows on
 * that id. The sentinel "全部" in a room or location argument drops that filter, and the query
 * methods catch exceptions and answer null, an empty list or a default.
 */
package com.vellafen.wupin.greendao.util;

import android.database.sqlite.SQLiteDatabase;

import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.constant.GApp;
import com.vellafen.wupin.greendao.DaoMaster;
import com.vellafen.wupin.greendao.DaoSession;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.ItemsBeansBeanDao;
import com.vellafen.wupin.greendao.NotifyBean;
import com.vellafen.wupin.greendao.NotifyBeanDao;
import com.vellafen.wupin.greendao.OptionsBeansBean;
import com.vellafen.wupin.greendao.OptionsBeansBeanDao;
import com.vellafen.wupin.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {

    /**
     * Each DAO is bound to its own SQLite file and stays null until initDB runs.
     */
    private static ItemsBeansBeanDao dataDao;
    private static NotifyBeanDao notifyBeanDao;
  private static OptionsBeansBeanDao optionsDao;

    public static void initDB() {
        initDbData();
    }


    /**
     * 获取数据库表
     */
    private static void initDbData() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version goes up,
        // so stored rows are lost on such an upgrade. The null argument keeps the default cursor
        // factory.
        DaoMaster.DevOpenHelper devOpenHelper =
                new DaoMaster.DevOpenHelper(GApp.instance(), "items-db",
                        null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        dataDao = daoSession.getItemsBeansBeanDao();

        // The same four steps repeat for the notify and options files. Each helper, database and
        // session stays local, and only the DAO is kept.
        DaoMaster.DevOpenHelper notifyDevOpenHelper =
                new DaoMaster.DevOpenHelper(GApp.instance(), "notify-db",
                        null);
        SQLiteDatabase notifydb = notifyDevOpenHelper.getWritableDatabase();
        DaoMaster notifydaoMaster = new DaoMaster(notifydb);
        DaoSession notifydaoSession = notifydaoMaster.newSession();
      notifyBeanDao = notifydaoSession.getNotifyBeanDao();

        DaoMaster.DevOpenHelper optionsDevOpenHelper =
                new DaoMaster.DevOpenHelper(GApp.instance(), "options-db",
                        null);
        SQLiteDatabase optionsdb = optionsDevOpenHelper.getWritableDatabase();
        DaoMaster optionsdaoMaster = new DaoMaster(optionsdb);
        DaoSession optionsdaoSession = optionsdaoMaster.newSession();
        optionsDao = optionsdaoSession.getOptionsBeansBeanDao();
    }

    /**
     * Wipes the item, options and notify tables in that order. The two methods below each clear
     * only one table, and none of them touches AlarmDBUtil's alarm table.
     */
    public static void clearAllData(){
        dataDao.deleteAll();
        optionsDao.deleteAll();
    notifyBeanDao.deleteAll();
    }
    public static void clearAllNotify(){
        notifyBeanDao.deleteAll();
    }
  public static void clearAllItems(){
    dataDao.deleteAll();
  }

    /**
     * itemsDao
     */
    public static void insertData(ItemsBeansBean model) {
        // Acts as an upsert keyed on Id: a lookup for model.getId() decides between insert and
        // update, so saving the same id twice leaves one row. The lookup sits outside the try, so
        // its failures reach the caller, while insert or update failures are printed and
        // swallowed.
        List<ItemsBeansBean> list = dataDao.queryBuilder().where(ItemsBeansBeanDao.Properties.Id.eq(model.getId())).list();
        try{
            if(list.isEmpty()) {
                dataDao.insert(model);
            }else{
                dataDao.update(model);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes through without the existence check that insertData performs.
     */
    public static void updateData(ItemsBeansBean model) {
        dataDao.update(model);
    }

    public static void deleteData(ItemsBeansBean model) {
        dataDao.delete(model);
    }

  /**
   * optionsDao
   */
  public static void insertData(OptionsBeansBean model) {
    // Plain insert with no lookup first; queryOptionsSorts handles several rows under one key by
    // taking the highest Id.
    optionsDao.insert(model);
  }

  public static void updateData(OptionsBeansBean model) {
    optionsDao.update(model);
  }

  public static void deleteData(OptionsBeansBean model) {
    optionsDao.delete(model);
  }

    /**
     * notify
     */
    public static void insertData(NotifyBean model) {
        // Notify rows have no lookup helper here; only these writes and the clear methods reach
        // the notify-db file.
        notifyBeanDao.insert(model);
    }

    public static void updateData(NotifyBean model) {
        notifyBeanDao.update(model);
    }

    public static void deleteData(NotifyBean model) {
        notifyBeanDao.delete(model);
    }

    /**
     * Returns the first row whose Author matches, with no ordering and no user filter, or null
     * when nothing matches or the query throws.
     */
    public static ItemsBeansBean queryAuthor(String data) {
        try {
            List<ItemsBeansBean> list = dataDao.queryBuilder().where(ItemsBeansBeanDao.Properties.Author.eq(data)).list();
            if (!list.isEmpty())
                return list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up by Id across all users, the same key insertData uses for its upsert; null on no
     * match or failure.
     */
    public static ItemsBeansBean queryItemid(long data) {
        try {
            List<ItemsBeansBean> list = dataDao.queryBuilder().where(ItemsBeansBeanDao.Properties.Id.eq(data)).list();
            if (!list.isEmpty())
                return list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Filters by user, ItemsSort, StoreRoom (data) and StoreLocation (location), newest
     * Create_time first. Setting data or location to "全部" drops that condition. For example, data
     * "全部" with location "X" keeps only the user, sort and location "X" conditions.
     */
    public static List<ItemsBeansBean> queryItems(String data,String sort,String location) {
        try {
            String userid ;
            // With the default 0, the own USER_ID is used unless the flag is exactly 1. A missing
            // id pref yields "", which matches only rows stored with an empty user_id.
            if(PrefManager.getPrefInt(Config.isOneself, 0)==1){
                userid = PrefManager.getPrefString(Config.associatedId, "");
            }else{
                userid = PrefManager.getPrefString(Config.USER_ID, "");
            }
            List<ItemsBeansBean> list = new ArrayList<>(); ;
            // Comparing from the literal's side means a null data does not throw here and takes
            // the else branch.
            if("全部".equals(data)){
                if("全部".equals(location)){
                    list = dataDao.queryBuilder()
                            .where(ItemsBeansBeanDao.Properties.User_id.eq(userid),
                                    ItemsBeansBeanDao.Properties.ItemsSort.eq(sort))
                            .orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
                }else{
                    list = dataDao.queryBuilder()
                            .where(ItemsBeansBeanDao.Properties.User_id.eq(userid),
                                    ItemsBeansBeanDao.Properties.ItemsSort.eq(sort),
                                    ItemsBeansBeanDao.Properties.StoreLocation.eq(location))
                            .orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
                }

            }else {
                if("全部".equals(location)){
                    list = dataDao.queryBuilder()
                            .where(ItemsBeansBeanDao.Properties.User_id.eq(userid),
                                    ItemsBeansBeanDao.Properties.StoreRoom.eq(data),
                                    ItemsBeansBeanDao.Properties.ItemsSort.eq(sort))
                            .orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
                }else{
                    // All four conditions apply: data "R", location "L" and sort "S" return the
                    // user's S items in room R at L.
                    list = dataDao.queryBuilder()
                            .where(ItemsBeansBeanDao.Properties.User_id.eq(userid),
                                    ItemsBeansBeanDao.Properties.StoreRoom.eq(data),
                                    ItemsBeansBeanDao.Properties.ItemsSort.eq(sort),
                                    ItemsBeansBeanDao.Properties.StoreLocation.eq(location))
                            .orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
                }
            }
                // An empty result is replaced by a fresh list, the same kind returned after a
                // caught exception, so callers never receive null.
                if (!list.isEmpty())
                    return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
  /**
   * Same as the three-argument version without the location filter: user and ItemsSort always
   * apply, and StoreRoom applies unless data is "全部".
   */
  public static List<ItemsBeansBean> queryItems(String data,String sort) {
    try {
        String userid ;
        if(PrefManager.getPrefInt(Config.isOneself, 0)==1){
            userid = PrefManager.getPrefString(Config.associatedId, "");
        }else{
            userid = PrefManager.getPrefString(Config.USER_ID, "");
        }
      List<ItemsBeansBean> list = new ArrayList<>(); ;
      if("全部".equals(data)){
          list = dataDao.queryBuilder()
                  .where(ItemsBeansBeanDao.Properties.User_id.eq(userid),
                          ItemsBeansBeanDao.Properties.ItemsSort.eq(sort))
                  .orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
      }else {
          list = dataDao.queryBuilder()
                  .where(ItemsBeansBeanDao.Properties.User_id.eq(userid),
                          ItemsBeansBeanDao.Properties.StoreRoom.eq(data),
                          ItemsBeansBeanDao.Properties.ItemsSort.eq(sort))
                  .orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
          }
      if (!list.isEmpty())
        return list;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new ArrayList<>();
  }

    /**
     * Ignores sort and location: returns every item of the user, narrowed to StoreRoom data unless
     * data is "全部".
     */
    public static List<ItemsBeansBean> queryRoomItems(String data) {
        try {
            String userid ;
            if(PrefManager.getPrefInt(Config.isOneself, 0)==1){
                userid = PrefManager.getPrefString(Config.associatedId, "");
            }else{
                userid = PrefManager.getPrefString(Config.USER_ID, "");
            }
            List<ItemsBeansBean> list = new ArrayList<>(); ;
            if("全部".equals(data)){
                list = dataDao.queryBuilder().where(ItemsBeansBeanDao.Properties.User_id.eq(userid)).orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
            }else {
                list = dataDao.queryBuilder().where(ItemsBeansBeanDao.Properties.User_id.eq(userid), ItemsBeansBeanDao.Properties.StoreRoom.eq(data)).orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
            }
            if (!list.isEmpty())
                return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Mirror of queryRoomItems on StoreLocation: data "全部" returns all the user's items, and any
     * other value filters by location.
     */
    public static List<ItemsBeansBean> queryLocationItems(String data) {
        try {
            String userid ;
            if(PrefManager.getPrefInt(Config.isOneself, 0)==1){
                userid = PrefManager.getPrefString(Config.associatedId, "");
            }else{
                userid = PrefManager.getPrefString(Config.USER_ID, "");
            }
            List<ItemsBeansBean> list = new ArrayList<>(); ;
            if("全部".equals(data)){
                list = dataDao.queryBuilder()
                        .where(ItemsBeansBeanDao.Properties.User_id.eq(userid))
                        .orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
            }else {
                list = dataDao.queryBuilder()
                        .where(ItemsBeansBeanDao.Properties.User_id.eq(userid),
                                ItemsBeansBeanDao.Properties.StoreLocation.eq(data))
                        .orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
            }
            if (!list.isEmpty())
                return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Room and location filters without ItemsSort. Each "全部" drops its own condition, so both set
     * to it gives the same result as queryItemsAll.
     */
    public static List<ItemsBeansBean> queryLocationItems(String data,String location) {
        try {
            String userid ;
            if(PrefManager.getPrefInt(Config.isOneself, 0)==1){
                userid = PrefManager.getPrefString(Config.associatedId, "");
            }else{
                userid = PrefManager.getPrefString(Config.USER_ID, "");
            }
            List<ItemsBeansBean> list = new ArrayList<>(); ;
            if("全部".equals(data)){
                if("全部".equals(location)){
                    list = dataDao.queryBuilder()
                            .where(ItemsBeansBeanDao.Properties.User_id.eq(userid))
                            .orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
                }else{
                    list = dataDao.queryBuilder()
                            .where(ItemsBeansBeanDao.Properties.User_id.eq(userid),
                                    ItemsBeansBeanDao.Properties.StoreLocation.eq(location))
                            .orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
                }
            }else {
                if("全部".equals(location)){
                    list = dataDao.queryBuilder()
                            .where(ItemsBeansBeanDao.Properties.User_id.eq(userid),
                                    ItemsBeansBeanDao.Properties.StoreRoom.eq(data))
                            .orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
                }else{
                    list = dataDao.queryBuilder()
                            .where(ItemsBeansBeanDao.Properties.User_id.eq(userid),
                                    ItemsBeansBeanDao.Properties.StoreRoom.eq(data),
                                    ItemsBeansBeanDao.Properties.StoreLocation.eq(location))
                            .orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
                }
            }
            if (!list.isEmpty())
                return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Every item of the current user, newest Create_time first, or an empty list.
     */
    public static List<ItemsBeansBean> queryItemsAll() {
        try {
            String userid ;
            if(PrefManager.getPrefInt(Config.isOneself, 0)==1){
                userid = PrefManager.getPrefString(Config.associatedId, "");
            }else{
                userid = PrefManager.getPrefString(Config.USER_ID, "");
            }
            List<ItemsBeansBean> list = dataDao.queryBuilder().where(ItemsBeansBeanDao.Properties.User_id.eq(userid)).orderDesc(ItemsBeansBeanDao.Properties.Create_time).list();
            if (!list.isEmpty())
                return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
  /**
   * Returns the options row for the user under Data_key key. With duplicates, the one with the
   * highest Id wins, and null means none exists or the query failed.
   */
  public static OptionsBeansBean queryOptionsSorts(String key) {
    try {
      String userid ;
            if(PrefManager.getPrefInt(Config.isOneself, 0)==1){
                userid = PrefManager.getPrefString(Config.associatedId, "");
            }else{
                userid = PrefManager.getPrefString(Config.USER_ID, "");
            }
      List<OptionsBeansBean> list = new ArrayList<>();
        list         = optionsDao.queryBuilder()
                    .where(OptionsBeansBeanDao.Properties.Userid.eq(userid),
                            OptionsBeansBeanDao.Properties.Data_key.eq(key))
                    .orderDesc(OptionsBeansBeanDao.Properties.Id).list();
      if (!list.isEmpty())
        return list.get(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return  null;
  }
    /**
     * Same lookup as queryOptionsSorts(Config.DATA_ROOMS), except that a missing row yields a
     * default instead of null.
     */
    public static OptionsBeansBean queryOptionsRooms() {
        try {
            String userid ;
            if(PrefManager.getPrefInt(Config.isOneself, 0)==1){
                userid = PrefManager.getPrefString(Config.associatedId, "");
            }else{
                userid = PrefManager.getPrefString(Config.USER_ID, "");
            }
            List<OptionsBeansBean> list = optionsDao.queryBuilder()
                    .where(OptionsBeansBeanDao.Properties.Userid.eq(userid),
                            OptionsBeansBeanDao.Properties.Data_key.eq(Config.DATA_ROOMS))
                    .orderDesc(OptionsBeansBeanDao.Properties.Id).list();
            if (!list.isEmpty())
                return list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The default is built but not stored. It has Id 0L, key DATA_ROOMS, a comma-separated
        // room list that starts with the "全部" sentinel the item queries recognise, Config.PID and
        // an empty string.
        return  new OptionsBeansBean(0L,Config.DATA_ROOMS,"全部,客厅,主卧,次卧,书房,厨房,卫生间,杂物间,阳台", Config.PID,"");
    }
}
