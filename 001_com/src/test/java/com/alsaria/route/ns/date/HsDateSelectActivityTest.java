/*
 * Opens a live server session before each test and stops it afterwards. Each test first reads the
 * product's price calendar straight from the server through calendar(). It then opens the calendar
 * screen through its route key with open(), which gives it a product, a preset day and two adults.
 * The screen is checked against values worked out from that same server data.
 */
package com.alsaria.route.ns.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayTabVo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The hotel+scenic calendar opened by its key "route/HsDateSelectActivity": one tab a month of the
 * server's price calendar with that month's lowest price, the preset day chosen, and the confirmed
 * result carries that day's price; the traveller count stops at what the chosen day can still book.
 */
@RunWith(RobolectricTestRunner.class)
public class HsDateSelectActivityTest {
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
    public void monthTabsShowEachMonthsLowestPriceAndTheChosenDayIsConfirmed() throws Exception {
        JsonArray days = calendar();
        Map<String, BigDecimal> lowest = new LinkedHashMap<>();
        // Groups days by the first seven characters of saleDate, the year-month prefix, and keeps
        // each group's smallest price through BigDecimal::min. For example, prices 399.00 and 359
        // in one month leave 359.
        for (JsonElement e : days) {
            JsonObject day = e.getAsJsonObject();
            lowest.merge(day.get("saleDate").getAsString().substring(0, 7), new BigDecimal(day.get("salePrice").getAsString()), BigDecimal::min);
        }
        // The second calendar day is the one preset and later expected back in the result.
        JsonObject chosen = days.get(1).getAsJsonObject();

        HsDateSelectActivity page = open(chosen.get("saleDate").getAsString());
        View root = page.getWindow().getDecorView();
        RecyclerView tabs = root.findViewById(R.id.hs_date_tabrv);
        // A set adapter shows that the calendar has loaded and the tabs are built.
        ServerSession.waitFor(() -> tabs.getAdapter() != null);
        Map<String, String> shown = new LinkedHashMap<>();
        for (HolidayTabVo tab : ((HsDateTabAdapter) tabs.getAdapter()).getMonths()) {
            shown.put(tab.month, tab.price);
        }
        Map<String, String> expected = new LinkedHashMap<>();
        // stripTrailingZeros alone would turn 100.00 into 1E+2; toPlainString then gives "100",
        // matching the plain form the tabs show.
        lowest.forEach((month, price) -> expected.put(month, price.stripTrailingZeros().toPlainString()));
        assertEquals(expected, shown);
        assertTrue(((TextView) root.findViewById(R.id.hs_date_tv_date)).getText().toString().startsWith("出游日期："));

        root.findViewById(R.id.hs_date_sure).performClick();
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Bundle result = shadow.getResultIntent().getBundleExtra("bundle");
        assertEquals(chosen.get("saleDate").getAsString(), result.getString("date"));
        assertEquals(chosen.get("salePrice").getAsString(), result.getString("price"));
        // The two adults given by open() come back unchanged, since this test never touches the
        // count.
        assertEquals(2, result.getInt("adultNum"));
    }

    @Test
    public void adultsStopAtWhatTheChosenDayCanStillBook() throws Exception {
        JsonObject day = calendar().get(0).getAsJsonObject();
        int left = day.get("maxBookPerson").getAsInt();
        HsDatePlusMinusView adults = open(day.get("saleDate").getAsString()).findViewById(R.id.hs_date_adult_num);
        // The count's ceiling comes from the chosen day's maxBookPerson once the calendar loads,
        // so the test waits for it.
        ServerSession.waitFor(() -> adults.getMaxValue() == left);

        View plus = adults.findViewById(R.id.ns_square_plus);
        plus.performClick();
        // Starting from the two adults preset, one plus gives 3; this needs the day to allow at
        // least three.
        assertEquals(3, adults.getValue());
        adults.setValue(left);
        // At the ceiling, plus leaves the value where it is.
        plus.performClick();
        assertEquals(left, adults.getValue());
    }

    private JsonArray calendar() throws Exception {
        return session.call("api.com.csa.route.ns.hotelx.getPriceCalendar", "productId=81001")
                .getAsJsonObject("data").getAsJsonArray("priceList");
    }

    /** The calendar for two adults on the given day, opened by its route key. */
    private static HsDateSelectActivity open(String date) {
        // A plain activity serves as the launcher; the router's started intent is checked and then
        // built into the calendar screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "81001");
        bundle.putString("date", date);
        bundle.putInt("adultNum", 2);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(from, "route/HsDateSelectActivity", intent);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(HsDateSelectActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HsDateSelectActivity.class, next).setup().get();
    }
}
