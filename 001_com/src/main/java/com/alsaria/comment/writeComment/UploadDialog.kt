/*
 * Loading dialog with a spinning image. The constructor builds and sizes the dialog and makes it
 * non-cancelable, including by outside touch. startAnimation starts the rotation, and dismiss ends
 * it before closing.
 */
package com.alsaria.comment.writeComment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.alsaria.android.foundation.uikit.dialog.BaseDialog
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.comment.R

@SuppressLint("ObjectAnimatorBinding")
class UploadDialog constructor(context: Context)
    : BaseDialog(context, R.style.LVMM_DIALOG_Translucent) {

    private lateinit var loadingView: ImageView
    private lateinit var loadingTip: TextView//加载动画中间的文字
    /**
     * Created at first access, which needs loadingView already assigned by createContentView. It
     * spins one full turn per second at linear speed, forever.
     */
    private val loadingAnim: ObjectAnimator by lazy {
        val anim = ObjectAnimator.ofFloat(loadingView, "rotation",
                0f, 360f)
        anim.duration = 1000
        anim.interpolator = LinearInterpolator()
        anim.repeatCount = ValueAnimator.INFINITE
        anim.repeatMode = ValueAnimator.RESTART
        anim
    }    //加载动画

    init {
        setupDialog()
        setDimAmount(0.5f)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setSize(DisplayUtils.dpToPx(248), DisplayUtils.dpToPx(118))
    }

    override fun createContentView(): View {
        return LayoutInflater.from(context).inflate(R.layout.dialog_loading, null).apply {
            loadingView = findViewById<View>(R.id.loading_view) as ImageView
            loadingTip = findViewById<View>(R.id.loading_tip) as TextView
        }
    }

    // 开启动画
    fun startAnimation(): UploadDialog {
        // Skipping a running animator keeps repeated calls from restarting the spin at 0 degrees.
        if (!loadingAnim.isRunning) {
            loadingAnim.start()   // 开启加载动画
        }

        return this
    }

    override fun dismiss() {
        // Reading loadingAnim here creates the animator if startAnimation was never called.
        loadingAnim.end()
        super.dismiss()
    }
}
