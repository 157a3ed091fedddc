/*
 * Holds one insurance item as a mutable bean whose properties all start unset: every text field is
 * null and the goods quantity is zero until assigned. It groups category, product, sub-product and
 * supplier identifiers with start and end times and unit and total prices, all kept as strings
 * rather than numbers or dates.
 */
package com.alsaria.route.ns.bean

/**
 * 保险信息
 */
class VstInsuranceDTO {
    //保险分类id
    var insuranceCategoryId: String? = null

    //保险分类名称
    var insuranceCategoryName: String? = null

    //保险品名称
    var insuranceGoodsName: String? = null

    //数量
    var insuranceGoodsNum: Int = 0

    //对应的保险子产品描述
    var insuranceProductBranchDesc: String? = null

    //保险子产品id
    var insuranceProductBranchId: String? = null

    //  保险子产品名称
    var insuranceProductBranchName: String? = null

    //保险产品id
    var insuranceProductId: String? = null

    //  保险产品名称
    var insuranceProductName: String? = null

    //保险类型
    var insuranceType: String? = null
    /**
     * Name paired with insuranceType above; it stays null unless assigned separately.
     */
    var insuranceTypeName :String? = null

    //保险失效时间
    var insuranceUseEndTime: String? = null

    // 保险生效时间
    var insuranceUseStartTime: String? = null

    //  保险总销售价
    var priceTotal: String? = null

    //保险销售价
    var salesPrice: String? = null

    //保险结算价
    var settlementPrice: String? = null

    //保险总结算价
    var settlementPriceTotal: String? = null

    //对应的保险子产品SUPP_GOODS_ID
    var suppGoodsId: String? = null

    //保险产品供应商ID
    var supplierId: String? = null

    //  保险产品供应商名称
    var supplierName: String? = null

    var triyDays: String? = null
}
