/*
 * Builds the view's background as a GradientDrawable from XML attributes: shape, optional fixed
 * size, solid color or two-color gradient, corner radii and a possibly dashed stroke. The drawable
 * is created only in the constructor when attributes are given, and in refreshBackground. Changes
 * to the public properties therefore show only after refreshBackground is called. A color value of
 * 0 counts as unset throughout.
 */
package com.alsaria.android.foundation.uikit.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.alsaria.android.foundation.R

/**
 * 自绘形状TextView，包含：圆形、矩形、椭圆、线条，及纯色、渐变等效果
 */
open class ShapedTextView : AppCompatTextView {

    private var shape: Int

    /**
     * -1 means unset; the drawable gets an explicit size only when both are set.
     */
    private var widthSize: Int
    private var heightSize: Int

    @ColorInt
    var shapeColor: Int = 0
    /**
     * A non-zero shapeCorner rounds all corners and overrides the four per-corner values.
     */
    var shapeCorner: Float = 0f

    var leftTopCorner: Float = 0f
    var rightTopCorner: Float = 0f
    private var leftBottomCorner: Float = 0f
    var rightBottomCorner: Float = 0f

    var strokeWidth: Int = 0
    var strokeColor: Int = 0

    private var dashGap: Float = 0f
    private var dashWidth: Float = 0f

    @get:ColorInt
    var startColor: Int = 0
        set(value) {
            field = value
            // A gradient is set up once either end color is non-zero; the other end then stays 0,
            // which is transparent.
            if (field != 0 || endColor != 0) {
                gradientColors = intArrayOf(field, endColor)
            }
        }
    @get:ColorInt
    var endColor: Int = 0
        set(value) {
            field = value
            if (startColor != 0 || field != 0) {
                gradientColors = intArrayOf(startColor, field)
            }
        }
    /**
     * 0 draws the gradient left to right; any other value draws it top to bottom.
     */
    private var direct: Int = 0

    /**
     * Null means a solid shapeColor fill; non-null means the gradient replaces it.
     */
    private var gradientColors: IntArray? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {

        shape = GradientDrawable.RECTANGLE
        widthSize = -1
        heightSize = -1

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapedTextView)
            if (typedArray != null) {
                // The attribute value is used directly as the GradientDrawable shape constant.
                this.shape = typedArray.getInt(R.styleable.ShapedTextView_shape, 0)
                this.widthSize = typedArray.getDimensionPixelSize(R.styleable.ShapedTextView_widthSize, -1)
                this.heightSize = typedArray.getDimensionPixelSize(R.styleable.ShapedTextView_heightSize, -1)
                this.shapeColor = typedArray.getColor(R.styleable.ShapedTextView_shapeColor, shapeColor)
                this.shapeCorner = typedArray.getDimension(R.styleable.ShapedTextView_shapeCorner, 0f)
                this.leftTopCorner = typedArray.getDimension(R.styleable.ShapedTextView_leftTopCorner, 0f)
                this.rightTopCorner = typedArray.getDimension(R.styleable.ShapedTextView_rightTopCorner, 0f)
                this.leftBottomCorner = typedArray.getDimension(R.styleable.ShapedTextView_leftBottomCorner, 0f)
                this.rightBottomCorner = typedArray.getDimension(R.styleable.ShapedTextView_rightBottomCorner, 0f)
                this.strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.ShapedTextView_strokeWidth, 0)
                this.strokeColor = typedArray.getColor(R.styleable.ShapedTextView_strokeColour, strokeColor)
                this.dashGap = typedArray.getDimension(R.styleable.ShapedTextView_dashGap, 0f)
                this.dashWidth = typedArray.getDimension(R.styleable.ShapedTextView_dashWidth, 0f)
                this.startColor = typedArray.getColor(R.styleable.ShapedTextView_startColor, 0)
                this.endColor = typedArray.getColor(R.styleable.ShapedTextView_endColor, 0)
                this.direct = typedArray.getInt(R.styleable.ShapedTextView_direct, 0)
                // Repeats the setters' rule once both colors have been read.
                if (startColor != 0 || endColor != 0) {
                    gradientColors = intArrayOf(startColor, endColor)
                }
                typedArray.recycle()
                // Built only after every attribute is read, so each one takes effect.
                background = createDrawable()
            }
        }


    }

    fun refreshBackground() {
        background = createDrawable()
    }

    private fun createDrawable(): GradientDrawable {
        val orientation = if (direct == 0) {
            GradientDrawable.Orientation.LEFT_RIGHT
        } else {
            GradientDrawable.Orientation.TOP_BOTTOM
        }
        val drawable = GradientDrawable(orientation, gradientColors)
        drawable.shape = shape

        if (widthSize != -1 && heightSize != -1) {
            drawable.setSize(widthSize, heightSize)
        }

        if (gradientColors == null) {
            drawable.setColor(shapeColor)
        }

        if (shapeCorner != 0f) {
            drawable.cornerRadius = shapeCorner
        } else if (leftTopCorner != 0f || rightTopCorner != 0f || leftBottomCorner != 0f || rightBottomCorner != 0f) {
            // Two values (x and y radius) per corner, in the order top-left, top-right,
            // bottom-right, bottom-left.
            drawable.cornerRadii = floatArrayOf(leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner,
                    rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner)
        }

        // Always applied; strokeWidth 0 leaves no visible border, and dashWidth 0 gives a solid
        // line.
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap)

        return drawable

    }


}
