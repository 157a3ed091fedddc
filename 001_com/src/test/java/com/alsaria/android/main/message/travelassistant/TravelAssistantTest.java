/*
 * Builds a paid hotel order through server calls, then walks the message centre, the trip list and
 * the trip page, checking the texts they show for that order. A second path skips the list: a
 * travel push, fed to JiGuangJpushReceiver with extras carrying the order id, must start the same
 * detail screen, which the test reads from the application's started activities. The pushed helper
 * wraps that push path, and lastRow scrolls a RecyclerView so its last rows get bound before their
 * texts are looked up. Every server call goes through the session created before each test.
 */
package com.alsaria.android.main.message.travelassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.push.JiGuangJpushReceiver;
import com.alsaria.android.main.R;
import com.alsaria.android.main.message.MessageCenterActivity;
import com.alsaria.android.main.message.travelassistant.ui.ShipTravelAssistantDetailActivity;
import com.alsaria.android.main.message.travelassistant.ui.TravelAssistantActivity;
import com.alsaria.android.main.message.travelassistant.ui.TravelAssistantDetailActivity;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import cn.jpush.android.api.NotificationMessage;

/**
 * The travel assistant (行程助手) of the message centre, with lina logged in: her paid hotel stay is
 * listed with its date, weekday and city, and the trip's page shows the hotel with its address and
 * the stay's dates, all from the server's order; a tapped travel push for the order opens that page.
 * A route order's trip page lists the route's days after its other sections, and a cruise order's
 * push (category 8) opens the cruise's own page with its days at the ports.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelAssistantTest {
    /**
     * Used by both tests to place orders, so it must exist before any call.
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
    public void messageCentreListsThePaidStayAndOpensItsHotel() throws Exception {
        // Dates are relative to today so the stay is always in the future; run on day D, arrival
        // is D+3 and departure D+4.
        LocalDate in = LocalDate.now().plusDays(3);
        // The order id comes from data.orderId of the reply and is what every later check matches
        // against.
        String orderId = session.call("api.com.csa.resorthotel.order.createOrder", "productId=H300&goodsIds=H3001&quantities=1&arrivalDate="
                + in + "&departureDate=" + in.plusDays(1)).getAsJsonObject("data").get("orderId").getAsString();
        // Both payment calls run before the centre is built, so the order is already paid when the
        // list loads.
        session.call("api.com.order.bonusPay", "orderId=" + orderId);
        session.call("api.com.order.cashPay", "orderId=" + orderId);

        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = (ListView) ((PullToRefreshListView) centre.findViewById(R.id.ptr_messages)).getRefreshableView();
        // Rows start after the header views, so the first data row, the travel assistant box, sits
        // at this index.
        int first = list.getHeaderViewsCount();
        // The row view comes from the adapter and is passed along with its position, as a user's
        // tap would report it.
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(TravelAssistantActivity.class.getName(), next.getComponent().getClassName());

        TravelAssistantActivity trips = Robolectric.buildActivity(TravelAssistantActivity.class, next).setup().get();
        // LocalDate.toString gives ISO form (for example 2030-01-04), the form in which the list
        // must show the date.
        View row = ServerSession.shown(trips, "西湖湖畔客栈");
        assertNotNull(ServerSession.shown(trips, in.toString()));
        assertNotNull(ServerSession.shown(trips, "杭州"));
        // The click listener sits on an ancestor of the name's text, so climb until one has it.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = shadowOf(trips).getNextStartedActivity();
        assertEquals(TravelAssistantDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Extras travel inside a Bundle stored under the key "bundle".
        assertEquals(orderId, detail.getBundleExtra("bundle").getString("orderId"));

        TravelAssistantDetailActivity page = Robolectric.buildActivity(TravelAssistantDetailActivity.class, detail).setup().get();
        assertNotNull(ServerSession.shown(page, "西湖湖畔客栈 标准间"));
        assertNotNull(ServerSession.shown(page, "酒店地址：杭州市西湖区北山街"));
        assertNotNull(ServerSession.shown(page, "酒店电话：0571-87960000"));
        // The stay's line joins both ISO dates around the separator 至, for example D+3至D+4.
        assertNotNull(ServerSession.shown(page, "入店及离店时间：" + in + "至" + in.plusDays(1)));

        // a tapped travel push names the order and opens the same trip page
        Application app = RuntimeEnvironment.getApplication();
        // Earlier starts may still be recorded on the application; clearing them makes the next
        // read the push's own start.
        shadowOf(app).clearNextStartedActivities();
        NotificationMessage push = new NotificationMessage();
        // The extras URI carries the message type and the order id the receiver routes by.
        push.notificationExtras = "alsaria://push?type=travel&id=" + orderId;
        // The receiver starts its screen through the application context, so the start is read
        // from the application's shadow, not from a screen.
        new JiGuangJpushReceiver().onNotifyMessageOpened(app, push);
        Intent pushed = shadowOf(app).getNextStartedActivity();
        assertEquals(TravelAssistantDetailActivity.class.getName(), pushed.getComponent().getClassName());
        assertEquals(orderId, pushed.getBundleExtra("bundle").getString("orderId"));
    }

    /** Scrolls the trip page's list to its last row. */
    private static void lastRow(Activity page) {
        // A RecyclerView binds only rows in view; scrolling to the last position lets the final
        // day's row be bound so its text can be found.
        RecyclerView days = page.findViewById(R.id.rv_main);
        days.scrollToPosition(days.getAdapter().getItemCount() - 1);
    }

    /** The screen a tapped travel push for the order opens, built. */
    private static Activity pushed(String extras, Class<? extends Activity> screen) {
        // Same push path as the first test, taking any extras and the screen they must open.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        NotificationMessage push = new NotificationMessage();
        push.notificationExtras = extras;
        new JiGuangJpushReceiver().onNotifyMessageOpened(app, push);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The started class must be the expected screen before it is built from that intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void routeAndCruiseTripsListTheirDays() throws Exception {
        // session.order returns the new order's id, which becomes the push's id parameter.
        String route = session.order("api.com.route.order.createOrder", "81002", "P2001");
        Activity trip = pushed("alsaria://push?type=travel&id=" + route, TravelAssistantDetailActivity.class);
        assertNotNull(ServerSession.shown(trip, "参考行程"));
        assertNotNull(ServerSession.shown(trip, "第1天  上海-北京"));
        // Before this scroll only the first days need to be bound; the fourth day is checked once
        // the list has reached its end.
        lastRow(trip);
        assertNotNull(ServerSession.shown(trip, "第4天  北京-上海"));

        String cruise = session.order("api.com.csa.ship.commitShipOrder", "S100", "C1001");
        // With categoryId=8 the push must open the cruise screen rather than the general trip
        // page.
        Activity ship = pushed("alsaria://push?type=travel&categoryId=8&id=" + cruise, ShipTravelAssistantDetailActivity.class);
        assertNotNull(ServerSession.shown(ship, "第1天  上海"));
        lastRow(ship);
        assertNotNull(ServerSession.shown(ship, "第6天  上海"));
    }
}
