/*
 * Builds a GradientDrawable background from XML attributes once, during construction: either a
 * solid colour or a two-colour gradient, with either one uniform corner radius or four separate
 * ones, and an optional dashed stroke. Nothing recomputes the background afterwards.
 */
package com.alsaria.ticket.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView

import com.alsaria.ticket.R

class ShapedTextView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    private var shapeColor = 0
    private var shapeCorner = 0F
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
    private var gradientColors: IntArray? = null

    init {
        // Without attrs, typedArray is null and the TextView keeps its default background.
        val typedArray = attrs?.let {
            context.obtainStyledAttributes(
                    it, R.styleable.ShapedTextView)
        }
        typedArray?.apply {
            shapeColor = getColor(R.styleable.ShapedTextView_shapeColor, shapeColor)
            shapeCorner = getDimension(R.styleable.ShapedTextView_shapeCorner, 0F)
            leftTopCorner = getDimension(R.styleable.ShapedTextView_leftTopCorner, 0F)
            rightTopCorner = getDimension(R.styleable.ShapedTextView_rightTopCorner, 0F)
            leftBottomCorner = getDimension(R.styleable.ShapedTextView_leftBottomCorner, 0F)
            rightBottomCorner = getDimension(R.styleable.ShapedTextView_rightBottomCorner, 0F)
            strokeWidth = getDimensionPixelOffset(R.styleable.ShapedTextView_strokeWidth, 0)
            strokeColor = getColor(R.styleable.ShapedTextView_strokeColour, strokeColor)
            dashGap = getDimension(R.styleable.ShapedTextView_dashGap, 0F)
            dashWidth = getDimension(R.styleable.ShapedTextView_dashWidth, 0F)

            startColor = getColor(R.styleable.ShapedTextView_startColor, 0)
            endColor = getColor(R.styleable.ShapedTextView_endColor, 0)
            direction = getInt(R.styleable.ShapedTextView_direct, 0)

            // Both colours must be non-zero; a fully transparent colour counts as unset, which
            // falls back to shapeColor.
            if (startColor != 0 && endColor != 0) {
                gradientColors = intArrayOf(startColor, endColor)
            }
            recycle()

            // The background is built after the fields are set and the typed array is recycled.
            this@ShapedTextView.background = createBackground()
        }

    }

    private fun createBackground(): GradientDrawable {
        // A direction of 0 gives left-to-right; any other value gives top-to-bottom.
        val orientation = if (direction == 0) GradientDrawable.Orientation.LEFT_RIGHT else GradientDrawable.Orientation.TOP_BOTTOM
        val bg = GradientDrawable(orientation, gradientColors)
        if (gradientColors == null) {
            bg.setColor(shapeColor)
        }
        // A non-zero shapeCorner overrides the per-corner values. The radii array holds x,y pairs
        // in the order top-left, top-right, bottom-right, bottom-left.
        if (shapeCorner != 0F) {
            bg.cornerRadius = shapeCorner
        } else if (leftTopCorner != 0F || rightTopCorner != 0F || leftBottomCorner != 0F || rightBottomCorner != 0F) {
            bg.cornerRadii = floatArrayOf(leftTopCorner, leftTopCorner, rightTopCorner,
                    rightTopCorner, rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner)
        }
        // The stroke is always set; a dashWidth of 0 draws a solid line.
        bg.setStroke(strokeWidth, strokeColor, dashWidth, dashGap)
        return bg
    }
}
