/*
 * Snaps a RecyclerView item to the container's center shifted by a fixed pixel offset, one item
 * per fling, in the manner of a pager. calculateDistanceToFinalSnap adds the offset to the center
 * distance and is used both by the base SnapHelper and by the short custom scroller.
 * findTargetSnapPosition picks the next or current item from the child with the smallest start
 * edge and the fling direction. The layout manager is read from the RecyclerView once, in the
 * constructor, and the orientation helpers are cached against it.
 */
package com.alsaria.coupon.mine_coupon_v2.widget;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * @Description: 可定制偏移位置 viewpager 滑动效果
 */
public class DynamicPagerSnapHelper extends SnapHelper {

    /**
     * 偏移量
     */
    private int offset;

    /**
     * RecyclerView
     */
    private RecyclerView recyclerView;

    /**
     * 布局管理器
     */
    private RecyclerView.LayoutManager layoutManager;

    @Nullable
    private OrientationHelper verticalHelper;

    @Nullable
    private OrientationHelper horizontalHelper;


    /**
     * Kept private so that every instance is built with a RecyclerView and an offset.
     * createSnapScroller needs recyclerView for its context.
     */
    private DynamicPagerSnapHelper() {
    }

    public DynamicPagerSnapHelper(RecyclerView recyclerView, int offset) {
        this.recyclerView = recyclerView;
        this.offset = offset;
        // If the RecyclerView has no layout manager yet, this stays null, and both helper getters
        // then build a new helper on every call.
        layoutManager = recyclerView.getLayoutManager();
    }


    /**
     * @param layoutManager 里面的 item 视图的布局管理器
     * @param targetView 你要对齐到哪个item的视图
     * @return 它会返回两个数字 [x, y] ,代表x方向需要滚动的距离，y方向需要滚动的距离
     */
    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Each axis that can scroll gets the signed distance from the target's center to the
        // container's center, plus the offset. For example, a child center of 600, a container
        // center of 540 and an offset of -40 give out[0] = 20, so the list scrolls 20px forward.
        // An axis that cannot scroll stays 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager));
            out[0] += offset;
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager));
            out[1] += offset;
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * item停止滚动时的标志item
     *
     * @param layoutManager LayoutManager
     * @return SnapView
     */
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // The vertical check comes first, so a layout manager that scrolls both ways is treated as
        // vertical here, while calculateDistanceToFinalSnap still fills both axes.
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }

    /**
     * 返回 snap view 的位置
     *
     * @param layoutManager LayoutManager
     * @param velocityX     速率
     * @param velocityY     速率
     * @return SnapView position
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // An empty adapter, no attached children or an unknown position all return NO_POSITION.
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        View currentView = null;
        if (layoutManager.canScrollVertically()) {
            currentView = findStartView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            currentView = findStartView(layoutManager, getHorizontalHelper(layoutManager));
        }
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        // Zero velocity counts as backward, so a weak or reversed fling settles on the current
        // start item. For example, with the start item at 3, a positive velocity targets 4 and any
        // other velocity targets 3.
        boolean forwardDirection = layoutManager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        boolean reverseLayout = false;
        // A negative component in the vector toward the last item means the list runs backward, so
        // moving forward lowers the position. In that case the example above gives 2 instead of 4.
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
            PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
            if (vectorForEnd != null) {
                reverseLayout = vectorForEnd.x < 0 || vectorForEnd.y < 0;
            }
        }
        if (reverseLayout) {
            return forwardDirection ? currentPosition - 1 : currentPosition;
        } else {
            return forwardDirection ? currentPosition + 1 : currentPosition;
        }
    }

    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // Without a ScrollVectorProvider no scroller is returned, so flings are not snapped
        // through this class.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                // This reads the RecyclerView's current layout manager rather than the one
                // captured in the constructor, so the scroller follows a swapped manager.
                int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // The duration comes from the longer of the two axis distances. A zero duration
                // means there is nothing to move, and the action is left unchanged.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This gives 25 ms per inch expressed per pixel. At 480 dpi that is about 0.052 ms
                // per pixel, so 1000px would take about 52 ms before the cap below is applied.
                return 25f / displayMetrics.densityDpi;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // Scroll segments are capped at 100 ms, so even long snaps finish quickly.
                return Math.min(100, super.calculateTimeForScrolling(dx));
            }
        };
    }

    /**
     * 两个位置的距离
     *
     * @param layoutManager layoutManager
     * @param targetView    targetView
     * @param helper        OrientationHelper
     * @return 两个位置的距离
     */
    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView, OrientationHelper helper) {
        // With clipToPadding, the center is the middle of the padded area. For example, a start
        // padding of 20 and a total space of 1000 give 520. Without it, the center is half of
        // getEnd.
        final int childCenter = helper.getDecoratedStart(targetView) + (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }

    /**
     * 找到最接近屏幕中心的 view
     *
     * @param layoutManager layoutManager
     * @param helper        OrientationHelper
     * @return 最接近屏幕中心的 view
     */
    @Nullable
    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestView = null;
        final int center;
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }
        int absClosest = Integer.MAX_VALUE;
        // The strict less-than comparison keeps the earlier child on a tie. The distance ignores
        // the offset, so the snap view is the child nearest the plain center.
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child) + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestView = child;
            }
        }
        return closestView;
    }

    /**
     * 找到开始的 view
     *
     * @param layoutManager layoutManager
     * @param helper        OrientationHelper
     * @return 开始的 veiw
     */
    @Nullable
    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestView = null;
        int start = Integer.MAX_VALUE;
        // The smallest decorated start wins, even if that child is partly scrolled off-screen with
        // a negative start. That child is the base for the next or current target.
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            if (childStart < start) {
                start = childStart;
                closestView = child;
            }
        }
        return closestView;
    }

    /**
     * 垂直方向的帮助类
     *
     * @param layoutManager layoutManager
     * @return 垂直方向的帮助类
     */
    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView
                                                        .LayoutManager layoutManager) {
        // The cached helper is reused only while the given manager is the one captured in the
        // constructor. Any other manager causes a new helper to be built on every call.
        if (verticalHelper == null || this.layoutManager != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * 水平方向的帮助类
     *
     * @param layoutManager layoutManager
     * @return 水平方向的帮助类
     */
    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || this.layoutManager != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
