/*
 * Shows a home-screen section with a tab strip over a horizontal row of picture cards, as one
 * shared node in an adapter chain. setData stores the tab titles and four card lists and sets
 * notifyEnabled. createViewHolder builds the layout, the horizontal list and the "more" link.
 * bindViewHolder fills the tabs only while notifyEnabled is set, and wires each tab click to swap
 * one of the four lists into ChildAdapter. Card and link clicks are reported to NewHomeTracker
 * before HybridNavigator opens the target.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.view.CommonIndicator
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.extensions.genericSetText
import com.alsaria.android.main.model.HomeMainInfo
import com.alsaria.android.main.newHome.util.NewHomeTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * The constructor is private, so instance is the only object, and every holder reads the lists
 * last passed to setData.
 */
class HotCityAdapter private constructor() : AdapterChainNode() {
    companion object {
        @JvmField val instance = HotCityAdapter()
        fun getInstance() = instance
    }
    private var data: HomeMainInfo.Data? = null
    private var tabList: List<CrumbInfoModel.Info>? = null
    private var tabAList: ArrayList<CrumbInfoModel.Info>? = null
    private var tabBList: ArrayList<CrumbInfoModel.Info>? = null
    private var tabCList: ArrayList<CrumbInfoModel.Info>? = null
    private var tabDList: ArrayList<CrumbInfoModel.Info>? = null

    private val legoUrl = "https://m.travel.example/legoFront?lego=&templateId=54&losc=352690"

    init {
        // Registers view type 9 as a type this node handles in the chain.
        types.add(9)
    }


    /**
     * Sets notifyEnabled so the next bindViewHolder rebuilds the tabs from the new lists. Without
     * it, a holder that is already bound keeps showing the old cards. A null data clears all five
     * lists.
     */
    fun setData(data: HomeMainInfo.Data?) {
        notifyEnabled = true
        this.data = data
        this.tabList = data?.tabList
        this.tabAList = data?.tabAList
        this.tabBList = data?.tabBList
        this.tabCList = data?.tabCList
        this.tabDList = data?.tabDList
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
        // When isConsecutiveType reports true for 6 and this viewType, the top gap is 15dp.
        // Otherwise it is 25dp.
        if (isConsecutiveType(6, viewType)) {
            outRect.top = DisplayUtils.dpToPx(15f)
        } else {
            outRect.top = DisplayUtils.dpToPx(25f)
        }
    }

    override fun resolveItemType(position: Int, viewType: Int): Int {
        // Holds only when hasAnyItems accepts tabList and also accepts the four card lists as a
        // group.
        val versionCheck = hasAnyItems(tabList) && hasAnyItems(tabAList, tabBList, tabCList, tabDList)
        var mPos = position
        if (versionCheck) {
            // In that case the position is shifted by one and the viewType is recorded under the
            // unshifted position. For example, position 3 returns 4. Otherwise the position comes
            // back unchanged.
            mPos++
            adapter.itemTypes.put(position, viewType)
        }
        return mPos
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, position: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.main_home_hotcity_layout, parent)
        val itemView = holder.itemView
        itemView.findViewById<RecyclerView>(R.id.featured_layout)!!.isNestedScrollingEnabled = false
        itemView.findViewById<RecyclerView>(R.id.featured_layout)!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Card gaps: the first card gets a 10dp left inset and the others 5dp. The last card gets
        // a 10dp right inset and the others 0. With three cards the left insets are 10, 5, 5 and
        // the right insets are 0, 0, 10. A single card gets 10dp on both sides.
        itemView.findViewById<RecyclerView>(R.id.featured_layout)!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                when (position) {
                    0 -> {
                        outRect.left = DisplayUtils.dpToPx(10f)
                    }
                    else -> {
                        outRect.left = DisplayUtils.dpToPx(5f)
                    }
                }
                parent.adapter?.let {
                    when (position) {
                        it.itemCount - 1 -> {
                            outRect.right = DisplayUtils.dpToPx(10f)
                        }
                        else -> {
                            outRect.right = 0
                        }
                    }
                }
            }
        })
        // One ChildAdapter per holder. bindViewHolder later reads it back through a cast.
        itemView.findViewById<RecyclerView>(R.id.featured_layout)!!.adapter = ChildAdapter(context)
        itemView.findViewById<TextView>(R.id.more_city_view)!!.setOnClickListener(object :View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                // The "more" link sends the same legoUrl to the tracker and to the navigator, with
                // an empty title.
                NewHomeTracker().trackModuleClick("精选榜单Tab", "精选榜单查看更多", -1, legoUrl)
                HybridNavigator.startActivityWithUrl(context, legoUrl, "", false)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        // A freshly created holder must be filled once, so the next bind is allowed to rebuild the
        // tabs.
        notifyEnabled = true
        return holder
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // Binding runs its setup once per notifyEnabled cycle. Later binds leave the current tab
        // and cards as they are.
        if (notifyEnabled) {
            notifyEnabled = false
            // The listener is cleared first, so setting the tab names runs with no listener
            // attached.
            holder.itemView.findViewById<CommonIndicator>(R.id.tab_indicator)!!.setTabClickListener(null)
            holder.itemView.findViewById<CommonIndicator>(R.id.tab_indicator).let {
                it!!.setTabNames(tabList!!.map { it.title })
            }
            val adapter = holder.itemView.findViewById<RecyclerView>(R.id.featured_layout)!!.adapter as ChildAdapter
            holder.itemView.findViewById<CommonIndicator>(R.id.tab_indicator)!!.setTabClickListener(object: View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    val selectText  = (view as TextView).text.toString()
                    // The tapped tab is found by matching its text against the tab names, so the
                    // index follows the order of tabList titles.
                    val index = holder.itemView.findViewById<CommonIndicator>(R.id.tab_indicator)!!.getTabNames()!!.indexOf(selectText)
                    if (adapter.childDatas!!.isNotEmpty()) {
                        // The 1-based rank is tracked only when cards are already shown. Tapping
                        // the second tab sends rank 2.
                        NewHomeTracker().trackModuleClick("精选榜单Tab", selectText, index + 1)
                    }
                    // Indexes 0 to 3 choose tabAList to tabDList. If the text is not found (-1),
                    // or the index is 4 or more, the cards stay as they were.
                    when (index) {
                        0 -> {
                            adapter.childDatas = tabAList
                        }
                        1 -> {
                            adapter.childDatas = tabBList
                        }
                        2 -> {
                            adapter.childDatas = tabCList
                        }
                        3 -> {
                            adapter.childDatas = tabDList
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
            // The cards start from tabAList, which matches tab index 0.
            adapter.childDatas = tabAList
        }
    }




    private inner class ChildAdapter(private val context: Context) : RecyclerView.Adapter<SimpleHolder>() {
        // The given list is copied into the adapter's own list rather than kept
        var childDatas: ArrayList<CrumbInfoModel.Info>? = ArrayList<CrumbInfoModel.Info>()
        set(value) {
            // The compare is by list contents, because field is the adapter's own list. Assigning
            // a list with equal contents skips the refresh. A null value empties the list and
            // still refreshes.
            if (field != value) {
                field!!.clear()
                if (CollectionUtils.isNotEmpty(value)) field!!.addAll(value!!)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return childDatas?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            val holder = SimpleHolder(context, R.layout.main_home_hotcity_item, parent)
            return holder
        }

        override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
            val view = holder.itemView
            // A null childDatas never occurs here, because the setter only ever changes its
            // contents.
            val info = childDatas!![position]
            ImageLoader.display(info.large_image, view.findViewById<CroppedImageView>(R.id.city_view), R.drawable.lvmm_default_bg)
            view.findViewById<TextView>(R.id.name_view)!!.genericSetText(info.title)
            view.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    // The position is captured when the card is bound, so the tracked rank is that
                    // position plus one. The first card reports 1.
                    NewHomeTracker().trackModuleClick("精选榜单", info.title, position +1, info.url)
                    HybridNavigator.startActivityWithUrl(context, info.url, info.title, false)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
        }

    }

}
