package com.alsaria.travelnote.fuck.activity;

import static org.junit.Assert.assertFalse;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A note's author as a note opens the author's page ("travelnote/TravelDetailiInfoPersonalHomePageActivity"
 * with the user's number only): the name the server holds and the author's notes, not the reader's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for the author's notes to be laid out
public class TravelDetailiInfoPersonalHomePageActivityTest {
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
    public void authorsPageShowsTheAuthorAndTheirNotes() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("userNo", "1002");
        TravelDetailiInfoPersonalHomePageActivity page = Robolectric.buildActivity(TravelDetailiInfoPersonalHomePageActivity.class,
                AllCommentActivityTest.routed("travelnote/TravelDetailiInfoPersonalHomePageActivity", bundle,
                        TravelDetailiInfoPersonalHomePageActivity.class)).setup().get();
        View root = page.getWindow().getDecorView();
        // the notes and the author's name come in their own replies
        ServerSession.waitFor(() -> AllCommentActivityTest.texts(root).containsAll(List.of("故宫半日攻略", "王伟")));
        List<String> shown = AllCommentActivityTest.texts(root);
        assertFalse(shown.toString(), shown.contains("西湖一日慢游"));
    }

    /** The author's page turned (recreated by the system) shows the author's notes again. */
    @Test
    public void authorsPageRecreatedShowsTheirNotesAgain() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("userNo", "1002");
        ActivityController<TravelDetailiInfoPersonalHomePageActivity> page = Robolectric.buildActivity(TravelDetailiInfoPersonalHomePageActivity.class,
                AllCommentActivityTest.routed("travelnote/TravelDetailiInfoPersonalHomePageActivity", bundle,
                        TravelDetailiInfoPersonalHomePageActivity.class)).setup();
        ServerSession.waitFor(() -> AllCommentActivityTest.texts(page.get().getWindow().getDecorView()).contains("故宫半日攻略"));
        page.recreate();
        ServerSession.waitFor(() -> AllCommentActivityTest.texts(page.get().getWindow().getDecorView()).contains("故宫半日攻略"));
    }
}
