/*
 * Turns channel item events into navigation for one info entry. An item tap opens the channel
 * screen for that entry, and an active tap opens its active_url with an empty string and false;
 * onDismiss does nothing.
 */
package com.alsaria.android.main.newHome.bizViews

import android.content.Context
import android.view.View
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.navigation.HybridNavigator

/**
 * A default implementation of channel item event listener
 */
class ChannelItemClickListener(private val context: Context, private val info: CrumbInfoModel.Info) : ChannelItemCallback {

    override fun onItemClick(view: View, position: Int, title: String?) {
        HybridNavigator.launchChannelActivity(context, info)
    }

    override fun onActiveClick(position: Int) {
        HybridNavigator.startActivityWithUrl(context, info.active_url, "", false)
    }

    override fun onDismiss(position: Int) {

    }

}
