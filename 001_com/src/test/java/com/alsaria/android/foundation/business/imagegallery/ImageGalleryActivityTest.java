/*
 * Opens the all-comments screen for product T100, selects the fourth tab, waits for its comment to
 * load, and clicks the comment's second picture. The gallery intent that click starts is then used
 * to build ImageGalleryActivity, and the test checks its pager, its indicator and its close icon
 * against the picture list inside that intent. ServerSession answers the comment requests; the
 * h2000dp qualifier gives a screen tall enough to lay out the rows.
 */
package com.alsaria.android.foundation.business.imagegallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.R;
import com.alsaria.comment.activity.AllCommentActivity;
import com.alsaria.comment.activity.AllCommentActivityTest;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The picture gallery as the pages with pictures open it (its manifest entry gives it the action
 * bar it hides): a comment's second picture shows the comment's pictures from that one on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ImageGalleryActivityTest {
    /**
     * Serves the comment list the screen requests.
     */
    private ServerSession session;

    @Before
    public void start() throws Exception {
        // A new session for each test.
        session = new ServerSession();
    }

    @After
    public void stop() {
        // Stops the server started in start().
        session.stop();
    }

    @Test
    public void aCommentsPictureOpensTheGalleryAtThatPicture() throws Exception {
        Bundle product = new Bundle();
        product.putString("productId", "T100");
        // The intent is the one AllCommentActivityTest.routed builds for the route key and bundle,
        // and the window is also given focus.
        AllCommentActivity comments = Robolectric.buildActivity(AllCommentActivity.class,
                AllCommentActivityTest.routed("comment/AllCommentActivity", product, AllCommentActivity.class)).setup().windowFocusChanged(true).get();
        ViewPager tabs = comments.findViewById(R.id.tab_comment_pager);
        // The tabs are filled in only after the server answers, so the wait covers both the
        // adapter and its count.
        ServerSession.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > 0);
        // the tab of the very satisfied, whose one comment has two pictures
        tabs.setCurrentItem(3, false);
        // The list comes from the fragment the adapter returns for tab 3.
        RecyclerView list = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(3).getView().findViewById(R.id.comments_layout);
        // The comment's text appearing shows that the tab's reply has been bound to the list.
        ServerSession.waitFor(() -> AllCommentActivityTest.texts(list).contains("夜景非常漂亮，排队不久。"));
        // The first row holds the one comment on this tab.
        View row = list.getChildAt(0);
        // Clicking the second picture (index 1) should open the gallery at that picture.
        row.findViewById(R.id.second_view).performClick();

        // The click only records a started intent; the gallery is built from it by hand below.
        Intent open = shadowOf(comments).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), open.getComponent().getClassName());
        // The picture list the comments screen packed into the intent, checked below against what
        // the pager shows.
        String[] pictures = open.getBundleExtra("bundle").getStringArray("images");
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, open).setup().get();
        ViewPager pages = ((ImageGalleryViewPager) gallery.findViewById(R.id.image_gallery_top)).getViewPager();
        // Two pictures, and index 1 is the second, the one clicked.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        Set<Object> shown = new HashSet<>();
        // Each page view carries its picture as its tag; collecting the tags into a set compares
        // the two lists without regard to order.
        for (int i = 0; i < pages.getChildCount(); i++) {
            shown.add(pages.getChildAt(i).getTag());
        }
        assertEquals(new HashSet<>(Arrays.asList(pictures)), shown);
        // The indicator shows current index plus one over the count: index 1 of 2 reads as 2 of 2.
        assertEquals("2/2张", ((TextView) gallery.findViewById(R.id.indicator)).getText().toString());

        // The toolbar's navigation icon closes the gallery.
        gallery.findViewById(R.id.navigationIcon).performClick();
        assertTrue(gallery.isFinishing());
    }
}
