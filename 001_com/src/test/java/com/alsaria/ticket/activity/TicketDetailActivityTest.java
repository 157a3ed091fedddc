package com.alsaria.ticket.activity;

import static com.alsaria.ticket.activity.TicketChannelActivityTest.awaitText;
import static com.alsaria.ticket.activity.TicketChannelActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.ticket.ticketDetailMvp.view.activity.TicketDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ticket detail the way the program opens it: its route key "ticket/TicketDetailActivity" with
 * a productId resolves through the ticket module's locator, and the screen shows the product and the
 * goods the replacement server holds for it, priced.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketDetailActivityTest {
    private ServerSession session;

    @Before
    public void start() throws Exception {
        session = new ServerSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void routeKeyOpensTheDetailWithTheServersGoods() throws Exception {
        TicketDetailActivity detail = openDetail("T100");
        View root = detail.getWindow().getDecorView();
        awaitText(root, "成人票");
        assertTrue(texts(root).toString(), texts(root).contains("儿童票"));
    }

    static TicketDetailActivity openDetail(String productId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(from, "ticket/TicketDetailActivity", intent);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), next.getComponent().getClassName());
        TicketDetailActivity detail = Robolectric.buildActivity(TicketDetailActivity.class, next).setup().get();
        awaitText(detail.getWindow().getDecorView(), "东方明珠广播电视塔");
        return detail;
    }
}
