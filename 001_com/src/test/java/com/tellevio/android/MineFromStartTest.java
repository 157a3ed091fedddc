package com.tellevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.network.LvmmApi;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The user centre's and the account's jobs the way the program reaches them: the launcher, the
 * privacy terms, MainActivityV2, its Mine tab, then the routes the tab's entries take (the account
 * module's activator, loaded by the application), against the replacement server as lina
 * (data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class MineFromStartTest {

    private StubServer server;
    private Application app;
    private ActivityController<? extends Activity> mainController;
    private Activity main;

    @Before
    public void startTheAppOnItsMineTab() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", 0).getAbsolutePath();
        // the user's setting for system toasts
        app.getSharedPreferences("active_info", Context.MODE_PRIVATE).edit()
                .putBoolean("is_notification_enable", true).commit();

        Activity welcome = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        welcome.findViewById(R.id.ok_view).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            idle();
        }
        mainController = start(shadowOf(welcome).getNextStartedActivity());
        main = mainController.get();
        ViewGroup tabBar = main.findViewById(R.id.bottom_tab_layout);
        tabBar.getChildAt(4).performClick();
        idle();
    }

    @After
    public void stopServer() {
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void loginByPasswordFromTheMineTab() throws Exception {
        login();
        waitFor(() -> "丽娜".equals(text(main, com.alsaria.mine.R.id.tv_bottom_nick)));
        assertEquals(View.GONE, main.findViewById(com.alsaria.mine.R.id.ll_un_login_views).getVisibility());
    }

    @Test
    public void registerAndRetrievePasswordOpenFromTheLoginPage() throws Exception {
        Activity login = openLoginPage();
        login.findViewById(com.alsaria.account.R.id.register_area).performClick();
        assertEquals("com.alsaria.account.register.RegisterActivity", next(login).getComponent().getClassName());
        login.findViewById(com.alsaria.account.R.id.forget_pwd).performClick();
        assertEquals("com.alsaria.account.retrieve.GetBackPasswordActivity", next(login).getComponent().getClassName());
    }

    @Test
    public void cancellationOpensFromTheProfile() throws Exception {
        login();
        main.findViewById(com.alsaria.mine.R.id.tv_bottom_nick).performClick();
        Activity profile = start(next(main)).get();
        View cancellation = profile.findViewById(com.alsaria.mine.R.id.rl_cancellation);
        waitFor(() -> cancellation.getVisibility() == View.VISIBLE);
        cancellation.performClick();
        assertEquals("com.alsaria.account.cancellation.CancellationActivity", next(profile).getComponent().getClassName());
    }

    @Test
    public void historyOpensFromTheMineTab() throws Exception {
        login();
        main.findViewById(com.alsaria.mine.R.id.ll_mine_history).performClick();
        Activity history = start(next(main)).get();
        assertEquals("com.alsaria.mine.history.activity.MineHistoryActivity", history.getClass().getName());
    }

    /** Mine tab → login page (the account module's route) → lina's password → back on the tab. */
    private void login() throws Exception {
        Activity login = openLoginPage();
        login.findViewById(com.alsaria.account.R.id.login_twotv).performClick();
        ((EditText) login.findViewById(com.alsaria.account.R.id.usernameEt)).setText("lina");
        ((EditText) login.findViewById(com.alsaria.account.R.id.passwordEt)).setText("lina1234");
        login.findViewById(com.alsaria.account.R.id.loginBtn).performClick();
        waitFor(login::isFinishing);
        assertTrue(UserManager.isLoggedIn(app));
        // LvmmApi sends the session stored for the application it was first made with (an earlier
        // test's, as its instance outlives the test's application)
        UserManager.setSessionId(apiContext(), UserManager.getSessionId(app));
        mainController.pause().resume();
        idle();
    }

    private Activity openLoginPage() throws Exception {
        main.findViewById(com.alsaria.mine.R.id.tv_un_login_btn).performClick();
        Intent intent = next(main);
        assertEquals("com.alsaria.account.login.LoginActivity", intent.getComponent().getClassName());
        return start(intent).get();
    }

    private static Context apiContext() throws ReflectiveOperationException {
        java.lang.reflect.Field context = LvmmApi.class.getDeclaredField("context");
        context.setAccessible(true);
        return (Context) context.get(LvmmApi.getInstance());
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getLocalClassName() + " opened no screen", intent);
        return intent;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
