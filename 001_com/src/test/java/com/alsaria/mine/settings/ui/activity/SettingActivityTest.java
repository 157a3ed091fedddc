/*
 * Drives SettingActivity under Robolectric on a plain Application, with the component manager and
 * service locator set up on it before each test. One test stores a session id and the isLogin
 * flag. It then checks the version cell, the visible logout entry and that About starts
 * MoreAboutActivity. The other builds the screen without storing any login and expects the logout
 * entry to be gone.
 */
package com.alsaria.mine.settings.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.mine.R;
import com.alsaria.mine.about.ui.activity.MoreAboutActivity;
import com.alsaria.orderpay.ServerSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Settings (the Mine header's gear): shows the app's version, opens About, and offers logging
 * out only to a logged-in member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {
    private Application app;

    @Before
    public void setUp() {
        // The application the screen will be built in; both registries below are set up on it
        // before any activity exists.
        app = RuntimeEnvironment.getApplication();
        ComponentManager2.getInstance().init(app);
        ServiceLocator.init(app);
    }

    @Test
    public void showsVersionOpensAboutAndOffersLogoutWhenLoggedIn() {
        // A login is signalled in two places, the session id through UserManager and the isLogin
        // preference, and both are set before the screen is built.
        UserManager.setSessionId(app, "s1");
        SharedPrefsUtil.putBoolean(app, "isLogin", true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Fails if any shown text reads like words made from a string resource's name; run before
        // any click changes the screen.
        ServerSession.assertNoNameWords(activity.getWindow().getDecorView());

        // The expected text comes from AppUtils with its flag false, computed against the same
        // activity, so it follows whatever version the build carries.
        assertEquals(AppUtils.getVersionName(activity, false),
                ((TextView) activity.findViewById(R.id.set_aboutlvmm_nub)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtSetLoginOut).getVisibility());
        activity.findViewById(R.id.set_aboutlvmm).performClick();
        // Reads the intent the click queued on the shadow activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreAboutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noLogoutWhenLoggedOut() {
        // Nothing is stored in this test, so the screen builds with no login state.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.txtSetLoginOut).getVisibility());
    }
}
