/*
 * Carries a delivery price as a nullable string, null until set.
 */
package com.alsaria.route.ns.bean

class DeliverDTO {

    var deliveryPrice: String? = null
}
