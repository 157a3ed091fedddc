/*
 * Full-screen popup for choosing a photo source. Its layout has album, take-photo and cancel rows.
 * Cancel only dismisses, while album and take-photo dismiss and then pass the tapped view to the
 * caller's listener, which tells them apart by that view. The window takes focus, closes on
 * outside touches and also closes when a touch is released above the take-photo row.
 */
package com.alsaria.comment.writeComment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.alsaria.comment.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class PhotoSelectPopup(context: Context, clickListener: OnClickListener) : PopupWindow(context) {

    init {
        @SuppressLint("InflateParams")
        val view = View.inflate(context, R.layout.select_photo_pop, null)
        val albumView: View = view.findViewById(R.id.album_view)
        val takephtoView: View = view.findViewById(R.id.takephto_view)
        val cancelView: View = view.findViewById(R.id.cancel_view)
        cancelView.setOnClickListener(object : OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                this@PhotoSelectPopup.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        albumView.setOnClickListener(object : OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                this@PhotoSelectPopup.dismiss()
                // v is the album row itself, so the shared listener can branch on its id.
                clickListener.onClick(v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        takephtoView.setOnClickListener(object : OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                this@PhotoSelectPopup.dismiss()
                clickListener.onClick(v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        this.contentView = view
        this.isFocusable = true
        this.isTouchable = true
        this.setBackgroundDrawable(ColorDrawable(0x81000000.toInt()))
        this.isOutsideTouchable = true
        this.animationStyle = R.style.PushAnimation
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Resizes the window when the soft keyboard appears.
        this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        contentView.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val takephtoView: View = view.findViewById(R.id.takephto_view)
                val top = takephtoView.top
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    // Both values are in pixels. A release whose y lies above the take-photo row's
                    // top counts as a tap outside the menu rows.
                    if (y < top) {
                        this@PhotoSelectPopup.dismiss()
                    }
                }
                // Returning true consumes every touch, including ACTION_DOWN, which is what lets
                // this listener receive the later ACTION_UP.
                return true
            }
        })
    }

}
