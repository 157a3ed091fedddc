/*
 * These tests drive PullToRefreshListView with synthetic drags on an empty list and record which
 * refresh callback fires. A pull far enough toward the start calls onPullDownToRefresh, and one
 * toward the end calls onPullUpToRefresh. The view then stays refreshing and ignores further pulls
 * until onRefreshComplete. Mode, the no-more-data flag and a replaced listener decide whether a
 * pull reaches a callback at all.
 */
package com.alsaria.android.ui.ptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshPagingTest {

    /**
     * Log of callbacks from the listener set in newList. JUnit makes a fresh instance for each
     * test, so the log starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    private PullToRefreshListView newList() {
        PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        // OnRefreshListener2 gives separate callbacks for each direction, so the log tells a start
        // pull ("down") from an end pull ("up").
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        return view;
    }

    /** Drags the empty list by dy pixels and lets go. */
    private static void drag(PullToRefreshBase<?> view, float dy) {
        long t = SystemClock.uptimeMillis();
        // Events go straight to onTouchEvent. Positive dy moves the finger down (a pull from the
        // start); negative dy moves it up (a pull from the end).
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // The half-way move gives the view an intermediate position before the full distance, as a
        // real drag would.
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    @Test
    public void pullDownRefreshesUntilCompleteAndShortPullDoesNothing() {
        PullToRefreshListView view = newList();
        // 40 px is too short to trigger a refresh, so on release the view returns without calling
        // either callback.
        drag(view, 40);
        assertTrue(calls.isEmpty());
        assertFalse(view.isRefreshing());

        // 400 px passes the threshold: the down callback fires once and the view enters the
        // refreshing state.
        drag(view, 400);
        assertEquals("[down]", calls.toString());
        assertTrue(view.isRefreshing());
        // While refreshing, another pull starts nothing.
        drag(view, 400);
        assertEquals(1, calls.size());

        // Finishing the refresh is what lets later pulls trigger callbacks again.
        view.onRefreshComplete();
        assertFalse(view.isRefreshing());
    }

    @Test
    public void pullUpLoadsNextPageUntilTheLastPage() {
        PullToRefreshListView view = newList();
        drag(view, -400);
        assertEquals("[up]", calls.toString());
        // Without this call, the next pull would be ignored because the view would still be
        // refreshing.
        view.onRefreshComplete();

        // With no more data, a pull up neither calls onPullUpToRefresh nor leaves the view
        // refreshing.
        view.setNoMoreData(true);
        assertTrue(view.isNoMoreData());
        drag(view, -400);
        assertEquals(1, calls.size());
        assertFalse(view.isRefreshing());

        // A refresh that finds more pages again re-enables paging.
        view.setLastPage(false);
        drag(view, -400);
        assertEquals("[up, up]", calls.toString());
    }

    @Test
    public void modeAndReplacedListenerDecideWhatAPullDoes() {
        PullToRefreshListView view = newList();
        final List<String> replacement = new ArrayList<>();
        // Setting a second listener replaces the first: from here on only the replacement log
        // grows, and calls stays empty (checked at the end).
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                replacement.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                replacement.add("up");
            }
        });
        // PULL_FROM_START accepts only pulls from the start, so the drag up below starts nothing.
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        drag(view, -400);
        assertTrue(replacement.isEmpty());
        drag(view, 400);
        assertEquals("[down]", replacement.toString());
        view.onRefreshComplete();

        // Turning pull-up on while in PULL_FROM_START changes the mode to BOTH, so end pulls reach
        // the listener again.
        view.setPullUpEnabled(true);
        assertEquals(PullToRefreshBase.Mode.BOTH, view.getMode());
        drag(view, -400);
        assertEquals("[down, up]", replacement.toString());
        assertTrue(calls.isEmpty());
    }
}
