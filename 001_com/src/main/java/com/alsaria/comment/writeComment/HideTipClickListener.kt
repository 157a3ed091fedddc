/*
 * Shared, stateless click handler that hides the tapped tip view and tags it so PhotoAdapter will
 * not show it again.
 */
package com.alsaria.comment.writeComment

import android.view.View
import com.alsaria.comment.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

// 隐藏提示
internal object HideTipClickListener: View.OnClickListener{
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.visibility = View.GONE
        v.setTag(R.id.first_tag, "isShowed")
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
