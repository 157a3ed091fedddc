package com.alsaria.comment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.comment.R;
import com.alsaria.orderpay.ServerSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The user centre's comments ("comment/MineCommentActivity"): an order lina has paid waits on the
 * 待点评 tab; its 写点评 opens the write page, whose stars and text the server keeps as her comment
 * on the ordered product, and the order leaves the list of those to comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MineCommentActivityTest {
    private static final String TEXT = "夜景很美，塔上的观光层视野开阔，排队也不算太久，值得一去。";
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
    public void aCommentWrittenOnAPaidOrderIsKeptByTheServer() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        assertEquals(1, session.call("api.com.order.cashPay", "orderId=" + orderId).get("code").getAsInt());

        MineCommentActivity mine = Robolectric.buildActivity(MineCommentActivity.class,
                AllCommentActivityTest.routed("comment/MineCommentActivity", new Bundle(), MineCommentActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.comment_listview)).getRefreshableView();
        ServerSession.waitFor(() -> writeButton(list) != null);
        writeButton(list).performClick();
        Intent write = shadowOf(mine).getNextStartedActivity();
        assertEquals(MineCommentWriteActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(orderId, write.getBundleExtra("bundle").getString("orderId"));

        MineCommentWriteActivity page = Robolectric.buildActivity(MineCommentWriteActivity.class, write).setup().get();
        LinearLayout stars = page.findViewById(R.id.total_stars);
        LinearLayout subStars = page.findViewById(R.id.sub_stars);
        // five stars overall; once the order's latitudes are in, the tap gives each of them five too
        ServerSession.waitFor(() -> {
            stars.getChildAt(4).performClick();
            return subStars.getChildCount() == 3;
        });
        ((EditText) page.findViewById(R.id.opinion_content)).setText(TEXT);
        ((LvmmToolBarView) page.findViewById(R.id.toolBar)).findViewById(R.id.toolBarRight).performClick();

        ServerSession.waitFor(() -> comment(orderId) != null);
        JsonObject kept = comment(orderId);
        assertEquals(TEXT, kept.get("content").getAsString());
        assertEquals("T100", kept.get("productId").getAsString());
        assertEquals(5, kept.get("avgScore").getAsInt());
        assertEquals(5, kept.getAsJsonObject("latitudes").get("服务").getAsInt());
        assertEquals(0, session.call("api.com.order.getOrderList", "queryType=WAIT_COMMENT&page=1&pageSize=10")
                .getAsJsonObject("data").getAsJsonArray("list").size());
        // the page closes on the server's answer, opening the success page
        ServerSession.waitFor(page::isFinishing);
        Intent success = shadowOf(page).getNextStartedActivity();
        assertNotNull(success);
        assertEquals(CommentSuccessActivity.class.getName(), success.getComponent().getClassName());
    }

    @Test
    public void theCommentedTabListsTheOrdersWithTheirComments() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.cashPay", "orderId=" + orderId);
        assertEquals(1, session.call("api.com.cmt.wirteComment", "orderId=" + orderId + "&content=" + TEXT
                + "&latitudeId=GLOBAL_LATITUDE_ID&score=4").get("code").getAsInt());

        MineCommentActivity mine = Robolectric.buildActivity(MineCommentActivity.class,
                AllCommentActivityTest.routed("comment/MineCommentActivity", new Bundle(), MineCommentActivity.class)).setup().get();
        mine.findViewById(R.id.comment).performClick();
        // 已点评: the commented order with the comment's text; 待点评 has none left
        ServerSession.waitFor(() -> ServerSession.find(mine.getWindow().getDecorView(), TEXT) != null);
        ListView waiting = ((PullToRefreshListView) mine.findViewById(R.id.fragment_container).findViewById(R.id.comment_listview)).getRefreshableView();
        assertEquals(null, writeButton(waiting));
    }

    @Test
    public void theNewerWritePagePostsStarsTextAndLatitudes() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.cashPay", "orderId=" + orderId);
        MineCommentActivity mine = Robolectric.buildActivity(MineCommentActivity.class,
                AllCommentActivityTest.routed("comment/MineCommentActivity", new Bundle(), MineCommentActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.comment_listview)).getRefreshableView();
        ServerSession.waitFor(() -> writeButton(list) != null);
        writeButton(list).performClick();
        // the newer page (writeComment) takes the same bundle as the one the list opens
        Intent write = new Intent(mine, com.alsaria.comment.writeComment.MineCommentWriteActivity.class)
                .putExtra("bundle", shadowOf(mine).getNextStartedActivity().getBundleExtra("bundle"));
        com.alsaria.comment.writeComment.MineCommentWriteActivity page =
                Robolectric.buildActivity(com.alsaria.comment.writeComment.MineCommentWriteActivity.class, write).setup().get();
        LinearLayout subStars = page.findViewById(R.id.sub_stars);
        ServerSession.waitFor(() -> subStars.getChildCount() == 3);
        View submit = page.findViewById(R.id.submit_comment);
        ((EditText) page.findViewById(R.id.opinion_content)).setText("太短了");
        assertEquals(false, submit.isEnabled());
        ((EditText) page.findViewById(R.id.opinion_content)).setText(TEXT);
        ((RatingBar) page.findViewById(R.id.total_stars)).setRating(4);
        for (int i = 0; i < 3; i++) {
            ((RatingBar) subStars.getChildAt(i).findViewById(R.id.total_stars)).setRating(5);
        }
        submit.performClick();

        ServerSession.waitFor(() -> comment(orderId) != null);
        JsonObject kept = comment(orderId);
        assertEquals(TEXT, kept.get("content").getAsString());
        assertEquals(4, kept.get("avgScore").getAsInt());
        assertEquals(5, kept.getAsJsonObject("latitudes").get("服务").getAsInt());
        ServerSession.waitFor(page::isFinishing);
        assertEquals(CommentSuccessActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The 写点评 button of the list's first order row, once the list shows one. */
    private static View writeButton(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.writecomment);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        return null;
    }

    /** lina's comment on T100 that the server keeps for the order, or null. */
    private JsonObject comment(String orderId) {
        try {
            for (JsonElement c : session.call("api.com.cmt.getCmtCommentList", "productId=T100").getAsJsonObject("data").getAsJsonArray("list")) {
                if (c.getAsJsonObject().has("orderId") && orderId.equals(c.getAsJsonObject().get("orderId").getAsString())) {
                    return c.getAsJsonObject();
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
