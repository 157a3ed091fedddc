package com.alsaria.orderpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying an order in instalments (job 37), opened as the cashier opens it (route key
 * "orderpay/BookOrderGradationPayActivity"): the most that can be paid now is what the server
 * says is still owed on the order. Paid by 支付宝, the server starts no channel (the app names it blank)
 * and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BookOrderGradationPayActivityTest {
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
    public void offersAtMostWhatIsStillOwed() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        String owed = session.call("api.com.order.getPayChannel", "orderId=" + orderId).getAsJsonObject("data")
                .get("oughtAmountYuan").getAsString();

        BookOrderGradationPayActivity instalments = openInstalments(orderId);
        TextView most = instalments.findViewById(R.id.gradation_edit_tv);
        assertEquals("最多" + StringUtils.formatMoney(Double.parseDouble(owed) + "") + "元", most.getText().toString());
    }

    @Test
    public void anInstalmentByAlipayTakesNothingFromTheDeposit() throws Exception {
        // 150 of the 199 owed, by 支付宝: the channel's name is among the code's hidden strings, sent blank, so the
        // server can start no channel; the order stays unpaid and lina's deposit of 800 untouched
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1001");
        BookOrderGradationPayActivity instalments = openInstalments(orderId);
        ((EditText) instalments.findViewById(R.id.gradation_seacher_edit)).setText("150");
        View alipay = ServerSession.shown(instalments, "支付宝");
        while (alipay.getParent() != instalments.findViewById(R.id.payment_channel_layout)) {
            alipay = (View) alipay.getParent();
        }
        alipay.performClick();
        ServerSession.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && ServerSession.find(ShadowToast.getLatestToast().getView(), "支付方式不可用") != null);
        assertEquals("UNPAY", session.call("api.com.order.getOrder", "orderId=" + orderId)
                .getAsJsonObject("data").get("paymentStatus").getAsString());
        assertEquals(800, session.call("api.com.user.getMoneyInfo", "").getAsJsonObject("data")
                .get("cashBalance").getAsDouble(), 0.001);
    }

    @Test
    public void openedWithoutAnOrderItCloses() {
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(cashier, "orderpay/BookOrderGradationPayActivity", new Intent().putExtra("bundle", new Bundle()));
        Intent opened = shadowOf(cashier).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(BookOrderGradationPayActivity.class, opened).setup().get().isFinishing());
    }

    /** The instalment page opened as the cashier opens it, once it shows the most that can be paid. */
    private static BookOrderGradationPayActivity openInstalments(String orderId) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putBoolean("ISGOGRADATION", true);
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(cashier, "orderpay/BookOrderGradationPayActivity", new Intent().putExtra("bundle", bundle));
        Intent opened = shadowOf(cashier).getNextStartedActivity();
        assertEquals(BookOrderGradationPayActivity.class.getName(), opened.getComponent().getClassName());

        BookOrderGradationPayActivity instalments = Robolectric.buildActivity(BookOrderGradationPayActivity.class, opened).setup().get();
        TextView most = instalments.findViewById(R.id.gradation_edit_tv);
        ServerSession.waitFor(() -> most.getText().length() > 0);
        return instalments;
    }
}
