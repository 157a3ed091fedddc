/*
 * Stateless shared listener: bolds a button's text while it is checked and restores the default
 * typeface otherwise, so one instance can serve every tab.
 */
package com.alsaria.android.foundation.uikit.view

import android.graphics.Typeface
import android.widget.CompoundButton

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 功能描述: Bold text when checked
 */
internal object BoldCheckListener : CompoundButton.OnCheckedChangeListener {
    @SensorsDataInstrumented
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        buttonView.typeface = if (isChecked) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // Reported on every check change, whether it comes from a tap or from code.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }
}
