package com.alsaria.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.account.R;
import com.alsaria.account.cancellation.CancellationActivity;
import com.alsaria.account.register.RegisterActivity;
import com.alsaria.account.retrieve.GetBackPasswordActivity;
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
 * by password, by SMS code, the one-key fallback, the third-party buttons, and the page's input
 * rules and error replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest {
    private static final String LINA_MOBILE = "13800000001";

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
    public void smsLoginWithTheServersCode() throws Exception {
        type(R.id.mobileEt, LINA_MOBILE);
        click(R.id.can_send_certBtn);
        waitFor(() -> server.smsCode(LINA_MOBILE) != null);
        type(R.id.mobilecodeEt, server.smsCode(LINA_MOBILE));
        ((CheckBox) activity.findViewById(R.id.agreementCheck)).setChecked(true);
        click(R.id.loginBtn);
        waitFor(() -> UserManager.isLoggedIn(activity));
        assertEquals(LINA_MOBILE, UserManager.getCurrentUser(activity).loginData.mobileNumber);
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

    @Test
    public void registerInThreeStepsFromTheLoginPage() throws Exception {
        click(R.id.register_area);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        idle();
        type(page, R.id.registerMobileEt, LINA_MOBILE);
        ((CheckBox) page.findViewById(R.id.agreementCheck)).setChecked(true);
        click(page, R.id.registerNextButton);
        waitFor(() -> toastShown("该手机号已注册"));

        String mobile = "13700000003";
        type(page, R.id.registerMobileEt, mobile);
        click(page, R.id.registerNextButton);
        waitFor(() -> page.findViewById(R.id.registerMobileCodeEt) != null);
        type(page, R.id.registerMobileCodeEt, server.smsCode(mobile));
        click(page, R.id.registerNextButton);
        waitFor(() -> page.findViewById(R.id.registerPswEdit) != null);
        type(page, R.id.registerPswEdit, "abcdefgh");
        click(page, R.id.registerConfirmBtn);
        assertEquals("请输入8-16位，数字字母组合密码", ((TextView) page.findViewById(R.id.psw_error_hint)).getText().toString());
        type(page, R.id.registerPswEdit, "abcd1234");
        click(page, R.id.registerConfirmBtn);
        waitFor(() -> UserManager.isLoggedIn(page));
        assertEquals(mobile, UserManager.getCurrentUser(page).loginData.mobileNumber);
    }

    @Test
    public void retrievePasswordBySmsCodeFromTheLoginPage() throws Exception {
        click(R.id.forget_pwd);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(GetBackPasswordActivity.class, intent).setup().get();
        idle();
        type(page, R.id.mobileEt, LINA_MOBILE);
        click(page, R.id.nextstepBtn);
        waitFor(() -> page.findViewById(R.id.codeEt) != null);
        type(page, R.id.codeEt, server.smsCode(LINA_MOBILE));
        type(page, R.id.passwordEt, "lina5678");
        type(page, R.id.repeatpasswordEt, "lina5679");
        click(page, R.id.setPasswordBtn);
        assertEquals("两次密码输入不一致！", ((TextView) page.findViewById(R.id.errorTv)).getText().toString());
        type(page, R.id.repeatpasswordEt, "lina5678");
        click(page, R.id.setPasswordBtn);
        waitFor(page::isFinishing);
        assertTrue(toastShown("密码修改成功，请重新登录"));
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
