/*
 * Turns booked order items into flat RsourceInfoDTO entries. Each append method filters one kind
 * of item (hotel packages, hotels, added scenic tickets or plain tickets), builds a fresh entry
 * per kept item and adds it to the caller's list. The receiver's own fields are left as they are,
 * and all but the ticket method return the receiver so calls can be chained.
 */
package com.alsaria.route.ns.bean

import android.text.TextUtils
import com.alsaria.android.foundation.utils.CollectionUtils
import java.util.ArrayList

class RsourceInfoDTO {
    var productId: String? = null //产品id

    var resourceType: String? = null
    var goodsId: String? = null
    var useDate: String? = null
    var quantity: Int = 0

    var checkoutDate: String? = null //退房时间
    var maxVisitor: Int = 0 // 最大入住人数
    var childNum: Int = 0
    var adultNum: Int = 0
    var singleRoomNum: Int = 0
    /**
     * None of the append methods here set this, so their entries keep 0.
     */
    var subResourceType = 0
    /**
     * Adds one entry per package; hotel-only fields such as checkoutDate, maxVisitor and
     * singleRoomNum stay at their defaults.
     */
    fun appendHpResources(
        goodses: List<SubOrderHotelPackageDTO>, useDate: String?, resources: ArrayList<RsourceInfoDTO>,
        tempOrder: TempOrderBookingDTO?
    ): RsourceInfoDTO {
        // A null or empty packageId (TextUtils.isEmpty covers both) drops the package; productId
        // takes resourceId and goodsId takes packageId.
        for (goods in goodses.filter { !TextUtils.isEmpty(it.packageId) }) {
            val dto = RsourceInfoDTO()
            dto.productId = goods.resourceId
            dto.goodsId = goods.packageId
            dto.resourceType = goods.resourceType
            dto.useDate = useDate
            dto.quantity = goods.num
            dto.adultNum = goods.adultNum
            dto.childNum = goods.childNum
            resources.add(dto)
        }


        return this
    }


    fun appendHotelResources(
        hotels: List<SuborderHotelResponse>,
        useDate: String?,
        resources: ArrayList<RsourceInfoDTO>
    ): RsourceInfoDTO {

        // Merges every response's hotel list first; a null subOrderHotelDTOList throws through !!.
        val subOrderHotels = ArrayList<SubOrderHotelDTO>()
        for (hotel in hotels) {
            subOrderHotels.addAll(hotel.subOrderHotelDTOList!!)
        }
        // Here productId comes from dockProductId and goodsId from resourceId, unlike the package
        // mapping.
        for (orderHotel in subOrderHotels.filter { !TextUtils.isEmpty(it.hotelId) }) {
            val dto = RsourceInfoDTO()
            dto.productId = orderHotel.dockProductId
            dto.resourceType = orderHotel.resourceType
            dto.useDate = useDate
            dto.checkoutDate = orderHotel.usingEndDate
            dto.maxVisitor = orderHotel.maxCheckInPerson
            dto.singleRoomNum = orderHotel.singleSupplementNum
            dto.adultNum = orderHotel.adultNum
            dto.childNum = orderHotel.childNum
            dto.quantity = orderHotel.num
            dto.goodsId = orderHotel.resourceId
            resources.add(dto)
        }

        return this
    }

    fun appendHpAdditionResources(
        additions: List<ScenicTicketResourceDTO>?,
        resources: ArrayList<RsourceInfoDTO>
    ): RsourceInfoDTO {
        // Null additions add nothing and the receiver is still returned.
        additions?.apply {
            // flatten the ticket resources of all sceneries that have any
            val tickets = ArrayList<TicketResourceDTO>()
            for (scenery in additions.filter { sceneryTaps -> CollectionUtils.isNotEmpty(sceneryTaps.ticketResourceDTOS) }) {
                tickets.addAll(scenery.ticketResourceDTOS!!)
            }
            // Keeps tickets with a positive addNumber and a chosen date index: addNumber 2 with
            // index 0 becomes quantity 2, while index -1 is skipped. useDate is null when
            // checkedDate is null.
            for (addition in tickets.filter { addition -> addition.addNumber > 0 && addition.checkedDateIndex != -1 }) {
                val dto = RsourceInfoDTO()
                dto.productId = addition.dockProductId
                dto.goodsId = addition.productId
                dto.resourceType = addition.resourceType
                dto.useDate = addition.checkedDate?.specDateDesc
                dto.quantity = addition.addNumber
                resources.add(dto)
            }
        }


        return this
    }


    /**
     * @param goodses 门票resources
     */
    fun appendHsTicketResources(
        goodses: List<SuborderTicketResponse>,
        useDate: String?,
        resources: ArrayList<RsourceInfoDTO>,
        tempOrder: TempOrderBookingDTO?
    ) {
        // Same flattening as for hotels, so a null subOrderTicketDTOList throws; this method
        // returns Unit and ends a chain.
        val subOrderTickets = ArrayList<SubOrderTicketDTO>()
        for (sub in goodses) {
            subOrderTickets.addAll(sub.subOrderTicketDTOList!!)
        }
        for (ticket in subOrderTickets.filter { !TextUtils.isEmpty(it.poiId) }) {
            val dto = RsourceInfoDTO()
            dto.productId = ticket.dockProductId
            dto.goodsId = ticket.resourceId
            dto.resourceType = ticket.resourceType
            dto.useDate = useDate
            dto.quantity = ticket.num
            dto.childNum = ticket.childNum
            dto.adultNum = ticket.adultNum
            resources.add(dto)
        }
    }

}
