package com.alsaria.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.alsaria.hotel.activity.HotelDetailActivity;
import com.alsaria.hotel.activity.HotelOrderFillActivity;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Hotels from the start: the app's own application registers the hotel module, whose route key
 * "hotel/HotelDetailActivity" opens the detail with the rooms the replacement server prices for the
 * stay; a room's booking button opens the order form for that room.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {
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
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "H100");
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(from, "hotel/HotelDetailActivity", intent);
        Intent detailIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, detailIntent).setup().get();
        View root = detail.getWindow().getDecorView();
        awaitText(root, "高级大床房");
        assertTrue(texts(root).contains("豪华双床房"));
        assertTrue(texts(root).contains("双早"));

        View book = findText(root, "预订");
        assertNotNull("no booking button in " + texts(root), book);
        book.performClick();
        Intent fillIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelOrderFillActivity.class.getName(), fillIntent.getComponent().getClassName());
        assertEquals("H1001", fillIntent.getBundleExtra("bundle").getString("roomTypeId"));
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
}
