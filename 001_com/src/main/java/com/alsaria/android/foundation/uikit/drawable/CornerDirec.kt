package com.alsaria.android.foundation.uikit.drawable

/**
 * 圆角的方向
 */
enum class CornerDirec {
    // 左上
    LT,
    // 右上
    RT,
    // 右下
    RB,
    // 左下
    LB
}
