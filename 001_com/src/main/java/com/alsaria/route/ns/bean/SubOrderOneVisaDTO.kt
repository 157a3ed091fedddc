package com.alsaria.route.ns.bean

/**
 * 签证：子订单一级-签证
 */
data class SubOrderOneVisaDTO(
    val productPackageId: String?,
    val productPackageName: String?,
    val visaType: String?, //签证类型
    val visaTypeName: String?,
    val citySign: String?, //国家
    val countrySignName: String?,
    val effectiveDay: String?, //签证有效期
    val processDays: String?, //签证工作日
    val stayDays: String?, //逗留天数
    val subOrderVisaMaterialDTOList: MutableList<SubOrderVisaMaterialDTO>?) : SubOrderDTO()
