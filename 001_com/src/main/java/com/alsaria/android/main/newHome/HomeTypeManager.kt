/*
 * Chooses whether the home screen uses type "A" or "B" by splitting users with stored weights. The
 * choice is cached in the single eager instance and persisted under "HomeType".
 */
package com.alsaria.android.main.newHome

import android.content.Context
import android.text.TextUtils
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import java.util.Random

class HomeTypeManager private constructor() {
    private var homeType: String? = null

    companion object {
        val instance = HomeTypeManager()
    }

    fun getHomeType(context: Context): String {
        // The type is computed once per process, so later calls return the cached value even if
        // the preferences change.
        if (homeType != null) return homeType!!
        // A new "homeTypePercent" that differs from the saved weights forces a fresh pick, which
        // reassigns users when the split changes; otherwise the previously saved type is kept.
        homeType = if (isPercentConfigValid(context)) {
            pickHomeType(context)
        } else {
            SharedPrefsUtil.getString2(context, "HomeType")
                .takeIf { !TextUtils.isEmpty(it) }
                ?: pickHomeType(context)
        }
        SharedPrefsUtil.putString(context, "HomeType", homeType)
        return homeType!!
    }

    private fun isPercentConfigValid(context: Context): Boolean {
        val percent = SharedPrefsUtil.getString2(context, "homeTypePercent")
        val savedPercent = SharedPrefsUtil.getString2(context, "TypePercent")
        // The copy into "TypePercent" has to happen here, before picking, because pickHomeType
        // reads its weights only from that key.
        val valid = percent != null && percent.contains("/") && percent != savedPercent
        if (valid) {
            SharedPrefsUtil.putStringValue(context, "TypePercent", percent)
        }
        return valid
    }

    // "TypePercent" holds "a/b" weights; type A is picked with probability a / (a + b)
    private fun pickHomeType(context: Context): String {
        return SharedPrefsUtil.getString2(context, "TypePercent")?.takeIf { it.contains("/") }
            ?.split("/")?.map { it.toInt() }?.let { parser ->
            (parser[0].toFloat() / (parser[0] + parser[1])).let {
                // nextInt(100)+1 ranges over 1..100. With "3/1" the ratio is 0.75, so draws 1..75
                // give "A". With "0/0" the ratio is NaN, the comparison is false and the result is
                // "B".
                if (Random().nextInt(100) + 1 <= 100 * it) "A" else "B"
            }
        } ?: "B"
    }
}
