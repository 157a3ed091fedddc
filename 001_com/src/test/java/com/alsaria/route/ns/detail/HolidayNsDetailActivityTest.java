package com.alsaria.route.ns.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.R;
import com.alsaria.route.ns.book.hotelPackageBook.HotelPackageBookActivity;
import com.google.gson.JsonObject;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hotel+scenic (NS) detail by its key "route/HolidayNsDetailActivity" from the app's start: a
 * hotel package's page, its packages for the first sale day priced by the server, each a row on
 * the page, and a package booked from its row; a hotel+scenic product's page, priced.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayNsDetailActivityTest {
    private ServerSession session;

    @Before
    public void start() throws Exception {
        session = new ServerSession();
        AppStartTest.launchAndAcceptTerms();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void hotelPackagePageListsTheDaysPackagesPricedByTheServer() throws Exception {
        JsonObject first = firstPackage();
        HolidayNsDetailActivity page = open("N100");
        View row = packageRow(page, "¥" + first.get("salePrice").getAsString());
        assertTrue(row.getHeight() > 0);
        assertTrue(((TextView) row.findViewById(R.id.name_view)).getText().toString().startsWith(first.get("productPackageName").getAsString()));
    }

    /**
     * A package row's booking button opens the order form, whose total the server counts for the
     * package and day, and whose order the server makes, the guest its contact, before the cashier.
     */
    @Test
    public void packageBookedFromItsRowIsOrderedOnTheServerThenTheCashierOpens() throws Exception {
        JsonObject first = firstPackage();
        HolidayNsDetailActivity page = open("N100");
        View row = packageRow(page, "¥" + first.get("salePrice").getAsString());
        row.findViewById(R.id.book_view).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HotelPackageBookActivity.class.getName(), next.getComponent().getClassName());

        HotelPackageBookActivity form = Robolectric.buildActivity(HotelPackageBookActivity.class, next).setup().get();
        View root = form.getWindow().getDecorView();
        View bar = form.findViewById(R.id.bottomLayout);
        View pay = bar.findViewById(R.id.pay_view);
        ServerSession.waitFor(() -> layout(root) && pay.getAlpha() == 1f);
        assertEquals("总价  ¥" + first.get("salePrice").getAsString(), ((TextView) bar.findViewById(R.id.price_view)).getText().toString());

        // the guest: the user's first traveller, who also becomes the booking's contact
        RecyclerView travellers = form.findViewById(R.id.ns_hp_titles);
        ServerSession.waitFor(() -> layout(root) && travellers.getChildCount() > 0);
        View guest = travellers.getChildAt(0);
        String name = ((TextView) guest.findViewById(R.id.background_date_view)).getText().toString();
        guest.performClick();
        pay.performClick();
        Intent[] started = new Intent[1];
        ServerSession.waitFor(() -> {
            // passing over the system's permission prompt
            Intent i = shadowOf(form).getNextStartedActivity();
            if (i != null && i.getComponent() != null) {
                started[0] = i;
            }
            return started[0] != null;
        });
        Intent cashier = started[0];
        assertEquals("com.alsaria.orderpay.activity.BookOrderPayVSTActivity", cashier.getComponent().getClassName());
        JsonObject order = session.call("api.com.order.getOrder", "orderId=" + cashier.getBundleExtra("bundle").getString("orderId"))
                .getAsJsonObject("data");
        assertEquals("N100", order.get("productId").getAsString());
        assertTrue(order.toString(), order.toString().contains(first.get("productPackageId").getAsString()));
        assertEquals(name, order.getAsJsonArray("orderPersonList").get(0).getAsJsonObject().get("fullName").getAsString());
    }

    /**
     * A hotel+scenic product's page (type 22): its stay's package for the first sale day, the first
     * of the server's, one booked by default, and the total the server counts for it on the bottom
     * bar, counted again for two.
     */
    @Test
    public void hotelScenePageShowsItsPackagePricedByTheServer() throws Exception {
        JsonObject first = session.call("api.com.csa.route.ns.hotelx.getProductResources", "productId=N200").getAsJsonObject("data")
                .getAsJsonObject("requiredResourcesGroup").getAsJsonArray("hotelPackageSegmentDTOS").get(0).getAsJsonObject()
                .getAsJsonArray("resourceGroupDTOS").get(0).getAsJsonObject().getAsJsonArray("resourceTimeSegmentGroupDTOS").get(0)
                .getAsJsonObject().getAsJsonArray("hotelPackageResourceDTOS").get(0).getAsJsonObject()
                .getAsJsonArray("productPackageHotelDTOS").get(0).getAsJsonObject();
        HolidayNsDetailActivity page = open("N200");
        View root = page.getWindow().getDecorView();
        // the bottom bar, once the page's fragment shows it with the server's total
        ServerSession.waitFor(() -> layout(root) && page.findViewById(R.id.hotel_scene_price_tv) != null
                && page.findViewById(R.id.hotel_scene_price_tv).isShown());
        TextView total = page.findViewById(R.id.hotel_scene_price_tv);
        assertEquals(ArithmeticUtils.formatPrice(first.get("salePrice").getAsDouble()), total.getText().toString());
        // its booking button brings the packages into view
        page.findViewById(R.id.hotel_scene_book).performClick();
        ServerSession.waitFor(() -> layout(root) && page.findViewById(R.id.item_hotel_package_good_name) != null
                && page.findViewById(R.id.item_hotel_package_good_name).isShown());
        TextView name = page.findViewById(R.id.item_hotel_package_good_name);
        assertTrue(name.getText().toString().startsWith(first.get("packageDiffResourceName").getAsString()));

        // a second of the package: the server counts the total again
        page.findViewById(R.id.item_hotel_package_num).findViewById(R.id.ns_circle_plus).performClick();
        String twice = ArithmeticUtils.formatPrice(2 * first.get("salePrice").getAsDouble());
        ServerSession.waitFor(() -> layout(root) && total.isShown() && twice.equals(total.getText().toString()));
    }

    /** The server's first package of N100 for its first sale day. */
    private JsonObject firstPackage() throws Exception {
        return session.call("api.com.csa.route.ns.hotelx.getHotelPackageResources", "productId=N100")
                .getAsJsonObject("data").getAsJsonArray("productPackageHotelDTOS").get(0).getAsJsonObject();
    }

    /** The package row shown with this price, once the page, laid out as a phone's, shows it. */
    private static View packageRow(HolidayNsDetailActivity page, String price) throws InterruptedException {
        View root = page.getWindow().getDecorView();
        View[] found = new View[1];
        ServerSession.waitFor(() -> {
            found[0] = layout(root) ? priceView(root, price) : null;
            return found[0] != null;
        });
        View row = found[0];
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View priceView(View view, String price) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == R.id.price_view && price.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = priceView(((ViewGroup) view).getChildAt(i), price);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The detail of the product as its key opens it. */
    private static HolidayNsDetailActivity open(String productId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(from, "route/HolidayNsDetailActivity", intent);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(HolidayNsDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HolidayNsDetailActivity.class, next).setup().get();
    }

    private static boolean layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return true;
    }
}
