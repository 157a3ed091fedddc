/*
 * Builds home-screen click events and sends them to StatisticFacade as "click" events. The ml
 * field joins an area letter with a two-digit index, mt is looked up from that letter, and sk and
 * url come from the clicked item. The public top-menu and bottom-tab tables hold fixed key sets
 * and are not read inside this class. One shared instance is reachable as a field from Kotlin and
 * through getInstance from Java.
 */
package com.alsaria.android.main.home.biz

import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.statistic.core.StatisticFacade

/**
 * 统计埋点管理
 */

class CrumbTracker private constructor() {

    companion object {
        @JvmField val instance = CrumbTracker()
        fun getInstance() = instance
    }

    /**
     * Several area letters share one category. A letter missing from this map gives a null mt.
     */
    private val areaCategories by lazy {
        mapOf("B" to "banner",
                "C" to "index",
                "D" to "index",
                "E" to "index",
                "F" to "category",
                "G" to "notice",
                "H" to "Red package",
                "I" to "hotsk",
                "J" to "advert",
                "K" to "advert",
                "L" to "O2O",
                "M" to "tabscroll",
                "N" to "category")
    }

    val topMenuItems by lazy {
        listOf(mapOf("ml" to "A01", "sk" to "站点"),
                mapOf("ml" to "A02", "sk" to "搜索框"),
                mapOf("ml" to "A03", "sk" to "扫码"),
                mapOf("ml" to "A04", "sk" to "红包"),
                mapOf("ml" to "A05", "sk" to "消息"))
    }

    val bottomTabItems by lazy {
        listOf(mapOf("ml" to "N01", "mt" to "category", "tabName" to "首页", "sk" to "底部通知栏"),
                mapOf("ml" to "N02", "mt" to "category", "tabName" to "特卖", "sk" to "底部通知栏"),
                mapOf("ml" to "N03", "mt" to "category", "tabName" to "发现", "sk" to "底部通知栏"),
                mapOf("ml" to "N04", "mt" to "category", "tabName" to "服务", "sk" to "底部通知栏"),
                mapOf("ml" to "N05", "mt" to "category", "tabName" to "我的", "sk" to "底部通知栏"))
    }


    fun trackClick(info: CrumbInfoModel.Info, area: String, index: Int, click: Map<String, String>? = null) {
        // With area "C" and index 3, ml becomes "C03" and mt becomes "index".
        val exposure = mutableMapOf(
                "ml" to String.format("$area%02d", index),
                "mt" to areaCategories[area],
                "sk" to info.title,
                "url" to info.url
        )

        // These entries are merged after the defaults, so a click map containing ml, mt, sk or url
        // replaces the computed value.
        if (click != null) {
            exposure.putAll(click)
        }

        StatisticFacade.logEvent(exposure, "click", "3PinDsyw")
    }
}
