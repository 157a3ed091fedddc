/*
 * Static helpers for Losc records. Each call opens a new DatabaseHelperOrmlite, performs one
 * operation and closes the helper in finally. Failure is reported through the return value: false
 * for save and delete, -1 for count, and null for query.
 */
package com.tellevio.android.travel.utils;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.tellevio.android.travel.bean.Losc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LoscDBUtils
{

    /**
     * Accepts null and helpers that are already closed, so it can run from every finally block.
     */
    public static void closeHelper(OrmLiteSqliteOpenHelper helper)
    {
        if (helper != null)
        {
            if (helper.isOpen())
                helper.close();
        }
    }

    /**
     * The write itself happens inside LoscSaveCallable. callInTransaction commits when it returns
     * and rolls back when it throws, and a SQLException makes this method return false.
     */
    public static boolean saveLosc(Context context, final Losc losc)
    {
        final DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context);
        try
        {
            TransactionManager.callInTransaction(
                    helper.getConnectionSource(), new LoscSaveCallable(helper,
                    losc));
        }
        catch (SQLException e)
        {
            return false;
        }
        finally
        {
            closeHelper(helper);
        }
        return true;
    }

    /**
     * Deletes every row whose TIME is less than the given value; the comparison is done by the
     * database against the stored column type.
     */
    public static boolean deleteLoscBefore(Context context, String time)
    {
        final DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context);
        try
        {
            final Dao<Losc, ?> loscDao = helper.getDao(Losc.class);
            DeleteBuilder<Losc, ?> deleteBuilder = loscDao.deleteBuilder();
            Where<Losc, ?> where = deleteBuilder.where();
            where.lt("TIME", time);
            deleteBuilder.delete();
        }
        catch (SQLException e)
        {
            return false;
        }
        finally
        {
            closeHelper(helper);
        }
        return true;
    }
    
    /**
     * Any exception gives -1, which callers can tell apart from an empty table's 0.
     */
    public static long countLosc(Context context)
    {
        long count = 0;
        final DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context);
        try
        {
            final Dao<Losc, ?> loscDao = helper.getDao(Losc.class);
            count = loscDao.countOf();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            count = -1;
        }
        finally
        {
            closeHelper(helper);
        }
        return count;
    }

    /**
     * Returns rows with TIME strictly greater than time, up to limit rows. It returns an empty
     * list when nothing matches and null on SQLException.
     */
    public static List<Losc> queryLosc(Context context, String time, String order,
            String limit)
    {
        final DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context);
        List<Losc> result = new ArrayList<Losc>();
        try
        {
            final Dao<Losc, ?> loscDao = helper.getDao(Losc.class);
            // 时间和条数作为参数绑定，排序方向只允许 asc/desc
            StringBuilder sql = new StringBuilder();
            sql.append("select * from LOSC_TRAVELS ");
            sql.append("where TIME>? ");
            // Only one of two fixed words reaches the SQL: "desc" in any case gives descending
            // order, and any other value, null included, gives ascending.
            sql.append("order by TIME ").append("desc".equalsIgnoreCase(order) ? "desc" : "asc").append(" ");
            sql.append("limit ?");
            RawRowMapper<Losc> rowMapper = new LoscRowMapper();
            GenericRawResults<Losc> rawResults = loscDao.queryRaw(sql.toString(),
                    rowMapper, time, limit);
            for (Losc losc : rawResults)
            {
                result.add(losc);
            }
        }
        catch (SQLException e)
        {
            return null;
        }
        finally
        {
            closeHelper(helper);
        }
        return result;
    }
}
