/*
 * Keeps a browse history of HistoryBean entries as one JSON list in the offline cache, newest
 * first. Writes go through a single-thread executor and lock HistoryManager.class. addHistory
 * moves a product to the front, caps the list at 200 entries and trims old entries from the tail.
 * getHistory reads the list without locking and fills in each entry's display date.
 */
package com.alsaria.android.foundation.business;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.HistoryBean;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.storage.CacheManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HistoryManager {
    /**
     * A single worker thread runs adds one at a time and in the order they were submitted.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * 删除历史遗留的K/V缓存
     * 注意：如果升级了，不做清理操作
     */
    @Deprecated
    public static void clearLegacyHistory(Context context) {
        if (!AppUtils.isFirstLaunchAfterUpdate(context)) {
            CacheManager.getInstance().deleteCache("VIEW_HISTORY");
        }
    }


    /**
     * Being static synchronized, this takes the same HistoryManager.class monitor as the block in
     * addHistory, so a clear never falls in the middle of an add.
     */
    public static synchronized void clearHistory() {
        CacheManager.getInstance().putString(CLIENT_OFFLINE_CACHE_KEY.HISTORY.name(), "");

    }


    public static void addHistory(final HistoryBean historyBean) {
        if (historyBean == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The timestamp is set on the worker thread, so it records when the add runs, not
                // when it was queued.
                historyBean.setTimestamp(System.currentTimeMillis());

                Type t = new TypeToken<List<HistoryBean>>() {
                }.getType();
                Gson gson = new Gson();
                synchronized (HistoryManager.class) {
                String json = CacheManager.getInstance().getCache(CLIENT_OFFLINE_CACHE_KEY.HISTORY.name());
                List<HistoryBean> list = null;
                if (json != null && json.trim().length() != 0) {
                    list =gson.fromJson(json, t);
                    // Only the first entry with the same non-empty productId is removed before the
                    // new one goes to the front, so a revisited product moves up instead of
                    // appearing twice.
                    Iterator<HistoryBean> iterator = list.iterator();
                    while (iterator.hasNext()){
                        HistoryBean temp = iterator.next();
                        if (temp != null && !StringUtils.isEmpty(temp.getProductId()) && temp.getProductId().equals(historyBean.getProductId())) {
                            iterator.remove();
                            break;
                        }
                    }
                    list.add(0, historyBean);
                } else {
                    list = new ArrayList<>();
                    list.add(0, historyBean);
                }
                // One removal is enough when the stored list held at most 200 entries, since each
                // add grows it by one at most.
                if (list.size() > 200) {
                    list.remove(list.size() - 1);
                }
                long now = System.currentTimeMillis();
                // Works from the tail, which holds the oldest entries, and stops at the first
                // entry that is recent enough. The limit is 30 × 12 = 360 days, 31,104,000,000 ms,
                // computed as a long because of 1000L.
                for (int i = list.size(); i > 0; i--) {
                    HistoryBean bean = list.get(i - 1);
                    long timeSpan = now - bean.getTimestamp();
                    if (timeSpan > 1000L * 60 * 60 * 24 * 30 * 12) { // remove items which are more than 12 months
                        list.remove(list.size() - 1);
                    } else {
                        break;
                    }
                }
                json = gson.toJson(list,t);
                CacheManager.getInstance().putString(CLIENT_OFFLINE_CACHE_KEY.HISTORY.name(), json);
                }
            }
        });
    }


    /**
     * Always returns a list, empty when nothing is cached. Null entries are skipped, and each
     * entry's date is set from its timestamp through DateUtils.formatDateKey.
     */
    public static List<HistoryBean> getHistory() {
        String json = CacheManager.getInstance().getCache(CLIENT_OFFLINE_CACHE_KEY.HISTORY.name());
        Gson gson = new Gson();
        Type t = new TypeToken<List<HistoryBean>>() {
        }.getType();
        List<HistoryBean> list = null;
        if (json != null && json.trim().length() > 0) {
            list =gson.fromJson(json, t);
        }
        List<HistoryBean> rlt = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                HistoryBean new_key = list.get(i);
                if (new_key != null) {
                    new_key.setDate(DateUtils.formatDateKey(new Date(new_key.getTimestamp())));
                    rlt.add(new_key);
                }
            }
        }
        return rlt;
    }
}
