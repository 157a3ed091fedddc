package com.alsaria.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.account.R;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * The login page ("account/LoginActivity") against the replacement server, as lina (data.json):
 * by password, the one-key fallback and the third-party buttons (the SMS login, register and
 * retrieve password run from the Mine tab in MineFromStartTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest {

    private StubServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        Application app = RuntimeEnvironment.getApplication();
        ComponentManager2.getInstance().init(app);
        ServiceLocator.init(app);
        // the user's setting for system toasts, so that each message the page shows can be read
        app.getSharedPreferences("active_info", Context.MODE_PRIVATE).edit()
                .putBoolean("is_notification_enable", true).commit();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        System.clearProperty("app.baseUrl");
        server.stop();
    }

    @Test
    public void oneKeyLoginUnavailableLeavesTheOtherModes() {
        // the carrier SDK refuses at once (no SIM): the page stays on its SMS mode, password mode a tap away
        assertFalse(UserManager.isLoggedIn(activity));
        assertFalse(activity.isFinishing());
        click(R.id.login_twotv);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_common_layout).getVisibility());
    }

    @Test
    public void passwordLoginByUserName() throws Exception {
        click(R.id.login_twotv);
        type(R.id.usernameEt, "lina");
        type(R.id.passwordEt, "lina1234");
        click(R.id.loginBtn);
        waitFor(() -> UserManager.isLoggedIn(activity));
        assertEquals("1001", UserManager.getCurrentUser(activity).loginData.userId);
    }

    @Test
    public void thirdPartyButtonsEndWithoutLogin() {
        click(R.id.weixin);
        assertTrue(toastShown("您还未安装微信客户端"));
        click(R.id.qq);
        click(R.id.sina);
        idle();
        assertFalse(UserManager.isLoggedIn(activity));
        assertFalse(activity.isFinishing());
    }

    private void type(int id, String text) {
        type(activity, id, text);
    }

    private void click(int id) {
        click(activity, id);
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void click(Activity page, int id) {
        View view = page.findViewById(id);
        assertNotNull("no view " + page.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    /** Whether the page has shown a toast with this text (the app's toast layout). */
    private static boolean toastShown(String message) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView text = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.toast_tv);
            if (text != null && message.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
