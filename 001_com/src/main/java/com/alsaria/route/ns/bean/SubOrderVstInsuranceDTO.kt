package com.alsaria.route.ns.bean

/**
 * 保险订单子单详情
 * @param suppGoodsId 供应商商品ID
 * @param supplierId 供应商ID
 * @param supplierName 供应商名称
 * @param insuranceCategoryId 保险品类ID
 * @param isAbutment 是否对接供应商
 * @param customerPersion 游客信息
 * @param ResourceAuditPersion 资源审核人信息
 * @param insuranceCategoryName 保险品类名称
 * @param insuranceBrandchName 保险品牌名称
 * @param insuranceProductId 保险产品ID
 * @param insuranceProductName 保险产品名称
 * @param insuranceProductBranchId 保险产品分支ID
 * @param insuranceProductBranchName 保险产品分支名称
 * @param insuranceProductBranchDesc 保险产品分支描述
 * @param insuranceGoodsName 保险商品名称
 * @param salesPrice 销售价格
 * @param priceTotal 订单金额
 * @param settlementPrice 结算价格
 * @param settlementPriceTotal 结算总价
 * @param paidPriceTotal 支付总价
 * @param saleNum 购买份数
 * @param departureDate 出行日期
 * @param insuranceType 保期类型
 * @param insuranceTypeName 保期类型名称
 * @param insuranceGoodsNum 每份商品购买数量
 * @param triyDays 出行天数
 * @param insuranceUseStartTime 保险开始时间
 * @param insuranceUseEndTime 保险结束时间
 * @param policys 通用保单列表
 */
data class SubOrderVstInsuranceDTO(
    val suppGoodsId: String?,
    val supplierId: String?,
    val supplierName: String?,
    val insuranceCategoryId: String?,
    val isAbutment: String?,
    val customerPersion: String?,
    val ResourceAuditPersion: String?,
    val insuranceCategoryName: String?,
    val insuranceBrandchName: String?,
    val insuranceProductId: String?,
    val insuranceProductName: String?,
    val insuranceProductBranchId: String?,
    val insuranceProductBranchName: String?,
    val insuranceProductBranchDesc: String?,
    val insuranceGoodsName: String?,
    val salesPrice: String?,
    val priceTotal: String?,
    val settlementPrice: String?,
    val settlementPriceTotal: String?,
    val paidPriceTotal: String?,
    val saleNum: String?,
    val departureDate: String?,
    val insuranceType: String?,
    val insuranceTypeName: String?,
    val insuranceGoodsNum: String?,
    val triyDays: String?,
    val insuranceUseStartTime: String?,
    val insuranceUseEndTime: String?,
    val policys: List<VstInsurancePolicyDTO>?
) : SubOrderDTO()
