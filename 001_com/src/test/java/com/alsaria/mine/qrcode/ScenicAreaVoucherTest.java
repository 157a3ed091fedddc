package com.alsaria.mine.qrcode;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;

import com.alsaria.android.main.elecfence.ElectronicFencePopup;
import com.alsaria.android.main.elecfence.EnterFenceDialog;
import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.AppStartTest;
import com.tellevio.android.activity.main.MainActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Lina holds a paid West Lake boat ticket and stands at the lake: from the start, the standard home
 * shows her voucher for it (the electronic fence's e-ticket popup), its order and entry code.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenicAreaVoucherTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = new ServerSession();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(session.server.port()));
        System.setProperty("stub.location", "30.259,120.148");
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.location");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        session.stop();
    }

    @Test
    public void aVoucherHolderAtItsScenicAreaSeesTheVoucherOnTheHome() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T300", "G3001");
        session.call("api.com.order.cashPay", "orderId=" + orderId);

        MainActivityV2 main = (MainActivityV2) AppStartTest.start(AppStartTest.launchAndAcceptTerms());
        AppStartTest.standardHomeShownWhereLocated(main);
        // the fence's e-ticket popup (other popups of the start, as the boot ad's, may show after it)
        Field window = ElectronicFencePopup.class.getDeclaredField("popupWindow");
        window.setAccessible(true);
        ServerSession.waitFor(() -> {
            PopupWindow popup = fencePopup(window);
            return popup != null && popup.isShowing() && ServerSession.find(popup.getContentView(), "订单号：" + orderId) != null;
        });
        PopupWindow popup = fencePopup(window);
        assertNotNull(ServerSession.find(popup.getContentView(), "入园凭证 " + orderId + "G3001"));
        // her ticket shown, the area's reminder to buy one is not
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof EnterFenceDialog));
    }

    private static PopupWindow fencePopup(Field window) {
        try {
            return (PopupWindow) window.get(ElectronicFencePopup.getInstance());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
