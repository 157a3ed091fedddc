/*
 * Builds the default pull-down header: an image that turns with the pull, then spins while
 * refreshing, plus a label and an optional sub-text. The image draws through one shared Matrix.
 * applyPullOffset rotates that matrix about the drawable's centre, while startRefreshing runs a
 * repeating RotateAnimation instead. stopRefreshing clears the animation and resets the matrix, so
 * the next pull starts upright. onReset restores the text and visibilities, and contentHeight
 * leaves out the description image while it is shown.
 */
package com.alsaria.android.main.pullToRefresh

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alsaria.android.main.R
import com.alsaria.base.view.imageview.RatioImageView

/**
 * 下拉刷新的默认头部View
 */
class DefaultHeaderLayout(context: Context) : LoadingLayout(context) {

    private var rotateAnimation: Animation
    private val matrix: Matrix = Matrix()
    private var pivotX: Float = 0f
    private var pivotY: Float = 0f

    init {

        LayoutInflater.from(context).inflate(R.layout.default_pull_to_refresh, this)

        // Pins the inner frame to the bottom edge of the header.
        val innerLayout = findCachedView(R.id.fl_inner) as FrameLayout
        val lp = innerLayout.layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.BOTTOM

        val headerImage = findCachedView(R.id.pull_to_refresh_image) as ImageView
        // The MATRIX scale type makes the ImageView draw through imageMatrix, which
        // applyPullOffset and resetMatrix later update.
        headerImage.scaleType = ImageView.ScaleType.MATRIX
        (findCachedView(R.id.pull_to_refresh_image) as ImageView).imageMatrix = matrix

        // Two full turns (0 to 720 degrees) every 1200 ms about the image's centre, restarting
        // forever. The linear interpolator keeps the speed constant.
        rotateAnimation = RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.setInterpolator(interpolator)
        rotateAnimation.setDuration(1200)
        rotateAnimation.setRepeatCount(Animation.INFINITE)
        rotateAnimation.setRepeatMode(Animation.RESTART)

        label = context.getString(com.alsaria.android.ui.R.string.pull_to_refresh_pull_down_label)
    }

    /**
     * Computed once as half the drawable's intrinsic width, so a 48 px wide drawable gives 24.
     * Because 0 means not yet computed, a half-width of 0 is measured again on each call.
     */
    private fun getImagePivotX(): Float {
        if (pivotX == 0f) {
            val drawable = (findCachedView(R.id.pull_to_refresh_image) as ImageView).drawable
            this.pivotX = drawable.intrinsicWidth / 2.0f
        }
        return this.pivotX
    }

    private fun getImagePivotY(): Float {
        if (pivotY == 0f) {
            val drawable = (findCachedView(R.id.pull_to_refresh_image) as ImageView).drawable
            this.pivotY = drawable.intrinsicHeight / 2.0f
        }
        return pivotY
    }

    override fun applyPullOffset(pullOffset: Float) {
        // Each unit of offset is 90 degrees, so an offset of 0.5 turns the image 45 degrees about
        // its centre. Reassigning the matrix passes the new rotation to the view.
        matrix.setRotate(pullOffset * 90f, getImagePivotX(), getImagePivotY())
        (findCachedView(R.id.pull_to_refresh_image) as ImageView).imageMatrix = matrix
    }

    /**
     * Subtracts the description image's height only while it is VISIBLE. For example, a 300 px
     * header with a visible 100 px image reports 200.
     */
    override val contentHeight: Int
        get() = if ((findCachedView(R.id.pull_ptr_desc) as RatioImageView).visibility == View.VISIBLE) height - (findCachedView(R.id.pull_ptr_desc) as RatioImageView).height else height

    override fun startRefreshing() {
        val imageView = findCachedView(R.id.pull_to_refresh_image) as ImageView

        imageView.startAnimation(rotateAnimation)
    }

    override fun stopRefreshing() {
        (findCachedView(R.id.pull_to_refresh_image) as ImageView).clearAnimation()
        // Resetting the matrix returns the image upright instead of leaving it at the last pull
        // angle.
        resetMatrix()
    }

    private fun resetMatrix() {
        matrix.reset()
        (findCachedView(R.id.pull_to_refresh_image) as ImageView).imageMatrix = matrix
    }

    override fun onReset() {
        // When locked, the image's drawable must be an AnimationDrawable, and it is stopped
        // instead of clearing the spin and matrix.
        if (isLocked) {
            val imageDrawable = (findCachedView(R.id.pull_to_refresh_image) as ImageView).drawable as AnimationDrawable
            imageDrawable.stop()
        } else {
            stopRefreshing()
        }

        (findCachedView(R.id.pull_to_refresh_text) as TextView).text = label
        (findCachedView(R.id.pull_to_refresh_image) as ImageView).visibility = View.VISIBLE

        // The sub-text takes space only when it has text. Empty or null text hides it with GONE.
        if (TextUtils.isEmpty((findCachedView(R.id.pull_to_refresh_sub_text) as TextView).text)) {
            (findCachedView(R.id.pull_to_refresh_sub_text) as TextView).visibility = View.GONE
        } else {
            (findCachedView(R.id.pull_to_refresh_sub_text) as TextView).visibility = View.VISIBLE
        }
    }


    private var viewCache5: HashMap<Int, View?>? = null
    /**
     * Lookups through this override use only viewCache5.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache5 == null) {
            viewCache5 = hashMapOf()
        }

        var view: View? = viewCache5!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache5!!.put(id, view)
        }

        return view
    }
}
