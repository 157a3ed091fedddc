/*
 * Holds one insurance option offered with a product: its category, product branch, goods, prices,
 * refund and time-price details, a default-display flag and hint text, all nullable except the
 * flag. Its one method builds a new VstInsuranceDTO from a subset of these fields plus a quantity
 * given by the caller.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 产品险种EntityBean
 */
data class ProductInsuranceInfoDTO(
    val suppGoodsId: String?,
    val supplierId: String?,
    val supplierName: String?,
    val insuranceCategoryId: String?, //险种分类id
    val insuranceCategoryName: String?, //险种分类名字
    val insuranceProductId: String?, //险种产品id
    val insuranceProductBranchId: String?, //险种产品支行id
    val insuranceProductBranchName: String?, //险种产品支行名字
    val insuranceProductBranchDesc: String?, //险种产品描述
    val insuranceProductName: String?, //产品名字
    val insuranceProductType: String?,
    val insuranceType: String?, //险种
    val insuranceTypeName: String?, //险种名字

    val insuranceGoodsId: String?,
    val insuranceGoodsName: String?,
    val insuranceGoodsPrice: String?,
    val insuranceGoodsPriceStr: String?,
    val insuranceGoodsSettlementPrice: String?,
    val insuranceGoodsSettlementPriceStr: String?,

    val insuranceSuppGoodsRefundDTO: InsuranceSuppGoodsRefundDTO?,
    val insuranceGoodsTimePriceDTO: InsuranceGoodsTimePriceDTO?,
    val isDefaultShow: Int, //是否默认显示

    val hint: String?, //保险消息提示
    val triyDays: String?,
    val salesPrice: String?,
    val settlementPrice : String?,
    val isSelected : String? ,
    val insuranceTypeEng: String?
) : Serializable {
    /**
     * Builds a fresh VstInsuranceDTO and fills it inside apply. The this@ProductInsuranceInfoDTO
     * label is needed because, inside apply, bare names resolve to the target's own same-named
     * properties first, so without it each line would copy the target onto itself. Null fields are
     * copied as null.
     */
    fun convertToVstInsurance(insuranceCount : Int): VstInsuranceDTO {
        return VstInsuranceDTO().apply {
            this.suppGoodsId = this@ProductInsuranceInfoDTO.suppGoodsId
            this.supplierId = this@ProductInsuranceInfoDTO.supplierId
            this.supplierName = this@ProductInsuranceInfoDTO.supplierName
            this.insuranceCategoryId = this@ProductInsuranceInfoDTO.insuranceCategoryId
            this.insuranceCategoryName = this@ProductInsuranceInfoDTO.insuranceCategoryName
            this.insuranceProductId = this@ProductInsuranceInfoDTO.insuranceProductId
            this.insuranceProductBranchId = this@ProductInsuranceInfoDTO.insuranceProductBranchId
            this.insuranceProductBranchName = this@ProductInsuranceInfoDTO.insuranceProductBranchName
            this.insuranceProductBranchDesc = this@ProductInsuranceInfoDTO.insuranceProductBranchDesc
            this.insuranceProductName = this@ProductInsuranceInfoDTO.insuranceProductName
            this.insuranceType = this@ProductInsuranceInfoDTO.insuranceType
            this.insuranceTypeName = this@ProductInsuranceInfoDTO.insuranceTypeName
            this.insuranceGoodsName = this@ProductInsuranceInfoDTO.insuranceGoodsName
            // The quantity comes from the argument, not from this object, so
            // convertToVstInsurance(2) sets insuranceGoodsNum to 2. Zero or negative counts pass
            // through unchecked.
            this.insuranceGoodsNum = insuranceCount
            // The target's prices come from salesPrice and settlementPrice. The
            // insuranceGoodsPrice fields and their Str variants are not set here.
            this.salesPrice = this@ProductInsuranceInfoDTO.salesPrice
            this.settlementPrice = this@ProductInsuranceInfoDTO.settlementPrice
        }
    }
}
