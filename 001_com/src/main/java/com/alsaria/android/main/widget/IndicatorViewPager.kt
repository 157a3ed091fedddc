/*
 * Adds a row of dot indicators drawn over the pages, plus optional height rules, to the
 * auto-scrolling pager. setAdapter wraps the given adapter so that each new primary page is
 * recorded and a relayout is posted. onMeasure then sizes the pager either to a fixed
 * width-to-height ratio or to the current page's own height, adding room for the dots when
 * dotMargin is negative. dispatchDraw paints a circle for each page and a pill-shaped selected
 * indicator whose position follows scrollX, so the pill slides during a swipe. A DrawListener,
 * when set, replaces the built-in dot drawing.
 */
package com.alsaria.android.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.support.v4.view.PagerAdapter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R

/**
 * 带指示器的viewPager
 */
class IndicatorViewPager(context: Context, attrs: AttributeSet? = null) : AutoScrollPager(context, attrs) {
    private val path: Path by lazy { Path() }
    private val rect = RectF()// 圆角矩形
    private val shaderMatrix = Matrix()
    /**
     * -2 marks the ratio as unset; onMeasure forces an aspect ratio only when both normalWidth and
     * normalHeight are supplied from XML.
     */
    private var originWidth = -2
    private var originHeight = -2
    var defaultColor = Color.argb(178, 255, 255, 255)// 默认的圆点颜色
    var selectColor = Color.argb(204, 255, 255, 255)// 选中的圆点颜色
    var radius = DisplayUtils.dp(2).toFloat() //圆点半径
    var dotPadding = DisplayUtils.dp(7)// 两个点之间的距离
    var dotMargin = DisplayUtils.dp(10)// 到底部要边距
    /**
     * Defaults to dotPadding + 2 * radius, which makes the selected pill one gap longer than a
     * plain dot.
     */
    var selectDotLen = 0f// 选中指示器的长度
    /**
     * Position of the last primary item; it stays -1 until the adapter reports one.
     */
    private var curPos = 0
    /**
     * When both stay 0, the selected pill uses selectColor; otherwise it is filled with a gradient
     * from startColor to endColor.
     */
    var startColor = 0
    var endColor = 0

    /**
     * Built lazily on the first draw, so it uses the colors and selectDotLen in effect at that
     * moment. The gradient spans the pill's own length and height, and each frame shaderMatrix
     * moves it onto the pill.
     */
    private val selectPaint: Paint by lazy {
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        if (startColor == 0 && endColor == 0) p.color = selectColor
        else p.shader = LinearGradient(0f, 0f, selectDotLen,radius*2, startColor, endColor, Shader.TileMode.CLAMP)
        p.style = Paint.Style.FILL
        p
    }
    private val defaultPaint: Paint by lazy {
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        p.color = defaultColor
        p.style = Paint.Style.FILL
        p
    }

    private var currentView: View? = null

    init {
        selectDotLen = (dotPadding + 2 * radius)
        curPos = -1
         if (attrs != null){
            val array  = context.obtainStyledAttributes(attrs,R.styleable.IndicatorViewPager)
            if (array != null){
                // When XML attributes are present, auto scrolling is off unless autoScrollable is
                // set; construction without attrs keeps the base default of true.
                mScrollable = array.getBoolean(R.styleable.IndicatorViewPager_autoScrollable,false)
                loopable = array.getBoolean(R.styleable.IndicatorViewPager_loopable,true)
                selectColor = array.getColor(R.styleable.IndicatorViewPager_selectColor,selectColor)
                startColor = array.getColor(R.styleable.IndicatorViewPager_startColor,startColor)
                endColor = array.getColor(R.styleable.IndicatorViewPager_endColor,endColor)
                radius = array.getDimension(R.styleable.IndicatorViewPager_radius,radius)
                defaultColor = array.getColor(R.styleable.IndicatorViewPager_defaultColor,defaultColor)
                dotPadding = array.getDimensionPixelOffset(R.styleable.IndicatorViewPager_dotPadding,dotPadding)
                dotMargin = array.getDimensionPixelOffset(R.styleable.IndicatorViewPager_dotMargin,dotMargin)
                originWidth = array.getInt(R.styleable.IndicatorViewPager_normalWidth,originWidth)
                originHeight = array.getInt(R.styleable.IndicatorViewPager_normalHeight,originHeight)
                // Falls back to dotPadding and radius, which may already have been updated from
                // XML above.
                selectDotLen = array.getDimension(R.styleable.IndicatorViewPager_selectDotLen,dotPadding + 2*radius)
                array.recycle()
            }
        }
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        if (adapter == null) {
            super.setAdapter(adapter)
        } else {
            // Every method shown delegates to the caller's adapter, and only setPrimaryItem adds
            // tracking. super here is AutoScrollPager.setAdapter, which also attaches the drag
            // listener and starts the timer.
            super.setAdapter(object : PagerAdapter() {
                override fun getPageTitle(position: Int): CharSequence? {
                    return adapter.getPageTitle(position)
                }

                override fun isViewFromObject(view: View, o: Any?): Boolean {
                    return adapter.isViewFromObject(view, o)
                }

                override fun getCount(): Int {
                    return adapter.count
                }

                override fun destroyItem(container: ViewGroup, position: Int, o: Any?) {
                    adapter.destroyItem(container, position, o)
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    return adapter.instantiateItem(container, position)
                }

                override fun setPrimaryItem(container: ViewGroup, position: Int, o: Any?) {
                    adapter.setPrimaryItem(container, position, o)

                    // Only a real change of position or page view triggers work, so repeated calls
                    // for the same page do not keep requesting layout.
                    if (curPos != position || currentView !== o as? View) {
                        curPos = position
                        currentView = o as? View
                        // Posted rather than called directly, so the new page's height is applied
                        // in a later layout pass instead of during the current one.
                        post { requestLayout() }
                    }
                }
            })
        }
    }

    /**
     * Reports 0 before any page has become primary.
     */
    val currentPosition: Int
        get() = if (curPos == -1) 0 else curPos

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (originWidth != -2 && originHeight != -2) {//强制设置一个宽高比的值
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // Measures once to get the width, then derives the height with integer arithmetic; for
            // example, width 1080 with normal 750x300 gives 1080*300/750 = 432, before the dot
            // space is added.
            val newHeight = (measuredWidth * originHeight / originWidth)
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(getFinalHeight(newHeight), View.MeasureSpec.EXACTLY))
        } else {
            var currentHeight = 0
            if (currentView != null) {
                // Measures the page with an unbounded height to learn its natural height; a page
                // that reports 0 falls back to the parent's own measure spec.
                currentView!!.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                val h = currentView!!.measuredHeight
                if (h > 0) currentHeight = h
            }
            if (currentHeight != 0) {//这个viewpager的高度以当前页的高度为准
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(getFinalHeight(currentHeight), View.MeasureSpec.EXACTLY))
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    private fun getFinalHeight(viewHeight: Int): Int {
        var finalHeight = viewHeight
        if (dotMargin < 0) {//加上指示器的高度
            // Shifting by 1 doubles the margin, so with dotMargin -10 and three pages 20 px is
            // added, and with one page 10 px.
            finalHeight += Math.abs(dotMargin) shl if (adapter != null && adapter.count > 1) 1 else 0
        }
        return finalHeight
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // No dots are drawn for zero or one page.
        if (adapter == null || adapter.count <= 1) return
        if (drawListener!=null){//外部可以提供自己的绘制操作
            drawListener?.draw(canvas)
        }else{
            // Centres the row, whose width is the pill plus one diameter and one gap for each
            // other page. scrollX is added to each x below because the canvas is in scrolled
            // coordinates, which keeps the dots fixed on screen.
            startX = (width - selectDotLen - (adapter.count - 1) * (2 * radius + dotPadding)) / 2
            // 距离底部一点点，不然看不见
            startY = height - Math.abs(dotMargin) - 2 * radius
            val curPage = curPage()
            var i = 0
            // Dots up to curPage sit in their plain slots; the dot at curPage lies under the pill.
            while (i <= curPage) {
                canvas.drawCircle(startX + i * (dotPadding + 2 * radius) + radius + this.scrollX,startY + radius, radius, defaultPaint)
                i++
            }
            i = curPage + 1
            while (i < adapter.count) {
                // Later dots are pushed right by selectDotLen - 2 * radius to make room for the
                // longer pill.
                canvas.drawCircle(startX + i * dotPadding + this.scrollX + selectDotLen + (i - 1) * 2 * radius + radius,startY + radius, radius, defaultPaint)
                i++
            }
            // 绘制选中指示器
            // 左半圆形区域
            path.reset()
            // diff() matches curPage's slot when the pager is at rest and moves in between while
            // scrolling; for example, width 1000 and scrollX 1500 put the pill halfway between the
            // slots of pages 1 and 2.
            rect.left = startX + this.scrollX + diff()
            rect.top = startY
            rect.right = rect.left + 2 * radius
            rect.bottom = rect.top + 2 * radius
            shaderMatrix.setTranslate(rect.left, rect.top)
            // The left half-circle runs from the bottom (90°) round to the top. arcTo then draws a
            // straight top edge to the right half-circle, which returns to the bottom, and close
            // draws the bottom edge.
            path.addArc(rect, 90f, 180f)
            // 右边半圆形区域
            rect.left = rect.left + selectDotLen - 2 * radius
            rect.right = rect.left + 2 * radius
            path.arcTo(rect, 270f, 180f, false)
            path.close()
            // Only a gradient paint has a shader; setting its local matrix keeps the gradient on
            // the pill rather than at the canvas origin.
            selectPaint.shader?.setLocalMatrix(shaderMatrix)
            canvas.drawPath(path, selectPaint)
        }
    }

    /**
     * Updated only by the built-in drawing branch.
     */
    var startX: Float = 0f
    var startY: Float = 0f

    /**
     * When set, it receives the canvas after the pages are drawn, in place of the built-in
     * indicators.
     */
    var drawListener: DrawListener? = null// 绘制监听

    /**
     * 选中指示器随滚动的偏移量
     */
    private fun diff(): Float {
        // 每页偏移的距离
        val offsetPerPage = dotPadding + 2 * radius
        // 本页内偏移
        val offsetInPage = this.scrollX.toFloat() / width * offsetPerPage
        // Scroll progress in pages times one slot width, so it grows by dotPadding + 2 * radius
        // for each page scrolled.
        return offsetInPage
    }

    /**
     * Integer division gives the lower index of the two pages visible in the middle of a swipe.
     */
    fun curPage(): Int {
        // 当前页码
        return this.scrollX / width
    }

}
