package com.alsaria.ticket.activity;

import static com.alsaria.ticket.activity.TicketChannelActivityTest.awaitText;
import static com.alsaria.ticket.activity.TicketChannelActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.nearby.NearbyDetailActivity;
import com.alsaria.android.foundation.uikit.view.InputLayout;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.ticket.R;
import com.alsaria.ticket.orderPlayersInfo.activity.TicketOrderPlayerActivity;
import com.alsaria.ticket.orderPlayersInfo.view.PlayerScrollableView;
import com.alsaria.ticket.ticketDetailMvp.view.activity.TicketDetailActivity;
import com.tellevio.android.wxapi.WXEntryActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.function.UnaryOperator;

/**
 * The ticket detail the way the program opens it: its route key "ticket/TicketDetailActivity" with
 * a productId resolves through the ticket module's locator, and the screen shows the product and the
 * goods the replacement server holds for it, priced.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketDetailActivityTest {
    private static final String VISITOR_MOBILE = "13900000077";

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

    /** The bar's share offers the sight's page: 微信好友 hands WeChat the server's title and link of the product. */
    @Test
    public void shareSendsTheSightsTitleAndLinkToWeixin() throws Exception {
        TicketDetailActivity detail = openDetail("T100");
        View[] friend = new View[1];
        // the share works once the server's share status is in: tapped until its sheet shows
        ServerSession.waitFor(() -> {
            DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("shareFragment");
            if (sheet == null) {
                detail.findViewById(R.id.share_view).performClick();
                return false;
            }
            return (friend[0] = ServerSession.find(sheet.getDialog().getWindow().getDecorView(), "微信好友")) != null;
        });
        ((View) friend[0].getParent()).performClick();
        Intent weixin = ServerSession.nextScreen(detail);
        assertEquals(WXEntryActivity.class.getName(), weixin.getComponent().getClassName());
        assertEquals("东方明珠广播电视塔", weixin.getStringExtra("title"));
        assertTrue(weixin.getStringExtra("productURL"), weixin.getStringExtra("productURL").startsWith("http://m.travel.example/ticket/T100"));
    }

    @Test
    public void addressOpensTheSightsAroundIt() throws Exception {
        TicketDetailActivity detail = openDetail("T100");
        detail.findViewById(R.id.address_layout).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(NearbyDetailActivity.class.getName(), next.getComponent().getClassName());
        NearbyDetailActivity nearby = Robolectric.buildActivity(NearbyDetailActivity.class, next).setup().get();
        View root = nearby.getWindow().getDecorView();
        // the aquarium, a few hundred metres from the tower; the Palace Museum in Beijing is far off
        awaitText(root, "上海海洋水族馆");
        assertFalse(texts(root).contains("故宫博物院"));
    }

    /** A tap on the banner's picture opens the product's pictures, shown in a grid. */
    @Test
    public void bannerOpensTheProductsPictures() throws Exception {
        TicketDetailActivity detail = openDetail("T100");
        RecyclerView banner = detail.findViewById(R.id.banner_pager);
        ServerSession.waitFor(() -> banner.getChildCount() > 0);
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
        }
        Intent next = ServerSession.nextScreen(detail);
        assertEquals(ShowPicturesActivity.class.getName(), next.getComponent().getClassName());
        ShowPicturesActivity pictures = Robolectric.buildActivity(ShowPicturesActivity.class, next).setup().get();
        int count = ((java.util.List<?>) next.getBundleExtra("bundle").getSerializable("images")).size();
        ServerSession.shown(pictures, count + "张");
        RecyclerView grid = pictures.findViewById(R.id.show_layout).findViewById(R.id.pic_layout);
        assertTrue(grid.isShown());
        assertEquals(count, grid.getChildCount());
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
        // her row follows a leftward drag, 10 and then 20 px from where the finger went down
        View row = awaitText(p, "李娜");
        while (!(row instanceof PlayerScrollableView)) {
            row = (View) row.getParent();
        }
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 30, 5, 0));
        assertEquals(20, row.getScrollX());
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
        TicketOrderPlayerActivity players = bookLoggedOut(code -> code);

        ServerSession.waitFor(() -> shadowOf(players).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(players).getNextStartedActivity();
        assertEquals("com.alsaria.orderpay.activity.BookOrderPayVSTActivity", cashier.getComponent().getClassName());
        // the order is the new account's, which the app is now logged in as
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(UserManager.isLoggedIn(app));
        assertEquals(VISITOR_MOBILE, UserManager.getLoginData(app).mobileNumber);
        String orderId = cashier.getBundleExtra("bundle").getString("orderId");
        JsonObject order = ServerSession.call(session.server, UserManager.getSessionId(app), "api.com.order.getOrder", "orderId=" + orderId);
        assertEquals(order.toString(), "T100", order.getAsJsonObject("data").get("productId").getAsString());
    }

    @Test
    public void anonymousBookingWithAWrongSmsCodeIsRefused() throws Exception {
        TicketOrderPlayerActivity players = bookLoggedOut(code -> String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));

        // the server's answer, shown as the page's toast
        ServerSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null && ServerSession.find(t.getView(), "短信验证码错误") != null));
        assertNull(shadowOf(players).peekNextStartedActivity());
        assertFalse(UserManager.isLoggedIn(RuntimeEnvironment.getApplication()));
    }

    /**
     * Logged out, T100's booking form with the booker's name and mobile and the SMS code the server
     * sent to it, as the given function passes it on; then the visitor typed into the anonymous form,
     * saved, and submitted.
     */
    private TicketOrderPlayerActivity bookLoggedOut(UnaryOperator<String> typed) throws Exception {
        session.logoutApp();
        TicketBookActivity form = bookFirstDate();
        View f = form.getWindow().getDecorView();
        View booker = f.findViewById(R.id.link_view);
        ((InputLayout) booker.findViewById(R.id.full_name_layout)).setInputText("王小明");
        ((InputLayout) booker.findViewById(R.id.phone_layout)).setInputText(VISITOR_MOBILE);
        booker.findViewById(R.id.sms_code_view).performClick();
        ServerSession.waitFor(() -> session.server.smsCode(VISITOR_MOBILE) != null);
        ((InputLayout) booker.findViewById(R.id.sms_code_layout)).setInputText(typed.apply(session.server.smsCode(VISITOR_MOBILE)));
        ((CheckBox) f.findViewById(R.id.checked_view)).setChecked(true);
        f.findViewById(R.id.submit_btn).performClick();

        ServerSession.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        TicketOrderPlayerActivity players = Robolectric.buildActivity(TicketOrderPlayerActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        View p = players.getWindow().getDecorView();
        ServerSession.waitFor(() -> p.findViewById(R.id.input_area) != null);
        View visitor = p.findViewById(R.id.input_area);
        ((InputLayout) visitor.findViewById(R.id.full_name_layout)).setInputText("王小明");
        ((InputLayout) visitor.findViewById(R.id.phone_layout)).setInputText(VISITOR_MOBILE);
        p.findViewById(R.id.choose_view).performClick();
        p.findViewById(R.id.submit_btn).performClick();
        return players;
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
        // the first visit date (tomorrow), once the calendar has priced it: the server counts one adult
        // ticket, 199 plus T100's weekend rise of 10 on Fridays and Saturdays
        TextView firstDate = f.findViewById(R.id.date_view).findViewById(R.id.today_btn);
        ServerSession.waitFor(() -> firstDate.getText().toString().contains("¥"));
        firstDate.performClick();
        awaitText(f, ServerSession.weekend(LocalDate.now().plusDays(1)) ? "209.00" : "199.00");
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

    /** Once the bar's more menu has opened, the top heart still shows what its tap makes of T100 in lina's favourites. */
    @Test
    public void topHeartFollowsTheFavouriteAfterTheMoreMenu() throws Exception {
        TicketDetailActivity detail = openDetail("T100");
        View bar = detail.findViewById(R.id.ticket_actionbar);
        ImageView heart = bar.findViewById(R.id.favorite_view);
        // lina keeps T100 among her favourites: a full heart
        ServerSession.waitFor(() -> heart.getDrawable() != null && java.util.List.of(R.drawable.favorited_ic, R.drawable.gray_favorited_ic)
                .contains(shadowOf(heart.getDrawable()).getCreatedFromResId()));
        bar.findViewById(R.id.more_view).performClick();
        heart.performClick();
        ServerSession.waitFor(() -> java.util.List.of(R.drawable.favorite_ic, R.drawable.gray_favorite_ic)
                .contains(shadowOf(heart.getDrawable()).getCreatedFromResId()));
        assertFalse(session.call("api.com.favorite.getFavoriteList", "objectType=ALL").toString().contains("T100"));
    }
}
