/*
 * Serializable price pair for one product segment time, each value a nullable string.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class InsuranceSuppGoodsRefundDTO(val productSegmentTimeId:String?,//产品规格时间段Id
val settlementPriceYuan:String?,//结算价
val markerPriceYuan:String? ,//建议售价
 ):Serializable
