/*
 * Wraps a nullable list of product insurance entries in one Serializable value.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class NsInsurance(
        val productInsuranceInfoList: List<ProductInsuranceInfoDTO>?
) : Serializable
