package com.alsaria.mine.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.business.push.JiGuangJpushReceiver;
import com.alsaria.mine.R;
import com.alsaria.mine.qrcode.bean.QRCodeItemModel;
import com.alsaria.mine.qrcode.ui.activity.QRCodeDetailActivity;
import com.alsaria.mine.qrcode.ui.activity.QRCodeListActivity;
import com.alsaria.mine.qrcode.ui.adapter.QRCodeListAdapter;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.NotificationMessage;

/**
 * A tapped "passcode" push for a paid order, with lina logged in: the push opens the voucher page
 * ("mine/QRCodeDetailActivity"), which asks the server for that one voucher and shows its order
 * and entry code.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeDetailPushTest {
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
    public void passcodePushOpensThatOrdersVoucher() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.bonusPay", "orderId=" + orderId);
        session.call("api.com.order.cashPay", "orderId=" + orderId);
        // another paid order of the same goods, whose voucher the push does not name
        String other = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.cashPay", "orderId=" + other);
        String passCodeId = orderId + "G1002";

        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage notification = new NotificationMessage();
        notification.notificationExtras = "alsaria://push?type=passcode&id=" + passCodeId + "&orderItemId=G1002";
        new JiGuangJpushReceiver().onNotifyMessageOpened(app, notification);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(QRCodeDetailActivity.class.getName(), intent.getComponent().getClassName());

        QRCodeDetailActivity page = Robolectric.buildActivity(QRCodeDetailActivity.class, intent).setup().get();
        ServerSession.waitFor(() -> page.findViewById(R.id.qrcode_detail_orderid) != null
                && orderId.equals(((TextView) page.findViewById(R.id.qrcode_detail_orderid)).getText().toString()));
        TextView code = page.findViewById(R.id.qrcode_detail_addcode);
        assertTrue(code.getText().toString(), code.getText().toString().contains(passCodeId));
    }

    /** The vouchers' list (opened as the legacy Mine tab opened it: nothing in the build does) shows the paid order's voucher. */
    @Test
    public void vouchersListShowsThePaidOrdersVoucher() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.cashPay", "orderId=" + orderId);
        Application app = RuntimeEnvironment.getApplication();
        QRCodeListActivity list = Robolectric.buildActivity(QRCodeListActivity.class, new Intent(app, QRCodeListActivity.class)).setup().get();
        ServerSession.shown(list, orderId + "G1002");
        // valid on the order's day
        String visit = session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data").get("visitTime").getAsString();
        assertEquals(visit, ((TextView) list.findViewById(R.id.valid_date)).getText().toString());
    }

    /** A voucher's row in that list (no show ticket) that comes with a period date shows that date. */
    @Test
    public void vouchersListRowShowsItsPeriodDate() {
        Application app = RuntimeEnvironment.getApplication();
        QRCodeListActivity list = Robolectric.buildActivity(QRCodeListActivity.class, new Intent(app, QRCodeListActivity.class)).setup().get();
        QRCodeItemModel voucher = new QRCodeItemModel();
        voucher.categoryCode = "category_single_ticket";
        voucher.periodDate = "2027-01-05";
        voucher.validTime = "2027-01-04";
        QRCodeListAdapter adapter = new QRCodeListAdapter(list);
        adapter.getItems().add(voucher);
        TextView date = adapter.getView(0, null, null).findViewById(R.id.valid_date);
        assertEquals(View.VISIBLE, date.getVisibility());
        assertEquals("2027-01-05", date.getText().toString());
    }
}
