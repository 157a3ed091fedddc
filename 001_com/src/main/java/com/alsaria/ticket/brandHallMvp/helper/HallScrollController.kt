/*
 * Keeps a brand-hall page's action bar, two pinned tab bars and in-content section tabs in step
 * with the scroll view. Each plain scroll event passes the vertical offset to the action bar, then
 * compares the on-screen y of each pinned bar with its in-content twin to show or hide it. Each
 * detailed scroll event picks the section tab that matches the scroll position, unless the scroll
 * was started by a tab tap. Taps in either indicator go through scrollToTab, which sets
 * scrollView.isClicked and smooth-scrolls the chosen section to just below the header zone.
 * Section tops and visibility come from detailFragment.
 */
package com.alsaria.ticket.brandHallMvp.helper

import android.app.Activity
import android.view.View
import com.alsaria.android.foundation.uikit.view.CommonIndicator
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.brandHallMvp.view.BrandHallActionBar
import com.alsaria.ticket.brandHallMvp.view.HallProductDetailFragment
import com.alsaria.ticket.brandHallMvp.view.ProductTabView
import com.alsaria.ticket.view.TicketScrollView

/**
 * 滚动情况：
 *      1. 顶部 ActionBar🅰️ 随滚动距离变化
 *      2. 🅱️ topIndicator 在滚过 indicator 的位置前不显示
 *      3. 🅲 topFilterTab 在滚过 productTabView 的位置前不显示
 */
class HallScrollController(act: Activity, root: View, private val detailFragment: HallProductDetailFragment) {
    private val actionBar = root.findViewById<BrandHallActionBar>(R.id.hall_actionbar)
    private val scrollView = root.findViewById<TicketScrollView>(R.id.hall_scroll)
    private val topIndicator = root.findViewById<CommonIndicator>(R.id.top_tab)
    private val topFilterTab = root.findViewById<ProductTabView>(R.id.top_product_tab)
    private val productTabView = root.findViewById<ProductTabView>(R.id.product_tab_view)
    private val indicator = root.findViewById<CommonIndicator>(R.id.detail_tab)
    private val activity = act
    /**
     * Scratch arrays reused by every scroll callback to hold getLocationOnScreen results; index 1
     * is the y coordinate.
     */
    private val screenLocation = IntArray(2)
    private val tabLocation = IntArray(2)

    /**
     * Listeners are attached at construction, so every looked-up view must already be inside root.
     */
    init {
        bindScrollListeners()
    }

    fun bindScrollListeners() {
        // Both indicators map a tapped view to its tab index and hand it to scrollToTab, and each
        // is given the other indicator as its second argument.
        topIndicator.setLinkedTabClickListener({ view ->
            val index = topIndicator.indexOfTab(view)
            scrollToTab(index)
        }, indicator)

        indicator.setLinkedTabClickListener({ view ->
            val index = indicator.indexOfTab(view)
            scrollToTab(index)

        }, topIndicator)

        scrollView.setScrollListener(object : TicketScrollView.DetailedScrollListener {
            override fun onScrollChanged2(l: Int, t: Int, oldl: Int, oldt: Int) {
                actionBar.onScroll(t)
                // 计算两个 TAB 是否应该显示
                // topIndicator 控制
                topIndicator.getLocationOnScreen(screenLocation)
                indicator.getLocationOnScreen(tabLocation)
                // The pinned indicator appears only after the in-content indicator has moved above
                // it on screen, and only while that indicator is itself shown.
                if (screenLocation[1] > tabLocation[1]) {

                    if (indicator.isShown) {
                        topIndicator.visibility = View.VISIBLE
                    } else {
                        topIndicator.visibility = View.GONE
                    }
                } else {
                    topIndicator.visibility = View.GONE
                }

                // top_product_tab 控制
                if (!productTabView.isTabsVisible()) {
                    topFilterTab.visibility = View.GONE
                    return
                }
                topFilterTab.getLocationOnScreen(screenLocation)
                productTabView.getLocationOnScreen(tabLocation)
                // Equal y values also hide the tab, so it shows only once the in-content product
                // tab is strictly above it.
                if (screenLocation[1] <= tabLocation[1]) {
                    topFilterTab.visibility = View.GONE
                    return
                }
                // A section from 3 to 5 that reaches within 54dp of the pinned filter tab hides
                // the tab. A section top of 0 counts as not laid out.
                for (i in 3..5) {
                    // Example: if the pinned tab sits at y 300 and dp(54) is 162 px, a visible
                    // section whose top is 400 is below 462 and hides the tab.
                    if (detailFragment.getSectionTop(i) != 0 && detailFragment.isSectionVisible(i)
                            && detailFragment.getSectionTop(i) < screenLocation[1] + DisplayUtils.dp(54)) {
                        topFilterTab.visibility = View.GONE
                        return
                    }
                }
                topFilterTab.visibility = View.VISIBLE

            }

            // While isClicked is set by scrollToTab, tab selection is not recomputed, so a
            // tap-driven scroll does not flip the tabs it passes through.
            override fun onDetailedScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                syncTabSelection(scrollView.isClicked)
            }
        })
    }

    /**
     * The header line is dp(88) plus the visible rect's top plus the indicator height; index stays
     * 0 until section 0's top comes within 10dp of it, then findVisibleTab picks a later section,
     * and nothing changes if the picked section is hidden.
     */
    fun syncTabSelection(isClicked: Boolean) {
        var index = 0
        if (isClicked) {
            return
        }
        val offset = detailFragment.getSectionTop(0) - (DisplayUtils.dp(88) + DisplayUtils.visibleRect(activity).top + indicator.height)
        if (offset < DisplayUtils.dp(10)) {
            index = findVisibleTab(0, 1)
        }
        if (!detailFragment.isSectionVisible(index)) {
            return
        }
        // Each indicator is updated only when its checked index differs, so repeated scroll events
        // with the same index do not reselect.
        if (indicator.checkedIndex != index) {
            indicator.selectTab(index)
        }
        if (topIndicator.checkedIndex != index) {
            topIndicator.selectTab(index)
        }
    }

    /**
     * 需要 Filter tab 时，添加 54dp 的偏移，否则只留 10dp 调节
     */
    private fun getTabOffsetPadding(): Int {
        return DisplayUtils.dp(if (productTabView.isTabsVisible()) 54 else 10)
    }

    /**
     * Only section 2 is shifted up by the padding, so findVisibleTab treats it as reaching the
     * header earlier by 54dp or 10dp.
     */
    private fun getTabOffset(index: Int): Int {
        // 第 2 个区块需扣除筛选栏的偏移
        if (index == 2) {
            return detailFragment.getSectionTop(index) - getTabOffsetPadding()
        }
        return detailFragment.getSectionTop(index)
    }

    /**
     * Walks sections in pairs, pos being the candidate and checkIndex the next one, skipping
     * hidden sections, and returns the first visible pos whose top is in the header zone while the
     * next visible top is still below it. Example: from (0, 1) with section 0 at the header and
     * section 1 far below, it returns 0; if section 1 is hidden it tries (0, 2). Any pos of 4 or
     * more gives 4, and a checkIndex past 4 gives pos.
     */
    private fun findVisibleTab(pos: Int, checkIndex: Int): Int {
        if (pos >= 4 || checkIndex > 4) {
            if (pos >= 4) {
                return 4
            }
            return pos
        }
        return if (!detailFragment.isSectionVisible(pos)) {
            findVisibleTab(checkIndex, checkIndex + 1) // 当前部分不显示
        } else if (detailFragment.isSectionVisible(checkIndex)) {
            val offset = getTabOffset(pos)
            val offset2 = getTabOffset(checkIndex)
            if (isTabInHeaderZone(offset, offset2)) {
                pos
            } else {
                findVisibleTab(checkIndex, checkIndex + 1)
            }
        } else {
            findVisibleTab(pos, checkIndex + 1) // 下一部分不显示
        }

    }

    /**
     * True when top is at most 10dp below the header line and bottom is more than 10dp below it,
     * meaning top's section is the one being read.
     */
    private fun isTabInHeaderZone(top: Int, bottom: Int): Boolean {
        val header = DisplayUtils.dp(88) + DisplayUtils.visibleRect(activity).top + indicator.height
        return top - header <= DisplayUtils.dp(10) && bottom - header > DisplayUtils.dp(10)
    }

    /**
     * 根据tab点击位置，滚动ScrollView
     * @param index tab 点击位置
     */
    private fun scrollToTab(index: Int) {
        // The flag is set before the readiness checks, so it stays set even when the method
        // returns without scrolling.
        scrollView.isClicked = true

        if (!detailFragment.isDetailReady()) {
            return
        }

        if (!detailFragment.isSectionVisible(index)) {
            return
        }
        // The section top is turned into a relative scroll distance for smoothScrollBy. Sections
        // other than 0 stop 10dp earlier; for section 2 the two 10dp terms cancel, so y is offset
        // minus getTabOffsetPadding(), that is offset minus 54dp with product tabs or minus 10dp
        // without.
        val offset = -DisplayUtils.dp(88) - DisplayUtils.visibleRect(activity).top + detailFragment.getSectionTop(index)
        val padding = if (index != 0) -DisplayUtils.dp(10) else 0
        val y = if (index == 2) (offset + padding + (-getTabOffsetPadding() + DisplayUtils.dp(10))) else (offset + padding)
        scrollView.smoothScrollBy(0, y)
    }
}
