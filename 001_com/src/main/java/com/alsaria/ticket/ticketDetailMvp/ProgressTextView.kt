/*
 * Draws a white stroke along the outline of a pill-shaped view, clockwise from the top middle,
 * with a length proportional to a progress fraction. setProgress clamps the fraction and rebuilds
 * the cached Path, onSizeChanged rebuilds it for the new size, and dispatchDraw only strokes it.
 * clearProgress empties the Path and blocks rebuilds until setProgress is called again.
 */
package com.alsaria.ticket.ticketDetailMvp

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import kotlin.math.PI

class ProgressTextView(context: Context, attrs: AttributeSet) : ShapedTextView(context, attrs) {

    private var progress = 0f

    /**
     * While true, rebuildPath leaves the emptied path alone, even across size changes.
     */
    private var cleared = false


    private val progressPath = Path()

    private val leftArcBounds = RectF()
    private val rightArcBounds = RectF()

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = DisplayUtils.dpToPx( 2).toFloat()
    }

    /**
     * 设置进度
     * @param progress 百分比
     * */
    fun setProgress(progress: Float){
        // Clamped to 0..1, so 1.3 draws the full outline.
        this.progress = progress.coerceAtMost(1f).coerceAtLeast(0f)
        cleared = false
        rebuildPath(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rebuildPath(w, h)
    }



    private fun rebuildPath(w: Int, h: Int) {

        if (cleared) return

        // Inset by half the stroke width so the stroke stays inside the view bounds.
        val border = strokePaint.strokeWidth / 2f
        val right = w - border
        val bottom = h - border

        progressPath.reset()

        progressPath.moveTo(right / 2f, border)
        leftArcBounds.set(border, border, bottom, bottom)
        rightArcBounds.set(right - bottom, border, right, bottom)

        val radius: Float = bottom / 2f
        val arcLength = bottom.toDouble() * PI / 2.0
        // Top and bottom straight edges, each right - bottom long; the two end arcs add
        // half-circles of diameter bottom.
        val straight = (4.0 * (right - bottom) / 2.0)

        val total = straight + 2 * arcLength

        // With border 2 on a 200x60 view: right 198, bottom 58, straight edges 140 each, total
        // about 462.2, so progress 0.25 covers about 115.6.
        val p = (total * progress)

        // Each branch adds the fully covered segments and then a partial one, in order: half the
        // top edge, right arc, bottom edge, left arc, the rest of the top edge.
        if (p <= (right - bottom) / 2) {

            progressPath.lineTo((p + right / 2f).toFloat(), border)
        } else if (p <= (right - bottom) / 2 + arcLength) {

            progressPath.lineTo(right - radius, border)
            // In the example, 45.6 units past the top edge at about 1.976 degrees per unit sweep
            // 90 degrees, reaching the rightmost point.
            val angle = angleForArcLength(bottom) * (p - (right - bottom) / 2)
            progressPath.arcTo(rightArcBounds, 270f, angle.toFloat())
        } else if (p <= (3 * (right - bottom) / 2.0).toFloat() + arcLength) {
            progressPath.lineTo(right - radius, border)
            progressPath.arcTo(rightArcBounds, 270f, 180f)
            progressPath.lineTo((right - (p - (right - bottom) / 2.0 - arcLength) - radius).toFloat(), bottom)
        } else if (p <= arcLength * 2 + (3 * (right - bottom) / 2.0).toFloat()) {

            progressPath.lineTo(right - radius, border)

            progressPath.arcTo(rightArcBounds, 270f, 180f)

            progressPath.lineTo(radius, bottom)

            val angle = angleForArcLength(bottom) * (p - (3 * (right - bottom) / 2.0).toFloat() - arcLength)

            progressPath.arcTo(leftArcBounds, 90f, angle.toFloat())

        } else {

            progressPath.lineTo(right - radius, border)

            progressPath.arcTo(rightArcBounds, 270f, 180f)

            progressPath.lineTo(radius, bottom)

            progressPath.arcTo(leftArcBounds, 90f, 180f)

            progressPath.lineTo((right / 2f - (total - p)).toFloat(), border)

        }

        invalidate()
    }

    /**
     * 根据直径计算弧长为1时的角度
     * */
    private fun angleForArcLength(diameter: Float): Float {
        // Degrees per unit of arc length: 360 over the circumference of this diameter.
        return 360f / (diameter.toDouble() * PI).toFloat()
    }

    fun clearProgress(){
        cleared = true
        progressPath.reset()
        invalidate()

    }

    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.drawPath(progressPath, strokePaint)
    }
}
