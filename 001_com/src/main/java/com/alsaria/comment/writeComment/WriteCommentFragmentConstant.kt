/*
 * Function object that builds a new WriteCommentConfig on every call.
 */
package com.alsaria.comment.writeComment

internal object WriteCommentFragmentConstant : () -> WriteCommentConfig {
    override fun invoke()=WriteCommentConfig()
}
