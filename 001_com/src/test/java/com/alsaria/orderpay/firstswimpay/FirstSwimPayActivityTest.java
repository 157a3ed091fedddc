package com.alsaria.orderpay.firstswimpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.orderpay.activity.BookOrderPayVSTActivity;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bank's pay-later page "orderpay/FirstSwimPayActivity" (job 37; an order that offers the bank's gateway opens
 * it from the order list and web pages): what the order still owes and by when, from the server; with no instalment
 * plan the instalment row is refused, and paying now goes on to the cashier for the order.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstSwimPayActivityTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = new ServerSession();
        // the app started as Android starts it: its application, the launcher, the privacy terms
        AppStartTest.launchAndAcceptTerms();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void payNowGoesToTheCashierForWhatIsOwed() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T101", "G1012");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle order = new Bundle();
        order.putString("orderId", orderId);
        SchemaRouter.openSchemaWithIntent(from, "orderpay/FirstSwimPayActivity", new Intent().putExtra("bundle", order));
        Intent opened = ServerSession.nextScreen(from);
        assertEquals(FirstSwimPayActivity.class.getName(), opened.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(FirstSwimPayActivity.class, opened).setup().get();
        TextView owed = pay.findViewById(R.id.nsOrderLayoutMoneyTv);
        ServerSession.waitFor(() -> owed.getText().toString().startsWith("110"));
        String visit = session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data").get("visitTime").getAsString();
        assertEquals("请在" + visit + "前完成支付", ((TextView) pay.findViewById(R.id.nsOrderLayoutDateTv)).getText().toString());

        // no instalment plan: its row is refused, paying now stays chosen
        ((View) ServerSession.shown(pay, "分期付款").getParent()).performClick();
        pay.findViewById(R.id.nsOrderLayoutOkTv).performClick();
        Intent cashier = ServerSession.nextScreen(pay);
        assertEquals(BookOrderPayVSTActivity.class.getName(), cashier.getComponent().getClassName());
        Bundle paying = cashier.getBundleExtra("bundle");
        assertEquals(orderId, paying.getString("orderId"));
        assertFalse(paying.getBoolean("usedCtsPay", true));
        assertTrue(pay.findViewById(R.id.nsOrderLayoutMethodImmediately).isShown());
    }
}
