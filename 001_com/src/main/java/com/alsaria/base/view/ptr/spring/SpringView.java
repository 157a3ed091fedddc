/*
 * Moves its own scroll position rather than the content's. Pulling down scrolls to a negative y so
 * the header, laid out above the top, comes into view; pulling up scrolls to a positive y to show
 * the footer laid out below. onInterceptTouchEvent takes a gesture once it passes the touch slop
 * toward an edge the content can no longer scroll past. onTouchEvent then feeds halved distances
 * to drag, which records in overLimit whether the refresh or trigger height was crossed. On
 * release the view either holds open and calls the listener, or springs back through
 * finishRefresh.
 */
package com.alsaria.base.view.ptr.spring;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout that refreshes its one content view when it is pulled down from the content's top:
 * the header shows above the content, and releasing past the header's refresh height keeps it
 * open and calls the listener's refresh until {@link #finishRefresh()}. With a footer, pulling
 * up at the content's end calls the listener's load-more the same way.
 */
public class SpringView extends FrameLayout {

    /** Refresh ({@code onRefresh}) and load more ({@code onLoadMore}) callbacks. */
    public interface OnRefreshListener {
        /** Runs onRefreshList unless a screen implements this name itself. */
        default void onRefresh() {
            onRefreshList();
        }

        default void onRefreshList() {
        }

        default void onLoadMore() {
        }
    }

    /**
     * Adds nothing to OnRefreshListener; either name may be passed to setListener.
     */
    public interface RefreshListener extends OnRefreshListener {
    }

    /**
     * Adds nothing to OnRefreshListener; it is accepted wherever an OnRefreshListener is.
     */
    public interface OnPullListener extends OnRefreshListener {
    }

    /** A footer shown below the content while it is pulled up. */
    public interface DragHandler {
        View createView(LayoutInflater inflater, android.view.ViewGroup parent);

        void onStart();

        void onScroll(View content, int y);

        void onStateChanged(View content, boolean up);

        void onFinish();

        void onReset(View content);

        int getTriggerHeight(View content);

        int getFooterHeight(View content);

        int getMaxHeight(View content);
    }

    /**
     * Scroll distance is finger travel divided by this, so a 200 px drag moves the header 100 px.
     */
    private static final float FRICTION = 2.0f;

    private AbstractPullHeader header;
    private View headerView;
    private DragHandler footer;
    private View footerView;
    private OnRefreshListener listener;
    /**
     * refreshing and loadingMore hold the view open and make every touch pass through. pullingDown
     * says which edge the current drag works. overLimit records whether the last drag reached the
     * refresh or trigger height.
     */
    private boolean refreshing, loadingMore, dragging, pullingDown, overLimit;
    /**
     * Y of the last ACTION_DOWN. Drag distance is measured from here, not from the point where the
     * slop was passed.
     */
    private float downY;
    private final int touchSlop;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeader(AbstractPullHeader header) {
        if (headerView != null) {
            removeView(headerView);
        }
        this.header = header;
        // The old header view was removed first, so only one header child exists. onIdle puts the
        // new header into its resting state.
        headerView = attach(header.createView(LayoutInflater.from(getContext()), this));
        header.onIdle();
        requestLayout();
    }

    public void setFooter(DragHandler footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        this.footer = footer;
        footerView = attach(footer.createView(LayoutInflater.from(getContext()), this));
        requestLayout();
    }

    public void setListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        setListener(listener);
    }

    /**
     * A header or footer may inflate itself into this layout and return the layout; the view it
     * added, the last child, is then the one to place.
     */
    private View attach(View created) {
        if (created == this) {
            return getChildAt(getChildCount() - 1);
        }
        // addView throws for a view that already has a parent, so such a view is only returned.
        if (created.getParent() == null) {
            addView(created);
        }
        return created;
    }

    private View getContentView() {
        // The first child that is neither header nor footer is the content. It is null when there
        // is none, and onInterceptTouchEvent then takes no gesture.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header and footer take their own height, whatever their layout asks for.
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            headerView.measure(widthSpec, heightSpec);
        }
        if (footerView != null) {
            footerView.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header sits just above the content and the footer just below; scrolling shows them.
        if (headerView != null) {
            headerView.layout(0, -headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), 0);
        }
        if (footerView != null) {
            int h = getHeight();
            footerView.layout(0, h, footerView.getMeasuredWidth(), h + footerView.getMeasuredHeight());
        }
    }

    /** Shows the header as refreshing and calls the listener, as a release past the limit does. */
    public void startRefresh() {
        // A call while already refreshing is ignored, so the listener runs once per refresh.
        if (header == null || refreshing) {
            return;
        }
        refreshing = true;
        // A negative scroll y brings the header into view at its refresh height.
        scrollTo(0, -header.getRefreshHeight(headerView));
        header.onRefreshing();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Holds the footer open at its footer height and tells the listener. It is reached only from a
     * release past the trigger height, which can only happen with a footer set.
     */
    private void startLoadMore() {
        loadingMore = true;
        scrollTo(0, footer.getFooterHeight(footerView));
        footer.onStart();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** Ends a refresh or load: the header or footer closes. */
    public void finishRefresh() {
        // Read before the flags reset, so the footer is finished only when a load was running. The
        // header is set idle on every call, including a plain spring-back after a short drag.
        boolean wasLoading = loadingMore;
        refreshing = false;
        loadingMore = false;
        scrollTo(0, 0);
        if (header != null) {
            header.onIdle();
        }
        if (footer != null && wasLoading) {
            footer.onFinish();
            footer.onReset(getContentView());
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = getContentView();
        // While the view is held open no gesture is taken, so the content gets every touch.
        if (refreshing || loadingMore || content == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // A move decides the direction only after passing the slop toward an edge the
                // content cannot scroll further; canScrollVertically(-1) false means it is at its
                // top. Example with an 8 px slop at the top: a move to downY+10 starts a
                // pull-down, while downY+5 leaves the gesture to the content.
                if (dy > touchSlop && header != null && !content.canScrollVertically(-1)) {
                    dragging = true;
                    pullingDown = true;
                } else if (dy < -touchSlop && footer != null && !content.canScrollVertically(1)) {
                    dragging = true;
                    pullingDown = false;
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the content, and later moves arrive in
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || loadingMore) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Claiming the down lets the moves that follow come here when no child took them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Runs the same slop check for gestures whose down this view claimed itself.
                    onInterceptTouchEvent(event);
                }
                if (dragging) {
                    // Example: a finger 240 px below downY gives drag(120); the slop is not
                    // subtracted.
                    drag(Math.round((event.getY() - downY) / FRICTION));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap, or a gesture that never passed the slop, is not handled here.
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (overLimit) {
                    overLimit = false;
                    if (pullingDown) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                } else {
                    // A release short of the limit ends the pull: the header hears onPullEnd, then
                    // finishRefresh scrolls back to 0.
                    if (pullingDown) {
                        header.onPullEnd(headerView);
                    }
                    finishRefresh();
                }
                return true;
            default:
                return false;
        }
    }

    private void drag(int distance) {
        if (pullingDown) {
            int max = header.getPullHeight(headerView);
            // Clamped to 0..max when the header gives a positive pull height, otherwise only at 0.
            // Example: with max 300, a distance of 350 gives 300 and a distance of -20 gives 0.
            int offset = Math.max(0, max > 0 ? Math.min(distance, max) : distance);
            scrollTo(0, -offset);
            header.onPullProgress(headerView, offset);
            boolean over = offset >= header.getRefreshHeight(headerView);
            // Callbacks fire only when the limit is crossed in either direction, not on every
            // move. The header gets true while it is still short of the refresh height.
            if (over != overLimit) {
                overLimit = over;
                header.onPullStateChanged(headerView, !over);
            }
        } else {
            View content = getContentView();
            // distance is negative when pulling up, so -distance is the upward travel, kept
            // between 0 and the footer's max height. The footer's flag is true once the trigger
            // height is reached.
            int offset = Math.max(0, Math.min(-distance, footer.getMaxHeight(content)));
            scrollTo(0, offset);
            footer.onScroll(content, offset);
            boolean over = offset >= footer.getTriggerHeight(content);
            if (over != overLimit) {
                overLimit = over;
                footer.onStateChanged(content, over);
            }
        }
    }
}
