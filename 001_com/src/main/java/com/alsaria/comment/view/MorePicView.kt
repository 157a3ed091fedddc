/*
 * An image that, when its contentDescription is non-empty, draws a half-transparent mask over
 * itself and that text centred on top.
 */
package com.alsaria.comment.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils

import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.base.view.imageview.RatioImageView

/**
 * 带半透明遮罩并居中绘制 contentDescription 文字的图片
 */
class MorePicView @JvmOverloads
constructor(context: Context) : RatioImageView(context) {
    private var maskColor: Int = Color.parseColor("#80000000")
    private var textSize: Float = DisplayUtils.dp2px(16).toFloat()
    private var textColor: Int = Color.parseColor("#FFFFFF")
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = textColor
        it.textSize = textSize
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        val text = contentDescription
        // An empty or null description leaves the plain image with no mask.
        if (TextUtils.isEmpty(text)) return

        canvas.drawColor(maskColor)
        val x = (width - paint.measureText(text.toString())) / 2
        // The baseline centres the text box, since ascent is negative: height 100, ascent -15 and
        // descent 4 give y = (100 + 11) / 2 = 55.5.
        val y = (height - getTextCenterOffset(paint)) / 2
        canvas.drawText(
            text.toString(),
            x,
            y,
            paint
        )
    }

    /**
     * 获取文字垂直居中偏移量
     */
    private fun getTextCenterOffset(paint: Paint): Float {
        val fontMetrics = paint.fontMetrics
        return fontMetrics.descent + fontMetrics.ascent
    }

}
