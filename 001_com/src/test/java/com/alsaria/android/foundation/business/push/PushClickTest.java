package com.alsaria.android.foundation.business.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.NotificationMessage;

import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.hotel.activity.HotelDetailActivity;
import com.alsaria.orderpay.ServerSession;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With the app started by the system (the manifest's application registers the modules), a tapped
 * push notification reaches the SDK's receiver, which hands it to PushUtil.handleClickEvent:
 * the page the message names opens; a type the app doesn't know restarts the app at its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    /**
     * The intent is read from the application's shadow, since the receiver starts the page from
     * the application context.
     */
    private Intent tap(String message) {
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage notification = new NotificationMessage();
        // The push URL goes in notificationExtras, the field the receiver reads.
        notification.notificationExtras = message;
        new JiGuangJpushReceiver().onNotifyMessageOpened(app, notification);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void webviewMessageOpensItsPage() {
        // The page URL travels Base64-encoded in the url parameter; NO_WRAP keeps any line break
        // out of the query.
        String page = Base64.encodeToString("https://m.travelhub.example/event/summer.html?from=push".getBytes(), Base64.NO_WRAP);
        Intent next = tap("alsaria://push?type=webview&title=Summer&tailCode=T9&url=" + page);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // tailCode is appended to the decoded URL as one more query parameter.
        assertEquals("https://m.travelhub.example/event/summer.html?from=push&tailCode=T9", next.getStringExtra("url"));
        // The message's title becomes the page's title extra.
        assertEquals("Summer", next.getStringExtra("title"));
    }

    @Test
    public void hotelMessageOpensTheHotelForItsDates() {
        // The hotel id sits in the URL's path and the stay in its time parameter.
        String page = Base64.encodeToString("https://m.travelhub.example/hotel/55/?time=20270110-20270112".getBytes(), Base64.NO_WRAP);
        Intent next = tap("alsaria://push?type=hotel&url=" + page);
        assertEquals(HotelDetailActivity.class.getName(), next.getComponent().getClassName());
        // Hotel extras arrive in a "bundle" Bundle rather than as flat extras.
        Bundle stay = next.getBundleExtra("bundle");
        assertEquals("55", stay.getString("productId"));
        // Each half of the time value is turned from a bare run of digits into a dashed date.
        assertEquals("2027-01-10", stay.getString("liveIn"));
        assertEquals("2027-01-12", stay.getString("liveOut"));
    }

    /**
     * A Xiaomi notification's click tells the server the message was read, whose answer clears the
     * red point, and opens the message's page.
     */
    @Test
    public void xiaomiClickReportsTheMessageReadAndOpensItsPage() throws Exception {
        // The session serves the read report this click sends.
        ServerSession session = new ServerSession();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String page = Base64.encodeToString("https://m.travelhub.example/event/summer.html".getBytes(), Base64.NO_WRAP);
            new XiaoMiPushMessageReceiver().onNotificationMessageClicked(app,
                    new MiPushMessage("m1", "alsaria://push?type=webview&title=Summer&url=" + page, null, null));
            // The page opens as soon as the click is handled, before the server has answered.
            assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // The default true means a broadcast without the hasMessage extra does not satisfy the
            // wait; only one that explicitly says there are no messages does.
            ServerSession.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(sent ->
                    "com.lvmm.redpoint".equals(sent.getAction()) && !sent.getBooleanExtra("hasMessage", true)));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            session.stop();
        }
    }

    @Test
    public void unknownTypeRestartsTheApp() {
        Intent next = tap("alsaria://push?type=nosuchtype&id=1");
        // The launcher activity's class name is given as a string.
        assertEquals("com.tellevio.android.activity.splash.WelcomeActivity", next.getComponent().getClassName());
    }
}
