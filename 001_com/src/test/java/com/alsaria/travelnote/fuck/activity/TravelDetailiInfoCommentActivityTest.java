package com.alsaria.travelnote.fuck.activity;


import android.os.Bundle;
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

/**
 * A travel note's comments as its page opens them ("travelnote/TravelDetailiInfoCommentActivity"
 * with the tripId): a comment written there is kept by the server and shown at the top of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelDetailiInfoCommentActivityTest {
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
    public void commentWrittenOnANoteIsKeptAndListed() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("destId", "7002"); // as the note page, its list and the web route hand it on
        TravelDetailiInfoCommentActivity page = Robolectric.buildActivity(TravelDetailiInfoCommentActivity.class,
                AllCommentActivityTest.routed("travelnote/TravelDetailiInfoCommentActivity", bundle, TravelDetailiInfoCommentActivity.class))
                .setup().get();
        View edit = page.findViewById(R.id.edit_comment_ll);
        ServerSession.waitFor(() -> edit.getVisibility() == View.VISIBLE);

        ((EditText) page.findViewById(R.id.sub_comment)).setText("跟着走了一遍，很实用！");
        page.findViewById(R.id.send).performClick();
        View root = page.getWindow().getDecorView();
        ServerSession.waitFor(() -> AllCommentActivityTest.texts(root).contains("跟着走了一遍，很实用！"));
        // the page lists the comment as it sends it: the server keeps it once its reply is in
        ServerSession.waitFor(() -> {
            try {
                return session.call("api.com.trip.comment.list", "tripId=7002").toString().contains("跟着走了一遍，很实用！");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
