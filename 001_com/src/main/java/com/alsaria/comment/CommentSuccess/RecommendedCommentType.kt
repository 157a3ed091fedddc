/*
 * Captures CommonModel<RecommendedCommentModel> as a Type, for parsing the recommended-comments
 * response with Gson.
 */
package com.alsaria.comment.CommentSuccess

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.comment.bean.RecommendedCommentModel

internal class RecommendedCommentType : TypeToken<CommonModel<RecommendedCommentModel>>()
