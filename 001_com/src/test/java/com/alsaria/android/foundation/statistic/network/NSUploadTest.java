package com.alsaria.android.foundation.statistic.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellevio.android.AppStartTest;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * From the start: once the privacy terms are accepted, the foundation module sets the network
 * statistics going; the start's requests to the app's own hosts are recorded, and at the collector's
 * first tick, 90 seconds on, its service hands the records with the device's facts to the client,
 * which uploads them to the monitor.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the collector is a process-wide singleton that the start sets going once
@Config(instrumentedPackages = "com.alsaria.android.foundation.statistic.network")
public class NSUploadTest {

    private StubServer server;
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        handler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void stopServer() {
        NSController.getInstance().stop();
        // the service's process installs its own crash handler
        Thread.setDefaultUncaughtExceptionHandler(handler);
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void startUploadsItsRequestRecordsToTheMonitor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android runs the service (in its own process) for the collector's bind
        Intent bind = new Intent(app, NSService.class);
        NSService service = Robolectric.buildService(NSService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, NSService.class), service.onBind(bind));

        AppStartTest.start(AppStartTest.launchAndAcceptTerms());

        long end = System.currentTimeMillis() + 120_000;
        while (server.netStats().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(1, server.netStats().size());
        JsonObject upload = server.netStats().get(0);
        assertEquals("ANDROID", upload.get("tec").getAsString());
        List<String> apis = new ArrayList<>();
        for (JsonElement record : upload.getAsJsonArray("data")) {
            apis.add(record.getAsJsonObject().get("an").getAsString() + " " + record.getAsJsonObject().get("rt").getAsString());
        }
        assertTrue(apis.toString(), apis.contains("/Api/statusSwitch GET"));
    }
}
