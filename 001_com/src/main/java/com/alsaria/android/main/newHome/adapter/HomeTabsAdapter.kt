/*
 * Renders the home feed's tab strip as a single shared chain node, keeps the selected tab and each
 * tab's loaded page data, and feeds that tab's products into TabProductAdapter page by page.
 * bindData resets all state and pairs the first tab with cList[0]. bindViewHolder then builds the
 * tab views once per bind. A tab click updates the selection in both the in-list strip and a
 * pinned copy (topIndicator), then reuses cached data or calls requestTabData, whose callback
 * drops responses for tabs that are no longer current. updateTopIndicator shows or hides the
 * pinned copy as the list scrolls, and syncTopIndicator keeps both scroll offsets in step.
 */
package com.alsaria.android.main.newHome.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.uikit.view.BoundsChangeListener
import com.alsaria.android.foundation.uikit.view.HorizontalScrollView2
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.lego.LegoCrumbMapper
import com.alsaria.android.lego.bean.TemplateBean.TemplateDataBean.ComponentData
import com.alsaria.android.lego.bean.TemplateBean.TemplateDataBean.ComponentData.ElementData
import com.alsaria.android.lego.bean.TemplateBean.TemplateDataBean.ComponentData.cSubTip
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.newHome.HomePresenter
import com.alsaria.android.main.newHome.util.NewHomeTracker

/**
 * The private constructor means the only instance is the companion's adapter, so all tab state is
 * shared across the screen.
 */
class HomeTabsAdapter private constructor() : AdapterChainNode() {
    private var holder: SimpleHolder? = null
    private var topIndicator: ViewGroup? = null
    private var currentTab: ComponentData.cSubTip? = null
    private var componentData: ComponentData? = null
    /**
     * Tab positions already sent as impressions; bindData clears it, so each position is reported
     * at most once per bind.
     */
    private val reportedIndexes = arrayListOf<Int>()
    /**
     * Cleared after the first bind or the first tab response; reportTabView sends nothing while it
     * is true.
     */
    var firstLoad = true
    /**
     * Scratch buffer reused for getLocationOnScreen; index 1 holds the on-screen y.
     */
    private var location = IntArray(2)
    lateinit var presenter: HomePresenter


    companion object {
        val adapter: HomeTabsAdapter = HomeTabsAdapter()
        fun getInstance() = adapter
        /**
         * Written on each tab click as screen height minus the strip's top offset minus
         * screenWidth*92/800. For example, height 2000, width 1080 and the strip at y=900 give
         * 2000-900-124 = 976.
         */
        var tabWidth = DisplayUtils.dp(300f)
    }

    init {
        // 12 is the view type of the tabs item
        types.add(12)
    }

    private val tabs = arrayListOf<cSubTip>()
    /**
     * Holds the loaded page data for each tab. A tab with no entry has never loaded, and the click
     * handler uses that to decide whether to request.
     */
    private val tabDataMap = hashMapOf<cSubTip, ComponentData.ElementData>()

    /**
     * Resets the selection, cache, impressions, both strips and TabProductAdapter before reading
     * new data. Tabs are filled only when both cSubTips and cList are non-empty. notifyDataChange
     * still runs for any non-null data, while null data only sets ProtocolAdapter's agreed flag.
     */
    fun bindData(data: ComponentData?) {
        componentData = data
        // Lets the next bindViewHolder rebuild the tab views; that method clears the flag again.
        notifyEnabled = true
        reportedIndexes.clear()
        tabs.clear()
        tabDataMap.clear()
        topIndicator?.run {
            findViewById<FlexboxLayout>(R.id.tab_container1)!!.removeAllViews()
            findViewById<LinearLayout>(R.id.tab_layout)!!.removeAllViews()
        }
        TabProductAdapter.adapter.switchTab(null)
        TabProductAdapter.adapter.tabProducts.clear()
        data?.run {
            if (!CollectionUtils.isEmpty(cSubTips) && !CollectionUtils.isEmpty(cList)) {
                tabs.addAll(cSubTips)
                tabDataMap[tabs[0]] = cList[0]
                currentTab = tabs[0]
                if (!CollectionUtils.isEmpty(cList[0].eSubTips)) {
                    currentTab?.tabUrl = cList[0].eSubTips[0].tabUrl
                }
            }
            notifyDataChange(data)
        } ?: run {
            ProtocolAdapter.adapter.agreed = true
        }

    }

    // Registers the tabs item at the given position while there are tabs and returns the next position
    override fun resolveItemType(position: Int, viewType: Int): Int {
        var value = position
        if (tabs.size > 0) {
            // For example, position 5 with tabs registers type 12 at 5 and returns 6. With no tabs
            // it returns 5, so no row is added.
            adapter.itemTypes.put(value++, viewType)
        }
        return value
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        // Kept so that selection and scroll sync can reach the in-list strip later; each new
        // holder replaces the previous one.
        holder = SimpleHolder(context, R.layout.main_home_tabs_layout, parent)
        return holder
    }


    /**
     * Captures the tab that was current when the request started. Both handlers return at once if
     * the user has switched tabs, so a late response never overwrites another tab's products. The
     * body is first parsed as a plain map to find its shape, then parsed again into the matching
     * type.
     */
    class TabDataCallback(private val tip: cSubTip, view: Boolean, private val adapter: HomeTabsAdapter, private val refresh: Boolean, private val context: Context) : ApiCallback(view) {
        override fun onSuccess(data: String?) {
            if (this.tip != adapter.currentTab) return
            val model = JsonUtils.fromJsonType<CommonModel<HashMap<String, Any>>>(data, object : TypeToken<CommonModel<HashMap<String, Any>>>() {}.type)
            model?.data?.run {
                // A non-empty cList is a full first page: it replaces the tab's cached entry and
                // its products. The footer states used here are 1 for more pages and 2 for the
                // last page.
                if (this["cList"] != null && (this["cList"] as? List<*>)?.isEmpty() != true) {
                    val cmodel = JsonUtils.fromJsonType<CommonModel<ComponentData>>(data, object : TypeToken<CommonModel<ComponentData>>() {}.type)
                    val first = cmodel.data.cList[0]
                    if (!CollectionUtils.isEmpty(first.eSubTips)) {
                        // Taken from the new response so that later page requests build on this
                        // URL.
                        tip.tabUrl = first.eSubTips[0].tabUrl
                    }
                    adapter.tabDataMap[tip] = cmodel.data.cList[0]
                    TabProductAdapter.adapter.updateProducts(adapter.currentTab!!, first.eList?.map { element ->
                        LegoCrumbMapper.toCrumbInfo(element)
                    })
                    adapter.tabDataMap[tip]?.eLastPage = first.eLastPage
                    HomeFooterItem.getInstance().state = if (!first.eLastPage) 1 else 2
                } else if (this["eList"] != null) {
                    val cmodel = JsonUtils.fromJsonType<CommonModel<ElementData>>(data, object : TypeToken<CommonModel<ElementData>>() {}.type)

                    cmodel.data.eList?.run {
                        TabProductAdapter.adapter.appendProducts(adapter.currentTab!!, map { element ->
                            LegoCrumbMapper.toCrumbInfo(element)
                        })

                    }

                    adapter.tabDataMap[tip]?.run {
                        ePageToken = cmodel.data.ePageToken
                    }

                    adapter.tabDataMap[tip]?.run {
                        eLastPage = cmodel.data.eLastPage
                    }

                    HomeFooterItem.getInstance().state = if (!cmodel.data.eLastPage) 1 else 2
                } else {
                    // Neither list present means there is nothing more to load, so the tab is
                    // marked finished.
                    adapter.tabDataMap[tip]?.run {
                        eLastPage = true
                    }
                    HomeFooterItem.getInstance().state = 2
                }

            } ?: run {
                // An unparsable body ends paging for the tab and returns before agreed and
                // firstLoad are updated below.
                HomeFooterItem.getInstance().state = 2
                adapter.tabDataMap[tip]?.run {
                    eLastPage = true
                }
                return
            }
            // Reached from all three parsed branches.
            ProtocolAdapter.adapter.agreed = true
            adapter.firstLoad = false
        }

        /**
         * Footer state 3 comes with a click listener that retries. Because of the guard above, the
         * retry reloads the same tab with the same refresh flag.
         */
        override fun onFailure(errorCode: Int, e: Throwable?) {
            if (this.tip != adapter.currentTab) return
            if (!refresh) {
                adapter.presenter.view.hideRefresh()
            }
            adapter.presenter.view.hideRefresh()
            HomeFooterItem.getInstance().state = 3
            ProtocolAdapter.adapter.agreed = true
            HomeFooterItem.getInstance().clickListener = View.OnClickListener {
                adapter.requestTabData(refresh, context)
            }
            adapter.firstLoad = false
        }
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // The flag stops plain rebinds during scrolling from rebuilding the tabs; only a bindData
        // call sets it again.
        if (notifyEnabled) {
            notifyEnabled = false
            val view = holder.itemView

            // The pinned copy is cleared as well, so syncTopIndicator rebuilds it from the new
            // tabs.
            topIndicator?.findViewById<FlexboxLayout>(R.id.tab_container1)?.removeAllViews()
            topIndicator?.findViewById<HorizontalScrollView2>(R.id.tab_container2)?.scrollTo(0, 0)
            topIndicator?.findViewById<LinearLayout>(R.id.tab_layout)?.removeAllViews()

            view.findViewById<FlexboxLayout>(R.id.tab_container1)!!.removeAllViews()
            view.findViewById<HorizontalScrollView2>(R.id.tab_container2)!!.scrollTo(0, 0)
            view.findViewById<LinearLayout>(R.id.tab_layout)!!.removeAllViews()
            // Up to four tabs wrap in the flexbox. Five or more go in the horizontal scroller,
            // where addTabItem sizes each tab to window width / 4.5, for example 1080 / 4.5 = 240
            // px.
            if (tabs.size <= 4) {
                view.findViewById<FlexboxLayout>(R.id.tab_container1)!!.visibility = View.VISIBLE
                view.findViewById<HorizontalScrollView2>(R.id.tab_container2)!!.visibility = View.GONE
                tabs.indices.forEach { i -> addTabItem(context, view.findViewById<FlexboxLayout>(R.id.tab_container1)!!, i, i == 0) }
            } else {
                view.findViewById<FlexboxLayout>(R.id.tab_container1)!!.visibility = View.GONE
                view.findViewById<HorizontalScrollView2>(R.id.tab_container2)!!.visibility = View.VISIBLE
                tabs.indices.forEach { i -> addTabItem(context, view.findViewById<LinearLayout>(R.id.tab_layout)!!, i, i == 0) }

            }
            // currentTab is set whenever tabs exist, and resolveItemType adds this row only then.
            // The first tab's products come straight from the bound cList[0].
            TabProductAdapter.adapter.updateProducts(currentTab!!, componentData?.cList?.get(0)?.eList?.map { element ->
                LegoCrumbMapper.toCrumbInfo(element)
            } ?: emptyList())
            // An eLastPage that is missing or true both give footer state 2.
            HomeFooterItem.getInstance().state = if (componentData?.cList?.get(0)?.eLastPage != false) 2 else 1
            firstLoad = false
        }

    }

    /**
     * Does nothing when no tab is selected or its cached entry is marked as the last page. Footer
     * state 0 is set before the call.
     */
    fun requestTabData(refresh: Boolean, context: Context) {
        currentTab?.let {
            if (tabDataMap[it]?.eLastPage != true) {
                HomeFooterItem.getInstance().state = 0
                // The first request uses tabUrl alone. Later requests append the stored token, for
                // example token abc gives tabUrl + "&pageToken=abc".
                val url = if (tabDataMap[it]?.ePageToken == null) it.tabUrl else "${it.tabUrl}&pageToken=${tabDataMap[it]?.ePageToken}"
                val callback = TabDataCallback(it, false, this, refresh, context)
                with(com.bumptech.glide.Glide.with(context)) {
                    // Glide image requests for this context are paused before the network call is
                    // made.
                    pauseRequests()
                }
                ApiProvider.requestUrl(context, url, null, callback)
            }
        }
    }

    /**
     * currentTab changes first. The selection is then applied to both the pinned copy and the
     * in-list strip, choosing the container in each by the same four-tab rule, so child indexes
     * match across the two.
     */
    private fun selectTab(group: ViewGroup, position: Int, fromTopIndicator: Boolean) {
        val tab = group.getChildAt(position)
        currentTab = tabs[position]
        (0 until group.childCount).forEach { i ->
            topIndicator?.run {

                val container = if (tabs.size <= 4) findViewById<FlexboxLayout>(R.id.tab_container1)!! else findViewById<LinearLayout>(R.id.tab_layout)!!

                setTabSelected(container.getChildAt(i), i == position)
            }

            holder?.itemView?.findViewById<View>(R.id.bottom_tab_indicator)?.run {
                val container = if (tabs.size <= 4) findViewById<FlexboxLayout>(R.id.tab_container1)!! else findViewById<LinearLayout>(R.id.tab_layout)!!
                setTabSelected(container.getChildAt(i), i == position)
            }

        }
        scrollTabIntoView(group.context, group, tab, fromTopIndicator)
    }

    /**
     * Acts only in the scroller layout and only once the tab has been measured. The target centres
     * the tab on screen, for example left 960, width 240 and screen 1080 give 960 + (240-1080)/2 =
     * 540.
     */
    private fun scrollTabIntoView(context: Context, group: View, tab: View, fromTopIndicator: Boolean) {
        if (group.parent is HorizontalScrollView) {
            val scroller = group.parent as HorizontalScrollView
            val tWidth = tab.width
            if (tWidth > 0) {
                val target = tab.left + (tWidth - DisplayUtils.screenWidth(context)) / 2
                scroller.smoothScrollTo(target, 0)
                // A click on the pinned copy also jumps the in-list scroller to the same offset,
                // so both strips line up.
                if (fromTopIndicator) {
                    holder?.itemView?.run {
                        findViewById<HorizontalScrollView2>(R.id.tab_container2)?.scrollTo(target, 0)
                    }
                }
            }
        }
    }

    /**
     * Each tab item has two labels, and exactly one of them is visible. A null tab is ignored.
     */
    private fun setTabSelected(tab: View?, selected: Boolean) {
        tab?.run {
            if (selected) {
                findViewById<TextView>(R.id.select_tab)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.unselect_tab)!!.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.select_tab)!!.visibility = View.GONE
                findViewById<TextView>(R.id.unselect_tab)!!.visibility = View.VISIBLE
            }
        }


    }

    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
    }

    fun updateTopIndicator(recyclerView: RecyclerView, topIndicator: ViewGroup, percentage: Float) {
        // Returns early when no row of type 12 is registered, meaning there is no tabs row in the
        // list.
        if (adapter.itemTypes.indexOfValue(12) == -1) {
            return
        }
        this.topIndicator = topIndicator
        // Finds the list row lying under the pinned bar, at 20dp across and 67dp down.
        val view = recyclerView.findChildViewUnder(DisplayUtils.dp(20f).toFloat(), DisplayUtils.dp(67f).toFloat())
        if (view == null && percentage == 0f) {
            topIndicator.visibility = View.GONE
        }
        view?.run {
            val viewHolder = recyclerView.getChildViewHolder(this)
            if (viewHolder.itemViewType == 12) {
                viewHolder.itemView.findViewById<View>(R.id.bottom_tab_indicator)!!.getLocationOnScreen(location)
                // When the tabs row itself is under the bar, the pinned copy appears only once
                // that row's bottom_tab_indicator has scrolled up to 67dp or less on screen.
                topIndicator.visibility = if (location[1] > DisplayUtils.dp(67f)) View.GONE else View.VISIBLE
                syncTopIndicator(topIndicator)
            } else if (viewHolder.itemViewType < 12) {
                topIndicator.visibility = View.GONE
            } else {
                topIndicator.visibility = View.VISIBLE
                syncTopIndicator(topIndicator)
            }
        }

    }

    /**
     * Does work only while the pinned copy is visible. Its tabs are built lazily, only when its
     * container is empty, with the selection taken from currentTab.
     */
    private fun syncTopIndicator(indicator: View) {
        if (indicator.visibility == View.VISIBLE) {

            if (tabs.size <= 4) {
                indicator.findViewById<HorizontalScrollView2>(R.id.tab_container2)!!.visibility = View.GONE
                indicator.findViewById<FlexboxLayout>(R.id.tab_container1)!!.visibility = View.VISIBLE
                if (indicator.findViewById<FlexboxLayout>(R.id.tab_container1)!!.childCount == 0) {
                    tabs.indices.forEach { i ->
                        addTabItem(indicator.context, indicator.findViewById<FlexboxLayout>(R.id.tab_container1)!!, i, i == tabs.indexOf(currentTab), true)
                    }
                }
            } else {
                indicator.findViewById<FlexboxLayout>(R.id.tab_container1)!!.visibility = View.GONE
                indicator.findViewById<HorizontalScrollView2>(R.id.tab_container2)!!.visibility = View.VISIBLE
                val position = tabs.indexOf(currentTab)
                if (indicator.findViewById<LinearLayout>(R.id.tab_layout)!!.childCount == 0) {
                    tabs.indices.forEach { i ->
                        addTabItem(indicator.context, indicator.findViewById<LinearLayout>(R.id.tab_layout)!!, i, i == position, true)
                    }
                }
                // Copies the in-list strip's scroll offset into the pinned copy whenever it syncs.
                holder?.itemView?.run {
                    findViewById<HorizontalScrollView2>(R.id.tab_container2)?.run {
                        indicator.findViewById<HorizontalScrollView2>(R.id.tab_container2)!!.scrollTo(scrollX, 0)
                    }
                }

                // The listener is attached only once. It mirrors the pinned scroller's offset back
                // into the in-list strip while the pinned copy is visible.
                if (!indicator.findViewById<HorizontalScrollView2>(R.id.tab_container2)!!.hasScrollListeners()) {
                    indicator.findViewById<HorizontalScrollView2>(R.id.tab_container2)!!.addScrollListener(object : BoundsChangeListener {
                        override fun onBoundsChanged(left: Int, top: Int, right: Int, bottom: Int) {
                            if (indicator.visibility == View.VISIBLE) {

                                holder?.itemView?.run {
                                    findViewById<HorizontalScrollView2>(R.id.tab_container2)?.run {
                                        scrollTo(indicator.findViewById<HorizontalScrollView2>(R.id.tab_container2)!!.scrollX, 0)
                                    }
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Inflates one item into the end of group, then reads it back by index. This matches only when
     * tabs are added in order into a group that was empty.
     */
    private fun addTabItem(context: Context, group: ViewGroup, index: Int, selected: Boolean, fromTopIndicator: Boolean = false) {
        View.inflate(context, R.layout.home_tab_item, group)
        val child = group.getChildAt(index)
        val tabActiveImage = tabs[index].tabActiveImage
        ImageLoader.display(tabActiveImage, child.findViewById<ImageView>(R.id.tag_view), R.drawable.lvmm_default_bg)
        child.findViewById<TextView>(R.id.select_tab)!!.text = tabs[index].tabName
        child.findViewById<TextView>(R.id.unselect_tab)!!.text = tabs[index].tabName
        setTabSelected(child, selected)
        if (group !is FlexboxLayout) {
            // Only scroller tabs get a fixed width; flexbox tabs keep their inflated size. The
            // context must be an Activity here.
            child.layoutParams.width = (DisplayUtils.windowWidth(context as Activity) / 4.5).toInt()
        }
        child.setOnClickListener {
            val position = group.indexOfChild(it)
            // Clicking the tab that is already current does nothing. The click is tracked with a
            // 1-based position.
            if (tabs[position] != currentTab) {
                selectTab(group, position, fromTopIndicator)
                NewHomeTracker().trackModuleClick("瀑布流", currentTab!!.tabName, position + 1)
                tabWidth = if (topIndicator?.visibility == View.VISIBLE) {
                    DisplayUtils.screenHeight(context) - DisplayUtils.dp(138f) - DisplayUtils.screenWidth(context) * 92 / 800
                } else {
                    holder?.itemView?.run {
                        findViewById<View>(R.id.bottom_tab_indicator)?.getLocationOnScreen(location)
                    }
                    DisplayUtils.screenHeight(context) - location[1] - DisplayUtils.screenWidth(context) * 92 / 800

                }
                if (tabDataMap[currentTab!!] == null) {
                    // When an unloaded tab is opened and a type 15 row is registered, agreed is
                    // cleared; both callback handlers set it back once the tab finishes loading.
                    if (adapter.itemTypes.indexOfValue(15) != -1) {
                        ProtocolAdapter.adapter.agreed = false
                    }
                }
                // The product list switches before any request, so a response for this tab lands
                // on the list that is now shown.
                TabProductAdapter.adapter.switchTab(currentTab!!)
                if (tabDataMap[currentTab!!] == null) {
                    requestTabData(false, context)
                } else {
                    // A cached tab only restores its footer state, from its last-page flag.
                    HomeFooterItem.getInstance().state = if (tabDataMap[currentTab!!]!!.eLastPage) 2 else 1
                }
            }
        }
    }

    /**
     * Sends one impression per tab position per bind, using a 0-based position, and skips while
     * firstLoad is set.
     */
    fun reportTabView() {
        if (firstLoad) return
        currentTab?.let {
            val position = tabs.indexOf(it)
            if (!reportedIndexes.contains(position)) {
                reportedIndexes.add(position)
                NewHomeTracker().trackModuleImpression(it.tabName, position, it.recBatchId)
            }
        }

    }
}
