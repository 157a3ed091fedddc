/*
 * Draws page-indicator dots over an IndicatorViewPager as a right-aligned row of white circles
 * near its bottom edge, one circle per page. Creating a StrokeIndicator registers a CanvasDrawer
 * on the pager. On each draw callback, the drawer asks RadiusCalculator for every page's radius,
 * stores the radii in radiusArr, then places the circles right to left. Radii run from 2 dp at the
 * row's ends to 4 dp at the current page, and blend toward the next layout while a swipe is in
 * progress.
 */
package com.alsaria.android.main.travelHome.bizViews

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.SparseArray
import androidx.viewpager.widget.ViewPager
import com.alsaria.android.foundation.uikit.view.CanvasDrawer
import com.alsaria.android.foundation.uikit.view.IndicatorViewPager
import com.alsaria.android.foundation.utils.DisplayUtils
import kotlin.math.absoluteValue

class StrokeIndicator(private val strokePager: IndicatorViewPager) {

    class RadiusCalculator private constructor() {
        companion object {
            val instance = RadiusCalculator()
        }

        private val maxSize = DisplayUtils.dp(4).toFloat()
        private val minSize = DisplayUtils.dp(2).toFloat()

        /**
         * Cases are tried in order. An end dot that is the current page shrinks from maxSize as a
         * swipe away from it progresses. An end dot next to the current page grows toward maxSize
         * as a swipe toward it progresses. All other dots use the side ramps. The first two cases
         * also cover the spots where a ramp's divisor, currentItem - 1 or lastItemPos -
         * currentItem - 1, would be zero.
         */
        fun getRadius(i: Int, pager: IndicatorViewPager): Float {
            val lastIndex = pager.itemCount - 1
            return when {
                i == 0 && pager.currentItem == 0 && isScrollingRight(pager)
                        || i == lastIndex && pager.currentItem == lastIndex && !isScrollingRight(pager) ->
                    maxSize - (maxSize - minSize) * getScrollProgress(pager)
                i == 0 && pager.currentItem == 1 && !isScrollingRight(pager)
                        || i == lastIndex && pager.currentItem == lastIndex - 1 && isScrollingRight(pager) ->
                    minSize + (maxSize - minSize) * getScrollProgress(pager)
                i < pager.currentItem -> leftSideRadius(i, pager)
                i > pager.currentItem -> rightSideRadius(i, pager)
                else -> maxSize
            }
        }

        /**
         * Ramps linearly from minSize at index 0 to maxSize at currentItem, then blends toward the
         * ramp of the neighbouring page by scroll progress. With sizes 2 and 4, currentItem 4 and
         * i 2, the base is 2 + 2/4*2 = 3. Swiping right targets 2 + 2/5*2 = 2.8, so halfway gives
         * 2.9. At rest the progress is 0, so the base value is returned.
         */
        private fun leftSideRadius(i: Int, pager: ViewPager): Float {
            // Depending on whose item`s pos pass to this function.
            val radius = minSize + (maxSize - minSize) / pager.currentItem * i
            return if (isScrollingRight(pager)) {
                val radiusRight = minSize + (maxSize - minSize) / (pager.currentItem + 1) * i
                radius - (radius - radiusRight) * getScrollProgress(pager)
            } else {
                val radiusLeft = minSize + (maxSize - minSize) / (pager.currentItem - 1) * i
                radius + (radiusLeft - radius) * getScrollProgress(pager)
            }
        }

        /**
         * Mirror of leftSideRadius, ramping from maxSize at currentItem down to minSize at
         * lastItemPos.
         */
        private fun rightSideRadius(i: Int, pager: IndicatorViewPager): Float {
            // Depending on whose item`s pos pass to this function.
            val lastItemPos = pager.itemCount - 1
            val radius = minSize + (maxSize - minSize) / (lastItemPos - pager.currentItem) * (lastItemPos - i)
            return if (isScrollingRight(pager)) {
                val radiusRight = minSize + (maxSize - minSize) / (lastItemPos - pager.currentItem - 1) * (lastItemPos - i)
                radius + (radiusRight - radius) * getScrollProgress(pager)
            } else {
                val radiusLeft = minSize + (maxSize - minSize) / (lastItemPos - pager.currentItem + 1) * (lastItemPos - i)
                radius - (radius - radiusLeft) * getScrollProgress(pager)
            }
        }

        /**
         * Is 0 at rest and grows as scrollX moves away from the current page's start. With width
         * 1000, currentItem 2 and scrollX 2300, this gives 0.3, and isScrollingRight is true.
         */
        private fun getScrollProgress(pager: ViewPager) = getScrollDistance(pager) / pager.width.toFloat()
        private fun isScrollingRight(pager: ViewPager) = pager.scrollX > pager.width * pager.currentItem
        private fun getScrollDistance(pager: ViewPager) = (pager.width * pager.currentItem - pager.scrollX).absoluteValue
    }

    private val spacing = DisplayUtils.dp(4)
    private val indicatorSize = DisplayUtils.dp(10)
    /**
     * Lazy, so the pager's height is read at the first draw, after layout; the value is then kept
     * even if the height later changes.
     */
    private val bottomYLazy by lazy {
        strokePager.height.toFloat() - DisplayUtils.dp(14)
    }
    private val radiusArr = SparseArray<Float>()
    private var currentX = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = Color.WHITE }

    private fun computeBottomY() = bottomYLazy

    init {
        strokePager.setDrawer(object : CanvasDrawer {
            override fun draw(canvas: Canvas) {
                if (strokePager.itemCount <= 1) return
                radiusArr.clear()
                for (i in 0 until strokePager.itemCount) {
                    radiusArr.put(i, RadiusCalculator.instance.getRadius(i, strokePager))
                }

                // Starts at the visible right edge minus indicatorSize; adding scrollX keeps the
                // row fixed on screen while the content scrolls.
                currentX = (strokePager.scrollX + strokePager.width - indicatorSize).toFloat()

                // Each center is the previous center minus that dot's radius, spacing and this
                // dot's radius, so the edges are spacing apart. With radii 4 then 3 and spacing 4,
                // the centers land at R-4 and R-15.
                for (i in strokePager.itemCount - 1 downTo 0) {
                    currentX -= radiusArr[i]
                    if (i < strokePager.itemCount - 1) {
                        currentX -= radiusArr[i + 1] + spacing
                    }
                    canvas.drawCircle(currentX, computeBottomY(), radiusArr[i], paint)
                }
            }
        })
    }
}
