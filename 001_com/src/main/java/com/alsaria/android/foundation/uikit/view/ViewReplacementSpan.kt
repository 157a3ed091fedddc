/*
 * Lets a View take the place of a run of text. getSize measures the view with no size limit, lays
 * it out at the origin, reserves its width and reshapes the line's font metrics around its height.
 * draw then paints that laid-out view centered on the text line.
 */
package com.alsaria.android.foundation.uikit.view

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup

/**
 * 显示 view 的 span
 *
 * @param mView 供 span 绘制的view
 */
// ViewReplacementSpan 支持显示任意相对复杂度的 view 作为占位。
internal class ViewReplacementSpan constructor(mView: View) : ReplacementSpan() {

    private var view: View = mView

    init {
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {

        // UNSPECIFIED with size 0 lets the view take whatever size it asks for in both directions.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )

        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )

        view.measure(widthMeasureSpec, heightMeasureSpec)

        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // 这里要注意控制空间大小，设置为 view 高度的一半
        fm?.let {
            // Half the measured height goes above the baseline and half below. For an odd height
            // such as 31, integer division gives -15 and 15, so the line reserves 30.
            it.top = -view.measuredHeight / 2
            it.ascent = it.top
            it.bottom = view.measuredHeight / 2
            it.descent = it.bottom
        }

        // After layout at left 0, right equals measuredWidth, which is the width the span takes in
        // the text.
        return view.right

    }


    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {

        // 获取画笔的字体度量
        val fontMetricsInt = paint.fontMetricsInt

        // 计算控件竖直居中于文本时的顶部位置y
        val transtateY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - view.measuredHeight / 2

        // Example: y=100, ascent=-40 and descent=10 give a text center of 85, so a 30-pixel-tall
        // view gets its top at 70. Saving the canvas lets restore undo the translation so later
        // drawing is not shifted.
        canvas.save()

        canvas.translate(x, transtateY.toFloat())

        view.draw(canvas)

        canvas.restore()

    }

}
