package com.alsaria.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.orderpay.ServerSession;
import com.alsaria.ship.detail.activity.ShipDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Cruises from the start: the app's application registers the ship module, whose route key
 * "ship/ShipDetailActivity" opens a cruise's detail with its sailings and the cabins the
 * replacement server prices for the first one; booking opens the cabin choice page for the
 * product's sailings.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipDetailTest {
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
    public void detailShowsTheSailingsCabinsAndBooksOnTheCabinPage() throws Exception {
        // entered at the screen: the ship router needs the cruise list, which needs search's BaseSearchFragment
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), ShipDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("productId", "S100");
        detailIntent.putExtra("bundle", bundle);

        ShipDetailActivity detail = Robolectric.buildActivity(ShipDetailActivity.class, detailIntent).setup().get();
        View root = detail.getWindow().getDecorView();
        awaitText(root, "日韩邮轮5晚6天");
        awaitText(root, "内舱房");
        LocalDate first = LocalDate.now().plusDays(1);
        assertTrue(texts(root).toString(), texts(root).contains(first.toString()));
        assertTrue(texts(root).toString(), texts(root).contains("3999"));
        assertTrue(texts(root).toString(), texts(root).contains("海洋量子号"));

        root.findViewById(R.id.book_now).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        String url = web.getStringExtra("url");
        assertTrue(url, url.startsWith("http://m.travel.example/ship/S100/chooseRoom?productId=S100"));
        assertTrue(url, url.endsWith("&prodGroupDates=" + first + "," + first.plusDays(3) + ","
                + first.plusDays(6) + "," + first.plusDays(9)));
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
