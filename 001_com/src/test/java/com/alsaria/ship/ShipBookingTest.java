package com.alsaria.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.ns.detail.NsExchangeAndFlashSaleTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alsaria.ship.activity.OrderContactActivity;
import com.alsaria.ship.activity.ShipBarnSelectFragmentActivity;
import com.alsaria.ship.activity.ShipInsuranceSelectActivity;
import com.alsaria.ship.activity.ShipOrderFillActivity;
import com.alsaria.ship.detail.activity.ShipDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Cruise booking from the cruise's page: a cabin category's booking opens the cabin choice
 * ("ship/ShipBarnSelectFragmentActivity"), which lists the server's cabins of the sailing by category; the guests counted into a
 * cabin are priced by its rooms, and the next step has the server check the cabins chosen before
 * the order form, which the server prices for them; its check names the travellers, room by room,
 * whose names and passports make the order on the server before the cashier. The form adds the
 * cruise's shore excursion and insurance, another insurance picked on its page, and its contact.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipBookingTest {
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
    public void cabinChoicePricesTheGuestsRoomsAndGoesOnOnceTheServerChecksThem() throws Exception {
        // the cruise's page, as the paid order page's key opens it; its cabins listed for the first sailing
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent detailIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "S100");
        detailIntent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(from, "ship/ShipDetailsFragmentActivity", detailIntent);
        ShipDetailActivity detail = Robolectric.buildActivity(ShipDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ServerSession.shown(detail, "内舱房");
        View category = row(ServerSession.find(detail.findViewById(R.id.fl_cabin_container), "内舱房"), R.id.ship_cabin_order_btn);

        // a category's booking opens the cabin choice for that sailing at its tab
        category.findViewById(R.id.ship_cabin_order_btn).performClick();
        Intent barnIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShipBarnSelectFragmentActivity.class.getName(), barnIntent.getComponent().getClassName());
        assertEquals(LocalDate.now().plusDays(1).toString(), barnIntent.getBundleExtra("bundle").getString("specDate"));
        assertEquals("内舱房", barnIntent.getBundleExtra("bundle").getString("cabinType"));
        ShipBarnSelectFragmentActivity barn = Robolectric.buildActivity(ShipBarnSelectFragmentActivity.class, barnIntent).setup().get();

        // the first category's cabin, and the second category's tab
        View row = row(ServerSession.shown(barn, "内舱房(2人)"), R.id.ship_barn_adult_add);
        ServerSession.shown(barn, "阳台房");

        // a child alone is refused
        row.findViewById(R.id.ship_barn_child_add).performClick();
        assertNotNull(ServerSession.find(ShadowToast.getLatestToast().getView(), "儿童不能单独入住~"));
        assertEquals("0", ((TextView) row.findViewById(R.id.ship_barn_child_count)).getText().toString());

        // three adults take two double cabins, one with a single's supplement: 3 x 3999 + 1999
        for (int i = 0; i < 3; i++) {
            row.findViewById(R.id.ship_barn_adult_add).performClick();
        }
        assertEquals("(2间)", ((TextView) row.findViewById(R.id.ship_barn_cabin_rooms)).getText().toString());
        assertEquals("¥13996", ((TextView) barn.findViewById(R.id.ship_barn_money)).getText().toString());
        // a child fills the second cabin instead: 4 x 3999
        row.findViewById(R.id.ship_barn_child_add).performClick();
        assertEquals("¥15996", ((TextView) barn.findViewById(R.id.ship_barn_money)).getText().toString());
        assertEquals("出游人数：4人", ((TextView) barn.findViewById(R.id.tourist_count_tv)).getText().toString());

        // checked by the server, the cabins go on to the order form, which the server prices the same
        barn.findViewById(R.id.btn_ship_barn_next).performClick();
        ServerSession.waitFor(() -> shadowOf(barn).peekNextStartedActivity() != null);
        Intent fillIntent = shadowOf(barn).getNextStartedActivity();
        assertEquals(ShipOrderFillActivity.class.getName(), fillIntent.getComponent().getClassName());
        ShipOrderFillActivity fill = Robolectric.buildActivity(ShipOrderFillActivity.class, fillIntent).setup().get();
        TextView amount = fill.findViewById(R.id.tv_amount);
        ServerSession.waitFor(() -> amount.getText().length() > 0);
        // with the cruise's insurance, one copy a traveller (4 x 10)
        assertEquals("¥16036", amount.getText().toString());
        assertEquals("内舱房(2人)", ((TextView) fill.findViewById(R.id.tv_ship_order_cabin_type_title)).getText().toString());
        assertEquals("李娜", ((TextView) fill.findViewById(R.id.et_ship_address_people)).getText().toString());

        // its shore excursion ticked for the travellers (3 x 399 + 299)
        row(ServerSession.shown(fill, "福冈岸上观光(半日)"), R.id.iv_choose_is_check).findViewById(R.id.iv_choose_is_check).performClick();
        ServerSession.waitFor(() -> "¥17532".contentEquals(amount.getText()));
        // the other insurance, picked on the insurances' page (its form handed on as Android hands it): 4 x 25
        ServerSession.shown(fill, "更换险种").performClick();
        Intent change = shadowOf(fill).getNextStartedActivity();
        Activity insurances = Robolectric.buildActivity(ShipInsuranceSelectActivity.class, NsExchangeAndFlashSaleTest.delivered(change)).setup().get();
        View best = ServerSession.shown(insurances, "国内旅游意外险高额版");
        ((ListView) best.getParent()).performItemClick(best, 1, 1);
        shadowOf(fill).receiveResult(change, Activity.RESULT_OK, shadowOf(insurances).getResultIntent());
        ServerSession.waitFor(() -> "¥17592".contentEquals(amount.getText()));
        ServerSession.shown(fill, "国内旅游意外险高额版　¥25/份");
        ((TextView) fill.findViewById(R.id.et_ship_address_people)).setText("王芳");

        // the server checks the order and names its travellers: two per cabin, an adult in each
        fill.findViewById(R.id.tv_submit).performClick();
        ServerSession.waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
        Intent contactIntent = shadowOf(fill).getNextStartedActivity();
        assertEquals(OrderContactActivity.class.getName(), contactIntent.getComponent().getClassName());
        OrderContactActivity contact = Robolectric.buildActivity(OrderContactActivity.class, contactIntent).setup().get();
        ServerSession.shown(contact, "内舱房(2人)(第2间)");
        List<View> rows = new ArrayList<>();
        ViewGroup list = contact.findViewById(R.id.contact_linear);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.edit_address_people) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        assertEquals(4, rows.size());
        assertEquals("儿童", ((TextView) rows.get(3).findViewById(R.id.tourist_type_tv)).getText().toString());

        // a traveller without a name is refused
        contact.findViewById(R.id.orderbook_bottom_button).performClick();
        assertNotNull(ServerSession.find(ShadowToast.getLatestToast().getView(), "请输入第1位游玩人姓名"));

        String[] names = {"李娜", "王强", "张伟", "王小宝"};
        for (int i = 0; i < rows.size(); i++) {
            ((TextView) rows.get(i).findViewById(R.id.edit_address_people)).setText(names[i]);
            ((TextView) rows.get(i).findViewById(R.id.passport_num)).setText("E1234567" + i);
            // a passport's holder gives gender and birthday
            ((TextView) rows.get(i).findViewById(R.id.txt_gender)).setText(i % 2 == 0 ? "女" : "男");
            ((TextView) rows.get(i).findViewById(R.id.txt_birthday)).setText(i == 3 ? "2018-06-01" : "1990-01-01");
        }
        ((TextView) rows.get(0).findViewById(R.id.edit_mobile)).setText("13800000001");
        contact.findViewById(R.id.orderbook_bottom_button).performClick();

        // the order made on the server at the price counted, then the cashier
        ServerSession.waitFor(() -> shadowOf(contact).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(contact).getNextStartedActivity();
        assertEquals("com.alsaria.orderpay.activity.BookOrderPayVSTActivity", cashier.getComponent().getClassName());
        String orderId = cashier.getBundleExtra("bundle").getString("orderId");
        JsonObject order = session.call("api.com.order.getOrder", "orderId=" + orderId).getAsJsonObject("data");
        assertEquals("S100", order.get("productId").getAsString());
        assertEquals("17592", order.get("oughtAmount").getAsString());
        // the form's contact, then the travellers with their passports
        JsonArray persons = order.getAsJsonArray("orderPersonList");
        assertEquals("王芳", persons.get(0).getAsJsonObject().get("fullName").getAsString());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], persons.get(i + 1).getAsJsonObject().get("fullName").getAsString());
            assertEquals("E1234567" + i, persons.get(i + 1).getAsJsonObject().get("idNo").getAsString());
        }
        assertEquals("CHILD", persons.get(4).getAsJsonObject().get("peopleType").getAsString());
    }

    @Test
    public void cabinChoiceCostLinksOpenTheCruisePage() throws Exception {
        Intent barnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "S100");
        bundle.putBoolean("isFromDetail", true);
        bundle.putString("specDate", LocalDate.now().plusDays(1).toString());
        barnIntent.putExtra("bundle", bundle);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(from, "ship/ShipBarnSelectFragmentActivity", barnIntent);
        ShipBarnSelectFragmentActivity barn = Robolectric.buildActivity(ShipBarnSelectFragmentActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ServerSession.shown(barn, "内舱房(2人)");
        // the costs' popup: its policy link, then (shown again) its costs link, each to the cruise's page of this product
        for (String link : new String[] {"优惠政策", "费用明细"}) {
            barn.findViewById(R.id.tv_costs_detail).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ServerSession.find(popup.getContentView(), link).performClick();
            Intent page = shadowOf(barn).getNextStartedActivity();
            assertEquals(ShipDetailActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("S100", page.getBundleExtra("bundle").getString("productId"));
        }
    }

    /** The row around a name that holds the given view. */
    private static View row(View name, int id) {
        View view = name;
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view;
    }
}
