package com.alsaria.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.special.activity.SpecialEndProductActivity;
import com.alsaria.special.detail.SpecialDetailActivity;
import com.tellevio.android.groupon.activity.SpecialSaleSecKillActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Special offers from the start: the special module's activator, registered with the others, lets
 * the route keys open the sale lists, which show what the replacement server lists for sale; a
 * row opens the special's detail; a flash sale's start reminder is set and cancelled on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialSaleTest {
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
    public void lowestPriceListShowsTheSpecialsAndOpensADetail() throws Exception {
        SpecialEndProductActivity list = open("special/SpecialEndProductActivity", null, SpecialEndProductActivity.class);
        View root = list.getWindow().getDecorView();
        awaitText(root, "杭州两日特惠(门票+酒店)");

        // cheapest first: the first row (after the list's header) is the 599 special
        ListView rows = findList(root);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SpecialDetailActivity.class.getName(), detail.getComponent().getClassName());
        Bundle b = detail.getBundleExtra("bundle");
        assertEquals("X100", b.getString("productId"));
        assertEquals("X1001", b.getString("suppGoodsId"));
        assertEquals("PROD", b.getString("branchType"));
    }

    @Test
    public void flashSaleListsOnlyTheFlashSales() throws Exception {
        SpecialSaleSecKillActivity sale = open("special/SpecialSaleSecKillActivity", null, SpecialSaleSecKillActivity.class);
        awaitText(sale.getWindow().getDecorView(), "三亚海景酒店特价3晚");
        View first = firstPage(sale);
        assertTrue(texts(first).toString(), texts(first).contains("三亚海景酒店特价3晚"));
        assertTrue(texts(first).toString(), !texts(first).contains("杭州两日特惠(门票+酒店)"));
    }

    @Test
    public void flashSaleReminderIsSetAndCancelledOnTheServer() throws Exception {
        SpecialSaleSecKillActivity sale = open("special/SpecialSaleSecKillActivity", null, SpecialSaleSecKillActivity.class);
        awaitText(sale.getWindow().getDecorView(), "三亚海景酒店特价3晚");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) sale.getSystemService(Context.ALARM_SERVICE));

        findText(firstPage(sale), "开抢提醒").performClick();
        ServerSession.waitFor(() -> remindedOf("X200"));
        assertNotNull("no alarm for the sale's start", alarms.peekNextScheduledAlarm());

        findText(firstPage(sale), "取消提醒").performClick();
        ServerSession.waitFor(() -> !remindedOf("X200"));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /** Whether the server lists the special among lina's reminders. */
    private boolean remindedOf(String productId) {
        try {
            return session.call("api.com.groupbuy.getMyRemindingList", "").toString().contains(productId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The flash-sale screen's first page ("全部", seckillType 1), which holds the flash sales alone. */
    private static View firstPage(SpecialSaleSecKillActivity sale) {
        for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && "1".equals(f.getArguments().getString("seckillType"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no flash-sale page");
    }

    /** Opens the route key as the app's callers do and builds the screen it starts. */
    private <T extends Activity> T open(String key, Bundle bundle, Class<T> type) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        SchemaRouter.openSchemaWithIntent(from, key, intent);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
