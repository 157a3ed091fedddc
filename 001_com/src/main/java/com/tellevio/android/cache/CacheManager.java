/*
 * Stores JSON strings in an ORMLite database table under a string key, with an expiry, and can
 * also wipe on-disk cache and database files. initInstance creates the single instance and
 * captures the Context that every later call uses, so it must run before getInstance or any cache
 * method. Each put, get or remove opens its own DatabaseHelperOrmlite and closes it in a finally
 * block, so no connection is shared between calls.
 */
package com.tellevio.android.cache;

import java.util.concurrent.Callable;
import android.content.Context;

import com.alsaria.storage.DatabaseHelperOrmlite;
import com.tellevio.android.Utils.S;
import com.tellevio.android.model.DbCache;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * 数据库缓存工具类
 */
public class CacheManager {
	
	private static CacheManager instance;
	private static Context context;
	
	/**
	 * Only the first call creates the instance and stores its context; later calls return that
	 * instance and ignore their argument.
	 */
	public static CacheManager initInstance(Context context) {
		if(instance == null) {
			CacheManager.context = context;
			synchronized (CacheManager.class){
				instance = new CacheManager(context);
			}
		}
		return instance;
	}
	
	/**
	 * Throws a RuntimeException until initInstance has run.
	 */
	public static CacheManager getInstance() {
		if(instance == null) {
			throw new RuntimeException("未加载cache实例");
		}
		return instance;
	}

	private CacheManager(Context context) {
		
	}
	
	public void putCache(String key, String json) {
		putCache(key,json,null);
	}
	public void putCache(String key, String json, Long exipre) {
		S.log("CacheManager putCache");
		// A null expiry defaults to 86400*365*3 = 94,608,000, three years counted in seconds.
		if(exipre==null){
			exipre = 86400l*365*3;
		}
		long start = new Date().getTime();
		final DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(CacheManager.context);
		long start1 = new Date().getTime();
		S.log("create time is:" + (start1 - start));
		final DbCache cache = new DbCache(key, json,exipre);
		long start2 = new Date().getTime();
		S.log("create time is cache:" + (start2 - start1));
		// cache 存入数据库事物
		try {
			// The write runs in a transaction; an SQLException is printed and dropped, so the
			// caller cannot tell whether the entry was stored.
			TransactionManager.callInTransaction(helper.getConnectionSource(),new InsertCacheCallable(this,helper, cache));
		} catch (SQLException e1) {
			e1.printStackTrace();
		} finally {
			closeHelper(helper);
		}
	}
	
	public String lookupCache(String key) {
		return null;
	}
	
	public String getCache(String key) {
		S.log("CacheManager getCache");
		final DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(CacheManager.context);
		List<DbCache> list = null;
		try {
			Dao<DbCache,String> dao = helper.getDbCacheDao();
			// If the query throws, list stays null and the method returns null, the same as for a
			// missing key.
			list = dao.queryForEq("CACHE_KEY", key);
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeHelper(helper);
		}
		if(list==null||list.size()==0){
			return null;
		}else{
			Date date = new Date();
			DbCache dbCache = list.get(0);
			// Only the first matching row is used, and null is returned when getCreatedSeconds()
			// plus getExpires() is below the current Date.getTime() in milliseconds.
			if(dbCache.getCreatedSeconds()+dbCache.getExpires()<date.getTime()){
				return null;
			}
			return list.get(0).getJson();
		}
	}
	
	public boolean removeCache(String key) {
		final DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(CacheManager.context);
		try {
			Dao<DbCache,String> dao = helper.getDao(DbCache.class);
			// The deleted-row count is ignored, so true only means no SQLException was thrown,
			// even when no row had this key.
			dao.deleteById(key);
			return true;
		} catch (SQLException e) {
			return false;
		}finally{
			closeHelper(helper);
		}
	}
	
	public void closeHelper(OrmLiteSqliteOpenHelper helper){
		if(helper!=null&&helper.isOpen()){
			helper.close();
		}
	}
	
	public void removeWebViewCache(){
		try {
			String filePath = ((Context)context).getCacheDir().getAbsolutePath();
			S.log("CacheManager removeWebViewCache filePath:" + filePath);
			File file = new File(filePath);
			// Only files one level down are deleted; files lying directly in the cache directory
			// stay, and File.delete does not remove a directory that still has contents.
			for(File item:file.listFiles()){
				//清空缓存目录下各子目录中的文件
				S.log("CacheManager removeWebViewCache 1 item.getAbsolutePath():" + item.getAbsolutePath());
				if(item!=null&&item.exists()&&item.isDirectory())
					for(File item_file:item.listFiles())
					{
						S.log("CacheManager removeWebViewCache 2 item_file.getAbsolutePath():" + item_file.getAbsolutePath());
						item_file.delete();
					}
			}
			File file_dbs = file.getParentFile();
			//得到应用目录下的databases
			file_dbs = new File(file_dbs,"databases");
			if(file_dbs!=null&&file_dbs.exists()&&file_dbs.isDirectory()){
				for(final File item_db:file_dbs.listFiles()){
					S.log("CacheManager removeWebViewCache  item_db.getAbsolutePath():" + item_db.getAbsolutePath());
					item_db.delete();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/** 在事务里写入或覆盖一条缓存 */
	static class InsertCacheCallable implements Callable<Void> {
		private final CacheManager manager;
		private final DatabaseHelperOrmlite helper;
		private final DbCache cache;

		InsertCacheCallable(CacheManager manager, DatabaseHelperOrmlite helper, DbCache cache) {
			this.manager = manager;
			this.helper = helper;
			this.cache = cache;
		}

		@Override
		public Void call() throws Exception {
			// createOrUpdate updates the row with the same id if one exists and inserts otherwise.
			helper.getDbCacheDao().createOrUpdate(cache);
			return null;
		}
	}
}
