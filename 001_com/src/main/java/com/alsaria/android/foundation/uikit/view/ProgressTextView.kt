/*
 * Draws a white 2 dp outline of a capsule around the text, traced clockwise from the top middle
 * for a length proportional to progress. Setting progress rebuilds the path from the current size,
 * and onSizeChanged rebuilds it for the new size. clearProgress empties the path and blocks
 * rebuilding until progress is set again. dispatchDraw only strokes the path, on top of the
 * background and text drawn by the parent classes.
 */
package com.alsaria.android.foundation.uikit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.alsaria.android.foundation.utils.DisplayUtils
import kotlin.math.max
import kotlin.math.min

class ProgressTextView(context: Context, attrs: AttributeSet) : ShapedTextView(context, attrs) {

    var progress: Float = 0.0f
        set(value) {
            // Clamped to 0..1; any assignment also undoes clearProgress.
            field = max(0.0f, min(value, 1.0f))
            cleared = false
            updatePath(width, height)
        }

    private val path = Path()
    private val leftArcRect = RectF()
    private val rightArcRect = RectF()
    private val paint: Paint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DisplayUtils.dpToPx(2).toFloat()
        paint
    }

    private var cleared = false

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath(w, h)
    }

    private fun updatePath(w: Int, h: Int) {
        if (cleared) return

        // Inset by half the stroke so the line stays inside the view.
        val half = paint.strokeWidth / 2
        val width = w - half
        val height = h - half
        path.reset()
        path.moveTo(width / 2f, half)
        leftArcRect.set(half, half, height, height)
        rightArcRect.set(width - height, half, width.toFloat(), height)

        val straightLeft = height / 2f
        // Half the length of each straight edge; the perimeter is four of these plus two half
        // circles of diameter height.
        val straightRight = (width - height) / 2f
        val leftLen = straightRight
        val arcLen = Math.PI * height / 2
        val perimeter = 4 * straightRight + arcLen * 2
        val progressLen = progress * perimeter
        // Each branch draws all complete segments before the point reached, in order: top right
        // half, right arc, bottom edge, left arc, top left half. E.g. w 200, h 60 and stroke 4
        // give width 198, height 58, half edge 70, arc 91.1 and perimeter 462.2. Progress 0.25
        // then gives 115.6, about 90° into the right arc.
        when {
            progressLen <= leftLen -> {
                path.lineTo((progressLen + width / 2f).toFloat(), half)
            }
            progressLen <= leftLen + arcLen -> {
                path.lineTo(width - straightLeft, half)
                val angle = (progressLen - leftLen) * computeAngle(height)
                path.arcTo(rightArcRect, 270f, angle.toFloat())
            }
            progressLen <= 3 * straightRight + arcLen -> {
                path.lineTo(width - straightLeft, half)
                path.arcTo(rightArcRect, 270f, 180f)
                path.lineTo((width - (progressLen - leftLen - arcLen) - straightLeft).toFloat(), height.toFloat())
            }
            progressLen <= 2 * arcLen + 3 * straightRight -> {
                path.lineTo(width - straightLeft, half)
                path.arcTo(rightArcRect, 270f, 180f)
                path.lineTo(straightLeft, height.toFloat())
                val angle = (progressLen - 3 * straightRight - arcLen) * computeAngle(height)
                path.arcTo(leftArcRect, 90f, angle.toFloat())
            }
            else -> {
                path.lineTo(width - straightLeft, half)
                path.arcTo(rightArcRect, 270f, 180f)
                path.lineTo(straightLeft, height.toFloat())
                path.arcTo(leftArcRect, 90f, 180f)
                path.lineTo((width / 2f - (perimeter - progressLen)).toFloat(), half)
            }
        }

        invalidate()
    }

    /**
     * Degrees per pixel of arc: 180° spans π * diameter / 2, so the rate is 360 / (π * diameter).
     */
    private fun computeAngle(circleRadius: Float) = 360f / (Math.PI * circleRadius).toFloat()

    fun clearProgress() {
        cleared = true
        path.reset()
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.drawPath(path, paint)
    }

}
