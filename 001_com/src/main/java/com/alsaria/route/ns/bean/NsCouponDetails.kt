/*
 * Wraps a nullable list of NsCouponDetail entries as one Serializable object.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * NsCouponDetail also implements Serializable, so the list's elements can be serialized with it.
 */
data class NsCouponDetails(
        val userCouponsProductResponse: List<NsCouponDetail>?
):Serializable
