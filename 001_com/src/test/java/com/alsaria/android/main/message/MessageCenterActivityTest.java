package com.alsaria.android.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.LvmmApi;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.main.R;
import com.alsaria.android.main.message.campaign.CampaignActivity;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.orderpay.ServerSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The message centre of a logged-in user against the replacement server: its two boxes, the
 * pushes box dated by the newest push the server lists, and a tap on it opening the push list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
        ComponentManager2.getInstance().init(app);
    }

    @After
    public void stop() {
        System.clearProperty("app.baseUrl");
        server.stop();
    }

    private static final class Reply extends ApiCallback {
        volatile String body;

        @Override
        public void onSuccess(String content) {
            body = content;
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            body = "failure " + statusCode;
        }

        String await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (body == null && System.currentTimeMillis() < end) {
                idle();
            }
            assertNotNull("no reply", body);
            return body;
        }
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /** Logs lina in on the session LvmmApi sends (kept by the application LvmmApi was made with). */
    private void login() throws Exception {
        Field field = LvmmApi.class.getDeclaredField("context");
        field.setAccessible(true);
        Context apiContext = (Context) field.get(LvmmApi.getInstance());
        Reply session = new Reply();
        ApiProvider.request(app, Urls.UrlEnum.MINE_LOGIN_GET_SESSION, null, session);
        String sid = new Gson().fromJson(session.await(), JsonObject.class).getAsJsonObject("data").get("lvsessionid").getAsString();
        UserManager.setSessionId(apiContext, sid);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("username", "lina");
        params.addParam("password", "lina1234");
        Reply login = new Reply();
        ApiProvider.postUrl(app, Urls.buildUrl(9, "api.com.user.sso.login", false) + "&version=3.0.0", params, login);
        login.await();
    }

    @Test
    public void listsTheBoxesDatesThePushesAndOpensThem() throws Exception {
        login();
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.ptr_messages)).getRefreshableView();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && !"26/12/05".equals(text(list, 1, R.id.tv_time))) {
            idle();
        }
        int headers = list.getHeaderViewsCount();
        assertEquals("行程助手", text(list, 0, R.id.tv_title));
        assertEquals("", text(list, 0, R.id.tv_time));
        assertEquals("活动消息", text(list, 1, R.id.tv_title));
        // the newest push the server sent (2026-12-05 09:30) dates the box
        assertEquals("26/12/05", text(list, 1, R.id.tv_time));

        View row = list.getAdapter().getView(headers + 1, null, list);
        list.performItemClick(row, headers + 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CampaignActivity.class.getName(), next.getComponent().getClassName());
        // the campaign list holds the server's pushes to lina, each by its title
        CampaignActivity campaigns = Robolectric.buildActivity(CampaignActivity.class, next).setup().get();
        ServerSession.shown(campaigns, "会员日双倍积分");
        ServerSession.shown(campaigns, "冬季温泉特惠");
    }

    private static String text(ListView list, int index, int id) {
        int position = list.getHeaderViewsCount() + index;
        if (position >= list.getAdapter().getCount()) {
            return null;
        }
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
