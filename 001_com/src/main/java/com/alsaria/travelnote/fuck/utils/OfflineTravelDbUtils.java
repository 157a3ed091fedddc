/*
 * Reads and writes OfflineTravel cache rows through ORMLite, keyed by a string key. Every method
 * opens its own DatabaseHelperOrmlite and closes it in finally, and turns SQLException, and in
 * most methods NullPointerException, into a neutral result of false, null or 0. The download
 * manager saves each task's state through saveOfflineTravel.
 */
package com.alsaria.travelnote.fuck.utils;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.misc.TransactionManager;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.tellevio.android.travel.bean.OfflineTravel;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 行程离线缓存表的数据库操作集合类
 */
public class OfflineTravelDbUtils {
    public static boolean saveOfflineTravel(Context context, final OfflineTravel traval) {
        final DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context);
        try {
            // createOrUpdate inserts a new key or overwrites the row with that key; true means the
            // transaction committed.
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Dao<OfflineTravel, String> edao = helper.getDao(OfflineTravel.class);
                    edao.createOrUpdate(traval);
                    return null;
                }
            });
            return true;
        } catch (SQLException e) {
            return false;
        } finally {
            closeHelper(helper);
        }
    }

    public static OfflineTravel queryOfflineTravel(Context context, String key) {
        DatabaseHelperOrmlite helper = null;
        // The helper is built inside try, so a failure while building it leaves helper null, which
        // closeHelper tolerates.
        try {
            helper = new DatabaseHelperOrmlite(context);
            Dao<OfflineTravel, String> dao = helper.getDao(OfflineTravel.class);
            // queryForId returns null when no row has this key, the same value a failed query
            // gives.
            return dao.queryForId(key);
        } catch (NullPointerException e) {
            return null;
        } catch (SQLException e2) {
            return null;
        } finally {
            closeHelper(helper);
        }
    }

    public static List<OfflineTravel> queryOfflineTravelPage(Context context, int page) {
        DatabaseHelperOrmlite helper = null;
        try {
            // Pages are numbered from 1: page 1 gives offset 0 and page 3 gives offset 12, each
            // page holding up to 6 rows, latest EXPIRES first.
            final int pageSize = 6;
            String sql = "select KEY , TRAVEL_ID , USER_ID , EXPIRES , CONTENT from OFFLINE_TRAVELS"
                    + " order by EXPIRES desc"
                    + " limit " + pageSize + " offset " + ((page - 1) * pageSize);
            helper = new DatabaseHelperOrmlite(context);
            Dao<OfflineTravel, String> dao = helper.getDao(OfflineTravel.class);
            GenericRawResults<OfflineTravel> rawResults =
                    dao.queryRaw(sql, new RawRowMapper<OfflineTravel>() {
                        // Holds only the most recently mapped row; each call builds a new object.
                        private OfflineTravel travel = null;

                        @Override
                        public OfflineTravel mapRow(String[] columnNames, String[] cursorValues) throws SQLException {
                            return toTravel(columnNames, cursorValues);
                        }

                        public OfflineTravel toTravel(String[] columnNames, String[] cursorValues) throws SQLException {
                            // Columns are read by position, so the select list order must match
                            // the OfflineTravel constructor's parameter order.
                            travel = new OfflineTravel(cursorValues[0], cursorValues[1], cursorValues[2],
                                    cursorValues[3], cursorValues[4]);
                            return travel;
                        }
                    });
            if (null != rawResults)
                return rawResults.getResults();
            else
                return null;
        } catch (NullPointerException e) {
            return null;
        } catch (SQLException e2) {
            return null;
        } finally {
            closeHelper(helper);
        }
    }

    /**
     * 获取离线缓存的总数目
     */
    public static long countOfflineTravels(Context context) {
        DatabaseHelperOrmlite helper = null;
        try {
            helper = new DatabaseHelperOrmlite(context);
            Dao<OfflineTravel, String> dao = helper.getDao(OfflineTravel.class);
            // Returns 0 both for an empty table and for a failed count.
            return dao.countOf();
        } catch (NullPointerException e) {
            return 0L;
        } catch (SQLException e2) {
            return 0L;
        } finally {
            closeHelper(helper);
        }
    }

    public static boolean deleteOfflineTravel(Context context, String key) {
        DatabaseHelperOrmlite helper = null;
        try {
            helper = new DatabaseHelperOrmlite(context);
            Dao<OfflineTravel, String> dao = helper.getDao(OfflineTravel.class);
            // The number of deleted rows is ignored, so true is returned even when no row had this
            // key.
            dao.deleteById(key);
            return true;
        } catch (NullPointerException e) {
            return false;
        } catch (SQLException e2) {
            return false;
        } finally {
            closeHelper(helper);
        }
    }

    private static void closeHelper(OrmLiteSqliteOpenHelper helper) {
        if (null != helper && helper.isOpen())
            helper.close();
    }
}
