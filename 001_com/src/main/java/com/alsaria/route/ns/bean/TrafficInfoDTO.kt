/*
 * Carries a hotel's traffic details as a serializable data class and derives whether any of them
 * has content to show.
 */
package com.alsaria.route.ns.bean

import android.text.TextUtils
import com.alsaria.android.foundation.utils.CollectionUtils
import java.io.Serializable

data class TrafficInfoDTO(
    val hotelName: String?,
    val hotelAddr: String?,
    val peripheralTraffics: List<PeripheralTrafficDTO>?,
    val otherInfo: String?,
    var surroundDescription: String?,
    val trafficDescList: List<String>?,
    val others: List<String>?,
    val trafficoption: String?,
    var exemptionDesc: String?

) : Serializable {
    /**
     * True when hotelName, hotelAddr, otherInfo or exemptionDesc is non-empty, or trafficDescList
     * has entries; null strings count as empty. The other fields are not checked, so data only in
     * peripheralTraffics still yields false.
     */
    val isTrafficExist: Boolean
        get() = !TextUtils.isEmpty(hotelAddr) || !TextUtils.isEmpty(hotelName) ||
                CollectionUtils.isNotEmpty(trafficDescList) || !TextUtils.isEmpty(otherInfo) ||
                !TextUtils.isEmpty(exemptionDesc)
}
