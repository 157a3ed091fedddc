/*
 * Arranges children left to right in rows, wrapping to a new row when the next child plus its
 * horizontal margins no longer fits in the width inside the padding. onMeasure runs this wrap only
 * to size the view, taking the widest row and the sum of row heights. onLayout repeats the same
 * wrap with the measured child sizes, stores each row with its width and height in the list
 * fields, then places each row according to gravity. Children marked GONE take no space. The casts
 * to MarginLayoutParams hold because every layout-params path here yields that type.
 */
package com.alsaria.route.ns.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.alsaria.route.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FlowLayout extends ViewGroup {

    /**
     * Children of each row from the latest onLayout, rebuilt from empty on every pass, so
     * subclasses reading it see only the last layout.
     */
    protected List<List<View>> rows = new ArrayList<>();
    
    /**
     * Height of each row including vertical margins, at the same index as rows.
     */
    protected List<Integer> rowHeights = new ArrayList<>();

    /**
     * Width of each row as the sum of child widths plus horizontal margins, at the same index as
     * rows.
     */
    protected List<Integer> rowWidths = new ArrayList<>();

    /**
     * Row being filled during onLayout; a new list replaces it after each row is stored, because
     * rows keeps a reference to the old one.
     */
    private List<View> currentRow = new ArrayList<>();

    /**
     * -1 means left, 0 middle and 1 right, as read by the switch in onLayout; -1 is also the
     * default when the attribute is absent.
     */
    private int gravity;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        gravity = attributes.getInt(R.styleable.FlowLayout_tag_gravity, -1);
        // Under an RTL default locale, left becomes right, right becomes left and middle stays.
        if(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL){
            if (gravity != 0) gravity = gravity == -1 ? 1 : -1;
        }
        // The TypedArray is recycled once the value is read, as the framework requires.
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();

        // Running width and height of the row being measured; width and height below hold the
        // widest finished row and the total height of finished rows.
        int lineWidth = 0;
        int lineHeight = 0;

        int width = 0;
        int height = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                // When the last child is GONE the loop would end without adding the open row, so
                // that row is closed here.
                if (i == childCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            // measureChild subtracts this view's padding but not the child's margins, which are
            // added back just below.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) childView
                    .getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wrap when the child would overflow the width inside the padding. Example with 300
            // available: widths 120, 120, 120 and heights 40, 50, 30 give a first row of 240 by
            // 50; the third child wraps, and closing the last row yields width 240 and height 80.
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth; // 开启新的一行
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth; //记录行宽
                lineHeight = Math.max(lineHeight, childHeight); //记录行高
            }
            // The last visible child closes the open row.
            if (i == childCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // EXACTLY takes the given size; any other mode uses the content size plus padding.
        width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight();
        height = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // All lists start empty on every pass, so rows never carry children from an earlier
        // layout.
        rows.clear();
        rowHeights.clear();
        rowWidths.clear();

        currentRow.clear();

        // Wrapping here uses the final width from getWidth, not the measured width.
        int autualWidth = getWidth();

        int currentLineWidth = 0;
        int currentLineHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int childViewWidth = childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();

            // Same wrap rule as onMeasure, using the measured sizes without measuring again. If
            // the first visible child already overflows, an empty row with width and height 0 is
            // stored before it.
            if (childViewWidth + currentLineWidth + lp.leftMargin + lp.rightMargin > autualWidth - getPaddingLeft() - getPaddingRight()) {
                rowHeights.add(currentLineHeight);
                // rows keeps this list object, so a fresh list must follow rather than clearing
                // this one.
                rows.add(currentRow);
                rowWidths.add(currentLineWidth);

                currentLineWidth = 0;
                // Seed the new row's height with this child; the max below then keeps it.
                currentLineHeight = childViewHeight + lp.topMargin + lp.bottomMargin;
                currentRow = new ArrayList<>();
            }
            currentLineWidth += childViewWidth + lp.leftMargin + lp.rightMargin;
            currentLineHeight = Math.max(currentLineHeight, childViewHeight + lp.topMargin + lp.bottomMargin);
            currentRow.add(childView);
        }

        // Store the open row; with no visible children this still adds one empty row.
        rowHeights.add(currentLineHeight);
        rowWidths.add(currentLineWidth);
        rows.add(currentRow);

        int offset;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Each row starts at the top padding plus the heights of the rows above it.
        for (int i = 0, rowCount = rows.size(); i < rowCount; i++) {
            currentRow = rows.get(i);
            currentLineHeight = rowHeights.get(i);
            currentLineWidth = rowWidths.get(i);

            switch (gravity) {
                // right
                case 1:
                    // The row starts at the width minus the row width minus the right padding.
                    // Reversing puts the first child rightmost, and it is harmless because rows is
                    // rebuilt each pass.
                    offset = autualWidth - currentLineWidth - getPaddingRight();
                    left = offset;
                    Collections.reverse(currentRow);
                    break;
                // left
                case -1:
                    left = getPaddingLeft();
                    break;
                // middle
                case 0:
                    // Example: a width of 300 without padding and a row of 200 give an offset of
                    // 50, so left is 50 plus the left padding.
                    offset = (autualWidth - getPaddingLeft() - getPaddingRight() - currentLineWidth) / 2;
                    left = offset + getPaddingLeft();
                    break;
            }

            // Each child advances left by its width plus both margins, so a row spans exactly its
            // stored width.
            for (int j = 0; j < currentRow.size(); j++) {
                View childView = currentRow.get(j);
                if (childView.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                // Each child is offset by its left and top margins from the row origin; children
                // are not centered vertically, so shorter ones align to the row's top.
                int lc = left + lp.leftMargin;
                int tc = top + +lp.topMargin;
                int rc = lc + childView.getMeasuredWidth();
                int bc = tc + childView.getMeasuredHeight();

                childView.layout(lc, tc, rc, bc);

                left += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += currentLineHeight;
        }

    }

    /**
     * Returning MarginLayoutParams during inflation lets the casts in onMeasure and onLayout
     * succeed and lets XML margins take effect.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Children added without params get wrap_content in both directions and zero margins.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Params that fail checkLayoutParams are wrapped into MarginLayoutParams, keeping width and
     * height with margins at zero.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Only margin params pass as they are; others are converted on addView.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
