/*
 * Constants for the comment editor: the 20, 200 and 1000 length thresholds that the text watcher
 * checks, four rating icon sets and labels aligned by index, and a few identifiers.
 */
package com.alsaria.comment.writeComment

import com.alsaria.comment.R

internal class WriteCommentConfig {
    val unsetId = "FFFFFFFFFFFFFFFFFFFFFFFFFFFF"
    val globalLatitudeIdKey = "GLOBAL_LATITUDE_ID"
    val minLength = 20
    val warnLength = 200
    val maxLength = 1000
    val leftIcons = arrayOf(-1, R.drawable.state2_l, R.drawable.state3_l, R.drawable.state4_l).toIntArray()
    val rightIcons = arrayOf(R.drawable.state1_r, R.drawable.state2_r, R.drawable.state3_r, -1).toIntArray()
    val stateIcons = arrayOf(R.drawable.state1, R.drawable.state2, R.drawable.state3, R.drawable.state4).toIntArray()
    /**
     * Labels run from least to most satisfied and match stateIcons by index.
     */
    val stateLabels = arrayOf("不满意，失望", "一般，需改进", "不错，喜欢", "满意，很喜欢")
    val templateUrl= "https://m.shop.example/legoFront?lego=&templateId=270"
}
