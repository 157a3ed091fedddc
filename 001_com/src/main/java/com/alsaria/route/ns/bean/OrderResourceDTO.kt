/*
 * Holds one resource line of a resource-type order as mutable fields whose defaults are zero
 * counts, null text and an addNumber of one. The companion factory fills a new instance from a
 * TicketResourceDTO, copying its identity and quantity and then reading dates from whichever
 * price-calendar day and act the ticket has marked as checked.
 */
package com.alsaria.route.ns.bean

/**
 * 资源类订单的资源明细
 */
class OrderResourceDTO {
    var elderNum = 0 // 老人数量
    var adultNum = 0
    var childNum = 0
    var babyNum = 0
    var isPresent = 0 // 是否赠品
    var name: String? = null // 规格名称
    var num = 0 // 规格购买数量
    var peopleType: String? = null // 人群类型(成人/订单、小童/票、儿童/票) 取值范围：ADULT 订单，CHILD 儿童/票，STD 成人/票
    var price: String? = null // 价格
    var productPackageId: String? = null // 产品包ID
    var productSegmentId: String? = null // 产品包下的产品ID
    var relationType = 0 // 关联类型
    var resourceId: String? = null // 订单规格ID（jug8无）
    var resourceType: String? = null // 产品规格类型（酒店、门票、邮轮等）
    var usingEndDate: String? = null // 使用结束日期
    var usingStartDate: String? = null // 使用开始日期
    var venueTicketEndDate: String? = null // 场馆票结束使用时间
    var venueTicketId: String? = null // 场馆票ID
    var venueTicketStartDate: String? = null // 场馆票开始使用时间
    var addNumber: Int = 1
    companion object{
        fun getResource(ticket: TicketResourceDTO): OrderResourceDTO{
            val traffic = OrderResourceDTO()
            traffic.resourceType = ticket.resourceType
            traffic.resourceId = ticket.productId
            traffic.name = ticket.name
            // The quantity comes from the ticket's addNumber, while this instance's own addNumber
            // keeps its default of 1.
            traffic.num = ticket.addNumber
            traffic.peopleType = ticket.peopleType
            traffic.productSegmentId = ticket.productSegmentId
            traffic.relationType = 0
            // Only the first checked calendar day counts; with no calendar or no checked day, the
            // dates and venue fields stay null.
            ticket.dockTicketPriceCalendarResultDTO?.firstOrNull { it.isChecked }?.let { havePrice ->
                traffic.usingStartDate = havePrice.specDateDesc
                // A venue act is looked up only inside a checked day.
                havePrice.circusActInfoDTOS?.firstOrNull { it.isChecked }?.let { it ->
                    traffic.venueTicketStartDate = it.circusActStartTime
                    traffic.venueTicketEndDate = it.circusActEndTime
                    traffic.venueTicketId = it.circusActId
                }
            }
            // End equals start, so the resource covers that one day, or both stay null.
            traffic.usingEndDate = traffic.usingStartDate
            return traffic
        }
    }
}
