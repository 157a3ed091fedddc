package com.alsaria.coupon.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.coupon.R;
import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My coupons and red packets, by the route key "coupon/MineCouponActivity" (the coupon module's
 * locator, as the start registers it): the usable tab lists lina's coupons from the server, and a
 * coupon code exchanged on the bind page (the bar's add button) is bound to her on the server and
 * then listed there too.
 */
@RunWith(RobolectricTestRunner.class)
public class MineCouponActivityTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = new ServerSession();
        // the app started as Android starts it: its application, the launcher, the privacy terms
        AppStartTest.launchAndAcceptTerms();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void couponCodeExchangedIsListedWithTheUsersCoupons() throws Exception {
        Activity coupons = ServerSession.open("coupon/MineCouponActivity", MineCouponActivity.class).get();
        ServerSession.shown(coupons, "门票立减20元");
        ServerSession.shown(coupons, "满1000减100");
        assertNull(ServerSession.find(coupons.getWindow().getDecorView(), "度假满2000减200"));

        coupons.findViewById(R.id.toolBar).findViewById(R.id.toolBarRight).performClick();
        Intent bindIntent = ServerSession.nextScreen(coupons);
        assertEquals(BindCouponActivity.class.getName(), bindIntent.getComponent().getClassName());
        Activity bind = Robolectric.buildActivity(BindCouponActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.et_coupon_code)).setText("RT200");
        bind.findViewById(R.id.btn_bind_coupon).performClick();
        ServerSession.waitFor(bind::isFinishing);
        assertEquals(1001, shadowOf(bind).getResultCode());

        shadowOf(coupons).receiveResult(bindIntent, 1001, null);
        ServerSession.shown(coupons, "度假满2000减200");
        // a code is bound once
        assertEquals(-1, session.call("api.com.user.couponBinding", "couponCode=RT200").get("code").getAsInt());
    }

    @Test
    public void tappingTheShownTabKeepsItSelected() throws Exception {
        Activity coupons = ServerSession.open("coupon/MineCouponActivity", MineCouponActivity.class).get();
        ServerSession.shown(coupons, "门票立减20元");
        coupons.findViewById(R.id.tv_coupon).performClick();
        // the coupon tab stays the highlighted one, the red packets' tab not
        assertEquals(Color.WHITE, ((TextView) coupons.findViewById(R.id.tv_coupon)).getCurrentTextColor());
        assertNotEquals(Color.WHITE, ((TextView) coupons.findViewById(R.id.tv_red)).getCurrentTextColor());
    }
}
