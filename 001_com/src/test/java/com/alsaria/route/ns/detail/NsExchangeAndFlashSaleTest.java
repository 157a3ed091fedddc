package com.alsaria.route.ns.detail;

import static com.alsaria.route.ns.detail.HolidayNsDetailActivityTest.layout;
import static com.alsaria.route.ns.detail.HolidayNsDetailActivityTest.open;
import static com.alsaria.route.ns.detail.HolidayNsDetailActivityTest.scrolledTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.HotelResourceDTO;
import com.alsaria.route.ns.bean.HotelRoomDTO;
import com.alsaria.route.ns.bean.ResourceTimeSegmentGroupDTO;
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO;
import com.alsaria.route.ns.bean.TicketResourceDTO;
import com.alsaria.route.ns.book.hotelSceneBook.HotelSceneBookActivity;
import com.alsaria.route.ns.detail.hotelScene.exchange.HsPlayServiceExchangeActivity;
import com.alsaria.route.ns.detail.hotelScene.exchange.HsTicketExchangeActivity;
import com.alsaria.route.ns.detail.hotelScene.exchange.hotel.HsHotelExchangeActivity;
import com.google.gson.JsonObject;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * A hotel+scenic product's choices changed on their exchange screens from its page (N400: two room
 * types, two tickets of its spot, a play to add), and a hotel package's flash-sale reminder (N500).
 */
@RunWith(RobolectricTestRunner.class)
public class NsExchangeAndFlashSaleTest {
    private ServerSession session;

    @Before
    public void start() throws Exception {
        session = new ServerSession();
        AppStartTest.launchAndAcceptTerms();
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * The hotel row's change opens the stay's hotels and room types from the server, each priced
     * against the room booked; the other room type picked there is the one the row shows.
     */
    @Test
    public void roomTypePickedOnTheHotelExchangeScreenShowsOnTheHotelRow() throws Exception {
        HolidayNsDetailActivity page = open("N400");
        String name = otherRoomPicked(page).get("hotelRoomName").getAsString();
        ServerSession.waitFor(() -> layout(page.getWindow().getDecorView()) && named(page.findViewById(R.id.item_hotel_room_recycler),
                R.id.item_hotel_room_name, name) != null);
    }

    /**
     * The room type the stay does not book picked on the hotel row's exchange screen, priced there
     * against the one booked, and handed back to the page: the server's room type.
     */
    private JsonObject otherRoomPicked(HolidayNsDetailActivity page) throws Exception {
        scrolledTo(page, R.id.hs_detail_layout, R.id.item_hotel_change).performClick();
        Intent request = ServerSession.nextScreen(page);
        ResourceTimeSegmentGroupDTO stay = (ResourceTimeSegmentGroupDTO) request.getExtras().getSerializable("HsHotelExchangeActivityParams");
        JsonObject other = session.call("api.com.csa.route.ns.hotelx.getChangeHotelList", "productId=N400&checkInDate="
                        + stay.getUsingStartDate() + "&checkOutDate=" + stay.getUsingEndDate()).getAsJsonObject("data")
                .getAsJsonArray("resourceTimeSegmentGroupDTOS").get(0).getAsJsonObject().getAsJsonArray("hotelInfoDTOs").get(0)
                .getAsJsonObject().getAsJsonArray("hotelRoomDTOList").get(1).getAsJsonObject();
        String name = other.get("hotelRoomName").getAsString();
        double price = other.getAsJsonArray("hotelGoodsTimePriceDtoList").get(0).getAsJsonObject().get("price").getAsDouble();

        HsHotelExchangeActivity exchange = Robolectric.buildActivity(HsHotelExchangeActivity.class, delivered(request)).setup().get();
        View head = (View) ServerSession.shown(exchange, name).getParent().getParent();
        head.performClick(); // the room type opens its goods
        View room = (View) head.getParent();
        ServerSession.waitFor(() -> layout(exchange.getWindow().getDecorView()) && room.findViewById(R.id.goods_price_check_layout).isShown());
        assertEquals("+", ((TextView) room.findViewById(R.id.room_branch_default_price_flag)).getText().toString());
        assertEquals(price, Double.parseDouble(((TextView) room.findViewById(R.id.room_branch_default_price)).getText().toString()), 0.001);
        room.findViewById(R.id.goods_price_check_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());

        Intent result = delivered(shadowOf(exchange).getResultIntent());
        List<HotelRoomDTO> rooms = ((HotelResourceDTO) result.getSerializableExtra("HotelResourceDTO")).getHotelRoomDTOList();
        assertFalse(rooms.get(0).isChecked()); // the room type picked replaces the one booked
        assertTrue(rooms.get(1).isChecked());

        shadowOf(page).receiveResult(request, Activity.RESULT_OK, result);
        return other;
    }

    /**
     * The ticket row's change lists the spot's tickets; the other ticket picked there takes the
     * booked one's count and is the one the row shows.
     */
    @Test
    public void ticketPickedOnTheTicketExchangeScreenTakesTheCountAndShowsOnTheTicketRow() throws Exception {
        HolidayNsDetailActivity page = open("N400");
        scrolledTo(page, R.id.hs_detail_layout, R.id.item_ticket_change).performClick();
        Intent request = ServerSession.nextScreen(page);
        ResourceTimeSegmentGroupDTO day = (ResourceTimeSegmentGroupDTO) request.getBundleExtra("bundle").getSerializable("ticketExChangeData");
        ScenicTicketResourceDTO spot = day.getTicketResources().get(0);
        int count = spot.getTicketSpecDTOS().get(0).getTicketResourceDTOS().get(0).getAddNumber();
        String name = spot.getTicketSpecDTOS().get(1).getTicketResourceDTOS().get(0).getName();

        HsTicketExchangeActivity exchange = Robolectric.buildActivity(HsTicketExchangeActivity.class, delivered(request)).setup().get();
        View[] goods = new View[1];
        ServerSession.waitFor(() -> layout(exchange.getWindow().getDecorView())
                && (goods[0] = named(exchange.getWindow().getDecorView(), R.id.item_exchange_ticket_item_good_name, name)) != null);
        ((View) goods[0].getParent().getParent()).findViewById(R.id.item_exchange_ticket_item_good_check).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
        Intent result = delivered(shadowOf(exchange).getResultIntent());
        TicketResourceDTO picked = ((List<ScenicTicketResourceDTO>) result.getSerializableExtra("ScenicTicketList")).get(0)
                .getTicketSpecDTOS().get(1).getTicketResourceDTOS().get(0);
        assertEquals(count, picked.getAddNumber());

        shadowOf(page).receiveResult(request, Activity.RESULT_OK, result);
        ServerSession.waitFor(() -> layout(page.getWindow().getDecorView())
                && named(page.getWindow().getDecorView(), R.id.item_ticket_good_name, name) != null);
    }

    /** More play and service: a play added on its screen is listed on the page with its count. */
    @Test
    public void playAddedOnTheMorePlayScreenIsListedOnThePage() throws Exception {
        HolidayNsDetailActivity page = open("N400");
        TicketResourceDTO play = playAdded(page);
        scrolledTo(page, R.id.hs_detail_layout, play.getScenicName() + play.getName() + " ×1");
    }

    /**
     * The booking page of a stay with the dearer room type and a play counts both: the page's total
     * and the booking page's are the package's with the room's surcharge over the stay and the play;
     * its cost detail lists the package with the room, the play at its price and the total.
     */
    @Test
    public void roomSurchargeAndPlayAreCountedInTheBookingPagesTotal() throws Exception {
        HolidayNsDetailActivity page = open("N400");
        TextView[] total = new TextView[1];
        ServerSession.waitFor(() -> layout(page.getWindow().getDecorView()) && (total[0] = page.findViewById(R.id.hotel_scene_price_tv)) != null
                && total[0].isShown());
        double packages = Double.parseDouble(total[0].getText().toString());
        double room = otherRoomPicked(page).getAsJsonArray("hotelGoodsTimePriceDtoList").get(0).getAsJsonObject().get("price").getAsDouble();
        TicketResourceDTO play = playAdded(page);
        String sum = ArithmeticUtils.formatPrice(packages + room + Double.parseDouble(play.getMinPrice()));
        ServerSession.waitFor(() -> layout(page.getWindow().getDecorView()) && sum.equals(total[0].getText().toString()));

        HotelSceneBookActivity form = HolidayNsDetailActivityTest.booked(page);
        TextView formTotal = form.findViewById(R.id.bottomLayout).findViewById(R.id.price_view);
        ServerSession.waitFor(() -> layout(form.getWindow().getDecorView()) && ("总价  ¥" + sum).equals(formTotal.getText().toString()));
        formTotal.performClick();
        RecyclerView detail = form.findViewById(R.id.priceDetailLayout).findViewById(R.id.recyclerView);
        shownIn(detail, "¥" + ArithmeticUtils.formatPrice(packages + room));
        assertEquals("¥" + StringUtils.formatPrice(play.getMinPrice()) + " × 1", rightOf(shownIn(detail, play.getName())));
        assertEquals("¥" + sum, rightOf(shownIn(detail, "总计")));
    }

    /** The shown view with this text, once the list is scrolled down to it. */
    private static View shownIn(RecyclerView list, String text) throws InterruptedException {
        View[] found = new View[1];
        ServerSession.waitFor(() -> {
            layout(list.getRootView());
            if ((found[0] = ServerSession.find(list, text)) == null) {
                list.scrollBy(0, 100);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The value beside a cost detail row's label. */
    private static String rightOf(View label) {
        return ((TextView) ((View) label.getParent()).findViewById(R.id.tv_right)).getText().toString();
    }

    /** More play and service: the first play added once on its screen and handed back to the page. */
    private TicketResourceDTO playAdded(HolidayNsDetailActivity page) throws Exception {
        scrolledTo(page, R.id.hs_detail_layout, R.id.item_play_service).performClick();
        Intent request = ServerSession.nextScreen(page);
        TicketResourceDTO play = ((List<ScenicTicketResourceDTO>) request.getBundleExtra("bundle").getSerializable("on_result")).get(0)
                .getTicketResourceDTOS().get(0);
        String name = play.getScenicName() + play.getName();

        HsPlayServiceExchangeActivity plays = Robolectric.buildActivity(HsPlayServiceExchangeActivity.class, delivered(request)).setup().get();
        ((View) ServerSession.shown(plays, name).getParent()).findViewById(R.id.play_ticket_plus).performClick();
        ServerSession.shown(plays, "1");
        ServerSession.shown(plays, "确定").performClick();

        shadowOf(page).receiveResult(request, Activity.RESULT_OK, delivered(shadowOf(plays).getResultIntent()));
        return play;
    }

    /**
     * A hotel package on a flash sale that has not begun: its reminder, set from the page's bottom
     * button, is an alarm three minutes before the sale, which posts the notification that opens
     * the product again.
     */
    @Test
    public void flashSaleReminderSetFromThePageNotifiesBeforeTheSale() throws Exception {
        JsonObject sale = session.call("api.com.csa.route.ns.hotelx.queryTmhProductInfo", "productId=N500").getAsJsonObject("data");
        HolidayNsDetailActivity page = open("N500");
        TextView[] button = new TextView[1];
        ServerSession.waitFor(() -> (button[0] = page.findViewById(R.id.tv_button)) != null && "开抢提醒".equals(button[0].getText().toString()));
        page.findViewById(R.id.add_package_layout).performClick();
        assertEquals("取消提醒", button[0].getText().toString());

        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(sale.get("seckillStart").getAsString()).getTime();
        assertEquals(start - 3 * 60 * 1000, alarm.getTriggerAtMs());
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(sale.get("seckillId").getAsInt());
        assertNotNull(shown);
        assertEquals(sale.get("seckillName").getAsString(), shadowOf(shown).getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HolidayNsDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("N500", opens.getBundleExtra("bundle").getString("productId"));
    }

    /** The intent as Android hands it on: its extras copied through a parcel. */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The shown view with this id whose text starts with the name (a name's end image follows it). */
    private static View named(View view, int id, String name) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view.getId() == id && ((TextView) view).getText().toString().startsWith(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = named(((ViewGroup) view).getChildAt(i), id, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
