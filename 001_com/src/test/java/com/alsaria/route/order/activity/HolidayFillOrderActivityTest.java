package com.alsaria.route.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientQuantity;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.date.activity.HolidayDateSelectAbroadActivity;
import com.alsaria.route.date.activity.HolidayDateSelectAroundActivity;
import com.alsaria.route.date.activity.HolidayDateSelectDomesticActivity;
import com.alsaria.route.date.group.HolidayDateSelectGroupActivity;
import com.alsaria.route.date.view.dateCalendar.HolidayAroundDatePriceAdapter;
import com.alsaria.route.date.view.dateCalendar.HolidayDatePriceAdapter;
import com.alsaria.route.detail.activity.HolidayAbroadDetailActivity;
import com.alsaria.route.detail.activity.HolidayAbroadFreeDetailActivity;
import com.alsaria.route.detail.activity.HolidayDomesticDetailActivity;
import com.alsaria.route.HolidayChannelsFromStartTest;
import com.alsaria.route.order.flight.ChangeFlightActivity;
import com.alsaria.route.order.group.bookinginfo.HolidayGroupBookingInfoActivity;
import com.alsaria.route.order.group.change.flight.HolidayGroupChangeFlightActivity;
import com.alsaria.route.order.group.change.hotel.HolidayGroupHotelChangeActivity;
import com.alsaria.route.order.group.change.insurance.HolidayInsuranceChangeActivity;
import com.alsaria.route.order.group.change.route.HolidayGroupRouteChangeActivity;
import com.alsaria.route.order.group.change.ticket.HolidayGroupChangeTicketActivity;
import com.alsaria.route.order.group.change.update.HolidayGroupUpdateChangeActivity;
import com.alsaria.route.order.group.chooseres.activity.HolidayChooseResActivity;
import com.alsaria.route.order.group.signorder.activity.HolidayGroupSignOrderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

/**
 * Booking a holiday as the date page hands on to it: the route key "route/HolidayFillOrderActivity"
 * resolves through the route module the application registers, and the order form shows the
 * product the replacement server answers for the trip and the price it counts for two adults.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayFillOrderActivityTest {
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
    public void orderFormShowsTheTripPricedForItsTravellers() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "81001");
        bundle.putString("routeType", "INBOUNDLINE");
        LocalDate friday = LocalDate.now().plusDays(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY));
        bundle.putString("date", friday.toString());
        bundle.putString("adultNum", "2");
        bundle.putString("childNum", "0");
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(from, "route/HolidayFillOrderActivity", intent);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(HolidayFillOrderActivity.class.getName(), next.getComponent().getClassName());

        HolidayFillOrderActivity form = Robolectric.buildActivity(HolidayFillOrderActivity.class, next).setup().get();
        View root = form.getWindow().getDecorView();
        awaitText(root, "三亚5日4晚自由行");
        // the server prices the form's day: a Friday, 300 more for each adult
        awaitText(root, "¥" + 2 * (2999 + 300));
    }

    /**
     * A group tour booked from its detail: a departure on the detail opens the group date page with
     * that day's price, two adults go on to the resource choice, which the server prices and which
     * goes on to the order form with that price once its contract is agreed to.
     */
    @Test
    public void groupTourIsBookedFromItsDetail() throws Exception {
        HolidayChooseResActivity choose = openResourceChoice("81002", 3280, 1);
        HolidayChannelsFromStartTest.awaitText(choose, "北京4日跟团游");
        // its header: the departure picked and the tour's days and nights
        String day = LocalDate.now().plusDays(2).toString();
        HolidayChannelsFromStartTest.awaitText(choose, day + " 星期" + HolidayOrderUtils.getWeekdayName(day) + " 4天3晚");
        HolidayChannelsFromStartTest.awaitText(choose, "应付: ¥6560");
        // the contract to agree to comes with its own answer: without it the page has nothing to check
        ServerSession.waitFor(() -> choose.findViewById(R.id.ll_agreement).findViewById(R.id.cb_check) != null);
        choose.findViewById(R.id.tv_next).performClick();
        assertNotNull(ServerSession.find(ShadowToast.getLatestToast().getView(), "你需要同意全部合同/协议才能预订哦"));
        choose.findViewById(R.id.ll_agreement).findViewById(R.id.cb_check).performClick();
        choose.findViewById(R.id.tv_next).performClick();
        Intent sign = HolidayChannelsFromStartTest.startedForResult(choose, 543);
        assertEquals(HolidayGroupSignOrderActivity.class.getName(), sign.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(HolidayGroupSignOrderActivity.class, sign).setup().get();
        HolidayChannelsFromStartTest.awaitText(form, "应付: ¥6560");

        // lina's two travellers picked for the two adults and the order submitted: the server
        // creates it at that price and the cashier opens for it
        GridView people = form.findViewById(R.id.gvPlayPeople);
        ServerSession.waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() > 2);
        people.performItemClick(null, 0, 0);
        people.performItemClick(null, 1, 1);
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the screens started so far
        }
        form.findViewById(R.id.tv_next).performClick();
        ServerSession.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(form).getNextStartedActivity();
        assertEquals("com.alsaria.orderpay.activity.BookOrderPayVSTActivity", cashier.getComponent().getClassName());
        // the submit's loading is gone, so the sign page is not left blocked behind the cashier
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String orderId = cashier.getBundleExtra("bundle").getString("orderId");
        JsonObject order = session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data");
        assertEquals("81002", order.get("productId").getAsString());
        assertEquals(6560, order.get("oughtAmount").getAsDouble(), 0.001);
        // booked for the departure picked, the second on sale
        assertEquals(LocalDate.now().plusDays(2).toString(), order.get("visitTime").getAsString());
    }

    /**
     * The resource choice of a group tour (at the price for one adult), as its detail's departure at
     * this place opens the group date page with that day's price for two adults, which goes on to it.
     */
    private static HolidayChooseResActivity openResourceChoice(String productId, int price, int departure) throws InterruptedException {
        Activity detail = openDetail(productId, HolidayDomesticDetailActivity.class);
        HolidayChannelsFromStartTest.awaitText(detail, "¥" + price + "起/人");
        ((GridView) detail.findViewById(R.id.domestic_date_gridview)).performItemClick(null, departure, departure);
        Intent day = shadowOf(detail).getNextStartedActivity();
        assertEquals(HolidayDateSelectGroupActivity.class.getName(), day.getComponent().getClassName());
        Activity dates = Robolectric.buildActivity(HolidayDateSelectGroupActivity.class, day).setup().get();
        HolidayChannelsFromStartTest.awaitText(dates, "¥" + 2 * price + "起");
        dates.findViewById(R.id.tv_next).performClick();
        Intent resources = shadowOf(dates).getNextStartedActivity();
        assertEquals(HolidayChooseResActivity.class.getName(), resources.getComponent().getClassName());
        return Robolectric.buildActivity(HolidayChooseResActivity.class, resources).setup().get();
    }

    /**
     * 三亚5日跟团游 for two adults with what it comes with: the 经济舱 round trip and the day-4 local
     * tour for each, a 海景大床房 for four nights, 南山's 成人票 for each adult.
     */
    private static final int SANYA_TOUR = 2 * 2680 + 2 * 1200 + 2 * 380 + 4 * 500 + 2 * 129;

    /** 三亚5日跟团游 for two adults with what it comes with: its sign page asks for the two travellers, not for each unit booked. */
    @Test
    public void aGroupToursSignPageAsksForItsTravellers() throws Exception {
        HolidayChooseResActivity choose = openResourceChoice("81008", 2680, 0);
        HolidayChannelsFromStartTest.awaitText(choose, "应付: ¥" + SANYA_TOUR);
        ServerSession.waitFor(() -> choose.findViewById(R.id.ll_agreement).findViewById(R.id.cb_check) != null);
        choose.findViewById(R.id.ll_agreement).findViewById(R.id.cb_check).performClick();
        choose.findViewById(R.id.tv_next).performClick();
        Intent sign = HolidayChannelsFromStartTest.startedForResult(choose, 543);
        assertEquals(2, ((List<?>) sign.getSerializableExtra("travellers")).size());
    }

    /**
     * A group tour with its flight (三亚5日跟团游, the 上海-三亚 round trip in 经济舱): its resource
     * choice's flight change opens the group flight page, whose 商务舱 round trip, picked, the choice
     * takes and the server prices with the trip.
     */
    @Test
    public void aGroupToursFlightIsChangedOnItsResourceChoice() throws Exception {
        changeOnResourceChoice("更换机票", HolidayGroupChangeFlightActivity.class, flights -> {
            // the second round trip the server offers, its 商务舱
            rowOf(flights, "套餐组合2", R.id.lv_comb).performClick();
        }, SANYA_TOUR - 2 * 1200 + 2 * 3200);
    }

    /**
     * A group tour with its hotel (三亚5日跟团游, a 海景大床房 for its four nights): the resource
     * choice's hotel change opens the group hotel page, whose 海景套房, chosen, the choice takes and
     * the server prices with the trip.
     */
    @Test
    public void aGroupToursHotelIsChangedOnItsResourceChoice() throws Exception {
        changeOnResourceChoice("更换酒店", HolidayGroupHotelChangeActivity.class,
                hotels -> rowOf(hotels, "海景套房", R.id.elv_hotel).findViewById(R.id.tv_select).performClick(),
                SANYA_TOUR - 4 * 500 + 4 * 900);
    }

    /**
     * A group tour with its ticket (三亚5日跟团游, 南山's 成人票 on its third day for each adult): the
     * resource choice's ticket change opens the group ticket page, whose 成人票+观光车, chosen, the
     * choice takes and the server prices with the trip.
     */
    @Test
    public void aGroupToursTicketIsChangedOnItsResourceChoice() throws Exception {
        changeOnResourceChoice("更换门票", HolidayGroupChangeTicketActivity.class,
                tickets -> rowOf(tickets, "成人票+观光车 | 详情", R.id.elv_ticket).findViewById(R.id.tv_select).performClick(),
                SANYA_TOUR - 2 * 129 + 2 * 159);
    }

    /**
     * A group tour with its insurances (三亚5日跟团游, none taken at first): the resource choice's
     * insurance change opens the insurance page, titled by its kind, whose 尊享版, checked and confirmed,
     * the choice takes and the server prices for each traveller with the trip.
     */
    @Test
    public void aGroupToursInsuranceIsChosenOnItsResourceChoice() throws Exception {
        changeOnResourceChoice("更换保险", HolidayInsuranceChangeActivity.class, insurances -> {
            assertEquals("旅游保险", ((TextView) insurances.findViewById(R.id.ll_container).findViewById(R.id.tv_name)).getText().toString());
            View best = ServerSession.find(insurances.getWindow().getDecorView(), "国内旅游意外险-尊享版");
            ((View) best.getParent()).findViewById(R.id.cb_check).performClick();
            insurances.findViewById(R.id.tv_confirm).performClick();
        }, SANYA_TOUR + 2 * 60);
    }

    /**
     * A group tour with its local tour (三亚5日跟团游, 西岛一日游 on its fourth day): the resource
     * choice's route change opens the group route page, whose other tour (含潜水), chosen, the
     * choice takes and the server prices for each traveller with the trip.
     */
    @Test
    public void aGroupToursLocalTourIsChangedOnItsResourceChoice() throws Exception {
        changeOnResourceChoice("更换行程", HolidayGroupRouteChangeActivity.class, routes -> {
            ViewGroup list = routes.findViewById(R.id.lv_route);
            ServerSession.waitFor(() -> list.getChildCount() == 2);
            list.getChildAt(1).findViewById(R.id.tv_select).performClick();
        }, SANYA_TOUR - 2 * 380 + 2 * 580);
    }

    /**
     * A group tour with its upgrade (三亚5日跟团游, days 2-3, none taken at first): the resource
     * choice's upgrade change opens the group upgrade page, whose 海景别墅, chosen, the choice takes
     * ticked and the server prices for each traveller over its two nights with the trip.
     */
    @Test
    public void aGroupToursUpgradeIsChosenOnItsResourceChoice() throws Exception {
        changeOnResourceChoice("更换升级", HolidayGroupUpdateChangeActivity.class,
                upgrades -> rowOf(upgrades, "海景别墅| 详情>", R.id.lv_route).findViewById(R.id.tv_select).performClick(),
                SANYA_TOUR + 2 * 2 * 1500);
    }

    /** What a test does on a change page it is shown. */
    private interface OnPage {
        void on(Activity page) throws InterruptedException;
    }

    /**
     * 三亚5日跟团游's resource choice, at the price of what it comes with: its change link opens the
     * page given, whose choice (made by the test) the choice takes and the server prices at the total given.
     */
    private void changeOnResourceChoice(String link, Class<? extends Activity> page, OnPage choice, int total) throws InterruptedException {
        HolidayChooseResActivity choose = openResourceChoice("81008", 2680, 0);
        HolidayChannelsFromStartTest.awaitText(choose, "应付: ¥" + SANYA_TOUR);
        ServerSession.find(choose.getWindow().getDecorView(), link).performClick();
        change = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(page.getName(), change.intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(page, change.intent).setup().get();
        choice.on(opened);
        shadowOf(choose).receiveResult(change.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        HolidayChannelsFromStartTest.awaitText(choose, "应付: ¥" + total);
    }

    /** The row of the page's list (by its id) that shows the text. */
    private static View rowOf(Activity page, String text, int list) throws InterruptedException {
        HolidayChannelsFromStartTest.awaitText(page, text);
        View row = ServerSession.find(page.getWindow().getDecorView(), text);
        while (((View) row.getParent()).getId() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * A group tour's booking notes (三亚5日跟团游's): the link after its resource choice's contracts
     * opens the booking notes page, its travel warning first and a tab for its refund rule.
     */
    @Test
    public void aGroupToursBookingNotesOpenFromItsResourceChoice() throws Exception {
        HolidayChooseResActivity choose = openResourceChoice("81008", 2680, 0);
        ServerSession.waitFor(() -> choose.findViewById(R.id.agreement_container) != null
                && ((ViewGroup) choose.findViewById(R.id.agreement_container)).getChildCount() > 1);
        ViewGroup links = choose.findViewById(R.id.agreement_container);
        links.getChildAt(links.getChildCount() - 1).performClick();
        Intent notes = shadowOf(choose).getNextStartedActivity();
        assertEquals(HolidayGroupBookingInfoActivity.class.getName(), notes.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(HolidayGroupBookingInfoActivity.class, notes).setup().get();
        HolidayChannelsFromStartTest.awaitText(page, "蜈支洲岛海上项目请遵从工作人员指引，注意防晒。");
        HolidayChannelsFromStartTest.awaitText(page, "退改规则");
    }

    /**
     * A trip with a hotel: the order form prices it with the room it comes with (four nights);
     * the change page offers the hotel's other room at its difference, and once that is chosen
     * the server counts the trip's price with it.
     */
    @Test
    public void theTripsHotelRoomIsChangedAndTheServerRecountsThePrice() throws Exception {
        Activity form = openForm("81004", weekday());
        HolidayChannelsFromStartTest.awaitText(form, "标准双床房");
        HolidayChannelsFromStartTest.awaitText(form, "¥" + (11598 + 2 * 2200));

        View hotel = (View) ServerSession.find(form.getWindow().getDecorView(), "标准双床房").getParent();
        hotel.findViewById(R.id.changeHotel).performClick();
        ShadowActivity.IntentForResult change = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(HolidayChangeHotelActivityNew.class.getName(), change.intent.getComponent().getClassName());
        Activity rooms = Robolectric.buildActivity(HolidayChangeHotelActivityNew.class, change.intent).setup().get();
        // a room with few left says how many
        HolidayChannelsFromStartTest.awaitText(rooms, "高级大床房\u3000(剩6间)");
        View room = ServerSession.find(rooms.getWindow().getDecorView(), "高级大床房\u3000(剩6间)");
        while (!(room.getParent() instanceof RecyclerView)) {
            room = (View) room.getParent();
        }
        assertEquals("+¥800/间", ((TextView) room.findViewById(R.id.priceDetail)).getText().toString());
        room.performClick();
        rooms.findViewById(R.id.tvConfirm).performClick();
        shadowOf(form).receiveResult(change.intent, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        HolidayChannelsFromStartTest.awaitText(form, "高级大床房");
        HolidayChannelsFromStartTest.awaitText(form, "¥" + (12398 + 2 * 2200));
    }

    /** The hotel change page turned round once its rooms show: the room then picked on it is the one the form gets. */
    @Test
    public void aRoomPickedOnTheHotelPageTurnedRoundReachesTheForm() throws Exception {
        Activity form = openForm("81004", weekday());
        HolidayChannelsFromStartTest.awaitText(form, "标准双床房");
        ((View) ServerSession.find(form.getWindow().getDecorView(), "标准双床房").getParent()).findViewById(R.id.changeHotel).performClick();
        change = shadowOf(form).getNextStartedActivityForResult();
        ActivityController<HolidayChangeHotelActivityNew> rooms = Robolectric.buildActivity(HolidayChangeHotelActivityNew.class, change.intent).setup();
        HolidayChannelsFromStartTest.awaitText(rooms.get(), "+¥800/间");
        rooms.recreate();
        HolidayChannelsFromStartTest.awaitText(rooms.get(), "+¥800/间");
        choose(form, rooms.get(), "+¥800/间", R.id.lvHotelRecyclerView, R.id.tvConfirm);
        HolidayChannelsFromStartTest.awaitText(form, "高级大床房");
    }

    /**
     * A tour with a ticket in its package (the 东方明珠 on its first day): the order form prices it
     * with the trip; its change page offers the other ticket of that day at its difference, and
     * once that is chosen the server counts the trip's price with it.
     */
    @Test
    public void theTripsTicketIsChangedAndTheServerRecountsThePrice() throws Exception {
        // the aquarium's adult ticket that day, 39 less than the tower's
        changeItem("东方明珠广播电视塔", HolidayChangeTicketActivityNew.class, "-¥39", R.id.elvTicket, "上海海洋水族馆",
                2 * 6899 + 2 * 160 + 2 * 2200 + 2 * 680);
    }

    /**
     * On the 东京 tour's form (its ticket, flight and local tour the first ones), the item that shows
     * the text is changed on its page (of the class) to the row at the difference (in the list with
     * the id): the item chosen shows, and the server counts the trip's total with it.
     */
    private void changeItem(String item, Class<? extends Activity> page, String diff, int list, String chosen, int total)
            throws InterruptedException {
        Activity form = openForm("81003", weekday());
        HolidayChannelsFromStartTest.awaitText(form, item);
        HolidayChannelsFromStartTest.awaitText(form, "¥" + (2 * 6899 + 2 * 199 + 2 * 2200 + 2 * 680));
        Activity changes = openChange(form, item, page);
        HolidayChannelsFromStartTest.awaitText(changes, diff);
        choose(form, changes, diff, list, R.id.tvConfirm);
        HolidayChannelsFromStartTest.awaitText(form, chosen);
        HolidayChannelsFromStartTest.awaitText(form, "¥" + total);
    }

    /**
     * The tour's upgrade (its hotel's better rooms on days 2 and 3), taken on the form from its
     * change page: the room chosen is priced by the server for each traveller over those nights,
     * and the change page opened again shows it chosen.
     */
    @Test
    public void anUpgradeIsChosenAndTheServerRecountsThePrice() throws Exception {
        Activity form = openForm("81003", weekday());
        HolidayChannelsFromStartTest.awaitText(form, "行政大床房");
        HolidayChannelsFromStartTest.awaitText(form, "¥" + (2 * 6899 + 2 * 199 + 2 * 2200 + 2 * 680));

        Activity rooms = openUpgrades(form);
        HolidayChannelsFromStartTest.awaitText(rooms, "+¥2000");
        choose(form, rooms, "+¥3000", R.id.content, R.id.confirm);
        HolidayChannelsFromStartTest.awaitText(form, "景观套房");
        HolidayChannelsFromStartTest.awaitText(form, "¥" + (2 * 6899 + 2 * 199 + 2 * 2200 + 2 * 2 * 1500 + 2 * 680));

        Activity again = openUpgrades(form);
        HolidayChannelsFromStartTest.awaitText(again, "+¥3000");
        View chosen = ServerSession.find(again.getWindow().getDecorView(), "景观套房");
        assertTrue(((CheckBox) ((View) chosen.getParent()).findViewById(R.id.product_selector)).isChecked());
    }

    /**
     * The tour's upgrade picked on its change page and unpicked there again (its row tapped twice):
     * the form leaves it out, and the server counts the trip without it.
     */
    @Test
    public void anUpgradeUnpickedOnItsPageStaysOutOfThePrice() throws Exception {
        Activity form = openForm("81003", weekday());
        int trip = 2 * 6899 + 2 * 199 + 2 * 2200 + 2 * 680;
        HolidayChannelsFromStartTest.awaitText(form, "¥" + trip);

        Activity rooms = openUpgrades(form);
        rowOf(rooms, "+¥3000", R.id.content).performClick();
        choose(form, rooms, "+¥3000", R.id.content, R.id.confirm);
        TextView price = form.findViewById(R.id.holiday_order_price);
        ServerSession.waitFor(() -> price.getVisibility() == View.VISIBLE);
        assertEquals("¥" + trip, price.getText().toString());
    }

    /**
     * The tour's flight (经济舱 by default, priced for each traveller on its first day) changed on the
     * traffic page to 商务舱 at its difference: the server recounts the trip with it, and the page
     * opened again starts from the flight chosen.
     */
    @Test
    public void theTripsFlightIsChangedAndTheServerRecountsThePrice() throws Exception {
        Activity form = openForm("81003", weekday());
        HolidayChannelsFromStartTest.awaitText(form, "经济舱往返");
        HolidayChannelsFromStartTest.awaitText(form, "¥" + (2 * 6899 + 2 * 199 + 2 * 2200 + 2 * 680));

        Activity flights = openFlights(form);
        HolidayChannelsFromStartTest.awaitText(flights, "+¥3000");
        choose(form, flights, "+¥3000", R.id.traffic_choose_layout, R.id.confirm);
        HolidayChannelsFromStartTest.awaitText(form, "商务舱往返");
        HolidayChannelsFromStartTest.awaitText(form, "¥" + (2 * 6899 + 2 * 199 + 2 * 5200 + 2 * 680));

        Activity again = openFlights(form);
        again.findViewById(R.id.confirm).performClick();
        assertEquals("+¥3000", shadowOf(again).getResultIntent().getStringExtra("defaultPrice"));
    }

    /**
     * The tour's local tour on its fourth day (东京富士山一日游) changed on the route change page to
     * the other one that day (东京镰仓一日游) at its difference: the server recounts the trip with it.
     */
    @Test
    public void theTripsLocalTourIsChangedAndTheServerRecountsThePrice() throws Exception {
        changeItem("东京富士山一日游", HolidayChangeRouteActivityNew.class, "-¥160", R.id.lvTicket, "东京镰仓一日游",
                2 * 6899 + 2 * 199 + 2 * 2200 + 2 * 520);
    }

    /**
     * An around line's hotel package (外滩江景酒店1晚+景点门票套餐) with a ticket on its second day:
     * the ticket's change page offers the other spot that day, priced against the group's lowest
     * ticket, and once it is chosen the form shows it and the server counts the trip with it.
     */
    @Test
    public void anAroundHotelPackagesTicketIsChangedAndTheServerRecountsThePrice() throws Exception {
        Activity form = openForm("81006", "AROUNDLINE", weekday());
        HolidayChannelsFromStartTest.awaitText(form, "东方明珠广播电视塔");
        HolidayChannelsFromStartTest.awaitText(form, "¥" + (2 * 1280 + 2 * 199));
        Activity tickets = openChange(form, "东方明珠广播电视塔", HolidayChangeTicketActivity2.class);
        HolidayChannelsFromStartTest.awaitText(tickets, "+¥39 x 2");
        choose(form, tickets, "+¥0 x 2", R.id.llGoodsContainerLayout, R.id.tvConfirm);
        HolidayChannelsFromStartTest.awaitText(form, "上海海洋水族馆");
        HolidayChannelsFromStartTest.awaitText(form, "¥" + (2 * 1280 + 2 * 160));
    }

    /**
     * The day of an around line's form (the hotel package's) is changed on the around date page,
     * which the form's day opens: a day the server prices there is picked, and the form reloads on it.
     */
    @Test
    public void anAroundFormsDayIsChangedOnTheAroundDatePage() throws Exception {
        LocalDate first = weekday();
        Activity form = openForm("81006", "AROUNDLINE", first);
        HolidayChannelsFromStartTest.awaitText(form, first.toString());
        form.findViewById(R.id.llProductLayout).findViewById(R.id.llDateSelect).performClick();
        change = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(HolidayDateSelectAroundActivity.class.getName(), change.intent.getComponent().getClassName());
        Activity dates = Robolectric.buildActivity(HolidayDateSelectAroundActivity.class, change.intent).setup().get();
        pickDay(dates, "1280");
        String picked = shadowOf(dates).getResultIntent().getBundleExtra("bundle").getString("date");
        assertTrue(!first.toString().equals(picked));
        shadowOf(form).receiveResult(change.intent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        HolidayChannelsFromStartTest.awaitText(form, picked);
    }

    /**
     * An around form names the trip's travellers, as many as the server asks for with its price:
     * a traveller's row opens the around traveller picker with the user's contacts, and the two
     * picked stand on the form.
     */
    @Test
    public void anAroundFormsTravellersArePickedFromTheUsersContacts() throws Exception {
        Activity form = openForm("81006", "AROUNDLINE", weekday());
        View travellers = form.findViewById(R.id.holiday_fill_layout_play_contact);
        ServerSession.waitFor(() -> travellers.findViewById(R.id.label) != null);
        ((View) travellers.findViewById(R.id.label).getParent()).performClick();
        change = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(HolidayChoosePlayPeopleAroundActivity.class.getName(), change.intent.getComponent().getClassName());
        Activity people = Robolectric.buildActivity(HolidayChoosePlayPeopleAroundActivity.class, change.intent).setup().get();
        for (String name : new String[]{"李娜", "张强"}) {
            HolidayChannelsFromStartTest.awaitText(people, name);
            ((View) ServerSession.find(people.getWindow().getDecorView(), name).getParent()).findViewById(R.id.ll_container).performClick();
        }
        ServerSession.find(people.getWindow().getDecorView(), "完成").performClick();
        shadowOf(form).receiveResult(change.intent, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        HolidayChannelsFromStartTest.awaitText(form, "张强");
    }

    /**
     * An around tour booked with a hotel package (西湖3日周边自由行, the 湖景大床房 of 西湖湖畔客栈2晚套餐):
     * the package's change page offers the other room at its difference, and once it is chosen the
     * form shows it and the server counts the trip with it.
     */
    @Test
    public void anAroundTripsHotelPackageIsChangedAndTheServerRecountsThePrice() throws Exception {
        Activity form = openForm("81007", "AROUNDLINE", weekday());
        HolidayChannelsFromStartTest.awaitText(form, "湖景大床房");
        HolidayChannelsFromStartTest.awaitText(form, "¥" + (2 * 199 + 988));
        View item = ServerSession.find(form.getWindow().getDecorView(), "湖景大床房");
        while (item.findViewById(R.id.module_layout_change) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.module_layout_change).performClick();
        change = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(HolidayChangeHotelCombActivity.class.getName(), change.intent.getComponent().getClassName());
        Activity rooms = Robolectric.buildActivity(HolidayChangeHotelCombActivity.class, change.intent).setup().get();
        HolidayChannelsFromStartTest.awaitText(rooms, "+¥600");
        choose(form, rooms, "+¥600", R.id.holiday_change_hotel_item, R.id.confirm);
        HolidayChannelsFromStartTest.awaitText(form, "湖景套房");
        HolidayChannelsFromStartTest.awaitText(form, "¥" + (2 * 199 + 1588));
    }

    /**
     * The 东京 free tour sold as a package (its flight and its hotel): its detail shows the flight
     * it comes with on the day chosen, and the link to the other flights opens the flight page
     * (read only, as the detail opens it) with the server's flights for that day.
     */
    @Test
    public void aPackageTourShowsItsFlightOnItsDetailAndTheOthersOnTheFlightPage() throws Exception {
        Activity detail = openDetail("81004", HolidayAbroadFreeDetailActivity.class);
        // its first day on sale picked
        tapRow(detail.findViewById(R.id.fragment_date).findViewById(R.id.dates), 0);
        View pack = detail.findViewById(R.id.fragmentPack);
        HolidayChannelsFromStartTest.awaitText(detail, "东方航空 | MU523");
        pack.findViewById(R.id.more).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangeFlightActivity.class.getName(), next.getComponent().getClassName());
        Activity flights = Robolectric.buildActivity(ChangeFlightActivity.class, next).setup().get();
        HolidayChannelsFromStartTest.awaitText(flights, "东方航空 | MU524 | 商务舱");
    }

    /** Taps the change of the form's flight and opens the page it starts. */
    private Activity openFlights(Activity form) {
        // the change control bears the group's name
        View changeFlight = ServerSession.find(form.getWindow().getDecorView(), "大交通");
        assertEquals(R.id.holiday_order_traffic_change_layout, changeFlight.getId());
        changeFlight.performClick();
        change = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(HolidayChangeTrafficActivity.class.getName(), change.intent.getComponent().getClassName());
        return Robolectric.buildActivity(HolidayChangeTrafficActivity.class, change.intent).setup().get();
    }

    private ShadowActivity.IntentForResult change;

    /**
     * On the change page the form started, taps the row (of the list with the id) that shows the
     * price, confirms, and hands the page's answer back to the form.
     */
    private void choose(Activity form, Activity page, String price, int list, int confirm) {
        View row = ServerSession.find(page.getWindow().getDecorView(), price);
        while (((View) row.getParent()).getId() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        page.findViewById(confirm).performClick();
        shadowOf(form).receiveResult(change.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** Taps the change of the form's upgrade and opens the page it starts. */
    private Activity openUpgrades(Activity form) {
        return openChange(form, "新宿站前酒店", HolidayChangeUpdateActivity.class);
    }

    /** Taps the change of the form's item that shows the text and opens the page it starts, of the class. */
    private Activity openChange(Activity form, String text, Class<? extends Activity> page) {
        View item = ServerSession.find(form.getWindow().getDecorView(), text);
        while (item.findViewById(R.id.tvChange) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.tvChange).performClick();
        change = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(page.getName(), change.intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, change.intent).setup().get();
    }

    /**
     * A day from the day after tomorrow on that, with its next day (an around package's second-day ticket),
     * is past the weekend rises (Friday and Saturday).
     */
    private static LocalDate weekday() {
        LocalDate day = LocalDate.now().plusDays(2);
        while (ServerSession.weekend(day) || ServerSession.weekend(day.plusDays(1))) {
            day = day.plusDays(1);
        }
        return day;
    }

    /** The order form of a trip abroad for two adults on the day, opened by its key as the date pages open it. */
    private static Activity openForm(String productId, LocalDate day) {
        return openForm(productId, "OUTBOUNDLINE", day);
    }

    /**
     * The order form of a trip of the line (AROUNDLINE: as the around date page opens it, with its
     * one package) for two adults on the day.
     */
    private static Activity openForm(String productId, String line, LocalDate day) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putString("routeType", line);
        if ("AROUNDLINE".equals(line)) {
            // as the around detail hands them on: from a holiday detail, one package, its booking limits
            bundle.putString("from", "from_holiday");
            bundle.putBoolean("from_holiday_detail", true);
            bundle.putString("productNum", "1");
            ClientQuantity limits = new ClientQuantity();
            limits.setMinQuantity(1);
            limits.setMaxQuantity(9);
            limits.setMinAdultQuantity(1);
            limits.setMaxAdultQuantity(9);
            limits.setMaxChildQuantity(9);
            bundle.putSerializable("clientQuantity", limits);
        }
        bundle.putString("date", day.toString());
        bundle.putString("adultNum", "2");
        bundle.putString("childNum", "0");
        SchemaRouter.openSchemaWithIntent(from, "route/HolidayFillOrderActivity", new Intent().putExtra("bundle", bundle));
        return Robolectric.buildActivity(HolidayFillOrderActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * A free tour booked from its detail: its booking button opens the domestic date page, where a
     * day the server prices at the adult fare is picked for the detail's two adults, and the order
     * form opens on that day.
     */
    @Test
    public void freeTourDayIsPickedOnItsDatePageAndTheFormOpensOnIt() throws Exception {
        Activity detail = openDetail("81001", HolidayDomesticDetailActivity.class);
        HolidayChannelsFromStartTest.awaitText(detail, "¥2999起/人");
        detail.findViewById(R.id.book_now).performClick();
        Intent day = shadowOf(detail).getNextStartedActivity();
        assertEquals(HolidayDateSelectDomesticActivity.class.getName(), day.getComponent().getClassName());
        Activity dates = Robolectric.buildActivity(HolidayDateSelectDomesticActivity.class, day).setup().get();
        pickDay(dates, "2999");
        assertEquals("5998", ((TextView) dates.findViewById(R.id.tvPrice)).getText().toString());
        dates.findViewById(R.id.submitAndNext).performClick();
        assertFormOpensOnTheDayPicked(dates);
    }

    /**
     * A group tour abroad: its detail's booking button opens the abroad date page, whose day
     * picked goes on to the order form by its product choice (the page has no next button abroad).
     */
    @Test
    public void abroadTourDayIsPickedOnItsDatePageAndTheFormOpensOnIt() throws Exception {
        Activity detail = openDetail("81003", HolidayAbroadDetailActivity.class);
        HolidayChannelsFromStartTest.awaitText(detail, "¥6899起/人");
        detail.findViewById(R.id.book_now).performClick();
        Intent day = HolidayChannelsFromStartTest.startedForResult(detail, HolidayAbroadDetailActivity.PAY_CODE);
        assertEquals(HolidayDateSelectAbroadActivity.class.getName(), day.getComponent().getClassName());
        Activity dates = Robolectric.buildActivity(HolidayDateSelectAbroadActivity.class, day).setup().get();
        pickDay(dates, "6899");
        assertEquals(View.GONE, dates.findViewById(R.id.submitAndNext).getVisibility());
        dates.findViewById(R.id.llChooseProduct).performClick();
        assertFormOpensOnTheDayPicked(dates);
    }

    private static Activity openDetail(String productId, Class<? extends Activity> screen) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        SchemaRouter.openSchemaWithIntent(from, "route/HolidayDetailActivity", new Intent().putExtra("bundle", bundle));
        return HolidayChannelsFromStartTest.openDetail(from, screen);
    }

    /** Taps the first day on the date page's calendar that the server prices at the price. */
    private static void pickDay(Activity dates, String price) throws InterruptedException {
        RecyclerView calendar = dates.findViewById(R.id.datePickerView).findViewById(R.id.dayPickerRecyclerView);
        ServerSession.waitFor(() -> calendar.getAdapter() != null);
        // the around date page's calendar has its own adapter
        IntFunction<String> prices = calendar.getAdapter() instanceof HolidayAroundDatePriceAdapter
                ? at -> ((HolidayAroundDatePriceAdapter) calendar.getAdapter()).getAdapterItem(at).getPrice()
                : at -> ((HolidayDatePriceAdapter) calendar.getAdapter()).getAdapterItem(at).getPrice();
        int day = 0;
        while (!price.equals(prices.apply(day))) {
            day++;
        }
        calendar.scrollToPosition(day);
        tapRow(calendar, day);
    }

    /** Lays the list out until its row at the position is shown, and taps the row. */
    private static void tapRow(RecyclerView list, int at) throws InterruptedException {
        ServerSession.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(at) != null;
        });
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
    }

    /** The order form the date page started, for the detail's two adults: it opens on the day picked. */
    private static void assertFormOpensOnTheDayPicked(Activity dates) throws InterruptedException {
        Intent next = shadowOf(dates).getNextStartedActivity();
        assertEquals(HolidayFillOrderActivity.class.getName(), next.getComponent().getClassName());
        String picked = next.getBundleExtra("bundle").getString("date");
        assertEquals("2", next.getBundleExtra("bundle").getString("adultNum"));
        View form = Robolectric.buildActivity(HolidayFillOrderActivity.class, next).setup().get().getWindow().getDecorView();
        ServerSession.waitFor(() -> texts(form).stream().anyMatch(t -> t.startsWith(picked)));
    }

    private static void awaitText(View root, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!texts(root).contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(text + " not in " + texts(root), texts(root).contains(text));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The around hotel package on a day whose next day its tickets are not sold (past their 30 days
     * on sale): its ticket has no day to offer and asks for one, and the form still builds.
     */
    @Test
    public void anAroundHotelPackagesTicketWithNoDayOnSaleAsksForItsDay() throws Exception {
        Activity form = openForm("81006", "AROUNDLINE", LocalDate.now().plusDays(30));
        HolidayChannelsFromStartTest.awaitText(form, "东方明珠广播电视塔");
        HolidayChannelsFromStartTest.awaitText(form, "请选择使用日期");
    }

    /**
     * The 东京 tour's tickets with a group before 东方明珠's that has no ticket (put in this test's
     * server data, so the form shows no row for it): the change page the row opens offers that
     * row's tickets, and the one chosen there reaches the form.
     */
    @Test
    public void aTicketAfterAnEmptyTicketGroupIsChangedAndTheServerRecountsThePrice() throws Exception {
        Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object held = store.get(session.server);
        Field data = held.getClass().getDeclaredField("data");
        data.setAccessible(true);
        for (JsonElement product : ((JsonObject) data.get(held)).getAsJsonArray("products")) {
            if ("81003".equals(product.getAsJsonObject().get("productId").getAsString())) {
                JsonObject empty = new JsonObject();
                empty.addProperty("startDay", "1");
                empty.add("goods", new JsonArray());
                JsonArray tickets = new JsonArray();
                tickets.add(empty);
                tickets.addAll(product.getAsJsonObject().getAsJsonArray("tickets"));
                product.getAsJsonObject().add("tickets", tickets);
            }
        }
        changeItem("东方明珠广播电视塔", HolidayChangeTicketActivityNew.class, "-¥39", R.id.elvTicket, "上海海洋水族馆",
                2 * 6899 + 2 * 160 + 2 * 2200 + 2 * 680);
    }
}
