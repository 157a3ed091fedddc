/*
 * Click listener for a TextView checkbox whose tag holds the state, with null meaning unchecked.
 * Each click swaps the left icon, flips the tag and reports the click to analytics.
 */
package com.alsaria.comment.writeComment

import android.view.View
import android.widget.TextView
import com.alsaria.comment.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

object CheckToggleClickListener : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The cast requires the listener to be set on a non-null TextView.
        val tv = v as TextView
        tv.setCompoundDrawablesWithIntrinsicBounds(if ((tv.tag == null)) R.drawable.comm_selected_icon else R.drawable.comm_circle_unselected_icon, 0, 0, 0)
        tv.setTag(if ((tv.tag == null)) "checked" else null)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
