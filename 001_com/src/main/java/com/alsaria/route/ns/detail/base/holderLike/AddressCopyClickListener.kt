/*
 * Copies the stored address to the clipboard as plain text when the bound view is clicked, then
 * shows a success toast. The clipboard comes from the clicked view's context, but the toast uses
 * the constructor's context. Any exception in these steps is caught and dropped silently.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

import com.alsaria.android.foundation.uikit.toast.ToastUtils

internal class AddressCopyClickListener(val address: String?, val context: Context) : View.OnClickListener {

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
