/*
 * Checks how RopBaseOrderResponse reads the server's pay channel answer as an order moves from
 * unpaid to bonus-paid to fully paid, or is cancelled. Each step calls the server directly. It
 * then refetches the pay channel and parses it into the app's model before asserting on the state
 * flags and amounts.
 */
package com.alsaria.orderpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.orderpay.model.BookOrderVSTDetailResponse;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The cashier's order states and amounts (what RopBaseOrderResponse makes of the server's pay
 * channel answer): an unpaid order can be paid and owes its price less the usable bonus, a
 * part payment leaves the rest owed, a full one completes it, a cancel ends it with the money
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderPayStateTest {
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
     * Plain pass-through, so each server call in the tests goes out under the test user's session.
     */
    private JsonObject call(String method, String form) throws Exception {
        return session.call(method, form);
    }

    /**
     * Serialises the answer back to JSON and parses it with BookOrderVSTDetailResponse, so the
     * assertions exercise the app's own model logic rather than raw fields.
     */
    private RopBaseOrderResponse payChannel(String orderId) throws Exception {
        String json = call("api.com.order.getPayChannel", "orderId=" + orderId).toString();
        return JsonUtils.fromJson(json, BookOrderVSTDetailResponse.class).getData();
    }

    private String createOrder() throws Exception {
        // Both tests order one unit of the same product and goods.
        return session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
    }

    @Test
    public void bonusThenCashPayCompletesTheOrder() throws Exception {
        String orderId = createOrder();
        RopBaseOrderResponse order = payChannel(orderId);
        assertTrue(order.orderCanToPay());
        assertFalse(order.orderPayCompleted());
        double price = order.getOughtAmountYuan();
        // The usable bonus is capped at 60 and never exceeds the price: a price of 45 gives 45, a
        // price of 100 gives 60.
        assertEquals(Math.min(60, price), order.getActBonus(), 0.001);

        call("api.com.order.bonusPay", "orderId=" + orderId);
        // Refetched because each parsed response is a snapshot taken at the time of the call.
        order = payChannel(orderId);
        // what it costs stays; the cashier owes it less what is paid
        assertEquals(price - 60, order.getOughtAmountYuan() - order.getActualPay(), 0.001);
        assertFalse(order.orderPayCompleted());
        assertTrue(order.orderCanToPay());

        // Cash pays whatever the bonus left, after which the order reads as completed and no
        // longer payable.
        call("api.com.order.cashPay", "orderId=" + orderId);
        order = payChannel(orderId);
        assertTrue(order.orderPayCompleted());
        assertTrue(order.orderPayedComplete());
        assertFalse(order.orderCanToPay());
    }

    @Test
    public void cancelEndsTheOrderAndRefundsThePayment() throws Exception {
        String orderId = createOrder();
        call("api.com.order.bonusPay", "orderId=" + orderId);
        JsonObject cancelled = call("api.com.order.cancellOrder", "orderId=" + orderId);
        // The cancel answer reports the refunded amount, here the 60 the bonus payment took.
        assertEquals(60, cancelled.getAsJsonObject("data").get("amount").getAsDouble(), 0.001);
        RopBaseOrderResponse order = payChannel(orderId);
        assertTrue(order.orderCancel());
        assertFalse(order.orderCanToPay());
        // The user's award balance reads 60 once the cancel has returned the bonus.
        assertEquals(60, call("api.com.user.getMoneyInfo", "").getAsJsonObject("data").get("awardBalance").getAsDouble(), 0.001);
    }
}
