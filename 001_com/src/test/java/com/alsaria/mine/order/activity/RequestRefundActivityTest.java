package com.alsaria.mine.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.mine.R;
import com.alsaria.orderpay.ServerSession;
import com.google.gson.JsonObject;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Refund, opened by the refund button of a paid ticket order's detail (itself opened by its route key
 * "mine/MineOrderDetailActivity"): what it gives back, a reason required, then the order cancelled on the server with the bonus back, and the refund's progress page
 * next, which shows it refunded for that reason.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRefundActivityTest {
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

    private double bonusBalance() throws Exception {
        return session.call("api.com.user.getMoneyInfo", "").getAsJsonObject("data").get("awardBalance").getAsDouble();
    }

    @Test
    public void refundNeedsAReasonThenCancelsTheOrderWithTheMoneyBack() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        double bonus = bonusBalance();
        session.call("api.com.order.bonusPay", "orderId=" + orderId);
        session.call("api.com.order.cashPay", "orderId=" + orderId);
        assertTrue(bonusBalance() < bonus);

        JsonObject paid = session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data");
        // the order's detail, its refund button
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(from, "mine/MineOrderDetailActivity", new Intent()
                .putExtra("orderId", orderId).putExtra("bizType", "VST_ORDER").putExtra("order_catecode", "TICKET"));
        Activity detail = Robolectric.buildActivity(MineOrderDetailActivity.class, ServerSession.nextScreen(from)).setup().get();
        View refund = detail.findViewById(R.id.refund_v7);
        ServerSession.waitFor(() -> refund.getVisibility() == View.VISIBLE);
        refund.performClick();
        Intent intent = ServerSession.nextScreen(detail);
        assertEquals(RequestRefundActivity.class.getName(), intent.getComponent().getClassName());
        RequestRefundActivity page = Robolectric.buildActivity(RequestRefundActivity.class, intent).setup().get();
        ListView reasons = page.findViewById(R.id.lv_refund_reason);
        ServerSession.waitFor(() -> reasons.getAdapter() != null);
        assertEquals("¥" + paid.get("actualPay").getAsString(), ((TextView) page.findViewById(R.id.txt_real_refund)).getText().toString());

        page.findViewById(R.id.txt_submit_refund).performClick();
        // the page's toasts show their text in the toast's own view
        assertEquals("请选择退款原因", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());

        ListAdapter adapter = reasons.getAdapter();
        adapter.getView(0, null, reasons).findViewById(R.id.img_refund_switch).performClick();
        page.findViewById(R.id.txt_submit_refund).performClick();
        ServerSession.waitFor(page::isFinishing);
        Intent progress = shadowOf(page).getNextStartedActivity();
        assertEquals(RefundDetailActivity.class.getName(), progress.getComponent().getClassName());
        JsonObject order = session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data");
        assertEquals("CANCEL", order.get("orderStatus").getAsString());
        assertEquals(bonus, bonusBalance(), 0.001);

        // the refund's progress: given back in full, for the reason chosen
        RefundDetailActivity detailPage = Robolectric.buildActivity(RefundDetailActivity.class, progress).setup().get();
        ServerSession.waitFor(() -> "退款成功!".equals(((TextView) detailPage.findViewById(R.id.txt_refund_status)).getText().toString()));
        assertEquals("退款原因：行程有变", ((TextView) detailPage.findViewById(R.id.txt_refund_reason)).getText().toString());
    }
}
