/*
 * Drives the recommendations screen end to end under Robolectric: a site link is routed by
 * HybridNavigator into an intent, that intent builds LvmmTjActivity, and the test reads the texts
 * the screen shows before tapping items and checking the intents they start. A ServerSession is
 * created before each test and stopped after it, and both tests talk to it through the screens
 * they build. Items are tapped by climbing from their text to the nearest ancestor that has a
 * click listener, since the label itself may not carry one.
 */
package com.alsaria.android.main.lvmmtj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recommendations page (为你推荐): the site's link to it opens main/LvmmTjActivity, which lists
 * the server's content blocks by their names, each with its items, and a tapped item opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class LvmmTjActivityTest {
    /**
     * Shared by setup, both tests and teardown; it is replaced before every test.
     */
    private ServerSession session;

    @Before
    public void start() throws Exception {
        // Created before any screen is built, so it is in place when the screens load their
        // content.
        session = new ServerSession();
    }

    @After
    public void stop() {
        // JUnit runs this after each test whether it passed or failed, so the session is always
        // stopped.
        session.stop();
    }

    @Test
    public void linkOpensTheServersBlocksAndAnItemItsChannel() throws Exception {
        // A bare host screen, used only so its shadow records the intent the link starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Returns true only when the URL was routed; the showRecommon query is what the next
        // assertion ties to LvmmTjActivity.
        assertTrue(HybridNavigator.startActivityWithUrl(host, "https://m.travelhub.example/?showRecommon", "", false));
        // Pops the recorded intent; if nothing started it is null and the getComponent call fails
        // the test.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LvmmTjActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, so the page gets exactly the extras the link set.
        LvmmTjActivity page = Robolectric.buildActivity(LvmmTjActivity.class, next).setup().get();
        // Only the texts are checked here; the returned view is kept just for the item that is
        // tapped.
        ServerSession.shown(page, "热门搜索");
        ServerSession.shown(page, "东方明珠");
        ServerSession.shown(page, "搜索页广告");
        View item = ServerSession.shown(page, "日韩邮轮早订优惠");
        // Climbs until a view has a click listener; with none up the tree, getParent eventually
        // yields a non-View parent and the cast throws.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // The tapped item must start WebViewActivity with the item's own page in the "url" extra.
        Intent channel = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("http://m.travel.example/ship/S100", channel.getStringExtra("url"));
    }

    /** Items that name no page open by what they are: a search word its search, a sight its detail, a special its sale. */
    @Test
    public void itemsOpenTheirSearchSightAndSale() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HybridNavigator.startActivityWithUrl(host, "https://m.travelhub.example/?showRecommon", "", false);
        LvmmTjActivity page = Robolectric.buildActivity(LvmmTjActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        String[][] items = {{"东方明珠", "HolidayAbroadListActivity", "keyword", "东方明珠"},
                {"东方明珠广播电视塔", "TicketDetailActivity", "productId", "T100"}, {"杭州两日特惠", "SpecialDetailActivity", "productId", "X100"}};
        for (String[] item : items) {
            View view = ServerSession.shown(page, item[0]);
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            view.performClick();
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertTrue(opened.getComponent().getClassName(), opened.getComponent().getClassName().endsWith("." + item[1]));
            assertEquals(item[3], opened.getBundleExtra("bundle").getString(item[2]));
        }
    }
}
