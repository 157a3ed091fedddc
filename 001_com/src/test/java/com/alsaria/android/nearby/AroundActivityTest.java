package com.alsaria.android.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.hybrid.archmage.HybridTransfer;
import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.alsaria.android.lego.legomvp.LegoNearbyActivity;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.hybrid.route.UrlRouter;
import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Once the app has started (its launcher, its privacy terms),
 * a page's link to the native "AroundActivity" opens "nearby/AroundActivity", which asks for the
 * location permission, locates the device (the location stand-in's central Shanghai) and lists the
 * server's scenic spots around it; a lego poster's link (lego=, templateId=) opens the lego module's
 * template page "lego/LegoNearbyActivity" with the server's template for the home's city.
 */
@RunWith(RobolectricTestRunner.class)
public class AroundActivityTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = new ServerSession();
        AppStartTest.launchAndAcceptTerms();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void pageLinkListsTheSpotsAroundTheDevice() throws Exception {
        Activity around = openAround("0");
        ServerSession.shown(around, "东方明珠广播电视塔");
        // Hangzhou's West Lake boat is far from Shanghai
        assertNull(ServerSession.find(around.getWindow().getDecorView(), "西湖游船"));
    }

    /** A link to its 酒+景 tab lists the city's tours, each labelled with its type by name. */
    @Test
    public void toursTabLabelsEachTourWithItsType() throws Exception {
        Activity around = openAround("2");
        ListView list = ((PullToRefreshListView) around.findViewById(R.id.nearbyWineSceneListView)).getRefreshableView();
        ServerSession.waitFor(() -> row(list, "北京4日跟团游") != null);
        assertNotNull(ServerSession.find(row(list, "北京4日跟团游"), "跟团游"));
        assertNotNull(ServerSession.find(row(list, "三亚5日4晚自由行"), "自由行"));
    }

    /** The list's row for the product, as the list binds it. */
    private static View row(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (ServerSession.find(row, name) != null) {
                return row;
            }
        }
        return null;
    }

    /** The screen a page's link to AroundActivity opens, on the tab it names. */
    private static Intent aroundLink(String tab) throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebH5ReturnModel link = new WebH5ReturnModel();
        link.className = "AroundActivity";
        link.tapEnum = tab;
        UrlRouter.openNativePage(page, link, true);
        return ServerSession.nextScreen(page);
    }

    /** AroundActivity as a page's link opens it on the tab it names, located once the user allows it. */
    private static Activity openAround(String tab) throws Exception {
        Activity around = AppStartTest.start(aroundLink(tab));
        assertEquals(AroundActivity.class, around.getClass());
        // the screen asks for the device's location; the user allows it
        ShadowActivity.PermissionsRequest request = shadowOf(around).getLastRequestedPermission();
        assertNotNull(request);
        shadowOf(around.getApplication()).grantPermissions(request.requestedPermissions);
        around.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return around;
    }

    /**
     * Located in Beijing, the location allowed on an earlier visit: the header names the fix's city
     * and the spots around it list the Forbidden City, without the notice that none were found.
     */
    @Test
    public void locatedInBeijingNamesBeijingAndListsItsSpots() throws Exception {
        System.setProperty("stub.location", "39.9163,116.3972");
        try {
            Intent next = aroundLink("0");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            Activity around = AppStartTest.start(next);
            ServerSession.shown(around, "故宫博物院");
            assertEquals("北京", ((TextView) around.findViewById(R.id.station)).getText().toString());
            assertNull(ServerSession.find(around.getWindow().getDecorView(), "当前周边范围没有找到景点 \n"));
        } finally {
            System.clearProperty("stub.location");
        }
    }

    @Test
    public void legoPosterLinkOpensItsTemplatePage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(HybridTransfer.startActivityUrl(page, "http://m.travelhub.example/lego?lego=ZT&templateId=601", "", false));
        Activity lego = AppStartTest.start(ServerSession.nextScreen(page));
        assertEquals(LegoNearbyActivity.class, lego.getClass());
        // the template's products are those of the home's city, 上海
        ServerSession.shown(lego, "东方明珠广播电视塔");
    }
}
