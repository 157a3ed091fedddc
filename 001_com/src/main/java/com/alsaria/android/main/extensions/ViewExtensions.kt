/*
 * genericSetText shows a TextView with its text, or hides it when the text is null or empty: GONE
 * by default, or INVISIBLE to keep its layout space. getLastView returns a group's final child.
 */
package com.alsaria.android.main.extensions

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

fun TextView.genericSetText(text: CharSequence?, hideAsGone: Boolean = true) {
    if (!TextUtils.isEmpty(text)) {
        visibility = View.VISIBLE
        this.text = text
    } else {
        visibility = if (hideAsGone) View.GONE else View.INVISIBLE
    }
}

fun ViewGroup.getLastView(): View = getChildAt(childCount - 1)
