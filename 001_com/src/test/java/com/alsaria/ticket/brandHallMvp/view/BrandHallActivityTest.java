package com.alsaria.ticket.brandHallMvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.mine.order.activity.MineOrderDetailActivity;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.ticket.R;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A brand's ticket opens its brand's hall: the order detail of a ticket of the server's brand
 * 东方明珠 opens "ticket/BrandHallActivity" from the product's name, and the hall shows the brand
 * with one tab for each of its tickets and the first ticket's goods from the server; another
 * ticket's tab shows that ticket's goods. The first ticket's comments show their count, its
 * sub-scores and its newest comment.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandHallActivityTest {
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
    public void brandTicketOrderOpensTheBrandsHall() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(from, "mine/MineOrderDetailActivity", new Intent()
                .putExtra("orderId", orderId).putExtra("bizType", "VST_ORDER").putExtra("order_catecode", "TICKET"));
        MineOrderDetailActivity detail = Robolectric.buildActivity(MineOrderDetailActivity.class,
                ServerSession.nextScreen(from)).setup().get();

        ServerSession.shown(detail, "东方明珠广播电视塔").performClick();
        Intent hall = ServerSession.nextScreen(detail);
        assertEquals(BrandHallActivity.class.getName(), hall.getComponent().getClassName());
        BrandHallActivity page = Robolectric.buildActivity(BrandHallActivity.class, hall).setup().get();
        ServerSession.shown(page, "一塔一馆，浦江两岸尽收眼底");
        ServerSession.shown(page, "上海海洋水族馆");
        // the first ticket's goods, under the hall's product detail
        ServerSession.shown(page, "成人票");
        View goods = page.findViewById(R.id.product_detail_layout);
        assertNotNull(ServerSession.find(goods, "成人票"));
        ServerSession.waitFor(() -> shows(goods, "199"));
        // on a white ground
        assertEquals(Color.WHITE, ((ColorDrawable) goods.findViewById(R.id.list_layout).getBackground()).getColor());
        // the ticket's comments, counted by the server, under its detail
        ServerSession.waitFor(() -> shows(page.findViewById(R.id.comment_layout), "条评论)"));
        // its sub-scores, each a row of its own, and its newest comment
        ServerSession.waitFor(() -> shows(page.findViewById(R.id.comment_layout), "景色 4.00分"));
        ServerSession.waitFor(() -> shows(page.findViewById(R.id.comment_layout), "节假日人太多"));

        // the aquarium's tab shows the aquarium's goods, priced by the server
        ServerSession.shown(page, "上海海洋水族馆").performClick();
        ServerSession.waitFor(() -> shows(goods, "160") && !shows(goods, "199"));
    }

    /** Whether a shown text view under the view holds the text. */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
