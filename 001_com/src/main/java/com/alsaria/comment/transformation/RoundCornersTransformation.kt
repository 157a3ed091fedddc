/*
 * A Glide bitmap transformation that redraws a loaded bitmap at the target size with some or all
 * corners rounded and an optional stroked outline. transform picks the output size, using the
 * source size for any WRAP_CONTENT side of the held ImageView, and takes an ARGB_8888 bitmap from
 * the pool. It then calls drawBitmapWithCorners and drawBorder on one canvas in that order, so the
 * border lies over the clipped image. Both drawing steps rebuild the same rounded path from
 * createCornerPath, and createScaleMatrix places the image according to scaleType. All settings
 * are fixed at construction and are also part of the cache id.
 */
package com.alsaria.comment.transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.alsaria.android.foundation.utils.DisplayUtils

/**
 * 图片加载圆角转换
 *
 *
 * radius ： 圆角弧度
 * ImageView control : 通过指定 ScaleType 等控制图片显示效果
 */
class RoundCornersTransformation : Transformation<Bitmap> {

    // 圆角弧度
    private val radius: Float
    // 四个角状态
    private val cornerType: CornerType
    // 图片view
    private val imageView: ImageView
    // 全局边框颜色
    private val borderColor: Int
    // 全局边框宽度
    private val borderWidth: Float
    // 图片显示模式
    private val scaleType: ImageView.ScaleType
    //缓存池
    private val bitmapPool: BitmapPool

    /**
     * Converted on every read; the dp value is truncated to an Int first, so a radius of 4.7 is
     * treated as 4 dp.
     */
    val radiusInPx: Float
        get() = DisplayUtils.dpToPx(radius.toInt()).toFloat()


    /**
     * 圆角的类型
     */
    enum class CornerType {
        /**
         * 全部
         */
        ALL,

        /**
         * 只有左顶部
         */
        LEFT_TOP,

        /**
         * 只有右顶部
         */
        RIGHT_TOP,

        /**
         * 只有左底部
         */
        LEFT_BOTTOM,

        /**
         * 只有右底部
         */
        RIGHT_BOTTOM,

        /**
         * 顶部
         */
        TOP,

        /**
         * 底部
         */
        BOTTOM,

        /**
         * 左部
         */
        LEFT,

        /**
         * 右部
         */
        RIGHT
    }

    /**
     *
     * @param bitmapPool 图片缓存池
     * @param imageView 目标ImageView
     * @param radius 图片圆角
     * @param cornerType 圆角的角类型
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色 0为不显示边框
     * @param scaleType 图片展示模式
     */
    constructor(
        bitmapPool: BitmapPool,
        imageView: ImageView,
        radius: Float,
        cornerType: CornerType,
        borderColor: Int,
        borderWidth: Float,
        scaleType: ImageView.ScaleType
    ) {
        this.bitmapPool = bitmapPool
        this.imageView = imageView
        this.radius = radius
        this.cornerType = cornerType
        // A borderColor of 0 or a borderWidth below 1 makes drawBorder skip the outline.
        this.borderColor = borderColor
        this.borderWidth = borderWidth
        this.scaleType = scaleType
    }

    /**
     *
     * @param bitmapPool 图片缓存池
     * @param imageView 目标ImageView
     * @param radius 图片圆角
     * @param cornerType 圆角的角类型
     * @param scaleType 图片展示模式
     */
    constructor(
        bitmapPool: BitmapPool,
        imageView: ImageView,
        radius: Float,
        cornerType: CornerType,
        scaleType: ImageView.ScaleType?
    ) {
        this.bitmapPool = bitmapPool
        this.imageView = imageView
        this.radius = radius
        this.cornerType = cornerType
        // This constructor has no border, because color 0 and width 0 make drawBorder return at
        // once; a null scaleType falls back to CENTER_CROP.
        this.borderColor = 0
        this.borderWidth = 0.0f
        this.scaleType = scaleType ?: ImageView.ScaleType.CENTER_CROP
    }

    /**
     * Glide uses this string to tell transformations apart in its cache keys, so it lists every
     * setting that changes the output; the ImageView and pool are left out, so two instances with
     * the same settings share an id.
     */
    override fun getId(): String {
        return "${this.javaClass.name}(radius=$radius, cornerType=$cornerType, borderColor=$borderColor, borderWidth=$borderWidth, scaleType=$scaleType)"
    }

    override fun transform(resource: Resource<Bitmap>, width: Int, height: Int): Resource<Bitmap> {
        val source = resource.get()
        val params = imageView.layoutParams
        // Starts from the size Glide requested, and a WRAP_CONTENT side is replaced below by the
        // source's own size. For example, a 300x200 source, a wrap-content width and a request of
        // 500x500 give 300x500.
        var newWidth = width
        var newHeight = height
        // 处理 WrapContent
        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) newWidth = source.width
        if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) newHeight = source.height
        // A reused pool bitmap is preferred, and a new one is allocated only when the pool has
        // none of this size and config.
        var result = bitmapPool.get(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        if (result == null) { // 保证对象一定不为空
            result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(result)
        drawBitmapWithCorners(canvas, source, newWidth, newHeight)
        drawBorder(canvas, newWidth, newHeight)
        // Wrapping with the pool lets Glide return the bitmap to the same pool when the resource
        // is recycled.
        return BitmapResource.obtain(result, bitmapPool)
    }

    /**
     * 绘制背景
     * @param canvas 画布
     * @param bitmap 图片
     * @param width 宽
     * @param height 高
     */
    private fun drawBitmapWithCorners(canvas: Canvas, bitmap: Bitmap, width: Int, height: Int) {
        // The scaled image and the corner shape are drawn into two separate full-size temporary
        // bitmaps, so that they can be combined on the target canvas with a Porter-Duff mode.
        val cp = createCornerPath(width, height)

        // new antialiasing
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // create a texture bitmap and draw image
        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val can1 = Canvas(image)
        // The matrix places the source as scaleType asks, and any area it does not cover stays
        // transparent.
        can1.drawBitmap(bitmap, createScaleMatrix(bitmap, width, height), Paint(Paint.ANTI_ALIAS_FLAG))

        // create a texture bitmap and draw path
        val path = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val can2 = Canvas(path)
        can2.drawPath(cp, Paint(Paint.ANTI_ALIAS_FLAG))

        canvas.drawBitmap(image, 0f, 0f, paint)
        // DST_IN keeps the image already on the canvas only where the mask is opaque. Pixels
        // outside the rounded path, which are the cut corners, become transparent, and the
        // anti-aliased mask edge softens the curve.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        canvas.drawBitmap(path, 0f, 0f, paint)
        paint.xfermode = null

        // 放弃这些中间产物
        image.recycle()
        path.recycle()
    }

    /**
     * 创建路径(根据view的width和height，按CornerType不同返回带圆角的path)
     * @param width 宽
     * @param height 高
     * @return 路径
     */
    private fun createCornerPath(width: Int, height: Int): Path {
        // Radii are in pixels from radiusInPx, and a corner gets the full radius only when
        // cornerType includes it. For example, BOTTOM gives tl=0, tr=0, br=r and bl=r, so only the
        // lower corners are rounded.
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // 左上
        val tl = if (cornerType == CornerType.ALL ||
            cornerType == CornerType.LEFT_TOP ||
            cornerType == CornerType.LEFT ||
            cornerType == CornerType.TOP
        ) radiusInPx else 0f
        // 右上
        val tr = if (cornerType == CornerType.ALL ||
            cornerType == CornerType.RIGHT_TOP ||
            cornerType == CornerType.TOP ||
            cornerType == CornerType.RIGHT
        ) radiusInPx else 0f
        // 右下
        val br = if (cornerType == CornerType.ALL ||
            cornerType == CornerType.RIGHT_BOTTOM ||
            cornerType == CornerType.RIGHT ||
            cornerType == CornerType.BOTTOM
        ) radiusInPx else 0f
        // 左下
        val bl = if (cornerType == CornerType.ALL ||
            cornerType == CornerType.LEFT_BOTTOM ||
            cornerType == CornerType.BOTTOM ||
            cornerType == CornerType.LEFT
        ) radiusInPx else 0f
        val p = Path()//顺时针构造8个值，分别表示每个角的x轴和y轴的半径
        // The order is top-left, top-right, bottom-right, bottom-left, with the x radius then the
        // y radius for each, so equal pairs give circular arcs.
        p.addRoundRect(rect, floatArrayOf(tl, tl, tr, tr, br, br, bl, bl), Path.Direction.CW)
        return p
    }

    /**
     * 绘制边框
     * @param canvas 画布
     * @param width 宽
     * @param height 高
     */
    private fun drawBorder(canvas: Canvas, width: Int, height: Int) {
        // A color of 0, which is fully transparent, or a width under 1 px means no border. The
        // constructor without border arguments always ends here.
        if (borderColor == 0 || borderWidth < 1) {
            return
        }
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = borderColor
        // The stroke is centred on the path, which runs along the bitmap's edges, so only the
        // inner half lands inside the bitmap; a 4 px width shows about 2 px.
        paint.strokeWidth = borderWidth
        paint.style = Paint.Style.STROKE
        val p = Path()
        p.addPath(createCornerPath(width, height))
        canvas.drawPath(p, paint)
    }

    /**
     * 计算的显示Matrix
     * @param bitmap 待计算的bitmap
     * @param width 目标显示宽
     * @param height 目标显示高
     * @return 返回有效的matrix
     */
    private fun createScaleMatrix(bitmap: Bitmap, width: Int, height: Int): Matrix {
        val matrix = Matrix()
        val dx: Float
        val dy: Float
        when (scaleType) {
            ImageView.ScaleType.CENTER// 居中显示，不缩放
            -> {
                // There is no scaling; half the size difference centres the bitmap. For example, a
                // 200x50 bitmap in a 100x100 target gives dx=-50 and dy=25, which crops the sides.
                dx = (width - bitmap.width) * 0.5f
                dy = (height - bitmap.height) * 0.5f
                matrix.setTranslate(dx, dy)
            }
            ImageView.ScaleType.CENTER_CROP// 居中裁切，等比缩放铺满，超出部分裁切
            -> {
                var scale: Float
                var dx:Float
                var dy = 0f
                // The aspect ratios are compared by cross-multiplying. When the bitmap is
                // relatively wider than the target, it is scaled to the target height and centred
                // horizontally. Example: 200x100 into 100x100 gives 20000 > 10000, so scale=1.0,
                // dx=-50 and dy=0.
                if (bitmap.width * height > bitmap.height * width) {
                    scale = height.toFloat() / bitmap.height.toFloat()
                    dx = (width - bitmap.width * scale) * 0.5f
                } else {
                    scale = width.toFloat() / bitmap.width.toFloat()
                    dy = (height - bitmap.height * scale) * 0.5f
                    dx = 0f
                }
                matrix.setScale(scale, scale)
                matrix.postTranslate(dx, dy)
            }
            ImageView.ScaleType.CENTER_INSIDE// 居中不裁切，原比例
            -> {
                val scale: Float
                // A bitmap that already fits keeps scale 1 and is only centred; a larger one
                // shrinks by the tighter ratio. Example: 400x200 into 100x100 gives scale 0.25, a
                // size of 100x50, dx=0 and dy=25.
                if (bitmap.width <= width && bitmap.height <= height) {
                    scale = 1.0f
                } else {
                    scale = Math.min(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
                }
                dx = Math.abs(width - bitmap.width * scale) * 0.5f
                dy = Math.abs(height - bitmap.height * scale) * 0.5f
                matrix.setScale(scale, scale)
                matrix.postTranslate(dx, dy)
            }
            // The index relies on the declared order of ImageView.ScaleType, where MATRIX is 0 and
            // FIT_XY, FIT_START, FIT_CENTER and FIT_END are 1 to 4. They map to FILL, START,
            // CENTER and END.
            ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END ->
                matrix.setRectToRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                arrayOf(Matrix.ScaleToFit.FILL, Matrix.ScaleToFit.START, Matrix.ScaleToFit.CENTER, Matrix.ScaleToFit.END)[scaleType.ordinal - 1])
            else -> {
            }
        }
        // MATRIX falls to the empty branch and gets the identity matrix, so the source is drawn at
        // its own size from the top-left corner.
        return matrix
    }
}
