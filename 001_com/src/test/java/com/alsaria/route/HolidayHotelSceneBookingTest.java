package com.alsaria.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.detail.hotelscene.exchange.HolidayHSHotelExchangeActivity;
import com.alsaria.route.detail.hotelscene.exchange.HolidayHSTicketExchangeActivity;
import com.alsaria.route.detail.hotelscene.order.HolidayHSOrderActivity;
import com.alsaria.route.order.activity.HolidayChoosePlayPeopleAroundActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

/**
 * An around-line tour booked on the older hotel+scenic page (data: 81005, its hotel and ticket the
 * data set's 西湖湖畔客栈 and 西湖游船), logged in as lina.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayHotelSceneBookingTest {
    private ServerSession session;

    @Before
    public void start() throws Exception {
        session = new ServerSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * The page's book button opens the order form on its first departure (tomorrow) for two adults,
     * with the stay's night and the ticket the next day, the room and the ticket picked on their
     * exchange screens; two of lina's travellers are picked, the accident insurance of the two offered ticked
     * for both, the agreement ticked, and the server makes the order at the price it counted with it before the cashier opens.
     */
    @Test
    public void tourIsBookedFromItsHotelScenePage() throws Exception {
        Activity page = HolidayChannelsFromStartTest.openHotelScenePage();
        // two adults, the night at the inn (80 more on a Friday or Saturday) and two boat tickets the next day (5 more then)
        LocalDate night = LocalDate.now().plusDays(1);
        int others = 2 * 599 + (ServerSession.weekend(night) ? 80 : 0) + 2 * (ServerSession.weekend(night.plusDays(1)) ? 5 : 0);
        HolidayChannelsFromStartTest.awaitText(page, "¥" + (others + 420 + 2 * 55));

        // the inn's other room and the boat's night ticket, picked on their exchange screens, are the ones the page counts
        exchange(page, "更换酒店或房型", HolidayHSHotelExchangeActivity.class, "湖景大床房");
        exchange(page, "更换景点门票", HolidayHSTicketExchangeActivity.class, "夜游船票");
        int total = others + 560 + 2 * 80;
        HolidayChannelsFromStartTest.awaitText(page, "¥" + total);
        while (shadowOf(page).getNextStartedActivity() != null) {
            // the screens started so far
        }
        page.findViewById(R.id.tv_next).performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(HolidayHSOrderActivity.class.getName(), order.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(HolidayHSOrderActivity.class, order).setup().get();
        HolidayChannelsFromStartTest.awaitText(form, "西湖湖畔客栈");
        HolidayChannelsFromStartTest.awaitText(form, "¥" + total);
        form.findViewById(R.id.btn_layout).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(HolidayChoosePlayPeopleAroundActivity.class.getName(), choose.intent.getComponent().getClassName());
        Activity people = Robolectric.buildActivity(HolidayChoosePlayPeopleAroundActivity.class, choose.intent).setup().get();
        ListView list = people.findViewById(R.id.lvPlayPeople);
        ServerSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        for (int i = 1; i <= 2; i++) {
            list.getAdapter().getView(i, null, list).findViewById(R.id.ll_container).performClick();
        }
        ServerSession.shown(people, "完成").performClick();
        shadowOf(form).receiveResult(choose.intent, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        HolidayChannelsFromStartTest.awaitText(form, "更换游玩人");

        // the insurances the server offers (data: insurances), one a type: the accident insurance ticked for the two adults
        View insurance = (View) ServerSession.shown(form, "国内旅游意外险").getParent();
        ServerSession.shown(form, "酒店取消险");
        insurance.findViewById(R.id.cb_check).performClick();
        int insured = total + 2 * 10;
        HolidayChannelsFromStartTest.awaitText(form, "¥" + insured);
        View agreement = (View) form.findViewById(R.id.agreement_container).getParent();
        // neither a contract tip nor a price note for this product: the line under the box stays blank
        assertEquals("\n", ((TextView) agreement.findViewById(R.id.tv_agree_desc)).getText().toString());
        agreement.findViewById(R.id.cb_check).performClick();
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the screens started so far
        }
        form.findViewById(R.id.tv_next).performClick();
        ServerSession.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(form).getNextStartedActivity();
        assertEquals("com.alsaria.orderpay.activity.BookOrderPayVSTActivity", cashier.getComponent().getClassName());
        String orderId = cashier.getBundleExtra("bundle").getString("orderId");
        JsonObject made = session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data");
        assertEquals("81005", made.get("productId").getAsString());
        assertEquals(insured, made.get("oughtAmount").getAsDouble(), 0.001);
    }

    /** Picks the goods of this name on the exchange screen the page's button opens, and hands the choice back to the page. */
    private static void exchange(Activity page, String button, Class<? extends Activity> screen, String name) throws InterruptedException {
        ServerSession.shown(page, button).performClick();
        ShadowActivity.IntentForResult change = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(screen.getName(), change.intent.getComponent().getClassName());
        Activity choices = Robolectric.buildActivity(screen, change.intent).setup().get();
        View row = ServerSession.shown(choices, name);
        while (row.findViewById(R.id.container) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.indicator_click).performClick();
        row.findViewById(R.id.container).findViewById(R.id.choice_btn).performClick();
        shadowOf(page).receiveResult(change.intent, shadowOf(choices).getResultCode(), shadowOf(choices).getResultIntent());
    }
}
