/*
 * Mutable holder that gathers everything needed to place one order: product, date, price,
 * passengers, chosen resources, contacts, invoice, delivery and insurance. Every property has a
 * default, so an instance can be created empty and filled in field by field before it is sent.
 */
package com.alsaria.route.ns.bean

/**
 * 下单组装数据
 */
class NsOrderBookingDTO {
    var orderId: String? = null
    var tempOrderId: String? = null
    var productId: String? = null
    var productType: String? = null
    var productPackageId: String? = null
    var typeOrigin: String? = null
    var departureDate: String? = null
    var remark: String? = null
    var totalPrice: Double? = null
    /**
     * Nullable but starting at 0, so callers must treat both null and zero as no count.
     */
    var num: Int? = 0
    /**
     * Non-null, and 1 when never set.
     */
    var orderBookingType: Int = 1
    var presaleFlag: Boolean? = false
    var lvpound: Double? = null
    var promotionFlag: Boolean = false

    var ticketPassengerDTO: OrderPassengerDTO? = null

    /**
     * 游客
     */
    var passengerDTOs: List<OrderPassengerDTO>? = null
    /**
     * 选中产品
     */
    var resourceDTOS: List<OrderResourceDTO>? = null
    /**
     * Kept as a String, unlike the Double totalPrice.
     */
    var totalPriceByCoupon: String? = null
    var activityCouponTransDTO: ActivityCouponTransDTO? = null
    /**
     * 投保人信息
     */
    var orderContactsDTO: OrderContactsDTO? = null
    /**
     * 发票信息
     */
    var orderInvoiceDTO: OrderInvoiceDTO? = null
    /**
     * 纸质车票信息
     */
    var tmhInfoDTO: TmhInfoDTO? = null
    /**
     * 快递信息
     */
    var orderMailersDTO: OrderMailersDTO? = null
    /**
     * 配送信息
     */
    var deliverDTO: DeliverDTO? = null
    /**
     * 保险
     */
    var orderInsuranceDTOS: List<VstInsuranceDTO>? = null
    var totalPriceByInsurance: String? = null
    /**
     * An Int flag starting at 0, not a Boolean.
     */
    var isSupportBaitiao: Int = 0
    var deviceFingerprint: String? = null
}
