/*
 * Builds a GradientDrawable background for a TextView from XML attributes: a solid fill or
 * two-colour gradient, one shared or four separate corner radii, and an optionally dashed stroke.
 * init applies it only when attributes exist. setSolidColor and setCornerRadius merely store
 * values, so applyBackground has to be called before they show.
 */
package com.alsaria.comment.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView
import com.alsaria.comment.R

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
     * Set only when both gradient colours are non-zero; a transparent (0) colour at either end
     * leaves this null, and the solid colour is used instead.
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
     * Ignored while gradientColors is set, since the solid colour is applied only when there is no
     * gradient.
     */
    fun setSolidColor(color: Int) {
        this.solidColor = color
    }

    fun setCornerRadius(radius: Float) {
        this.cornerRadius = radius
    }

    fun applyBackground() {
        setBackground(createBackgroundDrawable())
    }

    private fun createBackgroundDrawable(): GradientDrawable {
        // 0 means left to right; every other direction value means top to bottom.
        val orientation: GradientDrawable.Orientation =
            if (direction == 0) GradientDrawable.Orientation.LEFT_RIGHT else GradientDrawable.Orientation.TOP_BOTTOM
        val d = GradientDrawable(orientation, gradientColors)
        if (gradientColors == null) {
            d.setColor(solidColor)
        }
        // The shared radius takes priority: if it is non-zero, per-corner attributes are ignored,
        // so shapeCorner 4dp with leftTopCorner 12dp rounds all corners by 4dp.
        if (cornerRadius != 0F) {
            d.cornerRadius = cornerRadius
        } else if (leftTopCorner != 0F || rightTopCorner != 0F || leftBottomCorner != 0F || rightBottomCorner != 0F) {
            // Per-corner radii apply only when the shared radius is 0 and at least one corner is
            // non-zero.
            d.cornerRadii = floatArrayOf(
                leftTopCorner, leftTopCorner,
                rightTopCorner, rightTopCorner,
                rightBottomCorner, rightBottomCorner,
                leftBottomCorner, leftBottomCorner
            )
        }
        // Always set; a dashWidth of 0 makes the stroke solid rather than dashed.
        d.setStroke(strokeWidth, strokeColor, dashWidth, dashGap)

        return d
    }
}
