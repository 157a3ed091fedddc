/*
 * Runnable that checks whether a TextView's text exceeds one line and, only then, shows the unfold
 * icon and installs a click toggle whose state lives in the view's tag.
 */
package com.alsaria.comment.writeComment

import android.view.View
import android.widget.TextView
import com.alsaria.comment.R
import com.alsaria.comment.util.TextViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ToggleFoldRunnable (private val textView: TextView): Runnable {
      override fun run() {
        val isExceed = TextViewUtils.exceedMaxLine(textView, 1)
        if (isExceed) {
            TextViewUtils.setCompoundDrawables(textView, R.drawable.comment_unfold_ic)
            textView.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    // With a null tag it keeps the unfold icon, switches to single line and sets
                    // the tag. With a tag set it shows the fold icon, allows multiple lines and
                    // clears the tag.
                    val tv = v as TextView
                    TextViewUtils.setCompoundDrawables(tv, if ((tv.tag != null)) R.drawable.comment_fold_ic else R.drawable.comment_unfold_ic)
                    textView.setSingleLine(tv.getTag() == null)
                    tv.setTag(if ((tv.tag == null)) "fold" else null)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }
    }
}
