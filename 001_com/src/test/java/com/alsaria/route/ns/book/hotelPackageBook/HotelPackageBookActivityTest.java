package com.alsaria.route.ns.book.hotelPackageBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.R;
import com.alsaria.route.ns.detail.HolidayNsDetailActivity;
import com.alsaria.route.ns.detail.HolidayNsDetailActivityTest;
import com.google.gson.JsonObject;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A hotel package booked from its NS detail: the package row's booking button opens the order
 * form, whose total the server counts for the package and day, and whose order the server makes
 * before the cashier opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelPackageBookActivityTest {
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

    @Test
    public void packageBookedFromTheDetailIsOrderedOnTheServerThenTheCashierOpens() throws Exception {
        JsonObject first = session.call("api.com.csa.route.ns.hotelx.getHotelPackageResources", "productId=N100")
                .getAsJsonObject("data").getAsJsonArray("productPackageHotelDTOS").get(0).getAsJsonObject();
        HolidayNsDetailActivity page = HolidayNsDetailActivityTest.open("N100");
        View row = HolidayNsDetailActivityTest.packageRow(page, "¥" + first.get("salePrice").getAsString());
        row.findViewById(R.id.book_view).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HotelPackageBookActivity.class.getName(), next.getComponent().getClassName());

        HotelPackageBookActivity form = Robolectric.buildActivity(HotelPackageBookActivity.class, next).setup().get();
        View root = form.getWindow().getDecorView();
        View bar = form.findViewById(R.id.bottomLayout);
        View pay = bar.findViewById(R.id.pay_view);
        ServerSession.waitFor(() -> layout(root) && pay.getAlpha() == 1f);
        assertEquals("总价  ¥" + first.get("salePrice").getAsString(), ((TextView) bar.findViewById(R.id.price_view)).getText().toString());

        // the guest: the user's first traveller, who also becomes the booking's contact
        RecyclerView travellers = form.findViewById(R.id.ns_hp_titles);
        ServerSession.waitFor(() -> layout(root) && travellers.getChildCount() > 0);
        View guest = travellers.getChildAt(0);
        String name = ((TextView) guest.findViewById(R.id.background_date_view)).getText().toString();
        guest.performClick();
        pay.performClick();
        Intent[] started = new Intent[1];
        ServerSession.waitFor(() -> {
            // passing over the system's permission prompt
            Intent i = shadowOf(form).getNextStartedActivity();
            if (i != null && i.getComponent() != null) {
                started[0] = i;
            }
            return started[0] != null;
        });
        Intent cashier = started[0];
        assertEquals("com.alsaria.orderpay.activity.BookOrderPayVSTActivity", cashier.getComponent().getClassName());
        JsonObject order = session.call("api.com.order.getOrder", "orderId=" + cashier.getBundleExtra("bundle").getString("orderId"))
                .getAsJsonObject("data");
        assertEquals("N100", order.get("productId").getAsString());
        assertTrue(order.toString(), order.toString().contains(first.get("productPackageId").getAsString()));
        assertEquals(name, order.getAsJsonArray("orderPersonList").get(0).getAsJsonObject().get("fullName").getAsString());
    }

    private static boolean layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return true;
    }
}
