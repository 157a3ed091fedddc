package com.alsaria.route.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.R;
import com.alsaria.route.date.group.HolidayDateSelectGroupActivity;
import com.alsaria.route.HolidayChannelsFromStartTest;
import com.alsaria.route.order.group.chooseres.activity.HolidayChooseResActivity;
import com.alsaria.route.order.group.signorder.activity.HolidayGroupSignOrderActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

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
        bundle.putString("date", LocalDate.now().plusDays(3).toString());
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
        // the form names no day for a trip without items: the server prices it on its first day
        // on sale (tomorrow), 300 more on a Friday or Saturday
        DayOfWeek first = LocalDate.now().plusDays(1).getDayOfWeek();
        awaitText(root, "¥" + 2 * (2999 + (first == DayOfWeek.FRIDAY || first == DayOfWeek.SATURDAY ? 300 : 0)));
    }

    /**
     * A group tour booked from its detail: a departure on the detail opens the group date page with
     * that day's price, two adults go on to the resource choice, which the server prices and which
     * goes on to the order form with that price once its contract is agreed to.
     */
    @Test
    public void groupTourIsBookedFromItsDetail() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "81002");
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(from, "route/HolidayDetailActivity", intent);
        Activity detail = HolidayChannelsFromStartTest.openDetail(from);
        HolidayChannelsFromStartTest.awaitText(detail, "¥3280起/人");
        ((GridView) detail.findViewById(R.id.domestic_date_gridview)).performItemClick(null, 0, 0);
        Intent day = shadowOf(detail).getNextStartedActivity();
        assertEquals(HolidayDateSelectGroupActivity.class.getName(), day.getComponent().getClassName());
        Activity dates = Robolectric.buildActivity(HolidayDateSelectGroupActivity.class, day).setup().get();
        HolidayChannelsFromStartTest.awaitText(dates, "¥6560起");
        dates.findViewById(R.id.tv_next).performClick();
        Intent resources = shadowOf(dates).getNextStartedActivity();
        assertEquals(HolidayChooseResActivity.class.getName(), resources.getComponent().getClassName());
        HolidayChooseResActivity choose = Robolectric.buildActivity(HolidayChooseResActivity.class, resources).setup().get();
        HolidayChannelsFromStartTest.awaitText(choose, "北京4日跟团游");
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
        String orderId = cashier.getBundleExtra("bundle").getString("orderId");
        JsonObject order = session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data");
        assertEquals("81002", order.get("productId").getAsString());
        assertEquals(6560, order.get("oughtAmount").getAsDouble(), 0.001);
    }

    /**
     * A trip with a hotel: the order form prices it with the room it comes with (four nights);
     * the change page offers the hotel's other room at its difference, and once that is chosen
     * the server counts the trip's price with it.
     */
    @Test
    public void theTripsHotelRoomIsChangedAndTheServerRecountsThePrice() throws Exception {
        LocalDate day = LocalDate.now().plusDays(2);
        while (day.getDayOfWeek() == DayOfWeek.FRIDAY || day.getDayOfWeek() == DayOfWeek.SATURDAY) {
            day = day.plusDays(1); // the trip's weekend rise left out
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "81004");
        bundle.putString("routeType", "OUTBOUNDLINE");
        bundle.putString("date", day.toString());
        bundle.putString("adultNum", "2");
        bundle.putString("childNum", "0");
        SchemaRouter.openSchemaWithIntent(from, "route/HolidayFillOrderActivity", new Intent().putExtra("bundle", bundle));
        Activity form = Robolectric.buildActivity(HolidayFillOrderActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        HolidayChannelsFromStartTest.awaitText(form, "标准双床房");
        HolidayChannelsFromStartTest.awaitText(form, "¥11598");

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
        HolidayChannelsFromStartTest.awaitText(form, "¥12398");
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
}
