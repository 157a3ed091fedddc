/*
 * Pluggable drawing routine; IndicatorViewPager calls it in place of its own dot drawing.
 */
package com.alsaria.android.foundation.uikit.view

import android.graphics.Canvas

interface CanvasDrawer {

    fun draw(canvas: Canvas)

}
