/*
 * Builds a horizontally scrolling row of radio-button tabs from category data and keeps it in step
 * with a partner instance. bindTabs rebuilds the row with a fixed "全部" tab followed by one tab per
 * category that has items, and stores the partner. A tab click resolves the child index, selects
 * that index in both rows, then notifies the listener set through setChangeTabListener. bindTabs
 * and setChangeTabListener must both run before any click, because the partner and the listener
 * are lateinit. Child views are looked up through findCachedView, whose map is created on first
 * use.
 */
package com.alsaria.ticket.brandHallMvp.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.alsaria.android.foundation.uikit.view.CommonIndicator
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 外层和内层的tab栏
 *
 */
class ProductTabView(context: Context, attributeSet: AttributeSet) :
    HorizontalScrollView(context, attributeSet) {

    /**
     * Created lazily by findCachedView and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var tabsVisible = false
    private lateinit var anotherTab: ProductTabView
    /**
     * Computed during construction from the id that the View constructor reads from the XML
     * attributes, so it depends only on the layout declaration.
     */
    private val isTopTab = this.id == R.id.top_product_tab

    init {
        inflate(context, R.layout.product_tab_layout, this)
        // The top row gets 10 of top padding and any other row gets 20.
        DisplayUtils.setPadding(this, 0, if (isTopTab) 10 else 20, 0, 10, true)
    }

    fun bindTabs(anotherTab: ProductTabView, brandGoodsResponse: ClientSuppGoodsVoResponse?) {
        this.anotherTab = anotherTab
        (findCachedView(R.id.tab_group) as RadioGroup).removeAllViews()
        // The "全部" tab is always child 0, so the group is never empty after binding.
        addTab("全部", 0)
        if (!brandGoodsResponse?.categoryTicket.isNullOrEmpty()) {
            brandGoodsResponse?.categoryTicket?.forEachIndexed { index, categoryTicketVo ->
                if (!CollectionUtils.isEmpty(categoryTicketVo.itemDatas)) {
                    // Categories with empty itemDatas are skipped, so a child index can differ
                    // from its category index + 1. The position only decides the left margin.
                    addTab(categoryTicketVo.itemName, index + 1)
                }
            }
        }
        (findCachedView(R.id.tab_group) as RadioGroup).apply {
            (getChildAt(childCount - 1)
                .layoutParams as RadioGroup.LayoutParams).rightMargin = DisplayUtils.dpToPx(15)
        }

    }

    fun selectFirstTab() {
        (findCachedView(R.id.tab_group) as RadioGroup).getChildAt(0).performClick()
    }

    private fun addTab(title: String, position: Int) {
        val tab = RadioButton(context)
        // A transparent drawable hides the radio circle, leaving only the text on the border
        // background.
        tab.setButtonDrawable(ColorDrawable(0))
        DisplayUtils.setBackgroundResource(tab, R.drawable.filter_border)
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tab.gravity = Gravity.CENTER_VERTICAL
        tab.text = title
        DisplayUtils.setPadding(tab, 15, 0, 15, 0, true)
        val params = RadioGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            DisplayUtils.dpToPx(34)
        )
        params.rightMargin = DisplayUtils.dpToPx(10)
        // Only position 0 gets a 15dp left margin, which insets the row's first tab.
        params.leftMargin = DisplayUtils.dpToPx(if (position > 0) 0 else 15)
        (findCachedView(R.id.tab_group) as RadioGroup).addView(tab, params)
        setTabClickListener(tab)
    }

    private fun setTabClickListener(tab: RadioButton) {
        tab.setOnClickListener { tabView ->
            val index = (findCachedView(R.id.tab_group) as RadioGroup).indexOfChild(tabView)
            anotherTab.selectTab(index)
            selectTab(index)
            changeTabListener.onClick(tabView)
            if (isTopTab) {
                rootView.findViewById<CommonIndicator>(R.id.top_tab).clickTab(2)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(tabView)
        }
    }

    /**
     * Clears bold and the highlight colour on every tab, then styles and checks the chosen one.
     */
    private fun selectTab(index: Int) {
        val tabGroup = findCachedView(R.id.tab_group) as RadioGroup
        val buttonList = ArrayList<RadioButton>()
        for (i in 0 until tabGroup.childCount) {
            buttonList.add(tabGroup.getChildAt(i) as RadioButton)
        }
        buttonList.forEach {
            it.paint.isFakeBoldText = false
            it.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        }
        val selectedButton = tabGroup.getChildAt(index) as RadioButton
        selectedButton.apply {
            isChecked = true
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_FD3C71
                )
            )
            paint.isFakeBoldText = true
        }
        scrollToTab(selectedButton)
    }

    private fun scrollToTab(selectedButton: RadioButton) {
        val selectedTabWidth = selectedButton.measuredWidth
        val totalWidth = DisplayUtils.getScreenWidth(context)
        // Centers the tab on the screen. For example, left 300, width 100 and screen 1080 give 300
        // + 50 - 540 = -190. HorizontalScrollView clamps that value to 0.
        val x = selectedButton.left + selectedTabWidth / 2 - totalWidth / 2
        smoothScrollTo(x, 0)

    }

    fun isFirstTabChecked(): Boolean {
        val group = findCachedView(R.id.tab_group) as RadioGroup
        // A group with no children reports true, as if the first tab were checked.
        return if (group.childCount == 0) {
            true
        } else {
            return (group.getChildAt(0)
                as RadioButton).isChecked
        }

    }

    private lateinit var changeTabListener: View.OnClickListener

    fun setChangeTabListener(changeListener: View.OnClickListener) {
        this.changeTabListener = changeListener
    }

    /**
     * 只显示有子项的tab
     */
    fun updateVisibility(visible: Boolean) {
        // More than one child means at least one category tab exists besides "全部". Otherwise the
        // row is hidden even when visible is requested.
        tabsVisible = visible && (findCachedView(R.id.tab_group) as RadioGroup).childCount > 1
        visibility = if (tabsVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun isTabsVisible() = tabsVisible

    fun findCachedView(id: Int): View? {
        var cachedByIdView: View? = (viewCache ?: HashMap<Int, View?>().also {
            viewCache = it
        })[id]
        // A null result is never treated as cached, so findViewById runs again on later calls for
        // an id that was not found.
        if (cachedByIdView == null) {
            cachedByIdView = findViewById(id)
            viewCache!![id] = cachedByIdView
        }
        return cachedByIdView
    }

}
