/*
 * Produces a blurred copy of a bitmap sized to a view. The source is first scaled and
 * center-cropped onto a new ARGB_8888 bitmap of the view's width and height. That bitmap is then
 * run through RenderScript's intrinsic blur, and the result is copied back into the same bitmap
 * and returned. Each call creates and destroys its own RenderScript context, so the single shared
 * instance keeps no state between calls.
 */
package com.alsaria.android.main.extensions

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View

class BlurHelper private constructor() {
    companion object {
        val instance = BlurHelper()
    }

    /*
    Do blurring
    1. change bitmap's aspect ratio to fit target view
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun blur(context: Context, source: Bitmap, radius: Int,
             target: View): Bitmap {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        val bitmapOut = fitBitmapToView(source, target)
        val rs = RenderScript.create(context)
        val alloc = Allocation.createFromBitmap(rs, bitmapOut)
        val blurred = Allocation.createTyped(rs, alloc.type)
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        script.setInput(alloc)
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25 and rejects other values.
        script.setRadius(radius.toFloat())
        script.forEach(blurred)
        blurred.copyTo(bitmapOut)
        rs.destroy()
        return bitmapOut
    }

    // Scales and center-crops the bitmap to the size of the view
    private fun fitBitmapToView(bitmap: Bitmap, view: View): Bitmap {
        val b = BitmapDrawable(view.resources, bitmap)
        val width = b.intrinsicWidth
        val height = b.intrinsicHeight
        val fitWidth = view.width
        val fitHeight = view.height
        val m = Matrix()
        var scale: Float
        var dx = 0f
        var dy = 0f
        // Aspect ratios are compared by cross-multiplying. For example, a 200x100 source in a
        // 100x100 view gives 20000 > 10000, so the heights are matched at scale 1.0, and dx = (100
        // - 200) * 0.5 = -50 crops 50 pixels from each side.
        if (width * fitHeight > fitWidth * height) {
            scale = fitHeight.toFloat() / height.toFloat()
            dx = (fitWidth - width * scale) * 0.5f
        } else {
            scale = fitWidth.toFloat() / width.toFloat()
            dy = (fitHeight - height * scale) * 0.5f
        }
        m.setScale(scale, scale)
        m.postTranslate(Math.round(dx).toFloat(), Math.round(dy).toFloat())
        val bitmapOut = Bitmap.createBitmap(fitWidth, fitHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmapOut)
        canvas.concat(m)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return bitmapOut
    }
}
