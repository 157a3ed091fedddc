/*
 * Hosts MineFragment2 in a bare FragmentActivity against a StubServer whose address becomes the
 * app base URL, after the component manager, service locator and cache are set up. The logged-in
 * test first logs in through the same API calls the app uses, a session request then a login post,
 * and stores both with UserManager before opening the tab. The logged-out test opens the tab with
 * no login. Both then read the header's views, and the logged-in test also captures the intents
 * its entries start.
 */
package com.alsaria.mine.homepage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.LvmmApi;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.R;
import com.alsaria.mine.history.activity.MineHistoryActivity;
import com.alsaria.mine.settings.ui.activity.SettingActivity;
import com.alsaria.storage.CacheManager;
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
import java.util.function.BooleanSupplier;

/**
 * The Mine tab (MainActivityV2's tab 4), entered at the fragment: the header shows the member the
 * replacement server knows (lina of data.json: nickname, complete profile, super membership until
 * 2027-06-30) and its entries open their screens; logged out, it offers the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineFragment2Test {

    /**
     * Started fresh on a free port before each test and stopped after it.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
        ComponentManager2.getInstance().init(app);
        // The service locator is initialised after the component manager and before any fragment
        // is created.
        ServiceLocator.init(app);
        // the tab counts the products viewed, which the cache keeps
        CacheManager.getInstance().init(app, false);
    }

    @After
    public void tearDown() {
        System.clearProperty("app.baseUrl");
        server.stop();
    }

    @Test
    public void headerShowsTheLoggedInMemberAndEntriesOpenTheirScreens() {
        // The login must be stored before the tab opens, so the fragment's first read of the user
        // finds it.
        login("lina", "lina1234");
        FragmentActivity host = openMineTab();
        TextView nick = host.findViewById(R.id.tv_bottom_nick);
        TextView vip = host.findViewById(R.id.tv_vip_right_money);
        // The header is read once the membership field shows the end date the server holds for
        // this member.
        waitFor(() -> "2027-06-30".equals(vip.getText().toString()));

        assertEquals("丽娜", nick.getText().toString());
        assertEquals("查看我的权益", ((TextView) host.findViewById(R.id.tv_my_vip_right)).getText().toString());
        // every profile field is filled in, so no completion prompt
        assertEquals(View.GONE, host.findViewById(R.id.fl_comp).getVisibility());
        // The logged-out views are hidden once a login is stored.
        assertEquals(View.GONE, host.findViewById(R.id.ll_un_login_views).getVisibility());

        // Each entry's click starts a screen, and nextStarted takes that intent off the queue
        // before the next click.
        host.findViewById(R.id.ll_mine_history).performClick();
        assertEquals(MineHistoryActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        host.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(host).getComponent().getClassName());

        // the member's own pages (trips, benefits) open over https
        GridView grid = host.findViewById(R.id.gv_com_fuc);
        // Counted so that the test fails if either entry is missing from the grid, not only if an
        // entry opens the wrong page.
        int opened = 0;
        for (int i = 0; i < grid.getCount(); i++) {
            Object entry = grid.getItemAtPosition(i);
            // Grid items are compared by enum identity with the two entries wanted.
            if (entry == MineUtil.ComFucEnum.MY_TRAVEL_NOTES || entry == MineUtil.ComFucEnum.MEMBER_RIGHTS) {
                // The click is made with a null view, so only the position reaches the grid's
                // listener.
                grid.performItemClick(null, i, i);
                assertTrue(nextStarted(host).getStringExtra("url").startsWith("https://"));
                opened++;
            }
        }
        assertEquals(2, opened);
    }

    @Test
    public void loggedOutHeaderOffersTheLogin() {
        FragmentActivity host = openMineTab();
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_un_login_views).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.ll_collection_and_history).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.ll_login_views).getVisibility());
    }

    /**
     * commitNow attaches the fragment at once instead of queuing it. Idling the main looper then
     * runs what the fragment posted while starting.
     */
    private FragmentActivity openMineTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MineFragment2()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Logs in through the server as the login page does, and keeps the login. */
    private void login(String user, String password) {
        // A one-slot array lets the anonymous callback hand the reply body back to this method.
        String[] body = new String[1];
        ApiProvider.request(app, Urls.UrlEnum.MINE_LOGIN_GET_SESSION, null, reply(body));
        waitFor(() -> body[0] != null);
        // The session id comes from the parsed reply's login data.
        String sid = UserInfo.parseFromJson(body[0]).loginData.lvsessionid;
        UserManager.setSessionId(app, sid);
        // LvmmApi sends the session stored for the application it was first made with
        UserManager.setSessionId(apiContext(), sid);

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("username", user);
        params.addParam("password", password);
        // Cleared so the wait below is for the login reply, not the session reply still held in
        // the slot.
        body[0] = null;
        // Posted as a form with the user's name and password to the built login URL, with a
        // version parameter appended.
        ApiProvider.postUrl(app, Urls.buildUrl(9, "api.com.user.sso.login", false) + "&version=3.0.0", params, reply(body));
        waitFor(() -> body[0] != null);
        // saveLogin keeps the parsed user and the raw body, and isLoggedIn confirms that a login
        // is stored.
        UserManager.saveLogin(app, UserInfo.parseFromJson(body[0]), body[0], true);
        assertTrue(UserManager.isLoggedIn(app));
    }

    /**
     * Reads LvmmApi's private context field from its singleton by reflection. A missing or
     * unreadable field fails the test as an AssertionError.
     */
    private static Context apiContext() {
        try {
            Field context = LvmmApi.class.getDeclaredField("context");
            context.setAccessible(true);
            return (Context) context.get(LvmmApi.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Both outcomes fill the slot, so a failed request still ends the caller's wait. The text
     * "failed " plus the status code is what then reaches UserInfo.parseFromJson.
     */
    private static ApiCallback reply(String[] body) {
        return new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                body[0] = content;
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                body[0] = "failed " + statusCode;
            }
        };
    }

    /**
     * Returns null if nothing has been started since the last call.
     */
    private static Intent nextStarted(Context activity) {
        return shadowOf((FragmentActivity) activity).getNextStartedActivity();
    }

    /**
     * Polls for up to 15 seconds, idling the main looper with 20 ms sleeps, and fails with "timed
     * out" if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
