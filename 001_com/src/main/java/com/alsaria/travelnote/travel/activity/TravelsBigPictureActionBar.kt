/*
 * Inflates the big-picture action bar layout into this FrameLayout and lets the host attach
 * handlers to its back icon and delete text. The back handler also calls onBackPressed on the
 * hosting context, so this view must sit inside an LvmmBaseActivity or that cast throws.
 */
package com.alsaria.travelnote.travel.activity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.travelnote.R

class TravelsBigPictureActionBar(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.travels_big_picture_actionbar, this)
    }


    fun setBackListener(clickListener: View.OnClickListener) {
        val v = findViewById<ImageView>(R.id.back_view) as ImageView
        // The caller's listener runs first, then the activity's back handling.
        v.setOnClickListener { view
            ->
            clickListener.onClick(view)
            (context as LvmmBaseActivity).onBackPressed()
        }
    }

    fun setDeleteListener(clickListener: View.OnClickListener) {

        val v = findViewById<TextView>(R.id.del_view) as TextView
        v.setOnClickListener(clickListener)
    }
}
