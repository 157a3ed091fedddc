package com.alsaria.android.nearby.attraction;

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

import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.alsaria.android.hybrid.route.UrlRouter;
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
 * Under the app's own application (its modules registered as at the start), a page's link to the
 * native "NearbyActivity" goes through UrlRouter and the nearby module's route to the nearby screen,
 * which lists the scenic spots the server finds around the given point, nearest first.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stop() {
        System.clearProperty("app.baseUrl");
        server.stop();
    }

    @Test
    public void pageLinkOpensTheSpotsAroundThePoint() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebH5ReturnModel link = new WebH5ReturnModel();
        link.className = "NearbyActivity";
        // the Bund, Shanghai
        link.latitude = "31.2400";
        link.longitude = "121.4900";
        link.districtId = "1";
        UrlRouter.openNativePage(page, link, true);

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(NearbyActivity.class.getName(), opened.getComponent().getClassName());
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, opened).setup().get();
        View root = nearby.getWindow().getDecorView();
        awaitText(root, "东方明珠广播电视塔");
        List<String> texts = texts(root);
        // Hangzhou's West Lake boat, 165 km away, is beyond the 50 km around the point
        assertFalse(texts.contains("西湖游船"));
    }

    private static void awaitText(View root, String text) throws InterruptedException {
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
