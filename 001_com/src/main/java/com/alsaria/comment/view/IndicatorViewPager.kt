/*
 * An auto-scrolling pager that draws page-indicator dots over its pages. It sizes its height
 * either from the current page or from a fixed width-to-height ratio. setAdapter wraps the given
 * adapter so the pager learns which page view is primary and receives data changes; a change of
 * primary page posts a layout pass that onMeasure uses. dispatchDraw paints one plain dot per page
 * and a rounded selected marker that slides with scrollX, unless a DrawListener takes over the
 * drawing. Colours, sizes and the scrolling and looping flags come from the IndicatorViewPager
 * styled attributes.
 */
package com.alsaria.comment.view

import android.content.Context
import android.database.DataSetObserver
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
import com.alsaria.comment.R
import kotlin.math.abs

class IndicatorViewPager(context: Context, attrs: AttributeSet? = null) :
    AutoScrollPager(context, attrs) {
    private val path by lazy {
        Path()
    }
    private val rect = RectF()
    private val shaderMatrix = Matrix()
    private var startY = 0f
    /**
     * -2 equals LayoutParams.WRAP_CONTENT, so unless both normalWidth and normalHeight are set,
     * onMeasure takes the height from the current page.
     */
    private var originWidth = -2
    private var originHeight = -2
    private var selectColor = Color.argb(204, 255, 255, 255)
    var startColor = 0
    var endColor = 0
    var radius = DisplayUtils.dp2px(2).toFloat()
    private var currentView: View? = null
    private var defaultColor = Color.argb(178, 255, 255, 255)
    var dotPadding = DisplayUtils.dp2px(7)
    var dotMargin = DisplayUtils.dp2px(10)
    /**
     * Length of the selected marker; by default one dot plus one gap, e.g. 7 + 2*2 = 11 for
     * padding 7 and radius 2.
     */
    var selectDotLen = dotPadding + radius * 2

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorViewPager)
        array?.let {
            mScrollable = it.getBoolean(R.styleable.IndicatorViewPager_autoScrollable, false)
            loopable = it.getBoolean(R.styleable.IndicatorViewPager_loopable, true)
            selectColor = it.getColor(R.styleable.IndicatorViewPager_selectColor, selectColor)
            startColor = it.getColor(R.styleable.IndicatorViewPager_startColor, startColor)
            endColor = it.getColor(R.styleable.IndicatorViewPager_endColor, endColor)
            radius = it.getDimension(R.styleable.IndicatorViewPager_radius, radius)
            defaultColor = it.getColor(R.styleable.IndicatorViewPager_defaultColor, defaultColor)
            dotPadding = it.getDimensionPixelOffset(R.styleable.IndicatorViewPager_dotPadding, dotPadding)
            dotMargin = it.getDimensionPixelOffset(R.styleable.IndicatorViewPager_dotMargin, dotMargin)
            originWidth = it.getInt(R.styleable.IndicatorViewPager_normalWidth, originWidth)
            originHeight = it.getInt(R.styleable.IndicatorViewPager_normalHeight, originHeight)
            // The default uses the radius and padding just read from the attributes, not the field
            // initialisers.
            selectDotLen = it.getDimension(R.styleable.IndicatorViewPager_selectDotLen, dotPadding + radius * 2)
            it.recycle()
        }
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        adapter ?: let {
            super.setAdapter(adapter)
            return
        }
        // The wrapper forwards each call to the given adapter and is the adapter AutoScrollPager
        // receives, so its page listener and count checks see the same count.
        super.setAdapter(object : PagerAdapter() {
            init {
                val wrapper = this
                // Passes the inner adapter's notifyDataSetChanged on, so the pager refreshes when
                // the caller updates its own adapter.
                adapter.registerDataSetObserver(object : DataSetObserver() {
                    override fun onChanged() {
                        wrapper.notifyDataSetChanged()
                    }
                })
            }

            override fun getItemPosition(obj: Any): Int = adapter.getItemPosition(obj)
            override fun getPageTitle(position: Int): CharSequence? = adapter.getPageTitle(position)
            override fun isViewFromObject(view: View, obj: Any): Boolean = adapter.isViewFromObject(view, obj)
            override fun getCount(): Int {
                return adapter.count
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                adapter.destroyItem(container, position, obj)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return adapter.instantiateItem(container, position)
            }

            private var curPos = -1
            // Requires the inner adapter's item objects to be the page Views. The layout request
            // is posted only when the primary position changes, so onMeasure can resize to the new
            // page.
            override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
                adapter.setPrimaryItem(container, position, obj)
                if (curPos != position) {
                    curPos = position
                    currentView = obj as View
                    post { requestLayout() }
                }
            }
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (originWidth == LayoutParams.WRAP_CONTENT || originHeight == LayoutParams.WRAP_CONTENT) {
            var height = 0
            currentView?.let {
                it.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)))
                height = it.measuredHeight
                if (height <= 0) height = 0
            }
            // With no current page yet, or one whose measured height is zero, normal measuring is
            // used.
            if (height == 0) super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            else {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getFinalHeight(height), MeasureSpec.EXACTLY))
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // The first super call only supplies measuredWidth. The ratio then sets the height: a
            // width of 1080 with normalWidth 16 and normalHeight 9 gives 1080*9/16 = 607 before
            // the dot space is added.
            val height = measuredWidth * originHeight / originWidth
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getFinalHeight(height), MeasureSpec.EXACTLY))
        }
    }

    private fun getFinalHeight(height: Int): Int {
        // A negative dotMargin reserves space below the pages for the dots: with dotMargin -10 it
        // adds 20 when there is more than one page, and 10 otherwise.
        val dot = if (dotMargin < 0) {
            if (adapter != null && adapter!!.count > 1) (abs(dotMargin) shl 1)
            else abs(dotMargin)
        } else 0
        return height + dot
    }

    /**
     * Left edge that centres the row, computed once on the first draw from the width and count at
     * that time. With width 100, 3 pages, radius 2, padding 7 and marker 11: (100 - 11 - 2*11)/2 =
     * 33.5.
     */
    private val startX by lazy {
        (width - (selectDotLen) - ((adapter!!.count - 1) * (radius * 2 + dotPadding))) / 2
    }

    private var drawListener: DrawListener? = null
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        adapter ?: return
        if (adapter!!.count <= 1) return
        if (drawListener != null) {
            drawListener?.onDraw(canvas)
            return
        }
        // The dots sit abs(dotMargin) above the bottom edge.
        startY = height - abs(dotMargin) - radius * 2
        val curPage = curPage()
        // Adding scrollX cancels the pager's scroll on the canvas, so the row stays fixed on
        // screen while the pages move.
        for (pos in 0..curPage) {
            canvas.drawCircle(startX + pos * (dotPadding + radius * 2) + radius + scrollX, startY + radius, radius, defaultPaint)
        }
        // Dots after the current page are shifted right by the marker length instead of one dot
        // width, to leave room for the marker.
        for (pos in curPage + 1 until adapter!!.count) {
            canvas.drawCircle(startX + pos * dotPadding + scrollX + selectDotLen + (radius * ((pos - 1) * 2 + 1)), startY + radius, radius, defaultPaint)
        }
        path.reset()
        // diff() moves the marker in proportion to the scroll, so it slides smoothly between dot
        // positions.
        rect.left = startX + scrollX + diff()
        rect.top = startY
        rect.right = rect.left + radius * 2
        rect.bottom = rect.top + radius * 2
        shaderMatrix.setTranslate(rect.left, rect.top)
        // A left half-circle, then a right half-circle placed selectDotLen - 2*radius further
        // right; closing the path joins them into a rounded bar.
        path.addArc(rect, 90f, 180f)
        rect.left = rect.left + selectDotLen - radius * 2
        rect.right = rect.left + radius * 2
        path.arcTo(rect, 270f, 180f, false)
        path.close()
        // The gradient is defined at the origin, so it is moved onto the marker on each frame.
        selectPaint.shader?.setLocalMatrix(shaderMatrix)
        canvas.drawPath(path, selectPaint)
    }

    val selectPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // With both gradient colours left at 0, the marker uses the solid selectColor; the
            // paint is built once, on first use.
            if (startColor == 0 && endColor == 0) {
                color = selectColor
            } else {
                shader = LinearGradient(
                        0f, 0f, selectDotLen, radius * 2
                        , startColor, endColor, Shader.TileMode.CLAMP
                )
            }
            style = Paint.Style.FILL
        }
    }
    val defaultPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = defaultColor
            style = Paint.Style.FILL
        }
    }

    private fun diff(): Float {
        val width = width
        val scrollX = scrollX
        // Scroll progress measured in pages: scrollX 150 with width 100 gives 1.5, which is then
        // multiplied by one dot step.
        val pro = scrollX.toFloat() / width
        return pro * (dotPadding + radius * 2)
    }

    /**
     * Integer division gives the page whose left edge the scroll has reached or passed.
     */
    fun curPage() = scrollX / width
    fun setDrawListener(drawListener: DrawListener) {
        this.drawListener = drawListener
    }
}
