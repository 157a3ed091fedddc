package com.alsaria.android.nearby.attraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.alsaria.android.hybrid.route.UrlRouter;
import com.alsaria.android.nearby.R;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.ticket.ticketDetailMvp.view.activity.TicketDetailActivity;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Under the app's own application (its modules registered as at the start), a page's link to the
 * native "NearbyActivity" goes through UrlRouter and the nearby module's route to the nearby screen,
 * which lists the scenic spots the server finds around the given point, nearest first. A link to
 * "NearbyMapActivity" opens the nearby map centred on its point: the spots around it stand on the
 * map as markers and below it as numbered cards; a marker's tap turns to its card, and a card opens
 * the spot's ticket detail. A map link that hands on a list of tickets ("NearbyMapTicketActivity")
 * places them on the map; a marker's tap shows the ticket's card, which opens its detail.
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
        // the Bund, Shanghai
        Intent opened = openLink("NearbyActivity", "31.2400", "121.4900");
        assertEquals(NearbyActivity.class.getName(), opened.getComponent().getClassName());
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, opened).setup().get();
        View root = nearby.getWindow().getDecorView();
        awaitText(root, "东方明珠广播电视塔");
        List<String> texts = texts(root);
        // Hangzhou's West Lake boat, 165 km away, is beyond the 50 km around the point
        assertFalse(texts.contains("西湖游船"));
    }

    @Test
    public void pageLinkWithoutAPointOpensTheNearbyScreen() throws Exception {
        // the screen then looks around the device's own location
        Intent opened = openLink("NearbyActivity", null, null);
        assertEquals(NearbyActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aroundTripLinkWithoutAPointListsTheToursAroundTheStoredLocation() throws Exception {
        LocationInfoModel here = new LocationInfoModel();
        here.city = "上海";
        here.latitude = 31.24;
        here.longitude = 121.49;
        LocationStore.saveLocation(RuntimeEnvironment.getApplication(), here);
        WebH5ReturnModel link = new WebH5ReturnModel();
        link.className = "NearbyActivity";
        link.from = "show_ticket_and_holiday";
        link.productName = "周边游";
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, openLink(link)).setup().get();
        awaitText(nearby.getWindow().getDecorView(), "三亚5日4晚自由行");
    }

    @Test
    public void pageLinkShowsTheSpotsAroundThePointOnTheMap() throws Exception {
        Intent opened = openLink("NearbyMapActivity", "31.2400", "121.4950");
        assertEquals(NearbyMapActivity.class.getName(), opened.getComponent().getClassName());
        NearbyMapActivity map = Robolectric.buildActivity(NearbyMapActivity.class, opened).setup().get();
        ServerSession.shown(map, "1.东方明珠广播电视塔");
        ViewPager cards = map.findViewById(R.id.snapshot_vp);
        assertEquals(2, cards.getAdapter().getCount());

        // the aquarium's marker, where the map projects the spot
        tap(map.findViewById(R.id.map_view), new LatLng(31.2405, 121.5017));
        assertEquals(1, cards.getCurrentItem());

        View card = ServerSession.shown(map, "2.上海海洋水族馆");
        ((View) card.getParent()).performClick();
        Intent detail = ServerSession.nextScreen(map);
        assertEquals(TicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T101", detail.getBundleExtra("bundle").getString("productId"));
    }

    @Test
    public void pageMapLinkShowsItsTicketsAndOneOpensItsDetail() throws Exception {
        WebH5ReturnModel link = new WebH5ReturnModel();
        link.className = "NearbyMapTicketActivity";
        link.mapAppType = "ticket";
        link.title = "周边";
        link.latitude = "31.2400";
        link.longitude = "121.4950";
        // the page hands on the server's tickets around the point
        link.mapListJson = ServerSession.call(server, null, "api.com.csa.ticket.searchAround", "latitude=31.24&longitude=121.495").toString();
        Intent opened = openLink(link);
        assertEquals(NearbyMapTicketActivity.class.getName(), opened.getComponent().getClassName());
        NearbyMapTicketActivity map = Robolectric.buildActivity(NearbyMapTicketActivity.class, opened).setup().get();
        MapView mapView = map.findViewById(R.id.map_view);

        // the aquarium's marker shows its card above it
        tapAquariumCard(mapView);
        Intent detail = ServerSession.nextScreen(map);
        assertEquals(TicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T101", detail.getBundleExtra("bundle").getString("productId"));
    }

    @Test
    public void freeTravelMapOpensTheSpotsFreeTours() throws Exception {
        Intent opened = openLink("NearbyActivity", "31.2400", "121.4950");
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, opened).setup().get();
        View root = nearby.getWindow().getDecorView();
        awaitText(root, "东方明珠广播电视塔");
        // the free-travel tab's map: the spots by their free tours
        root.findViewById(R.id.tab_nearby_3).performClick();
        // the tab's tours, each labelled with its type by name
        assertEquals("跟团游", tourLabel(nearby, "北京4日跟团游"));
        assertEquals("自由行", tourLabel(nearby, "三亚5日4晚自由行"));
        root.findViewById(R.id.bar_menu_one).performClick();
        Intent mapIntent = ServerSession.nextScreen(nearby);
        assertEquals("freeness", mapIntent.getBundleExtra("bundle").getString("type"));
        NearbyMapTicketActivity map = Robolectric.buildActivity(NearbyMapTicketActivity.class, mapIntent).setup().get();
        MapView mapView = map.findViewById(R.id.map_view);
        tapAquariumCard(mapView);
        Intent list = ServerSession.nextScreen(map);
        assertEquals(FreenessListActivity.class.getName(), list.getComponent().getClassName());

        // Shanghai's free tours, each labelled with its type by name, not its group tour
        FreenessListActivity tours = Robolectric.buildActivity(FreenessListActivity.class, list).setup().get();
        assertEquals("自由行", tourLabel(tours, "东京5日4晚自由行"));
        ServerSession.shown(tours, "三亚5日4晚自由行");
        assertFalse(texts(tours.getWindow().getDecorView()).contains("北京4日跟团游"));
    }

    /** The label of the tour's row, once the screen shows the tour. */
    private static String tourLabel(Activity screen, String tour) throws InterruptedException {
        View row = ServerSession.shown(screen, tour);
        while (row.findViewById(R.id.tv_recommend_goods) == null) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.tv_recommend_goods)).getText().toString();
    }

    /** The screen that a page's link to the class opens for the point, through UrlRouter. */
    private static Intent openLink(String className, String latitude, String longitude) throws InterruptedException {
        WebH5ReturnModel link = new WebH5ReturnModel();
        link.className = className;
        link.latitude = latitude;
        link.longitude = longitude;
        link.districtId = "1";
        return openLink(link);
    }

    private static Intent openLink(WebH5ReturnModel link) throws InterruptedException {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.openNativePage(page, link, true);
        return ServerSession.nextScreen(page);
    }

    /** Taps the aquarium's marker until its card shows above it, then taps the card. */
    private static void tapAquariumCard(MapView mapView) throws InterruptedException {
        ServerSession.waitFor(() -> {
            // the screen places its markers from delayed messages
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            tap(mapView, new LatLng(31.2405, 121.5017));
            return ServerSession.find(mapView, "上海海洋水族馆") != null;
        });
        ((View) ServerSession.find(mapView, "上海海洋水族馆").getParent()).performClick();
    }

    /** Taps the map view where it projects the point (just above it, on the marker's pin). */
    private static void tap(MapView mapView, LatLng point) {
        Point p = mapView.getMap().getProjection().toScreenLocation(point);
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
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
