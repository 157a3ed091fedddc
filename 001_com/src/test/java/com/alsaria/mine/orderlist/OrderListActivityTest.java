package com.alsaria.mine.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.mine.R;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The order list, opened by its route key "mine/OrderListActivity" (the mine module's locator, as
 * the start registers it; the web router, the customer service and the pay result open it so),
 * lists lina's orders that the server stores, narrowed by the product tab the caller asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderListActivityTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = new ServerSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Opens the list as the app's callers do (extras in the "bundle" extra) and gives the order ids it shows. */
    private List<String> listed(String orderQueryType) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("orderQueryType", orderQueryType);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(from, "mine/OrderListActivity", new Intent().putExtra("bundle", bundle));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        ServerSession.waitFor(() -> activity.findViewById(R.id.ptr_listview) != null);
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.ptr_listview)).i();
        List<String> ids = new ArrayList<>();
        ServerSession.waitFor(() -> {
            ids.clear();
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof RopBaseOrderResponse) {
                    ids.add(((RopBaseOrderResponse) adapter.getItem(i)).getOrderId());
                }
            }
            return !ids.isEmpty();
        });
        return ids;
    }

    @Test
    public void listsTheStoredOrdersNewestFirstAndByProductTab() throws Exception {
        String ticket = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        String route = session.order("api.com.route.order.createOrder", "81001", "P1001");
        List<String> all = listed("");
        assertTrue(all.toString(), all.indexOf(route) >= 0 && all.indexOf(route) < all.indexOf(ticket));
        List<String> tickets = listed("TICKET");
        assertTrue(tickets.toString(), tickets.contains(ticket) && !tickets.contains(route));
    }
}
