/*
 * Click handler for one date cell. When the cell's foreground_date_view is unchecked, it reports
 * the cell's child index within dateGroup to onSelect. Tapping the already-checked date does
 * nothing.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.alsaria.route.R

internal class DateClickListener(onSelect: (Int) -> Unit, dateGroup: ViewGroup) : View.OnClickListener{
    private val onSelect: (Int) -> Unit
    private val dateGroup: ViewGroup
    init {
        this.onSelect = onSelect
        this.dateGroup = dateGroup
    }

    override fun onClick(v: View) {
        val dateCkd = v.findViewById<CheckedTextView>(R.id.foreground_date_view)
        if (!dateCkd.isChecked){
            // indexOfChild gives -1 if v is not a direct child of dateGroup.
            val index = dateGroup.indexOfChild(v)
            onSelect(index)
        }
    }

}
