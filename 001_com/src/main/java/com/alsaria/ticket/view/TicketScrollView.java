/*
 * Tracks how far a touch gesture travels so callers can tell a tap from a drag, and forwards
 * scroll changes to an optional listener. dispatchTouchEvent records movement on every event and
 * then passes the event on unchanged. onScrollChanged stamps timing and calls onScrollChanged2,
 * plus onDetailedScrollChanged for a DetailedScrollListener. Returning 0 from
 * computeScrollDeltaToGetChildRectOnScreen stops the view from scrolling on its own to bring a
 * focused or requested child rectangle into view.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 记录触摸移动距离并分发滚动回调的ScrollView
 */
public class TicketScrollView extends ScrollView{

    /**
     * Sums of absolute per-move deltas, so a back-and-forth drag builds up distance even if the
     * finger ends where it started.
     */
    private float totalMoveY;
    private float totalMoveX;
    private float lastX;
    private float lastY;
    private boolean clicked;
    private long lastThrottleTime;
    /** 距上次滚动回调的时间间隔，单位ms */
    private long throttleInterval;
    private ScrollListener scrollListener;

    public TicketScrollView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clicked = false;
                totalMoveY = 0;
                totalMoveX = 0;
                // Raw screen coordinates stay stable while the content scrolls under the finger.
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Squared values are compared to avoid a square root. For example, a slop of 8 px
                // gives 64, and total moves of 3 and 4 give 25, so it counts as a click. clicked
                // stays true until the next ACTION_DOWN or setClicked.
                double distance = Math.pow(totalMoveX, 2) + Math.pow(totalMoveY, 2);
                double touchSlop = Math.pow(ViewConfiguration.get(getContext()).getScaledTouchSlop(), 2);
                if (distance < touchSlop) {
                    clicked = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getRawX() - lastX;
                float moveY = ev.getRawY() - lastY;
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                totalMoveX += Math.abs(moveX);
                totalMoveY += Math.abs(moveY);
                break;
            default:
        }
        // Tracking never consumes events; normal scrolling still runs.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The first change only stamps the time, leaving the interval at 0, so the callback
            // still fires. Afterwards the elapsed milliseconds are at least 0 unless the wall
            // clock stepped backwards, so onScrollChanged2 is skipped only in that case.
            if (lastThrottleTime == 0) {
                lastThrottleTime = System.currentTimeMillis();
            } else {
                throttleInterval = System.currentTimeMillis() - lastThrottleTime;
            }
            if (throttleInterval >= 0) {
                lastThrottleTime = System.currentTimeMillis();
                scrollListener.onScrollChanged2(l, t, oldl, oldt);
            }
            // A DetailedScrollListener gets both callbacks, and the detailed one is not affected
            // by the timing check.
            if (scrollListener instanceof DetailedScrollListener) {
                ((DetailedScrollListener) scrollListener).onDetailedScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * Lets a caller reset the tap flag after handling it.
     */
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public interface ScrollListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    public interface DetailedScrollListener extends ScrollListener {
        void onDetailedScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Returning 0 disables scrolling a child into view, for example on focus changes.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
