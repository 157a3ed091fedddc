package com.alsaria.comment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.comment.pbc.bean.RecommentData;
import com.alsaria.comment.R;
import com.alsaria.comment.adapter.RvCommentAdapter;
import com.alsaria.orderpay.ServerSession;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's comments as the detail pages open them ("comment/AllCommentActivity" with the
 * product in the bundle): the scores the server counts over the product's comments, one filter tab
 * per non-empty filter, and each tab's page listing the comments that filter lets through, with their
 * pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for every comment of a tab to be laid out
public class AllCommentActivityTest {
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
    public void scoresTabsAndEachTabsComments() throws Exception {
        AllCommentActivity page = openT100();
        ViewPager pager = page.findViewById(R.id.tab_comment_pager);

        // T100's comments score 5, 4 and 2: 3.7 overall, and each latitude its own mean
        assertEquals("3.7分", ((TextView) page.findViewById(R.id.tatal_score_view)).getText().toString());
        List<String> latitudes = texts(page.findViewById(R.id.latitude_layout));
        assertTrue(latitudes.toString(), latitudes.containsAll(List.of("景色", "4.00", "性价比", "3.00", "服务", "3.67")));

        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(List.of("精华 3", "最新 3", "有图 2", "非常满意 1", "很满意 1", "很差 1"), tabs);
        assertEquals(View.GONE, page.findViewById(R.id.relative_btn).getVisibility());

        // each filter's page lists the comments that pass it, newest first; a comment's pictures come with it
        String[][] expected = {
                {"节假日人太多，排了两个小时。", "门票有点贵，但值得一去。", "夜景非常漂亮，排队不久。"},
                {"节假日人太多，排了两个小时。", "门票有点贵，但值得一去。", "夜景非常漂亮，排队不久。"},
                {"节假日人太多，排了两个小时。", "夜景非常漂亮，排队不久。"},
                {"夜景非常漂亮，排队不久。"},
                {"门票有点贵，但值得一去。"},
                {"节假日人太多，排了两个小时。"}};
        for (int i = 0; i < expected.length; i++) {
            pager.setCurrentItem(i, false);
            RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.comments_layout);
            ServerSession.waitFor(() -> ((RvCommentAdapter) list.getAdapter()).getComments().size() > 0);
            List<String> shown = new ArrayList<>();
            for (RecommentData comment : ((RvCommentAdapter) list.getAdapter()).getComments()) {
                shown.add(comment.getContent());
                assertEquals(comment.getContent().startsWith("节假日") ? 1 : comment.getContent().startsWith("夜景") ? 2 : 0,
                        comment.getCmtPictureList().size());
            }
            assertEquals(tabs.get(i), List.of(expected[i]), shown);
            // the newest comment is the row on top, with its picture
            assertTrue(texts(list).toString(), texts(list).contains(expected[i][0]));
        }
        pager.setCurrentItem(2, false);
        View pictures = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertFalse(visibleWith(pictures, R.id.picture_layout).isEmpty() && visibleWith(pictures, R.id.big_view).isEmpty());
    }

    @Test
    public void commentsReplyPageCountsAUsefulVoteOnTheServer() throws Exception {
        AllCommentActivity page = openT100();
        // the newest comment's reply count opens its reply page
        newestComment(page).findViewById(R.id.reply_count_view).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ReplyDetailActivity.class.getName(), open.getComponent().getClassName());
        ReplyDetailActivity replies = Robolectric.buildActivity(ReplyDetailActivity.class, open).setup().get();

        replies.findViewById(R.id.praise_view).performClick();
        ServerSession.waitFor(() -> usefulCount("9006") == 1);
    }

    @Test
    public void aUsefulVoteOnTheListCountsOnTheCommentsRow() throws Exception {
        TextView useful = newestComment(openT100()).findViewById(R.id.useful_view);
        useful.performClick();
        ServerSession.waitFor(() -> "1".equals(useful.getText().toString()));
        assertEquals(1, usefulCount("9006"));
    }

    private int usefulCount(String commentId) {
        try {
            for (JsonElement c : session.call("api.com.cmt.getCmtCommentList", "productId=T100").getAsJsonObject("data").getAsJsonArray("list")) {
                if (commentId.equals(c.getAsJsonObject().get("commentId").getAsString())) {
                    return c.getAsJsonObject().has("usefulCount") ? c.getAsJsonObject().get("usefulCount").getAsInt() : 0;
                }
            }
            return -1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first tab's row of T100's newest comment, once the list shows it. */
    private static View newestComment(AllCommentActivity page) throws InterruptedException {
        ViewPager pager = page.findViewById(R.id.tab_comment_pager);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.comments_layout);
        ServerSession.waitFor(() -> texts(list).contains("节假日人太多，排了两个小时。"));
        return list.getChildAt(0);
    }

    /** T100's comments page as a detail page opens it, once its tabs are there. */
    private AllCommentActivity openT100() throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("productId", "T100");
        bundle.putString("productName", "东方明珠");
        AllCommentActivity page = Robolectric.buildActivity(AllCommentActivity.class, routed("comment/AllCommentActivity", bundle, AllCommentActivity.class))
                .setup().windowFocusChanged(true).get();
        ViewPager pager = page.findViewById(R.id.tab_comment_pager);
        ServerSession.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return page;
    }

    /** The intent that a route key opens with the bundle, as a page of the app starts it; checked to be for the expected screen. */
    public static Intent routed(String key, Bundle bundle, Class<? extends Activity> expected) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(from, key, intent);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    private static List<View> visibleWith(View view, int id) {
        List<View> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(visibleWith(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The texts of the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
