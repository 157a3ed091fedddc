/*
 * Blends two ARGB colour ints channel by channel so a ValueAnimator can animate between colours.
 */
package com.alsaria.ticket.utils

import android.animation.TypeEvaluator
import android.graphics.Color

/**
 * 颜色渐变
 */
class ColorEvaluator : TypeEvaluator<Any> {
    override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
        // Both values must be Numbers holding colour ints; anything else throws
        // ClassCastException.
        val startInt = (startValue as Number).toInt()
        val endInt = (endValue as Number).toInt()
        return interpolateColor(fraction, startInt, endInt)
    }

    fun interpolateColor(fraction: Float, startValue: Int, endValue: Int): Int {
        // A fraction outside 0..1, such as one from an overshooting interpolator, snaps to the end
        // colour instead of extrapolating channels past 0..255.
        if (fraction < 0f || fraction > 1f) return endValue
        val startA = Color.alpha(startValue)
        val startR = Color.red(startValue)
        val startG = Color.green(startValue)
        val startB = Color.blue(startValue)

        val endA = Color.alpha(endValue)
        val endR = Color.red(endValue)
        val endG = Color.green(endValue)
        val endB = Color.blue(endValue)

        // In Kotlin, infix shl binds looser than +, so each channel is summed before shifting. At
        // fraction 0.5, red from 0 to 255 gives 127 because toInt truncates.
        return (startA + (fraction * (endA - startA)).toInt() shl 24
                or (startR + (fraction * (endR - startR)).toInt() shl 16)
                or (startG + (fraction * (endG - startG)).toInt() shl 8)
                or (startB + (fraction * (endB - startB)).toInt()))

    }
}
