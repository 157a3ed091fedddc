/*
 * Sends real HTTP requests through ApiProvider to a StubServer on a free local port, with
 * app.baseUrl pointed at it, and records how each request ended in an Outcome callback.
 * Outcome.await idles the main looper until a callback has fired, because callbacks are delivered
 * through it. One test swaps in a small HttpServer of its own that records the query, to check the
 * common parameters on the wire. The other tests drive the reply codes: success, a refusal shown
 * as a toast, and an expired session that logs the user out.
 */
package com.alsaria.android.foundation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.http.HttpRequestParams;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests through ApiProvider/LvmmApi reach the replacement server with the common parameters
 * (the endpoint's method and version, the device's, the stored session, the signature), and ApiCallback handles the envelope's codes: 1 reaches
 * onSuccess, -1 shows its message and is intercepted, -3 with TO_LOGIN logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiProviderServerTest {
    /**
     * The login endpoint's URL with its version added.
     */
    private static final String LOGIN_URL = Urls.buildUrl(9, "api.com.user.sso.login", false) + "&version=3.0.0";

    /**
     * Started in start() and stopped in stop(), so each test has its own server.
     */
    private StubServer server;
    private Application app;

    /** What one request ended in: "success", "intercept" or "failure", and the body. */
    private static final class Outcome extends ApiCallback {
        /**
         * Volatile because the callback may run on another thread while await polls these fields.
         */
        volatile String kind;
        volatile String body;

        @Override
        public void onSuccess(String content) {
            body = content;
            kind = "success";
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            // The status and the error are folded into kind, so a failed assertion on kind prints
            // them.
            kind = "failure " + statusCode + " " + error;
        }

        @Override
        public void onIntercept() {
            kind = "intercept";
        }

        /**
         * Idles the main looper every 20 ms so that callbacks posted to it run; gives up after 15
         * seconds, and the assertion then fails with "no reply".
         */
        Outcome await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (kind == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertNotNull("no reply", kind);
            return this;
        }

        JsonObject json() {
            // Parses the body kept by onSuccess; it is null for the other outcomes.
            return new Gson().fromJson(body, JsonObject.class);
        }
    }

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which the base URL then names.
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
        // Initialised before any request is made.
        ComponentManager2.getInstance().init(app);
        // system toasts, so that an application context can show one
        SharedPrefsUtil.putBoolean(app, "is_notification_enable", true);
    }

    @After
    public void stop() {
        // Clearing the property keeps this test's base URL out of other tests.
        System.clearProperty("app.baseUrl");
        server.stop();
    }

    /** LvmmApi reads the stored session through the application it was created with (the first
     * test's, when several tests share it). */
    private static Context apiContext() throws Exception {
        // Reads LvmmApi's private context field, since the session has to be stored where LvmmApi
        // will look for it.
        Field context = LvmmApi.class.getDeclaredField("context");
        context.setAccessible(true);
        return (Context) context.get(LvmmApi.getInstance());
    }

    private static HttpRequestParams login(String password) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("username", "lina");
        params.addParam("password", password);
        return params;
    }

    @Test
    public void storedSessionTravelsWithEveryRequest() throws Exception {
        // Asks the server for a new session before logging in.
        Outcome session = new Outcome();
        ApiProvider.request(app, Urls.UrlEnum.MINE_LOGIN_GET_SESSION, null, session);
        // The body is passed as the assertion message, so a failure shows the server's reply.
        assertEquals(session.body, "success", session.await().kind);
        String sid = session.json().getAsJsonObject("data").get("lvsessionid").getAsString();
        // Stores the session in the context LvmmApi reads, so that later requests carry it.
        UserManager.setSessionId(apiContext(), sid);

        // the login binds the session the request carries to the user
        Outcome login = new Outcome();
        ApiProvider.postUrl(app, LOGIN_URL, login("lina1234"), login);
        assertEquals(login.body, "success", login.await().kind);
        // The login reply names the same session, which shows the request carried the stored id.
        assertEquals(sid, login.json().getAsJsonObject("data").get("lvsessionid").getAsString());

        Outcome user = new Outcome();
        ApiProvider.request(app, Urls.UrlEnum.MINE_GET_USER, null, user);
        assertEquals(user.body, "success", user.await().kind);
        // getUser answers for lina only because the session it carries is now bound to her.
        assertEquals("lina", user.json().getAsJsonObject("data").get("userName").getAsString());
    }

    @Test
    public void urlCarriesTheCommonParameters() throws Exception {
        // The value to look for in the recorded query.
        UserManager.setSessionId(apiContext(), "S1");
        // a server of the test's own that keeps the query a request arrives with
        Map<String, String> query = new ConcurrentHashMap<>();
        // Port 0 again; the port chosen is read back from getAddress().
        HttpServer probe = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        probe.createContext("/", exchange -> {
            // Splits the raw query on "&" and each pair on the first "=", decoding the value; a
            // name with no "=" is stored with an empty value.
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            // A code-1 envelope, so the request ends in onSuccess.
            byte[] reply = "{\"code\":1,\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        probe.start();
        // Overrides the base URL set in start(), so this request reaches the probe instead of
        // StubServer.
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + probe.getAddress().getPort());
        try {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("userId", "42");
            Outcome user = new Outcome();
            ApiProvider.request(app, Urls.UrlEnum.MINE_GET_USER, params, user);
            assertEquals("success", user.await().kind);
        } finally {
            // Stopped in finally so that a failed await does not leave the probe's port open.
            probe.stop(0);
        }
        // The endpoint's method and version come from the enum entry, not from params.
        assertEquals("api.com.user.getUser", query.get("method"));
        assertEquals("1.0.0", query.get("version"));
        assertEquals("42", query.get("userId"));
        // The session stored through apiContext appears as lvsessionid.
        assertEquals("S1", query.get("lvsessionid"));
        assertEquals(CommonRequestParams.getVersionName(app), query.get("lvversion"));
        assertEquals("json", query.get("formate"));
        for (String name : new String[]{"firstChannel", "udid", "clientTimestamp", "iuf", "lvtukey"}) {
            // getOrDefault counts a missing parameter as empty, so each of these must be present
            // and non-empty.
            assertFalse(query.toString(), query.getOrDefault(name, "").isEmpty());
        }
    }

    @Test
    public void refusalShowsItsMessageAndIsIntercepted() throws Exception {
        Outcome login = new Outcome();
        // A wrong password makes the server refuse the login.
        ApiProvider.postUrl(app, LOGIN_URL, login("wrong"), login);
        assertEquals("intercept", login.await().kind);
        // The toast uses a custom view, and its text is read from toast_tv.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals("用户名或密码错误", text.getText().toString());
    }

    @Test
    public void expiredSessionLogsTheUserOut() throws Exception {
        // Stored through the test's application, unlike apiContext in the tests above.
        UserManager.setSessionId(app, "expired");
        // isLoggedIn is checked after setting this flag, so that the logout below is shown to
        // change it.
        SharedPrefsUtil.putBoolean(app, "isLogin", true);
        assertTrue(UserManager.isLoggedIn(app));

        Outcome user = new Outcome();
        ApiProvider.request(app, Urls.UrlEnum.MINE_GET_USER, null, user);
        assertEquals("intercept", user.await().kind);
        // The expired-session reply cleared the login state as well as being intercepted.
        assertFalse(UserManager.isLoggedIn(app));
    }
}
