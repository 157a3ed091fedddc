/*
 * Handles the channel chosen in the contact dialog. Only for "weixin", and only when url passes
 * StringUtils.isUrl, it opens the hybrid web view route in a new task with url as an extra; other
 * channels do nothing.
 */
package com.alsaria.route.ns.base

import android.app.Activity
import android.content.Intent
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.mine.service.ContactService

internal class ShareCallback(
    private val url: String,
    private val activity: Activity
) : ContactService.ContactCallback {

    override fun onClick(channel: String) {
        if ("weixin" == channel && StringUtils.isUrl(url)) {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("url", url)
            SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent)
        }
    }
}
