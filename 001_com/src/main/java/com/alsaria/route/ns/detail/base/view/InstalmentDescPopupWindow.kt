package com.alsaria.route.ns.detail.base.view

import android.content.Context
import com.alsaria.android.foundation.uikit.lvbaitiao.InstalmentDesc
import com.alsaria.android.foundation.uikit.lvbaitiao.LvbaitiaoPopupWindow
import com.alsaria.route.ns.bean.InstalmentDescNs

/**
 * The instalment panel of a hotel+scenic product: the white-bar popup, one row per description,
 * its lines one under the other.
 */
class InstalmentDescPopupWindow(context: Context, buttonText: String) : LvbaitiaoPopupWindow(context, buttonText) {

    fun buildContent(descs: List<InstalmentDescNs>) {
        initView(descs.map { desc -> InstalmentDesc().apply { title = desc.title; content = desc.content.joinToString("\n") } })
    }
}
