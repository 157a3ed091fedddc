package com.alsaria.orderpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.orderpay.model.BookOrderVSTDetailResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The cashier's order states and amounts (what RopBaseOrderResponse makes of the server's pay
 * channel answer): an unpaid order can be paid and owes its price less the usable bonus, a
 * part payment leaves the rest owed, a full one completes it, a cancel ends it with the money
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderPayStateTest {
    private StubServer server;
    private String session;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        session = call("api.com.user.login.getSessionId", "").getAsJsonObject("data").get("lvsessionid").getAsString();
        assertEquals(1, call("api.com.user.sso.login", "username=lina&password=lina1234").get("code").getAsInt());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Posts form fields to the server's router and gives its answer. */
    private JsonObject call(String method, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/router/rest.do?method="
                + method + "&version=1.0.0&lvsessionid=" + URLEncoder.encode(session == null ? "" : session, "UTF-8")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }

    private RopBaseOrderResponse payChannel(String orderId) throws Exception {
        String json = call("api.com.order.getPayChannel", "orderId=" + orderId).toString();
        return JsonUtils.fromJson(json, BookOrderVSTDetailResponse.class).getData();
    }

    private String createOrder() throws Exception {
        JsonObject created = call("api.com.csa.ticket.order.createOrder", "productId=T100&goodsIds=G1002&quantities=1");
        assertEquals(created.toString(), 1, created.get("code").getAsInt());
        return created.getAsJsonObject("data").get("orderId").getAsString();
    }

    @Test
    public void bonusThenCashPayCompletesTheOrder() throws Exception {
        String orderId = createOrder();
        RopBaseOrderResponse order = payChannel(orderId);
        assertTrue(order.orderCanToPay());
        assertFalse(order.orderPayCompleted());
        double price = order.getOughtAmountYuan();
        assertEquals(Math.min(60, price), order.getActBonus(), 0.001);

        call("api.com.order.bonusPay", "orderId=" + orderId);
        order = payChannel(orderId);
        assertEquals(price - 60, order.getOughtAmountYuan(), 0.001);
        assertFalse(order.orderPayCompleted());
        assertTrue(order.orderCanToPay());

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
        assertEquals(60, cancelled.getAsJsonObject("data").get("amount").getAsDouble(), 0.001);
        RopBaseOrderResponse order = payChannel(orderId);
        assertTrue(order.orderCancel());
        assertFalse(order.orderCanToPay());
        assertEquals(60, call("api.com.user.getMoneyInfo", "").getAsJsonObject("data").get("awardBalance").getAsDouble(), 0.001);
    }
}
