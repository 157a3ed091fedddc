package com.alsaria.base.util;

import android.content.Context;

import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.R;
import com.alsaria.base.search.HomeAutoSearchModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The search screens' histories in the preferences: the home search's words (newest first, one
 * entry per keyword, at most MAX_HISTORY) and the channels' keyword lists, which their searches store
 * as "id,keyword,..." entries under their own key.
 */
public final class SearchHistoryUtil {
    public static final int MAX_HISTORY = 10;
    private static final String INDEX_HISTORY_KEY = "v5_index_search_histroy";

    private SearchHistoryUtil() {
    }

    public static List<HomeAutoSearchModel> getIndexHistory(Context context) {
        List<HomeAutoSearchModel> history = JsonUtils.fromJsonType(SharedPrefsUtil.getString(context, INDEX_HISTORY_KEY),
                new TypeToken<List<HomeAutoSearchModel>>() {
                }.getType());
        return history == null ? new ArrayList<HomeAutoSearchModel>() : history;
    }

    /** Puts the searched word first in the home search's history. */
    public static void saveHistory(Context context, HomeAutoSearchModel model, String keyword) {
        List<HomeAutoSearchModel> history = getIndexHistory(context);
        for (Iterator<HomeAutoSearchModel> it = history.iterator(); it.hasNext(); ) {
            if (keyword.equals(it.next().getKeyword())) {
                it.remove();
            }
        }
        history.add(0, model);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        SharedPrefsUtil.putString(context, INDEX_HISTORY_KEY, JsonUtils.toJson(history));
    }

    /** A channel's searched words, with the "clear history" row last when asked and there are any. */
    public static List<String> getHistory(Context context, String key, boolean withClearRow) {
        List<String> words = new ArrayList<>();
        for (String entry : SharedPrefsUtil.getStringList(context, key)) {
            String[] parts = entry.split(",");
            if (parts.length > 1 && !StringUtils.isEmpty(parts[1])) {
                words.add(parts[1]);
            }
        }
        if (withClearRow && !words.isEmpty()) {
            words.add(context.getString(R.string.clear_holiday));
        }
        return words;
    }

    public static List<String> getShipHistory(Context context, String key, boolean withClearRow) {
        return getHistory(context, key, withClearRow);
    }
}
