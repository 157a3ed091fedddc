package com.alsaria.ticket.activity;

import static com.alsaria.ticket.activity.TicketChannelActivityTest.awaitText;
import static com.alsaria.ticket.activity.TicketChannelActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.view.InputLayout;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.ticket.R;
import com.alsaria.ticket.orderPlayersInfo.activity.TicketOrderPlayerActivity;
import com.alsaria.ticket.ticketDetailMvp.view.activity.TicketDetailActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // the booking form's visit date is process-wide
        AppState.pageTitle = null;
        session.stop();
    }

    @Test
    public void routeKeyOpensTheDetailWithTheServersGoods() throws Exception {
        TicketDetailActivity detail = openDetail("T100");
        View root = detail.getWindow().getDecorView();
        awaitText(root, "成人票");
        assertTrue(texts(root).toString(), texts(root).contains("儿童票"));

    }

    @Test
    public void bookingMakesTheOrderOnTheServerAndOpensTheCashier() throws Exception {
        TicketBookActivity form = bookFirstDate();
        View f = form.getWindow().getDecorView();
        ((CheckBox) f.findViewById(R.id.checked_view)).setChecked(true);
        f.findViewById(R.id.submit_btn).performClick();

        // the server's check asks for one named visitor, whom the next page fills from lina's travellers
        ServerSession.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent playersIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(TicketOrderPlayerActivity.class.getName(), playersIntent.getComponent().getClassName());
        TicketOrderPlayerActivity players = Robolectric.buildActivity(TicketOrderPlayerActivity.class, playersIntent).setup().get();
        View p = players.getWindow().getDecorView();
        awaitText(p, "李娜");
        p.findViewById(R.id.submit_btn).performClick();

        ServerSession.waitFor(() -> shadowOf(players).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(players).getNextStartedActivity();
        assertEquals("com.alsaria.orderpay.activity.BookOrderPayVSTActivity", cashier.getComponent().getClassName());
        String orderId = cashier.getBundleExtra("bundle").getString("orderId");
        JsonObject order = session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data");
        assertEquals("T100", order.get("productId").getAsString());
        assertTrue(order.toString(), order.toString().contains("G1001"));
    }

    @Test
    public void anonymousBookingConfirmsTheMobileBySmsCodeAndLogsItsAccountIn() throws Exception {
        String mobile = "13900000077";
        Application app = RuntimeEnvironment.getApplication();
        session.logoutApp();
        TicketBookActivity form = bookFirstDate();
        View f = form.getWindow().getDecorView();
        // the booker's mobile, confirmed by the code the server sends to it
        View booker = f.findViewById(R.id.link_view);
        ((InputLayout) booker.findViewById(R.id.full_name_layout)).setInputText("王小明");
        ((InputLayout) booker.findViewById(R.id.phone_layout)).setInputText(mobile);
        booker.findViewById(R.id.sms_code_view).performClick();
        ServerSession.waitFor(() -> session.server.smsCode(mobile) != null);
        ((InputLayout) booker.findViewById(R.id.sms_code_layout)).setInputText(session.server.smsCode(mobile));
        ((CheckBox) f.findViewById(R.id.checked_view)).setChecked(true);
        f.findViewById(R.id.submit_btn).performClick();

        // the visitor is typed into the anonymous form and saved
        ServerSession.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        TicketOrderPlayerActivity players = Robolectric.buildActivity(TicketOrderPlayerActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        View p = players.getWindow().getDecorView();
        ServerSession.waitFor(() -> p.findViewById(R.id.input_area) != null);
        View visitor = p.findViewById(R.id.input_area);
        ((InputLayout) visitor.findViewById(R.id.full_name_layout)).setInputText("王小明");
        ((InputLayout) visitor.findViewById(R.id.phone_layout)).setInputText(mobile);
        p.findViewById(R.id.choose_view).performClick();
        p.findViewById(R.id.submit_btn).performClick();

        ServerSession.waitFor(() -> shadowOf(players).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(players).getNextStartedActivity();
        assertEquals("com.alsaria.orderpay.activity.BookOrderPayVSTActivity", cashier.getComponent().getClassName());
        // the order is the new account's, which the app is now logged in as
        assertTrue(UserManager.isLoggedIn(app));
        assertEquals(mobile, UserManager.getLoginData(app).mobileNumber);
        String orderId = cashier.getBundleExtra("bundle").getString("orderId");
        JsonObject order = session.call(UserManager.getSessionId(app), "api.com.order.getOrder", "orderId=" + orderId);
        assertEquals(order.toString(), "T100", order.getAsJsonObject("data").get("productId").getAsString());
    }

    /** T100's detail, its booking form, and the form's first visit date picked. */
    private static TicketBookActivity bookFirstDate() throws Exception {
        TicketDetailActivity detail = openDetail("T100");
        awaitText(detail.getWindow().getDecorView(), "预订").performClick();
        Intent book = shadowOf(detail).getNextStartedActivity();
        assertEquals(TicketBookActivity.class.getName(), book.getComponent().getClassName());
        TicketBookActivity form = Robolectric.buildActivity(TicketBookActivity.class, book).setup().get();
        View f = form.getWindow().getDecorView();
        awaitText(f, "成人票");
        // the first visit date, once the calendar has priced it: the server counts one adult ticket
        TextView firstDate = f.findViewById(R.id.date_view).findViewById(R.id.today_btn);
        ServerSession.waitFor(() -> firstDate.getText().toString().contains("¥"));
        firstDate.performClick();
        awaitText(f, "199.00");
        return form;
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
