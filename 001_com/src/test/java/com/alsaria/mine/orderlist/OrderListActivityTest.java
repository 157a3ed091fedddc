package com.alsaria.mine.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.mine.R;
import com.alsaria.mine.order.activity.DestinationOrderCancelActivity;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.orderpay.activity.BookOrderPayVSTActivity;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The order list, opened by its route key "mine/OrderListActivity" (the mine module's locator, as
 * the start registers it; the web router, the customer service and the pay result open it so),
 * lists lina's orders that the server stores, narrowed by the product tab the caller asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    private ServerSession session;
    private OrderListActivity activity;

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

    /** Opens the list as the app's callers do (extras in the "bundle" extra) and gives its list once it shows orders. */
    private ListView open(String orderQueryType) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("orderQueryType", orderQueryType);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(from, "mine/OrderListActivity", new Intent().putExtra("bundle", bundle));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        ServerSession.waitFor(() -> activity.findViewById(R.id.ptr_listview) != null);
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.ptr_listview)).getRefreshableView();
        ServerSession.waitFor(() -> !orders(list).isEmpty());
        return list;
    }

    /** The orders the list holds, in its order. */
    private static List<RopBaseOrderResponse> orders(ListView list) {
        List<RopBaseOrderResponse> orders = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof RopBaseOrderResponse) {
                orders.add((RopBaseOrderResponse) adapter.getItem(i));
            }
        }
        return orders;
    }

    private List<String> listed(String orderQueryType) throws Exception {
        return ids(open(orderQueryType));
    }

    /** The ids of the orders the list holds. */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (RopBaseOrderResponse order : orders(list)) {
            ids.add(order.getOrderId());
        }
        return ids;
    }

    /** The row the list shows for the order. */
    private static View rowOf(ListView list, String orderId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof RopBaseOrderResponse && orderId.equals(((RopBaseOrderResponse) adapter.getItem(i)).getOrderId())) {
                return adapter.getView(i, null, list);
            }
        }
        throw new AssertionError("no row for " + orderId);
    }

    private String status(String orderId) throws Exception {
        return session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data").get("orderStatus").getAsString();
    }

    @Test
    public void listsTheStoredOrdersNewestFirstAndByProductTab() throws Exception {
        String ticket = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        String route = session.order("api.com.route.order.createOrder", "81001", "P1001");
        String hotelPackage = session.order("api.com.route.order.createOrder", "N100", "N1001");
        String hotelAndSight = session.order("api.com.route.order.createOrder", "N200", "N2001");
        ListView list = open("");
        List<String> all = ids(list);
        assertTrue(all.toString(), all.indexOf(route) >= 0 && all.indexOf(route) < all.indexOf(ticket));
        // each row named by its order's type: a hotel package's by its category, a hotel-and-sight package's as a route's
        assertEquals("酒店套餐", ((TextView) rowOf(list, hotelPackage).findViewById(R.id.tv_type)).getText().toString());
        assertEquals("度假", ((TextView) rowOf(list, hotelAndSight).findViewById(R.id.tv_type)).getText().toString());
        List<String> tickets = listed("TICKET");
        assertTrue(tickets.toString(), tickets.contains(ticket) && !tickets.contains(route));
    }

    /** The title's type menu lists the order types; the one picked (门票) narrows the list to its orders. */
    @Test
    public void theTypeMenuNarrowsTheListToTheTypePicked() throws Exception {
        String ticket = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        String route = session.order("api.com.route.order.createOrder", "81001", "P1001");
        ListView list = open("");
        activity.findViewById(R.id.tv_order_type).performClick();
        GridView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_view);
        int position = ListTypeEnum.getPpWinTypeItems().indexOf("门票");
        View item = types.getAdapter().getView(position, null, types);
        assertEquals("门票", ((TextView) item.findViewById(R.id.item_text)).getText().toString());
        types.performItemClick(item, position, position);
        ServerSession.waitFor(() -> !ids(list).contains(route));
        assertTrue(ids(list).contains(ticket));
    }

    @Test
    public void anUnpaidOrderIsPaidOrCancelledFromItsRow() throws Exception {
        String ticket = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        ListView list = open("");
        // its pay button opens the cashier for it
        rowOf(list, ticket).findViewById(R.id.tv_pay).performClick();
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        while (cashier.getComponent() == null) {
            // the system's permission prompt that the app asks for as a screen starts
            cashier = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(BookOrderPayVSTActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(ticket, cashier.getBundleExtra("bundle").getString("orderId"));

        // its cancel button asks first; confirmed, the server cancels it and the list shows it cancelled
        rowOf(list, ticket).findViewById(R.id.tv_cancel).performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.ok);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        ServerSession.waitFor(() -> "CANCEL".equals(orders(list).stream()
                .filter(o -> ticket.equals(o.getOrderId())).findFirst().get().getViewOrderStatus()));
        assertEquals("CANCEL", status(ticket));
        assertEquals(View.GONE, rowOf(list, ticket).findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void aGroupToursOrderIsCancelledWithTheReasonsPicked() throws Exception {
        String tour = session.order("api.com.route.order.createOrder", "81002", "P2001");
        ListView list = open("");
        // the group-tour business unit's order: its cancel button opens the cancel page
        rowOf(list, tour).findViewById(R.id.tv_cancel).performClick();
        Intent next = ServerSession.nextScreen(activity);
        assertEquals(DestinationOrderCancelActivity.class.getName(), next.getComponent().getClassName());
        DestinationOrderCancelActivity page = Robolectric.buildActivity(DestinationOrderCancelActivity.class, next).setup().get();
        ListView reasons = page.findViewById(R.id.lv_destination_refund_reason);
        ServerSession.waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 4);

        // no reason picked: nothing is asked or sent
        page.findViewById(R.id.btn_des_order_cancel).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        for (String reason : new String[] {"行程有变", "找到更低价格"}) {
            for (int i = 0; i < reasons.getAdapter().getCount(); i++) {
                if (reason.equals(reasons.getAdapter().getItem(i))) {
                    reasons.getAdapter().getView(i, null, reasons).findViewById(R.id.img_refund_switch).performClick();
                }
            }
        }
        page.findViewById(R.id.btn_des_order_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        ServerSession.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("CANCEL", status(tour));
        assertEquals("行程有变,找到更低价格", session.call("api.com.order.getOrder", "orderId=" + tour)
                .getAsJsonObject("data").get("cancelReason").getAsString());

        // back on the list, which asks the server again
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        ServerSession.waitFor(() -> "CANCEL".equals(orders(list).stream()
                .filter(o -> tour.equals(o.getOrderId())).findFirst().get().getViewOrderStatus()));
    }
}
