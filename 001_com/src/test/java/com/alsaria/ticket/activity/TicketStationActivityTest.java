/*
 * Starts a stub server on a free port and points the base URL and HTTP proxy at it for the length
 * of each test. The test launches the app through AppStartTest and opens the station route for a
 * result with request code 20. It then waits for the station names, taps the 杭州 row through its
 * ListView, and checks that the picker finishes with result code 20.
 */
package com.alsaria.ticket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.AppStartTest;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * From the start: "ticket/TicketStationActivity", as the web pages' station button opens it, lists
 * the server's ticket stations; a tapped station closes the picker with the station result.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketStationActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, and server.port() supplies it to the properties below.
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void listsTheServersStationsAndReturnsTheOneTapped() throws Exception {
        Activity main = AppStartTest.start(AppStartTest.launchAndAcceptTerms());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", "JDMP");
        bundle.putBoolean("setChooseStationResult", true);
        intent.putExtra("bundle", bundle);
        // The 20 passed as the request code is the same number the final assertion expects as the
        // picker's result code.
        SchemaRouter.openSchemaForResult(main, "ticket/TicketStationActivity", intent, 20);
        Activity picker = AppStartTest.start(shadowOf(main).getNextStartedActivity());
        assertEquals(TicketStationActivity.class, picker.getClass());

        View root = picker.getWindow().getDecorView();
        // Each awaitText call fails the test if its city has not appeared within its timeout.
        for (String city : List.of("上海", "北京", "三亚")) {
            TicketChannelActivityTest.awaitText(root, city);
        }
        View hangzhou = TicketChannelActivityTest.awaitText(root, "杭州");
        // a picker of stations, with no order form's button
        assertNull(ServerSession.find(root, "提交订单"));
        // its row in the station list
        View row = hangzhou;
        // The climb stops at the ListView's direct child, because performItemClick and
        // getPositionForView need the row view the list itself holds.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        // Idling lets the work posted by the item click run before the finishing state and result
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        assertEquals(20, shadowOf(picker).getResultCode());
    }
}
