/*
 * Turns a ticket-goods response into grouped list data for the ticket detail page, and handles
 * what happens when a goods row is tapped. The constructor reads the product id, the is_losc flag
 * and the serialized product from the bundle. bindGoodsResponse must run before any click, since
 * it stores the response, rebuilds kindGoodsMap through buildGoodsPriorityMap, hands each group
 * with a fixed viewType to a delegate from TicketDetailTypeProvider and registers fresh click
 * listeners. selectedIndex keeps the viewType of the first group handed over. A tap opens a hybrid
 * page, TicketBookActivity or a combo detail popup, and booking taps report a Sensors event whose
 * source group is looked up in kindGoodsMap by object identity.
 */
package com.alsaria.ticket.ticketDetailMvp.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.statistic.cm.EventIdsVo
import com.alsaria.android.foundation.statistic.cm.EventTracker
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.search.pbc.bean.RopTicketSearchBean
import com.alsaria.ticket.R
import com.alsaria.ticket.activity.TicketBookActivity
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse
import com.alsaria.ticket.bean.ClientTicketCombProductVo
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems
import com.alsaria.ticket.bean.ClientTicketGoodsVo
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.TicketTypeVo
import com.alsaria.ticket.detail.TicketDetailPopupLoader
import com.alsaria.ticket.ticketDetailMvp.viewHolderLike.CombGoodsData
import com.alsaria.ticket.ticketDetailMvp.viewHolderLike.SpecKindData
import com.alsaria.ticket.ticketDetailMvp.viewHolderLike.TicketDetailTypeProvider
import com.alsaria.ticket.ticketDetailMvp.viewHolderLike.WithoutSpecData
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.TreeMap

/**
 * 门票商品列表绑定者
 *
 *  - 解析 [ClientSuppGoodsVoResponse] 中的各类商品分组（团购、组合门票、单票、解决方案、热点、其他门票等）
 *  - 按分组把数据交给 [TicketDetailTypeProvider] 中对应的 ViewHolder
 *  - 记录 [selectedIndex]（第一个绑定分组的 viewType）
 *  - 构建 [kindGoodsMap]（每个分组对应的商品列表，用于神策埋点查找来源分组）
 *  - 注册商品点击（跳转）和组合商品点击（弹窗）监听
 */
class TicketDetailGoodsBinder(
        private val context: Context,
        private val bundle: Bundle,
        private val typeConst: TicketDetailTypeProvider
) {

    /**
     * Kept from the last bindGoodsResponse call so that isShowOrRecommendGoods can compare group
     * objects against it by identity. The click listeners are only created inside
     * bindGoodsResponse, so it is set before any click reads it.
     */
    private lateinit var response: ClientSuppGoodsVoResponse
    /**
     * Read from the bundle during construction; supplies the product name, id and category to the
     * booking extras and to tracking.
     */
    private lateinit var productVo: ClientTicketProductVo

    /**
     * Copied from the is_losc bundle flag and passed on unchanged to the booking screen.
     */
    private var isLosc = false
    /**
     * Written onto each group-purchase item and into every booking bundle; null when the bundle
     * has no productId.
     */
    private var productId: String? = null
    /**
     * Built once from productId; decides whether a goods is packaged and fills the booking bundle.
     */
    private lateinit var detailBiz: TicketBundleBuilder

    /** 第一个绑定分组的 viewType，未绑定时为 -1 */
    var selectedIndex: Int = -1
        /**
         * Not reset by bindGoodsResponse: every binder writes it only while it is still -1, so
         * after a second bind it still holds the value from the first call.
         */
        private set

    /**
     * 神策埋点用：分组 -> 该分组的商品列表
     */
    private lateinit var kindGoodsMap: HashMap<TicketTypeVo, ArrayList<TicketTypeVo>>

    /**
     * Runs at construction, so the bundle must already carry ticket_detail; a missing or null
     * entry fails the non-null cast in variable().
     */
    init {
        initFields(bundle)
    }

    private fun initFields(bundle: Bundle) {
        isLosc = bundle.getBoolean("is_losc")
        productId = bundle.getString("productId")
        // Must come before any bind, because bindGoodsResponse passes productVo to the spec
        // delegate.
        variable()
        detailBiz = TicketBundleBuilder(productId)
        kindGoodsMap = HashMap()
    }

    /**
     * 绑定单票、组合门票、解决方案、热点、其他门票等商品信息
     */
    fun bindGoodsResponse(response: ClientSuppGoodsVoResponse) {
        // Stored first so that later clicks can compare groups against this response.
        this.response = response
        // 团购商品/拼团商品
        bindGroupPurchase(response)

        // Cleared after the group-purchase step, so findKindOf never finds group-purchase goods.
        // The map is refilled by buildGoodsPriorityMap and by the recommend block below.
        kindGoodsMap.clear()
        // 获取储存的相应商品列表
        val treeMap = buildGoodsPriorityMap(response)
        // Starts as the total goods count over all tree-map entries, which filterSpecialSaleGoods
        // uses; later it is overwritten with the viewType of each group added. Example: a
        // combTicket branch with 2 goods and a spec branch with 1 goods give 3.
        var index = countGoods(treeMap)

        // New listener objects are made for each delegate on every call, and all four delegates
        // get the same pair of behaviours.
        typeConst.ticketTypeGroupLike().setClickListeners(createGoodsClickListener(), createComboClickListener())
        typeConst.ticketSpecDelegate().setClickListeners(createGoodsClickListener(), createComboClickListener())
        typeConst.ticketSpecDelegate().setProductDetail(productVo)
        typeConst.combGoodsLike().setListeners(createGoodsClickListener(), createComboClickListener())
        typeConst.specKindLike().setListeners(createGoodsClickListener(), createComboClickListener())

        // Tracks whether a group with a visible header has already been added, so that later
        // groups can skip their own header.
        var needTitle = false

        var recommendTicketGoodsList = response.recommendTicketGoodsList
        if (recommendTicketGoodsList != null && recommendTicketGoodsList.itemDatas != null
                && recommendTicketGoodsList.itemDatas!!.isNotEmpty()) {
            // Uses the goods count from the tree map. With, say, 3 goods elsewhere, items that are
            // not special sale are removed from the recommend list in place; with 5 or more the
            // list stays whole.
            filterSpecialSaleGoods(index, recommendTicketGoodsList)//解决方案
            recommendTicketGoodsList.isExpand = true
            // viewType 1; it takes selectedIndex unless group purchase already set it to 0.
            selectedIndex = if (selectedIndex != -1) selectedIndex else 1
            typeConst.ticketTypeGroupLike().addGroupData(WithoutSpecData(1, recommendTicketGoodsList, true, true))
            // Added after buildGoodsPriorityMap, so recommend goods can be found by
            // trackTicketBooking but are not counted in index.
            kindGoodsMap[recommendTicketGoodsList] = recommendTicketGoodsList.itemDatas as ArrayList<TicketTypeVo>
        }
        // Only an explicit false puts single tickets before the hot list; true and null both take
        // the else branch, which lists the hot goods first.
        if (response.showTicketGoodsDisplayOnTop == false) {
            //单票
            if (response.ticketGoodsBranchNameVOList != null) {
                for (suppGoods in response.ticketGoodsBranchNameVOList!!) {
                    when {
                        "combTicket" == suppGoods.branchType -> {
                            // Combo branches reuse their own fields as the group title and data,
                            // then bind with showTitle false.
                            suppGoods.isExpand = true
                            suppGoods.itemName = suppGoods.branchName
                            suppGoods.itemEnName = suppGoods.branchType
                            suppGoods.itemDatas = suppGoods.ticketCombGoodsVoList

                            bindSingleTicketItem(suppGoods.branchCode, suppGoods, false)
                        }
                        else -> {
                            // 默认选中第一个
                            suppGoods.productBranchList?.let {
                                // Marks the first product branch as checked so the spec view opens
                                // with a selection.
                                it.firstOrNull()?.isChecked = true
                            }
                            // Labels each goods with its spec name and branch type and flags it as
                            // spec goods, which trackTicketBooking uses for ticket_types.
                            // buildGoodsPriorityMap already wrote the same values, so repeating
                            // them changes nothing.
                            suppGoods.productBranchList?.forEach { productBranch ->
                                productBranch?.ticketGoodsSpecList
                                        ?.let { goodsSpecList ->
                                            goodsSpecList.filter { ticketGoodsSpecVO ->
                                                CollectionUtils.isNotEmpty(
                                                        ticketGoodsSpecVO.ticketGoodsVoList)
                                            }
                                                    .forEach { ticketGoodsSpecVO ->
                                                        ticketGoodsSpecVO?.ticketGoodsVoList?.forEach { vo ->
                                                            vo.itemName = ticketGoodsSpecVO.goodsSpec
                                                            vo.itemEnName = suppGoods.branchType
                                                            vo.isSpecTicketGoods = true
                                                        }

                                                    }
                                        }
                            }

                            // Non-combo branches always ask for a title.
                            bindTicketItemByCode(suppGoods.branchCode, suppGoods, true)
                        }
                    }

                    // Set after every branch, combo or not.
                    needTitle = true
                }
            }

            //热点 展示
            response.showTicketGoodsList?.let {
                if (it.itemDatas != null) {
                    if (CollectionUtils.isNotEmpty(it.itemDatas)) {
                        it.isExpand = true
                        // When the hot list follows the single tickets it uses viewType 18, and
                        // its header shows only if no branch was listed before it.
                        index = 18
                        selectedIndex = if (selectedIndex != -1 ) selectedIndex else index
                        typeConst.ticketTypeGroupLike().addGroupData(WithoutSpecData(index, it, false, !needTitle))
                        needTitle = true
                    }
                }
            }
        } else {
            response.showTicketGoodsList?.let {
                if (it.itemDatas != null) {
                    if (CollectionUtils.isNotEmpty(it.itemDatas)) {
                        it.isExpand = true
                        // On top, the hot list takes viewType 4 and always shows a header. An
                        // empty or missing item list resets needTitle to false; if
                        // showTicketGoodsList itself is null, needTitle keeps its value.
                        index = 4
                        selectedIndex = if (selectedIndex != -1 ) selectedIndex else index
                        typeConst.ticketTypeGroupLike().addGroupData(WithoutSpecData(index, it, false, true))
                        needTitle = true
                    } else {
                        needTitle = false
                    }
                } else {
                    needTitle = false
                }
            }
            //单票
            if (response.ticketGoodsBranchNameVOList != null) {
                // Same per-branch binding as the branch loop above, now placed after the hot list.
                for (suppGoods in response.ticketGoodsBranchNameVOList!!) {
                    when {
                        "combTicket" == suppGoods.branchType -> {
                            suppGoods.isExpand = true
                            suppGoods.itemName = suppGoods.branchName
                            suppGoods.itemEnName = suppGoods.branchType
                            suppGoods.itemDatas = suppGoods.ticketCombGoodsVoList

                            bindSingleTicketItem(suppGoods.branchCode, suppGoods, false)
                        }
                        else -> {
                            // 默认选中第一个
                            suppGoods.productBranchList?.let {
                                it.firstOrNull()?.isChecked = true
                            }
                            suppGoods.productBranchList?.forEach { productBranch ->
                                productBranch?.ticketGoodsSpecList
                                        ?.let { goodsSpecList ->
                                            goodsSpecList.filter { ticketGoodsSpecVO ->
                                                CollectionUtils.isNotEmpty(
                                                        ticketGoodsSpecVO.ticketGoodsVoList)
                                            }
                                                    .forEach { ticketGoodsSpecVO ->
                                                        ticketGoodsSpecVO?.ticketGoodsVoList?.forEach { vo ->
                                                            vo.itemName = ticketGoodsSpecVO.goodsSpec
                                                            vo.itemEnName = suppGoods.branchType
                                                            vo.isSpecTicketGoods = true
                                                        }

                                                    }
                                        }
                            }

                            bindTicketItemByCode(suppGoods.branchCode, suppGoods, true)
                        }
                    }

                    needTitle = true
                }
            }
        }
        response.otherTicketGoodsList?.let {
            if (it.itemDatas != null) {
                if (CollectionUtils.isNotEmpty(it.itemDatas)) {
                    it.isExpand = true
                    // Other tickets use viewType 20 and are wrapped as a single kind; the header
                    // shows only when nothing titled came before.
                    index = 20
                    selectedIndex = if (selectedIndex != -1 ) selectedIndex else index
                    typeConst.specKindLike().addKind(SpecKindData(index, arrayListOf(it), !needTitle))
                }
            }
        }
    }

    /**
     * 组合门票分组
     */
    private fun bindSingleTicketItem(branchCode: String?, suppGoods: TicketTypeVo, showTitle: Boolean) {

        // ticket12 maps to viewType 17; ticket1 and any other code, null included, map to 6.
        when (branchCode) {
            "ticket12" -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 17
                typeConst.combGoodsLike().addComb(CombGoodsData(17, suppGoods, false, showTitle))
            }
            "ticket1" -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 6
                typeConst.combGoodsLike().addComb(CombGoodsData(6, suppGoods, false, showTitle))
            }
            else -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 6
                typeConst.combGoodsLike().addComb(CombGoodsData(6, suppGoods, false, showTitle))
            }
        }
    }

    /**
     * 单票
     */
    private fun bindTicketItemByCode(branchCode: String?, suppGoods: TicketTypeVo, showTitle: Boolean) {

        // ticket0 and unknown or null codes map to viewType 5. ticketN for N from 2 to 11 maps to
        // N + 5, so ticket7 gives 12. ticket1 has no case here and falls to 5.
        when (branchCode) {
            "ticket0" -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 5
                typeConst.ticketSpecDelegate().addTicketData(SpecTicketClass(5, suppGoods, showTitle))
            }
            "ticket2" -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 7
                typeConst.ticketSpecDelegate().addTicketData(SpecTicketClass(7, suppGoods, showTitle))
            }
            "ticket3" -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 8
                typeConst.ticketSpecDelegate().addTicketData(SpecTicketClass(8, suppGoods, showTitle))
            }
            "ticket4" -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 9
                typeConst.ticketSpecDelegate().addTicketData(SpecTicketClass(9, suppGoods, showTitle))
            }
            "ticket5" -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 10
                typeConst.ticketSpecDelegate().addTicketData(SpecTicketClass(10, suppGoods, showTitle))
            }
            "ticket6" -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 11
                typeConst.ticketSpecDelegate().addTicketData(SpecTicketClass(11, suppGoods, showTitle))
            }
            "ticket7" -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 12
                typeConst.ticketSpecDelegate().addTicketData(SpecTicketClass(12, suppGoods, showTitle))
            }
            "ticket8" -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 13
                typeConst.ticketSpecDelegate().addTicketData(SpecTicketClass(13, suppGoods, showTitle))
            }
            "ticket9" -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 14
                typeConst.ticketSpecDelegate().addTicketData(SpecTicketClass(14, suppGoods, showTitle))
            }
            "ticket10" -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 15
                typeConst.ticketSpecDelegate().addTicketData(SpecTicketClass(15, suppGoods, showTitle))
            }
            "ticket11" -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 16
                typeConst.ticketSpecDelegate().addTicketData(SpecTicketClass(16, suppGoods, showTitle))
            }
            else -> {
                selectedIndex = if (selectedIndex != -1 ) selectedIndex else 5
                typeConst.ticketSpecDelegate().addTicketData(SpecTicketClass(5, suppGoods, showTitle))
            }
        }

    }

    /**
     * 绑定团购商品/拼团商品
     */
    private fun bindGroupPurchase(response: ClientSuppGoodsVoResponse) {
        // Stamps each group-purchase item with this page's product id before the list is handed
        // over.
        response.groupPurchaseGoodsList?.itemDatas?.forEach {
            it.productId = productId
        }
        if (!CollectionUtils.isEmpty(response.groupPurchaseGoodsList?.itemDatas)) {
            // viewType 0. Because this runs first in bindGoodsResponse, it takes selectedIndex
            // whenever the list is non-empty and nothing was selected earlier.
            selectedIndex = if (selectedIndex != -1 ) selectedIndex else 0
            typeConst.ticketTypeItem().setTicketTypes(response.groupPurchaseGoodsList?.itemDatas)
        }
    }

    /**
     * 构建 按插入顺序升序的 TreeMap
     * 返回 key->组合门票商品分组, value->组合门票的商品列表, 相似的有 单票,热点,其他门票,解决方案
     */
    private fun buildGoodsPriorityMap(response: ClientSuppGoodsVoResponse): TreeMap<TicketTypeVo, List<TicketTypeVo>> {
        // Keys are ordered by their priority field, and each insertion takes the next counter
        // value, so iteration follows insertion order. The order is: hot list on top (if flagged
        // true), then branches, then hot list below (if flagged false), then each other-ticket
        // subgroup.
        val treeMap: TreeMap<TicketTypeVo, List<TicketTypeVo>> = TreeMap(PriorityComparator)
        var priority = 0
        //热点
        if (response.showTicketGoodsDisplayOnTop == true) {
            response.showTicketGoodsList?.let {
                if (!CollectionUtils.isEmpty(it.itemDatas)) {
                    it.priority = priority++
                    treeMap[it] = it.itemDatas
                    kindGoodsMap[it] = it.itemDatas as ArrayList<TicketTypeVo>
                }
            }
        }
        //组合门票/单票
        response.ticketGoodsBranchNameVOList?.forEach { suppGoods ->
            suppGoods.itemName = suppGoods.branchName
            // The branch name and type become the group's display name and English name before the
            // branch is keyed.
            suppGoods.itemEnName = suppGoods.branchType
            // An existing entry is kept and appended to rather than replaced.
            if (kindGoodsMap[suppGoods] == null) {
                val goodsVOS = ArrayList<TicketTypeVo>()
                kindGoodsMap[suppGoods] = goodsVOS
            }
            when {
                "combTicket" == suppGoods.branchType -> {
                    suppGoods.priority = priority++
                    treeMap[suppGoods] = suppGoods.ticketCombGoodsVoList
                    // Combo branch goods go into both maps as the branch's own combo list.
                    kindGoodsMap[suppGoods]!!.addAll(suppGoods.ticketCombGoodsVoList)
                }
                else -> {
                    // Collects the goods of every non-empty spec across all product branches of
                    // this branch into one flat list.
                    val ticketGoodsList = ArrayList<TicketTypeVo>()

                    suppGoods.productBranchList?.forEach { productBranch ->
                        productBranch?.ticketGoodsSpecList
                                ?.let { goodsSpecList ->
                                    goodsSpecList.filter { ticketGoodsSpecVO ->
                                        CollectionUtils.isNotEmpty(ticketGoodsSpecVO.ticketGoodsVoList)
                                    }.forEach { ticketGoodsSpecVO ->
                                        ticketGoodsSpecVO?.ticketGoodsVoList?.forEach { vo ->
                                            vo.itemName = ticketGoodsSpecVO.goodsSpec
                                            vo.itemEnName = suppGoods.branchType
                                            vo.isSpecTicketGoods = true
                                        }
                                        ticketGoodsList.addAll(ticketGoodsSpecVO.ticketGoodsVoList)

                                    }
                                }
                    }

                    suppGoods.priority = priority++
                    treeMap[suppGoods] = ticketGoodsList
                    kindGoodsMap[suppGoods]!!.addAll(ticketGoodsList)

                }
            }
        }
        //热点
        if (response.showTicketGoodsDisplayOnTop == false) {
            response.showTicketGoodsList?.let {
                if (!CollectionUtils.isEmpty(it.itemDatas)) {
                    it.priority = priority++
                    treeMap[it] = it.itemDatas
                    kindGoodsMap.put(it,it.itemDatas as ArrayList<TicketTypeVo>)
                }
            }
        }

        //其他门票
        response.otherTicketGoodsList?.let { otherTicketGoodsList ->
            if (otherTicketGoodsList.itemDatas != null && otherTicketGoodsList.itemDatas.isNotEmpty()) {
                // The whole other-tickets container becomes one kindGoodsMap key holding the goods
                // of all its subgroups, while the tree map gets one entry per subgroup. Example:
                // subgroups with 2 and 3 goods give two tree entries and one kind entry of 5
                // goods.
                kindGoodsMap[otherTicketGoodsList] = ArrayList<TicketTypeVo>()
                for (ticketTypeVo in otherTicketGoodsList.itemDatas) {
                    ticketTypeVo.priority = priority++
                    val goodsVOList = ticketTypeVo.itemDatas
                    treeMap[ticketTypeVo] = goodsVOList
                    kindGoodsMap[otherTicketGoodsList]!!.addAll(ticketTypeVo.itemDatas)
                }
            }
        }

        // Only countGoods reads the returned map; the grouping used for later lookups lives in
        // kindGoodsMap.
        return treeMap
    }

    /**
     * Sums the sizes of the value lists, so entries of 1 and 3 goods give 4. The recommend list is
     * not included because it is never put into the tree map.
     */
    private fun countGoods(treeMap: TreeMap<TicketTypeVo, List<TicketTypeVo>>): Int {
        var goodsCount = 0
        for (entry in treeMap.entries) {
            goodsCount += entry.value.size
        }
        return goodsCount
    }

    /**
     * 解决方案商品过滤：商品总数不超过 4 时只保留特卖商品
     */
    private fun filterSpecialSaleGoods(index: Int, vo: TicketTypeVo) {
        // A total above 4 keeps every recommend item; a total of 4 or fewer keeps only
        // special-sale items.
        if (index > 4) {
            return
        }

        // 解决方案
        var i = 0
        while (i < vo.itemDatas.size) {
            val goodsVO = vo.itemDatas[i]
            if (!isSpecialSale(goodsVO)) {
                // The i-- after removeAt makes the loop recheck the index that the next item slid
                // into. Example: [A special, B, C special] removes B at 1, then checks C at 1,
                // leaving [A, C].
                vo.itemDatas.removeAt(i--)
            }
            i++
        }
    }

    private fun isSpecialSale(vo: TicketTypeVo): Boolean {
        // The decision rests only on the client goods type string, passed to the search bean's
        // type helper.
        val goodsType = vo.getClientGoodType()
        return RopTicketSearchBean.TICKET_PRODUCT_TYPE.isSpecialSale(goodsType)
    }


    private fun variable() {
        // Throws if the bundle has no ticket_detail entry or holds another type there, since the
        // cast is to a non-null type.
        productVo = bundle.getSerializable("ticket_detail") as ClientTicketProductVo
    }

    private fun createGoodsClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // Each goods view must carry its TicketTypeVo as the plain view tag.
                val goodsVo = v.tag as TicketTypeVo
                // Show tickets report a booking event and open their detail URL in a hybrid page
                // titled with the goods name. Other goods go through bookTicketItem, which also
                // tracks.
                if (goodsVo.isShowTicket()) {
                    trackTicketBooking(goodsVo)
                    HybridNavigator.startActivityWithUrl(context, goodsVo.showDetailUrl, goodsVo.name, false)
                } else {
                    bookTicketItem(goodsVo)
                }

                // Reports the click to Sensors auto-tracking on every tap.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    private fun createComboClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // Logged before the tag check, so it is sent even when the tap does nothing else.
                EventTracker.trackEvent(context, EventIdsVo.MP037)
                // The second_tag slot must hold an array with the goods at index 0 and the combo
                // product at index 1. If either is missing or of another type, the click ends
                // after auto-tracking.
                val arrayTag = v.getTag(R.id.second_tag) as Array<Any>
                val ticketGoods = arrayTag[0] as? TicketTypeVo
                val product = arrayTag[1] as? ClientTicketCombProductVo
                if (ticketGoods == null || product == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // A non-empty packageType marks a combo package; a third_tag of any value asks the
                // popup for a top line.
                val isComb = !TextUtils.isEmpty(product.packageType)
                val showTopLine: Boolean = v.getTag(R.id.third_tag) != null
                // The context must be an LvmmBaseActivity and the product a ClientTicketGoodsVo,
                // or these casts throw. The popup gets a goods listener, so booking from it
                // follows the same path as a row tap.
                val popupLoader = TicketDetailPopupLoader(context as LvmmBaseActivity, isComb, showTopLine, product as ClientTicketGoodsVo, createGoodsClickListener())
                popupLoader.requestGoodsDetail(v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    /**
     * 预订商品：埋点后跳转到预订页
     */
    private fun bookTicketItem(goodsVo: TicketTypeVo?) {
        // Null goods do nothing, not even tracking.
        if (goodsVo == null) return
        trackTicketBooking(goodsVo)
        val intent = Intent(context, TicketBookActivity::class.java)
        val bundle = Bundle()
        bundle.putString("productId", productId)
        // The goods must be a ClientTicketGoodsVo; its packaged state feeds both bundle fillers.
        val comb = detailBiz.isPackaged(goodsVo as ClientTicketGoodsVo)
        val clientGoodType = goodsVo.getClientGoodType()
        detailBiz.fillSpecialSaleBundle(bundle, clientGoodType, goodsVo, comb)
        detailBiz.fillGoodsBundle(bundle, goodsVo, comb)

        bundle.putBoolean("dsnTicket", goodsVo.getDisneyShowFlag())
        bundle.putString("bizCategoryId", productVo.getBizCategoryId())
        bundle.putString("clientGoodsType", clientGoodType)
        bundle.putString("productName", productVo.getProductName())
        // True when the pay target is anything other than PAY, null included.
        bundle.putBoolean("payTarget", "PAY" != goodsVo.getPayTarget())
        bundle.putBoolean("is_losc", isLosc)
        putNewUserTag(goodsVo, bundle)
        // All booking extras travel as one nested bundle under the key bundle.
        intent.putExtra("bundle", bundle)
        context.startActivity(intent)
    }


    private fun putNewUserTag(ticketGoods: TicketTypeVo, bundle: Bundle) {
        // Nothing is written when the goods has no secondary tags.
        if (!CommonModel.isDataExist(ticketGoods.secondTagItems)) {
            return
        }
        var newUserTag: ClientTicketGoodsTagItems? = null
        for (tagItems in ticketGoods.secondTagItems) {
            if ("promotion" == tagItems.getTagType() && tagItems.isNewUserFlag == true) {
                // Keeps the new-user promotion tag with the largest discount; the <= lets a later
                // equal tag win. Example: discounts 5, 10 and 10 pick the third tag.
                if (newUserTag == null || newUserTag.getDiscountAmount() <= tagItems.getDiscountAmount()) {
                    newUserTag = tagItems
                }
            }
        }
        if (newUserTag != null) {
            // Only the winning tag's name is passed on.
            bundle.putString("newUserTag", newUserTag.getName())
        }
    }

    private fun trackTicketBooking(goodsVo: TicketTypeVo) {
        // Goods that belong to no group in kindGoodsMap send no event.
        val kindVo = findKindOf(goodsVo)
        if (kindVo != null) {
            val properties = HashMap<String, Any>()
            properties["current_page"] = "门票详情页"

            // Submit types are chosen in this order: a non-empty client goods type first; then
            // show tickets, by whether the button status is chooseSeat; then ordinary goods, by
            // whether the pay target is PAY.
            if (!TextUtils.isEmpty(goodsVo.getClientGoodType())) {
                properties["ticket_submit_order_types"] = "立即抢"
            } else {
                if (goodsVo.isShowTicket()) {
                    properties["ticket_submit_order_types"] = if ("chooseSeat" == goodsVo.buttonStatus) "选座" else "查看"
                } else {
                    properties["ticket_submit_order_types"] = if ("PAY" == goodsVo.getPayTarget()) "景区付" else "预订"
                }
            }

            // Spec goods report their own spec name; other goods report the name of the group they
            // were found in.
            val name = if (goodsVo.isSpecTicketGoods) goodsVo.itemName else kindVo.itemName
            properties["ticket_types"] = name

            // Hot and recommend goods report their own product and total price. Other goods report
            // this page's product plus the goods id, name and price.
            if (isShowOrRecommendGoods(kindVo, goodsVo)) {
                // 热点、解决方案
                properties["product_name"] = goodsVo.getProductName()
                properties["product_id"] = goodsVo.getProductId()
                properties["commodity_total_price"] = goodsVo.getSellPrice()
            } else {
                properties["product_name"] = productVo.getProductName()
                properties["product_id"] = productVo.getProductId()
                properties["commodity_id"] = goodsVo.suppGoodsId
                properties["commodity_name"] = goodsVo.getGoodsName()
                properties["commodity_price"] = goodsVo.getSellPrice()
            }

            properties["product_first_category"] = "门票"
            properties["product_second_category"] = productVo.bizCategoryName

            SensorsFacade.track("TicketBookingAction", properties)

        }
    }

    private fun findKindOf(vo: TicketTypeVo): TicketTypeVo? {
        // Linear scan over all groups, comparing by reference, so an equal but distinct object is
        // not matched. If one object sat in two groups, HashMap order would decide which group is
        // returned.
        for ((key, value) in kindGoodsMap) {
            for (vo1 in value) {
                if (vo1 === vo) {
                    return key
                }
            }
        }
        return null
    }

    private fun isShowOrRecommendGoods(kindVo: TicketTypeVo, goodsVo: TicketTypeVo): Boolean {
        // Recommend goods count only when packaged; goods from the hot list or from
        // combTicketGoodsList always count.
        if (kindVo === response.recommendTicketGoodsList) {
            val comb = detailBiz.isPackaged(goodsVo as ClientTicketGoodsVo)
            if (comb) {
                return true
            }
        }

        return kindVo === response.showTicketGoodsList
                || kindVo === response.combTicketGoodsList
    }

    /**
     * Orders strictly by priority. Two keys with the same priority compare as 0, and a TreeMap
     * then treats them as one key; buildGoodsPriorityMap avoids this by giving each entry its own
     * number.
     */
    private object PriorityComparator : Comparator<TicketTypeVo> {
        override fun compare(o1: TicketTypeVo, o2: TicketTypeVo): Int {
            return comparePriority(o1, o2)
        }

        private fun comparePriority(o1: TicketTypeVo, o2: TicketTypeVo): Int {
            return if (o1.priority == o2.priority) 0
            else if (o1.priority < o2.priority) -1
            else 1
        }
    }
}
