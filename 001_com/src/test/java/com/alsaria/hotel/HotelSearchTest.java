/*
 * Drives the hotel search flow in Robolectric, starting where the app's search hands a word to the
 * hotel entry. The helpers home, listIntent and search rebuild that path: a bare activity asks the
 * hotel search type to open the hotel home, the home's search button starts the list, and the list
 * is built from the captured intent. A ServerSession is made before each test and stopped after
 * it, and the list, detail, banner and city screens fill from what it serves. Tests read rows,
 * popup panels and started intents through Robolectric shadows, and assert on each started
 * screen's class and extras instead of letting Android navigate.
 */
package com.alsaria.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.base.adapter.MyPageAdapter;
import com.alsaria.base.bean.hotel.HotelListModel;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.search.HomeAutoSearchModel;
import com.alsaria.base.view.MyViewPagerTop;
import com.alsaria.hotel.activity.HotelCitySelectActivity;
import com.alsaria.hotel.activity.HotelDetailActivity;
import com.alsaria.hotel.activity.HotelIndexSearchActivity;
import com.alsaria.hotel.activity.HotelKeywordActivity;
import com.alsaria.hotel.activity.HotelKeywordSearchActivity;
import com.alsaria.hotel.activity.HotelListActivity;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/**
 * Hotel search from the start: a hotel word of the search opens the hotel home
 * ("hotel/HotelIndexSearchActivity") with the word; its search button lists the server's hotels of
 * the city for the stay, and a hotel's row opens its page for that stay.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {
    /**
     * A new session is made before every test and stopped after it, so each test gets its own
     * instance.
     */
    private ServerSession session;

    @Before
    public void start() throws Exception {
        session = new ServerSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void searchListsTheCitysHotelsAndARowOpensItsPage() throws Exception {
        HotelListActivity list = search("外滩");
        // The pull-to-refresh wrapper holds the real ListView. Its getCount includes header views,
        // so the hotel rows are counted past them.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.nearby_pull_listview)).getRefreshableView();
        // The rows are read only after at least one row beyond the header views appears.
        ServerSession.waitFor(() -> rows.getCount() > rows.getHeaderViewsCount());
        // Exactly one hotel is listed beyond the header views for this word and city.
        assertEquals(1, rows.getCount() - rows.getHeaderViewsCount());
        // Position 1 is read as the hotel, which presumes a single header view at position 0.
        HotelListModel.Hotels hotel = (HotelListModel.Hotels) rows.getItemAtPosition(1);
        assertEquals("外滩江景酒店", hotel.getName());

        // The row's view is taken from the adapter because performItemClick wants a view, and no
        // layout pass has attached one.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, rows.getItemIdAtPosition(1));
        // getNextStartedActivity takes the intent the click started. Nothing launches it, so the
        // test builds the detail from it below.
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("H100", page.getBundleExtra("bundle").getString("productId"));
        // The stay handed to the page starts today, the check-in day the home used by default.
        assertEquals(LocalDate.now().toString(), page.getBundleExtra("bundle").getString("liveIn"));
        // The detail is built from the captured intent, and the test ends once a room name from
        // the server appears anywhere in its window.
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, page).setup().get();
        View root = detail.getWindow().getDecorView();
        ServerSession.waitFor(() -> ServerSession.find(root, "高级大床房") != null);
    }

    @Test
    public void priceAndStarTabNarrowsTheServersSearch() throws Exception {
        HotelListActivity list = search("外滩");
        // The same list lookup and wait as in the test above, so the tabs are read against a
        // filled list.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.nearby_pull_listview)).getRefreshableView();
        ServerSession.waitFor(() -> rows.getCount() > rows.getHeaderViewsCount());
        View tabs = list.findViewById(R.id.hotelTabSortView);
        // the server holds no landmarks or facilities, so their tabs are hidden
        assertEquals(View.GONE, tabs.findViewById(R.id.llLocation).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.llFilter).getVisibility());

        // the hotel of 880 a night is above the range chosen: none is found
        choose(list, R.id.gv_price, "¥300以下");
        View root = list.getWindow().getDecorView();
        // Choosing a price range makes the list search again. The test waits for the message the
        // list shows when nothing is found.
        ServerSession.waitFor(() -> ServerSession.find(root, "没有找到合适的酒店") != null);

        // a range above 600 finds it again
        choose(list, R.id.gv_price, "¥600以上");
        // Both waits are needed: the no-result message must go away, and the hotel's name must be
        // shown again.
        ServerSession.waitFor(() -> ServerSession.find(root, "没有找到合适的酒店") == null);
        ServerSession.waitFor(() -> ServerSession.find(root, "外滩江景酒店") != null);
    }

    /** A reply whose location filter comes without its list hides the tab and keeps the hotels. */
    @Test
    public void aLocationFilterWithoutItsListHidesItsTab() throws Exception {
        HotelListActivity list = search("外滩");
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.nearby_pull_listview)).getRefreshableView();
        ServerSession.waitFor(() -> rows.getCount() > rows.getHeaderViewsCount());
        // The reply is fed straight to the list's response handler, together with the search URL,
        // so the test decides which filter groups come back. Here a location group without its
        // inner list and an empty hotel list are given.
        list.onHotelListResponse("{\"code\":1,\"data\":{\"hotelList\":[],\"conditionsList\":[{\"conditionsType\":\"位置\"}]}}",
                ApiPaths.RequestType.HOTEL_LIST_SEARCH.getUrl());
        // The location tab stays hidden, because the group brings no options.
        assertEquals(View.GONE, list.findViewById(R.id.hotelTabSortView).findViewById(R.id.llLocation).getVisibility());
        // The hotel from the first reply is still listed, so an empty hotelList in this reply does
        // not clear the rows.
        assertEquals(1, rows.getCount() - rows.getHeaderViewsCount());
    }

    /** A reply's location groups are offered in the location tab's panel. */
    @Test
    public void locationTabOffersTheRepliesLocations() throws Exception {
        HotelListActivity list = search("外滩");
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.nearby_pull_listview)).getRefreshableView();
        ServerSession.waitFor(() -> rows.getCount() > rows.getHeaderViewsCount());
        // The location group nests one business-area group with two options. The first option has
        // an empty code.
        list.onHotelListResponse("{\"code\":1,\"data\":{\"hotelList\":[],\"conditionsList\":[{\"conditionsType\":\"位置\",\"conditionsList\":"
                + "[{\"conditionsType\":\"商圈\",\"conditionsList\":[{\"code\":\"\",\"value\":\"不限\"},{\"code\":\"L1\",\"value\":\"外滩\"}]}]}]}}",
                ApiPaths.RequestType.HOTEL_LIST_SEARCH.getUrl());
        // Tapping the tab opens a popup window. Robolectric's shadow of the application keeps the
        // latest one, and its content view holds the option list.
        list.findViewById(R.id.hotelTabSortView).findViewById(R.id.txtLocationArea).performClick();
        View panel = shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
        ListView options = panel.findViewById(R.id.right_view);
        // Both options of the nested group are offered, with none added or dropped.
        assertEquals(2, options.getAdapter().getCount());
        // Item 1 is the second option, the one with a code.
        assertEquals("外滩", ((HotelListModel.HotelFilter) options.getAdapter().getItem(1)).getValue());
    }

    /** Opens the list's price and star panel, picks the option in the grid and confirms. */
    private static void choose(HotelListActivity list, int grid, String option) {
        // The tap opens the price and star popup, which is then read as the application's latest
        // popup window.
        list.findViewById(R.id.hotelTabSortView).findViewById(R.id.txtPriceAndStar).performClick();
        View panel = shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
        GridView options = panel.findViewById(grid);
        // Every option whose value equals the wanted text is clicked, with a null view. If none
        // matches, nothing is clicked and the confirm applies whatever the panel already held.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (option.equals(((HotelListModel.HotelFilter) options.getAdapter().getItem(i)).getValue())) {
                options.performItemClick(null, i, i);
            }
        }
        // The pick is confirmed through the panel's OK button.
        panel.findViewById(R.id.txt_ok).performClick();
    }

    @Test
    public void theListSearchesTheWordShownOnTheHome() throws Exception {
        HotelIndexSearchActivity home = home("外滩");
        // the word deleted, the city's hotels are searched without it
        home.findViewById(R.id.img_delete_keyword).performClick();
        // With the word cleared, the search button sends an empty query text.
        assertEquals("", listIntent(home).getStringExtra("queryText"));

        // the word the keyword page hands back is searched
        home.findViewById(R.id.ll_key_word).performClick();
        // The keyword screen is only captured, not built. Its answer is delivered by hand on the
        // next line.
        Intent keywordPage = shadowOf(home).getNextStartedActivity();
        assertEquals(HotelKeywordActivity.class.getName(), keywordPage.getComponent().getClassName());
        // receiveResult runs the home's result handling with result code 4 and the word under
        // hotel_keyword, as the keyword screen would return it.
        shadowOf(home).receiveResult(keywordPage, 4, new Intent().putExtra("hotel_keyword", "客栈"));
        Intent listIntent = listIntent(home);
        assertEquals("客栈", listIntent.getStringExtra("queryText"));
        // 上海 has no inn
        HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class, listIntent).setup().get();
        View root = list.getWindow().getDecorView();
        // The list is built from the home's intent and searches the handed-back word. The test
        // waits for the no-result message.
        ServerSession.waitFor(() -> ServerSession.find(root, "没有找到合适的酒店") != null);
    }

    @Test
    public void homesBannerShowsTheServersPicturesAndOneOpensItsPage() throws Exception {
        HotelIndexSearchActivity home = home("外滩");
        View banner = home.findViewById(R.id.layout_hotel_banner);
        // The banner is read once it is visible.
        ServerSession.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // MyViewPagerTop wraps the ViewPager whose adapter holds one page per picture.
        ViewPager pager = ((MyViewPagerTop) banner.findViewById(R.id.hotel_banner)).getViewPager();
        assertEquals(2, pager.getAdapter().getCount());
        // With two pages the page indicator is shown.
        assertEquals(View.VISIBLE, banner.findViewById(R.id.indicator).getVisibility());

        ((MyPageAdapter) pager.getAdapter()).getViews().get(pager.getCurrentItem()).performClick();
        // The current page's view is clicked. The screen it starts is named by a class-name
        // string, because that class is not imported here.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("com.alsaria.android.hybrid.activity.WebViewActivity", page.getComponent().getClassName());
        assertEquals("https://m.travelhub.example/hotel/H100", page.getStringExtra("url"));
    }

    /** The city screen's search finds a city by its pinyin among the server's destinations; the home takes the one picked. */
    @Test
    public void citySearchFindsTheCityByItsPinyinAndTheHomeTakesIt() throws Exception {
        HotelIndexSearchActivity home = home("外滩");
        home.findViewById(R.id.ll_getCityList).performClick();
        // ServerSession.nextScreen gives the intent the home started for the city screen, and that
        // intent is then built into the screen.
        Intent citiesIntent = ServerSession.nextScreen(home);
        assertEquals(HotelCitySelectActivity.class.getName(), citiesIntent.getComponent().getClassName());
        HotelCitySelectActivity cities = Robolectric.buildActivity(HotelCitySelectActivity.class, citiesIntent).setup().get();
        // The action bar's search field on the city screen is clicked rather than typed into. The
        // click opens a separate keyword search screen.
        cities.getSupportActionBar().getCustomView().findViewById(R.id.seacher_edit).performClick();
        Intent searchIntent = ServerSession.nextScreen(cities);
        assertEquals(HotelKeywordSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        HotelKeywordSearchActivity search = Robolectric.buildActivity(HotelKeywordSearchActivity.class, searchIntent).setup().get();

        // the server's destinations for the word: Hangzhou with its one hotel
        ((EditText) search.getSupportActionBar().getCustomView().findViewById(R.id.seacher_edit)).setText("hang");
        // The typed letters are matched against the destinations' pinyin. The city and its hotel
        // count must both be shown.
        ServerSession.shown(search, "杭州");
        ServerSession.shown(search, "1家酒店");
        ListView rows = search.findViewById(R.id.ll_keyword);
        // Row 0 is the only destination, and tapping it finishes the search screen.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // The search screen finishes with result code 42 and the city's id.
        assertEquals(42, shadowOf(search).getResultCode());
        assertEquals("3", shadowOf(search).getResultIntent().getStringExtra("cityId"));

        // handed on through the city screen, the home searches Hangzhou
        shadowOf(cities).receiveResult(searchIntent, 42, shadowOf(search).getResultIntent());
        shadowOf(home).receiveResult(citiesIntent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // The home's city label shows the picked city, so its next search uses that city.
        assertEquals("杭州", ((TextView) home.findViewById(R.id.city_tv)).getText().toString());
    }

    /** The hotel home as the search opens it for the word. */
    private static HotelIndexSearchActivity home(String word) {
        // A bare Activity is the caller. The search type only needs something to start from, and
        // the intent it starts is captured.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HomeAutoSearchModel model = new HomeAutoSearchModel();
        model.setKeyword(word);
        // The hotel value of the search type opens the hotel home with the model's keyword.
        HomeAutoSearchModel.HOME_SEARCH_TYPE.hotel.startActivity2SearchPage(from, model);
        Intent homeIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(HotelIndexSearchActivity.class.getName(), homeIntent.getComponent().getClassName());
        // The home is built and fully set up from the routed intent, as Android would create it.
        return Robolectric.buildActivity(HotelIndexSearchActivity.class, homeIntent).setup().get();
    }

    /** What the home's search button opens. */
    private static Intent listIntent(HotelIndexSearchActivity home) {
        // The search button's click starts the list, and getNextStartedActivity takes that intent
        // off the queue.
        home.findViewById(R.id.ll_hotel_search).performClick();
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(HotelListActivity.class.getName(), listIntent.getComponent().getClassName());
        return listIntent;
    }

    /** The list that the home's search button opens for the word. */
    private static HotelListActivity search(String word) {
        // Chains home and listIntent, so each list test begins from a fresh home and search word.
        return Robolectric.buildActivity(HotelListActivity.class, listIntent(home(word))).setup().get();
    }
}
