/*
 * A text view that draws one-pixel divider lines along the edges named in its tag. The tag is
 * split into tokens once at construction and again on every setTag call. dispatchDraw then draws
 * one line per recognised token, using light grey normally or red in the layout editor.
 */
package com.alsaria.ticket.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DividerView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    private val paint = Paint()

    private val tags = ArrayList<String>()

    init {
        if (isInEditMode) {
            paint.color = Color.RED
        } else {
            paint.color = Color.parseColor("#E4E4E4")
        }

        parseTags()
    }

    override fun setTag(tag: Any?) {
        super.setTag(tag)
        // Re-parses the tag so that a changed tag is reflected at the next draw.
        parseTags()
    }

    private fun parseTags() {
        tags.clear()
        tag?.also {
            // A tag such as "left,bottom" yields two tokens; tokens are matched exactly, so spaces
            // around the commas keep a side from being drawn.
            if ((it as CharSequence).contains(",")) {
                tags.addAll(it.split(","))
            } else {
                tags.add("" + it)
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        if (tags.isNotEmpty()) {

            tags.forEach {
                // Unknown tokens fall through every branch and draw nothing.
                when (it) {
                    "left" -> {
                        // Coordinates are offset by half a pixel so the line falls on the first or
                        // last pixel row or column inside the view.
                        canvas?.drawLine(0.5f, 0f, 0.5f, height.toFloat(), paint)
                    }

                    "right" -> {
                        canvas?.drawLine(width - 0.5f, 0f, width - 0.5f, height.toFloat(), paint)
                    }

                    "top" -> {
                        canvas?.drawLine(0f, 0.5f, width.toFloat(), 0.5f, paint)
                    }

                    "bottom" -> {
                        canvas?.drawLine(0f, height - 0.5f, width.toFloat(), height - 0.5f, paint)
                    }
                }
            }
        }
    }
}
