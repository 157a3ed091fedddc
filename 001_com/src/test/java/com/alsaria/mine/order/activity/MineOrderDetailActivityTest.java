package com.alsaria.mine.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.mine.R;
import com.alsaria.mine.order.track.ui.activity.TicketTrackActivity;
import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.AppStartTest;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The order detail, opened by its route key "mine/MineOrderDetailActivity" (the mine module's
 * locator, as the start registers it) with the extras PayNavigationHelper.openOrderDetail gives, of a paid ticket order: its vouchers from the
 * server, its tracking (the steps the server records, newest first), and sending the vouchers again
 * by SMS to the order's contact; an unpaid order's detail cancels it on the server once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class MineOrderDetailActivityTest {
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
    public void paidTicketOrderShowsVouchersAndResendsThem() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.bonusPay", "orderId=" + orderId);
        session.call("api.com.order.cashPay", "orderId=" + orderId);

        MineOrderDetailActivity detail = openDetail(orderId);
        ServerSession.waitFor(() -> visible(detail.findViewById(R.id.order_passinfo_btn)));

        // its tracking: what the order went through, newest first
        detail.findViewById(R.id.fl_order_track).performClick();
        Intent tracking = shadowOf(detail).getNextStartedActivity();
        assertEquals(TicketTrackActivity.class.getName(), tracking.getComponent().getClassName());
        TicketTrackActivity steps = Robolectric.buildActivity(TicketTrackActivity.class, tracking).setup().get();
        View root = steps.getWindow().getDecorView();
        ServerSession.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return ((RecyclerView) steps.findViewById(R.id.rv_order_track)).getChildCount() == 2;
        });
        RecyclerView list = steps.findViewById(R.id.rv_order_track);
        assertTrue(text(list.getChildAt(0)), text(list.getChildAt(0)).startsWith("支付成功"));
        assertTrue(text(list.getChildAt(1)), text(list.getChildAt(1)).startsWith("订单已提交"));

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

    /** The detail opened by its route key with the extras PayNavigationHelper.openOrderDetail gives a ticket order. */
    private static MineOrderDetailActivity openDetail(String orderId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(from, "mine/MineOrderDetailActivity", new Intent()
                .putExtra("orderId", orderId).putExtra("bizType", "VST_ORDER").putExtra("order_catecode", "TICKET"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MineOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MineOrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void anUnpaidOrderIsCancelledFromItsDetailOnceConfirmed() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        MineOrderDetailActivity detail = openDetail(orderId);
        ServerSession.waitFor(() -> visible(detail.findViewById(R.id.cancelorder_v7)));
        detail.findViewById(R.id.cancelorder_v7).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        ServerSession.waitFor(() -> "CANCEL".equals(status(orderId)));
        // asked again, the detail has nothing left to cancel
        ServerSession.waitFor(() -> !visible(detail.findViewById(R.id.cancelorder_v7)));
    }

    private String status(String orderId) {
        try {
            return session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data").get("orderStatus").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_track_info)).getText().toString();
    }

    private static boolean visible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
