/*
 * Each test sends one request through LvmmApi to a local stub server and waits for the callback's
 * result. The setup starts the server, points app.baseUrl at its port, then initialises LvmmApi;
 * teardown clears the property and stops the server. Both callbacks store into the same
 * AtomicReference, which await polls while running the main looper. The test then checks whether a
 * model or a Throwable arrived.
 */
package com.alsaria.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alsaria.android.foundation.bean.BaseModel;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A base-layer request (LvmmApi over the legacy client) reaches the replacement server through
 * the app.baseUrl setting; a typed callback gets the reply read into its type, and a reply that
 * can't be read goes to onError.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TypedRequestServerTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // The URL below uses the port the server reports through port().
        server = StubServer.start(0);
        // The base URL is set before LvmmApi.init runs.
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        LvmmApi.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // System properties are global to the JVM. Clearing the property keeps a later test from
        // reaching a stopped server.
        System.clearProperty("app.baseUrl");
        server.stop();
    }

    @Test
    public void sessionReplyIsReadIntoTheCallbacksType() throws Exception {
        // An AtomicReference holds the outcome because the callback may run on another thread than
        // the polling loop.
        AtomicReference<Object> result = new AtomicReference<>();
        LvmmApi.request(RuntimeEnvironment.getApplication(), ApiPaths.RequestType.MINE_LOGIN_GET_SESSION, null,
                new LvmmRequestCallBack<BaseModel>(false) {
                    @Override
                    public void onError(Throwable t) {
                        result.set(t);
                    }

                    @Override
                    protected void onSuccess(BaseModel model) {
                        result.set(model);
                    }
                });
        // A code of 1 in the parsed model shows the reply was read into BaseModel rather than
        // merely received.
        Object reply = await(result);
        assertTrue(String.valueOf(reply), reply instanceof BaseModel);
        assertEquals(1, ((BaseModel) reply).getCode());
    }

    @Test
    public void unreadableReplyGoesToOnError() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // The endpoint is built inline so the request goes to a picture path under picsHost
        // instead of an API router. The reply there cannot be parsed as a BaseModel.
        ApiEndpoint picture = new ApiEndpoint() {
            public String getUrl() {
                return Urls.picsHost + "uploads/pc/place2/a.png";
            }

            public String getMethod() {
                return "";
            }

            public String getVersion() {
                return "";
            }
        };
        LvmmApi.request(RuntimeEnvironment.getApplication(), picture, null,
                new LvmmRequestCallBack<BaseModel>(false) {
                    @Override
                    public void onError(Throwable t) {
                        result.set(t);
                    }

                    @Override
                    protected void onSuccess(BaseModel model) {
                        result.set(model);
                    }
                });
        assertTrue(String.valueOf(result.get()), await(result) instanceof Throwable);
    }

    /**
     * Polls for up to 10 seconds. Each pass runs the main looper's pending messages, which is
     * where callbacks posted to the main thread run, then sleeps 20 ms so the request thread can
     * progress.
     */
    private static Object await(AtomicReference<Object> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails with "no reply" on timeout. A callback that stored null would look the same as no
        // reply at all.
        assertNotNull("no reply", result.get());
        return result.get();
    }
}
