/*
 * Inflates the top bar of the big picture browser and connects its back and delete buttons to
 * listeners supplied by the caller.
 */
package com.alsaria.comment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.comment.R
import kotlinx.android.synthetic.main.big_picture_actionbar.view.*

class BigPictureActionBar(act: Context,attrs:AttributeSet): FrameLayout(act,attrs){

    init{
        View.inflate(context, R.layout.big_picture_actionbar, this)
    }

    fun setBackClickListener(clickListener:View.OnClickListener){
        // The caller's listener runs first, then the host is closed through onBackPressed. The
        // context must be a LvmmBaseActivity or the cast throws.
        back_view.setOnClickListener {
            clickListener.onClick(it)
            (this@BigPictureActionBar.context as LvmmBaseActivity).onBackPressed()
        }
    }

    fun setDeleteClickListener(clickListener:View.OnClickListener){
        del_view.setOnClickListener(clickListener)
    }
}
