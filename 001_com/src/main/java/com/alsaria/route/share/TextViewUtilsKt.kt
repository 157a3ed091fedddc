/*
 * Shows a TextView with the given text, or hides it when the text is null or empty. By default it
 * is hidden as GONE, or as INVISIBLE when gone is false.
 */
package com.alsaria.route.share

import android.text.TextUtils
import android.view.View
import android.widget.TextView

fun TextView.genericSetText(sequence: CharSequence?, gone: Boolean = true) {
    if (!TextUtils.isEmpty(sequence)) {
        visibility = View.VISIBLE
        text = sequence
    } else {
        if (gone) {
            visibility = View.GONE
        } else {
            visibility = View.INVISIBLE
        }
    }
}
