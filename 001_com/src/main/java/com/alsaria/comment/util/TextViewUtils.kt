/*
 * Extension helpers that show an icon toast from an activity and, for a TextView, colour parts of
 * the text, check for line overflow and replace one compound drawable.
 */
package com.alsaria.comment.util

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.comment.R

/**
 * 展示Toast
 * 需要传Message过来
 * @param iconRes 图标资源
 */
fun Activity.iconToast(message: String, success: Boolean = true, iconRes: Int = if (success) R.drawable.comm_face_success else R.drawable.comm_face_fail) {
    // iconRes defaults from success, so callers usually pass only the message and, optionally,
    // success.
    ToastUtils.showToast(this, iconRes, message, Toast.LENGTH_SHORT)
}

/**
 * 设置文字某段的颜色
 */
fun TextView.setColorSpanText(value: String, range: Map<Int, Int>, color: String) {
    val style = SpannableStringBuilder(value)
    // Each map entry is a start index and a length; for example, 2 to 3 colours characters 2 to 4.
    // color must be a string that Color.parseColor accepts or it throws, and a range past the end
    // of the text makes setSpan throw.
    range.iterator().forEach {
        val (start, size) = it
        style.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, (start + size), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    this.text = style
}

/**
 * 判断textview所显示的内容是否超过了maxLines行
 *
 * @return 是否超出了maxLines行或末行被省略
 */
fun TextView.exceedMaxLine(maxLines: Int): Boolean {
    var needsMore = false
    // Before the first layout pass, layout is null and the result is false.
    if (layout != null) {
        val lines = layout.lineCount
        // The result is also true when the last line is ellipsized, which catches text cut off at
        // exactly maxLines.
        if (lines > maxLines || lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {

            needsMore = true
        }
    }
    return needsMore
}

/**
 * textview设置图片
 * @param resid ：图片资源
 * @param position: 值分别为 0，1，2，3分别为左上右下
 */
fun TextView.setCompoundDrawables(resid: Int, position: Int = 2) {
    // compoundDrawables is ordered left, top, right, bottom. The three kept drawables are set
    // again with intrinsic bounds, and a position outside 0 to 3 changes nothing.
    val drawables = compoundDrawables
    val drawable = ContextCompat.getDrawable(context, resid)
    when (position) {
        0 ->  setCompoundDrawablesWithIntrinsicBounds(drawable, drawables[1], drawables[2], drawables[3])
        1 ->  setCompoundDrawablesWithIntrinsicBounds(drawables[0],drawable,drawables[2], drawables[3])
        2 ->  setCompoundDrawablesWithIntrinsicBounds(drawables[0],drawables[1],drawable, drawables[3])
        3 ->  setCompoundDrawablesWithIntrinsicBounds(drawables[0],drawables[1], drawables[2], drawable)
    }
}
