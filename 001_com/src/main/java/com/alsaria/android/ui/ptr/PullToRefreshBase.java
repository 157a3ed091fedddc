/*
 * Lays out a vertical stack of header, refreshable view and footer, and turns a vertical drag at
 * the view's start or end into a pull that grows the header or footer. onInterceptTouchEvent
 * decides when a drag belongs to this layout, and onTouchEvent feeds the halved drag distance to
 * pullEvent, which sets the height, text and state. On release the layout either calls
 * startRefresh or closes again. The state then stays at refreshing, with all touches left to the
 * child, until onRefreshComplete resets it. Subclasses create the wrapped view and say when it
 * sits at its start or end.
 */
package com.alsaria.android.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical layout around one refreshable view (list, grid, scroll view, recycler view) with a
 * header and a footer. Pulling the view down while it shows its start refreshes, pulling it up
 * while it shows its end loads the next page; the listener is called on release past the
 * threshold, and {@link #onRefreshComplete()} closes the header or footer again. Once the last
 * page is flagged ({@link #setNoMoreData(boolean)}) the footer says so and pulling up loads nothing.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Pull down and pull up callbacks. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The same callbacks; a listener may implement them as onRefresh and onLoadMore instead. */
    public interface OnRefreshListener<V extends View> extends OnRefreshListener2<V> {
        default void onRefresh(PullToRefreshBase<V> refreshView) {
        }

        default void onLoadMore(PullToRefreshBase<V> refreshView) {
        }

        @Override
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }

        @Override
        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            onLoadMore(refreshView);
        }
    }

    /**
     * Only a second name for OnRefreshListener2; it adds no methods and no defaults, so both
     * callbacks must be implemented.
     */
    public interface OnPullRefreshListener<V extends View> extends OnRefreshListener2<V> {
    }

    /**
     * RESET means closed; PULLING means open but below the threshold; RELEASE_TO_REFRESH means at
     * or past it, so a release refreshes; REFRESHING means held open until onRefreshComplete.
     */
    static final int STATE_RESET = 0, STATE_PULLING = 1, STATE_RELEASE_TO_REFRESH = 2, STATE_REFRESHING = 3;
    /**
     * The finger's distance is divided by this before it becomes the header or footer height, so a
     * 200 px drag opens 100 px.
     */
    static final float FRICTION = 2.0f;

    private Mode mode = Mode.BOTH;
    private int state = STATE_RESET;
    /**
     * Direction of the current or last pull: true for the header, false for the footer; it is read
     * again on release.
     */
    private boolean pullingFromStart;
    private boolean noMoreData;
    /**
     * Set once a move passes the touch slop in an allowed direction at the matching edge; from
     * then on this layout, not the child, gets the gesture.
     */
    private boolean beingDragged;
    /**
     * initialY is where the finger went down, and every pull distance is measured from it, slop
     * included.
     */
    private float initialY, lastY;
    private final int touchSlop;
    private final int threshold;

    private final T refreshableView;
    private final LinearLayout headerLayout, footerLayout;
    private final TextView headerText, footerText;
    private final ProgressBar headerProgress, footerProgress;
    private OnRefreshListener2 refreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Distance in pixels the header or footer must open to arm a refresh: 60 dp, e.g. 120 px
        // at density 2, which takes a 240 px drag.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerLayout = new LinearLayout(context);
        headerProgress = new ProgressBar(context);
        headerText = new TextView(context);
        initLoadingLayout(headerLayout, headerProgress, headerText);
        footerLayout = new LinearLayout(context);
        footerProgress = new ProgressBar(context);
        footerText = new TextView(context);
        initLoadingLayout(footerLayout, footerProgress, footerText);
        // Assigned before any addView call here, because the addView override reads it to tell the
        // header and footer apart from XML children.
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // super.addView bypasses the override, which for a ViewGroup refreshable view would route
        // the view into itself; weight 1 gives it all the height the header and footer leave.
        super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private void initLoadingLayout(LinearLayout layout, ProgressBar progress, TextView text) {
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(HORIZONTAL);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        layout.addView(progress, new LayoutParams(size, size));
        progress.setVisibility(View.GONE);
        text.setTextColor(0xff666666);
        text.setPadding(size / 2, 0, 0, 0);
        layout.addView(text);
    }

    /** Creates the view that scrolls inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    /** Children declared inside this layout in XML go into the refreshable view when it holds views. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // AdapterViews cannot take child views, so for lists and grids, and for a refreshable view
        // that is not a ViewGroup, children stay in this layout.
        if (refreshableView instanceof ViewGroup && child != headerLayout && child != footerLayout
                && !(refreshableView instanceof android.widget.AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        refreshListener2 = listener;
    }

    /**
     * null falls back to BOTH, so mode is never null when the touch code reads it.
     */
    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.BOTH : mode;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Keeps the pull-down half of the mode and sets the pull-up half; e.g. PULL_FROM_START with
     * true gives BOTH, and BOTH with false gives PULL_FROM_START.
     */
    public void setPullUpEnabled(boolean enabled) {
        boolean start = mode.permitsPullFromStart();
        setMode(enabled ? (start ? Mode.BOTH : Mode.PULL_FROM_END) : (start ? Mode.PULL_FROM_START : Mode.DISABLED));
    }

    public void setPullLoadEnabled(boolean enabled) {
        setPullUpEnabled(enabled);
    }

    public void setRefreshEnabled(boolean enabled) {
        boolean end = mode.permitsPullFromEnd();
        // Mirror of setPullUpEnabled for the pull-down half; e.g. BOTH with false gives
        // PULL_FROM_END, and DISABLED with true gives PULL_FROM_START.
        setMode(enabled ? (end ? Mode.BOTH : Mode.PULL_FROM_START) : (end ? Mode.PULL_FROM_END : Mode.DISABLED));
    }

    /** Flags the last page: the footer says so and pulling up no longer loads. */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // The footer's label is set here as well as during pulls, so it already reads right before
        // the next pull up.
        footerText.setText(noMoreData ? "没有更多了" : "上拉加载更多");
    }

    public void setLastPage(boolean lastPage) {
        setNoMoreData(lastPage);
    }

    public void setHasMoreData(boolean hasMoreData) {
        setNoMoreData(!hasMoreData);
    }

    public void setHasMore(boolean hasMore) {
        setNoMoreData(!hasMore);
    }

    public void setAllLoaded(boolean allLoaded) {
        setNoMoreData(allLoaded);
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /** Ends a refresh or page load: the header or footer closes and pulling is possible again. */
    public void onRefreshComplete() {
        // Heights go back to 0 and spinners hide; the labels keep their last text until the next
        // pull sets it.
        state = STATE_RESET;
        beingDragged = false;
        setLoadingHeight(headerLayout, 0);
        setLoadingHeight(footerLayout, 0);
        headerProgress.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
    }

    public void onLoadComplete() {
        onRefreshComplete();
    }

    public void stopLoading() {
        onRefreshComplete();
    }

    /** Whether the enclosing scrolling view may take over the current gesture. */
    public void setParentScrollAble(boolean scrollAble) {
        // Before this view is attached there is no parent and the call does nothing.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(!scrollAble);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, gestures go to the child, so the list can still scroll under the open
        // header or footer.
        if (mode == Mode.DISABLED || state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // A downward drag only counts for the header when the view is at its start, and an
                // upward one only for the footer when it is at its end; a drag that never meets
                // these leaves the child in control.
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    beingDragged = true;
                    pullingFromStart = true;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    beingDragged = true;
                    pullingFromStart = false;
                }
                lastY = event.getY();
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    onInterceptTouchEvent(event);
                }
                if (beingDragged) {
                    lastY = event.getY();
                    // e.g. a finger 200 px below the down point gives 100; negative values mean an
                    // upward pull.
                    pullEvent(Math.round((lastY - initialY) / FRICTION));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Only a pull released at or past the threshold refreshes; a shorter one just
                    // closes.
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        startRefresh(pullingFromStart);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void pullEvent(int distance) {
        // Pulling against the started direction clamps to 0 rather than flipping to the other
        // edge; e.g. a pull from the start whose distance turns to -30 keeps the header at 0.
        int height = pullingFromStart ? Math.max(0, distance) : Math.max(0, -distance);
        LinearLayout layout = pullingFromStart ? headerLayout : footerLayout;
        TextView text = pullingFromStart ? headerText : footerText;
        setLoadingHeight(layout, height);
        // On the last page the footer opens but never arms, so its release only closes it.
        if (!pullingFromStart && noMoreData) {
            state = STATE_PULLING;
            text.setText("没有更多了");
        } else if (height >= threshold) {
            state = STATE_RELEASE_TO_REFRESH;
            text.setText(pullingFromStart ? "松开刷新" : "松开加载更多");
        } else {
            state = STATE_PULLING;
            text.setText(pullingFromStart ? "下拉刷新" : "上拉加载更多");
        }
    }

    /**
     * Shows the header (pull down) or footer (pull up) as loading and calls the listener. Pulling up
     * on the last page only closes the footer.
     */
    void startRefresh(boolean fromStart) {
        if (!fromStart && noMoreData) {
            onRefreshComplete();
            return;
        }
        // Set before the listener runs, so a listener that finishes at once with onRefreshComplete
        // leaves the layout reset, not refreshing.
        state = STATE_REFRESHING;
        // Holds the header or footer open at exactly the threshold height while loading.
        setLoadingHeight(fromStart ? headerLayout : footerLayout, threshold);
        (fromStart ? headerProgress : footerProgress).setVisibility(View.VISIBLE);
        (fromStart ? headerText : footerText).setText(fromStart ? "正在刷新..." : "正在加载...");
        if (refreshListener2 != null) {
            if (fromStart) {
                refreshListener2.onPullDownToRefresh(this);
            } else {
                refreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Does nothing for a view with no layout params yet. It skips setLayoutParams, and the
     * relayout that call requests, when the height is unchanged, which matters since every move
     * calls this.
     */
    private static void setLoadingHeight(View layout, int height) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            layout.setLayoutParams(params);
        }
    }
}
