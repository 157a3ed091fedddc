/*
 * Each test opens AccountBoundActivity with the extras a WeChat login hands over, walks one branch
 * of the flow by clicking views, and polls with ServerSession.waitFor until the server round trips
 * have changed the screen. setUp leaves the session logged out and tearDown stops it, so no login
 * carries from one test to the next. A completed binding is judged three ways: the activity
 * finishes with RESULT_OK, UserManager holds user 1001, and a fresh tryLogin with the same channel
 * and token returns code 1. The back-key tests check how the screen finishes instead.
 */
package com.alsaria.account.binding.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alsaria.account.R;
import com.alsaria.account.login.LoginFragment;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Account binding (AccountBoundActivity, opened by the login page when the server answers -6 to a
 * third-party login), entered at the screen: the member binds the WeChat account to the mobile
 * by its SMS code, or to an existing account by its password, is logged in, and the next WeChat
 * login finds the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountBoundActivityTest {
    /**
     * Typed in the SMS branch; the server keeps the code it sends under this number, which is how
     * the test reads the code back.
     */
    private static final String LINA_MOBILE = "13800000001";
    /**
     * The channel and token here match the extras of weChatIntent, so the last tryLogin asks about
     * exactly the identity that was just bound.
     */
    private static final String WEIXIN = "cooperationChannel=WEIXIN&accessToken=wx-token-1";

    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        // A new session for each test; setUp may throw because its call reaches the server.
        session = new ServerSession();
        // a visitor's session, as after a third-party login the server did not know
        session.call("api.com.sso.logout.sendMsg", "");
    }

    @After
    public void tearDown() {
        // Without this the next test would find this test's session and login still running.
        session.stop();
    }

    @Test
    public void weChatAccountBoundByMobileCode() throws Exception {
        // setup() runs create, start and resume, but the choose page's buttons can appear later,
        // hence the wait before clicking.
        AccountBoundActivity activity = Robolectric.buildActivity(AccountBoundActivity.class, weChatIntent()).setup().get();
        ServerSession.waitFor(() -> activity.findViewById(R.id.mobileLoginButton) != null);
        activity.findViewById(R.id.mobileLoginButton).performClick();
        // The mobile form appears only after the click has switched pages.
        ServerSession.waitFor(() -> activity.findViewById(R.id.mobileEditText) != null);

        ((EditText) activity.findViewById(R.id.mobileEditText)).setText(LINA_MOBILE);
        activity.findViewById(R.id.sendMsgButton).performClick();
        // The code is sent asynchronously; typing it before the server holds one would put null in
        // the field.
        ServerSession.waitFor(() -> session.server.smsCode(LINA_MOBILE) != null);
        ((EditText) activity.findViewById(R.id.msgCodeEditTextView)).setText(session.server.smsCode(LINA_MOBILE));
        ((CheckBox) activity.findViewById(R.id.agreementCheck)).setChecked(true);
        // The agreement box is ticked before this click; loginButton then submits mobile and code
        // for the binding.
        activity.findViewById(R.id.loginButton).performClick();

        // Finishing is the sign that binding and login both completed.
        ServerSession.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1001", UserManager.getCurrentUser(activity).loginData.userId);
        // Code 1 shows the binding is kept by the server, not only in the local UserManager.
        assertEquals(1, session.call("api.com.login.union.tryLogin", WEIXIN).get("code").getAsInt());
    }

    @Test
    public void weChatAccountBoundToAnExistingAccountByPassword() throws Exception {
        AccountBoundActivity activity = Robolectric.buildActivity(AccountBoundActivity.class, weChatIntent()).setup().get();
        ServerSession.waitFor(() -> activity.findViewById(R.id.commonLoginButton) != null);
        activity.findViewById(R.id.commonLoginButton).performClick();
        // The password form lives inside a LoginFragment, not in the activity's own layout, so the
        // wait is on that fragment's view.
        ServerSession.waitFor(() -> loginPage(activity) != null);

        View page = loginPage(activity);
        // All later lookups go through the fragment's view rather than the activity.
        page.findViewById(R.id.login_twotv).performClick();
        ((EditText) page.findViewById(R.id.usernameEt)).setText("lina");
        ((EditText) page.findViewById(R.id.passwordEt)).setText("lina1234");
        page.findViewById(R.id.loginBtn).performClick();

        ServerSession.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1001", UserManager.getCurrentUser(activity).loginData.userId);
        assertEquals(1, session.call("api.com.login.union.tryLogin", WEIXIN).get("code").getAsInt());
    }

    /** Back on the choose page, the flow's first, leaves binding with result 1046. */
    @Test
    public void backOnTheChoosePageLeavesBinding() throws Exception {
        AccountBoundActivity activity = Robolectric.buildActivity(AccountBoundActivity.class, weChatIntent()).setup().get();
        ServerSession.waitFor(() -> activity.findViewById(R.id.mobileLoginButton) != null);
        // Back is pressed while the choose page is the only page.
        pressBack(activity);

        assertTrue(activity.isFinishing());
        // The caller receives this code rather than RESULT_OK or RESULT_CANCELED.
        assertEquals(1046, shadowOf(activity).getResultCode());
    }

    /** Recreated (turned) on the choose page, the screen holds one choose page: back leaves binding. */
    @Test
    public void recreatedChoosePageStillLeavesBindingOnBack() throws Exception {
        // recreate() destroys and rebuilds the activity; had the rebuild added a second choose
        // page over the restored one, back would pop a page and the activity would not finish.
        AccountBoundActivity activity = Robolectric.buildActivity(AccountBoundActivity.class, weChatIntent()).setup().recreate().get();
        ServerSession.waitFor(() -> activity.findViewById(R.id.mobileLoginButton) != null);
        pressBack(activity);

        assertTrue(activity.isFinishing());
    }

    /**
     * A down event followed by an up event, as a real key press sends them; the activity's back
     * handling runs on this pair.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Intent weChatIntent() {
        // The extra keys must match those the activity reads exactly, spelling included; an empty
        // refresh token is passed.
        return new Intent(RuntimeEnvironment.getApplication(), AccountBoundActivity.class)
                .putExtra("PARAM_NAME", "微信用户").putExtra("PARAM_CHANNEL", "WEIXIN")
                .putExtra("PARAM_ACCESSTOKEN", "wx-token-1").putExtra("PARAM_REFRESHTOEKN", "");
    }

    /** The login page in its binding mode, once the choose page has handed over to it. */
    private static View loginPage(AccountBoundActivity activity) {
        // Returns the first LoginFragment that already has a view, or null so that waitFor keeps
        // polling.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }
}
