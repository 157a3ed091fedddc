package com.alsaria.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.alsaria.android.ui.adapterview.SimpleListView;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.hybrid.route.UrlRouter;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.ship.ShipDetailTest;
import com.alsaria.search.activity.HolidayAbroadSearchActivity;
import com.alsaria.search.activity.TicketSearchActivity;
import com.alsaria.search.activity.VisaSearchActivity;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.activity.holiday.HolidaySearchActivity;
import com.alsaria.search.fragment.TicketSearchExtentFragment;
import com.alsaria.search.view.ActionBarViewSearch;
import com.alsaria.ticket.ticketDetailMvp.view.activity.TicketDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Visas from the start: the visa search's key ("search/VisaSearchActivity", as the web pages open
 * it) shows the hot countries; one of them lists the visas the replacement server finds on the
 * results' visa tab, and a visa opens its page. The ticket search, opened by a page's link, shows
 * the server's hot words and lists the tickets the server completes a typed word to, and a ticket
 * opens its detail. The holiday and abroad searches, opened as their channels' search bars open
 * them, complete a typed word to the destination and the tours the server finds, and the
 * destination lists its results by its id.
 */
@RunWith(RobolectricTestRunner.class)
public class VisaSearchTest {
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
    public void hotCountryListsTheServersVisasAndOpensOne() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // the departure city chosen on the city screen: the server's 上海
        LocationStore.saveOutsetCity(from, "上海", "9");
        SchemaRouter.openSchemaWithIntent(from, "search/VisaSearchActivity", new Intent());
        Intent searchIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(VisaSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        VisaSearchActivity search = Robolectric.buildActivity(VisaSearchActivity.class, searchIntent).setup().get();

        GridView countries = search.findViewById(R.id.hot_search_view);
        int japan = 0;
        while (!"日本".equals(((CrumbInfoModel.Info) countries.getItemAtPosition(japan)).getTitle())) {
            japan++;
        }
        countries.performItemClick(countries.getAdapter().getView(japan, null, countries), japan, japan);

        ServerSession.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent listIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(HolidayAbroadListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals("from_visa", listIntent.getBundleExtra("bundle").getString("from"));
        HolidayAbroadListActivity list = Robolectric.buildActivity(HolidayAbroadListActivity.class, listIntent).setup().get();
        View root = list.getWindow().getDecorView();
        // the visa tab's rows, laid out once the server's visas are in
        // (more than the list's "load more" row)
        ServerSession.waitFor(() -> ShipDetailTest.results(root) != null && ShipDetailTest.results(root).getAdapter().getItemCount() > 1);
        RecyclerView rows = ShipDetailTest.results(root);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);

        // the row that holds the visa's name
        View item = ServerSession.find(rows, "日本单次旅游签证(上海送签)");
        while (item.getParent() != rows) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals("http://m.travel.example/visa/V100", page.getStringExtra("url"));
    }

    @Test
    public void ticketSearchCompletesTheWordToTheServersTickets() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebH5ReturnModel link = new WebH5ReturnModel();
        link.className = "TicketSearchActivity";
        UrlRouter.openNativePage(page, link, true);
        Intent searchIntent = ServerSession.nextScreen(page);
        assertEquals(TicketSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        TicketSearchActivity search = Robolectric.buildActivity(TicketSearchActivity.class, searchIntent).setup().get();
        TicketSearchExtentFragment fragment = (TicketSearchExtentFragment) search.getSupportFragmentManager()
                .findFragmentByTag("ticketSearchFragment");

        // the server's ticket hot words, then both Lujiazui tickets for the word, and not the Forbidden City's
        ServerSession.shown(search, "陆家嘴");
        fragment.searchInput.setText("陆家嘴");
        View title = ServerSession.shown(search, "上海海洋水族馆");
        assertEquals(2, fragment.adapter.getCount() - 1);
        View row = title;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = ServerSession.nextScreen(search);
        assertEquals(TicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T101", detail.getBundleExtra("bundle").getString("productId"));
    }

    @Test
    public void holidaySearchCompletesTheWordToTheDestinationAndItsTours() throws Exception {
        // as the group tour channel's search bar opens it
        HolidaySearchActivity search = openSearch("search/HolidaySearchActivity", "grouptour", HolidaySearchActivity.class);
        ((ActionBarViewSearch) search.findViewById(R.id.v5_search_actionbar)).getSearchEdit().setText("东京");
        // Tokyo itself first, then its two tours
        ServerSession.shown(search, "东京5日4晚自由行");
        SimpleListView rows = search.findViewById(R.id.search_list);
        assertEquals(3, rows.getChildCount());
        View tokyo = ServerSession.find(rows, "东京");
        while (tokyo.getParent() != rows) {
            tokyo = (View) tokyo.getParent();
        }
        tokyo.performClick();
        assertListsTokyo(ServerSession.nextScreen(search));
    }

    @Test
    public void abroadSearchCompletesTheWordToTheDestinationAndItsTours() throws Exception {
        // as the abroad channel's search bar opens it
        HolidayAbroadSearchActivity search = openSearch("search/HolidayAbroadSearchActivity", "abroad", HolidayAbroadSearchActivity.class);
        ((EditText) search.findViewById(R.id.seacher_edit)).setText("东京");
        ServerSession.shown(search, "东京5日4晚自由行");
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.nearby_pull_listview)).getRefreshableView();
        // below the pull list's header: Tokyo itself first, then its two tours
        assertEquals(4, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        assertListsTokyo(ServerSession.nextScreen(search));
    }

    /** The search screen that a channel's search bar opens by its key, shown. */
    private static <T extends Activity> T openSearch(String key, String channel, Class<T> screen) throws InterruptedException {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("from", channel);
        SchemaRouter.openSchemaWithIntent(page, key, new Intent().putExtra("bundle", bundle));
        Intent opened = ServerSession.nextScreen(page);
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /** The result list, opened for the destination Tokyo by its id. */
    private static void assertListsTokyo(Intent list) {
        assertEquals(HolidayAbroadListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("东京", list.getBundleExtra("bundle").getString("keyword"));
        assertEquals("5", list.getBundleExtra("bundle").getString("dest_id"));
    }
}
