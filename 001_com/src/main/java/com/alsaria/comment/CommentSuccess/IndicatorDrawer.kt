/*
 * Paints a pager's page indicator as a row of capsules along the bottom of its canvas. draw()
 * paints every index with the default paint, then repaints the current page with the select paint
 * on top, sliding it by the scroll fraction. Sizes and the centering offset are lazy, so they are
 * fixed at the first draw and later changes are ignored.
 */
package com.alsaria.comment.CommentSuccess

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.SparseArray
import com.alsaria.android.foundation.uikit.view.CanvasDrawer
import com.alsaria.android.foundation.uikit.view.IndicatorViewPager
import com.alsaria.android.foundation.utils.DisplayUtils

class IndicatorDrawer(private val viewPager: IndicatorViewPager): CanvasDrawer {
    private val radius by lazy { viewPager.selectDotLen.toFloat() }
    private val spacing = DisplayUtils.dpToPx(8)
    private val diameter by lazy { viewPager.radius * 2f }
    /**
     * This centers the row. Example: width 1000, selected length 60, 5 items, spacing 24 and
     * dotPadding 6 give (1000 - 60 - 120) / 2 = 410.
     */
    private val startOffset by lazy { (viewPager.width - radius - (viewPager.itemCount - 1) * (spacing + viewPager.dotPadding)) / 2 }
    /**
     * Filled from itemCount on first use; indices beyond it are added when first drawn.
     */
    private val items by lazy {
        SparseArray<IndicatorItem>().also {
            for (i in 0 until viewPager.itemCount) {
                it.put(i, IndicatorItem())
            }
        }
    }

    override fun draw(canvas: Canvas) {
        for (i in 0 until viewPager.itemCount) {
            drawIndicator(i, canvas, false)
        }
        drawIndicator(viewPager.getPageIndex(), canvas, true)
    }

    private var arcTop = 0f
    // Each dot is a capsule: a left half-circle joined to a right half-circle
    private fun drawIndicator(i: Int, canvas: Canvas, isHighlight: Boolean) {
        val item = items[i] ?: IndicatorItem().also { items.put(i, it) }
        val p = item.p
        val rect = item.rect
        p.reset()

        val position = viewPager.getPageIndex()
        rect.left = startOffset + viewPager.scrollX
        if (i == position && isHighlight) {
            rect.left += scrollOffset
        } else {
            rect.left += (i * spacing + i * viewPager.dotPadding)
            // Dots after the current page shift right by radius - spacing, the extra length of the
            // selected capsule. Otherwise dot i starts i * 30 px in with the values above.
            if (i > position) rect.left += radius - spacing
        }
        arcTop = viewPager.height - Math.abs(viewPager.dotMargin) - diameter
        rect.top = arcTop
        rect.right = rect.left + diameter
        rect.bottom = rect.top + diameter
        p.addArc(rect, 90f, 180f)
        if (i == position && isHighlight) {
            // The right half-circle ends at left + radius for the selected capsule and at left +
            // spacing for the others, so those are their total widths.
            rect.left += (radius - diameter)
            rect.right = rect.left + diameter
        } else {
            rect.left += (spacing - diameter)
            rect.right = rect.left + diameter
        }
        p.arcTo(rect, 270f, 180f, false)
        p.close()
        if (i == position && isHighlight) {
            canvas.drawPath(p, viewPager.selectPaint)
        } else {
            canvas.drawPath(p, viewPager.defaultPaint)
        }
    }

    /**
     * Example: width 1000, scrollX 1500, spacing 24 and dotPadding 6 give 1.5 * 30 = 45 px,
     * halfway between the second and third slots.
     */
    private val scrollOffset: Float
        get() = viewPager.scrollX.toFloat() / viewPager.width * (spacing + viewPager.dotPadding)

    class IndicatorItem {
        val p = Path()
        val rect = RectF()
    }
}
