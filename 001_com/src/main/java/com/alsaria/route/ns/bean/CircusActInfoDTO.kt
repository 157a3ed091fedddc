/*
 * Mutable, serializable record of one circus act's time slot, stock, goods id and selection flag;
 * Gson reads and writes it through CircusActInfoTypeAdapter.
 */
package com.alsaria.route.ns.bean

import com.google.gson.annotations.JsonAdapter
import com.alsaria.route.ns.base.adapter.CircusActInfoTypeAdapter
import java.io.Serializable

/**
 * Without an explicit value, stock is Int.MAX_VALUE and isChecked is false.
 */
@JsonAdapter(CircusActInfoTypeAdapter::class)//自定义的类型适配器
data class CircusActInfoDTO(
        var circusActId: String? = null,
        var circusActStartTime: String? = null,
        var circusActEndTime: String? = null,
        var stock: Int = Int.MAX_VALUE,
        var goodsId: String? = null,
        var isChecked: Boolean = false
) : Serializable
