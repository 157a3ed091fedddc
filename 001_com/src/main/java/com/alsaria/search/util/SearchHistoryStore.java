/*
 * Stores search history as lists in shared preferences, newest first. Two JSON-backed lists, the
 * clicked words and the home search's typed words, go through read and write. write cuts each list
 * to MAX_HISTORY before storing it. Each channel list under a caller-given key is a string list of
 * comma-joined lines, rebuilt on every save with the new entry first and the old lines after it.
 */
package com.alsaria.search.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse;
import com.alsaria.search.bean.AutoSearchBean;
import com.alsaria.search.bean.HistorySearchBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索历史: the words a user searched, newest first, one entry a word, at most MAX_HISTORY kept.
 * The clicked words (HistorySearchBean) and the typed words of the home search (AutoSearchBean) are
 * kept apart; the channel histories of the auto-complete lists are "id,name,state" lines, the form
 * SearchServiceImpl.getCityBeans reads.
 */
public final class SearchHistoryStore {

    /**
     * Cap shared by both JSON histories and the channel line lists.
     */
    public static final int MAX_HISTORY = 10;
    private static final String SEARCH_HISTORY = "v7_search_history";
    private static final String AUTO_SEARCH_HISTORY = "v7_index_search_histroy";

    private SearchHistoryStore() {
    }

    public static List<HistorySearchBean> getSearchHistory(Context context) {
        List<HistorySearchBean> list = read(context, SEARCH_HISTORY, new TypeToken<List<HistorySearchBean>>() {
        }.getType());
        // A missing or empty stored value gives a new empty list, so callers can add to it
        // directly.
        return list == null ? new ArrayList<HistorySearchBean>() : list;
    }

    public static void saveSearchHistory(Context context, HistorySearchBean bean) {
        if (bean == null || StringUtils.isBlank(bean.keyword)) {
            return;
        }
        List<HistorySearchBean> list = getSearchHistory(context);
        // Drops any entry whose word equals the trimmed new word. For example, saving " beijing "
        // removes an older "beijing" before the trimmed word is put on top.
        for (Iterator<HistorySearchBean> it = list.iterator(); it.hasNext(); ) {
            if (bean.keyword.trim().equals(it.next().keyword)) {
                it.remove();
            }
        }
        bean.keyword = bean.keyword.trim();
        list.add(0, bean);
        // Stores the list; write drops the oldest entries beyond ten.
        write(context, SEARCH_HISTORY, list);
    }

    public static void clearSearchHistory(Context context) {
        SharedPrefsUtil.remove(context, SEARCH_HISTORY);
    }

    public static List<AutoSearchBean> getAutoSearchHistory(Context context) {
        List<AutoSearchBean> list = read(context, AUTO_SEARCH_HISTORY, new TypeToken<List<AutoSearchBean>>() {
        }.getType());
        // Never null, matching getSearchHistory.
        return list == null ? new ArrayList<AutoSearchBean>() : list;
    }

    /**
     * Keeps keyword as the entry's word (the bean's own keyword may be a longer completion).
     */
    public static void saveAutoSearchHistory(Context context, AutoSearchBean bean, String keyword) {
        if (bean == null || StringUtils.isBlank(keyword)) {
            return;
        }
        String word = keyword.trim();
        List<AutoSearchBean> list = getAutoSearchHistory(context);
        for (Iterator<AutoSearchBean> it = list.iterator(); it.hasNext(); ) {
            // Compares with the trimmed word so a repeat search moves to the top instead of
            // appearing twice.
            if (word.equals(it.next().getKeyword())) {
                it.remove();
            }
        }
        bean.setKeyword(word);
        list.add(0, bean);
        write(context, AUTO_SEARCH_HISTORY, list);
    }

    public static void saveAutoCompleteBean(Context context, String key, RopRouteAutoCompleteResponse.RopAutoCompleteBean bean) {
        if (bean == null || StringUtils.isBlank(bean.getName())) {
            return;
        }
        // Commas and semicolons are removed from each field, so splitting a stored line on ","
        // gives id, name and state back in place.
        String name = bean.getName().replace(",", "").replace(";", "").trim();
        String id = bean.getId() == null ? "" : bean.getId().replace(",", "").replace(";", "");
        // An empty state is stored as the word "state" so the third field is never blank.
        String state = StringUtils.isEmpty(bean.getState()) ? "state" : bean.getState().replace(",", "").replace(";", "");
        List<String> lines = new ArrayList<>();
        lines.add(id + "," + name + "," + state);
        for (String line : SharedPrefsUtil.getStringList(context, key)) {
            String[] parts = line.split(",");
            // Keeps only old lines with at least three fields and a different name, and stops at
            // ten lines in all. With nine valid old lines plus the new one, the list is full and
            // later old lines are dropped.
            if (parts.length > 2 && !name.equals(parts[1]) && lines.size() < MAX_HISTORY) {
                lines.add(line);
            }
        }
        SharedPrefsUtil.putStringList(context, key, lines);
    }

    public static void clearAutoCompleteList(Context context, String key) {
        SharedPrefsUtil.remove(context, key);
    }

    private static <T> List<T> read(Context context, String key, java.lang.reflect.Type type) {
        String json = SharedPrefsUtil.getString2(context, key);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        // The generic return type is not checked against type, so callers pass the matching
        // TypeToken.
        return JsonUtils.fromJsonType(json, type);
    }

    private static <T> void write(Context context, String key, List<T> list) {
        // Removes from the tail, which holds the oldest entries because new ones are added at
        // index 0.
        while (list.size() > MAX_HISTORY) {
            list.remove(list.size() - 1);
        }
        SharedPrefsUtil.putString(context, key, JsonUtils.toJson(list));
    }
}
