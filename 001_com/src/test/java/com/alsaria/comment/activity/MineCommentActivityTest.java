package com.alsaria.comment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.comment.CommentSuccess.CommentSuccessActivity;
import com.alsaria.comment.R;
import com.alsaria.comment.view.DraftItemView;
import com.alsaria.comment.writeComment.MineCommentWriteActivity;
import com.alsaria.comment.writeComment.UploadDialog;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The user centre's comments ("comment/MineCommentActivity"): an order lina has paid waits on the
 * 待点评 tab; its 写点评 opens the write page, whose stars and text the server keeps as her comment
 * on the ordered product, and the order leaves the list of those to comment; the success page offers
 * the order still to comment, and its 查看点评 the commented tab.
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
        String nextId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.cashPay", "orderId=" + nextId);

        MineCommentActivity mine = Robolectric.buildActivity(MineCommentActivity.class,
                AllCommentActivityTest.routed("comment/MineCommentActivity", new Bundle(), MineCommentActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.comment_listview)).getRefreshableView();
        ServerSession.waitFor(() -> writeButton(list) != null);
        writeButton(list).performClick();
        Intent write = shadowOf(mine).getNextStartedActivity();
        assertEquals(MineCommentWriteActivity.class.getName(), write.getComponent().getClassName());
        String written = write.getBundleExtra("bundle").getString("orderId");

        MineCommentWriteActivity page = Robolectric.buildActivity(MineCommentWriteActivity.class, write).setup().get();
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

        ServerSession.waitFor(() -> comment(written) != null);
        JsonObject kept = comment(written);
        assertEquals(TEXT, kept.get("content").getAsString());
        assertEquals("T100", kept.get("productId").getAsString());
        assertEquals(4, kept.get("avgScore").getAsInt());
        assertEquals(5, kept.getAsJsonObject("latitudes").get("服务").getAsInt());
        assertEquals(1, session.call("api.com.order.getOrderList", "queryType=WAIT_COMMENT&page=1&pageSize=10")
                .getAsJsonObject("data").getAsJsonArray("list").size());
        // the page closes on the server's answer, opening the success page, which shares the product
        // and whose card offers the order still to comment
        ServerSession.waitFor(page::isFinishing);
        Intent success = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentSuccessActivity.class.getName(), success.getComponent().getClassName());
        CommentSuccessActivity done = Robolectric.buildActivity(CommentSuccessActivity.class, success).setup().get();
        View card = done.findViewById(R.id.detail_view);
        ServerSession.waitFor(() -> card.findViewById(R.id.share_btn) != null && card.findViewById(R.id.share_btn).isShown());
        ServerSession.waitFor(() -> card.findViewById(R.id.writecomment) != null && card.findViewById(R.id.writecomment).isShown());
        card.findViewById(R.id.writecomment).performClick();
        Intent next = shadowOf(done).getNextStartedActivity();
        assertEquals(MineCommentWriteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(written.equals(orderId) ? nextId : orderId, next.getBundleExtra("bundle").getString("orderId"));
        // its 查看点评 opens the user centre's comments on the commented tab, with the comment
        card.findViewById(R.id.detail_btn).performClick();
        ServerSession.shown(Robolectric.buildActivity(MineCommentActivity.class, shadowOf(done).getNextStartedActivity()).setup().get(), TEXT);
    }

    @Test
    public void theCommentedTabListsTheOrdersWithTheirComments() throws Exception {
        commentedOrder();
        MineCommentActivity mine = commentedTab();
        ListView waiting = ((PullToRefreshListView) mine.findViewById(R.id.fragment_container).findViewById(R.id.comment_listview)).getRefreshableView();
        assertEquals(null, writeButton(waiting));
    }

    @Test
    public void aPhotoDeletedOnItsBigPictureLeavesTheWritePage() throws Exception {
        MineCommentWriteActivity page = paidOrdersWritePage();
        RecyclerView photos = pickPhoto(page);

        View photo = photos.findViewHolderForAdapterPosition(1).itemView;
        // a tap on the photo, away from its delete corner
        float x = photo.getLeft() + 2, y = photo.getBottom() - 2;
        photos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        photos.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowActivity.IntentForResult browse = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BrowseBigPictureActivity.class.getName(), browse.intent.getComponent().getClassName());
        BrowseBigPictureActivity big = Robolectric.buildActivity(BrowseBigPictureActivity.class, browse.intent).setup().get();
        big.findViewById(R.id.bar_view).findViewById(R.id.del_view).performClick();
        shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.click_view).performClick();
        assertEquals(true, big.isFinishing());
        shadowOf(page).receiveResult(browse.intent, shadowOf(big).getResultCode(), shadowOf(big).getResultIntent());
        ServerSession.waitFor(() -> photos.getAdapter().getItemCount() == 1);
    }

    /** A photo picked on the write page is uploaded, and the server keeps it as the comment's picture. */
    @Test
    public void aCommentsPhotoIsKeptWithIt() throws Exception {
        MineCommentWriteActivity page = paidOrdersWritePage();
        String orderId = page.getIntent().getBundleExtra("bundle").getString("orderId");
        pickPhoto(page);
        // the upload's dialog closes on the server's answer
        ServerSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UploadDialog && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) page.findViewById(R.id.opinion_content)).setText(TEXT);
        ((RatingBar) page.findViewById(R.id.total_stars)).setRating(4);
        page.findViewById(R.id.submit_comment).performClick();

        ServerSession.waitFor(() -> comment(orderId) != null);
        assertEquals(1, comment(orderId).getAsJsonArray("cmtPictureList").size());
    }

    /** The device's gallery hands the picked picture over as a content URI: the picture itself is uploaded and kept. */
    @Test
    public void aGalleryPhotoIsKeptWithTheComment() throws Exception {
        MineCommentWriteActivity page = paidOrdersWritePage();
        String orderId = page.getIntent().getBundleExtra("bundle").getString("orderId");
        shadowOf(page.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        page.findViewById(R.id.album_view).performClick();
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        shadowOf(page.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture.toByteArray()));
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ServerSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UploadDialog && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) page.findViewById(R.id.opinion_content)).setText(TEXT);
        ((RatingBar) page.findViewById(R.id.total_stars)).setRating(4);
        page.findViewById(R.id.submit_comment).performClick();

        ServerSession.waitFor(() -> comment(orderId) != null);
        assertEquals(1, comment(orderId).getAsJsonArray("cmtPictureList").size());
        ServerSession.waitFor(page::isFinishing);
    }

    /**
     * A comment begun on the write page and left with the back key is kept as a draft: 待点评 counts it, the drafts page
     * lists it by its product, and its edit reopens the write page with the text.
     */
    @Test
    public void aCommentLeftUnwrittenIsKeptAsADraft() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.cashPay", "orderId=" + orderId);
        MineCommentActivity mine = Robolectric.buildActivity(MineCommentActivity.class,
                AllCommentActivityTest.routed("comment/MineCommentActivity", new Bundle(), MineCommentActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.comment_listview)).getRefreshableView();
        ServerSession.waitFor(() -> writeButton(list) != null);
        writeButton(list).performClick();
        MineCommentWriteActivity page = Robolectric.buildActivity(MineCommentWriteActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.opinion_content)).setText(TEXT);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(true, page.isFinishing());

        mine = Robolectric.buildActivity(MineCommentActivity.class,
                AllCommentActivityTest.routed("comment/MineCommentActivity", new Bundle(), MineCommentActivity.class)).setup().get();
        View count = ServerSession.shown(mine, "1条点评未完成");
        while (!(count.getParent() instanceof ListView)) {
            count = (View) count.getParent();
        }
        count.performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(DraftsActivity.class.getName(), open.getComponent().getClassName());
        DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class, open).setup().get();
        View draft = ServerSession.shown(drafts, "东方明珠广播电视塔");
        // the row lays its draft out: the product's name takes room on the page
        assertTrue(draft.getWidth() > 0 && draft.getHeight() > 0);
        while (!(draft instanceof DraftItemView)) {
            draft = (View) draft.getParent();
        }
        draft.findViewById(R.id.edit_view).performClick();
        open = shadowOf(drafts).getNextStartedActivity();
        assertEquals(orderId, open.getBundleExtra("bundle").getString("orderId"));
        // with the order's category, which picks the latitudes the page asks for
        assertEquals("CATEGORY_TICKET", open.getBundleExtra("bundle").getString("FatherCategoryCode"));
        page = Robolectric.buildActivity(MineCommentWriteActivity.class, open).setup().get();
        assertEquals(TEXT, ((EditText) page.findViewById(R.id.opinion_content)).getText().toString());
    }

    /** A comment tapped on the 已点评 tab opens its page: the order, the word for its stars and its text. */
    @Test
    public void aCommentTappedOnTheCommentedTabOpensItsPage() throws Exception {
        String orderId = commentedOrder();
        MineCommentActivity mine = commentedTab();
        ServerSession.find(mine.getWindow().getDecorView(), TEXT).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), open.getComponent().getClassName());
        CommentDetailActivity page = Robolectric.buildActivity(CommentDetailActivity.class, open).setup().get();
        ServerSession.shown(page, TEXT);
        ServerSession.shown(page, "订单号：" + orderId);
        ServerSession.shown(page, "不错，喜欢");
    }

    /** Back from the write page of the only order to comment, the 待点评 tab, reloaded, says none is left. */
    @Test
    public void theLastOrderCommentedEmptiesTheWaitingTab() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.cashPay", "orderId=" + orderId);
        MineCommentActivity mine = Robolectric.buildActivity(MineCommentActivity.class,
                AllCommentActivityTest.routed("comment/MineCommentActivity", new Bundle(), MineCommentActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.fragment_container).findViewById(R.id.comment_listview)).getRefreshableView();
        ServerSession.waitFor(() -> writeButton(list) != null);
        writeButton(list).performClick();
        ShadowActivity.IntentForResult write = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(1, session.call("api.com.cmt.wirteComment", "orderId=" + orderId + "&content=" + TEXT
                + "&latitudeId=GLOBAL_LATITUDE_ID&score=4").get("code").getAsInt());
        shadowOf(mine).receiveResult(write.intent, Activity.RESULT_OK, null);
        ServerSession.shown(mine, "亲，你暂无待点评订单哦~");
        assertEquals(null, writeButton(list));
    }

    /** An order of T100 that lina has paid and commented with four stars. */
    private String commentedOrder() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.cashPay", "orderId=" + orderId);
        assertEquals(1, session.call("api.com.cmt.wirteComment", "orderId=" + orderId + "&content=" + TEXT
                + "&latitudeId=GLOBAL_LATITUDE_ID&score=4").get("code").getAsInt());
        return orderId;
    }

    /** The user centre's comments on their 已点评 tab, once it shows the comment (待点评 has none left). */
    private static MineCommentActivity commentedTab() throws Exception {
        MineCommentActivity mine = Robolectric.buildActivity(MineCommentActivity.class,
                AllCommentActivityTest.routed("comment/MineCommentActivity", new Bundle(), MineCommentActivity.class)).setup().get();
        mine.findViewById(R.id.comment).performClick();
        ServerSession.waitFor(() -> ServerSession.find(mine.getWindow().getDecorView(), TEXT) != null);
        return mine;
    }

    /** The write page, as its route key opens it, on an order of T100 that lina has paid. */
    private MineCommentWriteActivity paidOrdersWritePage() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.cashPay", "orderId=" + orderId);
        Bundle order = new Bundle();
        order.putString("orderId", orderId);
        return Robolectric.buildActivity(MineCommentWriteActivity.class,
                AllCommentActivityTest.routed("comment/MineCommentWriteActivity", order, MineCommentWriteActivity.class)).setup().get();
    }

    /** A picture of the device picked through the write page's album button, once the page shows it; the page's photo list. */
    private static RecyclerView pickPhoto(MineCommentWriteActivity page) throws Exception {
        shadowOf(page.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        page.findViewById(R.id.album_view).performClick();
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        File picture = new File(page.getCacheDir(), "tower.png");
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        RecyclerView photos = page.findViewById(R.id.comment_layout);
        // header, the photo and the tile that adds one
        ServerSession.waitFor(() -> photos.getAdapter().getItemCount() == 3 && photos.findViewHolderForAdapterPosition(1) != null);
        return photos;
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
