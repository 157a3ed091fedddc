/*
 * Zero-argument callback that shows a short toast asking the user to reselect add-on products;
 * when addNumberChanged is true, the text also says the package quantity was reselected.
 */
package com.alsaria.route.ns.book.hotelPackageBook.holderLike

import android.content.Context
import com.alsaria.android.foundation.uikit.toast.AppToast

class TypeOfAdditionToast(private val addNumberChanged: Boolean, private val context: Context) : () -> Unit {
    override fun invoke() {
        showToast()
    }

    private fun showToast() {
        if (addNumberChanged) {
            AppToast.showShort(context, "已为你重新选择套餐份数\n请重新选择加购产品")
        } else {
            AppToast.showShort(context, "请重新选择加购产品")
        }
    }
}
