package com.alsaria.route.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Booking a holiday as the date page hands on to it: the route key "route/HolidayFillOrderActivity"
 * resolves through the route module the application registers, and the order form shows the
 * product the replacement server answers for the trip and the price it counts for two adults.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayFillOrderActivityTest {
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
    public void orderFormShowsTheTripPricedForItsTravellers() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "81001");
        bundle.putString("routeType", "INBOUNDLINE");
        bundle.putString("date", LocalDate.now().plusDays(3).toString());
        bundle.putString("adultNum", "2");
        bundle.putString("childNum", "0");
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(from, "route/HolidayFillOrderActivity", intent);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(HolidayFillOrderActivity.class.getName(), next.getComponent().getClassName());

        HolidayFillOrderActivity form = Robolectric.buildActivity(HolidayFillOrderActivity.class, next).setup().get();
        View root = form.getWindow().getDecorView();
        awaitText(root, "三亚5日4晚自由行");
        awaitText(root, "¥5998");
    }

    private static void awaitText(View root, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!texts(root).contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(text + " not in " + texts(root), texts(root).contains(text));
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
}
