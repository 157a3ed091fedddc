/*
 * Hosts one child and, once that child can no longer scroll in the direction of a drag, takes over
 * the gesture, moves the content by scrolling this layout itself, then springs it back on release.
 * All touch logic runs in dispatchTouchEvent: resolveScrollMode fixes the axis and content size on
 * the first ACTION_DOWN, and checkSlop and the canPull methods decide when an over-scroll starts.
 * dampedDelta shrinks each finger step, and moveContentTo feeds the Scroller that computeScroll
 * applies frame by frame. The over-scrolling flags, the last touch samples, and scrollX and
 * scrollY are shared across these calls and must stay in step with the Scroller's final position.
 */
package com.alsaria.android.ui.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

/**
 * Layout that allows its single child element to be scrolled overflowing and then bouncing back.
 */
public class OverScrollLayout extends RelativeLayout {

    /**
     * The ScrollChecker is responsible ensuring if the scrollable item can still scroll in a certain direction.
     * It has priority over the auto-detected solution<br/>
     */
    public static interface ScrollChecker {

        /**
         * A possible orientation for the scrollable item
         * {@link android.widget.LinearLayout#VERTICAL} or {@link android.widget.LinearLayout#HORIZONTAL}
         */
        public int getOrientation2();

        /**
         * See if the scrollable item can scroll up.
         * @return <strong>true</strong>: if it can still scroll up, <strong>false</strong> otherwise.
         */
        public boolean canScrollUp();

        /**
         * See if the scrollable item can scroll down.
         * @return <strong>true</strong>: if it can still scroll down, <strong>false</strong> otherwise.
         */
        public boolean canScrollDown();

        /**
         * See if the scrollable item can scroll to the left.
         * @return <strong>true</strong>: if it can still scroll to the left, <strong>false</strong> otherwise.
         */
        public boolean canScrollLeft();

        /**
         * See if the scrollable item can scroll to the right.
         * @return <strong>true</strong>: if it can still scroll to the right, <strong>false</strong> otherwise.
         */
        public boolean canScrollRight();
    }

    /**
     * An OverScrollListener is notified for over scroll events received by OverScrollLayout.
     */
    public static interface OverScrollListener {

        /** Indicate that the scrollable content is pulled up and the forecast should be visible. */
        void onTopOverScroll();

        /**
         * Called on each move while the content is pulled from the right; deltaX is the current
         * horizontal offset, which the clamp keeps at zero or above.
         */
        void onRightOverScroll(int deltaX);

        /** Indicate that the scrollable content is pulled down and the forecast should be visible. */
        void onBottomOverScroll();

        /**
         * Called on each move while the content is pulled from the left; no offset is passed.
         */
        void onLeftOverScroll();

        /** Indicate that the scrollable content is released. */
        void onOverScrollRelease();

    }

    /**
     * Supplies the touch slop that checkSlop compares against.
     */
    private ViewConfiguration viewConfiguration;
    /**
     * Drives both dragging and spring-back. Its final position is where springTo measures new
     * deltas from, so scrollX and scrollY must match it.
     */
    private Scroller scroller;

    /**
     * When non-null, it overrides both the mode detection and every canScroll check.
     */
    private ScrollChecker scrollChecker;

    private View contentView;

    /**
     * Set while the child sits at its top and the content is pulled down. It is cleared when the
     * drag returns to zero, or when the spring-back ends after release.
     */
    private boolean topOverScrolling;
    private boolean bottomOverScrolling;
    /**
     * Guards resolveScrollMode, so the axis and contentSize are computed once for the life of the
     * view.
     */
    private boolean scrollModeResolved;
    private float touchDownY;
    /**
     * 0 means there is no previous sample, so the next move only records its position.
     */
    private float lastTouchY;
    /**
     * Set once the finger has moved at least the touch slop from touchDownY; only an ACTION_DOWN
     * that finds the scroller at zero resets it.
     */
    private boolean verticalSlopPassed;
    private boolean verticalMode;

    private float touchDownX;
    /**
     * Uses the same 0-means-unset rule as lastTouchY.
     */
    private float lastTouchX;
    private boolean horizontalSlopPassed;
    private boolean horizontalMode;


    /**
     * canPullTop checks this flag; when it is false, the top edge never starts an over-scroll.
     */
    private boolean canOverScrollTop = true;
    private boolean canOverScrollBottom = true;

    private boolean leftOverScrolling;
    private boolean rightOverScrolling;

    private boolean canOverScrollLeft = true;
    private boolean canOverScrollRight = true;

    /**
     * Set on ACTION_UP or CANCEL so that computeScroll clears the over-scrolling flags once the
     * spring-back animation has ended.
     */
    private boolean released;
    // 防止下拉松手之后的惯性影响重新的点击行为
    private boolean skipNextScroll;

    /** The dampening effect governed by the dampingFactor variable. */
    private float dampingFactor = .5f;

    /** The approximate size of the content (height or width) to obtain the damping effect. */
    private float contentSize;

    /**
     * Every call to it is null-checked, so over-scrolling works with no listener.
     */
    private OverScrollListener overScrollListener;

    /**
     * The offset applied through the scroller; a negative value means the content is pulled down
     * past its top.
     */
    private int scrollY;
    /**
     * The fraction lost when the damped delta is cast to int, carried into the next move so that
     * slow drags still add up.
     */
    private float scrollYRemainder;
    private int scrollX;
    private float scrollXRemainder;

    /**
     * Set when a touch lands mid-animation; the next over-scroll move then restarts the scroller
     * at the current offset, so springTo computes from there.
     */
    private boolean needsScrollReset;



    public OverScrollLayout(Context context) {
        super(context);
        initScroller();
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public OverScrollLayout(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }

    private void initScroller() {
        viewConfiguration = ViewConfiguration.get(getContext());
        // The OvershootInterpolator makes each scroll pass slightly beyond its target before
        // settling.
        scroller = new Scroller(getContext(), new OvershootInterpolator(0.75f));
    }

    @Override
    protected void onFinishInflate() {
        int childCount = getChildCount();
        // More than one child throws. An empty layout leaves contentView null, and moves then go
        // straight to the superclass.
        if(childCount>1) {
            throw new IllegalStateException("OverScrollLayout only can host 1 element");
        } else if(childCount==1) {
            contentView = getChildAt(0);
            // Stops the child from drawing its own edge effect, so only this layout's displacement
            // shows.
            contentView.setOverScrollMode(OVER_SCROLL_NEVER);
        }

        super.onFinishInflate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the scroller is active, this layout's own scroll follows it
        // and another frame is requested.
        if (scroller.computeScrollOffset()) {
            int currentScrollY = scroller.getCurrY();
            scrollTo(scroller.getCurrX(), currentScrollY);
            postInvalidate();
        } else if (skipNextScroll) {
            skipNextScroll = false;
            return;
        } else if (released) {
            // The flags stay set until the spring-back has fully finished, so an ACTION_DOWN
            // arriving during it is consumed by the check in dispatchTouchEvent.
            topOverScrolling = false;
            bottomOverScrolling = false;
            leftOverScrolling = false;
            rightOverScrolling = false;
            released = false;
        }
    }

    protected void springTo(int x, int y) {
        // Example: if the scroller's final position is (0, -30), springTo(0, 0) starts a scroll
        // from (0, -30) by (0, 30).
        animateScroll(x - scroller.getFinalX(), y - scroller.getFinalY());
    }

    protected void animateScroll(int l, int t) {
        // Starts from the previous target, not the current position, so consecutive calls chain
        // one target to the next; the Scroller's default duration applies.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), l, t);
        invalidate();
    }


    /**
     * Analyze the scolling mode for resolving it the first time. Two modes
     * are considered:
     * <ul>
     *     <li>Vertical scrolling: choosen by default</li>
     *     <li>Horizontal scrolling: choosen if a special child is used, such as,
     *     {@link android.widget.HorizontalScrollView}</li>
     * </ul>
     */
    private void resolveScrollMode() {
        //Once resolved, exit :)
        if (scrollModeResolved) {
            return;
        }
        // Priority order: the ScrollChecker, then known vertical widgets, RecyclerView by
        // layout-manager orientation, HorizontalScrollView, ViewPager, and otherwise vertical.
        if (scrollChecker!=null) {
            int orientation = scrollChecker.getOrientation2();
            horizontalMode = (orientation == LinearLayout.HORIZONTAL);
            verticalMode = (LinearLayout.VERTICAL == orientation);
        } else if (this.contentView instanceof AbsListView || this.contentView instanceof
                ScrollView ||  contentView instanceof WebView) {
            horizontalMode = false;
            verticalMode = true;
        } else if (this.contentView instanceof RecyclerView) {
            // A RecyclerView with any other layout manager, or none, keeps orientation -1. That
            // selects neither mode, which disables over-scroll.
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) this.contentView).getLayoutManager();
            int orientation = -1;
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                orientation = staggeredGridLayoutManager.getOrientation();
            }else if(layoutManager instanceof LinearLayoutManager){
                orientation = ((LinearLayoutManager)layoutManager).getOrientation();
            }
            horizontalMode = (orientation == LinearLayout.HORIZONTAL);
            verticalMode = (LinearLayout.VERTICAL == orientation);

        } else if (this.contentView instanceof HorizontalScrollView) {
            horizontalMode = true;
            verticalMode = false;
        } else if (this.contentView instanceof ViewPager) {
            // With neither mode set, ACTION_MOVE skips both branches and every touch goes straight
            // to the child.
            horizontalMode = false;
            verticalMode = false;
        } else {
            horizontalMode = false;
            verticalMode = true;
        }
        scrollModeResolved = true;

        if (verticalMode) {
            // Measured only at the first ACTION_DOWN; later size changes are not picked up.
            contentSize = getHeight();
        } else {
            contentSize = getWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The mask drops the pointer index, so multi-touch actions match their base constants.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                lastTouchY = 0;
                scrollY = scroller.getCurrY();
                // If a spring-back is still running, it is stopped where it is, and the next move
                // resumes from that offset instead of snapping.
                if (scrollY == 0) {
                    verticalSlopPassed = false;
                } else {
                    needsScrollReset = true;
                    skipNextScroll = true;
                    scroller.abortAnimation();
                }
                touchDownX = event.getX();
                lastTouchX = 0;
                scrollX = scroller.getCurrX();
                if (scrollX == 0) {
                    horizontalSlopPassed = false;
                } else {
                    needsScrollReset = true;
                    skipNextScroll = true;
                    scroller.abortAnimation();
                }

                // While any over-scroll flag is still set, the DOWN is consumed here and never
                // reaches the child or resolveScrollMode.
                if (topOverScrolling || bottomOverScrolling || leftOverScrolling || rightOverScrolling) {
                    return true;
                }

                resolveScrollMode();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Clearing the samples makes the next move re-anchor, so a change of finger does
                // not produce a jump.
                lastTouchY = 0;
                lastTouchX = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                lastTouchY = 0;
                lastTouchX = 0;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                released = true;
                skipNextScroll = false;
                // Release always springs back to the origin, but only a right over-scroll notifies
                // onOverScrollRelease.
                springTo(0, 0);

                if (overScrollListener != null && rightOverScrolling) {
                    overScrollListener.onOverScrollRelease();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                //If no child to scroll, do nothing.
                if (!hasContentView()) {
                    return super.dispatchTouchEvent(event);
                }

                //DO VERTICAL (Y-AXIS)
                if (verticalMode) {

                    //If we are already scrolling, apply the height changes.
                    if (topOverScrolling || bottomOverScrolling) {

                        // These callbacks fire on every move while over-scrolling, before the new
                        // offset is computed.
                        if (overScrollListener != null && topOverScrolling) {
                            overScrollListener.onTopOverScroll();
                        }

                        if (overScrollListener != null && bottomOverScrolling) {
                            overScrollListener.onBottomOverScroll();
                        }

                        if(needsScrollReset) {
                            needsScrollReset = false;
                            // A zero-length scroll that moves the scroller's final position to the
                            // current offset, which springTo then uses as its start.
                            scroller.startScroll(scrollX, scrollY, 0, 0);
                        }

                        // The first move after over-scroll begins only records its position.
                        if(lastTouchY==0) {
                            lastTouchY = event.getY();
                            return true;
                        }


                        // lastTouchY minus y is negative for a downward drag, so scrollY becomes
                        // more negative and the content moves down.
                        float deltaY = dampedDelta(lastTouchY - event.getY(), scrollY) + scrollYRemainder;
                        scrollY += (int) deltaY;
                        scrollYRemainder = deltaY - (int) deltaY;
                        lastTouchY = event.getY();

                        // The clamps stop a top pull from crossing zero into the bottom range, and
                        // the reverse.
                        if (topOverScrolling && scrollY > 0) {
                            scrollY = 0;
                        }

                        if (bottomOverScrolling && scrollY < 0) {
                            scrollY = 0;
                        }

                        moveContentTo(scrollX, scrollY);

                        // Back at zero, the over-scroll ends. If the child can scroll, it receives
                        // a fresh DOWN and then this MOVE, so it continues the same drag;
                        // otherwise the event is consumed.
                        if((topOverScrolling && scrollY == 0 && !bottomOverScrolling) || (bottomOverScrolling && scrollY == 0 && !topOverScrolling)) {
                            lastTouchY = 0;
                            topOverScrolling = false;
                            bottomOverScrolling = false;
                            if (!isScrollableVertically()) {
                                return true;
                            }
                            MotionEvent event2 = resetVertical(event);
                            return super.dispatchTouchEvent(event2);
                        }

                        return true;
                    }

                    // Check to see if the content is currently at the top or the
                    // bottom by using the canPullTop and canPullBottom
                    checkSlop(event.getX(), event.getY());
                    //Save the initial event.
                    if(lastTouchY==0) {
                        lastTouchY = event.getY();
                        return true;
                    }

                    // A downward step with the child already at its top starts a top over-scroll.
                    // The child gets CANCEL so it drops its own handling of the gesture.
                    if (canPullTop(event.getY())) {
                        lastTouchY = event.getY();
                        topOverScrolling = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(event);
                        return true;
                    }

                    // An upward step with the child already at its bottom starts a bottom
                    // over-scroll in the same way.
                    if (canPullBottom(event.getY())) {
                        lastTouchY = event.getY();
                        bottomOverScrolling = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(event);
                        return true;
                    }

                    // With neither edge reached, the position is remembered and the move falls
                    // through to the child.
                    lastTouchY = event.getY();

                    //DO HORIZONTAL (X-AXIS)
                } else if (horizontalMode) {

                    //If we are already scrolling, apply the X changes.
                    if (leftOverScrolling || rightOverScrolling) {

                        if(needsScrollReset) {
                            needsScrollReset = false;
                            scroller.startScroll(scrollX, scrollY, 0, 0);
                        }

                        if (lastTouchX == 0) {
                            lastTouchX = event.getX();
                            return true;
                        }

                        // Same damping and fraction carry as the vertical path; a leftward drag
                        // makes lastTouchX minus x positive, so scrollX grows.
                        float deltaX = dampedDelta(lastTouchX - event.getX(), scrollX) + scrollXRemainder;
                        scrollX += (int) deltaX;
                        scrollXRemainder = deltaX - (int) deltaX;

                        lastTouchX = event.getX();

                        // Keeps a left pull at zero or below and a right pull at zero or above.
                        if (leftOverScrolling && scrollX > 0) {
                            scrollX = 0;
                        }

                        if (rightOverScrolling && scrollX < 0) {
                            scrollX = 0;
                        }

                        if (overScrollListener != null && leftOverScrolling) {
                            overScrollListener.onLeftOverScroll();
                        }
                        if (overScrollListener != null && rightOverScrolling) {
                            overScrollListener.onRightOverScroll(scrollX);
                        }

                        moveContentTo(scrollX, scrollY);

                        // Same exit as the vertical path: at zero the child resumes the drag if it
                        // can scroll horizontally.
                        if((leftOverScrolling && scrollX == 0 && !rightOverScrolling) || (rightOverScrolling && scrollX == 0 && !leftOverScrolling)) {
                            lastTouchX = 0;
                            rightOverScrolling = false;
                            leftOverScrolling = false;
                            if (!isScrollableHorizontally()) {
                                return true;
                            }
                            MotionEvent event2 = resetHorizontal(event);
                            return super.dispatchTouchEvent(event2);
                        }

                        return true;

                    }

                    // Check to see if the content is currently at the left or the
                    // right by using the canPullLeft and canPullRight

                    checkSlop(event.getX(), event.getY());

                    //Save the initial event's X.
                    if (lastTouchX == 0) {
                        lastTouchX = event.getX();
                        return true;
                    }

                    // A rightward step with the child at its left edge starts a left over-scroll.
                    if (canPullLeft(event.getX())) {
                        lastTouchX = event.getX();
                        leftOverScrolling = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(event);
                        return true;
                    }

                    // A leftward step with the child at its right edge starts a right over-scroll.
                    if (canPullRight(event.getX())) {
                        lastTouchX = event.getX();
                        rightOverScrolling = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(event);
                        return true;
                    }

                    lastTouchX = event.getX();

                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }


    private float dampedDelta(float eventDelta, float currentScroll) {
        // The scale shrinks as the offset grows. Example with dampingFactor 0.5 and contentSize
        // 1000: at offset 0 the factor is 1/3, so a 30 px step moves 10 px; at offset 200 it is
        // 0.8/3, so the same step moves 8 px.
        return eventDelta * (1.5f - dampingFactor - Math.abs(currentScroll) / contentSize) / 3f;
    }


    private MotionEvent resetVertical(MotionEvent event) {
        // Clears the vertical sample and offset and sends the event to the children as a DOWN. It
        // then turns the same event object back into a MOVE for the caller to dispatch.
        lastTouchY = 0;
        scrollY = 0;
        event.setAction(MotionEvent.ACTION_DOWN);
        super.dispatchTouchEvent(event);
        event.setAction(MotionEvent.ACTION_MOVE);
        return event;
    }

    private MotionEvent resetHorizontal(MotionEvent event) {
        // Horizontal counterpart of resetVertical, with the same in-place change to the event.
        lastTouchX = 0;
        scrollX = 0;
        event.setAction(MotionEvent.ACTION_DOWN);
        super.dispatchTouchEvent(event);
        event.setAction(MotionEvent.ACTION_MOVE);
        return event;
    }


    private boolean hasContentView() {
        return contentView != null;
    }


    private void moveContentTo(int x, int y) {
        // Each drag step animates toward the new offset instead of jumping, through the same path
        // as the spring-back.
        springTo(x, y);
    }

    private boolean canPullTop(float endY) {
        // Needs the slop passed, a downward last step, and a child that cannot scroll up.
        if (topOverScrolling) return true;
        if (!canOverScrollTop) return false;
        if (verticalSlopPassed) {
            return (lastTouchY-endY)<0 && !canScrollUp();
        } else {
            return false;
        }
    }

    private boolean canPullBottom(float endY) {
        if (bottomOverScrolling) return true;
        if (!canOverScrollBottom) return false;
        if (verticalSlopPassed) {
            return (lastTouchY-endY)>0 && !canScrollDown();
        } else {
            return false;
        }
    }

    private boolean canPullLeft(float endX) {
        if (leftOverScrolling) return true;
        if (!canOverScrollLeft) return false;
        if (horizontalSlopPassed) {
            return (lastTouchX-endX)<0 && !canScrollLeft();
        } else {
            return false;
        }
    }

    private boolean canPullRight(float endX) {
        // Needs the slop passed, a leftward last step, and a child that cannot scroll further
        // right.
        if (!canOverScrollRight) return false;
        if (horizontalSlopPassed) {
            return (lastTouchX - endX) > 0 && !canScrollRight();
        } else {
            return false;
        }
    }


    /**
     * Convenience method for returning if the view can be scrolled
     * in all available vertical directions, is:<br/>
     * <strong>canScrollUp()</strong> or <strong>canScrollDown()</strong>.
     * @return true if it can scroll in at least one direction, false otherwise.
     */
    private boolean isScrollableVertically() {
        return canScrollDown() || canScrollUp();
    }

    private boolean isScrollableHorizontally() {
        return canScrollLeft() || canScrollRight();
    }

    /**
     * Sets the until when to not pass the slop so the swipe wins the vertical intention (not other view scroller).
     * @param endX the last X rawValue in the stream of the touch event.
     * @param endY the last Y rawValue in the stream of the touch event.
     */
    private void checkSlop(float endX, float endY) {
        // Slop is measured from the touch-down point on the resolved axis only, and once passed it
        // stays passed until a new DOWN.
        if (verticalSlopPassed || horizontalSlopPassed) return;
        if (this.verticalMode) {                                        //We judge with the Y rawValue
            if (Math.abs(endY - touchDownY) >= viewConfiguration.getScaledTouchSlop()) {
                verticalSlopPassed = true;
            }
        }else if (this.horizontalMode) {                                //We judge with the X rawValue
            if (Math.abs(endX - touchDownX) >= viewConfiguration.getScaledTouchSlop()) {
                horizontalSlopPassed = true;
            }
        }
    }

    private boolean canScrollUp() {
        if (scrollChecker != null) {
            return scrollChecker.canScrollUp();
        }
        // Before Ice Cream Sandwich, lists are checked by hand: one can scroll up if its first
        // visible item is past position 0 or its first child's top sits above the top padding.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && contentView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) contentView;
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                    .getTop() < absListView.getPaddingTop());
        }
        // Direction -1 asks whether the child can scroll toward its top.
        return ViewCompat.canScrollVertically(contentView, -1);
    }

    private boolean canScrollDown() {
        if (scrollChecker != null) {
            return scrollChecker.canScrollDown();
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && contentView instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) contentView;
            // The list can scroll down if its last item is not yet visible, or the last child
            // extends below the bottom padding.
            return absListView.getChildCount() > 0
                    && (absListView.getLastVisiblePosition() < absListView.getCount() - 1
                    || absListView.getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getHeight() - absListView.getPaddingBottom());
        }
        return ViewCompat.canScrollVertically(contentView, 1);
    }

    private boolean canScrollLeft() {
        if (scrollChecker != null) {
            return scrollChecker.canScrollLeft();
        } else {
            // Direction -1 asks whether the child can scroll toward its left.
            return ViewCompat.canScrollHorizontally(contentView, -1);
        }
    }

    private boolean canScrollRight() {
        if (scrollChecker != null) {
            return scrollChecker.canScrollRight();
        } else {
            return ViewCompat.canScrollHorizontally(contentView, 1);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true claims every event that reaches this layout itself, so it keeps getting
        // the rest of a gesture even when no child takes the DOWN.
        return true;
    }

}
