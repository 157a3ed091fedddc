/*
 * Builds the hotel list filter bar from search data and runs its four tab popups and the scrolling
 * strip of quick filter tags. bindSearchData splits the server groups into sort entries, area
 * condition groups, price and star groups, the items for the 更多筛选 tab, and the tag lists. Taps
 * reach onClick, which opens popups that are built lazily and read those fields only when first
 * built, so data must be bound before the first tap. Selections leave through prodListener with a
 * per-source integer, and sort choices leave through keyListener. resetFilters brings tab and tag
 * styling back in line with what each panel reports.
 */
package com.alsaria.search.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.CheckedTextView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView
import com.alsaria.android.search.pbc.view.filter.View.SearchFilterCommonView
import com.alsaria.search.R
import com.alsaria.search.adapter.VisaFilterAdapter
import com.alsaria.search.bean.HotelListModel

/**
 * 酒店列表页的筛选栏：四个 tab（排序/位置区域/价格星级/更多筛选）及其弹窗，
 * 以及下方的横向快捷筛选标签。
 */
class HotelListFilterTabView(context: Context, attrs: AttributeSet) :
    BaseSearchFilterTabView(context, attrs), View.OnClickListener {

    // 排序 tab
    private var sortFilters: List<RopGroupbuyQueryConditionsProd>? = null
    /**
     * Created on the first sort tap and then reused; resetFilters treats a non-null value as proof
     * that the sort tab has been used.
     */
    private var sortPopup: CommonListViewPopupWindow? = null

    // 位置区域 tab
    private var areaFilterView: SearchFilterCommonView? = null
    /**
     * Passed into showFilterPopup, which builds it on first use and stores it back here, because
     * tabType is 1.
     */
    private var areaFilterPopup: PopupWindow? = null
    /**
     * One condition group per area category that has sub-items; buildAreaConditions clears and
     * refills it, and the area view receives it only when that view is first built.
     */
    private var areaConditions: ArrayList<RopGroupbuyQueryConditions> = ArrayList()

    // 价格星级 tab
    private var priceFilterView: SearchFilterCommonView? = null
    /**
     * Written back by showFilterPopup for any tabType other than 1.
     */
    private var priceFilterPopup: PopupWindow? = null
    /**
     * Gets two groups for each star-like group seen while binding: a fixed single-choice price
     * list, then that group's multi-choice star list. It is cleared at the start of every bind.
     */
    private var priceConditions: ArrayList<RopGroupbuyQueryConditions> = ArrayList()

    // 更多筛选 tab
    private var hotelFilterView: HotelFilterView? = null
    /**
     * Built together with hotelFilterView on the first tap of the fourth tab, then shown or
     * dismissed on later taps.
     */
    private var hotelFilterPopup: PopupWindow? = null
    /**
     * The 筛选 group's items with its distance and district entries removed; read only when the 更多筛选
     * view is first created.
     */
    private var locationFilters: List<RopGroupbuyQueryConditionsProd>? = null

    // 横向快捷标签
    private val highlightFilters = ArrayList<RopGroupbuyQueryConditionsProd>()
    /**
     * The render order of the tags: an optional 优惠 placeholder first, then the server's horizontal
     * filters. The children of other_filter_group follow this order, and resetFilters maps
     * children back to entries by that index.
     */
    private val horizontalFilters = ArrayList<RopGroupbuyQueryConditionsProd>()
    /**
     * Created the first time the 优惠 tag is bound; its selected items decide how that tag is
     * styled.
     */
    private var otherFilterView: OtherFilterView? = null
    /**
     * Built on the first tap of the 优惠 tag, using the promotion list passed at that time.
     */
    private var otherFilterPopup: PopupWindow? = null

    /**
     * Inflates the shared filter-button layout into this view and routes all four tabs to onClick.
     * The first tab keeps the text from the layout; tabs 1 to 3 are renamed here.
     */
    override fun initView() {
        super.initView()
        LayoutInflater.from(mContext).inflate(R.layout.common_search_filter_button, this, true)
        // 显示第 4 个 tab
        findViewById<View>(R.id.rr_search_filter_4).setVisibility(View.VISIBLE)
        // tabTexts index 0 to 3 is the tabType used by updateTab and by the popup helpers below.
        tabTexts = arrayOf<CheckedTextView>(
            findViewById(R.id.ctv_search_filter_1),
            findViewById(R.id.ctv_search_filter_2),
            findViewById(R.id.ctv_search_filter_3),
            findViewById(R.id.ctv_search_filter_4)
        )
        tabTexts[1].setText("位置区域")
        tabTexts[2].setText("价格星级")
        tabTexts[3].setText("更多筛选")
        for (view in tabTexts) {
            view.setOnClickListener(this)
        }
    }

    /**
     * Full display height minus the top of the visible frame. For example, 1920 minus a frame top
     * of 63 gives 1857.
     */
    override fun getPopupHeight(): Int {
        return DisplayUtils.getDisplayMetrics(mContext).heightPixels - DisplayUtils.getVisibleDisplayFrame(mContext).top
    }

    override fun onTabClicked(v: View) {
    }

    // ---- 数据绑定 ----

    fun bindSearchData(hotelSearchData: HotelListModel.SearchHotelData) {
        buildSortFilters(hotelSearchData.sortFilters)
        priceConditions.clear()
        for (filter in hotelSearchData.filters) {
            if ("位置距离" == filter.filterName) {
                // This is the group's own list, so the insert below changes the response object as
                // well.
                val defaultItems = filter.filterItems
                // 把“筛选”分组里的距离、行政区条目并入位置区域
                val locationDistricts = hotelSearchData.filters.filter { f ->
                    "筛选" == f.filterName && CollectionUtils.isNotEmpty(f.filterItems)
                }.flatMap { it.filterItems }.filter { item ->
                    "距离" == item.filterName || "行政区" == item.filterName
                }
                // Distance and district items go in front, so they come before the group's own
                // entries when areaConditions is built.
                defaultItems.addAll(0, locationDistricts)
                buildAreaConditions(defaultItems)
            }
            if (filter.filterName.contains("星级")) {
                buildPriceConditions(filter.filterName, filter.filterItems)
            }
            // The same distance and district items that were merged into the area tab are dropped
            // here, so each of them appears under only one tab.
            if ("筛选" == filter.filterName && CollectionUtils.isNotEmpty(filter.filterItems)) {
                val filtrateItems = filter.filterItems.filter { prod ->
                    !("距离" == prod.filterName || "行政区" == prod.filterName)
                }
                setLocationFilters(filtrateItems)
            }
        }
        // 绑定快捷标签
        bindHighlightFilters(
            hotelSearchData.highlightFilters,
            hotelSearchData.promotionFilters,
            hotelSearchData.horizontalFilters
        )
    }

    /**
     * Turns each item that has sub-items into a condition group. Within a group, entries that have
     * their own sub-items become nested lists and come first; plain options follow. Items with no
     * sub-items at the top level are dropped. For example, [A[B[不限, x], C], D] gives one group A
     * whose list is B (holding 不限 and x) followed by C.
     */
    private fun buildAreaConditions(list: List<RopGroupbuyQueryConditionsProd>) {
        areaConditions.clear()
        val secondFilters = ArrayList<RopGroupbuyQueryConditionsProd>()
        for (prod in list) {
            if (!CollectionUtils.isEmpty(prod.filterItems)) {
                secondFilters.add(prod)
            }
        }
        for (prod in secondFilters) {
            val conditions = RopGroupbuyQueryConditions()
            conditions.setConditionsType(prod.filterName)
            areaConditions.add(conditions)
            // The group item is marked as a list-bearing entry keyed by its own name. The nested
            // entries below use the same markers.
            prod.conditionsType = prod.filterName
            prod.showList = true
            prod.conditionsList = ArrayList()
            // The loops below add only to prod.conditionsList; conditions gets its entries through
            // the list handed over here.
            conditions.conditionsList = prod.conditionsList
            // 有下级条目的作为二级分组
            for (thirdProd in prod.filterItems) {
                if (!CollectionUtils.isEmpty(thirdProd.filterItems)) {
                    thirdProd.conditionsType = thirdProd.filterName
                    thirdProd.showList = true
                    // A nested group's code is its name, and its 不限 leaf uses that same name as
                    // code. Every other leaf uses its filter value.
                    thirdProd.code = thirdProd.filterName
                    thirdProd.conditionsList = ArrayList()
                    for (leafProd in thirdProd.filterItems) {
                        leafProd.value = leafProd.displayValue
                        if ("不限" != leafProd.displayValue) {
                            leafProd.code = leafProd.filter
                        } else {
                            leafProd.code = thirdProd.filterName
                        }
                        thirdProd.conditionsList.add(leafProd)
                    }
                    prod.conditionsList.add(thirdProd)
                }
            }
            // 没有下级条目的直接作为选项
            for (thirdProd in prod.filterItems) {
                if (CollectionUtils.isEmpty(thirdProd.filterItems)) {
                    thirdProd.value = thirdProd.displayValue
                    thirdProd.code = thirdProd.filter
                    prod.conditionsList.add(thirdProd)
                }
            }
        }
    }

    private fun buildSortFilters(filters: List<RopGroupbuyQueryConditionsProd>?) {
        sortFilters = filters
    }

    /**
     * Appends two groups to this.priceConditions: a fixed price list and the star list from the
     * response. The local priceConditions shadows the field, so the field is reached through this.
     */
    private fun buildPriceConditions(name: String, filters: List<RopGroupbuyQueryConditionsProd>) {
        val priceConditions = RopGroupbuyQueryConditions()
        val priceCodes = arrayOf(
            "", "upperBoundPrice=150", "lowerBoundPrice=151&upperBoundPrice=300",
            "lowerBoundPrice=301&upperBoundPrice=450", "lowerBoundPrice=451&upperBoundPrice=600",
            "lowerBoundPrice=601&upperBoundPrice=750", "lowerBoundPrice=751&upperBoundPrice=900",
            "lowerBoundPrice=901"
        )
        val priceLabels = listOf("不限", "¥150以下", "¥151-¥300", "¥301-¥450", "¥451-¥600", "¥601-¥750", "¥751-¥900", "¥901以上")
        val priceProds = ArrayList<RopGroupbuyQueryConditionsProd>()
        // Codes and labels are paired by index. Index 2, for example, gives code
        // lowerBoundPrice=151&upperBoundPrice=300 with label ¥151-¥300. Both arrays have 8
        // entries.
        for (i in priceCodes.indices) {
            val prod = RopGroupbuyQueryConditionsProd()
            prod.code = priceCodes[i]
            prod.value = priceLabels[i]
            prod.filterName = "价格"
            prod.displayValue = prod.value
            priceProds.add(prod)
        }
        priceConditions.conditionsList = priceProds
        priceConditions.setConditionsType("价格")
        // The price group is single choice and the star group below is multiple choice.
        priceConditions.mutipleFlag = false
        this.priceConditions.add(priceConditions)

        val starConditions = RopGroupbuyQueryConditions()
        for (prod in filters) {
            // The response items are changed in place, so code and value mirror filter and
            // displayValue.
            prod.code = prod.filter
            prod.value = prod.displayValue
        }
        starConditions.conditionsList = filters
        starConditions.setConditionsType(name)
        starConditions.mutipleFlag = true
        this.priceConditions.add(starConditions)

        // 没有空 code 的条目时，在最前面补一个“不限”
        val hasUnlimited = filters.any { TextUtils.isEmpty(it.filter) }
        if (!hasUnlimited) {
            val unlimitedProd = RopGroupbuyQueryConditionsProd()
            unlimitedProd.code = ""
            unlimitedProd.value = "不限"
            starConditions.conditionsList.add(0, unlimitedProd)
        }
    }

    private fun setLocationFilters(filters: List<RopGroupbuyQueryConditionsProd>) {
        locationFilters = filters
    }

    // ---- 横向快捷标签 ----

    private fun bindHighlightFilters(
        highlight: ArrayList<RopGroupbuyQueryConditionsProd>,
        promotion: ArrayList<RopGroupbuyQueryConditionsProd>,
        horizontal: List<RopGroupbuyQueryConditionsProd>
    ) {
        highlightFilters.clear()
        horizontalFilters.clear()
        if (CollectionUtils.isNotEmpty(highlight)) {
            highlightFilters.addAll(highlight)
        }
        if (CollectionUtils.isNotEmpty(promotion)) {
            val promoProd = RopGroupbuyQueryConditionsProd()
            promoProd.displayValue = "优惠"
            horizontalFilters.add(promoProd)
        }
        if (CollectionUtils.isNotEmpty(horizontal)) {
            horizontalFilters.addAll(horizontal)
        }
        // The strip is shown only when something will render in it. Only horizontalFilters
        // produces tags.
        if (CollectionUtils.isNotEmpty(horizontalFilters)) {
            findViewById<HorizontalScrollView>(R.id.other_filter_layout).setVisibility(View.VISIBLE)
        }
        renderOtherFilters(highlight, promotion)
    }

    /**
     * Inflates one tag per entry of horizontalFilters into other_filter_group. The 优惠 placeholder
     * opens a panel, while every other tag toggles its own selected flag.
     */
    private fun renderOtherFilters(
        highlight: ArrayList<RopGroupbuyQueryConditionsProd>,
        promotion: ArrayList<RopGroupbuyQueryConditionsProd>
    ) {
        val container = findViewById<LinearLayout>(R.id.other_filter_group)
        container.removeAllViews()
        for (filter in horizontalFilters) {
            // indexOf matches by equals, so equal entries share the first match's index and
            // margins.
            val index = horizontalFilters.indexOf(filter)
            // Inflating with the group as root attaches the new tag, so the tag is read back as
            // the group's last child.
            View.inflate(context, R.layout.other_filter_view, findViewById<LinearLayout>(R.id.other_filter_group))
            val childView = findViewById<LinearLayout>(R.id.other_filter_group).getChildAt(
                findViewById<LinearLayout>(R.id.other_filter_group).childCount - 1
            ) as ShapedTextView
            val layoutParams = childView.layoutParams as LinearLayout.LayoutParams
            // The first tag gets a 15dp left margin, the others 5dp, and the last tag also gets a
            // 15dp right margin. With three tags this gives left margins of 15, 5 and 5, and a
            // right margin of 15 on the third. A single tag gets 15 on both sides.
            if (index == 0) {
                layoutParams.leftMargin = DisplayUtils.dip2px(15)
            } else {
                layoutParams.leftMargin = DisplayUtils.dip2px(5)
            }
            if (index == horizontalFilters.size - 1) {
                layoutParams.rightMargin = DisplayUtils.dip2px(15)
            }
            if ("优惠" == filter.displayValue) {
                bindPromotionTab(childView, filter, promotion)
                // The placeholder gets the panel behaviour from bindPromotionTab and must not also
                // get the toggle listener below.
                continue
            }
            childView.text = filter.displayValue
            styleFilterText(childView, filter.isSelected)
            childView.setOnClickListener(FilterItemClickListener(filter, childView, this, promotion))
        }
    }

    /**
     * Styles the 优惠 tag from the panel's selections and makes each tap toggle the promotion panel.
     * The panel view is created once, and its visibility callback restyles the tab view captured
     * at that time.
     */
    private fun bindPromotionTab(
        tabView: ShapedTextView,
        filter: RopGroupbuyQueryConditionsProd,
        promotion: ArrayList<RopGroupbuyQueryConditionsProd>
    ) {
        tabView.text = filter.displayValue
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_arrow, 0)
        if (otherFilterView == null) {
            otherFilterView = object : OtherFilterView(context) {
                override fun onPanelVisibilityChanged(expanded: Boolean) {
                    val selected = getSelectedItems()
                    styleFilterText(tabView, selected.isNotEmpty())
                    updateArrowIcon(selected, tabView)
                }
            }
        }
        // Highlighted when the panel already holds selected items, so a redraw keeps the earlier
        // state.
        val promoEmpty = otherFilterView?.getSelectedItems()?.isEmpty() ?: false
        styleFilterText(tabView, !promoEmpty)
        tabView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (otherFilterPopup == null) {
                    // The promotion list is bound only when the popup is first built; later taps
                    // reuse it.
                    otherFilterView?.bindFilters(promotion)
                    otherFilterPopup = buildPopupWindow(otherFilterView!!)
                    otherFilterView?.attachPopupWindow(otherFilterPopup!!)
                    otherFilterView?.clickListener = object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // 优惠面板内点击时回调当前已选项
                            if (prodListener != null) {
                                // Reports the panel's full current selection each time something
                                // in the panel is clicked.
                                prodListener!!.onProdSelected(otherFilterView?.getSelectedItems(), 6)
                            }
                        }
                    }
                }
                if (otherFilterPopup!!.isShowing) {
                    otherFilterPopup!!.dismiss()
                } else {
                    showPopupWindow(
                        this@HotelListFilterTabView.context,
                        otherFilterPopup!!,
                        findViewById<HorizontalScrollView>(R.id.other_filter_layout)
                    )
                }
                // Runs after the toggle, so updateArrowIcon sees the popup's new showing state and
                // picks the up or down arrow to match.
                val items = otherFilterView!!.getSelectedItems()
                updateArrowIcon(items, v as TextView)
            }
        })
    }

    /**
     * Handles taps on plain tags. It flips the entry's selected flag, restyles the tag, and
     * reports every selected horizontal entry, not just this one.
     */
    private class FilterItemClickListener(
        private val filter: RopGroupbuyQueryConditionsProd,
        private val textView: ShapedTextView,
        private val owner: HotelListFilterTabView,
        private val promotion: ArrayList<RopGroupbuyQueryConditionsProd>
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            filter.setSelected(!filter.isSelected)
            owner.styleFilterText(textView, filter.isSelected)
            if (owner.prodListener != null) {
                owner.prodListener!!.onProdSelected(owner.getFilterItems(), 5)
            }
        }
    }

    // ---- Tab 点击 Popup 管理 ----

    private fun showSortPopup() {
        if (sortFilters == null || sortFilters.isNullOrEmpty()) {
            return
        }
        if (sortPopup == null) {
            sortPopup = object : CommonListViewPopupWindow(mContext) {
                override fun getLayoutId(): Int {
                    return R.layout.search_filter_pop
                }

                override fun getPopupHeight(): Int {
                    return -1
                }
            }
            // Item values become the row labels and item codes become the keys sent to
            // keyListener, matched by row position.
            val names = arrayOfNulls<String>(sortFilters!!.size)
            val keys = arrayOfNulls<String>(sortFilters!!.size)
            for (i in sortFilters!!.indices) {
                names[i] = sortFilters!![i].value
                keys[i] = sortFilters!![i].code
            }
            sortPopup!!.adjustInnerLayoutHeight()
            sortPopup!!.setAdapter(VisaFilterAdapter(mContext, names))
            (sortPopup!!.getAdapter() as VisaFilterAdapter).setSelectedIndex(0)
            sortPopup!!.setOnDismissListener(PopupWindow.OnDismissListener { clearTabSelection() })
            sortPopup!!.setItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    if (keyListener != null && position < keys.size && position < names.size) {
                        keyListener!!.onKeyChanged(keys[position], names[position])
                    }
                    // Row 0 puts the tab back to the 综合排序 label without highlight. Any other row
                    // shows its own label, highlighted.
                    if (position == 0) {
                        updateTab("综合排序", 0, false)
                    } else {
                        updateTab(parent.getItemAtPosition(position).toString(), 0, true)
                    }
                    (sortPopup!!.getAdapter() as VisaFilterAdapter).setSelectedIndex(position)
                    sortPopup!!.dismiss()
                }
            })
            sortPopup!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            sortPopup!!.setAnchorView(this)
        }
        showPopupWindow(context, sortPopup!!, findViewById<View>(R.id.search_filter_line))
    }

    /**
     * The area and price tabs share showFilterPopup and differ only in their data and tabType.
     */
    private fun showAreaFilterPopup() {
        if (areaConditions.isNullOrEmpty()) return
        showFilterPopup(areaFilterView, areaFilterPopup, areaConditions, 1, false, 2)
    }

    private fun showPriceFilterPopup() {
        if (priceConditions.isNullOrEmpty()) return
        showFilterPopup(priceFilterView, priceFilterPopup, priceConditions, 2, false, 2)
    }

    /**
     * Builds the 更多筛选 view and popup on the first tap and toggles them after that. The view gets
     * locationFilters only at creation.
     */
    private fun toggleHotelFilterPopup() {
        if (hotelFilterView == null) {
            hotelFilterView = object : HotelFilterView(context, true) {
                override fun onFilterChanged(filterActive: Boolean) {
                    // An empty label is passed with the tab index and the active state from the
                    // view.
                    updateTab("", 3, filterActive)
                    clearTabSelection()
                }
            }
            hotelFilterView!!.setConditions(locationFilters)
            hotelFilterPopup = buildPopupWindow(hotelFilterView!!)
            hotelFilterView!!.setPopupWindow(hotelFilterPopup!!)
            hotelFilterView!!.setCallback(object : BaseSearchFilterTabView.OnFilterSelectListener {
                override fun onFilterSelected(
                    completion: SearchFilterCommonView.Completion?,
                    prods: ArrayList<RopGroupbuyQueryConditionsProd>?,
                    tabType: Int
                ) {
                    if (prodListener != null) {
                        // Results from this view are reported with source 3.
                        prodListener!!.onProdSelected(prods, 3)
                    }
                }
            })
        }
        if (hotelFilterPopup!!.isShowing) {
            hotelFilterPopup!!.dismiss()
        } else {
            // Called before every show, so the view opens on its first item.
            hotelFilterView!!.selectFirstItem()
            showPopupWindow(context, hotelFilterPopup!!, findViewById<View>(R.id.search_filter_line))
        }
    }

    // ---- Popup 工厂方法 ----

    private fun showFilterPopup(
        view: SearchFilterCommonView?,
        popup: PopupWindow?,
        conditions: ArrayList<RopGroupbuyQueryConditions>,
        tabType: Int,
        updateSearch: Boolean,
        keyboardMode: Int
    ) {
        var filterView = view
        if (filterView == null) {
            val newView = object : SearchFilterCommonView(context, this, updateSearch, keyboardMode) {
                override fun onFilterClosed() {
                    // When the view closes, the tab's highlight follows whether anything is still
                    // selected.
                    updateTab("", tabType, hasSelection())
                    clearTabSelection()
                }
            }
            newView.setConditions(conditions)
            // Every dismissal reports the view's selected items, tagged with the tab type.
            newView.setDismissListener(PopupWindow.OnDismissListener {
                if (prodListener != null) {
                    prodListener!!.onProdSelected(newView.selectedProds, tabType)
                }
            })
            newView.updateCountView(-1)
            filterView = newView
        }
        var newPopup = popup
        if (newPopup == null) {
            // -1 is MATCH_PARENT for both width and height.
            newPopup = PopupWindow(filterView, -1, -1)
            newPopup.isFocusable = true
            newPopup.isTouchable = true
            // A background drawable together with outside-touchable lets a tap outside the popup
            // dismiss it.
            newPopup.setBackgroundDrawable(BitmapDrawable())
            newPopup.isOutsideTouchable = true
            newPopup.setAnimationStyle(R.style.AnimBottom)
            newPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            filterView.setPopupWindow(newPopup)
        }
        if (tabType == 1) {
            areaFilterView = filterView
            areaFilterView?.setIncludeDefault(false)
            areaFilterPopup = newPopup
        } else {
            priceFilterView = filterView
            priceFilterView?.setIncludeDefault(false)
            priceFilterPopup = newPopup
        }
        if (newPopup.isShowing) {
            newPopup.dismiss()
        } else {
            showPopupWindow(context, newPopup, findViewById<View>(R.id.search_filter_line))
        }
    }

    /**
     * The same popup setup as in showFilterPopup, with focus passed through the constructor.
     */
    private fun buildPopupWindow(view: View): PopupWindow {
        val popup = PopupWindow(view, -1, -1, true)
        popup.isTouchable = true
        popup.setBackgroundDrawable(BitmapDrawable())
        popup.isOutsideTouchable = true
        popup.setAnimationStyle(R.style.AnimBottom)
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return popup
    }

    // ---- 辅助方法 ----

    fun applyFilterToPopups(filter: RopGroupbuyQueryConditionsProd) {
        if (areaFilterView != null) {
            areaFilterView!!.syncProdChecked(filter)
        }
        if (priceFilterView != null) {
            priceFilterView!!.syncProdChecked(filter)
        }
    }

    /**
     * Unchecks all four tabs; it runs when a popup is dismissed or closed.
     */
    private fun clearTabSelection() {
        for (item in tabTexts) {
            item.setChecked(false)
        }
    }

    // 横向标签中已选中的条目
    private fun getFilterItems(): ArrayList<RopGroupbuyQueryConditionsProd> {
        val selected = ArrayList<RopGroupbuyQueryConditionsProd>()
        for (filter in horizontalFilters) {
            if (filter.isSelected) {
                selected.add(filter)
            }
        }
        return selected
    }

    // 在锚点下方弹出；7.0 以上按锚点位置计算弹窗位置与高度
    private fun showPopupWindow(context: Context, popup: PopupWindow, anchor: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popup.showAsDropDown(anchor)
        } else {
            val pos = IntArray(2)
            anchor.getLocationInWindow(pos)
            val height = DisplayUtils.getScreenHeight(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                popup.setHeight(height - pos[1] - anchor.height)
            }
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchor.height + pos[1])
            // update applies the height set above to a popup that is already showing.
            popup.update()
        }
    }

    /**
     * Selected tags get orange text on a pale orange shape; others get grey text on a light shape.
     * refreshBackground applies the new shapeColor.
     */
    private fun styleFilterText(view: ShapedTextView, highlighted: Boolean) {
        if (highlighted) {
            view.setTextColor(Color.parseColor("#ff8800"))
            view.shapeColor = Color.parseColor("#1aff8800")
        } else {
            view.setTextColor(Color.parseColor("#666666"))
            view.shapeColor = Color.parseColor("#eef2f6")
        }
        view.refreshBackground()
    }

    // 重置全部筛选条件
    fun resetFilters() {
        if (sortPopup != null) {
            if (keyListener != null) {
                // sortPopup exists only after showSortPopup found sortFilters non-empty, so index
                // 0 exists while the list is unchanged.
                keyListener!!.onKeyChanged(sortFilters!![0].code, "clear")
            }
            updateTab("综合排序", 0, false)
            (sortPopup!!.getAdapter() as VisaFilterAdapter).setSelectedIndex(0)
            if (sortPopup != null) {
                sortPopup!!.getAdapter()?.notifyDataSetChanged()
            }
        }
        if (areaFilterView != null) {
            updateTab("", 1, areaFilterView!!.hasSelection())
        }
        if (priceFilterView != null) {
            updateTab("", 2, priceFilterView!!.hasSelection())
        }
        if (hotelFilterView != null) {
            // Passes the view's own conditions back to it.
            hotelFilterView!!.setConditions(hotelFilterView!!.getConditions())
            updateTab("", 3, hotelFilterView!!.getSelectedItems().isNotEmpty())
        }
        val childViews = ArrayList<View>()
        for (i in 0 until findViewById<LinearLayout>(R.id.other_filter_group).childCount) {
            childViews.add(findViewById<LinearLayout>(R.id.other_filter_group).getChildAt(i))
        }
        val shapedChildViews = ArrayList<ShapedTextView>()
        for (view in childViews.filter { it is ShapedTextView }) {
            shapedChildViews.add(view as ShapedTextView)
        }
        for (child in shapedChildViews) {
            val idx = findViewById<LinearLayout>(R.id.other_filter_group).indexOfChild(child)
            // Maps a tag to its entry by child index, shifting by one when the first child is an
            // ImageView. In that case child 1 maps to horizontalFilters[0].
            val prod = if (findViewById<LinearLayout>(R.id.other_filter_group).getChildAt(0) is ImageView) {
                horizontalFilters[idx - 1]
            } else {
                horizontalFilters[idx]
            }
            // The 优惠 tag is matched by its text and styled from the panel's selections, not from
            // the placeholder entry.
            if ("优惠" == child.text) {
                if (otherFilterView != null) {
                    val items = otherFilterView!!.getSelectedItems()
                    styleFilterText(child, items.isNotEmpty())
                    updateArrowIcon(items, child)
                }
                continue
            }
            styleFilterText(child, prod.isSelected)
        }
        if (otherFilterView != null) {
            otherFilterView!!.refreshFilterGrid()
        }
    }

    /**
     * Picks an arrow from two facts. While the promotion popup shows, it uses an up arrow, grey
     * when nothing is selected and red otherwise. When the popup is hidden, it uses a down arrow,
     * grey or red on the same rule.
     */
    private fun updateArrowIcon(list: List<RopGroupbuyQueryConditionsProd>, textView: TextView) {
        val resId = if (otherFilterPopup != null && otherFilterPopup!!.isShowing) {
            if (list.isEmpty()) R.drawable.gray_top_arrow else R.drawable.hotelexpandup_red
        } else {
            if (list.isEmpty()) R.drawable.gray_arrow else R.drawable.red_arrow
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
    }

    /**
     * Each tab is checked and coloured before its popup opens. The first three tabs ignore taps
     * while they have no data; the fourth always opens.
     */
    override fun onClick(v: View) {
        if (v.getId() == R.id.ctv_search_filter_1) {
            if (sortFilters.isNullOrEmpty()) return
            tabTexts[0].setChecked(true)
            tabTexts[0].setTextColor(Color.parseColor("#ff8800"))
            showSortPopup()
        } else if (v.getId() == R.id.ctv_search_filter_2) {
            if (areaConditions.isEmpty()) return
            tabTexts[1].setChecked(true)
            tabTexts[1].setTextColor(Color.parseColor("#ff8800"))
            showAreaFilterPopup()
        } else if (v.getId() == R.id.ctv_search_filter_3) {
            if (priceConditions.isEmpty()) return
            tabTexts[2].setChecked(true)
            tabTexts[2].setTextColor(Color.parseColor("#ff8800"))
            showPriceFilterPopup()
        } else if (v.getId() == R.id.ctv_search_filter_4) {
            tabTexts[3].setChecked(true)
            tabTexts[3].setTextColor(Color.parseColor("#ff8800"))
            toggleHotelFilterPopup()
        }
    }

    override fun setExpanded(expanded: Boolean) {
    }

    override fun setConditions(
        conditions: ArrayList<RopGroupbuyQueryConditions>?,
        vararg defaultFilter: RopGroupbuyQueryConditionsProd
    ) {
    }
}
