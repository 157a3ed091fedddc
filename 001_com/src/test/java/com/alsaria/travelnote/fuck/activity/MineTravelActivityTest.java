package com.alsaria.travelnote.fuck.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.alsaria.comment.activity.AllCommentActivityTest;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The user's own travel notes as a web page opens them ("travelnote/MineTravelActivity", the
 * first tab): the notes the server holds for lina, and none of another user's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for all of the user's notes to be laid out
public class MineTravelActivityTest {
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
    public void myNotesTabListsTheUsersNotes() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        MineTravelActivity page = Robolectric.buildActivity(MineTravelActivity.class,
                AllCommentActivityTest.routed("travelnote/MineTravelActivity", bundle, MineTravelActivity.class)).setup().get();
        View root = page.getWindow().getDecorView();
        ServerSession.waitFor(() -> AllCommentActivityTest.texts(root).contains("三亚海边五日"));
        List<String> shown = AllCommentActivityTest.texts(root);
        assertTrue(shown.toString(), shown.contains("西湖一日慢游"));
        assertFalse(shown.toString(), shown.contains("故宫半日攻略"));
    }
}
