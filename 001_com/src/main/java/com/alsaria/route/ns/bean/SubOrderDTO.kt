/*
 * Carries one sub-order as a mutable serializable bean: traveller counts, string prices, dates of
 * use, the booked resource and refund details, all set field by field after construction.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

open class SubOrderDTO : Serializable {
    /**
     * Adult and child counts are Int starting at 0, while baby and elder counts are nullable
     * strings.
     */
    var adultNum:Int = 0
    var childNum:Int = 0
    var dayNos: String? = null
    var babyNum: String? = null
    /**
     * Prices are strings and stay null until set, so callers must parse them before arithmetic.
     */
    var adultPrice: String? = null
    var childPrice: String? = null
    var babyPrice: String? = null
    var price: String? = null
    var subOrderId: String? = null
    var name: String? = null
    var usingStartDate: String? = null
    var usingEndDate: String? = null
    var resourceDataType = 0
    var resourceType: String? = null
    var resourceId: String? = null
    var resourceTypeName: String? = null
    var fk_productsegmenttime = 0
    var subOrderProductPackageId = 0
    var subOrderProductPackageName: String? = null
    var useDayNo = 0
    var singleSupplementNum = 0
    var groupNo = 0
    var resourcePrice: String? = null
    var dataFrom = 0
    var elderNum: String? = null
    var elderPrice: String? = null
    var relationType: String? = null
    var isPresent = 0
    var dockResourceType = 0
    var dockProductId: String? = null
    var peopleType: String? = null
    var peopleTypeNameList: List<String>? = null
    var num = 0
    var refundType: String? = null
    var refundContent: String? = null
}
