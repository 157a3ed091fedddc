package com.alsaria.android.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.android.hybrid.fragment.LvmmWebFragment;
import com.tellevio.stubserver.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * "hybrid/WebViewActivity" shows the url it is given in its web fragment, and the page's calls to
 * the "lvmm" bridge reach the app: lvJSGoClass opens the native page a class name stands for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {
    private StubServer server;
    private String pageUrl;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        pageUrl = "http://127.0.0.1:" + server.port() + "/youlun/cruise-S100";
        ComponentManager2.getInstance().init(RuntimeEnvironment.getApplication());
        ServiceLocator.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loadsTheUrlAndAnswersBridgeCalls() throws Exception {
        Intent intent = new Intent().putExtra("url", pageUrl).putExtra("title", "签证详情");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        LvmmWebFragment fragment = (LvmmWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        WebView webView = fragment.getView().findViewById(R.id.webView);
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());

        // the page's booking button: lvmm.callHandler('lvJSCallNativeHandler', '<call>', null)
        String page = read(pageUrl);
        String prefix = "lvmm.callHandler('lvJSCallNativeHandler','";
        int start = page.indexOf(prefix) + prefix.length();
        String call = page.substring(start, page.indexOf("',null)", start)).replace("\\\"", "\"");
        JSCallback bridge = (JSCallback) shadowOf(webView).getJavascriptInterface("lvmm");
        bridge.callHandler("lvJSCallNativeHandler", call, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.alsaria.com/youlun/cruise-S100", next.getStringExtra("url"));
        assertFalse(next.getBooleanExtra("isShowActionBar", true));
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void closesWithoutUrl() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
