package com.alsaria.comment.writeComment

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Hides the clicked view with GONE, which also frees its layout space.
 */
object HideViewClickListener : View.OnClickListener {
      @SensorsDataInstrumented
      override fun onClick(view: View) {
          view.visibility = View.GONE
          SensorsDataAutoTrackHelper.trackViewOnClick(view)
      }

}
