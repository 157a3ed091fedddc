/*
 * Copies an address to the clipboard as plain text when the view is clicked, then shows a toast.
 * The clipboard comes from the clicked view's context, the toast uses the constructor's context,
 * and any exception is swallowed.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

import com.alsaria.android.foundation.uikit.toast.ToastUtils

class CopyAddressClickListener(private val address: String?, private val context: Context) :
    View.OnClickListener {

    override fun onClick(v: View) {
        try {
            val cm = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, address)
            if (clip != null) {
                cm.setPrimaryClip(clip)
            }
            ToastUtils.showMessage(context, "复制成功", false)
        } catch (e: Exception) {
        }
    }
}
