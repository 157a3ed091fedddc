/*
 * Each test sends one JSON list answer through the router's "nearby" action and checks the intent
 * it starts: the screen class, the bundle's type, its centre and origin, and the serialized list
 * of NearbyMapModel points. The models are read back from the intent's "bundle" extra under
 * "list". An answer with no usable points must start nothing, so open can return null.
 */
package com.alsaria.android.nearby.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.nearby.attraction.NearbyMapTicketActivity;
import com.alsaria.base.bean.NearbyMapModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The nearby module's "goToNearbyMapTicketActivity" action as the H5 map pages call it through
 * ArchmageRouter ("nearby", registered by ArchmageInjector): the list answer becomes the map's points.
 * Under a plain application until the manifest's one (LvmmApplication) is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearbyMapHandlerTest {

    /**
     * A plain host activity. The action starts its screen from here, and its shadow records what
     * was started.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // The handler is registered again before each test, so the route resolves even under the
        // plain Application, where no module set-up has run.
        ArchmageRouter.register("nearby", NearbyMapHandler.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent open(String type, String json) {
        // The arguments are, in order, the map type, the raw JSON answer, latitude and longitude
        // as strings, and the title. The latitude string "30.25" comes back as the bundle's double
        // "lat".
        ArchmageRouter.invoke("nearby/goToNearbyMapTicketActivity", type, json, "30.25", "120.16", "周边", activity);
        // Returns null when the action started no activity. Each call takes the next started
        // intent off the shadow's queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static List<NearbyMapModel> models(Intent intent) {
        // The cast is unchecked because getSerializable returns Object; the list is whatever the
        // handler put under "list".
        return (List<NearbyMapModel>) intent.getBundleExtra("bundle").getSerializable("list");
    }

    @Test
    public void ticketsBecomePointsWithTheirDistance() {
        // The first ticket carries coordinates and "juli" in metres. The second has no coordinates
        // and lies 350 km away, which checks the far bucket.
        Intent intent = open("ticket", "{\"code\":1,\"data\":{\"ticketList\":["
                + "{\"productId\":\"t1\",\"productName\":\"West Lake\",\"sellPrice\":\"80\",\"baiduLatitude\":30.2,\"baiduLongitude\":120.1,\"juli\":\"1234\"},"
                + "{\"productId\":\"t2\",\"productName\":\"Tower\",\"sellPrice\":\"40\",\"juli\":\"350000\"}]}}");
        assertEquals(NearbyMapTicketActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals("ticket", bundle.getString("type"));
        assertEquals(30.25, bundle.getDouble("lat"), 1e-9);
        List<NearbyMapModel> list = models(intent);
        assertEquals(2, list.size());
        assertEquals("West Lake", list.get(0).getTitle());
        assertEquals(30.2, list.get(0).getLat(), 1e-9);
        // 1234 m is shown in km with one decimal: 1.2km.
        assertEquals("1.2km", list.get(0).distance);
        // 350000 m is past 300 km, so it gets the fixed "above 300 km" text rather than a number.
        assertEquals("300km以上", list.get(1).distance);
    }

    @Test
    public void freenessKeepsOnlyProductsWithFreeTours() {
        // A "freeness" answer uses the same ticketList, but only products whose freenessNum is
        // above zero become points.
        Intent intent = open("freeness", "{\"code\":1,\"data\":{\"ticketList\":["
                + "{\"productId\":\"t1\",\"productName\":\"West Lake\",\"freenessNum\":\"3\"},"
                + "{\"productId\":\"t2\",\"productName\":\"Tower\",\"freenessNum\":\"0\"}]}}");
        List<NearbyMapModel> list = models(intent);
        assertEquals(1, list.size());
        // For this type the count of free tours takes the place of the price: "3" becomes
        // "3个自由行产品".
        assertEquals("3个自由行产品", list.get(0).getPrice());
    }

    @Test
    public void hotelsBecomePoints() {
        // Hotels come from hotelList and use other field names: hotelId becomes the id, and
        // latitude/longitude are used directly.
        Intent intent = open("hotel", "{\"code\":1,\"data\":{\"hotelList\":["
                + "{\"hotelId\":\"h1\",\"name\":\"Lake Hotel\",\"sellPrice\":\"399\",\"latitude\":30.3,\"longitude\":120.2,\"goodRating\":\"95\",\"distance\":\"800m\"}]}}");
        NearbyMapModel model = models(intent).get(0);
        assertEquals("h1", model.getId());
        assertEquals("399", model.getPrice());
        // goodRating "95" gains a percent sign to become satDegree.
        assertEquals("95%", model.satDegree);
        assertEquals("hotel", intent.getBundleExtra("bundle").getString("from"));
    }

    @Test
    public void noPointsOpensNoMap() {
        // An empty list and a failed answer (code -1) both leave the map unopened.
        assertNull(open("hotel", "{\"code\":1,\"data\":{\"hotelList\":[]}}"));
        assertNull(open("ticket", "{\"code\":-1,\"message\":\"failed\"}"));
    }
}
