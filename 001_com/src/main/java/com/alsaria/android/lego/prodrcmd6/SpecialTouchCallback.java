/*
 * ItemTouchHelper callback that lets the user fling a page's top card in any of four directions,
 * with dragging disabled. While a card is held, the shared countdown is paused. On each draw, the
 * cards beneath move from their resting values toward those of the slot above, in proportion to
 * how far the finger has gone. A completed swipe moves the swiped element to the front of the
 * page's list, which bindPage also gave to SpecialAdapter. It then rebinds everything and passes a
 * wrapped swipe count to the adapter.
 */
package com.alsaria.android.lego.prodrcmd6;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SpecialTouchCallback extends ItemTouchHelper.SimpleCallback {
    private Context context;
    private RecyclerView recyclerView;
    private SpecialAdapter adapter;
    private List items;
    private CardStackConfig config;
    private CountdownController listener;//倒计时
    /**
     * Counts completed swipes modulo the list size, so three cards give 1, 2, 0, 1 and so on.
     */
    private int swipeCount = 0;//滑动次数

    public SpecialTouchCallback(Context context, RecyclerView recyclerView, SpecialAdapter adapter
            , List items, CardStackConfig config, CountdownController listener) {
        // With no drag directions, cards cannot be reordered; swipes are allowed in every
        // direction.
        super(0, ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.context = context;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.items = items;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Any swipe or drag state pauses ticking, and returning to idle resumes it; the controller
        // must not be null.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.setPaused(false);
        }else{
            listener.setPaused(true);
        }
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        //滑动删除的距离
        return 0;
    }

    /**
     * Not an override: this is the finger distance that counts as a full transition in
     * onChildDraw, a quarter of the list width, for example 270px for a 1080px wide list.
     */
    public float getSwipeDistance(RecyclerView.ViewHolder viewHolder) {
        return this.recyclerView.getWidth() * 0.25F;
    }

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        swipeCount++;
        if(items != null){
            swipeCount = swipeCount % items.size();
        }
        // The swiped card is the top one, at the last layout position, and moving it to index 0
        // sends it to the bottom of the stack. For example, A, B, C with C on top becomes C, A, B,
        // and B becomes the new top card.
        Object tag = this.items.remove(viewHolder.getLayoutPosition());
        this.items.add(0, tag);
        // A full rebind lets SpecialLayoutManager recompute every slot from the rotated list.
        this.adapter.notifyDataSetChanged();
        adapter.dispatchSelection(swipeCount,items.size());
    }


    /**
     * @param c                 The canvas which RecyclerView is drawing its children  用于绘制ItemDecorations和Item itemView的Canvas
     * @param recyclerView      The RecyclerView to which ItemTouchHelper is attached to RecyclerView是ItemTouchHelper附加到的地方。
     * @param viewHolder        The ViewHolder which is being interacted by the User or it was //用户互动或它被滑到的ViewHolder
     *                          interacted and simply animating to its original position
     * @param actionState       The type of interaction on the View.
     *                          Is either {@link #ACTION_STATE_DRAG} or {@link                         #ACTION_STATE_SWIPE}.该视图中动作的类型，为ACTION_STATE_DRAG或ACTION_STATE_SWIPE
     * @param isCurrentlyActive True if this view is currently being Swiped/dragged.  true表示视图正在被用户拖着移动活滑动，或者在动画过程中
     *                          If it is just finished its settling (drop) animation,
     *                          this will be set to false.
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The base class translates the swiped view by dX and dY.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Uses the distance along both axes, so diagonal swipes count in full; for example, dX 162
        // and dY 216 give 270, a fraction of 1 for a 1080px wide list.
        double swipeValue = Math.sqrt(dX * dX + dY * dY);
        //滑动的百分比
        double fraction = swipeValue / getSwipeDistance(viewHolder);
        //对超出部分进行控制
        if (fraction > 1) {
            fraction = 1;
        }

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            // Matches the layout order, in which the last child is the top card at level 0.
            int level = childCount - i - 1;
            if (level > 0) {
                if (level < config.getVisibleCount()) {
                    // Each level moves linearly toward the resting values of the level above.
                    // Level 2 goes from alpha 0.3 and scaleY 0.85 to 0.5 and 0.9, so at fraction
                    // 0.5 it shows 0.4 and 0.875. Level 1 goes to full size and opacity.
                    if (level == 2) {
                        //透明度0.3-0.5
                        float alpha = 0.3f + (float) fraction * (0.5f - 0.3f);
                        float scaleY = 0.85f + (float) fraction * (0.9f - 0.85f);
                        childAt.setAlpha(alpha);
                        childAt.setScaleY(scaleY);
                    } else if (level == 1) {
                        float alpha = 0.5f + (float) fraction * (1 - 0.5f);
                        float scaleY = 0.9f + (float) fraction * (1f - 0.9f);
                        childAt.setAlpha(alpha);
                        childAt.setScaleY(scaleY);

                    } else if (level == 0) {
                        childAt.setAlpha(0f);
                        childAt.setScaleY(1f);
                    } else if (level > 2) {
                        float alpha = 0.01f + (float) fraction * (0.3f - 0.01f);
                        float scaleY = 0.8f + (float) fraction * (0.85f - 0.8f);
                        childAt.setAlpha(alpha);
                        childAt.setScaleY(scaleY);
                    }

                    // In mode 2, cards narrow toward the next slot's width instead of shifting;
                    // level 1 goes from 1.03 to 1.
                    if (config.getMode() == 2) {
                        //横向缩放
                        if (level == 2) {
                            float scaleX = 1.045f - (float) fraction * (1.045f - 1.03f);
                            childAt.setScaleX(scaleX);
                        } else if (level == 1) {
                            float scaleX = 1.03f - (float) fraction * (1.03f - 1f);
                            childAt.setScaleX(scaleX);
                        } else if (level == 0) {
                            float scaleX = 1f;
                            childAt.setScaleX(scaleX);
                        } else if (level > 2) {
                            float scaleX = 1.045f - (float) fraction * (1.045f - 1.03f);
                            childAt.setScaleX(scaleX);
                        }
                    } else {
                        // In other modes, each card slides one spacing step toward the top card,
                        // mirrored in mode 1; with spacing 15, level 2 at fraction 0.5 sits at
                        // 22.5.
                        double translationX = config.getSpacing() * level - (config.getSpacing() * fraction);
                        if (config.getMode() == 1) {
                            translationX = -translationX;
                        }
                        childAt.setTranslationX((float) translationX);
                    }
                } else {
                    float tanx = dX / getSwipeDistance(viewHolder);
                    int isLeft=0;
                    if (tanx > 1) {
                        isLeft = 1;
                    } else if (tanx < -1) {
                        isLeft = -1;
                    } else if (tanx == -1) {
                        isLeft = 0;
                    }
                }
            } else {
                //顶层
                if (isCurrentlyActive) {
                    childAt.setScaleX(0.9f);
                    childAt.setScaleY(0.8f);
                } else {
                    childAt.setScaleX(1f);
                    childAt.setScaleY(1f);
                }

            }
        }

    }
}
