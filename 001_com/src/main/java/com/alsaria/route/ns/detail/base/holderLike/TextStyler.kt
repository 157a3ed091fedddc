/*
 * Declares one method that styles a TextView given a dark flag.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.widget.TextView

interface TextStyler {
    fun applyStyle(textView: TextView, dark: Boolean)
}
