/*
 * Runs the browsing-history screen on a plain Application after initialising the component manager
 * and the cache by hand, and clears the kept history before each test. The test records one ticket
 * product through HistoryManager, opens the screen, and lays its RecyclerView out so rows are
 * bound before reading the product's name. It then clears through the action bar's dialog and
 * waits until HistoryManager returns an empty list. The local waitFor idles the main looper while
 * it polls, so posted work runs during the wait.
 */
package com.alsaria.mine.history.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.HistoryBean;
import com.alsaria.android.foundation.business.HistoryManager;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.mine.R;
import com.alsaria.storage.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Browsing history ("mine/MineHistoryActivity"), entered at the screen: a product a detail page
 * recorded is listed under its day, and clearing empties the kept history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineHistoryActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both managers are set up before any HistoryManager call.
        ComponentManager2.getInstance().init(app);
        CacheManager.getInstance().init(app, false);
        // Cleared so an entry left by another test can't change the counts.
        HistoryManager.clearHistory();
    }

    @Test
    public void listsWhatWasViewedAndClearsIt() {
        HistoryManager.addHistory(HistoryBean.newInstanceTicketType("T100", "外滩观光隧道", "", "50", "80",
                true, "4A", 1200, "98%", null));
        // The entry is confirmed through getHistory before the screen opens, so the screen reads
        // it.
        waitFor(() -> HistoryManager.getHistory().size() == 1);

        MineHistoryActivity activity = Robolectric.buildActivity(MineHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mine_history_recyclerView);
        // the day's header, then the product (the list may add its end-of-list footer)
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // A RecyclerView binds no children until it is measured and laid out. measure(0, 0) passes
        // unspecified specs, and without this step findViewById would find no row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The first product-name view found belongs to the only product.
        TextView name = list.findViewById(R.id.tv_product_name);
        assertEquals("外滩观光隧道", name.getText().toString());

        // the action bar's right button asks, the dialog's clear empties the kept history
        activity.getWindow().getDecorView().findViewById(R.id.bar_btn_right).performClick();
        // The tap opens a dialog, which Robolectric keeps as its latest.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_history_clear).performClick();
        waitFor(() -> HistoryManager.getHistory().isEmpty());
    }

    /**
     * Polls for up to 15 seconds, idling the main looper and sleeping 20 ms between checks. On
     * timeout the condition is checked once more and fails with "timed out". After an interrupt
     * the flag is set again, so later sleeps throw at once and the loop spins until its deadline.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
