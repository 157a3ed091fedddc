/*
 * Serializable wrapper holding one nullable TempOrderBookingDTO in reqDtos.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class NsTempOrder(
        val reqDtos : TempOrderBookingDTO?
) : Serializable
