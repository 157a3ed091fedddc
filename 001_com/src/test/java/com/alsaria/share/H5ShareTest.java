/*
 * Drives the app from its start screen into the hybrid web container and checks the share flow a
 * page sets up. The test routes to "hybrid/WebViewActivity" and captures the started activity. It
 * then stands in for the page by calling the JavaScript bridge object the container registered,
 * and presses the toolbar share button. copyLink and tapChannel lay out the open share panel's
 * channel list, find a channel by its visible text and tap it. ScreenshotShareTest reuses
 * tapChannel for its own panel.
 */
package com.alsaria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.android.hybrid.fragment.LvmmWebFragment;
import com.alsaria.android.hybrid.plugin.H5SharePlugin;
import com.alsaria.share.sdk.ui.fragment.BottomSheetShareFragment;
import com.tellevio.android.AppStartTest;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start, a web page opened in "hybrid/WebViewActivity" tells the container what to share; its share button opens the share panel
 * (ShareProvider → ShareDialogLauncher → BottomSheetShareFragment), and "复制链接" copies the
 * page's link with the sharing user (-1 when no one is logged in).
 */
@RunWith(RobolectricTestRunner.class)
public class H5ShareTest {
    /**
     * A local HTTP stub that answers the app's requests during each test; it is started before and
     * stopped after every test.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The port actually bound is read back through port() for the properties below.
        server = StubServer.start(0);
        // Points both the app's base URL and the JVM's HTTP proxy at the stub, so requests to the
        // page's own host also reach the stub instead of the network.
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // These are JVM-wide properties, so they are cleared to keep them from leaking into later
        // tests in the same run.
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void sharePanelCopiesThePageLink() throws Exception {
        String pageUrl = "http://m.travelhub.example/youlun/cruise-S100";
        // Goes through app start and terms acceptance and returns the intent that would open the
        // main screen.
        Intent toMain = AppStartTest.launchAndAcceptTerms();
        // The main activity class is only known from the intent, so it is loaded by name and built
        // with that same intent.
        Activity main = Robolectric.buildActivity(Class.forName(toMain.getComponent().getClassName()).asSubclass(Activity.class), toMain).setup().get();
        // The router starts the web activity from main; Robolectric records that start instead of
        // running it, so the next line builds it from the recorded intent.
        SchemaRouter.openSchemaWithIntent(main, "hybrid/WebViewActivity", new Intent().putExtra("url", pageUrl).putExtra("title", "邮轮"));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        LvmmWebFragment fragment = (LvmmWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        WebView webView = fragment.getView().findViewById(R.id.webView);

        // what the page's <meta name="share"> hands the bridge once the container asks for it
        H5SharePlugin.ShareInjectInterface page = (H5SharePlugin.ShareInjectInterface) shadowOf(webView).getJavascriptInterface("LvMMShareInjectObject");
        // Calls the bridge directly with the fields a share meta tag would yield: title,
        // description, image and the page link as the fifth argument, the rest empty.
        page.showSource("海洋号", "", "七晚航线", "//img.example/ship.jpg", pageUrl, "", "", "", "", "", "", "", "", "", "");
        // Runs work the bridge call posted to the main thread, which must happen before the share
        // button's state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        View shareButton = activity.findViewById(R.id.bar_menu_tree);
        assertEquals(View.VISIBLE, shareButton.getVisibility());
        // The click opens the share panel as a fragment tagged "shareFragment"; idling the looper
        // lets that fragment transaction finish before tapping a channel.
        shareButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With no logged-in user, the copied link is the page link with shareUserId=-1 appended as
        // a query parameter.
        assertEquals(pageUrl + "?shareUserId=-1", copyLink(activity));
    }

    /** Taps the open share panel's 复制链接 and gives what it copied. */
    static String copyLink(FragmentActivity activity) {
        tapChannel(activity, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the clip that the copy channel put on the clipboard.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Taps the open share panel's channel of this name. */
    static void tapChannel(FragmentActivity activity, String name) {
        // The assertion fails with a clear message if no panel is open, instead of a
        // NullPointerException later.
        BottomSheetShareFragment panel = (BottomSheetShareFragment) activity.getSupportFragmentManager().findFragmentByTag("shareFragment");
        assertNotNull(panel);
        RecyclerView channels = panel.getView().findViewById(R.id.bottomSheetShareRecyclerView);
        // A Robolectric view tree gets no real layout pass, so the list is measured and laid out
        // at a fixed 1080x1920 to create its child views.
        channels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 1080, 1920);
        // Scrolling to the last item and laying out again binds channels near the end of the list,
        // which a scroll alone would not do until the next layout.
        channels.scrollToPosition(channels.getAdapter().getItemCount() - 1);
        channels.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        View channel = null;
        // All laid-out children are scanned and the last one whose text matches wins.
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (hasText(channels.getChildAt(i), name)) {
                channel = channels.getChildAt(i);
            }
        }
        // The failure message includes how many channels were laid out, to tell a missing channel
        // from one left off screen.
        assertNotNull(name + " among " + channels.getChildCount() + " channels", channel);
        channel.performClick();
    }

    /**
     * Depth-first search of a view and its descendants for a TextView whose text equals the given
     * string; contentEquals also matches styled CharSequence text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView) {
            return text.contentEquals(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
