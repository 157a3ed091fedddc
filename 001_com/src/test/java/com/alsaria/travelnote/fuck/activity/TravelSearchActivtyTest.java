package com.alsaria.travelnote.fuck.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alsaria.comment.activity.AllCommentActivityTest;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.travelnote.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Searching travel notes from the notes' home ("travelnote/TravelActivity750"): its search button,
 * a place typed and entered, and the results page with the place and the notes the server finds.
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
        TravelActivity750 home = Robolectric.buildActivity(TravelActivity750.class,
                AllCommentActivityTest.routed("travelnote/TravelActivity750", new Bundle(), TravelActivity750.class)).setup().get();
        home.findViewById(R.id.search_travel).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TravelSearchActivty.class.getName(), open.getComponent().getClassName());
        TravelSearchActivty search = Robolectric.buildActivity(TravelSearchActivty.class, open).setup().get();

        EditText keyword = search.findViewById(R.id.v5_search_actionbar).findViewById(R.id.seacher_edit);
        keyword.setText("杭州");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(TravelSearchResultActivity.class.getName(), results.getComponent().getClassName());
        TravelSearchResultActivity page = Robolectric.buildActivity(TravelSearchResultActivity.class, results).setup().get();
        View root = page.getWindow().getDecorView();
        ServerSession.waitFor(() -> AllCommentActivityTest.texts(root).contains("西湖一日慢游"));
        List<String> shown = AllCommentActivityTest.texts(root);
        assertFalse(shown.toString(), shown.contains("三亚海边五日"));
        assertTrue(shown.toString(), shown.contains("杭州"));
    }
}
