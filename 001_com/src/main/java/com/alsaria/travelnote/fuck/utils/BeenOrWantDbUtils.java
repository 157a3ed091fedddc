/*
 * Stores and reads BeenOrWant rows through ORMLite. Each call builds its own DatabaseHelperOrmlite
 * and closes it in a finally block, so no helper outlives the call, and failures come back as
 * false or null rather than as exceptions.
 */
package com.alsaria.travelnote.fuck.utils;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.alsaria.storage.model.BeenOrWant;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 去过、想去类的数据库操作集合类
 */
public class BeenOrWantDbUtils {

    public static boolean saveBeenOrWant(Context context, final BeenOrWant beenOrWant) {
        final DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context);
        try {
            // createOrUpdate inserts the row or updates the one with the same id; the transaction
            // commits only if the callable returns without throwing.
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    helper.getDao(BeenOrWant.class).createOrUpdate(beenOrWant);
                    return null;
                }
            });
            return true;
        } catch (SQLException e2) {
            return false;
        } finally {
            closeHelper(helper);
        }
    }

    /**
     * 根据TRAVEL_ID查询去过、想去类表的数据
     */
    public static List<BeenOrWant> queryBeenOrWantList(Context context, String travelId) {
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context);
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("TRAVEL_ID", travelId);
            // Matches rows whose TRAVEL_ID column equals travelId; null comes back only on
            // SQLException, so an empty list means no match.
            return helper.getDao(BeenOrWant.class).queryForFieldValues(params);
        } catch (SQLException e) {
            return null;
        } finally {
            closeHelper(helper);
        }
    }

    /**
     * Closes only a non-null helper that is still open.
     */
    public static void closeHelper(OrmLiteSqliteOpenHelper helper) {
        if (helper != null && helper.isOpen())
            helper.close();
    }

}
