package com.alsaria.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.android.hybrid.archmage.HybridTransfer;
import com.alsaria.android.ui.ptr.PullToRefreshRecyclerView;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.bean.HolidayNearbyItemVo;
import com.alsaria.route.channel.abroad.HolidayAbroadActivity;
import com.alsaria.route.channel.activity.HolidayNearbyActivity;
import com.alsaria.route.channel.freetour.HolidayFreeTourActivity;
import com.alsaria.route.channel.grouptour.HolidayGroupTourActivity;
import com.alsaria.route.channel.nearby.HolidayNearByActivityNew;
import com.alsaria.route.detail.activity.HolidayAbroadDetailActivity;
import com.alsaria.route.detail.activity.HolidayAbroadFreeDetailActivity;
import com.alsaria.route.detail.activity.HolidayChoiceCityActivity;
import com.alsaria.route.detail.activity.HolidayCombDetailActivity;
import com.alsaria.route.detail.activity.HolidayDetailActivity;
import com.alsaria.route.detail.hotelscene.HolidayHSDetailActivity;
import com.alsaria.route.detail.activity.HolidayDomesticDetailActivity;
import com.alsaria.route.order.activity.HolidayFillOrderActivity;
import com.alsaria.route.bean.CityChoiceVo;
import com.alsaria.route.superfreedom.channel.HolidaySuperFreeActivity;
import com.alsaria.route.superfreedom.channel.HolidaySuperFreeChoiceCityActivity;
import com.alsaria.route.superfreedom.channel.calendar.CalendarItem;
import com.alsaria.route.superfreedom.channel.calendar.HolidaySuperFreeCalendarActivity;
import com.alsaria.route.superfreedom.chooseresource.HolidaySuperFreeChooseResActivity;
import com.alsaria.route.superfreedom.guide.HolidaySuperFreeGuideCalendarActivity;
import com.alsaria.route.superfreedom.guide.HolidaySuperFreeGuideDetailActivity;
import com.alsaria.route.superfreedom.guide.HolidaySuperFreeGuideListActivity;
import com.alsaria.route.superfreedom.DateUtils;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.bean.HolidaySuperFreeRecordVo;
import com.tellevio.android.AppStartTest;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Holiday channels from the app's start, each by the key or channel entry that opens it: the free
 * tours sold from the default outset city (上海, the app's destination id "9"), the group, abroad,
 * around and hotel+scenic channels, and super free travel, which with no trip of the user's own yet
 * lists the assembled trips the server recommends and takes its destination from the server's cities;
 * its search opens the trip the server assembles, and a trip guide its days and its calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayChannelsFromStartTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        AppStartTest.launchAndAcceptTerms();
    }

    @After
    public void stop() {
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void freeTourChannelListsTheDefaultCitysFreeTours() throws Exception {
        awaitText(open("route/HolidayFreeTourActivity", HolidayFreeTourActivity.class), "三亚5日4晚自由行");
    }

    /** The free tours' list ends where the server says its page is the last: no more is loaded. */
    @Test
    public void freeTourListStopsAtTheServersLastPage() throws Exception {
        Activity channel = open("route/HolidayFreeTourActivity", HolidayFreeTourActivity.class);
        awaitText(channel, "三亚5日4晚自由行");
        View list = channel.findViewById(R.id.recyclerView);
        assertTrue(((PullToRefreshRecyclerView) list).getRefreshableView().isLastPage());
    }

    /**
     * A free tour's row opens the holiday detail by its key, which asks the server for the product
     * and hands it on to the domestic detail: its name, the price counted for its first day and its reviews' score.
     */
    @Test
    public void freeTourRowOpensTheHolidayDetailPricedByTheServer() throws Exception {
        Activity channel = open("route/HolidayFreeTourActivity", HolidayFreeTourActivity.class);
        awaitText(channel, "三亚5日4晚自由行");
        tapRow(channel.getWindow().getDecorView(), "三亚5日4晚自由行");
        Activity page = openDetail(channel);
        awaitText(page, "三亚5日4晚自由行");
        awaitText(page, "¥2999起/人");
        awaitText(page, "5.0分");
    }

    /**
     * The group-tour channel (GTY) shelves the server's products by theme, its first tab 海岛度假;
     * the 跟团游 tab loads that tab's products in their place, and a row opens the product's own page.
     */
    @Test
    public void groupTourChannelTabLoadsItsToursAndARowOpensTheDetail() throws Exception {
        Activity channel = open("route/HolidayGroupTourActivity", HolidayGroupTourActivity.class);
        View tabs = channel.findViewById(R.id.middle_indicator);
        awaitText(channel, tabs, "海岛度假");
        tapRow(tabs, "跟团游");
        awaitText(channel, "北京4日跟团游");
        tapRow(channel.findViewById(R.id.recyclerView), "北京4日跟团游");
        Intent page = shadowOf(channel).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(String.valueOf(page.getExtras()).contains("http://m.travel.example/route/81002"));
    }

    /** The around channel (ZBY), opened as the home's channel entries open it, lists the server's tours around. */
    @Test
    public void aroundChannelListsTheToursAround() throws Exception {
        awaitText(openChannel("ZBY", HolidayNearByActivityNew.class), "北京4日跟团游");
    }

    /**
     * The hotel+scenic channel (JJ), opened as the home's channel entries open it: its tabs from the
     * server's CMS block, the first (跟团游) listing the tours around the outset city, and a row
     * opening the product's page, the web page the server gives for it.
     */
    @Test
    public void hotelSceneChannelListsToursAroundAndARowOpensItsPage() throws Exception {
        Activity channel = openChannel("JJ", HolidayNearbyActivity.class);
        awaitText(channel, channel.findViewById(R.id.multi_mid), "跟团游");
        View list = channel.findViewById(R.id.holiday_nearby_bottom_view);
        awaitText(channel, list, "北京4日跟团游");
        ListView rows = (ListView) list.findViewById(R.id.listview);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("81002".equals(((HolidayNearbyItemVo) rows.getAdapter().getItem(i)).productId)) {
                rows.performItemClick(rows.getChildAt(i), i, i);
            }
        }
        Intent page = shadowOf(channel).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(String.valueOf(page.getExtras()).contains("http://m.travel.example/route/81002"));
    }

    /**
     * An around-line tour that is no hotel package (data: 81005) is handed on by the holiday
     * detail's router to the hotel+scenic detail, which shows the server's product, the hotel and
     * ticket of its package for its first departure (the data set's inn and boat), what its fee
     * includes (the inn's night, the boat) and, to know, the inn's and the spot's addresses and tickets.
     */
    @Test
    public void aroundLineTourOpensTheHotelSceneDetail() throws Exception {
        Activity page = openHotelScenePage();
        awaitText(page, "千岛湖2日周边游");
        View goods = page.findViewById(R.id.containner);
        awaitText(page, goods, "西湖湖畔客栈");
        awaitText(page, goods, "西湖游船");
        awaitText(page, goods, "2张");
        awaitText(page, page.findViewById(R.id.fragment_tab_second), "西湖湖畔客栈（1晚）");
        awaitText(page, page.findViewById(R.id.fragment_tab_second), "西湖游船");
        View notes = page.findViewById(R.id.fragment_tab_third);
        awaitText(page, notes, "杭州市西湖区北山街");
        awaitText(page, notes, "杭州市西湖区湖滨路");
        awaitText(page, notes, "成人船票");
    }

    /** The around-line tour 81005's page, as the holiday detail's router hands it on to the hotel+scenic detail. */
    public static Activity openHotelScenePage() throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "81005");
        SchemaRouter.openSchemaWithIntent(from, "route/HolidayDetailActivity", new Intent().putExtra("bundle", bundle));
        return openDetail(from, HolidayHSDetailActivity.class);
    }

    /**
     * The around hotel package 81006, a row of the around channel, opens the package page: its
     * package for the first day, priced by the server, and the notes its 须知 tab shows; a day
     * booked there opens the order form for one package at that day's price.
     */
    @Test
    public void aroundHotelPackageShowsItsPackageAndNotes() throws Exception {
        Activity channel = openChannel("ZBY", HolidayNearByActivityNew.class);
        awaitText(channel, "外滩江景酒店1晚+景点门票套餐");
        tapRow(channel.getWindow().getDecorView(), "外滩江景酒店1晚+景点门票套餐");
        Activity page = openDetail(channel, HolidayCombDetailActivity.class);
        View combs = page.findViewById(R.id.fragment_tab_comb);
        awaitText(page, combs, "¥1280起/份");
        page.findViewById(R.id.fourth_btn).performClick();
        awaitText(page, page.findViewById(R.id.fragment_tab_third), "入住前1天18:00前可免费取消，之后不可取消或更改。");

        // its second day picked and booked: the order form takes one package (an adult) with its ticket (T100's
        // adult ticket, for the package's second day) at that next day's price
        while (shadowOf(page).getNextStartedActivity() != null) {
            // the screens started so far
        }
        ((RecyclerView) page.findViewById(R.id.dateChoose)).getChildAt(1).findViewById(R.id.dateItem).performClick();
        ServerSession.waitFor(() -> {
            page.findViewById(R.id.book_now).performClick();
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(HolidayFillOrderActivity.class.getName(), order.getComponent().getClassName());
        LocalDate day = LocalDate.parse(order.getBundleExtra("bundle").getString("date")).plusDays(1);
        Activity form = Robolectric.buildActivity(HolidayFillOrderActivity.class, order).setup().get();
        awaitText(form, "1份");
        awaitText(form, "¥" + (1280 + 199 + (ServerSession.weekend(day) ? 10 : 0)));
    }

    /** The package page handed a new intent loads its package again: its packages and notes in their places, and one comments section. */
    @Test
    public void aroundHotelPackageReloadsForANewIntent() throws Exception {
        Activity channel = openChannel("ZBY", HolidayNearByActivityNew.class);
        awaitText(channel, "外滩江景酒店1晚+景点门票套餐");
        tapRow(channel.getWindow().getDecorView(), "外滩江景酒店1晚+景点门票套餐");
        Activity router = Robolectric.buildActivity(HolidayDetailActivity.class, shadowOf(channel).getNextStartedActivity()).setup().get();
        Intent detail = startedForResult(router, 5566);
        ActivityController<HolidayCombDetailActivity> page = Robolectric.buildActivity(HolidayCombDetailActivity.class, detail).setup();
        awaitText(page.get(), "¥1280起/份");
        page.newIntent(detail);
        shadowOf(Looper.getMainLooper()).idle();
        awaitText(page.get(), page.get().findViewById(R.id.fragment_tab_comb), "¥1280起/份");
        awaitText(page.get(), page.get().findViewById(R.id.fragment_tab_third), "入住前1天18:00前可免费取消，之后不可取消或更改。");
        int comments = 0;
        for (Fragment fragment : page.get().getSupportFragmentManager().getFragments()) {
            comments += fragment.getId() == R.id.fragment_tab_comment ? 1 : 0;
        }
        assertEquals(1, comments);
    }

    /** The channel the home's entry of this channel code opens. */
    private static Activity openChannel(String code, Class<? extends Activity> screen) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CrumbInfoModel.Info entry = new CrumbInfoModel.Info();
        entry.setPindao(code);
        HybridTransfer.openPindaoChannel(from, entry);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the row of the list under the view that shows the text. */
    private static void tapRow(View in, String text) {
        View row = ServerSession.find(in, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The abroad channel (CJY) lists the trips that go abroad, its first tab the group tour to 东京. */
    @Test
    public void abroadChannelListsTheTripsAbroad() throws Exception {
        Activity channel = open("route/HolidayAbroadActivity", HolidayAbroadActivity.class);
        awaitText(channel, "日本东京6日跟团游");
        assertFalse(texts(channel.getWindow().getDecorView()).contains("三亚5日4晚自由行"));
    }

    /**
     * A product that goes to a city abroad: the holiday detail hands a group tour on to the abroad
     * detail and a free tour to the abroad free-tour detail, each priced from its lowest departure.
     */
    @Test
    public void abroadToursOpenTheirAbroadDetailsPriced() throws Exception {
        awaitText(openDetail("81003", HolidayAbroadDetailActivity.class), "¥6899起/人");
        awaitText(openDetail("81004", HolidayAbroadFreeDetailActivity.class), "¥4599起/人");
    }

    /** The abroad free tour's 产品特色 link, on a detail that lists no feature props, opens the feature page. */
    @Test
    public void abroadFreeToursFeatureLinkOpensItsPage() throws Exception {
        Activity detail = openDetail("81004", HolidayAbroadFreeDetailActivity.class);
        awaitText(detail, "¥4599起/人");
        detail.findViewById(R.id.featureDetail).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("产品特色", page.getStringExtra("title"));
    }

    /**
     * A tour that leaves from several cities: its detail's city entry lists them, and the one
     * chosen there reloads the detail for that city.
     */
    @Test
    public void tourDetailReloadsForTheDepartureCityChosen() throws Exception {
        Activity page = openDetail("81002", HolidayDomesticDetailActivity.class);
        page.findViewById(R.id.more_dest_city).performClick();
        Intent choice = startedForResult(page, 86);
        HolidayChoiceCityActivity cities = Robolectric.buildActivity(HolidayChoiceCityActivity.class, choice).setup().get();
        ListView list = (ListView) ((ViewGroup) cities.findViewById(R.id.city_choice_view)).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CityChoiceVo city = (CityChoiceVo) list.getAdapter().getItem(i);
            if (city.getType() == CityChoiceVo.TYPE_ITEM && "杭州".equals(city.city)) {
                list.performItemClick(null, i, i);
            }
        }
        ShadowActivity chosen = shadowOf(cities);
        shadowOf(page).receiveResult(choice, chosen.getResultCode(), chosen.getResultIntent());
        awaitText(page, "杭州出发");
    }

    /** Its "more" entry opens the trip guides, which list the same trips. */
    @Test
    public void superFreeChannelListsTheServersAssembledTrips() throws Exception {
        Activity channel = open("route/HolidaySuperFreeActivity", HolidaySuperFreeActivity.class);
        awaitText(channel, "三亚5日4晚自由行");
        channel.findViewById(R.id.find_more).performClick();
        Intent guides = shadowOf(channel).getNextStartedActivity();
        assertEquals(HolidaySuperFreeGuideListActivity.class.getName(), guides.getComponent().getClassName());
        awaitText(Robolectric.buildActivity(HolidaySuperFreeGuideListActivity.class, guides).setup().get(), "三亚5日4晚自由行");
    }

    /** Turned, the trip guides keep the one list they restore, with no second list added over it. */
    @Test
    public void superFreeGuidesTurnedKeepOneList() throws Exception {
        Activity channel = open("route/HolidaySuperFreeActivity", HolidaySuperFreeActivity.class);
        awaitText(channel, "三亚5日4晚自由行");
        channel.findViewById(R.id.find_more).performClick();
        ActivityController<HolidaySuperFreeGuideListActivity> guides =
                Robolectric.buildActivity(HolidaySuperFreeGuideListActivity.class, shadowOf(channel).getNextStartedActivity()).setup();
        awaitText(guides.get(), "三亚5日4晚自由行");
        guides.recreate();
        awaitText(guides.get(), "三亚5日4晚自由行");
        int lists = 0;
        for (Fragment fragment : guides.get().getSupportFragmentManager().getFragments()) {
            lists += fragment.getId() == R.id.guide_list ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    /**
     * Its destination is chosen on the city page, from the cities the server flies to; a search
     * still needs the travel dates, and is refused to the city it leaves from (上海 by default).
     */
    @Test
    public void superFreeDestinationIsChosenFromTheServersCities() throws Exception {
        Activity channel = open("route/HolidaySuperFreeActivity", HolidaySuperFreeActivity.class);
        assertEquals("SYX", chooseDestination(channel, "三亚"));
        assertEquals("三亚", ((TextView) channel.findViewById(R.id.arrive_city_name)).getText().toString());
        channel.findViewById(R.id.search_bar).performClick();
        assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());

        chooseDestination(channel, "上海");
        while (shadowOf(channel).getNextStartedActivity() != null) {
            // the city pages opened so far
        }
        channel.findViewById(R.id.search_bar).performClick();
        assertEquals("出发地与目的地不可为同一城市", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(channel).getNextStartedActivity());
    }

    /**
     * A search for 三亚 over three nights from the dates picked on the calendar opens the trip the
     * server assembles for the default two adults: the flights out and back, the arrival city's
     * hotel, and its price (2 x ¥1200 round trip + 3 nights x ¥500).
     */
    @Test
    public void superFreeSearchOpensTheTripTheServerAssembles() throws Exception {
        Activity channel = open("route/HolidaySuperFreeActivity", HolidaySuperFreeActivity.class);
        chooseDestination(channel, "三亚");
        channel.findViewById(R.id.setout_city_date).performClick();
        ShadowActivity.IntentForResult choice = shadowOf(channel).getNextStartedActivityForResult();
        Activity calendar = Robolectric.buildActivity(HolidaySuperFreeCalendarActivity.class, choice.intent).setup().get();
        tapDay(calendar, DateUtils.addDays(DateUtils.getTodayString(), 2));
        tapDay(calendar, DateUtils.addDays(DateUtils.getTodayString(), 5));
        shadowOf(channel).receiveResult(choice.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        channel.findViewById(R.id.search_bar).performClick();
        Intent search = shadowOf(channel).getNextStartedActivity();
        Activity trip = Robolectric.buildActivity(HolidaySuperFreeChooseResActivity.class, search).setup().get();
        awaitText(trip, "三亚湾海景酒店");
        awaitText(trip, "凤凰机场");
        awaitText(trip, "¥3900");
    }

    /**
     * A trip guide of the channel shows its days (the second at the city's sight), and its book
     * button opens the calendar, whose day picked is the departure of the trip it searches.
     */
    @Test
    public void superFreeGuideShowsItsDaysAndBooksFromItsCalendar() throws Exception {
        Activity channel = open("route/HolidaySuperFreeActivity", HolidaySuperFreeActivity.class);
        awaitText(channel, "三亚5日4晚自由行");
        tapRow(channel.findViewById(R.id.guide_list), "三亚5日4晚自由行");
        Activity guide = Robolectric.buildActivity(HolidaySuperFreeGuideDetailActivity.class, shadowOf(channel).getNextStartedActivity()).setup().get();
        awaitText(guide, "— DAY 2 —");
        awaitText(guide, "南山文化旅游区");
        guide.findViewById(R.id.book_btn).performClick();
        Activity calendar = Robolectric.buildActivity(HolidaySuperFreeGuideCalendarActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        String day = DateUtils.addDays(DateUtils.getTodayString(), 3);
        tapDay(calendar, day);
        calendar.findViewById(R.id.next_btn).performClick();
        HolidaySuperFreeRecordVo trip = (HolidaySuperFreeRecordVo) shadowOf(calendar).getNextStartedActivity().getSerializableExtra("recordVo");
        assertEquals(day + "-" + DateUtils.addDays(day, 4) + " 2 81001", trip.departureDate + "-" + trip.returnDate + " " + trip.adultNum + " " + trip.recommendId);
    }

    /** Lays the calendar out until the day (yyyyMMdd) is shown, and taps it. */
    private static void tapDay(Activity calendar, String date) throws InterruptedException {
        RecyclerView days = calendar.findViewById(R.id.dayPickerRecyclerView);
        int at = 0;
        while (!date.equals(((CalendarItem) ((BaseDatePriceAdapter<?>) days.getAdapter()).getItem(at)).getDate())) {
            at++;
        }
        days.scrollToPosition(at);
        final int day = at;
        layOutUntil(calendar, () -> days.findViewHolderForAdapterPosition(day) != null);
        days.findViewHolderForAdapterPosition(day).itemView.performClick();
    }

    /** Taps the channel's destination, picks the named city on the city page and hands its choice back; gives its code. */
    private static String chooseDestination(Activity channel, String name) throws InterruptedException {
        channel.findViewById(R.id.arrive_city_name).performClick();
        ShadowActivity.IntentForResult choice = shadowOf(channel).getNextStartedActivityForResult();
        HolidaySuperFreeChoiceCityActivity cities = Robolectric.buildActivity(HolidaySuperFreeChoiceCityActivity.class, choice.intent).setup().get();
        ListView list = (ListView) ((ViewGroup) cities.findViewById(R.id.city_choice_view)).getChildAt(0);
        ServerSession.waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CityChoiceVo city = (CityChoiceVo) list.getAdapter().getItem(i);
            if (city.getType() == CityChoiceVo.TYPE_ITEM && name.equals(city.city)) {
                list.performItemClick(null, i, i);
            }
        }
        ShadowActivity chosen = shadowOf(cities);
        shadowOf(channel).receiveResult(choice.intent, chosen.getResultCode(), chosen.getResultIntent());
        return ((CityChoiceVo) chosen.getResultIntent().getSerializableExtra("CITYNAME")).districtId;
    }

    /**
     * The holiday detail by the key the screen started: its router asks the server for the product
     * and hands it on to the domestic detail, which is built and given.
     */
    public static Activity openDetail(Activity from) throws InterruptedException {
        return openDetail(from, HolidayDomesticDetailActivity.class);
    }

    public static Activity openDetail(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        Intent key = shadowOf(from).getNextStartedActivity();
        assertEquals(HolidayDetailActivity.class.getName(), key.getComponent().getClassName());
        Activity router = Robolectric.buildActivity(HolidayDetailActivity.class, key).setup().get();
        Intent detail = startedForResult(router, 5566);
        assertEquals(screen.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(screen, detail).setup().get();
    }

    /** The product's detail as its key opens it, once it shows where the trip leaves from. */
    private static Activity openDetail(String productId, Class<? extends Activity> screen) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        SchemaRouter.openSchemaWithIntent(from, "route/HolidayDetailActivity", new Intent().putExtra("bundle", bundle));
        Activity page = openDetail(from, screen);
        awaitText(page, "上海出发");
        return page;
    }

    /** Waits for the screen to start one for the request code, and gives its intent (passing over plain starts). */
    public static Intent startedForResult(Activity screen, int requestCode) throws InterruptedException {
        Intent[] started = new Intent[1];
        ServerSession.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            if (next != null && next.requestCode == requestCode) {
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    private static Activity open(String key, Class<? extends Activity> screen) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchema(from, key);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void awaitText(Activity screen, String text) throws InterruptedException {
        awaitText(screen, screen.getWindow().getDecorView(), text);
    }

    /** Lays the screen out until the view within it shows the text. */
    private static void awaitText(Activity screen, View in, String text) throws InterruptedException {
        layOutUntil(screen, () -> texts(in).contains(text));
    }

    /** Lays the screen out as a phone's until the condition holds. */
    private static void layOutUntil(Activity screen, BooleanSupplier condition) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        ServerSession.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return condition.getAsBoolean();
        });
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
