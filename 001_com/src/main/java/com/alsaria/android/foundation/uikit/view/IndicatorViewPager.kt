/*
 * Extends AutoScrollPager with a row of page dots drawn over its bottom edge and a capsule marker
 * that slides between them as the pager scrolls. Styling and sizing come from XML attributes read
 * once in init. The paints are lazy, so they capture those values on first draw. setAdapter wraps
 * the given adapter so that each new primary page is recorded and a layout is requested. That lets
 * onMeasure size the pager to that page's height, unless a fixed width-to-height ratio is set. A
 * non-null drawer replaces the built-in dot drawing entirely.
 */
package com.alsaria.android.foundation.uikit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.viewpager.widget.PagerAdapter
import com.alsaria.android.foundation.R
import com.alsaria.android.foundation.utils.DisplayUtils

/**
 * ViewPager with indicator drawn on the bottom
 */
class IndicatorViewPager constructor(context: Context, attrs: AttributeSet? = null) : AutoScrollPager(context, attrs) {

    /**
     * Reused every frame for the capsule outline; reset at the start of each dispatchDraw.
     */
    private val path: Path by lazy { Path() }
    /**
     * Scratch rectangle for the capsule's end arcs, moved from the left cap to the right cap
     * within one draw.
     */
    private val dotRect = RectF()
    /**
     * Moves the gradient shader, which is defined from the origin, onto the capsule's current
     * top-left corner.
     */
    private val shaderMatrix = Matrix()
    /* 限定宽高比 */
    private var normalWidth: Int = -2
    /**
     * -2 in either ratio field means unset; onMeasure uses the ratio only when both are set.
     */
    private var normalHeight: Int = -2

    /**
     * About 70% opaque white for unselected dots; selectColor below is about 80% opaque.
     */
    var defaultColor: Int = Color.argb(178, 255, 255, 255)
        private set
    var selectColor: Int = Color.argb(204, 255, 255, 255)
        private set
    /**
     * When both gradient colors stay 0, the capsule is filled with selectColor instead of a
     * gradient.
     */
    @get:ColorInt
    var startColor: Int = 0
        private set
    @get:ColorInt
    var endColor: Int = 0
        private set
    /**
     * Dot radius in pixels; dots and capsule are both 2 * radius tall.
     */
    var radius: Float = DisplayUtils.dpToPx(2f).toFloat()
        private set

    /**
     * Gap between dots, so one dot pitch is 2 * radius + dotPadding.
     */
    var dotPadding: Int = DisplayUtils.dpToPx(7f)
        private set
    /**
     * Distance of the dots from the bottom edge, used as an absolute value; a negative value also
     * makes adjustWidth add that much height below the page.
     */
    var dotMargin: Int = DisplayUtils.dpToPx(10f)
        private set

    private var dotsAlign = 1 /* 0：左，1：中，2：右*/
    private var dotsAlignMargin = 0F

    /**
     * Capsule length; defaults to one dot pitch, e.g. 14 + 2 * 4 = 22 px.
     */
    var selectDotLen: Float = 0f
        private set

    /**
     * -1 until the first setPrimaryItem, so the first call always counts as a change.
     */
    private var currentPosition: Int
    /**
     * Page view whose height onMeasure uses when no ratio is set; stays null if the adapter's page
     * objects are not Views.
     */
    private var selectedView: View? = null

    private var dotX = 0f
    private var dotY = 0f

    /**
     * When set, dispatchDraw hands the whole indicator to it and draws no dots.
     */
    var drawer: CanvasDrawer? = null

    /**
     * Built on first access, after init has read the attributes, so later color or length changes
     * do not reach it. The gradient spans (0,0) to (selectDotLen, 2 * radius) and is shifted into
     * place through shaderMatrix.
     */
    val selectPaint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        if (startColor == 0 && endColor == 0) {
            paint.color = selectColor
        } else {
            val shader = LinearGradient(0f, 0f, selectDotLen, 2 * radius, startColor, endColor, Shader.TileMode.CLAMP)
            paint.shader = shader
        }
        paint.style = Paint.Style.FILL
        paint
    }

    val defaultPaint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = defaultColor
        paint.style = Paint.Style.FILL
        paint
    }

    /**
     * selectDotLen is first computed from the code defaults, then read again below with a default
     * built from the attribute values.
     */
    init {
        selectDotLen = dotPadding.plus(2 * radius)
        this.currentPosition = -1

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorViewPager)
            if (typedArray != null) {
                this.autoScrollEnabled = typedArray.getBoolean(R.styleable.IndicatorViewPager_autoScrollable, false)
                this.interceptEnabled = typedArray.getBoolean(R.styleable.IndicatorViewPager_loopable, true)
                this.selectColor = typedArray.getColor(R.styleable.IndicatorViewPager_selectColor, this.selectColor)
                this.startColor = typedArray.getColor(R.styleable.IndicatorViewPager_startColor, this.startColor)
                this.endColor = typedArray.getColor(R.styleable.IndicatorViewPager_endColor, this.endColor)
                this.radius = typedArray.getDimension(R.styleable.IndicatorViewPager_radius, this.radius)
                this.defaultColor = typedArray.getColor(R.styleable.IndicatorViewPager_defaultColor, this.defaultColor)
                this.dotPadding = typedArray.getDimensionPixelOffset(R.styleable.IndicatorViewPager_dotPadding, this.dotPadding)
                this.dotMargin = typedArray.getDimensionPixelOffset(R.styleable.IndicatorViewPager_dotMargin, this.dotMargin)
                this.dotsAlign = typedArray.getInt(R.styleable.IndicatorViewPager_dotsAlign, 1)
                this.dotsAlignMargin = typedArray.getDimension(R.styleable.IndicatorViewPager_dotsAlignMargin, 0f)
                this.normalWidth = typedArray.getInt(R.styleable.IndicatorViewPager_normalWidth, this.normalWidth)
                this.normalHeight = typedArray.getInt(R.styleable.IndicatorViewPager_normalHeight, this.normalHeight)
                // Read last so its default uses the radius and dotPadding taken from the
                // attributes above.
                this.selectDotLen = typedArray.getDimension(R.styleable.IndicatorViewPager_selectDotLen, this.dotPadding.plus(2 * radius))
                typedArray.recycle()
            }
        }
    }

    /**
     * A null adapter is passed straight through; any other is wrapped so page changes reach this
     * view.
     */
    override fun setAdapter(adapter: PagerAdapter?) {
        if (adapter == null) {
            super.setAdapter(adapter)
            return
        }
        super.setAdapter(object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return adapter.getPageTitle(position)
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return adapter.isViewFromObject(view, obj)
            }

            override fun getCount(): Int {
                return adapter.count
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                adapter.destroyItem(container, position, obj)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = adapter.instantiateItem(container, position)
                return view
            }

            override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
                adapter.setPrimaryItem(container, position, obj)
                // Identity comparison on the page object, so a new view at the same position also
                // triggers a remeasure.
                if (currentPosition != position || selectedView !== obj as? View) {
                    currentPosition = position
                    selectedView = obj as? View
                    // Posted, so the layout request runs on a later message, outside whatever pass
                    // called setPrimaryItem.
                    post { requestLayout() }
                }
            }
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (normalWidth != -2 && normalHeight != -2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // Height from the ratio in integer math: width 1080 with ratio 16:9 gives 1080 * 9 /
            // 16 = 607.
            val newHeight = measuredWidth * normalHeight / normalWidth
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(adjustWidth(newHeight), MeasureSpec.EXACTLY))
            return
        } else {
            selectedView?.let {
                // The nested spec resolves to size 0 with mode UNSPECIFIED, so the page reports
                // its natural height.
                it.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)))
                val selectedHeight = it.measuredHeight
                if (selectedHeight > 0) {
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(adjustWidth(selectedHeight), MeasureSpec.EXACTLY))
                    return
                }
            }

            // Reached when there is no selected view or it measured to zero height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Takes a height and adds room below the page when dotMargin is negative: dotMargin -20 adds
     * 40 px with two or more pages, 20 px otherwise.
     */
    private fun adjustWidth(width: Int): Int {
        var newWidth = width
        if (dotMargin < 0) {
            // extra room for the indicator dots
            if (adapter != null && adapter!!.count > 1) {
                newWidth += (Math.abs(dotMargin)).shl(1)
            } else {
                newWidth += (Math.abs(dotMargin))
            }
        }
        return newWidth
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // No indicator with no adapter or a single page.
        if (adapter == null || adapter!!.count <= 1) return

        @Suppress("FoldInitializerAndIfToElvis")
        if (drawer != null) {
            drawer!!.draw(canvas)
            return
        }

        // Total row width is the capsule plus one pitch per other page: 3 pages with radius 4,
        // padding 14 and length 22 give 22 + 2 * 22 = 66.
        val length = selectDotLen + (itemCount - 1) * (radius * 2 + dotPadding)
        dotX = when (dotsAlign) {
            0 -> this.dotsAlignMargin
            // Centered: width 1080 and length 66 put the row at x 507.
            1 -> (width.minus(length)).div(2)
            else -> (width.minus(length)).minus(this.dotsAlignMargin)
        }
        // Top of the dot row, |dotMargin| above the bottom edge.
        dotY = height - Math.abs(dotMargin) - (2 * radius)
        // Whole pages scrolled; the capsule's fractional movement comes from computeDotOffset.
        val pageIndex = getPageIndex()

        /**遍历预留已选线条**/
        for (i in 0..pageIndex) {
            // Dots up to the current page sit one pitch apart. scrollX is added because the canvas
            // scrolls with the pages, which keeps the row fixed on screen.
            canvas.drawCircle(dotX + i * (radius * 2 + dotPadding) + radius + scrollX, dotY + radius, radius, defaultPaint)
        }

        for (i in pageIndex + 1 until itemCount) {
            // Later dots are pushed right by the capsule: dot i is centered at dotX + selectDotLen
            // + dotPadding + (i - 1) * pitch + radius.
            canvas.drawCircle(dotX + i * dotPadding + scrollX + selectDotLen + (2 * (i - 1) + 1) * radius, dotY + radius, radius, defaultPaint)
        }

        path.reset()
        dotRect.left = dotX + scrollX + computeDotOffset()
        dotRect.top = dotY
        dotRect.right = dotRect.left + 2 * radius
        dotRect.bottom = dotRect.top + 2 * radius
        shaderMatrix.setTranslate(dotRect.left, dotRect.top)
        // Left cap: a half circle from the bottom (90°) round to the top.
        path.addArc(dotRect, 90f, 180f)

        // Same rectangle slid right so the right cap ends selectDotLen from the capsule's left
        // edge.
        dotRect.left = dotRect.left + selectDotLen - 2 * radius
        dotRect.right = dotRect.left + 2 * radius
        // arcTo without moving joins the top edge with a straight line; close then draws the
        // bottom edge.
        path.arcTo(dotRect, 270f, 180f, false)
        path.close()

        // Only the gradient case has a shader to move.
        selectPaint.shader?.setLocalMatrix(shaderMatrix)
        canvas.drawPath(path, selectPaint)
    }

    /**
     * Pages scrolled times one pitch: scrollX 1620 on width 1080 with pitch 22 gives 1.5 * 22 = 33
     * px.
     */
    private fun computeDotOffset(): Float {
        return scrollX.toFloat() / width * (dotPadding + 2 * radius)
    }

    /**
     * Integer division, so page position 1.5 rounds down to 1.
     */
    fun getPageIndex() = scrollX / width

}
