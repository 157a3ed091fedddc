/*
 * A FrameLayout that paints a blurred, downscaled copy of another view behind its children, then
 * an overlay color. On each dispatchDraw, prepareBuffers rebuilds the bitmaps, the canvas and the
 * RenderScript allocations when the target's size, scaleFactor or attachment has changed. The
 * target is then drawn into sourceBitmap at 1/scaleFactor, applyBlur runs ScriptIntrinsicBlur into
 * blurredBitmap, and that bitmap is drawn scaled back up. RenderScript is created on attach and
 * destroyed on detach. The target defaults to the hosting Activity's decor view.
 */
package com.alsaria.android.foundation.uikit.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.alsaria.android.foundation.R

/**
 * 增加模糊效果的布局。
 * 如果blur后的图片不容易区分，适当调高`BlurredLayout`背景的overlay
 */
@TargetApi(17)
class BlurredLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Created in onAttachedToWindow, and only on API 17 or later.
     */
    private var renderScript: RenderScript? = null
    private var blurScript: ScriptIntrinsicBlur? = null

    /**
     * inputAllocation wraps sourceBitmap; outputAllocation has the same type and receives the blur
     * result.
     */
    private var inputAllocation: Allocation? = null
    private var outputAllocation: Allocation? = null

    /**
     * 绘图缓存是否需要重建（attach或scaleFactor变化时置为`true`）
     */
    private var dirty: Boolean = false


    private var bitmapCanvas: Canvas? = null
    /**
     * The target size the buffers were built for; a different size triggers a rebuild in
     * prepareBuffers.
     */
    private var sourceWidth: Int = 0
    private var sourceHeight: Int = 0

    /**
     * 将[sourceBitmap]进行[blur][renderScript]模糊之后的结果
     */
    private var blurredBitmap: Bitmap? = null


    /**
     * 核心实例，接收[targetView]的draw遍历绘制
     */
    private var sourceBitmap: Bitmap? = null

    /**
     * 模糊出来的view，是否需要浮层（overlay），需要则设置为非透明色。默认 #80000000
     */
    private var overlayColor: Int = Color.parseColor("#80000000")
    /**
     * 模糊半径，不能超过25.0，否则抛异常。具体查看[RenderScript]文档
     */
    var blurRadius = 8.0f
        set(value) {
            field = value

            blurScript?.setRadius(value)
        }

    /**
     * 缩放比例。先按`1/scaleFactor`缩小再模糊，以减少耗时
     * @see Canvas.scale
     */
    var scaleFactor = 4
        set(value) {
            // Zero and negative values are ignored, since prepareBuffers divides by the factor;
            // setting the same value does not mark the buffers dirty.
            if (value > 0 && field != value) {
                field = value
                dirty = true
            }
        }

    /**
     * 模糊目标View。默认为[Activity.getWindow] = [Window.getDecorView]
     */
    private var targetView: View? = null

    /**
     * 正在把[targetView]画进[sourceBitmap]：目标包含本布局时（如decorView），其间本布局不再绘制，以免递归
     */
    private var drawingTarget = false

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BlurredLayout)
        blurRadius = ta.getFloat(R.styleable.BlurredLayout_blurRadius, blurRadius)
        scaleFactor = ta.getInt(R.styleable.BlurredLayout_scaleFactor, scaleFactor)
        overlayColor = ta.getColor(R.styleable.BlurredLayout_overlayColor, overlayColor)
        ta.recycle()

        // If the context is not an Activity, targetView stays null and prepareBuffers returns
        // false, so only the overlay and the children are drawn.
        if (context is Activity) {
            targetView = context.window?.decorView
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return
        }

        // Forces a rebuild on the next draw, so allocations made with an earlier RenderScript
        // instance are not reused.
        dirty = true

        renderScript = RenderScript.create(context)
        renderScript?.let {
            blurScript = ScriptIntrinsicBlur.create(it, Element.U8_4(it))
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // While the target is being drawn into sourceBitmap, this layout contributes nothing to
        // that bitmap, not even the overlay.
        if (drawingTarget) return
        if (prepareBuffers()) {
            // 用目标View的背景色（或透明）清空sourceBitmap
            if (targetView!!.background is ColorDrawable) {
                val color = (targetView!!.background as ColorDrawable).color
                sourceBitmap?.eraseColor(color)
            } else {
                sourceBitmap?.eraseColor(Color.TRANSPARENT)
            }

            drawingTarget = true
            targetView?.draw(bitmapCanvas!!)
            drawingTarget = false

            applyBlur()

            canvas.save()
            // Shifts by the difference between the two views' x and y properties, then scales by
            // scaleFactor so the small bitmap covers the target's full size again.
            canvas.translate(targetView!!.x - x, targetView!!.y - y)
            canvas.scale(scaleFactor.toFloat(), scaleFactor.toFloat())
            canvas.drawBitmap(blurredBitmap!!, 0f, 0f, null)
            canvas.restore()
        }

        // The overlay is drawn even when no blur could be prepared, so children always sit on top
        // of it.
        canvas.drawColor(overlayColor)
        super.dispatchDraw(canvas)
    }

    /**
     * 重置发生变化的绘图缓存
     * @return 是否有效；`true`，即所有必要的数据都已被填充
     */
    private fun prepareBuffers(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false
        }

        val targetView = targetView ?: return false

        if (bitmapCanvas == null || dirty || sourceWidth != targetView.width || sourceHeight != targetView.height) {
            dirty = false

            sourceWidth = targetView.width
            sourceHeight = targetView.height

            // Example: width 1080 with factor 4 gives 270, and 270 - 2 + 4 = 272. A width already
            // divisible by 4, such as 268, also gains 4 and becomes 272.
            val scaledWidth = sourceWidth / scaleFactor
            val scaledHeight = sourceHeight / scaleFactor

            // 宽高向上对齐到4的倍数
            val bitmapWidth = scaledWidth - scaledWidth % 4 + 4
            val bitmapHeight = scaledHeight - scaledHeight % 4 + 4

            // 检查Bitmap是否需要重新建立（大小发生变化）
            if (blurredBitmap == null || blurredBitmap!!.width != bitmapWidth || blurredBitmap!!.height != bitmapHeight) {
                // 由于被模糊的sourceBitmap发生变化，统一重新创建所有的[Bitmap]对象
                sourceBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                        Bitmap.Config.ARGB_8888)

                if (sourceBitmap == null) {
                    return false
                }

                blurredBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                        Bitmap.Config.ARGB_8888)

                if (blurredBitmap == null) {
                    return false
                }
            }

            // 创建必需的对象
            bitmapCanvas = Canvas(sourceBitmap!!)

            // 按scaleFactor缩小绘制
            bitmapCanvas?.scale(1f / scaleFactor, 1f / scaleFactor)

            // These steps run whenever the rebuild condition holds, so the canvas (scaled by
            // 1/scaleFactor) and both allocations are recreated even when the bitmaps are reused.
            // The output allocation copies the input's type, so both share dimensions and element.
            inputAllocation = Allocation.createFromBitmap(renderScript, sourceBitmap,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT)

            outputAllocation = Allocation.createTyped(renderScript, inputAllocation?.type)
        }
        return true
    }

    private fun applyBlur() {
        // The freshly drawn source pixels are copied into the allocation on every frame before the
        // blur runs.
        inputAllocation?.copyFrom(sourceBitmap)

        blurScript?.setInput(inputAllocation)
        // forEach runs the blur over every cell of outputAllocation, reading from the input set
        // just before.
        blurScript?.forEach(outputAllocation)

        outputAllocation?.copyTo(blurredBitmap)
    }

    /**
     * The RenderScript is destroyed here, and the next attach creates a new one and marks the
     * buffers dirty.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // 释放RenderScript资源
        renderScript?.destroy()
    }
}
