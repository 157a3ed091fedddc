/*
 * Turns a tap on a date view into that view's child index within the group. Taps on dates whose
 * foreground check view is already checked are ignored.
 */
package com.alsaria.route.ns.detail.hotelScene.resources

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.alsaria.route.R

internal class DateClickListener(
    private val onSelect: (Int) -> Unit,
    private val group: ViewGroup
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!v.findViewById<CheckedTextView>(R.id.foreground_date_view).isChecked) {
            onSelect(group.indexOfChild(v))
        }
    }
}
