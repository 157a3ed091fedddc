/*
 * Sets up a dialog's close icon and close text so that tapping either one dismisses the dialog;
 * the holder passes it as the view listener whenever it builds its package dialog.
 */
package com.alsaria.route.ns.book.hotelPackageBook.holderLike

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog
import com.alsaria.android.foundation.uikit.dialog.fragment.OnViewClickListener
import com.alsaria.route.R

class DialogCloseConfigurer : OnViewClickListener() {
    override fun onViewClick(view: View, niceDialog: BaseNiceDialog) {
        view.findViewById<ImageView>(R.id.ns_image_close).setOnClickListener {
            niceDialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_ns_pop_close).setOnClickListener {
            niceDialog.dismiss()
        }
    }
}
