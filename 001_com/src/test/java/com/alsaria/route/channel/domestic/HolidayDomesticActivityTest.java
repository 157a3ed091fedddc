/*
 * Starts a stub server on a free port before each test and points the app at it through system
 * properties. The app's base URL and the standard Java HTTP proxy properties both name the server,
 * and all three are cleared again afterwards. The test resolves the channel's route key on a plain
 * activity, then builds the channel activity from the recorded intent. It then drives the real
 * view tree through two helpers: one polls until a text shows and one taps the item holding a
 * text.
 */
package com.alsaria.route.channel.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.route.R;
import com.tellevio.android.AppStartTest;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The domestic holiday channel the way the program reaches it: the app started from its launcher,
 * the GNY channel entry's key "route/HolidayDomesticActivity" resolves through the route module's
 * locator; its shelf comes from the replacement server: one tab a theme of the route products, the
 * first tab's products listed, and a tap on another tab lists that tab's.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayDomesticActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // The port the server reports through port() is what the three properties below are built
        // from, so they always name this run's server.
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The standard http.proxyHost and http.proxyPort properties send plain HTTP requests that
        // honour them through the stub server as well, whatever host they name.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stop() {
        // Cleared so that later tests in the same JVM do not keep sending requests to this stopped
        // server's port.
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void channelKeyOpensTheChannelWhoseTabsListTheirOwnProducts() throws Exception {
        AppStartTest.launchAndAcceptTerms();
        // what the home screen's GNY channel entry calls (HybridTransfer)
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchema(from, "route/HolidayDomesticActivity");
        // Robolectric records the started intent instead of launching it, so the resolved target
        // class can be checked here before the activity is built from that intent.
        Intent channel = shadowOf(from).getNextStartedActivity();
        assertEquals(HolidayDomesticActivity.class.getName(), channel.getComponent().getClassName());

        HolidayDomesticActivity activity = Robolectric.buildActivity(HolidayDomesticActivity.class, channel).setup().get();
        View root = activity.getWindow().getDecorView();
        awaitText(root, "三亚5日4晚自由行");
        // Checked only after the first tab's product shows, so that an empty, still-loading list
        // cannot pass this check.
        assertFalse(texts(root).contains("北京4日跟团游"));

        ViewGroup tabs = root.findViewById(R.id.id_indicator);
        clickText(tabs, "跟团游");
        awaitText(root, "北京4日跟团游");
    }

    private static void awaitText(View root, String text) throws InterruptedException {
        // Polls for up to 15 seconds. Each round runs the main looper's pending tasks, then
        // measures and lays out the tree at 1080x1920 so lists create their rows, then sleeps 20
        // ms to give background loads time to finish.
        long end = System.currentTimeMillis() + 15000;
        while (!texts(root).contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(20);
        }
        assertTrue(text + " not in " + texts(root), texts(root).contains(text));
    }

    /** Taps the item (the text view's parent) that shows text. */
    private static void clickText(View root, String text) {
        // The search does not stop at a match, so every text view with this text has its parent
        // clicked.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            ((View) root.getParent()).performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /**
     * Collects the text of every TextView in depth-first child order; TextView subclasses count
     * too, and other leaf views add nothing.
     */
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
