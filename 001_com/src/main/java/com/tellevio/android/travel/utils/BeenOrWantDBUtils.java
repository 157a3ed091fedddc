/*
 * Stores and reads BeenOrWant records through ORMLite. Each public method opens its own database
 * helper, does one operation and closes the helper in a finally block through closeHelper, so no
 * connection outlives a call. SQL errors are swallowed and show up only as a false or null result.
 */
package com.tellevio.android.travel.utils;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.alsaria.storage.model.BeenOrWant;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class BeenOrWantDBUtils {

	/**
	 * 添加数据
	 * 
	 * @param context
	 * @param beenOrWant
	 * @return 是否保存成功
	 */
	public static boolean saveBeenOrWant(Context context, final BeenOrWant beenOrWant) {
		final DatabaseHelperOrmlite databaseHelperOrmlite = new DatabaseHelperOrmlite(context);
		try {
			// The upsert runs in a transaction; createOrUpdate inserts the record or updates the
			// row with the same id. The finally block closes the helper before true is returned.
			TransactionManager.callInTransaction(databaseHelperOrmlite.getConnectionSource(), new Callable<BeenOrWant>() {
				@Override
				public BeenOrWant call() throws Exception {
					Dao<BeenOrWant, Integer> dao = databaseHelperOrmlite.getDao(BeenOrWant.class);
					dao.createOrUpdate(beenOrWant);
					return null;
				}
			});
			return true;
		} catch (SQLException ex) {
		} finally {
			closeHelper(databaseHelperOrmlite);
		}
		return false;
	}

	/**
	 * 根据游记id查询
	 * 
	 * @param context
	 * @param travelId
	 * @return 查询结果，出错时为null
	 */
	public static List<BeenOrWant> queryByTravelId(Context context, String travelId) {
		DatabaseHelperOrmlite databaseHelperOrmlite = new DatabaseHelperOrmlite(context);
		List<BeenOrWant> res = null;
		try {
			// Matches rows whose TRAVEL_ID column equals travelId exactly; an unmatched id gives
			// an empty list, while null comes back only when the query throws.
			Map<String, Object> cons = new HashMap<String, Object>();
			cons.put("TRAVEL_ID", travelId);
			Dao<BeenOrWant, Integer> dao = databaseHelperOrmlite.getDao(BeenOrWant.class);
			res = dao.queryForFieldValues(cons);
		} catch (SQLException ex) {

		} finally {
			closeHelper(databaseHelperOrmlite);
		}
		return res;
	}

	/**
	 * 释放数据库连接
	 * 
	 * @param helper
	 */
	public static void closeHelper(OrmLiteSqliteOpenHelper helper) {
		// A null helper or one that is already closed is left alone.
		if (null != helper && helper.isOpen()) {
			helper.close();
		}
	}
}
