package com.alsaria.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.http.a.ByteArrayCallback;
import com.alsaria.android.http.c.HttpResult;
import com.alsaria.android.http.c.SuccessResult;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A request the app's http client builds reaches a local server through the app.baseUrl setting,
 * carrying the client's global query parameters, and the envelope it answers is parsed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientServerTest {
    private HttpServer server;
    private final AtomicReference<String> seenQuery = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            seenQuery.set(query);
            boolean known = query != null && query.contains("method=api.com.user.getUser");
            String body = "{\"code\":" + (known ? 1 : -1) + ",\"message\":\"\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("app.baseUrl");
        server.stop(0);
    }

    private BaseModel get(String url) throws Exception {
        HttpClient client = new HttpClient.Builder()
                .setUserAgent("test")
                .setGlobalQueryParams(Collections.singletonMap("formate", "json"))
                .build();
        final AtomicReference<String> body = new AtomicReference<>();
        client.getAsync(new HttpRequest.Builder().setUrl(url).build(), new ByteArrayCallback() {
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
        while (body.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no reply", body.get());
        return new Gson().fromJson(body.get(), BaseModel.class);
    }

    @Test
    public void requestReachesServerAndEnvelopeIsParsed() throws Exception {
        BaseModel ok = get("https://api2.travel.example/usso/router/rest.do?method=api.com.user.getUser&version=1.0.0");
        assertEquals(1, ok.getCode());
        assertTrue(seenQuery.get(), seenQuery.get().contains("version=1.0.0"));
        assertTrue(seenQuery.get(), seenQuery.get().contains("formate=json"));
    }
}
