/*
 * Moves a floating copy of a long-pressed item across the screen and hands the drop to a listener.
 * RelevancePoiView calls onPicked with a RelevancePoiDrag, and the copy is added as a separate
 * window through WindowManager and follows the finger during ACTION_MOVE. On ACTION_UP the
 * OnDropListener decides whether a target was hit, and that result goes back to the drag's owner
 * through resolvePick; ACTION_CANCEL passes false. The dragging flag, pendingDrag and the window
 * layout params carry the state between these calls.
 */
package com.alsaria.travelnote.fuck.widget.relevancePoi;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 跟多POI关联组件设计上分为三个主要组件：
 *   RelevancePoiView -- 选择待建立关联的Poi
 *   RelevancePoiTargetView -- 已被关联的POI
 *   RelevancePoiGroupView -- 负责处理单个POI的拖动
 *
 *   上述组件是通过事件的回调来进行串联的。
 *   具体流程是：
 *   长按一个RelevancePoiView的子view，RelevancePoiView首先会把被长按的子View变为可拖动，把这个可拖动的子View
 *   设置到一个新的对象 RelevancePoiDrag 里，并回调通知给RelevancePoiGroupView，这里
 *   RelevancePoiDrag 里含有对 RelevancePoiView 的引用，如果在后续的拖动中失败，可以通过它取回数据
 *   我们看看 RelevancePoiGroupView 这边的处理流程：
 *   当我们的 RelevancePoiView 通知回调拖动后，Drag组件RelevancePoiGroupView把对应拖动的childView设置为可移动；
 *   并在拖动结束回调过程中通知被拖放组件 RelevancePoiTargetView
 *
 *   被拖放组件RelevancePoiTargetView：
 *   把命中的位置和拖动的数据保存在 RelevancePoiDrag 中，并压入栈，以便撤销
 *
 *   没有命中的情况下，RelevancePoiGroupView 会要求RelevancePoiView取消该条Poi的Pending状态
 */
public class RelevancePoiGroupView extends LinearLayout implements RelevancePoiView.OnPoiPickListener {
    /**
     * While dragging is true, every touch event is consumed here so the floating copy follows the
     * finger. ACTION_UP clears it through drop(), ACTION_CANCEL through cancelDrag().
     */
    private boolean dragging = false;
    private View dragView = null;

    private RelevancePoiDrag pendingDrag = null;

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;

    private int touchX; //触摸点坐标(含滚动偏移)
    private int touchY; //同上

    private OnDropListener dropListener = null;

    public RelevancePoiGroupView(Context context) {
        super(context);
        initWindowManager(context);
    }

    public RelevancePoiGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWindowManager(context);
    }

    private void initWindowManager(Context context) {
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recorded on every intercepted event, even when not dragging, so onPicked can place the
        // floating copy at the point of the long press.
        touchX = (int) ev.getX() + getScrollX();
        touchY = (int) ev.getY() + getScrollY();
        if (dragging) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    drop();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelDrag();
                    break;
                default:
                    break;
            }
            // Returning true while dragging routes the rest of the gesture to onTouchEvent instead
            // of to the children.
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX() + getScrollX();
        int y = (int) event.getY() + getScrollY();
        //如果发生了拖动,进入拖动的复杂判断

        if(dragging) {
            touchX = x;
            touchY = y;
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Keeps the finger at the same spot inside the copy: a finger at (400, 300)
                    // with offset (40, 20) puts the window corner at (360, 280).
                    moveDragView(dragView, touchX - pendingDrag.offsetX, touchY - pendingDrag.offsetY);
                    break;
                case MotionEvent.ACTION_UP:
                    drop();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelDrag();
                    break;
                default:
                    break;
            }
            return true;
        }


        return super.onTouchEvent(event);
    }

    /**
     * 拖动事件
     * @param pick 如果拖动成功的话，这个RelevancePoiDrag对象是有值的,并且从RelevancePoiView这边把数据源脱离出来
     *             如果没有值，不会执行下面的逻辑
     */
    @Override
    public void onPicked(RelevancePoiDrag pick) {
        if (pick != null) {
            dragging = true;
            pendingDrag = pick;
            dragView = pick.anchorView;
            // Uses the touch point last stored by onInterceptTouchEvent.
            showDragView(dragView, touchX - pick.offsetX, touchY - pick.offsetY);
        }
    }

    public void drop() {
        // Expects onPicked to have run, since pendingDrag is read without a null check; with no
        // listener set the drop counts as a miss, so the owner restores its items.
        removeDragView(dragView);
        dragging = false;

        boolean droppedNeedResolve = false;
        if (dropListener != null) {
            droppedNeedResolve = this.dropListener.onDrop(pendingDrag, touchX, touchY);
        }
        // true tells the owner to delete the picked items, false tells it to show them again.
        pendingDrag.owner.resolvePick(droppedNeedResolve);
    }

    private void cancelDrag() {
        removeDragView(dragView);
        dragging = false;
        // A cancelled gesture never reaches a target, so the owner restores its items.
        pendingDrag.owner.resolvePick(false);
    }

    private void showDragView(View view, int x, int y) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSLUCENT; //透明
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Places the window's top-left corner at the point, as moveDragView does.
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.alpha = 0.8f;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_TOUCHABLE lets touches pass through the floating window, so this layout keeps
        // receiving the gesture.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowManager.addView(view, layoutParams);
    }

    private void removeDragView(View view) {
        if (view != null) {
            windowManager.removeView(view);
        }
    }

    private void moveDragView(View view, int x, int y) {
        // Reuses the params built by showDragView, so this must only run after a pick has shown
        // the view.
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(view, layoutParams);
    }

    public void setDropListener(OnDropListener l) {
        dropListener = l;
    }

    /**
     * Returns true when the drop landed on a target and the picked data was taken over.
     */
    public interface OnDropListener {
        boolean onDrop(RelevancePoiDrag pick, int x, int y);
    }
}
