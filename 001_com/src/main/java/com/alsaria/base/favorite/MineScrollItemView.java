/*
 * A list row that lays out three children side by side and slides them horizontally by scrolling
 * itself: a delete icon off the left edge, a content layout one screen wide, and a delete text off
 * the right edge. The host feeds touch events to handleTouch. It drags the row between closed
 * (scrollX 0) and text open (scrollX equal to the text width), snaps it open or shut on release,
 * and reports the result to the ItemActionListener. The show and hide methods animate through a
 * Scroller that computeScroll steps each frame, and they keep the deleteOpened and iconOpened
 * flags that the adapter reads. A tap on the content goes to the shared click listener only when
 * no row in the adapter's list is open.
 */
package com.alsaria.base.favorite;

import com.alsaria.mine.base.bean.FavoriteData;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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

import com.brinorex.AntilazyLoad;
import com.alsaria.base.R;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.List;

public class MineScrollItemView extends ViewGroup {

    /**
     * The adapter's handleItemClick compares a tapped view's getId() against these ids to tell the
     * icon from the text.
     */
    public static final int DELETE_ICON_ID = R.id.first_tag;
    public static final int CONTENT_ID = R.id.second_tag;
    public static final int DELETE_TEXT_ID = R.id.third_tag;

    private Context context;
    /**
     * Display width, used as the content width in place of this view's measured width.
     */
    private int screenWidth;

    private Scroller scroller;
    private ImageView deleteIcon;
    private TextView deleteText;
    private LinearLayout contentLayout;
    /**
     * Raw coordinates of the last touch point, updated on every move so each step is measured from
     * the previous event.
     */
    private float downX;
    private float downY;
    /**
     * Vertical travel summed over the gesture; a tap is refused once this reaches the touch slop.
     */
    private float moveDistance;

    /**
     * Each show method sets its own flag and clears the other; both false means the row is closed.
     */
    private boolean deleteOpened;
    private boolean iconOpened;

    private VelocityTracker velocityTracker;
    private boolean swipeEnabled = true;

    /**
     * Read only by handleTap, to scan every row for an open item.
     */
    private BaseAdapter adapter;

    /**
     * Row index set by the adapter; -1 until setPosition is called.
     */
    int position = -1;

    /**
     * Shared by the icon, the text and the content taps forwarded from handleTap.
     */
    private View.OnClickListener clickListener = new DeleteClickListener(this);

    public MineScrollItemView(Context context) {
        super(context);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        init(context);
    }

    public MineScrollItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MineScrollItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * All constructors route here, so every instance gets the Scroller and the same three
     * children, added as icon, text, content.
     */
    private void init(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        scroller = new Scroller(this.context);

        initDeleteIcon();
        initDeleteText();
        initContentLayout();
    }

    private void initContentLayout() {
        contentLayout = new LinearLayout(this.context);
        contentLayout.setId(CONTENT_ID);
        DisplayUtils.setBackground(contentLayout, this.getResources().getDrawable(
                R.drawable.click_list_selector));
        this.addView(contentLayout);
    }

    private void initDeleteIcon() {
        this.deleteIcon = new ImageView(this.context);
        this.deleteIcon.setId(DELETE_ICON_ID);
        this.deleteIcon.setPadding(DisplayUtils.dip2px(this.context, 10), 0, 0, 0);
        this.deleteIcon.setImageResource(R.drawable.mine_fav_del);
        this.deleteIcon.setBackgroundColor(this.context.getResources().getColor(R.color.color_ffffff));
        deleteIcon.setOnClickListener(clickListener);
        this.addView(deleteIcon);
    }

    private void initDeleteText() {
        this.deleteText = new TextView(this.context);
        this.deleteText.setId(DELETE_TEXT_ID);
        this.deleteText.setGravity(Gravity.CENTER);
        this.deleteText.setBackgroundColor(this.context.getResources()
                .getColor(R.color.color_EC3D3D));
        this.deleteText.setTextColor(this.context.getResources().getColor(
                R.color.color_ffffff));
        this.deleteText.setTextSize(20);
        this.deleteText.setText("删除");
        this.deleteText.setPadding(DisplayUtils.dip2px(this.context, 10), 0, DisplayUtils.dip2px(this.context, 10), 0);
        deleteText.setOnClickListener(clickListener);

        this.addView(this.deleteText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured first so its height can fix both side views to the same height;
        // the side views take whatever width their own content needs.
        contentLayout.measure(widthMeasureSpec, heightMeasureSpec);
        int contentHeight = contentLayout.getMeasuredHeight();
        int childheightMeasure = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        int childWidthMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        deleteIcon.measure(childWidthMeasure, childheightMeasure);
        deleteText.measure(childWidthMeasure, childheightMeasure);
        setMeasuredDimension(widthMeasureSpec, childheightMeasure);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentHeight = contentLayout.getMeasuredHeight();
        // In this view's own coordinates, with an icon 60 wide: icon spans -60..0, content
        // 0..screenWidth, text screenWidth..screenWidth + text width.
        deleteIcon.layout(-deleteIcon.getMeasuredWidth(), 0, 0, contentHeight);//左上右下
        contentLayout.layout(0, 0, screenWidth, contentHeight);
        deleteText.layout(screenWidth, 0, screenWidth + deleteText.getMeasuredWidth(), contentHeight);
    }

    /**
     * Must receive the whole gesture starting with ACTION_DOWN, because moves and releases are
     * ignored until a VelocityTracker exists.
     */
    public void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                moveDistance = 0;
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    if (swipeEnabled) {
                        velocityTracker.addMovement(event);
                        // A finger moving left gives a positive dealtX and scrolls toward the
                        // delete text. The result is clamped to 0..text width, so dragging never
                        // reveals the icon; with a text width of 120 and scrollX 100, a 30 px move
                        // left would reach 130 and is clamped to 120.
                        float dealtX = downX - event.getRawX();
                        if (getScrollX() + dealtX < 0) {
                            scrollTo(0, 0);
                        } else if (getScrollX() + dealtX > deleteText.getMeasuredWidth()) {
                            scrollTo(deleteText.getMeasuredWidth(), 0);
                        } else {
                            scrollTo((int) (getScrollX() + dealtX), 0);
                        }
                        // Resetting downX makes the next move relative to this event.
                        downX = event.getRawX();
                    }

                    moveDistance = moveDistance + Math.abs(downY - event.getRawY());
                    downY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    if (swipeEnabled) {
                        // Velocity is in pixels per 100 ms; a zero or negative x velocity means
                        // the finger was still or moving left at release.
                        velocityTracker.computeCurrentVelocity(100);
                        if (velocityTracker.getXVelocity() <= 0) {
                            // Past the touch slop the row snaps fully open and the listener gets
                            // its position; a shorter drag snaps back shut.
                            if (Math.abs(getScrollX()) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                                showDeleteText();
                                if (listener != null && deleteOpened) listener.onItemSwiped(this, position);
                            } else {
                                hideDeleteText();
                            }
                        } else {
                            // A rightward release closes the row and reports -1.
                            hideDeleteText();
                            if (listener!=null && !deleteOpened) listener.onItemSwiped(this, -1);
                        }
                    }
                    // Only ACTION_UP can count as a tap; a cancelled gesture never does.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        handleTap();
                    }
                }
                break;
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void handleTap() {
        // 有展开的item时不响应点击
        boolean allItemClosed = true;
        // Only rows whose FavoriteData carries a scrollItemView are checked; in edit mode
        // bindScrollItem calls showDeleteIcon on the rows it binds, which sets iconOpened, so
        // content taps are refused then.
        if (adapter != null && adapter instanceof MineFavoriteBaseAdapter) {
            List<FavoriteData> datas = ((MineFavoriteBaseAdapter) adapter).getFavoriteList();
            for (FavoriteData data : datas) {
                if (data.scrollItemView != null && (data.scrollItemView.isIconOpened() || data.scrollItemView.isDeleteOpened())) {
                    allItemClosed = false;
                    break;
                }
            }
        }

        // A tap needs both the horizontal scroll and the summed vertical movement below the touch
        // slop; passing contentLayout lets the click listener see CONTENT_ID.
        if (allItemClosed) {
            if (Math.abs(getScrollX()) < ViewConfiguration.get(context).getScaledTouchSlop() &&
                    moveDistance < ViewConfiguration.get(context).getScaledTouchSlop()) {
                clickListener.onClick(contentLayout);
            }
        }
    }

    /**
     * Scrolls to minus the icon width at 3 ms per pixel: from scrollX 0 with a 60 px icon, dx is
     * -60 over 180 ms. Returns the row position either way.
     */
    public int showDeleteIcon() {
        int dealX = getScrollX() + deleteIcon.getMeasuredWidth();
        scroller.startScroll(getScrollX(), 0, -dealX, 0, Math.abs(dealX) * 3);
        // invalidate starts a draw, whose computeScroll call runs the animation.
        invalidate();
        if (iconOpened) {
            return position;
        } else {
            deleteOpened = false;
            iconOpened = true;
        }
        return position;
    }

    /**
     * Scrolls back to 0 but clears the flags only if the icon was open, so a row with its text
     * open keeps deleteOpened set.
     */
    public void hideDeleteIcon() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, Math.abs(getScrollX() * 3));
        invalidate();
        if (iconOpened) {
            deleteOpened = false;
            iconOpened = false;
        }

    }

    /**
     * Scrolls to the text width: with a 120 px text at scrollX 40, dx is 80 over 240 ms and the
     * row ends at 120.
     */
    public int showDeleteText() {
        int scrollX = getScrollX();
        int dealX = deleteText.getMeasuredWidth() - scrollX;
        scroller.startScroll(scrollX, 0, dealX, 0, Math.abs(dealX * 3));
        invalidate();
        if (deleteOpened) {
            return position;
        } else {
            deleteOpened = true;
            iconOpened = false;
        }
        return position;
    }

    /**
     * Same scroll back to 0 as hideDeleteIcon, but clears the flags only if the text was open.
     */
    public void hideDeleteText() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, Math.abs(getScrollX() * 3));
        invalidate();
        if (deleteOpened) {
            deleteOpened = false;
            iconOpened = false;
        }
    }

    /**
     * Runs during drawing; each call moves to the Scroller's current x and requests another frame
     * until computeScrollOffset reports the animation finished.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            scrollTo(currX, 0);
            postInvalidate();
        }
    }

    public boolean isDeleteOpened() {
        return deleteOpened;
    }

    public boolean isIconOpened() {
        return iconOpened;
    }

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

    public interface ItemActionListener {
        /**
         * Called after a swipe: with the item's position when it was swiped open,
         * with -1 when it was swiped closed.
         * @param view v
         * @param position item position, or -1
         */
        void onItemSwiped(View view, int position);

        void onItemClick(View view, int position);
    }

    /**
     * Null until setItemActionListener is called; handleTouch checks for null before notifying.
     */
    ItemActionListener listener;

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 until the view has been measured.
     */
    public int getIconWidth() {
        return deleteIcon.getMeasuredWidth();
    }

    public int getDeleteTextWidth() {
        return deleteText.getMeasuredWidth();
    }

}
