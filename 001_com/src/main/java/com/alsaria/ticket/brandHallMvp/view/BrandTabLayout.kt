/*
 * Shows a horizontal strip of radio-button tabs, one for each product in a brand's ticket list.
 * The chosen product's detail appears in a fragment, and a divider with a notch is drawn under the
 * selected tab. bindBrandInfo builds the tabs, wires each click and clicks the first tab, then
 * spaces the tabs once their sizes are known. A click restyles every tab, scrolls the chosen one
 * toward the screen centre, and either creates the detail fragment or hands it a new bundle.
 * selectedTab is shared between click handling and dispatchDraw, which draws nothing extra until
 * some tab has been chosen.
 */
package com.alsaria.ticket.brandHallMvp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.brandHall.BrandInfo
import com.alsaria.ticket.bean.brandHall.BrandTicketInfoVo

import kotlinx.android.synthetic.main.product_tab_layout.view.*

import java.io.Serializable

/**
 * The init block inflates product_tab_layout into this view, which provides tab_group. Missing
 * styled attributes fall back to the tab_border drawable, and to zero for text size, colour and
 * padding.
 */
class BrandTabLayout(context: Context, attributeSet: AttributeSet) : HorizontalScrollView(context, attributeSet) {
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var tabBackground = 0
    private var tabTextSize = 0
    private var tabTextColour = 0
    private var tabHorizontalPadding = 0
    private var tabVerticalPadding = 0
    /**
     * The fragment is created on the first selection and reused afterwards, so it is only added to
     * the activity once.
     */
    private var detailFragment: HallProductDetailFragment? = null
    private var selectedTab: RadioButton? = null

    init {
        linePaint.color = Color.parseColor("#E4E4E4")
        linePaint.strokeWidth = 1f
        DisplayUtils.setPadding(this, 0, 25, 0, 22, true)
        View.inflate(context, R.layout.product_tab_layout, this)
        context.obtainStyledAttributes(attributeSet, R.styleable.BrandTabLayout).run {
            tabBackground = getResourceId(R.styleable.BrandTabLayout_tabBg, R.drawable.tab_border)
            tabTextSize = getDimensionPixelSize(R.styleable.BrandTabLayout_tabTextSize, 0)
            tabTextColour = getColor(R.styleable.BrandTabLayout_tabTextColour, 0)
            tabHorizontalPadding = getDimensionPixelSize(R.styleable.BrandTabLayout_tabHorizontalPadding, 0)
            tabVerticalPadding = getDimensionPixelSize(R.styleable.BrandTabLayout_tabVerticalPadding, 0)
            // The TypedArray must be recycled after its values are read, and before the block
            // ends.
            recycle()
        }
    }

    /**
     * The product list must not be empty: with no tabs, getChildAt(0) returns null and the
     * performClick call fails.
     */
    fun bindBrandInfo(brandInfo: BrandInfo) {
        for (info in brandInfo.brandTicketProductList) {
            RadioButton(context).apply {
                buttonDrawable = ColorDrawable(Color.TRANSPARENT)
                DisplayUtils.setBackgroundResource(this, tabBackground)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                text = info.mainTitle
                // The product is kept in the tag so the click handler can read it back when this
                // tab is chosen.
                tag = info
                setPadding(tabHorizontalPadding, tabVerticalPadding, tabHorizontalPadding, tabVerticalPadding)
                this@BrandTabLayout.tab_group.addView(this)
                bindTabClick(brandInfo, this)
            }
        }
        // Clicking the first tab selects it and loads its detail at once. The strip is hidden when
        // it holds one tab or none.
        tab_group.getChildAt(0).performClick()
        visibility = if (tab_group.childCount <= 1) View.GONE else View.VISIBLE
        layoutTabs()
    }

    private fun layoutTabs() {
        // A single tab needs no spacing because the strip is already gone.
        if (tab_group.childCount <= 1) return
        // Child widths are zero until layout has run, so the margins are set in a one-shot global
        // layout listener that removes itself at the end.
        tab_group.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var allItemWidth = 0
                (0 until tab_group.childCount).map { tab_group.getChildAt(it) }.forEach { view -> allItemWidth += view.width }
                (tab_group.layoutParams as FrameLayout.LayoutParams).gravity = if (allItemWidth < width) Gravity.CENTER_HORIZONTAL else Gravity.START
                (0 until tab_group.childCount).map { tab_group.getChildAt(it) }.forEach { view ->
                    val index = tab_group.indexOfChild(view)
                    val layoutParams = view.layoutParams as RadioGroup.LayoutParams
                    if (allItemWidth < width) {
                        // Take a view 1000 px wide holding three tabs that total 700 px. The spare
                        // 300 px is split into 4 parts of 75 px. The second and third tabs get a
                        // 75 px left margin, the first gets none, and the group is centred.
                        val left = (width - allItemWidth) / (tab_group.childCount + 1)
                        layoutParams.leftMargin = if (index == 0) 0 else left
                        layoutParams.rightMargin = 0
                    } else {
                        // When the tabs overflow, they get 15dp at the outer ends and 10dp between
                        // them, and the group is start-aligned so it can scroll.
                        layoutParams.leftMargin = if (index == 0) DisplayUtils.dp2px(15) else 0
                        layoutParams.rightMargin = DisplayUtils.dp2px(if (index < tab_group.childCount - 1) 10 else 15)
                    }
                }
                tab_group.requestLayout()
                tab_group.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun bindTabClick(brandInfo: BrandInfo, tabView: RadioButton) {
        // Clicking the tab that is already selected does nothing, so the fragment is not reloaded.
        tabView.setOnClickListener { view ->
            if (selectedTab === view) return@setOnClickListener
            (0 until tab_group.childCount).map { tab_group.getChildAt(it) as RadioButton }.forEach { radioButton ->
                radioButton.paint.isFakeBoldText = false
                radioButton.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            }
            (view as RadioButton).setTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
            // dispatchDraw reads selectedTab, and the invalidate below redraws the notch under the
            // new tab.
            selectedTab = tabView
            tabView.paint.isFakeBoldText = true
            scrollToTab(view)
            showProductDetail(brandInfo, view.tag as BrandTicketInfoVo)
            invalidate()
        }
    }

    private fun scrollToTab(button: RadioButton) {
        // This scroll x lines up the tab's centre with the centre of the screen.
        smoothScrollTo(button.left + button.measuredWidth / 2 - DisplayUtils.getScreenWidth(context) / 2, 0)
    }

    private fun showProductDetail(brandInfo: BrandInfo, brandTicketInfoVo: BrandTicketInfoVo) {
        val bundle = Bundle()
        bundle.putString("productId", brandTicketInfoVo.productId)
        bundle.putSerializable("brandInfo", brandInfo)
        // The cast assumes the concrete list type is Serializable.
        bundle.putSerializable("productList", brandInfo.brandTicketProductList as Serializable)
        if (detailFragment == null) {
            detailFragment = HallProductDetailFragment()
            detailFragment!!.arguments = bundle
            // The context must be a FragmentActivity whose layout contains product_detail_layout.
            val fragmentTransaction = (context as FragmentActivity).supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.product_detail_layout, detailFragment!!).commit()
        } else {
            detailFragment!!.onNewBundle(bundle)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // No divider is drawn at all until a tab has been selected.
        if (null == selectedTab) return
        if (tab_group.childCount > 0) {
            //画除了选中下面分割线  tabLineStartX为开始绘制的开始位置
            var tabLineStartX = 0f
            //选中tab宽度的1/2
            val lineWidth = (selectedTab!!.right - selectedTab!!.left) / 2f
            //下方三角缺口的大小
            val lineLength = DisplayUtils.getScreenWidth(context) * 0.02f
            // The divider runs along the bottom pixel row from 0 up to lineLength before the
            // centre of the selected tab. Positions add the padding and the group offset to the
            // tab's left edge.
            canvas.drawLine(tabLineStartX, (height - 1).toFloat(), paddingLeft + tab_group.left + selectedTab!!.left + lineWidth
                    - lineLength, (height - 1).toFloat(), linePaint)
            tabLineStartX = paddingLeft + tab_group.left + selectedTab!!.left + lineWidth
            // These two strokes rise to height minus lineLength and form the triangular notch. On
            // a 1080 px wide screen, lineLength is 21.6 px.
            canvas.drawLine(tabLineStartX - lineLength, (height - 1).toFloat(), tabLineStartX, height - lineLength, linePaint)
            canvas.drawLine(tabLineStartX, height - lineLength, tabLineStartX + lineLength, (height - 1).toFloat(), linePaint)
            // The line ends at the wider of this view and tab_group, so it still reaches the end
            // of scrolled content.
            canvas.drawLine(tabLineStartX + lineLength, (height - 1).toFloat(), Math.max(width, tab_group.width).toFloat(), (height - 1).toFloat(), linePaint)
        } else {
            canvas.drawLine(0f, (height - 1).toFloat(), width.toFloat(), (height - 1).toFloat(), linePaint)
        }
    }
}
