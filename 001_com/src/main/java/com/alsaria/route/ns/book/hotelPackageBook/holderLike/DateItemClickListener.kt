/*
 * Handles a tap on a date item by passing the tapped view's child index within group to the
 * callback, then reports the click to the SensorsData tracking helper.
 */
package com.alsaria.route.ns.book.hotelPackageBook.holderLike

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.alsaria.route.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class DateItemClickListener(private val callback: (Int) -> Unit, private val group: ViewGroup) : View.OnClickListener {


    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val foregroundDateView: CheckedTextView = v.findViewById(R.id.foreground_date_view)
        // A date whose foreground view is already checked does not call the callback, but the
        // click is still tracked.
        if (!foregroundDateView.isChecked) {
            callback(group.indexOfChild(v))
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
