/*
 * Rounds the corners of images loaded by Glide and can add a border. The image is first placed
 * according to the scale type the ImageView had at construction, then clipped to a rounded
 * rectangle, then an optional stroked border is drawn over it. transform picks the output size,
 * taking the source's own size for any WRAP_CONTENT dimension. It gets an ARGB_8888 bitmap from
 * Glide's pool, draws the masked image and then the border, and returns the result as a
 * pool-backed resource. Radius and border colour can be changed with setters and are part of
 * getId, which Glide uses as a cache key, so set them before the transformation is handed to
 * Glide.
 */
package com.alsaria.ticket.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource

import kotlin.math.abs

/**
 * Keeps the ImageView so each transform call can read its current layout params.
 */
class RoundCornersTransformation(context: Context, private val imageView: ImageView) : Transformation<Bitmap> {
    private val bitmapPool: BitmapPool
    private var radius  = 0f
    private var borderColor = 0
    private var cornerType = CornerType.ALL
    private var borderWidth = 1f
    /**
     * Read once in init, so changing the view's scale type later has no effect on this instance.
     */
    private val scaleType: ImageView.ScaleType

    init {
        bitmapPool = Glide.get(context).bitmapPool
        scaleType = imageView.scaleType
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    fun setBorderColor(borderColor: Int) {
        this.borderColor = borderColor
    }

    /**
     * Builds the id from every drawing parameter, so instances with equal settings share cached
     * results and changing radius or border colour gives a new key.
     */
    override fun getId(): String {
        return "${javaClass.name}(radius=$radius,borderColor=$borderColor,borderWidth=$borderWidth,cornerType=$cornerType,scaleType=$scaleType)"
    }

    override fun transform(resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        var outWidthV = outWidth
        var outHeightV = outHeight
        val source = resource.get()
        val layoutParams = imageView.layoutParams
        // A WRAP_CONTENT dimension replaces Glide's requested size with the source's size; for
        // example, a 300x200 source in a view with wrap-content width gets an output 300 wide.
        if (layoutParams.width == WRAP_CONTENT) {
            outWidthV = source.width
        }
        if (layoutParams.height == WRAP_CONTENT) {
            outHeightV = source.height
        }

        // The pool may have no matching bitmap and return null, in which case a fresh one is
        // allocated.
        val bitmap = bitmapPool.get(outWidthV, outHeightV, Bitmap.Config.ARGB_8888) ?: Bitmap.createBitmap(outWidthV, outHeightV, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // The border is drawn after masking so the DST_IN pass cannot erase it.
        drawMaskedBitmap(canvas, source, outWidthV, outHeightV)
        drawBorder(canvas, outWidthV, outHeightV)

        // The wrapper returns the bitmap to the same pool when Glide releases the resource.
        return BitmapResource.obtain(bitmap, bitmapPool)
    }

    /**
     * Draws the positioned source into a temporary bitmap and the rounded path into a mask bitmap,
     * then copies the image onto the canvas. Drawing the mask with DST_IN keeps canvas pixels only
     * where the mask is opaque, and its anti-aliased alpha softens the curved edges.
     */
    private fun drawMaskedBitmap(canvas: Canvas, source: Bitmap, width: Int, height: Int) {
        val path = createRoundRectPath(width, height)

        val paint = Paint(ANTI_ALIAS_FLAG)
        val roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val roundedBitmapCanvas = Canvas(roundedBitmap)
        roundedBitmapCanvas.drawBitmap(source, createScaleMatrix(source, width, height), Paint(ANTI_ALIAS_FLAG))
        val maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val maskBitmapCanvas = Canvas(maskBitmap)
        maskBitmapCanvas.drawPath(path, Paint(ANTI_ALIAS_FLAG))
        canvas.drawBitmap(roundedBitmap, 0f, 0f, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        canvas.drawBitmap(maskBitmap, 0f, 0f, paint)
        paint.xfermode = null
    }

    /**
     * Gives each corner the radius only if cornerType covers it; for example, TOP rounds top-left
     * and top-right and leaves both bottom corners square.
     */
    private fun createRoundRectPath(width: Int, height: Int): Path {
        val tempRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val leftTopRadius = if (listOf(CornerType.ALL, CornerType.LEFT_TOP, CornerType.LEFT, CornerType.TOP).contains(cornerType)) radius else 0f
        val rightTopRadius = if (listOf(CornerType.ALL, CornerType.RIGHT_TOP, CornerType.TOP, CornerType.RIGHT).contains(cornerType)) radius else 0f
        val rightBottomRadius = if (listOf(CornerType.ALL, CornerType.RIGHT_BOTTOM, CornerType.RIGHT, CornerType.BOTTOM).contains(cornerType)) radius else 0f
        val leftBottomRadius = if (listOf(CornerType.ALL, CornerType.LEFT_BOTTOM, CornerType.BOTTOM, CornerType.LEFT).contains(cornerType)) radius else 0f
        // addRoundRect expects x and y radius pairs, clockwise from top-left.
        val radioOfRx = floatArrayOf(leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius)

        val path = Path()
        path.addRoundRect(tempRect, radioOfRx, Path.Direction.CW)
        return path
    }

    /**
     * Builds a matrix that reproduces how ImageView places a drawable for the captured scale type.
     * Any other type, such as MATRIX, keeps the identity matrix and draws the source unscaled at
     * the top-left.
     */
    private fun createScaleMatrix(source: Bitmap, width: Int, height: Int): Matrix {
        val matrix = Matrix()
        when(scaleType){
            ImageView.ScaleType.CENTER -> {
                // No scaling, only centring; a 400-wide source in a 300-wide output gives deltaX
                // -50, cropping 50px on each side.
                val deltaX = (width - source.width) * 0.5f
                val deltaY = (height - source.height) * 0.5f
                matrix.setTranslate(deltaX, deltaY)
            }
            ImageView.ScaleType.CENTER_CROP -> {
                var dx = 0f
                var dy = 0f
                val scale: Float
                // Compares aspect ratios by cross-multiplying. For a 400x200 source into 300x300,
                // 120000 > 60000, so scale = 1.5, the scaled width is 600 and dx = -150, cropping
                // the sides.
                if (source.width * height > width * source.height) {
                    scale = height.toFloat() / source.height.toFloat()
                    dx = (width - source.width * scale) * 0.5f
                } else {
                    scale = width.toFloat() / source.width.toFloat()
                    dy = (height - source.height * scale) * 0.5f
                }
                matrix.setScale(scale, scale)
                matrix.postTranslate(dx, dy)
            }
            ImageView.ScaleType.CENTER_INSIDE -> {
                // Scales down only when the source does not fit; a 600x300 source into 300x300
                // gets scale 0.5, becomes 300x150 and is offset 75 vertically.
                val scale = if (source.width <= width && source.height <= height) 1.0f else minOf(width.toFloat() / source.width, height.toFloat() / source.height)
                val deltaX = abs(width - source.width * scale) * 0.5f
                val deltaY = abs(height - source.height * scale) * 0.5f
                matrix.setScale(scale, scale)
                matrix.postTranslate(deltaX, deltaY)
            }
            in listOf(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END) -> {
                // setRectToRect maps the whole source rect onto the output rect with the chosen
                // fit mode.
                val srcRect = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
                val dstRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
                // FIT_XY..FIT_END have ordinals 1..4
                val values = arrayOf(Matrix.ScaleToFit.FILL, Matrix.ScaleToFit.START, Matrix.ScaleToFit.CENTER, Matrix.ScaleToFit.END)
                matrix.setRectToRect(srcRect, dstRect, values[scaleType.ordinal - 1])
            }
            else -> {
            }
        }
        return matrix
    }

    private fun drawBorder(canvas: Canvas, width: Int, height: Int) {
        // Skipped for colour 0 (fully transparent) or a width under one pixel.
        if (borderColor == 0 || borderWidth < 1) {
            return
        }

        val paint = Paint(ANTI_ALIAS_FLAG)
            .apply {
                isAntiAlias = true
                color = borderColor
                strokeWidth = borderWidth
                style = Paint.Style.STROKE
            }

        // The stroke is centred on the bitmap edge, so half its width falls outside and is
        // clipped. The border uses the same radius on all four corners.
        val borderRectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val path = Path().apply { addRoundRect(borderRectF, radius, radius, Path.Direction.CW) }

        canvas.drawPath(path, paint)
    }

    /**
     * Selects which corners get the radius; side values round both corners on that side.
     */
    enum class CornerType {
        ALL, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM, TOP, BOTTOM, LEFT, RIGHT
    }
}
