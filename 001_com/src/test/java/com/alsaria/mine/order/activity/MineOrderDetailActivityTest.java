/*
 * Drives the order detail screen for orders placed, and for some paid, through a ServerSession,
 * with the app started and its terms accepted before each test. Each test places an order, opens
 * the detail by its route key with order id, business type and category extras, then follows
 * clicks into the screens the detail starts. Each such screen is built from its captured intent,
 * and results are handed back by hand. Server state is checked by asking for the order again.
 * Helpers walk view trees for the calendar's month view, a visible traveller edit entry, or
 * visible text with a given prefix, and tapDay works out where a day's cell lies.
 */
package com.alsaria.mine.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.mine.R;
import com.alsaria.mine.order.fragment.MineOrderDetailFragment;
import com.alsaria.mine.order.track.ui.activity.TicketTrackActivity;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.ticket.activity.DateSelectActivity;
import com.alsaria.ticket.activity.TicketRescheduleDetailActivity;
import com.alsaria.ticket.view.CalendarView;
import com.tellevio.android.AppStartTest;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The order detail, opened by its route key "mine/MineOrderDetailActivity" (the mine module's
 * locator, as the start registers it) with the extras PayNavigationHelper.openOrderDetail gives, of a paid ticket order: its vouchers from the
 * server, its tracking (the steps the server records, newest first), and sending the vouchers again
 * by SMS to the order's contact, its visit day changed once on the reschedule page; an unpaid order's
 * detail cancels it on the server once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class MineOrderDetailActivityTest {
    /**
     * A new session per test, stopped in tearDown.
     */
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
        String orderId = paidTicketOrder();
        MineOrderDetailActivity detail = openDetail(orderId);
        // The detail is read once its voucher button is shown.
        ServerSession.waitFor(() -> visible(detail.findViewById(R.id.order_passinfo_btn)));

        // its tracking: what the order went through, newest first
        detail.findViewById(R.id.fl_order_track).performClick();
        // The tracking screen is captured and then built, since nothing launches it.
        Intent tracking = shadowOf(detail).getNextStartedActivity();
        assertEquals(TicketTrackActivity.class.getName(), tracking.getComponent().getClassName());
        TicketTrackActivity steps = Robolectric.buildActivity(TicketTrackActivity.class, tracking).setup().get();
        View root = steps.getWindow().getDecorView();
        // Each poll measures and lays the tree out at 1080 by 1920, because a RecyclerView
        // attaches rows only during layout and the data may arrive between polls.
        ServerSession.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return ((RecyclerView) steps.findViewById(R.id.rv_order_track)).getChildCount() == 2;
        });
        RecyclerView list = steps.findViewById(R.id.rv_order_track);
        // The row's text is the assertion message, so a failure shows what was listed.
        assertTrue(text(list.getChildAt(0)), text(list.getChildAt(0)).startsWith("支付成功"));
        assertTrue(text(list.getChildAt(1)), text(list.getChildAt(1)).startsWith("订单已提交"));

        // The resend entry is checked on the detail, which stays open under the tracking screen.
        View resend = detail.findViewById(R.id.can_send_certTv);
        assertEquals(View.VISIBLE, resend.getVisibility());

        resend.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReSendCertActivity.class.getName(), next.getComponent().getClassName());
        ReSendCertActivity page = Robolectric.buildActivity(ReSendCertActivity.class, next).setup().get();
        // The page is read once its mobile field shows the order contact's number from the server.
        ServerSession.waitFor(() -> page.findViewById(R.id.tvMobile) != null
                && "13800000001".equals(((TextView) page.findViewById(R.id.tvMobile)).getText().toString()));
        page.findViewById(R.id.resend_certBtn).performClick();
        // Finishing is the sign that the send completed. The page's result code is then asserted
        // as 105.
        ServerSession.waitFor(page::isFinishing);
        assertEquals(105, shadowOf(page).getResultCode());
    }

    private String paidTicketOrder() throws Exception {
        // Places a ticket order for the product and goods ids, then pays it with a bonus call
        // followed by a cash call, and returns its id.
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.bonusPay", "orderId=" + orderId);
        session.call("api.com.order.cashPay", "orderId=" + orderId);
        return orderId;
    }

    @Test
    public void aPaidTicketsVisitDayIsChangedOnlyOnce() throws Exception {
        String orderId = paidTicketOrder();
        // The target day is the day after the visit day the server stored for the order.
        LocalDate day = LocalDate.parse(field(orderId, "visitTime")).plusDays(1);
        MineOrderDetailActivity detail = openDetail(orderId);
        ServerSession.waitFor(() -> visible(detail.findViewById(R.id.postPoneBtn)));
        detail.findViewById(R.id.postPoneBtn).performClick();
        Intent next = ServerSession.nextScreen(detail);
        assertEquals(TicketRescheduleDetailActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept so the page can be paused and resumed after the calendar closes.
        ActivityController<TicketRescheduleDetailActivity> controller = Robolectric.buildActivity(TicketRescheduleDetailActivity.class, next).setup();
        TicketRescheduleDetailActivity page = controller.get();
        View tickets = page.findViewById(R.id.reschedule_listview);
        ServerSession.waitFor(() -> tickets.findViewById(R.id.choose_date_view) != null);
        LocalDate visit = day.minusDays(1);
        // The row shows the ISO date, a space, then the short weekday name in Locale.CHINA.
        assertEquals(visit + " " + visit.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA),
                ((TextView) tickets.findViewById(R.id.choose_date_view)).getText().toString());

        // the ticket's day tapped opens the calendar, where the next day is picked
        tickets.findViewById(R.id.choose_date_view).performClick();
        // The calendar is built from the intent the ticket's day row started.
        DateSelectActivity calendar = Robolectric.buildActivity(DateSelectActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Waits until the month view under the target month's title exists.
        ServerSession.waitFor(() -> monthOf(calendar, day) != null);
        tapDay(calendar, monthOf(calendar, day), day);
        ServerSession.waitFor(calendar::isFinishing);
        // The page is paused and resumed before its row is read again, and the row is then
        // expected to show the picked day.
        controller.pause().resume();
        TextView chosen = tickets.findViewById(R.id.choose_date_view);
        // startsWith is used because the weekday follows the date.
        assertTrue(chosen.getText().toString(), chosen.getText().toString().startsWith(day.toString()));
        page.findViewById(R.id.reschedule_btn).performClick();
        ServerSession.waitFor(page::isFinishing);
        // The server's stored visit day is now the picked day.
        assertEquals(day.toString(), field(orderId, "visitTime"));

        // told of it, the detail asks the server again and binds its buttons anew; the change was the one
        // allowed, so a second one is refused with why
        View.OnClickListener before = shadowOf((View) detail.findViewById(R.id.postPoneBtn)).getOnClickListener();
        // The page's result is handed back to the detail with the reschedule intent, as Android
        // would deliver it.
        shadowOf(detail).receiveResult(next, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        ServerSession.waitFor(() -> shadowOf((View) detail.findViewById(R.id.postPoneBtn)).getOnClickListener() != before);
        detail.findViewById(R.id.postPoneBtn).performClick();
        // The latest dialog's tree must hold visible text starting with the refusal message.
        assertTrue(startsWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已改期过一次，不能再改期"));
        // Drains every intent the detail started. Each must have no component, so no screen was
        // opened.
        for (Intent started = shadowOf(detail).getNextStartedActivity(); started != null; started = shadowOf(detail).getNextStartedActivity()) {
            // no screen, at most the system's permission prompt
            assertEquals(null, started.getComponent());
        }
    }

    /** The calendar's month view of the day's month (under its title "2026年12月"), once shown. */
    private static View monthOf(DateSelectActivity calendar, LocalDate day) {
        // The CalendarView is found first; its direct children alternate month titles and month
        // views.
        ViewGroup months = calendarView(calendar.getWindow().getDecorView());
        // under turns true after the wanted month's title and false after any other title. The
        // first MonthView child while it is true is returned. Month numbers are not zero-padded,
        // so a March title ends in 3月, not 03月.
        boolean under = false;
        // With no calendar yet, the loop is skipped and null is returned, which keeps the caller
        // waiting.
        for (int i = 0; months != null && i < months.getChildCount(); i++) {
            View child = months.getChildAt(i);
            if ("monthTitle".equals(child.getTag())) {
                under = (day.getYear() + "年" + day.getMonthValue() + "月").equals(((TextView) child).getText().toString());
            } else if (under && "MonthView".equals(child.getClass().getSimpleName())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first CalendarView in the tree, or null.
     */
    private static ViewGroup calendarView(View view) {
        if (view instanceof CalendarView) {
            return (ViewGroup) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewGroup found = calendarView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap on the day's cell: seven a row from Sunday, a seventh of the screen's width each, the rows filling the month's height. */
    private static void tapDay(DateSelectActivity calendar, View month, LocalDate day) {
        DisplayMetrics metrics = new DisplayMetrics();
        calendar.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // getValue runs from Monday as 1 to Sunday as 7, so % 7 maps Sunday to 0. The result is
        // the number of empty cells before the 1st in a Sunday-first row; a month starting on
        // Wednesday gives 3.
        int firstWeek = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        // The day's cell index counted from the row's first cell. Day 10 of that month gives 3 +
        // 10 - 1 = 12, which is row 1, column 5.
        int cell = firstWeek + day.getDayOfMonth() - 1;
        int width = metrics.widthPixels / 7;
        // Rows are the cells used rounded up to whole weeks. For 3 empty cells and 31 days, (3 +
        // 31 + 6) / 7 = 5 rows, and the month's layout height is shared among them.
        int height = month.getLayoutParams().height / ((firstWeek + day.lengthOfMonth() + 6) / 7);
        // The centre of the cell. With a 1080-pixel width, cells are 154 wide, so column 5 gives x
        // = 5 * 154 + 77 = 847.
        float x = (cell % 7) * width + width / 2f;
        float y = (cell / 7) * height + height / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap on the month view.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Depth-first search for a visible TextView whose text starts with the prefix. Visibility is
     * checked only on the TextView itself, so children of a hidden group are still searched.
     */
    private static boolean startsWith(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().toString().startsWith(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (startsWith(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void travellersToComeAreFilledInOnTheDetail() throws Exception {
        // a group tour of the data booked with its traveller to come: a blank traveller row to fill in
        String orderId = session.order("api.com.route.order.createOrder", "81003", "P3001");
        // The controller is kept so that the detail can be paused and resumed after the form
        // saves.
        ActivityController<MineOrderDetailActivity> controller = detail(orderId);
        MineOrderDetailActivity detail = controller.get();
        // the traveller's row: its edit entry, under the detail's fragment (placeholder rows carry the same ids)
        ServerSession.waitFor(() -> lockEdit(fragmentView(detail)) != null);
        lockEdit(fragmentView(detail)).performClick();
        // The edit entry starts the traveller form, which is captured and then built.
        Intent next = ServerSession.nextScreen(detail);
        assertEquals(PlayManPostEditActivity.class.getName(), next.getComponent().getClassName());
        PlayManPostEditActivity form = Robolectric.buildActivity(PlayManPostEditActivity.class, next).setup().get();
        ((TextView) form.findViewById(R.id.editinfo_nameedit)).setText("王小明");
        ((TextView) form.findViewById(R.id.editinfo_phoneedit)).setText("13900000002");
        // shown returns a view showing the save text, and that view is clicked.
        ServerSession.shown(form, "保存").performClick();
        ServerSession.waitFor(form::isFinishing);

        // kept on the order: back on it, the detail asks again and shows the traveller
        controller.pause().resume();
        // After resuming, the detail must show both the saved name and the saved phone number.
        ServerSession.shown(detail, "王小明");
        ServerSession.shown(detail, "13900000002");
    }

    @Test
    public void aContactPickedOnTheTravellerFormStaysInItsList() throws Exception {
        String orderId = session.order("api.com.route.order.createOrder", "81003", "P3001");
        MineOrderDetailActivity detail = detail(orderId).get();
        ServerSession.waitFor(() -> lockEdit(fragmentView(detail)) != null);
        lockEdit(fragmentView(detail)).performClick();
        PlayManPostEditActivity form = Robolectric.buildActivity(PlayManPostEditActivity.class, ServerSession.nextScreen(detail)).setup().get();
        // lina's common contacts, one picked: it fills the form and both stay listed
        ListView contacts = form.findViewById(R.id.infolist_contacts);
        // The form is read once the account's two common contacts are listed.
        ServerSession.waitFor(() -> contacts.getCount() == 2);
        // Position 1 is the second contact.
        contacts.performItemClick(contacts.getAdapter().getView(1, null, contacts), 1, 1);
        assertEquals("张强", ((TextView) form.findViewById(R.id.editinfo_nameedit)).getText().toString());
        // Still two contacts: picking one fills the form without removing it from the list.
        assertEquals(2, contacts.getCount());
    }

    /**
     * Returns the view of the first MineOrderDetailFragment that has one. Null while none exists,
     * which lockEdit treats as not found.
     */
    private static View fragmentView(MineOrderDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineOrderDetailFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The shown edit entry of a traveller row in the tree, or null. */
    private static View lockEdit(View view) {
        // A null or hidden view ends the search of its whole subtree, so hidden placeholder rows
        // with the same ids are passed over.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == R.id.peopleplay_lockedit) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = lockEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The detail opened by its route key with the extras PayNavigationHelper.openOrderDetail gives a ticket order. */
    private static MineOrderDetailActivity openDetail(String orderId) {
        return detail(orderId).get();
    }

    /**
     * The router is called from a bare activity. The intent it starts is captured, checked to
     * target the detail, and built into a fully set-up controller.
     */
    private static ActivityController<MineOrderDetailActivity> detail(String orderId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(from, "mine/MineOrderDetailActivity", new Intent()
                .putExtra("orderId", orderId).putExtra("bizType", "VST_ORDER").putExtra("order_catecode", "TICKET"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MineOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MineOrderDetailActivity.class, intent).setup();
    }

    @Test
    public void anUnpaidOrderIsCancelledFromItsDetailOnceConfirmed() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        MineOrderDetailActivity detail = openDetail(orderId);
        // The cancel button is clicked only once it is shown for the unpaid order.
        ServerSession.waitFor(() -> visible(detail.findViewById(R.id.cancelorder_v7)));
        detail.findViewById(R.id.cancelorder_v7).performClick();
        // The cancel opens a confirm dialog, and its confirm button sends the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        // The order's status is read from the server until it is CANCEL.
        ServerSession.waitFor(() -> "CANCEL".equals(status(orderId)));
        // asked again, the detail has nothing left to cancel
        ServerSession.waitFor(() -> !visible(detail.findViewById(R.id.cancelorder_v7)));
    }

    /**
     * The order's status as the server stores it.
     */
    private String status(String orderId) {
        return field(orderId, "orderStatus");
    }

    /**
     * Asks the server for the order and reads one field of its data as a string. Any failure,
     * including a missing field, becomes an AssertionError.
     */
    private String field(String orderId, String name) {
        try {
            return session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data").get(name).getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A tracking row's info text, which the track test reads to check the order of steps.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_track_info)).getText().toString();
    }

    /**
     * False for a view that is absent as well as for one that is not shown.
     */
    private static boolean visible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
