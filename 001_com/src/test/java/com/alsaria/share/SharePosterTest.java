package com.alsaria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.HolidayChannelsFromStartTest;
import com.alsaria.share.sdk.ui.activity.SharePosterActivity;
import com.tellevio.android.AppStartTest;
import com.tellevio.android.R;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * From the start, a group tour's detail whose category runs the server's share-for-gifts campaign:
 * the detail shows the campaign's bubble, which opens the share panel with the poster channel; the
 * poster page shows the tour with its price and saves the poster picture.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePosterTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // a phone with its storage mounted, where the poster is saved
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStartTest.launchAndAcceptTerms();
    }

    @After
    public void stopServer() {
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * The detail's own campaign bubble, not the app's latest popup: a screen that an earlier test
     * opened may still show one of its own, such as the home's boot ad.
     */
    private static PopupWindow bubbleOf(Activity detail) {
        return ReflectionHelpers.getField(detail, "sharePopupWindow");
    }

    @Test
    public void campaignBubbleSharesTheTourAsAPoster() throws Exception {
        openPoster();
        File saved = new File(Environment.getExternalStorageDirectory(), "travelhome/travelhome_share_poster/poster.png");
        ServerSession.waitFor(saved::isFile);
    }

    @Test
    public void weiboTappedWhileThePosterIsSavedSharesTheSavedPoster() throws Exception {
        Activity poster = openPoster();
        while (shadowOf(poster).getNextStartedActivity() != null) {
            // the screens opened on the way there
        }
        poster.findViewById(R.id.ll_share_sina).performClick();
        ServerSession.waitFor(() -> shadowOf(poster).peekNextStartedActivity() != null);
        Intent weibo = shadowOf(poster).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), weibo.getComponent().getClassName());
        File saved = new File(Environment.getExternalStorageDirectory(), "travelhome/travelhome_share_poster/poster.png");
        assertEquals(saved.getAbsolutePath(), weibo.getStringExtra("imagepath"));
    }

    /** The poster page of a tour, opened from the start through the campaign's bubble. */
    private static Activity openPoster() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "81002");
        SchemaRouter.openSchemaWithIntent(from, "route/HolidayDetailActivity", new Intent().putExtra("bundle", bundle));
        Activity detail = HolidayChannelsFromStartTest.openDetail(from);
        HolidayChannelsFromStartTest.awaitText(detail, "¥3280起/人");

        // the campaign's bubble under the top bar's more button
        ServerSession.waitFor(() -> bubbleOf(detail) != null && bubbleOf(detail).isShowing());
        PopupWindow bubble = bubbleOf(detail);
        assertNotNull(bubble.getContentView().findViewById(R.id.close));
        bubble.getContentView().performClick();
        ServerSession.waitFor(() -> ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("shareFragment") != null);
        H5ShareTest.tapChannel((FragmentActivity) detail, "分享海报");

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SharePosterActivity.class.getName(), next.getComponent().getClassName());
        Activity poster = Robolectric.buildActivity(SharePosterActivity.class, next).setup().get();
        HolidayChannelsFromStartTest.awaitText(poster, "北京4日跟团游");
        HolidayChannelsFromStartTest.awaitText(poster, "¥3280");
        return poster;
    }
}
