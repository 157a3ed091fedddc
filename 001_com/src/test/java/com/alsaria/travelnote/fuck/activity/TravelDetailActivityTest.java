package com.alsaria.travelnote.fuck.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alsaria.comment.activity.AllCommentActivityTest;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.detail.activity.HolidayDetailActivity;
import com.alsaria.travelnote.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A travel note read as a web page opens it ("travelnote/TravelDetailActivity" with its tripId):
 * the note the server holds, with each of its parts and their texts; its 收藏 keeps it among the reader's favourites, its
 * 推荐产品 lists its place's products.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelDetailActivityTest {
    private ServerSession session;

    @Before
    public void start() throws Exception {
        session = new ServerSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void noteShowsItsPartsFromTheServer() throws Exception {
        TravelDetailActivity page = open("7001");
        View root = page.getWindow().getDecorView();
        ServerSession.waitFor(() -> AllCommentActivityTest.texts(root).contains("断桥残雪、白堤漫步。"));
        List<String> shown = AllCommentActivityTest.texts(root);
        assertTrue(shown.toString(), shown.contains("西湖一日慢游"));
        assertTrue(shown.toString(), shown.contains("上午"));
    }

    /** The note's 收藏 button keeps it among the reader's favourites on the server. */
    @Test
    public void noteKeptAmongTheReadersFavourites() throws Exception {
        TravelDetailActivity page = open("7002");
        View keep = page.getSupportActionBar().getCustomView().findViewById(com.alsaria.android.foundation.R.id.bar_menu_four);
        ServerSession.waitFor(keep::isShown);
        keep.performClick();
        ServerSession.waitFor(() -> {
            try {
                return session.call("api.com.trip.favorite.list", "objectType=trip").toString().contains("故宫半日攻略");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A note that names no product of its own recommends its place's: its 推荐产品 lists them by kind, a group tour opening its page. */
    @Test
    public void noteRecommendsItsPlacesProducts() throws Exception {
        TravelDetailActivity page = open("7002");
        View more = (View) ServerSession.shown(page, "推荐产品").getParent();
        assertEquals(R.id.no_relatedproduct, more.getId());
        more.performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(TravelDetailiInfoFreeWalkerListSpecialActivity.class.getName(), open.getComponent().getClassName());
        TravelDetailiInfoFreeWalkerListSpecialActivity products = Robolectric.buildActivity(TravelDetailiInfoFreeWalkerListSpecialActivity.class,
                open).setup().get();
        ((View) ServerSession.shown(products, "跟团游").getParent()).performClick();
        View row = ServerSession.shown(products, "北京4日跟团游");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent holiday = ServerSession.nextScreen(products);
        assertEquals(HolidayDetailActivity.class.getName(), holiday.getComponent().getClassName());
        assertEquals("81002", holiday.getBundleExtra("bundle").getString("productId"));
    }

    private static TravelDetailActivity open(String tripId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "0");
        bundle.putString("tripId", tripId);
        return Robolectric.buildActivity(TravelDetailActivity.class,
                AllCommentActivityTest.routed("travelnote/TravelDetailActivity", bundle, TravelDetailActivity.class)).setup().get();
    }
}
