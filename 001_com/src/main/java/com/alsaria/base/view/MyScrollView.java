/*
 * A NestedScrollView that claims only vertical drags, tells a boundary listener when scrollTo
 * cannot move, and passes scroll changes on to a ScrollListener. Horizontal or short moves are
 * left to the children; a vertical move past the touch slop is intercepted, except at the very
 * bottom, where interceptEnabled decides. After a scroll change a settle task is posted only when
 * none is pending, and it reposts itself every throttleDelay ms until no change has come for
 * longer than that, then sets lastScrollChange back to -1. Requests to scroll a child rectangle
 * into view produce no movement.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alsaria.base.util.ClassVerifier;

public class MyScrollView extends NestedScrollView {

    private float downX;
    private float downY;
    private boolean interceptEnabled = true;
    private Context context;
    private boolean scrolledToEnd = false;
    private ScrollListener scrollListener;
    ScrollBoundaryListener boundaryListener;
    private long lastScrollTime, scrollInterval;

    public MyScrollView(Context context) {
        super(context);
        if (ClassVerifier.preventVerify) {
        }
        this.context = context;
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Returns where an offset would end up: 0 when the content fits or the offset is negative,
     * otherwise capped at contentSize - size. With size 800 and content 2000, 1500 becomes 1200
     * and 500 stays 500.
     */
    private static int clampScroll(int scroll, int size, int contentSize) {
        if (size >= contentSize || scroll < 0) {
            return 0;
        }
        boolean atEnd = size + scroll > contentSize;
        if (atEnd) {
            scroll = contentSize - size;
        }
        return scroll;
    }

    public void setBoundaryListener(ScrollBoundaryListener listener) {
        boundaryListener = listener;
    }

    @Override
    public void scrollTo(int x, int y) {
        int childCount = getChildCount();
        // Without a child there is nothing to scroll, and the boundary listener is not told.
        if (childCount <= 0) {
            return;
        }

        View child = getChildAt(0);
        // The viewport excludes padding, matching the range the child can be scrolled through.
        int width = getWidth() - getPaddingRight() - getPaddingLeft();
        int height = getHeight() - getPaddingBottom() - getPaddingTop();

        int clampedX = clampScroll(x, width, child.getWidth());
        int clampedY = clampScroll(y, height, child.getHeight());

        // A move is made only when clamping gives a position different from the current one, and
        // then the unclamped x and y are passed on. Already at 1200 in the 800-in-2000 case, a
        // request for 1500 clamps to 1200, equal to the current offset, so onBoundaryReached fires
        // instead; a request for the current position does the same.
        if (clampedX != getScrollX() || clampedY != getScrollY()) {
            super.scrollTo(x, y);
        } else {
            // can't scroll, we are at boundary
            if (boundaryListener != null) {
                boundaryListener.onBoundaryReached();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                // The base class is fed the down event so its own gesture state starts here, while
                // returning false leaves the event to the children.
                super.onTouchEvent(ev);
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = ev.getX() - downX;
                float moveY = ev.getY() - downY;
                ViewConfiguration configuration = ViewConfiguration.get(context);
                int scaleTouch = configuration.getScaledTouchSlop();
                // Horizontal travel at least as large as vertical travel, or vertical travel under
                // the slop, is not claimed: a move of 30 across and 10 down stays with the child.
                if (Math.abs(moveX) >= Math.abs(moveY) || Math.abs(moveY) < scaleTouch) {
                    return false;
                } else {
                    final View mChildView = getChildAt(0);
                    // At the bottom exactly when the child's bottom edge equals the visible
                    // bottom: a child bottom of 2000, height 800 and scrollY 1200 give 0.
                    scrolledToEnd = mChildView.getBottom() - (getHeight() + getScrollY()) == 0;
                    return scrolledToEnd
                            ? interceptEnabled
                            : true;
                }
            }
            default:
                break;
        }
        // Up, cancel and all other actions are never intercepted.
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            // The first change only records the time, leaving scrollInterval at 0, so the listener
            // is still called; later changes measure the gap since the previous call.
            if (lastScrollTime == 0) {
                lastScrollTime = System.currentTimeMillis();
            } else {
                scrollInterval = System.currentTimeMillis() - lastScrollTime;
            }
            if (scrollInterval >= 0) {
                lastScrollTime = System.currentTimeMillis();
                scrollListener.onScrollChanged2(l, t, oldl, oldt);
            }
            // A ScrollEventListener receives both this and onScrollChanged2 for each change.
            if (scrollListener instanceof ScrollEventListener) {
                ((ScrollEventListener) scrollListener).onScrollEvent(l, t, oldl, oldt);
            }
        }

        // -1 means no settle task is pending, so one is posted only then; later changes just
        // refresh the timestamp the task checks.
        if (lastScrollChange == -1) {
            postDelayed(scrollSettleTask, throttleDelay);
        }
        lastScrollChange = System.currentTimeMillis();
    }

    /**
     * @description 父类中调用代码削去
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 means no scroll delta is ever computed to bring a child rectangle on screen,
        // so focus changes and rectangle requests leave the scroll position as it is.
        return 0;
    }

    /**
     * Built during field initialisation, so it exists when onScrollChanged first posts it.
     */
    private Runnable scrollSettleTask = new CheckOrderCallback(this);

    /**
     * Settle delay in milliseconds.
     */
    long throttleDelay = 100;
    long lastScrollChange = -1;

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public interface ScrollListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    public interface ScrollEventListener extends ScrollListener {
        void onScrollEvent(int l, int t, int oldl, int oldt);
    }

    public interface ScrollBoundaryListener {
        void onBoundaryScrolled(int total);

        void onBoundaryReached();
    }

    /** Runs after a scroll change: once no change came for throttleDelay, the scroll has settled. */
    static class CheckOrderCallback implements Runnable {
        private final MyScrollView view;

        CheckOrderCallback(MyScrollView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // The last change must be older than throttleDelay: with it at 1000 ms, a run at 1100
            // ms sees 100, not more than 100, and reposts; a run at 1200 ms sees 200 and clears
            // it.
            if (System.currentTimeMillis() - view.lastScrollChange > view.throttleDelay) {
                view.lastScrollChange = -1;
            } else {
                view.postDelayed(this, view.throttleDelay);
            }
        }
    }
}
