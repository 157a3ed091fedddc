/*
 * Shows a row of text tabs as borderless radio buttons, with an underline along the bottom and a
 * bar that slides under the selected tab. In dividable mode the buttons sit directly in this
 * RadioGroup and each takes an equal share of the screen width. Otherwise a layout holding a
 * horizontal scroll view and an inner RadioGroup is inflated once, and the tabs are added there. A
 * tab click runs selectTab, which records the previous and new buttons and starts the Scroller;
 * computeScroll keeps redrawing while it runs, and dispatchDraw places the bar from the Scroller's
 * current x. A linked indicator, when set, gets the same scroll and selection.
 */
package com.alsaria.android.main.widget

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
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Scroller
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 通用分类，自带横向滑动
 */
@NBSInstrumented
class CommonIndicator : RadioGroup {
    /** 是否填满控件，如果填满，不会进行horizontal scroll */
    private var dividable = true

    /** tabs之间的空隙 */
    private var tabMargin = 20

    /**
     * Left margin given only to the first tab in scroll mode; when read from attributes it falls
     * back to tabMargin.
     */
    private var indicatorPadding = 0

    /**
     * Drawable resource id for a nine-patch bar; 0 draws a rounded rectangle with indicatorPaint
     * instead.
     */
    private var indicatorSrc = 0

    /**
     * Fixed bar width in pixels; 0 makes the width follow the text widths of the tabs.
     */
    private var indicatorWidth = 0

    /**
     * Bar thickness in pixels, 2dp when read from attributes; the bar is drawn directly above the
     * underline strip.
     */
    private var indicatorHeight = 0

    private var indicatorColor = ContextCompat.getColor(context, R.color.color_FD3C71)

    private var underLineStartColor = ContextCompat.getColor(context, R.color.color_dddddd)

    /**
     * 0 selects a solid underline in underLineStartColor; any other value selects a start-to-end
     * gradient and enables the background painting in draw.
     */
    private var underLineEndColor = 0

    /**
     * Height of the gradient underline bitmap and of the strip left free below the bar and the
     * painted background.
     */
    private var underLineHeight = 1

    private var textAppearance = 0
    /** tab view */
    private var selectedButton: RadioButton? = null

    /**
     * Button selected before the current one, or null before the first selection; the bar's
     * position is measured from this tab until the next selection.
     */
    private var previousButton: RadioButton? = null

    /**
     * Set only in scroll mode; while it is null, scrollToTab returns at once and dispatchDraw
     * applies no scroll offset.
     */
    private var scrollView: ScrollDistanceHorizontalScrollView? = null

    var tabClickListener: View.OnClickListener? = null

    private var linkedIndicator: CommonIndicator? = null

    private var indicatorBitmap: Bitmap? = null

    private val indicatorPaint = Paint()

    private val underLinePaint = Paint()

    /**
     * Holds the view's background color, moved here by the attribute constructor so draw can leave
     * the underline strip unpainted.
     */
    private val backgroundPaint = Paint().apply { color = Color.TRANSPARENT }

    private var ninePatch: NinePatch? = null

    /**
     * Its currX is the bar's center measured from the left edge of the previous (or selected) tab;
     * it is advanced only in computeScroll.
     */
    private val scroller = Scroller(context)

    /**
     * Starts as this view and is replaced by the inflated inner group in scroll mode; the identity
     * check in rebuildTabs limits that inflation to once.
     */
    private var tabGroup: RadioGroup = this

    private val bgRect = Rect()

    private val indicatorRect = Rect()

    /**
     * Passed to selectTab as the animate flag on clicks, so false makes the bar jump instead of
     * sliding.
     */
    private var scrollable = true

    var tabNames: List<String>? = null
        private set

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setOrientation(RadioGroup.HORIZONTAL)
        setHorizontalFadingEdgeEnabled(false)

        loadAttributes(attrs)

        // The background color is copied into backgroundPaint and the view background is cleared,
        // so draw paints it only above the underline.
        if (underLineEndColor != 0 && getBackground() is ColorDrawable) {
            backgroundPaint.color = (getBackground() as ColorDrawable).color
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    constructor(context: Context, tabNames: List<String>) : super(context) {
        setOrientation(RadioGroup.HORIZONTAL)
        setHorizontalFadingEdgeEnabled(false)

        if (underLineEndColor != 0 && getBackground() is ColorDrawable) {
            backgroundPaint.color = (getBackground() as ColorDrawable).color
            setBackgroundColor(Color.TRANSPARENT)
        }

        // Set before loadAttributes, whose closing rebuildTabs(0) then builds these tabs with the
        // first one selected.
        this.tabNames = tabNames
        loadAttributes(null)
    }

    /**
     * With null attrs every field keeps its declared value, and only the paints and tabs are set
     * up.
     */
    private fun loadAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonIndicator)
            dividable = typedArray.getBoolean(R.styleable.CommonIndicator_dividable, dividable)
            tabMargin = typedArray.getDimensionPixelSize(R.styleable.CommonIndicator_tabMargin, tabMargin)
            indicatorPadding = typedArray.getDimensionPixelSize(R.styleable.CommonIndicator_indicatorPadding, tabMargin)
            indicatorSrc = typedArray.getResourceId(R.styleable.CommonIndicator_indicatorSrc, 0)
            indicatorColor = typedArray.getColor(
                    R.styleable.CommonIndicator_indicatorColor,
                    indicatorColor
            )
            indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.CommonIndicator_indicatorWidth, 0)
            indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.CommonIndicator_indicatorHeight, DisplayUtils.dpToPx(2))
            underLineStartColor = typedArray.getColor(
                    R.styleable.CommonIndicator_underLineStartColor,
                    underLineStartColor
            )
            underLineEndColor = typedArray.getColor(R.styleable.CommonIndicator_underLineEndColor, 0)
            underLineHeight = typedArray.getDimensionPixelSize(R.styleable.CommonIndicator_underLineHeight, 1)
            textAppearance = typedArray.getResourceId(R.styleable.CommonIndicator_android_textAppearance, 0)
            scrollable = typedArray.getBoolean(R.styleable.CommonIndicator_scrollable, true)

            val tabName = typedArray.getString(R.styleable.CommonIndicator_tabNames)
            if (tabName != null) {
                // Split on commas only, without trimming: "Home, Trips" yields "Home" and "
                // Trips".
                tabNames = tabName.split(",")
            }
            typedArray.recycle()
        }

        indicatorPaint.color = indicatorColor
        underLinePaint.color = underLineStartColor

        // Runs on every construction; nothing is built while tabNames is null or empty.
        rebuildTabs(0)
    }

    /**
     * A null or empty list returns early from rebuildTabs, leaving the previous buttons and
     * selection in place.
     */
    fun setTabs(tabs: List<String>?, selectedIndex: Int) {
        tabNames = tabs
        rebuildTabs(selectedIndex)
    }

    private fun rebuildTabs(selectedIndex: Int) {
        val tabNames = tabNames
        if (tabNames == null || tabNames.isEmpty()) {
            return
        }
        if (!dividable && tabGroup === this) {
            View.inflate(context, R.layout.common_indicator_layout, this)
            scrollView = findViewById<View>(R.id.scroll_view) as ScrollDistanceHorizontalScrollView
            tabGroup = findViewById<View>(R.id.tab_group) as RadioGroup
        }
        tabGroup!!.removeAllViews()
        selectedButton = null
        previousButton = null

        for (name in tabNames) {
            addTab(name)
        }
        // Selection goes through a simulated click so the same listener path runs. An index
        // outside the children makes getChildAt return null, and then nothing is selected.
        clickView(tabGroup!!.getChildAt(selectedIndex))
    }

    /**
     * Sound effects are switched off only around performClick, so a programmatic selection stays
     * silent, and are then restored.
     */
    private fun clickView(view: View?) {
        if (view != null) {
            view.isSoundEffectsEnabled = false
            view.performClick()
            view.isSoundEffectsEnabled = true
        }
    }

    private fun addTab(tabName: String) {
        val rb = RadioButton(context)

        // The single-argument setTextAppearance exists from API 23; older devices need the
        // overload that takes a context.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            rb.setTextAppearance(textAppearance)
        } else {
            rb.setTextAppearance(rb.getContext(), textAppearance)
        }

        rb.setBackgroundColor(Color.TRANSPARENT)
        // A transparent button drawable hides the radio circle, leaving only the text.
        rb.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
        rb.gravity = Gravity.CENTER
        rb.text = tabName
        val lp: RadioGroup.LayoutParams
        if (dividable) {
            lp = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT)
            // Each tab gets an equal share of the screen width, e.g. 1080 px / 4 tabs = 270 px.
            val tabWidth = DisplayUtils.getScreenWidth(rb.context) / tabNames!!.size
            lp.width = tabWidth
        } else {
            // childCount before addView equals the new tab's index.
            val index = tabGroup!!.childCount
            lp = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT)
            lp.rightMargin = tabMargin
            // Only the first tab gets the leading padding.
            lp.leftMargin = if (0 >= index) indicatorPadding else 0
        }

        tabGroup!!.addView(rb, lp)
        bindTabListeners(rb)
    }

    private fun bindTabListeners(radioButton: RadioButton) {
        radioButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val tabIndex = tabGroup!!.indexOfChild(v)
                if (linkedIndicator != null) {
                    linkedIndicator!!.scrollToTab(tabIndex)
                }
                // Both indicators scroll even when the clicked tab is already selected, so a
                // repeat click re-centers it.
                scrollToTab(tabIndex)

                // A repeat click stops here, so it never reaches selectTab or tabClickListener.
                if (selectedButton === v) {
                    return
                }
                if (linkedIndicator != null) {
                    // scrollToSelected is false because both indicators were already scrolled
                    // above.
                    linkedIndicator!!.selectTab(tabIndex, false, scrollable)
                }
                selectTab(tabIndex, false, scrollable)
                if (tabClickListener == null) {
                    return
                }
                tabClickListener!!.onClick(v)
            }
        })

        radioButton.setOnCheckedChangeListener(BoldOnCheckedListener)
    }

    /**
     * Only an index past the last child is rejected. The old selection becomes previousButton
     * before the new button is checked; the RadioGroup then unchecks the others, and
     * BoldOnCheckedListener updates their typefaces. A true animateIndicator slides the bar over
     * 500 ms, and false moves it at once.
     */
    fun selectTab(tabIndex: Int, scrollToSelected: Boolean, animateIndicator: Boolean) {
        if (tabIndex > tabGroup!!.getChildCount() - 1) {
            return
        }
        previousButton = selectedButton
        selectedButton = tabGroup!!.getChildAt(tabIndex) as RadioButton
        selectedButton!!.isChecked = true
        if (scrollToSelected) {
            scrollToTab(tabIndex)
        }
        animateIndicator(animateIndicator)
    }

    private fun scrollToTab(tabIndex: Int) {
        if (null == scrollView) {
            return
        }
        val tabView = tabGroup!!.getChildAt(tabIndex)
        val selectedTabWidth = tabView.measuredWidth
        // Centers the tab on screen: left 600, width 200 and screen 1080 give 600 + (200 - 1080) /
        // 2 = 160, which puts the tab's center, 700, at 540 after scrolling.
        val scrollPos = tabView.left + (selectedTabWidth - DisplayUtils.getScreenWidth(context)).shr(1)
        scrollView!!.smoothScrollTo(scrollPos, 0)
    }

    /**
     * A true flag gives the scroller 500 ms, and false gives 0 so the bar lands at once. The
     * scroll starts at half the anchor tab's width, which is that tab's center relative to its own
     * left, and moves by the distance between the two centers; on a first selection the anchor is
     * the selected tab and the distance is 0.
     */
    private fun animateIndicator(immediately: Boolean) {
        if (previousButton === selectedButton) {
            return
        }
        val startX = animateStartX(previousButton ?: selectedButton)
        val dx = animateDeltaX(previousButton)
        scroller.startScroll(startX, 0, dx, 0, if (immediately) 500 else 0)
        invalidate()
    }

    private fun animateStartX(buttonView: RadioButton?): Int {
        val tabWidth = measureTabWidth(buttonView)
        return tabWidth.shr(1)
    }

    /**
     * Returns the distance between tab centers as ((selected.right + selected.left) -
     * previous.right - previous.left) / 2; previous 0–200 and selected 200–400 give (600 - 200 -
     * 0) / 2 = 200.
     */
    private fun animateDeltaX(previousButton: RadioButton?): Int {
        if (this.previousButton == null || selectedButton === this.previousButton) {
            return 0
        }
        val selectedCenterX = selectedButton!!.right + selectedButton!!.left
        val buttonWidth = selectedCenterX - previousButton!!.right
        val targetCenterX = buttonWidth - previousButton.left
        return targetCenterX.shr(1)
    }

    /**
     * A tab not laid out yet has width 0, so it is measured with a very large AT_MOST limit;
     * Int.MAX_VALUE shr 2 stays within a MeasureSpec's size bits.
     */
    private fun measureTabWidth(tab: View?): Int {
        if (tab!!.width == 0) {
            val atMost = View.MeasureSpec.makeMeasureSpec(
                    Int.MAX_VALUE shr 2,
                    View.MeasureSpec.AT_MOST
            )
            this.measureChild(tab, atMost, 0)
            return tab.measuredWidth
        } else {
            return tab.width
        }
    }

    override fun computeScroll() {
        super.computeScroll()
        // Each step advances currX, and postInvalidate requests another frame until the scroll
        // finishes; dispatchDraw reads the new value.
        if (scroller.computeScrollOffset()) {
            postInvalidate()
        }
    }

    override fun draw(canvas: Canvas) {
        // Paints the held background color across the tab area, stopping underLineHeight above the
        // bottom, before the children draw.
        if (underLineEndColor != 0 && backgroundPaint!!.color != 0) {
            bgRect.set(0, 0, getTabAreaWidth(), getHeight() - underLineHeight)
            canvas.drawRect(bgRect!!, backgroundPaint!!)
        }
        super.draw(canvas)
    }

    /**
     * At least the screen width, so the underline and background reach the screen edge when the
     * tabs are narrower and span every tab when the scrolled row is wider.
     */
    private fun getTabAreaWidth(): Int =
        Math.max(tabGroup!!.getWidth(), DisplayUtils.getScreenWidth(getContext()))

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (selectedButton == null) {
            return
        }
        drawUnderLine(canvas)
        // The underline is drawn for any selection, but the bar only when there are two or more
        // tabs.
        if (tabGroup!!.getChildCount() <= 1) {
            return
        }
        // Places the bar directly on top of the underline strip.
        val top = getHeight() - indicatorHeight - underLineHeight
        val indicatorWidth = computeIndicatorWidth()
        var left = computeIndicatorLeft(indicatorWidth)
        if (scrollView != null) {
            // Tab lefts are measured in the scrolled group's coordinates, so the scroll view's
            // lastScrollX is subtracted before drawing on this outer view.
            left -= scrollView!!.lastScrollX
        }
        drawIndicator(canvas, left, top, left + indicatorWidth)
    }

    private fun computeIndicatorLeft(indicatorWidth: Int): Int {
        val tab = previousButton ?: selectedButton
        // currX plus the anchor tab's left gives the bar's current center; half the width is
        // subtracted to get its left edge.
        return scroller.currX + tab!!.left - indicatorWidth.shr(1)
    }

    /**
     * Without a fixed width, the bar width moves from the previous tab's text width to the
     * selected tab's by the scroll fraction, with both measured using the selected button's paint:
     * 80 px and 120 px at fraction 0.5 give 100 px.
     */
    private fun computeIndicatorWidth(): Int {
        if (0 != this@CommonIndicator.indicatorWidth) {
            return indicatorWidth
        }
        val previousButton = previousButton ?: selectedButton
        val selectedTextPaint = selectedButton!!.paint
        val previousWidth = selectedTextPaint.measureText(
                previousButton?.text
                        .toString()
        )
        val currentWidth = selectedTextPaint.measureText(
                selectedButton?.text
                        .toString()
        )
        return (previousWidth + computeScrollFraction() * (currentWidth - previousWidth)).toInt()
    }

    /**
     * Returns the fraction of the slide already done: the distance travelled from the previous
     * center divided by the distance between the centers. `shr` binds looser than + and -, so each
     * sum is halved as a whole. With previous 0–200 and selected 200–400, a currX of 200 gives
     * (200 + 0 - 100) / 200 = 0.5. It returns 1 when there is no previous button or it is the same
     * button.
     */
    private fun computeScrollFraction(): Float {
        if (previousButton == null || selectedButton === previousButton) {
            return 1f
        }

        val prevCenterX = previousButton!!.left + previousButton!!.right shr 1
        val endCenterX = selectedButton!!.right + selectedButton!!.left - previousButton!!.right - previousButton!!.left shr 1
        return (scroller.currX + previousButton!!.left - prevCenterX).toFloat() / endCenterX
    }

    private fun drawUnderLine(canvas: Canvas) {
        // A 0 end color draws a hairline in underLineStartColor on the bottom pixel row; otherwise
        // a vertical gradient bitmap, underLineHeight tall, is drawn at the bottom.
        if (underLineEndColor == 0) {
            canvas.drawLine(
                0f,
                (getHeight() - 1).toFloat(),
                getTabAreaWidth().toFloat(),
                (getHeight() - 1).toFloat(),
                underLinePaint!!
            )
        } else {
            // The gradient bitmap is built once, at the tab area width of that first draw, and
            // reused afterwards.
            if (indicatorBitmap == null) {
                val drawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(underLineStartColor, underLineEndColor)
                )
                indicatorBitmap = Bitmap.createBitmap(
                        getTabAreaWidth(),
                        underLineHeight,
                        Bitmap.Config.ARGB_8888
                )
                val indicatorCanvas = Canvas(indicatorBitmap!!)
                drawable.setBounds(0, 0, getTabAreaWidth(), underLineHeight)
                drawable.draw(indicatorCanvas)
            }
            canvas.drawBitmap(
                indicatorBitmap!!,
                0f,
                (getHeight() - underLineHeight).toFloat(),
                null
            )
        }
    }

    private fun drawIndicator(canvas: Canvas, left: Int, top: Int, right: Int) {
        if (indicatorSrc != 0) {
            // The nine-patch is decoded on the first draw, using the bitmap's own chunk, and then
            // cached.
            if (ninePatch == null) {
                val src = NBSBitmapFactoryInstrumentation.decodeResource(resources, indicatorSrc)
                val chunk = src.ninePatchChunk
                ninePatch = NinePatch(src, chunk, null)
            }
            indicatorRect.left = left
            indicatorRect.top = top
            indicatorRect.right = right
            indicatorRect.bottom = top + indicatorHeight
            ninePatch!!.draw(canvas, indicatorRect)
        } else {
            // The float drawRoundRect overload exists from API 21; older devices get square
            // corners.
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                canvas.drawRoundRect(
                    left.toFloat(), top.toFloat(),
                    right.toFloat(), (top + indicatorHeight).toFloat(),
                    10f, 10f,
                    indicatorPaint!!
                )
            } else {
                canvas.drawRect(
                    left.toFloat(), top.toFloat(),
                    right.toFloat(), (top + indicatorHeight).toFloat(),
                    indicatorPaint!!
                )
            }
        }
    }

    /**
     * The linked indicator is scrolled and selected alongside this one on every tab click, while
     * the listener runs only when the selection changes.
     */
    fun setTabClickListener(listener: View.OnClickListener?, indicator: CommonIndicator?) {
        linkedIndicator = indicator
        tabClickListener = listener
    }

    /**
     * indexOfChild(null) matches no child, so -1 is returned before any selection.
     */
    fun getSelectedIndex(): Int {
        return tabGroup!!.indexOfChild(selectedButton)
    }

    /**
     * Holds no state, so one shared instance serves every tab: checked text is bold and unchecked
     * text is normal.
     */
    private object BoldOnCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton,
                                      isChecked: Boolean) {
            buttonView.typeface = if (isChecked) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
