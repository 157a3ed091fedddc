/*
 * Click handler for one channel item: a normal click opens the channel screen for the bound info,
 * an active-state click opens info.active_url, and the shown callback does nothing.
 */
package com.alsaria.android.lego.themenav3

import android.content.Context
import android.view.View
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.navigation.HybridNavigator

class ChannelItemClickListener(
        private val context: Context,
        private val info: CrumbInfoModel.Info
) : ChannelItemListener {

    override fun onItemClick(view: View, position: Int, title: String?) {
        HybridNavigator.launchChannelActivity(context, info)
    }

    override fun onActiveClick(position: Int) {
        HybridNavigator.startActivityWithUrl(context, info.active_url, "", false)
    }

    override fun onItemShown(position: Int) {

    }
}
