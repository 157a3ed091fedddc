/*
 * A serializable, mutable booking-resource record that holds a resource's identity, head counts
 * and unit prices per traveller category, validity and use dates, and grouping data. A companion
 * factory builds one from a ticket: it copies the type, product id and name, takes the ticket's
 * per-step quantity as num, and reads the adult price from the ticket's price calendar at the
 * selected date. Every field the factory does not set keeps its default of null, 0 or 0.0.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class NsBookResourceDTO(
    /** 资源类型 */
    var resourceType: String? = null,
    /** 资源编码 */
    var resourceId: String? = null,
    /** 资源名称 */
    var rsourceName: String? = null,
    /** 产品打包类型 */
    var productPackageTypeId: String? = null,
    /** 资源售卖类型 */
    var saleType: Int = 0,
    /** 资源售卖数量 */
    var num: Int = 0,
    /** 房间数 */
    var roomNum: Int = 0,
    /** 成人数量 */
    var adultNum: Int = 0,
    /** 儿童数量 */
    var childNum: Int = 0,
    /** 婴儿数量 */
    var babyNum: Int = 0,
    /** 老人数量 */
    var elderNum: Int = 0,
    /** 成人价 */
    var adultPrice: Double = 0.0,
    /** 儿童价 */
    var childPrice: Double = 0.0,
    /** 婴儿价 */
    var babyPrice: Double = 0.0,
    /** 老人价 */
    var elderlyPrice: Double = 0.0,
    /** 有效期日期 */
    var venueTicketStartDate: String? = null,
    var venueTicketEndDate: String? = null,
    /** 门票品ID，票型编码 */
    var venueTicketId: String? = null,
    var fk_productsegmenttime: String? = null,
    /** 游玩日期 */
    var useDayNo: String? = null,
    /** 所属组ID */
    var groupNo: String? = null,
    /** 关联类型 */
    var relationType: String? = null,
    /** 使用开始日期 */
    var usingStartDate: String? = null,
    /** 使用结束日期 */
    var usingEndDate: String? = null,
    /** 资源数据类型 */
    var resourceDataType: Int = 0,
    /** 是否为赠送 */
    var isPresent: Int = 0
) : Serializable {
    companion object {
        /**
         * 门票转换为预订资源
         */
        fun getBookResource(ticket: TicketResourceDTO): NsBookResourceDTO {
            val bookResourceDTO = NsBookResourceDTO()
            bookResourceDTO.resourceType = ticket.resourceType
            // The ticket's productId, not a separate resource id, becomes the booking resource id.
            bookResourceDTO.resourceId = ticket.productId
            bookResourceDTO.rsourceName = ticket.name
            /**
             * 每次加减的数量
             */
            bookResourceDTO.num = ticket.addNumber
            var ticketCheckedDateIndex = ticket.checkedDateIndex
            // A negative index such as -1 is clamped to 0, so the first calendar entry's price is
            // used.
            if (ticketCheckedDateIndex < 0) {
                ticketCheckedDateIndex = 0
            }
            // 所选日期的价格
            bookResourceDTO.adultPrice = ticket.dockTicketPriceCalendarResultDTO?.get(ticketCheckedDateIndex)?.price ?: 0.0
            return bookResourceDTO
        }
    }
}
