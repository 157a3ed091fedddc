/*
 * Cancel handler for the booking-failure dialog: it dismisses the dialog, then finishes the
 * screen. The given context must be an Activity, or the cast throws ClassCastException.
 */
package com.alsaria.route.ns.book.base

import android.app.Activity
import android.content.Context
import android.view.View
import com.alsaria.android.foundation.uikit.dialog.CommonDialog

internal class CloseDialogListener internal constructor(private val dialog: CommonDialog, private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        (context as Activity).finish()
    }
}
