/*
 * Drives one adapter-chain row on a hotel-and-scenic product page. The row either shows a loading
 * or error state or hosts a container of child items for hotel rooms, packages, scenic and show
 * tickets and optional tickets. Assigning productResource pre-selects default rooms, package
 * pieces, ticket quantities and single use dates, caps ticket limits and requests a rebind;
 * bindViewHolder then rebuilds the child items into resourceCallback only while notifyEnabled is
 * set. Guest counts and the departure date are cached from paramsProvider by readRequestParams and
 * copied into each child item's parameter map. Before booking, callers use validateTicketSelection
 * and then the collect methods, which read the selection state that the child items and dismiss
 * write into the productResource tree.
 */
package com.alsaria.route.ns.detail.hotelScene.holderLike

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.adapterChain.ValueResolver
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.utils.ArithmeticUtils
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.R
import com.alsaria.route.ns.base.NsLoadingView
import com.alsaria.route.ns.bean.NsBookResourceDTO
import com.alsaria.route.ns.bean.NsHsPriceDetails
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.NsProductResource
import com.alsaria.route.ns.bean.ResourceAddressDTO
import com.alsaria.route.ns.bean.ResourceTimeSegmentGroupDTO
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO
import com.alsaria.route.ns.bean.TicketResourceDTO
import com.alsaria.route.ns.detail.hotelScene.Dismissible
import com.alsaria.route.ns.detail.hotelScene.HotelScenePresenter
import com.alsaria.route.ns.detail.hotelScene.PositionSelectListener
import com.alsaria.route.ns.detail.hotelScene.Refreshable
import com.alsaria.route.ns.detail.hotelScene.resources.BindableSceneItem
import com.alsaria.route.ns.detail.hotelScene.resources.HotelPackageItem
import com.alsaria.route.ns.detail.hotelScene.resources.HotelResourceItem
import com.alsaria.route.ns.detail.hotelScene.resources.HotelSceneView
import com.alsaria.route.ns.detail.hotelScene.resources.HsTicketResourceHolder
import com.alsaria.route.ns.detail.hotelScene.resources.PlayServiceItem
import com.alsaria.route.ns.detail.hotelScene.resources.ResourceItemContainer
import com.alsaria.route.ns.detail.hotelScene.resources.ResourceSelectionItem
import com.alsaria.route.ns.detail.hotelScene.resources.HotelResourceUtils.getOptionalTicketSegments
import com.alsaria.route.ns.detail.hotelScene.resources.HotelResourceUtils.getTimeSegments
import java.util.Collections

/**
 * Registers the view type passed to the constructor and renders at most one row; this instance is
 * handed to several child items as their listener or optional-resource owner.
 */
class HotelGoodsHolderItem(viewType: Int) : AdapterChainNode(), Refreshable, Dismissible {
    /**
     * -1 selects the content branch of bindViewHolder. Any other value shows the loading view
     * instead of the goods container: 0 shows progress, 1 an error title with a retry action, and
     * other values an error body. A value other than -1 also makes resolveItemType reserve a row
     * before any product resource has arrived.
     */
    private var mode = -1
    /**
     * bindTicketItems and bindOptionalTickets dereference this with !!, so it must be set before a
     * content bind. It also supplies the context for validation toasts and receives the reset and
     * refresh calls.
     */
    var pageListener: HotelSceneView? = null
    var dataListener: HotelScenePresenter? = null
    /**
     * Receives position 1 when the retry view shown in mode 1 is tapped.
     */
    var retryListener: PositionSelectListener? = null
    /**
     * Owns the child items. bindViewHolder points it at the goods container, clears it and refills
     * it through addItem. bindResourceTypeItems and bindTicketItems search its items so that later
     * calls can update existing children in place.
     */
    var resourceCallback: ResourceItemContainer? = null
    /**
     * Must be set before productResource is assigned or before any method that calls
     * readRequestParams runs, because that method dereferences the resolved value with !!.
     */
    var paramsProvider: ValueResolver? = null
    var productMainInfo: NsProductMainInfo? = null
    /**
     * Text passed to the error title or error body in bindViewHolder when mode is neither -1 nor
     * 0.
     */
    var loadingMessage: String? = null
    /**
     * readRequestParams runs first so that adultCount and childCount are current for the ticket
     * quantities below. Every default written here mutates the DTO tree that is passed in, before
     * the field is stored and the row is rebound.
     */
    var productResource: NsProductResource? = null
        set(value) {
            readRequestParams()
            val hotelCheckNumList = ArrayList<Int>()
            // Only the first hotel segment and its first resource group are visited. In each time
            // segment, only the first hotel info that has a default room takes part.
            value?.requiredResourcesGroup?.hotelSegmentDTOS?.firstOrNull()
                ?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS?.forEach { segment ->
                    segment.hotelInfoDTOs?.firstOrNull { it.hotelRoomDTO != null }?.let { hotel ->
                        val roomId = hotel.hotelRoomDTO!!.id
                        val roomList = hotel.hotelRoomDTOList
                        // An empty or null room list is replaced by a one-element list holding the
                        // default room. No room count is set for that segment, so it adds nothing
                        // to the ticket cap.
                        if (CollectionUtils.isEmpty(roomList)) {
                            // without a room list the default room is the only choice
                            hotel.hotelRoomDTOList = mutableListOf(hotel.hotelRoomDTO)
                            return@forEach
                        }
                        // Otherwise, the room whose id equals the default room's id takes its
                        // checkRoomCount from the first time-price entry's minRoomNum. Only counts
                        // above zero are gathered for the cap.
                        if (roomId != null) {
                            roomList!!.firstOrNull { roomId == it.id }?.let { room ->
                                room.hotelGoodsTimePriceDtoList?.firstOrNull()?.let {
                                    room.checkRoomCount = it.minRoomNum
                                    if (room.checkRoomCount > 0) {
                                        hotelCheckNumList.add(room.checkRoomCount)
                                    }
                                }
                            }
                        }
                    }
                }
            // The cap uses the largest preselected room count. For example, counts [1, 2] give 2,
            // so a ticket with maxBookPerson 20 gets maxBookTicketNum min(20, 16) = 16. With no
            // counts gathered, the ticket limits are left as they came.
            if (CollectionUtils.isNotEmpty(hotelCheckNumList)) {
                val maxRoomCount: Int = Collections.max(hotelCheckNumList)
                if (maxRoomCount > 0 && value != null) {
                    value.requiredResourcesGroup?.ticketSegmentDTOS?.firstOrNull()
                        ?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS?.forEach {
                            it.ticketResources?.forEach {
                                it.ticketSpecDTOS?.forEach {
                                    it.ticketResourceDTOS?.forEach {
                                        // Every ticket in every spec of every ticket resource is
                                        // capped, in all time segments of the first ticket
                                        // segment's first group. capTicketMaxBooking applies the
                                        // same formula.
                                        it.maxBookTicketNum = Math.min(it.maxBookPerson, maxRoomCount * 8)
                                    }
                                }
                            }
                        }
                }
            }
            // In each package time segment, only the first piece of the first package resource is
            // preselected. It is checked with addNumber = max(1, minBookPerson), so a minimum of 0
            // still books 1.
            value?.requiredResourcesGroup?.hotelPackageSegmentDTOS?.firstOrNull()
                ?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS?.forEach {
                    it.hotelPackageResourceDTOS?.firstOrNull()?.productPackageHotelDTOS?.firstOrNull()?.let {
                        it.addNumber = Math.max(1, it.minBookPerson)
                        it.isChecked = true
                    }
                }
            // In each required ticket time segment, only the first spec of the first ticket
            // resource is preset. Its first non-CHILDREN ticket is sized from adultCount and its
            // first CHILDREN ticket from childCount.
            value?.requiredResourcesGroup?.ticketSegmentDTOS?.firstOrNull()
                ?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS?.forEach {
                    it.ticketResources?.firstOrNull()?.ticketSpecDTOS?.firstOrNull()?.ticketResourceDTOS?.let { tickets ->
                        tickets.firstOrNull { "CHILDREN" != it.ticketType }?.let { adult ->
                            if (adult.adultNum > 0) {
                                // adultCount is divided by the ticket's adultNum and rounded up,
                                // then raised to minBookPerson if that is larger. For example, 5
                                // adults with adultNum 2 give ceil(2.5) = 3, and with
                                // minBookPerson 4 the result is 4. When adultNum is 0 or below,
                                // the guard skips the division and minBookPerson is used.
                                val count = Math.ceil(adultCount.toDouble() / adult.adultNum.toDouble()).toInt()
                                if (adult.minBookPerson > count) {
                                    adult.addNumber = adult.minBookPerson
                                } else {
                                    adult.addNumber = count
                                }
                            } else {
                                adult.addNumber = adult.minBookPerson
                            }
                            // A ticket that ends up with a quantity and exactly one use date gets
                            // that date checked. When there are several dates, none is checked
                            // here.
                            if (adult.addNumber > 0 && CollectionUtils.isNotEmpty(adult.ticketUseDates)) {
                                if (adult.ticketUseDates!!.size == 1) {
                                    adult.ticketUseDates!![0].isChecked = true
                                }
                            }
                        }
                        // Children follow the same rule with childCount and childNum. For example,
                        // childCount 1 and childNum 2 give ceil(0.5) = 1, and childCount 0 gives 0
                        // unless minBookPerson is higher.
                        tickets.firstOrNull { "CHILDREN" == it.ticketType }?.let { child ->
                            if (child.childNum > 0) {
                                val count = Math.ceil(childCount.toDouble() / child.childNum.toDouble()).toInt()
                                if (child.minBookPerson > count) {
                                    child.addNumber = child.minBookPerson
                                } else {
                                    child.addNumber = count
                                }
                            } else {
                                child.addNumber = child.minBookPerson
                            }
                            if (child.addNumber > 0 && CollectionUtils.isNotEmpty(child.ticketUseDates)) {
                                if (child.ticketUseDates!!.size == 1) {
                                    child.ticketUseDates!![0].isChecked = true
                                }
                            }
                        }
                    }
                }
            // The field is stored only after all defaults are written. notifyEnabled is then
            // raised so that the next bindViewHolder rebuilds the child items from this value.
            field = value
            notifyEnabled = true
            // The new resource itself is passed as the change payload.
            notifyDataChange(value)
        }

    init {
        // The type list holds only this constructor's view type.
        types.add(viewType)
    }

    /**
     * Uses Kotlin's indexed-assignment operator to call Rect.set. This gives left 5dp, top 6dp,
     * right 5dp and bottom 0, each converted to pixels.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, itemCount: Int) {
        val dp5 = DisplayUtils.dp2px(5)
        val dp6 = DisplayUtils.dp2px(6)
        outRect[dp5, dp6, dp5] = 0
    }

    /**
     * Claims one adapter position at chainPosition when a mode is set or a product resource
     * exists, and returns the next free position. For example, chainPosition 4 returns 5 when the
     * row is added. With neither condition, no row is added and chainPosition comes back
     * unchanged.
     */
    override fun resolveItemType(chainPosition: Int, type: Int): Int {
        var offset = chainPosition
        if (mode != -1) {
            adapter.itemTypes.put(offset++, type)
        } else if (productResource != null) {
            adapter.itemTypes.put(offset++, type)
        }
        return offset
    }

    /**
     * Raising notifyEnabled ensures that the first bind into a freshly inflated holder fills its
     * container, because bindViewHolder skips the rebuild while the flag is false.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, type: Int): SimpleHolder? {
        notifyEnabled = true
        return SimpleHolder(context, R.layout.ns_hs_goods_container, parent)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        val view = holder.itemView
        // Loading and error states only swap visibility. The child items held by resourceCallback
        // are neither cleared nor rebuilt here.
        if (mode != -1) {
            view.findViewById<NsLoadingView>(R.id.goods_loading).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.hs_goods_container).visibility = View.GONE
            when (mode) {
                0 -> view.findViewById<NsLoadingView>(R.id.goods_loading).showLoading()
                1 -> {
                    view.findViewById<NsLoadingView>(R.id.goods_loading).showErrorTitle(loadingMessage)
                    view.findViewById<NsLoadingView>(R.id.goods_loading).retryView.setOnClickListener {
                        // Tapping retry reports position 1 to retryListener; this row does not
                        // reload anything itself.
                        retryListener?.onPositionSelected(1)
                    }
                }

                else -> {
                    run { view.findViewById<NsLoadingView>(R.id.goods_loading).showErrorContent(loadingMessage) }
                }
            }
        } else {
            view.findViewById<NsLoadingView>(R.id.goods_loading).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.hs_goods_container).visibility = View.VISIBLE
            // The flag is cleared before rebuilding, so later binds of the same holder keep the
            // existing child items. They are rebuilt only after the productResource setter,
            // createViewHolder or setMode raises the flag again.
            if (notifyEnabled) {
                notifyEnabled = false
                // The container is attached and emptied first. Request parameters are then reread,
                // and the children are added in this call order: HotelResourceItem rows,
                // HotelPackageItem rows, HsTicketResourceHolder rows, a ResourceSelectionItem and
                // a PlayServiceItem.
                resourceCallback?.setContainer(view.findViewById(R.id.hs_goods_container))
                resourceCallback?.clear()
                readRequestParams()
                bindHotelPackageItems()
                bindSegmentItems()
                bindResourceTypeItems()
                bindTicketItems()
                bindOptionalTickets()
            }
        }
    }

    /**
     * These are cached from the request parameters by readRequestParams. They are copied into
     * every child item's map and every booking DTO, and childCount also decides whether child
     * tickets are validated.
     */
    private var adultCount = 0
    private var childCount = 0
    private var departureDate: String? = null

    /**
     * Resolves key 3 with "getParams" and expects HttpRequestParams. A missing provider or a
     * result of another type fails at params!!, and adultNum or childNum values that do not parse
     * as integers throw from toInt.
     */
    private fun readRequestParams() {
        val params = paramsProvider?.resolve(3, "getParams") as? HttpRequestParams
        adultCount = params!!.getParam("adultNum").toInt()
        childCount = params.getParam("childNum").toInt()
        departureDate = params.getParam("departureDate")
    }

    /**
     * Adds one HotelResourceItem per time segment of kind 0, with this row as both scene listener
     * and change listener. The package state read first only feeds the oneHotel flag.
     */
    private fun bindHotelPackageItems() {
        var oneHotel = -1
        val hotelCheckNumList = ArrayList<Int>()
        val segmentDTOS = productResource?.requiredResourcesGroup?.hotelPackageSegmentDTOS
        val timeSegmentGroupDTOS =
            segmentDTOS?.firstOrNull()?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS
        val resS = timeSegmentGroupDTOS?.firstOrNull()?.hotelPackageResourceDTOS
        val resSourceList = resS?.firstOrNull()?.productPackageHotelDTOS
        val resPackPro = resSourceList?.firstOrNull()

        resPackPro?.let {
            if (it.isChecked && it.addNumber > 0) {
                hotelCheckNumList.add(it.addNumber)
            }
        }

        val segments = getTimeSegments(productResource, 0)
        segments?.let { timeSegments ->
            val size = timeSegments.size
            // oneHotel becomes 1 only when there is exactly one such segment and the first package
            // piece is not checked with a positive addNumber; otherwise it stays -1. For example,
            // one segment and no checked package give "1", while two segments give "-1".
            if (CollectionUtils.isEmpty(hotelCheckNumList) && size == 1) {
                oneHotel = 1
            }
            for (i in timeSegments.indices) {
                val item = HotelResourceItem(
                    productMainInfo, resourceCallback, pageListener
                )
                val map = HashMap<String, String>()
                // toString turns a null departureDate, or a null productId below, into the text
                // "null" instead of failing.
                map["date"] = departureDate.toString()
                map["adultNum"] = adultCount.toString()
                map["childNum"] = childCount.toString()
                // position and timeSegmentGroupSize give each item its index among the segments,
                // for example "0" of "2".
                map["position"] = i.toString()
                map["timeSegmentGroupSize"] = size.toString()
                map["productId"] = productMainInfo?.productId.toString()
                map["oneHotel"] = oneHotel.toString()
                item.setSceneListener(this)
                item.setChangeListener(this)
                resourceCallback?.addItem(item.setData(timeSegments[i], map))
            }
        }
    }

    /**
     * Adds one HotelPackageItem per time segment of kind 1, each with its own map of guest counts,
     * dates and stay nights.
     */
    private fun bindSegmentItems() {
        val segments = getTimeSegments(productResource, 1)
        if (segments != null) {
            for (i in segments.indices) {
                val item = HotelPackageItem(
                    dataListener, productMainInfo, resourceCallback, pageListener
                )
                val map = HashMap<String, String>()
                map["date"] = departureDate.toString()
                map["adultNum"] = adultCount.toString()
                map["childNum"] = childCount.toString()
                map["usingStartDate"] = segments[i].usingStartDate.toString()
                // The end date is taken from the segment's tripEndDate.
                map["usingEndDate"] = segments[i].tripEndDate.toString()
                //当前套餐的入住晚数
                map["stayNights"] = segments[i].stayNights.toString()
                resourceCallback?.addItem(item.setData(segments[i], map))
            }
        }
    }

    /**
     * Existing HsTicketResourceHolder items are found first. This lets capTicketMaxBooking call
     * this method to update those holders in place instead of adding new ones.
     */
    private fun bindResourceTypeItems() {
        val ticketItemList = resourceCallback?.items?.filterIsInstance<HsTicketResourceHolder>()
        //遍历所有时间段
        val segments = getTimeSegments(productResource, 2)
        //将景点和演出组合起来
        val scenicSegmentList: MutableList<ResourceTimeSegmentGroupDTO> = ArrayList()
        val scenicShowSegmentList: MutableList<ResourceTimeSegmentGroupDTO> = ArrayList()
        // Segments of kind 2 are split by resourceType; a segment whose type is neither 11 nor 12
        // gets no holder.
        if (segments != null) {
            //11 景点
            //12 演出
            for (segment in segments) {
                if (segment.resourceType == 11) {
                    scenicSegmentList.add(segment)
                } else if (segment.resourceType == 12) {
                    scenicShowSegmentList.add(segment)
                }
            }
        }
        //有参数size,所有item绑定同一个size,标识type相同
        val sizeScenicList = scenicSegmentList.size
        // size and position are counted within the scenic list only. For example, two type-11
        // segments and one type-12 segment give sizes 2 and 1, with positions starting at 0 in
        // each list.
        for (i in 0 until sizeScenicList) {
            val map = HashMap<String, String>()
            map["date"] = departureDate.toString()
            map["adultNum"] = adultCount.toString()
            map["childNum"] = childCount.toString()
            map["size"] = sizeScenicList.toString()
            map["position"] = i.toString()

            // When no ticket holder exists yet, a new one is added. Otherwise the holder whose
            // segmentGroup equals this segment is refilled and rebound, and a segment that matches
            // no holder is skipped.
            if (CollectionUtils.isEmpty(ticketItemList)) {
                val seg = HsTicketResourceHolder(resourceCallback, pageListener)
                seg.setListener(this)
                resourceCallback?.addItem(seg.setData(scenicSegmentList[i], map))
            } else if (ticketItemList != null) {
                val ticketHolder = ticketItemList.firstOrNull { it.segmentGroup == scenicSegmentList[i] }
                if (ticketHolder != null) {
                    ticketHolder.setListener(this)
                    ticketHolder.setData(scenicSegmentList[i], map)
                    ticketHolder.bindData()
                }
            }

        }
        //有参数size,所有item绑定同一个size,标识type相同
        val sizeScenicShowList = scenicShowSegmentList.size
        // Show segments follow the same add-or-update rule, with their own size and positions.
        for (j in 0 until sizeScenicShowList) {
            val map = HashMap<String, String>()
            map["date"] = departureDate.toString()
            map["adultNum"] = adultCount.toString()
            map["childNum"] = childCount.toString()
            map["size"] = sizeScenicShowList.toString()
            map["position"] = j.toString()
            if (CollectionUtils.isEmpty(ticketItemList)) {

                val seg = HsTicketResourceHolder(resourceCallback, pageListener)
                seg.setListener(this)
                resourceCallback?.addItem(seg.setData(scenicShowSegmentList[j], map))
            } else if (ticketItemList != null) {
                val ticketHolder = ticketItemList.firstOrNull { it.segmentGroup == scenicShowSegmentList[j] }
                if (ticketHolder != null) {
                    ticketHolder.setListener(this)
                    ticketHolder.setData(scenicShowSegmentList[j], map)
                    ticketHolder.bindData()
                }
            }
        }
    }

    /**
     * Feeds the ResourceSelectionItem with the optional ticket segments that contain at least one
     * ticket with addNumber > 0 that is not closed. The item is skipped only when
     * getOptionalTicketSegments returns null, so an empty filtered list is still passed on.
     */
    fun bindTicketItems() {
        val selectionItem: ResourceSelectionItem? =
            resourceCallback?.items?.firstOrNull { it is ResourceSelectionItem } as ResourceSelectionItem?
        val segments = getOptionalTicketSegments(productResource)
        var scenicList: List<ScenicTicketResourceDTO?>? = null
        if (segments != null) {
            scenicList = segments.filter { CollectionUtils.isNotEmpty(it.ticketResourceDTOS) }
                .filter { it.ticketResourceDTOS!!.any { it.addNumber > 0 && !it.isClosed } }
        }
        if (scenicList != null) {
            val map = HashMap<String, String>()
            map["adultNum"] = adultCount.toString()
            map["childNum"] = childCount.toString()
            if (selectionItem == null) {
                // The first call creates the item, and this needs a non-null pageListener; later
                // calls refill and rebind the existing item.
                val selection = ResourceSelectionItem(resourceCallback, pageListener!!)
                selection.productInfo = productMainInfo
                resourceCallback?.addItem(selection.setData(scenicList, map))
            } else {
                selectionItem.setData(scenicList, map)
                selectionItem.bindData()
            }
        }
    }

    /**
     * Adds a new PlayServiceItem that carries all optional segments unfiltered, with the departure
     * date and this row as its optionalResource. It never searches for an existing item; in this
     * class it is called only from bindViewHolder, after resourceCallback.clear().
     */
    fun bindOptionalTickets() {
        val segments = getOptionalTicketSegments(productResource)
        if (segments != null) {
            val playItem = PlayServiceItem(resourceCallback, pageListener!!)
            playItem.productInfo = productMainInfo
            playItem.date = departureDate
            playItem.optionalResource = this
            val map = HashMap<String, String>()
            map["adultNum"] = adultCount.toString()
            map["childNum"] = childCount.toString()
            resourceCallback?.addItem(playItem.setData(segments, map))
        }
    }

    /**
     * Stores the display mode and forces a rebind. Passing -1 returns to the content branch, which
     * rebuilds the children because notifyEnabled is raised as well.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        notifyEnabled = true
        notifyDataChange("a")
    }

    /**
     * Delegates to pageListener.reset() and does nothing when no page listener is set.
     */
    override fun refresh() {
        if (pageListener != null) {
            pageListener!!.reset()
        }
    }

    /**
     * Recomputes the ticket cap from the rooms selected now, which may differ from the setter's
     * defaults. Every room with checkRoomCount > 0 in every hotel info of each time segment of the
     * first hotel segment adds its count. pageListener.refresh() is called afterwards, even when
     * no room is selected.
     */
    override fun dismiss() {
        readRequestParams()
        val ticketNumList = ArrayList<Int>()
        val segmentDTOS = this.productResource?.requiredResourcesGroup?.hotelSegmentDTOS
        segmentDTOS?.firstOrNull()?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS?.forEach {
            it.hotelInfoDTOs?.forEach {
                if (it.hotelRoomDTOList?.firstOrNull() != null) {
                    it.hotelRoomDTOList?.filter { it.checkRoomCount > 0 }?.forEach {
                        if (it.checkRoomCount > 0) {
                            ticketNumList.add(it.checkRoomCount)
                        }
                    }
                }
            }
        }
        capTicketMaxBooking(ticketNumList)
        if (pageListener != null) {
            pageListener!!.refresh()
        }
    }

    /**
     * ticket 设置门票数量
     */
    private fun capTicketMaxBooking(hotelCheckNumList: ArrayList<Int>) {
        // With no selected rooms, nothing changes and neither a rebind nor a notification happens.
        // For example, counts [1, 3] give 3, so every required ticket's maxBookTicketNum becomes
        // min(maxBookPerson, 24).
        if (CollectionUtils.isNotEmpty(hotelCheckNumList)) {
            val value: Int = Collections.max(hotelCheckNumList)
            if (value > 0) {
                this.productResource?.requiredResourcesGroup?.ticketSegmentDTOS?.firstOrNull()
                    ?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS?.forEach {
                        it.ticketResources?.forEach {
                            it.ticketSpecDTOS?.forEach {
                                it.ticketResourceDTOS?.forEach {
                                    it.maxBookTicketNum = Math.min(it.maxBookPerson, value * 8)
                                }
                            }
                        }
                    }

                // Existing ticket holders are refilled with the new limits before the adapter is
                // notified with the "ticket" payload.
                bindResourceTypeItems()
                //刷新票data
                notifyDataChange("ticket")
            }
        }
    }

    /**
     * Returns 2 after a toast about the first incomplete required ticket, 3 after a toast about
     * the first incomplete optional ticket, or -1 when nothing is missing. Each return inside the
     * inline forEach, takeIf and let blocks leaves the whole method, so a call shows at most one
     * toast.
     */
    fun validateTicketSelection(): Int {
        val firstOrNull = this.productResource?.requiredResourcesGroup?.ticketSegmentDTOS
        val resourceGroupDTOS = firstOrNull?.firstOrNull()?.resourceGroupDTOS
        val timeSegmentGroupDTOS = resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS
        timeSegmentGroupDTOS?.forEach {
            it.ticketResources?.forEach { scenic ->
                scenic.ticketSpecDTOS?.forEach {
                    it.ticketResourceDTOS?.takeIf { it.isNotEmpty() }?.let {
                        val addCountList = mutableListOf<TicketResourceDTO>()
                        // A ticket is incomplete when it has a quantity and either has no checked
                        // use date, or shows sessions and has no checked session under its checked
                        // date. When several dates are checked, the last one read wins.
                        for (ticketResourceDTO in it) {
                            var dateCheck: String? = ""
                            var circusCheck = ""
                            ticketResourceDTO.ticketUseDates?.forEach {
                                if (it.isChecked) {
                                    dateCheck = it.useDate
                                    if (ticketResourceDTO.isCircusTimeShow) {
                                        it.circusActInfoDTOS?.forEach {
                                            if (it.isChecked) {
                                                circusCheck = it.circusActStartTime.toString() + it.circusActEndTime.toString()
                                            }
                                        }
                                    }
                                }
                            }
                            // The && binds tighter than ||, so the session test applies only to
                            // tickets that show sessions.
                            if (ticketResourceDTO.addNumber > 0 && (TextUtils.isEmpty(dateCheck) || ticketResourceDTO.isCircusTimeShow && TextUtils.isEmpty(circusCheck))) {
                                addCountList.add(ticketResourceDTO)
                            }
                        }

                        // Child tickets are left out of the names when childCount is 0 or less, so
                        // an unused child ticket cannot produce the combined message.
                        val nameList = mutableListOf<String?>()
                        for (ticketResourceDTO in addCountList) {
                            //儿童数量为0,去掉儿童门票
                            if ("CHILDREN" == ticketResourceDTO.ticketType && childCount <= 0) {
                                continue
                            } else {
                                nameList.add(ticketResourceDTO.name)
                            }
                        }
                        // With two or more names, they are joined with the connector and the last
                        // character is dropped. For example, names A and B give "A和B".
                        if (nameList.size > 1) {
                            var ticketName: String? = ""
                            for (name in nameList) {
                                ticketName += "${name}和"
                            }
                            // The suffix then depends only on what the first collected ticket
                            // lacks, and that ticket may be a child ticket.
                            ticketName = ticketName!!.substring(0, ticketName.length - 1)
                            val firstTicketResourceDTO: TicketResourceDTO? = addCountList.firstOrNull()
                            if (firstTicketResourceDTO != null) {
                                var promptInfo = "请选择${scenic.scenicName}-${ticketName}的"
                                var dateCheckPrompt: String? = ""
                                var circusCheckPrompt = ""
                                firstTicketResourceDTO.ticketUseDates?.forEach {
                                    if (it.isChecked) {
                                        dateCheckPrompt = it.useDate
                                        if (firstTicketResourceDTO.isCircusTimeShow) {
                                            it.circusActInfoDTOS?.forEach {
                                                if (it.isChecked) {
                                                    circusCheckPrompt = it.circusActStartTime.toString() + it.circusActEndTime.toString()
                                                }
                                            }
                                        }
                                    }
                                }
                                // The suffix asks for date and session, date only or session only,
                                // depending on which checks failed. Because every collected ticket
                                // lacks at least one of these, the message is not empty here.
                                promptInfo = if (TextUtils.isEmpty(dateCheckPrompt) && firstTicketResourceDTO.isCircusTimeShow && TextUtils.isEmpty(circusCheckPrompt)) {
                                    "${promptInfo}使用日期和场次"
                                } else if (TextUtils.isEmpty(dateCheckPrompt)) {
                                    "${promptInfo}使用日期"
                                } else if (firstTicketResourceDTO.isCircusTimeShow && TextUtils.isEmpty(circusCheckPrompt)) {
                                    "${promptInfo}场次"
                                } else {
                                    ""
                                }
                                if (!TextUtils.isEmpty(promptInfo)) {
                                    ToastUtils.showMessage(pageListener?.getContext3(), promptInfo, false)
                                }
                                // Returns 2 even when only some of the named tickets lack the part
                                // described by the suffix.
                                return 2
                            }
                        } else {
                            // With one name or none, promptAction builds the same message for a
                            // single ticket.
                            val promptAction = { ticket: TicketResourceDTO ->
                                var promptInfo = "请选择${scenic.scenicName}-${ticket.name}的"
                                var dateCheckPrompt: String? = ""
                                var circusCheckPrompt = ""
                                ticket.ticketUseDates?.forEach {
                                    if (it.isChecked) {
                                        dateCheckPrompt = it.useDate
                                        if (ticket.isCircusTimeShow) {
                                            it.circusActInfoDTOS?.forEach {
                                                if (it.isChecked) {
                                                    circusCheckPrompt = it.circusActStartTime.toString() + it.circusActEndTime.toString()
                                                }
                                            }
                                        }
                                    }
                                }
                                promptInfo = if (TextUtils.isEmpty(dateCheckPrompt) && ticket.isCircusTimeShow && TextUtils.isEmpty(circusCheckPrompt)) {
                                    "${promptInfo}使用日期和场次"
                                } else if (TextUtils.isEmpty(dateCheckPrompt)) {
                                    "${promptInfo}使用日期"
                                } else if (ticket.isCircusTimeShow && TextUtils.isEmpty(circusCheckPrompt)) {
                                    "${promptInfo}场次"
                                } else {
                                    ""
                                }
                                if (!TextUtils.isEmpty(promptInfo)) {
                                    ToastUtils.showMessage(pageListener?.getContext3(), promptInfo, false)
                                }
                            }
                            //成人票优先提示
                            var firstTicketResourceDTO = addCountList.firstOrNull { "CHILDREN" != it.ticketType }
                            // Adult tickets are prompted before children. A child ticket is
                            // prompted only when childCount > 0; otherwise the scan moves on to
                            // the next spec.
                            if (firstTicketResourceDTO != null) {
                                promptAction.invoke(firstTicketResourceDTO)
                                return 2
                            }
                            //儿童票后提示
                            firstTicketResourceDTO = addCountList.firstOrNull { "CHILDREN" == it.ticketType && childCount > 0 }
                            if (firstTicketResourceDTO != null) {
                                promptAction.invoke(firstTicketResourceDTO)
                                return 2
                            }
                        }
                    }
                }
            }
        }
        //必选选完整,再判断自费项目是否填写完整
        val optionalRes = productResource?.optionalResources
        // Optional tickets are checked only after every required spec passes. Segments without an
        // active ticket (addNumber > 0 and not closed) are dropped, the rest are flattened, and
        // the active tickets that still lack a date or session remain.
        optionalRes?.ticketSegmentDTOS?.let {
            val ticketList = it.filter { CollectionUtils.isNotEmpty(it.ticketResourceDTOS) }
                .filter { it.ticketResourceDTOS!!.any { it.addNumber > 0 && !it.isClosed } }
                .flatMap { it.ticketResourceDTOS!! }
                .filter { ticketResourceDTO ->
                    var dateCheck: String? = ""
                    var circusCheck = ""
                    ticketResourceDTO.ticketUseDates?.forEach {
                        if (it.isChecked) {
                            dateCheck = it.useDate
                            if (ticketResourceDTO.isCircusTimeShow) {
                                it.circusActInfoDTOS?.forEach {
                                    if (it.isChecked) {
                                        circusCheck = it.circusActStartTime.toString() + it.circusActEndTime.toString()
                                    }
                                }
                            }
                        }
                    }
                    // This is the same completeness rule as for required tickets, plus the
                    // not-closed condition.
                    ticketResourceDTO.addNumber > 0 && !ticketResourceDTO.isClosed && (TextUtils.isEmpty(
                        dateCheck
                    ) || ticketResourceDTO.isCircusTimeShow && TextUtils.isEmpty(circusCheck))
                }
            for (ticketResourceDTO in ticketList) {
                val action = { dto: TicketResourceDTO ->
                    var promptInfo: String = "请选择${dto.scenicName}${dto.name}的"
                    var dateCheckPrompt: String? = ""
                    var circusCheckPrompt = ""
                    dto.ticketUseDates?.forEach {
                        if (it.isChecked) {
                            dateCheckPrompt = it.useDate
                            if (dto.isCircusTimeShow) {
                                it.circusActInfoDTOS?.forEach {
                                    if (it.isChecked) {
                                        circusCheckPrompt = it.circusActStartTime.toString() + it.circusActEndTime.toString()
                                    }
                                }
                            }
                        }
                    }
                    promptInfo = if (TextUtils.isEmpty(dateCheckPrompt) && dto.isCircusTimeShow && TextUtils.isEmpty(circusCheckPrompt)) {
                        "${promptInfo}使用日期和场次"
                    } else if (TextUtils.isEmpty(dateCheckPrompt)) {
                        "${promptInfo}使用日期"
                    } else if (dto.isCircusTimeShow && TextUtils.isEmpty(circusCheckPrompt)) {
                        "${promptInfo}场次"
                    } else {
                        ""
                    }
                    if (!TextUtils.isEmpty(promptInfo)) {
                        ToastUtils.showMessage(pageListener?.getContext3(), promptInfo, false)
                    }
                }

                // Together, the two type checks prompt for the first remaining ticket whatever its
                // type, and return 3.
                if ("CHILDREN" != ticketResourceDTO.ticketType) {
                    action.invoke(ticketResourceDTO)
                    return 3
                }
                if ("CHILDREN" == ticketResourceDTO.ticketType) {
                    action.invoke(ticketResourceDTO)
                    return 3
                }
            }
            // -1 is returned both when no optional ticket is incomplete and when there are no
            // optional segments at all.
            return -1
        }
        return -1
    }

    /**
     * Appends one NsBookResourceDTO per selected resource in this order: hotel rooms, checked
     * package pieces, required tickets with a quantity, then active optional tickets. bookingType
     * 1 adds group, segment-time, date, relation and data-type fields; other values fill only
     * identity, count, guest and price. saleType is read with !!, so productMainInfo must be set
     * whenever anything is selected.
     */
    fun collectBookResources(bookingType: Int, resourceList: ArrayList<NsBookResourceDTO>) {
        readRequestParams()

        productResource?.requiredResourcesGroup?.hotelSegmentDTOS?.firstOrNull()
            ?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS?.forEach { timeSegmentGroupDTO ->
                timeSegmentGroupDTO.hotelInfoDTOs?.forEach {
                    if (it.hotelRoomDTOList?.firstOrNull() != null) {
                        // Only rooms with a positive checkRoomCount become entries, across every
                        // hotel info in each time segment.
                        it.hotelRoomDTOList?.filter { it.checkRoomCount > 0 }?.forEach {
                            val resourceDTO = it
                            // Type, group and date fields come from the segment's first hotel info
                            // for every selected room in that segment. Identity, count and price
                            // come from the room itself.
                            val hotelInfoDTO = timeSegmentGroupDTO.hotelInfoDTOs!![0]
                            val dto = NsBookResourceDTO()

                            dto.resourceId = resourceDTO.id
                            dto.rsourceName = resourceDTO.hotelRoomName
                            dto.resourceType = hotelInfoDTO.resourceType
                            dto.saleType = productMainInfo!!.saleType
                            dto.roomNum = resourceDTO.checkRoomCount
                            // roomNum and num both carry the selected room count. adultPrice is
                            // the first time-price entry's price parsed as a number, and it stays
                            // unset when that list is null or empty.
                            dto.num = resourceDTO.checkRoomCount
                            resourceDTO.hotelGoodsTimePriceDtoList?.let { list ->
                                list.firstOrNull()?.let {
                                    dto.adultPrice = ArithmeticUtils.parseDouble(it.price)
                                }
                            }

                            dto.adultNum = adultCount
                            dto.childNum = childCount
                            if (bookingType == 1) {
                                dto.useDayNo = timeSegmentGroupDTO.stayNights
                                dto.groupNo = hotelInfoDTO.groupNo
                                dto.fk_productsegmenttime = hotelInfoDTO.productSegmentTimeId
                                dto.usingStartDate = hotelInfoDTO.usingStartDate
                                dto.usingEndDate = hotelInfoDTO.usingEndDate
                                dto.relationType = hotelInfoDTO.relationType
                                dto.resourceDataType = hotelInfoDTO.resourceDataType
                                dto.isPresent = 0
                            }
                            resourceList.add(dto)
                        }
                    }
                }
            }

        // Only the first package resource of each time segment is read, and only its checked
        // pieces become entries.
        productResource?.requiredResourcesGroup?.hotelPackageSegmentDTOS?.firstOrNull()
            ?.resourceGroupDTOS?.firstOrNull()?.let { resourceGroupDTO ->
                resourceGroupDTO.resourceTimeSegmentGroupDTOS?.forEach {
                    val timeSegmentGroupDTO = it
                    timeSegmentGroupDTO.hotelPackageResourceDTOS?.firstOrNull()
                        ?.productPackageHotelDTOS?.filter { it.isChecked }?.forEach {
                            //套餐附加的产品
                            val piece = it

                            val dto = NsBookResourceDTO()

                            dto.resourceType = piece.resourceType
                            dto.resourceId = piece.productId

                            // The name joins the differing and common resource names with "+" and
                            // skips blank parts. For example, "A" and "B" give "A+B", and "A"
                            // alone gives "A+".
                            var res = ""
                            piece.packageDiffResourceName?.takeIf { it.isNotEmpty() && it.isNotBlank() }?.let {
                                res += it + "+"
                            }
                            piece.packageCommResourceName?.takeIf { it.isNotEmpty() && it.isNotBlank() }?.let {
                                res += it
                            }
                            dto.rsourceName = res
                            dto.relationType = piece.relationType
                            dto.productPackageTypeId = piece.productPackageId
                            dto.saleType = productMainInfo!!.saleType
                            dto.num = piece.addNumber
                            dto.adultNum = adultCount
                            dto.childNum = childCount
                            dto.adultPrice = ArithmeticUtils.parseDouble(piece.salePrice)

                            if (bookingType == 1) {
                                // Package entries take the group and day number from the resource
                                // group, and the dates from the time segment, ending at
                                // tripEndDate.
                                dto.groupNo = resourceGroupDTO.groupNO
                                dto.useDayNo = resourceGroupDTO.usedayno
                                dto.fk_productsegmenttime = timeSegmentGroupDTO.productSegmentTimeId
                                dto.usingStartDate = timeSegmentGroupDTO.usingStartDate
                                dto.usingEndDate = timeSegmentGroupDTO.tripEndDate
                                dto.resourceDataType = piece.resourceDataType
                                dto.isPresent = 0
                            }
                            resourceList.add(dto)
                        }
                }
            }

        productResource?.requiredResourcesGroup?.ticketSegmentDTOS?.firstOrNull()
            ?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS?.forEach {
                it.ticketResources?.forEach {
                    it.ticketSpecDTOS?.forEach {
                        // Every ticket with a positive addNumber in every spec and resource
                        // becomes an entry priced from its minPrice.
                        it.ticketResourceDTOS?.takeIf { it.isNotEmpty() }?.filter { it.addNumber > 0 }?.forEach {
                            val scenic = it

                            val dto = NsBookResourceDTO()

                            dto.resourceType = scenic.resourceType
                            dto.resourceId = it.productId
                            dto.rsourceName = it.name

                            dto.saleType = productMainInfo!!.saleType
                            dto.num = scenic.addNumber
                            dto.adultNum = adultCount
                            dto.childNum = childCount
                            dto.adultPrice = ArithmeticUtils.parseDouble(scenic.minPrice)

                            if (bookingType == 1) {
                                dto.groupNo = it.groupNo
                                dto.fk_productsegmenttime = scenic.productSegmentTimeId
                                // For booking type 1, the last checked use date becomes both the
                                // start and end date, and a checked session under a checked date
                                // fills the venue fields. With no checked date, both dates are set
                                // to the empty string.
                                var dateCheck: String? = ""
                                scenic.ticketUseDates?.forEach {
                                    if (it.isChecked) {
                                        dateCheck = it.useDate
                                        it.circusActInfoDTOS?.forEach {
                                            if (it.isChecked) {
                                                dto.venueTicketStartDate = it.circusActStartTime
                                                dto.venueTicketEndDate = it.circusActEndTime
                                                dto.venueTicketId = it.circusActId
                                            }
                                        }
                                    }
                                }
                                dto.usingStartDate = dateCheck
                                dto.usingEndDate = dateCheck
                                dto.useDayNo = ArithmeticUtils.intToString(it.days)
                                dto.relationType = scenic.relationType
                                dto.resourceDataType = scenic.resourceDataType
                                dto.isPresent = 0
                            }

                            // Together, the two type checks add every entry exactly once, whatever
                            // its type.
                            if ("CHILDREN" != it.ticketType) {
                                resourceList.add(dto)
                            }
                            if ("CHILDREN" == it.ticketType) {
                                resourceList.add(dto)
                            }
                        }
                    }
                }
            }

        //选填项
        val optionalResources = productResource?.optionalResources
        // Optional tickets use the same active filter as validation: addNumber > 0 and not closed,
        // taken only from segments that contain at least one such ticket.
        optionalResources?.ticketSegmentDTOS?.let {
            val ticketResourceDTOS = it.filter { CollectionUtils.isNotEmpty(it.ticketResourceDTOS) }
                .filter { it.ticketResourceDTOS!!.any { it.addNumber > 0 && !it.isClosed } }
                .flatMap { it.ticketResourceDTOS!! }
                .filter { it.addNumber > 0 && !it.isClosed }
            for (ticketResourceDTO in ticketResourceDTOS) {

                val dto = NsBookResourceDTO()

                dto.resourceType = ticketResourceDTO.resourceType
                dto.resourceId = ticketResourceDTO.productId
                dto.rsourceName = ticketResourceDTO.name

                dto.saleType = productMainInfo!!.saleType
                // The price is the first price-calendar entry's price, and falls back to minPrice
                // parsed as a number when no calendar price is available.
                val dtc = ticketResourceDTO.dockTicketPriceCalendarResultDTO?.firstOrNull()
                val goodsPrice = dtc?.price ?: ArithmeticUtils.parseDouble(ticketResourceDTO.minPrice)
                dto.num = ticketResourceDTO.addNumber
                dto.adultNum = adultCount
                dto.childNum = childCount
                dto.adultPrice = goodsPrice

                if (bookingType == 1) {
                    dto.groupNo = ticketResourceDTO.groupNo
                    dto.fk_productsegmenttime = ticketResourceDTO.productSegmentTimeId
                    // Unlike required tickets, the dates stay unset when no use date is checked.
                    ticketResourceDTO.ticketUseDates?.forEach {
                        if (it.isChecked) {
                            dto.usingStartDate = it.useDate
                            dto.usingEndDate = it.useDate
                            it.circusActInfoDTOS?.forEach {
                                if (it.isChecked) {
                                    dto.venueTicketStartDate = it.circusActStartTime
                                    dto.venueTicketEndDate = it.circusActEndTime
                                    dto.venueTicketId = it.circusActId
                                }
                            }
                        }
                    }
                    dto.useDayNo = ArithmeticUtils.intToString(ticketResourceDTO.days)
                    dto.relationType = ticketResourceDTO.relationType
                    dto.resourceDataType = ticketResourceDTO.resourceDataType
                    dto.isPresent = 0
                }

                if ("CHILDREN" != ticketResourceDTO.ticketType) {
                    resourceList.add(dto)
                }
                if ("CHILDREN" == ticketResourceDTO.ticketType) {
                    resourceList.add(dto)
                }
            }
        }
    }

    /**
     * 收集信息
     */
    fun collectPriceDetails(orderPriceDetailList: ArrayList<NsHsPriceDetails>): ArrayList<NsHsPriceDetails> {
        // Adds summary rows in this order: type 1 for each selected room, type 0 for each checked
        // package piece, type 2 for each required ticket with a quantity, and type 3 for each
        // active optional ticket. It returns the same list it was given.
        this.productResource?.requiredResourcesGroup?.hotelSegmentDTOS?.firstOrNull()
            ?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS?.forEach {
                val timeSegmentGroupDTO = it

                it.hotelInfoDTOs?.forEach {
                    val hotelInfoDTO = it

                    if (it.hotelRoomDTOList?.firstOrNull() != null) {
                        it.hotelRoomDTOList?.filter { it.checkRoomCount > 0 }?.forEach {
                            val roomDetailsDTO = it

                            val hotelPriceDetail = NsHsPriceDetails()

                            hotelPriceDetail.type = 1

                            hotelPriceDetail.hotelNightNum = timeSegmentGroupDTO.stayNights
                            hotelInfoDTO.hotelDTO?.let {
                                hotelPriceDetail.hotelName = it.name
                            }
                            hotelPriceDetail.hotelRoomNum = roomDetailsDTO.checkRoomCount
                            hotelPriceDetail.hotelRoomName = roomDetailsDTO.hotelRoomName
                            // get(0) requires the time-price list to be non-empty whenever it is
                            // non-null; the breakfast name comes from its first entry.
                            roomDetailsDTO.hotelGoodsTimePriceDtoList?.get(0)?.let {
                                hotelPriceDetail.hotelRoomBreakfast = it.breakfastName
                            }

                            orderPriceDetailList.add(hotelPriceDetail)
                        }
                    }
                }
            }

        this.productResource?.requiredResourcesGroup?.hotelPackageSegmentDTOS?.firstOrNull()
            ?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS?.forEach {
                it.hotelPackageResourceDTOS?.firstOrNull()?.let {
                    val productPackageHotelDTO = it
                    it.productPackageHotelDTOS?.filter { it.isChecked }?.forEach {
                        val pieceDetail = NsHsPriceDetails()

                        pieceDetail.type = 0
                        pieceDetail.hotelPackageProductName = productPackageHotelDTO.productName

                        var name: String? = ""
                        // The package name uses the same "differing+common" joining as
                        // collectBookResources, starting from an empty string.
                        it.packageDiffResourceName.takeIf { !it.isNullOrBlank() }?.let {
                            name += it + "+"
                        }
                        it.packageCommResourceName.takeIf { !it.isNullOrBlank() }?.let {
                            name += it
                        }

                        pieceDetail.hotelPackageName = name
                        pieceDetail.hotelPackageNum = it.addNumber

                        orderPriceDetailList.add(pieceDetail)
                    }
                }
            }


        this.productResource?.requiredResourcesGroup?.ticketSegmentDTOS?.firstOrNull()
            ?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS?.forEach {
                it.ticketResources?.forEach {
                    val productResourceDTO = it
                    it.ticketSpecDTOS?.forEach {
                        it.ticketResourceDTOS?.takeIf { it.isNotEmpty() }?.filter { it.addNumber > 0 }?.forEach {
                            val scenicDetail = NsHsPriceDetails()
                            scenicDetail.type = 2
                            scenicDetail.ticketProductName = productResourceDTO.scenicName
                            scenicDetail.ticketGoodsNum = it.addNumber
                            scenicDetail.ticketGoodsName = it.name

                            if ("CHILDREN" != it.ticketType) {
                                orderPriceDetailList.add(scenicDetail)
                            }
                            if ("CHILDREN" == it.ticketType) {
                                orderPriceDetailList.add(scenicDetail)
                            }
                        }
                    }
                }
            }
        //选填项
        val optionalResources = productResource?.optionalResources
        optionalResources?.ticketSegmentDTOS?.let {
            it.filter { CollectionUtils.isNotEmpty(it.ticketResourceDTOS) }
                .filter { it.ticketResourceDTOS!!.any { it.addNumber > 0 && !it.isClosed } }
                .forEach {
                    val scenic = it
                    it.ticketResourceDTOS?.filter { it.addNumber > 0 && !it.isClosed }?.forEach {
                        val scenicDetail = NsHsPriceDetails()
                        scenicDetail.type = 3
                        scenicDetail.purchaseScenicName = scenic.scenicName
                        scenicDetail.purchaseGoodsNum = it.addNumber
                        scenicDetail.purchaseGoodsName = it.name

                        // Optional rows use the first price-calendar entry's price, or 0.0 when
                        // there is none; minPrice is not consulted here.
                        val goodsPrice: Double = it.dockTicketPriceCalendarResultDTO?.firstOrNull()?.price ?: 0.0
                        scenicDetail.purchaseGoodsPrice = goodsPrice
                        orderPriceDetailList.add(scenicDetail)
                    }
                }
        }
        return orderPriceDetailList
    }

    /**
     * 收集地址
     */
    fun collectAddresses(addressList: ArrayList<ResourceAddressDTO>): ArrayList<ResourceAddressDTO> {
        //hotel
        this.productResource?.requiredResourcesGroup?.hotelSegmentDTOS?.firstOrNull()?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS?.firstOrNull()
            ?.let {
                // Only the first time segment of the first hotel segment is read. Each hotel info
                // with a non-empty room list adds one address with the hotel name and resource
                // type, whether or not any of its rooms is selected.
                it.hotelInfoDTOs?.forEach {
                    val hotelInfoDTO = it
                    if (it.hotelRoomDTOList?.firstOrNull() != null) {
                        it.hotelRoomDTOList?.let {
                            val checkedRooms = it.filter { it.checkRoomCount > 0 }

                            val resourceAddressDTO = ResourceAddressDTO()

                            hotelInfoDTO.hotelDTO?.let {
                                it.name?.let {
                                    resourceAddressDTO.resourceName = it
                                }
                            }

                            resourceAddressDTO.resourceType = hotelInfoDTO.resourceType
                            addressList.add(resourceAddressDTO)
                        }
                    }
                }
            }

        // Ticket addresses also come from the first time segment only. Each ticket with a quantity
        // adds an entry named after its scenic resource, so several tickets of one scenic resource
        // produce repeated names.
        this.productResource?.requiredResourcesGroup?.ticketSegmentDTOS?.firstOrNull()
            ?.resourceGroupDTOS?.firstOrNull()?.resourceTimeSegmentGroupDTOS?.firstOrNull()?.ticketResources?.forEach {
                val productResourceDTO = it
                it.ticketSpecDTOS?.forEach {

                    it.ticketResourceDTOS?.takeIf { it.isNotEmpty() }?.filter { it.addNumber > 0 }?.forEach {

                        val resourceAddressDTO = ResourceAddressDTO()
                        resourceAddressDTO.resourceName = productResourceDTO.scenicName
                        resourceAddressDTO.resourceType = it.resourceType
                        addressList.add(resourceAddressDTO)
                    }
                }
            }
        // Returns the list that was passed in, with the new entries appended after any it already
        // held.
        return addressList
    }
}
