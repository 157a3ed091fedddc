/*
 * Lays out a list row as three side-by-side children and slides them by changing the view's
 * scrollX. A delete icon sits left of the content, the content takes the full screen width, and a
 * delete button sits to its right. The hosting list forwards raw touches to handleTouch, which
 * drags the row between closed and fully showing the button. On release it snaps the row open or
 * shut with a Scroller that computeScroll advances frame by frame. Child clicks and taps found in
 * the touch stream reach OnItemActionListener with the row position, and opening or closing is
 * reported through onSwipeStateChanged.
 */
package com.alsaria.mine.favorite.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.favorite.view.adapter.FavoriteAdapter;

/**
 * 支持滑动的Item
 * 删除图标位于内容布局左侧，删除按钮位于内容布局右侧。
 */
public class MineScrollItemView extends ViewGroup {

    /**第一个子View的Id*/
    public static final int firstTagId = R.id.first_tag;
    /**第二个子View的Id*/
    public static final int secondTagId = R.id.second_tag;
    /**第三个子View的Id*/
    public static final int thirdTagId = R.id.third_tag;

    /**本ViewGroup的上下文*/
    private Context context;
    /**内容布局*/
    private LinearLayout contentLayout;
    private ImageView deleteIcon;
    private TextView deleteButton;

    /**
     * Row index given by setPosition. It stays -1 until set and is passed unchanged to every
     * listener callback.
     */
    private int position = -1;
    /**
     * Width the content is laid out to, so the button always starts exactly one screen width from
     * the left. It is read once in init.
     */
    private int screenWidth;

    /**是否开启滑动删除*/
    private boolean swipeEnabled = true;
    /**右侧删除按钮是否展开。*/
    private boolean rightOpened;
    /**左侧删除图标是否展开。*/
    private boolean leftOpened;
    /**速度追踪器，用以判断滑动的速度以及滑动的方向。*/
    private VelocityTracker velocityTracker;

    private Scroller scroller;
    /**
     * Last seen raw coordinates. Each move replaces them, so dX in handleTouch is the step since
     * the previous event, not since the press.
     */
    private float downX;
    private float downY;
    /**
     * Total vertical travel since the last press, counted in absolute values. handleTap checks it
     * so that a vertical scroll of the list is not taken as a tap.
     */
    private float verticalMoveDistance;
    /**
     * Used only in handleTap, to skip taps while a FavoriteAdapter reports an open row.
     */
    private BaseAdapter adapter;
    private OnItemActionListener itemListener;

    public MineScrollItemView(Context context) {
        super(context);
        init(context);
    }

    public MineScrollItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MineScrollItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Children are added in the order icon, button, content. onMeasure and onLayout reach them
     * through their fields.
     */
    private void init(Context context) {
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        scroller = new Scroller(this.context);

        //添加左侧删除图标
        addDeleteIcon();

        //添加删除按钮
        addDeleteButton();

        //添加内容布局
        addContentLayout();
    }

    private void addContentLayout() {
        contentLayout = new LinearLayout(context);
        contentLayout.setId(secondTagId);
        //设置内容区域背景
        DisplayUtils.setBackground(contentLayout, this.getResources().getDrawable(R.drawable.mine_click_list_selector));
        this.addView(contentLayout);
    }

    private void addDeleteIcon() {
        //创建删除按钮的Icon
        deleteIcon = new ImageView(context);
        deleteIcon.setId(firstTagId);
        deleteIcon.setPadding(DisplayUtils.dp2px(context, 10), 0, 0, 0);
        deleteIcon.setImageResource(R.drawable.mine_fav_del);
        deleteIcon.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        // Field initializers run before the constructor body, so clickListener is already set
        // here. The content layout never gets a click listener; its taps arrive through handleTap
        // instead.
        deleteIcon.setOnClickListener(clickListener);
        this.addView(deleteIcon);
    }

    private void addDeleteButton() {
        //创建删除按钮
        deleteButton = new TextView(context);
        deleteButton.setId(thirdTagId);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setBackgroundColor(context.getResources().getColor(R.color.color_EC3D3D));
        deleteButton.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        TextViewUtils.setTextSize(deleteButton, 20.0F);
        deleteButton.setText("删除");
        deleteButton.setPadding(DisplayUtils.dp2px(context, 10), 0, DisplayUtils.dp2px(context, 10), 0);
        deleteButton.setOnClickListener(clickListener);
        this.addView(deleteButton);
    }

    /**
     * 这里的测量逻辑主要是使三个子View都测量完毕。本View的宽度无要求。
     */
    @ Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //直接测量内容布局
        contentLayout.measure(widthMeasureSpec, heightMeasureSpec);
        //按照内容布局的高度进行其他两个布局的测量
        int heightMS = MeasureSpec.makeMeasureSpec(contentLayout.getMeasuredHeight(), MeasureSpec.EXACTLY);
        // An unspecified width lets the icon and the button take their natural widths, and those
        // widths become the scroll distances for opening each side.
        int widthMS = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        deleteIcon.measure(widthMS, heightMS);
        deleteButton.measure(widthMS, heightMS);
        //将整个自定义View的高度设置为内容布局的高度
        this.setMeasuredDimension(widthMeasureSpec, heightMS);
    }

    /**
     * 这里的布局逻辑是将三个布局，按照按照删除图标、内容布局、删除按钮的顺序横向排列、对齐。
     */
    @ Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemHeight = contentLayout.getMeasuredHeight();
        // The icon sits left of 0 and the button right of the content, both hidden at scrollX 0. A
        // positive scrollX reveals the button and a negative one reveals the icon. With a 200px
        // button, scrollX 200 shows it fully.
        deleteIcon.layout(-deleteIcon.getMeasuredWidth(), 0, 0, itemHeight);
        // The content width comes from screenWidth, not from the l and r bounds passed in.
        contentLayout.layout(0, 0, screenWidth, itemHeight);
        deleteButton.layout(screenWidth, 0, screenWidth + deleteButton.getMeasuredWidth(), itemHeight);
    }

    /**
     * 接受ListView的触摸事件，并且做出左滑右滑的动画效果。
     *
     * @param event 想被处理的MotionEvent事件
     */
    public void handleTouch(MotionEvent event) {
        // The move and release branches return early while no tracker exists, so they are ignored
        // until a press has been seen.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下是的位置
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                this.verticalMoveDistance = 0f;
                //初始化VelocityTracker
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    return;
                }
                if (swipeEnabled) {
                    // Each move scrolls by the step since the previous event, clamped to the range
                    // 0 to the button width. With a 200px button at scrollX 150 and a dX of 80,
                    // the sum 230 is capped to 200. A negative total stops at 0, so dragging never
                    // reveals the left icon.
                    velocityTracker.addMovement(event);
                    //dX为正表示当前是从右向左滑动，dX为负则表示从左向右。
                    float dX = downX - event.getRawX();
                    //getScrollX=0删除图标与删除按钮都将隐藏。
                    if (getScrollX() + dX < 0) {
                        scrollTo(0, 0);
                    } else if (getScrollX() + dX > deleteButton.getMeasuredWidth()) {
                        scrollTo(deleteButton.getMeasuredWidth(), 0);
                    } else {
                        scrollTo((int) (getScrollX() + dX), 0);
                    }
                    downX = event.getRawX();
                }
                // Vertical travel is summed even when swiping is off, so a vertical drag still
                // cancels the tap on release.
                verticalMoveDistance += Math.abs(downY - event.getRawY());
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker == null) {
                    return;
                }
                if (swipeEnabled) {
                    // Only the sign of the x velocity is used, so the 100 ms unit does not affect
                    // the decision. A zero or leftward release opens the button if the row is
                    // scrolled past the touch slop, and closes it otherwise. With a slop of 16 and
                    // scrollX 40, it opens fully. A rightward release always closes.
                    velocityTracker.computeCurrentVelocity(100);
                    if (velocityTracker.getXVelocity() <= 0) {
                        //从右向左滑动的情况
                        if (Math.abs(getScrollX()) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                            this.revealDeleteButton();
                            // The listener gets the row position when the row opens and -1 when it
                            // closes.
                            if (itemListener != null && rightOpened) {
                                itemListener.onSwipeStateChanged(this, position);
                            }
                        } else {
                            this.hideDeleteButton();
                        }
                    } else {
                        //从左向右滑动的情况
                        this.hideDeleteButton();
                        if (itemListener != null && !rightOpened) {
                            itemListener.onSwipeStateChanged(this, -1);
                        }
                    }
                }
                //手指抬起的时候,若没有侧滑也没有滑动，则处理点击事件
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Runs after the snap has only been started, so handleTap still sees the
                    // scrollX from before the animation. A row dragged past the slop therefore
                    // fails the tap check.
                    this.handleTap();
                }
                break;
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A tap is reported only if no row is open in a FavoriteAdapter, the row is scrolled less than
     * the touch slop, and vertical travel stayed under the slop. It is then delivered as a click
     * on the content layout.
     */
    public void handleTap() {
        //判断当前的view是不是已经打开，如果其他item打开的话，就不处理了。
        if (this.adapter != null && adapter instanceof FavoriteAdapter && ((FavoriteAdapter) this.adapter).hasOpenItem()) {
            return;
        }
        if (Math.abs(getScrollX()) < ViewConfiguration.get(context).getScaledTouchSlop()) {
            if (verticalMoveDistance < ViewConfiguration.get(context).getScaledTouchSlop()) {
                clickListener.onClick(contentLayout);
            }
        }
    }

    /**
     * 滑动出删除图标的时候，调用此方法。
     */
    public int revealDeleteIcon() {
        //当前View的滚动值
        int curScrollX = getScrollX() + deleteIcon.getMeasuredWidth();
        //从0~负的宽度的滑动。
        scroller.startScroll(getScrollX(), 0, - curScrollX, 0, Math.abs(curScrollX) * 3);
        // The scroll just started runs from the current scrollX to minus the icon width, at 3 ms
        // per pixel. From 0 with a 60px icon, it moves from 0 to -60 over 180 ms. The method
        // always returns the position, and the open flags switch to the left side.
        invalidate();
        if (leftOpened) {
            return position;
        }
        rightOpened = false;
        leftOpened = true;
        return position;
    }

    /**
     * 在隐藏删除图标的时候，调用此方法。
     */
    public void hideDeleteIcon() {
        //从当前移动距离恢复到0。
        scroller.startScroll(getScrollX(), 0, - getScrollX(), 0, Math.abs(getScrollX() * 3));
        // Animates scrollX back to 0 at 3 ms per pixel. Both flags are cleared only if the icon
        // was marked open, so calling this while the button is open leaves rightOpened set.
        invalidate();
        if (!leftOpened) {
            return;
        }
        rightOpened = false;
        leftOpened = false;
    }

    /**
     * 在展开删除按钮的时候，调用此方法。
     */
    public int revealDeleteButton() {
        // Distance still needed to show the full button. At scrollX 50 with a 200px button, it
        // scrolls 150px over 450 ms. Calling this when the row is already open runs the animation
        // again but keeps the flags.
        int curScrollX = deleteButton.getMeasuredWidth() - getScrollX();
        //初始位置为当前位置，x,y差。
        scroller.startScroll(getScrollX(), 0, curScrollX, 0, Math.abs(curScrollX * 3));
        invalidate();
        if (rightOpened) {
            return position;
        }
        rightOpened = true;
        leftOpened = false;
        return position;
    }

    /**
     * 在隐藏删除按钮的时候，调用此方法。
     */
    public void hideDeleteButton() {
        // Called on release by handleTouch. As with hideDeleteIcon, the flags are left alone when
        // the button was not marked open, so a set leftOpened survives.
        scroller.startScroll(getScrollX(), 0, - getScrollX(), 0, Math.abs(getScrollX() * 3));
        invalidate();
        if (!rightOpened) {
            return;
        }
        rightOpened = false;
        leftOpened = false;
    }

    @ Override
    public void computeScroll() {
        super.computeScroll();
        // On each drawn frame, moves the row to the scroller's current x and requests another
        // frame until the animation ends. Without this override, startScroll would never move the
        // view.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            this.postInvalidate();
        }
    }

    public boolean isRightOpened() {
        return rightOpened;
    }

    public boolean isLeftOpened() {
        return leftOpened;
    }

    /**
     * Turning this off stops drag scrolling and release snapping, but taps and child clicks still
     * reach the listener.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public void setItemListener(OnItemActionListener listener) {
        this.itemListener = listener;
    }

    /**
     * Measured widths are only valid after a measure pass and read 0 before one.
     */
    public int getDeleteIconWidth(){
        return deleteIcon.getMeasuredWidth();
    }

    public int getDeleteButtonWidth(){
        return deleteButton.getMeasuredWidth();
    }

    /**
     * 通知外部的类，本类中某一个组件被点击或者整个组件处于某种状态。
     */
    public interface OnItemActionListener {
        /** 按钮被点击处理 */
        void onItemClick(View clickedView, int position);

        /** Item状态改变 */
        void onSwipeStateChanged(View itemView, int position);
    }


    /** 删除图标、删除按钮以及内容布局的点击监听器。*/
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The icon, button and content share this listener. The clicked view's id (firstTagId,
            // thirdTagId or secondTagId) tells the receiver which one fired, and position
            // identifies the row.
            AppLogger.logInfo("MyScrollItemView myClickListener onClick tag:" + v.getId());
            if (itemListener != null) {
                itemListener.onItemClick(v, position);
            }
        }
    };

}
