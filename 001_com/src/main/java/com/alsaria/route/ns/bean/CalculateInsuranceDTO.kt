/*
 * Mutable insurance entry that dateTypeConversion fills from a ProductInsuranceInfoDTO and then
 * returns, so creating and filling one can be chained.
 */
package com.alsaria.route.ns.bean

class CalculateInsuranceDTO {

    var insuranceId: String? = null
    var insuranceName: String? = null
    var num: Int = 0
    var persons: Int = 0
    var price: String? = null
    var type: String? = null

    /**
     * Overwrites all six fields on each call, copying count into both num and persons.
     */
    fun dateTypeConversion(insurance: ProductInsuranceInfoDTO, count: Int): CalculateInsuranceDTO {
        this.insuranceId = insurance.suppGoodsId
        this.price = insurance.salesPrice
        this.insuranceName = insurance.insuranceProductName
        this.num = count
        this.persons = count
        this.type = insurance.insuranceTypeEng
        return this
    }
}
