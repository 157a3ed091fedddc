package com.tellevio.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.search.VisaSearchTest;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.view.ActionBarViewSearch;
import com.alsaria.ship.ShipDetailTest;
import com.alsaria.ticket.activity.TicketChannelActivityTest;
import com.tellevio.android.AppStartTest;
import com.tellevio.android.R;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * From the start: the home bar's search hint opens "search/V7IndexSearchActivity" with that word in
 * the box; the server's suggestions for it show, and stay when the hot words and the banner come in
 * after them; a word typed instead gets its own suggestions, and a suggested word lists its products;
 * a destination's tours follow the sort picked on the results' bar, which the server applies; a word
 * with no suggestions says so, and the search opened without a word lists the words searched before.
 * Its voice button listens and says that nothing was heard, as no speech service answers here.
 */
@RunWith(RobolectricTestRunner.class)
public class V7IndexSearchActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void homeHintSearchesItsWordAndTypedWords() throws Exception {
        Activity search = openFromHomeHint();

        EditText box = search.findViewById(R.id.seacher_edit);
        assertEquals("西湖", box.getText().toString());
        ListView list = search.findViewById(R.id.search_list);
        ViewGroup hotWords = search.findViewById(R.id.hot_search_view);
        // the suggestions and the hot words answered; the hot words (and the banner) wait for an empty box
        ServerSession.waitFor(() -> rows(list).contains("西湖游船") && hotWords.getChildCount() > 0);
        assertEquals(View.GONE, search.findViewById(R.id.hotSearchLayout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_banner).getVisibility());

        box.setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.hotSearchLayout).getVisibility());
        assertEquals("故宫", ((TextView) hotWords.getChildAt(0)).getText().toString());
        box.setText("故宫");
        ServerSession.waitFor(() -> rows(list).contains("故宫博物院"));
        assertTrue(rows(list).toString(), !rows(list).contains("西湖游船"));
        // a word with no suggestions says so
        box.setText("火星基地");
        ServerSession.waitFor(() -> rows(search.findViewById(R.id.error_view)).contains("抱歉，没有找到相关产品"));

        // a suggested word opens its result list, whose first tab shows the server's product for it
        // (one of the departure city's, 上海's)
        box.setText("东方明珠");
        TicketChannelActivityTest.awaitText(list, "东方明珠广播电视塔").performClick();
        Activity results = AppStartTest.start(shadowOf(search).getNextStartedActivity());
        assertEquals(HolidayAbroadListActivity.class, results.getClass());
        View root = results.getWindow().getDecorView();
        ServerSession.waitFor(() -> ShipDetailTest.results(root) != null
                && rows(ShipDetailTest.results(root)).contains("东方明珠广播电视塔"));
    }

    @Test
    public void aWordSearchedBeforeComesBackFromTheHistory() throws Exception {
        Activity search = openFromHomeHint();
        ListView list = search.findViewById(R.id.search_list);
        EditText box = search.findViewById(R.id.seacher_edit);
        box.setText("东京");
        TicketChannelActivityTest.awaitText(list, "东京").performClick();
        String word = com.alsaria.base.util.SearchHistoryUtil.getIndexHistory(search).get(0).getKeyword();
        // the box emptied shows the history; its row tapped searches the word again
        box.setText("");
        ServerSession.waitFor(() -> rows(list).equals(List.of(word)));
        TicketChannelActivityTest.awaitText(list, word).performClick();
        assertEquals(word, box.getText().toString());

        // the search opened without a word (the web pages' route) lists the history
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchema(from, "search/V7IndexSearchActivity");
        Activity plain = AppStartTest.start(shadowOf(from).getNextStartedActivity());
        ListView history = plain.findViewById(R.id.search_list);
        ServerSession.waitFor(() -> rows(history).contains(word));
    }

    @Test
    public void voiceButtonSaysNothingWasHeard() throws Exception {
        Activity search = openFromHomeHint();
        ((ActionBarViewSearch) search.findViewById(R.id.v5_search_actionbar)).getVoiceView().performClick();
        // the dialog listens at once; the speech engine has no recognition service here
        Dialog voice = ShadowDialog.getLatestDialog();
        assertTrue(voice.isShowing());
        TextView message = voice.findViewById(R.id.message);
        ServerSession.waitFor(() -> "没有识别到语音，请输入文字".contentEquals(message.getText()));
        TextView button = voice.findViewById(R.id.voice_search_btn);
        assertEquals("重试", button.getText().toString());
        // a retry listens again and is answered the same way
        button.performClick();
        assertEquals("我说完了", button.getText().toString());
        ServerSession.waitFor(() -> "重试".contentEquals(button.getText()));
        voice.findViewById(R.id.voice_cannel_btn).performClick();
        assertTrue(!voice.isShowing());
        assertEquals("西湖", ((EditText) search.findViewById(R.id.seacher_edit)).getText().toString());
    }

    @Test
    public void routeResultsFollowTheChosenSort() throws Exception {
        Activity search = openFromHomeHint();
        ListView list = search.findViewById(R.id.search_list);
        ((EditText) search.findViewById(R.id.seacher_edit)).setText("东京");
        TicketChannelActivityTest.awaitText(list, "东京").performClick();
        Activity results = AppStartTest.start(shadowOf(search).getNextStartedActivity());
        View root = results.getWindow().getDecorView();
        // the route tab lists the word's two tours in the server's own order
        ServerSession.waitFor(() -> tours(root).equals(List.of("日本东京6日跟团游", "东京5日4晚自由行")));
        // so few that the list ends with the tailor-made tour's row, not with a row of no product ("¥null起")
        assertTrue(rowTexts(root).toString(), !rowTexts(root).toString().contains("null"));

        // each sort of the bar's first tab reloads the tab, ordered by the server
        sort(results, root, 1);
        ServerSession.waitFor(() -> tours(root).equals(List.of("东京5日4晚自由行", "日本东京6日跟团游")));
        sort(results, root, 2);
        ServerSession.waitFor(() -> tours(root).equals(List.of("日本东京6日跟团游", "东京5日4晚自由行")));
    }

    /** The row of the word's kind (签证, its one product) lists the server's visa on the results' visa tab. */
    @Test
    public void visaRowListsTheServersVisa() throws Exception {
        Activity search = openFromHomeHint();
        ListView list = search.findViewById(R.id.search_list);
        ((EditText) search.findViewById(R.id.seacher_edit)).setText("签证");
        View row = (View) TicketChannelActivityTest.awaitText(list, "签证").getParent();
        assertEquals("1个产品", ((TextView) row.findViewById(R.id.count_view)).getText().toString());
        row.performClick();
        Activity results = AppStartTest.start(shadowOf(search).getNextStartedActivity());
        assertEquals(HolidayAbroadListActivity.class, results.getClass());
        VisaSearchTest.visaRow(results.getWindow().getDecorView(), "日本单次旅游签证(上海送签)");
    }

    /** Opens the result bar's sort tab and picks the sort in that row. */
    private static void sort(Activity results, View root, int row) {
        root.findViewById(com.alsaria.search.R.id.filterTabView).findViewById(com.alsaria.search.R.id.ctv_search_filter_1).performClick();
        View panel = shadowOf(results.getApplication()).getLatestPopupWindow().getContentView();
        ListView sorts = panel.findViewById(R.id.filter_listView);
        sorts.performItemClick(null, row, row);
    }

    /** The tours of the shown tab's result list, in their order. */
    private static List<String> tours(View root) {
        List<String> tours = new ArrayList<>();
        for (String text : rowTexts(root)) {
            if (text.equals("日本东京6日跟团游") || text.equals("东京5日4晚自由行")) {
                tours.add(text);
            }
        }
        return tours;
    }

    /** The texts of the shown tab's result rows, each row bound as the list binds it when it scrolls by. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> rowTexts(View root) {
        RecyclerView list = (RecyclerView) resultList(root);
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            collect(row.itemView, texts);
        }
        return texts;
    }

    private static View resultList(View view) {
        if (view.getId() == com.alsaria.search.R.id.recyclerView && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = resultList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home bar's search hint 西湖, from the start, opens the search screen with that word. */
    private static Activity openFromHomeHint() throws Exception {
        Activity main = AppStartTest.start(AppStartTest.launchAndAcceptTerms());
        // the hint comes from the server's home search word
        ServerSession.waitFor(() -> hint(main) != null);
        hint(main).performClick();
        Activity search = AppStartTest.start(shadowOf(main).getNextStartedActivity());
        assertEquals(V7IndexSearchActivity.class, search.getClass());
        return search;
    }

    private static TextView hint(Activity main) {
        ViewFlipper hints = main.findViewById(com.alsaria.android.main.R.id.search_hint_viewflipper);
        if (hints == null) {
            return null;
        }
        for (int i = 0; i < hints.getChildCount(); i++) {
            if ("西湖".contentEquals(((TextView) hints.getChildAt(i)).getText())) {
                return (TextView) hints.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the list's rows as laid out on a phone's screen. */
    private static List<String> rows(View list) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

}
