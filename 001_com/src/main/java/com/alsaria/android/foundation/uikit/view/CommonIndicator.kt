/*
 * Builds a row of radio-button tabs from a list of names and draws, over them, a full-width
 * underline and an indicator bar that slides and resizes from the previously checked tab to the
 * new one. populateTabs rebuilds the buttons and clicks one programmatically, so initial and user
 * selections share one click handler, which calls selectTab on this view and on any linked
 * indicator. selectTab starts the Scroller; computeScroll redraws while it runs, and dispatchDraw
 * turns its current x into the indicator's position and width. In dividable mode the tabs split
 * the screen width; otherwise they sit in an inflated scrollable group.
 */
package com.alsaria.android.foundation.uikit.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Scroller
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alsaria.android.foundation.R
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.widget.ScrollDistanceHorizontalScrollView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 处理被分割组件上的指示器拖动效果
 */
class CommonIndicator : RadioGroup {

    /**
     * Nine-patch resource for the indicator; 0 means the indicator is drawn as a filled shape in
     * indicatorColor instead.
     */
    private var indicatorResId: Int = 0
    /**
     * Decoded from indicatorResId on the first draw that needs it and reused afterwards.
     */
    private var indicatorNinePatch: NinePatch? = null
    private var indicatorColor: Int = 0
    private var underLineStartColor: Int = 0
    /**
     * 0 selects the plain one-pixel underline in underLineStartColor; any other value selects a
     * top-to-bottom gradient from the start color to this one, underLineHeight tall.
     */
    private var underLineEndColor: Int = 0
    /**
     * Also lifts the indicator and shortens the painted background, both of which stop where the
     * underline begins.
     */
    var underLineHeight: Int = 1
        private set
    /**
     * 0 means the width is derived from the tab texts in getIndicatorWidth.
     */
    private var indicatorWidth: Int = 0
    private var indicatorHeight: Int = 0
    /**
     * Left margin of the first tab in non-dividable mode; the attribute defaults to tabMargin, and
     * adjustTabMargin may overwrite it.
     */
    private var indicatorMargin: Int = 0
    /**
     * Passed as the animate flag when a tab is clicked: false makes the indicator jump with a
     * zero-length scroll.
     */
    private var scrollable: Boolean = true

    /**
     * Right margin after every tab in non-dividable mode; adjustTabMargin may replace it with a
     * spread-out value.
     */
    private var tabMargin = DisplayUtils.dpToPx(20f)
    private var calculateTabMargin: Boolean = true
    /**
     * Parent of the tab buttons: this view in dividable mode, or the inflated inner group
     * otherwise. Comparing it with this is how populateTabs inflates that layout only once.
     */
    private var tabGroup: RadioGroup = this

    /**
     * The indicator animates from previousTab to checkedTab.
     */
    private var checkedTab: RadioButton? = null
    private var previousTab: RadioButton? = null
    private var tabNames: List<String>? = null

    private var textAppearanceResId: Int = 0
    private val indicatorPaint = Paint()
    private val underLinePaint = Paint()
    /**
     * Stays transparent unless readAttributes moves the view's background color into it.
     */
    private val backgroundPaint = Paint().apply { color = Color.TRANSPARENT }
    /**
     * Drives no real scrolling: its x is the indicator's offset from the left edge of the
     * reference tab.
     */
    private val scroller: Scroller

    var tabClickListener: View.OnClickListener? = null
        private set

    /**
     * 是否允许已选中的tab重新选择
     */
    var isReselectAllowed: Boolean = false
        private set
    /**
     * Receives the same scroll and selection as this view on every tab click.
     */
    private var linkedIndicator: CommonIndicator? = null
    private var visibilityListener: ValueChangeListener? = null
    /**
     * Gradient underline, created at the first draw with the content width of that moment and
     * reused afterwards.
     */
    private var underlineBitmap: Bitmap? = null
    private var dividable = true
    /**
     * Set only in non-dividable mode; its scroll distance moves the indicator along with the tabs.
     */
    private var scrollView: ScrollDistanceHorizontalScrollView? = null

    /**
     * @param tabNames first tab checked
     */
    constructor(context: Context, tabNames: List<String>?) : super(context) {
        orientation = LinearLayout.HORIZONTAL
        isHorizontalFadingEdgeEnabled = false
        indicatorColor = ContextCompat.getColor(context, R.color.color_FD3C71)
        underLineStartColor = ContextCompat.getColor(context, R.color.color_dddddd)
        this.tabNames = tabNames
        // Created before readAttributes, because that ends in populateTabs, whose programmatic
        // click starts the scroller.
        scroller = Scroller(context)
        readAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = LinearLayout.HORIZONTAL
        isHorizontalFadingEdgeEnabled = false
        indicatorColor = ContextCompat.getColor(context, R.color.color_FD3C71)
        underLineStartColor = ContextCompat.getColor(context, R.color.color_dddddd)
        // Same ordering need as in the other constructor.
        scroller = Scroller(context)
        // attrs
        readAttributes(attrs)
    }

    /**
     * 是否允许已选中的tab重新选择
     *
     * @param reselectAllowed
     */
    fun setReselectAllowed(reselectAllowed: Boolean) {
        this.isReselectAllowed = reselectAllowed
    }

    fun setVisibilityListener(visibilityListener: ValueChangeListener?) {
        this.visibilityListener = visibilityListener
    }

    @SuppressLint("CustomViewStyleable")
    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs,
                    R.styleable.CommonIndicator)
            dividable = attributes.getBoolean(R.styleable.CommonIndicator_dividable, dividable)
            tabMargin = attributes.getDimensionPixelSize(R.styleable.CommonIndicator_tabMargin, tabMargin)
            calculateTabMargin = attributes
                    .getBoolean(R.styleable.CommonIndicator_caculateTabMargin, calculateTabMargin)
            // Read after tabMargin, so an unset indicatorPadding falls back to the value just
            // read.
            indicatorMargin = attributes.getDimensionPixelSize(
                    R.styleable.CommonIndicator_indicatorPadding, tabMargin)
            indicatorResId = attributes.getResourceId(R.styleable.CommonIndicator_indicatorSrc, 0)
            indicatorColor = attributes.getColor(R.styleable.CommonIndicator_indicatorColor,
                    indicatorColor)
            indicatorWidth = attributes.getDimensionPixelSize(
                    R.styleable.CommonIndicator_indicatorWidth, 0)
            indicatorHeight = attributes.getDimensionPixelSize(
                    R.styleable.CommonIndicator_indicatorHeight, DisplayUtils.dpToPx(2f))
            underLineStartColor = attributes.getColor(
                    R.styleable.CommonIndicator_underLineStartColor, underLineStartColor)
            underLineEndColor = attributes.getColor(
                    R.styleable.CommonIndicator_underLineEndColor, 0)
            underLineHeight = attributes.getDimensionPixelSize(
                    R.styleable.CommonIndicator_underLineHeight, 1)
            textAppearanceResId = attributes
                    .getResourceId(R.styleable.CommonIndicator_android_textAppearance, 0)
            scrollable = attributes.getBoolean(R.styleable.CommonIndicator_scrollable, true)
            val namesString = attributes.getString(R.styleable.CommonIndicator_tabNames)
            if (namesString != null) {
                // Names are split on commas without trimming: "A,B" gives two tabs, and "A, B"
                // keeps the leading space of the second.
                tabNames = namesString.split(",")
            }
            attributes.recycle()
        }
        // With a gradient underline, a plain background color is moved into backgroundPaint and
        // the view background is cleared, so draw can paint it only above the underline.
        if (underLineEndColor != 0 && background is ColorDrawable) {
            backgroundPaint.color = (background as ColorDrawable).color
            setBackgroundColor(Color.TRANSPARENT)
        }
        indicatorPaint.color = indicatorColor
        underLinePaint.color = underLineStartColor
        // Runs for both constructors, so tabs given up front exist and the first one is checked as
        // soon as the view is built.
        populateTabs(0)
    }

    /**
     * Rebuilds all tabs and clicks the one at checkedIndex; an index with no child leaves every
     * new tab unchecked. A null or empty list leaves the current tabs in place.
     */
    fun setTabNames(tabNames: List<String>?, checkedIndex: Int = 0) {
        this.tabNames = tabNames
        populateTabs(checkedIndex)

    }

    fun getTabNames():List<String>?{
        return tabNames
    }

    private fun populateTabs(checkedIndex: Int) {
        val tabNames = this.tabNames
        if (tabNames != null && tabNames.isNotEmpty()) {
            if (!dividable) {
                // Margins are computed before any tab is added because addTab reads them.
                adjustTabMargin(tabNames)
                if (tabGroup === this) {
                    inflate(context, R.layout.common_indicator_layout, this)
                    scrollView = findViewById(R.id.scroll_view)
                    tabGroup = findViewById(R.id.tab_group)!!
                }
            }

            // Clearing both references makes the next selection an initial one: with no previous
            // tab, the indicator appears under the checked tab without sliding.
            tabGroup.removeAllViews()
            checkedTab = null
            previousTab = null
            for (i in tabNames.indices) {
                addTab(tabNames[i], i)
            }
            // Selecting through a click means the click handler, the linked indicator and
            // tabClickListener all see the initial selection too.
            performTabClick(tabGroup.getChildAt(checkedIndex))
        }
    }

    private fun adjustTabMargin(strings: List<String>) {
        // Used only for its paint, styled with the same text appearance as the tabs.
        val textView = TextView(context)
        if (Build.VERSION_CODES.M <= android.os.Build.VERSION.SDK_INT) {
            textView.setTextAppearance(textAppearanceResId)
        } else {
            textView.setTextAppearance(context, textAppearanceResId)
        }
        if (calculateTabMargin) {
            val textPaint = textView.paint
            val textBuilder = StringBuilder()
            for (tabName in strings) {
                textBuilder.append(tabName)
            }
            val textWidth = textPaint.measureText(textBuilder.toString()).toInt()
            // When the texts plus the current margins fit the screen, the free width is spread
            // evenly over the gaps before, between and after the tabs. Example: screen 1080, three
            // names measuring 300 in total, tabMargin 60, indicatorMargin 60: 300 + 120 + 120 =
            // 540 < 1080, so both margins become (1080 - 300) / 4 = 195, and 195 + 300 + 3 * 195
            // fills the 1080.
            if (textWidth + tabMargin * (strings.size - 1) + indicatorMargin * 2 < DisplayUtils.getScreenWidth(context)) {
                tabMargin = (DisplayUtils.getScreenWidth(context) - textWidth) / (strings.size + 1)
                indicatorMargin = tabMargin
            }
        }
    }

    private fun performTabClick(tab: View?) {
        if (tab != null) {
            // Sound effects are muted around the programmatic click and switched back on after it.
            tab.isSoundEffectsEnabled = false
            tab.performClick()
            tab.isSoundEffectsEnabled = true
        }
    }

    private fun addTab(name: String, position: Int) {
        val indicatorTab = RadioButton(context)
        if (Build.VERSION_CODES.M <= android.os.Build.VERSION.SDK_INT) {
            indicatorTab.setTextAppearance(textAppearanceResId)
        } else {
            indicatorTab.setTextAppearance(indicatorTab.context, textAppearanceResId)
        }
        indicatorTab.setBackgroundColor(Color.TRANSPARENT)
        indicatorTab.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
        indicatorTab.gravity = Gravity.CENTER
        indicatorTab.text = name
        // layout param
        val tabLayoutParam = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.MATCH_PARENT)
        if (!dividable) {
            // Only the first tab gets a left margin; every tab gets tabMargin on its right.
            tabLayoutParam.rightMargin = tabMargin
            tabLayoutParam.leftMargin = if (position > 0) 0 else indicatorMargin
        }else{
            // Each tab takes an equal share of the screen width, e.g. 1080 / 4 = 270 pixels.
            tabLayoutParam.width = DisplayUtils.getScreenWidth(indicatorTab.context)/tabNames!!.size
        }

        tabGroup.addView(indicatorTab, tabLayoutParam)

        // bind listeners
        bindTabListeners(indicatorTab)
    }

    private fun bindTabListeners(indicatorTab: RadioButton) {
        indicatorTab.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // Both strips scroll to the tab even when it is already checked.
                val index = tabGroup.indexOfChild(v)
                // linked indicator
                linkedIndicator?.smoothScrollToTab(index)
                // previous and next scroll
                smoothScrollToTab(index)
                // Reselecting the checked tab stops here unless reselection is allowed, so neither
                // selectTab nor tabClickListener runs.
                if (checkedTab == v && !this@CommonIndicator.isReselectAllowed) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // Scrolling already happened above, so selectTab is told not to scroll again, and
                // scrollable decides whether the indicator slides. For an allowed reselect,
                // selectTab returns at once, so only tabClickListener fires again.
                linkedIndicator?.selectTab(index, false, scrollable)
                selectTab(index, false, scrollable)
                // tab click listener
                tabClickListener?.onClick(v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        indicatorTab.setOnCheckedChangeListener(BoldCheckListener)
    }

    /**
     * Indexes past the last tab and the already checked index are ignored. The old checked tab
     * becomes previousTab, where the slide starts; outside callers scroll the strip to the tab by
     * default.
     */
    fun selectTab(indicatorIndex: Int, shouldScrollWholeRoll: Boolean = true, animate: Boolean = true) {
        if (indicatorIndex > tabGroup.childCount - 1) {
            return
        }
        if (checkedIndex == indicatorIndex) {
            return
        }
        previousTab = checkedTab
        checkedTab = tabGroup.getChildAt(indicatorIndex) as RadioButton
        checkedTab?.isChecked = true
        if (shouldScrollWholeRoll) {
            smoothScrollToTab(indicatorIndex)
        }
        startIndicatorAnimation(animate)
    }

    private fun smoothScrollToTab(indicatorIndex: Int) {
        scrollView?.let {
            val child = tabGroup.getChildAt(indicatorIndex) ?: return

            val width = child!!.measuredWidth
            // Scrolls so the tab's center lands at the screen center: left 900, width 200 and
            // screen 1080 give 900 + (200 - 1080) / 2 = 460, and 460 + 540 = 1000 is the tab
            // center. Does nothing in dividable mode, where scrollView is null.
            val scrollCenterX = child!!.left + (width - DisplayUtils.getScreenWidth(context) shr 1)
            it.smoothScrollTo(scrollCenterX, 0)
        }
    }

    private fun startIndicatorAnimation(animate: Boolean) {
        // Nothing moves when there is no checked tab or when the same tab is checked again.
        if (previousTab == checkedTab) {
            return
        }
        val refTab = if (previousTab != null) previousTab!! else checkedTab!!
        // The scroll starts at half the reference tab's width, so computeIndicatorLeft begins at
        // that tab's center.
        val curX = getViewWidth(refTab) shr 1

        if (previousTab != null && previousTab != checkedTab) {
            if (checkedTab!!.right != 0) {
                // Distance between the two tab centers: previous 0..200 and checked 300..400 give
                // (700 - 200) / 2 = 250, moving the center from 100 to 350.
                val endX = (checkedTab!!.right + checkedTab!!.left - previousTab!!.right - previousTab!!.left) shr 1
                scroller.startScroll(curX, 0, endX, 0, if (animate) 500 else 0)
                invalidate()
            } else {
                // The checked tab isn't laid out yet, so the distance is computed after layout;
                // curX was already taken from the measured width.
                checkedTab!!.post {
                    val endX = (checkedTab!!.right + checkedTab!!.left - previousTab!!.right - previousTab!!.left) shr 1
                    scroller.startScroll(curX, 0, endX, 0, if (animate) 500 else 0)
                    invalidate()
                }
            }
        } else {
            // Without a previous tab, the indicator stays centered under the checked tab.
            scroller.startScroll(curX, 0, 0, 0, if (animate) 500 else 0)
            invalidate()
        }
    }

    private fun getViewWidth(view: View): Int {
        if (view.width == 0) {
            // Before layout the width is 0, so the view is measured with an at-most width limit;
            // the size is shifted right by 2 because a measure spec keeps its mode in the top two
            // bits.
            measureChild(view, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST), 0)
            return view.measuredWidth
        }
        return view.width
    }

    override fun computeScroll() {
        super.computeScroll()
        // While the scroller runs, each frame advances currX and schedules another draw, which
        // dispatchDraw turns into the indicator's new position.
        if (scroller.computeScrollOffset()) {
            postInvalidate()
        }
    }

    override fun draw(canvas: Canvas) {
        // Paints the saved background color above the underline, across the whole content width,
        // before the view and its children draw.
        if (underLineEndColor != 0 && backgroundPaint.color != 0) {
            val backgroundRect = Rect(0, 0, contentWidth, height - underLineHeight)
            canvas.drawRect(backgroundRect, backgroundPaint)
        }
        super.draw(canvas)
    }

    /**
     * 指定内容所占宽度，以铺满控件
     */
    private val contentWidth: Int
        get() = Math.max(tabGroup.width, DisplayUtils.getScreenWidth(context))

    override fun dispatchDraw(canvas: Canvas) {
        // Children draw first, so the underline and the indicator end up on top of the tabs.
        super.dispatchDraw(canvas)

        if (checkedTab == null) {
            return
        }
        drawUnderLine(canvas)

        // With a single tab, only the underline is drawn.
        if (tabGroup.childCount <= 1) {
            return
        }

        // The indicator sits directly above the underline.
        val indicatorTop = height - indicatorHeight - underLineHeight
        val indicatorWidth = getIndicatorWidth()
        // 滚动修正
        val indicatorLeft = computeIndicatorLeft(indicatorWidth) - (scrollView?.getScrollDistance() ?: 0)

        // indicatorLeft already has scrollView's distance subtracted, because tab positions are
        // relative to the scrolled content while the drawing happens on this view.
        val indicatorRight = indicatorLeft + indicatorWidth
        drawIndicator(canvas, indicatorLeft, indicatorTop, indicatorRight)
    }

    private fun computeIndicatorLeft(indicatorWidth: Int): Int {
        val refTab = if (previousTab != null) previousTab!! else checkedTab!!
        val leftDelta = indicatorWidth shr 1
        // Centers the indicator on refTab.left + currX: at the start of the scroll that is the
        // previous tab's center, and at its end the checked tab's center.
        return scroller.currX + refTab.left - leftDelta
    }

    private fun getIndicatorWidth(): Int {
        if (indicatorWidth != 0) {
            return indicatorWidth
        }
        val refTab = if (previousTab != null) previousTab else checkedTab
        // Both texts are measured with the checked tab's paint. The width moves linearly from the
        // reference text width to the checked one: 80 and 120 at fraction 0.5 give 100.
        val refWidth = checkedTab!!.paint.measureText(refTab?.text.toString())
        val targetWidth = checkedTab!!.paint.measureText(checkedTab?.text.toString())
        return (refWidth + getScrollFraction() * (targetWidth - refWidth)).toInt()
    }

    private fun getScrollFraction(): Float {
        if (previousTab != null && previousTab != checkedTab) {
            // Fraction of the slide done, from 0 at the previous tab's center to 1 at the checked
            // tab's; currX starts at half the previous tab's width, so the numerator starts at 0.
            val refCenterX = previousTab!!.right + previousTab!!.left shr 1
            val range = checkedTab!!.right + checkedTab!!.left - previousTab!!.right - previousTab!!.left shr 1
            val scrollX = scroller.currX
            return (scrollX + previousTab!!.left - refCenterX) / range.toFloat()
        }
        // With no slide in progress, the indicator takes the checked tab's text width.
        return 1f
    }

    private fun drawUnderLine(canvas: Canvas) {
        if (underLineEndColor == 0) {
            // Plain case: a hairline along the bottom pixel row across the content width.
            canvas.drawLine(0f, (height - 1).toFloat(), contentWidth.toFloat(), (height - 1).toFloat(),
                    underLinePaint)
        } else {
            if (underlineBitmap == null) {
                val start = underLineStartColor
                val end = underLineEndColor
                // TOP_BOTTOM puts the start color at the top of the underline and the end color at
                // its bottom.
                val underline = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(start, end))
                underlineBitmap = Bitmap.createBitmap(contentWidth, underLineHeight, Bitmap.Config.ARGB_8888)
                val bitmapCanvas = Canvas(underlineBitmap!!)
                underline.setBounds(0, 0, contentWidth, underLineHeight)
                underline.draw(bitmapCanvas)
            }
            canvas.drawBitmap(underlineBitmap!!, 0f, (height - underLineHeight).toFloat(), null)
        }
    }

    /**
     * @param indicatorBottom indicator top even if you have't specified indicator height
     */
    private fun drawIndicator(canvas: Canvas, indicatorLeft: Int, indicatorBottom: Int, indicatorRight: Int) {
        // A nine-patch resource is stretched to the indicator rectangle; otherwise a filled shape
        // in indicatorColor is drawn.
        if (indicatorResId != 0) {
            if (indicatorNinePatch == null) {
                val bitmap = BitmapFactory.decodeResource(resources, indicatorResId)
                val bitmapDrawable = NinePatch(bitmap, bitmap.ninePatchChunk, null)
                indicatorNinePatch = bitmapDrawable
            }
            val indicatorRect = Rect(indicatorLeft, indicatorBottom, indicatorRight,
                    indicatorBottom + indicatorHeight)
            indicatorNinePatch?.let {
                it.draw(canvas, indicatorRect)
            }
        } else {
            // Rounded corners of radius 10 use the float drawRoundRect overload from API 21; older
            // versions get square corners.
            if (Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT) {
                canvas.drawRoundRect(indicatorLeft.toFloat(), indicatorBottom.toFloat(), indicatorRight.toFloat(), (indicatorBottom + indicatorHeight).toFloat(), 10f, 10f, indicatorPaint)
            } else {
                canvas.drawRect(indicatorLeft.toFloat(), indicatorBottom.toFloat(), indicatorRight.toFloat(), (indicatorBottom + indicatorHeight).toFloat(), indicatorPaint)
            }
        }
    }

    /**
     * Passing null as the linked indicator unlinks it; the link only goes one way unless the other
     * indicator is linked back.
     */
    fun setLinkedTabClickListener(tabClickListener: View.OnClickListener?, linkedIndicator: CommonIndicator?) {
        this.linkedIndicator = linkedIndicator
        this.tabClickListener = tabClickListener
    }

    fun setTabClickListener(tabClickListener: View.OnClickListener?) {
        this.tabClickListener = tabClickListener
    }

    /**
     * -1 while no tab is checked, since checkedTab is then null.
     */
    val checkedIndex: Int
        get() = tabGroup.indexOfChild(checkedTab)

    fun indexOfTab(view: View): Int {
        return tabGroup.indexOfChild(view)
    }

    /**
     * Out-of-range indexes are ignored; a valid one goes through the same click path as a tap,
     * including the linked indicator and the reselect rule.
     */
    fun clickTab(index: Int) {
        if (index <= tabGroup.childCount - 1 && index >= 0) {
            performTabClick(tabGroup.getChildAt(index))
        }
    }

    public override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The listener is told after the visibility has changed.
        if (visibilityListener != null) {
            visibilityListener!!.onValueChanged(visibility)
        }
    }

    fun setTabTextColors(checkedColor: Int, uncheckedColor: Int) {
        val tabGroup = this.tabGroup
        // Both colors are set as tab backgrounds: the checked one through
        // DisplayUtils.applyBackground, the rest as plain colors, using the selection at the time
        // of the call.
        for (i in 0 until tabGroup.childCount) {
            val textView = (tabGroup.getChildAt(i) as TextView?)!!
            if (i == checkedIndex) {
                DisplayUtils.applyBackground(textView, checkedColor)
            } else {
                textView.setBackgroundColor(uncheckedColor)
            }
        }
    }
}
