package com.alsaria.travelnote.fuck.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alsaria.android.ui.ptr.PullToRefreshGridView;
import com.alsaria.comment.activity.AllCommentActivityTest;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.detail.activity.HolidayDetailActivity;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiInfoPhotoWallFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Searching travel notes from the notes' home ("travelnote/TravelActivity750"): its search button,
 * a place typed and entered, and the results page with the place and the notes the server finds;
 * the place's own page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for the results to be laid out
public class TravelSearchActivtyTest {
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
    public void placeSearchedFromTheNotesHomeListsItsNotes() throws Exception {
        TravelSearchResultActivity page = search("杭州");
        View root = page.getWindow().getDecorView();
        ServerSession.waitFor(() -> AllCommentActivityTest.texts(root).contains("西湖一日慢游"));
        List<String> shown = AllCommentActivityTest.texts(root);
        assertFalse(shown.toString(), shown.contains("三亚海边五日"));
        assertTrue(shown.toString(), shown.contains("杭州"));
    }

    /** A word typed lists the places whose name holds it; one tapped opens its results, with its notes. */
    @Test
    public void placeSuggestedAsTypedOpensItsNotes() throws Exception {
        TravelSearchActivty search = searchPage();
        ((EditText) search.findViewById(R.id.v5_search_actionbar).findViewById(R.id.seacher_edit)).setText("北");
        AdapterView<?> places = row(ServerSession.shown(search, "北京"));
        View place = ServerSession.find(places, "北京");
        while (place.getParent() != places) {
            place = (View) place.getParent();
        }
        places.performItemClick(place, places.getPositionForView(place), 0);
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(TravelSearchResultActivity.class.getName(), results.getComponent().getClassName());
        ServerSession.shown(Robolectric.buildActivity(TravelSearchResultActivity.class, results).setup().get(), "故宫半日攻略");
    }

    /** A word that names no place finds the notes that hold it, one of which opens its page. */
    @Test
    public void noteFoundByAWordOpensItsPage() throws Exception {
        TravelSearchResultActivity page = search("故宫");
        AdapterView<?> notes = row(ServerSession.shown(page, "故宫半日攻略"));
        View note = ServerSession.find(notes, "故宫半日攻略");
        while (note.getParent() != notes) {
            note = (View) note.getParent();
        }
        notes.performItemClick(note, notes.getPositionForView(note), 0);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(TravelDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7002", open.getBundleExtra("bundle").getString("tripId"));
    }

    /** The place found opens its page: its name, a 去过 the server counts, and its notes. */
    @Test
    public void placeFoundOpensItsPage() throws Exception {
        TravelDetailInfoActivity page = place();
        TextView name = page.findViewById(R.id.introduce);
        ServerSession.waitFor(() -> "杭州".equals(name.getText().toString()));
        TextView been = page.findViewById(R.id.countbeen_text);
        assertEquals("0", been.getText().toString());
        page.findViewById(R.id.countbeen).performClick();
        ServerSession.waitFor(() -> "1".equals(been.getText().toString()));
        assertEquals(1, session.call("api.com.trip.dest.details", "destId=3").getAsJsonObject("data").get("countBeen").getAsInt());
        // its notes tab
        ((View) ServerSession.shown(page, "游记").getParent()).performClick();
        ServerSession.shown(page, "西湖一日慢游");
        // its 点评 tab: the comments on the city's products, each with its writer, words and time
        ((View) ServerSession.shown(page, "点评").getParent()).performClick();
        ServerSession.shown(page, "丽娜:游船路线很经典。");
        ServerSession.shown(page, "2026年9月12日  10:05");
        List<String> shown = AllCommentActivityTest.texts(page.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("王伟:")));
        // its 产品 tab: each product labelled by its kind's name and days, a hotel package by 酒店套餐
        ((View) ServerSession.shown(page, "产品").getParent()).performClick();
        assertEquals("酒店套餐3天", label(ServerSession.shown(page, "西湖湖畔客栈2晚套餐")));
    }

    /** Another place's 产品 tab (三亚): a hotel-and-sight package labelled by the app's name of its kind (酒+景) and its days. */
    @Test
    public void placeLabelsItsHotelAndSightPackages() throws Exception {
        TravelDetailInfoActivity page = place("三亚", "三亚海边五日");
        ((View) ServerSession.shown(page, "产品").getParent()).performClick();
        assertEquals("酒+景2天", label(ServerSession.shown(page, "三亚亚龙湾酒店1晚+蜈支洲岛门票")));
    }

    /** The kind-and-days label of the 产品 tab's row whose name is shown. */
    private static String label(View name) {
        View product = name;
        while (!(product.getParent() instanceof AdapterView)) {
            product = (View) product.getParent();
        }
        return ((TextView) product.findViewById(R.id.ticket_list_rout)).getText().toString();
    }

    /**
     * The place's 去处 tab lists its city's scenic spots, one opening its own page, whose map opens the map page; its 产品 tab
     * the holidays that go there, one opening the holiday's page.
     */
    @Test
    public void placeListsItsSpotsAndHolidays() throws Exception {
        TravelDetailInfoActivity page = place("北京", "故宫半日攻略");
        ((View) ServerSession.shown(page, "去处").getParent()).performClick();
        AdapterView<?> spots = row(ServerSession.shown(page, "故宫博物院"));
        spots.performItemClick(spots.getChildAt(0), 0, 0);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(TravelDetailInfoActivity.class.getName(), open.getComponent().getClassName());
        TravelDetailInfoActivity spot = Robolectric.buildActivity(TravelDetailInfoActivity.class, open).setup().get();
        TextView name = spot.findViewById(R.id.introduce);
        ServerSession.waitFor(() -> "故宫博物院".equals(name.getText().toString()));
        // the spot's map, tapped beside its marker, opens the map page at the spot
        View map = spot.findViewById(R.id.map).findViewById(R.id.map_view);
        ServerSession.waitFor(map::isShown);
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 400, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 400, 0));
        Intent full = shadowOf(spot).getNextStartedActivity();
        assertEquals(TravelDetailMap.class.getName(), full.getComponent().getClassName());
        assertEquals(39.9163, full.getDoubleExtra("latitude", 0), 1e-6);
        ServerSession.shown(Robolectric.buildActivity(TravelDetailMap.class, full).setup().get(), "故宫博物院");

        ((View) ServerSession.shown(page, "产品").getParent()).performClick();
        AdapterView<?> products = row(ServerSession.shown(page, "北京4日跟团游"));
        assertEquals(1, products.getCount());
        products.performItemClick(products.getChildAt(0), 0, 0);
        Intent holiday = ServerSession.nextScreen(page);
        assertEquals(HolidayDetailActivity.class.getName(), holiday.getComponent().getClassName());
        assertEquals("81002", holiday.getBundleExtra("bundle").getString("productId"));
    }

    /** The list or grid a shown row's text sits in. */
    private static AdapterView<?> row(View text) {
        View v = text;
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return (AdapterView<?>) v.getParent();
    }

    /** A picture of the place's photo wall (玩法) opens the large pictures, whose like the server counts. */
    @Test
    public void photoWallPictureOpensLargeAndIsLiked() throws Exception {
        TravelDetailInfoActivity page = place();
        ((View) ServerSession.shown(page, "玩法").getParent()).performClick();
        GridView grid = ((PullToRefreshGridView) photoWall(page.getWindow().getDecorView()).findViewById(R.id.gv)).getRefreshableView();
        ServerSession.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        ServerSession.shown(page, "玩法");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(TravelDetailiInfoLargePicActivity.class.getName(), open.getComponent().getClassName());

        TravelDetailiInfoLargePicActivity large = Robolectric.buildActivity(TravelDetailiInfoLargePicActivity.class, open).setup().get();
        View likes = ServerSession.shown(large, "88");
        assertEquals(R.id.collect, likes.getId());
        assertEquals(R.id.bottom, ((View) likes.getParent()).getId());
        ServerSession.shown(large, "西湖一日慢游");
        likes.performClick();
        ServerSession.waitFor(() -> "89".equals(((TextView) likes).getText().toString()));
        assertEquals("89", session.call("api.com.trip.dest.pic", "destId=3").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("praiseCount").getAsString());

        // its 评论: the picture's comments, where one written is kept by the server (a cover's comments are its note's)
        ((View) likes.getParent()).findViewById(R.id.comment).performClick();
        ShadowActivity.IntentForResult commenting = shadowOf(large).getNextStartedActivityForResult();
        assertEquals(TravelDetailiInfoCommentFragmentActivity.class.getName(), commenting.intent.getComponent().getClassName());
        TravelDetailiInfoCommentFragmentActivity comments = Robolectric.buildActivity(TravelDetailiInfoCommentFragmentActivity.class,
                commenting.intent).setup().get();
        View edit = comments.findViewById(R.id.edit_comment_ll);
        ServerSession.waitFor(() -> edit.getVisibility() == View.VISIBLE);
        ((EditText) comments.findViewById(R.id.sub_comment)).setText("湖上的光线真好");
        comments.findViewById(R.id.send).performClick();
        ServerSession.shown(comments, "湖上的光线真好");
        ServerSession.waitFor(() -> {
            try {
                return session.call("api.com.trip.comment.list", "tripId=7001").toString().contains("湖上的光线真好");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static View photoWall(View view) {
        if (view instanceof TravelDetailiInfoPhotoWallFragment) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = photoWall(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The place found (杭州) opens its page. */
    private static TravelDetailInfoActivity place() throws Exception {
        return place("杭州", "西湖一日慢游");
    }

    /** The place found by its name, once the search shows one of its notes, opens its page. */
    private static TravelDetailInfoActivity place(String name, String note) throws Exception {
        TravelSearchResultActivity results = search(name);
        ServerSession.shown(results, note);
        GridView grid = results.findViewById(R.id.headerContent);
        View place = ServerSession.find(grid, name);
        while (place.getParent() != grid) {
            place = (View) place.getParent();
        }
        grid.performItemClick(place, grid.getPositionForView(place), 0);
        Intent open = shadowOf(results).getNextStartedActivity();
        assertEquals(TravelDetailInfoActivity.class.getName(), open.getComponent().getClassName());

        return Robolectric.buildActivity(TravelDetailInfoActivity.class, open).setup().get();
    }

    /** The notes' home, its search button, the keyword entered: the results page. */
    private static TravelSearchResultActivity search(String keyword) {
        TravelSearchActivty search = searchPage();
        EditText field = search.findViewById(R.id.v5_search_actionbar).findViewById(R.id.seacher_edit);
        field.setText(keyword);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(TravelSearchResultActivity.class.getName(), results.getComponent().getClassName());
        return Robolectric.buildActivity(TravelSearchResultActivity.class, results).setup().get();
    }

    /** The notes' home and its search button: the search page. */
    private static TravelSearchActivty searchPage() {
        TravelActivity750 home = Robolectric.buildActivity(TravelActivity750.class,
                AllCommentActivityTest.routed("travelnote/TravelActivity750", new Bundle(), TravelActivity750.class)).setup().get();
        home.findViewById(R.id.search_travel).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TravelSearchActivty.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(TravelSearchActivty.class, open).setup().get();
    }
}
