/*
 * Clips a bitmap drawable to a rounded rectangle or, when round corners are off, to a centred
 * circle. When the drawable or view size changes, onDraw paints the shape into an offscreen bitmap
 * and then draws the image over it with SRC_IN, so only pixels inside the shape remain. Every
 * frame then copies that cached bitmap to the screen. Drawables that are not BitmapDrawable are
 * drawn unclipped by the parent.
 */
package com.alsaria.android.main.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R
import com.alsaria.base.view.imageview.RatioImageView
import kotlin.math.min

class CroppedImageView(
    context: Context,
    attrs: AttributeSet? = null
) : RatioImageView(context, attrs) {
    /**
     * Offscreen mask and its canvas, rebuilt when the drawable or view size changes and reused on
     * all other frames.
     */
    private var maskBitmap: Bitmap? = null
    private var maskCanvas: Canvas? = null

    /**
     * When false, the image is clipped to a circle and the corner radii are ignored.
     */
    private var roundCornerEnabled = true
    private var cornerRadius = DisplayUtils.dpToPx(4).toFloat()
    /**
     * Each corner starts at the 4dp default; in XML an unset corner takes the resolved shared
     * radius instead.
     */
    private var leftTopCorner = cornerRadius
    private var rightTopCorner = cornerRadius
    private var rightBottomCorner = cornerRadius
    private var leftBottomCorner = cornerRadius

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.CroppedImageView)
            with(a) {
                roundCornerEnabled =
                    getBoolean(R.styleable.CroppedImageView_drawRoundCorner, roundCornerEnabled)
                cornerRadius = getDimension(R.styleable.CroppedImageView_corners, cornerRadius)
                leftTopCorner =
                    getDimension(R.styleable.CroppedImageView_leftTopCorner, cornerRadius)
                rightTopCorner =
                    getDimension(R.styleable.CroppedImageView_rightTopCorner, cornerRadius)
                rightBottomCorner =
                    getDimension(R.styleable.CroppedImageView_rightBottomCorner, cornerRadius)
                leftBottomCorner =
                    getDimension(R.styleable.CroppedImageView_leftBottomCorner, cornerRadius)
            }
            a.recycle()
        }
    }

    private val clipPath = Path()
    /**
     * Holds an x and y radius for each of the four corners; onDraw fills it before building
     * clipPath.
     */
    private val cornerRadii = FloatArray(8)

    private fun getViewBounds(): RectF {
        return RectF(0f, 0f, width.toFloat(), height.toFloat())
    }

    private var lastDrawable: Drawable? = null

    override fun onDraw(canvas: Canvas) {
        if (drawable !is BitmapDrawable) {
            super.onDraw(canvas)
            return
        }
        // The mask is built only when the drawable instance or the view size changes; later frames
        // reuse the cached bitmap.
        if (lastDrawable != drawable || maskBitmap?.width != width || maskBitmap?.height != height) {
            lastDrawable = drawable

            maskBitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            maskCanvas = Canvas(maskBitmap!!)
            // The shape is drawn with the drawable's own paint, so that same paint later carries
            // the SRC_IN mode into the image draw.
            val paint = (drawable as BitmapDrawable).paint
            paint.isAntiAlias = true
            if (roundCornerEnabled) {
                // left top, right top, right bottom, left bottom
                for (i in cornerRadii.indices) {
                    cornerRadii[i] = when (i) {
                        0, 1 -> leftTopCorner
                        2, 3 -> rightTopCorner
                        4, 5 -> rightBottomCorner
                        else -> leftBottomCorner
                    }
                }
                clipPath.reset()
                clipPath.addRoundRect(getViewBounds(), cornerRadii, Path.Direction.CW)

                maskCanvas?.drawPath(
                    clipPath,
                    paint
                )
            } else {
                // Circle inscribed in the view: for 200x100 px the centre is (100, 50) and the
                // radius is 50.
                maskCanvas?.drawCircle(
                    width / 2f,
                    height / 2f,
                    min(width, height) / 2f,
                    paint
                )
            }
            // SRC_IN keeps the image only where the shape already has alpha and leaves the rest of
            // the mask transparent.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            // Draws the image through the parent into the mask bitmap instead of the screen
            // canvas.
            super.onDraw(maskCanvas)

            // reset the Xfermode
            paint.xfermode = null
        }
        // Runs on every frame, including frames that skip the rebuild.
        canvas.drawBitmap(maskBitmap!!, 0f, 0f, null)
    }
}
