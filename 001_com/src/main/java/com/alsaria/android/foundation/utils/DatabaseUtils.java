/*
 * Whole-table ORMLite helpers. Each call opens a new DatabaseHelperOrmlite on the application
 * context, does one operation and closes the helper in finally.
 */
package com.alsaria.android.foundation.utils;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.TableUtils;
import com.alsaria.storage.DatabaseHelperOrmlite;

import java.sql.SQLException;
import java.util.List;

public class DatabaseUtils {

    public static <T> List<T> queryAll(Context context, Class<T> clazz) {
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context.getApplicationContext());
        List<T> list = null;
        try {
            list = helper.getIntegerIdDao(clazz).queryForAll();
        } catch (SQLException e) {
            // On SQLException the trace is printed and null is returned, not an empty list.
            e.printStackTrace();
        } finally {
            closeHelper(helper);
        }
        return list;
    }
    
    public static <T> void clearTable(Context context, Class<T> clazz) {
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context.getApplicationContext());
        try {
            // Every row is deleted, but the table itself is kept.
            TableUtils.clearTable(helper.getConnectionSource(), clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeHelper(helper);
        }
    }
    
    private static void closeHelper(OrmLiteSqliteOpenHelper helper) {
        // close runs only on a helper that reports itself open.
        if (helper != null && helper.isOpen()) {
            helper.close();
        }
    }
}
