package com.alsaria.travelnote.fuck.activity;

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

import java.util.List;

/**
 * A travel note read as a web page opens it ("travelnote/TravelDetailActivity" with its tripId):
 * the note the server holds, with each of its parts and their texts.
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
        Bundle bundle = new Bundle();
        bundle.putString("type", "0");
        bundle.putString("tripId", "7001");
        TravelDetailActivity page = Robolectric.buildActivity(TravelDetailActivity.class,
                AllCommentActivityTest.routed("travelnote/TravelDetailActivity", bundle, TravelDetailActivity.class)).setup().get();
        View root = page.getWindow().getDecorView();
        ServerSession.waitFor(() -> AllCommentActivityTest.texts(root).contains("断桥残雪、白堤漫步。"));
        List<String> shown = AllCommentActivityTest.texts(root);
        assertTrue(shown.toString(), shown.contains("西湖一日慢游"));
        assertTrue(shown.toString(), shown.contains("上午"));
    }
}
