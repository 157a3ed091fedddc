package com.alsaria.base.util;

import android.content.Context;

import com.alsaria.android.foundation.utils.DatabaseUtils;
import com.alsaria.storage.DatabaseHelperOrmlite;

import java.sql.SQLException;
import java.util.List;

/**
 * Rows a screen keeps for its next visit (the contacts last entered on an order form), in the
 * app's database table of their class: a save replaces the table's rows, a load reads them all.
 */
public class CacheUtil {

    public static <T> void save(Context context, List<T> rows) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        @SuppressWarnings("unchecked")
        Class<T> clazz = (Class<T>) rows.get(0).getClass();
        DatabaseUtils.clearTable(context, clazz);
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context.getApplicationContext());
        try {
            for (T row : rows) {
                helper.getIntegerIdDao(clazz).create(row);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    public static <T> List<T> load(Context context, Class<T> clazz) {
        return DatabaseUtils.queryAll(context, clazz);
    }
}
