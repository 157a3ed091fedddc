package com.alsaria.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.android.main.newHome.MainHomeFragment;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.date.activity.HolidayDateSelectDomesticActivity;
import com.alsaria.route.date.view.dateCalendar.AdapterItem;
import com.alsaria.route.date.view.dateCalendar.basic.DatePickerView;
import com.alsaria.route.order.activity.HolidayFillOrderActivity;
import com.alsaria.special.activity.SpecialEndProductActivity;
import com.alsaria.special.activity.SpecialSaleProductListActivity;
import com.alsaria.special.detail.SpecialDetailActivity;
import com.alsaria.special.notify.fragment.SpecialMyNoticeFragment;
import com.alsaria.special.util.AlarmReceiver;
import com.alsaria.ticket.activity.TicketBookActivity;
import com.tellevio.android.R;
import com.tellevio.android.groupon.activity.SpecialSaleMainActivity;
import com.tellevio.android.groupon.activity.SpecialSaleSecKillActivity;
import com.tellevio.android.groupon.model.vo.SpecialMainPopVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Special offers from the start: the special module's activator, registered with the others, lets
 * the route keys open the sale lists, which show what the replacement server lists for sale; a
 * row opens the special's detail; a flash sale's start reminder is set and cancelled on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialSaleTest {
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
    public void lowestPriceListShowsTheSpecialsAndOpensADetail() throws Exception {
        SpecialEndProductActivity list = open("special/SpecialEndProductActivity", null, SpecialEndProductActivity.class);
        View root = list.getWindow().getDecorView();
        awaitText(root, "杭州两日特惠(门票+酒店)");

        // cheapest first: the first row (after the list's header) is the 599 special
        ListView rows = findList(root);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SpecialDetailActivity.class.getName(), detail.getComponent().getClassName());
        Bundle b = detail.getBundleExtra("bundle");
        assertEquals("X100", b.getString("productId"));
        assertEquals("X1001", b.getString("suppGoodsId"));
        assertEquals("PROD", b.getString("branchType"));
    }

    @Test
    public void productListNarrowsToTheChosenSaleType() throws Exception {
        SpecialSaleProductListActivity list = open("special/SpecialSaleProductListActivity", null, SpecialSaleProductListActivity.class);
        View root = list.getWindow().getDecorView();
        // cheapest first: the ticket special heads the list
        awaitText(root, "杭州两日特惠(门票+酒店)");

        // the sort bar's sale types come with the list: choosing 度假 leaves the route special alone
        list.findViewById(R.id.third_tab).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = findList(popup.getContentView());
        assertEquals("度假", types.getAdapter().getItem(2).toString());
        // a cruise special's type by its name
        assertEquals("邮轮", types.getAdapter().getItem(3).toString());
        types.performItemClick(null, 2, 2);
        // both were on the list before the choice: the list shown again holds the route special alone
        ServerSession.waitFor(() -> texts(root).contains("三亚海景酒店特价3晚")
                && !texts(root).contains("杭州两日特惠(门票+酒店)"));
    }

    @Test
    public void flashSaleListsOnlyTheFlashSales() throws Exception {
        SpecialSaleSecKillActivity sale = open("special/SpecialSaleSecKillActivity", null, SpecialSaleSecKillActivity.class);
        awaitText(sale.getWindow().getDecorView(), "三亚海景酒店特价3晚");
        View first = firstPage(sale);
        assertTrue(texts(first).toString(), texts(first).contains("三亚海景酒店特价3晚"));
        assertTrue(texts(first).toString(), !texts(first).contains("杭州两日特惠(门票+酒店)"));
    }

    @Test
    public void flashSaleReminderIsSetAndCancelledOnTheServer() throws Exception {
        SpecialSaleSecKillActivity sale = open("special/SpecialSaleSecKillActivity", null, SpecialSaleSecKillActivity.class);
        awaitText(sale.getWindow().getDecorView(), "三亚海景酒店特价3晚");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) sale.getSystemService(Context.ALARM_SERVICE));

        findText(firstPage(sale), "开抢提醒").performClick();
        ServerSession.waitFor(() -> remindedOf("X200"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("no alarm for the sale's start", alarm);

        // at the sale's start the alarm posts a notice that opens the special's detail
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlarmReceiver().onReceive(sale, fired);
        NotificationManager notices = (NotificationManager) sale.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        Intent opened = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(SpecialDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("X200", opened.getBundleExtra("bundle").getString("productId"));
        assertEquals("AlarmReceiver", opened.getBundleExtra("bundle").getString("fromClass"));

        findText(firstPage(sale), "取消提醒").performClick();
        ServerSession.waitFor(() -> !remindedOf("X200"));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void ticketSpecialDetailBooksOnTheTicketForm() throws Exception {
        SpecialDetailActivity detail = openDetail("X100", "X1001");
        View root = detail.getWindow().getDecorView();
        // the ticket-type detail: the special's name, and its notes a moment after the page
        assertTrue(texts(root).toString(), texts(root).stream().anyMatch(t -> t.startsWith("杭州两日特惠(门票+酒店)")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(texts(root).toString(), texts(root).stream().anyMatch(t -> t.contains("特卖产品共15天可售")));

        // buying checks the group buy is still on sale, then opens the group-ticket order form
        Intent started = buy(detail);
        assertEquals(TicketBookActivity.class.getName(), started.getComponent().getClassName());
        Bundle b = started.getBundleExtra("bundle");
        assertEquals("from_group_ticket", b.getString("from"));
        assertEquals("X100", b.getString("productId"));
        assertEquals(Arrays.asList("X1001"), b.getSerializable("goodsId"));

        TicketBookActivity book = Robolectric.buildActivity(TicketBookActivity.class, started).setup().get();
        awaitText(book.getWindow().getDecorView(), "双人套餐");
    }

    @Test
    public void routeFlashSaleDetailBooksOnItsTripDates() throws Exception {
        // buying a package checks the flash sale is on, then opens the date page of a domestic trip (lina is
        // logged in); the bottom button, with the same words, only scrolls to the packages
        SpecialDetailActivity detail = openDetail("X200", "X2001");
        // its clock counts the days to the sale's end, as the server counts them
        long left = session.call("api.com.seckill.getSeckillStatus", "productId=X200").getAsJsonObject("data").get("secKillEndSeconds").getAsLong();
        View dayDigits = detail.findViewById(R.id.count_down_view).findViewById(R.id.day_digit);
        assertEquals(Arrays.asList(String.valueOf(left / 86400 / 10), String.valueOf(left / 86400 % 10)), texts(dayDigits));
        Intent started = buy(detail, detail.findViewById(R.id.combo_recycler_view));
        // the packages show under the header that the bottom button scrolls to, with their count
        TextView packagesHeader = detail.findViewById(R.id.tv_combo_top);
        assertEquals(View.VISIBLE, packagesHeader.getVisibility());
        assertEquals("可选套餐(1个) ", packagesHeader.getText().toString());
        assertEquals(HolidayDateSelectDomesticActivity.class.getName(), started.getComponent().getClassName());
        Bundle b = started.getBundleExtra("bundle");
        assertEquals("from_group_holiday", b.getString("from"));
        assertEquals("X200", b.getString("productId"));
        assertEquals(4100, b.getInt("flag"));

        // the date page lists the sale's days; the first open one is picked and booked
        Activity dates = Robolectric.buildActivity(HolidayDateSelectDomesticActivity.class, started).setup().get();
        DatePickerView picker = dates.findViewById(R.id.datePickerView);
        ServerSession.waitFor(() -> picker.getAdapter() != null);
        RecyclerView days = picker.findViewById(R.id.dayPickerRecyclerView);
        int open = 0;
        while (!isOpen((AdapterItem) picker.getAdapter().getItem(open))) {
            open++;
        }
        final int day = open;
        String date = ((AdapterItem) picker.getAdapter().getItem(day)).getPriceItem().getSpecDate();
        days.scrollToPosition(day);
        ServerSession.waitFor(() -> days.findViewHolderForAdapterPosition(day) != null);
        days.findViewHolderForAdapterPosition(day).itemView.performClick();
        dates.findViewById(R.id.submitAndNext).performClick();

        // the holiday order form opens on that day, at the sale's price, for the sale it came from
        Intent form = shadowOf(dates).getNextStartedActivity();
        assertEquals(HolidayFillOrderActivity.class.getName(), form.getComponent().getClassName());
        Bundle order = form.getBundleExtra("bundle");
        assertEquals(date, order.getString("date"));
        assertEquals("1599", order.getString("sellPrice"));
        assertEquals("from_group_holiday", order.getString("from"));
        assertEquals("X200", order.getString("saleId"));
    }

    private static boolean isOpen(AdapterItem item) {
        return item.getPriceItem() != null && item.isAvailable();
    }

    @Test
    public void cruiseSpecialDetailChoosesItsCabinOnTheWeb() throws Exception {
        SpecialDetailActivity detail = openDetail("X300", "X3001");
        // the cruise detail introduces the cabin it sells, of its ship, and its kind and departure
        awaitText(detail.getWindow().getDecorView(), "内舱双人间4晚");
        awaitText(detail.getWindow().getDecorView(), "邮轮|三亚出发");

        // its group buy is booked on the cabin page, told the special and its sale terms
        Intent started = buy(detail);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        assertTrue(url, url.startsWith("http://m.travel.example/cruise/chooseRoom?productId=X300&"));
        assertTrue(url, url.contains("&isSpecial=1&") && url.contains("&saleId=X300&"));
    }

    /** Opens a special's detail by its route key, as a list row does, once its buy button shows. */
    private SpecialDetailActivity openDetail(String productId, String goodsId) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putString("suppGoodsId", goodsId);
        bundle.putString("branchType", "PROD");
        SpecialDetailActivity detail = open("special/SpecialDetailActivity", bundle, SpecialDetailActivity.class);
        awaitText(detail.getWindow().getDecorView(), "立即抢购");
        return detail;
    }

    /** Taps the detail's buy button and gives the page it opens. */
    private static Intent buy(SpecialDetailActivity detail) throws InterruptedException {
        return buy(detail, detail.getWindow().getDecorView());
    }

    /** Taps the buy button under the view once it shows there, and gives the page it opens. */
    private static Intent buy(SpecialDetailActivity detail, View within) throws InterruptedException {
        awaitText(within, "立即抢购");
        findText(within, "立即抢购").performClick();
        ServerSession.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void saleHomeFiltersItsListByTheServersChoices() throws Exception {
        SpecialSaleMainActivity home = open("special/SpecialSaleMainActivity", null, SpecialSaleMainActivity.class);
        View root = home.getWindow().getDecorView();
        // the first tab (surround) lists the route specials
        awaitText(root, "三亚海景酒店特价3晚");

        // the destination choices are the cities of the tab's specials
        ListView choices = openFilter(home, R.id.child_dest);
        assertEquals("三亚", ((SpecialMainPopVo) choices.getAdapter().getItem(1)).display);

        // a price range the special is above leaves the list without it
        choices = openFilter(home, R.id.child_price);
        assertEquals("1000元以下", ((SpecialMainPopVo) choices.getAdapter().getItem(1)).display);
        choices.performItemClick(null, 1, 1);
        ServerSession.waitFor(() -> !texts(root).contains("三亚海景酒店特价3晚"));
    }

    /** Another departure city (kept by the city picker) starts the sale home's list over, without the filter chosen before. */
    @Test
    public void saleHomeStartsOverForAnotherDepartureCity() throws Exception {
        ActivityController<SpecialSaleMainActivity> home = ServerSession.open("special/SpecialSaleMainActivity", SpecialSaleMainActivity.class);
        View root = home.get().getWindow().getDecorView();
        awaitText(root, "三亚海景酒店特价3晚");
        openFilter(home.get(), R.id.child_price).performItemClick(null, 1, 1);
        ServerSession.waitFor(() -> !texts(root).contains("三亚海景酒店特价3晚"));

        SharedPrefsUtil.putString(home.get(), "outsetCity", "杭州");
        home.pause().resume();
        awaitText(root, "三亚海景酒店特价3晚");
    }

    /** Taps a filter of the sale home's in-content bar and gives the list of choices it opens. */
    private static ListView openFilter(SpecialSaleMainActivity home, int id) throws InterruptedException {
        ListView[] list = new ListView[1];
        // the choices come in their own reply beside the page's: until they are in, a tap shows none
        ServerSession.waitFor(() -> {
            if (!home.findViewById(id).isShown()) {
                return false;
            }
            home.findViewById(id).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            list[0] = popup.getContentView().findViewById(R.id.cs_list);
            if (list[0].getAdapter().getCount() > 1) {
                return true;
            }
            popup.dismiss();
            return false;
        });
        return list[0];
    }

    @Test
    public void homeSaleBlockShowsTheSpecialsAndOpensOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainHomeFragment home = new MainHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View root = home.getView();
        // the home's sale block (its own template) holds the specials on sale, two to a row, below
        // the channels: the feed is scrolled down until it shows
        RecyclerView feed = root.findViewById(com.alsaria.android.main.R.id.home_layout);
        ServerSession.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (!texts(root).contains("三亚海景酒店特价3晚")) {
                feed.scrollBy(0, 100);
            }
            return texts(root).contains("三亚海景酒店特价3晚");
        });
        assertTrue(texts(root).toString(), texts(root).contains("特价抢购"));

        ((View) findText(root, "杭州两日特惠(门票+酒店)").getParent()).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(SpecialDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("X100", detail.getBundleExtra("bundle").getString("productId"));
        assertEquals("PROD", detail.getBundleExtra("bundle").getString("branchType"));
    }

    /** Whether the server lists the special among lina's reminders. */
    private boolean remindedOf(String productId) {
        try {
            return session.call("api.com.groupbuy.getMyRemindingList", "").toString().contains(productId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The flash-sale screen's first page ("全部", seckillType 1), which holds the flash sales alone. */
    private static View firstPage(SpecialSaleSecKillActivity sale) {
        for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && "1".equals(f.getArguments().getString("seckillType"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no flash-sale page");
    }

    /** Opens the route key as the app's callers do and builds the screen it starts. */
    private <T extends Activity> T open(String key, Bundle bundle, Class<T> type) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        SchemaRouter.openSchemaWithIntent(from, key, intent);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void awaitText(View root, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!texts(root).contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(text + " not in " + texts(root), texts(root).contains(text));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void myRemindersOfferTheLoginAgainOnceSignedOut() throws Exception {
        SpecialSaleSecKillActivity sale = open("special/SpecialSaleSecKillActivity", null, SpecialSaleSecKillActivity.class);
        SpecialMyNoticeFragment notices = null;
        for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
            if (f instanceof SpecialMyNoticeFragment) {
                notices = (SpecialMyNoticeFragment) f;
            }
        }
        // lina has no reminders: her page offers the flash sales, without the login links
        View page = notices.getView();
        awaitText(page, "您还没有关注任何产品，先看看这里吧！");

        // signed out, a pull-down asks for the login and shows its links again
        session.logoutApp();
        notices.onPullDownToRefresh(null);
        awaitText(page, "先登录才可以关注秒杀哦!");
        assertEquals(View.VISIBLE, findText(page, "登录").getVisibility());
        assertEquals(View.VISIBLE, findText(page, "注册").getVisibility());
    }
}
