/*
 * A row made of an info view and a fixed 60dp delete view laid out just past the right edge. When
 * swiping is enabled, a horizontal drag changes scrollX between 0 and the delete view's width,
 * revealing the delete view. On release, the row is animated open or shut by a Scroller that
 * computeScroll advances frame by frame. Taps and vertical gestures are reported to the click
 * listener with a null view.
 */
package com.alsaria.ticket.orderPlayersInfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 出行人条目，可向左滑动露出右侧的删除按钮
 */
public class PlayerScrollableView extends ViewGroup {

    private Scroller scroller;
    /**
     * Only the Context-and-flag constructor sets this; the XML constructor leaves it false.
     */
    private boolean swipeEnabled;
    private View infoView;
    private View delView;
    /**
     * Raw screen coordinates of the last touch-down, overwritten again on release.
     */
    private float downRawX;
    private float downRawY;
    /**
     * scrollX at touch-down; drag distance is added to it so a drag continues from an open or
     * half-open state.
     */
    private int downScrollX;
    private int touchSlop;
    /**
     * Null until the first ACTION_DOWN; later downs reuse it after clearing.
     */
    private VelocityTracker velocityTracker;
    /**
     * Invoked with a null view argument, not with this view.
     */
    private OnClickListener clickListener;

    public PlayerScrollableView(Context context, boolean swipeEnabled) {
        super(context);
        this.swipeEnabled = swipeEnabled;
        init();
    }

    public PlayerScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        inflate(getContext(), R.layout.player_scrollable_view, this);
        infoView = findViewById(R.id.info_view);
        delView = findViewById(R.id.del_view);
    }

    private void openDeleteView() {
        // The click listener is notified before the opening animation starts.
        if (clickListener != null)
            clickListener.onClick(null);
        // Animates from the current scrollX to the delete width at 3 ms per pixel: if the delete
        // view is 180px wide and scrollX is 0, the animation takes 540 ms.
        scroller.startScroll(getScrollX(), 0,
                delView.getMeasuredWidth() - getScrollX(), 0,
                Math.abs(delView.getMeasuredWidth() - getScrollX()) * 3);
        invalidate();
    }

    private void closeDeleteView() {
        // Scrolls back to 0, again at 3 ms per pixel of distance.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, Math.abs(getScrollX()) * 3);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The info view is measured first because the delete view copies its measured height.
        measureChild(infoView, widthMeasureSpec, heightMeasureSpec);

        // 删除按钮固定宽度，高度与信息视图一致
        int delWidthSpec = MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(60), MeasureSpec.EXACTLY);
        // Passing this exact height to super also makes the row exactly as tall as the info view.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(infoView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        delView.measure(delWidthSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        infoView.layout(getPaddingLeft(), 0, getMeasuredWidth() - getPaddingRight(), getMeasuredHeight());
        // The delete view starts at the right padded edge, so it stays hidden until scrollX moves
        // content left.
        delView.layout(getMeasuredWidth() - getPaddingRight(), 0, getMeasuredWidth() - getPaddingRight() + delView.getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Returns true while an animation is running; each frame scrolls and requests another
        // redraw until it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled)
            return super.onTouchEvent(event);
        float downDeltaX = 0, downDeltaY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downScrollX = getScrollX();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null)
                    return super.onTouchEvent(event);
                velocityTracker.addMovement(event);
                // Down minus current, so a leftward finger move gives a positive value, which
                // raises scrollX and slides content left.
                downDeltaX = downRawX - event.getRawX();
                downDeltaY = downRawY - event.getRawY();
                // Vertical-dominant moves are left to default handling and do not scroll the row.
                if (Math.abs(downDeltaY) >= Math.abs(downDeltaX))
                    return super.onTouchEvent(event);

                // Clamps to the delete width. For example, with width 180px and downScrollX 0, a
                // 200px leftward drag scrolls to 180.
                if (downScrollX + downDeltaX < 0) {
                    scrollTo(0, 0);
                } else if (downScrollX + downDeltaX > delView.getMeasuredWidth()) {
                    scrollTo(delView.getMeasuredWidth(), 0);
                } else {
                    scrollTo((int) (downScrollX + downDeltaX), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker == null)
                    return super.onTouchEvent(event);

                // The sign here is reversed from the move case (current minus down), but only
                // magnitudes are compared below.
                downDeltaX = event.getRawX() - downRawX;
                downDeltaY = event.getRawY() - downRawY;
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                // Velocity is computed in pixels per 100 ms; only its sign is used.
                velocityTracker.computeCurrentVelocity(100);
                // A release within touchSlop of the down point counts as a tap. For example, with
                // slop 24 and a (10,10) move, 200 < 576. A tap goes to the listener if one is set,
                // otherwise it closes the row.
                if (Math.pow(downDeltaX, 2) + Math.pow(downDeltaY, 2) < Math.pow(touchSlop, 2)) {
                    if (clickListener != null)
                        clickListener.onClick(null);
                    else
                        closeDeleteView();
                } else if (Math.abs(downDeltaY) >= Math.abs(downDeltaX)) {
                    if (clickListener != null)
                        clickListener.onClick(null);
                    return super.onTouchEvent(event);
                } else if (velocityTracker.getXVelocity() <= 0) {
                    openDeleteView();
                } else {
                    closeDeleteView();
                }
                break;
        }
        // Consuming the event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    public void close() {
        closeDeleteView();
    }

    public void setClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setDeleteClickListener(OnClickListener listener) {
        // The wrapper closes the row before calling the given listener, then reports the click to
        // SensorsData tracking.
        delView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                closeDeleteView();
                listener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
