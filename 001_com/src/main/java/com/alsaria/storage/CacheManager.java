/*
 * Singleton key-value cache that stores objects as strings in an SQLite table through ORMLite. put
 * serializes a value to JSON bytes, Base64-encodes them and wraps the result with type
 * information; get reverses each step and returns null wherever a step fails. init must run once
 * before any read or write, because the context, serializer and encoder are set only there. Every
 * database call opens a fresh helper, closes it when done, and is synchronized on the instance.
 */
package com.alsaria.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.tellevio.android.model.DbCache;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 缓存管理, 提供缓存读写操作.
 */
public class CacheManager {
    private static final String TAG = "c";
    private Context context;
    /* GSON解析器 */
    private Serializer serializer;
    /* base64编码器 */
    private ByteCodec encoder;

    private final boolean enabled;

    /**
     * Lazily created with double-checked locking; volatile ensures other threads see a fully built
     * instance.
     */
    private static volatile CacheManager instance = null;

    protected CacheManager() {
        this.enabled = false;
    }

    public synchronized void init(Context context, boolean isTest) {
        Preconditions.checkNotNull("context", context);
        CacheLog.setEnabled(isTest);
        // The application context is kept so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        Gson gson = new Gson();
        JsonParser parser = new GsonParser(gson);
        serializer = new CacheSerializer(parser);
        encoder = new Base64Codec();
    }
    
    /**
     * 获取代表性的实例
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存.
     */
    public <T> boolean put(String key, T value) {
        /* 1.检查参数 */
        Preconditions.checkNotNull("Key", key);

        if (value == null) {
            // Storing null deletes the key, so a later get returns null.
            return remove(key);
        }

        /* 2.序列化数据 */
        String data = serializeValue(value);
        /* 3.持久化到数据库 */
        return data != null && putString(key, data);
    }

    /**
     * 读取
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        /* 1.检查参数 */
        Preconditions.checkNotNull("Key", key);
        /* 2.读取数据 */
        String content = getCache(key);
        if (content == null) {
            return null;
        }
        /* 3.提取类型信息 */
        TypeInfo info = TypeInfoCodec.decode(content);
        /* 4.解码 */
        byte[] data = encoder.decode(info.encoded);

        // A string that fails to decode is treated as a cache miss rather than an error.
        if (data == null) {
            return null;
        }
        try {
            // Any parse error, such as a stored class no longer matching its JSON, is logged and
            // turned into null.
            return (T) serializer.deserialize(data, info);
        } catch (Exception e) {
            CacheLog.logError(TAG, e);
        }
        return null;
    }

    /**
     * 删除
     */
    public boolean remove(String key) {
        return deleteCache(key);
    }

    /**
     * 序列化并编码对象.
     */
    private <T> String serializeValue(T value) {
        /* 1.检查参数 */
        Preconditions.checkNotNull("Value", value);
        /* 2.编码 */
        byte[] data = serializer.serialize(value);
        // Empty serialized output is rejected, so blank entries are never written.
        if (data == null || data.length == 0) {
            return null;
        }
        /* base64编码 */
        String encoded = encoder.encode(data);
        if (encoded == null) {
            return null;
        }

        /* 3.生成信息 */
        return TypeInfoCodec.encode(encoded, value);
    }

    /**
     * 保存字符串内容到数据库.
     */
    public boolean putString(String key, String content) {
        return putCache(key, content, null);
    }

    /** 数据库存取数据. **/
    public synchronized boolean putCache(String key, String content, Long expires) {
        CacheLog.info(TAG, "CacheManager putCache");
        // 未指定时使用默认有效期; 有效期以秒传入, DbCache 转为毫秒
        Long expires_time = expires == null ? DbCache.DEFAULT_EXPIRES_TIME : expires;
        // Each write uses its own helper, which is closed in finally even when the transaction
        // fails.
        final DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context);
        final DbCache dbCache = new DbCache(key, content, expires_time);
        try {
            // createOrUpdate inside a transaction replaces an existing row with the same id or
            // inserts a new one; true is returned only when no exception escaped.
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Object>() {
                @Override
                public Void call() throws Exception {
                    return doCreateOrUpdate();
                }

                public Void doCreateOrUpdate() throws Exception {
                    Dao<DbCache, Integer> dao = helper.getDbCacheDao();
                    dao.createOrUpdate(dbCache);
                    return null;
                }
            });
            return true;
        } catch (Exception e) {
            CacheLog.logError(TAG, e);
            return false;
        } finally {
            closeHelper(helper);
        }
    }

    /**
     * 从数据库中取
     */
    public synchronized String getCache(String key) {
        CacheLog.info(TAG, "CacheManager getCache");
        List<DbCache> list = null;
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context);
        try {
            Dao<DbCache, Integer> dao = helper.getDbCacheDao();
            list = dao.queryForEq("CACHE_KEY", key);

            Date date = new Date();
            if (list != null && list.size() != 0) {
                DbCache dbCache = list.get(0);
                // The entry counts as a miss when getCreatedSeconds() plus getExpires() is below
                // the current time in milliseconds; only the first row for the key is checked.
                if (dbCache.getCreatedSeconds() + dbCache.getExpires() < date.getTime()) {
                    return null;
                }
            }
        } catch (Exception e) {
            // If the query throws, list stays null and the method returns null.
            CacheLog.logError(TAG, e);
        } finally {
            closeHelper(helper);
        }

        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0).getContent();
        }
    }


    public synchronized boolean deleteCache(String key) {
        boolean result = false;
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context);
        try {
            Dao<DbCache, String> dao = helper.getDao(DbCache.class);
            // True only when exactly one row was deleted; a missing key gives false.
            result = dao.deleteById(key) == 1;
        } catch (Exception e) {
            CacheLog.logError(TAG, e);
        } finally {
            closeHelper(helper);
        }
        return result;
    }

    public void closeHelper(OrmLiteSqliteOpenHelper helper) {
        // Skips closing a helper that is already closed.
        if (helper != null && helper.isOpen()) {
            helper.close();
        }
    }

}
