package com.alsaria.android.foundation.business.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.NotificationMessage;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.hybrid.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tapped push notification reaches the SDK's receiver, which hands it to PushUtil.handleClickEvent:
 * the page the message names opens; a type the app doesn't know restarts the app at its launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushClickTest {

    private Intent tap(String message) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentManager2.getInstance().init(app);
        ServiceLocator.init(app);
        NotificationMessage notification = new NotificationMessage();
        notification.notificationExtras = message;
        new JiGuangJpushReceiver().onNotifyMessageOpened(app, notification);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void webviewMessageOpensItsPage() {
        String page = Base64.encodeToString("https://m.travelhub.example/event/summer.html?from=push".getBytes(), Base64.NO_WRAP);
        Intent next = tap("alsaria://push?type=webview&title=Summer&tailCode=T9&url=" + page);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.travelhub.example/event/summer.html?from=push&tailCode=T9", next.getStringExtra("url"));
        assertEquals("Summer", next.getStringExtra("title"));
    }

    @Test
    public void unknownTypeRestartsTheApp() {
        Intent next = tap("alsaria://push?type=nosuchtype&id=1");
        assertEquals("com.tellevio.android.activity.splash.WelcomeActivity", next.getComponent().getClassName());
    }
}
