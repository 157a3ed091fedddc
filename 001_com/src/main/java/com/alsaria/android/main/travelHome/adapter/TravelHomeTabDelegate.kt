/*
 * Provides one shared adapter-chain node that renders a row of up to three tabs in the home list
 * and keeps a pinned copy of that row in sync while scrolling. Each tab appears only when its
 * backing adapter reports content, checked in index order 0, 1, 2. The node shares selectedTab and
 * userSelected between binding, clicks and syncTopTab. When a tab is clicked, it compares the
 * adapter's item count before and after the switch, announces the difference, and then refreshes
 * the rows registered after the tabs.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.uikit.view.CommonIndicator
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.android.main.travelHome.util.HomeTracker

/**
 * The constructor is private, and getInstance hands out one instance, so the selection state below
 * carries over between every adapter that uses this node.
 */
class TravelHomeTabDelegate private constructor(): AdapterChainNode() {
    private val tabNames = SparseArray<String>()
    /**
     * Set to true on the first tab click and never cleared here; from then on, bindViewHolder
     * stops picking the first tab with content.
     */
    private var userSelected: Boolean = false
    var selectedTab: Int = 0                                //0:攻略、1：美食、2：酒店
    private var tabClickListener: View.OnClickListener? = null
    /**
     * Reused buffers for getLocationOnScreen, so scrolling does not allocate; index 1 holds the y
     * coordinate.
     */
    private val topLocation = IntArray(2)
    private val itemLocation = IntArray(2)

    companion object {
        private val instance = TravelHomeTabDelegate()

        fun getInstance(): TravelHomeTabDelegate {
            return instance
        }
    }

    init {
        tabNames.put(0, "攻略")
        tabNames.put(1, "美食")
        tabNames.put(2, "酒店")

        types.add(HomeConfig.factory.instance.codeSix)
    }

    override fun getItemOffsets2(outRect: Rect, viewType: Int, position: Int){

        // The top gap is 45dp when isFirstType(position) holds and 30dp otherwise.
        outRect.set(0,(DisplayUtils.dpToPx(if(isFirstType(position)) 45 else 30)),0,0) //设置停留在顶部的tab左右上下间隔
    }

    /**
     * Counts the tabs that have content. Only when more than one is shown is viewType mapped to
     * position and the returned type advanced by one. For example, with only index 1 having
     * content, cnt is 1, selectedTab becomes 1 and viewType is returned unchanged.
     */
    override fun resolveItemType(viewType: Int, position: Int): Int {
        var realViewType = viewType
        var cnt = 0
        if(hasGuideTab())
            ++cnt
        if(hasFoodTab())
            ++cnt
        if(hasHotelTab())
            ++cnt
        if(cnt > 1)
            adapter.typeIndex.put(realViewType++, position)   //需要显示Tabs的情况才注册Type和类的映射关系
        else
            updateSelectedTab()                               //单tab情况下，强制切换tab为有内容的tab

        return realViewType
    }

    private fun updateSelectedTab() {
        // When no tab has content, this falls through to 2.
        selectedTab = if(hasGuideTab()) 0 else if(hasFoodTab()) 1 else 2
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        return SimpleHolder(context, R.layout.home_tabs_view, parent)
    }

    /**
     * checkedIndex is a position in the visible list, not selectedTab itself. For example, with
     * indexes 1 and 2 visible and selectedTab 2, name has two entries and checkedIndex is 1. A
     * selected tab that is no longer visible yields -1.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, viewType:Int){
        val name = arrayListOf<String>()
        if(hasGuideTab()) {
            name.add(tabNames.get(0))
            if(!userSelected)                                //没有手动切换过tab
                selectedTab = 0
        }
        if(hasFoodTab()) {
            name.add(tabNames.get(1))
            if(!userSelected && name.size == 1)              //没有手动切换，但攻略tab无内容
                selectedTab = 1
        }
        if(hasHotelTab()) {
            name.add(tabNames.get(2))
            if(!userSelected && name.size == 1)              //没有手动切换过tab，但攻略和美食tab都无内容
                selectedTab = 2
        }
        val tabView = holder.itemView as CommonIndicator
        val checkedIndex = name.indexOf(tabNames.get(selectedTab))
        if(areTabsDifferent(name, tabView.getTabNames())) {   //tab名字内容有变化才重新设置，否则只要设置选中的tab
            // The listener is detached while names are reset and reattached afterwards, so
            // callbacks raised during setTabNames do not reach the click handler.
            tabView.setTabClickListener(null)
            tabView.setTabNames(name, checkedIndex)
            tabView.setTabClickListener(getTabClickListener())
        } else if(checkedIndex != tabView.getCheckedIndex())
            tabView.selectTab(checkedIndex, true, false)
    }

    private fun areTabsDifferent(names: List<String>, tabNames : List<String>?) : Boolean{
        if(tabNames == null)
            return true
        // Compares rendered strings, so both text and order must match for the lists to count as
        // equal.
        return names.toString() != tabNames.toString()
    }

    private fun getTabClickListener(): View.OnClickListener? {
        // Created once and shared by the list row and the pinned top tab.
        if(tabClickListener == null)
            tabClickListener = object : View.OnClickListener{
                override fun onClick(v: View?) {
                    userSelected = true
                    // Counts are read before and after selectedTab changes. For example, old 20
                    // and new 15 announces removal of 5 items starting at 15.
                    val oldCnt = adapter.itemCount
                    this@TravelHomeTabDelegate.selectedTab = tabIndexOf((v as TextView).text.toString())

                    HomeTracker.getInstance().trackModuleClick("内容专区", "${v.text}tab", (selectedTab + 1))

                    val newCnt = adapter.itemCount
                    if(newCnt < oldCnt)
                        adapter.notifyItemRangeRemoved(newCnt, oldCnt - newCnt)
                    else if(newCnt > oldCnt)
                        adapter.notifyItemRangeInserted(oldCnt, newCnt - oldCnt)

                    // Every position whose registered type is above this node's type is notified
                    // with its own index as payload.
                    for(i in 0 until newCnt) {
                        if(adapter.typeIndex.get(i) > types[0]) {
                            adapter.notifyItemChanged(i, "$i")
                        }
                    }
                }
            }
        return tabClickListener
    }

    private fun tabIndexOf(str: String) : Int {
        val tabNames = arrayListOf<String>()
        if(hasGuideTab()) {
            tabNames.add(this.tabNames.get(0))
        }
        if(hasFoodTab()) {
            tabNames.add(this.tabNames.get(1))
        }
        if(hasHotelTab())
            tabNames.add(this.tabNames.get(2))

        // The contains check limits the result to visible tabs, so first always finds a match;
        // otherwise -1 is returned.
        return if(tabNames.contains(str)) (0..2).first { this.tabNames.get(it) == str } else -1
    }

    fun syncTopTab(recyclerView: RecyclerView, topTab: CommonIndicator) {
        val adapter = recyclerView.adapter as TravelHomeAdapter
        if(adapter.typeIndex.indexOfValue(HomeConfig.factory.instance.codeSix) == -1)                       //没有tab项
            return

        // The first laid-out child decides whether the pinned tab shows.
        val child = recyclerView.getChildAt(0)
        if(child != null) {                                       //不为null
            val holder = recyclerView.getChildViewHolder(child)
            if(holder.itemViewType == HomeConfig.factory.instance.codeSix) {             //第一个可见位置已经切换到tab项了
                topTab.getLocationOnScreen(topLocation)
                child.getLocationOnScreen(itemLocation)
                // Shown once the list row's top reaches or passes the pinned tab's top.
                topTab.visibility = if(itemLocation[1] <= topLocation[1]) View.VISIBLE else View.GONE
                if(topTab.visibility == View.VISIBLE) {                     //从recyclerView切换到置顶的tab
                    //检查顶部tab和列表中的tab是否有差别
                    val childTab = child as CommonIndicator
                    // Relinks when the pinned tab has no listener or the names differ, giving both
                    // indicators the same listener, each linked to the other.
                    if (topTab.getTabClickListener() == null || childTab.getTabNames().toString() != topTab.getTabNames().toString()) {
                        topTab.setTabNames(childTab.getTabNames(), childTab.getCheckedIndex())
                        val clickListener = getTabClickListener()
                        topTab.setLinkedTabClickListener(clickListener, childTab)
                        childTab.setLinkedTabClickListener(clickListener, topTab)
                    } else if(topTab.getCheckedIndex() != childTab.getCheckedIndex()) {
                        topTab.selectTab(childTab.getCheckedIndex(), true, false)
                    }
                }
            }
            else if(holder.itemViewType < HomeConfig.factory.instance.codeSix)                          //第一个可见位置还未到达tab项
                topTab.visibility = View.GONE
            else
                topTab.visibility = View.VISIBLE
        }
    }

    private fun hasGuideTab(): Boolean {
        return TravelRecommendAdapter.getInstance().hasContent()
    }

    private fun hasFoodTab(): Boolean {
        return FoodAdapter.getInstance().hasContent()
    }

    private fun hasHotelTab(): Boolean {
        // The index 2 tab counts as having content if either favorites or nearby data exist.
        return HotelHistoryAdapter.getInstance().hasFavorites() || NearbyHotelAdapter.getInstance().hasDatas()
    }
}
