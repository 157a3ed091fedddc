/*
 * Each test starts a local server and points app.baseUrl at it. It also routes plain http through
 * the server with the proxy properties, so app requests and the page fetched by read both reach
 * it. Most tests start the app with AppStartTest.launchAndAcceptTerms, open hybrid/WebViewActivity
 * through SchemaRouter, build the started screen with start, and inspect the WebView inside its
 * LvmmWebFragment. Bridge calls go to the object the WebView registered as "lvmm", and the main
 * looper is idled after each step so posted work runs.
 */
package com.alsaria.android.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.android.hybrid.fragment.LvmmWebFragment;
import com.tellevio.android.AppStartTest;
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
import org.robolectric.android.controller.ActivityController;

/**
 * From the start: the main screen's Special tab shows the sale page in the web fragment, and
 * "hybrid/WebViewActivity", opened the way its callers open it, shows the url it is given; the
 * page's calls to the "lvmm" bridge reach the app: lvJSGoClass opens the native page a class name
 * stands for.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private StubServer server;
    /**
     * Every test opens this url; the first test also fetches it over the proxy to find the page's
     * bridge call.
     */
    private final String pageUrl = "http://m.travelhub.example/youlun/cruise-S100";

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        // Plain http connections, such as URL.openStream in read, follow these proxy properties,
        // so the page's http url is served by the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // System properties are process-wide, so they are cleared before the server stops.
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void loadsTheUrlAndAnswersBridgeCalls() throws Exception {
        FragmentActivity main = (FragmentActivity) start(AppStartTest.launchAndAcceptTerms());
        ((ViewGroup) main.findViewById(R.id.bottom_tab_layout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LvmmWebFragment special = (LvmmWebFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        String saleUrl = shadowOf((WebView) special.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the prefix is fixed; a query follows the question mark.
        assertTrue(saleUrl, saleUrl.startsWith("https://m.travelshop.example/legoFront?"));

        Intent intent = new Intent().putExtra("url", pageUrl).putExtra("title", "签证详情");
        // SchemaRouter leaves a started intent on main, which start then builds.
        SchemaRouter.openSchemaWithIntent(main, "hybrid/WebViewActivity", intent);
        WebViewActivity activity = (WebViewActivity) start(shadowOf(main).getNextStartedActivity());
        LvmmWebFragment fragment = (LvmmWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        WebView webView = fragment.getView().findViewById(R.id.webView);
        // The fragment loads exactly the url extra it was given.
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());

        // the page's booking button: lvmm.callHandler('lvJSCallNativeHandler', '<call>', null)
        String page = read(pageUrl);
        String prefix = "lvmm.callHandler('lvJSCallNativeHandler','";
        int start = page.indexOf(prefix) + prefix.length();
        // The call text lies between the callHandler prefix and ',null)'; the page's escaped
        // quotes are turned back into plain quotes, giving the JSON form the other bridge calls
        // use.
        String call = page.substring(start, page.indexOf("',null)", start)).replace("\\\"", "\"");
        // The object the web view registered under the name lvmm, which page script calls.
        JSCallback bridge = (JSCallback) shadowOf(webView).getJavascriptInterface("lvmm");
        // Calling it directly does what the page's booking button would do.
        bridge.callHandler("lvJSCallNativeHandler", call, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.alsaria.com/youlun/cruise-S100", next.getStringExtra("url"));
        // The call opens another WebViewActivity on a url whose host differs from pageUrl's, and
        // asks it to hide the action bar; the default true makes a missing extra fail.
        assertFalse(next.getBooleanExtra("isShowActionBar", true));
    }

    /** The page pauses with its screen and runs again when the screen comes back. */
    @Test
    public void pausesThePageWithItsScreen() throws Exception {
        FragmentActivity main = (FragmentActivity) start(AppStartTest.launchAndAcceptTerms());
        SchemaRouter.openSchemaWithIntent(main, "hybrid/WebViewActivity", new Intent().putExtra("url", pageUrl));
        // The controller is kept so that pause and resume can be driven on the same screen.
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LvmmWebFragment fragment = (LvmmWebFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        WebView webView = fragment.getView().findViewById(R.id.webView);
        screen.pause();
        // The fragment passes the screen's pause and resume on to the WebView.
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        screen.resume();
        assertTrue(shadowOf(webView).wasOnResumeCalled());
    }

    /** A page asking for a text's pinyin without a parameter gets no answer; the screen stays. */
    @Test
    public void bridgeCallWithoutParameterKeepsTheScreen() throws Exception {
        Activity main = start(AppStartTest.launchAndAcceptTerms());
        SchemaRouter.openSchemaWithIntent(main, "hybrid/WebViewActivity", new Intent().putExtra("url", pageUrl));
        WebViewActivity activity = (WebViewActivity) start(shadowOf(main).getNextStartedActivity());
        WebView webView = activity.findViewById(R.id.webView);
        JSCallback bridge = (JSCallback) shadowOf(webView).getJavascriptInterface("lvmm");
        // methodName is given, but no parameter object.
        bridge.callHandler("lvJSCallNativeHandler", "{\"methodName\":\"lvJSGetPinYinFromChineseText\"}", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The call leaves the screen open; an exception from the handler would already have failed
        // the call above.
        assertFalse(activity.isFinishing());
    }

    /** A page asking for the pinyin of a name with a space gets each character's readings. */
    @Test
    public void bridgeGivesThePinyinOfANameWithASpace() throws Exception {
        Activity main = start(AppStartTest.launchAndAcceptTerms());
        SchemaRouter.openSchemaWithIntent(main, "hybrid/WebViewActivity", new Intent().putExtra("url", pageUrl));
        WebViewActivity activity = (WebViewActivity) start(shadowOf(main).getNextStartedActivity());
        WebView webView = activity.findViewById(R.id.webView);
        JSCallback bridge = (JSCallback) shadowOf(webView).getJavascriptInterface("lvmm");
        // Two characters separated by a space; the reading of each must appear in the answer.
        bridge.callHandler("lvJSCallNativeHandler", "{\"methodName\":\"lvJSGetPinYinFromChineseText\",\"parameter\":{\"text\":\"张 三\"}}", null);
        shadowOf(Looper.getMainLooper()).idle();
        // Answers go back to the page as a javascript:call(...) url loaded in the web view, so the
        // last loaded url holds the answer.
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:call(") && answer.contains("zhang") && answer.contains("san"));
    }

    @Test
    public void hotSpringLinkWithoutStageLoadsInThePage() throws Exception {
        Activity main = start(AppStartTest.launchAndAcceptTerms());
        SchemaRouter.openSchemaWithIntent(main, "hybrid/WebViewActivity", new Intent().putExtra("url", pageUrl));
        WebViewActivity activity = (WebViewActivity) start(shadowOf(main).getNextStartedActivity());
        LvmmWebFragment fragment = (LvmmWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // shouldOverrideUrlLoading returning false leaves the load to the web view; the link has a
        // keyword but no stage parameter.
        WebView webView = fragment.getView().findViewById(R.id.webView);
        // a 周边游 link only counts its keyword; the page goes on to load it
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.travelhub.example/placeHotSpring?keyword=spa"));
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The activity class is read from the intent's component, so one helper builds the main
        // screen and whatever screen it started.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs what setup posted to the main looper before the caller looks at the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String read(String url) throws Exception {
        // java.net's URL connection honours the proxy properties, and the whole body is read as
        // UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void closesWithoutUrl() {
        // With no url extra the activity finishes during setup, without the app being launched
        // first.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
