/*
 * Groups excluded-cost string lists into six nullable categories; isExist passes all six to
 * isArrayExist and returns its answer.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class CostExcludedDTO(
        val singleRoomDifference: MutableList<String>?,
        val ownExpenseItem: MutableList<String>?,
        val giveItem: MutableList<String>?,
        val insurance: MutableList<String>?,
        val other: MutableList<String>?,
        val supplement: MutableList<String>?
): Serializable{

    fun isExist():Boolean{
        // The argument order matches the constructor's field order.
        return isArrayExist(singleRoomDifference, ownExpenseItem, giveItem, insurance, other,supplement)
    }

}
