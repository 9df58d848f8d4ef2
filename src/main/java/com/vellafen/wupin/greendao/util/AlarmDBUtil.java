/*
 * Holds a static greenDAO DAO for AlarmModel rows in the "alarm-db" file and offers static write
 * and lookup helpers over it. initDB must run first, since it fills the shared field, and it also
 * opens DBUtil's databases. Writes let exceptions reach the caller, while lookups catch them and
 * answer null or an empty list.
 */
package com.vellafen.wupin.greendao.util;

import android.database.sqlite.SQLiteDatabase;

import com.vellafen.wupin.constant.GApp;
import com.vellafen.wupin.greendao.AlarmModel;
import com.vellafen.wupin.greendao.AlarmModelDao;
import com.vellafen.wupin.greendao.DaoMaster;
import com.vellafen.wupin.greendao.DaoSession;

import java.util.ArrayList;
import java.util.List;

public class AlarmDBUtil {

    /**
     * Null until initDB runs, and every method below reads it.
     */
    private static AlarmModelDao dataDao;

    public static void initDB() {
        initDbData();
        DBUtil.initDB();
    }

    /**
     * 获取数据库表
     */
    private static void initDbData() {
        DaoMaster.DevOpenHelper devOpenHelper =
                new DaoMaster.DevOpenHelper(GApp.instance(), "alarm-db",
                        null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        dataDao = daoSession.getAlarmModelDao();
    }

    public static void insertData(AlarmModel model) {
        dataDao.insert(model);
    }

    public static void updateData(AlarmModel model) {
        dataDao.update(model);
    }

    public static void deleteData(AlarmModel model) {
        dataDao.delete(model);
    }

    /**
     * Returns the first row whose Time equals the argument, with no ordering applied, or null when
     * none match or the query throws.
     */
    public static AlarmModel queryTime(String data) {
        try {
            List<AlarmModel> list = dataDao.queryBuilder().where(AlarmModelDao.Properties.Time.eq(data)).list();
            if (!list.isEmpty())
                return list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches on CreatTime, not on an id column; null on no match or failure.
     */
    public static AlarmModel queryItemid(long data) {
        try {
            List<AlarmModel> list = dataDao.queryBuilder().where(AlarmModelDao.Properties.CreatTime.eq(data)).list();
            if (!list.isEmpty())
                return list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<AlarmModel> queryAll() {
        try {
            // Sorted by Time ascending; an empty result is swapped for a fresh list, so callers
            // never get null.
            List<AlarmModel> list = dataDao.queryBuilder().orderAsc(AlarmModelDao.Properties.Time).list();
            if (!list.isEmpty())
                return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

}
