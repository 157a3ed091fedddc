/*
 * Opens and migrates the SQLite database behind the cache and several model tables, and hands out
 * ORMLite DAOs for them. onCreate builds every table at schema version 10. onUpgrade rebuilds most
 * tables for databases older than that, then tries to add two columns to the comment draft table.
 * The DAO getters return null instead of throwing, so callers must check the result for null.
 */
package com.alsaria.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alsaria.storage.model.BeenOrWant;
import com.alsaria.storage.model.CommentDraftModel;
import com.tellevio.android.model.DbCache;
import com.tellevio.android.travel.bean.Losc;
import com.alsaria.storage.model.MyNotice;
import com.tellevio.android.travel.bean.OfflineTravel;
import com.tellevio.android.model.OrderContactModel;

import java.io.File;
import java.sql.SQLException;

/**
 * 数据库创建类.
 */
public class DatabaseHelperOrmlite extends OrmLiteSqliteOpenHelper {

    private static final String TAG = DatabaseHelperOrmlite.class.getSimpleName();


    public DatabaseHelperOrmlite(Context context) {
        // The database file lives in the app cache directory, which the system may clear under
        // storage pressure; the last argument is the schema version that drives onUpgrade.
        super(context, context.getCacheDir().getAbsolutePath() + File.separator + "lvmm.db3", null,
                10);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Any failure here aborts creation with a RuntimeException, so a half-built schema is not
        // left in place silently.
        try {
            TableUtils.createTable(connectionSource, DbCache.class);
            TableUtils.createTable(connectionSource, OrderContactModel.class);
            TableUtils.createTable(connectionSource, CommentDraftModel.class);
            createOfflineTables(connectionSource);
        } catch (SQLException e) {
            CacheLog.logError(TAG, e);
            throw new RuntimeException("数据库创建失败", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // Older databases lose all rows in these five tables, while DbCache is left untouched and
        // the comment draft table is only created when absent; for example, upgrading from 9 drops
        // and recreates them, then runs both ALTER statements below.
        if (oldVersion < 10) {
            try {
                TableUtils.dropTable(connectionSource, OrderContactModel.class, true);
                TableUtils.dropTable(connectionSource, OfflineTravel.class, true);
                TableUtils.dropTable(connectionSource, BeenOrWant.class, true);
                TableUtils.dropTable(connectionSource, Losc.class, true);
                TableUtils.dropTable(connectionSource, MyNotice.class, true);

                TableUtils.createTable(connectionSource, OrderContactModel.class);
                TableUtils.createTableIfNotExists(connectionSource, CommentDraftModel.class);
                createOfflineTables(connectionSource);
            } catch (SQLException e) {
                CacheLog.logError(TAG, e);
            }
        }

        // 新增字段
        try {
            // Runs on every upgrade; if the column already exists, SQLite raises an error that is
            // logged and ignored, so this step can be repeated.
            getStringIdDao(CommentDraftModel.class).executeRaw("ALTER TABLE " +
                    "`CommentDraftModel`" +
                    " ADD COLUMN " + "productType text DEFAULT '';");
        } catch (SQLException e) {
            CacheLog.logError(TAG, e);
        }
        // 新增字段
        try {
            getStringIdDao(CommentDraftModel.class).executeRaw("ALTER TABLE " +
                    "`CommentDraftModel`" +
                    " ADD COLUMN " + "isAperiodic integer DEFAULT 0;");
        } catch (SQLException e) {
            CacheLog.logError(TAG, e);
        }
    }

    /**
     * Shared by onCreate and onUpgrade so both build the same offline tables; it stops at the
     * first failure and throws.
     */
    private void createOfflineTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, OfflineTravel.class);
        TableUtils.createTable(connectionSource, BeenOrWant.class);
        TableUtils.createTable(connectionSource, Losc.class);
        TableUtils.createTable(connectionSource, MyNotice.class);
    }

    /**
     * On SQLException null is returned and nothing is logged; the other two getters below behave
     * the same way.
     */
    public <T> Dao<T, Integer> getIntegerIdDao(Class<T> clazz) {
        try {
            Dao<T, Integer> dao = getDao(clazz);
            return dao;
        } catch (SQLException e) {
        }
        return null;
    }

    public Dao<DbCache, Integer> getDbCacheDao() {
        try {
            Dao<DbCache, Integer> dao = getDao(DbCache.class);
            return dao;
        } catch (SQLException e) {
        }
        return null;
    }

    /**
     * String作为主键的表
     */
    public <T> Dao<T, String> getStringIdDao(Class<T> clazz) {
        try {
            Dao<T, String> dao = getDao(clazz);
            return dao;
        } catch (SQLException e) {
        }
        return null;
    }

}
