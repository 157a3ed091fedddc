/*
 * Gives a TextView a GradientDrawable background built from XML attributes: a solid fill or
 * two-colour gradient, a uniform or per-corner radius, and a stroke that may be dashed. The
 * background is built in init only when attributes are supplied. The public setters only store
 * values, so applyBackground must be called afterwards to rebuild the drawable with them.
 */
package com.alsaria.android.main.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView
import com.alsaria.android.main.R

class ShapedTextView(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {
    private var solidColor = 0
    private var cornerRadius = 0F
    private var leftTopCorner = 0F
    private var rightTopCorner = 0F
    private var leftBottomCorner = 0F
    private var rightBottomCorner = 0F
    private var strokeWidth = 0
    private var strokeColor = 0

    private var dashGap = 0F
    private var dashWidth = 0F

    private var startColor = 0
    private var endColor = 0
    private var direction = 0

    /**
     * Non-null only when both start and end colours are non-zero, so a colour value of 0 (fully
     * transparent) turns the gradient off and the solid colour is used.
     */
    private var gradientColors: IntArray? = null

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ShapedTextView)
            a?.let {
                solidColor = it.getColor(R.styleable.ShapedTextView_shapeColor, solidColor)
                cornerRadius = it.getDimension(R.styleable.ShapedTextView_shapeCorner, 0F)
                leftTopCorner = it.getDimension(R.styleable.ShapedTextView_leftTopCorner, 0F)
                rightTopCorner = it.getDimension(R.styleable.ShapedTextView_rightTopCorner, 0F)
                leftBottomCorner = it.getDimension(R.styleable.ShapedTextView_leftBottomCorner, 0F)
                rightBottomCorner = it.getDimension(R.styleable.ShapedTextView_rightBottomCorner, 0F)
                strokeWidth = it.getDimensionPixelOffset(R.styleable.ShapedTextView_strokeWidth, 0)
                strokeColor = it.getColor(R.styleable.ShapedTextView_strokeColour, strokeColor)
                dashGap = it.getDimension(R.styleable.ShapedTextView_dashGap, 0F)
                dashWidth = it.getDimension(R.styleable.ShapedTextView_dashWidth, 0F)
                startColor = it.getColor(R.styleable.ShapedTextView_startColor, 0)
                endColor = it.getColor(R.styleable.ShapedTextView_endColor, 0)
                direction = it.getInt(R.styleable.ShapedTextView_direct, 0)
                if (startColor != 0 && endColor != 0) {
                    gradientColors = intArrayOf(startColor, endColor)
                }

                it.recycle()
                setBackground(createBackgroundDrawable())
            }
        }
    }

    /**
     * Has no visible effect while a gradient is set, because the solid colour is applied only when
     * gradientColors is null.
     */
    fun setSolidColor(color: Int) {
        this.solidColor = color
    }

    fun setCornerRadius(radius: Float) {
        this.cornerRadius = radius
    }

    fun setLeftTopCorner(corner: Float) {
        this.leftTopCorner = corner
    }

    fun applyBackground() {
        setBackground(createBackgroundDrawable())
    }

    private fun createBackgroundDrawable(): GradientDrawable {
        // A direction of 0 gives a left-to-right gradient; any other value gives top-to-bottom.
        val orientation: GradientDrawable.Orientation =
            if (direction == 0) GradientDrawable.Orientation.LEFT_RIGHT else GradientDrawable.Orientation.TOP_BOTTOM
        val d = GradientDrawable(orientation, gradientColors)
        if (gradientColors == null) {
            d.setColor(solidColor)
        }
        // A non-zero uniform radius overrides every per-corner value: with cornerRadius 6 and
        // leftTopCorner 10, all four corners get 6.
        if (cornerRadius != 0F) {
            d.cornerRadius = cornerRadius
        } else if (leftTopCorner != 0F || rightTopCorner != 0F || leftBottomCorner != 0F || rightBottomCorner != 0F) {
            // Each corner contributes an equal x and y radius, in the order left top, right top,
            // right bottom, left bottom.
            d.cornerRadii = floatArrayOf(
                leftTopCorner, leftTopCorner,
                rightTopCorner, rightTopCorner,
                rightBottomCorner, rightBottomCorner,
                leftBottomCorner, leftBottomCorner
            )
        }
        // Applied whether or not a stroke was configured; a dashWidth of 0 draws the stroke as a
        // solid line.
        d.setStroke(strokeWidth, strokeColor, dashWidth, dashGap)

        return d
    }
}
