package com.alsaria.mine.utils.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.mine.service.CreditService;
import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The points mall (the CreditService the mine module registers at the start, refreshCredit as the
 * web router and the Tj page call it): the server's free-login address for lina opens in
 * CreditActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {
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
    public void pointsMallOpensWithTheUsersFreeLoginAddress() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getService(CreditService.class).refreshCredit(host);
        Intent next = ServerSession.nextScreen(host);
        assertEquals(CreditActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        assertTrue(url, url.contains("uid=1001") && url.contains("credits=1200"));

        CreditActivity mall = Robolectric.buildActivity(CreditActivity.class, next).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) mall.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());
    }
}
