/*
 * A tab header for ticket products, with two selectable tabs (top and near) and a "more" button
 * that opens a search screen. A Scroller's currX tracks the position of a gradient underline, with
 * 0 under the top tab and tabDistance under the near tab. selectTab starts a 400 ms scroll toward
 * the tapped tab, computeScroll keeps redrawing while it runs, and dispatchDraw paints the
 * underline at the current offset with a width blended between the two tab widths. The underline
 * and its animation only appear when both tabs are visible.
 */
package com.alsaria.android.main.travelHome.bizViews

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Scroller
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.android.main.travelHome.util.HomeTracker

class HomeTicketLayout(context: Context) : ConstraintLayout(context) {
    private val scroller = Scroller(context)
    /**
     * Starts as the top tab, matching the scroller's initial currX of 0.
     */
    private var selectedView: View
    private var nearView: View

    private var clickListener: View.OnClickListener? = null

    private val startColor = Color.argb(0xff, 0xff, 0x7f, 0x6a)
    private val endColor = Color.argb(0xff, 0xfd, 0x3c, 0x71)
    private val indicatorRect = RectF()
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    fun getClickListener(): View.OnClickListener? {
        return clickListener
    }


    init {
        View.inflate(context, R.layout.tickets_layout, this)

        selectedView = findViewById(R.id.top_view)!!
        nearView = findViewById(R.id.near_view)!!

        findViewById<TextView>(R.id.top_view)!!.setOnClickListener { v ->
            HomeTracker.factory.getInstance().trackModuleClick("门票产品", "TOP景点tab")
            // The external listener runs before selectTab, so getSelectedView still returns the
            // previous tab inside it.
            clickListener?.onClick(v)
            selectTab(v)
            updateTabTypeface()
        }
        findViewById<TextView>(R.id.near_view)!!.setOnClickListener { v ->
            HomeTracker.factory.getInstance().trackModuleClick("门票产品", "附近景点tab")
            clickListener?.onClick(v)
            selectTab(v)
            updateTabTypeface()
        }

        findViewById<TextView>(R.id.more_view)!!.setOnClickListener { v ->
            // 更多
            HomeTracker.factory.getInstance().trackModuleClick("门票产品", "更多tab")
            val bundle = Bundle()
            bundle.putString("keyword", HomeConfig.factory.getInstance().getCityItem()?.getName())
            bundle.putString("auto_search_type", "TICKET")
            bundle.putString("word_belong", "around")
            bundle.putBoolean("homeSearch", true)
            // When the near tab is selected, the search is also sorted by ascending distance.
            if (getSelectedView() == findViewById<TextView>(R.id.near_view)) {
                bundle.putString("sort", "sort=DISTANCE_ASC")
            }
            val intent = Intent()
            intent.putExtra("bundle", bundle)
            SchemaRouter.openSchemaWithIntent(context, "search/HolidayAbroadListActivity", intent)
        }

    }

    fun getSelectedView(): View {
        return selectedView;
    }

    /**
     * 获取未选中的TabView
     */
    private val unselectedView: View
        get() {
            return if (selectedView == findViewById<View>(R.id.top_view)!!) {
                findViewById(R.id.near_view)
            } else {
                findViewById(R.id.top_view)
            }
        }

    /**
     * 标签动画最大滑动距离
     */
    private val tabDistance: Float
        get() {
            val nearBottomView = findViewById<TextView>(R.id.near_view)!!
            val topBottomView = findViewById<TextView>(R.id.top_view)!!
            // Distance between the two tab centers; top at 0..80 and near at 100..220 give (320 -
            // 80) / 2 = 120.
            return (nearBottomView.left + nearBottomView.right - topBottomView.right - topBottomView.left) / 2f
        }

    private val indicatorTop: Float
        get() {
            // The underline is a 4 dp strip ending at the near tab's bottom edge, and both tabs
            // share that line.
            return (findViewById<TextView>(R.id.near_view)!!.bottom - DisplayUtils.dp(4)).toFloat()
        }

    private val indicatorBottom: Float
        get() {
            return findViewById<TextView>(R.id.near_view)!!.bottom.toFloat()
        }

    /**
     * 更新Tab文字的加粗
     */
    private fun updateTabTypeface() {
        (selectedView as TextView).typeface = Typeface.DEFAULT_BOLD
        (unselectedView as TextView).typeface = Typeface.DEFAULT
    }

    override fun computeScroll() {
        super.computeScroll()
        // Invalidates on each frame until the scroll finishes, which is what moves the underline
        // drawn in dispatchDraw.
        if (scroller.computeScrollOffset()) {
            postInvalidate()
        }
    }

    private fun selectTab(view: View) {
        // Tapping the already selected tab does nothing; when one tab is hidden the selection
        // still changes but nothing animates.
        if (selectedView != view) {
            selectedView = view

            if (isBothTabsVisible) {
                // The delta is measured from the current offset, so a tap mid-animation retargets
                // smoothly: at currX 40 with tabDistance 120, choosing near scrolls by 80.
                val scrollX = if (selectedView == findViewById<View>(R.id.top_view)) {
                    -scroller.currX
                } else {
                    (tabDistance - scroller.currX).toInt()
                }
                scroller.startScroll(scroller.currX, 0, scrollX, 0, 400)
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (isBothTabsVisible) {
            val indicatorWidth = indicatorWidth
            // The center follows the top tab's center shifted by currX; top at 0..80 with currX 60
            // gives 40 + 60 = 100.
            val indicatorCenter = scroller.currX + findViewById<View>(R.id.top_view)!!.left +
                    (findViewById<View>(R.id.top_view)!!.right - findViewById<View>(R.id.top_view)!!.left) / 2

            // shr 1 halves the width, so a width of 100 around center 100 spans 50 to 150.
            val startX = (indicatorCenter - (indicatorWidth shr 1)).toFloat()
            val endX = (indicatorCenter + (indicatorWidth shr 1)).toFloat()

            indicatorRect.set(startX, indicatorTop, endX, indicatorBottom)

            // A new horizontal gradient is built on every frame because the underline's ends move
            // with the scroll.
            indicatorPaint.setShader(LinearGradient(startX, indicatorTop, endX, indicatorTop, startColor, endColor, Shader.TileMode.CLAMP))
            canvas.drawRoundRect(indicatorRect, 2f, 2f, indicatorPaint)
        }
        // Drawing the underline before the children keeps the tab text on top of it.
        super.dispatchDraw(canvas)
    }

    /**
     * 两个Tab是否都可见
     */
    private val isBothTabsVisible: Boolean
        get() {
            return findViewById<View>(R.id.top_view)!!.visibility == VISIBLE &&
                    findViewById<View>(R.id.near_view)!!.visibility == VISIBLE
        }

    /**
     * Tab切换滑动时 指示器宽度随x轴坐标变化 渐大,渐小变换
     */
    private val indicatorWidth: Int
        get() {
            // Widths are read after layout; both tabs must have been measured for the blend to be
            // meaningful.
            val topWidth: Int = findViewById<View>(R.id.top_view)!!.width
            val nearWidth: Int = nearView.width

            // Interpolates by currX / tabDistance. Widths 80 (top) and 120 (near) at
            // currX 75 of 150 give 80 + 40 * 0.5 = 100.
            return (topWidth + (nearWidth - topWidth) * (scroller.currX / tabDistance)).toInt()
        }


}
