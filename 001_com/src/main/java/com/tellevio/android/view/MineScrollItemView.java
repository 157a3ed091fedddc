/*
 * Provides a list row that slides horizontally. A content panel fills the screen width, a delete
 * icon sits just off its left edge, and a red delete label sits just off its right edge. The
 * owning list forwards touch events to handleTouchEvent, which drags the row and, on release,
 * snaps it open or closed with a Scroller and reports to OnMyScrollClickListener; taps with little
 * movement become content clicks. deleteOpen and itemOpen record which side is exposed, and
 * showDelete, hideDelete, scrollToContent and resetScroll change them. handleClick also reads
 * these flags on every row of a MineFavoriteBaseAdapter.
 */
package com.tellevio.android.view;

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

import com.tellevio.android.R;
import com.tellevio.android.favorite.adapter.MineFavoriteBaseAdapter;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 列表条目左滑删除
 */
public class MineScrollItemView extends ViewGroup {

    /**屏幕宽度*/
    private int screenWidth;

    /**删除按钮是否处于开启状态*/
    private boolean deleteOpen;
    /**滚动条目是否处于开启状态*/
    private boolean itemOpen;

    /**
     * Animates scrollX for the snap methods; computeScroll applies each step.
     */
    private Scroller scroller;

    /**内容布局*/
    private LinearLayout contentLayout;
    /**删除图标*/
    private ImageView deleteIcon;
    /**删除文字*/
    private TextView deleteText;

    /**
     * Receives content taps and delete events. When it is null, those events are dropped.
     */
    OnMyScrollClickListener clickListener;
    private BaseAdapter adapter;

    private Context context;

    /**列表内容区域的ontouch事件*/
    private float lastX, lastY;
    private VelocityTracker velocityTracker;
    // 因为点击事件在ACTION_MOVE之后响应，所以在判断条目点击事件的时候，在这里用来记录item滑动的总距离
    private float totalMoveY;

    /**在listView中的位置*/
    int position = -1;
    /**是否可滑动*/
    private boolean scrollEnabled = true;

    public MineScrollItemView(Context context) {
        super(context);
        initView(context);
    }

    public MineScrollItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MineScrollItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化界面
     */
    private void initView(Context context) {
        this.context = context;
        // The content width is the full screen width rather than a measured width, and onLayout
        // relies on this.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        scroller = new Scroller(this.context);

        // Children are added in the order icon, label, content. deleteClickListener is already set
        // here because field initializers run before the constructor body calls initView.
        createDeleteIcon();
        createDeleteText();

        createContentLayout();
    }

    /**
     * 创建内容布局
     */
    private void createContentLayout() {
        this.contentLayout = new LinearLayout(this.context);
        // Fixed ids let deleteClickListener tell which child was clicked: second_tag is the
        // content and third_tag the delete label. first_tag, the icon, falls to default and
        // triggers nothing.
        this.contentLayout.setId(R.id.second_tag);
        DisplayUtils.setBackground(this.contentLayout, getResources().getDrawable(R.drawable.click_list_selector));
        this.addView(this.contentLayout);
    }

    /**
     * 单个条目初始化时创建删除图标
     */
    private void createDeleteIcon() {
        this.deleteIcon = new ImageView(context);
        this.deleteIcon.setId(R.id.first_tag);
        this.deleteIcon.setPadding(DisplayUtils.dip2px(context, 10), 0, 0, 0);
        this.deleteIcon.setImageResource(R.drawable.mine_fav_del);
        this.deleteIcon.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        this.deleteIcon.setOnClickListener(deleteClickListener);
        this.addView(this.deleteIcon);
    }

    /**
     * 单个条目初始化时创建删除文字
     */
    private void createDeleteText() {
        this.deleteText = new TextView(this.context);
        deleteText.setId(R.id.third_tag);
        this.deleteText.setGravity(Gravity.CENTER);
        this.deleteText.setBackgroundColor(this.context.getResources().getColor(R.color.color_EC3D3D));
        this.deleteText.setTextColor(this.context.getResources().getColor(R.color.color_ffffff));
        this.deleteText.setTextSize(20);
        this.deleteText.setText("删除");
        this.deleteText.setPadding(DisplayUtils.dip2px(context, 10), 0, DisplayUtils.dip2px(context, 10), 0);
        this.deleteText.setOnClickListener(deleteClickListener);
        this.addView(this.deleteText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured with the parent's specs. Both delete children then get exactly
        // its height and whatever width they ask for.
        this.contentLayout.measure(widthMeasureSpec, heightMeasureSpec);
        int contentHeight = contentLayout.getMeasuredHeight();

        // 删除和取消按钮的高度和内容高度一样
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY);
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.deleteIcon.measure(childWidthSpec, childHeightSpec);
        this.deleteText.measure(childWidthSpec, childHeightSpec);

        // The row height follows the content height.
        super.setMeasuredDimension(widthMeasureSpec, childHeightSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int contentHeight = this.contentLayout.getMeasuredHeight();

        // Lays the children out side by side: the icon from minus its width to 0, the content from
        // 0 to screenWidth, and the label from screenWidth to screenWidth plus its width. At
        // scrollX 0 only the content shows; a positive scrollX reveals the label and a negative
        // one reveals the icon.
        this.deleteIcon.layout(
                -deleteIcon.getMeasuredWidth(),
                0,
                0,
                contentHeight);

        this.contentLayout.layout(
                0,
                0,
                screenWidth,
                contentHeight);

        this.deleteText.layout(
                screenWidth,
                0,
                screenWidth + deleteText.getMeasuredWidth(),
                contentHeight);
    }

    /**
     * item的事件处理函数
     */
    public void handleTouchEvent(MotionEvent ev) {

        // The owner calls this with each touch event. Events that arrive before the first
        // ACTION_DOWN are ignored because the tracker is still null.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                totalMoveY = 0;

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    if (scrollEnabled) {
                        velocityTracker.addMovement(ev);

                        // A finger moving left gives a positive delta and scrolls toward the
                        // delete label. scrollX is clamped between 0 and the label width. Example:
                        // with a 200 px label, scrollX 190 and a 30 px move left gives 220, which
                        // is clamped to 200.
                        float scroll = lastX - ev.getRawX();
                        if (getScrollX() + scroll < 0) {
                            scrollTo(0, 0);
                        } else if (getScrollX() + scroll > deleteText.getMeasuredWidth()) {
                            scrollTo(deleteText.getMeasuredWidth(), 0);
                        } else {
                            scrollTo((int)(getScrollX() + scroll), 0);
                        }
                        lastX = ev.getRawX();
                    }

                    // Vertical travel is summed even when scrolling is disabled, so handleClick
                    // can reject vertical drags as taps.
                    totalMoveY += Math.abs(lastY - ev.getRawY());

                    lastY = ev.getRawY();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    if (scrollEnabled) {
                        // Velocity is measured in pixels per 100 ms, and only its sign is used
                        // below.
                        velocityTracker.computeCurrentVelocity(100);
                        // 参数决定速度单位，这里代表100毫秒划过的像素数
                        if (velocityTracker.getXVelocity() <= 0) {
                            // A leftward or zero velocity opens the delete area when the row has
                            // moved past touch slop. showDelete always leaves deleteOpen true, so
                            // a set listener then receives onDeleteClick with this row's position.
                            // A smaller offset snaps back.
                            if (Math.abs(getScrollX()) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                                showDelete();
                                if (clickListener != null && deleteOpen){
                                    clickListener.onDeleteClick(this, position);
                                }
                            } else {
                                hideDelete();
                            }
                        } else {
                            // A rightward fling closes the row. hideDelete always leaves
                            // deleteOpen false, so a set listener receives onDeleteClick with -1.
                            hideDelete();
                            if(clickListener != null && !deleteOpen){
                                clickListener.onDeleteClick(this, -1);
                            }
                        }
                    }
                    // Only a real release, not a cancel, can count as a tap.
                    if(ev.getAction() == MotionEvent.ACTION_UP){
                        handleClick();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 设置BaseAdapter
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 列表条目滑动时按手抬起，进行单击事件处理
     */
    public void handleClick() {
        // If any row in a favourites adapter is open, this one included, the tap is swallowed.
        if (adapter != null && adapter instanceof MineFavoriteBaseAdapter) {
            MineFavoriteBaseAdapter favoriteAdapter = (MineFavoriteBaseAdapter) adapter;
            for (MineFavoritePageInfo.FavoriteData favoriteData : favoriteAdapter.getFavoriteDataList()) {
                if (favoriteData.scrollItemView != null && (favoriteData.scrollItemView.isItemOpen() || favoriteData.scrollItemView.isDeleteOpen())){
                    return ;
                }
            }
        }
        // A tap requires both the horizontal offset and the summed vertical movement to be under
        // touch slop. It is routed through deleteClickListener as a content click.
        if(Math.abs(getScrollX()) < ViewConfiguration.get(context).getScaledTouchSlop()
                && totalMoveY < ViewConfiguration.get(context).getScaledTouchSlop()){
            this.deleteClickListener.onClick(contentLayout);
        }
    }

    /**
     * 展开左侧删除图标
     */
    public int scrollToContent() {
        // Slides to scrollX = -icon width, exposing the icon, at 3 ms per pixel. Example: from 0
        // with a 60 px icon, dx is -60 over 180 ms. The flags switch to itemOpen only, and the
        // position is returned either way.
        scroller.startScroll(getScrollX(), 0, -(getScrollX() + deleteIcon.getMeasuredWidth()), 0, Math.abs(getScrollX() + deleteIcon.getMeasuredWidth()) * 3);
        invalidate();
        if(itemOpen){
            return this.position;
        }

        deleteOpen = false;
        itemOpen = true;
        return this.position;
    }

    /**
     * 滚动回原来位置
     */
    public void resetScroll() {
        // Slides back to 0. The flags are cleared only when the icon side was open.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, Math.abs(getScrollX() * 3));
        invalidate();
        if(itemOpen){
            this.deleteOpen = false;
            this.itemOpen = false;
        }
    }

    /**
     * 展开删除区域
     */
    public int showDelete() {
        // Slides to scrollX = label width. Example: from 80 with a 200 px label, dx is 120 over
        // 360 ms. The flags switch to deleteOpen only.
        scroller.startScroll(getScrollX(), 0, deleteText.getMeasuredWidth() - getScrollX(), 0, Math.abs(deleteText.getMeasuredWidth() - getScrollX()) * 3);
        invalidate();
        if(deleteOpen){
            return this.position;
        }

        deleteOpen = true;
        itemOpen = false;
        return this.position;
    }

    /**
     * 隐藏删除区域
     */
    public void hideDelete() {
        // Slides back to 0 like resetScroll, but clears the flags only when the delete side was
        // open.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, Math.abs(getScrollX()) * 3);
        invalidate();
        if(deleteOpen){
            deleteOpen = false;
            itemOpen = false;
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame applies the scroller's x and requests another frame until the animation ends.
        // The invalidate call in each snap method starts this loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    public boolean isDeleteOpen() {
        return deleteOpen;
    }

    public boolean isItemOpen() {
        return itemOpen;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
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

    public void setClickListener(OnMyScrollClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shared by the delete icon, the delete label and handleClick; it dispatches on the view id
     * and does nothing without a listener.
     */
    private OnClickListener deleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(clickListener != null){
                switch (v.getId()) {
                    case R.id.second_tag:
                        clickListener.onContentClick(MineScrollItemView.this, position);
                        break;

                    case R.id.third_tag:
                        clickListener.onDeleteClick(MineScrollItemView.this, position);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * These widths are valid only after a measure pass.
     */
    public int getDeleteIconWidth(){
        return this.deleteIcon.getMeasuredWidth();
    }

    public int getDeleteTextWidth(){
        return this.deleteText.getMeasuredWidth();
    }

    public interface OnMyScrollClickListener{
        void onContentClick(View view, int position);
        void onDeleteClick(View view, int position);
    }
}
