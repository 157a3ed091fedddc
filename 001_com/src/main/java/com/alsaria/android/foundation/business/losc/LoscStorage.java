/*
 * Wraps ORMLite access to the Losc table for the upload path: it saves a row, deletes rows older
 * than a time, counts rows, and reads a time-ordered page through raw SQL. Each call opens its own
 * DatabaseHelperOrmlite on the application context and closes it in a finally block, so calls
 * share no helper. SQL errors come back as return values (false, -1 or null) instead of
 * propagating.
 */
package com.alsaria.android.foundation.business.losc;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.tellevio.android.travel.bean.Losc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * @描述:Losc数据表操作类
 * @类名:LoscStorage
 */
public class LoscStorage {

    /**
     * <p>
     * 保存一条Losc数据
     * </P>
     *
     * @param context {@link Context}
     * @param losc    {@link Losc}
     * @return boolean, true-保存成功
     */
    public static boolean saveLosc(final Context context, final Losc losc) {

        // The application context is used so the helper holds no reference to the caller's
        // context.
        DatabaseHelperOrmlite ormlite = new DatabaseHelperOrmlite(
                context.getApplicationContext());

        try {
            // createOrUpdate inserts the row, or updates the row with the same id, inside one
            // transaction. An SQLException returns false, after the finally block has closed the
            // helper.
            TransactionManager.callInTransaction(ormlite.getConnectionSource(),
                    new Callable<Void>() {
                        public Void call() throws Exception {
                            Dao<Losc, Long> toDoDAO = ormlite.getDao(Losc.class);

                            toDoDAO.createOrUpdate(losc);
                            return null;
                        }
                    });
        } catch (SQLException e) {
            return false;
        } finally {
            closeHelper(ormlite);
        }
        return true;
    }

    /**
     * <p>
     * 删除指定时间前的Losc数据
     * </P>
     *
     * @param context   {@link Context}
     * @param timeLimit 删除条件，时间限制
     * @return boolean, true-删除成功
     */
    public static boolean deleteBefore(final Context context, String timeLimit) {
        DatabaseHelperOrmlite ormlite = new DatabaseHelperOrmlite(
                context.getApplicationContext());

        try {
            Dao<Losc, Long> dataDAO = ormlite.getDao(Losc.class);

            DeleteBuilder<Losc, Long> builder = dataDAO.deleteBuilder();

            // TIME is compared with the given string as it is. LoscUploader passes a millisecond
            // timestamp, so rows strictly older than it are deleted and a row at exactly that time
            // stays.
            builder.where().lt("TIME", timeLimit);
            builder.delete();
        } catch (SQLException e) {
            return false;
        } finally {
            closeHelper(ormlite);
        }
        return true;
    }

    /**
     * <p>
     * 关闭DatabaseHelper
     * </P>
     *
     * @return void
     */
    private static void closeHelper(OrmLiteSqliteOpenHelper helper) {

        // Only an open, non-null helper is closed, so a null or already closed helper is left
        // alone.
        if (null != helper && helper.isOpen()) {
            helper.close();
        }
    }

    /**
     * Counts every row in the table, with no time condition.
     */
    public static long countLosc(final Context context) {
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context.getApplicationContext());

        try {
            Dao<Losc, Long> dataDAO = helper.getDao(Losc.class);
            long count = dataDAO.countOf();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            // -1 marks a failure. LoscUploader treats any count that is not above 0 as nothing to
            // upload.
            return -1;
        } finally {
            closeHelper(helper);
        }
    }

    public static List<Losc> queryLosc(Context context, String lastTime, String order, String limit) {
        // order and limit are inserted verbatim, so callers pass asc or desc and a numeric count.
        // lastTime is compared with TIME without quotes, and only rows strictly newer than it
        // match.
        String sql = "select * from LOSC_TRAVELS where TIME" +
                ">" + lastTime + " order by TIME " + order + " limit " + limit;

        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(
                context.getApplicationContext());
        List<Losc> result = new ArrayList<Losc>();
        try {
            Dao<Losc, Long> dataDAO = helper.getDao(Losc.class);
            GenericRawResults<Losc> rawResults =
                    dataDAO.queryRaw(sql,new RawRowMapper<Losc>() {
                        @Override
                        public Losc mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                            return toLosc(columnNames, resultColumns);
                        }

                        public Losc toLosc(String[] columnNames, String[] resultColumns)
                        {
                           // Columns are read by position. The first four columns of LOSC_TRAVELS
                           // must therefore line up with the Losc constructor, and the fourth must
                           // hold text that parses as a long.
                           return new Losc(resultColumns[0], resultColumns[1],resultColumns[2],Long.parseLong(resultColumns[3]));
                        }
                    });
            // page the results into a list
            for (Losc losc : rawResults) {
                result.add(losc);
            }
            return result;
        } catch (SQLException e) {
            // Returns null on SQLException and an empty list when no row matches. LoscUploader
            // checks for both.
            return null;
        } finally {
            closeHelper(helper);
        }
    }
}
