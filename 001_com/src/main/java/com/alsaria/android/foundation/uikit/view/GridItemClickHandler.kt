/*
 * Forwards a click on a grid item to CustomGridView's item listener with the item's adapter
 * position, then reports the click to the Sensors Data analytics SDK.
 */
package com.alsaria.android.foundation.uikit.view

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class GridItemClickHandler(
    private val listener: CustomGridView.OnItemClickListener,
    private val gridView: CustomGridView,
    private val itemView: View,
    private val position: Int
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        listener.onItemClick(gridView, v, position)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
