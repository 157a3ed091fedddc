/*
 * Turns this RadioGroup into a row of RadioButton tabs, one per name, with an underline and a
 * sliding indicator drawn under the selected tab. When dividable is false, the tabs go into an
 * inner RadioGroup inside an inflated horizontal scroll view, and each tab keeps its wrapped
 * width. A tab click scrolls and selects the tab, both here and in an optional partner, and only
 * then calls the external click listener. selectTab records the previous and selected buttons and
 * starts the Scroller; computeScroll keeps redrawing while dispatchDraw reads scroller.currX to
 * place and size the indicator. Tabs exist only after names arrive from XML, setTabNames or
 * setupWithViewPager.
 */
package com.alsaria.ticket.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Scroller

import androidx.viewpager.widget.ViewPager
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.widget.ScrollDistanceHorizontalScrollView
import com.alsaria.ticket.R
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * Tab指示条
 *
 */
@NBSInstrumented
class CommonIndicator(ctx: Context, attrs: AttributeSet) : RadioGroup(ctx, attrs) {
    /**
     * Kept so readAttributes can read the styled attributes from inside init.
     */
    private val attributeSet: AttributeSet = attrs

    //可平分,不可滚动
    private var dividable: Boolean = true
    //Tab之间的间隔
    private var tabMargin: Int = 20
    //首个Tab左侧距离
    private var indicatorPadding: Int = 0
    //指示条资源id
    private var indicatorResId = 0
    //指示条颜色
    private var indicatorColor = ContextCompat.getColor(ctx, R.color.color_FD3C71)
    //指示条宽度(为0时按Tab文字宽度计算)
    private var indicatorWidth: Int = 0
    //指示条高度
    private var indicatorHeight: Int = 0
    //下划线颜色
    private var underLineStartColor: Int = ContextCompat.getColor(ctx, R.color.color_dddddd)
    /**
     * Zero draws a plain line with underLinePaint; any other value switches to a cached gradient
     * bitmap and to painting the background in draw().
     */
    private var underLineEndColor: Int = 0
    //下划线高度
    private var underLineHeight: Int = 1
    //Tab字体
    private var textAppearanceResId: Int = 0
    //指示条滚动动画
    private var scrollable: Boolean = true

    /**
     * The indicator animates from previousButton to selectedButton; when previousButton is null,
     * it sits on selectedButton without moving.
     */
    private var selectedButton: RadioButton? = null
    private var previousButton: RadioButton? = null

    /**
     * Starts as this group and becomes the inner tab_group once the scrolling layout is inflated,
     * so every child lookup must go through tabGroup.
     */
    private var tabGroup: RadioGroup = this
    /**
     * Stays null in dividable mode, which makes smoothScrollToTab a no-op and leaves the indicator
     * unshifted.
     */
    private var scrollView: ScrollDistanceHorizontalScrollView? = null

    private var tabNames: List<String>? = null

    private var partner: CommonIndicator? = null

    private var tabClickListener: View.OnClickListener? = null

    private var indicatorPaint: Paint = Paint()
    private var underLinePaint: Paint = Paint()
    /**
     * Transparent unless init moves the view's ColorDrawable color into it.
     */
    private var backgroundPaint: Paint = Paint().apply { color = Color.TRANSPARENT }

    private var indicatorNinePatch: NinePatch? = null

    private var underLineBitmap: Bitmap? = null

    /**
     * Its x value is an indicator offset in pixels, not a view scroll; it starts at half the start
     * tab's width and moves by the distance between tab centres.
     */
    private var scroller: Scroller = Scroller(ctx)

    init {
        orientation = LinearLayout.HORIZONTAL
        setHorizontalFadingEdgeEnabled(false)

        // Attributes must be read before buildTabs, because tab layout depends on dividable, the
        // margins and the text appearance.
        readAttributes()
        buildTabs()

        val bg = background
        // With a gradient underline, the solid background moves from the view into backgroundPaint
        // and the view background is cleared, so draw() can paint it only above the underline.
        if (underLineEndColor != 0 && bg is ColorDrawable) {
            backgroundPaint.color = bg.color
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun readAttributes() {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.CommonIndicator)
        dividable = ta.getBoolean(R.styleable.CommonIndicator_dividable, dividable)
        tabMargin = ta.getDimensionPixelSize(R.styleable.CommonIndicator_tabMargin, tabMargin)
        // Falls back to the tabMargin value just read, not to 0.
        indicatorPadding = ta.getDimensionPixelSize(R.styleable.CommonIndicator_indicatorPadding, tabMargin)
        indicatorResId = ta.getResourceId(R.styleable.CommonIndicator_indicatorSrc, 0)
        indicatorColor = ta.getColor(R.styleable.CommonIndicator_indicatorColor, indicatorColor)
        indicatorWidth = ta.getDimensionPixelSize(R.styleable.CommonIndicator_indicatorWidth, 0)
        indicatorHeight = ta.getDimensionPixelSize(R.styleable.CommonIndicator_indicatorHeight, DisplayUtils.dpToPx(2))
        underLineStartColor = ta.getColor(R.styleable.CommonIndicator_underLineStartColor, underLineStartColor)
        underLineEndColor = ta.getColor(R.styleable.CommonIndicator_underLineEndColor, 0)
        underLineHeight = ta.getDimensionPixelSize(R.styleable.CommonIndicator_underLineHeight, 1)
        textAppearanceResId = ta.getResourceId(R.styleable.CommonIndicator_android_textAppearance, 0)
        scrollable = ta.getBoolean(R.styleable.CommonIndicator_scrollable, true)
        // Names are split on commas without trimming, so "A, B" gives "A" and " B".
        val flatTabNames = ta.getString(R.styleable.CommonIndicator_tabNames)
        if (flatTabNames != null) {
            tabNames = flatTabNames.split(",")
        }
        ta.recycle()

        indicatorPaint.color = indicatorColor
        underLinePaint.color = underLineStartColor
    }

    /**
     * 在xml中未静态创建, 需调用此方法创建Tab
     */
    fun setTabNames(tabNames: List<String>) {
        // Replaces all existing tabs and selects the first one again.
        this.tabNames = tabNames
        buildTabs()
    }

    private fun buildTabs() {

        // With no names, nothing is built and the current tabs stay.
        if (tabNames == null || tabNames!!.isEmpty()) {
            return
        }

        // Checking tabGroup === this inflates the scrolling layout only once, even if setTabNames
        // is called again.
        if (!dividable && tabGroup === this) {
            View.inflate(context, R.layout.common_indicator_layout, this)
            scrollView = findViewById(R.id.scroll_view) as ScrollDistanceHorizontalScrollView
            tabGroup = findViewById(R.id.tab_group) as RadioGroup
        }
        tabGroup.removeAllViews()
        // Cleared so the new first selection has no previous tab and shows up without an
        // animation.
        selectedButton = null
        previousButton = null

        // 创建多个Tab
        for (tabName in tabNames!!) {
            addTab(tabName)
        }

        // Clicking the first tab runs the normal selection path. Before linkIndicator or
        // setupWithViewPager has set a listener, no external callback fires.
        val initialTab = tabGroup.getChildAt(0)
        performTabClick(initialTab)
    }

    private fun performTabClick(tab: View) {
        // Sound is turned off only for this programmatic click and then turned back on, so real
        // taps still click.
        tab.isSoundEffectsEnabled = false
        tab.performClick()
        tab.isSoundEffectsEnabled = true
    }

    private fun addTab(tabName: String) {
        val tab = RadioButton(context)
        // The single-argument setTextAppearance exists only from API 23; older versions need the
        // context overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tab.setTextAppearance(textAppearanceResId)
        } else {
            tab.setTextAppearance(tab.context, textAppearanceResId)
        }
        tab.setBackgroundColor(Color.TRANSPARENT)
        // A transparent button drawable hides the radio circle, leaving only the text.
        tab.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
        tab.gravity = Gravity.CENTER
        tab.text = tabName

        // 设置Tab的布局参数
        val layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (dividable) {
            // 可平分
            val width = DisplayUtils.getScreenWidth(tab.context)
            // Each tab gets an equal share of the screen width, not the view width; for example,
            // 1080 px with 4 names gives 270 px per tab.
            layoutParams.width = width / tabNames!!.size
        } else {
            // 可滚动
            val index = tabGroup.childCount
            // 之间的距离
            layoutParams.rightMargin = tabMargin
            // 左侧距离(整体左边框到第一个左边的距离)
            layoutParams.leftMargin = if (index <= 0) indicatorPadding else 0
        }

        tabGroup.addView(tab, layoutParams)

        // 绑定监听器
        bindClickListeners(tab)
    }

    private fun bindClickListeners(tab: RadioButton) {
        tab.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {

                // The index is shared with the partner, which assumes both indicators list their
                // tabs in the same order.
                val index = tabGroup.indexOfChild(v)

                // Scrolling happens before the same-tab check, so tapping the selected tab again
                // still centres it, in the partner too.
                if (partner != null && partner != null) {
                    // 联动滚动
                    partner!!.smoothScrollToTab(index)
                }
                // 自己滚动
                smoothScrollToTab(index)

                if (selectedButton == v) {
                    return
                }
                // Both calls pass scroll = false because the scrolling has already been done
                // above. The partner's selectTab does not run its own click listener, so the two
                // indicators do not call each other back and forth.
                if (partner != null && partner != null) {
                    // 联动选中
                    partner!!.selectTab(index, false)
                }
                // 自己选中
                selectTab(index, false)

                if (tabClickListener == null) {
                    return
                }

                // Reached only when the selection actually changed.
                tabClickListener?.onClick(v)
            }
        })
        // One shared listener turns checked tabs bold and unchecked tabs normal; the RadioGroup
        // unchecks the others.
        tab.setOnCheckedChangeListener(BoldCheckedChangeListener)
    }

    /**
     * 选中当前Tab
     *
     * @param index  Tab index
     * @param scroll 是否需要滚动
     */
    fun selectTab(index: Int, scroll: Boolean = true) {
        // An index past the end does nothing. The default scroll = true is meant for external
        // callers.
        if (index > tabGroup.childCount - 1) {
            return
        }

        // The current selection becomes the animation start before it is replaced.
        previousButton = selectedButton
        selectedButton = tabGroup.getChildAt(index) as RadioButton
        selectedButton?.isChecked = true

        if (scroll) {
            smoothScrollToTab(index)
        }
        animateIndicator()
    }

    private fun smoothScrollToTab(index: Int) {
        scrollView ?: return

        val tab = tabGroup.getChildAt(index)
        val width = tab.measuredWidth
        // Centres the tab on the screen. With left = 500, width = 120 and a 1080 px screen: (120 −
        // 1080) shr 1 = −480, so destX = 20.
        val destX = tab.left + ((width - DisplayUtils.getScreenWidth(context)) shr 1)
        scrollView!!.smoothScrollTo(destX, 0)
    }

    private fun animateIndicator() {
        // Reselecting the same tab starts no animation.
        if (previousButton === selectedButton) {
            return
        }

        // On the first selection the animation starts from the selected tab itself, and dX is 0.
        val startTab = if (previousButton == null) selectedButton else previousButton

        val startX = getTabWidth(startTab!!) shr 1
        val dX = calcDX()

        // For the tabs A(left 0, width 100) and B(left 100, width 120): startX = 50 and dX = 160 −
        // 50 = 110, so currX ends at 160, B's centre. A duration of 0 makes the indicator jump.
        scroller.startScroll(startX, 0, dX, 0, if (scrollable) 500 else 0)
        invalidate()
    }

    private fun calcDX(): Int {
        // Returns the distance between the two tabs' centres, each centre computed as (left +
        // right) shr 1.
        if (previousButton == null || selectedButton === previousButton) {
            return 0
        }
        return (selectedButton!!.right + selectedButton!!.left - previousButton!!.right - previousButton!!.left) shr 1
    }

    private fun getTabWidth(tab: View): Int {
        // Before layout, width is 0, so the tab is measured under a large AT_MOST bound to get its
        // natural width.
        if (tab.width == 0) {
            measureChild(tab, View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST), 0)
            return tab.measuredWidth
        }
        return tab.width
    }

    override fun computeScroll() {
        super.computeScroll()
        // Each step moves currX forward, and postInvalidate asks for the next frame until the
        // scroll finishes.
        if (scroller.computeScrollOffset()) {
            postInvalidate()
        }
    }

    override fun draw(canvas: Canvas) {
        if (underLineEndColor != 0) {
            // The background rectangle stops underLineHeight above the bottom, leaving the
            // gradient line uncovered.
            if (backgroundPaint.color != 0) {
                backgroundRect.set(0, 0, contentWidth, height - underLineHeight)
                canvas.drawRect(backgroundRect, backgroundPaint)
            }
        }

        super.draw(canvas)
    }

    private val contentWidth: Int
        get() = Math.max(tabGroup.width, DisplayUtils.getScreenWidth(context))

    /**
     * Drawing after super.dispatchDraw puts the indicator over the tab text.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        if (selectedButton == null) {
            return
        }

        // 画线
        drawUnderLine(canvas)

        // 画指示条
        val top = height - indicatorHeight - underLineHeight
        val indicatorWidth = getIndicatorWidth()
        var left = getIndicatorLeft(indicatorWidth)
        if (scrollView != null) {
            // Tab positions are relative to the scrolled inner group, so the scroll view's
            // distance is subtracted to keep the indicator under its tab.
            left -= scrollView!!.getScrollDistance()
        }
        drawIndicator(canvas, left, top, left + indicatorWidth)
    }

    private fun getIndicatorLeft(indicatorWidth: Int): Int {

        val tab = if (previousButton == null) selectedButton else previousButton

        val dX = scroller.currX
        // Adds currX to the start tab's left edge and subtracts half the indicator width, which
        // centres the indicator on the current point. In the A→B example it ends at 160 − width/2.
        return dX + tab!!.left - (indicatorWidth shr 1)
    }

    private fun getIndicatorWidth(): Int {
        // A width of 0 means the width follows the text. It blends the start tab's text width into
        // the selected tab's text width, using progress; both are measured with the selected tab's
        // paint.
        if (indicatorWidth == 0) {

            val tab = if (previousButton == null) selectedButton else previousButton
            val paint = selectedButton?.paint
            val width1 = paint!!.measureText(tab?.text.toString())
            val width2 = paint.measureText(selectedButton?.text.toString())
            val progress = getScrollProgress()
            return (width1 + progress * (width2 - width1)).toInt()
        } else {
            return indicatorWidth
        }
    }

    // 指示条从上一个Tab移向当前Tab的进度
    private fun getScrollProgress(): Float {
        if (previousButton == null || previousButton === selectedButton) {
            return 1f
        }
        val startCenter = (previousButton!!.right + previousButton!!.left) shr 1
        val difference = (selectedButton!!.right + selectedButton!!.left - previousButton!!.right - previousButton!!.left) shr 1
        // Shifting by previousButton.left − startCenter makes currentX start near 0 and end near
        // difference. In the A→B example, currX runs from 50 to 160, so currentX runs from 0 to
        // 110 and progress runs from 0 to 1.
        var currentX = scroller.currX
        currentX += (previousButton!!.left - startCenter)
        return currentX.toFloat() / difference
    }

    private fun drawUnderLine(canvas: Canvas) {
        if (underLineEndColor == 0) {
            // The plain line is drawn with the paint's default stroke on the last pixel row and
            // ignores underLineHeight.
            canvas.drawLine(0f, (height - 1).toFloat(), contentWidth.toFloat(), (height - 1).toFloat(), underLinePaint)
            return
        }
        if (underLineBitmap == null) {
            // The bitmap is built once, at the contentWidth of the first draw, with the two
            // colours shading from top to bottom across the underline's height.
            val underLineDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(underLineStartColor, underLineEndColor))
            underLineBitmap = Bitmap.createBitmap(contentWidth, underLineHeight, Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(underLineBitmap)
            underLineDrawable.setBounds(0, 0, contentWidth, underLineHeight)
            underLineDrawable.draw(bitmapCanvas)
        }
        canvas.drawBitmap(underLineBitmap, 0f, (height - underLineHeight).toFloat(), null)
    }

    private val backgroundRect = Rect()
    private val indicatorRect = Rect()
    private fun drawIndicator(canvas: Canvas, left: Int, top: Int, right: Int) {
        if (indicatorResId != 0) {
            // The resource is decoded once and its nine-patch chunk is used to stretch it over the
            // indicator rectangle.
            if (indicatorNinePatch == null) {
                val bitmap = NBSBitmapFactoryInstrumentation.decodeResource(resources, indicatorResId)
                val chunk = bitmap.ninePatchChunk
                indicatorNinePatch = NinePatch(bitmap, chunk, null)
            }
            indicatorRect.left = left
            indicatorRect.top = top
            indicatorRect.right = right
            indicatorRect.bottom = top + indicatorHeight
            indicatorNinePatch?.draw(canvas, indicatorRect)
        } else {
            // The float drawRoundRect overload needs API 21, so older versions draw square
            // corners.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + indicatorHeight).toFloat(), 10f, 10f, indicatorPaint)
            }else {
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + indicatorHeight).toFloat(), indicatorPaint)
            }
        }

    }

    /**
     * The partner gets scrolling and selection only from this indicator's clicks; linking both
     * ways needs a call on each. The listener replaces any listener set by setupWithViewPager.
     */
    fun linkIndicator(partner: CommonIndicator?, listener: View.OnClickListener) {
        this.partner = partner
        tabClickListener = listener
    }

    /**
     * Tabs named after the pager's page titles; a tab click turns the pager to that page.
     */
    fun setupWithViewPager(pager: ViewPager, smoothScroll: Boolean) {
        // Without an adapter nothing happens. A null page title becomes an empty tab name.
        val adapter = pager.adapter ?: return
        setTabNames((0 until adapter.count).map { adapter.getPageTitle(it)?.toString() ?: "" })
        // The listener is set after setTabNames, so the automatic first-tab click does not turn
        // the pager.
        tabClickListener = View.OnClickListener { pager.setCurrentItem(indexOfTab(it), smoothScroll) }
    }

    fun getUnderLineHeight() = underLineHeight

    /**
     * Gives −1 when no tab is selected.
     */
    fun getSelectedIndex() = tabGroup.indexOfChild(selectedButton)

    fun indexOfTab(tab: View) = tabGroup.indexOfChild(tab)

    fun clickTab(index: Int) {
        // Unlike selectTab, this also rejects negative indices. It runs the full click path,
        // including the listener.
        if (index > tabGroup.childCount - 1 || index < 0) {
            return
        }
        val tab = tabGroup.getChildAt(index)
        performTabClick(tab)
    }

    companion object {
        private val BoldCheckedChangeListener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
                compoundButton.typeface = (if (checked) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            }
        }
    }
}
