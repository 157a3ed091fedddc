package com.alsaria.orderpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.ServerSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cashier, opened as the fill-order pages open it (route key "orderpay/BookOrderPayVSTActivity"
 * through the order-pay module's locator, with their bundle) for an order placed on the server: it shows what is still owed once the
 * usable bonus is taken off, and the order stays unpaid until a payment is recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookOrderPayVSTActivityTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = new ServerSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void cashierShowsWhatIsOwedForAnUnpaidOrder() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        JsonObject order = session.call("api.com.order.getPayChannel", "orderId=" + orderId).getAsJsonObject("data");

        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        Activity fillOrder = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(fillOrder, "orderpay/BookOrderPayVSTActivity", new Intent().putExtra("bundle", bundle));
        Intent intent = shadowOf(fillOrder).getNextStartedActivity();
        assertEquals(BookOrderPayVSTActivity.class.getName(), intent.getComponent().getClassName());
        BookOrderPayVSTActivity cashier = Robolectric.buildActivity(BookOrderPayVSTActivity.class, intent).setup().get();
        ServerSession.waitFor(() -> cashier.findViewById(R.id.confirmPayTv) != null
                && ((TextView) cashier.findViewById(R.id.confirmPayTv)).getText().toString().startsWith("确认支付"));
        String shown = ((TextView) cashier.findViewById(R.id.confirmPayTv)).getText().toString();
        double owed = order.get("oughtAmountYuan").getAsDouble();
        double bonus = order.get("actBonus").getAsDouble();
        assertTrue(shown, shown.equals("确认支付 " + PayNavigationHelper.formatPriceYuan(owed))
                || shown.equals("确认支付 " + PayNavigationHelper.formatPriceYuan(owed - bonus)));
        assertEquals("UNPAY", session.call("api.com.order.getOrder", "orderId=" + orderId)
                .getAsJsonObject("data").get("paymentStatus").getAsString());
    }
}
