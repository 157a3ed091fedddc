/*
 * Books hotel H100 through its route key against a per-test ServerSession. It waits for the
 * detail's rooms, then follows a room's booking button to the order form and from the form to the
 * cashier. It also checks the created order on the server, a refusal toast, the room popup and
 * dialog, and a logged-out booking that confirms the mobile by SMS code. openDetail, openOrderForm
 * and book build on each other in that order, and tests wait on texts or started intents because
 * server answers arrive asynchronously. texts and findText walk the view tree depth-first.
 */
package com.alsaria.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.hotel.R;
import com.alsaria.hotel.activity.HotelBackAndChangeActivity;
import com.alsaria.hotel.activity.HotelDetailActivity;
import com.alsaria.hotel.activity.HotelOrderFillActivity;
import com.alsaria.orderpay.ServerSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hotels from the start: the app's own application registers the hotel module, whose route key
 * "hotel/HotelDetailActivity" opens the detail with the rooms the replacement server prices for the
 * stay; a room's booking button opens the order form for that room, whose order the server creates
 * before the cashier opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {
    /**
     * Typed as the phone in the logged-out test, then used both to read that mobile's SMS code
     * from the server and to check the logged-in account.
     */
    private static final String VISITOR_MOBILE = "13700000009";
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
    public void detailListsTheStaysRoomsAndBooksOne() throws Exception {
        HotelDetailActivity detail = openDetail();
        View root = detail.getWindow().getDecorView();
        // openDetail waited only for the first room's name, so these checks rely on the other
        // texts being shown in the same pass.
        assertTrue(texts(root).contains("豪华双床房"));
        assertTrue(texts(root).contains("双早"));

        // findText returns the first matching view in depth-first order, which is the first room's
        // button, or null; the message dumps every text shown.
        View book = findText(root, "预订");
        assertNotNull("no booking button in " + texts(root), book);
        book.performClick();
        // getNextStartedActivity consumes the intent, so each started screen can be taken only
        // once.
        Intent fillIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelOrderFillActivity.class.getName(), fillIntent.getComponent().getClassName());
        assertEquals("H1001", fillIntent.getBundleExtra("bundle").getString("roomTypeId"));
    }

    @Test
    public void priceSortAfterAllTappedAgainKeepsTheRooms() throws Exception {
        HotelDetailActivity detail = openDetail();
        View all = findText(detail.getWindow().getDecorView(), "全部");
        all.performClick();
        all.performClick();
        // the page's own price sort (each room row holds a view of that id too)
        ViewGroup page = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.fragment_container)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.txt_hotel_price_sort) {
                page.getChildAt(i).performClick();
            }
        }
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("高级大床房", "豪华双床房")));
    }

    @Test
    public void orderFormBooksTheRoomOnTheServerAndOpensTheCashier() throws Exception {
        HotelOrderFillActivity fill = openOrderForm();
        // the room's line ends in its cancellation rule, which its own row spells out
        assertEquals("双早 |大床 |有窗 |免费WiFi |免费取消", ((TextView) fill.findViewById(R.id.txt_hotel_info)).getText().toString());
        assertEquals("可免费取消，取消后订单已付金额全额退回", ((TextView) fill.findViewById(R.id.txt_hotel_order_cancel_strategy)).getText().toString());
        // and its details pop up from the form: the room, its bed and breakfast, and the same rule
        fill.findViewById(R.id.txt_hotel_type_detail).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView title = popup.findViewById(R.id.txt_hotel_book_pop_title);
        // The popup's title fills asynchronously, so the checks wait until it has text.
        ServerSession.waitFor(() -> title.length() > 0);
        assertEquals("高级大床房—高级大床房", title.getText().toString());
        assertTrue(texts(popup).toString(), texts(popup).containsAll(List.of("大床", "双早", "免费取消", "可免费取消，取消后订单已付金额全额退回")));
        book(fill.getWindow().getDecorView());

        // peekNextStartedActivity does not consume the intent, so the next line still gets the
        // cashier's intent.
        ServerSession.waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(fill).getNextStartedActivity();
        assertEquals("com.alsaria.orderpay.activity.BookOrderPayVSTActivity", cashier.getComponent().getClassName());
        String orderId = cashier.getBundleExtra("bundle").getString("orderId");
        JsonObject order = session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data");
        assertEquals("H100", order.get("productId").getAsString());
        // The room id is only searched for in the whole JSON text, because its field within the
        // order is not pinned down here.
        assertTrue(order.toString(), order.toString().contains("H1001"));
    }

    @Test
    public void roomDialogsCancellationRowOpensTheRefundRules() throws Exception {
        HotelDetailActivity detail = openDetail();
        HashMap<String, String> room = new HashMap<>();
        room.put("goodsId", "H1001");
        // Tomorrow to the day after gives a one-night stay.
        room.put("arrivalDate", LocalDate.now().plusDays(1).toString());
        room.put("departureDate", LocalDate.now().plusDays(2).toString());
        ArchmageRouter.invoke("hotel/showDialog", room, room.get("arrivalDate"), room.get("departureDate"), detail);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        try {
            TextView title = dialog.findViewById(R.id.txt_hotel_book_pop_title);
            ServerSession.waitFor(() -> title.length() > 0);
            dialog.findViewById(R.id.ll_back_change).performClick();
            Intent rules = shadowOf(detail).getNextStartedActivity();
            // A missing intent turns into a null comparison, so the test fails with the expected
            // class name in the message instead of throwing.
            assertEquals(HotelBackAndChangeActivity.class.getName(), rules == null ? null : rules.getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails, so no dialog stays shown for later tests.
            dialog.dismiss();
            ArchmageRouter.invoke("hotel/cleanDialog");
        }
    }

    @Test
    public void orderRefusedByTheServerShowsItsReason() throws Exception {
        HotelOrderFillActivity fill = openOrderForm();
        // the room's last ten for the night go to another booking while the form is open
        Bundle stay = fill.getIntent().getBundleExtra("bundle");
        JsonObject other = session.call("api.com.csa.resorthotel.order.createOrder", "goodsId=H1001&quantity=10&arrivalDate="
                + stay.getString("liveIn") + "&departureDate=" + stay.getString("liveOut"));
        assertEquals(other.toString(), 1, other.get("code").getAsInt());
        // The count is taken before booking, so the wait below needs a new toast, not one left
        // over from earlier.
        int toasts = ShadowToast.shownToastCount();
        book(fill.getWindow().getDecorView());

        ServerSession.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        String shown = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
        // The message is the room name, a space, the check-in date, and then the shortage text.
        assertEquals("高级大床房 " + stay.getString("liveIn") + " 库存不足", shown);
        // A refused order starts no cashier.
        assertNull(shadowOf(fill).peekNextStartedActivity());
    }

    @Test
    public void loggedOutBookingConfirmsTheMobileBySmsCodeAndLogsItsAccountIn() throws Exception {
        // Logged out before the form opens, so the form asks for an SMS-confirmed mobile.
        session.logoutApp();
        HotelOrderFillActivity fill = openOrderForm();
        View form = fill.getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.edit_hotel_phone)).setText(VISITOR_MOBILE);
        View code = form.findViewById(R.id.loadingLayout);
        code.findViewById(R.id.tv_get_verification_code).performClick();
        // Waits until the server has issued a code for that mobile, then types that code.
        ServerSession.waitFor(() -> session.server.smsCode(VISITOR_MOBILE) != null);
        ((EditText) code.findViewById(R.id.edit_verification_code)).setText(session.server.smsCode(VISITOR_MOBILE));
        book(form);

        ServerSession.waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
        String orderId = shadowOf(fill).getNextStartedActivity().getBundleExtra("bundle").getString("orderId");
        // the app is logged in as the mobile's new account, whose order it is
        Application app = RuntimeEnvironment.getApplication();
        // Yields null when logged out, so the assertion reports the state instead of throwing.
        assertEquals(VISITOR_MOBILE, UserManager.isLoggedIn(app) ? UserManager.getLoginData(app).mobileNumber : null);
        // Queried with the app's new session id, so the order is read as the new account's.
        JsonObject order = ServerSession.call(session.server, UserManager.getSessionId(app), "api.com.order.getOrder", "orderId=" + orderId);
        assertEquals(order.toString(), "H100", order.getAsJsonObject("data").get("productId").getAsString());
    }

    /** The order form of H100's first room as its detail's booking button opens it, once it shows the hotel. */
    private HotelOrderFillActivity openOrderForm() throws Exception {
        HotelDetailActivity detail = openDetail();
        findText(detail.getWindow().getDecorView(), "预订").performClick();
        Intent fillIntent = shadowOf(detail).getNextStartedActivity();
        HotelOrderFillActivity fill = Robolectric.buildActivity(HotelOrderFillActivity.class, fillIntent).setup().get();
        // The hotel's name shows that the form has loaded its data.
        awaitText(fill.getWindow().getDecorView(), "外滩江景酒店");
        // and its guest rows, built once the server has said which guests need papers
        ViewGroup guests = fill.findViewById(R.id.ll_hotel_contact_layout);
        ServerSession.waitFor(() -> guests.getChildAt(0).findViewById(R.id.ll_hotel_contacts) != null);
        return fill;
    }

    /** The guest's name, and the contact's mobile where the form has none, filled in; then the booking button. */
    private static void book(View form) {
        ((EditText) form.findViewById(R.id.edit_hotel_last_name)).setText("李娜");
        // A mobile already in the field, such as the one the logged-out test typed, is kept; only
        // an empty field gets the default.
        EditText phone = form.findViewById(R.id.edit_hotel_phone);
        if (phone.getText().length() == 0) {
            phone.setText("13800000001");
        }
        form.findViewById(R.id.btn_hotel_book).performClick();
    }

    /** The detail of H100 as its route key opens it, once its rooms are shown. */
    private HotelDetailActivity openDetail() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "H100");
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(from, "hotel/HotelDetailActivity", intent);
        Intent detailIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, detailIntent).setup().get();
        awaitText(detail.getWindow().getDecorView(), "高级大床房");
        return detail;
    }

    private static void awaitText(View root, String text) throws InterruptedException {
        // A 15-second deadline. Each pass runs the main looper's queued work and sleeps 20 ms so
        // background answers can arrive; the final assert lists every text shown if the wait timed
        // out.
        long end = System.currentTimeMillis() + 15000;
        while (!texts(root).contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(text + " not in " + texts(root), texts(root).contains(text));
    }

    private static View findText(View view, String text) {
        // Only an exact match of the whole text counts; contentEquals compares against the
        // CharSequence without converting it to a string.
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

    /**
     * Collects every TextView's text, including subclasses such as EditText and Button, in
     * depth-first order; views that are neither contribute nothing.
     */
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
}
