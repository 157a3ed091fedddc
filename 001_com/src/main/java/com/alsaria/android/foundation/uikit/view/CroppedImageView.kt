/*
 * Draws an image view's picture clipped to a rounded rectangle with its own radius per corner, or
 * to a centred circle when round corners are turned off. The constructor reads the XML attributes.
 * The setters change the radii. onDraw renders the drawable through the image matrix into an
 * offscreen bitmap, wraps that bitmap in a BitmapShader and fills the path or circle with it.
 * setImageSize makes the measured height follow the measured width by a stored aspect ratio.
 */
package com.alsaria.android.foundation.uikit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import com.alsaria.android.foundation.R
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.base.view.imageview.RatioImageView
import kotlin.math.min

class CroppedImageView : RatioImageView {
    /**
     * When false, onDraw paints a circle whose diameter is the view's smaller side instead of a
     * rounded rectangle.
     */
    private var drawRoundCorner = true

    private var cornerRadius = DisplayUtils.dp2px(4f).toFloat()
    /**
     * 左上角圆角半径
     */
     private var leftTopCorner = cornerRadius
    /**
     * 右上角圆角半径
     */
     private var rightTopCorner = cornerRadius
    /**
     * 右下角圆角半径
     */
     private var rightBottomCorner = cornerRadius
    /**
     * 左下角圆角半径
     */
     private var leftBottomCorner = cornerRadius

    /**
     * Created on the first draw at the view's size at that moment; onDraw reuses it only while the
     * view keeps that size, and otherwise allocates a new bitmap for that frame.
     */
    private val originBitmap: Bitmap by lazy {
        Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888)
    }
    private val roundPath = Path()
    /**
     * Eight values, an x and a y radius per corner, in the top-left, top-right, bottom-right,
     * bottom-left order that Path.addRoundRect expects.
     */
    private val cornerRadii = FloatArray(8)

    private val maskCanvas = Canvas()

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private val bounds: RectF by lazy {
        RectF(0f, 0f, width.toFloat(), height.toFloat())
    }


    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        attrs?.also {
            val ta =
                context.obtainStyledAttributes(attrs, R.styleable.CroppedImageView)
            drawRoundCorner = ta.getBoolean(
                R.styleable.CroppedImageView_drawRoundCorner,
                drawRoundCorner
            )
            // Setting the shared radius first updates cornerRadius, so each per-corner attribute
            // read below falls back to that new value when it is absent.
            setCornerRadius(ta.getDimension(R.styleable.CroppedImageView_corners, cornerRadius))
            leftTopCorner = ta.getDimension( R.styleable.CroppedImageView_leftTopCorner, cornerRadius)
            rightTopCorner = ta.getDimension(
                R.styleable.CroppedImageView_rightTopCorner,
                cornerRadius
            )
            rightBottomCorner = ta.getDimension(
                R.styleable.CroppedImageView_rightBottomCorner,
                cornerRadius
            )
            leftBottomCorner = ta.getDimension(
                R.styleable.CroppedImageView_leftBottomCorner,
                cornerRadius
            )
            ta.recycle()
        }
    }

    /** 设置圆角半径 */
    fun setCornerRadius(cornerRadius: Float) {
        // Overwrites any per-corner radius set earlier; none of these setters invalidates the
        // view, so a change shows on the next draw.
        this.cornerRadius = cornerRadius
        leftTopCorner = this.cornerRadius
        rightTopCorner = this.cornerRadius
        rightBottomCorner = this.cornerRadius
        leftBottomCorner = this.cornerRadius
    }

    /**
     * 左上角圆角半径
     */
    fun setLeftTopCorner(leftTopCorner: Float) {
        this.leftTopCorner = leftTopCorner
    }

    /**
     * 右上角圆角半径
     */
    fun getRightTopCorner(): Float {
        return rightTopCorner
    }

    /**
     * 右上角圆角半径
     */
    fun setRightTopCorner(rightTopCorner: Float) {
        this.rightTopCorner = rightTopCorner
    }

    /**
     * 右下角圆角半径
     */
    fun setRightBottomCorner(rightBottomCorner: Float) {
        this.rightBottomCorner = rightBottomCorner
    }

    /**
     * 左下角圆角半径
     */
    fun setLeftBottomCorner(leftBottomCorner: Float) {
        this.leftBottomCorner = leftBottomCorner
    }

    private var imageRatio = 0f

    /** The picture's own size: the view keeps its aspect, as tall as its width asks. */
    fun setImageSize(width: Int, height: Int) {
        // Stores height over width, so a 400x300 image gives 0.75; a zero or negative width stores
        // 0, which turns the measuring override off.
        imageRatio = if (width > 0) height.toFloat() / width else 0f
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the width the superclass measured and replaces only the height: 1080 px wide at
        // ratio 0.75 becomes 810 px tall, and the cast drops any fraction.
        if (imageRatio > 0f) setMeasuredDimension(measuredWidth, (measuredWidth * imageRatio).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        val drawable = drawable ?: run {
            super.onDraw(canvas)
            return
        }
        // A drawable with no intrinsic size gets the default drawing, as a missing drawable does
        // above.
        if (drawable.intrinsicWidth == 0 || drawable.intrinsicHeight == 0) {
            super.onDraw(canvas)
            return
        }
        // With rounding on and every radius zero there is nothing to cut away, so the default
        // drawing is used; in circle mode the radii play no part.
        if (drawRoundCorner && leftTopCorner == 0f && rightTopCorner == 0f && rightBottomCorner == 0f && leftBottomCorner == 0f) {
            super.onDraw(canvas)
            return
        }

        // The count is saved so that restoreToCount at the end undoes both the padding clip and
        // the translate.
        val saveCount = canvas.saveCount
        canvas.save()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && cropToPadding) {
            val scrollX = scrollX
            val scrollY = scrollY

            canvas.clipRect(
                scrollX + paddingLeft, scrollY + paddingTop,
                scrollX + right - left - paddingRight,
                scrollY + bottom - top - paddingBottom
            )
        }
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        // Clears the bitmap the mask canvas held from the previous draw, which is the reused one
        // when the size is unchanged, so old pixels don't show through transparent parts of the
        // new image.
        maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR)
        val bitmap =
            if (originBitmap.width == width && originBitmap.height == height) {
                originBitmap
            } else {
                Bitmap.createBitmap(
                    width, height,
                    Bitmap.Config.ARGB_8888
                )
            }
        maskCanvas.setBitmap(bitmap)
        // The image matrix places and scales the drawable as the view's scale type does, so the
        // offscreen bitmap holds the picture laid out as the plain view would show it.
        maskCanvas.setMatrix(imageMatrix)
        drawable.draw(maskCanvas)
        maskPaint.reset()
        maskPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
        // The shader samples the offscreen bitmap at canvas coordinates, so the shape drawn below
        // shows the image pixels that lie under it.
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        maskPaint.shader = shader
        if (drawRoundCorner) {
            // 四个角的弧度
            for (index in cornerRadii.indices) {
                // Indices 0-1 get the top-left radius, 2-3 top-right, 4-5 bottom-right and 6-7
                // bottom-left, so each corner uses the same x and y radius.
                when (index) {
                    in 0..1 -> {
                        cornerRadii[index] = leftTopCorner
                    }
                    in 2..3 -> {
                        cornerRadii[index] = rightTopCorner
                    }
                    in 4..5 -> {
                        cornerRadii[index] = rightBottomCorner
                    }
                    else -> {
                        cornerRadii[index] = leftBottomCorner
                    }
                }
            }
            roundPath.reset()
            // Kotlin's indexed-set syntax calls RectF.set(0, 0, width, height), which refreshes
            // the lazily built rect if the view has been resized.
            bounds[0f, 0f, width.toFloat()] = height.toFloat()
            roundPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW)
            canvas.drawPath(roundPath, maskPaint)
        } else {
            // Circle mode: a 300x200 view gets a circle of radius 100 centred at (150, 100).
            canvas.drawCircle(
                width / 2f,
                height / 2f,
                min(width, height) / 2f,
                maskPaint
            )
        }
        canvas.restoreToCount(saveCount)
    }
}
