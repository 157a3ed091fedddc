/*
 * Shows the hotels, tickets and hotel packages of a booked sub-order as a single item of a chained
 * adapter. It also turns the same data into the resource, goods-id and detail objects used when
 * the order is submitted. setBookingOrder fills the three filtered lists that every other method
 * reads, and resolveItemType registers the item only when at least one list has entries. The item
 * is a nested RecyclerView whose OrderItemsAdapter rebuilds a flat list of group and child rows on
 * each getItemCount call, sorts them by a date tag and maps each sorted position back to its
 * source through tag strings. The collect and get methods walk the lists as hotels, tickets,
 * packages, while appendResources starts with packages.
 */
package com.alsaria.route.ns.book.hotelSceneBook.holderLike

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.ArithmeticUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.route.R
import com.alsaria.route.common.util.HolidayOrderUtils
import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.bean.NsBookResourceDTO
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.OrderResourceDTO
import com.alsaria.route.ns.bean.RsourceInfoDTO
import com.alsaria.route.ns.bean.SubOrderDetailDTO
import com.alsaria.route.ns.bean.SubOrderHotelDTO
import com.alsaria.route.ns.bean.SubOrderHotelPackageDTO
import com.alsaria.route.ns.bean.SubOrderTicketDTO
import com.alsaria.route.ns.bean.SuborderHotelResponse
import com.alsaria.route.ns.bean.SuborderTicketResponse
import com.alsaria.route.ns.bean.TempOrderBookingDTO
import com.alsaria.route.ns.book.base.holderLike.OrderProtocolItem
import com.alsaria.route.share.genericSetText
import com.alsaria.route.superfreedom.DateUtils
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Registers the view type passed in by the owner as the type of its single list item.
 */
class HotelOrderProductChain(viewType: Int) : AdapterChainNode() {

    private var productInfo: NsProductMainInfo? = null
    private var dayPrice: DayPriceDTO? = null
    private var bookingOrder: TempOrderBookingDTO? = null
    private var orderDetail: SubOrderDetailDTO? = null

    /**
     * Read only by getItemOffsets2, where true adds 25dp instead of 10dp to the offset and so
     * shrinks the upward overlap.
     */
    private var compact = false

    /**
     * These lists are only filled in setOrderDetail, and only with responses whose child lists are
     * non-empty; the `!!` on those child lists elsewhere relies on that filter.
     */
    private val hotels = ArrayList<SuborderHotelResponse>()
    private val tickets = ArrayList<SuborderTicketResponse>()
    private val hotelPackages = ArrayList<SubOrderHotelPackageDTO>()
    /**
     * Shared by daysBetween for parsing and passed to DateUtils for weekday names, so every date
     * string is read as "yyyy-MM-dd".
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Sorted display order of the nested list. It is rebuilt by OrderItemsAdapter.getItemCount,
     * and each Row.index is a key into that adapter's tags.
     */
    private val rows = ArrayList<Row>()

    init {
        types.add(viewType)
    }

    /**
     * compact only affects getItemOffsets2, so notifications are enabled here so that the new
     * offsets can be applied.
     */
    fun setCompact(compact: Boolean) {
        notifyEnabled = true
        this.compact = compact
        notifyDataChange(1)
    }

    fun setProductInfo(productInfo: NsProductMainInfo?) {
        this.productInfo = productInfo
    }

    fun getProductInfo(): NsProductMainInfo? {
        return this.productInfo
    }

    fun setDayPrice(dayPrice: DayPriceDTO?) {
        this.dayPrice = dayPrice
    }

    fun getDayPrice(): DayPriceDTO? {
        return this.dayPrice
    }

    fun getBookingOrder(): TempOrderBookingDTO? {
        return bookingOrder
    }

    /**
     *  TempOrderBookingDTO:
     *      adultNum 人数
     */
    fun setBookingOrder(bookingOrder: TempOrderBookingDTO?) {
        this.bookingOrder = bookingOrder
        // The three display lists are derived from the booking's sub-order detail, not from the
        // booking itself.
        setOrderDetail(bookingOrder?.subOrderDetailDto)
    }

    /**
     * Keeps hotel and ticket responses only when their child lists have entries. The lists are
     * appended to, not replaced, so each call adds to what earlier calls stored. The same detail
     * object stays shared with the booking order.
     */
    private fun setOrderDetail(orderDetail: SubOrderDetailDTO?) {
        this.orderDetail = orderDetail
        orderDetail?.hotelResponse?.let {
            hotels.addAll(it.filter{
                resource->
                hasAnyItems(resource.subOrderHotelDTOList)
            })
        }
        orderDetail?.ticketResponse?.let {
            tickets.addAll(it.filter{
                resource->
                hasAnyItems(resource.subOrderTicketDTOList)
            })
        }

        if (hasAnyItems(orderDetail?.subOrderHotelPackageList)) {
            hotelPackages.addAll(orderDetail!!.subOrderHotelPackageList!!)
        }
        // Runs after the lists are filled, so the chain sees the new entries when it resolves item
        // types.
        notifyDataChange(orderDetail)
    }

    /**
     * Gives the item a negative top offset so it is pulled up over what lies above it. sw is
     * 140/375 of the screen width, and the pull is sw minus offset dp, where offset is 10 or 25
     * plus 44 on phones or 64 on tablets. For a 1080-pixel phone, sw = 151200/375 = 403, and if
     * dpToPx(54) is 162 the top becomes -241.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, mask: Int) {
        val sw = DisplayUtils.getScreenWidth(null) * 140 / 375
        var offset = if (compact) 25 else 10
        if (DisplayUtils.isTablet()) {
            offset += 64
            outRect.top = -(sw - DisplayUtils.dpToPx(offset))
        } else {
            offset += 44
            outRect.top = -(sw - DisplayUtils.dpToPx(offset))
        }
        outRect.left = DisplayUtils.dpToPx(4)
        outRect.right = DisplayUtils.dpToPx(4)
    }

    /**
     * Claims at most one adapter position. If any list has entries, position start maps to mask
     * and start+1 is returned; otherwise start comes back unchanged and no item appears.
     */
    override fun resolveItemType(start: Int, mask: Int): Int {
        var ret = start
        if (hasAnyItems(hotels, tickets, hotelPackages)) {
            adapter.itemTypes.put(ret++, mask)
        }
        return ret
    }

    /**
     * The cast assumes the layout's root view is a RecyclerView. Nested scrolling is off so the
     * outer list scrolls, and the default params make each row full width with wrapped height.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ns_hs_order_product_info, parent)
        (holder.itemView as RecyclerView).apply {
            isNestedScrollingEnabled = false
            layoutManager = object: LinearLayoutManager(context) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams
                    = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            addItemDecoration(object: RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val holder = parent.getChildViewHolder(view) ?: return
                    // Types 0-2 are group headers from getItemViewType, and every header except
                    // the first gets 15dp above it. All other types are child rows, indented 25dp,
                    // and type 3 also gets 10dp on top.
                    when (holder.itemViewType) {
                        0, 1, 2 -> {
                            if (holder.adapterPosition > 0)
                                outRect.top = DisplayUtils.dpToPx(15)
                        }

                        else -> outRect.left = DisplayUtils.dpToPx(25)
                    }
                    if (holder.itemViewType == 3)
                        outRect.top = DisplayUtils.dpToPx(10)
                }
            })
            adapter = OrderItemsAdapter(context)
        }
        return holder
    }

    /**
     * The nested adapter reads the lists itself while laying out, so the outer holder has nothing
     * to fill.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        //do nothing.
    }

    /**
     * Appends one NsBookResourceDTO to the caller's list for each hotel room entry, each ticket
     * entry and each hotel package, in that order.
     */
    fun collectBookResources(resources: ArrayList<NsBookResourceDTO>) {
        fun add(resourceId: String?, resourceType: String?, rsourceName: String?,
                num: Int, adultNum: Int, childNum: Int, adultPrice: Double) {
            val resource = NsBookResourceDTO()
            resource.resourceId = resourceId
            resource.resourceType = resourceType
            resource.rsourceName = rsourceName
            // saleType falls back to 0 when no product info is set.
            resource.saleType = productInfo?.saleType ?: 0
            resource.num = num
            // Source counts are scaled by num, so num 2 with adultNum 2 stores 4 adults.
            resource.adultNum = resource.num * adultNum
            resource.childNum = resource.num * childNum
            resource.adultPrice = adultPrice
            resources.add(resource)
        }
        val hotels = ArrayList<SubOrderHotelDTO>()
        this.hotels.forEach { hotels.addAll(it.subOrderHotelDTOList!!) }
        hotels.forEach {
            add(it.resourceId, it.resourceType, it.hotelName,
                it.num, it.adultNum, it.childNum, ArithmeticUtils.parseDouble(it.price))
        }
        val tickets = ArrayList<SubOrderTicketDTO>()
        this.tickets.forEach { tickets.addAll(it.subOrderTicketDTOList!!) }
        tickets.forEach {
            add(it.resourceId, it.resourceType, it.poiName,
                it.num, it.adultNum, it.childNum, ArithmeticUtils.parseDouble(it.price))
        }
        hotelPackages.forEach {
            add(it.packageId, it.resourceType, it.packageName,
                it.num, it.adultNum, it.childNum, ArithmeticUtils.parseDouble(it.price))
        }
    }

    /**
     * Builds a fresh list with one OrderResourceDTO per hotel room, ticket entry and package. Only
     * packages set productPackageId, hotel rooms use hotelRoomName as the name, and every entry
     * gets relationType 1.
     */
    fun getOrderResources(): List<OrderResourceDTO> {
        val ret = ArrayList<OrderResourceDTO>()
        fun add(productPackageId: String?, name: String?, num: Int, adultNum: Int, childNum: Int,
            resourceId: String?, resourceType: String?) {
            val resource = OrderResourceDTO()
            resource.productPackageId = productPackageId
            resource.resourceType = resourceType
            resource.name = name
            resource.num = num
            // People counts are scaled by num as in collectBookResources.
            resource.adultNum = resource.num * adultNum
            resource.childNum = resource.num * childNum
            resource.resourceId = resourceId
            resource.relationType = 1
            // Every entry shares the day price's saleDate as its start date, which is null when no
            // day price is set.
            resource.usingStartDate = dayPrice?.saleDate
            ret.add(resource)
        }
        hotels.forEach { hotel ->
            hotel.subOrderHotelDTOList!!.forEach {
                add(null, it.hotelRoomName, it.num, it.adultNum, it.childNum,
                    it.resourceId, it.resourceType)
            }
        }
        tickets.forEach { ticket ->
            ticket.subOrderTicketDTOList!!.forEach {
                add(null, it.poiName, it.num, it.adultNum, it.childNum,
                    it.resourceId, it.resourceType)
            }
        }
        hotelPackages.forEach {
            add(it.packageId, it.packageName, it.num, it.adultNum, it.childNum,
                it.resourceId, it.resourceType)
        }
        return ret
    }

    /**
     * Delegates to RsourceInfoDTO helpers through a throwaway instance. Packages are appended
     * before hotels and tickets, and only the package and ticket helpers receive the booking.
     */
    fun appendResources(resources: ArrayList<RsourceInfoDTO>) {
        val resource = RsourceInfoDTO()
        resource.appendHpResources(hotelPackages, dayPrice?.saleDate, resources, bookingOrder)
        resource.appendHotelResources(hotels, dayPrice?.saleDate, resources)
        resource.appendHsTicketResources(tickets, dayPrice?.saleDate, resources, bookingOrder)
    }

    /**
     * Adds the resourceIds of hotel rooms, then tickets, then packages. Null or empty ids are
     * skipped, and duplicates are kept.
     */
    fun collectGoodsIds(goodsIds: ArrayList<String>) {
        val list1 = ArrayList<SubOrderHotelDTO>()
        hotels.forEach {
            list1.addAll(it.subOrderHotelDTOList!!)
        }
        list1.filter{
            !TextUtils.isEmpty(it.resourceId)
        }.forEach {
            goodsIds.add(it.resourceId!!)
        }
        val list2 = ArrayList<SubOrderTicketDTO>()
        tickets.forEach {
            list2.addAll(it.subOrderTicketDTOList!!)
        }
        list2.filter{
            !TextUtils.isEmpty(it.resourceId)
        }.forEach {
            goodsIds.add(it.resourceId!!)
        }
        hotelPackages.filter{
            !TextUtils.isEmpty(it.resourceId)
        }.forEach {
            goodsIds.add(it.resourceId!!)
        }
    }

    /**
     * apply writes the product name and total price into the stored detail object and returns that
     * same object. The detail held by the booking order changes too. Returns null when no detail
     * was set.
     */
    fun buildOrderDetail(): SubOrderDetailDTO? {
        return orderDetail?.apply {
            productName = productInfo?.productName
            totalPrice = bookingOrder?.priceTotal
        }
    }

    /**
     * A missing booking or a null count counts as 0.
     */
    fun getTotalPeople(): Int {
        return (bookingOrder?.adultNum?.toInt() ?: 0) + (bookingOrder?.childNum?.toInt() ?: 0)
    }

    /**********酒店***********/

    class Row: Comparable<Row> {
        var tag: String? = ""
        var index = 0
        /**
         * Rows with a null or empty tag compare greater than rows with a tag, so they sink to the
         * end. Two rows with empty tags count as equal.
         */
        override operator fun compareTo(other: Row): Int {
            if (null == this.tag || "" == this.tag)
                return if (null == other.tag || "" == other.tag) 0 else 1
            if (null == other.tag || "" == other.tag)
                return -1
            return this.tag!!.compareTo(other.tag!!)
        }
    }

    /**
     * Renders hotel, hotel-package and ticket groups and their entries as one flat list. A
     * position leads to rows, then to Row.index, then to a tag that encodes the kind and indexes
     * of the source item.
     */
    private inner class OrderItemsAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Scratch counters, meaningful only while getItemCount is building the tags.
         */
        private var groupIndex = 0
        private var childIndex = 0
        /**
         * Maps a build index to a tag: "kind_group" for a header, "kind_group_child" for an entry,
         * with kind 0 hotel, 1 ticket and 2 hotel package. Rebuilds overwrite entries and never
         * remove them.
         */
        private val tags = SparseArray<String>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as SimpleHolder, position)
        }

        /**
         * Header types 0-2 use the product layout; child rows use the goods layout.
         */
        fun createItemHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            return when (viewType) {
                in 0..2 -> SimpleHolder(context,
                    R.layout.ns_hs_order_product,
                    parent
                )

                else -> SimpleHolder(context,
                    R.layout.ns_hs_order_goods,
                    parent
                )
            }
        }

        /**
         * Rebuilds rows and tags on every call and returns the row count. Hotels come first, then
         * packages, then tickets, and each header is followed by its entries.
         */
        override fun getItemCount(): Int {
            rows.clear()
            var index = 0
            var tag = 0
            // Hotel
            groupIndex = 0
            hotels.forEach {
                tags.put(index, "0_$groupIndex")
                addRow(index, it.usingStartDate)
                index++
                childIndex = 0
                it.subOrderHotelDTOList!!.forEach { hotel ->
                    tags.put(index, "0_${groupIndex}_${childIndex++}")
                    addRow(index, hotel.usingStartDate)
                    index++
                }
                ++groupIndex
            }
            // HotelPackage
            if (hasAnyItems(hotelPackages)) {
                // Each package has one child row, always numbered 0.
                tag = 0
                groupIndex = 0
                hotelPackages.forEach {
                    tags.put(index, "2_$groupIndex")
                    addRow(index, it.usingStartDate)
                    index++
                    tags.put(index, "2_${groupIndex}_$tag")
                    addRow(index, it.usingStartDate)
                    index++
                    ++groupIndex
                }
            }
            // Ticket
            groupIndex = 0
            tickets.forEach {
                tags.put(index, "1_$groupIndex")
                // The "9" prefix makes ticket tags sort after date tags that start with a lower
                // digit, so tickets follow hotels and packages. A null date becomes "9null", which
                // is not empty and so does not sink.
                addRow(index, "9" + it.usingStartDate)
                index++
                childIndex = 0
                it.subOrderTicketDTOList!!.forEach { ticket ->
                    tags.put(index, "1_${groupIndex}_${childIndex++}")
                    addRow(index, "9" + ticket.usingStartDate)
                    index++
                }
                ++groupIndex
            }
            // The sort is stable, so rows with equal tags keep build order, such as a header and
            // its same-dated entries. Rows without a tag go last.
            rows.sort()
            return index
        }

        private fun addRow(i: Int, tag: String?) {
            val row = Row()
            row.tag = tag
            row.index = i
            rows.add(row)
        }

        /**
         * Counts underscores in the tag. One underscore means a header, whose type is the kind
         * prefix: "1_2" gives 1. Two underscores, as in "0_1_3", give child type 3.
         */
        override fun getItemViewType(position: Int): Int {
            val row = rows[position]
            val tag = tags[row.index]
            if (1 != tag.filter { it == '_' }.length)
                return 3
            val type = tag.split("_")[0]
            return type.toInt()
        }

        /**
         * Reparses the row's tag to find the source item. Headers use the group number after the
         * first underscore, and children use the group and child numbers.
         */
        fun bindItem(holder: SimpleHolder, position: Int) {
            var index: Int
            val row = rows[position]
            val view = holder.itemView
            when (holder.itemViewType) {
                0 -> { //hotel
                    index = tags[row.index].split("_")[1].toInt()
                    val hotel = hotels[index]
                    // Only the first hotel group hides the separator line above it.
                    view.findViewById<View>(R.id.top_line).visibility = if (index == 0) View.GONE else View.VISIBLE
                    view.findViewById<ImageView>(R.id.tag_view).setImageResource(R.drawable.ns_book_hotel_ic)
                    view.findViewById<TextView>(R.id.name_view).text = hotel.hotelName
                    view.findViewById<TextView>(R.id.sub_name_view).genericSetText(formatStayRange(hotel.usingStartDate, hotel.usingEndDate))
                }
                1 -> { //tickets
                    index = tags[row.index].split("_")[1].toInt()
                    val ticketResponse = tickets[index]
                    view.findViewById<ImageView>(R.id.tag_view).setImageResource(R.drawable.ns_book_ticket_ic)
                    view.findViewById<TextView>(R.id.name_view).text = ticketResponse.poiName
                    // A ticket group without a start date gets an empty subtitle, so a recycled
                    // view shows no old text.
                    if (!StringUtils.isEmpty(ticketResponse.usingStartDate)) {
                        view.findViewById<TextView>(R.id.sub_name_view).genericSetText(formatDate(ticketResponse.usingStartDate))
                    } else {
                        view.findViewById<TextView>(R.id.sub_name_view).genericSetText("")
                    }
                }
                2 -> { //hotelPackage
                    index = tags[row.index].split("_")[1].toInt()
                    val hpResource = hotelPackages[index]
                    view.findViewById<ImageView>(R.id.tag_view).setImageResource(R.drawable.ns_book_hotel_package_ic)
                    view.findViewById<TextView>(R.id.name_view).text = hpResource.name
                    view.findViewById<TextView>(R.id.sub_name_view).genericSetText(formatStayRange(hpResource.usingStartDate, hpResource.usingEndDate))
                }
                else -> { //child
                    // Child rows branch on the tag's kind prefix: 0 is a hotel room, 1 is a
                    // ticket, and anything else is a hotel package.
                    val items = tags[row.index].split("_").map { it.toInt() }
                    if (tags[row.index].startsWith("0")) {
                        val hotel = hotels[items[1]].subOrderHotelDTOList!![items[2]]
                        // The breakfast text is joined after the room name with two spaces when
                        // present.
                        val roomName: String? = if (!TextUtils.isEmpty(hotel.breakFast)) {
                            hotel.hotelRoomName + "  " + hotel.breakFast
                        } else {
                            hotel.hotelRoomName
                        }
                        val refundDesc = hotel.refundType
                        // The key "hotel_group_child" tells the refund policy which entry was
                        // tapped.
                        bindGoodsName(roomName, refundDesc, view.findViewById(R.id.goods_name_view), "hotel_" + items[1] + "_" + items[2])
                        val sb_hp_count = StringBuilder()
                        // Builds text such as "2间1晚", rooms then nights; either part is left out
                        // when its value is missing.
                        if (hotel.num > 0) sb_hp_count.append(hotel.num).append("间")
                        if (!TextUtils.isEmpty(hotel.dayNos)) sb_hp_count.append(hotel.dayNos).append("晚")
                        view.findViewById<TextView>(R.id.count_view).genericSetText(sb_hp_count)
                        view.findViewById<TextView>(R.id.sub_goods_name_view).visibility = View.GONE
                    } else if (tags[row.index].startsWith("1")) {
                        // The validity start comes from the ticket group, while the end comes from
                        // the entry.
                        val startDate = tickets[items[1]].usingStartDate
                        val ticket = tickets[items[1]].subOrderTicketDTOList!![items[2]]
                        var ticketName: String? = ticket.name
                        val refundDesc = ticket.refundType
                        bindGoodsName(ticketName, refundDesc, view.findViewById(R.id.goods_name_view), "ticket_" + items[1] + "_" + items[2])
                        ticketName = if (ticket.num > 0) {
                            ticket.num.toString() + "张"
                        } else {
                            ""
                        }
                        view.findViewById<TextView>(R.id.count_view).genericSetText(ticketName)
                        view.findViewById<TextView>(R.id.sub_goods_name_view).visibility = View.GONE
                        // Without both venue times, a validity range is built from the start and
                        // end dates. If either date is missing, the subtitle stays hidden from the
                        // GONE set above.
                        if (TextUtils.isEmpty(ticket.venueTicketStartDate) || TextUtils.isEmpty(ticket.venueTicketEndDate)) {
                            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(ticket.usingEndDate)) {
                                val sb_ticket_dayNos = StringBuilder()
                                val days = daysBetween(startDate!!, ticket.usingEndDate!!)
                                sb_ticket_dayNos.append(formatDate(startDate)).append(" 至 ")
                                sb_ticket_dayNos.append(formatDate(ticket.usingEndDate))
                                // daysBetween counts both ends, so dates two days apart give 3,
                                // and a single-day range gets no count.
                                if (days > 1) {
                                    sb_ticket_dayNos.append(" ").append(days).append("天有效")
                                }
                                view.findViewById<TextView>(R.id.sub_goods_name_view).text = sb_ticket_dayNos
                                // Visibility follows HolidayOrderUtils.daysBetween rather than the
                                // local count.
                                view.findViewById<TextView>(R.id.sub_goods_name_view).visibility = if (HolidayOrderUtils.daysBetween(startDate, ticket.usingEndDate) > 1) View.VISIBLE else View.GONE
                            }
                        } else {
                            //场次始结日期不为空
                            view.findViewById<TextView>(R.id.sub_goods_name_view).visibility = View.VISIBLE
                            // With both venue times present, the subtitle always shows the session
                            // range instead of a validity range.
                            DisplayUtils.setText(view.findViewById<TextView>(R.id.sub_goods_name_view), "场次  " + ticket.venueTicketStartDate + "-" + ticket.venueTicketEndDate)
                        }
                    } else {
                        // The key "hotelPackage_group" has no child part, since each package has
                        // one row.
                        val hotelPackage = hotelPackages[items[1]]
                        val hotelPackageName = hotelPackage.packageName
                        val refundDesc = hotelPackage.refundType
                        bindGoodsName(hotelPackageName, refundDesc, view.findViewById(R.id.goods_name_view), "hotelPackage_" + items[1])
                        val sb_ticket_count = StringBuilder()
                        if (hotelPackage.num > 0) sb_ticket_count.append(hotelPackage.num).append("间")
                        if (!TextUtils.isEmpty(hotelPackage.dayNos)) sb_ticket_count.append(hotelPackage.dayNos).append("晚")
                        view.findViewById<TextView>(R.id.count_view).genericSetText(sb_ticket_count)
                        view.findViewById<TextView>(R.id.sub_goods_name_view).visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Parses both "yyyy-MM-dd" strings with the shared format, takes the absolute gap in whole
         * days and adds 1. Argument order doesn't matter, and a same-day pair gives 1.
         */
        private fun daysBetween(date1: String, date2: String): Long {
            val start = dateFormat.parse(date1, ParsePosition(0)).time
            val end = dateFormat.parse(date2, ParsePosition(0)).time
            return (Math.abs(end - start) / (60 * 60 * 24 * 1000) + 1)
        }

        /**
         * Produces "<date>入住，<date>离店". Either half is dropped when its input is empty, the comma
         * only appears when both are present, and the result is empty when both are missing.
         */
        private fun formatStayRange(usingStartDate: String?, usingEndDate: String?): CharSequence {
            val ret = StringBuilder()
            if (!TextUtils.isEmpty(usingStartDate)) {
                ret.append(formatDate(usingStartDate)).append("入住")
            }
            if (!TextUtils.isEmpty(usingEndDate)) {
                if (ret.isNotEmpty())
                    ret.append("，")
                ret.append(formatDate(usingEndDate)).append("离店")
            }
            return ret
        }

        /**
         * Strings of 10 or more characters keep characters 5 to 9, the month-day part of
         * "yyyy-MM-dd", while shorter strings stay whole. The weekday name from DateUtils follows
         * a space.
         */
        private fun formatDate(date: String?): CharSequence? {
            if (null == date)
                return null
            val ret = StringBuilder()
            ret.append(if (date.length >= 10) date.subSequence(5, 10) else date).append(" ")
            ret.append(DateUtils.getWeekdayNameWithFormat(date, dateFormat))
            return ret
        }

        /**
         * Shows the name followed by the refund label as a tappable tag. A ClickableSpan opens the
         * refund policy for key, and an ImageSpan draws the tag background behind the label.
         */
        private fun bindGoodsName(name: String?, statusLab: String?, tv: TextView, key: String) {
            val ssBuilder = SpannableStringBuilder()
            ssBuilder.append(name ?: "")
            if (!TextUtils.isEmpty(statusLab)) {
                ssBuilder.append(" ").append(statusLab)
                // Both spans cover exactly the label, from the length minus the label length to
                // the end.
                ssBuilder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        OrderProtocolItem.showRefundPolicy(context, getBookingOrder()!!.subOrderDetailDto, key)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#5CA2F8")
                    }
                }, ssBuilder.length - statusLab!!.length, ssBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val drawable = ContextCompat.getDrawable(tv.context, R.drawable.ns_tag_bg)!!
                ssBuilder.setSpan(object : ImageSpan(drawable) {
                    // Sizes the background to the label measured at 11dp plus 8dp padding and 17dp
                    // tall, and draws it. The label is then drawn in grey 4dp in from the left on
                    // baseline y.
                    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
                        paint.textSize = DisplayUtils.dpToPx(11).toFloat()
                        drawable.bounds = Rect(0, 1, Math.rint(paint.measureText(text, start, end).toDouble()).toInt() + DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(17))
                        super.draw(canvas, text, start, end, x, top, y, bottom, paint)
                        paint.color = Color.parseColor("#555555")
                        canvas.drawText(text.subSequence(start, end).toString(), x + DisplayUtils.dpToPx(4), y.toFloat(), paint)
                    }

                    // Returns the same width draw uses, measured on a copy so the line's paint
                    // keeps its own text size.
                    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
                        val measurePaint = Paint(paint)
                        measurePaint.textSize = DisplayUtils.dpToPx(11).toFloat()
                        return Math.rint(measurePaint.measureText(text, start, end).toDouble()).toInt() + DisplayUtils.dpToPx(8)
                    }
                }, ssBuilder.length - statusLab.length, ssBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent
            // highlight hides the tap highlight.
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.highlightColor = Color.TRANSPARENT
            tv.text = ssBuilder
        }

    }
}
