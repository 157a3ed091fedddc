/*
 * Serializable holder pairing optional included and excluded cost objects with a list of presale
 * remark strings.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ExpenseExplanationDTO(
    val costExcludedDTO: CostExcludedDTO?,
    val costIncludesDTO: CostIncludesDTO?,
    val presaleRemarks: List<String>
) : Serializable
