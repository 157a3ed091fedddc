package com.alsaria.route.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.alsaria.android.hybrid.route.UrlRouter;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.R;
import com.tellevio.android.AppStartTest;
import com.tellevio.android.activity.main.MainActivityV2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The departure city screen "route/HolidayOutsetCityActivity" lists the server's cities. From the
 * start, the home bar's city opens it and the city picked there is the home's city; a page's link
 * to it (request 19) gets the picked city back as the screen's result 19.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayOutsetCityActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStartTest.stopServer();
    }

    @Test
    public void homeCityButtonPicksTheHomesCity() throws Exception {
        Intent home = AppStartTest.launchAndAcceptTerms();
        ActivityController<MainActivityV2> main = Robolectric.buildActivity(MainActivityV2.class, home).setup();
        // the home's bar, once the home page shows, with its city
        ServerSession.waitFor(() -> city(main.get()) != null && "上海".contentEquals(city(main.get()).getText()));
        TextView city = city(main.get());
        city.performClick();
        Activity picker = AppStartTest.start(ServerSession.nextScreen(main.get()));
        assertEquals(HolidayOutsetCityActivity.class, picker.getClass());

        pick(picker, "杭州");
        assertTrue(picker.isFinishing());
        main.pause().resume();
        ServerSession.waitFor(() -> "杭州".contentEquals(city.getText()));
    }

    @Test
    public void pageLinkGetsThePickedCityAsResult19() throws Exception {
        Activity picker = openedByPageLink();
        pick(picker, "杭州");
        assertTrue(picker.isFinishing());
        assertEquals(19, shadowOf(picker).getResultCode());
        CityItem picked = (CityItem) shadowOf(picker).getResultIntent().getBundleExtra("bundle").getSerializable("chooseCityResult");
        assertEquals("杭州", picked.getName());
    }

    /**
     * A typed word filters the server's cities by name or pinyin ("hang": 上海, 杭州) in a list shown in
     * the city list's place; a word no city matches shows the no-match text.
     */
    @Test
    public void typedWordListsTheMatchingCities() throws Exception {
        Activity picker = openedByPageLink();
        ServerSession.shown(picker, "杭州");
        EditText search = picker.findViewById(R.id.seacher_edit);
        search.setText("hang");
        ListView matches = picker.findViewById(R.id.holiday_search_list);
        ServerSession.shown(picker, "上海");
        assertTrue(matches.isShown() && ServerSession.find(matches, "上海") != null && ServerSession.find(matches, "杭州") != null);
        assertFalse(picker.findViewById(R.id.holiday_city_list).isShown());
        search.setText("xyz");
        ServerSession.shown(picker, "抱歉，没有找到相关城市");
    }

    /** The screen as a page's link to it (request 19) opens it from the start. */
    private static Activity openedByPageLink() throws Exception {
        Activity main = AppStartTest.start(AppStartTest.launchAndAcceptTerms());
        WebH5ReturnModel link = new WebH5ReturnModel();
        link.className = "HolidayOutsetCityActivity";
        link.type = "INDEX";
        UrlRouter.openNativePage(main, link, true);
        Activity picker = AppStartTest.start(ServerSession.nextScreen(main));
        assertEquals(HolidayOutsetCityActivity.class, picker.getClass());
        return picker;
    }

    /** The city of the home's navigation bar (the lego feed's, beside its search hints). */
    private static TextView city(Activity main) {
        View hints = main.findViewById(com.alsaria.android.lego.R.id.search_hint_viewflipper);
        return hints == null ? null : ((View) hints.getParent()).findViewById(com.alsaria.android.lego.R.id.city_view);
    }

    /** Taps the city's row of the screen's city list, once the server's cities show. */
    private static void pick(Activity picker, String name) throws InterruptedException {
        ListView cities = picker.findViewById(R.id.holiday_city_list);
        View row = ServerSession.shown(picker, name);
        while (row.getParent() != cities) {
            row = (View) row.getParent();
        }
        int position = cities.getPositionForView(row);
        cities.performItemClick(row, position, cities.getItemIdAtPosition(position));
    }
}
