package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * @description TicketUseDate
 */
data class TicketUseDateDTO(
    var useDate: String? = null,
    var circusActInfoDTOS: List<CircusActInfoDTO>? = null,
    var stock: Int = 0,
    var isChecked: Boolean = false
) : Serializable
