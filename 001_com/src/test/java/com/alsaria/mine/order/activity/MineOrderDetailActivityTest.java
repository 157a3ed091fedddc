package com.alsaria.mine.order.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.mine.R;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The order detail, opened by its route key "mine/MineOrderDetailActivity" (the mine module's
 * locator, as the start registers it) with the extras PayNavigationHelper.openOrderDetail gives, of a paid ticket order: its vouchers from the
 * server, and sending them again by SMS to the order's contact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineOrderDetailActivityTest {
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
    public void paidTicketOrderShowsVouchersAndResendsThem() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.bonusPay", "orderId=" + orderId);
        session.call("api.com.order.cashPay", "orderId=" + orderId);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(from, "mine/MineOrderDetailActivity", new Intent()
                .putExtra("orderId", orderId).putExtra("bizType", "VST_ORDER").putExtra("order_catecode", "TICKET"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MineOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        MineOrderDetailActivity detail = Robolectric.buildActivity(MineOrderDetailActivity.class, intent).setup().get();
        ServerSession.waitFor(() -> visible(detail.findViewById(R.id.order_passinfo_btn)));
        View resend = detail.findViewById(R.id.can_send_certTv);
        assertEquals(View.VISIBLE, resend.getVisibility());

        resend.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReSendCertActivity.class.getName(), next.getComponent().getClassName());
        ReSendCertActivity page = Robolectric.buildActivity(ReSendCertActivity.class, next).setup().get();
        ServerSession.waitFor(() -> page.findViewById(R.id.tvMobile) != null
                && "13800000001".equals(((TextView) page.findViewById(R.id.tvMobile)).getText().toString()));
        page.findViewById(R.id.resend_certBtn).performClick();
        ServerSession.waitFor(page::isFinishing);
        assertEquals(105, shadowOf(page).getResultCode());
    }

    private static boolean visible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
