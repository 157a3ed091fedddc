/*
 * Clips a LinearLayout's background and children to a rounded rectangle. One Path is built lazily
 * and rebuilt in onSizeChanged to match the current bounds. Both draw and dispatchDraw share that
 * Path: each installs an anti-aliasing draw filter and clips the canvas to it before handing off
 * to the superclass.
 */
package com.alsaria.comment.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import com.alsaria.android.foundation.utils.DisplayUtils

/**
 * @desc 带圆角的LinearLayout
 */
class RoundCornerLinearLayout constructor(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    /**
     * Corner radii in pixels. Nothing in this class reassigns them, so every corner stays at the
     * 5dp converted at construction.
     */
    private var topLeftRadius = DisplayUtils.dpToPx(5) // 默认设置所有角都为5dp
    private var topRightRadius = DisplayUtils.dpToPx(5)
    private var bottomLeftRadius = DisplayUtils.dpToPx(5)
    private var bottomRightRadius = DisplayUtils.dpToPx(5)

    /**
     * Clears no paint flags and sets anti-alias and bitmap filtering, so the curved clip edges are
     * smoothed.
     */
    private val drawFilter= PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * Built from width and height at first access, and rebuilt in onSizeChanged whenever the view
     * changes size.
     */
    private val clipPathLazy: Path by lazy {
        Path().also {
            it.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()),
                    floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(),
                            topRightRadius.toFloat(), topRightRadius.toFloat(),
                            bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
                            bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat()
                    ), Path.Direction.CW)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPathLazy.reset()
        // addRoundRect takes eight values as x/y radius pairs in clockwise corner order: top-left,
        // top-right, bottom-right, bottom-left.
        clipPathLazy.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()),
                floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(),
                        topRightRadius.toFloat(), topRightRadius.toFloat(),
                        bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
                        bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat()
                ), Path.Direction.CW)
    }

    /**
     * The clip has to be set before super.draw so the background is also painted inside the
     * rounded shape.
     */
    override fun draw(canvas: Canvas) {
        canvas.apply {
            applyClip(this)
            super.draw(this)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.apply {
            applyClip(this)
            super.dispatchDraw(this)
        }
    }

    private fun applyClip(canvas: Canvas){
        // Compared first so the same filter is not reassigned on every draw pass.
        if (canvas.drawFilter != drawFilter) {
            canvas.drawFilter = drawFilter
        }
        canvas.clipPath(clipPath)
    }

    private val clipPath: Path
        get() = clipPathLazy
}
