/*
 * Starts the app through AppStartTest against a StubServer on a free port, and opens the hotel
 * city picker by its route key for a result. The server's address is set both as the app base URL
 * and as the JVM's HTTP proxy, and all three properties are cleared after each test. The test
 * waits for several cities to show, taps one row, and checks the result code and extras the picker
 * finishes with.
 */
package com.alsaria.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.ticket.activity.TicketChannelActivityTest;
import com.tellevio.android.AppStartTest;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * From the start: the hotel city selection by its route key "hotel/HotelCitySelectActivity" lists
 * the server's hotel cities; a tapped city comes back to the caller with its name and id.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelCitySelectActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, which is read back with port().
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        // The standard proxy properties route the JVM's plain HTTP requests to the same server,
        // whatever host the app names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // Cleared so later tests in the same JVM don't send requests to a stopped server.
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void listsTheServersCitiesAndReturnsTheOneTapped() throws Exception {
        Activity main = AppStartTest.start(AppStartTest.launchAndAcceptTerms());
        // The request code is 3, which is also the result code asserted below.
        SchemaRouter.openSchemaForResult(main, "hotel/HotelCitySelectActivity", new Intent(), 3);
        Activity cities = AppStartTest.start(shadowOf(main).getNextStartedActivity());
        assertEquals(HotelCitySelectActivity.class, cities.getClass());

        View root = cities.getWindow().getDecorView();
        // Each city name is awaited in the window's view tree before the tap.
        for (String city : List.of("上海", "北京", "三亚")) {
            TicketChannelActivityTest.awaitText(root, city);
        }
        View row = TicketChannelActivityTest.awaitText(root, "杭州");
        // The text found is inside the row. Climbing parents until the ListView's direct child
        // gives the row itself, which getPositionForView and performItemClick need.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        // Idling the main looper runs work the click posted, such as finishing the picker.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cities.isFinishing());
        assertEquals(3, shadowOf(cities).getResultCode());
        assertEquals("杭州", shadowOf(cities).getResultIntent().getStringExtra("cityName"));
        assertEquals("3", shadowOf(cities).getResultIntent().getStringExtra("cityId"));
    }
}
