/*
 * Blends two ARGB colours for animations by interpolating each channel linearly and truncating;
 * fraction 0.5 from 0xFF000000 to 0xFFFFFFFF gives 0xFF7F7F7F, since 255 × 0.5 = 127.5 becomes
 * 127.
 */
package com.alsaria.android.main.newHome.util

import android.animation.TypeEvaluator
import android.graphics.Color

class ColorEvaluator : TypeEvaluator<Int>{
    override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
        // A fraction outside 0..1, as from an overshooting interpolator, snaps straight to
        // endValue.
        if (fraction<0F||fraction>1F) return endValue
        val startA = Color.alpha(startValue)
        val startR = Color.red(startValue)
        val startG = Color.green(startValue)
        val startB = Color.blue(startValue)

        val endA = Color.alpha(endValue)
        val endR = Color.red(endValue)
        val endG = Color.green(endValue)
        val endB = Color.blue(endValue)
        return Color.argb(startA + ((endA - startA) * fraction).toInt(),
                startR + ((endR - startR) * fraction).toInt(),
                startG + ((endG - startG) * fraction).toInt(),
                startB + (fraction * (endB - startB)).toInt())
    }

}
