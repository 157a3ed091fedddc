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
 * Paying an order in instalments (job 37), opened as the cashier opens it (route key
 * "orderpay/BookOrderGradationPayActivity"): the most that can be paid now is what the server
 * says is still owed on the order; a part paid by Alipay starts Alipay's SDK with the server's
 * order for it, and stays owed until Alipay says it is paid.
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

        BookOrderGradationPayActivity instalments = open(orderId);
        TextView most = instalments.findViewById(R.id.gradation_edit_tv);
        ServerSession.waitFor(() -> most.getText().length() > 0);
        assertEquals("最多" + StringUtils.formatMoney(Double.parseDouble(owed) + "") + "元", most.getText().toString());
    }

    @Test
    public void partPaidByAlipayStartsItsPaymentAndStaysOwed() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1001");
        BookOrderGradationPayActivity instalments = open(orderId);
        ((EditText) instalments.findViewById(R.id.gradation_seacher_edit)).setText("150");
        View alipay = ServerSession.shown(instalments, "支付宝");
        while (!alipay.hasOnClickListeners()) {
            alipay = (View) alipay.getParent();
        }
        ShadowToast.reset();
        alipay.performClick();

        // the server's Alipay order of 150, handed to Alipay's SDK, which answers here without paying
        ServerSession.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        View said = ShadowToast.getLatestToast().getView();
        assertTrue(((TextView) said.findViewById(R.id.toast_tv)).getText().toString(),
                ServerSession.find(said, "您取消了本次交易") != null || ServerSession.find(said, "支付失败，请重试") != null);
        // nothing is paid until Alipay says so
        JsonObject order = session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data");
        assertEquals("UNPAY", order.get("paymentStatus").getAsString());
        assertEquals("199", order.get("oughtAmountYuan").getAsString());
    }

    /** The instalment page of the order, as the cashier opens it. */
    private static BookOrderGradationPayActivity open(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putBoolean("ISGOGRADATION", true);
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(cashier, "orderpay/BookOrderGradationPayActivity", new Intent().putExtra("bundle", bundle));
        Intent opened = shadowOf(cashier).getNextStartedActivity();
        assertEquals(BookOrderGradationPayActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(BookOrderGradationPayActivity.class, opened).setup().get();
    }
}
