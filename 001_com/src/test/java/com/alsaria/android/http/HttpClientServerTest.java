/*
 * Each test starts a local server, points the app.baseUrl system property at it, and clears the
 * property before stopping the server. The request is sent with getAsync and a ByteArrayCallback
 * that writes the body or a failure text into an AtomicReference, which the test polls while
 * idling the main looper. The reply is then read twice with Gson, as a BaseModel for its code and
 * as a JsonObject for its data.
 */
package com.alsaria.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.http.a.ByteArrayCallback;
import com.alsaria.android.http.c.HttpResult;
import com.alsaria.android.http.c.SuccessResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A request the app's http client builds for an https interface URL reaches the replacement server
 * through the app.baseUrl setting, and the envelope it answers is parsed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientServerTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is asked for, and the port actually bound is read back from port() for the base
        // URL.
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        // System properties are process-wide, so this one is cleared before later tests could
        // reach the stopped server.
        System.clearProperty("app.baseUrl");
        server.stop();
    }

    @Test
    public void sessionRequestReachesServerAndIsParsed() throws Exception {
        HttpClient client = new HttpClient.Builder()
                .setUserAgent("test")
                .setGlobalQueryParams(Collections.singletonMap("formate", "json"))
                .build();
        // Null means no reply yet; a failure also fills it, so the wait ends and the assert below
        // shows the error text.
        final AtomicReference<String> body = new AtomicReference<>();
        client.getAsync(new HttpRequest.Builder()
                .setUrl("https://api2.travel.example/usso/router/rest.do?method=api.com.user.login.getSessionId&version=1.0.0")
                .build(), new ByteArrayCallback() {
            @Override
            public void onSuccess(SuccessResult result) {
                body.set(result.getBody());
            }

            @Override
            public void onFailure(HttpResult result) {
                body.set("failure " + result.getError());
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Callbacks posted to the main looper run only when it is idled, so the loop idles it
        // every 20 ms for at most 10 seconds.
        while (body.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no reply", body.get());
        assertEquals(body.get(), 1, new Gson().fromJson(body.get(), BaseModel.class).getCode());
        JsonObject data = new Gson().fromJson(body.get(), JsonObject.class).getAsJsonObject("data");
        // The session id under data must be a non-empty string.
        assertFalse(data.get("lvsessionid").getAsString().isEmpty());
    }
}
