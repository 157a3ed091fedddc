/*
 * Measures a linear RecyclerView layout so that any dimension that is not exactly fixed wraps its
 * items rather than deferring to the parent. onMeasure walks the adapter positions and measures
 * each child through measureChild, using an unspecified spec along the scroll axis. It sums the
 * sizes held in the shared childSizes array, then adds padding and clamps the result to any
 * AT_MOST limit. measureChild takes a view from the recycler, forces its decoration insets to be
 * recomputed through markInsetsDirty, then measures and recycles it. markInsetsDirty reaches a
 * RecyclerView field by reflection and switches itself off for every instance once that fails.
 */
package com.alsaria.hotel.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Last measured child width at index 0 and height at index 1; it carries over between
     * positions and calls, so a position that is not measured reuses the previous child's size.
     */
    private final int[] childSizes = new int[2];
    /**
     * Fallback size along the scroll axis, used by setDefaultChildSize before any child has been
     * measured.
     */
    private int defaultSize = 100;
    private int overScrollMode = 0;
    private boolean skipMeasure;
    /**
     * Scratch rect passed to calculateItemDecorationsForChild, reused for every child so measuring
     * does not allocate one per item.
     */
    private final Rect decorRect = new Rect();
    private final RecyclerView recyclerView = null;

    /**
     * Cached reflective access to RecyclerView.LayoutParams#mInsetsDirty.
     */
    private static Field insetsDirtyField = null;
    /**
     * Static and shared by all instances; once it is false, markInsetsDirty returns at once for
     * the rest of the process.
     */
    private static boolean reflectionEnabled = true;

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Size 0 with mode UNSPECIFIED lets a child take its natural size along the scroll axis.
     */
    public static int createUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler,RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        final boolean hasHeightConstraint = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasWidthConstraint = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasFixedWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean hasFixedHeight = heightMode == View.MeasureSpec.EXACTLY;
        // The orientation decides which axis is summed across children and which one is taken from
        // the first child only.
        boolean vertical = RecyclerView.VERTICAL == getOrientation();
        final int unspecified = createUnspecifiedSpec();
        // Simplest case, no need to compute sizes and reduce allocation by skipping this step
        if (hasFixedWidth && hasFixedHeight) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        // Seeds childSizes only while both entries are zero, so positions that are skipped still
        // add a plausible size, e.g. 100 px per row when vertical.
        setDefaultChildSize(widthSize, heightSize, vertical);
        // Clears the recycler's scrap and cached views before measureChild starts taking views
        // from it.
        recycler.clear();
        final int itemCount = state.getItemCount();

        // The loop runs over the adapter's count but only measures positions below the state's
        // count; e.g. with 5 adapter items and a state count of 3, positions 3 and 4 add the last
        // measured size again.
        final int initialItemCount = getItemCount();
        int height = 0;
        int width = 0;
        // Compute sizes
        for (int i = 0; i < initialItemCount; i++) {
            if (vertical) {
                if (!skipMeasure && i < itemCount) {
                    measureChild(recycler, i, widthSize, unspecified, childSizes);
                }
                height += childSizes[1];
                if (i == 0) {
                    // The cross-axis size comes from the first item alone.
                    width = childSizes[0];
                }
                // Stops once the running total reaches a bounded height; e.g. heightSize 500 with
                // 200 px rows breaks after the third row at 600, and the result is clamped to 500
                // below.
                if (hasHeightConstraint && height >= heightSize) {
                    break;
                }
            } else {
                if (!skipMeasure && i < itemCount) {
                    measureChild(recycler, i, unspecified, heightSize, childSizes);
                }
                width += childSizes[0];
                if (i == 0) {
                    height = childSizes[1];
                }
                if (hasWidthConstraint && width >= widthSize) {
                    break;
                }
            }
        }
        // An exact width wins; otherwise padding is added and an AT_MOST limit caps it, e.g. 300
        // of content plus 20 of padding under AT_MOST 300 gives 300.
        if (hasFixedWidth) {
            width = widthSize;
        } else {
            width += getPaddingLeft() + getPaddingRight();
            if (hasWidthConstraint) {
                width = Math.min(width, widthSize);
            }
        }
        if (hasFixedHeight) {
            height = heightSize;
        } else {
            height += getPaddingTop() + getPaddingBottom();
            if (hasHeightConstraint) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);

        // Recyclerview's overScroll mode has to be changed according to the measure
        if (recyclerView != null && overScrollMode == RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS) {
            boolean reachedBottom = !vertical || (hasHeightConstraint && height >= heightSize);
            boolean reachedEnd = vertical || (hasWidthConstraint && width >= widthSize);
            boolean scroll = reachedBottom && reachedEnd;
            ViewCompat.setOverScrollMode(recyclerView, scroll ? RecyclerView.OVER_SCROLL_ALWAYS : RecyclerView.OVER_SCROLL_NEVER);
        }
    }

    private void setDefaultChildSize(int widthSize, int heightSize, boolean vertical) {
        if (childSizes[0] == 0 && childSizes[1] == 0) {
            if (vertical) {
                childSizes[0] = widthSize;
                childSizes[1] = defaultSize;
            } else {
                childSizes[0] = defaultSize;
                childSizes[1] = heightSize;
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // childSizes can still be null here if setOrientation is called from the superclass
        // constructor, since field initializers run only after super() returns; zeroing it lets
        // the next onMeasure reseed it for the new axis.
        if (childSizes != null && getOrientation() != orientation) {
            childSizes[0] = 0;
            childSizes[1] = 0;
        }
        super.setOrientation(orientation);
    }

    /**
     * Writes the child's decorated size plus margins into dimensions; when the recycler rejects
     * the position, dimensions keeps the previous values.
     */
    private void measureChild(RecyclerView.Recycler recycler,int position, int widthSize,int heightSize, int[] dimensions) {
        final View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            // Catch inconsistent index from headers heights
            return;
        }
        final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hMargin = p.leftMargin + p.rightMargin;
        final int vMargin = p.topMargin + p.bottomMargin;

        // Force the decoration insets to be recomputed
        markInsetsDirty(p);
        // Fills decorRect from the item decorations so the decoration widths and heights read next
        // are current.
        calculateItemDecorationsForChild(child, decorRect);
        final int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        final int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        // Each spec subtracts padding, margins and decoration from the given size, and the
        // canScroll flag lets the helper treat the scrolling axis as unbounded.
        final int childWidthSpec = getChildMeasureSpec(widthSize, hPadding + hMargin + hDecoration, p.width, canScrollHorizontally());
        final int childHeightSpec = getChildMeasureSpec(heightSize, vPadding + vMargin + vDecoration, p.height, canScrollVertically());
        child.measure(childWidthSpec, childHeightSpec);

        // Includes decoration and margins, e.g. an 80 px tall child with 10 px top and bottom
        // decoration and 5 px margins records 110.
        dimensions[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        dimensions[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;

        // Mark the insets dirty again before recycling the child
        markInsetsDirty(p);
        // Returns the measured view to the recycler so the real layout pass can reuse it.
        recycler.recycleView(child);
    }

    /**
     * Mark dirty the flag responsible of decoration rect and margins
     *
     * @param lp LayoutParams
     */
    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (!reflectionEnabled) {
            return;
        }
        try {
            // The field lookup happens once and is cached in a static; any lookup or access
            // failure disables further attempts.
            if (insetsDirtyField == null) {
                insetsDirtyField = RecyclerView.LayoutParams.class
                        .getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(lp, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            disableInsetsFix();
        }
    }

    private static void disableInsetsFix() {
        reflectionEnabled = false;
    }
}
