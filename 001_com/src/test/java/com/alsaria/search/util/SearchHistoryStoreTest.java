/*
 * Checks that SearchHistoryStore keeps three separate histories in the app's shared preferences:
 * typed search words, words typed before picking a completion, and per-channel city lines. Each
 * test saves entries through the store and reads them back, either through the store's getters or
 * as raw string lists through SharedPrefsUtil. The first and third tests then clear their list and
 * expect it to be empty. The second test expects the plain search history to stay empty, so it
 * relies on each test starting with fresh preferences.
 */
package com.alsaria.search.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.search.bean.AutoSearchBean;
import com.alsaria.search.bean.HistorySearchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The search history: newest first, one entry a word, at most ten kept, cleared on request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryStoreTest {
    /**
     * The Robolectric application context, whose shared preferences back all three histories.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a history entry with only its keyword set, which is all that the store's ordering and
     * de-duplication are checked on here.
     */
    private static HistorySearchBean word(String keyword) {
        HistorySearchBean bean = new HistorySearchBean();
        bean.keyword = keyword;
        return bean;
    }

    @Test
    public void historyKeepsNewestFirstWithoutRepeatsAndAtMostTen() {
        // Twelve saves, w0 to w11, give more words than MAX_HISTORY, so the oldest ones must be
        // dropped and w11 ends up newest.
        for (int i = 0; i < 12; i++) {
            SearchHistoryStore.saveSearchHistory(context, word("w" + i));
        }
        // A padded repeat of w5 must be trimmed and moved to the front rather than stored a second
        // time, so the next expected order is w5 then w11.
        SearchHistoryStore.saveSearchHistory(context, word(" w5 "));
        // A blank keyword must not be stored; if it were, it would sit at index 0 instead of w5.
        SearchHistoryStore.saveSearchHistory(context, word("  "));
        List<HistorySearchBean> history = SearchHistoryStore.getSearchHistory(context);
        assertEquals(SearchHistoryStore.MAX_HISTORY, history.size());
        assertEquals("w5", history.get(0).keyword);
        assertEquals("w11", history.get(1).keyword);
        // Counting the w5 entries shows that the re-save replaced the old w5 rather than adding a
        // second one.
        int fives = 0;
        for (HistorySearchBean bean : history) {
            fives += "w5".equals(bean.keyword) ? 1 : 0;
        }
        assertEquals(1, fives);

        SearchHistoryStore.clearSearchHistory(context);
        assertTrue(SearchHistoryStore.getSearchHistory(context).isEmpty());
    }

    @Test
    public void typedWordsAreKeptApartUnderTheTypedKeyword() {
        AutoSearchBean completion = new AutoSearchBean();
        completion.setKeyword("三亚湾度假酒店");
        // The history entry is filed under the typed text "三亚", not the completion's longer
        // keyword, and goes to the auto-search list rather than the plain search history.
        SearchHistoryStore.saveAutoSearchHistory(context, completion, "三亚");
        assertEquals("三亚", SearchHistoryStore.getAutoSearchHistory(context).get(0).getKeyword());
        assertTrue(SearchHistoryStore.getSearchHistory(context).isEmpty());
    }

    @Test
    public void channelHistoryKeepsOneLineACityNewestFirst() {
        RopRouteAutoCompleteResponse.RopAutoCompleteBean hangzhou = new RopRouteAutoCompleteResponse.RopAutoCompleteBean();
        hangzhou.setId("HZ");
        hangzhou.setName("杭州");
        RopRouteAutoCompleteResponse.RopAutoCompleteBean shanghai = new RopRouteAutoCompleteResponse.RopAutoCompleteBean();
        shanghai.setId("SH");
        shanghai.setName("上海");
        // Hangzhou is saved again after Shanghai, so it must move back to the front without adding
        // a second line: two lines, Hangzhou first.
        SearchHistoryStore.saveAutoCompleteBean(context, "abroad_search_history", hangzhou);
        SearchHistoryStore.saveAutoCompleteBean(context, "abroad_search_history", shanghai);
        SearchHistoryStore.saveAutoCompleteBean(context, "abroad_search_history", hangzhou);

        // the "id,name,state" lines SearchServiceImpl.getCityBeans reads back, newest first
        List<String> lines = SharedPrefsUtil.getStringList(context, "abroad_search_history");
        assertEquals(2, lines.size());
        assertEquals("HZ,杭州,state", lines.get(0));
        assertEquals("SH,上海,state", lines.get(1));

        SearchHistoryStore.clearAutoCompleteList(context, "abroad_search_history");
        assertTrue(SharedPrefsUtil.getStringList(context, "abroad_search_history").isEmpty());
    }
}
