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
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.R;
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
 * the page.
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
        JsonObject first = session.call("api.com.csa.route.ns.hotelx.getHotelPackageResources", "productId=N100")
                .getAsJsonObject("data").getAsJsonArray("productPackageHotelDTOS").get(0).getAsJsonObject();

        HolidayNsDetailActivity page = open("N100");
        View row = packageRow(page, "¥" + first.get("salePrice").getAsString());
        assertTrue(row.getHeight() > 0);
        assertTrue(((TextView) row.findViewById(R.id.name_view)).getText().toString().startsWith(first.get("productPackageName").getAsString()));
    }

    /** The package row shown with this price, once the page, laid out as a phone's, shows it. */
    public static View packageRow(HolidayNsDetailActivity page, String price) throws InterruptedException {
        View root = page.getWindow().getDecorView();
        View[] found = new View[1];
        ServerSession.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            found[0] = priceView(root, price);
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
    public static HolidayNsDetailActivity open(String productId) {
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
}
